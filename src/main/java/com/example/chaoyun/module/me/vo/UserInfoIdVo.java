/*
 * Holds three int fields: auth_status, live_agreement and status.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * api/user/get_user_info 实名状态等
 */
public class UserInfoIdVo extends BaseVo {
    public int auth_status;
    public int live_agreement;
    public int status;
}
