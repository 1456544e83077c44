/*
 * Looks up views in the PlatformDetailsActivity layout and stores them in the activity's fields,
 * with the activity's onViewClicked as the click handler. The constructor finds each required view
 * and attaches debounced click listeners to five of them. Those five views are also kept in this
 * object's own fields, so that unbind can detach their listeners later. unbind nulls the
 * activity's view fields and those five references, and it works only once per binding.
 */
package com.example.chaoyun.module.news.ui;

import android.view.View;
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

/**
 * The activity fields filled here are read by the activity itself, so they are null before
 * construction and after unbind.
 */
public class PlatformDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null and uses that to reject a second call.
   */
  public PlatformDetailsActivity target;

  /**
   * Held only so unbind can reach this view again to remove its click listener.
   */
  public View addFocusedView;

  public View focusedView;

  public View enterView;

  public View accountSubjectView;

  public View serviceTelephoneView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set or
   * the required lookups fail.
   */
  @UiThread
  public PlatformDetailsActivity_ViewBinding(PlatformDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlatformDetailsActivity_ViewBinding(final PlatformDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    // The view is fetched once and then cast, because the same instance is needed both as the
    // typed field and as the listener host.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.ll_add_focused, "field 'llAddFocused' and method 'onViewClicked'");
    target.llAddFocused = Utils.castView(view, com.example.chaoyun.R.id.ll_add_focused, "field 'llAddFocused'", LinearLayout.class);
    addFocusedView = view;
    // Each anonymous listener captures the activity, and onViewClicked gets the clicked view so it
    // can tell the five sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_focused, "field 'tvFocused' and method 'onViewClicked'");
    target.tvFocused = Utils.castView(view, com.example.chaoyun.R.id.tv_focused, "field 'tvFocused'", TextView.class);
    focusedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llPBottom = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_p_bottom, "field 'llPBottom'", LinearLayout.class);
    target.tvNamePlatform = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_name_platform, "field 'tvNamePlatform'", TextView.class);
    target.tvIntroductionP = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_introduction_p, "field 'tvIntroductionP'", TextView.class);
    target.tvPlatformNo = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_platform_no, "field 'tvPlatformNo'", TextView.class);
    target.tvAccountSubject = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_account_subject, "field 'tvAccountSubject'", TextView.class);
    target.tvServiceTelephone = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_service_telephone, "field 'tvServiceTelephone'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.iv_pb = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.iv_pb, "field 'iv_pb'", ImageView.class);
    // This view and the next two are bound only for clicks, so the activity gets no field for
    // them.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_enter, "method 'onViewClicked'");
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.ll_account_subject, "method 'onViewClicked'");
    accountSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.ll_service_telephone, "method 'onViewClicked'");
    serviceTelephoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and nulling the field before the clearing steps means a second unbind throws instead
    // of clearing again.
    PlatformDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleCenter = null;
    target.llAddFocused = null;
    target.tvFocused = null;
    target.llPBottom = null;
    target.tvNamePlatform = null;
    target.tvIntroductionP = null;
    target.tvPlatformNo = null;
    target.tvAccountSubject = null;
    target.tvServiceTelephone = null;
    target.mRecyclerView = null;
    target.iv_pb = null;

    // Detaching the listeners drops their captured reference to the activity, which the views
    // would otherwise keep after the bindings are cleared.
    addFocusedView.setOnClickListener(null);
    addFocusedView = null;
    focusedView.setOnClickListener(null);
    focusedView = null;
    enterView.setOnClickListener(null);
    enterView = null;
    accountSubjectView.setOnClickListener(null);
    accountSubjectView = null;
    serviceTelephoneView.setOnClickListener(null);
    serviceTelephoneView = null;
  }
}
