/*
 * Two strings: is_send_msg, kept as text, and send_msg_count_tip.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class MsgStatusVo extends BaseVo {
    public String is_send_msg;
    public String send_msg_count_tip;
}
