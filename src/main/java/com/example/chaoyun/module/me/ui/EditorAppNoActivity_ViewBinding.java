/*
 * Binds EditorAppNoActivity to its views with ButterKnife. The constructor looks up four view
 * fields by id on the source view and connects four views to the activity's onViewClicked through
 * debouncing listeners. unbind undoes both steps and fails if it is called a second time. Every id
 * bound here must exist in whichever layout the activity inflates, because the lookups are
 * "required".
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

public class EditorAppNoActivity_ViewBinding implements Unbinder {
  public EditorAppNoActivity target;

  public View titleLeftView;

  public View titleRightView;

  public View deleteAppIdView;

  public View saveView;

  @UiThread
  public EditorAppNoActivity_ViewBinding(EditorAppNoActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditorAppNoActivity_ViewBinding(final EditorAppNoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different type, so a
    // layout variant missing any of these ids fails here.
    target.etInputAppNo = Utils.findRequiredViewAsType(source, R.id.et_input_app_no, "field 'etInputAppNo'", EditText.class);
    target.tv_app_no_number = Utils.findRequiredViewAsType(source, R.id.tv_app_no_number, "field 'tv_app_no_number'", TextView.class);
    target.tv_title_left = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "field 'tv_title_left'", TextView.class);
    target.tv_title_right = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    // The left title text is looked up twice: once as a field and once as a click target. Both
    // references point to the same view.
    view = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "method 'onViewClicked'");
    titleLeftView = view;
    // Each listener wraps the activity's single onViewClicked, which tells the views apart by id;
    // the debouncing base class filters repeated taps.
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
    view = Utils.findRequiredView(source, R.id.iv_delete_app_id, "method 'onViewClicked'");
    deleteAppIdView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    EditorAppNoActivity target = this.target;
    // target is cleared on the first call, so a second unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInputAppNo = null;
    target.tv_app_no_number = null;
    target.tv_title_left = null;
    target.tv_title_right = null;

    // Listeners are removed before the references are dropped, because each anonymous listener
    // captures the activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
    deleteAppIdView.setOnClickListener(null);
    deleteAppIdView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
