/*
 * Wraps one inflated root view and looks up each child by id the first time it is needed, caching
 * the result in a SparseArray so that repeated setters on the same id skip findViewById. Each
 * setter returns this so that calls can be chained, as WrapperDialog does when it hands a
 * ViewHelper to help.
 */
package com.easyder.wrapper.base.adapter;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * Finds and sets the views of one inflated layout (a dialog's or a header's) by id.
 */
public class ViewHelper {
    private final View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHelper(View rootView) {
        this.rootView = rootView;
    }

    public static ViewHelper create(View rootView) {
        return new ViewHelper(rootView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id that is not in the layout is cached as null, so the lookup is repeated on each
        // call, and the setters then fail on the null view.
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong view type only fails at the caller, for example when
        // setText is called with the id of an ImageView.
        return (T) view;
    }

    public ViewHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHelper setTextRes(int viewId, int textRes) {
        TextView view = getView(viewId);
        view.setText(textRes);
        return this;
    }

    public ViewHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHelper setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, not INVISIBLE, so the hidden view gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHelper setGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }

    public ViewHelper setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public ViewHelper setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewHelper setTextBold(int viewId) {
        TextView view = getView(viewId);
        // Sets synthetic bold on the view's paint rather than changing its typeface; nothing in
        // this class turns it off again.
        view.getPaint().setFakeBoldText(true);
        return this;
    }

    /**
     * Makes the view take clicks.
     */
    public ViewHelper bindClick(int viewId) {
        getView(viewId).setClickable(true);
        return this;
    }

    public ViewHelper setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    public ViewHelper setBackground(int viewId, Drawable drawable) {
        getView(viewId).setBackground(drawable);
        return this;
    }

    /**
     * With no ids the listener goes on the whole layout.
     */
    public ViewHelper setOnClickListener(View.OnClickListener listener, int... viewIds) {
        // The root gets the listener only when no ids are passed; with ids, only those views get
        // it.
        if (viewIds.length == 0) {
            rootView.setOnClickListener(listener);
        }
        for (int id : viewIds) {
            getView(id).setOnClickListener(listener);
        }
        return this;
    }
}
