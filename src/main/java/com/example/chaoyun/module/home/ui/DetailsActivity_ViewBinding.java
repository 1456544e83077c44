/*
 * Connects a DetailsActivity to its layout. The constructors look up each of the activity's
 * fourteen bound fields by id, cast them and store them. They also attach click listeners to the
 * title-right, collection and like views, and each listener forwards to the activity's
 * onViewClicked. unbind reverses all of this by clearing every field and detaching the three
 * listeners, and it may run only once.
 */
package com.example.chaoyun.module.home.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kainuokongjian.kainuokongjian.R;

public class DetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind nulls this, and a null value marks the binding as already released.
   */
  public DetailsActivity target;

  /**
   * Kept only so that unbind can detach the listener. The activity's own field for this view is
   * cleared separately.
   */
  public View viewTitleRight;

  public View viewCollection;

  public View viewGiveLike;

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target) {
    // The decor view is the root for all lookups, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    this.target = target;

    View view;
    // The unqualified R in this file belongs to a different package from the com.example.chaoyun.R
    // ids used below, and the title-right id comes from the me.winds.widget R class.
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    // Found once and used both for the ivTitleRight field and for its click listener. If the id is
    // missing or the view has the wrong type, the error message uses the quoted text.
    view = Utils.findRequiredView(source, me.winds.widget.R.id.iv_title_right, "field 'ivTitleRight' and method 'onViewClicked'");
    target.ivTitleRight = Utils.castView(view, me.winds.widget.R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    viewTitleRight = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs, which keeps
    // a quick double tap from sending two toggle requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etInputComments = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.et_input_comments, "field 'etInputComments'", EditText.class);
    target.tvCommentsNumber = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_comments_number, "field 'tvCommentsNumber'", TextView.class);
    // The collection and like views are bound in the same way. Each one forwards to onViewClicked,
    // which switches on the view's id.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.iv_collection, "field 'ivCollection' and method 'onViewClicked'");
    target.ivCollection = Utils.castView(view, com.example.chaoyun.R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.iv_give_like, "field 'ivGiveLike' and method 'onViewClicked'");
    target.ivGiveLike = Utils.castView(view, com.example.chaoyun.R.id.iv_give_like, "field 'ivGiveLike'", ImageView.class);
    viewGiveLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llDetailsButtom = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_details_buttom, "field 'llDetailsButtom'", LinearLayout.class);
    target.tvDetailsTitle = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_details_title, "field 'tvDetailsTitle'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_read, "field 'tvRead'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_author, "field 'tvAuthor'", TextView.class);
    // The WebView must be bound before the activity's initView calls initWebView. Running this
    // constructor first guarantees that order.
    target.mWebView = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.webView, "field 'mWebView'", WebView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvSHowAll = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_show_all, "field 'tvSHowAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsActivity target = this.target;
    // A second unbind fails fast instead of calling setOnClickListener on view references that
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleCenter = null;
    target.ivTitleRight = null;
    target.etInputComments = null;
    target.tvCommentsNumber = null;
    target.ivCollection = null;
    target.ivGiveLike = null;
    target.llDetailsButtom = null;
    target.tvDetailsTitle = null;
    target.tvRead = null;
    target.tvTime = null;
    target.tvAuthor = null;
    target.mWebView = null;
    target.mRecyclerView = null;
    target.tvSHowAll = null;

    // The listeners are cleared as well as the fields, because each anonymous listener holds the
    // activity and would keep it reachable from the views.
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewGiveLike.setOnClickListener(null);
    viewGiveLike = null;
  }
}
