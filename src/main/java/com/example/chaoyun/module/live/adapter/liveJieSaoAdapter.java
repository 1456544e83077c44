/*
 * Shows one picture per row: each item is an image address, loaded into the row's image view in
 * list order.
 */
package com.example.chaoyun.module.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;

/**
 * The pictures of a live room's introduction.
 */
public class liveJieSaoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public liveJieSaoAdapter() {
        super(R.layout.item_live_jiesao);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // The item string goes straight to the loader; the adapter keeps no other state.
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_live_jiesao), item);
    }
}
