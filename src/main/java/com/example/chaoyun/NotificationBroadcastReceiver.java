/*
 * Relaunches the app when the broadcast arrives, but only if three AppUtils checks agree: the
 * package counts as running, it is not in the foreground, and isProcessRunning returns false. In
 * that case it fetches the package's launch intent and starts it as a new task.
 */
package com.example.chaoyun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import utils.AppUtils;

// 广播接收器  
public class NotificationBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.isPackageRunning(context,context.getPackageName() ) &&
                !AppUtils.isAppInForeground(context) &&
                !AppUtils.isProcessRunning(context)) {
           Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.kainuokongjian.kainuokongjian");
           // NEW_TASK is required because a receiver's context is not an activity.
           // RESET_TASK_IF_NEEDED lets an existing task be brought forward rather than duplicated.
           launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
           context.startActivity(launchIntent);
        }
    }
}
