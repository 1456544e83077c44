/*
 * Holds a platform's name, number, description, company, contact phone with its area code, and a
 * list of picture strings.
 */
package com.example.chaoyun.module.news.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.util.List;

/**
 * A platform's details.
 */
public class PlatformDetailsVo extends BaseVo {
    public String platform_name;
    public String platform_num;
    public String description;
    public String enterprise_name;
    public String contact_phone_area_code;
    public String contact_phone;
    public List<String> picture_list;
}
