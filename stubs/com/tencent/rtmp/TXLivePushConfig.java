// Stand-in for the LiteAV RTMP push settings (com.tencent.rtmp; not usable here: native code).
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {

    public void setEnableZoom(boolean enable) {
    }

    public void setPauseImg(Bitmap image) {
    }

    public void setPauseImg(int seconds, int fps) {
    }

    public void setPauseFlag(int flag) {
    }

    public void setVideoEncodeGop(int gop) {
    }
}
