// Stand-in for the OpenSet (com.kc.openset) ad SDK reward video listener (not served here).
package com.kc.openset;

public interface OSETVideoListener {
    void onClick();

    void onClose(String extraParam);

    void onError(String code, String message);

    void onLoad();

    void onReward(String extraParam, int isComplete);

    void onServiceResponse(int code);

    void onShow(String extraParam);

    void onVideoEnd(String extraParam);

    void onVideoStart();
}
