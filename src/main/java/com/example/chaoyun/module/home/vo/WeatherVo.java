package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The weather at the user's position.
 */
public class WeatherVo extends BaseVo {
    public String city_name;
    public String temperature;
}
