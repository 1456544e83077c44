package com.example.chaoyun.module.live.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.live.vo.MessageVo;

/**
 * The host's barrage: one line per message, "nick: text", or the reply text of a reply card;
 * the host's own lines are marked.
 */
public class BarrageAdapter extends BaseQuickAdapter<MessageVo, BaseViewHolder> {
    private String userId;

    public BarrageAdapter() {
        super(R.layout.item_imlive_text);
    }

    /** The host's own id; the host's lines are marked. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Adds a message at the end. */
    public void setNewInstanceChild(MessageVo messageVo) {
        addData(messageVo);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageVo item) {
        if (item.liveChatReplyVo != null) {
            holder.setText(R.id.tv_imlive_item, item.liveChatReplyVo.contents);
        } else if (item.nickName == null || item.nickName.isEmpty()) {
            holder.setText(R.id.tv_imlive_item, item.text);
        } else {
            holder.setText(R.id.tv_imlive_item, item.nickName + ": " + item.text);
        }
        holder.getView(R.id.tv_imlive_item).setSelected(userId != null && userId.equals(item.userID));
    }
}
