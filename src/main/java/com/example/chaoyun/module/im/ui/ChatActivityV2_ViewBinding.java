/*
 * Binds the activity's status-bar view, center title and right title icon by resource id, and
 * routes clicks on both title icons to onViewClicked through DebouncingOnClickListener. The
 * constructor fills the fields and listeners, and unbind undoes them once.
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

public class ChatActivityV2_ViewBinding implements Unbinder {
  public ChatActivityV2 target;

  public View ivTitleRightView;

  public View ivTitleLeftView;

  @UiThread
  public ChatActivityV2_ViewBinding(ChatActivityV2 activity) {
    // Uses the window's decor view as the root for every lookup.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivityV2_ViewBinding(final ChatActivityV2 target, View source) {
    this.target = target;

    View view;
    // The "Required" lookups fail at once when a layout lacks the id, naming the field in the
    // message.
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    target.tvTitleCenter = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_center, "field 'tvTitleCenter'", TextView.class);
    view = Utils.findRequiredView(source, me.winds.widget.R.id.iv_title_right, "field 'ivTitleRight' and method 'onViewClicked'");
    target.ivTitleRight = Utils.castView(view, me.winds.widget.R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    ivTitleRightView = view;
    // Debouncing drops repeated rapid taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, "method 'onViewClicked'");
    ivTitleLeftView = view;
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
    ChatActivityV2 target = this.target;
    // A second unbind call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarView = null;
    target.tvTitleCenter = null;
    target.ivTitleRight = null;

    // Removing the listeners drops their references to the activity.
    ivTitleRightView.setOnClickListener(null);
    ivTitleRightView = null;
    ivTitleLeftView.setOnClickListener(null);
    ivTitleLeftView = null;
  }
}
