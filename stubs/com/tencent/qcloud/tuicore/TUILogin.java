// Stand-in for TUIKit tuicore: TUIKit's login, which logs into the in-process IM.
package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

public class TUILogin {
    /**
     * Ignores context and sdkAppId; TUIKit's login first initializes the SDK with them.
     */
    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }
}
