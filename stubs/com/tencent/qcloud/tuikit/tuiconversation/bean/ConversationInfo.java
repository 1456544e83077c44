// Stand-in for TUIKit tuiconversation: one row of the conversation list (here: a platform message entry).
package com.tencent.qcloud.tuikit.tuiconversation.bean;

/**
 * This stub has setters only, so nothing set can be read back; TUIKit's ConversationInfo also has
 * getters.
 */
public class ConversationInfo {
    public YPTMSGDataVo.DataDTO dataDTO;
    public int isYPTMNew;
    private String conversationId;
    private long lastMessageTime;
    private boolean top;
    private int type;
    private long orderKey;

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOrderKey(long orderKey) {
        this.orderKey = orderKey;
    }
}
