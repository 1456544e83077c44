package com.example.chaoyun.videoplayer.event;

/**
 * 发布时选中的关联链接: fid 链接 id, name 标题, url 地址.
 */
public class SelectedConnection {
    public String fid;
    public String name;
    public String url;
}
