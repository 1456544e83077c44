/*
 * Holds one page of short videos: total_page for paging and a list of ListDTO items, each with its
 * URLs, pixel size, the viewer's flags, its counts and its creator.
 */
package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of short videos on the private-domain video server.
 */
public class SyVideoVo extends BaseVo {
    public int total_page;
    public List<ListDTO> list;
    public static class ListDTO extends BaseVo {
        public String video_id;
        public String creator_id;
        public String video_url;
        public String cover_image;
        /**
         * Width and height are ints, while the counts and flags below are Strings that callers
         * parse or compare as text.
         */
        public int video_width;
        public int video_height;
        public String type;
        public String isout;
        public String pro_url;
        public String is_like;
        public String is_collect;
        public String is_attention;
        public String dianzan_num;
        public String collect_num;
        public String commit_num;
        public String share_num;
        public String title;
        public String user_name;
        public String user_img;
    }
}
