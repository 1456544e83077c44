package com.example.chaoyun.module.home.vo;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One paragraph of news being written: its text and pictures (the last entry is the add button).
 */
public class ConsultingContentVo implements Serializable {
    public String content;
    public List<ImgList> images;
    public List<LocalMedia> list = new ArrayList<>();
    public static class ImgList implements Serializable {
        public String url;
        public String image_server_url;
        public boolean isAdd;
        public boolean isAddError;
    }
}
