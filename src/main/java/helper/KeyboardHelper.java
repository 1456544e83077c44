/*
 * Detects the soft keyboard on each global layout pass by comparing the window's visible frame
 * with the root view's height. init() must be called to attach the watcher, and the listener can
 * be set before or after that call. keyboardHeight doubles as the shown/hidden state, so each
 * transition is reported once rather than on every layout pass.
 */
package helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's content for the soft keyboard and reports it shown (with its height in
 * pixels) or hidden.
 */
public class KeyboardHelper {

    public interface KeyboardStatusListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    private final Activity activity;
    private KeyboardStatusListener listener;
    private int keyboardHeight;

    public KeyboardHelper(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        final View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                content.getWindowVisibleDisplayFrame(r);
                int screenHeight = content.getRootView().getHeight();
                // This is the covered height. For example, a 2000 px root whose frame ends at 1200
                // gives 800, which is above the 500 px quarter threshold, so the keyboard counts
                // as shown.
                int height = screenHeight - r.bottom;
                boolean shown = height > screenHeight / 4;
                if (shown && keyboardHeight == 0) {
                    keyboardHeight = height;
                    if (listener != null) {
                        listener.onKeyboardShown(height);
                    }
                } else if (!shown && keyboardHeight != 0) {
                    // Reports the height recorded when the keyboard was shown, because the current
                    // covered height is small by now.
                    int old = keyboardHeight;
                    keyboardHeight = 0;
                    if (listener != null) {
                        listener.onKeyboardHidden(old);
                    }
                }
            }
        });
    }

    public void setOnKeyBoardStatusChangeListener(KeyboardStatusListener listener) {
        this.listener = listener;
    }
}
