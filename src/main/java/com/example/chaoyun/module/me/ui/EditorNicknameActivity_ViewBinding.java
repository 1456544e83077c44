/*
 * Binds EditorNicknameActivity to its views with ButterKnife. The constructor fills four view
 * fields by id and routes clicks on four views to onViewClicked through debouncing listeners.
 * unbind clears the fields and listeners and can run only once. Both layout variants must provide
 * every id used here, because each lookup is required.
 */
package com.example.chaoyun.module.me.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

public class EditorNicknameActivity_ViewBinding implements Unbinder {
  public EditorNicknameActivity target;

  public View titleLeftView;

  public View deleteNicknameView;

  public View saveView;

  public View titleRightView;

  @UiThread
  public EditorNicknameActivity_ViewBinding(EditorNicknameActivity target) {
    // Uses the window's decor view as the lookup root, so this must run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorNicknameActivity_ViewBinding(final EditorNicknameActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not the expected type.
    target.etInputNickname = Utils.findRequiredViewAsType(source, R.id.et_input_nickname, "field 'etInputNickname'", EditText.class);
    target.tv_editor_namer = Utils.findRequiredViewAsType(source, R.id.tv_editor_namer, "field 'tv_editor_namer'", TextView.class);
    target.tv_title_left = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "field 'tv_title_left'", TextView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    // The left and right title texts are each bound both as fields and as click targets.
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "method 'onViewClicked'");
    titleLeftView = view;
    // All four listeners call the same onViewClicked, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_nickname, "method 'onViewClicked'");
    deleteNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "method 'onViewClicked'");
    titleRightView = view;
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
    EditorNicknameActivity target = this.target;
    // The first unbind clears target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputNickname = null;
    target.tv_editor_namer = null;
    target.tv_title_left = null;
    target.tv_title_right = null;

    // Each listener is detached before its view reference is dropped, because the listeners hold
    // the activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    deleteNicknameView.setOnClickListener(null);
    deleteNicknameView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
