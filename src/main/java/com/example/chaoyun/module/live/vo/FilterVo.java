/*
 * A list entry of type, icon, name and selected flag; icon is an Integer, so it may be null.
 */
package com.example.chaoyun.module.live.vo;

public class FilterVo {
    public int type;
    public Integer icon;
    public String name;
    public boolean isSelected;

    public FilterVo(int type, Integer icon, String name, boolean isSelected) {
        this.type = type;
        this.icon = icon;
        this.name = name;
        this.isSelected = isSelected;
    }
}
