/*
 * A worker thread steps through the video one second at a time, pulls the nearest key frame with
 * MediaMetadataRetriever, and posts each frame with a progress count to the FrameView on the main
 * looper. After the retriever is released it posts onFrameFinish, whether the walk ran to the end,
 * was stopped or failed.
 */
package com.example.chaoyun.module.note.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

/**
 * Takes one frame per second of a video, on a background thread, until the video ends or stop is
 * called; each frame goes to the view as it comes.
 */
public class MediaCodeFrameUtil {
    private final String path;
    private final FrameView frameView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is volatile so the worker sees stop() called from another thread. It is checked before
     * each frame, so a frame already being fetched still arrives.
     */
    private volatile boolean stopped;

    public MediaCodeFrameUtil(String path, FrameView frameView) {
        this.path = path;
        this.frameView = frameView;
    }

    public void start() {
        stopped = false;
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration becomes 0, so the loop never runs and only onFrameFinish is
                // posted.
                long durationMs = duration == null ? 0 : Long.parseLong(duration);
                for (int timeMs = 0; timeMs < durationMs && !stopped; timeMs += 1000) {
                    // The time is in microseconds, hence the factor 1000. CLOSEST_SYNC returns the
                    // nearest key frame, which may not sit exactly at timeMs.
                    Bitmap bitmap = retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    int time = timeMs;
                    // The total rounds up to whole seconds. For 2500 ms, total is 3, frames come
                    // at 0, 1000 and 2000 ms, and done runs 1, 2, 3.
                    int total = (int) ((durationMs + 999) / 1000);
                    int done = timeMs / 1000 + 1;
                    handler.post(() -> {
                        frameView.onFrameBitmap(bitmap, time);
                        frameView.onProgress(total, done);
                    });
                }
            } catch (RuntimeException e) {
                // an unreadable video gives no frames
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            handler.post(frameView::onFrameFinish);
        }, "MediaCodeFrame").start();
    }

    public void stop() {
        stopped = true;
    }
}
