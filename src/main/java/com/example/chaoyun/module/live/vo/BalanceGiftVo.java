/*
 * A response holding one field, balance_gift, kept as a string.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class BalanceGiftVo extends BaseVo {
    public String balance_gift;
}
