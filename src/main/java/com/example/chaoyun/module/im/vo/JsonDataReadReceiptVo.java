/*
 * Not a BaseVo: a group_id with its read_receipt_status held as a string.
 */
package com.example.chaoyun.module.im.vo;

public class JsonDataReadReceiptVo {
    public String group_id;
    public String read_receipt_status;
}
