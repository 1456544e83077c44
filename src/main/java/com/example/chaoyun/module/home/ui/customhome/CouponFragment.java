/*
 * Renders coupons through TemplateComponentFragment's generic title and entry list, with nothing
 * added here.
 */
package com.example.chaoyun.module.home.ui.customhome;

import com.example.chaoyun.module.home.vo.HomeCustomVo;

/**
 * Template component 25: coupons.
 */
public class CouponFragment extends TemplateComponentFragment {

    /**
     * Without content, initView returns early and the component stays blank.
     */
    public CouponFragment() {
    }

    public CouponFragment(int type, String tmpId, HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO content) {
        super(type, tmpId, content);
    }
}
