/*
 * Copies text to the system clipboard through the application context and then optionally shows a
 * toast. The one-argument copy shows the default "copied" message, and copyWithMessage shows a
 * caller-given one instead.
 */
package helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;

/**
 * Puts text on the clipboard, by default with a short "copied" message.
 */
public class ClipboardHelper {

    public static void copy(String text) {
        copy(text, true);
    }

    public static void copy(String text, boolean showToast) {
        Context context = WrapperApplication.getInstance();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // A null text is stored as an empty string rather than passed through.
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
        if (showToast) {
            Toast.makeText(context, context.getString(R.string.s_copy_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    public static void copyWithMessage(String text, String message) {
        // Copies silently first, so only the custom message is toasted.
        copy(text, false);
        Toast.makeText(WrapperApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
