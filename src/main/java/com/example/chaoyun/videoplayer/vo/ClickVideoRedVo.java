package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * A video red envelope that was tapped: who sent it, its kind and what comes next (next_page).
 */
public class ClickVideoRedVo extends BaseVo {
    public String next_page;
    public String header_image;
    public String nick_name;
    public String brief;
    public int hb_type;
    public String money;
}
