/*
 * Binds ten VipActivity view fields by id from a view tree. It routes clicks from four views to
 * onViewClicked through debouncing listeners: the agreement icon, the action button, the agreement
 * text and the privacy-policy text. The agreement icon and the action button are both a field and
 * a click source, so each is looked up once and then cast, sharing that single lookup. The
 * one-argument constructor searches the window's decor view. unbind clears fields and listeners
 * and may run only once, because a repeat throws IllegalStateException.
 */
package com.example.chaoyun.module.me.ui;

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

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the bindings as cleared.
   */
  public VipActivity target;

  /**
   * The click-source views are held only so unbind can remove their listeners.
   */
  public View ivVipTAgreementView;

  public View tvVipClicksView;

  public View tvVipTAgreementView;

  public View tvVipPrivacyPolicyView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Uses the decor view so the title view and the page content are found under one root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // The title id comes from a different R class than the other views, so that resource set must
    // define it.
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.iv_vip_head = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.iv_vip_head, "field 'iv_vip_head'", ImageView.class);
    target.tv_vip_names = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_vip_names, "field 'tv_vip_names'", TextView.class);
    target.tv_vip_status = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_vip_status, "field 'tv_vip_status'", TextView.class);
    target.rl_vip = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.rl_vip, "field 'rl_vip'", RecyclerView.class);
    // Found without a type check first, so the same view can take the listener. The cast to
    // ImageView happens on the next line.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.iv_vip_t_agreement, "field 'iv_vip_t_agreement' and method 'onViewClicked'");
    target.iv_vip_t_agreement = Utils.castView(view, com.example.chaoyun.R.id.iv_vip_t_agreement, "field 'iv_vip_t_agreement'", ImageView.class);
    ivVipTAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl_vip_money = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.rl_vip_money, "field 'rl_vip_money'", RecyclerView.class);
    // Like the agreement icon, the action button is both a field and a click source.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_vip_clicks, "field 'tv_vip_clicks' and method 'onViewClicked'");
    target.tv_vip_clicks = Utils.castView(view, com.example.chaoyun.R.id.tv_vip_clicks, "field 'tv_vip_clicks'", TextView.class);
    tvVipClicksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_vip_xieyi = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_vip_xieyi, "field 'll_vip_xieyi'", LinearLayout.class);
    target.tv_vip_status_2 = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_vip_status_2, "field 'tv_vip_status_2'", TextView.class);
    // The agreement text is not a field, only a click source. onViewClicked gives it the same
    // toggle as the icon.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_vip_t_agreement, "method 'onViewClicked'");
    tvVipTAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The privacy-policy text is bound for clicks only. onViewClicked ignores it until the page
    // info has loaded.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_vip_privacy_policy, "method 'onViewClicked'");
    tvVipPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_center = null;
    target.iv_vip_head = null;
    target.tv_vip_names = null;
    target.tv_vip_status = null;
    target.rl_vip = null;
    target.iv_vip_t_agreement = null;
    target.rl_vip_money = null;
    target.tv_vip_clicks = null;
    target.ll_vip_xieyi = null;
    target.tv_vip_status_2 = null;

    // Each listener is removed before its view reference is dropped, so the views no longer point
    // at the activity.
    ivVipTAgreementView.setOnClickListener(null);
    ivVipTAgreementView = null;
    tvVipClicksView.setOnClickListener(null);
    tvVipClicksView = null;
    tvVipTAgreementView.setOnClickListener(null);
    tvVipTAgreementView = null;
    tvVipPrivacyPolicyView.setOnClickListener(null);
    tvVipPrivacyPolicyView = null;
  }
}
