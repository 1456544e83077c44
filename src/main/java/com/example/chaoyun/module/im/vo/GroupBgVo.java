package com.example.chaoyun.module.im.vo;

/**
 * One choice in the group background grid: a mipmap id (0 for the plain background) and whether
 * it starts selected.
 */
public class GroupBgVo {
    public boolean isSelected;
    public int mipmap_id;

    public GroupBgVo(boolean isSelected, int mipmap_id) {
        this.isSelected = isSelected;
        this.mipmap_id = mipmap_id;
    }

    public GroupBgVo(int mipmap_id) {
        this(false, mipmap_id);
    }
}
