/*
 * Holds video posts. Each Serializable ListDTO keeps the post id, video url, cover image, and
 * agree and reply counts as strings.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.io.Serializable;
import java.util.List;

public class SocialCircleVideoListVo extends BaseVo {
    public List<ListDTO> list;

    public static class ListDTO implements Serializable {
        public String scid;
        public String detail_video_url;
        public String detail_video_image;
        public String agree_count;
        public String reply_count;
    }
}
