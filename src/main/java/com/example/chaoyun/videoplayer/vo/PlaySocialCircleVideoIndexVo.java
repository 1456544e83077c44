package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * How often a social circle video was played.
 */
public class PlaySocialCircleVideoIndexVo extends BaseVo {
    public int views_count;
}
