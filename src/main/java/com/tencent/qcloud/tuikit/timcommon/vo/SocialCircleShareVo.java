package com.tencent.qcloud.tuikit.timcommon.vo;

/** A social-circle post shared into a chat (messageType "share_social_circle"). */
public class SocialCircleShareVo implements java.io.Serializable {
    public String messageType;
    public String share_title;
}
