/*
 * Adapter that inflates item_me_menu for each CustomerMenuVo.ListDTO, loads customer_menu_picture
 * by URL into iv_menu_icon and puts customer_menu_title in tv_menu_name.
 */
package com.example.chaoyun.module.me.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.CustomerMenuVo;

/**
 * 我的页面的自定义菜单 (单列)
 */
public class MenuAdapter extends BaseQuickAdapter<CustomerMenuVo.ListDTO, BaseViewHolder> {

    public MenuAdapter() {
        super(R.layout.item_me_menu);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CustomerMenuVo.ListDTO item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_menu_icon), item.customer_menu_picture);
        holder.setText(R.id.tv_menu_name, item.customer_menu_title);
    }
}
