package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * 关注/取消关注的结果
 */
public class FocusUserVo extends BaseVo {
    /** 1 已关注 0 未关注 */
    public int is_attention_user;
}
