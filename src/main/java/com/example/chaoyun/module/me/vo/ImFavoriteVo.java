/*
 * Holds one page of saved pictures and videos. max_id and has_more describe the paging, and each
 * ListDTO carries a url, cover, text, video_time and month label.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 图片/视频收藏 api/v180.user_favorite/get_im_favorite_list.html
 */
public class ImFavoriteVo extends BaseVo {
    public int max_id;
    public int has_more;
    public List<ListDTO> list;

    /**
     * ListDTO is Serializable, so entries can travel in Intent extras. ImFavoriteVoV2.Month groups
     * these same objects.
     */
    public static class ListDTO implements Serializable {
        public String fid;
        /** img / video */
        public String type;
        public String url;
        public String cover_image;
        public String contents;
        public int video_time;
        /** 分组的月份 */
        public String month;
    }
}
