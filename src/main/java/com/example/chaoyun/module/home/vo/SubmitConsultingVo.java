package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The answer to published news.
 */
public class SubmitConsultingVo extends BaseVo {
    public String desc;
}
