/*
 * Carries one string field, verify_contents, on top of BaseVo.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class CheckVerifyVo extends BaseVo {
    public String verify_contents;
}
