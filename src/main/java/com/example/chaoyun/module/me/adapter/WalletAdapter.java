/*
 * Wallet-list adapter using a caller-supplied layout that must hold tv_wallet_name and
 * tv_wallet_money.
 */
package com.example.chaoyun.module.me.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.WalletVo;

import format.MoneyFormatter;

/**
 * 区块链钱包
 */
public class WalletAdapter extends BaseQuickAdapter<WalletVo.BlockchainListDTO, BaseViewHolder> {

    public WalletAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, WalletVo.BlockchainListDTO item) {
        holder.setText(R.id.tv_wallet_name, item.qianbao_name);
        // Shows MoneyFormatter's output for sys_wallet + origin_wallet, followed by wallet_unit,
        // or by nothing when the unit is null.
        holder.setText(R.id.tv_wallet_money, MoneyFormatter.format(item.sys_wallet + item.origin_wallet) + (item.wallet_unit != null ? item.wallet_unit : ""));
    }
}
