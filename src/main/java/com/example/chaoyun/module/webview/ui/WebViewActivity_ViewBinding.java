/*
 * Connects a WebViewActivity to its layout. The constructor looks up each view by id inside the
 * source view, stores it in the activity's fields, and gives the clickable ones a debounced
 * listener that forwards to the activity's onViewClicked. Every view that gets a listener is also
 * kept in a field of this object, so unbind can detach it later. unbind is meant to run once after
 * binding: it clears the activity's view fields and every listener, and a second call throws. Ids
 * come from R classes in several packages, and all of them must be found under the same source
 * view.
 */
package com.example.chaoyun.module.webview.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.czp.library.ArcProgress;

import me.winds.widget.R;
import me.winds.widget.autolayout.BaseRelativeLayout;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. It is set in the constructor and cleared by unbind, which treats null as
   * "already unbound".
   */
  public WebViewActivity target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can remove the
   * listener and drop the reference.
   */
  public View ivTitleRightView;
  public View ivTitleRight1View;
  public View rlWebRewardView;
  public View llConLinkView;
  public View tvXxView;
  public View llLeftView;
  public View llRlghtView;
  public View ivTitleLeftView;
  /**
   * tv1View to tv14View point at views that have no matching activity field; these references are
   * unbind's only handle on them.
   */
  public View tv1View;
  public View tv2View;
  public View tv3View;
  public View tv4View;
  public View tv5View;
  public View tv6View;
  public View tv7View;
  public View tv8View;
  public View tv9View;
  public View tv10View;
  public View tv11View;
  public View tv12View;
  public View tv13View;
  public View tv14View;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window. The
    // content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is absent, and the cast fails if the view has another class. The quoted text only feeds
    // those error messages.
    target.rl_title_rl = Utils.findRequiredViewAsType(source, R.id.rl_title_rl, "field 'rl_title_rl'", LinearLayout.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    // A clickable view is fetched as a plain View, cast for the activity field, and then given a
    // listener. The same View object is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_title_right, "field 'ivTitleRight' and method 'onViewClicked'");
    target.ivTitleRight = Utils.castView(view, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    ivTitleRightView = view;
    // DebouncingOnClickListener drops further clicks until the pending one has been handled, using
    // a flag shared by all such listeners. doClick passes the clicked view, so onViewClicked
    // receives which view fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Second title icon: the activity field and the listener both use the view found under
    // iv_title_right_1.
    view = Utils.findRequiredView(source, R.id.iv_title_right_1, "field 'iv_title_right_1' and method 'onViewClicked'");
    target.iv_title_right_1 = Utils.castView(view, R.id.iv_title_right_1, "field 'iv_title_right_1'", ImageView.class);
    ivTitleRight1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookups without listeners only expose the views to the activity; nothing here reacts to
    // their clicks.
    target.layout_container = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.layout_container, "field 'layout_container'", LinearLayout.class);
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    target.bannerContainer_web = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.bannerContainer_web, "field 'bannerContainer_web'", ViewGroup.class);
    target.bannerContainer_web_top = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.bannerContainer_web_top, "field 'bannerContainer_web_top'", ViewGroup.class);
    // The reward layout is bound as a RelativeLayout and also forwards its clicks.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.rl_web_reward, "field 'RlWebReward' and method 'onViewClicked'");
    target.RlWebReward = Utils.castView(view, com.example.chaoyun.R.id.rl_web_reward, "field 'RlWebReward'", RelativeLayout.class);
    rlWebRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view under my_web_progress must be an ArcProgress in the layout, or the typed lookup
    // fails.
    target.myWebProgress = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.my_web_progress, "field 'myWebProgress'", ArcProgress.class);
    target.ivConSvLink = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.iv_con_sv_link, "field 'ivConSvLink'", ImageView.class);
    target.tvConLinkName = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_con_link_name, "field 'tvConLinkName'", TextView.class);
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.ll_con_link, "field 'llConLink' and method 'onViewClicked'");
    target.llConLink = Utils.castView(view, com.example.chaoyun.R.id.ll_con_link, "field 'llConLink'", LinearLayout.class);
    llConLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ic_loading = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ic_loading, "field 'ic_loading'", RelativeLayout.class);
    // views, status_bar_view and view_web_top_lin are stored as plain View, so no class check is
    // made on them.
    target.views = Utils.findRequiredView(source, com.example.chaoyun.R.id.views, "field 'views'");
    target.iv_loadings = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.iv_loadings, "field 'iv_loadings'", ImageView.class);
    target.rl_banner = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.rl_banner, "field 'rl_banner'", RelativeLayout.class);
    // tv_xx is both a TextView field and a click source.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_xx, "field 'tv_xx' and method 'onViewClicked'");
    target.tv_xx = Utils.castView(view, com.example.chaoyun.R.id.tv_xx, "field 'tv_xx'", TextView.class);
    tvXxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_wv_bottom = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_wv_bottom, "field 'll_wv_bottom'", LinearLayout.class);
    // The ll_left and ll_rlght layouts each get their own listener, but both forward to the same
    // onViewClicked.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.ll_left, "field 'll_left' and method 'onViewClicked'");
    target.ll_left = Utils.castView(view, com.example.chaoyun.R.id.ll_left, "field 'll_left'", LinearLayout.class);
    llLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.ll_rlght, "field 'll_rlght' and method 'onViewClicked'");
    target.ll_rlght = Utils.castView(view, com.example.chaoyun.R.id.ll_rlght, "field 'll_rlght'", LinearLayout.class);
    llRlghtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_is_black = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_is_black, "field 'll_is_black'", LinearLayout.class);
    target.iv_loadingsss = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.iv_loadingsss, "field 'iv_loadingsss'", ImageView.class);
    target.status_bar_view = Utils.findRequiredView(source, com.example.chaoyun.R.id.status_bar_view, "field 'status_bar_view'");
    target.view_web_top_lin = Utils.findRequiredView(source, com.example.chaoyun.R.id.view_web_top_lin, "field 'view_web_top_lin'");
    // rl_title is resolved through yet another package's R class and must be a BaseRelativeLayout.
    target.rl_title = Utils.findRequiredViewAsType(source, com.dtf.face.nfc.R.id.rl_title, "field 'rl_title'", BaseRelativeLayout.class);
    // iv_title_left is looked up again by the id already bound to ivTitleLeft. This pass only
    // attaches the click listener, so its message mentions only the method.
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, "method 'onViewClicked'");
    ivTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_1 through tv_14 get listeners but no activity field; each view is kept only in its
    // tvNView field for unbind.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_1, "method 'onViewClicked'");
    tv1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_2, "method 'onViewClicked'");
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_3, "method 'onViewClicked'");
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_4, "method 'onViewClicked'");
    tv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_5, "method 'onViewClicked'");
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_6, "method 'onViewClicked'");
    tv6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_7, "method 'onViewClicked'");
    tv7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_8, "method 'onViewClicked'");
    tv8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each lookup in this run is required, so a layout lacking any of tv_1 to tv_14 makes the
    // constructor throw.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_9, "method 'onViewClicked'");
    tv9View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_10, "method 'onViewClicked'");
    tv10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_11, "method 'onViewClicked'");
    tv11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_12, "method 'onViewClicked'");
    tv12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_13, "method 'onViewClicked'");
    tv13View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last lookup. If any earlier required view was missing, the constructor has already thrown,
    // and fields assigned before that point stay set on the activity.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_14, "method 'onViewClicked'");
    tv14View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Copies target to a local before clearing this.target, so a second call sees null and throws
   * instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity view field the constructor assigned, so the activity no longer holds
    // these views after unbinding.
    target.rl_title_rl = null;
    target.tv_title_right = null;
    target.ivTitleLeft = null;
    target.ivTitleRight = null;
    target.iv_title_right_1 = null;
    target.layout_container = null;
    target.tvTitleCenter = null;
    target.bannerContainer_web = null;
    target.bannerContainer_web_top = null;
    target.RlWebReward = null;
    target.myWebProgress = null;
    target.ivConSvLink = null;
    target.tvConLinkName = null;
    target.llConLink = null;
    target.ic_loading = null;
    target.views = null;
    target.iv_loadings = null;
    target.rl_banner = null;
    target.tv_xx = null;
    target.ll_wv_bottom = null;
    target.ll_left = null;
    target.ll_rlght = null;
    target.ll_is_black = null;
    target.iv_loadingsss = null;
    target.status_bar_view = null;
    target.view_web_top_lin = null;
    target.rl_title = null;

    // Removing the listener releases the anonymous listener that captures the activity, so the
    // view no longer keeps it reachable; then this object's reference is dropped.
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
    ivTitleRight1View.setOnClickListener(null);
    ivTitleRight1View = null;
    rlWebRewardView.setOnClickListener(null);
    rlWebRewardView = null;
    llConLinkView.setOnClickListener(null);
    llConLinkView = null;
    tvXxView.setOnClickListener(null);
    tvXxView = null;
    llLeftView.setOnClickListener(null);
    llLeftView = null;
    llRlghtView.setOnClickListener(null);
    llRlghtView = null;
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
    // Each field cleared here is non-null, because the constructor either assigned it or threw
    // before this object existed.
    tv1View.setOnClickListener(null);
    tv1View = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
    tv4View.setOnClickListener(null);
    tv4View = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
    tv6View.setOnClickListener(null);
    tv6View = null;
    tv7View.setOnClickListener(null);
    tv7View = null;
    tv8View.setOnClickListener(null);
    tv8View = null;
    tv9View.setOnClickListener(null);
    tv9View = null;
    tv10View.setOnClickListener(null);
    tv10View = null;
    tv11View.setOnClickListener(null);
    tv11View = null;
    tv12View.setOnClickListener(null);
    tv12View = null;
    tv13View.setOnClickListener(null);
    tv13View = null;
    // After this last pair, the object holds no view or activity references.
    tv14View.setOnClickListener(null);
    tv14View = null;
  }
}
