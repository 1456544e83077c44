/*
 * Holds two url strings for an image, up_url and show_url.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

public class UploadImageVo extends BaseVo {
    public String up_url;
    public String show_url;
}
