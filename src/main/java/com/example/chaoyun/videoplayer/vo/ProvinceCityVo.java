/*
 * Holds a two-level place list: each ListBean is a top entry whose childrens hold the entries
 * under it, and both levels use the same adcode and city_name pair.
 */
package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * Provinces with their cities.
 */
public class ProvinceCityVo extends BaseVo {
    public List<ListBean> list;
    public static class ListBean implements Serializable {
        public String adcode;
        public String city_name;
        public List<ChildrensBean> childrens;
        public static class ChildrensBean implements Serializable {
            public String adcode;
            public String city_name;
        }
    }
}
