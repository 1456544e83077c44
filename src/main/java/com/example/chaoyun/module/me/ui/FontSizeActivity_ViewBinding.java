/*
 * ButterKnife view binding for FontSizeActivity: the constructors look up each required view by id
 * and assign it to the activity's fields, and unbind sets those fields back to null. The
 * one-argument form searches the window's decor view.
 */
package com.example.chaoyun.module.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

public class FontSizeActivity_ViewBinding implements Unbinder {
    public FontSizeActivity target;

    @UiThread
    public FontSizeActivity_ViewBinding(FontSizeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FontSizeActivity_ViewBinding(FontSizeActivity target, View source) {
        this.target = target;

        target.iv_set_font_size = Utils.findRequiredViewAsType(source, R.id.iv_set_font_size, "field 'iv_set_font_size'", ImageView.class);
        target.tv_yl_font_size_1 = Utils.findRequiredViewAsType(source, R.id.tv_yl_font_size_1, "field 'tv_yl_font_size_1'", TextView.class);
        target.tv_yl_font_size_2 = Utils.findRequiredViewAsType(source, R.id.tv_yl_font_size_2, "field 'tv_yl_font_size_2'", TextView.class);
        target.tv_yl_font_size_3 = Utils.findRequiredViewAsType(source, R.id.tv_yl_font_size_3, "field 'tv_yl_font_size_3'", TextView.class);
        // This id is resolved from a different package's R class than the other lookups.
        target.tv_title_right = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_right, "field 'tv_title_right'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FontSizeActivity target = this.target;
        // A second unbind fails fast because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_set_font_size = null;
        target.tv_yl_font_size_1 = null;
        target.tv_yl_font_size_2 = null;
        target.tv_yl_font_size_3 = null;
        target.tv_title_right = null;
    }
}
