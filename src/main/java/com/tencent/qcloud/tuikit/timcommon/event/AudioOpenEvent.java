package com.tencent.qcloud.tuikit.timcommon.event;

/** A voice message was opened (msgId). */
public class AudioOpenEvent {
    public String msgId;
}
