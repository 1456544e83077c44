package com.example.chaoyun.videoplayer.bean;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * When a view counts as effective: length and share of the video watched.
 */
public class VideoEffectiveVo extends BaseVo {
    public int effective_view_reward_state;
    public double effective_video_second_long;
    public double effective_video_view_rate;
}
