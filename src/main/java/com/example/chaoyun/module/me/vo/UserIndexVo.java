/*
 * Holds the profile owner's id, follow state, zp_source and counts of videos, news, live videos
 * and likes, with the counts kept as strings.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * 用户主页
 */
public class UserIndexVo extends BaseVo {
    public String user_id;
    /** 1 关注 */
    public int is_attention;
    /** 1 社交圈视频作品 */
    public String zp_source;
    public String video_count;
    public String news_count;
    public String live_video_count;
    public String like_count;
}
