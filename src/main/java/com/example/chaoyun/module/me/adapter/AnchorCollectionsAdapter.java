/*
 * Adapter listing LiveProductListVo entries with name and price. LoadMoreModule adds
 * BaseQuickAdapter's load-more support, and setEmptyTuiGuang swaps in a dedicated empty layout.
 */
package com.example.chaoyun.module.me.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.live.vo.LiveProductListVo;

/**
 * 主播中心的带货商品
 */
public class AnchorCollectionsAdapter extends BaseQuickAdapter<LiveProductListVo.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public AnchorCollectionsAdapter() {
        super(R.layout.item_anchor_collections);
    }

    /**
     * 空列表时的提示
     */
    public void setEmptyTuiGuang() {
        // BaseQuickAdapter shows this layout only while the data list is empty.
        setEmptyView(R.layout.view_empty_tui_guang);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LiveProductListVo.ListDTO item) {
        holder.setText(R.id.tv_cabinet_name, item.product_name);
        holder.setText(R.id.tv_cabinet_price, item.product_price);
    }
}
