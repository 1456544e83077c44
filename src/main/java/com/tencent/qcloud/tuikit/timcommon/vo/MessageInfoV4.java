package com.tencent.qcloud.tuikit.timcommon.vo;

/** A picture or video picked for a mass message (videoType "img" for a picture). */
public class MessageInfoV4 {
    public String videoType;
    public String datapath;
    public String dataurl;
    public long duration;
}
