/*
 * Wraps the available payment options, each a PayTypeVo, in its data list.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * 支付方式 apis/payment/get_payment_list.html
 */
public class PayMentListVo extends BaseVo {
    public List<PayTypeVo> data;
}
