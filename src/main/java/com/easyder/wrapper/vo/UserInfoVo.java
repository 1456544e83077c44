/*
 * The profile Gson builds from the reply's "data" object; absent keys leave text null and ints 0.
 * Counts and money such as balance are kept as text exactly as sent, so no rounding happens here.
 */
package com.easyder.wrapper.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The signed-in user's profile (api/user/get_user_info.html).
 */
public class UserInfoVo extends BaseVo {
    public String user_id;
    /**
     * Token as sent by the server; nothing here stores or refreshes it.
     */
    public String user_token;
    public String nick_name;
    public String header_image;
    public String phone;
    public String app_number;
    public String autograph;
    public String country_code;
    public String province;
    public String city;
    public String ypt_id;
    public String balance;
    public String collection_count;
    public String parent_nick_name;
    public String parent_app_number;
    public String salas_icon_url;
    public String social_circle_name;
    public String user_vip_tip;
    /**
     * Int fields fail the whole parse if the server sends non-numeric text.
     */
    public int gender;
    public int auth_status;
    public int social_circle_open;
    public int was_set_payment_pwd;
    public int adver_status;
    public String order_show_state;
    public String yylm_order_show_state;
    public int user_vip_status;
    public int user_vip_open_status;
    public int show_zuopin_menu;
    public int live_agreement;
    public int im_qunfa_open;
    public int im_yinshen_open;
    public int is_saas;
    public int show_salas_icon_status;
    public int show_parent_status;
    public String show_live_rangli;
}
