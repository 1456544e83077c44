/*
 * id picks the action, name is the label, and isCollection is set after construction.
 */
package com.example.chaoyun.module.webview.vo;

import java.io.Serializable;

/**
 * One button of the share dialog.
 */
public class ShareVo implements Serializable {
    public int id;
    public String name;
    public int icon;
    /**
     * The constructor does not set this, so it stays false until set; ShareDialog copies its
     * showTools flag into it.
     */
    public boolean isCollection;
    
    public ShareVo(int id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }
}
