// Stand-in for the legacy TUIKit live module (com.tencent.qcloud.tim.tuikit.live): its application context.
package com.tencent.qcloud.tim.tuikit.live;

import android.app.ActivityThread;
import android.content.Context;

public class TUIKitLive {
    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}
