/*
 * Binds each picture string to one item_platform_picture row by loading it into iv_picture through
 * ImageManager.
 */
package com.example.chaoyun.module.news.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;

/**
 * The pictures of a platform, in a row.
 */
public class PlatformDetailsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The layout is fixed here, so callers construct the adapter without arguments and supply the
     * picture list afterwards.
     */
    public PlatformDetailsAdapter() {
        super(R.layout.item_platform_picture);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_picture), item);
    }
}
