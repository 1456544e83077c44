/*
 * Runs the wallet screen. It shows a header with the change balance and top-up, withdrawal and QR
 * buttons, and below it a list of blockchain wallets loaded from the server. loadData and
 * onRefresh both post the change-money setting request and the wallet-list request.
 * showContentView matches the response tag against each endpoint path, stores the result in
 * changeMoneyVo or walletVo, and then updates the views. Tapping "go open" on a wallet starts a
 * storage-permission request with code 40, and a grant leads to openWallet. A banner ad is chosen
 * by the platform code in the shared ConfigsVo and is limited by a last-close time and a daily
 * count kept in MMKV. When a platform reports failure, switchAdBanner moves on to the next entry
 * in adconfig_ext.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cj.mobile.CJBanner;
import cj.mobile.listener.CJBannerListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.AdConfig;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.adapter.WalletAdapter;
import com.example.chaoyun.module.me.ui.QrCollectionActivity;
import com.example.chaoyun.module.me.vo.ChangeMoneyVo;
import com.example.chaoyun.module.me.vo.WalletVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.DateUtil;
import com.kc.openset.OSETBanner;
import com.kc.openset.OSETListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.tb.mob.TbManager;
import com.tencent.mmkv.MMKV;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;

import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

import mobitad.AdSize;
import mobad.MobInterstitialAdListenerHolder;


import adbanner.MobitBannerAd;

import helper.HelperCallback;

import permission.PermissionRequester;

import format.MoneyFormatter;

import network.ApiError;

import tbconfig.BannerConfig;

import config.AppConfig;

import density.DensityUtils;

/**
 * Implements RefreshListener so pull-to-refresh reloads both requests, and PermissionCallback so
 * the storage-permission flow can call applyPermission and havePermission.
 */
public class WalletActivityV2 extends WrapperStatusActivity<CommonPresenter> implements NestedRefreshLayout.RefreshListener, PermissionUtils.PermissionCallback {

    /**
     * Bound by hand in getHeaderView, not by ButterKnife, because it lives in the adapter's header
     * view and not in the activity layout.
     */
    ImageView iv_qr_wallet;
    @BindView(R.id.bannerContainer)
    ViewGroup bannerContainer;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private WalletAdapter adapter;
    TextView tvWalletMoney;
    TextView tvTopUp;
    TextView tvWithdrawal;
    LinearLayout llTopUp;
    RelativeLayout llChange;
    private boolean isOpenWallet;
    /**
     * Set from the tapped list item just before the permission request. openWallet sends it, and
     * the open-wallet success branch passes it on to the backup screen, so it must hold the tapped
     * wallet when those run.
     */
    private String qianbao_id;

    /**
     * Snapshot of the app-wide config taken in initView. The ad gating in initView, showBanner,
     * the onADClosed counter and switchAdBanner all read it, so it must be set before any ad
     * method runs.
     */
    private ConfigsVo configsVo;
    private MMKV mmkv;
    /**
     * Kept in a field so showPermissionDialog can cancel an earlier dialog and the button handlers
     * can close the current one.
     */
    private AlertDialog mPermissionDialog;

    /**
     * The latest wallet-list response. setBlockChainWallet reads its blockchain_list.
     */
    private WalletVo walletVo;
    private ChangeMoneyVo changeMoneyVo;

    /**
     * Builds a plain explicit intent with no extras, so the caller passes nothing else to this
     * screen.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, WalletActivityV2.class);
    }

    @Override
    public int getViewLayout() {
        // Template 4 and template 6 each get their own layout. Every other template goes through
        // getViewLayoutStyle, which picks between the base layout and the "template one" layout.
        if (AutoLayoutConfig.getTemplateType() == 4) {
            return R.layout.activity_wallet_v2_template_red;
        } else if (AutoLayoutConfig.getTemplateType() == 6) {
            return R.layout.activity_wallet_v2_template_rose_red;
        } else {
            return getViewLayoutStyle(R.layout.activity_wallet_v2, R.layout.activity_wallet_v2_template_one);
        }
    }

    @Override
    public int isTitleStyle() {
        // Maps the template type to a title style. For example, template 2 or 6 gives 2, template
        // 4 gives 5, and any other value, such as 0 or 3, gives 1.
        int layoutStyle = AutoLayoutConfig.getTemplateType();
        int titleStyle = 0;
        switch (layoutStyle) {
            case 2:
            case 6:
                titleStyle = 2;
                break;
            case 4:
                titleStyle = 5;
                break;
            default:
                titleStyle = 1;
                break;
        }
        return titleStyle;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle(getString(R.string.s_wallet));
        // Pull-to-refresh calls onRefresh on this activity. The spinner is stopped only in
        // setBlockChainWallet, when the wallet list arrives.
        mNestedRefreshLayout.setOnRefreshListener(this);
        //加载广告
        mmkv = WrapperApplication.getMmkv();
        configsVo = WrapperApplication.getConfigs();
        // Ad gating. Status 1 turns the wallet banner on. "ad_app_qb_next_time" holds the time of
        // the last close, written in onADClosed. "ad_app_qb_one_day_times" counts closes, and MMKV
        // returns 0 for a key that was never written.
        if (configsVo.ad_app_qb_status == 1) {
            if (DateUtil.isPast(mmkv.decodeLong("ad_app_qb_next_time"))) {
                // A daily limit of 0 means no limit. The stored count is then reset to 0, and only
                // the interval check below applies.
                if (configsVo.ad_app_qb_one_day_times != 0) {
                    if (configsVo.ad_app_qb_one_day_times > mmkv.decodeInt("ad_app_qb_one_day_times")) {
                        // The config interval is in seconds, so it is multiplied by 1000 to
                        // compare with the millisecond difference. For example, with a limit of 3,
                        // a stored count of 2, an interval of 60 and a close 90 s ago: 2 < 3, and
                        // 90000 > 60000, so the banner shows.
                        if (System.currentTimeMillis() - WrapperApplication.getMmkv().decodeLong("ad_app_qb_next_time") > configsVo.ad_app_qb_next_time * 1000L) {
                            showBanner();
                        }
                    }
                } else {
                    mmkv.encode("ad_app_qb_one_day_times", 0);
                    if (System.currentTimeMillis() - WrapperApplication.getMmkv().decodeLong("ad_app_qb_next_time") > configsVo.ad_app_qb_next_time * 1000L) {
                        showBanner();
                    }
                }
            } else {
                // When DateUtil.isPast rejects the stored time, both keys are reset to 0 and the
                // banner is shown without any limit or interval check.
                mmkv.encode("ad_app_qb_next_time", 0);
                mmkv.encode("ad_app_qb_one_day_times", 0);
                showBanner();
            }
        }

        // The item layout follows the template. The header is added before the adapter is
        // attached, so it sits above the wallet rows.
        adapter = new WalletAdapter(getViewLayoutStyle(R.layout.item_wallet, R.layout.item_wallet_template_one));
        adapter.addHeaderView(getHeaderView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        // Only views whose ids are registered here reach onItemChildClick. A child id missing from
        // this array does nothing when tapped.
        int[] id = {R.id.rl_pass_card, R.id.rl_pass_card, R.id.tv_go_open, R.id.ll_hosting, R.id.ll_original, R.id.ll_original, R.id.iv_qr_wallet};
        adapter.addChildClickViewIds(id);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The item is looked up from the adapter field, not the callback argument, so it
                // comes from the current list set by setBlockChainWallet.
                WalletVo.BlockchainListDTO item = WalletActivityV2.this.adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_go_open:
                        isOpenWallet = true;
                        qianbao_id = item.qianbao_id;
                        mmkv = WrapperApplication.getMmkv();
                        // Request code 40 is the one that havePermission and the case in
                        // onRequestPermissionsResult check before calling openWallet. The tapped
                        // wallet's id is stored first so openWallet can send it.
                        PermissionUtils.requestPermissions(getPackageManager(), 40, WalletActivityV2.this,
                                AppConstants2.STORAGE_PERMISSIONS);
                        break;
                    case R.id.ll_original:
                        startActivity(OriginalActivity.getIntent(mActivity, item));
                        break;
                    case R.id.rl_pass_card:
                        // The pass card screen gets the sum of both balances. For example, a
                        // system wallet of 1.5 and an original wallet of 2.0 give 3.5.
                        double currency = item.sys_wallet + item.origin_wallet;
                        startActivity(PassCardActivity.getIntent(mActivity, item.wallet_unit, currency, item.qianbao_id));
                        break;
                    case R.id.ll_hosting:
                        // Started for a result so that onActivityResult refreshes both requests
                        // when the hosting screen returns.
                        startActivityForResult(HostingActivity.getIntent(mActivity, item), 1);
                        break;
                    case R.id.iv_qr_wallet:
                        // The item QR screen is opened with mode "4" and the wallet item. The
                        // header QR button opens the same screen with mode "3" and no item.
                        startActivity(QrCollectionActivity.getIntent(mActivity, "4", item));
                        break;
                }
            }
        });
    }

    /**
     * The explanation dialog shown while a permission request is pending.
     * onRequestPermissionsResult dismisses it.
     */
    private WrapperDialog authoritysDialog;

    /**
     * Checked by the delayed show in showAuthoritysDialog. onRequestPermissionsResult clears it,
     * so a quick answer stops the dialog from appearing at all.
     */
    private boolean isshowauthoritys = true;

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // false means the first load shows no progress dialog. The two requests are independent,
        // and showContentView handles whichever response arrives first.
        getChangeMoney(false);
        getBlockChainWallet();
    }

    private void getBlockChainWallet() {
        presenter.postData("api/v196.blockchain/bc_getuser_wallet.html", new HeaderParams().getParams(), new ParamsBuilder().build(), WalletVo.class);
    }


    /**
     * Set to 1 only when top-up is started. onActivityResult uses it to decide whether to check
     * the "deferred_receipt" flag.
     */
    private int type;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(1);
        onRefresh();
        // Clearing "deferred_receipt" before showing the dialog means a later return does not show
        // the top-up notice again. type is reset only inside this branch.
        if (type == 1 && mmkv.decodeBool("deferred_receipt")) {
            mmkv.encode("deferred_receipt", false);
            showDelayedAccountDialog();
            type = 0;
        }
        // Result code 101 from the started screen shows the same delayed-arrival dialog on its
        // own, without the type or flag check.
        if (resultCode == 101) {
            showDelayedAccountDialog();
        }
    }

    /**
     * The unified banner view, created once by getBanner and reused on later calls.
     */
    private UnifiedBannerView mBannerView;

    /**
     * Releases the 领页 banner and the unified banner if they were created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (banner != null) {
            banner.destory();
        }
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }


    //展示广告
    private int showAdTypeBanner = 0; //记录展示广告类型
    /**
     * Index in adconfig_ext of the last fallback entry that switchAdBanner tried. Starting at -1
     * lets index 0 qualify. It only ever grows, so each entry is tried at most once per activity
     * instance.
     */
    private int showAdPositionBanner = -1; //记录展示广告位置

    private void showBanner() {
        String ad_app_qb_key = configsVo.ad_app_qb_key;
        // Clears any earlier ad. A platform code with no case below leaves the container empty.
        bannerContainer.removeAllViews();
        switch (configsVo.out_ad_platform) {
            case 1:
                // Platform 1 creates and attaches the unified banner only on first use. Later
                // calls reuse the same view and only call loadAD again.
                if (mBannerView == null) {
                    mBannerView = getBanner(ad_app_qb_key);
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(mBannerView, getUnifiedBannerLayoutParams());
                }
                mBannerView.loadAD();
                break;
            case 3:  //全部平台,循环遍历全部平台
                // For code 3, the first extension entry whose platform is not 3 is shown through
                // showBannerV2, and the loop returns at once. If every entry has code 3, nothing
                // is shown.
                for (int i = 0; i < configsVo.adconfig_ext.size(); i++) {
                    ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(i);
                    if (adconfigExtDTO.out_ad_platform != configsVo.out_ad_platform) {
                        showBannerV2(adconfigExtDTO.out_ad_platform, adconfigExtDTO.ad_app_qb_key);
                        return;
                    }
                }
                break;
            case 5: //领页
                showLY(ad_app_qb_key);
                break;
            case 6:  //ADSET
                showADSET(ad_app_qb_key);
                break;
            case 7: //众简
                showZJ(ad_app_qb_key);
                break;
            case 8: //趣变
                showQB(ad_app_qb_key);
                break;
            case 10: //Mobit
                showMO(ad_app_qb_key);
                break;
        }
    }


    /**
     * Shows the banner for one given platform and key. Both the code 3 path of showBanner and
     * switchAdBanner use it. Code 3 has no case here, so that value shows nothing.
     */
    private void showBannerV2(int showPlat, String ad_app_qb_key) {
        bannerContainer.removeAllViews();
        switch (showPlat) {
            case 1:
                // Unlike showBanner, this always re-adds the unified view after clearing the
                // container, so the banner is attached again even when the view already exists.
                if (mBannerView == null) {
                    mBannerView = getBanner(ad_app_qb_key);
                }
                bannerContainer.removeAllViews();
                bannerContainer.addView(mBannerView, getUnifiedBannerLayoutParams());
                mBannerView.loadAD();
                break;
            case 10: //Mobit
                showMO(ad_app_qb_key);
                break;
            case 5: //领页
                showLY(ad_app_qb_key);
                break;
            case 6:  //ADSET
                showADSET(ad_app_qb_key);
                break;
            case 7: //众简
                showZJ(ad_app_qb_key);
                break;
            case 8: //趣变
                showQB(ad_app_qb_key);
                break;
        }
    }


    private void showQB(String ad_app_qb_key) {
        // Replaces the container's layout params with full width, a 300 px height and bottom
        // alignment. This assumes the container's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerContainer.setLayoutParams(params);
        // Requests a 350 x 54 banner rendered into the container. Only onFail moves on to the next
        // platform. Dismiss and click events are passed to showStatus only.
        TbManager.loadBanner(new BannerConfig.Builder()
                        .setCodeId(ad_app_qb_key)
                        .setViewWidth(350)
                        .setViewHeight(54)//期望广告尺寸
                        .setContainer(bannerContainer)
                        .build(),
                mActivity, new TbManager.BannerLoadListener() {
                    @Override
                    public void onExposure(int i) {

                    }

                    @Override
                    public void onClicked() {
                        showStatus("/趣变 Banner广告 onClicked");
                    }

                    @Override
                    public void onDismiss() {
                        showStatus("/趣变 Banner广告 onDismiss");
                    }

                    @Override
                    public void onFail(String message) {
                        showStatus("/趣变 Banner广告 onFail s=" + message);
                        switchAdBanner();
                    }
                });
    }

    /**
     * 权限说明弹窗
     */
    private void showAuthoritysDialog(String qxtitle, String qxsrc) {
        // Each call resets the flag to true and builds a new dialog. Its title is the app name
        // followed by qxtitle, and its body is a fixed prefix, qxsrc and a full stop.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + qxtitle);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + qxsrc + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Touches outside do not close it. It fills the window and is anchored to the top.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // The show is delayed by 480 ms and happens only if the flag is still true and the dialog
        // still exists. A permission answer that arrives sooner therefore means it never appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys) {
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480);
    }

    /**
     * The flag is passed to the presenter before the call and decides whether this request shows a
     * progress dialog. The response comes back through showContentView under this path.
     */
    private void getChangeMoney(boolean isDialog) {
        presenter.setNeedDialog(isDialog);
        presenter.postData("api/user_money/get_user_money_wallet_setting.html", new HeaderParams().getParams(), new ParamsBuilder().build(), ChangeMoneyVo.class);
    }

    private View getHeaderView() {
        // Builds the header from the layout chosen by getViewLayoutStyleV2 and stores its views in
        // fields. setChangeMoney dereferences those fields, so this must run before the setting
        // response arrives.
        return getHelperView(mRecyclerView, getViewLayoutStyleV2(R.layout.wallet_top, R.layout.wallet_top_template_one), new HelperCallback() {
            @Override
            public void help(ViewHelper helper) {
                llChange = (RelativeLayout) helper.getView(R.id.ll_change);
                tvTopUp = (TextView) helper.getView(R.id.tv_top_up);
                tvWithdrawal = (TextView) helper.getView(R.id.tv_withdrawal);
                tvWalletMoney = (TextView) helper.getView(R.id.tv_wallet_money);
                llTopUp = (LinearLayout) helper.getView(R.id.ll_top_up);
                iv_qr_wallet = (ImageView) helper.getView(R.id.iv_qr_wallet);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ll_change: //零钱明细
                                startActivity(ChangeDetailsActivity.getIntent(mActivity));
                                break;
                            case R.id.tv_withdrawal: //提现
                                startActivityForResult(WithdrawalActivity.getIntent(mActivity), 1);
                                break;
                            case R.id.tv_top_up: //充值
                                // type is set before launch so that onActivityResult knows the
                                // return came from top-up.
                                type = 1;
                                // Withdrawal and top-up both use request code 1. Their return
                                // triggers a refresh through onActivityResult.
                                startActivityForResult(RechargeActivity.getIntent(mActivity), 1);
                                break;
                            case R.id.iv_qr_wallet: //收款码
                                startActivity(QrCollectionActivity.getIntent(mActivity, "3"));
                                break;
                        }
                    }
                }, R.id.ll_change, R.id.tv_top_up, R.id.tv_withdrawal, R.id.iv_qr_wallet);
            }
        });
    }

    @Override
    public void onRefresh() {
        getChangeMoney(false);
        getBlockChainWallet();
    }

    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        // Only failures whose message contains the open-wallet path get the "open failed" toast.
        // Other errors are left to the base class.
        if (apiError != null && !TextUtils.isEmpty(apiError.getMessage()) && apiError.getMessage().contains("api/v196.blockchain/bc_open_wallet.html")) {
            showToast(getString(R.string.s_opened_error));
        }
    }

    @Override
    public void showContentView(String tag, BaseVo vo) {
        super.showContentView(tag, vo);
        // Responses are told apart by checking whether the tag contains each endpoint path, so the
        // paths here must match those used in the postData calls.
        if (tag.contains("api/user_money/get_user_money_wallet_setting.html")) {
            changeMoneyVo = (ChangeMoneyVo) vo;
            setChangeMoney();
        } else if (tag.contains("api/v196.blockchain/bc_getuser_wallet.html")) {
            walletVo = (WalletVo) vo;
            setBlockChainWallet();
        } else if (tag.contains("api/v196.blockchain/bc_open_wallet.html")) {
            showToast(getString(R.string.s_opened_successfully));
            // After a wallet opens, the key-backup screen starts with code 1. On return,
            // onActivityResult refreshes the list, which then shows the newly opened wallet.
            startActivityForResult(PrivateKeyBackupActivity.getIntent(mActivity, qianbao_id), 1);

        }
    }

    private void setBlockChainWallet() {
        // Stops the pull-to-refresh spinner. The whole list is replaced with the server's
        // blockchain_list, with no merge.
        mNestedRefreshLayout.refreshFinish();
        adapter.setNewInstance(walletVo.blockchain_list);
    }

    private void setChangeMoney() {
        ChangeMoneyVo.SettingBean setting = changeMoneyVo.setting;
        // The balance is shown through MoneyFormatter. Each switch below is visible only when it
        // equals 1, and any other value hides the view.
        tvWalletMoney.setText(MoneyFormatter.format(changeMoneyVo.balance));
        llChange.setVisibility(setting.wallet_switch == 1 ? View.VISIBLE : View.GONE);
        tvTopUp.setVisibility(setting.wallet_recharge_fun == 1 ? View.VISIBLE : View.GONE);
        tvWithdrawal.setVisibility(setting.wallet_withdraw_fun == 1 ? View.VISIBLE : View.GONE);
        iv_qr_wallet.setVisibility(setting.wallet_qrcode_state == 1 ? View.VISIBLE : View.GONE);
        // The whole top-up row is hidden only when both recharge and withdrawal are 0. If either
        // is 1, the row keeps its layout visibility. For example, recharge 1 and withdrawal 0
        // leaves the row shown with only the top-up button.
        if (setting.wallet_recharge_fun == 0 && setting.wallet_withdraw_fun == 0) {
            llTopUp.setVisibility(View.GONE);
        }
    }

    /**
     * Template 2 returns the second argument. Templates 4 and 6 return the red header layout
     * whatever the arguments are. Any other template returns the first argument unchanged.
     */
    public int getViewLayoutStyleV2(int layout, int layoutTemplateStyle) {
        int layoutStyle = AutoLayoutConfig.getTemplateType();
        switch (layoutStyle) {
            case 2:
                layout = layoutTemplateStyle;
                break;
            case 4:
            case 6:
                layout = R.layout.wallet_top_template_red;
                break;
        }
        return layout;
    }

    private void showDelayedAccountDialog() {
        // Notice that the top-up succeeded but the funds arrive later. It is centred, its size is
        // scaled from 620 x 320, it can be closed by touching outside, and it is dismissed by the
        // determine button.
        new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v3;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, getString(R.string.s_top_up_success));
                helper.setText(R.id.tv_prompt_content, getString(R.string.s_account_time));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_determine) {
                            dismiss();
                        }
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
     * Kept in a field so onDestroy can release the last one created. Each call to showLY replaces
     * it.
     */
    private CJBanner banner;


    private void showLY(String ad_app_qb_key) {
        banner = new CJBanner();
        // Height is the width divided by 3.4 and truncated. For example, 1080 / 3.4 = 317.6, which
        // becomes 317. getWidth returns 0 if the container has not been laid out yet.
        int mWidth = bannerContainer.getWidth();
        int mHeight = (int) (mWidth / 3.4);
        banner.loadAd(this, ad_app_qb_key, mWidth, mHeight, new CJBannerListener() {

            @Override
            public void onLoad() {
                showStatus("/领页 Banner广告 onLoad");
                // The loaded ad is put into the container only from onLoad. onError hands over to
                // the next platform.
                banner.showAd(bannerContainer);
            }

            @Override
            public void onShow() {
                showStatus("/领页 Banner广告 onShow");
            }

            @Override
            public void onClick() {
                showStatus("/领页 Banner广告 onClick");
            }

            @Override
            public void onClose() {
                showStatus("/领页 Banner广告 onClose");
            }

            @Override
            public void onError(String code, String message) {
                showStatus("/领页 Banner广告 onError code=" + code + " e=" + message);
                switchAdBanner();
            }


        });
    }

    private void showADSET(String ad_app_qb_key) {
        // Sets a width/height scale of 0.15625, which is 1/6.4, the same ratio
        // getUnifiedBannerLayoutParams uses. The ad renders into the container, and only onError
        // triggers the fallback.
        OSETBanner.getInstance().setWHScale(0.15625d);
        OSETBanner.getInstance().show(mActivity, ad_app_qb_key, bannerContainer, new OSETListener() {
            @Override
            public void onClick() {
                showStatus("ADSET Banner广告 onClick");
            }

            @Override
            public void onClose() {
                showStatus("ADSET Banner广告 onClose");
            }

            @Override
            public void onError(String code, String message) {
                showStatus("ADSET Banner广告 onError" + "code:" + code + "----" + "message:" + message);
                switchAdBanner();
            }

            @Override
            public void onShow() {
                showStatus("ADSET Banner广告 onShow");
            }
        });
    }


    /**
     * The first ad from the last load. Its interaction listener adds the rendered view to the
     * container.
     */
    private ZJNativeExpressAd ad;

    private void showZJ(String ad_app_qb_key) {
        // Asks for one ad, with the width measured from the container.
        ZJNativeExpressAd.loadAd(mActivity, ad_app_qb_key, 1, AppConfig.measureWidth(bannerContainer), 0, new ZJNativeExpressAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull List<ZJNativeExpressAd> adList) {
                showStatus("/众简 信息流广告 onZjAdLoaded");
                // An empty list is only logged and does not trigger switchAdBanner, so no banner
                // appears in that case. Only onError moves on to the next platform.
                if (!adList.isEmpty()) {
                    ad = adList.get(0);
                    ad.setInteractionListener(new ZJNativeExpressAdInteractionListener() {
                        @Override
                        public void onNativeExpressAdShow() {
                            showStatus("/众简 信息流广告 展示成功 onNativeExpressAdShow");
                        }

                        @Override
                        public void onNativeExpressAdClick() {
                            showStatus("/众简 信息流广告 点击 onNativeExpressAdClick");
                        }

                        @Override
                        public void onNativeExpressAdRenderSuccess(View view) {
                            showStatus("/众简 信息流广告 渲染成功 onNativeExpressAdRenderSuccess");
                            // The rendered view is added with full width and wrap-content height.
                            // Views already in the container are not removed first.
                            bannerContainer.addView(view, new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            ));
                        }

                        @Override
                        public void onNativeExpressAdShowError(int code, String msg) {
                            showStatus("/众简 信息流广告 展示失败 onNativeExpressAdShowError");

                        }

                        @Override
                        public void onNativeExpressAdClose() {
                            showStatus("/众简 信息流广告 广告关闭 onNativeExpressAdClose");
                        }
                    });
                    ad.showAd(WalletActivityV2.this.mActivity, bannerContainer,
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            ));
                } else {
                    showStatus("/众简 信息流广告 加载出错: 返回为空");
                }
            }

            @Override
            public void onError(int code, @NonNull String msg) {
                showStatus("/众简 信息流广告 onZjAdError...code = " + code + " & msg = " + msg);
                switchAdBanner();
            }
        });
    }


    /**
     * Loads a 350 x 102 banner. On render success it replaces the container's content, and on
     * close it empties it. None of its load, render or show failures calls switchAdBanner.
     */
    private void showMO(String editPosId) {
        MobitBannerAd mobBanner = new MobitBannerAd(editPosId, mActivity);
        mobBanner.setLoadListener(new MobInterstitialAdListenerHolder.LoadListener() {
            @Override
            public void onLoaded() {
                mobBanner.destroy();
                showStatus("/Mobit Banner广告 onLoaded");
            }

            @Override
            public void onError(moberror.AdError error) {
                showStatus("/Mobit Banner广告 onLoaded error=" + error.toString() + " editPosId=" + editPosId);
            }
        });

        mobBanner.setBannerListener(new MobitBannerAd.BannerListener() {
            @Override
            public void onClose() {
                bannerContainer.removeAllViews();
                showStatus("/Mobit Banner广告 sa_bannerDidClose");
            }

            @Override
            public void onShow() {
                showStatus("/Mobit Banner广告 sa_bannerDidShow");
            }

            @Override
            public void onExposure() {
                showStatus("/Mobit Banner广告 sa_bannerDidExposure");
            }

            @Override
            public void onClick() {
                showStatus("/Mobit Banner广告 sa_bannerDidClick");
            }

            @Override
            public void onRenderSuccess() {
                bannerContainer.removeAllViews();
                bannerContainer.addView(mobBanner.getBannerView());
                showStatus("/Mobit Banner广告 sa_bannerRenderSuccess");
            }

            @Override
            public void onRenderFailure(moberror.AdError error) {
                showStatus("/Mobit Banner广告 sa_bannerRenderFailure error=" + error.toString() + " editPosId=" + editPosId);
            }

            @Override
            public void onShowFailure(moberror.AdError error) {
                showStatus("/Mobit Banner广告 sa_bannerShowFailure error=" + error.toString() + " editPosId=" + editPosId);

            }
        });

        mobBanner.setAdSize(new AdSize(350, 102));
        mobBanner.loadAd();
    }

    private void showStatus(String msg) {
        // Ad status messages are not displayed
    }

    /**
     * Full screen width, with the height equal to the width divided by 6.4 and rounded. For
     * example, 1080 / 6.4 = 168.75, which becomes 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }


    /**
     * A single denied permission counts as a refusal. An empty grantResults array, as from a
     * cancelled request, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[]
            permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasAllPermission = true;
        // Clearing the flag stops the delayed explanation dialog if the answer arrives within 480
        // ms. showAuthoritysDialog sets it back to true.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        if (grantResults.length == 0) {
            return;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                hasAllPermission = false;
                break;
            }
        }
        // Only code 40, from the "go open" tap, is handled. Any other request code ends after the
        // dialog cleanup above.
        switch (requestCode) {
            case 40:
                if (hasAllPermission) {
                    openWallet();
                } else {
                    String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);
                    // When app_verify is 0, a denial always shows the settings dialog. Otherwise
                    // the dialog appears only if more than CAMERA_PERMISSION_INTERVAL has passed
                    // since the last recorded denial, and a toast is shown instead within that
                    // window.
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(message);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(message);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                        // Records that storage was refused and when. applyPermission reads these
                        // two keys to decide whether to ask again.
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
        }
    }


    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // When app_verify is 0, the system request is made every time, and the explanation dialog
        // is scheduled to appear on top of it.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            PermissionRequester requester = new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
        } else {
            // A stored refusal is honoured. A repeat request is made only after more than
            // CAMERA_PERMISSION_INTERVAL since the stored time. Before that, a toast is shown and
            // no request is sent, so onRequestPermissionsResult does not run.
            boolean first = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (first) {
                if (System.currentTimeMillis() - time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    PermissionRequester requester = new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                // With no refusal on record, the request and the explanation dialog go ahead as in
                // the unrestricted branch.
                PermissionRequester requester = new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
            }
        }
    }

    /**
     * The dialog is held in a field, and any earlier one is cancelled first so only one is open.
     * "Settings" opens this app's details page through a package: URI. Nothing is shown once the
     * activity is finishing.
     */
    private void showPermissionDialog(String message) {
        if (mPermissionDialog != null) {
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
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                })
                .create();
        if (!isFinishing()) {
            mPermissionDialog.show();
        }
    }

    @Override
    public void havePermission(int requestCode) {
        // Only code 40 leads to opening a wallet, the same check as in onRequestPermissionsResult.
        if (requestCode == 40) {
            openWallet();
        }
    }

    private void openWallet() {
        // Shows a progress dialog and sends the stored wallet id. Success is handled in
        // showContentView and failure in onError, both by matching this path.
        presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain/bc_open_wallet.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("qianbao_id", qianbao_id).build(), BaseVo.class);
    }

    public UnifiedBannerView getBanner(String ad_app_qb_key) {
        // The view is built once with this activity's listener and the "banner" load params. Later
        // calls return the same instance, so a different key passed later is not applied.
        if (mBannerView == null) {
            if (mBannerView != null) {
                mBannerView.destroy();
            }
            mBannerView = new UnifiedBannerView(mActivity, ad_app_qb_key, getBannerAd(bannerContainer));
            mBannerView.setLoadAdParams(AdConfig.getLoadAdParams("banner"));
        }
        // Sets the auto-refresh interval to 30 on every call, including when the existing view is
        // returned.
        mBannerView.setRefresh(30);
        return mBannerView;
    }

    private UnifiedBannerADListener getBannerAd(ViewGroup bannerContainer) {
        // The listener writes the ad-gating state that initView reads and starts the fallback
        // chain on load failure.
        return new UnifiedBannerADListener() {
            /**
             * 广告曝光成功的回调
             */
            @Override
            public void onADExposure() {
                showStatus("Banner广告 onNoAD");
            }

            /**
             * 广告点击的回调
             */
            @Override
            public void onADClicked() {
                showStatus("Banner广告 onADClicked");
            }

            /**
             * 广告关闭的回调
             */
            @Override
            public void onADClosed() {
                showStatus("Banner广告 onNoAD");
                bannerContainer.setVisibility(View.VISIBLE);
                // Stores the close time that initView compares against the configured interval.
                mmkv.encode("ad_app_qb_next_time", System.currentTimeMillis());
                // With a daily limit, each close adds 1 to the stored count. For example, a count
                // of 2 becomes 3, and with a limit of 3 the next initView sees 3 > 3 as false and
                // shows no banner. With no limit, the count stays at 0.
                if (configsVo.ad_app_qb_one_day_times != 0) {
                    int ad_app_qb_one_day_times = mmkv.decodeInt("ad_app_qb_one_day_times");
                    ad_app_qb_one_day_times += 1;
                    mmkv.encode("ad_app_qb_one_day_times", ad_app_qb_one_day_times);
                } else {
                    mmkv.encode("ad_app_qb_one_day_times", 0);
                }
            }

            /**
             * 广告成功加载的回调
             */
            @Override
            public void onADReceive() {
                showStatus("Banner广告 onNoAD");
            }

            @Override
            public void onADLeftApplication() {
            }

            /**
             * 广告加载失败的回调
             *
             * @param adError
             */
            @Override
            public void onNoAD(AdError adError) {
                showStatus("Banner广告 onNoAD");
                // A failed unified banner hands over to the next configured platform.
                switchAdBanner();
            }
        };
    }

    public void switchAdBanner() {
        // Tries the first extension entry after the last one attempted, skipping entries with the
        // primary platform and code 3. For example, with platforms [1, 5, 6], primary 1 and
        // position -1: index 0 is skipped and index 1 shows platform 5. A later failure shows
        // index 2, platform 6. After that nothing is left, and no banner is shown.
        for (int j = 0; j < configsVo.adconfig_ext.size(); j++) {
            ConfigsVo.AdconfigExtDTO adconfigExtDTO = configsVo.adconfig_ext.get(j);
            if (adconfigExtDTO.out_ad_platform == configsVo.out_ad_platform) {
                continue;
            }
            if (adconfigExtDTO.out_ad_platform != 3) {
                if (j > showAdPositionBanner) {
                    // The index and type are recorded before showing, so a failure reported during
                    // showBannerV2 already sees the new position and moves past this entry.
                    showAdPositionBanner = j;
                    showAdTypeBanner = adconfigExtDTO.out_ad_platform;
                    showBannerV2(adconfigExtDTO.out_ad_platform, adconfigExtDTO.ad_app_qb_key);
                    showStatus("/切换广告Banner showAdType" + showAdTypeBanner + "  showAdPosition" + showAdPositionBanner);
                    break;
                }
            }
        }
    }


}
