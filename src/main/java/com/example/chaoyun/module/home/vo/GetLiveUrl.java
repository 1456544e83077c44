package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The address of a live room.
 */
public class GetLiveUrl extends BaseVo {
    public String live_url;
    public String live_id;
}
