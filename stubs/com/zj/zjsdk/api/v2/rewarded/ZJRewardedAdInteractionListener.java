// Stand-in for the ZJ ad SDK (com.zj.zjsdk) rewarded ad interaction listener (not served here).
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdInteractionListener {
    void onRewardVerify(String transId);

    void onRewardedAdClick();

    void onRewardedAdClose();

    void onRewardedAdShow();

    void onRewardedAdShowError(int code, String message);
}
