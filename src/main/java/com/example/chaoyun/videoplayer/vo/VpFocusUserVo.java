package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Whether the video's author is now followed.
 */
public class VpFocusUserVo extends BaseVo {
    public int is_attention_user;
}
