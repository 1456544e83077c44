/*
 * Each constructor fills im_State plus one group of payload fields, and receivers read the fields
 * that match im_State. Fields that no constructor sets, such as call_type, userList,
 * conversationList and the two user ids, can only be set by assigning them directly.
 */
package com.tencent.qcloud.tuikit.timcommon.event;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * IM state change posted on the event bus; im_State says which (11 unread count, 16 group created,
 * 17 message forwarded, 18 group announcement, 26 IM logged in, 28 friend added, 30 group avatar ...).
 */
public class ImEvent {
    public int im_State;
    public int unreadNumber;
    public String groupId;
    public String group_Announcement;
    public V2TIMMessage v2TIMMessage;
    public int msgType;
    public int call_type;
    public List<String> userList;
    public List<V2TIMConversation> conversationList;
    public String from_user_id;
    public String to_user_id;

    public ImEvent(int im_State) {
        this.im_State = im_State;
    }

    public ImEvent(int im_State, int unreadNumber) {
        this.im_State = im_State;
        this.unreadNumber = unreadNumber;
    }

    public ImEvent(int im_State, String groupId) {
        this.im_State = im_State;
        this.groupId = groupId;
    }

    public ImEvent(int im_State, V2TIMMessage v2TIMMessage, int msgType) {
        this.im_State = im_State;
        this.v2TIMMessage = v2TIMMessage;
        this.msgType = msgType;
    }

    /**
     * This three-argument form takes the announcement before groupId, while the four-argument form
     * below takes groupId first; swapping the arguments silently stores each value in the other
     * field.
     */
    public ImEvent(int im_State, String group_Announcement, String groupId) {
        this.im_State = im_State;
        this.group_Announcement = group_Announcement;
        this.groupId = groupId;
    }

    public ImEvent(int im_State, String groupId, String group_Announcement, boolean update) {
        this.im_State = im_State;
        this.groupId = groupId;
        this.group_Announcement = group_Announcement;
    }
}
