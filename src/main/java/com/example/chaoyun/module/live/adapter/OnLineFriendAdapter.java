/*
 * Binds each ranking entry to one row of item_online_friend by loading the entry's header_image
 * into that row's avatar view; nothing else about the entry is shown.
 */
package com.example.chaoyun.module.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.live.vo.LiveCustomMessageVo;

/**
 * The room's ranking strip: the avatars of the top viewers.
 */
public class OnLineFriendAdapter extends BaseQuickAdapter<LiveCustomMessageVo.PaihangbanDTO, BaseViewHolder> {

    public OnLineFriendAdapter() {
        super(R.layout.item_online_friend);
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveCustomMessageVo.PaihangbanDTO item) {
        // The view is cast to ImageView because the loader takes one, and getContext gives the
        // adapter's own context.
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_online_friend_head), item.header_image);
    }
}
