package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Whether becoming an anchor is open ("1").
 */
public class AnchorOnOffVo extends BaseVo {
    public String isopen;
}
