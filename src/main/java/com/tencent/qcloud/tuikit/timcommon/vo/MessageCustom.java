package com.tencent.qcloud.tuikit.timcommon.vo;

/** Custom group message envelope: businessID, operator, content and version. */
public class MessageCustom {
    public String businessID;
    public String method;
    public String opUser;
    public String content;
    public int version;
    public String title;
}
