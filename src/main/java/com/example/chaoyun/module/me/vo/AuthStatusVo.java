/*
 * Response model with the integer flag show_auth.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class AuthStatusVo extends BaseVo {
    public int show_auth;
}
