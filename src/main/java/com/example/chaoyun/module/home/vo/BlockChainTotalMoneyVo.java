package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The amount to pay in the chain currency.
 */
public class BlockChainTotalMoneyVo extends BaseVo {
    public double pay_yunbi;
}
