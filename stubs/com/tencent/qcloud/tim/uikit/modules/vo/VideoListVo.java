// Stand-in for the app's customized TUIKit (tim.uikit) module: its video list reply class
// (short-video and note lists from the app server).
package com.tencent.qcloud.tim.uikit.modules.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.io.Serializable;
import java.util.List;

public class VideoListVo extends BaseVo {
    public List<ListBean> list;
    public int has_more_data;
    public int max_vid;
    public String next_clid;

    public static class ListBean implements Serializable {
        public int aid;
        public int vid;
        public String bid;
        public String sy_video_id;
        public String type;
        public String title;
        public String description;
        public String cover_image;
        public String video_url;
        public int video_width;
        public int video_height;
        public long duration;
        public String nick_name;
        public String header_image;
        public String user_id;
        public String agree_count;
        public String reply_count;
        public int share_count;
        public String collect_count;
        public int is_agree;
        public int is_attention_user;
        public int is_favorite;
        public String is_collect;
        public String share_url;
        public String share_title;
        public String share_desc;
        public String share_image;
        public String share_link;
        public String extend_title;
        public String extend_url;
        public String extend_icon;
        public String platform_name;
        public String platform_num;
        public String platform_picture;
        public String pro_pic;
        public String pro_title;
        public String pro_symbol;
        public String pro_price;
        public String pro_link;
        public int show_ad;
        public int show_play_ad;
        public String show_ad_url;
        public double adver_hb_amount;
        public int hb_time_len;
        public int is_open_adver_hb;
        public String messageType;
        public String getDataUrl;
        public String getVideoThumbnail;
        public boolean isShow;
        public boolean isEscalation;
        /** Ad objects an item may hold; the app never fills them. */
        public transient Object zjNativeExpressAd;
        public transient Object zjNativeExpressAdListener;
        public transient Object add;
    }
}
