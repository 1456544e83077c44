/*
 * Lists LinkVo names with at most one of them selected. setSelected marks the row at position,
 * clears all others and redraws the list, and convert turns isSelected into the view's selected
 * state.
 */
package com.example.chaoyun.videoplayer.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.videoplayer.bean.LinkVo;

/**
 * The kinds of link to add to a video; one is chosen.
 */
public class LinkAdapter extends BaseQuickAdapter<LinkVo, BaseViewHolder> {

    public LinkAdapter() {
        super(R.layout.item_link);
    }

    public void setSelected(int position) {
        for (int i = 0; i < getData().size(); i++) {
            // A position outside the list, such as -1, clears every row.
            getData().get(i).isSelected = i == position;
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LinkVo item) {
        holder.setText(R.id.tv_link_name, item.name);
        holder.getView(R.id.tv_link_name).setSelected(item.isSelected);
    }
}
