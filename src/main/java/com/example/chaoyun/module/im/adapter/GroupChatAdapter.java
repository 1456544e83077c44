package com.example.chaoyun.module.im.adapter;

import android.widget.ImageView;

import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups to forward to; every row is a group, selectable one by one or all at once.
 */
public class GroupChatAdapter extends SelectableAdapter<GroupInfoVo> {

    public GroupChatAdapter() {
        super(R.layout.item_group_chat);
    }

    /** A snapshot of every group row. */
    public List<GroupInfoVo> getGroupList() {
        return new ArrayList<>(getData());
    }

    public String getIsGroupId(int position) {
        return getItem(position).groupId;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, GroupInfoVo item) {
        holder.setText(R.id.tv_group_chat_name, highlight(item.groupName));
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_group_chat_head), item.groupUrlThis);
        holder.setGone(R.id.iv_group_chat_selected, !openMultiSelect);
        holder.getView(R.id.iv_group_chat_selected).setSelected(isSelected(item));
    }
}
