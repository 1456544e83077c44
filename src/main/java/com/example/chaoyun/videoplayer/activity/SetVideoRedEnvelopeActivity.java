/*
 * Lets the user create, edit or remove a red envelope attached to a released video. It works
 * directly on the ReleasedVideoVo passed in the intent and hands it back to the caller with result
 * code 2. initView fills the form from the object's existing values, and text watchers on the
 * amount and count fields write into hb_money and hb_num, then call calculateMoney to refresh the
 * displayed total. The save button validates the fields and finishes. The delete dialog clears
 * every envelope field. A password dialog, opened when a get_red_pay_info response arrives, stores
 * a six-character entry in pay_password before finishing.
 */
package com.example.chaoyun.videoplayer.activity;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.TzRedPayInfoVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.vo.ReleasedVideoVo;

import me.winds.widget.autolayout.BaseTextView;
import me.winds.widget.usage.TitleView;

import format.MoneyFormatter;

import density.DensityUtils;

import java.math.BigDecimal;

/**
 * The Vo read in initView is mutated in place by every watcher and click handler. initView expects
 * the "releasedVideoVo" extra to be present, since its first use dereferences it without a check.
 */
public class SetVideoRedEnvelopeActivity extends WrapperMvpActivity<CommonPresenter> {

    @BindView(R.id.tv_red_title)
    TextView tvRedTitle;
    @BindView(R.id.tv_pay_con_money)
    TextView tvPayConMoney;
    @BindView(R.id.tv_con_red_envelope)
    TextView tvConRedEnvelope;
    @BindView(R.id.tv_con_ordinary_hongbao)
    TextView tvConOrdinaryHongbao;
    @BindView(R.id.iv_ping)
    ImageView ivPing;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.et_input_con_red_amount)
    EditText etInputConRedAmount;
    @BindView(R.id.et_input_con_red_number)
    EditText etInputConRedNumber;
    @BindView(R.id.et_input_con_red_des)
    EditText etInputConRedDes;
    @BindView(R.id.tv_input_con_red_baoc)
    BaseTextView tvInputConRedBaoc;
    @BindView(R.id.et_input_con_time)
    EditText etInputConTime;
    @BindView(R.id.tv_del_con)
    TextView tv_del_con;

    /**
     * The total last computed by calculateMoney. The pay dialog displays it and getRedPayInfo
     * sends it, so it reflects the form only after calculateMoney has run.
     */
    private double totalAmount;
    private ReleasedVideoVo releasedVideoVo;

    /**
     * Values of hb_mode.
     */
    private static final int TYPE_SPELL_LUCK = 1; //随机金额
    private static final int TYPE_ORDINARY = 2;//普通金额
    /**
     * Maximum length of the amount text counted from the decimal point, dot included: 5 allows
     * four decimals and 3 allows two. initView overwrites it from hb_type, and calculateMoney caps
     * the displayed decimals at one less than this value.
     */
    private int amountDouble = 5;


    /**
     * Builds the launch intent. The Vo travels as an extra under "releasedVideoVo", the same key
     * that initView reads and that every result intent writes.
     */
    public static Intent getIntent(Context mActivity, ReleasedVideoVo releasedVideoVo) {
        return new Intent(mActivity, SetVideoRedEnvelopeActivity.class).putExtra("releasedVideoVo", releasedVideoVo);
    }


    @Override
    public int getViewLayout() {
        return R.layout.activity_consulting_red_envelope;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        mTitleView.setTitle(getString(R.string.s_send_red_bao));

        releasedVideoVo = (ReleasedVideoVo) getIntent().getSerializableExtra("releasedVideoVo");

        ivType.setSelected(releasedVideoVo.hb_type == 0);
        // When hb_type is 0, the amount may carry four decimals and the hint shows four zeros; any
        // other hb_type allows two decimals. The value flows into amountDouble, which both the
        // amount watcher and calculateMoney read.
        int gold_significant_figure = 5;
        if (releasedVideoVo.hb_type == 0) {
            gold_significant_figure = 5;
        } else {
            gold_significant_figure = 3;
        }

        amountDouble = gold_significant_figure;
        etInputConRedAmount.setHint(gold_significant_figure == 5 ? "0.0000" : "0.00");
        // A non-zero hb_money means an envelope was already configured, so the form is refilled
        // from the Vo and the delete button is shown. These setText calls run before the watchers
        // are attached below, so they do not fire them; calculateMoney is called explicitly
        // instead.
        if (releasedVideoVo.hb_money != 0) {
            if (releasedVideoVo.hb_mode == TYPE_SPELL_LUCK) {
                // stripTrailingZeros plus toPlainString turns 1.50 into "1.5" and 100.0 into "100"
                // rather than "1E+2".
                etInputConRedAmount.setText(BigDecimal.valueOf(releasedVideoVo.hb_money).stripTrailingZeros().toPlainString());
            } else {
                etInputConRedAmount.setText(BigDecimal.valueOf(releasedVideoVo.hb_money).stripTrailingZeros().toPlainString());
            }
            // Mode 1 labels the amount as a total and shows ivPing; mode 2 labels it as a single
            // amount and hides ivPing. The same label sets are repeated in onClick and in the
            // delete dialog.
            if (releasedVideoVo.hb_mode == TYPE_SPELL_LUCK) {
                tvRedTitle.setText(getString(R.string.s_total_amount));
                tvConRedEnvelope.setText(getString(R.string.s_red_envelope_));
                tvConOrdinaryHongbao.setText(getString(R.string.s_ordinary_hongbao));
                ivPing.setVisibility(View.VISIBLE);
            } else {
                tvRedTitle.setText(getString(R.string.s_single_amount));
                tvConRedEnvelope.setText(getString(R.string.s_this_ordinary));
                tvConOrdinaryHongbao.setText(getString(R.string.s_updata_spell_luck));
                ivPing.setVisibility(View.GONE);
            }
            etInputConRedNumber.setText(String.valueOf(releasedVideoVo.hb_num));
            // A remark equal to the s_prosperous string is not copied back, so the description
            // field stays empty in that case.
            if (!releasedVideoVo.hb_remark.equals(getString(R.string.s_prosperous))) {
                etInputConRedDes.setText(releasedVideoVo.hb_remark);
            }
            etInputConTime.setText(String.valueOf(releasedVideoVo.hb_time_len));
            calculateMoney();
            tv_del_con.setVisibility(View.VISIBLE);
        }
        etInputConRedAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims excess decimals. For example, with amountDouble 5, "1.23456" has length 7
                // and its dot at index 1; since 6 > 5, everything from index 6 is deleted, leaving
                // "1.2345". Returning early is enough because editing the Editable here calls
                // afterTextChanged again with the trimmed text, and that pass updates hb_money.
                if ((s.toString().indexOf(".") != -1) && ((s.toString().length() - s.toString().indexOf(".")) > amountDouble)) {
                    s.delete(s.toString().indexOf(".") + amountDouble, s.toString().length());
                    return;
                }
                // Leading-zero cleanup: "00" becomes "0", "00." becomes "0.", and a bare "."
                // becomes "0.". Each edit re-enters this watcher, which then parses the corrected
                // text.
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
                // A lone "0" sets hb_money to 0 and stops here.
                if (s.toString().equals("0")) {
                    releasedVideoVo.hb_money = 0;
                    calculateMoney();
                    return;
                }
                // Double.valueOf accepts a trailing dot, so "1." parses as 1.0. Empty text resets
                // hb_money to 0, which sendRedEnvelope rejects.
                if (!TextUtils.isEmpty(s)) {
                    releasedVideoVo.hb_money = Double.valueOf(s.toString());
                } else {
                    releasedVideoVo.hb_money = 0;
                }
                calculateMoney();
            }
        });
        etInputConRedNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text resets hb_num to 0, which sendRedEnvelope rejects. The total is
                // recomputed because in mode 2 it depends on the count.
                String redNumber = s.toString();
                if (!TextUtils.isEmpty(redNumber)) {
                    releasedVideoVo.hb_num = Integer.valueOf(redNumber);
                } else {
                    releasedVideoVo.hb_num = 0;
                }
                calculateMoney();
            }
        });
    }

    /**
     * In mode 2 the entered amount is per envelope, so the total is hb_money times hb_num; in any
     * other mode hb_money already is the total. The decimal count comes from the double's string
     * form. For example, mode 2 with 1.5 × 2 gives "3.0", which has one decimal; that is raised to
     * 2. Mode 1 with 0.1234 and hb_type 0 gives 4 digits, and min(4, 4) keeps 4.
     */
    private void calculateMoney() {
        if (releasedVideoVo.hb_mode == TYPE_ORDINARY) {
            totalAmount = releasedVideoVo.hb_money * releasedVideoVo.hb_num;
        } else {
            totalAmount = releasedVideoVo.hb_money;
        }
        String priceValue = totalAmount + "";
        int amountDouble = priceValue.length() - (priceValue.indexOf(".") + 1);
        amountDouble = Math.min(amountDouble, this.amountDouble - 1); // no more than the type allows
        tvPayConMoney.setText(MoneyFormatter.format(totalAmount, amountDouble >= 2 ? amountDouble : 2));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }


    /**
     * Presenter callback. Only the get_red_pay_info response is handled. It must be stored in
     * tzRedPayInfoVo before the dialog opens, because the dialog's help method reads its recharge
     * fields.
     */
    @Override
    public void showContentView(String url, BaseVo body) {

        if (url.contains("api/v181.news/get_red_pay_info.html")) {
            tzRedPayInfoVo = (TzRedPayInfoVo) body;
            showTransferPwdDialog();
        }
    }

    private TzRedPayInfoVo tzRedPayInfoVo;

    @OnClick({R.id.tv_input_con_red_baoc, R.id.tv_con_ordinary_hongbao, R.id.tv_del_con})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_del_con:
                showAcDialog();
                break;
            case R.id.tv_con_ordinary_hongbao:
                // Toggles hb_mode between 2 and 1; any value other than 2 becomes 2. hb_money is
                // left as is, so the same number switches between meaning a total and a
                // per-envelope amount. That is why the total is recomputed afterward.
                if (releasedVideoVo.hb_mode == TYPE_ORDINARY) {
                    releasedVideoVo.hb_mode = TYPE_SPELL_LUCK;
                    tvRedTitle.setText(getString(R.string.s_total_amount));
                    tvConRedEnvelope.setText(getString(R.string.s_red_envelope_));
                    tvConOrdinaryHongbao.setText(getString(R.string.s_ordinary_hongbao));
                    ivPing.setVisibility(View.VISIBLE);
                } else {
                    releasedVideoVo.hb_mode = TYPE_ORDINARY;
                    tvRedTitle.setText(getString(R.string.s_single_amount));
                    tvConRedEnvelope.setText(getString(R.string.s_this_ordinary));
                    tvConOrdinaryHongbao.setText(getString(R.string.s_updata_spell_luck));
                    ivPing.setVisibility(View.GONE);
                }
                calculateMoney();
                break;
            case R.id.tv_input_con_red_baoc:
                sendRedEnvelope();
                break;
        }
    }


    /**
     * Checks run in order and stop at the first failure: amount, count, the mode-specific
     * minimums, then viewing time. hb_num is already known to be non-zero before either division
     * below.
     */
    private void sendRedEnvelope() {
        etInputConRedAmount.clearFocus();
        etInputConRedNumber.clearFocus();
        etInputConRedDes.clearFocus();
        etInputConTime.clearFocus();

        if (releasedVideoVo.hb_money == 0) {
            showToast(getString(R.string.s_input_red_envelope));
            return;
        }
        if (releasedVideoVo.hb_num == 0) {
            showToast(getString(R.string.s_input_red_envelope_number));
            return;
        }
        // Worked cases: mode 1 with hb_type 0, 0.01 over 200 envelopes gives 0.00005 each, below
        // 0.0001, so it is rejected. Mode 1 with another hb_type, 0.05 over 10 gives 0.005, below
        // 0.01, so it is rejected. Mode 2 with 0.0001 each over 50 gives a total of 0.005, below
        // 0.01, so it is rejected.
        if (releasedVideoVo.hb_mode == TYPE_SPELL_LUCK) {
            if (releasedVideoVo.hb_type == 0) {
                if (releasedVideoVo.hb_money < 0.01) { //不能小于0.01
                    showToast(getString(R.string.s_s_input_red_envelope_numbs));
                    return;
                }
                if (releasedVideoVo.hb_money / releasedVideoVo.hb_num < 0.0001) {//不能小于0.0001
                    showToast(getString(R.string.s_s_input_red_envelope_numbss));
                    return;
                }
            } else {
                if (releasedVideoVo.hb_money < 0.01) { //不能小于0.01
                    showToast(getString(R.string.s_s_input_red_envelope_numbs));
                    return;
                }
                if (releasedVideoVo.hb_money / releasedVideoVo.hb_num < 0.01) {
                    showToast(getString(R.string.s_s_dange_red_envelope_amont));
                    return;
                }
            }
        } else if (releasedVideoVo.hb_mode == TYPE_ORDINARY) {
            if (releasedVideoVo.hb_num * releasedVideoVo.hb_money < 0.01) {//不能小于0.01
                showToast(getString(R.string.s_s_input_red_envelope_numbs));
                return;
            }
            if ((releasedVideoVo.hb_money) < 0.0001) {//不能小于0.0001
                showToast(getString(R.string.s_s_input_red_envelope_numbss));
                return;
            }
        }
        // An empty description falls back to the field's hint text, so hb_remark is never saved
        // empty on this path. It is written to the Vo before the time check, which may still
        // return.
        releasedVideoVo.hb_remark = etInputConRedDes.getText().toString();
        if (TextUtils.isEmpty(releasedVideoVo.hb_remark)) {
            releasedVideoVo.hb_remark = etInputConRedDes.getHint().toString();
        }

        // The viewing duration is required and parsed with Integer.valueOf into hb_time_len.
        String inputStr = etInputConTime.getText().toString();
        if (TextUtils.isEmpty(inputStr)) {
            showToast(getString(R.string.s_please_enter_viewing_duration));
            return;
        } else {
            releasedVideoVo.hb_time_len = Integer.valueOf(inputStr);
        }

        // has_hb 1 marks the envelope as set. Saving, deleting and the password dialog all return
        // result code 2 and differ only in the Vo's fields.
        releasedVideoVo.has_hb = 1;

        setResult(2, new Intent().putExtra("releasedVideoVo", releasedVideoVo));
        finish();
    }


    /**
     * Used by the password dialog: mPassword holds the latest typed text and is copied into
     * pay_password once six characters are entered.
     */
    private EditText etPassword;
    private String mPassword;

    /**
     * Confirmation dialog for deleting the envelope. Confirming resets the Vo to its empty state,
     * with hb_mode back to 1 to match the mode 1 labels restored below. Clearing the amount and
     * count text fires their watchers, which set hb_money and hb_num to 0 again and recompute the
     * total. The result is set before the delayed finish, which runs 1000 ms after the dialog
     * closes.
     */
    private void showAcDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v5;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setText(R.id.tv_prompt_title, getString(R.string.s_delete_red_envelope));
                viewHelper.setText(R.id.tv_prompt_content, getString(R.string.s_delete_them));
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_determine:
                                releasedVideoVo.has_hb = 0;
                                releasedVideoVo.hb_money = 0;
                                releasedVideoVo.hb_mode = 1;
                                releasedVideoVo.hb_num = 0;
                                releasedVideoVo.hb_remark = "";
                                releasedVideoVo.hb_time_len = 0;
                                releasedVideoVo.pay_password = "";

                                etInputConRedAmount.setText("");
                                tvRedTitle.setText(getString(R.string.s_total_amount));
                                tvConRedEnvelope.setText(getString(R.string.s_red_envelope_));
                                tvConOrdinaryHongbao.setText(getString(R.string.s_ordinary_hongbao));
                                ivPing.setVisibility(View.VISIBLE);
                                etInputConRedNumber.setText("");
                                etInputConRedDes.setText("");
                                etInputConTime.setText("");
                                tv_del_con.setVisibility(View.GONE);
                                showToast(getString(R.string.s_delete_success));

                                setResult(2, new Intent().putExtra("releasedVideoVo", releasedVideoVo));
                                dismiss();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                                break;

                        }
                    }
                }, R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Tapping outside does not close the dialog; only the cancel or confirm buttons
                // dismiss it. The size is passed through DensityUtils scaling before being
                // applied.
                dialog.setCanceledOnTouchOutside(false);
                int defaultWidth = DensityUtils.scaleWidth(620);
                int defaultHeight = DensityUtils.scaleHeight(320);
                setDialogParams(dialog, defaultWidth, defaultHeight, Gravity.CENTER);
            }
        }.show();

    }


    /**
     * Password dialog for paying the envelope. It is shown only from showContentView, once
     * tzRedPayInfoVo has been filled.
     */
    private void showTransferPwdDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                // The keyboard is toggled when the dialog appears. On dismiss it is hidden using
                // the activity's decor view token rather than the dialog's own window.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(mActivity.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(mActivity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(SetVideoRedEnvelopeActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_input_pwd_v4;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                // The title depends on hb_type; for hb_type 0, the configured tz_name fills the
                // string's placeholder. Both type icons are selected the same way.
                viewHelper.setText(R.id.tv_title, releasedVideoVo.hb_type == 0 ? getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, WrapperApplication.getConfigs().tz_name) : getString(R.string.s_lq_red_bao));
                viewHelper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(totalAmount));
                ImageView iv_type = (ImageView) viewHelper.getView(R.id.iv_type);
                ImageView iv_type_v2 = (ImageView) viewHelper.getView(R.id.iv_type_v2);
                iv_type.setSelected(releasedVideoVo.hb_type == 0 ? true : false);
                iv_type_v2.setSelected(releasedVideoVo.hb_type == 0 ? true : false);
                viewHelper.setVisible(R.id.ll_poundage_and_rate, true);

                // The displayed recharge amount is floored at 0.0001, so a returned 0 shows as
                // 0.0001. The rate is shown exactly as received.
                double recharge_amount = tzRedPayInfoVo.recharge_amount;
                if (recharge_amount < 0.0001) {
                    recharge_amount = 0.0001;
                }
                viewHelper.setText(R.id.tv_poundage_money, MoneyFormatter.formatMoney(recharge_amount));
                viewHelper.setText(R.id.tv_rate_money, tzRedPayInfoVo.recharge_rate);
                // Six images mirror the typed length: with three characters, img01 to img03 are
                // visible and the rest are invisible.
                final ImageView[] imageViews = {(ImageView) viewHelper.getView(R.id.img01),
                        (ImageView) viewHelper.getView(R.id.img02),
                        (ImageView) viewHelper.getView(R.id.img03),
                        (ImageView) viewHelper.getView(R.id.img04),
                        (ImageView) viewHelper.getView(R.id.img05),
                        (ImageView) viewHelper.getView(R.id.img06)

                };
                etPassword = (EditText) viewHelper.getView(R.id.etPassword);
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
                etPassword.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mPassword = s.toString();
                        // On the sixth character, after 200 ms the dialog closes, the text goes
                        // into pay_password, and the Vo is returned with code 2. The loop below
                        // still runs for this keystroke, so the sixth image appears before the
                        // delay ends.
                        if (s.length() == 6) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    releasedVideoVo.pay_password = mPassword;
                                    dismiss();
                                    setResult(2, new Intent().putExtra("releasedVideoVo", releasedVideoVo));
                                    finish();
                                }
                            }, 200);
                        }
                        for (int i = 0; i < imageViews.length; i++) {
                            if (i < s.length()) {
                                imageViews[i].setVisibility(View.VISIBLE);
                            } else {
                                imageViews[i].setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
                // Focus is requested again after the watcher is attached, then showSoftInput opens
                // the keyboard on the password field.
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
                //获取焦点 并打开软键盘
                InputMethodManager inputManager =
                        (InputMethodManager) SetVideoRedEnvelopeActivity.this.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etPassword, 0);

                viewHelper.setText(R.id.iv_terms_payment, getString(R.string.s_through_account, WrapperApplication.getConfigs().tz_name));
                // Only iv_close is handled. Closing leaves pay_password unchanged and keeps the
                // activity open.
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_close:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.iv_close);
            }
        }.show();
    }

    /**
     * Posts totalAmount, hb_mode and hb_num with the header parameters. totalAmount is whatever
     * calculateMoney last produced. The response reaches showContentView, which opens the password
     * dialog.
     */
    private void getRedPayInfo() {
        presenter.postData("api/v181.news/get_red_pay_info.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("hb_money", totalAmount)
                        .put("hb_mode", releasedVideoVo.hb_mode)
                        .put("hb_num", releasedVideoVo.hb_num)
                        .build(), TzRedPayInfoVo.class);
    }
}
