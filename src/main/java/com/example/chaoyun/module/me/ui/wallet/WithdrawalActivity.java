/*
 * Withdrawal screen that shows the wallet balance and the withdrawal card, and submits a
 * withdrawal after a six-digit payment password. loadData fires two independent requests, and
 * showContentView dispatches each reply by URL. The account reply sets isBind; if a card is bound,
 * it chains a server-time request and then a request for the bound card, signed with that
 * timestamp, whose reply fills the account line. Submit opens a password dialog that posts
 * user_withdraw. Success sets result 1 and finishes the screen. Returning from the card screen
 * reruns loadData, so the balance and card are refreshed.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.ChangeMoneyVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.UserBillingInfoVo;
import com.example.chaoyun.module.me.vo.WithdrawAccountVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;

import format.MoneyFormatter;
import me.winds.widget.usage.TitleView;

/**
 * 提现：零钱余额、提现银行卡（绑定/查看）、提现金额，输入支付密码后提交。
 */
public class WithdrawalActivity extends WrapperMvpActivity<CommonPresenter> {
    private TextView tvBalance;
    private TextView tvAccount;
    private EditText etMoney;
    /**
     * Null until the balance reply arrives, so "withdraw all" does nothing before then.
     */
    private ChangeMoneyVo changeMoneyVo;
    /**
     * False until the account reply arrives, so tapping the account row early opens the card
     * screen with true.
     */
    private boolean isBind;

    public static Intent getIntent(Context context) {
        return new Intent(context, WithdrawalActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_withdrawal;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_withdrawal));
        tvBalance = findViewById(R.id.tv_withdrawal_balance);
        tvAccount = findViewById(R.id.tv_withdrawal_account);
        etMoney = findViewById(R.id.et_withdrawal_money);
        // 未绑卡时去绑定，已绑卡时查看/解绑
        findViewById(R.id.ll_account).setOnClickListener(v -> startActivityForResult(BillingBankCardWithdrawalActivity.getIntent(mActivity, !isBind), 1));
        findViewById(R.id.tv_all_withdrawal).setOnClickListener(v -> {
            if (changeMoneyVo != null) {
                // The field gets the formatted balance text, and that text is what gets submitted
                // as the amount.
                etMoney.setText(MoneyFormatter.formatMoney(changeMoneyVo.balance));
            }
        });
        findViewById(R.id.tv_withdrawal_submit).setOnClickListener(v -> showInputPwdDialog());
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Both requests are sent at once; each reply branch sets only its own fields, so the order
        // in which they arrive does not matter.
        presenter.postData("api/user_money/get_user_money_wallet_setting.html", new HeaderParams().getParams(), new ParamsBuilder().build(), ChangeMoneyVo.class);
        presenter.postData("api/user_bankcard_fast_pay/get_user_register_withdraw_account.html", new HeaderParams().getParams(), new ParamsBuilder().build(), WithdrawAccountVo.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code was; loadData ignores its arguments, so
        // nulls are fine here.
        loadData(null, null);
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T vo) {
        if (url.contains("api/user_money/get_user_money_wallet_setting.html")) {
            changeMoneyVo = (ChangeMoneyVo) vo;
            tvBalance.setText(getString(R.string.s_change_balance) + " " + MoneyFormatter.formatMoney(changeMoneyVo.balance));
        } else if (url.contains("api/user_bankcard_fast_pay/get_user_register_withdraw_account.html")) {
            // Only the exact string "1" counts as bound; null or any other value gives false.
            isBind = "1".equals(((WithdrawAccountVo) vo).is_bind_card);
            // The prompt is reset on every reload and is replaced only if the bound-card reply
            // arrives, so an unbound account keeps the prompt.
            tvAccount.setText(getString(R.string.s_choose_withdrawal_account));
            if (isBind) {
                // First step of the chain: the server time is needed to sign the card-info
                // request.
                presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
            }
        } else if (url.contains("api/common/get_server_time.html")) {
            // 与 BillingBankCardWithdrawalActivity 一样签名获取绑定的银行卡
            long timestamp = ((GetServerVo) vo).timestamp;
            // The same server timestamp goes both in the body and into the signature together with
            // the action name, so the request is signed against the server's clock rather than the
            // device clock.
            presenter.postData("api/user_bankcard_fast_pay/get_user_bind_df_card_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("timestamp", timestamp)
                    .put("rand_str", new SignBuilder().start()
                            .put("timestamp", timestamp)
                            .put("action", "get_user_bind_df_card_info")
                            .sign()
                    ).build(), UserBillingInfoVo.class);
        } else if (url.contains("api/user_bankcard_fast_pay/get_user_bind_df_card_info.html")) {
            UserBillingInfoVo card = (UserBillingInfoVo) vo;
            // Bank name and card number joined by a space; a null field prints as "null" through
            // string concatenation.
            tvAccount.setText(card.bank_name + " " + card.bank_card_no);
        } else if (url.contains("api/user_bankcard_fast_pay/user_withdraw.html")) {
            showToast(getString(R.string.s_apply_success));
            // Result code 1 rather than RESULT_OK, so a caller has to check for 1.
            setResult(1);
            finish();
        }
    }

    /**
     * 输入支付密码，满六位后提交提现
     */
    private void showInputPwdDialog() {
        // The amount is captured once, as typed, when the dialog opens, and that captured string
        // is what gets sent.
        String money = etMoney.getText().toString();
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_input_pwd_v4;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_title, getString(R.string.me_title_withdrawal));
                helper.setText(R.id.tv_pay_money, money);
                helper.setText(R.id.iv_terms_payment, getString(R.string.s_change));
                helper.setGone(R.id.ll_poundage_and_rate);
                EditText etPassword = helper.getView(R.id.etPassword);
                etPassword.addTextChangedListener(new TextWatcher() {
                    // One handler per dialog, bound to the main thread that builds the dialog, so
                    // the delayed submit runs on the UI thread.
                    private final Handler submitHandler = new Handler();
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Every edit cancels a pending submit, so deleting the sixth digit within
                        // 200 ms stops the request.
                        submitHandler.removeCallbacksAndMessages(null);
                        // Only a length of exactly six schedules a submit; for example, typing the
                        // sixth digit posts after 200 ms.
                        if (editable.length() == 6) {
                            String pwd = editable.toString();
                            submitHandler.postDelayed(() -> {
                                // The dialog closes before the request, so a second submit cannot
                                // come from the same dialog.
                                dismiss();
                                presenter.postData("api/user_bankcard_fast_pay/user_withdraw.html", new HeaderParams().getParams(), new ParamsBuilder()
                                        .put("amount", money)
                                        .put("payment_pwd", pwd)
                                        .build(), BaseVo.class);
                            }, 200L);
                        }
                    }
                });
                // Closing discards the typed password without sending anything.
                helper.setOnClickListener(v -> dismiss(), R.id.iv_close);
            }
        }.show();
    }
}
