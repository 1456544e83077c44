/*
 * A list entry with a type, icon, name and selected flag, plus paired level and shown-level ints.
 */
package com.example.chaoyun.module.live.vo;

public class BeautyVo {
    public int type;
    public Integer icon;
    public String name;
    public boolean isSelected;
    public int smoothLevel;
    public int smoothLevelShow;
    public int naturalLevel;
    public int naturalLevelShow;
    public int pituLevel;
    public int pituLevelShow;
    public int whiteLevel;
    public int whiteLevelShow;
    public int ruddyLevel;
    public int ruddyLevelShow;

    /**
     * Sets only these four fields, so every level starts at 0; icon is an Integer and may be null.
     */
    public BeautyVo(int type, Integer icon, String name, boolean isSelected) {
        this.type = type;
        this.icon = icon;
        this.name = name;
        this.isSelected = isSelected;
    }
}
