/*
 * Connects two views of ReportSuccessActivity to its fields: the constructors look them up in the
 * given root, or in the window's decor view, and unbind sets both fields and the target back to
 * null.
 */
package com.example.chaoyun.module.im.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

public class ReportSuccessActivity_ViewBinding implements Unbinder {

    public ReportSuccessActivity target;

    @UiThread
    public ReportSuccessActivity_ViewBinding(ReportSuccessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportSuccessActivity_ViewBinding(ReportSuccessActivity target, View source) {
        this.target = target;

        target.vp_tv_return = Utils.findRequiredViewAsType(source, R.id.vp_tv_return, "field 'vp_tv_return'", TextView.class);
        // The id for this view comes from a different package's R class, not from
        // com.example.chaoyun.R.
        target.iv_title_left = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, "field 'iv_title_left'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportSuccessActivity target = this.target;
        // Calling unbind a second time throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vp_tv_return = null;
        target.iv_title_left = null;
    }
}
