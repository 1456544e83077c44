// Stand-in for the LiteAV V2 pusher (com.tencent.live2; not usable here: native code).
package com.tencent.live2;

import android.graphics.Bitmap;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePusher {
    void setObserver(V2TXLivePusherObserver observer);

    int setRenderView(TXCloudVideoView view);

    int setVideoQuality(V2TXLiveDef.V2TXLiveVideoEncoderParam param);

    int setEncoderMirror(boolean mirror);

    int startCamera(boolean frontCamera);

    int stopCamera();

    int startMicrophone();

    int stopMicrophone();

    int startVirtualCamera(Bitmap image);

    int stopVirtualCamera();

    int startPush(String url);

    int stopPush();

    int pauseVideo();

    int resumeVideo();

    int pauseAudio();

    int resumeAudio();

    int setMixTranscodingConfig(V2TXLiveDef.V2TXLiveTranscodingConfig config);

    TXDeviceManager getDeviceManager();

    TXBeautyManager getBeautyManager();
}
