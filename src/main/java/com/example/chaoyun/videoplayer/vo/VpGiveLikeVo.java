package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The answer to a like: count, state and an optional reward tip.
 */
public class VpGiveLikeVo extends BaseVo {
    public String agree_count;
    public int is_agree;
    public int show_tip;
    public String icon;
    public String brief;
    public String small;
}
