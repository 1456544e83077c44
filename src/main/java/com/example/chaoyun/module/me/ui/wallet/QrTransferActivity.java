/*
 * Runs a transfer to a wallet taken from a scanned QR payload, which arrives as a QrVo under the
 * "qrvo" extra. loadData fetches the recipient's name, avatar and symbol, and a text watcher keeps
 * the typed amount parsed in moneyStr. The transfer button checks its guards and then requests the
 * server time. That response opens a six-digit password dialog, whose sixth digit posts a signed
 * transfer stamped with that timestamp. Every response returns through showContentView or onError,
 * matched by URL, and error 30009 leads through a storage permission request, throttled with MMKV,
 * to opening the wallet.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.QrTransferVo;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.tencent.mmkv.MMKV;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import format.MoneyFormatter;

import network.ApiError;

import density.DensityUtils;

/**
 *  转账（扫码专用页面）
 */
public class QrTransferActivity extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.PermissionCallback{
    /**
     * This belongs to the activity instance; showPermissionDialog cancels the previous one
     * before replacing it.
     */
    private AlertDialog mPermissionDialog;
    /**
     * Set only by the get_transition_user_info response and null until then, so getServerTime
     * reloads instead of proceeding and the password dialog can read user_info without a null
     * check.
     */
    private QrTransferVo qrTransferVo;
    /**
     * Rebound from the password dialog's layout each time that dialog is built; only written when
     * the service charge is on.
     */
    private TextView tv_poundage_money;
    private TextView tv_rate_money;
    private EditText etPassword;

    @BindView(R.id.iv_mgc_img)
    ImageView iv_mgc_img;
    @BindView(R.id.et_input_mgc_name)
    TextView et_input_mgc_name;
    @BindView(R.id.tv_transfer_symbol)
    TextView tv_transfer_symbol;
    @BindView(R.id.et_input_transfer_amounts)
    EditText et_input_transfer_amounts;
    @BindView(R.id.add_transfer_instructions)
    TextView add_transfer_instructions;
    @BindView(R.id.iv_con_del_change)
    ImageView iv_con_del_change;
    @BindView(R.id.tv_instructions)
    TextView tv_instructions;
    /**
     * Limit on characters from the decimal point to the end. For "1.23456" the point is at index 1
     * and 7 - 1 = 6 > 5, so the text is cut from index 6 to "1.2345", which leaves at most four
     * decimals.
     */
    private int amountDouble= 5;
    private double max;
    /**
     * Transfer note, null until the note dialog is confirmed with text; it is sent as "title" but
     * is not part of the signature.
     */
    private String etInputReceiverVisibleStr;
    /**
     * Amount parsed from the input field; 0 when the field is empty or holds just "0", and
     * getServerTime refuses any value at or below zero.
     */
    private double moneyStr;
    /**
     * Mirrors the password field on every change, so it holds the full six digits when the
     * transfer is posted.
     */
    private String pay_pwd;
    /**
     * Server time response; it must be set before arCodeTransition runs, because its timestamp
     * goes into both the request and the signature.
     */
    private GetServerVo getServerVo;
    private QrVo qrVo;
    /**
     * Explanation overlay built by showAuthoritysDialog; it is kept in a field so a permission
     * result can dismiss it.
     */
    private WrapperDialog authoritysDialog;
    /**
     * Assigned only when the user taps the activate button, just before the storage request,
     * because both permission callbacks read it.
     */
    private MMKV mmkv;
    /**
     * Gate for the delayed overlay: showAuthoritysDialog sets it and the permission result clears
     * it, so the overlay only appears while a request is still open.
     */
    private boolean isshowauthoritys = true;

    /**
     * The extra key must match the one initView reads back, and QrVo travels as a Serializable.
     */
    public static Intent getIntent(Context context,QrVo qrVo){
        return new Intent(context,QrTransferActivity.class).putExtra("qrvo",qrVo);
    }
    @Override
    public int getViewLayout() {
        return R.layout.activity_qr_transfer;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_transfer));
        // Reads the activity's own intent rather than the intent parameter; qrVo is used by every
        // request without a null check, so the extra must be present.
        qrVo = (QrVo) getIntent().getSerializableExtra("qrvo");
        et_input_transfer_amounts.addTextChangedListener(new TextWatcher() {
            // Each branch that edits the text returns at once, because the edit runs this watcher
            // again and that pass handles the new text. For example, "." becomes "0.", and the
            // next pass parses it as 0.0.
            public void afterTextChanged(Editable editable) {
                if(editable.toString().indexOf(".") != -1 && (editable.toString().length() - editable.toString().indexOf(".")) > amountDouble){
                    editable.delete(editable.toString().indexOf(".") + amountDouble,editable.toString().length());
                    return;
                }
                // A leading double zero is collapsed, so "00" becomes "0" and "00." becomes "0.".
                if(editable.toString().equals("00")){
                    editable.delete(0,1);
                    return;
                }
                if(editable.toString().equals("00.")){
                    editable.delete(0,1);
                    return;
                }
                if(editable.toString().equals(".")){
                    editable.insert(0,"0");
                    return;
                }
                // A lone "0" sets the amount to zero and shows the clear icon.
                if(editable.toString().equals("0")){
                    moneyStr = 0;
                    iv_con_del_change.setVisibility(View.VISIBLE);
                    return;
                }
                // The clear icon tracks whether the field has text; clearing the field through it
                // hides the icon on this same pass.
                if(editable.toString().length() > 0 ){
                    iv_con_del_change.setVisibility(View.VISIBLE);
                }else {
                    iv_con_del_change.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(editable.toString()) || editable.toString().length() == 0){
                    moneyStr = 0;
                    return;
                }
                // Reached only for non-empty text that none of the cases above rewrote.
                moneyStr = Double.valueOf(editable.toString());

            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Fetches the recipient by the QR's user and wallet ids; showContentView fills the header
        // from the reply.
        presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain_transfer_accounts/get_transition_user_info.html",new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("user_id",qrVo.user_id)
                        .put("qianbao_id",qrVo.qianbao_id)
                        .build(), QrTransferVo.class);
    }

    /**
     * The transfer button starts the getServerTime, password and transfer chain; the clear icon
     * empties the field, which the watcher turns into moneyStr 0.
     */
    @OnClick({R.id.tv_transfers,R.id.add_transfer_instructions,R.id.iv_con_del_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_transfers:
                getServerTime();
                break;
            case R.id.add_transfer_instructions:
                showAddTransferInstructionsDialog();
                break;
            case R.id.iv_con_del_change:
                et_input_transfer_amounts.setText("");
                break;
        }
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // A 30004 from the transfer call shows the server's message if there is one. A 30009 from
        // any URL offers to open the wallet using the error data as the text, and a failed wallet
        // open gets a fixed toast.
        if(error.getUrl().contains("api/v196.blockchain_transfer_accounts/create_qrcode_transition.html") && error.getCode() == 30004){
            if (error.getCode() == 30004){
                if (!TextUtils.isEmpty(error.getMessage())){
                    showToast(error.getMessage());
                }

            }
        }else if(error.getCode() == 30009){
            showOpenTzDialog(error.getData());
        }else if(error.getUrl().contains("api/v196.blockchain/bc_open_wallet.html")){
            showToast(getString(R.string.s_opened_error));
        }
    }

    @Override
    public void showContentView(String url, BaseVo baseVo) {
        if(url.contains("api/v196.blockchain_transfer_accounts/get_transition_user_info.html")) {
            qrTransferVo = (QrTransferVo) baseVo;
            tv_transfer_symbol.setText(qrTransferVo.user_info.symbol);
            ImageManager.loadImage(mActivity,iv_mgc_img,qrTransferVo.user_info.header_image);
            et_input_mgc_name.setText(qrTransferVo.user_info.nick_name);
        }else if(url.contains("api/common/get_server_time.html")) {
            getServerVo = (GetServerVo) baseVo;
            showTransferPwdDialog();
        }else if(url.contains("api/v196.blockchain_transfer_accounts/create_qrcode_transition.html")){
            showToast(getString(R.string.s_transfer_success));
            finish();
        }else if(url.contains("api/v196.blockchain/bc_open_wallet.html")){
            showToast(getString(R.string.s_opened_successfully));
            startActivity(PrivateKeyBackupActivity.getIntent(mActivity,qrVo.qianbao_id));
        }
    }

    /**
     * Prefills the last confirmed note. Confirming with empty text only shows a toast and leaves
     * the dialog open; otherwise the note is shown on the page and the button label changes.
     */
    private void showAddTransferInstructionsDialog() {
        new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_add_transfer_instructions;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.et_input_receiver_visible,etInputReceiverVisibleStr);
                EditText etInput = helper.getView(R.id.et_input_receiver_visible);
                helper.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_determine:
                                etInputReceiverVisibleStr = etInput.getText().toString();
                                if (TextUtils.isEmpty(etInputReceiverVisibleStr)){
                                    showToast(getString(R.string.s_p_input_transfer_instructions));
                                }else {
                                    tv_instructions.setVisibility(View.VISIBLE);
                                    tv_instructions.setText(etInputReceiverVisibleStr);
                                    add_transfer_instructions.setText(getString(R.string.s_modify));
                                    dismiss();
                                }

                                break;
                        }
                    }
                },R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 获取服务器时间
     */
    private void getServerTime() {
        // The guards run in order. A positive amount is required. Recipient info must be loaded;
        // if it is not, it is requested again and the user has to tap once more. A transfer to
        // oneself is refused, and a payment password must be set.
        if (moneyStr <= 0 ){
            showToast(getString(R.string.s_p_input_transfer_amount));
            return;
        }
        if (qrTransferVo == null){
            loadData(null, getIntent());
            return;
        }
        // The self check and the password check both need the logged-in user info; when it is null
        // both are skipped and the server time is requested.
        if (WrapperApplication.getUserInfo() != null && qrVo.user_id.equals(WrapperApplication.getUserInfo().user_id)){
            showToast(getString(R.string.s_no_ziji),R.mipmap.bukeyon);
        }else {
            UserInfoVo userInfoVo = WrapperApplication.getUserInfo();
            if (userInfoVo != null){
                if (userInfoVo.was_set_payment_pwd == 0){
                    showNotSetPwd();
                    return;
                }
            }
            presenter.setNeedDialog(true);
            presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
        }
    }

    /**
     * 转账
     */
    private void arCodeTransition() {
        // Posts the transfer with the server timestamp and the typed password. rand_str is
        // SignBuilder's signature over the same recipient, timestamp, amount, password and wallet
        // fields plus the act value "tz_qrcode_transfer".
        presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain_transfer_accounts/create_qrcode_transition.html",new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("to_user_id",qrVo.user_id)
                        .put("money",moneyStr)
                        .put("title",etInputReceiverVisibleStr)
                        .put("timestamp",getServerVo.timestamp)
                        .put("pay_pwd",pay_pwd)
                        .put("qianbao_id",qrVo.qianbao_id)
                        .put("rand_str",new SignBuilder().start()
                                .put("to_user_id",qrVo.user_id)
                                .put("timestamp",getServerVo.timestamp)
                                .put("money",moneyStr)
                                .put("pay_pwd",pay_pwd)
                                .put("qianbao_id",qrVo.qianbao_id)
                                .put("act","tz_qrcode_transfer")
                                .sign())
                        .build(),BaseVo.class);
    }


    //未设置支付密码
    private void showNotSetPwd() {
        // Shown when the account has no payment password. Cancel only closes the dialog; the other
        // button opens InputVerificationCodeActivity with 0 and then closes it.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_payment_password_error,getString(R.string.s_setting_payment_passwords));
                helper.setText(R.id.tv_forget_passwords,getString(R.string.cancel));
                helper.setText(R.id.tv_retry,getString(R.string.s_to_set_up));
                helper.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_forget_passwords:
                                dismiss();
                                break;
                            case R.id.tv_retry:
                                startActivity(InputVerificationCodeActivity.getIntent(QrTransferActivity.this.mActivity,0));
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
     * 输入交易密码
     */

    private void showTransferPwdDialog() {
        // Builds the six-digit password dialog. It shows the amount and, when the recipient has
        // the service charge on, the fee and rate; reaching six digits closes it and submits the
        // transfer.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_input_pwd_v4;
            }
            public void help(ViewHelper helper) {
                // Both fee rows start hidden and are made visible only in the open_service_charge
                // == 1 branch below.
                helper.setGone(R.id.ll_poundage);
                helper.setGone(R.id.ll_rate);
                helper.setText(R.id.tv_title, getString(R.string.s_transfer));
                helper.setText(R.id.tv_pay_money, MoneyFormatter.formatMoney(moneyStr));
                //手续费
                tv_poundage_money = helper.getView(R.id.tv_poundage_money);
                tv_rate_money = helper.getView(R.id.tv_rate_money);
                if (qrTransferVo.user_info.open_service_charge == 1){
                    helper.setVisible(R.id.ll_poundage_and_rate, true);
                    helper.setVisible(R.id.ll_poundage, true);
                    helper.setVisible(R.id.ll_rate, true);
                    // The fee is for display only and is never sent. With moneyStr 10 and rate
                    // 0.002 it shows 0.02, while 0.01 at rate 0.005 gives 0.00005, which is raised
                    // to the 0.0001 floor.
                    double service_charge = moneyStr * qrTransferVo.user_info.service_charge_rate_calc;
                    if (service_charge < 0.0001) {
                        service_charge = 0.0001;
                    }
                    tv_poundage_money.setText(MoneyFormatter.formatMoney(service_charge));
                    tv_rate_money.setText(qrTransferVo.user_info.service_charge_rate_view);
                }else {
                    helper.setVisible(R.id.ll_poundage_and_rate, false);
                }




                // One dot per digit: the watcher shows dots 0 to length-1 and hides the rest.
                final ImageView[] imageViews = new ImageView[6];
                imageViews[0] = helper.getView(R.id.img01);
                imageViews[1] = helper.getView(R.id.img02);
                imageViews[2] = helper.getView(R.id.img03);
                imageViews[3] = helper.getView(R.id.img04);
                imageViews[4] = helper.getView(R.id.img05);
                imageViews[5] = helper.getView(R.id.img06);

                etPassword = helper.getView(R.id.etPassword);
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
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

                        // The 200 ms delay lets the sixth dot render before the dialog closes and
                        // the transfer is posted with pay_pwd already holding all six digits.
                        if (editable.length() == 6) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismiss();
                                    arCodeTransition();
                                }
                            }, 200);
                        }

                        for (int i = 0; i < imageViews.length; i++) {
                            if (i < editable.length()) {
                                imageViews[i].setVisibility(View.VISIBLE);
                            } else {
                                imageViews[i].setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
                InputMethodManager imm = (InputMethodManager) QrTransferActivity.this.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Opens the keyboard so the hidden password field can take digits straight away.
                imm.showSoftInput(etPassword, 0);
                helper.setText(R.id.iv_terms_payment,qrTransferVo.user_info.qianbao_name);

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {


                            case R.id.iv_close:
                                dismiss();

                                break;
                        }
                    }
                }, R.id.iv_close, R.id.iv_terms_payment);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Touches outside do not close the dialog, so a stray tap cannot drop a half-typed
                // password; the close icon is the way out.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT);

                window.setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        InputMethodManager imm = (InputMethodManager) QrTransferActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggles the keyboard once the window is shown, which raises it if
                        // showSoftInput during setup had no effect.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });

                // Hides the keyboard on every way the dialog closes: the close icon, the automatic
                // submit, or any other dismiss.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) QrTransferActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(QrTransferActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });

            }
        }.show();
    }

    /**
     * After 200 ms shows a dialog that cannot be cancelled with the server's text; both buttons
     * dismiss it, and the activate button first starts the storage permission request under
     * PERMISSION_CHECK_CODE.
     */
    private void showOpenTzDialog(String content) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new WrapperDialog(mActivity) {
                    @Override
                    public int getLayoutRes() {
                        return R.layout.dialog_prompt_v5;
                    }
                    public void help(ViewHelper helper) {
                        helper.setText(R.id.tv_prompt_title,getString(R.string.s_transfer_error));
                        helper.setText(R.id.tv_prompt_content,content);
                        helper.setText(R.id.tv_cancel,getString(R.string.s_next_time_again_say));
                        helper.setText(R.id.tv_determine,getString(R.string.s_activate_now));
                        helper.setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.tv_cancel:

                                        break;
                                    case R.id.tv_determine:
                                        // Must come before the request, because applyPermission
                                        // and onRequestPermissionsResult read mmkv and may run
                                        // from it.
                                        mmkv = WrapperApplication.getMmkv();
                                        PermissionUtils.requestPermissions(getPackageManager(), PERMISSION_CHECK_CODE, QrTransferActivity.this, AppConstants2.STORAGE_PERMISSION);
                                        break;
                                }
                                dismiss();
                            }
                        }, R.id.tv_cancel, R.id.tv_determine);
                    }

                    @Override
                    public void setDialogParams(Dialog dialog) {
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        setDialogParams(dialog,DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    }
                }.show();
            }
        }, 200);

    }
    /**
     * The storage request made before the wallet opens; havePermission and
     * onRequestPermissionsResult check for it.
     */
    private static final int PERMISSION_CHECK_CODE = 40;
    /**
     * With app_verify 0 it always asks. Otherwise it asks again only if no denial is recorded, or
     * if more than CAMERA_PERMISSION_INTERVAL ms have passed since the recorded one; inside that
     * window it shows a toast instead. Each real request also schedules the explanation overlay.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0){
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx),getString(R.string.s_savs_xc));
        }else {
            // These two keys are written by onRequestPermissionsResult after a denial; the
            // defaults false and 0 mean no denial is on record.
            boolean write_external_storage_str = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long write_external_storage_str_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (write_external_storage_str) {
                if (System.currentTimeMillis() - write_external_storage_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx),getString(R.string.s_savs_xc));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx),getString(R.string.s_savs_xc));
            }
        }
    }

    /**
     * Reached when storage is already granted, so the wallet opens without a system prompt.
     */
    @Override
    public void havePermission(int requestCode) {
        if (requestCode == PERMISSION_CHECK_CODE){
            openWallet();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once any permission result arrives, the delayed explanation dialog is stopped if it has
        // not shown yet. showAuthoritysDialog sets it back to true.
        isshowauthoritys = false;
        if (authoritysDialog != null){
            authoritysDialog.dismiss();
        }
        // An empty grantResults, which Android delivers when a request is interrupted, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // Any denied entry makes hasPermission false.
        boolean hasPermission = true;
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
                break;
            }
        }
        // On denial with app_verify 0 the settings dialog always appears. Otherwise the gap is
        // measured against the previous denial before the new time is written, so a second denial
        // within the interval gets a toast, and every denial then refreshes the stored flag and
        // time.
        if (requestCode == PERMISSION_CHECK_CODE){
            if (hasPermission){
                openWallet();
            }else {
                String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog(message);
                } else {
                    long time = System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog(message);
                    } else {
                        showToast(getString(R.string.s_store_permissions));
                    }
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Its success leads to PrivateKeyBackupActivity through showContentView, and its failure to a
     * toast through onError.
     */
    private void openWallet() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain/bc_open_wallet.html",new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("qianbao_id",qrVo.qianbao_id)
                        .build(),BaseVo.class);
    }
    /**
     * Builds a full-screen overlay pinned to the top and shows it only if no permission result has
     * arrived within 480 ms, so a quick answer never makes it flash up.
     */
    private void showAuthoritysDialog(String title, String s_save_xc) {
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {

                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + s_save_xc + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys){
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480);
    }

    //显示设置权限的dialog
    private void showPermissionDialog(String message) {
        // The field holds at most one settings dialog; an earlier one is cancelled before
        // it is replaced.
        if (mPermissionDialog != null) {
            // Replaced by a new dialog whose buttons open this app's detail page in system
            // settings or just cancel it.
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                })
                .create();
        // Skips showing when the activity is finishing, so no dialog is attached to a window that
        // is closing.
        if (!isFinishing()) {
            mPermissionDialog.show();
        }
    }
}
