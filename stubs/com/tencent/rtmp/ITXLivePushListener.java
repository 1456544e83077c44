// Stand-in for the LiteAV RTMP push listener (com.tencent.rtmp; not usable here: native code).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
