/*
 * A switch track whose setOpen fills the background with the configured theme color when open, or
 * a fixed grey when closed.
 */
package me.winds.widget.autolayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 开关的滑轨: 打开时为主题色, 关闭时为灰色.
 */
public class AutoConstraintLayout extends ConstraintLayout {

    private static final int CLOSED_COLOR = 0xFFE5E5E5;

    public AutoConstraintLayout(Context context) {
        super(context);
    }

    public AutoConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpen(boolean open) {
        // The theme color comes from AutoLayoutConfig, which falls back to a default when the
        // server supplies none.
        int color = open ? Color.parseColor(AutoLayoutConfig.getThemeColor()) : CLOSED_COLOR;
        Drawable background = getBackground();
        // Calls mutate() so the color change stays on this view's drawable, and a shape background
        // keeps its corners.
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            setBackgroundColor(color);
        }
    }
}
