/*
 * Shop-news component that passes the fixed type 5, with tmpId and content, to
 * TemplateComponentFragment; the empty constructor serves Android's fragment re-creation.
 */
package com.example.chaoyun.module.home;

import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.home.ui.customhome.TemplateComponentFragment;

/**
 * Template component 5: shop news.
 */
public class ConsultingFragment extends TemplateComponentFragment {

    public ConsultingFragment() {
    }

    public ConsultingFragment(String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(5, tmpId, content);
    }
}
