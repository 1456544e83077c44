/*
 * Connects SelectedGroupMemberActivity's annotated fields to views looked up under a root view,
 * and sends clicks on the select-all icon, the count label and the left title text to the
 * activity's onClick. Those three click views are also kept in fields so that unbind can detach
 * their listeners. unbind then clears every field it set, and it may run only once per binding.
 * The left-title ID comes from the imported R class and every other ID from com.example.chaoyun.R;
 * each must match the ID that the activity's onClick switch compares against.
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

import com.kainuokongjian.kainuokongjian.R;

public class SelectedGroupMemberActivity_ViewBinding implements Unbinder {
  public SelectedGroupMemberActivity target;

  public View viewAllSelected;

  public View viewSelectedNumber;

  public View viewTitleLeft;

  @UiThread
  public SelectedGroupMemberActivity_ViewBinding(SelectedGroupMemberActivity target) {
    // With no root given, the whole window's decor view is searched for every ID.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectedGroupMemberActivity_ViewBinding(final SelectedGroupMemberActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the view is absent or is not a TextView, so a layout without this ID fails when
    // binding, not later.
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    target.ivScSearch = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.iv_sc_search, "field 'ivScSearch'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.etInputScSearch = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.et_input_sc_search, "field 'etInputScSearch'", EditText.class);
    target.tvAllSe = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_all_se, "field 'tvAllSe'", TextView.class);
    target.llMultiSelect = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_multi_select, "field 'llMultiSelect'", LinearLayout.class);
    // A view that is both a field and a click source is found once, then cast into the field, kept
    // for unbind and given a listener.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.iv_all_selected, "field 'ivAllSelected' and method 'onClick'");
    target.ivAllSelected = Utils.castView(view, com.example.chaoyun.R.id.iv_all_selected, "field 'ivAllSelected'", ImageView.class);
    viewAllSelected = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // which guards against a double tap finishing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_selected_number, "field 'tvSelectedNumber' and method 'onClick'");
    target.tvSelectedNumber = Utils.castView(view, com.example.chaoyun.R.id.tv_selected_number, "field 'tvSelectedNumber'", TextView.class);
    viewSelectedNumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The left title text is looked up again here only to attach its click listener; its field was
    // already set above.
    view = Utils.findRequiredView(source, R.id.tv_title_left, "method 'onClick'");
    viewTitleLeft = view;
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
    SelectedGroupMemberActivity target = this.target;
    // A second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.tvTitleLeft = null;
    target.ivScSearch = null;
    target.mRecyclerView = null;
    target.etInputScSearch = null;
    target.tvAllSe = null;
    target.llMultiSelect = null;
    target.ivAllSelected = null;
    target.tvSelectedNumber = null;

    // Listeners are removed so these views no longer reference the activity through the anonymous
    // listeners.
    viewAllSelected.setOnClickListener(null);
    viewAllSelected = null;
    viewSelectedNumber.setOnClickListener(null);
    viewSelectedNumber = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
  }
}
