/*
 * A Serializable record of push, look-limit, description, product id string and extend fields;
 * unlike the responses here, it does not extend BaseVo.
 */
package com.example.chaoyun.module.live.vo;

import java.io.Serializable;

public class LiveParameterVo implements Serializable {
    public String push_mode;
    public String show_type;
    public int look_limit_mode;
    public String look_limit_role;
    public String look_pwd;
    public String live_desc;
    public java.util.List<String> live_desc_img;
    public String live_pid_str;
    public int extend_mode;
    public String external_id;
    public String extend_title;
    public String extend_url;
    public int extend_icon;
}
