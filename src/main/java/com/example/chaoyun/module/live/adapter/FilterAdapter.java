/*
 * Shows one name per FilterVo and marks the row whose position equals sel.
 */
package com.example.chaoyun.module.live.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.live.vo.FilterVo;

/**
 * Camera filters of the host. The selected one is marked.
 */
public class FilterAdapter extends BaseQuickAdapter<FilterVo, BaseViewHolder> {
    /**
     * Defaults to 0, so the first filter is marked until setSel is called.
     */
    private int sel;

    public FilterAdapter() {
        super(R.layout.item_imlive_text);
    }

    public void setSel(int sel) {
        this.sel = sel;
        // Rebinds all rows, clearing the old mark as well as setting the new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterVo item) {
        holder.setText(R.id.tv_imlive_item, item.name);
        holder.getView(R.id.tv_imlive_item).setSelected(getItemPosition(item) == sel);
    }
}
