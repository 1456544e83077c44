/*
 * Connects the withdrawal activity's fields to views under a given root view, and sends clicks on
 * five of those views to the activity's onViewClicked. The constructor looks up each view by id,
 * which fails if the view is absent or of the wrong type. It then assigns the view to the activity
 * field. For each clickable view it also keeps the view here and installs a debouncing click
 * listener. unbind must be called once after construction: it nulls the activity's view fields,
 * detaches the listeners and refuses a second call.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

public class BillingBankCardWithdrawalActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  public BillingBankCardWithdrawalActivity target;

  /**
   * The clickable views are also held here, not only on the activity, so unbind can still clear
   * their listeners after it has nulled the activity's fields.
   */
  public View timeStartView;

  public View endView;

  public View timeEndView;

  public View khyhView;

  public View bindWidthView;

  @UiThread
  public BillingBankCardWithdrawalActivity_ViewBinding(
      BillingBankCardWithdrawalActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before this constructor runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillingBankCardWithdrawalActivity_ViewBinding(final BillingBankCardWithdrawalActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable lookup. findRequiredView locates the view, then castView checks
    // its type against the same id, so a missing or mistyped view fails with a message naming the
    // field.
    View view;
    target.ll_user_infos = Utils.findRequiredViewAsType(source, R.id.ll_user_infos, "field 'll_user_infos'", LinearLayout.class);
    target.et_input_user_names = Utils.findRequiredViewAsType(source, R.id.et_input_user_names, "field 'et_input_user_names'", EditText.class);
    target.et_input_user_phone = Utils.findRequiredViewAsType(source, R.id.et_input_user_phone, "field 'et_input_user_phone'", EditText.class);
    target.et_input_user_id_card = Utils.findRequiredViewAsType(source, R.id.et_input_user_id_card, "field 'et_input_user_id_card'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_input_id_car_time_start, "field 'tv_input_id_car_time_start' and method 'onViewClicked'");
    target.tv_input_id_car_time_start = Utils.castView(view, R.id.tv_input_id_car_time_start, "field 'tv_input_id_car_time_start'", TextView.class);
    timeStartView = view;
    // The debouncing listener drops rapid repeat clicks. All five clickable views call the same
    // target.onViewClicked and pass the clicked view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_id_car_end, "field 'tv_input_id_car_end' and method 'onViewClicked'");
    target.tv_input_id_car_end = Utils.castView(view, R.id.tv_input_id_car_end, "field 'tv_input_id_car_end'", TextView.class);
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_input_id_car_time_end, "field 'tv_input_id_car_time_end' and method 'onViewClicked'");
    target.tv_input_id_car_time_end = Utils.castView(view, R.id.tv_input_id_car_time_end, "field 'tv_input_id_car_time_end'", TextView.class);
    timeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.et_input_user_back_card_no = Utils.findRequiredViewAsType(source, R.id.et_input_user_back_card_no, "field 'et_input_user_back_card_no'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_input_khyh, "field 'tv_input_khyh' and method 'onViewClicked'");
    target.tv_input_khyh = Utils.castView(view, R.id.tv_input_khyh, "field 'tv_input_khyh'", TextView.class);
    khyhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ll_back_info = Utils.findRequiredViewAsType(source, R.id.ll_back_info, "field 'll_back_info'", LinearLayout.class);
    target.ll_input_id_car_time_end = Utils.findRequiredViewAsType(source, R.id.ll_input_id_car_time_end, "field 'll_input_id_car_time_end'", LinearLayout.class);
    target.tv_title_center = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bind_width, "field 'tv_bind_width' and method 'onViewClicked'");
    target.tv_bind_width = Utils.castView(view, R.id.tv_bind_width, "field 'tv_bind_width'", TextView.class);
    bindWidthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BillingBankCardWithdrawalActivity target = this.target;
    // A second unbind throws here. target is copied to a local first, so this.target can be
    // cleared while the activity's fields are still being nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references into the view tree after unbinding.
    target.ll_user_infos = null;
    target.et_input_user_names = null;
    target.et_input_user_phone = null;
    target.et_input_user_id_card = null;
    target.tv_input_id_car_time_start = null;
    target.tv_input_id_car_end = null;
    target.tv_input_id_car_time_end = null;
    target.et_input_user_back_card_no = null;
    target.tv_input_khyh = null;
    target.ll_back_info = null;
    target.ll_input_id_car_time_end = null;
    target.tv_title_center = null;
    target.tv_bind_width = null;

    // Listeners are removed before the stored views are dropped. Each anonymous listener captures
    // target, so leaving them on the views would keep the activity reachable from the views.
    timeStartView.setOnClickListener(null);
    timeStartView = null;
    endView.setOnClickListener(null);
    endView = null;
    timeEndView.setOnClickListener(null);
    timeEndView = null;
    khyhView.setOnClickListener(null);
    khyhView = null;
    bindWidthView.setOnClickListener(null);
    bindWidthView = null;
  }
}
