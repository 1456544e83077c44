// Stand-in for the cj.mobile ad SDK interstitial listener (not served here).
package cj.mobile.listener;

public interface CJInterstitialListener {
    void onClick();

    void onClose();

    void onError(String code, String message);

    void onLoad();

    void onShow();
}
