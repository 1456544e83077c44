package utils;

import android.util.Log;

/**
 * Debug log lines of the request builders.
 */
public class LogUtil {
    private static final String TAG = "chaoyun";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
