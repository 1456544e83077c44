/*
 * Holds account money, expiry date, order total, and estimated and settled profit, each kept as a
 * string.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class LiverCenterVo extends BaseVo {
    public String account_money;
    public String expire_date;
    public String total_order;
    public String estimate_profit;
    public String settle_profit;
}
