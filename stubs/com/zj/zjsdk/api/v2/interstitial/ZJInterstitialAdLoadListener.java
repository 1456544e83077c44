// Stand-in for the ZJ ad SDK (com.zj.zjsdk) interstitial ad load listener (not served here).
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdLoadListener {
    void onAdLoaded(ZJInterstitialAd ad);

    void onError(int code, String message);
}
