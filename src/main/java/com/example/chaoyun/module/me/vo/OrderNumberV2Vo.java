/*
 * Holds order counts by state inside a nested TotalBean, each kept as a string: to pay, receive,
 * use, finish and complete.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class OrderNumberV2Vo extends BaseVo {
    public TotalBean total;

    public static class TotalBean {
        public String to_pay;
        public String to_receive;
        public String to_use;
        public String to_finish;
        public String complete;
    }
}
