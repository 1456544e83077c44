/*
 * Wraps one page of comments as DataBean rows, each holding the commenter's nick name, avatar,
 * text and time.
 */
package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of comments on news.
 */
public class CommentsVo extends BaseVo {
    public List<DataBean> data;
    public static class DataBean implements Serializable {
        public String cid;
        public String nick_name;
        public String header_image;
        public String content;
        public String create_time;
    }
}
