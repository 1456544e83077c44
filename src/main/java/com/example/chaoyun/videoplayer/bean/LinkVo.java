package com.example.chaoyun.videoplayer.bean;

import java.io.Serializable;

/**
 * One kind of link offered when publishing a video.
 */
public class LinkVo implements Serializable {
    public String name;
    public boolean isSelected;
}
