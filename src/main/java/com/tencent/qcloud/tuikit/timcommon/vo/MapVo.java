package com.tencent.qcloud.tuikit.timcommon.vo;

/** A location shared into a chat (messageType "map_location"). */
public class MapVo {
    public String messageType;
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public float scale;
    public String imgUrl;
}
