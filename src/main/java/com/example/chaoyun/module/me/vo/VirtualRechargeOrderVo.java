/*
 * Holds a batchcode string and an int is_finish field.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class VirtualRechargeOrderVo extends BaseVo {
    public String batchcode;
    public int is_finish;
}
