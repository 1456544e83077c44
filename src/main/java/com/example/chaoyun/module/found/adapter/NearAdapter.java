/*
 * A BRVAH adapter for NearbyPlatformVo rows that includes the library's load-more module. Each
 * bind loads the platform picture through ImageManager and sets the name. The row layout is fixed
 * once, in the constructor.
 */
package com.example.chaoyun.module.found.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.found.vo.NearbyPlatformVo;

/**
 * Nearby platforms: picture, name and the address button.
 */
public class NearAdapter extends BaseQuickAdapter<NearbyPlatformVo.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public NearAdapter(int type) {
        this(type, R.layout.item_near);
    }

    /**
     * layoutResId goes straight to BaseQuickAdapter; the one-argument constructor supplies
     * item_near, and getViewItemLayout returns the themed item layout to pass here instead.
     */
    public NearAdapter(int type, int layoutResId) {
        super(layoutResId);
    }

    /**
     * The row layout of the themed found page.
     */
    public static int getViewItemLayout() {
        return R.layout.item_near_template_one;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NearbyPlatformVo.ListDTO item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_near_picture), item.platform_picture);
        holder.setText(R.id.tv_near_name, item.platform_name);
    }
}
