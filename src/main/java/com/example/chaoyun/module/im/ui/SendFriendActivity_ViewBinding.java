/*
 * Connects SendFriendActivity's annotated fields to views found under a root view and sends clicks
 * on the search field, the select-all icon, the book row, the right title text and the count label
 * to the activity's onViewClicked. Each of those five click views is kept in a field so that
 * unbind can detach its listener. unbind then clears every field it set, and it may be called only
 * once per binding.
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

public class SendFriendActivity_ViewBinding implements Unbinder {
  public SendFriendActivity target;

  public View viewSearch;

  public View viewAllSelected;

  public View viewBook;

  public View viewTitleRight;

  public View viewSelectedNumber;

  @UiThread
  public SendFriendActivity_ViewBinding(SendFriendActivity target) {
    // With no root given, the window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendFriendActivity_ViewBinding(final SendFriendActivity target, View source) {
    this.target = target;

    View view;
    // The search EditText is both a field and a click source; clicking it calls onViewClicked
    // instead of only focusing it.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType throws if the ID is missing or the view has another type, so layout
    // mismatches fail at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // The right title text is bound as a field here and given its listener further down, so it is
    // looked up twice.
    target.tvTitleRight = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.llMultiSelect = Utils.findRequiredViewAsType(source, R.id.ll_multi_select, "field 'llMultiSelect'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_all_selected, "field 'ivAllSelected' and method 'onViewClicked'");
    target.ivAllSelected = Utils.castView(view, R.id.iv_all_selected, "field 'ivAllSelected'", ImageView.class);
    viewAllSelected = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The book row has no field; it exists here only to route clicks.
    view = Utils.findRequiredView(source, R.id.ll_book, "method 'onViewClicked'");
    viewBook = view;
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
    // The count label is bound for clicks only; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_selected_number, "method 'onViewClicked'");
    viewSelectedNumber = view;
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
    SendFriendActivity target = this.target;
    // Guards against a second unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping views after unbind.
    target.etSearch = null;
    target.mRecyclerView = null;
    target.tvTitleRight = null;
    target.llMultiSelect = null;
    target.ivAllSelected = null;

    // Each click view's listener is removed and its reference dropped, so none of the five keeps
    // the activity reachable.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewAllSelected.setOnClickListener(null);
    viewAllSelected = null;
    viewBook.setOnClickListener(null);
    viewBook = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewSelectedNumber.setOnClickListener(null);
    viewSelectedNumber = null;
  }
}
