/*
 * Single-choice adapter for PayTypeVo rows. selected is an index into the data; payType, getIcon
 * and getPayName all read the row at that index through the range-checked selectedItem, and
 * convert ticks the check_box whose layout position equals selected.
 */
package com.example.chaoyun.module.me.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.PayTypeVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式 (单选)
 */
public class PayTypeAdapter extends BaseQuickAdapter<PayTypeVo, BaseViewHolder> {
    /**
     * Starts at 0 with the no-argument constructor, so the first row is pre-selected.
     */
    private int selected;

    public PayTypeAdapter() {
        super(R.layout.item_pay_type);
    }

    public PayTypeAdapter(int selected) {
        this();
        this.selected = selected;
    }

    public List<PayTypeVo> setLists(List<PayTypeVo> list) {
        // Null becomes a new empty list; any other list is returned as is.
        return list != null ? list : new ArrayList<>();
    }

    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    private PayTypeVo selectedItem() {
        // An index out of range gives null (for example, selected 5 with 3 rows), which the
        // getters turn into "".
        return selected >= 0 && selected < getData().size() ? getData().get(selected) : null;
    }

    /**
     * 选中的支付方式, 未选时为 ""
     */
    public String payType() {
        PayTypeVo item = selectedItem();
        return item != null && item.pay_type != null ? item.pay_type : "";
    }

    public String getIcon() {
        PayTypeVo item = selectedItem();
        return item != null ? item.icon : "";
    }

    public String getPayName() {
        PayTypeVo item = selectedItem();
        return item != null ? item.name : "";
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PayTypeVo item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_pay_icon), item.icon);
        holder.setText(R.id.tv_pay_name, item.name);
        holder.getView(R.id.check_box).setSelected(holder.getLayoutPosition() == selected);
    }
}
