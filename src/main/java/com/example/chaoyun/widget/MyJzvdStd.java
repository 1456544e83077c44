/*
 * Wraps JzvdStd so that one VideoStateListener hears about playing, pause, automatic completion
 * and progress. Each override first lets JzvdStd update its state, then calls the listener if one
 * is set.
 */
package com.example.chaoyun.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * JzvdStd 加播放状态回调 (开始、暂停、播完、进度).
 */
public class MyJzvdStd extends JzvdStd {

    public interface VideoStateListener {
        void onPlayStart(MyJzvdStd jzvd);

        void onPlayPause(MyJzvdStd jzvd);

        void onPlayComplete(MyJzvdStd jzvd);

        void onProgress(int progress, long position, long duration);

        void onDownloadStart();

        void onDownloadSchedule(int schedule);

        void onDownloadSuccess();
    }

    private VideoStateListener listener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one, and null turns the callbacks
     * off.
     */
    public void setinterFace(VideoStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStatePlaying() {
        // Calling super first means the listener sees the player already in its new state.
        super.onStatePlaying();
        if (listener != null) {
            listener.onPlayStart(this);
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (listener != null) {
            listener.onPlayPause(this);
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (listener != null) {
            listener.onPlayComplete(this);
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // The three values are forwarded unchanged after JzvdStd has handled them.
        super.onProgress(progress, position, duration);
        if (listener != null) {
            listener.onProgress(progress, position, duration);
        }
    }
}
