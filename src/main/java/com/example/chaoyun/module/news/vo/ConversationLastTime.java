package com.example.chaoyun.module.news.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * When each conversation was last cleared, so older messages stay hidden.
 */
public class ConversationLastTime implements Serializable {
    public List<DataBean> dataBeans = new ArrayList<>();
    public static class DataBean implements Serializable {
        public String conversationID;
        public long time;
    }
}
