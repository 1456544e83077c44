/*
 * Lets a caller switch off vertical scrolling of the list; while it is off, canScrollVertically()
 * reports false, so the RecyclerView leaves vertical drags to its parent.
 */
package com.example.chaoyun.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可关闭自身滚动的列表布局 (放在外层滚动容器中时随外层一起滚动).
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
