/*
 * Shows the component through the base fragment's title-and-entries view, with no
 * countdown-specific code of its own.
 */
package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 23: a countdown.
 */
public class CountdownFragment extends TemplateComponentFragment {

    /**
     * The base no-argument constructor leaves content null, so nothing is drawn.
     */
    public CountdownFragment() {
    }

    public CountdownFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
