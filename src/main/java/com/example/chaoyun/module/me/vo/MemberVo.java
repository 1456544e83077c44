/*
 * Holds the user's id, user_sign, phone, nickname, picture and app_number, each kept as a string.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * 登录用户
 */
public class MemberVo extends BaseVo {
    public String user_id;
    public String user_sign;
    public String phone;
    public String nick_name;
    public String header_image;
    public String app_number;
}
