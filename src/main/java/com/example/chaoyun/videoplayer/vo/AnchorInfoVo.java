/*
 * Plain data holder for an anchor's profile and how the viewer relates to them; every field,
 * counts and flags included, is a String, so callers parse numbers and compare flag text
 * themselves.
 */
package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * An anchor's profile.
 */
public class AnchorInfoVo extends BaseVo {
    public String user_id;
    public String user_name;
    public String user_img;
    public String level_id;
    public String level_name;
    public String isshow_score;
    public String anchor_score;
    public String mcn_name;
    public String dianzan_num;
    public String fans_num;
    public String attention_num;
    public String status;
    public String is_attention;
    public String is_achor;
}
