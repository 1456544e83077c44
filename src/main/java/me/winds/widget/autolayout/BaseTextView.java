/*
 * A TextView whose color setter recolors a shape background in place, or otherwise swaps in a flat
 * color background.
 */
package me.winds.widget.autolayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可换背景色的 TextView.
 */
public class BaseTextView extends TextView {

    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 换背景填充色; 背景是形状 (圆角等) 时保留形状只换颜色.
     */
    public void setBackground_color(int color) {
        Drawable background = getBackground();
        // Calls mutate() before setColor so the change stays on this view's drawable and does not
        // reach others built from the same resource.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            setBackgroundColor(color);
        }
    }
}
