/*
 * Holds prepay data in a nested object: app and partner ids, prepay id, package, nonce, timestamp
 * and sign, all as strings.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class WeiChatPayVo extends BaseVo {
    public PrePayDataDTO pre_pay_data;

    public static class PrePayDataDTO {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * package is a Java keyword, so both JSON libraries map that key onto packagex.
         */
        @SerializedName("package")
        @JSONField(name = "package")
        public String packagex;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
