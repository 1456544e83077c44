/*
 * Holds two int fields, qrcode_open and lq_qrcode_open.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class QrCodeStatusVo extends BaseVo {
    public int qrcode_open;
    public int lq_qrcode_open;
}
