package com.example.chaoyun.module.news.vo;

import java.io.Serializable;

/**
 * A conversation whose messages are cleared.
 */
public class DeleteChatVo implements Serializable {
    public String conversationID;
    public String from_user_id;
    public String to_user_id;
}
