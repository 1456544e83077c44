/*
 * Response model: a list of entries, each with one phone_code string.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

public class AreaCodeVo extends BaseVo {
    public List<DataBean> data;

    public static class DataBean {
        public String phone_code;
    }
}
