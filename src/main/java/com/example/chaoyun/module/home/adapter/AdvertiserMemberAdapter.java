/*
 * Lists membership plans and highlights one row through the item view's selected state. The
 * selection is a position index held here that starts at 0, so the first plan is highlighted until
 * setSelected is called.
 */
package com.example.chaoyun.module.home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.home.vo.VipInfoVo;

/**
 * The membership plans; one is selected.
 */
public class AdvertiserMemberAdapter extends BaseQuickAdapter<VipInfoVo.SetMealDTO, BaseViewHolder> {
    private int selectedPosition;

    public AdvertiserMemberAdapter() {
        super(R.layout.item_advertiser_member);
    }

    /**
     * notifyDataSetChanged rebinds every row so the old highlight clears; a position outside the
     * list highlights none.
     */
    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipInfoVo.SetMealDTO item) {
        holder.setText(R.id.tv_set_meal_name, item.set_meal_name);
        holder.setText(R.id.tv_set_meal_price, "￥" + item.set_meal_price);
        holder.itemView.setSelected(getItemPosition(item) == selectedPosition);
    }
}
