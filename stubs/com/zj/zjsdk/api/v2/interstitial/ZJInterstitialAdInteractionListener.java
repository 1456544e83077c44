// Stand-in for the ZJ ad SDK (com.zj.zjsdk) interstitial ad interaction listener (not served here).
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdInteractionListener {
    void onInterstitialAdClick();

    void onInterstitialAdClose();

    void onInterstitialAdShow();

    void onInterstitialAdShowError(int code, String message);
}
