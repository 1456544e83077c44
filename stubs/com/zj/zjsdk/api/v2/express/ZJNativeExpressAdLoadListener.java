// Stand-in for the ZJ ad SDK (com.zj.zjsdk) native express ad load listener (not served here).
package com.zj.zjsdk.api.v2.express;

import java.util.List;

public interface ZJNativeExpressAdLoadListener {
    void onAdLoaded(List<ZJNativeExpressAd> ads);

    void onError(int code, String message);
}
