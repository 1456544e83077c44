/*
 * Builds a bottom sheet with one row per card in the activity's bankCardListVo, each labelled with
 * the bank name and the card's last four digits. Tapping a row closes the sheet and hands the card
 * back to the activity. The rows reflect the card list as it stands when help runs.
 */
package com.example.chaoyun.module.home.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.BankCardListVo;

/**
 * Picks the bank card to pay the membership with; the chosen card goes on to the password entry.
 */
public class BankCardSelectDialog extends WrapperDialog {
    /**
     * Supplies the card list and receives the chosen card.
     */
    private final AdvertiserMemberActivity activity;

    public BankCardSelectDialog(AdvertiserMemberActivity activity, Activity context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bank_card_select;
    }

    @Override
    public void help(ViewHelper helper) {
        LinearLayout llCards = (LinearLayout) helper.getView(R.id.ll_bank_cards);
        // With no list or no data, the sheet shows only the cancel button.
        if (activity.bankCardListVo != null && activity.bankCardListVo.data != null) {
            for (BankCardListVo.DataBean card : activity.bankCardListVo.data) {
                TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_bank_card, llCards, false);
                // A null card number is treated as empty. For example, "6222021234" shows as
                // "Bank(1234)", while a number of four characters or fewer shows in full.
                String no = card.bank_card_no == null ? "" : card.bank_card_no;
                tv.setText(String.format("%1$s(%2$s)", card.bank_name, no.length() > 4 ? no.substring(no.length() - 4) : no));
                tv.setOnClickListener(v -> {
                    dismiss();
                    // The card is stored on the activity before showInputPwdDialog is called, so
                    // the activity already holds it during the password step.
                    activity.thisSelectedBankCard = card;
                    activity.showInputPwdDialog(card, 0);
                });
                llCards.addView(tv);
            }
        }
        helper.setOnClickListener(v -> dismiss(), R.id.tv_cancel);
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        // Full width, content height, pinned to the bottom of the screen.
        setDialogParams(dialog, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }
}
