/*
 * Grid-menu adapter that chooses each MenuV2Vo icon source by id and falls back to the drawable
 * resource imges.
 */
package com.example.chaoyun.module.me.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.MenuV2Vo;

/**
 * 我的页面的宫格菜单
 */
public class V2MenuAdapter extends BaseQuickAdapter<MenuV2Vo, BaseViewHolder> {
    /** 后台配置的 "收藏" / "通知" 图标 */
    private String favoriteUrl;
    private String noticeUrl;

    public V2MenuAdapter() {
        super(R.layout.item_me_menu_v2);
    }

    public void setHosetUrl(String favoriteUrl, String noticeUrl) {
        this.favoriteUrl = favoriteUrl;
        this.noticeUrl = noticeUrl;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MenuV2Vo item) {
        ImageView ivIcon = holder.getView(R.id.iv_menu_icon);
        // id -1 uses its own imageurl, 6 and 7 use the URLs from setHosetUrl, and any other id
        // gets null; for example, id 6 before setHosetUrl yields null.
        String url = item.id == -1 ? item.imageurl : item.id == 6 ? favoriteUrl : item.id == 7 ? noticeUrl : null;
        // A null or empty URL falls back to the resource id in imges.
        if (!TextUtils.isEmpty(url)) {
            ImageManager.loadImage(getContext(), ivIcon, url);
        } else {
            ivIcon.setImageResource(item.imges);
        }
        holder.setText(R.id.tv_menu_name, item.name);
    }
}
