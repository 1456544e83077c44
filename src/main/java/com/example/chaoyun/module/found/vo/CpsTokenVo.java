package com.example.chaoyun.module.found.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The token appended to a CPS platform's url.
 */
public class CpsTokenVo extends BaseVo {
    public String token;
}
