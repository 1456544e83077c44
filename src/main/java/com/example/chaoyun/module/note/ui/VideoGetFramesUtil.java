/*
 * The caller supplies the duration and a frame count. A worker thread spaces count timestamps
 * evenly from 0, posts each frame and its progress to the FrameView through the main looper, and
 * posts onFrameFinish after releasing the retriever.
 */
package com.example.chaoyun.module.note.ui;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

/**
 * Takes count frames spread evenly over a video, on a background thread, and hands each to the
 * view as it comes.
 */
public class VideoGetFramesUtil {
    private final String path;
    private final int count;
    private final long durationMs;
    private final FrameView frameView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is volatile so the worker sees stop() from another thread. It is checked before each
     * frame.
     */
    private volatile boolean stopped;

    public VideoGetFramesUtil(String path, int count, long durationMs, FrameView frameView) {
        this.path = path;
        this.count = count;
        this.durationMs = durationMs;
        this.frameView = frameView;
    }

    public void start() {
        stopped = false;
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                for (int i = 0; i < count && !stopped; i++) {
                    // Multiplying before dividing keeps precision. For 10000 ms and count 4,
                    // frames come at 0, 2500, 5000 and 7500 ms, so the end itself is never
                    // sampled. A count of 0 or less gives no frames.
                    int timeMs = (int) (durationMs * i / count);
                    // The time is given in microseconds, and the nearest key frame is returned.
                    Bitmap bitmap = retriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    int done = i + 1;
                    handler.post(() -> {
                        frameView.onFrameBitmap(bitmap, timeMs);
                        frameView.onProgress(count, done);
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
            // This is posted also after a stop or a failure, so the view hears the end either way.
            handler.post(frameView::onFrameFinish);
        }, "VideoGetFrames").start();
    }

    public void stop() {
        stopped = true;
    }
}
