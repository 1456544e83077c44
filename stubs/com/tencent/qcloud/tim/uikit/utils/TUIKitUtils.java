// Stand-in for the app's customized TUIKit (tim.uikit) module: whether a new message should raise no
// notification. The in-process IM marks none so (a group's receive option is read by the caller).
package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.imsdk.v2.V2TIMMessage;

public class TUIKitUtils {
    public static boolean ignoreNotification(V2TIMMessage message) {
        return false;
    }
}
