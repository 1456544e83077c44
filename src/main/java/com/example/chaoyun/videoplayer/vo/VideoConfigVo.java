/*
 * Holds the publishing settings as plain int switches; nothing here limits their values.
 */
package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Settings for publishing videos.
 */
public class VideoConfigVo extends BaseVo {
    public int open_submit_video;
    public int open_adver_hb;
    public int show_lq_hb;
    public int show_tz_hb;
    public int is_open_block_chain;
    public int open_video_link;
    public int video_compression;
}
