/*
 * Fills the cell layout shared with the group details grid, but every row here is a member.
 * LoadMoreModule adds paging.
 */
package com.example.chaoyun.module.im.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

/**
 * All members of a group, loaded page by page.
 */
public class ChatGroupMembersDetailsAdapter extends BaseQuickAdapter<FriendVo, BaseRecyclerHolder> implements LoadMoreModule {

    public ChatGroupMembersDetailsAdapter() {
        super(R.layout.item_chat_group_details);
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, FriendVo item) {
        // The shared layout also has the add/remove icon, so it is hidden on every row.
        holder.setGone(R.id.iv_cgd_add_group, true);
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_cgd_img), item.faceUrl);
        holder.setText(R.id.tv_cgd_name, item.nickName);
    }
}
