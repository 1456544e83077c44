package com.tencent.qcloud.tuikit.timcommon.vo;

/** Social-circle notice pushed as a custom message ("sjq_notice"). */
public class NoticeVo {
    public String method;
    public String scid;
    public String header_image;
    public int notice_num;
    public long date_time;
}
