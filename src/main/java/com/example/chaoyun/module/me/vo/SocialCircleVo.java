/*
 * Holds one post with its author name and picture, text, creation time, an image list and a video
 * url. type chooses between them.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * 社交圈动态: type 1 文字和图片, type 2 视频 (detail_video_url)
 */
public class SocialCircleVo extends BaseVo {
    public String scid;
    public int type;
    public String nick_name;
    public String header_image;
    public String content;
    public List<String> images;
    public String detail_video_url;
    public String create_time;
}
