/*
 * Category-navigation component whose type comes from the caller and is forwarded with tmpId and
 * content to TemplateComponentFragment; the empty constructor serves Android's fragment
 * re-creation.
 */
package com.example.chaoyun.module.home;

import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.home.ui.customhome.TemplateComponentFragment;

/**
 * Template component 3: the category navigation.
 */
public class ClassificationFragment extends TemplateComponentFragment {

    public ClassificationFragment() {
    }

    public ClassificationFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
