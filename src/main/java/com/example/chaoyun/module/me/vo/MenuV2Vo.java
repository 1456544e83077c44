/*
 * Describes one menu entry: an int image in imges or remote image urls, plus an optional
 * CustomerMenuVo.ListDTO.
 */
package com.example.chaoyun.module.me.vo;

/**
 * 我的页面菜单项 (本地)
 */
public class MenuV2Vo {
    /** 内置菜单的序号, -1 为服务端菜单 */
    public int id;
    public String name;
    public int imges;
    public String url_image;
    public String imageurl;
    public CustomerMenuVo.ListDTO listDTO;
}
