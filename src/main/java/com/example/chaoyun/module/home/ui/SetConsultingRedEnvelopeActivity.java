/*
 * Lets the user set up or edit the red envelope attached to a consultation, working on a
 * SubmitConsultationVo that arrives in the intent extra "submitConsultationVo" and is returned
 * under the same key. initView copies any existing envelope into the inputs. Text watchers then
 * write amount and count back into that object and call calculateMoney to refresh the shown total.
 * The mode button switches between lucky-draw mode, where hb_money is the total, and ordinary
 * mode, where hb_money is the amount per envelope. Saving validates the object and returns it with
 * result code 2, and deleting resets it and returns it the same way.
 */
package com.example.chaoyun.module.home.ui;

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
import com.example.chaoyun.module.home.vo.SubmitConsultationVo;
import com.example.chaoyun.module.home.vo.TzRedPayInfoVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import me.winds.widget.autolayout.BaseTextView;
import me.winds.widget.usage.TitleView;

import format.MoneyFormatter;

import density.DensityUtils;

import java.math.BigDecimal;

public class SetConsultingRedEnvelopeActivity extends WrapperMvpActivity<CommonPresenter> {

    @BindView(R.id.tv_red_title)
    TextView tvRedTitle;
    @BindView(R.id.iv_ping)
    ImageView ivPing;
    @BindView(R.id.et_input_con_red_amount)
    EditText etInputConRedAmount;
    @BindView(R.id.tv_con_red_envelope)
    TextView tvConRedEnvelope;
    @BindView(R.id.tv_con_ordinary_hongbao)
    TextView tvConOrdinaryHongbao;
    @BindView(R.id.et_input_con_red_number)
    EditText etInputConRedNumber;
    @BindView(R.id.et_input_con_red_des)
    EditText etInputConRedDes;
    @BindView(R.id.et_input_con_time)
    EditText etInputConTime;
    @BindView(R.id.tv_input_con_red_baoc)
    BaseTextView tvInputConRedBaoc;
    @BindView(R.id.tv_pay_con_money)
    TextView tvPayConMoney;
    @BindView(R.id.tv_del_con)
    TextView tv_del_con;
    @BindView(R.id.iv_type)
    ImageView ivType;
    /**
     * Shared state for the whole screen: watchers, the mode button, validation and both dialogs
     * read and write this one object, and it is what goes back to the caller.
     */
    private SubmitConsultationVo submitConsultationVo;


    private static final int TYPE_SPELL_LUCK = 1;  //拼手气
    private static final int TYPE_ORDINARY = 2;  //普通红包
    /**
     * Amount shown as the payable total: hb_money times hb_num in ordinary mode, hb_money alone in
     * lucky-draw mode; recomputed only inside calculateMoney.
     */
    private double totalAmount;
    private EditText etPassword;
    private String mPassword;
    /**
     * One more than the decimal places allowed in the amount field: 5 gives four decimals when
     * hb_type is 0, and 3 gives two decimals otherwise. The input filter and calculateMoney both
     * depend on this offset.
     */
    private int amountDouble = 5;

    @Override
    public int getViewLayout() {
        return R.layout.activity_consulting_red_envelope;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_send_red_bao));
        // Read without a null check, so the activity must be started with this extra, as the
        // static getIntent below does.
        submitConsultationVo = (SubmitConsultationVo) getIntent().getSerializableExtra("submitConsultationVo");
        ivType.setSelected(submitConsultationVo.hb_type == 0);
        // The amount hint mirrors the precision chosen here: four decimal places for type 0, two
        // for any other type.
        amountDouble = submitConsultationVo.hb_type == 0 ? 5 : 3;
        etInputConRedAmount.setHint(amountDouble == 5 ? "0.0000" : "0.00");
        // A non-zero hb_money means an envelope was already set, so the inputs, mode labels and
        // delete button are restored from it.
        if (submitConsultationVo.hb_money != 0) {
            if (submitConsultationVo.hb_mode == TYPE_SPELL_LUCK) {
                // stripTrailingZeros plus toPlainString turns 1.50 into "1.5" and 0.0001 into
                // "0.0001" rather than exponent form.
                etInputConRedAmount.setText(BigDecimal.valueOf(submitConsultationVo.hb_money).stripTrailingZeros().toPlainString());
            } else {
                etInputConRedAmount.setText(BigDecimal.valueOf(submitConsultationVo.hb_money).stripTrailingZeros().toPlainString());
            }
            if (submitConsultationVo.hb_mode == TYPE_SPELL_LUCK) {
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
            etInputConRedNumber.setText(String.valueOf(submitConsultationVo.hb_num));
            // A remark equal to the s_prosperous string is not copied in, so the field stays
            // empty; on send, an empty field falls back to the field's hint.
            if (!submitConsultationVo.hb_remark.equals(getString(R.string.s_prosperous))) {
                etInputConRedDes.setText(submitConsultationVo.hb_remark);
            }
            etInputConTime.setText(String.valueOf(submitConsultationVo.hb_time_len));
            // Needed here because the watchers are attached only after these setText calls, so
            // restoring the fields does not update the total by itself.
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
                //限制小数点后的位数
                if (s.toString().indexOf(".") != -1 && s.toString().length() - s.toString().indexOf(".") > amountDouble) {
                    s.delete(s.toString().indexOf(".") + amountDouble, s.toString().length());
                    return;
                }
                //不能输入两个零
                if (s.toString().equals("00")) {
                    // "00" becomes "0", and the next pass takes the lone-zero branch below.
                    s.delete(0, 1);
                    return;
                }

                if (s.toString().equals("00.")) {
                    s.delete(0, 1);
                    return;
                }

                //以小数点开头时补零
                if (s.toString().equals(".")) {
                    // "." becomes "0.", and the next pass parses it as 0.0.
                    s.insert(0, "0");
                    return;
                }

                // A lone "0" sets hb_money to 0 and returns before parsing.
                if (s.toString().equals("0")) {
                    submitConsultationVo.hb_money = 0;
                    calculateMoney();
                    return;
                }

                if (!TextUtils.isEmpty(s)) {
                    // Any other non-empty text is parsed as a double. An emptied field counts as
                    // zero, so sendRedEnvelope will show its amount prompt.
                    submitConsultationVo.hb_money = Double.valueOf(s.toString());
                } else {
                    submitConsultationVo.hb_money = 0;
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
                String num = s.toString();
                if (!TextUtils.isEmpty(num)) {
                    // The count is taken as typed, and an empty field gives 0, which
                    // sendRedEnvelope rejects before any other check.
                    submitConsultationVo.hb_num = Integer.valueOf(num);
                } else {
                    submitConsultationVo.hb_num = 0;
                }
                calculateMoney();
            }
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    /**
     * The single click handler for the mode toggle, the delete button and the save button.
     */
    @OnClick({R.id.tv_con_ordinary_hongbao, R.id.tv_del_con, R.id.tv_input_con_red_baoc})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_con_ordinary_hongbao:
                // Only the mode is flipped; the typed amount is kept but changes meaning, so the
                // total is recomputed. For example, 2 with count 3 shows 6 in ordinary mode and 2
                // in lucky-draw mode.
                if (submitConsultationVo.hb_mode == TYPE_ORDINARY) {
                    submitConsultationVo.hb_mode = TYPE_SPELL_LUCK;
                    tvRedTitle.setText(getString(R.string.s_total_amount));
                    tvConRedEnvelope.setText(getString(R.string.s_red_envelope_));
                    tvConOrdinaryHongbao.setText(getString(R.string.s_ordinary_hongbao));
                    ivPing.setVisibility(View.VISIBLE);
                } else {
                    submitConsultationVo.hb_mode = TYPE_ORDINARY;
                    tvRedTitle.setText(getString(R.string.s_single_amount));
                    tvConRedEnvelope.setText(getString(R.string.s_this_ordinary));
                    tvConOrdinaryHongbao.setText(getString(R.string.s_updata_spell_luck));
                    ivPing.setVisibility(View.GONE);
                }
                calculateMoney();
                break;
            case R.id.tv_del_con:
                showAcDialog();
                break;
            case R.id.tv_input_con_red_baoc:
                sendRedEnvelope();
                break;

        }
    }


    /**
     * 计算红包总金额的方法
     *
     */
    private void calculateMoney() {
        // The loop-free count below relies on String.valueOf(double) always containing a dot for
        // finite values such as "6.0".
        int decimalBits; // 小数部分位数

        if (submitConsultationVo.hb_mode == TYPE_ORDINARY) {
            totalAmount = submitConsultationVo.hb_money * submitConsultationVo.hb_num;
        } else {
            totalAmount = submitConsultationVo.hb_money;
        }
        // Counts the digits after the dot in the double's string form, capped at the decimals the
        // type allows, with a floor of 2. For
        // example, an ordinary envelope of 1.5 × 3 gives "4.5", which has 1 digit, so 2 is used;
        // 0.1234 × 2 gives "0.2468", which keeps 4.
        decimalBits = String.valueOf(totalAmount).length() - (String.valueOf(totalAmount).indexOf(".") + 1);
        // Caps the digits at the field's precision: 4 decimals for type 0, 2 otherwise.
        decimalBits = Math.min(decimalBits, amountDouble - 1);
        decimalBits = decimalBits < 2 ? 2 : decimalBits;
        // The formatted total uses between 2 and the field's maximum of decimals, for example
        // "6.00" for a total of 6.0.
        tvPayConMoney.setText(MoneyFormatter.format(totalAmount, decimalBits));
    }

    private void sendRedEnvelope() {
        // Each field loses focus before the checks read the stored values.
        etInputConRedAmount.clearFocus();
        etInputConRedNumber.clearFocus();
        etInputConRedDes.clearFocus();
        etInputConTime.clearFocus();
        // Checks run in order and stop at the first failure with a toast, leaving the activity
        // open. Missing amount and missing count come first.
        if (submitConsultationVo.hb_money == 0) {
            showToast(getString(R.string.s_input_red_envelope));
            return;
        }
        if (submitConsultationVo.hb_num == 0) {
            showToast(getString(R.string.s_input_red_envelope_number));
            return;
        }
        // In lucky-draw mode the total must be at least 0.01, and the share per envelope must be
        // at least 0.0001 for type 0 or 0.01 otherwise. For example, total 0.01 over 200 envelopes
        // gives 0.00005 per envelope and is rejected for type 0.
        if (submitConsultationVo.hb_mode == TYPE_SPELL_LUCK) {
            if (submitConsultationVo.hb_type == 0) {
                if (submitConsultationVo.hb_money < 0.01) {
                    showToast(getString(R.string.s_s_input_red_envelope_numbs));
                    return;
                } else if (submitConsultationVo.hb_money / submitConsultationVo.hb_num < 0.0001) {
                    showToast(getString(R.string.s_s_input_red_envelope_numbss));
                    return;
                }
            } else {
                if (submitConsultationVo.hb_money < 0.01) {
                    showToast(getString(R.string.s_s_input_red_envelope_numbs));
                    return;
                } else if (submitConsultationVo.hb_money / submitConsultationVo.hb_num < 0.01) {
                    showToast(getString(R.string.s_s_dange_red_envelope_amont));
                    return;
                }
            }
        } else if (submitConsultationVo.hb_mode == TYPE_ORDINARY) {
            if (submitConsultationVo.hb_num * submitConsultationVo.hb_money < 0.01) {
                showToast(getString(R.string.s_s_input_red_envelope_numbs));
                return;
            } else if (submitConsultationVo.hb_money < 0.0001) {
                showToast(getString(R.string.s_s_input_red_envelope_numbss));
                return;
            }
        }

        // The remark is taken from the field, or from its hint text when empty, so hb_remark is
        // never left blank here.
        submitConsultationVo.hb_remark = etInputConRedDes.getText().toString();
        if (TextUtils.isEmpty(submitConsultationVo.hb_remark)) {
            submitConsultationVo.hb_remark = etInputConRedDes.getHint().toString();
        }

        // The viewing duration is required and is parsed as an integer only after all amount
        // checks have passed.
        String time = etInputConTime.getText().toString();

        if (TextUtils.isEmpty(time)) {
            showToast(getString(R.string.s_please_enter_viewing_duration));
            return;
        }
        submitConsultationVo.hb_time_len = Integer.valueOf(time);
        // has_hb = 1 marks the object as carrying an envelope; result code 2 is also used by the
        // delete path, and the flag tells the two apart.
        submitConsultationVo.has_hb = 1;
        setResult(2, new Intent().putExtra("submitConsultationVo", submitConsultationVo));
        finish();

    }

    /**
     * Builds the launch intent under the same extra key that initView reads.
     */
    public static Intent getIntent(Context context, SubmitConsultationVo submitConsultationVo) {
        return new Intent(context, SetConsultingRedEnvelopeActivity.class)
                .putExtra("submitConsultationVo", submitConsultationVo);
    }


    /**
     * Sends the computed total rather than hb_money, so in ordinary mode the request carries
     * per-envelope amount times count. The reply arrives in showContentView.
     */
    private void getRedPayInfo() {
        presenter.postData("api/v181.news/get_red_pay_info.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("hb_money", totalAmount)
                        .put("hb_mode", submitConsultationVo.hb_mode)
                        .put("hb_num", submitConsultationVo.hb_num).build(), TzRedPayInfoVo.class);
    }

    private TzRedPayInfoVo tzRedPayInfoVo;

    @Override
    public void showContentView(String responseCode, BaseVo vo) {
        // Responses are matched by the request path. This one stores the pay info first, because
        // the password dialog reads it.
        if (responseCode.contains("api/v181.news/get_red_pay_info.html")) {
            tzRedPayInfoVo = (TzRedPayInfoVo) vo;
            showTransferPwdDialog();
        }
    }


    /**
     * Confirmation dialog for removing the envelope. Cancel only closes it; confirm resets the
     * object and hands it back.
     */
    private void showAcDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v5;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, getString(R.string.s_delete_red_envelope));
                helper.setText(R.id.tv_prompt_content, getString(R.string.s_delete_them));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_determine:
                                // Every envelope field returns to its empty state, with mode 1
                                // (lucky draw) as the default. Clearing the text fields below also
                                // fires the watchers, which set hb_money and hb_num to 0 again and
                                // refresh the total.
                                submitConsultationVo.has_hb = 0;
                                submitConsultationVo.hb_money = 0;
                                submitConsultationVo.hb_mode = 1;
                                submitConsultationVo.hb_num = 0;
                                submitConsultationVo.hb_remark = "";
                                submitConsultationVo.hb_time_len = 0;
                                submitConsultationVo.pay_password = "";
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
                                // The reset object is set as the result at once. The activity then
                                // finishes after a 1000 ms delay, which leaves time for the
                                // success toast to be seen.
                                setResult(2, new Intent().putExtra("submitConsultationVo", submitConsultationVo));
                                dismiss();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },1000);
                                break;
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // Fixed dialog size of 620 × 320 scaled units, centered, and it cannot be
                // dismissed by a tap outside.
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(320), Gravity.CENTER);

            }
        }.show();
    }


    /**
     * 输入密码dialog
     */
    private void showTransferPwdDialog() {
        // Password dialog for paying the envelope. It reads tzRedPayInfoVo, so it must be opened
        // only after the pay-info response has been stored.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_input_pwd_v4;
            }

            @Override
            public void help(ViewHelper helper) {
                // Type 0 shows a title built with the configured tz_name, and any other type shows
                // a fixed title.
                if (submitConsultationVo.hb_type == 0) {
                    helper.setText(R.id.tv_title, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, WrapperApplication.getConfigs().tz_name));
                } else {
                    helper.setText(R.id.tv_title, getString(R.string.s_lq_red_bao));
                }
                helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(totalAmount));
                ImageView iv_type = (ImageView) helper.getView(R.id.iv_type);
                ImageView iv_type_v2 = (ImageView) helper.getView(R.id.iv_type_v2);
                iv_type.setSelected(submitConsultationVo.hb_type == 0 ? true : false);
                iv_type_v2.setSelected(submitConsultationVo.hb_type == 0 ? true : false);
                helper.setVisible(R.id.ll_poundage_and_rate, true);
                double recharge_amount = tzRedPayInfoVo.recharge_amount;
                // The fee is shown with a floor of 0.0001, so a zero or tiny recharge_amount
                // displays as 0.0001.
                recharge_amount = recharge_amount < 0.0001 ? 0.0001 : recharge_amount;
                helper.setText(R.id.tv_poundage_money, MoneyFormatter.formatMoney(recharge_amount));
                helper.setText(R.id.tv_rate_money, tzRedPayInfoVo.recharge_rate);
                // Six dot images, one per password digit, shown or hidden by the watcher below.
                final ImageView[] imageViews = {
                        (ImageView) helper.getView(R.id.img01),
                        (ImageView) helper.getView(R.id.img02),
                        (ImageView) helper.getView(R.id.img03),
                        (ImageView) helper.getView(R.id.img04),
                        (ImageView) helper.getView(R.id.img05),
                        (ImageView) helper.getView(R.id.img06)
                };
                etPassword = (EditText) helper.getView(R.id.etPassword);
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
                        // On the sixth character the dialog closes after 200 ms, and the password
                        // is stored in pay_password and returned with result code 2. The delay
                        // lets the last dot appear first.
                        if (s.length() == 6) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    submitConsultationVo.pay_password = mPassword;
                                    dismiss();
                                    setResult(2, new Intent().putExtra("submitConsultationVo", submitConsultationVo));
                                    finish();
                                }
                            }, 200);
                        }
                        // Dot i is visible only while the text has more than i characters. For
                        // example, length 3 shows img01 to img03.
                        for (int i = 0; i < imageViews.length; i++) {
                            if (i < s.length()) {
                                imageViews[i].setVisibility(View.VISIBLE);
                            } else {
                                imageViews[i].setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
                // Focus is requested again after the watcher is attached, so showSoftInput targets
                // this field.
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
                InputMethodManager imm = (InputMethodManager) SetConsultingRedEnvelopeActivity.this.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etPassword, 0);
                helper.setText(R.id.iv_terms_payment, getString(R.string.s_through_account,WrapperApplication.getConfigs().tz_name));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            // Closing the dialog without six digits returns nothing; the activity
                            // stays open and pay_password is unchanged.
                            case R.id.iv_close:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.iv_close);
            }

            @Override
            public void setDialogParams(Dialog dialog2) {
                dialog2.setCanceledOnTouchOutside(false);
                Window dialogWindow = dialog2.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                // The dialog is 620 scaled units wide, its height wraps the content, and it sits
                // on a transparent background.
                dialogWindow.setLayout(DensityUtils.scaleWidth(620)
                        , WindowManager.LayoutParams.WRAP_CONTENT);
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) SetConsultingRedEnvelopeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggles the keyboard when the dialog appears, so that digit entry can
                        // start at once.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                });

                dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        InputMethodManager imm = (InputMethodManager) SetConsultingRedEnvelopeActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard using the activity window's token when the dialog
                        // closes, whatever the reason it closed.
                        imm.hideSoftInputFromWindow(SetConsultingRedEnvelopeActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });

            }
        }.show();
    }

}
