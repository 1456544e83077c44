/*
 * Shows category names and remembers one chosen position. getCategoryId and getCateName read the
 * item at that position, and convert marks its row as selected.
 */
package com.example.chaoyun.videoplayer.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.videoplayer.vo.VideoVo;

/**
 * Categories to file a video or news under; until one is chosen getCategoryId is -1.
 */
public class SelectedAdapter extends BaseQuickAdapter<VideoVo.DataBean, BaseViewHolder> {
    /**
     * -1 means nothing is chosen; getCateName then returns an empty string.
     */
    private int selectedPosition = -1;

    public SelectedAdapter() {
        super(R.layout.item_selected_category);
    }

    public void selected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getCategoryId() {
        // The stored position is not checked against the list size, so it must still point at a
        // row after the data changes.
        return selectedPosition < 0 ? -1 : getItem(selectedPosition).category_id;
    }

    public String getCateName() {
        return selectedPosition < 0 ? "" : getItem(selectedPosition).cate_name;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VideoVo.DataBean item) {
        holder.setText(R.id.tv_category_name, item.cate_name);
        holder.getView(R.id.tv_category_name).setSelected(getItemPosition(item) == selectedPosition);
    }
}
