package com.example.chaoyun.module.note.ui;

import android.graphics.Bitmap;

/**
 * Receives the frames taken from a video, on the main thread: each frame, how far the run is,
 * and its end.
 */
public interface FrameView {
    void onFrameBitmap(Bitmap bitmap, int timeMs);

    void onProgress(int totalCount, int currentCount);

    void onFrameFinish();
}
