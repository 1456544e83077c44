/*
 * Response model with pay_money as a double and show_agreement as a string.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class AuthPayInfoVo extends BaseVo {
    public double pay_money;
    public String show_agreement;
}
