/*
 * Banner component that passes the fixed type 1, with tmpId and content, to
 * TemplateComponentFragment; Android uses the public empty constructor to recreate it.
 */
package com.example.chaoyun.module.home;

import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.home.ui.customhome.TemplateComponentFragment;

/**
 * Template component 1: the banner pictures.
 */
public class BannerFragment extends TemplateComponentFragment {

    public BannerFragment() {
    }

    public BannerFragment(String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(1, tmpId, content);
    }
}
