// Stand-in for the LiteAV V2 player (com.tencent.live2.impl; not usable here: native code): no video is decoded or
// drawn; a play that is started connects and reports video and audio playing.
package com.tencent.live2.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private V2TXLivePlayerObserver observer;
    private boolean playing;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        return 0;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        return 0;
    }

    @Override
    public int startLivePlay(String url) {
        // The flag lets a stopPlay that comes before the posted callbacks run suppress them. The
        // real player reports these only once a stream is actually received.
        playing = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (observer != null && playing) {
                    observer.onConnected(V2TXLivePlayerImpl.this, new Bundle());
                    observer.onVideoPlaying(V2TXLivePlayerImpl.this, true, new Bundle());
                    observer.onAudioPlaying(V2TXLivePlayerImpl.this, true, new Bundle());
                }
            }
        });
        return 0;
    }

    @Override
    public int stopPlay() {
        playing = false;
        return 0;
    }

    @Override
    public int pauseVideo() {
        return 0;
    }

    @Override
    public int resumeVideo() {
        return 0;
    }

    @Override
    public int pauseAudio() {
        return 0;
    }

    @Override
    public int resumeAudio() {
        return 0;
    }
}
