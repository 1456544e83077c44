/*
 * Serializable row of one conversation, holding user, group and conversation ids, a display name
 * and face url, receive options and an unread count. It also holds pin fields, messageNoDisturb,
 * isYinsi, is_simi and the two mode ints, plus platform and saas fields; only msgType and time
 * have getters.
 */
package com.example.chaoyun.module.greendaos.entity;

import com.tencent.imsdk.v2.V2TIMGroupAtInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import java.io.Serializable;
import java.util.List;

public class MessageDataBean implements Serializable {
    public String id;
    public String user_id;
    public String group_id;
    public String conversationID;
    public String ShowName;
    public String FaceUrl;
    public int RecvOpt;
    public int groupRecvMsgOpt;
    public int UnreadCount;
    /**
     * Both SDK objects are transient, so Java serialization skips them and a copy read back from a
     * stream holds null in both.
     */
    public transient V2TIMMessage LastMessage;
    public transient List<V2TIMGroupAtInfo> atInfoList;
    public String groupUserId;
    public int msgType;
    public int type;
    public long time;
    public int placedTop;
    public boolean isTop;
    public long placedTopTime;
    public int messageNoDisturb;
    public int isYinsi;
    public int is_simi;
    public int xiaohui_mode;
    public int jiami_mode;
    public String platform_num;
    public String platform_name;
    public String platform_picture;
    public String title;
    public String create_time;
    public int isNewMeg;
    public int is_system_platform;
    public String saas_id;

    public int getMsgType() {
        return msgType;
    }

    public long getTime() {
        return time;
    }
}
