package com.tencent.qcloud.tuikit.timcommon.event;

/** How many messages are selected for a complaint. */
public class SelComplaintEvent {
    public int selNumber;
}
