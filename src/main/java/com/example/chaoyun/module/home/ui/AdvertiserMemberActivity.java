/*
 * Lets the user buy an advertiser membership package and pay for it through one of several
 * channels that the server returns. loadData requests the member info and the payment channel
 * list. Their replies fill the horizontal package list and the vertical channel list, and each
 * selection updates rechargeMoney and the two halves of payName shown on the pay button. Pressing
 * pay first creates an order; its batchcode then feeds setPayType, which either posts pay_order at
 * once (alipay, weipay) or first gathers a balance or a bank card, plus a six-digit password,
 * through dialogs. Every server reply comes back through showContentView, which dispatches on URL
 * and result type; Alipay outcomes return through mHandler, and bank card pay errors through
 * onError.
 */
package com.example.chaoyun.module.home.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import com.example.chaoyun.module.home.adapter.AdvertiserMemberAdapter;
import com.example.chaoyun.module.home.vo.BlockChainTotalMoneyVo;
import com.example.chaoyun.module.home.vo.TextData;
import com.example.chaoyun.module.home.vo.VipInfoVo;
import com.example.chaoyun.module.me.adapter.PayTypeAdapter;
import com.example.chaoyun.module.me.ui.wallet.InputVerificationCodeActivity;
import com.example.chaoyun.module.me.vo.AliPayVo;
import com.example.chaoyun.module.me.vo.AuthResult;
import com.example.chaoyun.module.me.vo.BankCardListVo;
import com.example.chaoyun.module.me.vo.CreateOrderVo;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.module.me.vo.PayMentListVo;
import com.example.chaoyun.module.me.vo.PayResult;
import com.example.chaoyun.module.me.vo.PayTypeVo;
import com.example.chaoyun.module.me.vo.WeiChatPayVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.widget.MyLinearLayoutManager;
import com.joooonho.SelectableRoundedImageView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.winds.widget.usage.TitleView;

import format.MoneyFormatter;

import network.ApiError;

import density.DensityUtils;

public class AdvertiserMemberActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * Channel keys compared against adapter.payType(). ALI_PAY and WEI_PAY go straight to
     * pay_order, while BLOCK_CHAIN_PAY and JOIN_PAY need a password first.
     */
    public static final String ALI_PAY = "alipay";
    // 微信支付
    public static final String WEI_PAY = "weipay";
    // 区块链支付
    public static final String BLOCK_CHAIN_PAY = "blockchainpay";

    /**
     * Bank card channel. It needs a payment password already set, a selected bank card and a
     * six-digit password, and it is the only channel whose pay_order errors can raise the
     * delayed-arrival dialog.
     */
    public static final String JOIN_PAY = "joinpay";

    /**
     * Its text is replaced by the level name from get_user_vip_info, the same value shown in
     * tvISggs.
     */
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.iv_head)
    SelectableRoundedImageView ivHead;
    @BindView(R.id.iv_user_live)
    ImageView ivUserLive;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_is_ggs)
    TextView tvISggs;
    @BindView(R.id.tv_vip_expire_time_txt)
    TextView tvExpireTimeTxt;
    @BindView(R.id.rcv_amount)
    RecyclerView rcvAmount;
    @BindView(R.id.rcv_pay_type)
    RecyclerView rcvPayType;
    @BindView(R.id.tv_ad_pay)
    TextView tvadPay;
    /**
     * Holds the membership packages; its selected position is sent as set_meal_time when the order
     * is created.
     */
    private AdvertiserMemberAdapter advertiserMemberAdapter;
    /**
     * Holds the payment channels; payType(), getIcon() and getPayName() read its current selection
     * while paying.
     */
    private PayTypeAdapter adapter;
    /**
     * Latest text of the password field. It is rewritten on every edit and sent as pay_pass for
     * block chain and bank card payments.
     */
    private String mPassword;
    private EditText etPassword;
    @BindView(R.id.ll_pay_way)
    LinearLayout llPayWay;
    @BindView(R.id.ll_pay_way_null)
    LinearLayout llPayWayNull;
    @BindView(R.id.ll_pay_type)
    LinearLayout llpayType;

    /**
     * Refreshed from WrapperApplication before each payment that needs a password;
     * was_set_payment_pwd == 0 diverts to the set-password prompt.
     */
    private UserInfoVo userInfoVo;
    /**
     * Order number returned by create_order and sent with pay_order; it keeps the last order's
     * value until a new order is created.
     */
    private String batchcode;
    //选择的银行卡
    BankCardListVo.DataBean thisSelectedBankCard;

    /**
     * Cached card list. When it is present, choosing the account in the password dialog reopens
     * the selector instead of fetching the list again.
     */
    BankCardListVo bankCardListVo;
    /**
     * Price string of the selected package. It is sent as money to pay_order and to the balance
     * query, and the password dialog shows it when no positive balance amount is passed.
     */
    private String rechargeMoney;//充值金额
    /**
     * Channel key copied by setPayType at the start of each payment; initiatePayment, onError and
     * the dialog's close and account handling read this copy.
     */
    private String payType;


    /**
     * Pay button text parts: index 0 is the channel name and index 1 is the ￥-prefixed price. The
     * button shows them joined, e.g. "Card" + "￥99" gives "Card￥99".
     */
    String[] payName = new String[2];

    /**
     * Message codes telling mHandler which Alipay SDK result map msg.obj carries.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and can show toasts and finish the screen after the payment thread posts its result.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        showToast(getString(R.string.s_pay_for_success));


                        // Result code 1 tells the caller the membership was paid for; the
                        // pay_order success branch in showContentView uses the same code.
                        setResult(1);
                        finish();
                    } else {

                        showToast(getString(R.string.s_pay_for_failure));

                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                    } else {

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Inflates view_null for an empty list; the helper callback sets nothing, so the layout shows
     * as it is.
     */
    final View getEmptyView(RecyclerView recyclerView) {
        return getHelperView(recyclerView, R.layout.view_null, helper -> {

        });
    }

    /**
     * Builds a plain launch intent. No extras are needed because loadData fetches everything from
     * the server.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, AdvertiserMemberActivity.class);
        return intent;
    }


    /**
     * Asks for the channels allowed in scene 4, the same scene sent with pay_order; the reply
     * fills the channel list in showContentView.
     */
    private void getPayType() {
        presenter.postData("apis/payment/get_payment_list.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("scene", 4)
                        .put("version_num", 180)
                        .build(),
                PayMentListVo.class);
    }

    /**
     * Takes no body parameters; the reply supplies the level name, the expiry text and the package
     * list.
     */
    private void getVipInfo() {
        presenter.postData("api/v180.adver/get_user_vip_info.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .build(),
                VipInfoVo.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_advertiser_member;
    }

    /**
     * First step of paying. showContentView stores the reply's batchcode and then calls
     * setPayType, so no channel-specific work happens before the order exists.
     */
    private void createOrder() {
        presenter.postData("api/v180.adver/create_order.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("set_meal_time", advertiserMemberAdapter.getSelectedPosition())
                        .build(),
                CreateOrderVo.class);
    }

    /**
     * 获取银行卡列表
     */
    private void getBankCardList() {
        // The reply is cached in bankCardListVo and at once opens the card selector through
        // showSelectedBankCard.
        presenter.postData("api/user_bankcard/get_user_bankcard_list",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("aversion", "214")
                        .build(),
                BankCardListVo.class);
    }

    @Override
    public void initView(Bundle bundle, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_advetiser_member));

        // Reads the cached member from WrapperApplication, so the header and nickname show while
        // the membership request is still pending.
        MemberVo memberInfo = WrapperApplication.getMemberVo();
        ImageManager.loadImage(mActivity,ivHead, memberInfo.header_image, TextData.getImageHead());
        tvUserName.setText(memberInfo.nick_name);

        advertiserMemberAdapter = new AdvertiserMemberAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvAmount.setLayoutManager(layoutManager);
        rcvAmount.setAdapter(advertiserMemberAdapter);
        // Picking a package updates the price half of the button and rechargeMoney together, so
        // the amount shown matches the amount charged.
        advertiserMemberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                advertiserMemberAdapter.setSelected(position);

                payName[1] = "￥" + advertiserMemberAdapter.getItem(position).set_meal_price;
                tvadPay.setText(payName[0] + payName[1]);

                rechargeMoney = advertiserMemberAdapter.getItem(position).set_meal_price;

            }
        });

        adapter = new PayTypeAdapter(1);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(false);
        rcvPayType.setLayoutManager(linearLayoutManager);
        rcvPayType.setAdapter(adapter);
        // Picking a channel only changes the visual selection and the name half of the button; the
        // channel key itself is read from the adapter when payment starts.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                AdvertiserMemberActivity.this.adapter.setSelected(position);
                payName[0] = AdvertiserMemberActivity.this.adapter.getItem(position).name;

                tvadPay.setText(payName[0] + payName[1]);
            }
        });

    }

    /**
     * Both requests run at once and either reply may arrive first. Each reply rewrites the whole
     * button text from payName, so the text is complete once both have arrived.
     */
    @Override
    public void loadData(Bundle bundle, Intent intent) {
        // 获取会员信息
        getVipInfo();
        //获取支付渠道
        getPayType();
    }

    @OnClick({R.id.tv_ad_pay, R.id.tv_membership_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ad_pay:
                // Always creates a new order; the payment itself starts only after the
                // create_order reply.
                createOrder();
                break;
            case R.id.tv_membership_agreement://会员协议
                WebParameterVo parameterVo = new WebParameterVo();
                parameterVo.title = getString(R.string.s_membership_agreements);
                // The agreement URL is baseUrl with the path appended and no separator added.
                parameterVo.loadUrl = String.format("%1$s%2$s", AppConstants2.baseUrl, "mobile/user/adver_agreement.html");
                startActivity(WebViewActivity.getIntent(mActivity, parameterVo, 3));
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        // Only pay_order failures are considered, and only when the server code is 30005 on a bank
        // card payment. In that case the delayed-arrival dialog is shown after the base class's
        // error handling.
        if (apiError != null && !TextUtils.isEmpty(apiError.getUrl())) {
            if (!apiError.getUrl().contains("api/payment/pay_submit") && apiError.getUrl().contains("api/paymentv2/pay_order.html")) {
                if (apiError.getCode() == 30005 && payType.equals(JOIN_PAY)) {
                    showDelayedAccountDialog();
                }
            }
        }
    }

    /********************************************************处理支付********************************************************/
    public void setPayType() {
        // Reads the channel once per order. ALI_PAY and WEI_PAY pay immediately, BLOCK_CHAIN_PAY
        // first fetches the amount to show, and JOIN_PAY first checks the payment password and the
        // selected card.
        payType = adapter.payType();
        switch (payType) {
            case ALI_PAY:
            case WEI_PAY:
                initiatePayment();
                break;
            case BLOCK_CHAIN_PAY://区块链余额
                getBlockChainTotalMoney();
                break;
            case JOIN_PAY:
                userInfoVo = WrapperApplication.getUserInfo();
                // A null user info skips this check and lets the flow go on.
                if (userInfoVo != null && userInfoVo.was_set_payment_pwd == 0) {
                    showNotSetPwd();
                    return;
                }

                // With no card chosen yet, the card list is fetched and its reply opens the
                // selector; the password dialog is not shown in this call.
                if (thisSelectedBankCard == null) {
                    getBankCardList();
                    return;
                }
                showInputPwdDialog(thisSelectedBankCard, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 获取区块链余额
     */
    private void getBlockChainTotalMoney() {
        // Sends the package price as money; the reply's pay_yunbi is what the password dialog
        // shows in place of the price.
        presenter.postData("api/paymentv2/get_block_chain_total_money.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("money", rechargeMoney)
                        .build(),
                BlockChainTotalMoneyVo.class);
    }

    //发起支付
    private void initiatePayment() {
        // Common fields: the order's batchcode, the package price, scene 4 and the channel key.
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("batchcode", batchcode);
        paramsBuilder.put("money", rechargeMoney);
        paramsBuilder.put("scene", 4);
        paramsBuilder.put("pay_type", payType);
        // Only the password channels add pay_account and pay_pass. Block chain uses its own
        // channel key as the account, and bank card uses the number of thisSelectedBankCard, which
        // must be non-null here.
        if (payType.equals(BLOCK_CHAIN_PAY)) {//区块链支付
            paramsBuilder.put("pay_account", BLOCK_CHAIN_PAY);
            paramsBuilder.put("pay_pass", mPassword);
        } else if (payType.equals(JOIN_PAY)) {//银行卡支付
            paramsBuilder.put("pay_account", thisSelectedBankCard.bank_card_no);
            paramsBuilder.put("pay_pass", mPassword);
        }

        (presenter).setNeedDialog(true);

        // Every channel uses the same endpoint and only the expected reply class differs.
        // showContentView relies on the AliPayVo and WeiChatPayVo classes to spot SDK payment data
        // before its generic pay_order branch.
        switch (payType) {
            case BLOCK_CHAIN_PAY:
            case JOIN_PAY:
                presenter.postData("api/paymentv2/pay_order.html",
                        new HeaderParams().getParams(),
                        paramsBuilder.build(),
                        BaseVo.class);
                break;
            case ALI_PAY:
                presenter.postData("api/paymentv2/pay_order.html",
                        new HeaderParams().getParams(),
                        paramsBuilder.build(),
                        AliPayVo.class);
                break;
            case WEI_PAY:
                presenter.postData("api/paymentv2/pay_order.html",
                        new HeaderParams().getParams(),
                        paramsBuilder.build(),
                        WeiChatPayVo.class);
                break;
        }
    }

    @Override
    public void showContentView(String url, BaseVo result) {
        // Dispatches on URL fragments, and for SDK payment replies on the result class. Order
        // matters: AliPayVo and WeiChatPayVo replies also come from pay_order, so they must be
        // caught before the last branch, which finishes the screen.
        if (url.contains("apis/payment/get_payment_list.html")) {
            PayMentListVo resultVo = (PayMentListVo) result;
            // setLists converts the server list before it becomes the adapter data. The first
            // channel is then preselected, so a non-empty list has a channel ready without a tap.
            adapter.setNewInstance(adapter.setLists(resultVo.data));
            if (adapter.getData().size() != 0) {
                adapter.setSelected(0);
                tvadPay.setText(payName[0] + payName[1]);
                payName[0] = adapter.getItem(0).name;
                tvadPay.setText(payName[0] + payName[1]);
            } else {
                // With no channels, the empty page is placed in the package list and every payment
                // control, the pay button included, is hidden, so no order can be created.
                advertiserMemberAdapter.setEmptyView(getEmptyView(rcvAmount,R.mipmap.default_page,"暂无可用的支付方式"));
                llPayWay.setVisibility(View.GONE);
                llpayType.setVisibility(View.GONE);
                tvadPay.setVisibility(View.GONE);
                llPayWayNull.setVisibility(View.VISIBLE);
            }


        } else if (url.contains("api/v180.adver/get_user_vip_info.html")) {
            VipInfoVo resultVo = (VipInfoVo) result;
            tvTitleCenter.setText(resultVo.adver_name);
            tvExpireTimeTxt.setText(resultVo.vip_expire_time_txt);
            tvISggs.setText(resultVo.adver_name);
            // Copies set_meal into a new list for the adapter, then preselects the first package
            // so rechargeMoney and the price half are set without a tap.
            List<VipInfoVo.SetMealDTO> list = new ArrayList<>();
            list.addAll(resultVo.set_meal);
            advertiserMemberAdapter.setNewInstance(list);
            if (advertiserMemberAdapter.getData().size() != 0) {
                advertiserMemberAdapter.setSelected(0);
                payName[1] = "￥" + advertiserMemberAdapter.getItem(0).set_meal_price;
                tvadPay.setText(payName[0] + payName[1]);
                rechargeMoney = advertiserMemberAdapter.getItem(0).set_meal_price;
            }
        } else if (url.contains("api/v180.adver/create_order.html")) {
            CreateOrderVo resultVo = (CreateOrderVo) result;
            // Stores the order number, then continues into channel dispatch; this is the only
            // place in the class that calls setPayType.
            batchcode = resultVo.batchcode;
            setPayType();
        } else if (url.contains("api/user_bankcard/get_user_bankcard_list")) {
            //获取银行卡列表

            BankCardListVo listVo = (BankCardListVo) result;
            bankCardListVo = listVo;
            showSelectedBankCard();

        } else if (result instanceof AliPayVo) {
            AliPayVo aliPayVo = (AliPayVo) result;
            String payInfo = aliPayVo.pre_pay_data;
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its
            // result map to mHandler as SDK_PAY_FLAG.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(mActivity);
                    Map<String, String> result = alipay.payV2(aliPayVo.pre_pay_data, true);
                    String payInfo = aliPayVo.pre_pay_data;

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } else if (result instanceof WeiChatPayVo) {
            WeiChatPayVo weiChatPayVo = (WeiChatPayVo) result;
            WeiChatPayVo.PrePayDataDTO prePayData = weiChatPayVo.pre_pay_data;
            // The request is built entirely from the server's pre_pay_data fields, with the app id
            // registered first; packagex supplies packageValue.
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, prePayData.appid, false);
            // 将该app注册到微信
            msgApi.registerApp(prePayData.appid);
            PayReq payReq = new PayReq();
            payReq.appId = prePayData.appid;
            payReq.partnerId = prePayData.partnerid;
            payReq.prepayId = prePayData.prepayid;
            payReq.packageValue = prePayData.packagex;
            payReq.nonceStr = prePayData.noncestr;
            payReq.timeStamp = prePayData.timestamp;
            payReq.sign = prePayData.sign;

            msgApi.sendReq(payReq);
        } else if (url.contains("api/paymentv2/get_block_chain_total_money.html")) {
            //获取区块链余额
            BlockChainTotalMoneyVo blockChainTotalMoneyVo = (BlockChainTotalMoneyVo) result;
            // The payment password check is repeated here because setPayType does not run it for
            // block chain payments. No card is passed, so the dialog shows the channel icon and
            // name.
            userInfoVo = WrapperApplication.getUserInfo();
            if (userInfoVo != null && userInfoVo.was_set_payment_pwd == 0) {
                showNotSetPwd();
                return;
            }
            //弹出支付密码框
            showInputPwdDialog(null, blockChainTotalMoneyVo.pay_yunbi);
        } else if (url.contains("api/paymentv2/pay_order.html")) {
            // Reached only by plain BaseVo pay_order replies, i.e. block chain and bank card,
            // which count as success and return result code 1.
            setResult(1);
            finish();
        }
    }

    //选择支付的银行卡
    private void showSelectedBankCard() {
        // Passes this activity to the selector; thisSelectedBankCard is never assigned inside this
        // class.
        BankCardSelectDialog dialog = new BankCardSelectDialog(this, mActivity);
        dialog.show();
    }


    /**
     * 未设置支付密码提示
     */
    private void showNotSetPwd() {
        // Two-button prompt: cancel closes it, and the other button opens
        // InputVerificationCodeActivity with argument 0 and then closes it.
        WrapperDialog dialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pwd_error;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_payment_password_error, getString(R.string.s_setting_payment_passwords));
                helper.setText(R.id.tv_forget_passwords, getString(R.string.s_cancel));
                helper.setText(R.id.tv_retry, getString(R.string.s_to_set_up));

                helper.setOnClickListener(v -> {
                    switch (v.getId()) {
                        case R.id.tv_forget_passwords:
                            dismiss();
                            break;
                        case R.id.tv_retry:
                            startActivity(InputVerificationCodeActivity.getIntent(AdvertiserMemberActivity.this.mActivity, 0));
                            dismiss();
                            break;
                        default:
                            break;
                    }
                }, R.id.tv_forget_passwords, R.id.tv_retry);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                // Fixed size of 620 by 320, scaled by DensityUtils and centred; tapping outside
                // closes it.
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(320), Gravity.CENTER);
            }
        };
        dialog.show();
    }

    /**
     * 输入密码弹框
     */
    final void showInputPwdDialog(BankCardListVo.DataBean dataBean, double value) {
        // A non-null dataBean means a bank card payment and shows the card; null means a channel
        // payment and shows the channel's icon and name. value is the amount to show when it is
        // above zero.
        WrapperDialog dialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {

                return R.layout.dialog_input_pwd_v2;
            }

            @Override
            public void help(ViewHelper helper) {

                // e.g. the balance flow with pay_yunbi 12.5 shows MoneyFormatter.format(12.5),
                // while the bank card flow passes 0 and shows the package price string.
                helper.setText(R.id.tv_recharge_amount, value > 0 ? MoneyFormatter.format(value) : rechargeMoney);
                TextView tvAccount = (TextView) helper.getView(R.id.tv_account);
                tvAccount.setText("");
                if (dataBean != null) {//选中的银行卡
                    helper.setVisible(R.id.iv_account, true);
                    ImageManager.loadImage(AdvertiserMemberActivity.this.mActivity, (ImageView) helper.getView(R.id.iv_account), dataBean.icon);
                    // Shows the bank name followed by the last four digits, e.g. card number
                    // "12345678" gives "(5678)". A number shorter than four characters makes
                    // substring throw.
                    tvAccount.setText(String.format("%1$s(%2$s)", dataBean.bank_name, dataBean.bank_card_no.substring(dataBean.bank_card_no.length() - 4)));
                } else {
                    helper.setText(R.id.tv_input_pwd_type, getString(R.string.s_purchasing_service));
                    helper.setVisible(R.id.tv_recharge_amount_danwei, true);
                    ImageManager.loadImage(AdvertiserMemberActivity.this.mActivity, (ImageView) helper.getView(R.id.iv_account),
                            adapter.getIcon());
                    helper.setVisible(R.id.iv_account, true);
                    tvAccount.setText(adapter.getPayName());
                }

                if (BLOCK_CHAIN_PAY.equals(payType)) {//区块链支付
                    helper.setVisible(R.id.iv_close_v2, false);
                }


                // Six dot images mirror the six password characters.
                ImageView[] imageViews = new ImageView[]{(ImageView) helper.getView(R.id.img01), (ImageView) helper.getView(R.id.img02), (ImageView) helper.getView(R.id.img03),
                        (ImageView) helper.getView(R.id.img04), (ImageView) helper.getView(R.id.img05), (ImageView) helper.getView(R.id.img06)};
                etPassword = (EditText) helper.getView(R.id.etPassword);
                // Returning false from onCreateActionMode cancels the selection action mode, so no
                // copy or paste menu appears on the password field.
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
                // Focus is requested so that the keyboard opened in the show listener types into
                // this field.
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
                        // 获取输入框中的值
                        mPassword = s.toString();
                        // Reaching six characters submits at once: initiatePayment reads the
                        // mPassword just set above, then the dialog closes.
                        if (s.length() == 6) {
                            //银行卡是否为空
                            if (adapter.payType().equals(JOIN_PAY)) {
                                if (thisSelectedBankCard == null) {
                                    showToast(getString(R.string.select_withdrawal_account));
                                    // Clearing the text re-enters this watcher with an empty
                                    // string, which hides all dots before this call returns.
                                    s.delete(0, 6);
                                    return;
                                }
                            }
                            initiatePayment();
                            dismiss();
                        }

                        // Shows one dot per typed character, e.g. three characters show img01 to
                        // img03 and hide the other three.
                        for (int i = 0; i < imageViews.length; i++) {
                            if (i < s.length()) {
                                imageViews[i].setVisibility(View.VISIBLE);
                            } else {
                                imageViews[i].setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });

                //关闭对话框
                helper.setOnClickListener((View.OnClickListener) v -> {
                    // Choosing the account acts only for bank card payments. It fetches the card
                    // list when none is cached, otherwise reopens the selector, and then closes
                    // this dialog.
                    switch (v.getId()) {
                        case R.id.iv_close:
                            dismiss();
                            break;
                        case R.id.ll_sel_account:
                            if (JOIN_PAY.equals(payType)) {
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
                }, R.id.ll_sel_account, R.id.iv_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Width is a scaled 620 and height wraps the content, on a transparent window
                // background.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setGravity(Gravity.CENTER);
                dialogWindow.setLayout(DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT);
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

                // toggleSoftInput on show brings up the keyboard for the focused field; the
                // dismiss listener hides it again using the activity's window token.
                dialog.setOnShowListener(dialog1 -> {
                    InputMethodManager inputMethodManager = (InputMethodManager) AdvertiserMemberActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                });
                dialog.setOnDismissListener(dialog12 -> {
                    // 获得输入法管理服务的引用
                    InputMethodManager inputMethodManager = (InputMethodManager) AdvertiserMemberActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(AdvertiserMemberActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                });

            }
        };

        dialog.show();
    }


    // 到账延迟提示
    private void showDelayedAccountDialog() {
        // Shown after a 30005 error on a bank card pay_order call. It pairs the pay-success title
        // with a refresh-later message and closes on tv_determine.
        WrapperDialog dialog = new WrapperDialog(mActivity) {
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
                setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(320), Gravity.CENTER);
            }
        };

        dialog.show();
    }


    /**
     * Orders packages by is_recommend from high to low because the arguments are compared in
     * reverse, e.g. values 1 and 0 put the package with 1 first.
     */
    public static class SetMealDtoComparator implements Comparator<VipInfoVo.SetMealDTO> {
        @Override
        public int compare(VipInfoVo.SetMealDTO o1, VipInfoVo.SetMealDTO o2) {
            return Float.compare(o2.is_recommend,o1.is_recommend);
        }
    }
}
