/*
 * Response model with is_submit, tip and video_compression.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class DayMaxLimitVo extends BaseVo {
    public int is_submit;
    public String tip;
    public String video_compression;
}
