/*
 * Response model with the integer disable_state.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class DisableVo extends BaseVo {
    public int disable_state;
}
