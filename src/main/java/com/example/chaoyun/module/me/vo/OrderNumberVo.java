/*
 * Holds order counts per state, each kept as a string.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class OrderNumberVo extends BaseVo {
    public String pend_pay;
    public String pend_delivery;
    public String pend_collect;
    public String pend_eva;
    /**
     * The JSON key is return, which is a Java keyword, so both the Gson and fastjson annotations
     * map it onto returnX.
     */
    @SerializedName("return")
    @JSONField(name = "return")
    public String returnX;
}
