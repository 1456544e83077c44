/*
 * Opens a titled screen on the blank layout and loads nothing; two launch overloads carry
 * different extras.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.BankCardListVo;

import me.winds.widget.usage.TitleView;

/**
 * Opened from other screens; shows its title only.
 */
public class InputBankCardActivity3 extends WrapperMvpActivity<CommonPresenter> {

    /**
     * Launch intent carrying only a type value.
     */
    public static Intent getIntent(Context context, int type) {
        return new Intent(context, InputBankCardActivity3.class)
                .putExtra("type", type);
    }

    /**
     * Launch intent for a card flow carrying the pay type, face_url, whether a card is being
     * added, and a card entry from the bank card list.
     */
    public static Intent getIntent(Context context, String payType, String face_url, boolean isAdd, BankCardListVo.DataBean bankCard) {
        return new Intent(context, InputBankCardActivity3.class)
                .putExtra("payType", payType)
                .putExtra("face_url", face_url)
                .putExtra("isAdd", isAdd)
                .putExtra("bankCard", bankCard);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_blank;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_input_bank_card));
    }

    /**
     * No request is made; the screen has no data to load.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
