/*
 * Lets the user pick a payment channel for an amount, creates an order first when the scenario
 * needs one, then submits the payment and hands the server reply to the matching channel. The flow
 * runs initView and getData to load the channel list, then a tap on tv_save goes through
 * onViewClicked, the optional order creation, setPayType and a password or bank card dialog, and
 * ends in initiatePayment. Every request goes through CommonPresenter.postData, and replies come
 * back to showContentView or onError, matched by URL substring or response class. Steps share
 * state in fields such as payType, batchcode, mPassword, payment_mch and thisSelectedBankCard, and
 * setPayType must fill payType before initiatePayment reads it. Finished flows call setResult(1)
 * and finish, and the Alipay thread, the WeChat event and the web page return paths all land in
 * the same ending.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.BlockChainTotalMoneyVo;
import com.example.chaoyun.module.me.adapter.PayTypeAdapterV2;
import com.example.chaoyun.module.me.vo.AliPayVo;
import com.example.chaoyun.module.me.vo.AuthResult;
import com.example.chaoyun.module.me.vo.BankCardListVo;
import com.example.chaoyun.module.me.vo.BankCardSignSmsVoV2;
import com.example.chaoyun.module.me.vo.KuaiJiesPayVo;
import com.example.chaoyun.module.me.vo.PayResult;
import com.example.chaoyun.module.me.vo.PayTypeVoV2;
import com.example.chaoyun.module.me.vo.VirtualRechargeOrderVo;
import com.example.chaoyun.module.me.vo.WeiChatPayVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.util.Map;

import me.winds.widget.usage.TitleView;

import helper.HelperCallback;

import shape.GradientBuilder;

import format.MoneyFormatter;
import common.ColorResUtil;

import event.PayEvent;

import network.ApiError;

import density.DensityUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter replies for every request here come back through showContentView or onError, which
 * branch on the request URL or the parsed class, so a new request needs a matching branch there.
 */
public class PayTypeActivityV2 extends WrapperStatusActivity<CommonPresenter> {
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_pay_money)
    TextView tvPayMoney;
    @BindView(R.id.tv_save)
    TextView tvSave;
    private PayTypeAdapterV2 adapter;
    /**
     * Filled from WrapperApplication.getUserInfo only in the block chain reply branch; setPayType
     * reads user info into a local instead.
     */
    private UserInfoVo userInfoVo;
    /**
     * Last signed card list from getBankCardList. It is set back to null after a card is picked,
     * after the add-card footer is used and when a result code 1 comes back, so the next access
     * fetches it again.
     */
    BankCardListVo bankCardListVo;
    /**
     * Parsed from the data of a pay_order error with code 30012. initiatePayment sends its
     * face_trx_no on the next JOIN_PAY submit, and a successful BaseVo pay_order reply clears it.
     */
    BankCardSignSmsVoV2 bankCardSignSmsVoV2;
    /**
     * Set by setPayType to 1 for JOIN_PAY or 2 for FASTPAY_KJ before any card list request, and
     * the add-card footer of the card dialog branches on it.
     */
    int payment_mch;
    /**
     * Card picked in SelectBankCardDialog. Its bank_card_no becomes pay_account for JOIN_PAY and
     * FASTPAY_KJ, and setPayType drops it when payment_mch changes.
     */
    BankCardListVo.DataBean thisSelectedBankCard;
    /**
     * Latest fast-pay reply. onResume reads its oid for the status query, and the FASTPAY_KJ
     * branch passes it to the SMS code page.
     */
    KuaiJiesPayVo kuaiJiesPayVo;
    /**
     * Loading dialog built once by promoteDialog() and reused; both the success and the error
     * reply of the status query dismiss it.
     */
    private WrapperDialog promoteDialog;
    private EditText etPassword;
    /**
     * Rewritten on every change in the password field and sent as pay_pass by initiatePayment.
     */
    private String mPassword;
    private boolean refreshPayStatus;


    /**
     * Amount from the intent, 0 when absent. It is shown on screen, sent as money, and used as the
     * dialog amount when pay_yunbi is not positive.
     */
    private double rechargeMoney;
    /**
     * scenarioId plus one, sent as the scene parameter and tested by onViewClicked.
     */
    private int scenarioType;
    /**
     * Defaults to -1 when the extra is missing, which makes scenarioType 0.
     */
    private int scenarioId;
    /**
     * Sent as smid when creating a virtual recharge order and under the key tid when creating a
     * VIP order.
     */
    private String smid;
    /**
     * Copied from the adapter selection in setPayType; onError, initiatePayment and the dialogs
     * read this copy rather than the adapter.
     */
    private String payType;
    /**
     * Comes from the intent or from the order-creation reply, and is sent with every pay_order
     * request.
     */
    private String batchcode;
    /**
     * Values for the scenario extra. onViewClicked tests them plus one; for example
     * PAY_SCENARIO_VIP 4 becomes scene 5, which creates a VIP order before paying.
     */
    public static final int PAY_SCENARIO_SMALL_CHANGE = 0;
    public static final int PAY_SCENARIO_AUTH = 1;
    public static final int PAY_SCENARIO_VIRTUAL_CURRENCY = 2;
    public static final int PAY_SCENARIO_VIP = 4;
    public static final int PAY_PROMOTION = 5;
    /**
     * Channel keys compared with adapter.payType() and sent as pay_type.
     */
    public static final String ALI_PAY = "alipay";
    public static final String WEI_PAY = "weipay";
    public static final String SMALL_CHANGE = "smallchange";
    public static final String YPT_SMALL_CHANGE = "yptsmallchange";
    public static final String BLOCK_CHAIN_PAY = "blockchainpay";
    public static final String JOIN_PAY = "joinpay";

    public static final String FASTPAY_WX = "fastpay_wx";
    public static final String FASTPAY_ZFB = "fastpay_zfb";
    /**
     * 快接银行卡支付
     */
    public static final String FASTPAY_KJ = "fastpay_kj";

    /**
     * Matches the literal what value 1 that the Alipay thread in showContentView posts.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the auth scenario sets the rotation flag in MMKV and opens
                        // the success page, while every other scenario sets deferred_receipt,
                        // shows a toast and closes with result 1.
                        if (scenarioId == PAY_SCENARIO_AUTH) {
                            //通知转盘刷新
                            WrapperApplication.getMmkv().encode("rotation", true);
                        } else {
                            //发送延迟到账去查账页面的流水
                            WrapperApplication.getMmkv().encode("deferred_receipt", true);
                            showToast(getString(R.string.s_pay_for_success));
                        }
                        if (scenarioId == PAY_SCENARIO_AUTH) {
                            // Request 21; the success page returning result code 21 makes
                            // onActivityResult finish this screen with result 1.
                            startActivityForResult(RealPaySuccessActivity.getIntent(mActivity, batchcode), 21);
                        } else {
                            setResult(1);
                            finish();
                        }


                    } else {
                        // On failure the screen stays open, so the user can choose a channel and
                        // pay again.
                        showToast(getString(R.string.s_pay_for_failure));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且 result_code 为“200”代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                    } else {
                        // 其他状态值则为授权失败
                    }
                    break;

                }
                default:
                    break;
            }
        }

    };

    /**
     * Plain entry point: amount and scenario only, with batchcode and smid left null.
     */
    public static Intent getIntent(Context context, double rechargeMoney, int scenarioId) {
        return new Intent(context, PayTypeActivityV2.class)
                .putExtra("rechargeMoney", rechargeMoney)
                .putExtra("scenario", scenarioId);
    }

    /**
     * Entry point for scenarios that create an order from smid before paying, such as virtual
     * currency and VIP.
     */
    public static Intent getIntent(Context context, double rechargeMoney, String smid,int scenarioId) {
        return new Intent(context, PayTypeActivityV2.class)
                .putExtra("rechargeMoney", rechargeMoney)
                .putExtra("smid", smid)
                .putExtra("scenario", scenarioId);
    }


    /**
     * Entry point when an order already exists; batchcode goes straight into the pay request and
     * the success page.
     */
    public static Intent getIntent(Context context,String batchcode, double rechargeMoney, int scenarioId) {
        return new Intent(context, PayTypeActivityV2.class)
                .putExtra("batchcode", batchcode)
                .putExtra("rechargeMoney", rechargeMoney)
                .putExtra("scenario", scenarioId);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_pay_type;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle(getString(R.string.s_method_payment));
        // The amount is read before formatting, so a missing extra shows and pays 0.
        rechargeMoney = getIntent().getDoubleExtra("rechargeMoney", 0);
        scenarioId = getIntent().getIntExtra("scenario", -1);
        smid = getIntent().getStringExtra("smid");
        batchcode = getIntent().getStringExtra("batchcode");

        // 接口的 scene 参数比场景编号大 1
        scenarioType = scenarioId + 1;
        tvPayMoney.setText(MoneyFormatter.formatMoney(rechargeMoney));
        adapter = new PayTypeAdapterV2();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        // A tap only marks the row and copies its name onto the tv_save button; the channel is
        // read again from the adapter when the button is pressed.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                adapter.setSelected(i);
                tvSave.setText(adapter.getItem(i).name);
            }

        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Loads the channel list for scenarioType; the reply selects the first row.
        getData();

    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        if (error != null) {
            if (!TextUtils.isEmpty(error.getUrl())) {
                // For SMALL_CHANGE, when the message equals the s_zhyebz string, the recharge
                // dialog opens; any other message is toasted, except in the auth scenario.
                if (error.getUrl().contains("api/payment/pay_submit")) {
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        if(adapter.payType().equals(SMALL_CHANGE)&&error.getMessage().equals(getString(R.string.s_zhyebz))){
                            showSmllChangeDialog();
                        }else {
                            if (scenarioId != PAY_SCENARIO_AUTH) {
                                showToast(error.getMessage());
                            }
                        }
                    }
                } else if (error.getUrl().contains("api/paymentv2/pay_order.html") && error.getCode() == 30005
                        && payType.equals(JOIN_PAY)) {
                    showDelayedAccountDialog();
                } else if (error.getUrl().contains("api/paymentv2/pay_order.html") && error.getCode() == 30008) {
                    setResult(1);
                    finish();
                } else if (error.getUrl().contains("api/paymentv2/get_pay_status_214.html")) {
                    if (error.getCode() == 30005) {
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            showToast(error.getMessage());
                        }
                    }
                    if (promoteDialog != null) {
                        promoteDialog.dismiss();
                    }
                    setResult(1);
                    finish();
                } else if (error.getCode() == 30012 && error.getUrl().contains("api/paymentv2/pay_order.html")) {
                    bankCardSignSmsVoV2 = new Gson().fromJson(error.getData(), BankCardSignSmsVoV2.class);
                    if (payType.equals(JOIN_PAY)) {
                        showRealDialog(error.getMessage(), bankCardSignSmsVoV2.data.face_url);
                    }
                }
            }
        }
    }

    @Override
    public void showContentView(String type, BaseVo t) {
        super.showContentView(type, t);
        // The list reply preselects row 0 and its name when it is not empty, so an immediate tap
        // on tv_save pays with the first channel.
        if (type.contains("apis/payment/get_payment_list.html")) {
            PayTypeVoV2 payTypeVoV2 = (PayTypeVoV2) t;
            adapter.setNewInstance(payTypeVoV2.data);
            if (adapter.getData().size() != 0) {
                adapter.setSelected(0);
                tvSave.setText(adapter.getItem(0).name);
            }
        } else if (type.contains("api/orders_v2/create_virtual_recharge_order.html")) {
            VirtualRechargeOrderVo vo = (VirtualRechargeOrderVo) t;
            batchcode = vo.batchcode;
            setPayType();
        } else if (type.contains("api/v216.user_vip/create_order.html")) {
            VirtualRechargeOrderVo vo = (VirtualRechargeOrderVo) t;
            // is_finish 1 ends the screen with result 1 and no payment request.
            if (vo.is_finish == 1) {
                setResult(1);
                finish();
                return;
            }
            batchcode = vo.batchcode;
            setPayType();

        } else if (type.contains("api/user_bankcard/get_user_sign_bankcard_list")) {
            //查询用户银行卡列表
            bankCardListVo = (BankCardListVo) t;
            showSelectedBankCard();
        } else if (t instanceof AliPayVo) {
            // 必须异步调用
            AliPayVo aliPayVo = (AliPayVo) t;
            String prePayData = aliPayVo.pre_pay_data;

            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // payV2 runs on the new thread; its result map is posted with what 1, which
                    // the Handler reads as SDK_PAY_FLAG.
                    PayTask alipay = new PayTask(PayTypeActivityV2.this.mActivity);
                    Map<String, String> result = alipay.payV2(aliPayVo.pre_pay_data, true);
                    String aliPayStrResult = aliPayVo.pre_pay_data;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (t instanceof WeiChatPayVo) {
            WeiChatPayVo weiChatPayVo = (WeiChatPayVo) t;
            WeiChatPayVo.PrePayDataDTO prePayDataDTO = weiChatPayVo.pre_pay_data;
            // The server's prepay fields are copied one to one into a WeChat PayReq; this screen
            // learns the outcome later through onPayEvent.
            IWXAPI api = WXAPIFactory.createWXAPI(mActivity, prePayDataDTO.appid,
                    false);
            api.registerApp(prePayDataDTO.appid);
            PayReq request = new PayReq();
            request.appId = prePayDataDTO.appid;
            request.partnerId = prePayDataDTO.partnerid;
            request.prepayId = prePayDataDTO.prepayid;
            request.packageValue = prePayDataDTO.packagex;
            request.nonceStr = prePayDataDTO.noncestr;
            request.timeStamp = prePayDataDTO.timestamp;
            request.sign = prePayDataDTO.sign;
            api.sendReq(request);
            prePayDataDTO.toString();
        } else if (type.contains("api/paymentv2/get_block_chain_total_money.html")) {
            BlockChainTotalMoneyVo blockChainTotalMoneyVo = (BlockChainTotalMoneyVo) t;
            //這裏應該判斷是否設置支付密碼,沒有設置，需要去設置
            userInfoVo = WrapperApplication.getUserInfo();
            //0 未设置 | 1已设置
            if (userInfoVo != null && userInfoVo.was_set_payment_pwd == 0) {
                showNotSetPwd();
                return;
            }
            showInputPwdDialog(null, blockChainTotalMoneyVo.pay_yunbi);
        } else if (t instanceof KuaiJiesPayVo) {
            kuaiJiesPayVo = (KuaiJiesPayVo) t;
            // FASTPAY_WX and FASTPAY_ZFB open the payment web page and set refreshPayStatus, so
            // onResume queries the status by oid when the user comes back. FASTPAY_KJ opens the
            // SMS code page with request 3.
            switch (payType) {
                case FASTPAY_WX:
                case FASTPAY_ZFB:
                    refreshPayStatus = true;
                    WebParameterVo webParameterVo = new WebParameterVo();
                    webParameterVo.title = payType.equals(FASTPAY_WX) ? "微信" : "支付宝";
                    webParameterVo.isKuaiJiePay = true;
                    webParameterVo.loadUrl = kuaiJiesPayVo.weburl;
                    // Request 101 has no branch in onActivityResult; the outcome is read by the
                    // status query in onResume instead.
                    startActivityForResult(WebViewActivity.getIntent(mActivity, webParameterVo, 3), 101);
                    break;
                case FASTPAY_KJ:
                    // Request 3; the SMS page returning result code 3 closes this screen with
                    // result 1.
                    startActivityForResult(BillingBackSenCodeActivity.getIntent(mActivity, scenarioType, kuaiJiesPayVo), 3);
                    break;
            }

        } else if (type.contains("api/paymentv2/pay_order.html")) {
            bankCardSignSmsVoV2 = null;
            if (scenarioId == PAY_SCENARIO_AUTH) {
                startActivityForResult(RealPaySuccessActivity.getIntent(mActivity, batchcode), 21);
            } else {
                if (scenarioId == PAY_PROMOTION) {
                    showToast(getString(R.string.s_tgcg));
                }
                setResult(1);
                finish();
            }
        } else if (type.contains("api/paymentv2/get_pay_status_214.html")) {
            showToast(getString(R.string.s_pay_for_success));
            if (promoteDialog != null) {
                promoteDialog.dismiss();
            }
            setResult(1);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            //清空银行卡数据
            bankCardListVo = null;
            //重新拉取银行卡数据
            getBankCardList();
        } else if (resultCode == 21) {
            setResult(1);
            finish();
        } else if (resultCode == 3) {
            setResult(1);
            finish();
        }
        // Request or result code 88 comes from the rebinding pages opened by RealNameDialog and
        // resubmits the payment with the same payType, batchcode and password.
        if (88 == requestCode || 88 == resultCode) {
            initiatePayment();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Subscribe
    public void onPayEvent(PayEvent event) {
        //微信支付回调监听
        if (event.code == 0) {
            if (scenarioId == PAY_SCENARIO_AUTH) {
                startActivityForResult(RealPaySuccessActivity.getIntent(mActivity, batchcode), 21);
            } else {
                //发送延迟到账去查账页面的流水
                WrapperApplication.getMmkv().encode("deferred_receipt", true);
                setResult(1);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshPayStatus is set only by the FASTPAY_WX and FASTPAY_ZFB web flow, so kuaiJiesPayVo
        // is set here.
        // It is cleared after every resume, so the status is queried once per return from the
        // page.
        if (refreshPayStatus) {
            promoteDialog();
            presenter.setNeedDialog(false);
            ((CommonPresenter) presenter).postData("api/paymentv2/get_pay_status_214.html",
                    new HeaderParams().getParams(),
                    new ParamsBuilder().put("oid", kuaiJiesPayVo.oid).build(), BaseVo.class);
        }
        refreshPayStatus = false;
    }

    /**
     * The presenter dialog is turned off for this first load; scene is scenarioType and the two
     * version values are fixed strings.
     */
    private void getData() {
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("apis/payment/get_payment_list.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().put("scene", scenarioType)
                        .put("app_version", "2450")
                        .put("version_num", "214").build(), PayTypeVoV2.class);
    }

    /**
     * The reply sets batchcode and calls setPayType, so payment starts without another tap.
     */
    private void createVirtualRechargeOrder() {
        presenter.setNeedDialog(true);
        ((CommonPresenter) presenter).postData("api/orders_v2/create_virtual_recharge_order.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().put("smid", smid).build(), VirtualRechargeOrderVo.class);
    }

    /**
     * Same reply type and follow-up as the virtual order, with smid sent under the key tid.
     */
    private void createVipOrder() {
        presenter.setNeedDialog(true);
        ((CommonPresenter) presenter).postData("api/v216.user_vip/create_order.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().put("tid", smid).build(), VirtualRechargeOrderVo.class);
    }

    /**
     * Sets no dialog flag, so the setting left by the previous request applies.
     */
    private void getBlockChainTotalMoney() {
        ((CommonPresenter) presenter).postData("api/paymentv2/get_block_chain_total_money.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().put("money", rechargeMoney).build(), BlockChainTotalMoneyVo.class);
    }

    /**
     * 获取银行卡列表
     */
    private void getBankCardList() {
        ((CommonPresenter) presenter).postData("api/user_bankcard/get_user_sign_bankcard_list",
                new HeaderParams().getParams(),
                //payment_mch 使用哪家支付 1汇聚 2快接
                new ParamsBuilder().put("payment_mch", payment_mch).put("aversion", "214").build(), BankCardListVo.class);
    }

    /**
     * 支付接口
     */
    private void initiatePayment() {
        // Every request carries batchcode, money, scene and pay_type; the branches below add
        // pay_account and pay_pass per channel, and ALI_PAY and WEI_PAY add neither.
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("batchcode", batchcode);
        paramsBuilder.put("money", rechargeMoney);
        paramsBuilder.put("scene", scenarioType);
        paramsBuilder.put("pay_type", payType);
        if (payType.equals(SMALL_CHANGE)) {
            paramsBuilder.put("pay_account", SMALL_CHANGE);
            paramsBuilder.put("pay_pass", mPassword);
        } else if (payType.equals(YPT_SMALL_CHANGE)) {
            paramsBuilder.put("pay_account", YPT_SMALL_CHANGE);
            paramsBuilder.put("pay_pass", mPassword);
        } else if (payType.equals(JOIN_PAY)) {
            // JOIN_PAY needs thisSelectedBankCard set; face_trx_no is the value kept from the last
            // 30012 error, or an empty string when there is none.
            paramsBuilder.put("pay_account", thisSelectedBankCard.bank_card_no);
            paramsBuilder.put("pay_pass", mPassword);
            paramsBuilder.put("face_trx_no", bankCardSignSmsVoV2 != null ? bankCardSignSmsVoV2.data.face_trx_no : "");
        } else if (payType.equals(BLOCK_CHAIN_PAY)) {
            paramsBuilder.put("pay_account", BLOCK_CHAIN_PAY);
            paramsBuilder.put("pay_pass", mPassword);
        } else if (payType.equals(FASTPAY_WX)) {
            paramsBuilder.put("pay_account", "");
            paramsBuilder.put("pay_pass", mPassword);
        } else if (payType.equals(FASTPAY_ZFB)) {
            paramsBuilder.put("pay_account", "");
            paramsBuilder.put("pay_pass", mPassword);
        } else if (payType.equals(FASTPAY_KJ)) {
            paramsBuilder.put("pay_account", thisSelectedBankCard.bank_card_no);
            paramsBuilder.put("pay_pass", mPassword);
        }
        // The reply class chosen per channel decides which showContentView branch handles the
        // result; a payType outside these cases sends no request.
        presenter.setNeedDialog(true);
        switch (payType) {
            case SMALL_CHANGE:
            case YPT_SMALL_CHANGE:
            case JOIN_PAY:
            case BLOCK_CHAIN_PAY:
                ((CommonPresenter) presenter).postData("api/paymentv2/pay_order.html",
                        new HeaderParams().getParams(), paramsBuilder.build(), BaseVo.class);
                break;
            case ALI_PAY:
                ((CommonPresenter) presenter).postData("api/paymentv2/pay_order.html",
                        new HeaderParams().getParams(), paramsBuilder.build(), AliPayVo.class);
                break;
            case WEI_PAY:
                ((CommonPresenter) presenter).postData("api/paymentv2/pay_order.html",
                        new HeaderParams().getParams(), paramsBuilder.build(), WeiChatPayVo.class);
                break;
            case FASTPAY_WX:
            case FASTPAY_ZFB:
                ((CommonPresenter) presenter).postData("api/paymentv2/pay_order.html",
                        new HeaderParams().getParams(), paramsBuilder.build(), KuaiJiesPayVo.class);
                break;
            case FASTPAY_KJ:
                ((CommonPresenter) presenter).postData("api/paymentv2/pay_order.html",
                        new HeaderParams().getParams(), paramsBuilder.build(), KuaiJiesPayVo.class);
                break;
        }


    }

    /**
     * Builds the view_null layout through getHelperView with a callback that sets nothing.
     */
    final View getEmptyView(final RecyclerView mRecyclerView) {
        return getHelperView(mRecyclerView, R.layout.view_null, new HelperCallback() {
            @Override
            public void help(ViewHelper helper) {

            }
        });
    }

    @OnClick({R.id.tv_save})
    public void onViewClicked() {
        if (scenarioType == 3) {
            createVirtualRechargeOrder();
        } else if (scenarioType == 5) {
            createVipOrder();
        } else if (scenarioType == 6) {
            setPayType();
        } else {
            setPayType();
        }
    }

    /**
     * Reads the selected channel into payType and starts the path for it: direct submit, password
     * dialog, block chain amount fetch, or bank card selection.
     */
    public void setPayType() {

        payType = adapter.payType();
        switch (payType) {
            case ALI_PAY:
            case WEI_PAY:
                initiatePayment();
                break;
            case SMALL_CHANGE:
            // Balance channels need a payment password. When none is set, the set-password dialog
            // opens instead; with no user info the check is skipped, and the dialog shows
            // rechargeMoney because pay_yunbi is 0.
            case YPT_SMALL_CHANGE: {
                //這裏應該判斷是否設置支付密碼,沒有設置，需要去設置
                UserInfoVo userInfo = WrapperApplication.getUserInfo();
                //0 未设置 | 1已设置
                if (userInfo != null && userInfo.was_set_payment_pwd == 0) {
                    showNotSetPwd();
                    return;
                }
                showInputPwdDialog(null, 0);

                break;
            }
            // Block chain payment fetches its own amount first, and its reply opens the password
            // dialog.
            case BLOCK_CHAIN_PAY:
                getBlockChainTotalMoney();

                break;
            case JOIN_PAY:
            case FASTPAY_KJ: {
                // Example: JOIN_PAY gives 1 and FASTPAY_KJ gives 2. Switching from JOIN_PAY to
                // FASTPAY_KJ clears the card, so the next list is fetched with payment_mch 2.
                int mch = payType.equals(JOIN_PAY) ? 1 : 2;
                if (mch != payment_mch) {
                    thisSelectedBankCard = null;
                }
                payment_mch = mch;
                UserInfoVo userInfo = WrapperApplication.getUserInfo();
                //0 未设置 | 1已设置
                if (userInfo != null && userInfo.was_set_payment_pwd == 0) {
                    showNotSetPwd();
                    return;
                }
                // With no card, the list is fetched and the password dialog opens later from the
                // card picked in SelectBankCardDialog.
                if (thisSelectedBankCard == null) {
                    getBankCardList();
                    return;
                }
                showInputPwdDialog(thisSelectedBankCard, 0);
                break;
            }

            case FASTPAY_WX:
            case FASTPAY_ZFB:
                initiatePayment();
                break;
        }
    }

    /**
     * Shown for a JOIN_PAY 30005 error with success and refresh-later texts; OK only closes the
     * dialog and the screen stays open.
     */
    private void showDelayedAccountDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v3;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, getString(R.string.s_pay_for_success));
                helper.setText(R.id.tv_prompt_content, getString(R.string.s_refresh_later));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_determine://确定
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                // Sized by DensityUtils scaling of 620 by 320, centered, and closable by touching
                // outside.
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(320), Gravity.CENTER);
            }


        }.show();
    }

    /**
     * Offered when the balance is short; going to recharge opens RechargeActivity with request 1,
     * and a result code 1 on return refetches the card list.
     */
    private void showSmllChangeDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_payment_password_error, getString(R.string.s_to_recharge));
                helper.setText(R.id.tv_forget_passwords, getString(R.string.s_cancel));
                helper.setText(R.id.tv_retry, getString(R.string.s_to_prepaid));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_forget_passwords://取消
                                dismiss();
                                break;
                            case R.id.tv_retry://前往预存
                                startActivityForResult(RechargeActivity.getIntent(mActivity), 1);
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_forget_passwords, R.id.tv_retry);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(290), Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Opens InputVerificationCodeActivity with 0 through plain startActivity, so no result comes
     * back and the user must tap pay again after setting a password.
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
                            case R.id.tv_forget_passwords://取消
                                dismiss();
                                break;
                            case R.id.tv_retry://去设置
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
     * err is the server message and face_url comes from the 30012 error data.
     */
    private void showRealDialog(String err, String face_url) {
        RealNameDialog dialog = new RealNameDialog(mActivity, err, face_url);
        dialog.show();
    }

    /**
     * 选择银行卡
     */
    private void showSelectedBankCard() {
        // Needs bankCardListVo to be non-null, since the dialog iterates its data.
        SelectBankCardDialog selectedBankCard = new SelectBankCardDialog(mActivity);
        selectedBankCard.show();
    }

    /**
     * dialog选择银行卡
     */
    private class SelectBankCardDialog extends WrapperDialog {
        public SelectBankCardDialog(Context context) {
            super(context);
        }


        @Override
        public int getLayoutRes() {
            return R.layout.dialog_selcect_pay_bank_card_v2;
        }

        @Override
        public void help(ViewHelper helper) {
            LinearLayout mList = helper.getView(R.id.ll_list);
            for (BankCardListVo.DataBean dataBean : bankCardListVo.data) {
                View view = getLayoutInflater().inflate(R.layout.item_select_bank_card, null);
                ViewHelper viewHelper = ViewHelper.create(view);
                setBankCardLevel(viewHelper, dataBean);
                viewHelper.setText(R.id.tv_bank_card, String.format("%1$s(%2$s)"
                        , dataBean.bank_name, dataBean.bank_card_no.substring(dataBean.bank_card_no.length() - 4)));
                // Rows are matched by id, so the card chosen earlier stays checked after the list
                // is fetched again.
                viewHelper.setChecked(R.id.check_box, thisSelectedBankCard != null && thisSelectedBankCard.id == dataBean.id);
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showInputPwdDialog(dataBean, 0);
                        thisSelectedBankCard = dataBean;
                        bankCardListVo = null;
                        dismiss();
                    }
                });
                mList.addView(view);
            }
            getHelperView(mList, R.layout.layout_more_bank_card, new helper.HelperCallback() {
                @Override
                public void help(ViewHelper helper) {
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // payment_mch 1 opens card entry with 1, and 2 opens face detection
                            // and sets the kj_video flag; both use request 0.
                            if (payment_mch == 1) {//如果是汇聚支付 开户
                                startActivityForResult(InputBankCardActivity3.getIntent(mActivity, 1), 0);
                            } else if (payment_mch == 2) {//如果是快接支付 读取身份证
                                startActivityForResult(FaceDetectionActivity.getIntent(mActivity), 0);
                                WrapperApplication.getMmkv().encode("kj_video", true);
                            }
                            bankCardListVo = null;
                            dismiss();
                        }
                    });
                }
            });
        }

        @Override
        public void setDialogParams(Dialog dialog2) {
            Window window = dialog2.getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Full width, content height, pinned to the bottom.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Forces the soft keyboard on when the sheet is shown.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            });
        }

        /**
         * 设置银行卡等级
         */
        private void setBankCardLevel(ViewHelper helper, BankCardListVo.DataBean dataBean) {
            // The level label follows the mapping in the comment below; any other card_type gives
            // an empty label.
            String levelName;
            // 0 普通 1银卡 2金卡 3钻石卡
            switch (dataBean.card_type) {
                case 0:
                    levelName = getString(R.string.s_bank_ordinary);
                    break;
                case 1:
                    levelName = getString(R.string.s_bank_silver);
                    break;
                case 2:
                    levelName = getString(R.string.s_bank_golden);
                    break;
                case 3:
                    levelName = getString(R.string.s_bank_diamond);
                    break;
                default:
                    levelName = "";
            }
            helper.setText(R.id.tv_bank_card_level, levelName);
        }
    }

    /**
     * 支付实名认证提示
     */
    private class RealNameDialog extends WrapperDialog {
        private String err;
        private String face_url;

        public RealNameDialog(Context context, String err, String face_url) {
            super(context);
            this.err = err;
            this.face_url = face_url;

        }

        @Override
        public int getLayoutRes() {
            return R.layout.dialog_pay_real_name;
        }

        @Override
        public void help(ViewHelper helper) {
            helper.setText(R.id.tv_pay_real_notice, this.err);
            helper.setText(R.id.tv_cancel, getString(R.string.s_cancel));
            helper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_confirm://去认证
                            // A name matching either of two resource strings rebinds the current
                            // card with request 88, passing true when prov_name is "未选择"; this
                            // result code leads to a retry in onActivityResult.
                            if (thisSelectedBankCard != null &&
                                    (thisSelectedBankCard.bank_name.contains(getString(R.string.s_pay_yanzheng)) ||
                                            thisSelectedBankCard.bank_name.contains(getString(R.string.s_pay_xinxi)))) {
                                //汇聚报错需要的换绑  验证 修改
                                startActivityForResult(InputBankCardActivity3.getIntent(mActivity,
                                        JOIN_PAY,
                                        face_url,
                                        thisSelectedBankCard.prov_name.equals("未选择"),
                                        thisSelectedBankCard), 88);
                                dismiss();
                            } else if (thisSelectedBankCard != null && thisSelectedBankCard.bank_name.contains(getString(R.string.s_pay_man)) ||
                                    TextUtils.isEmpty(thisSelectedBankCard.bank_card_no)) {
                                // A name matching the third resource string, or an empty card
                                // number, goes to face detection with request 0 and sets kj_video.
                                startActivityForResult(FaceDetectionActivity.getIntent(mActivity), 0);
                                dismiss();
                                WrapperApplication.getMmkv().encode("kj_video", true);
                            } else {
                                // Other cases open new card binding with no card and request 88,
                                // which also resubmits on return.
                                startActivityForResult(InputBankCardActivity3.getIntent(mActivity,
                                        JOIN_PAY,
                                        face_url,
                                        true,
                                        null), 88);
                                dismiss();
                            }
                            break;
                        case R.id.tv_cancel:
                            dismiss();
                            break;
                    }
                }
            }, R.id.tv_confirm, R.id.tv_cancel);
        }

        @Override
        public void setDialogParams(Dialog dialog) {
            // -2 is WRAP_CONTENT for both sides, centered.
            setDialogParams(dialog, -2, -2, Gravity.CENTER);
        }
    }


    /**
     * 支付密码输入框
     */
    final void showInputPwdDialog(BankCardListVo.DataBean bankCardDataBean, double pay_yunbi) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_input_pwd_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                // Shows pay_yunbi when it is positive and rechargeMoney otherwise; block chain
                // uses formatMoneyFour. Example: pay_yunbi 0 and rechargeMoney 12.5 gives
                // format(12.5).
                helper.setText(R.id.tv_recharge_amount,
                        BLOCK_CHAIN_PAY.equals(payType) ?
                                MoneyFormatter.formatMoneyFour(pay_yunbi > 0 ? pay_yunbi : rechargeMoney) :
                                MoneyFormatter.format(pay_yunbi > 0 ? pay_yunbi : rechargeMoney));
                TextView tv_account = helper.getView(R.id.tv_account);
                tv_account.setText("");
                // A card shows its icon and a bank name with its last four digits; without a card
                // the adapter's selected channel icon and name are shown and the second close icon
                // is hidden.
                if (bankCardDataBean != null) {
                    helper.setVisible(R.id.iv_account, true);
                    ImageManager.loadImage(mActivity, (ImageView) helper.getView(R.id.iv_account), bankCardDataBean.icon);
                    tv_account.setText(String.format("%1$s(%2$s)", bankCardDataBean.bank_name, bankCardDataBean.bank_card_no.substring(bankCardDataBean.bank_card_no.length() - 4)));
                } else {
                    helper.setText(R.id.tv_input_pwd_type, getString(R.string.s_purchasing_service));
                    if (payType.equals(SMALL_CHANGE)) {
                        helper.setEnabled(R.id.tv_recharge_amount_danwei, false);
                    } else if (payType.equals(BLOCK_CHAIN_PAY)) {
                        helper.setEnabled(R.id.tv_recharge_amount_danwei, true);
                    }
                    helper.setVisible(R.id.iv_close_v2, false);
                    ImageManager.loadImage(mActivity, (ImageView) helper.getView(R.id.iv_account), adapter.getIcon());
                    helper.setVisible(R.id.iv_account, true);
                    tv_account.setText(adapter.getPayName());
                }

                if (BLOCK_CHAIN_PAY.equals(payType)) {
                    //隐藏叉
                    helper.setVisible(R.id.iv_close_v2, false);
                }

                // Six dot images mirror how many password characters have been typed.
                ImageView[] imageViews = new ImageView[]{
                        helper.getView(R.id.img01),
                        helper.getView(R.id.img02),
                        helper.getView(R.id.img03),
                        helper.getView(R.id.img04),
                        helper.getView(R.id.img05),
                        helper.getView(R.id.img06),
                };
                etPassword = helper.getView(R.id.etPassword);
                // Returning false from onCreateActionMode keeps the text selection menu from
                // opening on the password field.
                etPassword.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                    @Override
                    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                        return false;
                    }

                    @Override
                    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                        return false;
                    }

                    @Override
                    public void onDestroyActionMode(ActionMode mode) {

                    }
                });
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();

                etPassword.addTextChangedListener(new TextWatcher() {

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                    }

                    public void afterTextChanged(Editable s) {
                        mPassword = s.toString();
                        // The sixth character submits the payment and closes the dialog; the dot
                        // loop below still runs for that text.
                        if (s.length() == 6) {
                            if (adapter.payType().equals(JOIN_PAY) && thisSelectedBankCard == null) {
                                //检查所选银行卡是否为空
                                showToast(getString(R.string.select_withdrawal_account));
                                // Deleting the text runs this watcher again with empty text, which
                                // hides all six dots and waits for a card to be chosen.
                                s.delete(0, 6);
                                return;
                            }
                            initiatePayment();
                            dismiss();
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

                // The account row only acts for JOIN_PAY: it fetches the card list or reshows the
                // cached one, then closes this dialog.
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.iv_close:
                                dismiss();
                                break;
                            case R.id.ll_sel_account:
                                if (payType.equals(JOIN_PAY)) {
                                    if (bankCardListVo == null) {
                                        getBankCardList();
                                    } else {
                                        showSelectedBankCard();
                                    }
                                    dismiss();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }, R.id.ll_sel_account, R.id.iv_close);
            }

            @Override
            public void setDialogParams(Dialog dialog2) {
                Window window = dialog2.getWindow();
                window.setGravity(Gravity.CENTER);
                // Width is the scaled 620 and height -2 (WRAP_CONTENT).
                window.setLayout(DensityUtils.scaleWidth(620), -2);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                /**
                 * 对话框打开时弹出软键盘
                 */
                dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        //设置软键盘
                        InputMethodManager imm = (InputMethodManager) PayTypeActivityV2.this.getSystemService(INPUT_METHOD_SERVICE);
                        // Opens the keyboard on show; the dismiss listener below hides it with the
                        // activity window token, because the dialog window may already be gone.
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
                /**
                 * 对话框关闭时收起软键盘
                 */
                dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((InputMethodManager) PayTypeActivityV2.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(PayTypeActivityV2.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });
            }
        }.show();
    }

    private void promoteDialog() {
        // Built once on first use and kept in the field, so later resumes reuse the same dialog.
        if (promoteDialog == null) {
            promoteDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_loading_v2;
                }

                @Override
                public void help(ViewHelper helper) {
                    // White rounded background with 5 dp corners on the loading view.
                    helper.setBackground(R.id.loading_view, new GradientBuilder(Color.parseColor("#FFFFFF"))
                            .setRadius(ColorResUtil.dpToPx(5), ColorResUtil.dpToPx(5)));
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    // Neither back nor an outside touch closes it; only the status query reply
                    // does.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    setDialogParams(dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };
        }
        // The showing check keeps a second resume from showing the same dialog again.
        if (!promoteDialog.isShowing()) {
            promoteDialog.show();
        }
    }

}
