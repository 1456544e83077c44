/*
 * Second dividing-line component that also forwards the caller's type, tmpId and content to
 * TemplateComponentFragment; its empty constructor serves Android's fragment re-creation.
 */
package com.example.chaoyun.module.home;

import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.home.ui.customhome.TemplateComponentFragment;

/**
 * Template component 12: a dividing line.
 */
public class SplitLineFragmentV2 extends TemplateComponentFragment {

    public SplitLineFragmentV2() {
    }

    public SplitLineFragmentV2(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
