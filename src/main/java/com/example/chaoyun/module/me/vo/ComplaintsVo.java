/*
 * Serializable id-and-name pair that can be passed between screens in an Intent.
 */
package com.example.chaoyun.module.me.vo;

import java.io.Serializable;

/**
 * 投诉类型
 */
public class ComplaintsVo implements Serializable {
    public int id;
    public String name;

    public ComplaintsVo(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
