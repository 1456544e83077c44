package com.example.chaoyun.module.MaterialLibrary.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The material library's token, hidden in str after strlen characters.
 */
public class GetTokenPwdVo extends BaseVo {
    public String str;
    public int strlen;
}
