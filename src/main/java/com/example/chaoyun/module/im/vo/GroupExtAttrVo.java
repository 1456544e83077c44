/*
 * Three int flags: all_disable_send_msg, add_friend_state and invite_state.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class GroupExtAttrVo extends BaseVo {
    public int all_disable_send_msg;
    public int add_friend_state;
    public int invite_state;
}
