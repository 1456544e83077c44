/*
 * Runs the chat transfer screen, which sends pocket change, a blockchain wallet balance, shopping
 * coupons, points or YPT to the chat partner whose id arrives as messageId. initView reads the
 * intent extras and sets the per-type limit `max` from the cached app config, and loadData fetches
 * either the change balance or the wallet list. A tap on confirm validates the amount, then opens
 * a six-digit password dialog that submits 200 ms after the sixth digit through transfer(). Change
 * and wallet transfers post at once. The other three first fetch the server time, and
 * showContentView routes that reply, by timestampType, to a signed request. Every response comes
 * back through showContentView and is matched on its URL, and each successful transfer shows a
 * toast and finishes the screen.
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
import com.easyder.wrapper.core.manager.ImageManager;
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
import com.joooonho.SelectableRoundedImageView;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import format.MoneyFormatter;
import common.ColorResUtil;

import network.ApiError;

import density.DensityUtils;

/**
 * 描述：转账界面（转零钱、通证、购物券、积分等）
 */
public class ChangeTransferActivity extends WrapperStatusActivity<CommonPresenter> implements SelectedTZAccountDialog.OnSelectedListener {
    //转零钱
    public static final int TYPE_CHANGE = 0;
    //通证转账
    public static final int TYPE_THROUGH = 1;
    //购物券转账
    public static final int TYPE_SHOPPING_COUPONS = 2;
    //积分转账
    public static final int TYPE_JI_FEN = 3;
    //YPT 转账
    public static final int TYPE_YPT = 4;

    /**
     * Shown by the amount watcher whenever the field holds text. Tapping it clears the field
     * through onViewClicked.
     */
    @BindView(R.id.iv_con_del_change)
    ImageView iv_con_del_change; //删除小圆圈
    /**
     * Made visible only for TYPE_THROUGH. Tapping it opens the wallet picker; every other type
     * hides it.
     */
    @BindView(R.id.ll_payment_account)
    LinearLayout ll_payment_account; //选择资产账户布局
    @BindView(R.id.tv_payment_account)
    TextView tv_payment_account; //资产账户
    /**
     * Its TextWatcher caps the number of decimal places and keeps inputNumber and the limit hint
     * up to date.
     */
    @BindView(R.id.et_input_transfer_amount)
    EditText etInputTransferAmount;   //输入转账金额
    /**
     * Holds the formatted limit text. calculateMoney shows it only while inputNumber exceeds max,
     * and the confirm check reuses the same text as its toast.
     */
    @BindView(R.id.tv_max_max)
    TextView tvMax;   //转账的最大金额上限钱
    @BindView(R.id.add_transfer_instructions)
    TextView addTransferInstructions; //添加转账说明
    @BindView(R.id.tv_instructions)
    TextView tvInstructions;  //转账说明内容

    @BindView(R.id.iv_ct_img)
    SelectableRoundedImageView ivCtImg;  //头像
    @BindView(R.id.tv_ct_text)
    TextView tvCtText;   //昵称
    /**
     * Icon for the asset being paid. The coupon and points types hide it in initView.
     */
    @BindView(R.id.iv_typs)
    ImageView ivType; //转账支付时选择的零钱类型，如是通证转账就会有对应的 图片

    /**
     * Stays null until the remark dialog confirms a non-empty text. It is sent as "title" in all
     * five transfer requests.
     */
    private String etInputReceiverVisibleStr; //备注
    /**
     * For TYPE_THROUGH, initView builds a default from tz_config and selectedTz replaces it. The
     * fee display and the qianbao_id request field read it.
     */
    private WalletListVo.ListDTO item;  //当前选中的通证
    /**
     * Rebound each time the password dialog is built.
     */
    private EditText etPassword;  //密码输入框
    /**
     * messageId is sent as to_user_id in every transfer. faceUrl and chatName only fill the
     * header.
     */
    private String faceUrl, chatName, messageId;
    /**
     * Read once from the intent and defaults to TYPE_CHANGE. It drives every per-type branch on
     * this screen.
     */
    private int type;   //转账类型，见 TYPE_ 常量
    /**
     * The default of 5000 is replaced in initView for each of the five types, and again by
     * selectedTz.
     */
    private double max = 5000;  //最大金额
    /**
     * Updated by the amount watcher through calculateMoney and compared against max when the user
     * confirms.
     */
    private double inputNumber;  // 要转账的金额
    /**
     * Parsed from the field when the user confirms. The password dialog and all transfer requests
     * use it.
     */
    private double amount;   //转账的金额
    /**
     * Holds the latest password text. The three signed requests read this field rather than the
     * pwd argument of transfer().
     */
    private String mPassword;   //付款密码
    /**
     * Set when the wallet-setting response arrives. While it is null the local balance check is
     * skipped.
     */
    private ChangeMoneyVo changeMoneyVo;  //转零钱的金额vo
    /**
     * Set when the wallet-list response arrives. getSysWallet searches its blockchain_list.
     */
    private WalletVo walletVo;   //通证的vo
    private RedEnvelopeVo redEnvelopeVo;  // app信息 里 拿到的 通证规则；
    /**
     * Zero when walletVo is not loaded yet or the wallet id is not in the list.
     */
    private double thisSys_wallet;//当前通证对应的 sys_wallet 值
    private TextView iv_terms_payment;  //付款方式名称
    /**
     * These and the two TextViews below are reassigned from the password dialog's views each time
     * that dialog is built.
     */
    private LinearLayout ll_poundage_and_rate, ll_poundage, ll_rate; //手续费布局 , 并从规则判断显示不显示
    private TextView tv_poundage_money, tv_rate_money; //手续费钱， 手续费汇率
    /**
     * Holds the TYPE_ constant of the signed transfer that is waiting for the server time.
     */
    private int timestampType;  //用于区分货币类型的参数
    /**
     * The watcher keeps at most amountDouble - 1 digits after the point: 2 for change, 4 for the
     * other types.
     */
    private int amountDouble;  //最多保留几位的浮点


    /**
     * Packs the extras that initView reads back. The type should be one of the TYPE_ constants, or
     * no limit and no transfer request will match it.
     */
    public static Intent getIntent(Context context, String id, String faceUrl, String name, int type) {
        return new Intent(context, ChangeTransferActivity.class)
                .putExtra("messageId", id)
                .putExtra("faceUrl", faceUrl)
                .putExtra("chatName", name)
                .putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        // Passes both the default layout and the template-one variant to getViewLayoutStyle, which
        // picks between them.
        return getViewLayoutStyle(R.layout.activity_change_transfer, R.layout.activity_change_transfer_template_one);
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle(getString(R.string.s_transfer));
        // A missing type extra falls back to TYPE_CHANGE.
        messageId = getIntent().getStringExtra("messageId");
        faceUrl = getIntent().getStringExtra("faceUrl");
        chatName = getIntent().getStringExtra("chatName");
        type = getIntent().getIntExtra("type", TYPE_CHANGE);
        // The config is dereferenced below without a null check, so it must already be cached in
        // WrapperApplication before this screen opens.
        redEnvelopeVo = WrapperApplication.getRedEnvelopeVo();
        if (type == TYPE_CHANGE) {
            // Change transfers take their single-transfer limit from lq_config and have no account
            // picker.
            max = redEnvelopeVo.config.lq_config.transfer_one_max;
            ll_payment_account.setVisibility(View.GONE);
        } else if (type == TYPE_THROUGH) {
            max = redEnvelopeVo.config.tz_config.transfer_one_max;
            // item is still null on first creation, so a default wallet is built from tz_config.
            // The fee display and the qianbao_id request field then work before the user picks any
            // wallet.
            if (item == null) {
                item = new WalletListVo.ListDTO();
                item.qianbao_id = WrapperApplication.getRedEnvelopeVo().config.tz_config.qianbao_id;
                item.qianbao_name = WrapperApplication.getRedEnvelopeVo().config.tz_config.qianbao_name;
                item.open_service_charge = WrapperApplication.getRedEnvelopeVo().config.tz_config.open_service_charge;
                item.service_charge_rate_calc = WrapperApplication.getRedEnvelopeVo().config.tz_config.service_charge_rate_calc;
                item.service_charge_rate_view = WrapperApplication.getRedEnvelopeVo().config.tz_config.service_charge_rate_view;
            }
            ll_payment_account.setVisibility(View.VISIBLE);
            tv_payment_account.setText(item.qianbao_name);
        } else if (type == TYPE_SHOPPING_COUPONS) {
            ll_payment_account.setVisibility(View.GONE);
            ivType.setVisibility(View.GONE);
            // An amount_limit of 0 is replaced by 999999999, so a 0 in the config leaves the
            // amount effectively without a cap. The same holds for points and YPT below.
            max = redEnvelopeVo.config.gouwubi_transfer.amount_limit == 0 ? 999999999 : redEnvelopeVo.config.gouwubi_transfer.amount_limit;
        } else if (type == TYPE_JI_FEN) {
            ll_payment_account.setVisibility(View.GONE);
            ivType.setVisibility(View.GONE);
            max = redEnvelopeVo.config.jifen_transfer.amount_limit == 0 ? 999999999 : redEnvelopeVo.config.jifen_transfer.amount_limit;
        } else if (type == TYPE_YPT) {
            ll_payment_account.setVisibility(View.GONE);
            max = redEnvelopeVo.config.ypt_money_transfer.amount_limit == 0 ? 999999999 : redEnvelopeVo.config.ypt_money_transfer.amount_limit;
        }

        // max is a double, so the string concatenation prints it with a decimal, e.g. 5000 shows
        // as "5000.0".
        tvMax.setText(String.format(getString(R.string.s_max_zhuanz), max + ""));
        ImageManager.loadImage(mActivity, ivCtImg, faceUrl);
        tvCtText.setText(chatName);
        // YPT and change use the renmingbi icon, and the coupon, points and wallet types use bi.
        if (type == TYPE_YPT) {
            ivType.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.renmingbi));
        } else {
            ivType.setImageDrawable(ColorResUtil.getDrawable(type == TYPE_CHANGE ? R.mipmap.renmingbi : R.mipmap.bi));
        } //转零钱或通证
        // Example for change (3): "1.234" has length 5 and the point at index 1, so 5 - 1 = 4 > 3
        // and the text is cut from index 4, leaving "1.23".
        amountDouble = type == TYPE_CHANGE ? 3 : 5;
        // Edits made inside afterTextChanged make Android call the watcher again. A trimmed or
        // corrected text therefore passes through this method once more before it settles.
        etInputTransferAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The first branch trims extra decimals as worked in the amountDouble comment. The
                // recursive pass then reaches the final branch with the trimmed text.
                if (editable.toString().indexOf(".") != -1 && editable.toString().length() - editable.toString().indexOf(".") > amountDouble) {
                    editable.delete(editable.toString().indexOf(".") + amountDouble, editable.toString().length());
                } else if (editable.toString().equals("00")) {
                    editable.delete(0, 1);
                } else if (editable.toString().equals("00.")) {
                    editable.delete(0, 1);
                } else if (editable.toString().equals(".")) {
                    editable.insert(0, "0");
                } else if (editable.toString().equals("0")) {
                    iv_con_del_change.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // All other text updates inputNumber and the limit hint. The clear icon
                    // follows whether the field is empty.
                    calculateMoney(editable.toString());
                    if (editable.toString().length() > 0) {
                        iv_con_del_change.setVisibility(View.VISIBLE);
                    } else {
                        iv_con_del_change.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public int isTitleStyle() {
        // Template type 2 uses title style 2, and every other template uses style 1.
        return AutoLayoutConfig.getTemplateType() == 2 ? 2 : 1;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Both fetches are answered in showContentView. Change needs the balance for the local
        // check, and the other types load the wallet list.
        if (type == TYPE_CHANGE) {
            getChangeBalance();
        } else {
            getWallet();
        }
    }

    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        // Only code 30004 with a non-empty message opens the wrong-password dialog. Other errors
        // get just the base handling from super.
        if (apiError != null && !TextUtils.isEmpty(apiError.getMessage())) {
            if (apiError.getCode() == 30004) {
                showInputPwdError();
            }
        }
    }

    @OnClick({R.id.add_transfer_instructions, R.id.iv_con_del_change, R.id.tv_transfer, R.id.ll_payment_account})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_transfer_instructions:
                showAddTransferInstructionsDialog();
                break;
            case R.id.iv_con_del_change:
                // Setting "" runs the watcher's final branch, which hides both tvMax and the clear
                // icon.
                etInputTransferAmount.setText("");
                break;
            case R.id.ll_payment_account:
                // The row is visible only for TYPE_THROUGH anyway, and this check matches that.
                if (type == TYPE_THROUGH) {
                    showSelectedTzWallet();
                }
                break;
            case R.id.tv_transfer:  //确认转账
                String input = etInputTransferAmount.getText().toString();
                if (TextUtils.isEmpty(input)) {
                    showToast(getString(R.string.s_p_input_transfer_amount));
                    return;
                }
                // The parsed value is stored in amount, which the password dialog and every
                // transfer request use. Input such as "0." parses to 0 and is rejected just below.
                amount = Double.valueOf(input);

                if (amount <= 0) {
                    showToast(getString(R.string.s_p_input_transfer_amount));
                    return;
                }
                // The limit check uses inputNumber, the value the watcher last computed, not the
                // amount parsed above.
                if (inputNumber > max) {
                    showToast(tvMax.getText().toString());
                    return;
                }
                // When no user info is cached, the password-set check is skipped and the flow
                // continues to the password dialog.
                UserInfoVo userInfoVo = WrapperApplication.getUserInfo();
                if (userInfoVo != null) {
                    if (userInfoVo.was_set_payment_pwd == 0) {
                        showNotSetPwd();
                        return;
                    }
                }
                if (type == TYPE_CHANGE) {
                    // The balance check applies only to change transfers and uses changeMoneyVo
                    // once the get_user_money_wallet_setting response has set it. Until then, and
                    // for other types, the balance check is left to the server.
                    if (changeMoneyVo != null && changeMoneyVo.balance < amount) {
                        showLackBalanceDialog();
                        return;
                    }
                }
                // The dialog submits by itself once six digits are typed.
                showTransferPwdDialog();
                break;
        }
    }

    @Override
    public void selectedTz(WalletListVo.ListDTO item) {  //选择的通证
        this.item = item;
        tv_payment_account.setText(item.qianbao_name);
        getSysWallet(item.qianbao_id);
        max = item.transfer_one_max;
        tvMax.setText(String.format(getString(R.string.s_max_zhuanz), max + ""));
    }

    /**
     * Empty text hides the hint without touching inputNumber. Otherwise the hint shows exactly
     * when the value exceeds max, e.g. 6000 against 5000.
     */
    private void calculateMoney(String s) {
        if (!TextUtils.isEmpty(s)) {
            inputNumber = Double.valueOf(s);
            if (inputNumber > max) {
                tvMax.setVisibility(View.VISIBLE);
            } else {
                tvMax.setVisibility(View.GONE);
            }
        } else {
            tvMax.setVisibility(View.GONE);
        }
    }

    /**
     * 添加转账说明
     */
    private void showAddTransferInstructionsDialog() {
        // Prefilled with the current remark. Confirm rejects empty text, so a remark once set can
        // be edited but not cleared through this dialog.
        new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_add_transfer_instructions;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.et_input_receiver_visible, etInputReceiverVisibleStr);
                EditText etReceiverVisible = (EditText) helper.getView(R.id.et_input_receiver_visible);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_determine:
                                etInputReceiverVisibleStr = etReceiverVisible.getText().toString();
                                if (!TextUtils.isEmpty(etInputReceiverVisibleStr)) {
                                    tvInstructions.setVisibility(View.VISIBLE);
                                    tvInstructions.setText(etInputReceiverVisibleStr);
                                    // After the first remark the entry link reads as modify.
                                    addTransferInstructions.setText(getString(R.string.s_modify));
                                    dismiss();
                                } else {
                                    showToast(getString(R.string.s_p_input_transfer_instructions));
                                }
                                break;
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                // Fixed scaled width of 620 with wrap-content height, centered. A tap outside
                // closes it without saving.
                setDialogParams(dialog, DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 转账输入密码
     */
    private void showTransferPwdDialog() {
        // Rebuilt on every call, so the fee, the labels and the bound views reflect the current
        // type, amount and item.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return getViewLayoutStyle(R.layout.dialog_input_pwd_v4, R.layout.dialog_input_pwd_v4_template_one);
            }

            @Override
            public void help(ViewHelper helper) {
                // Only template type 2 has the check mark, and it is checked for wallet transfers.
                if (AutoLayoutConfig.getTemplateType() == 2) {
                    helper.setChecked(R.id.iv_sel_qibao, type == TYPE_THROUGH);
                }
                if (type == TYPE_CHANGE) {
                    helper.setText(R.id.tv_title, getString(com.kainuokongjian.kainuokongjian.R.string.s_change_transfer_));
                } else if (type == TYPE_THROUGH) {
                    helper.setText(R.id.tv_title, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, WrapperApplication.getConfigs().tz_name));
                } else if (type == TYPE_SHOPPING_COUPONS) {
                    helper.setText(R.id.tv_title, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, redEnvelopeVo.config.gouwubi_transfer.transfer_name));
                    helper.setVisible(R.id.iv_type, true);
                } else if (type == TYPE_JI_FEN) {
                    helper.setText(R.id.tv_title, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, redEnvelopeVo.config.jifen_transfer.transfer_name));
                    helper.setVisible(R.id.iv_type, true);
                } else if (type == TYPE_YPT) {
                    helper.setText(R.id.tv_title, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, redEnvelopeVo.config.ypt_money_transfer.transfer_name));
                    helper.setVisible(R.id.iv_type, true);
                }
                //转账金额
                if (type == TYPE_CHANGE || type == TYPE_YPT) {
                    helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(amount));
                } else {
                    helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(amount));
                }

                ImageView ivTerms = (ImageView) helper.getView(R.id.iv_type);
                ImageView ivTerms1 = (ImageView) helper.getView(R.id.iv_type_v2);
                ivTerms.setSelected(type == TYPE_THROUGH);
                ivTerms1.setSelected(type == TYPE_THROUGH);
                //手续费
                ll_poundage_and_rate = (LinearLayout) helper.getView(R.id.ll_poundage_and_rate); //手续费总布局 , 并从规则判断显示不显示
                ll_poundage = (LinearLayout) helper.getView(R.id.ll_poundage); //手续费布局 , 并从规则判断显示不显示
                ll_rate = (LinearLayout) helper.getView(R.id.ll_rate); //手续费布局 , 并从规则判断显示不显示
                tv_poundage_money = (TextView) helper.getView(R.id.tv_poundage_money);  //手续费钱
                tv_rate_money = (TextView) helper.getView(R.id.tv_rate_money);  //手续费钱 汇率
                // The fee rows show only for TYPE_THROUGH when the wallet has open_service_charge
                // == 1. Example: amount 10 at rate 0.005 shows 0.05, while amount 0.001 gives
                // 0.000005 and shows the floor value 0.0001. The fee is only displayed and is not
                // sent with the transfer.
                if (type == TYPE_THROUGH && item.open_service_charge == 1) {
                    ll_poundage_and_rate.setVisibility(View.VISIBLE);
                    ll_poundage.setVisibility(View.VISIBLE);
                    ll_rate.setVisibility(View.VISIBLE);
                    double fee = amount * item.service_charge_rate_calc;
                    tv_poundage_money.setText(MoneyFormatter.formatMoney(fee < 0.0001 ? 0.0001 : fee));
                    tv_rate_money.setText(item.service_charge_rate_view);
                } else {
                    ll_poundage_and_rate.setVisibility(View.GONE);
                }

                // Six dot images mirror the six password digits.
                ImageView[] imageViews = new ImageView[6];
                imageViews[0] = (ImageView) helper.getView(R.id.img01);
                imageViews[1] = (ImageView) helper.getView(R.id.img02);
                imageViews[2] = (ImageView) helper.getView(R.id.img03);
                imageViews[3] = (ImageView) helper.getView(R.id.img04);
                imageViews[4] = (ImageView) helper.getView(R.id.img05);
                imageViews[5] = (ImageView) helper.getView(R.id.img06);
                etPassword = (EditText) helper.getView(R.id.etPassword);
                etPassword.addTextChangedListener(new TextWatcher() {
                    // Each dialog build gets its own handler, so a pending submit belongs to that
                    // dialog's watcher.
                    private final Handler submitHandler = new Handler();
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        mPassword = editable.toString();
                        // Any edit cancels a pending submit. Deleting the sixth digit within 200
                        // ms therefore stops the transfer.
                        submitHandler.removeCallbacksAndMessages(null);
                        // After 200 ms the dialog closes and transfer runs with mPassword as it is
                        // at that moment.
                        if (editable.length() == 6) {
                            submitHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    transfer(mPassword);
                                }
                            }, 200L);
                        }
                        // With 3 digits typed, dots 0 to 2 are visible and 3 to 5 are INVISIBLE,
                        // so the row keeps its width.
                        for (int i = 0; i < imageViews.length; i++) {
                            if (i < editable.length()) {
                                imageViews[i].setVisibility(View.VISIBLE);
                            } else {
                                imageViews[i].setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
                // Focusing the field and asking for the keyboard lets the user type at once
                // without tapping the field.
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etPassword, 0);

                // The payment-method label is "change" for TYPE_CHANGE, the selected wallet's name
                // for TYPE_THROUGH, and the configured transfer_name for the other types.
                String string = "";
                switch (type) {
                    case TYPE_CHANGE:
                        string = getString(R.string.s_change);
                        break;
                    case TYPE_THROUGH:
                        string = item.qianbao_name;
                        break;
                    case TYPE_SHOPPING_COUPONS:
                        string = redEnvelopeVo.config.gouwubi_transfer.transfer_name;
                        break;
                    case TYPE_JI_FEN:
                        string = redEnvelopeVo.config.jifen_transfer.transfer_name;
                        break;
                    case TYPE_YPT:
                        string = redEnvelopeVo.config.ypt_money_transfer.transfer_name;
                        break;
                }
                iv_terms_payment = (TextView) helper.getView(R.id.iv_terms_payment);//通证名字
                iv_terms_payment.setText(string);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.iv_close:
                                dismiss();
                                break;
                            case R.id.iv_terms_payment:
                            case R.id.ll_terms_payment:

                                // Only wallet transfers can change the payment method here. The
                                // picker opens over this dialog without closing it.
                                if (type == TYPE_THROUGH) showSelectedTzWallet();
                                break;
                        }
                    }
                }, R.id.iv_close, R.id.iv_terms_payment, R.id.ll_terms_payment);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // A tap outside does not close it; only the close icon or a completed entry does.
                dialog.setCanceledOnTouchOutside(false);
                final Window window = dialog.getWindow();
                // The default template shows a centered card 620 wide, and template 2 shows a
                // full-width sheet at the bottom.
                if (AutoLayoutConfig.getTemplateType() != 2) {
                    window.setGravity(Gravity.CENTER);
                    window.setLayout(DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT);
                } else {
                    window.setGravity(Gravity.BOTTOM);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // The keyboard is toggled when the dialog shows and hidden with the activity's
                // window token when it closes, so it does not linger on the screen.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ChangeTransferActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });
            }
        }.show();
    }

    /**
     * 输入密码错误
     */
    private void showInputPwdError() {
        // Forgot-password opens the verification flow with 2. Retry posts the password dialog 200
        // ms later and then closes this one.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_forget_passwords:
                                startActivity(InputVerificationCodeActivity.getIntent(mActivity, 2));
                                dismiss();
                                break;
                            case R.id.tv_retry:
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
     * Reuses the password-error layout with new texts. The left button only cancels, and the right
     * one opens the verification flow with 0.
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
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_forget_passwords:
                                dismiss();
                                break;
                            case R.id.tv_retry:
                                startActivity(InputVerificationCodeActivity.getIntent(mActivity, 0));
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
     * Change and wallet transfers post the password directly. The other three types go through the
     * server-time round trip first.
     */
    private void transfer(String pwd) {
        if (type == TYPE_CHANGE) {
            presenter.postData("api/transfer_accounts/create_small_change.html", new HeaderParams().getParams(),
                    new ParamsBuilder()
                            .put("to_user_id", messageId)
                            .put("title", etInputReceiverVisibleStr)
                            .put("amount", amount)
                            .put("payment_pwd", pwd)
                            .build(), BaseVo.class);
        } else if (type == TYPE_THROUGH) {
            presenter.postData("api/v196.blockchain_transfer_accounts/create_transfer_accounts.html", new HeaderParams().getParams(),
                    new ParamsBuilder()
                            .put("to_user_id", messageId)
                            .put("title", etInputReceiverVisibleStr)
                            .put("amount", amount)
                            .put("payment_pwd", pwd)
                            .put("qianbao_id", item.qianbao_id)
                            .build(), BaseVo.class);
        } else if (WrapperApplication.getUserInfo() == null) {
            // The signed requests below need the cached user id.
            return;
        } else if (type == TYPE_SHOPPING_COUPONS) {
            // The coupon, points and YPT transfers need the server timestamp first. timestampType
            // records which request to send once get_server_time answers in showContentView, by the
            // transfer's TYPE_ constant.
            timestampType = TYPE_SHOPPING_COUPONS;
            // Its response is handled in showContentView, which calls transferShoppingCoupons.
            getSaverTime();
        } else if (type == TYPE_JI_FEN) {
            timestampType = TYPE_JI_FEN;
            getSaverTime();
        } else if (type == TYPE_YPT) {
            timestampType = TYPE_YPT;
            getSaverTime();
        }

    }

    /**
     * Every field, the password included, goes into a SignBuilder, and only the signed result is
     * posted, as rand_str. The password comes from mPassword, and the user id must be cached,
     * which transfer() checks before this path starts.
     */
    private void transferShoppingCoupons(long timestamp) {
        presenter.postData("api/v227.gouwubi_transfer_account/create_transfer_accounts.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str", new SignBuilder()
                        .put("user_id", WrapperApplication.getUserInfo().user_id)
                        .put("to_user_id", messageId)
                        .put("title", etInputReceiverVisibleStr)
                        .put("amount", amount)
                        .put("payment_pwd", mPassword)
                        .put("action", "create_transfer_accounts")
                        .put("timestamp", timestamp)
                        .sign())
                        .build(), BaseVo.class);
    }

    /**
     * Same signed layout as the coupon transfer, sent to the points endpoint with the same fields.
     */
    private void transferJiFen(long timestamp) {
        presenter.postData("api/v227.jifen_transfer_account/create_transfer_accounts.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str", new SignBuilder()
                        .put("user_id", WrapperApplication.getUserInfo().user_id)
                        .put("to_user_id", messageId)
                        .put("title", etInputReceiverVisibleStr)
                        .put("amount", amount)
                        .put("payment_pwd", mPassword)
                        .put("action", "create_transfer_accounts")
                        .put("timestamp", timestamp)
                        .sign())
                        .build(), BaseVo.class);
    }

    //YPT 转账
    private void transferYPT(long timestamp) {
        // Unlike the coupon and points requests, the remark is sent as a plain "title" parameter
        // outside the signed rand_str.
        presenter.postData("api/ypt_money_transfer_account/create_transfer_accounts.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("title", etInputReceiverVisibleStr).put("rand_str", new SignBuilder()
                        .put("user_id", WrapperApplication.getUserInfo().user_id)
                        .put("to_user_id", messageId)
                        .put("amount", amount)
                        .put("payment_pwd", mPassword)
                        .put("action", "create_transfer_accounts")
                        .put("timestamp", timestamp)
                        .sign())
                        .build(), BaseVo.class);
    }

    /**
     * 选择要转账的通证
     */
    private void showSelectedTzWallet() {

        // The picker opens 200 ms later. It gets the current wallet id, or an empty string when no
        // wallet is set, and reports back through selectedTz.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogFragment dialog = SelectedTZAccountDialog.newInstance(ChangeTransferActivity.this, item != null ? item.qianbao_id : "");
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                dialog.show(getSupportFragmentManager(), "SelectedTZAccountDialog");
            }
        }, 200);
    }

    /**
     * 余额不足
     */
    private void showLackBalanceDialog() {
        // A single confirm button closes it. For TYPE_THROUGH the title switches to the
        // change-balance text.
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
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                setDialogParams(dialog, DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    private void getChangeBalance() {
        // Turns off the presenter's loading dialog for this background fetch. The reply is cached
        // in changeMoneyVo.
        presenter.setNeedDialog(false);
        presenter.postData("api/user_money/get_user_money_wallet_setting.html", new HeaderParams().getParams(),
                new ParamsBuilder().build(), ChangeMoneyVo.class);
    }

    private void getWallet() {
        // The reply is handled in showContentView, which stores it in walletVo and resolves
        // sys_wallet for the config's default wallet.
        presenter.setNeedDialog(false);
        presenter.postData("api/v196.blockchain/bc_getuser_wallet.html", new HeaderParams().getParams(),
                new ParamsBuilder().build(), WalletVo.class);
    }

    @Override
    public void showContentView(String type, BaseVo data) {
        super.showContentView(type, data);
        if (type.contains("api/transfer_accounts/create_small_change.html")) {
            showToast(getString(R.string.s_transfer_success));
            finish();
        } else if (type.contains("api/v196.blockchain_transfer_accounts/create_transfer_accounts.html")) {
            showToast(getString(R.string.s_transfer_success));
            finish();
        } else if (type.contains("api/user_money/get_user_money_wallet_setting.html")) {   //获取到了零钱
            // From now on the confirm check compares amount against this balance.
            changeMoneyVo = (ChangeMoneyVo) data;
        } else if (type.contains("api/v196.blockchain/bc_getuser_wallet.html")) {  //获取到了通证
            // The lookup always uses the config's default wallet id, not the one a user may
            // already have picked.
            walletVo = (WalletVo) data;
            getSysWallet(redEnvelopeVo.config.tz_config.qianbao_id);
        } else if (type.contains("api/common/get_server_time.html")) {
            // Routes the server timestamp to the signed transfer recorded in timestampType. Any
            // other value sends nothing.
            GetServerVo getServerVo = (GetServerVo) data;
            switch (timestampType) {
                case TYPE_SHOPPING_COUPONS:
                    transferShoppingCoupons(getServerVo.timestamp);
                    break;
                case TYPE_JI_FEN:
                    transferJiFen(getServerVo.timestamp);
                    break;
                case TYPE_YPT:
                    transferYPT(getServerVo.timestamp);
                    break;
            }
        } else if (type.contains("api/v227.gouwubi_transfer_account/create_transfer_accounts.html")) {
            showToast(getString(R.string.s_transfer_success));
            finish();
        } else if (type.contains("api/v227.jifen_transfer_account/create_transfer_accounts.html")) {
            showToast(getString(R.string.s_transfer_success));
            finish();
        } else if (type.contains("api/ypt_money_transfer_account/create_transfer_accounts.html")) { //YPT 转账
            showToast(getString(R.string.s_transfer_success));
            finish();
        }
    }

    private void getSysWallet(String qianbao_id) {
        // Resets to 0 first, then scans the list linearly and takes the first entry whose id
        // matches. When walletVo is not loaded yet, for example if selectedTz runs before the
        // wallet reply, the value stays 0.
        thisSys_wallet = 0;
        if (walletVo == null) {
            return;
        }
        for (int i = 0; i < walletVo.blockchain_list.size(); i++) {
            if (walletVo.blockchain_list.get(i).qianbao_id.equals(qianbao_id)) {
                thisSys_wallet = walletVo.blockchain_list.get(i).sys_wallet;
                break;
            }
        }
    }

    private void getSaverTime() { //获取时间戳参数
        // Unlike the silent balance and wallet fetches, this request shows the loading dialog and
        // sends no body parameters.
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }
}
