package com.example.chaoyun.videoplayer.activity;

/**
 * What a publishing screen hears back from its video upload.
 */
public interface ConnectionSelectListener {
    void uploadProgress(int progress);

    void uploadComplete();

    void uploadFail();
}
