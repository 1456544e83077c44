/*
 * Holds one page of comments, with paging numbers and a list of items; each ListDTO item can hold
 * a nested CommentSyVo of the same shape and a boolean isOpenHf next to its text fields.
 */
package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of comments on a private-domain video.
 */
public class CommentSyVo extends BaseVo {
    public int total_page;
    public int thisPage;
    public int comment_total;
    public List<ListDTO> list;
    public static class ListDTO extends BaseVo {
        public String comment_id;
        public CommentSyVo commentSyVo;
        public boolean isOpenHf;
        public String user_name;
        public String user_img;
        public String content;
        public String create_time;
    }
}
