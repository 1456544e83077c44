// Stand-in for the ZJ ad SDK (com.zj.zjsdk) draw ad load listener (not served here).
package com.zj.zjsdk.api.v2.draw;

import java.util.List;

public interface ZJDrawAdLoadListener {
    void onAdLoaded(List<ZJDrawAd> ads);

    void onError(int code, String message);
}
