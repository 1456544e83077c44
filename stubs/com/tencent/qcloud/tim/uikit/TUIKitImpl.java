// Stand-in for the app's customized TUIKit (tim.uikit) module: login of its live-room part, which
// shares the in-process IM login already made, so there is nothing more to do.
package com.tencent.qcloud.tim.uikit;

public class TUIKitImpl {
    public static void loginTUIKitLive(int sdkAppId, String userId, String userSig) {
    }
}
