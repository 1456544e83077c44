/*
 * Binds each showcase product to its picture, name and price; the buy button is registered for
 * child clicks, and LoadMoreModule makes the library's load-more support available.
 */
package com.example.chaoyun.module.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.live.vo.LiveProductListVo;

/**
 * Products of the room's showcase, each with its buy button.
 */
public class CabinetWindowShoppingAdapter extends BaseQuickAdapter<LiveProductListVo.ListDTO, BaseViewHolder> implements LoadMoreModule {
    private final int type;

    public CabinetWindowShoppingAdapter(int type) {
        super(R.layout.item_cabinet_window_shopping);
        this.type = type;
        // A tap on tv_cabinet_buy reaches the child click listener only because of this
        // registration.
        addChildClickViewIds(R.id.tv_cabinet_buy);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveProductListVo.ListDTO item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_cabinet_picture), item.product_picture);
        holder.setText(R.id.tv_cabinet_name, item.product_name);
        // The price string is set as received, without formatting.
        holder.setText(R.id.tv_cabinet_price, item.product_price);
    }
}
