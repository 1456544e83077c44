/*
 * A View subclass that adds no behavior; both constructors only forward to View.
 */
package me.winds.widget.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 布局中使用的 View.
 */
public class BaseView extends View {

    public BaseView(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the view is inflated from XML.
     */
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
