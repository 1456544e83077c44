/*
 * A response with a show_tip int and icon, brief and small strings.
 */
package com.example.chaoyun.module.live.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class GiveLikeVo extends BaseVo {
    public int show_tip;
    public String icon;
    public String brief;
    public String small;
}
