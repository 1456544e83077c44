/*
 * Builds a toast whose view is a vertical, centred layout with an icon above a line of text, and
 * shows it in the middle of the screen for the given duration.
 */
package toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast with an icon above its text, e.g. "already collected" with the star.
 */
public class IconToast {

    public static void show(Context context, String text, int iconRes, int duration) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView tv = new TextView(context);
        tv.setText(text);
        layout.addView(tv);
        // A custom view is set because setView replaces the standard text layout of a plain toast.
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
