/*
 * Binds GroupManagerActivity to its views. The constructors find the top image and the grid in the
 * given root view, which defaults to the window's decor view, and fail if either is missing. They
 * also route debounced clicks on the left title text to onViewClicked.
 */
package com.example.chaoyun.module.im.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.chaoyun.R;

public class GroupManagerActivity_ViewBinding implements Unbinder {
    public GroupManagerActivity target;

    public View clickView;

    @UiThread
    public GroupManagerActivity_ViewBinding(GroupManagerActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupManagerActivity_ViewBinding(final GroupManagerActivity target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_top_img_gm, "field 'imageView'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);


        // The id comes from another package's R class; it is the same id that onViewClicked
        // compares against.
        clickView = Utils.findRequiredView(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, "method 'onViewClicked'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupManagerActivity target = this.target;
        // A null target marks the bindings as cleared, so a second unbind call throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.mRecyclerView = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
