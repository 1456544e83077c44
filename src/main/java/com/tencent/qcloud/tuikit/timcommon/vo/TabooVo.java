package com.tencent.qcloud.tuikit.timcommon.vo;

/** Custom group message: a member muted or unmuted (method) and who (user_id). */
public class TabooVo {
    public String method;
    public String user_id;
}
