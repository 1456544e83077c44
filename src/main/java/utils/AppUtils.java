/*
 * Answers whether the app is running or in front by scanning the running processes that
 * ActivityManager reports, and whether it has an open task. A missing ActivityManager or a null
 * process list counts as not running and not in front.
 */
package utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is running, and in front, when a notification is clicked.
 */
public class AppUtils {

    private static List<ActivityManager.RunningAppProcessInfo> processes(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? null : am.getRunningAppProcesses();
    }

    public static boolean isPackageRunning(Context context, String packageName) {
        List<ActivityManager.RunningAppProcessInfo> list = processes(context);
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // A prefix match, so a package name also matches its own sub-processes named with
                // a colon suffix, and any longer name that starts with the same text.
                if (info.processName.startsWith(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> list = processes(context);
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // Only the process named exactly as the package decides; once it is found its
                // importance alone gives the answer and the loop stops there.
                if (info.processName.equals(context.getPackageName())) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Whether the app has an activity task open. */
    public static boolean isProcessRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && !am.getAppTasks().isEmpty();
    }
}
