package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * What a red envelope costs: total, fee and fee rate.
 */
public class TzRedPayInfoVo extends BaseVo {
    public double total;
    public double recharge_amount;
    public String recharge_rate;
}
