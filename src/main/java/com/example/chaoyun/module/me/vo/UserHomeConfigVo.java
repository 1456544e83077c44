/*
 * Holds the background settings as ints, with an image or a colour, and icon settings as strings
 * for three groups: customer icons, order icons and yylm order icons. Each group has its own
 * _status field.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * 个人中心的背景和图标
 */
public class UserHomeConfigVo extends BaseVo {
    public int background_status;
    public int background_type;
    public String background_image;
    public String background_color;
    /**
     * Unlike background_status, the _status fields of the icon groups are strings, so they are
     * compared as text rather than as numbers.
     */
    public String customer_icon_status;
    public String customer_icon_favorite;
    public String customer_icon_notice;
    public String customer_icon_set;
    public String order_icon_status;
    public String order_icon_pending_payment;
    public String order_icon_to_be_shipped;
    public String order_icon_to_be_received;
    public String order_icon_to_be_evaluated;
    public String order_icon_after_sales_in_progress;
    public String yylm_order_icon_status;
    public String yylm_order_icon_pending_payment;
    public String yylm_order_icon_to_be_received;
    public String yylm_order_icon_to_be_used;
    public String yylm_order_icon_to_be_completed;
    public String yylm_order_icon_completed;
}
