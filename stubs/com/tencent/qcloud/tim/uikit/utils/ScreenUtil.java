// Stand-in for the app's customized TUIKit (tim.uikit) module: screen size helpers.
package com.tencent.qcloud.tim.uikit.utils;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The largest size with the content's aspect ratio that fits in the container. */
    public static int[] scaledSize(int containerWidth, int containerHeight, int realWidth, int realHeight) {
        if (realWidth <= 0 || realHeight <= 0) {
            return new int[]{containerWidth, containerHeight};
        }
        float scale = Math.min(containerWidth / (float) realWidth, containerHeight / (float) realHeight);
        return new int[]{Math.round(realWidth * scale), Math.round(realHeight * scale)};
    }
}
