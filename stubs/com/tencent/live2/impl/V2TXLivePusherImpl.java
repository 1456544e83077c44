// Stand-in for the LiteAV V2 pusher (com.tencent.live2.impl; not usable here: native code): no camera, microphone or
// stream; a push that is started reports that it connected, and a mix setting is accepted. A push that stops is
// reported to the streaming cloud's stand-in (server.LiveStreams), which tells the app server the stream ended.
package com.tencent.live2.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePusherImpl implements V2TXLivePusher {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private V2TXLivePusherObserver observer;
    private String pushUrl;

    public V2TXLivePusherImpl(Context context, V2TXLiveDef.V2TXLiveMode mode) {
    }

    @Override
    public void setObserver(V2TXLivePusherObserver observer) {
        this.observer = observer;
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        return 0;
    }

    @Override
    public int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param) {
        return 0;
    }

    @Override
    public int setEncoderMirror(boolean mirror) {
        return 0;
    }

    @Override
    public int startCamera(boolean frontCamera) {
        // Only records the chosen camera, so getDeviceManager().isFrontCamera() follows this
        // argument; nothing is captured.
        deviceManager.switchCamera(frontCamera);
        return 0;
    }

    @Override
    public int stopCamera() {
        return 0;
    }

    @Override
    public int startMicrophone() {
        return 0;
    }

    @Override
    public int stopMicrophone() {
        return 0;
    }

    @Override
    public int startVirtualCamera(Bitmap image) {
        return 0;
    }

    @Override
    public int stopVirtualCamera() {
        return 0;
    }

    @Override
    public int startPush(String url) {
        pushUrl = url;
        // The status is posted to the main looper, so it arrives after startPush returns. It goes
        // to whichever observer is set when it runs, and is dropped if none is.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess,
                            "connected", new Bundle());
                }
            }
        });
        return 0;
    }

    @Override
    public int stopPush() {
        // A stopPush with no startPush before it, or a second stopPush, passes null to
        // LiveStreams.stopped.
        String url = pushUrl;
        pushUrl = null;
        server.LiveStreams.stopped(url);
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

    @Override
    public int setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (observer != null) {
                    observer.onSetMixTranscodingConfig(0, "ok");
                }
            }
        });
        return 0;
    }

    @Override
    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    @Override
    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }
}
