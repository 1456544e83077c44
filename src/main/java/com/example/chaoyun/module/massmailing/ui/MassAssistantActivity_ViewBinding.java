/*
 * Binds MassAssistantActivity's views from a source view into its fields and sends clicks on five
 * views to onViewClicked. The single-argument constructor uses the activity's decor view as the
 * source. Each clickable view gets a debouncing listener, and a reference to it is kept so unbind
 * can detach it. unbind nulls every field and listener exactly once and throws if it is called
 * again.
 */
package com.example.chaoyun.module.massmailing.ui;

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

import com.example.chaoyun.widget.HintSideBar;
import com.kainuokongjian.kainuokongjian.R;

public class MassAssistantActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  public MassAssistantActivity target;

  /**
   * References kept only so unbind can remove the click listeners later.
   */
  public View etSearchView;

  public View ivAllSelectedView;

  public View tvSelectedNumberView;

  public View tvTitleLeftView;

  public View tvTitleRightView;

  @UiThread
  public MassAssistantActivity_ViewBinding(MassAssistantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MassAssistantActivity_ViewBinding(final MassAssistantActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail when the id is missing from the source view; ids come from two R
    // classes, the title ones from com.kainuokongjian.kainuokongjian and the rest from
    // com.example.chaoyun.
    target.iv_title_left = Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    target.tv_title_left = Utils.findRequiredViewAsType(source, R.id.tv_title_left, "field 'tv_title_left'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    // The search field is both stored and made clickable, so a tap on it reaches onViewClicked and
    // restores focus.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, com.example.chaoyun.R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.hintSideBar = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.hintSideBar, "field 'hintSideBar'", HintSideBar.class);
    target.llMultiSelect = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_multi_select, "field 'llMultiSelect'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.iv_all_selected, "field 'ivAllSelected' and method 'onViewClicked'");
    target.ivAllSelected = Utils.castView(view, com.example.chaoyun.R.id.iv_all_selected, "field 'ivAllSelected'", ImageView.class);
    ivAllSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_selected_number, "field 'tvSelectedNumber' and method 'onViewClicked'");
    target.tvSelectedNumber = Utils.castView(view, com.example.chaoyun.R.id.tv_selected_number, "field 'tvSelectedNumber'", TextView.class);
    tvSelectedNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title views are looked up a second time here only to attach click handlers, because
    // their fields were assigned above.
    view = Utils.findRequiredView(source, R.id.tv_title_left, "method 'onViewClicked'");
    tvTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'onViewClicked'");
    tvTitleRightView = view;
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
    MassAssistantActivity target = this.target;
    // Checking target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_title_left = null;
    target.tv_title_left = null;
    target.tvTitleRight = null;
    target.etSearch = null;
    target.mRecyclerView = null;
    target.hintSideBar = null;
    target.llMultiSelect = null;
    target.ivAllSelected = null;
    target.tvSelectedNumber = null;

    // Detaching listeners stops the released views from calling back into the activity after
    // unbind.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    ivAllSelectedView.setOnClickListener(null);
    ivAllSelectedView = null;
    tvSelectedNumberView.setOnClickListener(null);
    tvSelectedNumberView = null;
    tvTitleLeftView.setOnClickListener(null);
    tvTitleLeftView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
  }
}
