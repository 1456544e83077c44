package com.tencent.qcloud.tuikit.timcommon.event;

/** A tapped link or number inside a chat text (state "text"). */
public class ImMessageEvent {
    public String state;
    public String url;
}
