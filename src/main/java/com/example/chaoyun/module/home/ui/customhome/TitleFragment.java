/*
 * Relies on the base fragment, so only the template title and any entries are shown.
 */
package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 24: a title.
 */
public class TitleFragment extends TemplateComponentFragment {

    /**
     * With null content the component is left blank.
     */
    public TitleFragment() {
    }

    public TitleFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
