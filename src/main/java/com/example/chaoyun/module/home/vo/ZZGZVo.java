package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The title and link of the rules page.
 */
public class ZZGZVo extends BaseVo {
    public String title;
    public String url;
}
