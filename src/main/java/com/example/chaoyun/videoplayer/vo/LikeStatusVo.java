package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The new state ("1" on) of a like, follow or collect.
 */
public class LikeStatusVo extends BaseVo {
    public String status;
}
