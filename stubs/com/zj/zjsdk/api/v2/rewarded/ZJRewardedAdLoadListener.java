// Stand-in for the ZJ ad SDK (com.zj.zjsdk) rewarded ad load listener (not served here).
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdLoadListener {
    void onAdLoaded(ZJRewardedAd ad);

    void onError(int code, String message);
}
