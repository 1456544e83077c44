/*
 * Holds the membership page data: name, tip, status, agreement settings, a permission list, and a
 * list of TcListDTO entries with double prices.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.util.List;

/**
 * 会员页 api/v216.user_vip/get_vip_page_info.html
 */
public class VipPageVo extends BaseVo {
    public String vip_name;
    public String user_vip_tip;
    public int user_vip_status;
    public int show_agreement;
    public String agreement_url;
    public List<PermissionListDTO> permission_list;
    public List<TcListDTO> tc_list;

    /**
     * Each permission keeps the server's icon string alongside a separate int icons field, so both
     * must be filled for display.
     */
    public static class PermissionListDTO {
        public String name;
        /** "1" - "7" */
        public String icon;
        /** 本地图标 */
        public int icons;
    }

    /**
     * 套餐
     */
    public static class TcListDTO {
        public String tid;
        public String name;
        public double price;
    }
}
