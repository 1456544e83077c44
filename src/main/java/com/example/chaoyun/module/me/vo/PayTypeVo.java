package com.example.chaoyun.module.me.vo;

/**
 * 支付方式
 */
public class PayTypeVo {
    public String name;
    public String icon;
    /** alipay / weipay / blockchainpay / joinpay ... */
    public String pay_type;
}
