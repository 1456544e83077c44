package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Whether a video is collected, and its count.
 */
public class CollectVo extends BaseVo {
    public String is_collect;
    public String collect_count;
}
