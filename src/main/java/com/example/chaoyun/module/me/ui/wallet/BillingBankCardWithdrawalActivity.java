/*
 * Registers the user's identity and binds a bank card for withdrawals, or shows the bound card and
 * unbinds it, depending on the isAdd extra. In add mode, loadData fetches the account status, and
 * showContentView then shows only the identity and card sections still missing. A click on the
 * bind button validates the form and sets timesTampType. Every signed call first fetches the
 * server time; its response in showContentView dispatches on timesTampType to the request that
 * needs that timestamp. Successful binding hands billingIdCardVo to BillingBackSenCodeActivity,
 * and results from there close this screen.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.dialog.SelBankNameDialog;
import com.example.chaoyun.module.me.dialog.WheelViewTimeIdCardDialog;
import com.example.chaoyun.module.me.vo.BillingIdCardVo;
import com.example.chaoyun.module.me.vo.BillingVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.UserBillingInfoVo;
import com.example.chaoyun.module.me.vo.WithdrawAccountVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;

import me.winds.widget.usage.TitleView;

import network.ApiError;

import density.DensityUtils;

/**
 * 功能:绑定和编辑用户银行卡
 */
public class BillingBankCardWithdrawalActivity extends WrapperMvpActivity<CommonPresenter> implements SelBankNameDialog.OnBankNameSelectedListener, WheelViewTimeIdCardDialog.OnTimeSelectedListener {
    /************************************UI******************************************************/
    //无身份信息
    @BindView(R.id.tv_input_khyh)
    TextView tv_input_khyh;
    /**
     * Container for the identity fields; showContentView shows it only while the account reports
     * is_register "0".
     */
    @BindView(R.id.ll_user_infos)
    LinearLayout ll_user_infos;
    @BindView(R.id.et_input_user_names)
    EditText et_input_user_names;
    @BindView(R.id.et_input_user_phone)
    EditText et_input_user_phone;
    @BindView(R.id.et_input_user_id_card)
    EditText et_input_user_id_card;
    @BindView(R.id.tv_input_id_car_time_start)
    TextView tv_input_id_car_time_start;
    @BindView(R.id.tv_input_id_car_end)
    TextView tv_input_id_car_end;
    @BindView(R.id.ll_input_id_car_time_end)
    LinearLayout ll_input_id_car_time_end;
    @BindView(R.id.tv_input_id_car_time_end)
    TextView tv_input_id_car_time_end;
    //有身份证信息
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tv_title_center;
    /**
     * Container for the card number field; shown only while is_bind_card is "0".
     */
    @BindView(R.id.ll_back_info)
    LinearLayout ll_back_info;
    @BindView(R.id.et_input_user_back_card_no)
    EditText et_input_user_back_card_no;
    //按钮
    @BindView(R.id.tv_bind_width)
    TextView tv_bind_width;

    /************************************变量******************************************************/
    private boolean isAdd;
    //相关信息
    private UserBillingInfoVo userBillingInfoVo;
    /**
     * Latest server-time response; every signed request reads its timestamp, so it must be
     * refreshed by getTimesTamp before each one.
     */
    private GetServerVo getServerVo;


    /**
     * Stays null until the status response arrives; the bind click returns early while it is null,
     * so early taps do nothing.
     */
    private WithdrawAccountVo withdrawAccountVo;
    /**
     * Collects form values, the chosen bank and the wheel positions from several dialogs, and is
     * later passed whole to the code-entry screen.
     */
    private BillingIdCardVo billingIdCardVo = new BillingIdCardVo();

    /**
     * 0.绑定用户信息+身份信息
     * 1.绑定用户银行卡信息
     * 2.获取用户信息
     * 3，解除银行卡绑定
     */
    private int timesTampType;


    /**
     * isAdd true opens the registration and binding flow; false opens the read-only view whose
     * button unbinds the card.
     */
    public static Intent getIntent(Context context, boolean isAdd) {
        return new Intent(context, BillingBankCardWithdrawalActivity.class).putExtra("isAdd", isAdd);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_bbcw;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        tv_title_center.setText(getString(R.string.s_user_zhu_che));
        isAdd = getIntent().getBooleanExtra("isAdd", false);

        // In view mode the text fields get TYPE_NULL so the keyboard cannot edit them, and
        // onViewClicked ignores the picker taps; the button keeps its click but goes to unbinding.
        if (!isAdd) {
            et_input_user_names.setInputType(InputType.TYPE_NULL);
            et_input_user_phone.setInputType(InputType.TYPE_NULL);
            et_input_user_id_card.setInputType(InputType.TYPE_NULL);
            et_input_user_back_card_no.setInputType(InputType.TYPE_NULL);

            tv_bind_width.setText(getString(R.string.s_jbyhk));
            tv_title_center.setText(getString(R.string.s_bjxx));
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Add mode asks for the registration and binding status with no signature; view mode must
        // first get a server timestamp because the card-info request is signed.
        if (isAdd) {

            presenter.setNeedDialog(true);
            presenter.postData("api/user_bankcard_fast_pay/get_user_register_withdraw_account.html", new HeaderParams().getParams(), new ParamsBuilder().build(), WithdrawAccountVo.class);
        } else {
            timesTampType = 2;
            getTimesTamp();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; result code 1 or 21 from the code-entry screen is passed on
        // as 1 and closes this screen, while any other code leaves the form open.
        if (resultCode == 1) {
            setResult(1);
            finish();
        } else if (resultCode == 21) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onError(ApiError error) {
        // The base handler runs first; then the failed URL picks a toast. Failures of the status
        // or server-time requests get no extra message here.
        super.onError(error);
        if (error != null) {
            if (!TextUtils.isEmpty(error.getUrl())) {
                if (error.getUrl().contains("api/user_bankcard_fast_pay/get_user_bind_df_card_info.html")) {
                    showToast(getString(R.string.s_get_userinfo_error));
                } else if (error.getUrl().contains("api/user_bankcard_fast_pay/create_df_account.html")) {
                    showToast(getString(R.string.s_zc_user_sb));
                } else if (error.getUrl().contains("api/user_bankcard_fast_pay/user_bind_df_bankcard.html")) {
                    showToast(getString(R.string.s_bdyhksb));
                } else if (error.getUrl().contains("api/user_bankcard_fast_pay/user_un_df_bind_bankcard.html")) {
                    showToast(getString(R.string.s_jcbdsb_shcs));

                }
            }
        }
    }


    @OnClick({R.id.tv_input_khyh, R.id.tv_input_id_car_time_start, R.id.tv_input_id_car_end, R.id.tv_input_id_car_time_end, R.id.tv_bind_width})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_input_id_car_time_start:
                if (isAdd) {
                    showWheelViewTimeDialogV2(1);
                }
                break;
            case R.id.tv_input_id_car_time_end:
                if (isAdd) {
                    showWheelViewTimeDialogV2(2);
                }
                break;
            case R.id.tv_bind_width:
                // The bind button branches on the two status strings, which must both be present
                // in the response because equals is called on them.
                if (isAdd) {
                    /**
                     * 1.未注册且未绑卡：提交身份信息+银行卡信息
                     * 2.已注册未绑卡：只绑定银行卡
                     * */
                    if (withdrawAccountVo == null) {
                        return;
                    }
                    // Not registered and no card: all identity fields and the card are checked in
                    // order, and the first empty one stops the submit with a toast.
                    if (withdrawAccountVo.is_register.equals("0") && withdrawAccountVo.is_bind_card.equals("0")) {
                        timesTampType = 0;
                        billingIdCardVo.userName = et_input_user_names.getText().toString();
                        billingIdCardVo.userPhone = et_input_user_phone.getText().toString();
                        billingIdCardVo.userIdCard = et_input_user_id_card.getText().toString();
                        billingIdCardVo.userIdCardTimeStart = tv_input_id_car_time_start.getText().toString();
                        billingIdCardVo.userIdCardTimeEnd = tv_input_id_car_time_end.getText().toString();
                        billingIdCardVo.userBackNo = et_input_user_back_card_no.getText().toString();
                        if (TextUtils.isEmpty(billingIdCardVo.userName)) {
                            showToast(getString(R.string.s_pls_input) + getString(R.string.s_name));
                            return;
                        }
                        if (TextUtils.isEmpty(billingIdCardVo.userPhone)) {
                            showToast(getString(R.string.s_pls_input) + getString(R.string.s_phone_no));
                            return;
                        }
                        if (TextUtils.isEmpty(billingIdCardVo.userIdCard)) {
                            showToast(getString(R.string.s_pls_input) + getString(R.string.s_sfzh));
                            return;
                        }
                        if (TextUtils.isEmpty(billingIdCardVo.userIdCardTimeStart)) {
                            showToast(getString(R.string.s_please_select) + getString(R.string.s_ajkssj));
                            return;
                        }
                        // The end date is only required for a non-long-term card (flag 0);
                        // choosing long-term in selectedIdValidityPeriod sets the flag to 1 and
                        // skips this check.
                        if (billingIdCardVo.userIdCardTimeisChanQi == 0 && TextUtils.isEmpty(billingIdCardVo.userIdCardTimeEnd)) {
                            showToast(getString(R.string.s_please_select) + getString(R.string.s_jssj));
                            return;
                        }
                        if (TextUtils.isEmpty(billingIdCardVo.userBackNo)) {
                            showToast(getString(R.string.s_pls_input) + getString(R.string.s_banc_no));
                            return;
                        }
                        // userBackCode is only filled by isExplanation, so this fails until a bank
                        // has been picked in SelBankNameDialog.
                        if (TextUtils.isEmpty(billingIdCardVo.userBackCode)) {
                            showToast(getString(R.string.s_please_select) + getString(R.string.s_khyh));
                            return;
                        }
                    } else if (withdrawAccountVo.is_register.equals("1") && withdrawAccountVo.is_bind_card.equals("0")) {
                        timesTampType = 1;
                        billingIdCardVo.userIdCardTimeEnd = tv_input_id_car_time_end.getText().toString();
                        billingIdCardVo.userBackNo = et_input_user_back_card_no.getText().toString();


                        if (TextUtils.isEmpty(billingIdCardVo.userBackNo)) {
                            showToast(getString(R.string.s_pls_input) + getString(R.string.s_banc_no));
                            return;
                        }
                        if (TextUtils.isEmpty(billingIdCardVo.userBackCode)) {
                            showToast(getString(R.string.s_please_select) + getString(R.string.s_khyh));
                            return;
                        }
                    }
                    // Signed requests are not sent directly; the server-time reply in
                    // showContentView sends the one selected by timesTampType.
                    getTimesTamp();

                } else {
                    // View mode only asks for confirmation here; the dialog sets timesTampType to
                    // 3 again and fetches the timestamp only when confirmed.
                    timesTampType = 3;
                    showDeleteBackCardDialog();
                }
                break;
            case R.id.tv_input_khyh:
                if (isAdd) {
                    // The dialog reports the pick through isExplanation on this activity.
                    DialogFragment dialogFragment = SelBankNameDialog.newInstance(this);
                    dialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomDialogTheme);
                    dialogFragment.show(getSupportFragmentManager(), "BillingBankCardKuaiJieActivity");
                }
                break;
            case R.id.tv_input_id_car_end:
                if (isAdd) {
                    selectedIdValidityPeriod();
                }
                break;


        }
    }

    /**
     * 选择身份证有效期起止日期
     */
    private void showWheelViewTimeDialogV2(int type) {

        DialogFragment dialogFragment;
        // Type 1 edits the start date and any other type edits the end date; the saved wheel
        // positions reopen the picker at the last choice, and selectedItem gets the same type
        // back.
        if (type == 1) {
            dialogFragment = WheelViewTimeIdCardDialog.newInstance(this, billingIdCardVo.yearsPositionStart, billingIdCardVo.monthPositionStart, billingIdCardVo.sunPositionStart, type);
        } else {
            dialogFragment = WheelViewTimeIdCardDialog.newInstance(this, billingIdCardVo.yearsPositionEnd, billingIdCardVo.monthPositionEnd, billingIdCardVo.sunPositionEnd, type);
        }
        dialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.BottomDialogTheme);
        dialogFragment.show(getSupportFragmentManager(), "LiveActivity");
    }


    /**
     * 0.绑定用户信息+身份信息
     * 1.绑定用户银行卡信息
     * 2.获取用户信息
     * 3，解除银行卡绑定
     */
    @Override
    public void showContentView(String url, BaseVo vo) {
        //获取用户信息
        if (url.contains("api/user_bankcard_fast_pay/get_user_register_withdraw_account.html")) {
            // The section visibility follows the two status flags; for example is_register "1"
            // with is_bind_card "0" hides the identity block, shows the card block and changes the
            // title.
            withdrawAccountVo = (WithdrawAccountVo) vo;
            //没有绑定用户信息隐藏
            if (withdrawAccountVo.is_register.equals("0")) {
                ll_user_infos.setVisibility(View.VISIBLE);
            } else {
                ll_user_infos.setVisibility(View.GONE);
            }
            //没有绑定用户银行卡信息影藏
            if (withdrawAccountVo.is_bind_card.equals("0")) {
                ll_back_info.setVisibility(View.VISIBLE);
                tv_title_center.setText(getString(R.string.s_yhbd));
            } else {
                ll_back_info.setVisibility(View.GONE);
            }
            //获取服务器时间
        } else if (url.contains("api/common/get_server_time.html")) {
            getServerVo = (GetServerVo) vo;
            // timesTampType picks what the fresh timestamp is for: 0 register, 1 bind card, 2 load
            // card info, 3 unbind. Any other value leaves the timestamp unused.
            if (timesTampType == 0) {
                //注册用户信息
                registerIdCardInfo();
            } else if (timesTampType == 1) {
                //绑定银行卡信息
                billingBackCard();
            } else if (timesTampType == 2) {
                //获取用户信息
                getDefInfo();

            } else if (timesTampType == 3) {
                //解绑绑定银行卡
                unbindBack();
            }

            //注册成功
        } else if (url.contains("api/user_bankcard_fast_pay/create_df_account.html")) {
            // After registration the local flag is set to registered and binding follows with a
            // new timestamp. If binding then fails, the next click sees is_register "1" and
            // is_bind_card "0", so only the card is resubmitted.
            withdrawAccountVo.is_register = "1";
            timesTampType = 1;
            //注册成功隐藏身份证信息
            ll_user_infos.setVisibility(View.GONE);

            getTimesTamp();
            //绑定会员提交成功
        } else if (url.contains("api/user_bankcard_fast_pay/user_bind_df_bankcard.html")) {
            BillingVo billingVo = (BillingVo) vo;
            // The phone number from the bind response replaces the one typed in, and adddata1 is
            // kept so the code-entry screen gets both in billingIdCardVo; request code 1 goes with
            // it.
            billingIdCardVo.adddata1 = billingVo.adddata1;
            billingIdCardVo.userPhone = billingVo.phone;
            startActivityForResult(BillingBackSenCodeActivity.getIntent(mActivity, billingIdCardVo), 1);
            //获取用户信息
        } else if (url.contains("api/user_bankcard_fast_pay/get_user_bind_df_card_info.html")) {
            // Stored for setDefInfo and later read by unbindBack, which sends these values.
            userBillingInfoVo = (UserBillingInfoVo) vo;
            setDefInfo();
        } else if (url.contains("api/user_bankcard_fast_pay/user_un_df_bind_bankcard.html")) {
            // After unbinding, result 1 tells the caller to refresh, and the screen closes.
            showToast(getString(R.string.s_jcbdcg));
            setResult(1);
            finish();
        }
    }

    /**
     * 获取服务器时间
     */
    private void getTimesTamp() {
        // No parameters and no signature; the response reaches showContentView, which uses
        // timesTampType to choose the next request.
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    /**
     * Needs getServerVo from the server-time reply. The same values go both in the plain
     * parameters and into the SignBuilder signature in rand_str, so any field added or renamed
     * must change in both lists.
     */
    private void registerIdCardInfo() {
        presenter.setNeedDialog(true);
        presenter.postData("api/user_bankcard_fast_pay/create_df_account.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("user_name", billingIdCardVo.userName)
                .put("phone", billingIdCardVo.userPhone)
                .put("id_card_no", billingIdCardVo.userIdCard)
                .put("id_card_no_start", billingIdCardVo.userIdCardTimeStart)
                .put("id_card_no_date_type", billingIdCardVo.userIdCardTimeisChanQi)
                .put("id_card_no_end", billingIdCardVo.userIdCardTimeEnd)
                .put("timestamp", getServerVo.timestamp)
                .put("rand_str", new SignBuilder().start()
                        .put("user_name", billingIdCardVo.userName)
                        .put("phone", billingIdCardVo.userPhone)
                        .put("id_card_no", billingIdCardVo.userIdCard)
                        .put("id_card_no_start", billingIdCardVo.userIdCardTimeStart)
                        .put("id_card_no_date_type", billingIdCardVo.userIdCardTimeisChanQi)
                        .put("id_card_no_end", billingIdCardVo.userIdCardTimeEnd)
                        .put("timestamp", getServerVo.timestamp)
                        .sign()
                ).build(), GetServerVo.class);
    }

    /**
     * Sends the bank code and name set by isExplanation plus the card number, with the same
     * timestamp both plain and signed; the BillingVo reply carries the data for the code-entry
     * screen.
     */
    private void billingBackCard() {
        presenter.setNeedDialog(true);
        presenter.postData("api/user_bankcard_fast_pay/user_bind_df_bankcard.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("bank_card_no", billingIdCardVo.userBackNo)
                .put("bank_name", billingIdCardVo.userBackName)
                .put("bank", billingIdCardVo.userBackCode)
                .put("timestamp", getServerVo.timestamp)
                .put("rand_str", new SignBuilder().start()
                        .put("bank_card_no", billingIdCardVo.userBackNo)
                        .put("bank_name", billingIdCardVo.userBackName)
                        .put("bank", billingIdCardVo.userBackCode)
                        .put("timestamp", getServerVo.timestamp)
                        .sign()
                ).build(), BillingVo.class);
    }

    /**
     * The signature covers the timestamp and an action string that is not sent as a plain
     * parameter.
     */
    private void getDefInfo() {
        presenter.setNeedDialog(true);
        presenter.postData("api/user_bankcard_fast_pay/get_user_bind_df_card_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("timestamp", getServerVo.timestamp)
                .put("rand_str", new SignBuilder().start()
                        .put("timestamp", getServerVo.timestamp)
                        .put("action", "get_user_bind_df_card_info")
                        .sign()
                ).build(), UserBillingInfoVo.class);
    }

    //重新设置默认值
    private void setDefInfo() {
        // Only fills the view; in view mode the fields cannot be edited, so these values are shown
        // but not sent back except through unbindBack.
        et_input_user_names.setText(userBillingInfoVo.bank_card_username);
        et_input_user_phone.setText(userBillingInfoVo.bank_card_userphone);
        et_input_user_id_card.setText(userBillingInfoVo.id_card_no);
        tv_input_id_car_time_start.setText(userBillingInfoVo.id_card_no_start);

        /**
         * 0=》非长期，1=》长期
         * */
        if (userBillingInfoVo.id_card_no_date_type.equals("0")) {
            tv_input_id_car_end.setText(getString(R.string.s_fcq));
            ll_input_id_car_time_end.setVisibility(View.VISIBLE);
            tv_input_id_car_time_end.setText(userBillingInfoVo.id_card_no_end);
        } else if (userBillingInfoVo.id_card_no_date_type.equals("1")) {
            tv_input_id_car_end.setText(getString(R.string.s_cq));
            ll_input_id_car_time_end.setVisibility(View.GONE);
        }
        et_input_user_back_card_no.setText(userBillingInfoVo.bank_card_no);
        tv_input_khyh.setText(userBillingInfoVo.bank_name);
    }

    /**
     * Reads userBillingInfoVo, so it depends on the card-info reply having arrived first; the
     * signature adds an action string next to the sent fields.
     */
    private void unbindBack() {
        presenter.setNeedDialog(true);
        presenter.postData("api/user_bankcard_fast_pay/user_un_df_bind_bankcard.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("bank_card_no", userBillingInfoVo.bank_card_no)
                .put("id_card_no", userBillingInfoVo.id_card_no)
                .put("bank_card_userphone", userBillingInfoVo.bank_card_userphone)
                .put("timestamp", getServerVo.timestamp)
                .put("rand_str", new SignBuilder().start()
                        .put("bank_card_no", userBillingInfoVo.bank_card_no)
                        .put("id_card_no", userBillingInfoVo.id_card_no)
                        .put("bank_card_userphone", userBillingInfoVo.bank_card_userphone)
                        .put("timestamp", getServerVo.timestamp)
                        .put("action", "user_un_df_bind_bankcard")
                        .sign()
                ).build(), BaseVo.class);
    }

    /**
     * Callback from SelBankNameDialog; the code is what validation checks and is sent as "bank",
     * while the name is shown and sent as "bank_name".
     */
    @Override
    public void isExplanation(String code, String name) {
        billingIdCardVo.userBackCode = code;
        billingIdCardVo.userBackName = name;
        tv_input_khyh.setText(name);
    }

    @Override
    public void selectedItem(int type, String yucChain, String month, String room, int yearsPosition, int monthPosition, int sunPosition) {

        if (type == 1) {
            billingIdCardVo.yearsPositionStart = yearsPosition;
            billingIdCardVo.monthPositionStart = monthPosition;
            billingIdCardVo.sunPositionStart = sunPosition;
            tv_input_id_car_time_start.setText(yucChain + month + room);
        } else {
            billingIdCardVo.yearsPositionEnd = yearsPosition;
            billingIdCardVo.monthPositionEnd = monthPosition;
            billingIdCardVo.sunPositionEnd = sunPosition;
            tv_input_id_car_time_end.setText(yucChain + month + room);
        }
    }

    /**
     * Bottom sheet that reuses a contact layout with one row hidden: the first option means
     * long-term (flag 1, end row hidden) and the second non-long-term (flag 0, end row shown).
     */
    private void selectedIdValidityPeriod() {
        WrapperDialog dialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_create_new_contact;
            }

            @Override
            public void help(final ViewHelper helper) {
                helper.setGone(R.id.tv_create_news_phone_time);
                helper.setText(R.id.tv_create_news, BillingBankCardWithdrawalActivity.this.getString(R.string.s_cq));
                helper.setText(R.id.tv_create_news_you, BillingBankCardWithdrawalActivity.this.getString(R.string.s_fcq));

                View.OnClickListener OnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_create_news:
                                tv_input_id_car_end.setText(BillingBankCardWithdrawalActivity.this.getString(R.string.s_cq));
                                billingIdCardVo.userIdCardTimeisChanQi = 1;
                                ll_input_id_car_time_end.setVisibility(View.GONE);
                                dismiss();
                                break;
                            case R.id.tv_create_news_you:
                                tv_input_id_car_end.setText(BillingBankCardWithdrawalActivity.this.getString(R.string.s_fcq));
                                billingIdCardVo.userIdCardTimeisChanQi = 0;
                                ll_input_id_car_time_end.setVisibility(View.VISIBLE);
                                dismiss();
                                break;
                            // Cancel closes the sheet without changing the flag or the end-date
                            // row.
                            case R.id.tv_phone_cancel:
                                dismiss();
                                break;

                        }
                    }
                };
                helper.setOnClickListener(OnClickListener, R.id.tv_create_news, R.id.tv_create_news_you, R.id.tv_phone_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Tapping outside closes the sheet with no choice made, like cancel.
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        };
        dialog.show();
    }

    //解绑银行卡
    private void showDeleteBackCardDialog() {
        // Confirmation dialog before unbinding; both buttons close it, but only the confirm button
        // starts the timestamp fetch that leads to unbindBack.
        WrapperDialog dialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v5;
            }

            @Override
            public void help(final ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, BillingBankCardWithdrawalActivity.this.getString(R.string.s_qrsc));
                helper.setText(R.id.tv_prompt_content, BillingBankCardWithdrawalActivity.this.getString(R.string.s_scwfhf));
                View.OnClickListener OnClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.tv_determine) {
                            timesTampType = 3;
                            getTimesTamp();
                        }

                        dismiss();
                    }
                };
                helper.setOnClickListener(OnClickListener, R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Cannot be closed by back or outside taps, so the user must press a button; its
                // width comes from DensityUtils.scaleWidth(620).
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                final int dimens = DensityUtils.scaleWidth(620);
                setDialogParams(dialog, dimens, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        };
        dialog.show();
    }
}
