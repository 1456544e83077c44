/*
 * Runs the screen where a user sets up a group red envelope: an amount, a count and an optional
 * title, funded from one of four sources picked by the "type" extra. initView reads the shared
 * RedEnvelopeVo config to set the per-envelope cap, the unit label and how many decimals the
 * amount may have. It also attaches watchers that keep inputNumber, etInputRedNumberDb and
 * totalAmount current through calculateMoney. loadData fetches a balance, and the send button runs
 * the checks in sendRedEnvelope before opening a six-digit payment password dialog, whose
 * completion calls sendRedEnvelop. All server replies come back through showContentView and
 * onError, which pick a branch by URL substring; for TYPE_YPT a server-time request must finish
 * before the signed create request is posted.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.ui.wallet.InputVerificationCodeActivity;
import com.example.chaoyun.module.me.vo.ChangeMoneyVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.WalletListVo;
import com.example.chaoyun.module.me.vo.WalletVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import format.MoneyFormatter;

import network.ApiError;

import density.DensityUtils;

/**
 * Implements the SelectedTZAccountDialog listener so the account picker opened by
 * showSelectedTzWallet can hand the chosen wallet back through selectedTz.
 */
public class GroupRedEnvelopeActivity extends WrapperStatusActivity<CommonPresenter> implements SelectedTZAccountDialog.OnAccountSelectedListener {

    /**
     * Values of redEnvelopeType, sent to the server as amount_rule. In TYPE_ORDINARY mode the
     * typed amount is per envelope and the total is that amount times the count; in
     * TYPE_SPELL_LUCK mode the typed amount is the total.
     */
    private final static int TYPE_SPELL_LUCK = 1;
    private final static int TYPE_ORDINARY = 2;

    /**
     * Largest allowed length from the "." to the end of the amount text, counting the dot itself:
     * 3 allows two decimals, 5 allows four. The amount watcher trims anything longer.
     */
    private int amountDouble;

    /**
     * These match the "type" intent extra. calculateMoney and sendRedEnvelop compare type with the
     * literals 0 to 3, which are these same values.
     */
    public final static int TYPE_CHANGE = 0;


    public final static int TYPE_THROUGH = 1;

    public final static int TYPE_SHOPPING_CURRENCY = 2;

    public final static int TYPE_YPT = 3;
    /**
     * Views bound by ButterKnife from whichever layout getViewLayout returns, so both layouts need
     * every one of these ids.
     */
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.tv_red_title)
    TextView tvRedTitle;
    @BindView(R.id.et_input_red_amount)
    EditText etInputRedAmount;
    @BindView(R.id.tv_group_all)
    TextView tvGroupAll;
    @BindView(R.id.et_input_red_number)
    EditText etInputRedNumber;
    @BindView(R.id.et_input_red_des)
    EditText etInputRedDes;
    @BindView(R.id.tv_red_envelope)
    TextView tvRedEnvelope;
    @BindView(R.id.iv_ping)
    ImageView ivPing;
    @BindView(R.id.tv_ordinary_hongbao)
    TextView tvOrdinaryHongbao;
    @BindView(R.id.tv_max_max)
    TextView tvMax;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_danwei)
    TextView tv_danwei;
    @BindView(R.id.ll_payment_account)
    LinearLayout ll_payment_account;
    @BindView(R.id.tv_payment_account)
    TextView tv_payment_account;
    /**
     * Starts at TYPE_SPELL_LUCK; the tv_ordinary_hongbao click toggles it between the two modes.
     */
    private int redEnvelopeType = 1;
    /**
     * Parsed value of the amount field, 0 when the field is empty. It is the total in spell-luck
     * mode and the per-envelope amount in ordinary mode, and it is always the value sent as
     * "amount".
     */
    private double inputNumber;
    /**
     * Read from the intent and sent as target_id in every create request.
     */
    private String messageId;
    /**
     * Envelope count parsed from the count field, 0 when that field is empty.
     */
    private int etInputRedNumberDb;
    private int groupFriendNumber;
    /**
     * Amount the user pays, recomputed by calculateMoney and shown in the payment dialog; the
     * change-balance check compares against it.
     */
    private double totalAmount;
    /**
     * Wallet paid from for TYPE_THROUGH. initView fills it from tz_config and selectedTz replaces
     * it; the other types never set it.
     */
    private WalletListVo.ListDTO item;
    private RedEnvelopeVo redEnvelopeVo;
    /**
     * Latest text of the dialog's password field, sent as payment_pwd.
     */
    private String mPassword;
    /**
     * Per-envelope cap. It stays at 200 unless the config (or, for TYPE_THROUGH, the picked
     * wallet) gives another value.
     */
    private double max = 200;
    private WalletVo walletVo;
    /**
     * Set by the balance replies and by selectedTz; sendRedEnvelope checks it only for
     * TYPE_CHANGE.
     */
    private double balance;
    /**
     * Views of the payment dialog, looked up again each time showTransferPwdDialog builds one.
     */
    private LinearLayout ll_poundage_and_rate;
    private LinearLayout ll_poundage;
    private LinearLayout ll_rate;
    private TextView tv_poundage_money;
    private TextView tv_rate_money;
    private TextView iv_terms_payment;
    private EditText etPassword;
    private int type;

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.activity_grout_red_envelope, R.layout.activity_grout_red_envelope_template_one);
    }

    /**
     * Chooses cap, labels and decimal rules by type before wiring the watchers. When redEnvelopeVo
     * is null the cap stays 200 and TYPE_SHOPPING_CURRENCY falls back to its default unit string.
     */
    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle(getString(R.string.s_send_red_bao));
        titleView.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.iv_title_left, false);
        titleView.setRightText(com.kainuokongjian.kainuokongjian.R.id.tv_title_left, getString(R.string.s_cancel));
        redEnvelopeVo = WrapperApplication.getRedEnvelopeVo();
        // A missing extra gives 0, which is TYPE_CHANGE.
        type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_SHOPPING_CURRENCY) {
            /**
             * 购物币
             */
            if (redEnvelopeVo != null) {
                max = redEnvelopeVo.config.gwb_config.hongbao_one_max;
            }
            // The int cast drops the fraction from the shown cap, so a cap of 200.5 is shown as
            // "200"; the comparisons still use the full double.
            tvMax.setText(String.format(getString(R.string.s_max_amount_gwb), String.valueOf((int) max)));
            ivType.setVisibility(View.GONE);
            // Uses the configured gwb_name as the unit when it is non-empty, else the default
            // string.
            tv_danwei.setText(redEnvelopeVo != null && !TextUtils.isEmpty(redEnvelopeVo.config.gwb_config.gwb_name) ? redEnvelopeVo.config.gwb_config.gwb_name : getString(com.kainuokongjian.kainuokongjian.R.string.s_gwb));
            ll_payment_account.setVisibility(View.GONE);

        } else if (type == TYPE_CHANGE) {
            /**
             * 零钱
             */
            if (redEnvelopeVo != null) {
                max = redEnvelopeVo.config.lq_config.hongbao_one_max;
            }
            tvMax.setText(String.format(getString(R.string.s_max_amount), String.valueOf((int) max)));
            ll_payment_account.setVisibility(View.GONE);
        } else if (type == TYPE_THROUGH) {
            /**
             * 通证
             */
            tv_danwei.setVisibility(View.GONE);
            if (redEnvelopeVo != null) {
                max = redEnvelopeVo.config.tz_config.hongbao_one_max;
            }
            tvMax.setText(String.format(getString(R.string.s_max_amount), String.valueOf((int) max)));
            // item is null on first run, so a wallet entry is built from tz_config. This gives the
            // send request and the fee calculation a qianbao_id and service-charge settings before
            // the user picks an account.
            if (item == null) {
                item = new WalletListVo.ListDTO();
                if (redEnvelopeVo != null) {
                    RedEnvelopeVo.ConfigDTO.TzConfigDTO tzConfig = redEnvelopeVo.config.tz_config;
                    item.qianbao_id = tzConfig.qianbao_id;
                    item.qianbao_name = tzConfig.qianbao_name;
                    item.open_service_charge = tzConfig.open_service_charge;
                    item.service_charge_rate_calc = tzConfig.service_charge_rate_calc;
                    item.service_charge_rate_view = tzConfig.service_charge_rate_view;
                }
            }
            ll_payment_account.setVisibility(View.VISIBLE);
            tv_payment_account.setText(item.qianbao_name);
        } else if (type == TYPE_YPT) {
            ll_payment_account.setVisibility(View.GONE);
            if (redEnvelopeVo != null) {
                // The YPT cap is taken only when the config gives a non-zero value; a 0 there
                // leaves the 200 default.
                if (redEnvelopeVo.config.yptlq_config.hongbao_one_max != 0) {
                    max = redEnvelopeVo.config.yptlq_config.hongbao_one_max;
                }
            }
            tvRedEnvelope.setText(getString(R.string.s_red_envelope_));
            tvMax.setText(String.format(getString(R.string.s_max_amount), String.valueOf((int) max)));
        }

        // Only TYPE_THROUGH shows the selected state of the type icon.
        ivType.setSelected(type == TYPE_THROUGH);


        // TYPE_THROUGH amounts allow four decimals and every other type two, in line with
        // formatMoneyFour versus formatMoney in calculateMoney.
        if (type == TYPE_CHANGE || type == TYPE_SHOPPING_CURRENCY || type == TYPE_YPT) {
            amountDouble = 3;
        } else {
            //通证
            amountDouble = 5;
        }
        // When groupFriendNumber is 0 the label is made INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        messageId = getIntent().getStringExtra("messageId");
        groupFriendNumber = getIntent().getIntExtra("groupFriendNumber", 0);
        if (groupFriendNumber != 0) {
            tvGroupAll.setText(String.format(getString(R.string.s_group_all), String.valueOf(groupFriendNumber)));
        } else {
            tvGroupAll.setVisibility(View.INVISIBLE);
        }
        // inputNumber is still 0 here, so this shows a zero total. TYPE_YPT uses the four-decimal
        // format here, but calculateMoney switches it to formatMoney on the first recalculation.
        tvPayMoney.setText(type == TYPE_CHANGE || type == TYPE_SHOPPING_CURRENCY ? MoneyFormatter.formatMoney(inputNumber) : MoneyFormatter.formatMoneyFour(inputNumber));

        etInputRedAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims extra decimals. For example, "1.234" with amountDouble 3 gives 5 - 1 = 4 >
                // 3, so everything from index 1 + 3 = 4 is deleted, leaving "1.23". Editing the
                // Editable calls afterTextChanged again, and that nested call parses the trimmed
                // text, which is why each fix-up returns at once.
                if (s.toString().indexOf(".") != -1 && s.toString().length() - s.toString().indexOf(".") > amountDouble) {
                    s.delete(s.toString().indexOf(".") + amountDouble, s.toString().length());
                    return;
                }
                // The leading-zero and bare-dot fix-ups rewrite "00" to "0", "00." to "0." and "."
                // to "0."; the nested call then parses the result.
                if (s.toString().equals("00")) {
                    s.delete(0, 1);
                    return;
                }
                if (s.toString().equals("00.")) {
                    s.delete(0, 1);
                    return;
                }
                if (s.toString().equals(".")) {
                    s.insert(0, "0");
                    return;
                }
                // A lone "0" sets inputNumber to zero and refreshes the displayed total.
                if (s.toString().equals("0")) {
                    inputNumber = 0;
                    calculateMoney();
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    // Text such as "0." parses to 0.0, so a half-typed decimal still gives a
                    // number here.
                    inputNumber = Double.valueOf(s.toString());
                } else {
                    inputNumber = 0;
                }
                calculateMoney();
            }
        });
        // Keeps the envelope count in step with the field (empty gives 0) and recalculates,
        // because the ordinary-mode total depends on it.
        etInputRedNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                if (!TextUtils.isEmpty(number)) {
                    etInputRedNumberDb = Integer.valueOf(number);
                } else {
                    etInputRedNumberDb = 0;
                }
                calculateMoney();
            }
        });

    }


    /**
     * Shows the tvMax warning while inputNumber is above the cap, then recomputes totalAmount and
     * redraws the pay label. For types 2 and 3 a cap of 0 skips the check, so tvMax keeps whatever
     * visibility it had.
     */
    private void calculateMoney() {
        if (type == 0) {
            if (inputNumber > max) {
                tvMax.setVisibility(View.VISIBLE);
            } else {
                tvMax.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            if (inputNumber > max) {
                tvMax.setVisibility(View.VISIBLE);
            } else {
                tvMax.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            if (max != 0) {
                if (inputNumber > max) {
                    tvMax.setVisibility(View.VISIBLE);
                } else {
                    tvMax.setVisibility(View.GONE);
                }
            }
        } else if (type == 3) {
            if (max != 0) {
                if (inputNumber > max) {
                    tvMax.setVisibility(View.VISIBLE);
                } else {
                    tvMax.setVisibility(View.GONE);
                }
            }
        }
        // Ordinary mode pays amount times count: 0.5 with a count of 10 gives 5.0. Spell-luck mode
        // pays the typed amount whatever the count.
        if (redEnvelopeType == 2) {
            totalAmount = inputNumber * etInputRedNumberDb;
        } else {
            totalAmount = inputNumber;
        }
        // Also resets amountDouble, which keeps the watcher's decimal limit matched to the format
        // used for the total.
        if (type == TYPE_CHANGE || type == TYPE_SHOPPING_CURRENCY || type == TYPE_YPT) {
            amountDouble = 3;
            tvPayMoney.setText(MoneyFormatter.formatMoney(totalAmount));
        } else {
            amountDouble = 5;
            tvPayMoney.setText(MoneyFormatter.formatMoneyFour(totalAmount));
        }
    }

    /**
     * Template type 2 gets title style 3 and every other template gets style 1.
     */
    @Override
    public int isTitleStyle() {
        return AutoLayoutConfig.getTemplateType() != 2 ? 1 : 3;
    }

    /**
     * TYPE_CHANGE loads the change-wallet setting and every other type loads the blockchain wallet
     * list. showContentView turns either reply into balance.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        if (type == TYPE_CHANGE) {
            getChangeBalance();
        } else {
            getTZBalance();
        }

    }

    private void getChangeBalance() {
        presenter.setNeedDialog(false);
        presenter.postData("api/user_money/get_user_money_wallet_setting.html", new HeaderParams().getParams(), new ParamsBuilder().build(), ChangeMoneyVo.class);
    }

    private void getTZBalance() {
        presenter.setNeedDialog(false);
        presenter.postData("api/v196.blockchain/bc_getuser_wallet.html", new HeaderParams().getParams(), new ParamsBuilder().build(), WalletVo.class);
    }

    /**
     * Handles the title-bar cancel, send, mode toggle and account row. The account row is visible
     * only for TYPE_THROUGH, because initView sets it GONE for the other types.
     */
    @OnClick({com.kainuokongjian.kainuokongjian.R.id.tv_title_left, R.id.tv_input_red_baoc, R.id.tv_ordinary_hongbao, R.id.ll_payment_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_input_red_baoc:
                sendRedEnvelope();
                break;
            case R.id.tv_ordinary_hongbao:
                // Switching mode relabels the amount field as total or single amount, and it
                // recalculates because the total formula changes.
                if (redEnvelopeType == TYPE_ORDINARY) {
                    redEnvelopeType = TYPE_SPELL_LUCK;
                    tvRedTitle.setText(getString(R.string.s_total_amount));
                    tvRedEnvelope.setText(getString(R.string.s_red_envelope_v3));
                    tvOrdinaryHongbao.setText(getString(R.string.s_ordinary_hongbao_v3));
                    ivPing.setVisibility(View.VISIBLE);
                } else {
                    redEnvelopeType = TYPE_ORDINARY;
                    tvRedTitle.setText(getString(R.string.s_single_amount));
                    tvRedEnvelope.setText(getString(R.string.s_this_ordinary_v3));
                    tvOrdinaryHongbao.setText(getString(R.string.s_updata_spell_luck_v3));
                    ivPing.setVisibility(View.GONE);
                }
                calculateMoney();
                break;
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_left:
                finish();
                break;
            case R.id.ll_payment_account:
                /**
                 * 通证选择账户
                 * */
                showSelectedTzWallet();
                break;
        }
    }

    /**
     * Checks run in this order: empty amount, minimum, caps, change balance, count, then whether a
     * payment password exists. Only after all of them pass does the password dialog open. If there
     * is no cached user info, the password-set check is skipped and the dialog opens anyway.
     */
    private void sendRedEnvelope() {
        // Clearing focus on all three fields before reading them lets the checks below use the
        // values the watchers have already parsed.
        etInputRedAmount.clearFocus();
        etInputRedNumber.clearFocus();
        etInputRedDes.clearFocus();
        if (TextUtils.isEmpty(etInputRedAmount.getText().toString())) {
            showToast(getString(R.string.s_input_red_envelope));
            return;
        }
        // The 0.01 minimum applies to inputNumber, which is the per-envelope amount in ordinary
        // mode and the total in spell-luck mode.
        if (inputNumber < 0.01) {
            showToast(getString(R.string.s_less_than));
            return;
        }
        // For change, the cap is compared with the typed figure and the balance with the pay
        // total.
        if (type == 0 && inputNumber > max) {
            showToast(tvMax.getText().toString());
            return;
        }

        // Example: ordinary mode with 5 per envelope and a count of 3 gives totalAmount 15, so a
        // balance of 10 stops the send with the change-balance toast.
        if (type == 0 && totalAmount > balance) {
            showToast(type == 0 ? getString(R.string.s_change_balance) : getString(R.string.s_tz_change_balance, WrapperApplication.getConfigs().tz_name));
            return;
        }
        if (type == TYPE_SHOPPING_CURRENCY && max != 0 && inputNumber > max) {
            showToast(tvMax.getText().toString());
            return;
        }

        if (type == TYPE_YPT && max != 0 && inputNumber > max) {
            showToast(tvMax.getText().toString());
            return;
        }

        // A count of 0 covers both an empty field and a typed "0".
        if (etInputRedNumberDb <= 0) {
            showToast(getString(R.string.s_input_red_envelope_number));
            return;
        }
        if (etInputRedNumberDb < 1) {
            showToast(getString(R.string.s_greater_than));
            return;
        }
        // The TYPE_THROUGH cap is checked only after the count, so a missing count is reported
        // first.
        if (type == 1) {
            if (inputNumber > max) {
                showToast(tvMax.getText().toString());
                return;
            }
        }


        UserInfoVo userInfoVo = WrapperApplication.getUserInfo();

        // A value of 0 means no payment password has been set, so the user gets the setup prompt
        // instead of the password dialog.
        if (userInfoVo != null && userInfoVo.was_set_payment_pwd == 0) {
            showNotSetPwd();
            return;
        }

        showTransferPwdDialog();
    }

    /**
     * Posts the create request for the current type once the password has six digits. Every
     * request carries target_type 2, the messageId target, a title that falls back to
     * s_prosperous, inputNumber as the amount, the count, redEnvelopeType as amount_rule and the
     * password. TYPE_THROUGH also sends the chosen qianbao_id, and TYPE_SHOPPING_CURRENCY formats
     * its amount with four decimals.
     */
    private void sendRedEnvelop() {

        if (type == 0) {
            presenter.postData("api/red_envelope/create_small_change_red_envelop.html", new HeaderParams().getParams(), new ParamsBuilder().put("target_type", 2).put("target_id", messageId).put("title", TextUtils.isEmpty(etInputRedDes.getText().toString()) ? getString(R.string.s_prosperous) : etInputRedDes.getText().toString()).put("amount", MoneyFormatter.formatMoney(inputNumber)).put("envelope_qty", etInputRedNumberDb).put("amount_rule", redEnvelopeType).put("payment_pwd", mPassword).build(), BaseVo.class);
        } else if (type == 1) {
            presenter.postData("api/v196.blockchain_red_envelope/create_block_chain_red_envelop.html", new HeaderParams().getParams(), new ParamsBuilder().put("qianbao_id", item.qianbao_id).put("target_type", 2).put("target_id", messageId).put("title", TextUtils.isEmpty(etInputRedDes.getText().toString()) ? getString(R.string.s_prosperous) : etInputRedDes.getText().toString()).put("amount", MoneyFormatter.formatMoneyFour(inputNumber)).put("envelope_qty", etInputRedNumberDb).put("amount_rule", redEnvelopeType).put("payment_pwd", mPassword).build(), BaseVo.class);
        } else if (type == 2) {
            presenter.postData("api/gouwubi_red_envelope/create_gouwubi_red_envelop.html", new HeaderParams().getParams(), new ParamsBuilder().put("target_type", 2).put("target_id", messageId).put("title", TextUtils.isEmpty(etInputRedDes.getText().toString()) ? getString(R.string.s_prosperous) : etInputRedDes.getText().toString()).put("amount", MoneyFormatter.formatMoneyFour(inputNumber)).put("envelope_qty", etInputRedNumberDb).put("amount_rule", redEnvelopeType).put("payment_pwd", mPassword).build(), BaseVo.class);
        } else if (type == 3) {
            // TYPE_YPT sends nothing here: it first asks for the server time, and showContentView
            // posts the envelope when that reply arrives.
            getTimesTamp();
        }
    }

    /**
     * Turns the presenter's request dialog on, unlike the balance loads. The reply goes to
     * showContentView, which passes its timestamp to sendYPTRedEnvelop.
     */
    private void getTimesTamp() {
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }


    /**
     * Builds every field, including the server timestamp and the action name, inside a
     * SignBuilder. The signed result is sent as the single rand_str parameter.
     */
    private void sendYPTRedEnvelop(long timestamp) {
        presenter.postData("api/ypt_money_red_envelope/create_red_envelop.html", new HeaderParams().getParams(), new ParamsBuilder().put("rand_str", new SignBuilder().start().put("target_type", 2).put("target_id", messageId).put("amount", MoneyFormatter.formatMoney(inputNumber)).put("envelope_qty", etInputRedNumberDb).put("amount_rule", redEnvelopeType).put("title", TextUtils.isEmpty(etInputRedDes.getText().toString()) ? getString(R.string.s_prosperous) : etInputRedDes.getText().toString()).put("timestamp", timestamp).put("payment_pwd", mPassword).put("action", "create_red_envelop").sign()).build(), BaseVo.class);
    }

    /**
     * Picks a branch by URL substring. Balance replies set balance, the time reply starts the YPT
     * send, and each create reply shows the success toast and closes the screen.
     */
    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        if (url.contains("api/user_money/get_user_money_wallet_setting.html")) {
            ChangeMoneyVo changeMoneyVo = (ChangeMoneyVo) vo;
            balance = changeMoneyVo.balance;
        } else if (url.contains("api/v196.blockchain/bc_getuser_wallet.html")) {
            walletVo = (WalletVo) vo;
            // The blockchain balance is looked up by the configured tz_config wallet id and not by
            // item; it is 0 when there is no config. selectedTz later recomputes it for the wallet
            // the user picks.
            balance = redEnvelopeVo != null ? getSysWallet(redEnvelopeVo.config.tz_config.qianbao_id) : 0;
        } else if (url.contains("api/red_envelope/create_small_change_red_envelop.html")) {
            showToast(getString(R.string.s_send_success_red));
            finish();
        } else if (url.contains("api/v196.blockchain_red_envelope/create_block_chain_red_envelop.html")) {
            showToast(getString(R.string.s_send_success_red));
            finish();
        } else if (url.contains("api/gouwubi_red_envelope/create_gouwubi_red_envelop.html")) {
            showToast(getString(R.string.s_send_success_red));
            finish();
        } else if (url.contains("api/common/get_server_time.html")) {
            GetServerVo getServerVo = (GetServerVo) vo;
            sendYPTRedEnvelop(getServerVo.timestamp);
        } else if (url.contains("api/ypt_money_red_envelope/create_red_envelop.html")) {
            showToast(getString(R.string.s_send_success_red));
            finish();
        }
    }

    /**
     * Reacts only to failures of the four create requests. Error code 30004 opens the
     * wrong-password dialog and any other code shows the server message, while balance and time
     * failures go only to the base handler.
     */
    @Override
    public void onError(ApiError error) {
        super.onError(error);
        if (error != null && !TextUtils.isEmpty(error.getUrl()) && (error.getUrl().contains("api/red_envelope/create_small_change_red_envelop.html") || error.getUrl().contains("api/v196.blockchain_red_envelope/create_block_chain_red_envelop.html") || error.getUrl().contains("api/gouwubi_red_envelope/create_gouwubi_red_envelop.html") || error.getUrl().contains("api/ypt_money_red_envelope/create_red_envelop.html"))) {
            if (error.getCode() == 30004) {
                showInputPwdError();
            } else {
                showToast(error.getMessage());
            }
        }
    }

    /**
     * Wrong-password prompt. "Forget" opens InputVerificationCodeActivity with mode 2, and "retry"
     * closes this prompt and reopens the password dialog.
     */
    private void showInputPwdError() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        switch (v.getId()) {
                            case R.id.tv_forget_passwords:
                                GroupRedEnvelopeActivity.this.startActivity(InputVerificationCodeActivity.getIntent(GroupRedEnvelopeActivity.this.mActivity, 2));
                                dismiss();
                                break;
                            case R.id.tv_retry:
                                // The new password dialog is posted 200 ms ahead, so it appears
                                // after this prompt has been dismissed.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTransferPwdDialog();
                                    }
                                }, 200);
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_forget_passwords, R.id.tv_retry);
            }


            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(320), Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Reuses the wrong-password layout with new texts: the left button becomes cancel and the
     * right one opens InputVerificationCodeActivity with mode 0 to set a password.
     */
    private void showNotSetPwd() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_payment_password_error, GroupRedEnvelopeActivity.this.getString(R.string.s_setting_payment_passwords));
                helper.setText(R.id.tv_forget_passwords, GroupRedEnvelopeActivity.this.getString(R.string.cancel));
                helper.setText(R.id.tv_retry, GroupRedEnvelopeActivity.this.getString(R.string.s_to_set_up));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        switch (v.getId()) {
                            case R.id.tv_forget_passwords:

                                dismiss();
                                break;
                            case R.id.tv_retry:
                                GroupRedEnvelopeActivity.this.startActivity(InputVerificationCodeActivity.getIntent(GroupRedEnvelopeActivity.this.mActivity, 0));
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_forget_passwords, R.id.tv_retry);
            }


            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(320), Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Returns sys_wallet of the first blockchain_list entry whose qianbao_id equals the given id,
     * or 0 when none matches. walletVo must already be loaded; both callers make sure of that.
     */
    private double getSysWallet(String qianbao_id) {
        double money = 0d;
        for (int i = 0; i < walletVo.blockchain_list.size(); i++) {
            if (walletVo.blockchain_list.get(i).qianbao_id.equals(qianbao_id)) {
                money = walletVo.blockchain_list.get(i).sys_wallet;
                break;
            }

        }
        return money;
    }

    /**
     * Builds the payment dialog. It shows the type's title and totalAmount, a service fee for
     * TYPE_THROUGH wallets that charge one, six masked digit slots and the paying account.
     * Reaching six digits closes the dialog and sends the envelope.
     */
    private void showTransferPwdDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return GroupRedEnvelopeActivity.this.getViewLayoutStyle(R.layout.dialog_input_pwd_v4, R.layout.dialog_input_pwd_v4_template_one);
            }

            @Override
            public void help(ViewHelper helper) {
                // The extra selected state on iv_sel_qibao exists only in the template-2 layout.
                if (AutoLayoutConfig.getTemplateType() == 2) {
                    helper.setSelected(R.id.iv_sel_qibao, type == TYPE_THROUGH);
                }
                switch (type) {
                    case TYPE_CHANGE:
                        helper.setText(R.id.tv_title, GroupRedEnvelopeActivity.this.getString(R.string.s_lq_red_bao));
                        /**
                         * 金额
                         * */
                        helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(totalAmount));

                        break;
                    case TYPE_THROUGH:
                        /**
                         * 通证红包
                         * */
                        helper.setText(R.id.tv_title, GroupRedEnvelopeActivity.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, WrapperApplication.getConfigs().tz_name));
                        /**
                         * 金额
                         * */
                        helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoneyFour(totalAmount));
                        break;
                    case TYPE_SHOPPING_CURRENCY:
                        /**
                         * 购物币
                         * */
                        helper.setText(R.id.tv_title, redEnvelopeVo != null && !TextUtils.isEmpty(redEnvelopeVo.config.gwb_config.gwb_name) ? redEnvelopeVo.config.gwb_config.gwb_name + GroupRedEnvelopeActivity.this.getString(R.string.s_red_bao) : GroupRedEnvelopeActivity.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_gwb_hb));
                        /**
                         * 金额
                         * */
                        helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(totalAmount));
                        break;
                    case TYPE_YPT:
                        helper.setText(R.id.tv_title, redEnvelopeVo != null && !TextUtils.isEmpty(redEnvelopeVo.config.yptlq_config.hb_name) ? redEnvelopeVo.config.yptlq_config.hb_name + GroupRedEnvelopeActivity.this.getString(R.string.s_red_bao) : GroupRedEnvelopeActivity.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_ypt_hb));
                        /**
                         * 金额
                         * */
                        helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(totalAmount));
                        break;

                    default:
                        helper.setText(R.id.tv_title, GroupRedEnvelopeActivity.this.getString(R.string.s_lq_red_bao));
                        /**
                         * 金额
                         * */
                        helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(totalAmount));
                }
                ImageView iconIV = (ImageView) helper.getView(R.id.iv_type);
                ImageView iconIV2 = (ImageView) helper.getView(R.id.iv_type_v2);
                // The type icon is hidden for TYPE_SHOPPING_CURRENCY; the second icon is selected
                // only for TYPE_THROUGH.
                if (type == TYPE_SHOPPING_CURRENCY) {
                    iconIV.setVisibility(View.GONE);
                } else {
                    iconIV.setSelected(type == TYPE_THROUGH);
                }
                iconIV2.setSelected(type == TYPE_THROUGH);


                ll_poundage_and_rate = helper.getView(R.id.ll_poundage_and_rate);
                ll_poundage = helper.getView(R.id.ll_poundage);
                ll_rate = helper.getView(R.id.ll_rate);
                tv_poundage_money = helper.getView(R.id.tv_poundage_money);
                tv_rate_money = helper.getView(R.id.tv_rate_money);

                // The type test comes first, so item, which is set only for TYPE_THROUGH, is never
                // read for the other types.
                if (type == TYPE_THROUGH && item.open_service_charge == 1) {
                    /**
                     * 计算手续费
                     * */
                    ll_poundage_and_rate.setVisibility(View.VISIBLE);
                    ll_poundage.setVisibility(View.VISIBLE);
                    ll_rate.setVisibility(View.VISIBLE);
                    // The fee is totalAmount times the calculation rate, with a floor of 0.0001.
                    // For example, 10 × 0.003 = 0.03, while 0.01 × 0.001 = 0.00001 is raised to
                    // 0.0001. The rate text shown next to it is the separate view string.
                    double service_charge = totalAmount * item.service_charge_rate_calc;

                    tv_poundage_money.setText(MoneyFormatter.formatMoneyFour((service_charge < 0.0001 ? 0.0001 : service_charge)));
                    tv_rate_money.setText(item.service_charge_rate_view);
                } else {
                    ll_poundage_and_rate.setVisibility(View.GONE);
                }

                // One dot image per password digit; slot i is visible when the password has more
                // than i characters.
                final ImageView[] viewList = new ImageView[]{
                        helper.getView(R.id.img01),
                        helper.getView(R.id.img02),
                        helper.getView(R.id.img03),
                        helper.getView(R.id.img04),
                        helper.getView(R.id.img05),
                        helper.getView(R.id.img06)};
                etPassword = helper.getView(R.id.etPassword);
                etPassword.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(final Editable editable) {
                        // Every edit stores the text, so mPassword holds exactly what is sent when
                        // the sixth digit arrives.
                        mPassword = editable.toString();
                        if (editable.length() == 6) {
                            // After 200 ms the dialog closes and sendRedEnvelop runs with the
                            // stored password.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    sendRedEnvelop();
                                }
                            }, 200);

                        }
                        for (int i = 0; i < viewList.length; i++) {
                            if (i < editable.length()) {
                                viewList[i].setVisibility(View.VISIBLE);
                            } else {
                                viewList[i].setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
                // Focuses the hidden password field and asks for the keyboard so the digits can be
                // typed straight away.
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
                InputMethodManager imm = (InputMethodManager) GroupRedEnvelopeActivity.this.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etPassword, 0);


                // Paying-account label: the wallet name for TYPE_THROUGH, and a fixed or
                // configured name for the other types.
                String terms_payment = "";
                switch (type) {
                    case TYPE_THROUGH:
                        terms_payment = item.qianbao_name;
                        break;
                    case TYPE_CHANGE:
                        terms_payment = GroupRedEnvelopeActivity.this.getString(R.string.s_change);
                        break;
                    case TYPE_SHOPPING_CURRENCY:
                        terms_payment = redEnvelopeVo != null && !TextUtils.isEmpty(redEnvelopeVo.config.gwb_config.gwb_name) ? redEnvelopeVo.config.gwb_config.gwb_name + GroupRedEnvelopeActivity.this.getString(R.string.s_red_bao) : GroupRedEnvelopeActivity.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_gwb_hb);
                        break;
                    case TYPE_YPT:
                        terms_payment = redEnvelopeVo != null && !TextUtils.isEmpty(redEnvelopeVo.config.yptlq_config.hb_name) ? redEnvelopeVo.config.yptlq_config.hb_name + GroupRedEnvelopeActivity.this.getString(R.string.s_red_bao) : GroupRedEnvelopeActivity.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_ypt_hb);
                        break;
                }

                iv_terms_payment = helper.getView(R.id.iv_terms_payment);

                iv_terms_payment.setText(terms_payment);
                // Close dismisses the dialog. Tapping the account row opens the wallet picker only
                // for TYPE_THROUGH; for the other types it does nothing.
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        switch (v.getId()) {
                            case R.id.iv_close:
                                dismiss();
                                break;
                            case R.id.iv_terms_payment:
                            case R.id.ll_terms_payment:
                                if (type == TYPE_THROUGH) {
                                    showSelectedTzWallet();
                                }
                                break;
                        }
                    }
                }, R.id.iv_close, R.id.iv_terms_payment, R.id.ll_terms_payment);

            }


            @Override
            public void setDialogParams(Dialog dialog) {
                // The dialog cannot be cancelled by tapping outside. Template 2 shows it as a
                // full-width bottom sheet; other templates centre it at a scaled width of 620.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (AutoLayoutConfig.getTemplateType() == 2) {
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setGravity(Gravity.CENTER);
                    window.setLayout(DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT);
                }
                window.setBackgroundDrawableResource(android.R.color.transparent);

                // Toggles the soft keyboard when the dialog shows, and hides it through the
                // activity window's token when the dialog is dismissed.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) GroupRedEnvelopeActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) GroupRedEnvelopeActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(GroupRedEnvelopeActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });
            }
        }.show();
    }


    /**
     * After 200 ms, shows the account picker as a bottom-themed DialogFragment with the current
     * wallet id passed in. The chosen wallet comes back through selectedTz, so item must be
     * non-null here.
     */
    private void showSelectedTzWallet() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogFragment dialog = SelectedTZAccountDialog.newInstance(GroupRedEnvelopeActivity.this, item.qianbao_id);
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                dialog.show(getSupportFragmentManager(), "SelectedTZAccountDialog");
            }
        }, 200);
    }

    /**
     * Simple prompt that shows the given message with a single confirm button that closes it.
     */
    private void showShoppingCurrencyBalanceInsufficient(String message) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.dialog_prompt, message);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_determine);
            }


            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(320), Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Builds the launch intent; initView reads these three extras, and a missing "type" extra
     * means TYPE_CHANGE.
     */
    public static Intent getIntent(Context mContext, String messageId, int groupFriendNumber, int type) {
        return new Intent(mContext, GroupRedEnvelopeActivity.class).putExtra("messageId", messageId).putExtra("groupFriendNumber", groupFriendNumber).putExtra("type", type);
    }


    /**
     * Switches to the picked wallet. It takes that wallet's label, its balance from the loaded
     * list (0 if the list has not arrived yet) and its own hongbao_one_max as the cap, then
     * recalculates so the cap warning and total match.
     */
    @Override
    public void selectedTz(WalletListVo.ListDTO qianBao) {
        item = qianBao;
        tv_payment_account.setText(item.qianbao_name);
        balance = walletVo != null ? getSysWallet(item.qianbao_id) : 0;
        max = item.hongbao_one_max;
        tvMax.setText(String.format(getString(R.string.s_max_amount), String.valueOf((int) max)));
        calculateMoney();
    }
}
