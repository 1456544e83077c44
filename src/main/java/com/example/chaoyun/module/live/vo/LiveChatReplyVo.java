package com.example.chaoyun.module.live.vo;

import java.io.Serializable;

public class LiveChatReplyVo implements Serializable {
    public String businessID = "";   // a room command carries none: it is no chat reply
    public String contents;
    public String user_id;
}
