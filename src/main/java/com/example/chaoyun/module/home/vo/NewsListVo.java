package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of news in a category (or matching a search).
 */
public class NewsListVo extends BaseVo {
    public List<ListDTO> list;
    public static class ListDTO implements Serializable {
        public String news_id;
        public String title;
        public String author_name;
        public String create_time;
        public String img;
    }
}
