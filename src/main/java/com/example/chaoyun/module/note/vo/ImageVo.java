package com.example.chaoyun.module.note.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * An uploaded picture's address on the server.
 */
public class ImageVo extends BaseVo {
    public String img_url;
}
