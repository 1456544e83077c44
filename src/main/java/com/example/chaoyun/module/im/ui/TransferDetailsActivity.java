/*
 * Shows one transfer's details and lets the user accept or return it, with the integer "type"
 * extra choosing which set of endpoints is used. loadData posts a detail request. showContentView
 * routes every response by matching its tag against endpoint paths: it fills the views through
 * setData, and after an accept or return succeeds it re-requests the details with a loading
 * dialog. For types 3 to 5, an accept or return first fetches the server time, and timestampType
 * remembers which signed request to send once that time arrives. A failure with code 30009 leads
 * to a prompt, then a permission request with code 40, then opening the wallet, while MMKV-stored
 * denial times throttle repeated prompts.
 */
package com.example.chaoyun.module.im.ui;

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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.TransferDetailVo;
import com.example.chaoyun.module.me.ui.wallet.PassCardActivity;
import com.example.chaoyun.module.me.ui.wallet.PrivateKeyBackupActivity;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.WalletVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.tencent.mmkv.MMKV;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.UserIdProvider;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import format.MoneyFormatter;

import network.ApiError;

import density.DensityUtils;

/**
 * 转账详情
 * */
public class TransferDetailsActivity extends WrapperStatusActivity<CommonPresenter> implements PermissionUtils.PermissionCallback {
    @BindView(R.id.iv_td)
    ImageView ivTd;
    @BindView(R.id.tv_td_title)
    TextView tvTdTitle;
    @BindView(R.id.iv_td_type)
    ImageView ivTdType;
    @BindView(R.id.tv_td_pay_money)
    TextView tvTdPayMoney;
    @BindView(R.id.tv_td_ok)
    TextView tvTdOk;

    @BindView(R.id.ll_collection_details)
    LinearLayout llCollectionDetails;
    @BindView(R.id.tv_view_collection_details)
    TextView tvViewCollectionDetails;
    @BindView(R.id.ll_tuihuan)
    LinearLayout llTuihuan;
    @BindView(R.id.tv_tuihuan_dex)
    TextView tvTuiHuanDex;
    @BindView(R.id.tv_tuihuan)
    TextView tvTuihuan;
    @BindView(R.id.tv_transfer_time)
    TextView tvTransferTime;
    @BindView(R.id.tv_return_time)
    TextView tvReturnTime;

    /**
     * Set once in initView from the "type" extra, and read by getData, showKuan and tuiHuan to
     * pick endpoints; a value outside 0 to 5 makes all three send nothing.
     */
    private int type;
    /**
     * Transfer id, sent as the "tid" body field for types 0 to 2 and inside the signed rand_str
     * for types 3 to 5.
     */
    private String tid;
    /**
     * Sent as the body of the wallet-open request, and used by getAllWallet to pick one entry from
     * the wallet list.
     */
    private String qianbao_id;
    private boolean isOneself;
    private String chatName; // 获取退还转账的昵称
    private WalletVo walletVo;
    /**
     * Sum of sys_wallet and origin_wallet for the entry matching qianbao_id, filled by
     * getAllWallet and passed on to PassCardActivity.
     */
    private double allWallet;
    private String wallet_unit;
    private WrapperDialog authoritysDialog; // 权限说明弹窗

    /**
     * These six constants are values for timestampType, not for type; each one names the signed
     * request to send once the server time arrives.
     */
    private static final int TYPE_GOU_WU_QUAN_SHOU_KUAN = 1; // 购物券收款
    private static final int TYPE_GOU_WU_QUAN_TUI_KUAN = 2; // 购物券退款
    private static final int TYPE_JI_FENG_SHOU_KUAN = 3; // 积分收款
    private static final int TYPE_JI_FENG_TUI_KUAN = 4; // 积分退款
    private static final int TYPE_JI_TYPE_YPT_SHOU_KUAN = 5; // YPT 收款
    private static final int TYPE_JI_TYPE_YPT_TUI_KUAN = 6; // YPT 退款

    /**
     * Must be set before getSaverTime is called, because the server-time response carries nothing
     * that says which action asked for it; it is never reset, so it keeps the last action chosen.
     */
    private int timestampType; // 请求转账和退款的时间戳类型
    /**
     * Holds the flag and timestamp of the last wallet-permission denial, read by applyPermission
     * and onRequestPermissionsResult.
     */
    private MMKV mmkv = WrapperApplication.getMmkv();
    private AlertDialog mPermissionDialog; // 权限被拒绝,给出提示用户手动授权，前往设置界面
    /**
     * Cleared when the system permission result arrives, so the delayed explanation dialog in
     * showAuthoritysDialog is not shown after the answer is already in.
     */
    private boolean isshowauthoritys = true;

    /**
     * Builds the launch intent with all five extras that initView reads through the activity's own
     * no-argument getIntent(); this static overload has a different signature and does not shadow
     * it.
     */
    public static Intent getIntent(Context context, int type, String tid, String qianbao_id, boolean isOneself, String chatName) {
        return new Intent(context, TransferDetailsActivity.class).putExtra("type", type).putExtra("tid", tid).putExtra("qianbao_id", qianbao_id).putExtra("isOneself", isOneself).putExtra("chatName", chatName);
    }
    /**
     * Scans the list and stops at the first entry whose qianbao_id matches; with no match,
     * allWallet and wallet_unit keep their earlier values (0 and null on first use). For example,
     * sys_wallet 10.5 and origin_wallet 2 give allWallet 12.5.
     */
    private void getAllWallet(String qianbaoId) {
        for (int i = 0; i < walletVo.blockchain_list.size(); i++) {
            if (walletVo.blockchain_list.get(i).qianbao_id.equals(qianbaoId)) {
                allWallet = walletVo.blockchain_list.get(i).sys_wallet + walletVo.blockchain_list.get(i).origin_wallet;
                wallet_unit = walletVo.blockchain_list.get(i).wallet_unit;
                break;
            }
        }
    }

    // 获取钱包
    private void getWallet(boolean isNeedDialog) {
        presenter.setNeedDialog(false);
        // The response is handled in showContentView, which stores walletVo, computes the balance
        // and opens PassCardActivity.
        presenter.postData("api/v196.blockchain/bc_getuser_wallet.html", new HeaderParams().getParams(), new ParamsBuilder().build(), WalletVo.class);
    }

    // 购物券收款
    private void gouWuQuanShouKuan(long timestamp) {
        // The signed requests for types 3 to 5 all share this shape: user_id, tid, an action name
        // and the server timestamp are signed into one rand_str field. The only differences
        // between them are the path and whether the action is confirm_transfer_accounts or
        // return_transfer_accounts.
        presenter.postData("api/v227.gouwubi_transfer_account/confirm_transfer_accounts.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str", new SignBuilder().put("user_id", WrapperApplication.getUserInfo().user_id).put("tid", tid).put("action", "confirm_transfer_accounts").put("timestamp", timestamp).sign()).build(), BaseVo.class);
    }

    // 积分退款
    private void jiFenTuiKuan(long timestamp) {
        presenter.postData("api/v227.jifen_transfer_account/return_transfer_accounts.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str", new SignBuilder().put("user_id", WrapperApplication.getUserInfo().user_id).put("tid", tid).put("action", "return_transfer_accounts").put("timestamp", timestamp).sign()).build(), BaseVo.class);

    }

    // 积分收款
    private void jiFenShouKuan(long timestamp) {
        presenter.postData("api/v227.jifen_transfer_account/confirm_transfer_accounts.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str", new SignBuilder().put("user_id", WrapperApplication.getUserInfo().user_id).put("tid", tid).put("action", "confirm_transfer_accounts").put("timestamp", timestamp).sign()).build(), BaseVo.class);

    }

    // 购物券退款
    private void gouWuQuanTuiKuan(long timestamp) {
        // This path starts with "/", and showContentView tests for the same slashed string, so the
        // two must be kept in step or the refund result will not be recognised.
        presenter.postData("/api/v227.gouwubi_transfer_account/return_transfer_accounts.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str", new SignBuilder().put("user_id", WrapperApplication.getUserInfo().user_id).put("tid", tid).put("action", "return_transfer_accounts").put("timestamp", timestamp).sign()).build(), BaseVo.class);

    }

    // YPT 收款
    private void yptShouKuan(long timestamp) {
        // YPT accept; this is reached only from the server-time branch of showContentView when
        // timestampType is TYPE_JI_TYPE_YPT_SHOU_KUAN.
        presenter.postData("api/ypt_money_transfer_account/confirm_transfer_accounts.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str", new SignBuilder().put("user_id", WrapperApplication.getUserInfo().user_id).put("tid", tid).put("action", "confirm_transfer_accounts").put("timestamp", timestamp).sign()).build(), BaseVo.class);

}

    // YPT 退款
    private void yptTuiKuan(long timestamp) {
        // YPT return; this is reached only when timestampType is TYPE_JI_TYPE_YPT_TUI_KUAN.
        presenter.postData("api/ypt_money_transfer_account/return_transfer_accounts.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str", new SignBuilder().put("user_id", WrapperApplication.getUserInfo().user_id).put("tid", tid).put("action", "return_transfer_accounts").put("timestamp", timestamp).sign()).build(), BaseVo.class);

    }

    /**
     * Posts with no body and shows a loading dialog. The returned timestamp is dispatched on
     * timestampType in showContentView, so each type 3 to 5 action takes two round trips.
     */
    private void getSaverTime(){
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    @Override
    public int getViewLayout() {
        // Every view bound with @BindView above must exist in whichever of these two layouts is
        // chosen, because the bound fields are shared.
        return getViewLayoutStyle(R.layout.activity_transfer_details, R.layout.activity_transfer_details_template_one);
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        // 转账详情

        titleView.setTitle(getString(R.string.s_transfer_details));
        // The extras are read here, before the switch, because the switch depends on type.
        type = getIntent().getIntExtra("type", 0);
        tid = getIntent().getStringExtra("tid");
        qianbao_id = getIntent().getStringExtra("qianbao_id");
        // type  0.转账  1/2.区块链转账  3.购物券  4.积分  5.YPT
        switch (type) {
            case 0:
                // For a plain transfer, the type icon is put in its unselected state.
                tvViewCollectionDetails.setText(getString(R.string.s_direct_transfer));
                ivTdType.setSelected(false);
                break;
            // Case 1 falls through into case 2 on purpose, so both blockchain types get the same
            // text and the selected icon state.
            case 1:
                // 区块链转账
            case 2:
                // 区块链转账(v196)
                tvViewCollectionDetails.setText(getString(R.string.s_in_the_pass_card, WrapperApplication.getConfigs().tz_name));
                ivTdType.setSelected(true);
                break;
            // Types 3 and 4 hide the type icon; type 5 and unknown types leave it as the layout
            // defines it.
            case 3:
                ivTdType.setVisibility(View.GONE);
                break;
            case 4:
                ivTdType.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The default passed here is the field's current value, which is still false at this
        // point.
        isOneself = getIntent().getBooleanExtra("isOneself", isOneself);
        chatName = getIntent().getStringExtra("chatName");
    }

    @Override
    public int isTitleStyle() {
        // Template type 2 gets title style 3 and every other template gets 1; getIcon uses the
        // same template check to choose its icon set.
        if (AutoLayoutConfig.getTemplateType() == 2) {
            return 3;
        }
        return 1;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // The first load runs without a loading dialog; refreshes after an accept or return pass
        // true.
        getData(false);
    }

    /**
     * Every branch posts only tid and expects a TransferDetailVo, differing only in path; the
     * response lands in showContentView and then setData.
     */
    private void getData(boolean isNeedDialog) {
        presenter.setNeedDialog(isNeedDialog);
        switch (type) {
            case 0:
                // 转账详情
                presenter.postData("api/transfer_accounts/get_transfer_detail.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), TransferDetailVo.class);
                break;
            case 1:
                // 区块链转账
                presenter.postData("api/blockchain_transfer_accounts/get_transfer_detail.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), TransferDetailVo.class);
                break;
            case 2:
                // 区块链转账(v196)
                presenter.postData("api/v196.blockchain_transfer_accounts/get_transfer_detail.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), TransferDetailVo.class);
                   break;
            case 3:
                // 购物券
                presenter.postData("api/v227.gouwubi_transfer_account/get_transfer_detail.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), TransferDetailVo.class);

                break;
            case 4:
                // 积分
                presenter.postData("api/v227.jifen_transfer_account/get_transfer_detail.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), TransferDetailVo.class);

                break;
            case 5:
                // YPT
                presenter.postData("api/ypt_money_transfer_account/get_transfer_detail.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), TransferDetailVo.class);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_td_ok, R.id.tv_tuihuan, R.id.tv_tuihuan_v2, R.id.ll_collection_details})
    public void onViewClicked(View view) {
        // Both return buttons, tv_tuihuan_v2 and tv_tuihuan, open the same confirmation dialog;
        // the accept button acts at once, without confirmation.
        switch (view.getId()) {
            case R.id.tv_td_ok:
                // 收款
                showKuan();
                break;
            case R.id.tv_tuihuan_v2:
            case R.id.tv_tuihuan:
                // 退款
                showTuiHuanDialog();
                break;
            default:
                break;
        }
    }

    // 收款
    private void showKuan() {
        // Types 0 to 2 confirm directly with tid. Types 3 to 5 only record the action and fetch
        // the server time; the signed confirm is sent from showContentView when that time arrives.
        presenter.setNeedDialog(true);
        switch (type) {
            case 0:
                // 转账详情
                presenter.postData("api/transfer_accounts/confirm_small_change.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), BaseVo.class);
                break;
            case 1:
                 // 区块链转账
                presenter.postData("api/blockchain_transfer_accounts/confirm_transfer_accounts.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), BaseVo.class);

                break;
            case 2:
                // 区块链转账(v196)
                presenter.postData("api/v196.blockchain_transfer_accounts/confirm_transfer_accounts.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), BaseVo.class);
                break;
            case 3:
                // 购物券收款
                // 获取服务器时间
                timestampType = TYPE_GOU_WU_QUAN_SHOU_KUAN;
                getSaverTime();
                break;
            case 4:
                // 积分收款
                timestampType = TYPE_JI_FENG_SHOU_KUAN;
                getSaverTime();
                break;
            case 5:
                // YPT 收款
                timestampType = TYPE_JI_TYPE_YPT_SHOU_KUAN;
                getSaverTime();
                break;
            default:
                break;
        }
    }

    private void showTuiHuanDialog() {
        // 退款弹窗
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt;
            }

            @Override
            public void help(ViewHelper helper) {
                // chatName, taken from the launch intent, fills the format argument of the title
                // text.
                helper.setText(R.id.tv_dialog_title, String.format(getString(R.string.s_not_returned), chatName));
                helper.setText(R.id.tv_commit, getString(R.string.s_refund));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only tv_commit starts the return; tv_clear just closes the dialog, and
                        // both buttons close it.
                        switch (v.getId()) {
                            case R.id.tv_clear:
                                dismiss();
                                break;
                            case R.id.tv_commit:
                                // 退款
                                tuiHuan();
                                dismiss();
                                break;
                            default: break;
                        }
                    }
                }, R.id.tv_clear, R.id.tv_commit);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // The height of -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, and the width is
                // scaled through DensityUtils.
                setDialogParams(dialog, DensityUtils.scaleWidth(620), -2, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Mirrors showKuan: types 0 to 2 post the return at once with tid, while types 3 to 5 set
     * timestampType and go through getSaverTime first.
     */
    private void tuiHuan() {
        presenter.setNeedDialog(true);
        // type  0.转账  1/2.区块链转账  3.购物券  4.积分  5.YPT
        switch (type) {
            case 0:
                // 转账
                presenter.postData("api/transfer_accounts/return_small_change.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), BaseVo.class);
                break;
            case 1:
                // 区块链转账
                presenter.postData("api/blockchain_transfer_accounts/return_transfer_accounts.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), BaseVo.class);
                break;
            case 2:
                // 区块链转账(v196)
                presenter.postData("api/v196.blockchain_transfer_accounts/return_transfer_accounts.html", new HeaderParams().getParams()
                        , new ParamsBuilder().put("tid", tid).build(), BaseVo.class);
                break;
            case 3:
                // 购物券退款
                timestampType = TYPE_GOU_WU_QUAN_TUI_KUAN;
                getSaverTime();

                   break;
            case 4:
                // 积分退款
                timestampType = TYPE_JI_FENG_TUI_KUAN;
                getSaverTime();
                break;
            case 5:
                // YPT 退款
                timestampType = TYPE_JI_TYPE_YPT_TUI_KUAN;
                getSaverTime();
                break;
            default: break;
        }

    }

    @Override
    public void onError(ApiError error) {
        // The base class handles the error first. Code 30009 opens the wallet prompt, with the
        // error's data as its message. A failed wallet-open request, recognised by its URL, only
        // shows a toast.
        super.onError(error);
        if (error != null && error.getCode() == 30009) {
            showOpenTzDialog(error.getData());
        } else if (error != null && error.getUrl().contains("api/v196.blockchain/bc_open_wallet.html")) {
            showToast(getString(R.string.s_opened_error));
        }
    }

    @Override
    public void showContentView(String tag, BaseVo result) {
        // Tags are tested with contains, in order, and the first match wins, so a new path must
        // not contain one tested earlier. Every success branch for an accept or return shows a
        // toast and calls getData(true), so the screen reloads with the new status.
        super.showContentView(tag, result);
        if (tag.contains("api/transfer_accounts/get_transfer_detail.html")) {
            setData((TransferDetailVo) result);
        }  else if (tag.contains("api/blockchain_transfer_accounts/get_transfer_detail.html")) {
            setData((TransferDetailVo) result);
        } else if (tag.contains("api/v196.blockchain_transfer_accounts/get_transfer_detail.html")) {
            setData((TransferDetailVo) result);
        }  else if (tag.contains("api/v227.gouwubi_transfer_account/get_transfer_detail.html")) {
            setData((TransferDetailVo) result);
        } else if (tag.contains("api/v227.jifen_transfer_account/get_transfer_detail.html")) {
            setData((TransferDetailVo) result);
        } else if (tag.contains("api/ypt_money_transfer_account/get_transfer_detail.html")) {
            setData((TransferDetailVo) result);
        } else if (tag.contains("api/transfer_accounts/confirm_small_change.html")) {
            showToast(getString(R.string.s_payment_success));
            getData(true);
        } else if (tag.contains("api/blockchain_transfer_accounts/confirm_transfer_accounts.html") || tag.contains("api/v196.blockchain_transfer_accounts/confirm_transfer_accounts.html")) {
            showToast(getString(R.string.s_payment_success));
            getData(true);
        } else if (tag.contains("api/transfer_accounts/return_small_change.html")) {
            showToast(getString(R.string.s_refund_success));
            getData(true);
        } else if (tag.contains("api/blockchain_transfer_accounts/return_transfer_accounts.html") || tag.contains("api/v196.blockchain_transfer_accounts/return_transfer_accounts.html")) {
            showToast(getString(R.string.s_refund_success));
            getData(true);
        } else if (tag.contains("api/v196.blockchain/bc_getuser_wallet.html")) {
            // 获取钱包
            walletVo = (WalletVo) result;
            getAllWallet(qianbao_id);
            startActivity(PassCardActivity.getIntent(mActivity, wallet_unit, allWallet, qianbao_id));
        } else if (tag.contains("api/v196.blockchain/bc_open_wallet.html")) {
            showToast(getString(R.string.s_opened_successfully));
            startActivity(PrivateKeyBackupActivity.getIntent(mActivity, qianbao_id));
        } else if (tag.contains("api/common/get_server_time.html")) {
            GetServerVo getServerVo = (GetServerVo) result;
            // 获取服务器时间
            switch (timestampType) {
                case TYPE_GOU_WU_QUAN_SHOU_KUAN:
                    // 购物券收款
                    gouWuQuanShouKuan(getServerVo.timestamp);
                    break;
                case TYPE_GOU_WU_QUAN_TUI_KUAN:
                    // 购物券退款
                    gouWuQuanTuiKuan(getServerVo.timestamp);
                    break;
                case TYPE_JI_FENG_SHOU_KUAN:
                    // 积分收款
                    jiFenShouKuan(getServerVo.timestamp);
                    break;
                case TYPE_JI_FENG_TUI_KUAN:
                    // 积分退款
                    jiFenTuiKuan(getServerVo.timestamp);
                    break;
                case TYPE_JI_TYPE_YPT_SHOU_KUAN:
                    // YPT 收款
                    yptShouKuan(getServerVo.timestamp);
                    break;
                case TYPE_JI_TYPE_YPT_TUI_KUAN:
                    // YPT 退款
                    yptTuiKuan(getServerVo.timestamp);
                    break;
                default:break;
            }
        } else if (tag.contains("api/v227.gouwubi_transfer_account/confirm_transfer_accounts.html")) {
            showToast(getString(R.string.s_payment_success));
            getData(true);
        } else if (tag.contains("api/v227.jifen_transfer_account/confirm_transfer_accounts.html")) {
            showToast(getString(R.string.s_payment_success));
            getData(true);
        } else if (tag.contains("/api/v227.gouwubi_transfer_account/return_transfer_accounts.html")) {
        // This check keeps the leading "/" that gouWuQuanTuiKuan uses in its path.
        showToast(getString(R.string.s_refund_success));
            getData(true);
        } else if (tag.contains("api/v227.jifen_transfer_account/return_transfer_accounts.html")) {
        showToast(getString(R.string.s_refund_success));
            getData(true);
        } else if (tag.contains("api/ypt_money_transfer_account/confirm_transfer_accounts.html")) {
            showToast(getString(R.string.s_payment_success));
            getData(true);
        } else if (tag.contains("api/ypt_money_transfer_account/return_transfer_accounts.html")) {
            showToast(getString(R.string.s_refund_success));
            getData(true);
        }
    }

    /**
     * Each flag shows its view only when it is exactly 1; any other value hides it.
     */
    private void setData(TransferDetailVo result) {
        tvTdTitle.setText(result.status); // 标题
        tvTdPayMoney.setText(MoneyFormatter.format(result.amount));
        llCollectionDetails.setVisibility(result.show_qianbao_link == 1 ? View.VISIBLE:View.GONE); // 钱包链接
        tvTdOk.setVisibility(result.show_confirm_btn == 1 ? View.VISIBLE: View.GONE); // 收款按钮
        llTuihuan.setVisibility(result.show_return_tip == 1 ? View.VISIBLE: View.GONE); // 退还提示

        // When the record's user_id is the logged-in user's, the hint text with a trailing
        // underscore in its resource name is shown; otherwise the plain variant is.
        if (result.user_id.equals(WrapperApplication.getUserInfo().user_id)) {
            tvTuiHuanDex.setText(getString(R.string.s_friend_not_confirmed_));
        } else {
            tvTuiHuanDex.setText(getString(R.string.s_friend_not_confirmed));
        }

        // The return button is hidden when the record's user_id equals the id from UserIdProvider,
        // and shown otherwise.
        tvTuihuan.setVisibility(!result.user_id.equals(UserIdProvider.getUserId()) ? View.VISIBLE : View.GONE); // 退款按钮
        tvTransferTime.setText(String.format(getString(R.string.s_transfer_time), result.create_time)); // 转账时间
        // The time row is only made visible here and never hidden again, so after a refresh it
        // keeps its earlier state if update_time is now empty.
        if (!TextUtils.isEmpty(result.update_time)) {
            // 收款/退款时间
            tvReturnTime.setVisibility(View.VISIBLE);
            // Shows the label and the time joined by a full-width colon, for example a label, then
            // "：", then the time.
            tvReturnTime.setText(String.format("%1$s：%2$s", result.update_time_label, result.update_time));
        }

        ivTd.setImageResource(getIcon(result.icon));
        // This replaces the placeholder text set in initView with the wallet name from the
        // response.
        String hint = getString(R.string.s_in_the_pass_card, result.qianbao_name);
        tvViewCollectionDetails.setText(hint);
    }

    /**
     * Maps icon 0, 1 and 2 to waiting, success and refund images, and maps any other value to
     * success. Template type 2 uses the "_to" image set. For example, icon 2 under template 1
     * gives icon_refund.
     */
    private int getIcon(int icon) {
        int res;
        if (AutoLayoutConfig.getTemplateType() == 2) {
            switch (icon) {
                case 0:
                    res = R.mipmap.icon_dengl_to;
                    break;
                case 1:
                    res = R.mipmap.icon_success_to;
                    break;
                case 2:
                    res = R.mipmap.icon_tuihuan_to;
                    break;
                default:
                    res = R.mipmap.icon_success_to;
            }
        } else {
            switch (icon) {
                case 0:
                    res = R.mipmap.icon_waiting_msg;
                    break;
                case 1:
                    res = R.mipmap.icon_success_msg;
                    break;
                case 2:
                    res = R.mipmap.icon_refund;
                    break;
                default:
                    res = R.mipmap.icon_success_msg;
            }
        }
        return res;
    }
    /**
     * The dialog is posted after a 200 ms delay. It cannot be cancelled by a back press or an
     * outside touch, so one of its two buttons must close it.
     */
    private void showOpenTzDialog(String message) {
        // 打开钱包
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 收款失败
                new WrapperDialog(mActivity) {
                    @Override
                    public int getLayoutRes() {
                        return R.layout.dialog_prompt_v5;
                    }

                    @Override
                    public void help(ViewHelper helper) {
                        helper.setText(R.id.tv_prompt_title, getString(R.string.s_failed_collect));
                        helper.setText(R.id.tv_prompt_content, message);
                        helper.setText(R.id.tv_cancel, getString(R.string.s_next_time_again_say));
                        helper.setText(R.id.tv_determine, getString(R.string.s_activate_now));

                        helper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.tv_determine) {
                                    // 申请权限
                                    mmkv = WrapperApplication.getMmkv();
                                    // Request code 40 ties this request to havePermission and
                                    // onRequestPermissionsResult, which open the wallet only for
                                    // code 40.
                                    PermissionUtils.requestPermissions(getPackageManager(), 40, TransferDetailsActivity.this, AppConstants2.WALLET_PERMISSIONS);
                                }
                                dismiss();
                            }
                        }, R.id.tv_cancel, R.id.tv_determine);
                    }

                    @Override
                    public void setDialogParams(Dialog dialog) {
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        // 尺寸效果
                        setDialogParams(dialog, DensityUtils.scaleWidth(620), -2, Gravity.CENTER);
                    }
                }.show();
            }
        }, 200);
    }


    @Override
    public void havePermission(int requestCode) {
        // Called when the permissions are already held, so the wallet is opened with no system
        // dialog.
        if (requestCode == 40) {
            openWallet();
        }
    }

    // 开通钱包，成功后进入私钥备份页面
    private void openWallet() {
        // On success, showContentView shows a toast and opens PrivateKeyBackupActivity; on
        // failure, onError shows the error toast.
        presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain/bc_open_wallet.html", new HeaderParams().getParams(), new ParamsBuilder().put("qianbao_id", qianbao_id).build(), BaseVo.class);
    }

    @Override
    public void applyPermission(String[] permission, int REQUEST_CODE) {
        // When app_verify is 0, the app always asks. Otherwise it asks again only if no denial is
        // recorded, or if the last denial is more than CAMERA_PERMISSION_INTERVAL ms old; inside
        // that window it only shows a toast.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, permission, REQUEST_CODE);
            // The explanation dialog is prepared together with the system request and shown after
            // a delay, unless a result arrives first.
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
        } else {

            boolean camera_permission = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long camera_permission_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (camera_permission) {
                if (System.currentTimeMillis() - camera_permission_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permission, REQUEST_CODE);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                } else {
                    //间隔内且之前被拒绝过
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permission, REQUEST_CODE);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
            }
        }
    }

    private void showAuthoritysDialog(String title, String src) {
        // Set to true on each call, so only a result arriving after this point suppresses this
        // dialog.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + src + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // Here -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the explanation covers
                // the full window from the top.
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };

        // 延迟显示，权限结果已返回则不再弹出
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               // Reached 480 ms later; a result that arrives before then has already cleared
               // isshowauthoritys.
               if (isshowauthoritys && authoritysDialog != null) {
                   authoritysDialog.show();
               }
            }
        }, 480);
    }


    /**
     * 申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared and dismissed before the request code is checked, so every result, whatever its
        // code, stops the explanation dialog.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }

        // A single PERMISSION_DENIED entry in grantResults counts the whole request as refused.
        boolean isHasPermission = true;

        //判断每项权限是否授予
        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_DENIED) {
                isHasPermission = false;
                break;
            }
        }

        if (requestCode == 40) {

            // 钱包
            if (isHasPermission) {
                openWallet();
            } else {
                //被拒绝
                String platform_code = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);

                // When app_verify is 0, the Settings prompt is shown on every denial and nothing
                // is recorded in MMKV.
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog(platform_code);
                } else {
                    // The previous denial time is read before the new one is stored. On a first
                    // denial the stored time defaults to 0, so the difference is huge and the
                    // Settings prompt is shown; a second denial within the interval then shows
                    // only a toast.
                    long camera_permission_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (System.currentTimeMillis() - camera_permission_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        //间隔外
                        showPermissionDialog(platform_code);
                    } else {
                        //间隔内
                        showToast(getString(R.string.s_store_permissions));
                    }
                    // Records this denial so that applyPermission and later results can throttle
                    // prompts.
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                }

            }

        }
    }
    private void showPermissionDialog(String platform_code) {
        // This closes a prompt left by an earlier call in this activity.
        if (mPermissionDialog != null) {
            //避免重复弹出
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(platform_code)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package:" URI opens this app's own page in system settings, where
                        // the user can grant the permission by hand.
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

        // The dialog is created first, but it is not shown on an activity that is finishing, so no
        // window is attached to a closing activity.
        if (isFinishing()) {
            return;
        }

        mPermissionDialog.show();
    }
}
