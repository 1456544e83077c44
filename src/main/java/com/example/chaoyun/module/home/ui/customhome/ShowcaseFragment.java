/*
 * Draws the showcase with TemplateComponentFragment's title and entry rows, adding no behaviour of
 * its own.
 */
package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 16: the showcase.
 */
public class ShowcaseFragment extends TemplateComponentFragment {

    /**
     * Content is null, so initView draws nothing.
     */
    public ShowcaseFragment() {
    }

    public ShowcaseFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
