package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

/**
 * News categories, with whether the city and recommended tabs show.
 */
public class CategoryVoV2 extends BaseVo {
    public List<CategoryVo.DataBean> cate_list;
    public int cate_news_city_show;
    public int cate_news_tuijian_show;
}
