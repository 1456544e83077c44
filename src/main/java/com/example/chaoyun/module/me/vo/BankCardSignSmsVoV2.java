/*
 * Response model carrying face_url and face_trx_no inside data.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * pay_order 错误码 30012 的数据: 需要人脸核验
 */
public class BankCardSignSmsVoV2 extends BaseVo {
    public DataBean data;

    public static class DataBean {
        public String face_url;
        public String face_trx_no;
    }
}
