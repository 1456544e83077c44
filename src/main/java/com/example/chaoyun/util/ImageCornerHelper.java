package com.example.chaoyun.util;

import com.joooonho.SelectableRoundedImageView;

/**
 * Rounds the corners of avatar and logo images.
 */
public class ImageCornerHelper {

    /**
     * The same radius, in dp, on all four corners.
     */
    public static void setCornerRadius(SelectableRoundedImageView view, float radiusDp) {
        view.setCornerRadiiDP(radiusDp, radiusDp, radiusDp, radiusDp);
    }

    /**
     * The avatars' usual 4 dp.
     */
    public static void roundCorners(SelectableRoundedImageView view) {
        setCornerRadius(view, 4);
    }
}
