/*
 * Live-room list response: a few top-level fields plus list, where each ListDTO describes one room
 * with its stream URLs, share texts, platform branding, a nested LiveYuYueInfoVo and int flags
 * such as is_attention and open_gift.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayInfoListVo extends BaseVo {
    public String max_rid;
    public int has_more_data;
    public String welcome_info;
    public List<ListDTO> list;

    public static class ListDTO extends BaseVo implements Serializable {
        public String rid;
        public String live_id;
        public String user_id;
        public String room_id;
        public String room_name;
        public int type;
        public String nick_name;
        public String header_image;
        public String cover_image;
        public String play_url;
        public String push_url;
        public String h5_url;
        public int reply_reward;
        public int look_limit_mode;
        public String pwd;
        public long timestamp;
        public int status;
        public boolean live_end;
        public String platform_name;
        public String platform_num;
        public String platform_picture;
        public int extend_icon;
        public String extend_title;
        public String extend_url;
        public String share_title;
        public String share_desc;
        public String share_image;
        public String share_url;
        public int is_attention;
        public String agree_count;
        public int open_gift;
        /**
         * Reuses LiveCustomMessageVo's PaihangbanDTO, so both classes share one entry shape.
         */
        public List<LiveCustomMessageVo.PaihangbanDTO> paihangban;
        public int is_jinyan;
        public int is_lahei;
        public int isDisabled;
        public int is_meet_permissions;
        public String live_pro_state;
        public LiveYuYueInfoVo liveYuYueInfoVo;
        /**
         * The only field given a starting value: a new ListDTO holds an empty list here rather
         * than null, and every other field starts at its Java default.
         */
        public List<MessageVo> messageVoList = new ArrayList<>();
    }
}
