package com.tencent.qcloud.tuikit.timcommon.event;

/** Send permission changed in a chat (type: disable_all_send_msg, allow_all_send_msg ...). */
public class DisableEvent {
    public String type;
}
