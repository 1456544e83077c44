/*
 * Carries a single count value, kept as a String rather than a number.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class ChatRedNumberVo extends BaseVo {
    public String count;
}
