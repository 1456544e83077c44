// Stand-in for the Tencent IM SDK: listener for every new message (used by the TUIKit stand-in views).
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
