package com.tencent.qcloud.tuikit.timcommon.vo;

/** A live room or live replay shared into a chat (messageType "shareLive"/"shareLiveVideo"). */
public class LiveVideoDetailVo implements java.io.Serializable {
    public String messageType;
    public String live_id;
    public String rid;
    public String share_title;
    public String cover_image;
    public String header_image;
    public String nick_name;
}
