/*
 * Switches parsed by Gson from the server's reply; int switches missing from it stay 0 and text
 * ones stay null.
 */
package com.easyder.wrapper.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Extra IM and profile switches from the server.
 */
public class EnhanceConfigVo extends BaseVo {
    public int im_yinshen_open;
    public int im_view_phone_open;
    public int im_simi_open;
    public int social_circle_open;
    public String social_circle_name;
    public String user_info_show_zp;
    public String sixin_open_state;
    public String show_add_friend;
    public String audit_2_text;
}
