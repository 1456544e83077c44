package com.example.chaoyun.module.webview.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * What a share sends: link, title, description and picture (a URL, or a drawable when there is none).
 */
public class ShareDataVo extends BaseVo {
    public String url;
    public String title;
    public String describe;
    public String imgUrl;
    public int drawable_imgUrl;
}
