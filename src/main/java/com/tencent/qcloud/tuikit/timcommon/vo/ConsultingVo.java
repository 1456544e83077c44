package com.tencent.qcloud.tuikit.timcommon.vo;

/** A news article shared into a chat (custom message, messageType "shareNews"). */
public class ConsultingVo implements java.io.Serializable {
    public String messageType;
    public String news_id;
    public String title;
    public String img;
    public String url;
    public String author_name;
    public String platform_num;
}
