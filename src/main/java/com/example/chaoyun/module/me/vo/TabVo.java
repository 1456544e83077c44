/*
 * Describes one bottom tab with its fragment. type and the two custom icon urls are set only by
 * the longer constructor.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.base.view.WrapperMvpFragment;

/**
 * 底部导航的一项
 */
public class TabVo {
    public int id;
    /** configs.menus[].type */
    public int type;
    public int img;
    public String name;
    public String cus_icon_unselect;
    public String cus_icon_selected;
    public WrapperMvpFragment fragment;

    public TabVo(int id, int img, String name, WrapperMvpFragment fragment) {
        this.id = id;
        this.img = img;
        this.name = name;
        this.fragment = fragment;
    }

    public TabVo(int id, int type, int img, String name, String cus_icon_unselect, String cus_icon_selected, WrapperMvpFragment fragment) {
        // Delegates to the short constructor, so id, img, name and fragment are assigned in one
        // place. type stays 0 when only the short one is used.
        this(id, img, name, fragment);
        this.type = type;
        this.cus_icon_unselect = cus_icon_unselect;
        this.cus_icon_selected = cus_icon_selected;
    }
}
