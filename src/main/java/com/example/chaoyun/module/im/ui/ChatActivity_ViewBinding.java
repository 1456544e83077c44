/*
 * Binds ChatActivity's status bar, title text, right title icon and empty view from a root view,
 * and sends clicks on the left and right title icons to the activity's onViewClicked. unbind
 * clears all of it and may run only once.
 */
package com.example.chaoyun.module.im.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  public ChatActivity target;

  public View viewIvTitleRight;

  public View viewIvTitleLeft;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the quoted text names the
    // field in that error.
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    view = Utils.findRequiredView(source, me.winds.widget.R.id.iv_title_right, "field 'ivTitleRight' and method 'onViewClicked'");
    target.ivTitleRight = Utils.castView(view, me.winds.widget.R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    viewIvTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    // The left icon gets only a click handler and no activity field, so this binding's field is
    // the only reference unbind has to it.
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, "method 'onViewClicked'");
    viewIvTitleLeft = view;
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
    ChatActivity target = this.target;
    // A second call fails here instead of touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.tvTitleCenter = null;
    target.ivTitleRight = null;
    target.empty_view = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    viewIvTitleRight.setOnClickListener(null);
    viewIvTitleRight = null;
    viewIvTitleLeft.setOnClickListener(null);
    viewIvTitleLeft = null;
  }
}
