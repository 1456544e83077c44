/*
 * Holds the app settings reply as Gson fills it by matching field names to JSON keys. Keys missing
 * from the reply keep the Java defaults: 0 for numbers, null for text and lists, false for
 * booleans. Nested lists are parsed into the static classes below, each a BaseVo so it can also
 * carry a plain-value dataStr.
 */
package com.easyder.wrapper.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * The app's settings from the server (api/v209.common/get_app_configs.html): review mode, menus
 * (main tabs), theme, IM, live, ads, location and wallet names.
 */
public class ConfigsVo extends BaseVo {
    /**
     * An int switch: a missing key reads as 0, the same as a server 0.
     */
    public int app_verify;
    public String app_label;
    public int is_saas;
    public int app_theme_type;
    public String app_theme_color;
    public int app_theme_icon_shape;
    public String app_menu_bg;
    public int app_home_mode;
    public int app_customer_home;
    public String app_default_lang;
    public String app_default_country_code;
    public String country_code;
    public String user_center_style;
    public int android_app_version;
    public String android_app_download_url;
    public int is_mandatory;
    /**
     * Each element becomes a MenusDataBean; null when the key is absent, so callers check before
     * iterating.
     */
    public List<MenusDataBean> menus;
    public List<LinksBean> links;
    public String hot_search;
    public int platform_count;
    /**
     * Parsed with the same fields as any PlatformBaseVo.
     */
    public PlatformBaseVo platform_data;
    public List<PlatformCateListDTO> platform_cate_list;

    /**
     * Location fields are text, so codes keep any leading zeros.
     */
    public String local_city;
    public String local_city_code;
    public String local_province;
    public String local_province_code;

    /**
     * IM switches are ints; a quoted number from the server still parses, but other text fails the
     * whole reply.
     */
    public int im_open_status;
    public int im_sdkappid;
    public int im_voice_open;
    public int im_video_open;
    public int im_yinshen_open;
    public int im_show_nearby_friend;
    /**
     * Text, unlike the neighbouring int switches, so any value form is accepted.
     */
    public String im_msg_read_receipt;
    public int join_confirm;

    public int open_live;
    public int open_jy_live;
    public int open_submit_video;
    public int open_submit_news;
    public int open_invite;
    public int invite_must;
    public int open_qianbao;
    public int shop_mode;
    public int shop_mode_menu;
    /**
     * PlatformDataBean adds nothing, so this reads exactly like platform_data.
     */
    public PlatformDataBean menu_platform;
    public int show_user_addr;
    public int show_find_menu;
    public int system_auth_must;
    public int adver_status;
    public String adver_name;
    public String siyu_domain;

    public String tz_name;
    public String gwb_transfer_name;
    public String jf_transfer_name;
    public String ypt_money_transfer_name;

    /**
     * Ad settings: keys, per-day limits and next times for each ad spot.
     */
    public int out_ad_platform;
    public String ad_mode;
    public int ad_mode_2_type;
    public String ad_mode_1_ad_id;
    public String ad_config_code;
    public List<String> ad_jili_customer_ids;
    public List<AdconfigExtDTO> adconfig_ext;
    public int ad_app_start_status;
    public int ad_app_start_one_day_times;
    public String ad_app_index_key;
    public int ad_app_index_status;
    public int ad_app_index_one_day_times;
    /**
     * Held as long so values past the int range parse; an int field would reject them.
     */
    public long ad_app_index_next_time;
    public String ad_app_qb_key;
    public int ad_app_qb_status;
    public int ad_app_qb_one_day_times;
    public long ad_app_qb_next_time;
    public String ad_app_video_play_key;
    public int ad_app_video_status;
    public String ad_app_video_url;

    /** One main-screen menu: its tab type and the platform it opens. */
    public static class MenusDataBean extends BaseVo {
        /**
         * Text, so a numeric type from the server is read as its digits.
         */
        public String type;
        public String name;
        public String icon;
        public String target;
        public String web_url;
        public String platform_name;
        public String platform_num;
        public String platform_picture;
        public String platform_web_url;
        public List<CusCateListDTO> cus_cate_list;
        public String title;
        public String cus_icon_selected;
        public String cus_icon_unselect;
        public String tmp_id;
        public String show_book;
        public String show_to_top;
        public String to_top_pic;
        public String show_zzgz;
        public String show_page_pop;
        public String page_pop_pic;
        public String page_pop_link;
        public String page_pop_platform_num;
        public String page_pop_platform_name;
        public String page_pop_platform_picture;
        /**
         * An int here while page_fixed_is_cps is text; a quoted number fits both, but a
         * non-numeric value here fails the parse.
         */
        public int page_pop_is_cps;
        public String show_page_fixed;
        public String page_fixed_pic;
        public String page_fixed_link;
        public String page_fixed_platform_num;
        public String page_fixed_platform_name;
        public String page_fixed_platform_picture;
        public String page_fixed_is_cps;
        /** The red-packet rain: shown (1), mode 1 = local time, 2 = server time. */
        public int hby_show;
        /**
         * Read together with hby_start_time and hby_time_len, in the mode this value picks.
         */
        public int hby_mode;
        public String hby_start_time;
        public int hby_time_len;
        public String hby_active_id;
        public String hby_signstr;
        public String hby_custom_icon_status;
        public List<String> hby_custom_icon_url;
        /** Set by the main screen once the rain has been opened for this menu. */
        public boolean isOpenHb;

        /**
         * One custom category inside a menu, with the platform it opens.
         */
        public static class CusCateListDTO extends BaseVo {
            public String title;
            public String link;
            public String platform_name;
            public String platform_num;
            public String platform_picture;
        }
    }

    /** A start-up link (advertising page). */
    public static class LinksBean extends BaseVo {
    }

    /**
     * Same fields as PlatformBaseVo; kept as its own type for menu_platform.
     */
    public static class PlatformDataBean extends PlatformBaseVo {
    }

    /**
     * One platform category: its id and display name.
     */
    public static class PlatformCateListDTO extends BaseVo {
        public String tid;
        public String type_name;
    }

    /** One extra ad setting per ad platform. */
    public static class AdconfigExtDTO extends BaseVo {
        /**
         * Matched to an ad platform by out_ad_platform; a list may be absent and read as null.
         */
        public int out_ad_platform;
        public String ad_app_qb_key;
        public List<String> ad_app_jili_key_android_list;
    }
}
