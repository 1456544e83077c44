/*
 * Load-more adapter binding each MyIncomeVo.ListDTO to item_my_income: create_date goes to the
 * time cell, and month_total_inner goes to the amount cell as given, with no formatting.
 */
package com.example.chaoyun.module.me.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.MyIncomeVo;

/**
 * 直播收益
 */
public class MyIncomeAdapter extends BaseQuickAdapter<MyIncomeVo.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public MyIncomeAdapter() {
        super(R.layout.item_my_income);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyIncomeVo.ListDTO item) {
        holder.setText(R.id.tv_time, item.create_date);
        holder.setText(R.id.tv_money, item.month_total_inner);
    }
}
