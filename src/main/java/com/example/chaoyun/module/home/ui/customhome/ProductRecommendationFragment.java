/*
 * Lists recommended goods through the base fragment, which builds one tappable entry per item in
 * the dataset.
 */
package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 17: recommended goods.
 */
public class ProductRecommendationFragment extends TemplateComponentFragment {

    /**
     * Gets null content from the base constructor and shows nothing.
     */
    public ProductRecommendationFragment() {
    }

    public ProductRecommendationFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
