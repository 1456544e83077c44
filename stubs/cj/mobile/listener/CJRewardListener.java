// Stand-in for the cj.mobile ad SDK reward video listener (not served here).
package cj.mobile.listener;

public interface CJRewardListener {
    void onClick();

    void onClose();

    void onError(String code, String message);

    void onLoad();

    void onReward(String requestId);

    void onShow();

    void onVideoEnd();

    void onVideoStart();
}
