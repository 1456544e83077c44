package com.example.chaoyun.module.im.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Member grid of the group details screen. The rows with identifier "-1" (add) and "-2" (remove)
 * are the two action cells; every other row is a member.
 */
public class ChatGroupDetailsAdapter extends BaseQuickAdapter<FriendVo, BaseRecyclerHolder> {

    public ChatGroupDetailsAdapter() {
        super(R.layout.item_chat_group_details);
    }

    /** The members, without the add and remove cells. */
    public List<FriendVo> getGroupEffectiveMember() {
        List<FriendVo> members = new ArrayList<>();
        for (FriendVo item : getData()) {
            if (!"-1".equals(item.identifier) && !"-2".equals(item.identifier)) {
                members.add(item);
            }
        }
        return members;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, FriendVo item) {
        boolean action = "-1".equals(item.identifier) || "-2".equals(item.identifier);
        holder.setGone(R.id.iv_cgd_img, action);
        holder.setGone(R.id.iv_cgd_add_group, !action);
        if (action) {
            holder.setImageResource(R.id.iv_cgd_add_group, "-1".equals(item.identifier) ? R.drawable.ic_cgd_add : R.drawable.ic_cgd_remove);
            holder.setText(R.id.tv_cgd_name, "");
        } else {
            ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_cgd_img), item.faceUrl);
            holder.setText(R.id.tv_cgd_name, item.nickName);
        }
    }
}
