/*
 * Shows gallery pictures as the base fragment's plain entries, one picture and title per dataset
 * item.
 */
package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 18: the picture gallery.
 */
public class GalleryFragment extends TemplateComponentFragment {

    /**
     * Content stays null here, so no entries are built.
     */
    public GalleryFragment() {
    }

    public GalleryFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
