// Stand-in for TUIKit tuicore: its settings (where cached images go).
package com.tencent.qcloud.tuicore;

import android.app.ActivityThread;

public class TUIConfig {
    public static String getImageBaseDir() {
        return ActivityThread.currentApplication().getFilesDir() + "/image/";
    }
}
