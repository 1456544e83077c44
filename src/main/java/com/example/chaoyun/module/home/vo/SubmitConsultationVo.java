/*
 * Gathers a news submission in one Serializable object: text, category, location, link extension
 * and red envelope settings.
 */
package com.example.chaoyun.module.home.vo;

import java.io.Serializable;

/**
 * News being published, with its red envelope.
 */
public class SubmitConsultationVo implements Serializable {
    public String title;
    public String contents;
    /**
     * Starts at -1 rather than 0, so an unset category differs from id 0.
     */
    public int category_id = -1;
    public String province_code;
    public String city_code;
    public double latitude;
    public double longitude;
    public int extend_type;
    public int extend_icon = 1;
    public String external_id;
    public String extend_title;
    public String extend_url;
    public String submit_sign;
    public int has_hb;
    public double hb_money;
    public int hb_mode = 1;
    public int hb_num;
    /**
     * Starts empty rather than null, so reading an unset remark never yields null.
     */
    public String hb_remark = "";
    public int hb_time_len;
    public int hb_type;
    public String pay_password;
}
