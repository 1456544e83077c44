/*
 * Holds a video about to be published, together with its red-envelope settings; unlike the other
 * value classes it does not extend BaseVo but implements Serializable directly.
 */
package com.example.chaoyun.videoplayer.vo;

import java.io.Serializable;

/**
 * A video being published, with its red envelope.
 */
public class ReleasedVideoVo implements Serializable {
    public String description;
    public String cover_image;
    public String video_file;
    /**
     * Starts at -1 rather than the int default of 0.
     */
    public int category_id = -1;
    public String province_code;
    public String city_code;
    public double latitude;
    public double longitude;
    public int extend_mode;
    /**
     * Starts at 1; hb_mode below does the same.
     */
    public int extend_icon = 1;
    public String extend_title;
    public String extend_url;
    public String external_id;
    public int has_hb;
    public double hb_money;
    public int hb_mode = 1;
    public int hb_num;
    /**
     * Starts as an empty string, so it is not null unless reassigned.
     */
    public String hb_remark = "";
    public int hb_time_len;
    public int hb_type;
    public String pay_password;
}
