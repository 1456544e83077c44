/*
 * Carries one article's title, body, author and counts; is_favorite and is_agree come as integers,
 * not booleans.
 */
package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * A news article.
 */
public class NewsDetailVo extends BaseVo {
    public String title;
    public String contents;
    public String create_time;
    public String author_name;
    public int views_count;
    public int reply_count;
    public int is_favorite;
    public int is_agree;
}
