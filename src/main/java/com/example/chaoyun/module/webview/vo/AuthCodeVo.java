package com.example.chaoyun.module.webview.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The sign-in code a platform page asks for, with the platform shown in the confirm dialog.
 */
public class AuthCodeVo extends BaseVo {
    public String code;
    public int show_confirm;
    public String platform_name;
    public String platform_picture;
}
