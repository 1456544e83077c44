/*
 * Response model with an integer result flag and the vip_name string.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * 会员权限验证 api/v216.user_vip/check_vip_permission.html
 */
public class CheckVipPermissionVo extends BaseVo {
    /** 1 拥有权限 */
    public int result;
    public String vip_name;
}
