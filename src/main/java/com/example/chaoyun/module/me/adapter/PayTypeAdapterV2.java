package com.example.chaoyun.module.me.adapter;

/**
 * 支付方式 (单选), 默认选中第一项
 */
public class PayTypeAdapterV2 extends PayTypeAdapter {
}
