/*
 * Plain name and selected pair, not a BaseVo; both values come only from the constructor.
 */
package com.example.chaoyun.module.live.vo;

public class SpecialEffectsVo {
    public String name;
    public boolean isSelected;

    public SpecialEffectsVo(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }
}
