/*
 * Server reply carrying follow-button visibility and follow state as strings.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class AttentionVo extends BaseVo {
    public String show_attention_btn;
    public String attention_state;
}
