// Stand-in for the LiteAV V2 definitions (com.tencent.live2; not usable here: native code).
package com.tencent.live2;

import java.util.List;

public class V2TXLiveDef {

    public enum V2TXLiveMode {
        TXLiveMode_RTMP, TXLiveMode_RTC
    }

    public enum V2TXLiveFillMode {
        V2TXLiveFillModeFill, V2TXLiveFillModeFit
    }

    public enum V2TXLivePushStatus {
        V2TXLivePushStatusDisconnected, V2TXLivePushStatusConnecting, V2TXLivePushStatusConnectSuccess,
        V2TXLivePushStatusReconnecting
    }

    /**
     * Only 1920x1080 exists here; the real enum lists many resolutions.
     */
    public enum V2TXLiveVideoResolution {
        V2TXLiveVideoResolution1920x1080
    }

    public static class V2TXLiveVideoEncoderParam {
        public V2TXLiveVideoResolution videoResolution;

        public V2TXLiveVideoEncoderParam(V2TXLiveVideoResolution videoResolution) {
            this.videoResolution = videoResolution;
        }
    }

    public static class V2TXLiveMixStream {
        public String userId;
        public String streamId;
        public int x;
        public int y;
        public int width;
        public int height;
        public int zOrder;
    }

    public static class V2TXLiveTranscodingConfig {
        public int videoWidth;
        public int videoHeight;
        public int videoBitrate;
        public int videoFramerate;
        public int videoGOP;
        public int audioSampleRate;
        public int audioBitrate;
        public int audioChannels;
        public List<V2TXLiveMixStream> mixStreams;
    }

    /**
     * Empty in this stub, whereas the real frame and statistics classes carry frame data and
     * playback figures.
     */
    public static class V2TXLiveAudioFrame {
    }

    public static class V2TXLiveVideoFrame {
    }

    public static class V2TXLivePlayerStatistics {
    }
}
