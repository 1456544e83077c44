package com.example.chaoyun.module.live.vo;

import java.io.Serializable;

/**
 * One line of the live room's barrage: a group text message (group, sender id, sender nick name,
 * text) or a reply card sent as a custom message.
 */
public class MessageVo implements Serializable {
    public String groupID;
    public String userID;
    public String nickName;
    public String text;
    public LiveChatReplyVo liveChatReplyVo;

    public MessageVo(String groupID, String userID, String nickName, String text) {
        this.groupID = groupID;
        this.userID = userID;
        this.nickName = nickName;
        this.text = text;
    }

    public MessageVo(LiveChatReplyVo liveChatReplyVo) {
        this.liveChatReplyVo = liveChatReplyVo;
    }
}
