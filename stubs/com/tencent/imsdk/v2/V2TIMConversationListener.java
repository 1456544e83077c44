// Stand-in for the Tencent IM SDK: conversation list listener (used by the TUIKit stand-in views).
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
