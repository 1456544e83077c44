/*
 * Response model with one string field, batchcode.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class CreateOrderVo extends BaseVo {
    public String batchcode;
}
