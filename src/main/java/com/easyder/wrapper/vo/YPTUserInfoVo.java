/*
 * Gson-filled account fields; the two status flags are text here, unlike their int twins in
 * UserInfoVo.
 */
package com.easyder.wrapper.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The user's account on the YPT platform.
 */
public class YPTUserInfoVo extends BaseVo {
    public String ypt_id;
    public String show_salas_icon_status;
    public String show_parent_status;
    public String salas_icon_url;
    public String parent_nick_name;
    public String parent_app_number;
}
