/*
 * Relies entirely on TemplateComponentFragment, which draws the title and entries and handles taps
 * on them.
 */
package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 21: the activity zone.
 */
public class ActivityZoneFragment extends TemplateComponentFragment {

    /**
     * Leaves content null, so the view stays empty.
     */
    public ActivityZoneFragment() {
    }

    public ActivityZoneFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
