/*
 * Connects the recharge screen's views to its fields and routes taps on the amount field, save
 * button, clear icon and title-bar left label to RechargeActivity.onViewClicked. The constructor
 * looks each view up by id in the given root. It keeps the clickable views in fields, so unbind
 * can later detach their listeners and clear every reference. unbind may run once; a second call
 * throws.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  public RechargeActivity target;

  public View etInpuRechargeMoneyView;

  public View tvSaveView;

  public View ivConDelMoneyView;

  public View tvTitleLeftView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With no explicit root, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, naming the field and method in
    // its message.
    view = Utils.findRequiredView(source, R.id.et_inpu_recharge_money, "field 'etInpuRechargeMoney' and method 'onViewClicked'");
    target.etInpuRechargeMoney = Utils.castView(view, R.id.et_inpu_recharge_money, "field 'etInpuRechargeMoney'", EditText.class);
    etInpuRechargeMoneyView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession before passing
    // one on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_con_del_money, "field 'iv_con_del_money' and method 'onViewClicked'");
    target.iv_con_del_money = Utils.castView(view, R.id.iv_con_del_money, "field 'iv_con_del_money'", ImageView.class);
    ivConDelMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both title-bar views are bound as fields; the label is then looked up again to attach its
    // click listener, while the arrow gets none.
    target.iv_title_left = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.tv_title_left = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "field 'tv_title_left'", TextView.class);
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "method 'onViewClicked'");
    tvTitleLeftView = view;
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
    RechargeActivity target = this.target;
    // Clearing target first makes a repeat call fail here rather than reach the already-cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInpuRechargeMoney = null;
    target.tvSave = null;
    target.iv_con_del_money = null;
    target.iv_title_left = null;
    target.tv_title_left = null;

    // Listeners are removed before the view references are dropped, so the views stop calling back
    // into the activity.
    etInpuRechargeMoneyView.setOnClickListener(null);
    etInpuRechargeMoneyView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    ivConDelMoneyView.setOnClickListener(null);
    ivConDelMoneyView = null;
    tvTitleLeftView.setOnClickListener(null);
    tvTitleLeftView = null;
  }
}
