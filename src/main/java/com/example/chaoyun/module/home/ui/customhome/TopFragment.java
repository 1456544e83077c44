package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 14: the header with search, new items and more.
 */
public class TopFragment extends TemplateComponentFragment {

    public TopFragment() {
    }

    public TopFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
