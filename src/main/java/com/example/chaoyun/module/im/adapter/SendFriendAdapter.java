package com.example.chaoyun.module.im.adapter;

import android.widget.ImageView;

import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.greendaos.entity.MessageDataBean;
import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent conversations to forward to. A row is a group when its conversation type is
 * V2TIM_GROUP; select all can be limited to the one-to-one rows.
 */
public class SendFriendAdapter extends SelectableAdapter<MessageDataBean> {

    public SendFriendAdapter() {
        super(R.layout.item_send_friend);
    }

    public boolean getIsGroup(int position) {
        return getItem(position).type == V2TIMConversation.V2TIM_GROUP;
    }

    public String getIsGroupId(int position) {
        return getItem(position).groupUserId;
    }

    /** The group rows, in list order. */
    public List<MessageDataBean> getGroupList() {
        List<MessageDataBean> groups = new ArrayList<>();
        for (MessageDataBean item : getData()) {
            if (item.type == V2TIMConversation.V2TIM_GROUP) {
                groups.add(item);
            }
        }
        return groups;
    }

    /** Selects or clears every one-to-one row and leaves the group rows as they are. */
    public void setMultiNotGroupSelect(boolean all) {
        for (MessageDataBean item : getData()) {
            if (item.type == V2TIMConversation.V2TIM_GROUP) {
                continue;
            }
            if (all) {
                selected.add(item);
            } else {
                selected.remove(item);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, MessageDataBean item) {
        holder.setText(R.id.tv_send_friend_name, highlight(item.ShowName));
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_send_friend_head), item.FaceUrl);
        holder.setGone(R.id.iv_send_friend_selected, !openMultiSelect);
        holder.getView(R.id.iv_send_friend_selected).setSelected(isSelected(item));
    }
}
