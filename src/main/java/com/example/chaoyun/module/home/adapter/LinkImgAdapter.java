/*
 * Shows each LinkImgVo as an icon, using selectedImg for the item whose isSelected flag is set.
 * setSelected keeps at most one item flagged and then redraws.
 */
package com.example.chaoyun.module.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.home.vo.LinkImgVo;

/**
 * The link icons to pick from; the chosen one shows its highlighted picture.
 */
public class LinkImgAdapter extends BaseQuickAdapter<LinkImgVo, BaseViewHolder> {

    public LinkImgAdapter() {
        super(R.layout.item_link_img);
    }

    public void setSelected(int position) {
        for (int i = 0; i < getData().size(); i++) {
            // Every item's flag is rewritten, so the previous choice clears; a position outside
            // the list leaves nothing selected.
            getData().get(i).isSelected = i == position;
        }
        // All rows are redrawn, because both the old and the new choice may change.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LinkImgVo item) {
        holder.setImageResource(R.id.iv_link_img, item.isSelected ? item.selectedImg : item.img);
    }
}
