/*
 * attach() hooks the first child of android.R.id.content, so it must run after the content view is
 * set; with no child it returns at once. On each global layout it compares the bottom of the
 * visible frame with the root height and resizes that child.
 */
package com.example.chaoyun.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 沉浸式状态栏下 adjustResize 不生效时的处理: 软键盘弹出/收起时把页面内容的高度改为可见区域的高度,
 * 让输入框留在键盘之上.
 */
public class WindowHelper {

    public static void attach(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int usableHeightPrevious;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                int usableHeightNow = r.bottom;
                // Skipping an unchanged height stops requestLayout() from setting off an endless
                // round of layouts.
                if (usableHeightNow <= 0 || usableHeightNow == usableHeightPrevious) {
                    return;
                }
                int rootHeight = child.getRootView().getHeight();
                ViewGroup.LayoutParams params = child.getLayoutParams();
                // A hidden strip taller than a quarter of the root means the keyboard is up, e.g.
                // with a root of 2000 and a bottom of 1200, 800 > 500, so the child gets 1200; a
                // bottom of 1950 hides only 50 and restores MATCH_PARENT.
                if (rootHeight - usableHeightNow > rootHeight / 4) {
                    // 键盘弹出
                    params.height = usableHeightNow;
                } else {
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                child.requestLayout();
                usableHeightPrevious = usableHeightNow;
            }
        });
    }
}
