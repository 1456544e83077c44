/*
 * Connects the views of GroupRedEnvelopeActivity to its fields and sends clicks on four views to
 * its onViewClicked method. Each view with a click listener is also kept in a field of this class,
 * so unbind can detach the listener after the activity's fields are set to null. The tv_title_left
 * and tv_input_red_baoc views are looked up only to attach their clicks and are never stored on
 * the activity.
 */
package com.example.chaoyun.module.im.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

public class GroupRedEnvelopeActivity_ViewBinding implements Unbinder {
  public GroupRedEnvelopeActivity target;

  /**
   * Kept only so unbind can remove this view's listener; the activity's own field for the view is
   * cleared separately.
   */
  public View tvOrdinaryHongbaoView;

  public View llPaymentAccountView;

  public View tvTitleLeftView;

  public View tvInputRedBaocView;

  @UiThread
  public GroupRedEnvelopeActivity_ViewBinding(GroupRedEnvelopeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupRedEnvelopeActivity_ViewBinding(final GroupRedEnvelopeActivity target,
      View source) {
    this.target = target;

    // Reused for each view that needs a click listener as well as, in some cases, an activity
    // field.
    View view;
    target.ivPing = Utils.findRequiredViewAsType(source, R.id.iv_ping, "field 'ivPing'", ImageView.class);
    target.etInputRedAmount = Utils.findRequiredViewAsType(source, R.id.et_input_red_amount, "field 'etInputRedAmount'", EditText.class);
    target.tvRedEnvelope = Utils.findRequiredViewAsType(source, R.id.tv_red_envelope, "field 'tvRedEnvelope'", TextView.class);
    // Fetched first as a plain View so the listener can be attached to it, while the activity
    // field gets the cast TextView.
    view = Utils.findRequiredView(source, R.id.tv_ordinary_hongbao, "field 'tvOrdinaryHongbao' and method 'onViewClicked'");
    target.tvOrdinaryHongbao = Utils.castView(view, R.id.tv_ordinary_hongbao, "field 'tvOrdinaryHongbao'", TextView.class);
    tvOrdinaryHongbaoView = view;
    // DebouncingOnClickListener suppresses repeat clicks arriving in quick succession; every bound
    // view calls the same onViewClicked, which receives the clicked view and so can tell them
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etInputRedNumber = Utils.findRequiredViewAsType(source, R.id.et_input_red_number, "field 'etInputRedNumber'", EditText.class);
    target.tvGroupAll = Utils.findRequiredViewAsType(source, R.id.tv_group_all, "field 'tvGroupAll'", TextView.class);
    target.etInputRedDes = Utils.findRequiredViewAsType(source, R.id.et_input_red_des, "field 'etInputRedDes'", EditText.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.tvMax = Utils.findRequiredViewAsType(source, R.id.tv_max_max, "field 'tvMax'", TextView.class);
    target.tvRedTitle = Utils.findRequiredViewAsType(source, R.id.tv_red_title, "field 'tvRedTitle'", TextView.class);
    target.tv_danwei = Utils.findRequiredViewAsType(source, R.id.tv_danwei, "field 'tv_danwei'", TextView.class);
    // The error text names both the field and the method, so a missing view reports both bindings
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.ll_payment_account, "field 'll_payment_account' and method 'onViewClicked'");
    target.ll_payment_account = Utils.castView(view, R.id.ll_payment_account, "field 'll_payment_account'", LinearLayout.class);
    llPaymentAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_payment_account = Utils.findRequiredViewAsType(source, R.id.tv_payment_account, "field 'tv_payment_account'", TextView.class);
    // The title-bar id comes from another package's R class; this view is bound only for its click
    // and has no activity field.
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "method 'onViewClicked'");
    tvTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only for its click, like the title-bar view, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.tv_input_red_baoc, "method 'onViewClicked'");
    tvInputRedBaocView = view;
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
    GroupRedEnvelopeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPing = null;
    target.etInputRedAmount = null;
    target.tvRedEnvelope = null;
    target.tvOrdinaryHongbao = null;
    target.etInputRedNumber = null;
    target.tvGroupAll = null;
    target.etInputRedDes = null;
    target.ivType = null;
    target.tvPayMoney = null;
    target.tvMax = null;
    target.tvRedTitle = null;
    target.tv_danwei = null;
    target.ll_payment_account = null;
    target.tv_payment_account = null;

    // The listeners are detached through the View references kept here, because the activity's
    // fields are already null at this point.
    tvOrdinaryHongbaoView.setOnClickListener(null);
    tvOrdinaryHongbaoView = null;
    llPaymentAccountView.setOnClickListener(null);
    llPaymentAccountView = null;
    tvTitleLeftView.setOnClickListener(null);
    tvTitleLeftView = null;
    tvInputRedBaocView.setOnClickListener(null);
    tvInputRedBaocView = null;
  }
}
