package com.example.chaoyun.module.live;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Rational;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import androidx.collection.ArrayMap;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.czp.library.ArcProgress;
import com.czp.library.OooO0O0_2;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.UserHelper;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.live.adapter.LookLiveAdapter;
import com.example.chaoyun.module.live.ui.CabinetWindowShoppingDialog;
import com.example.chaoyun.module.live.ui.GiftDialog;
import com.example.chaoyun.module.live.ui.LookLivePwdDialog;
import com.example.chaoyun.module.live.vo.BalanceGiftVo;
import com.example.chaoyun.module.live.vo.GetRid;
import com.example.chaoyun.module.live.vo.GiftVo;
import com.example.chaoyun.module.live.vo.LiveChatReplyVo;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.example.chaoyun.module.live.vo.TempUserVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.MyWebview;
import com.example.chaoyun.util.DpUtil;
import com.example.chaoyun.util.ServerTimeHelper;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.YuLiaoFang;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.google.gson.Gson;
import com.tencent.cloud.tuikit.roomkit.ConferenceDefine;
import com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import barrage.BarrageAdapter2;

import density.DensityUtils;

import eventbus.Subscribe;

import network.ApiError;

public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter> implements NestedRefreshLayout.OooOO0_2, GiftDialog.GiftDialogListener, AppConfig, LookLiveAdapter.LookLiveAdapterListener, CabinetWindowShoppingDialog.CabinetShoppingListener, UserHelper, ITUINotification {
    private ListView barrageRecyclerView;
    private LinearLayout showGiftItem;
    private GiftDialog giftDialog;
    private BarrageAdapter2 barrageAdapter;

    private String room_id;
    private int page = 1;
    private int position = -1;
    private LookLiveAdapter adapter;
    private boolean isEnd = true;
    private Integer[] integers = DpUtil.levels;
    private Integer[] integersV2 = DpUtil.levelsV2;
    private int index = 0;

    private BaseRecyclerHolder baseRecyclerHolder;

    private boolean isInPictureInPictureModes;//判断是否处于画中画模式

    private String max_rid;

    private boolean isOnRefresh;

    private LookLivePwdDialog lookLivePwdDialog;

    private boolean isjyPwd;


    private int type;

    protected MyWebview mWebView;
    private ViewGroup webViewContainer;

    private WebParameterVo webParameterVo;

    /**
     * 腾讯云直播播放控件
     */
    private V2TXLivePlayer mLivePlayer;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.myProgress_live)
    ArcProgress arcProgress;

    @BindView(R.id.rl_reward_pro_live)
    RelativeLayout rlRewardPro;

    @BindView(R.id.rl_look_live_sss)
    DrawerLayout rlLookLive;
    private TXCloudVideoView videoView;

    private String groupId;

    private PictureInPictureParams.Builder mBuider;

    private boolean isMeetingTui ;

    private TempUserVo tempUserVo;

    private ArrayMap<String, Serializable> ShareParams;

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent loginSuccessEvent) {
        // After a login, a meeting room of type 2 opens the conference for the current room_id.
        // Type 3 joins the voice room, unless it needs a password and none is set. Any other page
        // is restarted so it reloads as a logged-in user.
        if (loginSuccessEvent.isLogin) {
            if (isMeetingTui) {
                // This relies on position pointing at a loaded item; it starts at -1.
                if (adapter.getItem(position).type == 2) {
                    ConferenceDefine.JoinConferenceParams params = new ConferenceDefine.JoinConferenceParams(room_id);
                    Intent intent = new Intent(mActivity, ConferenceMainActivity.class);
                    intent.putExtra("KEY_JOIN_CONFERENCE_PARAMS", params);
                    startActivity(intent);
                } else if (adapter.getItem(position).type == 3) {
                    isjyPwd = adapter.getItem(position).look_limit_mode == 2;
                    // A password dialog is needed only for look_limit_mode 2 with an empty pwd. It
                    // is shown after 800 ms, and a new instance is made each time.
                    if (isjyPwd && TextUtils.isEmpty(adapter.getItem(position).pwd)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lookLivePwdDialog = null;
                                lookLivePwdDialog = LookLivePwdDialog.newInstance(LookLiveActivityV2.this);
                                lookLivePwdDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                                lookLivePwdDialog.show(getSupportFragmentManager(), "LookLivePwdDialog");
                            }
                        }, 800);

                    } else {
                        room_id = adapter.getItem(position).room_id;
                        new YuLiaoFang().onJoinVoiceRoomClicked(mActivity,room_id);
                    }
                }
            } else {
                finish();
                startActivity(getIntent(mActivity));
            }
        }
    }

    @Override
    public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
        // A missing error entry becomes the string "null", which is not "SUCCESS", so it is
        // handled as a failed join. A null param map is ignored.
        if (subKey.equals("KEY_CONFERENCE_JOINED")) {
            if (null != param) {
                String cc = String.valueOf(param.get("KEY_CONFERENCE_ERROR"));
                if (!cc.equals("SUCCESS")) {
                    // 加入房间失败：取服务器时间后上报房间号不存在
                    ServerTimeHelper.getServerTime(new ServerTimeHelper.Callback() {
                        @Override
                        public void onSuccess(ApiError data) {
                            // The report carries the server's timestamp, not the device clock, so
                            // it is sent only once that time has been fetched.
                            GetServerVo getShareApiError = (GetServerVo) data.data;
                            notice_multi_live_room_id_not_exist(getShareApiError.timestamp);
                        }

                        @Override
                        public void onError(ApiError apiError) {

                        }
                    });
                }
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stop();
        // Every pause tries to enter picture-in-picture, but only on devices with the feature and
        // once the builder has been created. Playback is stopped first.
        if (getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                && mBuider != null) {
            // 600:800 is a 3:4 portrait window.
            Rational aspectRatio = new Rational(600, 800);
            mBuider.setAspectRatio(aspectRatio);
            enterPictureInPictureMode(mBuider.build());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        isInPictureInPictureModes = isInPictureInPictureMode;
        // The mode is also saved in the app's key-value store, so code outside this activity can
        // read it.
        WrapperApplication.getKv().encode("isInPictureInPictureMode", isInPictureInPictureMode);
        // Overlays are set INVISIBLE rather than GONE, so the layout keeps its size while in the
        // small window.
        if (isInPictureInPictureMode) {
            // Starts receive and render live video stream.
            mLivePlayer.resumeAudio();
            mLivePlayer.resumeVideo();

            (baseRecyclerHolder.getView(R.id.ll_host_des)).setVisibility(View.INVISIBLE);
            (baseRecyclerHolder.getView(R.id.ll_monLine)).setVisibility(View.INVISIBLE);
            (baseRecyclerHolder.getView(R.id.tv_room_id)).setVisibility(View.INVISIBLE);
            (baseRecyclerHolder.getView(R.id.ll_more_live)).setVisibility(View.INVISIBLE);
            (baseRecyclerHolder.getView(R.id.ll_live_im)).setVisibility(View.INVISIBLE);
            (baseRecyclerHolder.getView(R.id.ll_look_live_bottom)).setVisibility(View.INVISIBLE);
            // Views that were already GONE are left alone here. The restore branch only brings
            // back INVISIBLE ones, so panels hidden before entering picture-in-picture stay
            // hidden.
            RelativeLayout rev_explain = baseRecyclerHolder.getView(R.id.rl_look_explain_product);
            if (rev_explain.getVisibility() == View.VISIBLE) {
                rev_explain.setVisibility(View.INVISIBLE);
            }
            if (rlRewardPro.getVisibility() == View.VISIBLE) {
                rlRewardPro.setVisibility(View.INVISIBLE);
            }
        } else {
            mLivePlayer.resumeAudio();
            mLivePlayer.resumeVideo();

            (baseRecyclerHolder.getView(R.id.ll_host_des)).setVisibility(View.VISIBLE);
            (baseRecyclerHolder.getView(R.id.ll_monLine)).setVisibility(View.VISIBLE);
            (baseRecyclerHolder.getView(R.id.tv_room_id)).setVisibility(View.VISIBLE);
            (baseRecyclerHolder.getView(R.id.ll_more_live)).setVisibility(View.VISIBLE);
            (baseRecyclerHolder.getView(R.id.ll_live_im)).setVisibility(View.VISIBLE);
            (baseRecyclerHolder.getView(R.id.ll_look_live_bottom)).setVisibility(View.VISIBLE);
            RelativeLayout rev_explain = baseRecyclerHolder.getView(R.id.rl_look_explain_product);
            if (rev_explain.getVisibility() == View.INVISIBLE) {
                rev_explain.setVisibility(View.VISIBLE);
            }
            if (rlRewardPro.getVisibility() == View.INVISIBLE) {
                rlRewardPro.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts the player and reloads share-reward and envelope state. A pending
        // refresh flag is consumed once.
        mLivePlayer.resumeAudio();
        mLivePlayer.resumeVideo();
        getShareReward();
        envelope();
        if (isOnRefresh) {
            isOnRefresh = false;
            onRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the picture-in-picture window stops the activity while the flag is still set.
        // Finishing here ends the room instead of leaving it in the background.
        if (isInPictureInPictureModes) {
            finish();
        }
    }

    /**
     * 按红包状态刷新进度圆环
     */
    public void returnRedType() {
        // The level tables are indexed by index, so it must stay within the chosen array. When
        // isEnd is set, the maximum is set to 0.
        arcProgress.setOnCenterDraw(new OooO0O0_2(mActivity, isEnd ? integersV2[index] : integers[index]));//圆环内部的绘制

        if (isEnd) {
            arcProgress.setMax(0);
            arcProgress.OooO0OO();
        } else {
            arcProgress.OooO0Oo("#EEB026", "#80000000");

        }
    }

    @Override
    public void rechargeSuccess() {

    }


    /**
     * Teardown order: stop playback, release the video view, then leave the IM group before the
     * list is reloaded.
     */
    @Override
    public void onRefresh() {
        stopLivePlayback();
        videoView.onDestroy();
        //退出IM群组
        quitGroup();
        if (!WrapperApplication.isLogin()) {
            // Guests are logged out of IM only when a temporary user exists and its tip is empty.
            if (tempUserVo != null && TextUtils.isEmpty(tempUserVo.tip)) {
                loginOutIm();
            }
        }


        stop();

        if (mWebView != null) {
            mWebView.onPause();
            // The page is told to stop through its JS bridge before destroy. A destroyed WebView
            // can no longer run script.
            mWebView.evaluateJavascript("AppSdk.receive_app_data('set_stop')", null);
            mWebView.destroy();
        }
        if (webViewContainer != null)
            webViewContainer.removeAllViews();


        stop2();


        // Paging is reset so getData fetches the first page from rid "0".
        max_rid = "0";
        page = 1;
        getData();
    }

    @Override
    public void openDialog(int heightPixels) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout rl_link_live = baseRecyclerHolder.getView(R.id.vp_ll_link);
        LinearLayout rl_in_live = baseRecyclerHolder.getView(R.id.ll_in_live);
        // When the link bar or the in-live bar is visible, the gift list sits 54 dp (42 + 12)
        // lower. For example, mode 1 gives a bottom margin of 300 - 60 - 54 = 186 dp instead of
        // 240 dp, and mode 2 gives 106 dp instead of 160 dp. Any other mode gives no margin.
        int h = rl_link_live.getVisibility() == View.VISIBLE||rl_in_live.getVisibility() == View.VISIBLE?42 + 12:0;
        if (heightPixels == 1) {
            params.setMargins(0, 0, 0, DensityUtils.dp2px(300 - 60 - h));
        } else if (heightPixels == 2) {
            params.setMargins(0, 0, 0, DensityUtils.dp2px(220 - 60 - h));
        } else {
            params.setMargins(0, 0, 0, DensityUtils.dp2px(0));
        }
        showGiftItem.setLayoutParams(params);
    }

    @Override
    public void onRecharge() {
        // The gift dialog is closed before the recharge dialog opens, so the two never overlap.
        giftDialog.dismiss();
        openRechargeDialog();
    }

    @Override
    public void openRechargeAgreement(String content) {
        openRechargeAgreementDialog(content);
    }

    @Override
    public void selLive(int index) {
        rlLookLive.closeDrawer(Gravity.RIGHT);
        // The scroll is queued after the drawer closes. The second post lets the scroll be applied
        // before playLive runs against the new position.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(index);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        playLive();                                         //播放直播
                    }
                });
            }
        });

    }

    @Override
    public void shareLiveRoom(ArrayMap<String, Serializable> map) {
        ShareParams = map;
        if (map != null) {
            // Only type "0" asks the server for a room rid. The result arrives as a GetRid.
            if(map.get("type").equals("0")){
                //分享直播间类型
                ((CommonPresenter) presenter).postData("api/live/get_live_room_rid.html", new HeaderParams().getParams(),
                        new ParamsBuilder()
                                .put("live_id", adapter.getItem(position).live_id)
                                .build(), GetRid.class);
            }
        }
    }

    @Override
    public void sendGift(GiftVo.GiftListDTO giftListDTO) {
        // Gifts are sent one at a time, without the loading dialog.
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/live/send_gift.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("qty", 1)
                        .put("live_id", adapter.getItem(position).live_id)
                        .put("gid", giftListDTO.gid)
                        .build(), BalanceGiftVo.class);

    }

    @Override
    public void onShoppingExplanation(String path) {
        webParameterVo = null;
        webParameterVo = new WebParameterVo();
        webParameterVo.title = "商品详情";
        webParameterVo.loadUrl = path;
        // The product page is shown in a floating window, which needs the overlay permission.
        // Without it, the user is asked for that permission and nothing opens.
        if (checkFloatPermission(mActivity)) {
            startWebViewActivity();
            showWindowManager();
        } else {
            showPermissionDialog(getString(R.string.s_system_alert_window_permission));
        }
    }


    public void sendCustomMeg(LiveChatReplyVo bean) {
        String data = new Gson().toJson(bean);
        // The reply is sent as UTF-8 JSON bytes to the current group. It is added to the local
        // barrage only after the send succeeds; on error nothing is shown.
        WrapperApplication.getIm().sendGroupCustomMessage(data.getBytes(StandardCharsets.UTF_8), groupId, 2, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                MessageVo msg = new MessageVo(bean);
                if (barrageAdapter != null) {
                    barrageAdapter.add(msg);
                    // Scrolling to the last row keeps the newest message in view.
                    if (barrageAdapter.getCount() != 0)
                        barrageRecyclerView.smoothScrollToPosition(barrageAdapter.getCount() - 1);
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }


}
