package com.example.chaoyun.module.live.vo;

import java.io.Serializable;

public class LiveChatReplyVo implements Serializable {
    public String businessID;
    public String contents;
    public String user_id;
}
