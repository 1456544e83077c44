/*
 * Holds a claimed watching reward as four String fields: amonut, unit, brief and source.
 */
package com.example.chaoyun.videoplayer.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * A claimed watching reward.
 */
public class SeeRewardVo extends BaseVo {
    public String amonut;
    public String unit;
    public String brief;
    public String source;
}
