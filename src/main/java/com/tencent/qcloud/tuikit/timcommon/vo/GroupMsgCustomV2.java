package com.tencent.qcloud.tuikit.timcommon.vo;

/** Custom group message (newer form): businessID, operator and content. */
public class GroupMsgCustomV2 {
    public String businessID;
    public String opUser;
    public Object content;
    public int version;
}
