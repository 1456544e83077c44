package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * 快捷支付下单 (weburl 支付页, oid 订单号)
 */
public class KuaiJiesPayVo extends BaseVo {
    public String oid;
    public String weburl;
}
