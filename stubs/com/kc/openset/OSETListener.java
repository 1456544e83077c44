// Stand-in for the OpenSet (com.kc.openset) ad SDK listener for banner and interstitial ads (not served here).
package com.kc.openset;

public interface OSETListener {
    void onClick();

    void onClose();

    void onError(String code, String message);

    void onShow();
}
