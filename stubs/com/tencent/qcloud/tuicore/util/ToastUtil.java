// Stand-in for TUIKit tuicore: short toast.
package com.tencent.qcloud.tuicore.util;

import android.app.ActivityThread;
import android.widget.Toast;

public class ToastUtil {
    public static void toastShortMessage(String message) {
        // Unlike TUIKit's, the toast is not posted to the main thread.
        Toast.makeText(ActivityThread.currentApplication(), message, Toast.LENGTH_SHORT).show();
    }
}
