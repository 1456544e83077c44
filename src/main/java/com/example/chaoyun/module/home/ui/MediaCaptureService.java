/*
 * Promotes itself to the foreground with a low-importance notification on every start command,
 * first creating the notification channel on Android 8.0 and later. Binding is not supported, so
 * it works only as a started service.
 */
package com.example.chaoyun.module.home.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.example.chaoyun.R;

/**
 * Keeps a video meeting running in the foreground while it shares the screen, with the notice
 * Android asks for.
 */
public class MediaCaptureService extends Service {
    private static final String CHANNEL_ID = "media_capture";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26; on older versions the builder's channel id
        // is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.homevideo_meeting), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.homevideo_meeting))
                .setSmallIcon(android.R.drawable.ic_media_play)
                .build();
        // Foreground notification ids must be non-zero; 1 is used for every start.
        startForeground(1, notification);
        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
