package com.example.chaoyun.module.webview.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * Outside apps a page may open, by their android scheme.
 */
public class SchemeVo extends BaseVo {
    public List<DataBean> data;
    public static class DataBean implements Serializable {
        public String app_name;
        public String android_scheme;
    }
}
