/*
 * Holds an access token, refresh token and openid, all as strings.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class WxAccessTokenVo extends BaseVo {
    public String access_token;
    public String refresh_token;
    public String openid;
}
