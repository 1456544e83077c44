/*
 * Plain holder, not a BaseVo: group_id, an int type, mipmap_id and an image url.
 */
package com.example.chaoyun.module.im.vo;

public class GroupBgDataVo {
    public String group_id;
    public int type;
    public int mipmap_id;
    public String group_bg_img_url;
}
