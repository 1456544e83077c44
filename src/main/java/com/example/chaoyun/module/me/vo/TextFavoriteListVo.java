/*
 * Holds saved texts. Each Serializable ListDTO carries only its contents string.
 */
package com.example.chaoyun.module.me.vo;

import com.easyder.wrapper.core.model.BaseVo;

import java.io.Serializable;
import java.util.List;

/**
 * 文字收藏
 */
public class TextFavoriteListVo extends BaseVo {
    public List<ListDTO> list;

    public static class ListDTO implements Serializable {
        public String contents;
    }
}
