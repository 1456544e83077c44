package shape;

import android.graphics.drawable.GradientDrawable;

/**
 * A solid rounded background of one colour.
 */
public class GradientBuilder {
    private final int color;

    public GradientBuilder(int color) {
        this.color = color;
    }

    /** The drawable with the top corners rounded by topRadius and the bottom ones by bottomRadius. */
    public GradientDrawable setRadius(int topRadius, int bottomRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        return drawable;
    }
}
