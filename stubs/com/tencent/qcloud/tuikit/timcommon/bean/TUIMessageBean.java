// Stand-in for TUIKit timcommon: one message of the tuichat message list.
package com.tencent.qcloud.tuikit.timcommon.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

public class TUIMessageBean implements Serializable {
    private V2TIMMessage v2TIMMessage;
    private Object extra;

    public void setCommonAttribute(V2TIMMessage v2TIMMessage, Object extra) {
        this.v2TIMMessage = v2TIMMessage;
        this.extra = extra;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public Object getExtra() {
        return extra;
    }

    public String getSender() {
        return v2TIMMessage.getSender();
    }

    /** The other user of a one-to-one message, or the group. */
    public String getUserId() {
        return v2TIMMessage.getGroupID() != null ? v2TIMMessage.getGroupID() : v2TIMMessage.getUserID();
    }
}
