/*
 * Same fields as GetOrderNumberTokenVo: token, expiry, platform identity and display fields, plus
 * the local isGetToken flag, which the client sets.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * 订单入口的 token 与平台信息
 */
public class GetOrderNumberTokenV2Vo extends BaseVo {
    public String token;
    /** 过期时间, 0 不过期 */
    public long token_expire_time;
    public String cus_lock;
    public String apid;
    public String domain;
    public String tab_title;
    public String platform_num;
    public String platform_name;
    public String platform_picture;
    public String url;
    public int is_cps;
    /** 本地: 是否正在重新获取 token */
    public boolean isGetToken;
}
