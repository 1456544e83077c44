/*
 * Carries a single img_url string on top of BaseVo.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class TempImgVo extends BaseVo {
    public String img_url;
}
