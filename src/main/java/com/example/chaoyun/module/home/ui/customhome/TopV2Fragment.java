/*
 * Adds setLocations to the base component, which writes the city into the same title view that
 * initView filled from the template.
 */
package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 20: the header with location and search.
 */
public class TopV2Fragment extends TemplateComponentFragment {

    public TopV2Fragment() {
    }

    public TopV2Fragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }

    /**
     * Shows where the user is.
     */
    public void setLocations(String city, String address) {
        // If no view exists yet, or it is already gone, the city is dropped and not kept for
        // later.
        if (getView() != null) {
            ((android.widget.TextView) getView().findViewById(com.example.chaoyun.R.id.tv_template_title)).setText(city);
        }
    }
}
