/*
 * Binds PickGroupActivity's views for Butter Knife. The constructor finds each required view under
 * the given root, assigns it to the activity's fields, and sends clicks on four views to
 * target.onViewClicked through debouncing listeners. unbind undoes this. The one-argument
 * constructor uses the window decor view as the root, so it only works once the content view is
 * set.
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

import com.kainuokongjian.kainuokongjian.R;

//选择群组
public class PickGroupActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a second unbind then throws.
     */
    public PickGroupActivity target;

    /**
     * Clicked views are kept so that unbind can remove their listeners.
     */
    public View etSearchView;
    public View ivAllSelectedView;

    public View tvTitleRightView;

    public View tvSelectedNumberView;

    @UiThread
    public PickGroupActivity_ViewBinding(PickGroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PickGroupActivity_ViewBinding(final PickGroupActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired helpers throw if the id is missing, and the quoted description names
        // the field or method in that error.
        target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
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
        // tv_title_right is looked up a second time, here only to attach the click listener, since
        // its field was set above.
        view = Utils.findRequiredView(source, R.id.tv_title_right, "method 'onViewClicked'");
        tvTitleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_selected_number gets only a click listener and no field on the target.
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
        PickGroupActivity target = this.target;
        // target is cleared before anything else so that repeated unbinds fail at once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitleRight = null;
        target.etSearch = null;
        target.mRecyclerView = null;
        target.llMultiSelect = null;
        target.ivAllSelected = null;

        etSearchView.setOnClickListener(null);
        etSearchView = null;

        ivAllSelectedView.setOnClickListener(null);
        ivAllSelectedView = null;
        tvTitleRightView.setOnClickListener(null);
        tvTitleRightView = null;
        tvSelectedNumberView.setOnClickListener(null);
        tvSelectedNumberView = null;
    }
}
