/*
 * Three int fields split between friend_ and self_ prefixes, plus a long last_chat_time.
 */
package com.example.chaoyun.module.im.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class ImMutualConfigVo extends BaseVo {
    public int friend_is_simi;
    public int self_jiami_mode;
    public int friend_xiaohui_mode;
    public long last_chat_time;
}
