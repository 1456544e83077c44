package com.tencent.qcloud.tuikit.timcommon.vo;

/** Common payload of custom group messages (notices, invitations, transfers). */
public class CurrencyVo {
    public String method;
    public String msg_type;
    public String msg_text;
    public String title;
    public String content;
    public String brief;
    public String nick_name;
    public String f_nick_name;
    public String to_nick_name;
    public int counts;
}
