package density;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.home.vo.TextData;

/**
 * Screen adaptation: sizes in the code are design pixels of a 750 x 1334 layout, scaled to this
 * screen's width (sizes, text) or height.
 */
public class DensityUtils {
    private static final float DESIGN_WIDTH = 750f;
    private static final float DESIGN_HEIGHT = 1334f;

    private static DisplayMetrics metrics() {
        return WrapperApplication.getInstance().getResources().getDisplayMetrics();
    }

    /** Screen width over the design width. */
    public static float getScale() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / DESIGN_WIDTH;
    }

    /** A design size (width, margin, radius ...) in this screen's pixels. */
    public static int scaleWidth(int designPx) {
        return Math.round(designPx * getScale());
    }

    /** A design height in this screen's pixels. */
    public static int scaleHeight(int designPx) {
        DisplayMetrics dm = metrics();
        return Math.round(designPx * Math.max(dm.widthPixels, dm.heightPixels) / DESIGN_HEIGHT);
    }

    /** A design text size in this screen's pixels. */
    public static int sp(int designPx) {
        return Math.round(designPx * getScale());
    }

    /** Pixels to dp. */
    public static int px2dp(int px) {
        return Math.round(px / metrics().density);
    }

    /** Scales a view's fixed layout sizes and margins from design pixels. */
    public static void adaptView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp.width > 0) {
            lp.width = scaleWidth(lp.width);
        }
        if (lp.height > 0) {
            lp.height = scaleWidth(lp.height);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
            mp.setMargins(scaleWidth(mp.leftMargin), scaleWidth(mp.topMargin), scaleWidth(mp.rightMargin), scaleWidth(mp.bottomMargin));
        }
        view.setLayoutParams(lp);
    }

    /** The default avatar shown in a chat. */
    public static int getAvatarResource(int type) {
        return TextData.getImageHeadDef();
    }
}
