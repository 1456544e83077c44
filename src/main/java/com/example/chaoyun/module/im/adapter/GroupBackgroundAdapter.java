/*
 * Tracks the chosen background by position rather than by each item's flag. addData takes the
 * first item flagged isSelected as the starting choice, and setSelected moves the mark and rebinds
 * the grid.
 */
package com.example.chaoyun.module.im.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.vo.GroupBgVo;

import androidx.annotation.NonNull;

import java.util.Collection;

/**
 * Grid of chat backgrounds; one position is selected at a time.
 */
public class GroupBackgroundAdapter extends BaseQuickAdapter<GroupBgVo, BaseRecyclerHolder> {
    /**
     * A value of -1 means nothing is selected, so no row shows the mark.
     */
    private int selectedPosition = -1;

    public GroupBackgroundAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void addData(@NonNull Collection<? extends GroupBgVo> newData) {
        super.addData(newData);
        // Scans the whole list, not only the new items. Once a position is set, later flags and
        // batches leave it alone; for example, flags at 2 and 5 select 2.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected && selectedPosition == -1) {
                selectedPosition = i;
            }
        }
    }

    public void setSelected(int position) {
        selectedPosition = position;
        // Rebinds all rows, because both the old cell and the new cell must change.
        notifyDataSetChanged();
    }

    public void setIsSelectedPosition(int position) {
        setSelected(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, GroupBgVo item) {
        // Zero means no drawable. Clearing the image stops a reused cell from showing an older
        // background.
        if (item.mipmap_id != 0) {
            holder.setImageResource(R.id.iv_group_bg, item.mipmap_id);
        } else {
            holder.setImageDrawable(R.id.iv_group_bg, null);
        }
        // The item flags are not updated; only the stored position decides where the mark appears.
        holder.setGone(R.id.iv_group_bg_selected, getItemPosition(item) != selectedPosition);
    }
}
