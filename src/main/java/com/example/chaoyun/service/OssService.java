package com.example.chaoyun.service;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.OSSClient;
import com.example.chaoyun.videoplayer.activity.ConnectionSelectListener;

/**
 * Uploads a publishing screen's video to the OSS bucket, off the main thread. The screen hears
 * the outcome (uploadComplete or uploadFail) on the main thread; the displayer shows the stored
 * file's URL.
 */
public class OssService {
    private final OSSClient client;
    private final String bucketName;
    private final OssUploadDisplayer displayer;
    private final ConnectionSelectListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OssService(OSSClient client, String bucketName, OssUploadDisplayer displayer, ConnectionSelectListener listener) {
        this.client = client;
        this.bucketName = bucketName;
        this.displayer = displayer;
        this.listener = listener;
    }

    /**
     * Stores the file at filePath under objectKey.
     */
    public void upload(final String objectKey, final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = client.putObject(bucketName, objectKey, filePath);
                    displayer.displayProgress(100);
                    displayer.displayInfo(url);
                    mainHandler.post(listener::uploadComplete);
                } catch (Exception e) {
                    displayer.displayInfo(e.toString());
                    mainHandler.post(listener::uploadFail);
                }
            }
        }, "oss-upload").start();
    }
}
