/*
 * Connects AnchorCenterActivity's view fields and click handling to a view tree, and later
 * disconnects them. The constructor looks up each required view by id, casts it to the field's
 * type and stores it on the activity. For views listed in the activity's click annotation, it
 * keeps the view and attaches a debouncing listener that forwards to onViewClicked. unbind clears
 * the activity's fields and detaches those listeners, and it throws if called a second time.
 */
package com.example.chaoyun.module.me.ui;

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

import com.example.chaoyun.R;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

/**
 * Besides the target, keeps every view that got a click listener, so unbind can remove those
 * listeners.
 */
public class AnchorCenterActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and its null value is how a second unbind is detected.
     */
    public AnchorCenterActivity target;
    /**
     * These references exist only for unbind; tv_acb_ok, tv_reference_order, ll_ac_class_name,
     * ll_ac_address and tv_look_mingxi have no field on the activity.
     */
    public View viewTvDay1;
    public View viewTvDay2;
    public View viewTvDay3;
    public View viewLlAcbNo;
    public View viewEtSearchShoping;
    public View viewTvAcbOk;
    public View viewTvReferenceOrder;
    public View viewLlAcClassName;
    public View viewLlAcAddress;
    public View viewTvLookMingxi;

    @UiThread
    public AnchorCenterActivity_ViewBinding(AnchorCenterActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnchorCenterActivity_ViewBinding(AnchorCenterActivity target, View source) {
        this.target = target;

        // Scratch variable reused for each view that also needs a click listener.
        View view;
        // The inner assignment captures the raw view for the listener, while castView checks its
        // type; the quoted descriptions appear in the error raised when a view is missing or has
        // the wrong type.
        target.tv_day_1 = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_day_1,
                "field 'tv_day_1' and method 'onViewClicked'"), R.id.tv_day_1, "field 'tv_day_1'", TextView.class);
        viewTvDay1 = view;
        // ButterKnife's debouncing listener drops a click that follows another too quickly, and
        // otherwise passes the clicked view to onViewClicked, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_day_2 = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_day_2,
                "field 'tv_day_2' and method 'onViewClicked'"), R.id.tv_day_2, "field 'tv_day_2'", TextView.class);
        viewTvDay2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_day_3 = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_day_3,
                "field 'tv_day_3' and method 'onViewClicked'"), R.id.tv_day_3, "field 'tv_day_3'", TextView.class);
        viewTvDay3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler use findRequiredViewAsType, which looks up and casts in one
        // call.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.ac_recycler_view,
                "field 'mRecyclerView'", RecyclerView.class);
        target.mNestedRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mNestedRefreshLayout,
                "field 'mNestedRefreshLayout'", NestedRefreshLayout.class);
        target.tv_ac_address = Utils.findRequiredViewAsType(source, R.id.tv_ac_address,
                "field 'tv_ac_address'", TextView.class);
        // Same binding as the tabs, written as a separate look-up and cast; ll_acb_no gets both a
        // field and a listener.
        view = Utils.findRequiredView(source, R.id.ll_acb_no, "field 'll_acb_no' and method 'onViewClicked'");
        target.ll_acb_no = Utils.castView(view, R.id.ll_acb_no, "field 'll_acb_no'", LinearLayout.class);
        viewLlAcbNo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_acb_s = Utils.findRequiredViewAsType(source, R.id.tv_acb_s,
                "field 'tv_acb_s'", TextView.class);
        target.tv_ac_yxq = Utils.findRequiredViewAsType(source, R.id.tv_ac_yxq,
                "field 'tv_ac_yxq'", TextView.class);
        target.tv_ac_pice = Utils.findRequiredViewAsType(source, R.id.tv_ac_pice,
                "field 'tv_ac_pice'", TextView.class);
        target.tv_ac_order_no = Utils.findRequiredViewAsType(source, R.id.tv_ac_order_no,
                "field 'tv_ac_order_no'", TextView.class);
        target.tv_ac_ygsy = Utils.findRequiredViewAsType(source, R.id.tv_ac_ygsy,
                "field 'tv_ac_ygsy'", TextView.class);
        target.tv_ac_jssy = Utils.findRequiredViewAsType(source, R.id.tv_ac_jssy,
                "field 'tv_ac_jssy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_search_shoping,
                "field 'etInputSearch' and method 'onViewClicked'");
        target.etInputSearch = Utils.castView(view, R.id.et_search_shoping,
                "field 'etInputSearch'", EditText.class);
        viewEtSearchShoping = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_ac_class_name = Utils.findRequiredViewAsType(source, R.id.tv_ac_class_name,
                "field 'tv_ac_class_name'", TextView.class);
        // The title bar views are resolved with a different R class, matching the ids in the
        // activity's annotations.
        target.iv_title_left = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.iv_title_left,
                "field 'iv_title_left'", ImageView.class);
        target.tv_title_center = Utils.findRequiredViewAsType(source, com.kainuokongjian.kainuokongjian.R.id.tv_title_center,
                "field 'tv_title_center'", TextView.class);
        // Click-only views: they are looked up so a listener can be attached, and nothing is
        // assigned on the activity.
        view = Utils.findRequiredView(source, R.id.tv_acb_ok, "method 'onViewClicked'");
        viewTvAcbOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reference_order, "method 'onViewClicked'");
        viewTvReferenceOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ac_class_name, "method 'onViewClicked'");
        viewLlAcClassName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ac_address, "method 'onViewClicked'");
        viewLlAcAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_look_mingxi, "method 'onViewClicked'");
        viewTvLookMingxi = view;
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
        // Copies the target to a local before clearing the field, so the rest of unbind can still
        // null its views.
        AnchorCenterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops every view reference held by the activity, so it no longer points into the view
        // tree it was bound to.
        target.tv_day_1 = null;
        target.tv_day_2 = null;
        target.tv_day_3 = null;
        target.mRecyclerView = null;
        target.mNestedRefreshLayout = null;
        target.tv_ac_address = null;
        target.ll_acb_no = null;
        target.tv_acb_s = null;
        target.tv_ac_yxq = null;
        target.tv_ac_pice = null;
        target.tv_ac_order_no = null;
        target.tv_ac_ygsy = null;
        target.tv_ac_jssy = null;
        target.etInputSearch = null;
        target.tv_ac_class_name = null;
        target.iv_title_left = null;
        target.tv_title_center = null;

        // Each listener is removed before its reference is dropped, because the listeners forward
        // to the activity and would otherwise stay attached to the views.
        viewTvDay1.setOnClickListener(null);
        viewTvDay1 = null;
        viewTvDay2.setOnClickListener(null);
        viewTvDay2 = null;
        viewTvDay3.setOnClickListener(null);
        viewTvDay3 = null;
        viewLlAcbNo.setOnClickListener(null);
        viewLlAcbNo = null;
        viewEtSearchShoping.setOnClickListener(null);
        viewEtSearchShoping = null;
        viewTvAcbOk.setOnClickListener(null);
        viewTvAcbOk = null;
        viewTvReferenceOrder.setOnClickListener(null);
        viewTvReferenceOrder = null;
        viewLlAcClassName.setOnClickListener(null);
        viewLlAcClassName = null;
        viewLlAcAddress.setOnClickListener(null);
        viewLlAcAddress = null;
        viewTvLookMingxi.setOnClickListener(null);
        viewTvLookMingxi = null;
    }
}
