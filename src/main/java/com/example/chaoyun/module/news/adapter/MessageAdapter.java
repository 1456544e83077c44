/*
 * Binds each conversation row with its name, an unread badge hidden at zero, and a picture loaded
 * through ImageManager. The two wrapper methods forward to setNewInstance and
 * notifyDataSetChanged.
 */
package com.example.chaoyun.module.news.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.greendaos.entity.MessageDataBean;

import java.util.List;

/**
 * Recent conversations: picture, name and unread count of each.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageDataBean, BaseViewHolder> {

    private int imYinshenOpen;

    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Replaces the whole data set through setNewInstance, so the adapter takes the given list as
     * its own data.
     */
    public void setNewInstanceV2(List<MessageDataBean> list) {
        setNewInstance(list);
    }

    /**
     * Whether users may hide that they are online (1); the rows show no online state either way.
     */
    public void setimYinshenOpen(int imYinshenOpen) {
        this.imYinshenOpen = imYinshenOpen;
    }

    public void notifyDataSetChangeds() {
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MessageDataBean item) {
        holder.setText(R.id.tv_name, item.ShowName);
        // The count text is always set before visibility is decided, so a recycled row never keeps
        // a stale number.
        holder.setText(R.id.tv_unread, String.valueOf(item.UnreadCount));
        // Hides the badge only when UnreadCount is 0: a count of 0 hides it, and 3 shows "3".
        holder.setGone(R.id.tv_unread, item.UnreadCount == 0);
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_head), item.FaceUrl);
    }
}
