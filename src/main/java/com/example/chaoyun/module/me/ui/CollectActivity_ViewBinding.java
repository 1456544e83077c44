/*
 * Binds CollectActivity's views and click handling from a root view. Each required view is looked
 * up by id and assigned to the matching target field, and nine views get a
 * DebouncingOnClickListener that forwards to target.onViewClicked. The constructor must run after
 * the activity's content is set, because a missing required view makes the lookup throw. The
 * clickable views are also kept in this object's own fields, so unbind can detach their listeners
 * after clearing the target's fields; unbind may be called only once.
 */
package com.example.chaoyun.module.me.ui;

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

import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CollectActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null here to detect a second call.
   */
  public CollectActivity target;

  /**
   * Each holder references a view wired in the constructor, so unbind can remove its listener even
   * where the target keeps no field for that view.
   */
  public View llSearchGroupChatView;
  public View etInputSearchGroupChatView;
  public View ivDelInputSearchGroupChatView;
  public View llZhidingView;
  public View tvTitleLeftView;
  public View ivTitleRightView;
  public View tvTitleRightView;
  public View llZhuanfaView;
  public View llDeleteView;

  @UiThread
  public CollectActivity_ViewBinding(CollectActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    View view;
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.mIndicator, "field 'mIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.s_view_pager, "field 'mViewPager'", SolveViewPager.class);
    // The description string names both the field and the method; it appears in the exception if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.ll_search_group_chat, "field 'llSearchGroupChat' and method 'onViewClicked'");
    target.llSearchGroupChat = Utils.castView(view, R.id.ll_search_group_chat, "field 'llSearchGroupChat'", LinearLayout.class);
    llSearchGroupChatView = view;
    // The debounced listener collapses rapid repeated clicks; every bound view routes to the
    // single onViewClicked, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_input_search_group_chat, "field 'etInputSearchGroupChat' and method 'onViewClicked'");
    target.etInputSearchGroupChat = Utils.castView(view, R.id.et_input_search_group_chat, "field 'etInputSearchGroupChat'", EditText.class);
    etInputSearchGroupChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del_input_search_group_chat, "field 'ivDelInputSearchGroupChat' and method 'onViewClicked'");
    target.ivDelInputSearchGroupChat = Utils.castView(view, R.id.iv_del_input_search_group_chat, "field 'ivDelInputSearchGroupChat'", ImageView.class);
    ivDelInputSearchGroupChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSearchGroupChatV2 = Utils.findRequiredViewAsType(source, R.id.ll_search_group_chat_v2, "field 'llSearchGroupChatV2'", LinearLayout.class);
    // Title-bar ids come from other R classes (the com.kainuokongjian package and
    // me.winds.widget), not this module's R.
    target.ivTitleLeft = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
    target.tvTitleLeft = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "field 'tvTitleLeft'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit_s, "field 'llEdit'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_zhiding, "field 'll_zhiding' and method 'onViewClicked'");
    target.ll_zhiding = Utils.castView(view, R.id.ll_zhiding, "field 'll_zhiding'", LinearLayout.class);
    llZhidingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_title_left is looked up a second time here only for its click handler; the target field
    // was already set from the same id above.
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "method 'onViewClicked'");
    tvTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_title_right gets a click handler but no target field, while ivTitleLeft has a field but
    // no handler.
    view = Utils.findRequiredView(source, me.winds.widget.R.id.iv_title_right, "method 'onViewClicked'");
    ivTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "method 'onViewClicked'");
    tvTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhuanfa, "method 'onViewClicked'");
    llZhuanfaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "method 'onViewClicked'");
    llDeleteView = view;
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
    CollectActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator = null;
    target.mViewPager = null;
    target.llSearchGroupChat = null;
    target.etInputSearchGroupChat = null;
    target.ivDelInputSearchGroupChat = null;
    target.llSearchGroupChatV2 = null;
    target.ivTitleLeft = null;
    target.tvTitleLeft = null;
    target.tvTitleRight = null;
    target.llEdit = null;
    target.ll_zhiding = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity.
    llSearchGroupChatView.setOnClickListener(null);
    llSearchGroupChatView = null;
    etInputSearchGroupChatView.setOnClickListener(null);
    etInputSearchGroupChatView = null;
    ivDelInputSearchGroupChatView.setOnClickListener(null);
    ivDelInputSearchGroupChatView = null;
    llZhidingView.setOnClickListener(null);
    llZhidingView = null;
    tvTitleLeftView.setOnClickListener(null);
    tvTitleLeftView = null;
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
    tvTitleRightView.setOnClickListener(null);
    tvTitleRightView = null;
    llZhuanfaView.setOnClickListener(null);
    llZhuanfaView = null;
    llDeleteView.setOnClickListener(null);
    llDeleteView = null;
  }
}
