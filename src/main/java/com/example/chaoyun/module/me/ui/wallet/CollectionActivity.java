/*
 * Sends money from the user's change balance to the user named in a scanned QR payload. The amount
 * field keeps moneyStr current, and tapping transfer checks the amount and the recipient, then
 * asks for the server time. When the time arrives, a six-digit password dialog opens, and the
 * sixth digit triggers the transfer request. That request carries the server timestamp and a
 * rand_str signed over the same fields; a reply on the transfer URL shows success and closes the
 * screen.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.app.Dialog;
import android.content.Context;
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
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;

import me.winds.widget.usage.TitleView;

import format.MoneyFormatter;

import density.DensityUtils;

/**
 * Pays the owner of a scanned change collect QR (QrCollectionActivity, TYPE_CHANGE) from my change
 * balance; the change counterpart of QrTransferActivity.
 */
public class CollectionActivity extends WrapperMvpActivity<CommonPresenter> {

    @BindView(R.id.et_input_mgc_name)
    TextView et_input_mgc_name;
    @BindView(R.id.tv_transfer_symbol)
    TextView tv_transfer_symbol;
    @BindView(R.id.et_input_transfer_amounts)
    EditText et_input_transfer_amounts;

    /**
     * QR payload from the intent; its user_id is both the recipient shown and the to_user_id sent.
     */
    private QrVo qrVo;
    /**
     * Amount parsed from the input as it changes; 0 when the field is empty or unparseable.
     */
    private double moneyStr;
    /**
     * Password as typed in the dialog; set before the transfer request reads it.
     */
    private String pay_pwd;
    /**
     * Server time reply; its timestamp goes into both the request and the signature, so the
     * transfer must follow this reply.
     */
    private GetServerVo getServerVo;

    public static Intent getIntent(Context context, QrVo qrVo) {
        return new Intent(context, CollectionActivity.class)
                .putExtra("qrVo", qrVo);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_qr_transfer;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_collection));
        qrVo = (QrVo) getIntent().getSerializableExtra("qrVo");
        // Shows the recipient id read from the QR.
        et_input_mgc_name.setText(qrVo.user_id);
        tv_transfer_symbol.setText(getString(R.string.s_change));
        et_input_transfer_amounts.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                try {
                    // Empty text gives 0 and "12.5" gives 12.5; text like "." throws and falls to
                    // 0 below, so the transfer button then rejects it.
                    moneyStr = TextUtils.isEmpty(editable.toString()) ? 0 : Double.valueOf(editable.toString());
                } catch (NumberFormatException e) {
                    moneyStr = 0;
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @OnClick(R.id.tv_transfers)
    public void onViewClicked(View view) {
        // Rejects zero, negative and unparseable amounts before any request is made.
        if (moneyStr <= 0) {
            showToast(getString(R.string.s_p_input_transfer_amount));
            return;
        }
        // Blocks paying oneself by comparing the QR's user_id with the logged-in user's.
        if (qrVo.user_id.equals(WrapperApplication.getUserInfo().user_id)) {
            showToast(getString(R.string.s_no_ziji), R.mipmap.bukeyon);
            return;
        }
        presenter.setNeedDialog(true);
        // The server time fetch comes first; its reply opens the password dialog in
        // showContentView.
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo baseVo) {
        // The two replies drive the steps in order: the time reply opens the password dialog, and
        // the transfer reply reports success.
        if (url.contains("api/common/get_server_time.html")) {
            getServerVo = (GetServerVo) baseVo;
            showTransferPwdDialog();
        } else if (url.contains("api/user_money/create_qrcode_transition.html")) {
            showToast(getString(R.string.s_transfer_success));
            finish();
        }
    }

    private void qrCodeTransition() {
        presenter.setNeedDialog(true);
        // Sends recipient, amount, server timestamp and password as plain fields, plus rand_str
        // signed over the same values and the action "change_qrcode_transfer".
        presenter.postData("api/user_money/create_qrcode_transition.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("to_user_id", qrVo.user_id)
                        .put("money", moneyStr)
                        .put("timestamp", getServerVo.timestamp)
                        .put("pay_pwd", pay_pwd)
                        .put("rand_str", new SignBuilder().start()
                                .put("to_user_id", qrVo.user_id)
                                .put("timestamp", getServerVo.timestamp)
                                .put("money", moneyStr)
                                .put("pay_pwd", pay_pwd)
                                .put("act", "change_qrcode_transfer")
                                .sign())
                        .build(), BaseVo.class);
    }

    private void showTransferPwdDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_input_pwd_v4;
            }

            public void help(ViewHelper helper) {
                // Hides the fee and rate row, so the dialog shows only title, amount and payment
                // source.
                helper.setVisible(R.id.ll_poundage_and_rate, false);
                helper.setText(R.id.tv_title, getString(R.string.s_transfer));
                // Shows moneyStr, formatted, as it stood when the dialog was built.
                helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(moneyStr));
                helper.setText(R.id.iv_terms_payment, getString(R.string.s_change));
                // Six dot images, one per password digit.
                final ImageView[] imageViews = new ImageView[6];
                imageViews[0] = helper.getView(R.id.img01);
                imageViews[1] = helper.getView(R.id.img02);
                imageViews[2] = helper.getView(R.id.img03);
                imageViews[3] = helper.getView(R.id.img04);
                imageViews[4] = helper.getView(R.id.img05);
                imageViews[5] = helper.getView(R.id.img06);
                EditText etPassword = helper.getView(R.id.etPassword);
                // Focus goes to the password field so typing can start at once.
                etPassword.requestFocus();
                etPassword.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        pay_pwd = editable.toString();
                        // On the sixth digit, the transfer is scheduled 200 ms later; the dot loop
                        // below runs first, so all six dots show before the dialog is dismissed
                        // and the request is sent.
                        if (editable.length() == 6) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    qrCodeTransition();
                                }
                            }, 200);
                        }
                        // Shows one dot per typed digit; with 3 digits, dots 0 to 2 are visible
                        // and dots 3 to 5 are hidden.
                        for (int i = 0; i < imageViews.length; i++) {
                            imageViews[i].setVisibility(i < editable.length() ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                });
                // Close only dismisses the dialog; no request is sent and the amount stays for
                // another try.
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                }, R.id.iv_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Touching outside does not cancel, so the dialog closes only by the close button
                // or after six digits.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                // Width is 620 scaled by DensityUtils and height wraps the content; the
                // transparent window background lets the layout's own background show.
                window.setLayout(DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }.show();
    }
}
