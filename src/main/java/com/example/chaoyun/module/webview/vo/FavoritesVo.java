package com.example.chaoyun.module.webview.vo;

import com.easyder.wrapper.core.model.BaseVo;

/**
 * Whether the page is now a favourite.
 */
public class FavoritesVo extends BaseVo {
    public int is_favorite;
}
