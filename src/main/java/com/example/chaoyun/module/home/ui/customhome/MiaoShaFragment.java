/*
 * Uses the base fragment unchanged, so flash sale entries appear as plain picture-and-title rows.
 */
package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 26: flash sales.
 */
public class MiaoShaFragment extends TemplateComponentFragment {

    /**
     * Leaves the component empty because content is null.
     */
    public MiaoShaFragment() {
    }

    public MiaoShaFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
