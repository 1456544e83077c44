package com.easyder.wrapper.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * A platform (an outside service opened in the web view).
 */
public class PlatformBaseVo extends BaseVo {
    public String id;
    public String platform_num;
    public String platform_name;
    public String platform_picture;
    public String platform_web_url;
    public String web_url;
    public int is_like;
    public int is_system_platform;
}
