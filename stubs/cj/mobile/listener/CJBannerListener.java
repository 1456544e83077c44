// Stand-in for the cj.mobile ad SDK banner listener (not served here).
package cj.mobile.listener;

public interface CJBannerListener {
    void onClick();

    void onClose();

    void onError(String code, String message);

    void onLoad();

    void onShow();
}
