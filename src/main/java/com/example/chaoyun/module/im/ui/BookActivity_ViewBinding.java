/*
 * Assigns BookActivity's fields from views looked up by ID. Clicks on five views go to
 * BookActivity.onViewClicked: the right title text, the search box, the select-all icon, the
 * group-picker row and the selected-count text. The imported R supplies only tv_title_right; every
 * other ID comes from com.example.chaoyun.R. unbind clears the fields and listeners and may run
 * only once.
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

import com.example.chaoyun.widget.HintSideBar;
import com.kainuokongjian.kainuokongjian.R;

public class BookActivity_ViewBinding implements Unbinder {
  public BookActivity target;

  /**
   * Kept views for each listener, so unbind can detach them.
   */
  public View tvTitleRightView;

  public View etSearchView;

  public View ivAllSelectedView;

  public View llPickGroupView;

  public View tvSelectedNumberView;

  /**
   * Looks views up in the window decor view, so the layout must already be set.
   */
  @UiThread
  public BookActivity_ViewBinding(BookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookActivity_ViewBinding(final BookActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The search box is bound as a field and also gets a click listener routed to onViewClicked.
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
    // A HintSideBar view is bound directly here, rather than the fragment AtActivity uses.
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
    // The group-picker row and the selected-count text get listeners only; no field is assigned
    // for them.
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.ll_pick_group, "method 'onViewClicked'");
    llPickGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_selected_number, "method 'onViewClicked'");
    tvSelectedNumberView = view;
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
    BookActivity target = this.target;
    // unbind throws if the bindings were already cleared, so it runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleRight = null;
    target.etSearch = null;
    target.mRecyclerView = null;
    target.hintSideBar = null;
    target.llMultiSelect = null;
    target.ivAllSelected = null;

    // All five listeners are detached so the views no longer reference the activity.
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    ivAllSelectedView.setOnClickListener(null);
    ivAllSelectedView = null;
    llPickGroupView.setOnClickListener(null);
    llPickGroupView = null;
    tvSelectedNumberView.setOnClickListener(null);
    tvSelectedNumberView = null;
  }
}
