/*
 * Holds read_receipt_status as an int, unlike the String in JsonDataReadReceiptVo.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class UserAsGroupConfigVo extends BaseVo {
    public int read_receipt_status;
}
