/*
 * A LinearLayout subclass that adds no behavior; both constructors only forward to the superclass.
 */
package me.winds.widget.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 布局中使用的 LinearLayout.
 */
public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from XML.
     */
    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
