/*
 * Single-choice plan adapter. selected indexes the data, convert marks the matching row through
 * itemView.setSelected, and the getters read price and tid from that row.
 */
package com.example.chaoyun.module.me.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.VipPageVo;

import format.MoneyFormatter;

/**
 * 会员套餐 (单选)
 */
public class VipMoneyAdapter extends BaseQuickAdapter<VipPageVo.TcListDTO, BaseViewHolder> {
    /**
     * Stays -1 until setSelected is called, so nothing is pre-selected.
     */
    private int selected = -1;

    public VipMoneyAdapter() {
        super(R.layout.item_vip_money);
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    /**
     * 选中套餐的价格, 未选时 -1
     */
    public double getVipMoney() {
        // An index out of range also gives -1 (for example, selected 4 with 2 plans); getVipTid
        // returns "" in the same case.
        return selected >= 0 && selected < getData().size() ? getData().get(selected).price : -1;
    }

    public String getVipTid() {
        return selected >= 0 && selected < getData().size() ? getData().get(selected).tid : "";
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipPageVo.TcListDTO item) {
        holder.setText(R.id.tv_name, item.name);
        holder.setText(R.id.tv_price, MoneyFormatter.format(item.price));
        holder.itemView.setSelected(holder.getLayoutPosition() == selected);
    }
}
