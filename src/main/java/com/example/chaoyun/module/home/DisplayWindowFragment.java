/*
 * Display-window component that forwards the caller's type, tmpId and content unchanged to
 * TemplateComponentFragment; the empty constructor serves Android's fragment re-creation.
 */
package com.example.chaoyun.module.home;

import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.home.ui.customhome.TemplateComponentFragment;

/**
 * Template component 2: the display window.
 */
public class DisplayWindowFragment extends TemplateComponentFragment {

    public DisplayWindowFragment() {
    }

    public DisplayWindowFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
