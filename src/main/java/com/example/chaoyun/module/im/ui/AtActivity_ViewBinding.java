/*
 * Assigns AtActivity's view fields from views looked up by ID in the given root view. Clicks on
 * the select-all icon, the selected-count text and the left title text all go to
 * AtActivity.onClick. unbind clears the fields and listeners and may run only once.
 */
package com.example.chaoyun.module.im.ui;

import android.view.View;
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

import com.example.chaoyun.R;

public class AtActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  public AtActivity target;

  public View ivAllSelectedView;

  public View tvSelectedNumberView;

  public View tvTitleLeftView;

  @UiThread
  public AtActivity_ViewBinding(AtActivity target) {
    // Searches the whole window decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AtActivity_ViewBinding(final AtActivity target, View source) {
    this.target = target;

    View view;
    target.ivScSearch = Utils.findRequiredViewAsType(source, R.id.iv_sc_search, "field 'ivScSearch'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.etInputScSearch = Utils.findRequiredViewAsType(source, R.id.et_input_sc_search, "field 'etInputScSearch'", EditText.class);
    target.tvAllSe = Utils.findRequiredViewAsType(source, R.id.tv_all_se, "field 'tvAllSe'", TextView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleright = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "field 'tvTitleright'", TextView.class);
    target.llMultiSelect = Utils.findRequiredViewAsType(source, R.id.ll_multi_select, "field 'llMultiSelect'", LinearLayout.class);
    // Clickable views are looked up untyped first, so one view both fills a field and receives a
    // listener. The view is kept so its listener can be detached later.
    view = Utils.findRequiredView(source, R.id.iv_all_selected, "field 'ivAllSelected' and method 'onClick'");
    target.ivAllSelected = Utils.castView(view, R.id.iv_all_selected, "field 'ivAllSelected'", ImageView.class);
    ivAllSelectedView = view;
    // The debouncing listener suppresses repeated clicks in quick succession before calling
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selected_number, "field 'tvSelectedNumber' and method 'onClick'");
    target.tvSelectedNumber = Utils.castView(view, R.id.tv_selected_number, "field 'tvSelectedNumber'", TextView.class);
    tvSelectedNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_title_left already filled a field above; here it only gets a click listener.
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "method 'onClick'");
    tvTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AtActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScSearch = null;
    target.mRecyclerView = null;
    target.etInputScSearch = null;
    target.tvAllSe = null;
    target.tvTitleLeft = null;
    target.tvTitleright = null;
    target.llMultiSelect = null;
    target.ivAllSelected = null;
    target.tvSelectedNumber = null;

    // Detaching the listeners drops their references to the activity.
    ivAllSelectedView.setOnClickListener(null);
    ivAllSelectedView = null;
    tvSelectedNumberView.setOnClickListener(null);
    tvSelectedNumberView = null;
    tvTitleLeftView.setOnClickListener(null);
    tvTitleLeftView = null;
  }
}
