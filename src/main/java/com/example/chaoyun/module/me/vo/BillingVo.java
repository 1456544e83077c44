/*
 * Response model with the strings adddata1 and phone.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class BillingVo extends BaseVo {
    public String adddata1;
    public String phone;
}
