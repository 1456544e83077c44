package com.example.chaoyun;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity the IM screens run in.
 */
public class ActivityUtil {
    private static WeakReference<Activity> current;

    public static void init(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
