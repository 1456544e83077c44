/*
 * Parses the nearby-platform reply: banner strings and platforms, each with a number, name,
 * picture, page url and the two int flags is_open_gps and is_cps.
 */
package com.example.chaoyun.module.found.vo;

import com.easyder.wrapper.core.model.BaseVo;
import java.io.Serializable;
import java.util.List;

/**
 * Nearby platforms with the banner above them.
 */
public class NearbyPlatformVo extends BaseVo {
    public List<String> banner_list;
    public List<ListDTO> list;
    public static class ListDTO implements Serializable {
        public String platform_num;
        public String platform_name;
        public String platform_picture;
        public String web_url;
        public int is_open_gps;
        public int is_cps;
    }
}
