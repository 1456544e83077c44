/*
 * Shows one name per BeautyVo and marks the row whose position equals sel.
 */
package com.example.chaoyun.module.live.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.live.vo.BeautyVo;

/**
 * Beauty settings of the host camera (smooth, white, ruddy ...). The selected one is marked.
 */
public class BeautyAdapter extends BaseQuickAdapter<BeautyVo, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is marked until setSel runs.
     */
    private int sel;

    public BeautyAdapter() {
        super(R.layout.item_imlive_text);
    }

    public void setSel(int sel) {
        this.sel = sel;
        // Rebinds every row so the previous mark is cleared, not only the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, BeautyVo item) {
        holder.setText(R.id.tv_imlive_item, item.name);
        holder.getView(R.id.tv_imlive_item).setSelected(getItemPosition(item) == sel);
    }
}
