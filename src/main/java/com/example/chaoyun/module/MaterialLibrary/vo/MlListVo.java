/*
 * Holds one page of materials, where total is a count and list holds the rows. Each ListDTO row
 * carries strings for the text, the pictures, the video, the product and the creator, plus two int
 * counters and isLookAll, its only boolean. MlCollectVo reuses ListDTO as the row type of its
 * collected page.
 */
package com.example.chaoyun.module.MaterialLibrary.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * A page of materials.
 */
public class MlListVo extends BaseVo {
    public int total;
    public List<ListDTO> list;
    public static class ListDTO extends BaseVo {
        public String id;
        public String material_id;
        public String type;
        public String content;
        public List<String> image_arr;
        public String video_url;
        public String video_img;
        public String pro_url;
        public String pro_img;
        public String pro_title;
        public String material_detail_url;
        public String is_collect;
        public String creator_user_name;
        public String creator_user_img;
        public String create_time;
        public int share_num;
        public int download_num;
        public boolean isLookAll;
    }
}
