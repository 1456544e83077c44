package com.example.chaoyun.module.live;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.manager.UserHelper;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.live.adapter.LookLiveAdapter;
import com.example.chaoyun.module.live.ui.CabinetWindowOfferDiscountsShoppingDialog;
import com.example.chaoyun.module.live.ui.CabinetWindowShoppingDialog;
import com.example.chaoyun.module.live.ui.GiftDialog;
import com.example.chaoyun.module.live.ui.LiveUserDetailsDialog;
import com.example.chaoyun.module.live.ui.LookLivePwdDialog;
import com.example.chaoyun.module.live.ui.OnLineDialog;
import com.example.chaoyun.module.live.ui.RechargeDialog;
import com.example.chaoyun.module.live.vo.LiveDetailVo;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.live.vo.TempUserVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.MyWebview;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.ServerTimeHelper;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.videoplayer.vo.RewardVo;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import network.ApiError;
import sizing.SizeUtils;

public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter> implements NestedRefreshLayout.RefreshListener, GiftDialog.GiftDialogListener, AppConfig, LookLiveAdapter.LookLiveAdapterListener, CabinetWindowShoppingDialog.CabinetShoppingListener, UserHelper, ITUINotification {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private PagerSnapHelper pagerSnapHelper;
    WrapperDialog inputCommentDialog;
    View snapView;
    /**
     * -1 means no page has been played yet.
     */
    private int position = -1;
    private BaseRecyclerHolder baseRecyclerHolder;
    private View playView;
    private GiftDialog giftDialog;
    private RechargeDialog rechargeDialog;
    private MoreLiveFragment moreLiveFragment;
    private LinearLayoutManager linearLayoutManager;
    protected MyWebview mWebView;
    private boolean isPwd = false;
    private CabinetWindowShoppingDialog cabinetWindowShoppingDialog;
    private CabinetWindowOfferDiscountsShoppingDialog cabinetWindowOfferDiscountsShoppingDialog;
    private LiveUserDetailsDialog liveUserDetailsDialog;
    private LookLivePwdDialog lookLivePwdDialog;

    private String BagId;
    /**
     * Guards notifyBagDrawIfNeeded so the bag draw is reported once.
     */
    private boolean mBagDrawNotified;

    private LookLiveAdapter adapter;
    private String groupId;
    private String live_mode;
    private String max_rid;
    private OnLineDialog onLineDialog;
    private String product_id;
    private String product_url;
    private RewardVo rewardVo;
    @BindView(R.id.rl_look_live_sss)
    DrawerLayout rlLookLive;
    @BindView(R.id.rl_reward_pro_live)
    RelativeLayout rlRewardPro;
    private String room_id;
    /**
     * page, has_more_data and max_rid are handed to MoreLiveFragment when it is first created.
     */
    private int page = 1;
    private int has_more_data = 1;


    private void jiangJie(String showcaseStatus, LiveDetailVo.JianjieProductInfoDTO JianjieProductInfo) {
        // The explain card is shown only when showcaseStatus is "1" and product_pid is not "0".
        // product_url and product_id are updated only in that case, so they keep the last
        // explained product after the card is hidden.
        if (showcaseStatus.equals("1")) {
            if (!JianjieProductInfo.product_pid.equals("0")) {
                //讲解
                baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.VISIBLE);
                ImageView iv_explain_product = (ImageView) baseRecyclerHolder.getView(R.id.iv_explain_product);
                ImageManager.load(mActivity, iv_explain_product, JianjieProductInfo.product_picture);
                TextView tv_explain_product_name = (TextView) baseRecyclerHolder.getView(R.id.tv_explain_product_name);
                tv_explain_product_name.setText(JianjieProductInfo.product_name);
                TextView tv_explain_product_price = (TextView) baseRecyclerHolder.getView(R.id.tv_explain_product_price);
                tv_explain_product_price.setText(JianjieProductInfo.product_price);
                product_url = JianjieProductInfo.product_url;
                product_id = JianjieProductInfo.product_pid;
                // Any shopping dialog that is open is refreshed in every branch, so its list
                // follows the explain state.
                if (cabinetWindowShoppingDialog != null&& cabinetWindowShoppingDialog.getDialog() != null &&cabinetWindowShoppingDialog.getDialog().isShowing()){
                    cabinetWindowShoppingDialog.onRefresh();
                }
                if(cabinetWindowOfferDiscountsShoppingDialog != null && cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null && cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()){
                    cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                }
            } else {
                baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.GONE);
                if (cabinetWindowShoppingDialog != null && cabinetWindowShoppingDialog.getDialog() != null && cabinetWindowShoppingDialog.getDialog().isShowing()) {
                    cabinetWindowShoppingDialog.onRefresh();
                }
                if (cabinetWindowOfferDiscountsShoppingDialog != null && cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null && cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                    cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                }
            }
        } else {
            //讲解
            baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.GONE);
            if (cabinetWindowShoppingDialog != null && cabinetWindowShoppingDialog.getDialog() != null && cabinetWindowShoppingDialog.getDialog().isShowing()) {
                cabinetWindowShoppingDialog.onRefresh();
            }
            if (cabinetWindowOfferDiscountsShoppingDialog != null && cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null && cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
            }
        }

    }

    private void openMoreDrawer() {
        rlLookLive.openDrawer(Gravity.RIGHT);
        // The drawer fragment is created and added once and then reused. commitAllowingStateLoss
        // lets the add go through even after state is saved, at the cost of losing it on restore.
        if (null == moreLiveFragment) {
            moreLiveFragment = MoreLiveFragment.newInstance(page, has_more_data, max_rid, adapter.getData(), this);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_look_live, moreLiveFragment);
            //提交事务
            fragmentTransaction.commitAllowingStateLoss();
        }
        // The adapter data is pushed on every open so the drawer matches the current list, not the
        // snapshot it was created with.
        moreLiveFragment.setAdapterData(adapter.getData());
    }

    private void openRechargeDialog() {
        rechargeDialog = RechargeDialog.newInstance(this);
        rechargeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        rechargeDialog.show(getSupportFragmentManager(), "LookLiveActivity");
        openDialog(2);
    }

    private void openRechargeAgreementDialog(String url) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_recharge_agreement;
            }

            @Override
            public void help(ViewHelper helper) {
                LookLiveActivityV2.this.initWebView((WebView) helper.getView(R.id.mWebView), url);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.iv_close) {
                            dismiss();
                        }
                    }
                }, R.id.iv_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Full width (-1), 825dp high, anchored to the bottom.
                setDialogParams(dialog, -1, SizeUtils.dp2px(825), Gravity.BOTTOM);
            }
        }.show();
    }

    private void openGiftDialog() {
        giftDialog = GiftDialog.newInstance(this);
        giftDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        giftDialog.show(getSupportFragmentManager(), "LookLiveActivity");
        new StringBuilder().append(giftDialog.isHidden()).append("");
        openDialog(1);
    }

    private void openComments(MessageVo vo) {
        // Comments need both the app login and the IM login; if either is missing, the login
        // screen opens instead.
        if (WrapperApplication.isLogin() && WrapperApplication.isImLogin()) {
            inputCommentDialog = new CommentInputDialog(mActivity, vo);
            inputCommentDialog.show();
            return;
        }
        startActivity(LoginActivity.getIntent(mActivity));
    }

    private void openCabinetWindowOfferDiscountsShoppingDialog() {
        // Uses position from playLive, so it must run only after a page has been played and while
        // the adapter still has that item.
        cabinetWindowOfferDiscountsShoppingDialog = CabinetWindowOfferDiscountsShoppingDialog.newInstance(this, ((PlayInfoListVo.ListDTO) (adapter.getItem(position))).live_id);
        cabinetWindowOfferDiscountsShoppingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        cabinetWindowOfferDiscountsShoppingDialog.show(getSupportFragmentManager(), "LiveActivityV2");
    }

    private void openCabinetWindowShoppingDialog() {
        // Same precondition as the discount dialog: position must point at a current adapter item.
        cabinetWindowShoppingDialog = CabinetWindowShoppingDialog.newInstance(this, ((PlayInfoListVo.ListDTO) (adapter.getItem(position))).live_id);
        cabinetWindowShoppingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        cabinetWindowShoppingDialog.show(getSupportFragmentManager(), "LiveActivityV2");
    }

    private void openLiveUserDetailsDialog(String userId, boolean isBlockUser) {
        liveUserDetailsDialog = LiveUserDetailsDialog.newInstance(this, userId, isBlockUser);
        liveUserDetailsDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        liveUserDetailsDialog.show(getSupportFragmentManager(), "LookLiveActivity");
    }

    private void onlineDialog(String liveId, int liveBroadcastStatus) {
        // Passes the current groupId, which is empty after quitGroup.
        onLineDialog = OnLineDialog.newInstance(liveId, groupId, liveBroadcastStatus, 1);
        onLineDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        onLineDialog.show(getSupportFragmentManager(), "LiveActivity");
    }

    private void playLive() {
        snapView = pagerSnapHelper.findSnapView(linearLayoutManager);
        playView = snapView;
        if (null == playView) return;
        int currentPosition = linearLayoutManager.getPosition(snapView);
        // position is -1 until the first page is played. Playback stops and the IM group is left
        // only when the snapped page differs from the one already playing, so re-snapping the same
        // page keeps it running.
        if (-1 != position && currentPosition != position) {
            stopLivePlayback();
            if (!TextUtils.isEmpty(groupId)) {
                quitGroup();
            }
        }
        // position is updated before the empty-data check, so it tracks the snapped page even when
        // nothing is played.
        position = currentPosition;
        if (0 == adapter.getData().size()) return;
        int type = ((PlayInfoListVo.ListDTO) (adapter.getItem(position))).type;
        // Only items of type 0 are handled here; other types are left as they are.
        if (type == 0) {
            // baseRecyclerHolder is set here, and jiangJie and the explain-card views depend on
            // it.
            baseRecyclerHolder = (BaseRecyclerHolder) mRecyclerView.getChildViewHolder(playView);
            isPwd = ((PlayInfoListVo.ListDTO) (adapter.getItem(position))).look_limit_mode == 2;
            // Password mode 2 with no stored pwd blocks the room: show the password prompt, hide
            // the room controls and stop playback instead of loading details.
            if (isPwd && TextUtils.isEmpty(((PlayInfoListVo.ListDTO) adapter.getItem(position)).pwd)) {
                // The prompt is created and shown only once; while lookLivePwdDialog is non-null,
                // a later locked room does not show it again.
                if (lookLivePwdDialog == null) {
                    lookLivePwdDialog = LookLivePwdDialog.newInstance(this);
                    lookLivePwdDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                    lookLivePwdDialog.show(getSupportFragmentManager(), "LookLivePwdDialog");
                }
                // A pending reward is stopped so it can't show over a locked room.
                if (rewardVo != null) {
                    stop();
                }
                //红包
                /**
                 * 隐藏红包
                 */
                rlRewardPro.setVisibility(View.GONE);
                baseRecyclerHolder.getView(R.id.iv_default_live).setVisibility(View.VISIBLE);
                baseRecyclerHolder.getView(R.id.tv_focus_on).setVisibility(View.GONE);
                baseRecyclerHolder.getView(R.id.tv_room_id).setVisibility(View.GONE);
                baseRecyclerHolder.getView(R.id.tv_comments).setVisibility(View.GONE);
                baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(View.GONE);
                baseRecyclerHolder.getView(R.id.tv_countdown).setVisibility(View.GONE);
                baseRecyclerHolder.getView(R.id.rl_lik_number).setVisibility(View.GONE);
                baseRecyclerHolder.getView(R.id.tv_share).setVisibility(View.GONE);
                baseRecyclerHolder.getView(R.id.ll_live_im).setVisibility(View.GONE);
                stopLivePlayback();
            } else {
                getLiveDetail(true);
            }
        }
    }

    private void quitGroup() {
        if (TextUtils.isEmpty(groupId)) return;
        String oldGroupId = groupId;
        // groupId is cleared before the async quit, so a second call returns early and a later
        // joinGroup with the same id is not skipped as already joined.
        groupId = "";
        WrapperApplication.getImManager().quitGroup(oldGroupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                // Only this error code shows a toast; every other quit failure is silently
                // ignored, as is success.
                if (code == 10009) {
                    showToast(getString(R.string.s_dissolution_group));
                }
                new StringBuilder().append("退群失败").append(code).append(desc);
            }
        });
    }

    private void loginIm(TempUserVo temp) {
        WrapperApplication.getImManager().login(temp.im_id, temp.usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // Locale and the message listener are set only after a successful IM login.
                setLocale(TUIKitLive.getAppContext());
                ensureSimpleMsgListener();
                getData();
            }

            @Override
            public void onError(int code, String msg) {
                new StringBuilder().append("登录失败, errCode = ").append(code).append(", errInfo = ").append(msg);
                // getData also runs when IM login fails, so the live data still loads without
                // chat.
                getData();
            }
        });
    }

    private void loginOutIm() {
        WrapperApplication.getImManager().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int code, String msg) {
                new StringBuilder().append("退出失败, ").append(code).append(msg);
            }
        });
    }

    private void notice_multi_live_room_id_not_exist(long time) {
        // The room number, timestamp and action are signed together into rand_str, so the caller's
        // time is part of the signature.
        presenter.setNeedDialog(true);
        presenter.postData("apis/live/notice_multi_live_room_id_not_exist.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("app_version", "2470")
                        .put("live_mode", live_mode)
                        .put("rand_str", new SignBuilder().init()
                                .put("room_num", room_id)
                                .put("timestamp", time)
                                .put("action", "noticeMultiLiveRoomIdNotExist").sign()
                        )
                        .build(), BaseVo.class);
    }

    /**
     * Reports the bag draw of the current bag to the server, signed with the server time.
     */
    private void notifyBagDraw() {
        // The request is signed with the server's timestamp rather than the device clock. If the
        // time fetch fails, only a toast is shown and nothing is posted.
        ServerTimeHelper.fetch(new ServerTimeHelper.Callback() {
            @Override
            public void onError(ApiError error) {
                showToast(getString(R.string.s_network_anomalies));
            }

            @Override
            public void onSuccess(ApiError result) {
                GetServerVo serverVo = (GetServerVo) result.data;
                JSONObject params = new JSONObject();
                // bag_id is sent inside the json_data field as a JSON string, not as its own
                // parameter.
                params.put("bag_id", BagId);
                // No loading dialog for this background report.
                presenter.setNeedDialog(false);
                presenter.postData("apis/live/notify_bag_draw.html", new HeaderParams().getParams(),
                        new ParamsBuilder()
                                .put("app_version", "2530")
                                .put("stime", serverVo.timestamp)
                                .put("stsign", new SignBuilder().put("server_time", serverVo.timestamp).sign())
                                .put("json_data", params.toJSONString())
                                .build(), BaseVo.class);
            }
        });
    }

    private void notifyBagDrawIfNeeded() {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        // Needs a non-empty BagId. Without one, the flag stays unset so a later call can still
        // report.
        if (mBagDrawNotified || TextUtils.isEmpty(BagId)) {
            return;
        }
        // The flag is set before the async request, so a failed server-time fetch or post is not
        // retried from here; the draw is reported at most once while the flag stays set.
        mBagDrawNotified = true;
        notifyBagDraw();
    }

    private void requestSettingCanDrawOverlays() {
        Intent it = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setData(Uri.parse("package:" + getPackageName()));
        // Request code 12 identifies this result when it comes back to the activity.
        startActivityForResult(it, 12);
    }

    private void joinGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) return;
        // Joining the group already held does nothing, so repeated calls for the same room don't
        // quit and rejoin.
        if (groupId.equals(this.groupId)) return;
        String oldGroupId = this.groupId;
        if (!TextUtils.isEmpty(oldGroupId)) {
            // The old group is quit before joining the new one. doJoinGroup runs on both success
            // and error, so a failed quit never blocks entering the new room.
            WrapperApplication.getImManager().quitGroup(oldGroupId, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    doJoinGroup(groupId);
                }

                @Override
                public void onError(int code, String desc) {
                    new StringBuilder().append("切换直播间退群失败").append(code).append(desc);
                    doJoinGroup(groupId);
                }
            });
        } else {
            doJoinGroup(groupId);
        }
    }

}
