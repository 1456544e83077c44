/*
 * Response model whose list entries each carry a title, a picture, a web URL and a platform
 * number, all as strings.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * 自定义菜单 api/common/get_customer_menu.html
 */
public class CustomerMenuVo extends BaseVo {
    public List<ListDTO> list;

    public static class ListDTO {
        public String customer_menu_title;
        public String customer_menu_picture;
        public String web_url;
        public String platform_num;
    }
}
