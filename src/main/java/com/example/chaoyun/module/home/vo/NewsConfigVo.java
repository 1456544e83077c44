/*
 * Holds integer switches from the server for the news publishing screen, one flag per feature.
 */
package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Settings for publishing news.
 */
public class NewsConfigVo extends BaseVo {
    public int open_submit;
    public int open_link;
    public int show_lq_hb;
    public int show_tz_hb;
    public int open_adver_hb;
    public int is_open_block_chain;
}
