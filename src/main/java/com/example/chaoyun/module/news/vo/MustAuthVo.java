package com.example.chaoyun.module.news.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Whether the user has passed real-name authentication; state "0" means not yet.
 */
public class MustAuthVo extends BaseVo {
    public String state;
}
