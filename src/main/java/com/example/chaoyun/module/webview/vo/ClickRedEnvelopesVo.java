package com.example.chaoyun.module.webview.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * A red envelope on a page that was tapped: who sent it, its kind and what comes next (next_page).
 */
public class ClickRedEnvelopesVo extends BaseVo {
    public String next_page;
    public String header_image;
    public String nick_name;
    public String brief;
    public int hb_type;
    public String money;
}
