/*
 * Describes one picture slot, with an optional size and an image_server_url that neither
 * constructor sets.
 */
package com.example.chaoyun.module.me.vo;

/**
 * 待上传的图片 (path 为空时是 "添加" 项)
 */
public class TempPicVo {
    public int type;
    public String path;
    /** true: 可删除 */
    public boolean state;
    public int width;
    public int height;
    public String image_server_url;

    public TempPicVo(int type, String path, boolean state) {
        this.type = type;
        this.path = path;
        this.state = state;
    }

    public TempPicVo(int type, String path, boolean state, int width, int height) {
        // Reuses the three-argument constructor, so width and height stay 0 unless this one is
        // called.
        this(type, path, state);
        this.width = width;
        this.height = height;
    }
}
