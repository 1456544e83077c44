package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The user's profile on the short-video side.
 */
public class SYUserInfoVo extends BaseVo {
    public String user_id;
}
