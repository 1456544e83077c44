/*
 * Lets a caller switch off vertical scrolling of the grid; while it is off, canScrollVertically()
 * reports false, so the RecyclerView leaves vertical drags to its parent.
 */
package com.example.chaoyun.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 可关闭自身滚动的网格布局 (放在外层滚动容器中时随外层一起滚动).
 */
public class MyGridLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
