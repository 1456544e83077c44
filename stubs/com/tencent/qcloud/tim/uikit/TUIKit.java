// Stand-in for the app's customized TUIKit (tim.uikit) module: its entry point (application context,
// the chat screen in front).
package com.tencent.qcloud.tim.uikit;

import android.app.ActivityThread;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class TUIKit {
    private static AppCompatActivity thisActivity;

    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }

    public static void setThisActivity(AppCompatActivity activity) {
        thisActivity = activity;
    }
}
