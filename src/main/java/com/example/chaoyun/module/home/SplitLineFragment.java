/*
 * Dividing-line component that forwards the caller's type, tmpId and content unchanged to
 * TemplateComponentFragment; the empty constructor serves Android's fragment re-creation.
 */
package com.example.chaoyun.module.home;

import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.home.ui.customhome.TemplateComponentFragment;

/**
 * Template component 4: a dividing line.
 */
public class SplitLineFragment extends TemplateComponentFragment {

    public SplitLineFragment() {
    }

    public SplitLineFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
