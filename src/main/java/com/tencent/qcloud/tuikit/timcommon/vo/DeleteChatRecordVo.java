package com.tencent.qcloud.tuikit.timcommon.vo;

/** Custom message asking to clear a chat ("clear_msg") or drop a friend ("friend_list_delete"). */
public class DeleteChatRecordVo {
    public String businessID;
    public String from_user_id;
    public String to_user_id;
}
