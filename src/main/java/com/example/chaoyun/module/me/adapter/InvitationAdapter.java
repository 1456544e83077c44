/*
 * Load-more adapter listing invited members with avatar and nick name. The caller supplies the row
 * layout, which must contain iv_head and tv_name.
 */
package com.example.chaoyun.module.me.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.InviterListVo;

/**
 * 邀请的成员
 */
public class InvitationAdapter extends BaseQuickAdapter<InviterListVo.ListBean, BaseViewHolder> implements LoadMoreModule {

    public InvitationAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, InviterListVo.ListBean item) {
        // header_image goes straight to ImageManager; no fallback image is chosen here.
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_head), item.header_image);
        holder.setText(R.id.tv_name, item.nick_name);
    }
}
