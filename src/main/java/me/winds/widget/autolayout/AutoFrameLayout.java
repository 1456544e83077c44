/*
 * A FrameLayout subclass that adds no behavior; both constructors only forward to the superclass.
 */
package me.winds.widget.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 布局中使用的 FrameLayout.
 */
public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from XML.
     */
    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
