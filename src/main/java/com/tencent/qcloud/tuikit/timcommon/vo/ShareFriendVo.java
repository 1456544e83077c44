package com.tencent.qcloud.tuikit.timcommon.vo;

/** A platform or link shared into a chat (messageType "sharePlatform"/"shareNews"). */
public class ShareFriendVo implements java.io.Serializable {
    public String messageType;
    public String id;
    public String title;
    public String describe;
    public String url;
    public String imgUrl;
    public int is_cps;
    public String platform_img;
    public String platform_name;
    public String platform_number;
}
