/*
 * Carries the category list of a server reply; CategoryVoV2 reuses DataBean for its own cate_list.
 */
package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * News categories.
 */
public class CategoryVo extends BaseVo {
    public List<DataBean> data;
    public static class DataBean implements Serializable {
        public int category_id;
        public String cate_name;
        public int index;
        public boolean isExist;
    }
}
