package com.example.chaoyun.module.home.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * The live room to open: its name and cover.
 */
public class JyLiveVo extends BaseVo {
    public String room_name;
    public String cover_image;
}
