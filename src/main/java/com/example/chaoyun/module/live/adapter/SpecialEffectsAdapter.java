/*
 * Lists effect names and marks one row by setting its text view selected, so the layout's selected
 * state can draw the mark.
 */
package com.example.chaoyun.module.live.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.live.vo.SpecialEffectsVo;

/**
 * Special effects of the host camera. The selected one is marked.
 */
public class SpecialEffectsAdapter extends BaseQuickAdapter<SpecialEffectsVo, BaseViewHolder> {
    /**
     * Position of the marked row. It starts at 0, so the first effect shows as selected until
     * setSel is called.
     */
    private int sel;

    public SpecialEffectsAdapter() {
        super(R.layout.item_imlive_text);
    }

    public void setSel(int sel) {
        this.sel = sel;
        // Rebinds every row so the old row loses its mark; setSel(2) leaves only position 2
        // selected.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, SpecialEffectsVo item) {
        holder.setText(R.id.tv_imlive_item, item.name);
        holder.getView(R.id.tv_imlive_item).setSelected(getItemPosition(item) == sel);
    }
}
