/*
 * Fetches the authentication fee, lets the user pay or enter identity data, and then acts on the
 * authentication status the server returns. The launch extras fill auth_status, type, and the
 * optional name and card fields. loadData calls getData, which either requests the pay info or,
 * when the MMKV flag "rotation" is set and auth_status is 2, shows a blocking dialog and starts
 * polling the user info. Both network replies land in showContentView, which updates auth_status
 * and the button and, on status 2, schedules the next poll. While "rotation" is true back
 * navigation is ignored, and each branch that stops polling clears the flag.
 */
package com.example.chaoyun.module.me.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.ui.wallet.PayTypeActivityV2;
import com.example.chaoyun.module.me.vo.AuthPayInfoVo;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import me.winds.widget.autolayout.BaseTextView;
import me.winds.widget.usage.TitleView;

import shape.GradientBuilder;

import format.MoneyFormatter;
import common.ColorResUtil;

public class RealActivity extends WrapperStatusActivity<CommonPresenter> {
    @BindView(R.id.tv_did_not_open)
    TextView tvDidNotOpen;
    @BindView(R.id.ll_show_agreement)
    LinearLayout ll_show_agreement;
    @BindView(R.id.iv_t_agreement_s)
    ImageView ivTAgreement;
    @BindView(R.id.tv_start_pay)
    BaseTextView tvStartPay;
    /**
     * Starts from the launch extra, is replaced by each user-info reply, and is forced to 3 when
     * the fee is zero or less; pays() branches on it.
     */
    private int auth_status;
    private String user_name;
    private String icard_no;
    public static final int TYPE_REAL_NAME_AUTHENTICATION_DIALOG = 1;
    public static final int TYPE_REAL_NAME_WEB_VIEW = 2;
    /**
     * Defaults to 0 when absent; it is passed on to RealInputDataActivity, and a value of 1 also
     * marks the cached user info as auth_status 1 on a successful result.
     */
    private int type;
    /**
     * Stays null until the pay-info reply arrives; until then the start button skips the agreement
     * check.
     */
    private AuthPayInfoVo authPayInfoVo;
    /**
     * Created on first use and reused by later calls to promoteDialog().
     */
    private WrapperDialog promoteDialog;

    /**
     * Extras left out here are read back in initView as defaults: type 0, user_name and icard_no
     * null.
     */
    public static Intent getIntent(Context context, int auth_status) {
        return new Intent(context, RealActivity.class)
                .putExtra("auth_status", auth_status);

    }

    public static Intent getIntent(Context context, int auth_status, int type) {
        return new Intent(context, RealActivity.class)
                .putExtra("auth_status", auth_status)
                .putExtra("type", type);

    }

    public static Intent getIntent(Context context, int auth_status, String user_name, String icard_no, int type) {
        return new Intent(context, RealActivity.class)
                .putExtra("auth_status", auth_status)
                .putExtra("type", type)
                .putExtra("user_name", user_name)
                .putExtra("icard_no", icard_no);

    }

    /**
     * Polling only starts when status is 2 and the "rotation" flag is set; every other case loads
     * the pay info with the presenter's dialog flag on.
     */
    private void getData() {
        if (auth_status == 2) {
            if (WrapperApplication.getMmkv().decodeBool("rotation")) {
                promoteDialog();
                getWhetherRealName();
            } else {
                presenter.setNeedDialog(true);
                presenter.postData("api/user_auth/get_auth_pay_info", new HeaderParams().getParams(), new ParamsBuilder().build(), AuthPayInfoVo.class);

            }

        } else {
            presenter.setNeedDialog(true);
            presenter.postData("api/user_auth/get_auth_pay_info", new HeaderParams().getParams(), new ParamsBuilder().build(), AuthPayInfoVo.class);

        }

    }

    /**
     * Counts polls already run; it is never reset, so one instance polls at most 5 times in total.
     */
    int index;

    /**
     * 轮询认证状态，最多5次
     */
    private void getWhetherRealName() {
        // Each status-2 reply calls back in here, so after the fifth poll (index 5) the loop ends
        // after about 15 seconds of delays and the screen closes.
        if (index >= 5) {
            WrapperApplication.getMmkv().encode("rotation", false);
            if (promoteDialog != null) {
                promoteDialog.dismiss();
            }
            finish();
            return;
        }
        // The Handler is bound to the calling thread's looper, so the request is sent on that
        // thread after 3 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                index++;
                //实现handler的循环，3秒后开始执行
                if (presenter != null) {
                    // The dialog flag is off so repeated polls do not flash a progress dialog over
                    // the loading dialog.
                    presenter.setNeedDialog(false);
                    presenter.postData("api/user/get_user_info", new HeaderParams().getParams(), new ParamsBuilder().build(), UserInfoIdVo.class);
                }
            }
        }, 3 * 1000);//3秒
    }

    /**
     * Status 2 opens payment, status 3 opens data entry, and other values only show a toast.
     */
    private void pays() {
        if (auth_status == 0) {
            showToast(getString(R.string.s_real_name_authentication_));
        } else if (auth_status == 2) {
            // Reads pay_money from the loaded pay info; request code 1 matches the result code
            // that onActivityResult accepts.
            startActivityForResult(PayTypeActivityV2.getIntent(mActivity, authPayInfoVo.pay_money, 1), 1);
        } else if (auth_status == 3) {
            startActivityForResult(RealInputDataActivity.getIntent(mActivity, user_name, icard_no, type), 21);
        } else {
            showToast(getString(R.string.s_verification_progress));
        }
        // Runs after every branch, including the toast-only ones.
        mActivity.overridePendingTransition(0, 0);
    }

    /**
     * 加载弹窗
     */
    private void promoteDialog() {
        if (promoteDialog == null) {
            promoteDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_loading_v2;
                }

                @Override
                public void help(ViewHelper viewHelper) {
                    viewHelper.setBackground(R.id.loading_view,
                            new GradientBuilder(Color.parseColor("#FFFFFF"))
                                    .setRadius(ColorResUtil.dpToPx(5), ColorResUtil.dpToPx(5))
                    );
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    // Back and outside taps cannot close it; only the status branches and the poll
                    // limit dismiss it.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    setDialogParams(dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };
        }
        promoteDialog.show();
    }

    public static void startIntent(Context context, int auth_status) {
        Intent intent = new Intent();
        intent.setClass(context, RealActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("auth_status", auth_status);

        context.startActivity(intent);
    }

    private void startWebView(String title, String url) {
        WebParameterVo vo = new WebParameterVo();
        vo.title = title;
        // Base URL and path are joined with no separator, so the base must already end where the
        // relative path begins.
        vo.loadUrl = String.format("%1$s%2$s", AppConstants2.baseUrl, url);
        startActivity(WebViewActivity.getIntent(mActivity, vo, 3));
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_real;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView title, Intent intent) {

        // Cleared at start so back navigation works until a poll actually begins.
        WrapperApplication.getMmkv().encode("rotation", false);
        title.setTitle(getString(R.string.s_real_name_authentication));

        // Without extras, status defaults to 0, which makes pays() only show a toast.
        auth_status = getIntent().getIntExtra("auth_status", 0);
        user_name = getIntent().getStringExtra("user_name");
        icard_no = getIntent().getStringExtra("icard_no");
        type = getIntent().getIntExtra("type", 0);
    }


    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is checked, not the request code. Status 2 reloads the pay info; any
        // other status passes 21 back to the caller and closes.
        if (resultCode == 1 || resultCode == 21) {
            if (auth_status == 2) {
                getData();
            } else {
                setResult(21);
                // type 1 is the value of TYPE_REAL_NAME_AUTHENTICATION_DIALOG; the cached user is
                // updated locally without a new request.
                if (type==1){
                    UserInfoVo userInfoVo = WrapperApplication.getUserInfo();
                    userInfoVo.auth_status=1;
                    WrapperApplication.setUserInfo(userInfoVo);
                }
                finish();
            }
        } else if (resultCode == 65) {
            // Result 65 is passed through unchanged to this screen's caller.
            setResult(65);
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back presses are swallowed while polling is active.
        if (!WrapperApplication.getMmkv().decodeBool("rotation")) {
            super.onBackPressedSupport();
        }
    }

    @OnClick({R.id.tv_privacy_policy_s, R.id.ll_agreement_s, R.id.tv_start_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_agreement_s:
                ivTAgreement.setSelected(!ivTAgreement.isSelected());
                break;
            case R.id.tv_start_pay:
                // The agreement checkbox is required only when show_agreement is "1". Before the
                // pay info loads, or when the flag is anything else, payment starts directly.
                if (authPayInfoVo != null) {
                    if (authPayInfoVo.show_agreement.equals("1")) {
                        if (ivTAgreement.isSelected()) {
                            pays();
                        } else {
                            showToast(getString(R.string.s_smrz_ok));
                        }
                    } else {
                        pays();
                    }
                } else {
                    pays();
                }
                break;
            case R.id.tv_privacy_policy_s:
                startWebView(getString(R.string.s_smrz), "mobile/aboutus/user_auth_agreement.html");
                break;

        }
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T data) {
        // Replies are routed by a substring match on the request URL.
        if (url.contains("api/user_auth/get_auth_pay_info")) {
            authPayInfoVo = (AuthPayInfoVo) data;
            // The button shows the formatted fee first and may be relabelled just below.
            tvStartPay.setText(getString(R.string.s_payment_pay) + MoneyFormatter.format(authPayInfoVo.pay_money));
            tvStartPay.setVisibility(View.VISIBLE);
            // A fee of 0 or less switches to the data-entry path: status becomes 3 and the button
            // label changes.
            if (authPayInfoVo.pay_money <= 0) {
                auth_status = 3;
                tvStartPay.setText(getString(R.string.s_to_certification));
            }
            // Status 2 means payment is pending, so no user-info check is made. Any other status,
            // including the forced 3, is confirmed by the server, and that reply then overwrites
            // auth_status.
            if (auth_status != 2) {
                presenter.setNeedDialog(false);
                presenter.postData("api/user/get_user_info", new HeaderParams().getParams(), new ParamsBuilder().build(), UserInfoIdVo.class);
            }
            // show_agreement is compared as the string "1", so any other value hides the agreement
            // row.
            ll_show_agreement.setVisibility(authPayInfoVo.show_agreement.equals("1") ? View.VISIBLE : View.GONE);
        } else if (url.contains("api/user/get_user_info")) {

            UserInfoIdVo user = (UserInfoIdVo) data;
            // Stored before the switch so later clicks and results use the server's status.
            this.auth_status = user.auth_status;
            switch (user.auth_status) {
                case 0:
                    WrapperApplication.getMmkv().encode("rotation", false);
                    if (promoteDialog != null) {
                        promoteDialog.dismiss();
                    }
                    // Status 0 replaces the pay button with the not-opened label.
                    tvStartPay.setVisibility(View.GONE);
                    tvDidNotOpen.setVisibility(View.VISIBLE);

                    break;
                case 1:
                    WrapperApplication.getMmkv().encode("rotation", false);
                    // Status 1 opens the data display screen and closes this one.
                    startActivity(RealShowDataActivity.getIntent(mActivity));
                    if (promoteDialog != null) {
                        promoteDialog.dismiss();
                    }
                    finish();
                    break;
                case 2:
                    // Status 2 keeps polling until the counter limit in getWhetherRealName ends
                    // it.
                    getWhetherRealName();
                    break;
                case 3:
                    WrapperApplication.getMmkv().encode("rotation", false);
                    if (promoteDialog != null) {
                        promoteDialog.dismiss();
                    }
                    // Status 3 keeps the screen open with the button leading to data entry.
                    tvStartPay.setText(getString(R.string.s_to_certification));
                    tvStartPay.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    WrapperApplication.getMmkv().encode("rotation", false);
                    if (promoteDialog != null) {
                        promoteDialog.dismiss();
                    }
                    // Status 4 shows the progress message and closes.
                    showToast(getString(R.string.s_verification_progress));
                    finish();
                    break;
            }
        }
    }


}
