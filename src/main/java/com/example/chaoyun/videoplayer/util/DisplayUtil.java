package com.example.chaoyun.videoplayer.util;

import android.content.res.Resources;

import java.util.Locale;

/**
 * Screen size and play-time text for the video screens.
 */
public class DisplayUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatTime(long ms) {
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
