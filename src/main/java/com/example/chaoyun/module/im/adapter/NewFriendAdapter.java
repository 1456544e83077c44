/*
 * Binds each application to a row with avatar, name and message, and picks between the accept
 * button and a state label using type and isAdd.
 */
package com.example.chaoyun.module.im.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.greendaos.entity.NewFriendVo;

/**
 * Friend applications. An incoming request (type 1) not yet accepted shows the accept button,
 * an accepted one shows "added", an outgoing one shows "waiting".
 */
public class NewFriendAdapter extends BaseQuickAdapter<NewFriendVo, BaseRecyclerHolder> {

    public NewFriendAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, NewFriendVo item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_new_friend_head), item.faceUrl);
        holder.setText(R.id.tv_new_friend_name, item.nickName);
        holder.setText(R.id.tv_new_friend_wording, item.addWording);
        // The button and the label are mutually exclusive, so exactly one of them is visible on
        // each row.
        boolean pending = item.isAdd != 1 && item.type == 1;
        holder.setGone(R.id.tv_through_verification, !pending);
        holder.setGone(R.id.tv_new_friend_state, pending);
        // The text is set even while the label is hidden. An accepted request (isAdd 1) reads
        // added, and any other non-pending row reads waiting.
        holder.setText(R.id.tv_new_friend_state, getContext().getString(item.isAdd == 1 ? R.string.s_added : R.string.s_waiting_verification));
    }
}
