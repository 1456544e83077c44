// Stand-in for the TUICalling demo source: sets up the call engine for the logged-in user (no call engine here).
package com.tencent.liteav;

public class AVCallManager {
    private static final AVCallManager INSTANCE = new AVCallManager();

    public static AVCallManager getInstance() {
        return INSTANCE;
    }

    public void init(int sdkAppId, String userId, String userSig) {
    }

    /** Handles an invitation that arrived while the app was away; none arrives here. */
    public void processInviteV2() {
    }
}
