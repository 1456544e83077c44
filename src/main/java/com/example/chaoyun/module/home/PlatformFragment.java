/*
 * Platform component made through newInstance, whose private constructor passes type 7, a null
 * tmpId and the content to TemplateComponentFragment; the public empty constructor serves
 * Android's fragment re-creation.
 */
package com.example.chaoyun.module.home;

import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.home.ui.customhome.TemplateComponentFragment;

/**
 * Template component 7: platforms.
 */
public class PlatformFragment extends TemplateComponentFragment {

    public PlatformFragment() {
    }

    public static PlatformFragment newInstance(HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        return new PlatformFragment(content);
    }

    private PlatformFragment(HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(7, null, content);
    }
}
