/*
 * Binds MyIncomeActivity's layout views to its fields and sends clicks on the date selector row,
 * the save button and the title bar's right-hand text to onViewClicked. Each click passes the
 * tapped view, so the activity can switch on its ID. unbind nulls those fields and removes the
 * three listeners, and a binding cannot be unbound twice.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;
import com.example.chaoyun.util.MyRecyclerView;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

public class MyIncomeActivity_ViewBinding implements Unbinder {
  public MyIncomeActivity target;

  /**
   * The three click-bound views are kept on the binding rather than the activity so unbind can
   * detach their listeners.
   */
  public View viewSelDay;

  public View viewSave;

  public View viewTitleRight;

  @UiThread
  public MyIncomeActivity_ViewBinding(MyIncomeActivity target) {
    // Searching from the decor view lets lookups reach views anywhere in the window, such as the
    // title bar's right-hand text.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyIncomeActivity_ViewBinding(final MyIncomeActivity target, View source) {
    this.target = target;

    View view;
    target.tvRemainingUnit = Utils.findRequiredViewAsType(source, R.id.tv_remaining_unit, "field 'tvRemainingUnit'", TextView.class);
    target.tvRemaining = Utils.findRequiredViewAsType(source, R.id.tv_remaining, "field 'tvRemaining'", TextView.class);
    target.ivIncomeMg = Utils.findRequiredViewAsType(source, R.id.iv_income_mg, "field 'ivIncomeMg'", ImageView.class);
    target.mNestedRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mNestedRefreshLayout, "field 'mNestedRefreshLayout'", NestedRefreshLayout.class);
    // The view must be a MyRecyclerView to match the activity's field type; any other view under
    // this ID makes the lookup throw.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", MyRecyclerView.class);
    target.llBill = Utils.findRequiredViewAsType(source, R.id.ll_bill, "field 'llBill'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvIncome = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
    target.tvSpending = Utils.findRequiredViewAsType(source, R.id.tv_spending, "field 'tvSpending'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sel_day, "method 'onViewClicked'");
    viewSelDay = view;
    // Debounced so rapid taps give one call; p0 is the tapped view, whose ID onViewClicked
    // switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "method 'onViewClicked'");
    viewTitleRight = view;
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
    MyIncomeActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRemainingUnit = null;
    target.tvRemaining = null;
    target.ivIncomeMg = null;
    target.mNestedRefreshLayout = null;
    target.mRecyclerView = null;
    target.llBill = null;
    target.tvTime = null;
    target.tvIncome = null;
    target.tvSpending = null;

    // Clearing each listener releases the anonymous class's hold on the activity.
    viewSelDay.setOnClickListener(null);
    viewSelDay = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
  }
}
