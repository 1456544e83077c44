package config;

import android.view.View;

/**
 * Ad container sizing: the width (dp) an express/draw ad is requested at, measured from the
 * container it will be shown in (the height is left to the ad, 0).
 */
public class AppConfig {

    /** The container's width in dp; before layout, the parent's or the screen's width. */
    public static int measureWidth(View container) {
        int px = container.getWidth();
        if (px <= 0 && container.getParent() instanceof View) {
            px = ((View) container.getParent()).getWidth();
        }
        if (px <= 0) {
            px = container.getResources().getDisplayMetrics().widthPixels;
        }
        return Math.round(px / container.getResources().getDisplayMetrics().density);
    }
}
