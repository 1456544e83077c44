package com.example.chaoyun.module.webview.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The reward video a page asks for, with the optional outside link shown over it.
 */
public class VideoLink extends BaseVo {
    public String ad_link;
    public int ad_time;
    public int ad_out_open;
    public String ad_out_title;
    public String ad_out_picture;
    public String ad_out_link;
    public String url;
    public long time;
}
