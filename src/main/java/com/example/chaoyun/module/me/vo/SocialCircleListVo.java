/*
 * Holds one page of SocialCircleVo posts, plus the int has_more_data.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * 社交圈动态列表 (一页)
 */
public class SocialCircleListVo extends BaseVo {
    public List<SocialCircleVo> list;
    public int has_more_data;
}
