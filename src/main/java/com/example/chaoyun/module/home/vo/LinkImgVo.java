package com.example.chaoyun.module.home.vo;

import java.io.Serializable;

/**
 * One kind of link to pick when publishing: its icons when chosen and not, and whether it is chosen.
 */
public class LinkImgVo implements Serializable {
    public int selectedImg;
    public int img;
    public boolean isSelected;
    
    public LinkImgVo(int selectedImg, int img, boolean isSelected) {
        this.selectedImg = selectedImg;
        this.img = img;
        this.isSelected = isSelected;
    }
}
