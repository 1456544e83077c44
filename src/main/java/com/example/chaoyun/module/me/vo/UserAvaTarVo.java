/*
 * Holds the offered avatars as a plain list of strings.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * 默认头像 api/user/get_user_avatar.html
 */
public class UserAvaTarVo extends BaseVo {
    public List<String> list;
}
