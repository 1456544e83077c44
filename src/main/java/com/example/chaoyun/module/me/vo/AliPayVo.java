/*
 * Response model with one string field, pre_pay_data.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class AliPayVo extends BaseVo {
    public String pre_pay_data;
}
