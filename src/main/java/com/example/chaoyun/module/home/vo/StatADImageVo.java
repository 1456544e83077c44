package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The start-up advert picture.
 */
public class StatADImageVo extends BaseVo {
    public String images;
}
