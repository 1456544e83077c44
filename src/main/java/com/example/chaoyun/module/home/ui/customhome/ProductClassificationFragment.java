package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 19: goods by category.
 */
public class ProductClassificationFragment extends TemplateComponentFragment {

    public ProductClassificationFragment() {
    }

    public ProductClassificationFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }

    /**
     * Called near the bottom of the page; the entries come with the template, so there is no more
     * to load.
     */
    public void onRefresh() {
    }
}
