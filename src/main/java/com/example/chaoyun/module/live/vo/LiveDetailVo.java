/*
 * A room details response. Many fields are ints (status, is_attention, open_gift, pk_state and
 * others), while agree_count, live_user_count and live_pro_state are strings, as in
 * LiveCustomMessageVo. Nested types hold a product card, a pk user and a set-top chat line.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

public class LiveDetailVo extends BaseVo {
    public int status;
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
    public List<LiveCustomMessageVo.PaihangbanDTO> paihangban;
    public int is_jinyan;
    public int is_lahei;
    public int is_meet_permissions;
    public String live_pro_state;
    public String live_pro_source;
    public JianjieProductInfoDTO jianjie_product_info;
    public int users_total_mode;
    public String live_user_count;
    public int pk_state;
    public PkUserInfoDTO pk_user_info;
    public SetTopCahtInfo set_top_caht_info;

    /**
     * Has the same five fields as LiveCustomMessageVo's product_* fields.
     */
    public static class JianjieProductInfoDTO implements Serializable {
        public String product_pid;
        public String product_name;
        public String product_picture;
        public String product_price;
        public String product_url;
    }

    public static class PkUserInfoDTO implements Serializable {
        public String user_id;
        public String nick_name;
        public String header_image;
    }

    public static class SetTopCahtInfo implements Serializable {
        public String nick_name;
        public String msg_content;
        public int expire_time;
    }
}
