/*
 * Response model with an integer is_show flag and a tip string.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class CompleteOrderTipVo extends BaseVo {
    public int is_show;
    public String tip;
}
