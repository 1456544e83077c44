/*
 * Holds one page of comments as a two-level tree: each ListBean is a top comment whose childrens
 * list holds ChildrensBean entries. Both nested types are Serializable, and ListBean is also the
 * type of SubmitCommentsVo.info, so a newly posted comment arrives in the same shape as listed
 * ones.
 */
package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of comments on a video, each with its replies.
 */
public class CommentsVo extends BaseVo {
    public int has_more_data;
    public String reply_count;
    public int show_tip;
    public String icon;
    public String brief;
    public String small;
    public List<ListBean> list;
    public static class ListBean implements Serializable {
        public int cid;
        public int open_reply;
        public String user_id;
        public String nick_name;
        public String header_image;
        public String content;
        public String create_time;
        public List<ChildrensBean> childrens;
        public static class ChildrensBean implements Serializable {
            public int cid;
            public String user_id;
            public String nick_name;
            public String at_nick_name;
            public String content;
            public String create_time;
        }
    }
}
