/*
 * A flat record whose fields cover many payload kinds, from product and extend cards to bag state,
 * winner ids and a paihangban user list. Which fields are set depends on the payload, so unset
 * ints read 0 and unset references read null.
 */
package com.example.chaoyun.module.live.vo;

import java.io.Serializable;
import java.util.List;

public class LiveCustomMessageVo implements Serializable {
    public String method;
    public String live_id;
    public String user_id;
    public String nick_name;
    public String content;
    public int set_top_time;
    public String to_user;
    public String agree_count;
    public String gift_count;
    public int gid;
    public String live_user_count;
    public String platform_name;
    public String platform_num;
    public String platform_picture;
    public int extend_icon;
    public String extend_title;
    public String extend_url;
    public String product_pid;
    public String product_name;
    public String product_picture;
    public String product_price;
    public String product_url;
    public String bag_id;
    public int bag_type;
    public int has_bag;
    public int status;
    public int remaining_time;
    public List<String> winner_user_ids;
    public String f_user_id;
    public String t_user_id;
    public String t_nick_name;
    public String t_header_image;
    public List<PaihangbanDTO> paihangban;

    /**
     * LiveDetailVo.paihangban reuses this type, so both lists carry the same user fields.
     */
    public static class PaihangbanDTO implements Serializable {
        public String user_id;
        public String nick_name;
        public String header_image;
    }
}
