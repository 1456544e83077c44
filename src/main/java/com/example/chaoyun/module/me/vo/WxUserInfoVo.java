/*
 * Holds a nickname and a headimgurl picture address.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class WxUserInfoVo extends BaseVo {
    public String nickname;
    public String headimgurl;
}
