package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 15: the category navigation of the user's city.
 */
public class ClassificationV2Fragment extends TemplateComponentFragment {

    public ClassificationV2Fragment() {
    }

    public ClassificationV2Fragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }

    /**
     * The entries come with the template and do not depend on the user's city.
     */
    public void setLocations(String city) {
    }
}
