/*
 * Lets the user send a single red envelope into a one-to-one chat, paid from one of four balances
 * picked by the "type" extra: small change, a token wallet, shopping currency or YPT. initView
 * reads that type and the application's RedEnvelopeVo config to set the per-envelope cap, the
 * units and, for tokens, a starting wallet, and a text watcher trims the amount and flags it
 * against the cap. Tapping send checks the amount, then opens a six-digit password dialog whose
 * completion calls sendRedEnvelop. Every reply returns through showContentView or onError,
 * dispatched by request URL: balance queries fill balance or walletVo, create calls finish the
 * screen, and a password error code reopens the dialog.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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

import common.ColorResUtil;
import format.MoneyFormatter;

import network.ApiError;

import density.DensityUtils;

/**
 * Implements OnTzSelectedListener because it passes itself to SelectedTZAccountDialog, which
 * reports the picked wallet back through selectedTz. The presenter posts every request, and the
 * results come back to showContentView or onError keyed by URL.
 */
public class SingleChatRedEnvelopeActivity extends WrapperStatusActivity<CommonPresenter> implements SelectedTZAccountDialog.OnTzSelectedListener {
    @BindView(R.id.tv_all_amount)
    TextView tvAllAmount;
    @BindView(R.id.et_input_des)
    EditText etInputDes;
    @BindView(R.id.tv_max_max)
    TextView tvMax;
    @BindView(R.id.et_input_amount)
    EditText etInputAmount;
    @BindView(R.id.tv_yuan)
    TextView tvYuan;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv_amount_de)
    TextView tvAmountDe;
    @BindView(R.id.tv_input_red_baoc)
    TextView tvInputRedBaoc;
    @BindView(R.id.ll_payment_account)
    LinearLayout ll_payment_account;
    @BindView(R.id.tv_payment_account)
    TextView tv_payment_account;
    private LinearLayout ll_poundage_and_rate;
    private LinearLayout ll_rate;
    private LinearLayout ll_poundage;
    private TextView tv_poundage_money;
    private TextView tv_rate_money;


    /**
     * Chat target from the launch intent; sent as target_id in every create request.
     */
    private String messageId;
    /**
     * Per-envelope cap, 200 until initView or selectedTz replaces it from config. For shopping
     * currency a config value of 0 is kept and disables the cap checks in calculateMoney and on
     * send.
     */
    private double max = 200;

    /**
     * Spendable amount, filled from the change-wallet reply or from getSysWallet for the chosen
     * token wallet; only the small-change send path compares against it.
     */
    private double balance;
    /**
     * etInputAmountDb is parsed once when send is tapped and is what the password dialog shows and
     * the requests carry; inputAmount tracks the field live and feeds the total line.
     */
    private double etInputAmountDb, inputAmount;

    private EditText etPassword;
    /**
     * Rewritten on every keystroke in the password dialog and read by the send methods after six
     * digits.
     */
    private String mPassword;
    /**
     * One of the TYPE_ constants, taken from the intent in initView; it picks the config branch,
     * formatting, balance query and create endpoint.
     */
    public int type;
    private TextView iv_terms_payment;


    /**
     * Stays null until the bc_getuser_wallet reply arrives; getSysWallet returns 0 while it is
     * null.
     */
    private WalletVo walletVo;//通证余额

    /**
     * Wallet used for token envelopes, supplying qianbao_id, name and service-charge settings;
     * initView builds it only for TYPE_THROUGH and selectedTz replaces it.
     */
    private WalletListVo.ListDTO item;
    /**
     * These values are what callers pass as the "type" extra through getIntent.
     */
    public static final int TYPE_CHANGE = 0;
    public static final int TYPE_THROUGH = 1;
    public static final int TYPE_SHOPPING_CURRENCY = 2;
    public static final int TYPE_YPT = 3;

    /**
     * Application-wide envelope config, which may be null; each read of it below is guarded and
     * falls back to a default cap, name or empty unit.
     */
    private RedEnvelopeVo redEnvelopeVo;


    /**
     * Builds the launch intent; messageId becomes target_id in the requests and type must be one
     * of the TYPE_ constants.
     */
    public static Intent getIntent(Context context, String messageId, int type) {
        return new Intent(context, SingleChatRedEnvelopeActivity.class).putExtra("messageId", messageId)
                .putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        // Picks the standard layout or the template-one layout through getViewLayoutStyle.
        return getViewLayoutStyle(R.layout.activity_red_envelope, R.layout.activity_red_envelope_template_one);
    }

    @Override
    public int isTitleStyle() {
        // Template type 2 gets title style 3, every other template style 1.
        return AutoLayoutConfig.getTemplateType() != 2 ? 1 : 3;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle(getString(R.string.s_send_red_bao));

        messageId = getIntent().getStringExtra("messageId");
        // The fallback is the field's current value 0, so an intent without "type" opens as
        // TYPE_CHANGE.
        type = getIntent().getIntExtra("type", type);
        redEnvelopeVo = WrapperApplication.getRedEnvelopeVo();


        // Each branch sets the cap from its own config section and shows it. The displayed cap is
        // truncated to an int, so a cap of 199.99 reads as 199 while the checks still compare
        // against 199.99.
        if (type == TYPE_CHANGE) {
            max = redEnvelopeVo != null ? redEnvelopeVo.config.lq_config.hongbao_one_max : max;
            tvMax.setText(String.format(getString(R.string.s_max_amount), String.valueOf((int) max)));
        } else if (type == TYPE_SHOPPING_CURRENCY) {
            // Unlike the other branches, a loaded config replaces max even when its value is 0,
            // which turns off the shopping-currency cap checks.
            max = redEnvelopeVo != null ? redEnvelopeVo.config.gwb_config.hongbao_one_max : max;
            tvMax.setText(String.format(getString(R.string.s_max_amount), String.valueOf((int) max)));
            // Shopping currency hides the unit and shows the currency name from config, or the
            // s_gwb string when the config or name is missing.
            tvUnit.setVisibility(View.GONE);
            tvYuan.setText(redEnvelopeVo != null && !TextUtils.isEmpty(redEnvelopeVo.config.gwb_config.gwb_name) ? redEnvelopeVo.config.gwb_config.gwb_name : getString(com.kainuokongjian.kainuokongjian.R.string.s_gwb));
        } else if (type == TYPE_THROUGH) {
            max = redEnvelopeVo != null ? redEnvelopeVo.config.tz_config.hongbao_one_max : max;
            tvMax.setText(String.format(getString(R.string.s_max_amount), String.valueOf((int) max)));
            // While no wallet has been picked, the token type starts on the default wallet
            // described in tz_config, or on none while the config is not loaded. selectedTz
            // replaces it later.
            if (item == null) {
                item = new WalletListVo.ListDTO();
                if (redEnvelopeVo != null) {
                    item.qianbao_id = redEnvelopeVo.config.tz_config.qianbao_id;
                    item.qianbao_name = redEnvelopeVo.config.tz_config.qianbao_name;
                    item.open_service_charge = redEnvelopeVo.config.tz_config.open_service_charge;
                    item.service_charge_rate_calc = redEnvelopeVo.config.tz_config.service_charge_rate_calc;
                    item.service_charge_rate_view = redEnvelopeVo.config.tz_config.service_charge_rate_view;
                }
            }
            // The payment-account row is made visible only for tokens; tapping it opens the wallet
            // picker.
            ll_payment_account.setVisibility(View.VISIBLE);
            tv_payment_account.setText(item.qianbao_name);
            // Token amounts show the config symbol as their unit and hide the yuan label.
            tvUnit.setText(redEnvelopeVo != null ? redEnvelopeVo.config.tz_config.symbol : "");
            tvYuan.setVisibility(View.GONE);
        } else if (type == TYPE_YPT) {
            // A missing config or a cap of 0 leaves the default 200 in place for YPT.
            if (redEnvelopeVo != null && redEnvelopeVo.config.yptlq_config.hongbao_one_max != 0) {
                max = redEnvelopeVo.config.yptlq_config.hongbao_one_max;
            }
            tvMax.setText(String.format(getString(R.string.s_max_amount), String.valueOf((int) max)));

        }

        // amountDouble counts the decimal point plus the digits kept after it: 3 keeps two
        // decimals, 5 keeps four for tokens. inputAmount is still 0 here, so the total starts as a
        // formatted zero.
        if (type == TYPE_CHANGE || type == TYPE_SHOPPING_CURRENCY || type == TYPE_YPT) {
            amountDouble = 3;
            tvAllAmount.setText(MoneyFormatter.formatMoney(inputAmount));
        } else {
            amountDouble = 5;
            tvAllAmount.setText(MoneyFormatter.formatMoneyFour(inputAmount));
        }


        // Attached after amountDouble is set, since the watcher reads it on every edit.
        etInputAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts extra decimals. With amountDouble 3, "1.2345" has 6 - 1 = 5 > 3 characters
                // from the point, so everything from index 4 goes, leaving "1.23". Editing s
                // inside afterTextChanged fires the watcher again with the new text, so each early
                // return still ends with calculateMoney running on the corrected value.
                if (s.toString().indexOf(".") != -1 && s.toString().length() - s.toString().indexOf(".") > amountDouble) {
                    s.delete(s.toString().indexOf(".") + amountDouble, s.toString().length());
                    return;
                }

                // "00" collapses to "0", so no second leading zero is kept.
                if (s.toString().equals("00")) {
                    s.delete(0, 1);
                    return;
                }

                // "00." becomes "0.", so a number cannot start with two zeros before the point.
                if (s.toString().equals("00.")) {
                    s.delete(0, 1);
                    return;
                }

                // A lone "." becomes "0.", which Double.valueOf can then parse on the next pass.
                if (s.toString().equals(".")) {
                    s.insert(0, "0");
                    return;
                }

                // A bare "0" skips the recalculation, so the total and cap colours keep their
                // earlier state.
                if (s.toString().equals("0")) {
                    return;
                }

                // Any other text, including "", is parsed and the display refreshed.
                calculateMoney(s.toString());

            }
        });


    }

    /**
     * Set by initView and calculateMoney from type; read by the amount watcher to trim decimals.
     */
    private int amountDouble;


    /**
     * Parses the text into inputAmount and, for change, shopping and token types, colours the
     * labels and shows tvMax when the amount is over the cap. YPT amounts are never coloured here.
     */
    private void calculateMoney(String etStr) {
        // Reset first so an empty field shows a total of 0 instead of the last value.
        inputAmount = 0;
        if (!TextUtils.isEmpty(etStr)) {
            inputAmount = Double.valueOf(etStr);

            // Over the cap the labels take the theme colour and the cap text appears; at or under
            // it they return to the normal text colours.
            if (type == TYPE_CHANGE) {
                if (inputAmount > max) {
                    tvMax.setVisibility(View.VISIBLE);
                    tvAmountDe.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                    etInputAmount.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                    tvYuan.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                } else {
                    tvMax.setVisibility(View.GONE);
                    tvAmountDe.setTextColor(ColorResUtil.getColor(R.color.textMain));
                    etInputAmount.setTextColor(ColorResUtil.getColor(R.color.textSuper));
                    tvYuan.setTextColor(ColorResUtil.getColor(R.color.textMain));
                }
            } else if (type == TYPE_SHOPPING_CURRENCY) {
                // A shopping cap of 0 means no limit, so the colours are left untouched.
                if (max != 0) {
                    if (inputAmount > max) {
                        tvMax.setVisibility(View.VISIBLE);
                        tvAmountDe.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        etInputAmount.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        tvYuan.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                    } else {
                        tvMax.setVisibility(View.GONE);
                        tvAmountDe.setTextColor(ColorResUtil.getColor(R.color.textMain));
                        etInputAmount.setTextColor(ColorResUtil.getColor(R.color.textSuper));
                        tvYuan.setTextColor(ColorResUtil.getColor(R.color.textMain));
                    }
                }
            } else if (type == TYPE_THROUGH) {
                if (inputAmount > max) {
                    tvMax.setVisibility(View.VISIBLE);
                    tvAmountDe.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                    etInputAmount.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                    tvYuan.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                } else {
                    tvMax.setVisibility(View.GONE);
                    tvAmountDe.setTextColor(ColorResUtil.getColor(R.color.textMain));
                    etInputAmount.setTextColor(ColorResUtil.getColor(R.color.textSuper));
                    tvYuan.setTextColor(ColorResUtil.getColor(R.color.textMain));
                }
            }


        }
        // Recomputes the decimal allowance, which is unchanged for a given type, and shows the
        // total with two or four places to match.
        if (type == TYPE_CHANGE || type == TYPE_SHOPPING_CURRENCY || type == TYPE_YPT) {
            amountDouble = 3;
            tvAllAmount.setText(MoneyFormatter.formatMoney(inputAmount));
        } else {
            amountDouble = 5;
            tvAllAmount.setText(MoneyFormatter.formatMoneyFour(inputAmount));
        }


    }


    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Small change loads its own wallet settings; every other type, including shopping
        // currency and YPT, loads the token wallet list.
        if (type == TYPE_CHANGE) {
            getChangeBalance();
        } else {
            getTZBalance();
        }
    }


    @OnClick({R.id.et_input_amount, R.id.et_input_des, R.id.tv_input_red_baoc, R.id.ll_payment_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_payment_account:
                showSelectedTzWallet();
                break;
            case R.id.et_input_amount:
                // Puts the cursor after the existing digits before focusing the field.
                String etStr = etInputAmount.getText().toString();
                etInputAmount.setSelection(!TextUtils.isEmpty(etStr) ? etStr.length() : 0);
                etInputAmount.setFocusable(true);
                etInputAmount.setFocusableInTouchMode(true);
                etInputAmount.requestFocus();
                break;
            case R.id.et_input_des:
                etInputDes.setFocusable(true);
                etInputDes.setFocusableInTouchMode(true);
                etInputDes.requestFocus();
                break;
            // Send flow: clear focus, check empty input, the 0.01 floor, the per-type cap and, for
            // small change, the balance, then check that a payment password exists before asking
            // for it.
            case R.id.tv_input_red_baoc:
                etInputAmount.clearFocus();
                etInputDes.clearFocus();

                String amountStr = etInputAmount.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                    showToast(getString(R.string.s_input_red_envelope));
                    return;
                }
                etInputAmountDb = Double.valueOf(amountStr);
                // Below 0.01 is refused. Two-decimal types trim anything smaller, but a token
                // amount such as "0.0050" parses to 0.005 and stops here.
                if (etInputAmountDb < 0.01) {
                    showToast(getString(R.string.s_less_than));
                    return;
                }

                // Each cap error shows tvMax's own text as the toast; shopping currency and YPT
                // skip the check when the cap is 0.
                if (type == TYPE_CHANGE) {
                    if (etInputAmountDb > max) {
                        showToast(tvMax.getText().toString());
                        return;
                    }

                    // Only small change is checked against balance before the password step.
                    if (etInputAmountDb > balance) {
                        showLackBalanceDialog();
                        return;
                    }
                } else if (type == TYPE_SHOPPING_CURRENCY) {
                    if (max != 0 && etInputAmountDb > max) {
                        showToast(tvMax.getText().toString());
                        return;
                    }
                } else if (type == TYPE_THROUGH) {
                    if (etInputAmountDb > max) {
                        showToast(tvMax.getText().toString());
                        return;
                    }
                } else if (type == TYPE_YPT) {
                    if (max != 0 && etInputAmountDb > max) {
                        showToast(tvMax.getText().toString());
                        return;
                    }
                }

                UserInfoVo userInfoVo = WrapperApplication.getUserInfo();
                // A user with no payment password gets the set-up prompt; when no user info is
                // loaded the password dialog opens directly.
                if (userInfoVo != null && userInfoVo.was_set_payment_pwd == 0) {
                    showNotSetPwd();
                    return;
                }
                showRedEnvelopePwdDialog();
                break;
        }

    }


    /**
     * Runs once the password dialog has six digits. Change, token and shopping envelopes post at
     * once with one envelope, rule 1, the entered amount and a title that falls back to
     * s_prosperous. YPT first fetches server time, and showContentView finishes that send.
     */
    private void sendRedEnvelop() {
        if (type == TYPE_CHANGE) {
            presenter.postData("api/red_envelope/create_small_change_red_envelop.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("target_type", 1)//固定传 1
                    .put("target_id", messageId)//所属对象ID
                    .put("title", !TextUtils.isEmpty(etInputDes.getText().toString()) ? etInputDes.getText().toString() : getString(R.string.s_prosperous))//留言，用户自定义
                    .put("amount", etInputAmountDb)//金额
                    .put("envelope_qty", 1)//	数量，固定写 1
                    .put("amount_rule", 1)//	分配规则
                    .put("payment_pwd", mPassword)//支付密码
                    .build(), BaseVo.class);
        } else if (type == TYPE_THROUGH) {
            // The token request adds qianbao_id from the selected wallet, so item must be set for
            // this type.
            presenter.postData("api/v196.blockchain_red_envelope/create_block_chain_red_envelop.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("qianbao_id", item.qianbao_id)//账户id
                    .put("target_type", 1)//固定传 1
                    .put("target_id", messageId)//所属对象ID
                    .put("title", !TextUtils.isEmpty(etInputDes.getText().toString()) ? etInputDes.getText().toString() : getString(R.string.s_prosperous))//留言，用户自定义
                    .put("amount", etInputAmountDb)//金额
                    .put("envelope_qty", 1)//	数量，固定写 1
                    .put("amount_rule", 1)//	分配规则
                    .put("payment_pwd", mPassword)//支付密码
                    .build(), BaseVo.class);
        } else if (type == TYPE_SHOPPING_CURRENCY) {
            presenter.postData("api/gouwubi_red_envelope/create_gouwubi_red_envelop.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("target_type", 1)//固定传 1
                    .put("target_id", messageId)//所属对象ID
                    .put("title", !TextUtils.isEmpty(etInputDes.getText().toString()) ? etInputDes.getText().toString() : getString(R.string.s_prosperous))//留言，用户自定义
                    .put("amount", etInputAmountDb)//金额
                    .put("envelope_qty", 1)//	数量，固定写 1
                    .put("amount_rule", 1)//	分配规则
                    .put("payment_pwd", mPassword)//支付密码
                    .build(), BaseVo.class);
        } else if (type == TYPE_YPT) {
            // The YPT create is posted later, from showContentView, once the server time arrives.
            getTimesTamp();
        }
    }

    @Override
    public void selectedTz(WalletListVo.ListDTO item) {
        this.item = item;
        tv_payment_account.setText(item.qianbao_name);
        // getSysWallet reads walletVo, so this gives 0 until the wallet list from getTZBalance has
        // arrived.
        balance = getSysWallet(item.qianbao_id);
        // The new wallet's own cap replaces the config cap. The current input is run through
        // calculateMoney again so the over-cap colours follow that cap.
        max = item.hongbao_one_max;
        tvMax.setText(String.format(getString(R.string.s_max_amount), String.valueOf((int) max)));
        calculateMoney(etInputAmount.getText().toString());
    }


    @Override
    public void showContentView(String key, BaseVo baseVo) {
        super.showContentView(key, baseVo);
        if (key.contains("api/user_money/get_user_money_wallet_setting.html")) {
            ChangeMoneyVo changeMoneyVo = (ChangeMoneyVo) baseVo;
            balance = changeMoneyVo.balance;
        } else if (key.contains("api/v196.blockchain/bc_getuser_wallet.html")) {
            // When a wallet is already chosen, its balance is read from the new list at once.
            walletVo = (WalletVo) baseVo;
            // only the token type has a selected wallet
            if (item != null) {
                balance = getSysWallet(item.qianbao_id);
            }
        } else if (key.contains("api/red_envelope/create_small_change_red_envelop.html")) {
            showToast(getString(R.string.s_send_success_red));
            finish();
        } else if (key.contains("api/v196.blockchain_red_envelope/create_block_chain_red_envelop.html")) {
            showToast(getString(R.string.s_send_success_red));
            finish();
        } else if (key.contains("api/gouwubi_red_envelope/create_gouwubi_red_envelop.html")) {
            showToast(getString(R.string.s_send_success_red));
            finish();
        } else if (key.contains("api/common/get_server_time.html")) {
            // This reply follows only from getTimesTamp, so it hands the timestamp to the signed
            // YPT create.
            GetServerVo getServerVo = (GetServerVo) baseVo;
            sendYPTRedEnvelop(getServerVo.timestamp);
        } else if (key.contains("api/ypt_money_red_envelope/create_red_envelop.html")) {
            showToast(getString(R.string.s_send_success_red));
            finish();
        }
    }

    @Override
    public void onError(ApiError e) {
        super.onError(e);
        if (e != null && !TextUtils.isEmpty(e.getUrl())) {
            if (e.getUrl().contains("api/red_envelope/create_small_change_red_envelop.html")
                    || e.getUrl().contains("api/v196.blockchain_red_envelope/create_block_chain_red_envelop.html")
                    || e.getUrl().contains("api/gouwubi_red_envelope/create_gouwubi_red_envelop.html")
                    || e.getUrl().contains("api/ypt_money_red_envelope/create_red_envelop.html")) {
                // 30004: wrong payment password
                if (e.getCode() == 30004) {
                    showInputPwdError();
                } else {
                    showToast(e.getMessage());
                }
            }
        }
    }


    private void getChangeBalance() {
        // The balance is fetched after setNeedDialog(false) and its reply sets balance in
        // showContentView.
        presenter.setNeedDialog(false);
        presenter.postData("api/user_money/get_user_money_wallet_setting.html", new HeaderParams().getParams(), new ParamsBuilder()
                .build(), ChangeMoneyVo.class);
    }

    private void getTZBalance() {
        // Its reply stores walletVo; the YPT and shopping types share this query.
        presenter.setNeedDialog(false);
        presenter.postData("api/v196.blockchain/bc_getuser_wallet.html", new HeaderParams().getParams(), new ParamsBuilder()
                .build(), WalletVo.class);
    }

    /**
     * 余额不足
     */
    private void showLackBalanceDialog() {
        // Opened only from the small-change send check; its confirm button or a tap outside closes
        // it.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.lack_balance_dialog;
            }


            @Override
            public void help(ViewHelper helper) {
                if (type == TYPE_THROUGH) {
                    helper.setText(R.id.tv_lb_title, getString(R.string.s_change_balance));
                }


                helper.setOnClickListener(view -> {
                    switch (view.getId()) {
                        case R.id.tv_determine:
                            dismiss();
                            break;
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            }
        }.show();
    }

    /**
     * 错误密码弹框
     */
    private void showInputPwdError() {

        // Shown when a create call fails with 30004. Retry closes this dialog and reopens the
        // password dialog 200 ms later; forget opens InputVerificationCodeActivity with 2.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }


            @Override
            public void help(ViewHelper helper) {

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_retry:
                                // The delay lets dismiss run first, so the new password dialog
                                // does not open on top of this one.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showRedEnvelopePwdDialog();
                                    }
                                }, 200);
                                dismiss();
                                break;
                            case R.id.tv_forget_passwords:
                                startActivity(InputVerificationCodeActivity.getIntent(mActivity, 2));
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
     * 红包支付密码
     */
    private void showRedEnvelopePwdDialog() {
        // Password dialog: shows the title, amount, payment source and, for tokens with a service
        // charge, the fee, then sends automatically once six digits are typed.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return getViewLayoutStyle(R.layout.dialog_input_pwd_v4, R.layout.dialog_input_pwd_v4_template_one);
            }

            @Override
            public void help(ViewHelper helper) {
                // On template 2 the wallet-selector icon appears only for token envelopes.
                if (AutoLayoutConfig.getTemplateType() == 2) {
                    helper.setVisible(R.id.iv_sel_qibao, type == TYPE_THROUGH);
                }

                // Title and amount depend on the type; tokens use formatMoneyFour to match their
                // four-decimal input, the other types formatMoney.
                if (type == TYPE_CHANGE) {
                    helper.setText(R.id.tv_title, getString(R.string.s_lq_red_bao));
                    helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(etInputAmountDb));
                } else if (type == TYPE_SHOPPING_CURRENCY) {
                    helper.setText(R.id.tv_title, redEnvelopeVo != null && !TextUtils.isEmpty(redEnvelopeVo.config.gwb_config.gwb_name) ? redEnvelopeVo.config.gwb_config.gwb_name + getString(R.string.s_red_bao) : getString(com.kainuokongjian.kainuokongjian.R.string.s_gwb_hb));
                    helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(etInputAmountDb));
                } else if (type == TYPE_THROUGH) {
                    helper.setText(R.id.tv_title, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, WrapperApplication.getConfigs().tz_name));
                    helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoneyFour(etInputAmountDb));
                } else if (type == TYPE_YPT) {
                    helper.setText(R.id.tv_title, redEnvelopeVo != null && !TextUtils.isEmpty(redEnvelopeVo.config.yptlq_config.hb_name) ? redEnvelopeVo.config.yptlq_config.hb_name + getString(R.string.s_red_bao) : getString(com.kainuokongjian.kainuokongjian.R.string.s_ypt_hb));
                    helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(etInputAmountDb));
                } else {
                    helper.setText(R.id.tv_title, getString(R.string.s_lq_red_bao));
                    helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(etInputAmountDb));
                }


                ImageView iv_type = helper.getView(R.id.iv_type);
                ImageView iv_type_v2 = helper.getView(R.id.iv_type_v2);
                // Shopping currency hides the type icon; the other types mark it selected only for
                // tokens.
                if (type == TYPE_SHOPPING_CURRENCY) {
                    iv_type.setVisibility(View.GONE);
                } else {
                    iv_type.setSelected(type == TYPE_THROUGH);
                }
                iv_type_v2.setSelected(type == TYPE_THROUGH);


                // These fields are reassigned each time the dialog is built, so they always point
                // at the latest dialog's views.
                ll_poundage_and_rate = helper.getView(R.id.ll_poundage_and_rate);
                ll_poundage = helper.getView(R.id.ll_poundage);
                ll_rate = helper.getView(R.id.ll_rate);
                tv_poundage_money = helper.getView(R.id.tv_poundage_money);
                tv_rate_money = helper.getView(R.id.tv_rate_money);

                // Fee = amount × service_charge_rate_calc, floored at 0.0001. For example 10 ×
                // 0.005 shows 0.05, while 0.01 × 0.001 = 0.00001 is raised to 0.0001. The rate
                // text is shown as the config gives it.
                if (type == TYPE_THROUGH && item.open_service_charge == 1) {
                    ll_poundage_and_rate.setVisibility(View.VISIBLE);
                    ll_poundage.setVisibility(View.VISIBLE);
                    ll_rate.setVisibility(View.VISIBLE);

                    double poundage = etInputAmountDb * item.service_charge_rate_calc;
                    poundage = poundage < 0.0001 ? 0.0001 : poundage;
                    tv_poundage_money.setText(MoneyFormatter.formatMoneyFour(poundage));
                    tv_rate_money.setText(item.service_charge_rate_view);
                } else {
                    ll_poundage_and_rate.setVisibility(View.GONE);
                }

                // One dot image per password digit, in entry order.
                final ImageView[] imgs = new ImageView[6];
                imgs[0] = helper.getView(R.id.img01);
                imgs[1] = helper.getView(R.id.img02);
                imgs[2] = helper.getView(R.id.img03);
                imgs[3] = helper.getView(R.id.img04);
                imgs[4] = helper.getView(R.id.img05);
                imgs[5] = helper.getView(R.id.img06);

                etPassword = helper.getView(R.id.etPassword);
                etPassword.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // mPassword always holds the current text, so sendRedEnvelop reads what
                        // was typed when the sixth digit arrived.
                        mPassword = s.toString();

                        // At six characters the dialog closes and the envelope is sent after 200
                        // ms.
                        if (s.length() == 6) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    sendRedEnvelop();
                                }
                            }, 200);

                        }
                        // Dots up to the typed length are shown, the rest hidden: three digits
                        // show img01 to img03.
                        for (int i = 0; i < imgs.length; i++) {
                            if (i < s.length()) {
                                imgs[i].setVisibility(View.VISIBLE);
                            } else {
                                imgs[i].setVisibility(View.INVISIBLE);

                            }
                        }
                    }
                });
                // Focuses the hidden password field and asks for the soft keyboard so typing can
                // start at once.
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();

                InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etPassword, 0);

                // Payment-source label: the change string, the chosen wallet name, or the
                // configured currency or envelope name with the fallback strings used when config
                // is absent.
                String bankName;
                if (type == TYPE_CHANGE) {
                    bankName = getString(R.string.s_change);
                } else if (type == TYPE_THROUGH) {
                    bankName = item.qianbao_name;
                } else if (type == TYPE_SHOPPING_CURRENCY) {
                    bankName = redEnvelopeVo != null && !TextUtils.isEmpty(redEnvelopeVo.config.gwb_config.gwb_name) ? redEnvelopeVo.config.gwb_config.gwb_name + getString(R.string.s_red_bao) : getString(com.kainuokongjian.kainuokongjian.R.string.s_gwb);
                } else if (type == TYPE_YPT) {
                    bankName = redEnvelopeVo != null && !TextUtils.isEmpty(redEnvelopeVo.config.yptlq_config.hb_name) ? redEnvelopeVo.config.yptlq_config.hb_name + getString(R.string.s_red_bao) : getString(com.kainuokongjian.kainuokongjian.R.string.s_ypt_hb);
                } else {
                    bankName = "";
                }
                iv_terms_payment = helper.getView(R.id.iv_terms_payment);
                iv_terms_payment.setText(bankName);


                // Tapping the payment source reopens the wallet picker only for tokens; close
                // simply dismisses.
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.iv_terms_payment:
                            case R.id.ll_terms_payment:
                                if (type == TYPE_THROUGH) {
                                    showSelectedTzWallet();
                                }
                                break;
                            case R.id.iv_close:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.iv_close, R.id.iv_terms_payment, R.id.ll_terms_payment);


            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Tapping outside does not close it. Template 2 shows it full width at the bottom,
                // others centred at a scaled width of 620, with a transparent window background.
                dialog.setCanceledOnTouchOutside(false);
                final Window window = dialog.getWindow();
                if (AutoLayoutConfig.getTemplateType() != 2) {
                    window.setGravity(Gravity.CENTER);
                    window.setLayout(DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                window.setBackgroundDrawableResource(android.R.color.transparent);

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // 显示软键盘
                        InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggles the keyboard when the dialog appears, alongside the
                        // showSoftInput call made while it was built.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                });

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard using the activity's window token once the dialog
                        // closes.
                        imm.hideSoftInputFromWindow(SingleChatRedEnvelopeActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });
            }
        }.show();
    }

    /**
     * Opens the bottom-sheet wallet picker after 200 ms, marking the current item's qianbao_id;
     * the choice returns through selectedTz, so item must not be null.
     */
    private void showSelectedTzWallet() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogFragment fragment = SelectedTZAccountDialog.newInstance(SingleChatRedEnvelopeActivity.this, item.qianbao_id);
                fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                fragment.show(getSupportFragmentManager(), "SelectedTZAccountDialog");
            }
        }, 200);
    }

    /**
     * Reuses the password-error layout with new labels: the retry button becomes set-up and opens
     * InputVerificationCodeActivity with 0, the forget button becomes cancel.
     */
    private void showNotSetPwd() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }


            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_payment_password_error, getString(R.string.s_setting_payment_passwords));
                helper.setText(R.id.tv_forget_passwords, getString(R.string.cancel));
                helper.setText(R.id.tv_retry, getString(R.string.s_to_set_up));


                helper.setOnClickListener(view -> {
                    switch (view.getId()) {
                        case R.id.tv_retry:
                            startActivity(InputVerificationCodeActivity.getIntent(mActivity, 0));
                            dismiss();
                            break;
                        case R.id.tv_forget_passwords:
                            dismiss();
                            break;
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
     * Linear search of walletVo.blockchain_list for the first entry whose qianbao_id matches,
     * returning its sys_wallet. For entries A:5.0 and B:2.5, "B" gives 2.5; no match or no list
     * yet gives 0.
     */
    private double getSysWallet(String qianbaoId) {
        double res = 0;
        for (int i = 0; walletVo != null && i < walletVo.blockchain_list.size(); i++) {
            if (walletVo.blockchain_list.get(i).qianbao_id.equals(qianbaoId)) {
                res = walletVo.blockchain_list.get(i).sys_wallet;
                break;
            }
        }
        return res;
    }

    /**
     * Shows the given message with a single confirm button that dismisses; a tap outside also
     * closes it.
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


                helper.setOnClickListener(view -> {
                    switch (view.getId()) {
                        case R.id.tv_determine:
                            dismiss();
                            break;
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
     * First YPT step: asks the server for its time with setNeedDialog(true) and no body. The reply
     * is routed by showContentView to sendYPTRedEnvelop.
     */
    private void getTimesTamp() {
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }


    /**
     * Unlike the other create calls, every field, plus the server timestamp and the action name,
     * goes through SignBuilder, and only the signed result is posted as rand_str. The timestamp
     * comes from the server reply, not the device clock.
     */
    private void sendYPTRedEnvelop(long timesTamp ) {
        presenter.postData("api/ypt_money_red_envelope/create_red_envelop.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("rand_str", new SignBuilder().start()
                        .put("target_type", 1)//所属对象类型
                        .put("target_id", messageId)//所属对象ID
                        .put("amount", etInputAmountDb)//红包总金额
                        .put("envelope_qty", 1)//红包数量
                        .put("amount_rule", 1)//分配规则
                        .put("title", !TextUtils.isEmpty(etInputDes.getText().toString()) ? etInputDes.getText().toString() : getString(R.string.s_prosperous))//留言，用户自定义
                        .put("timestamp", timesTamp)//服务器时间戳
                        .put("payment_pwd", mPassword)//支付密码
                        .put("action", "create_red_envelop")
                        .sign()).build(), BaseVo.class);
    }
}
