package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Whether the user may open a live room (state 1).
 */
public class LiveAuthVo extends BaseVo {
    public int state;
}
