// Stand-in for the LiteAV V2 pusher observer (com.tencent.live2; not usable here: native code).
package com.tencent.live2;

import android.os.Bundle;

public abstract class V2TXLivePusherObserver {

    public void onError(int code, String msg, Bundle extraInfo) {
    }

    public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String msg, Bundle extraInfo) {
    }

    public void onSetMixTranscodingConfig(int result, String msg) {
    }
}
