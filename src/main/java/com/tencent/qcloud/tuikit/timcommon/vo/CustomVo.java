package com.tencent.qcloud.tuikit.timcommon.vo;

/** Payload of a custom chat message (red envelope, transfer ...): method says which. */
public class CustomVo implements java.io.Serializable {
    public String method;
    public String sid;
    public String title;
    public String brief;
    public String send_user_id;
    public int show_confirm;
    public int is_confirm;
    public int is_white;
}
