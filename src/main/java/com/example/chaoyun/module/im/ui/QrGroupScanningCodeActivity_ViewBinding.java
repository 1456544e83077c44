/*
 * Binds the activity's ten view fields to views found by id, and clears them again on unbind. The
 * one-argument constructor searches the window's decor view, while the two-argument one searches
 * any given root view. A required id that cannot be found causes binding to fail instead of
 * leaving a null field.
 */
package com.example.chaoyun.module.im.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kainuokongjian.kainuokongjian.R;

public class QrGroupScanningCodeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were bound; it is set to null on unbind so that a second unbind can be
   * detected.
   */
  public QrGroupScanningCodeActivity target;

  @UiThread
  public QrGroupScanningCodeActivity_ViewBinding(QrGroupScanningCodeActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QrGroupScanningCodeActivity_ViewBinding(QrGroupScanningCodeActivity target, View source) {
    this.target = target;

    // The title id comes from this file's imported R class, while the remaining ids are taken from
    // com.example.chaoyun.R.
    target.tv_title_center = Utils.findRequiredViewAsType(source, R.id.tv_title_center, "field 'tv_title_center'", TextView.class);
    target.tv_qr_no = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_qr_no, "field 'tv_qr_no'", TextView.class);
    target.iv_qgac = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.iv_qgac, "field 'iv_qgac'", ImageView.class);
    target.tv_group_name = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
    target.tv_group_number = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_group_number, "field 'tv_group_number'", TextView.class);
    // Looked up as a plain View with no type cast, which matches the field's View type.
    target.view_qgsc_line = Utils.findRequiredView(source, com.example.chaoyun.R.id.view_qgsc_line, "field 'view_qgsc_line'");
    target.tv_save = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_save, "field 'tv_save'", TextView.class);
    target.ll_qgsc_top = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_qgsc_top, "field 'll_qgsc_top'", LinearLayout.class);
    target.ll_qgsc_empty = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_qgsc_empty, "field 'll_qgsc_empty'", LinearLayout.class);
    target.tv_qr_group_close = Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_qr_group_close, "field 'tv_qr_group_close'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QrGroupScanningCodeActivity target = this.target;
    // A second unbind throws instead of silently clearing a target that is already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops every view reference, so after unbind the activity no longer holds any of the bound
    // views.
    target.tv_title_center = null;
    target.tv_qr_no = null;
    target.iv_qgac = null;
    target.tv_group_name = null;
    target.tv_group_number = null;
    target.view_qgsc_line = null;
    target.tv_save = null;
    target.ll_qgsc_top = null;
    target.ll_qgsc_empty = null;
    target.tv_qr_group_close = null;
  }
}
