package com.example.chaoyun.module.webview.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Whether a url may be opened (result 1) and whether it is a favourite; also remembers a checked url and when.
 */
public class CheckUrlVo extends BaseVo {
    public int result;
    public int is_favorite;
    public String url;
    public long time;
    public String ad_link;
}
