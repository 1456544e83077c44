package com.example.chaoyun.module.MaterialLibrary.vo;

import java.io.Serializable;

/**
 * A material shared to a friend or a group.
 */
public class MlShareVo implements Serializable {
    public String id;
    public String type;
    public String title;
    public String content;
    public String image;
    public String material_detail_url;
}
