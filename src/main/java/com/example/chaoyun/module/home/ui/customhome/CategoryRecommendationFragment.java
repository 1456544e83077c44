package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 22: recommendations by category near the user.
 */
public class CategoryRecommendationFragment extends TemplateComponentFragment {

    public CategoryRecommendationFragment() {
    }

    public CategoryRecommendationFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }

    /**
     * The entries come with the template and do not depend on the user's position.
     */
    public void setLocations(double latitude, double longitude, String cityCode, String city) {
    }

    /**
     * Called near the bottom of the page; the entries come with the template, so there is no more
     * to load.
     */
    public void onRefresh() {
    }
}
