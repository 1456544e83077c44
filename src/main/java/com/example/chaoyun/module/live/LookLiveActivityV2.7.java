package com.example.chaoyun.module.live;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.manager.UserHelper;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.dialog.RealNameAuthenticationDialog;
import com.example.chaoyun.module.live.adapter.LookLiveAdapter;
import com.example.chaoyun.module.live.ui.CabinetWindowShoppingDialog;
import com.example.chaoyun.module.live.ui.GiftDialog;
import com.example.chaoyun.module.live.ui.LookLivePwdDialog;
import com.example.chaoyun.module.live.ui.RechargeDialog;
import com.example.chaoyun.module.live.vo.LiveChatReplyVo;
import com.example.chaoyun.module.live.vo.LiveCustomMessageVo;
import com.example.chaoyun.module.live.vo.LiveDetailVo;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.live.vo.TempUserVo;
import com.example.chaoyun.util.MyWebview;
import com.example.chaoyun.videoplayer.vo.RewardVo;
import com.tencent.cloud.tuikit.roomkit.manager.eventcenter.ConferenceEventCenter;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.event.BarrageEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.util.List;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import api.ApiError;

import dimen.DensityUtils;

import res.ColorResUtil;

import event.GiftEvent;
import event.LianMaiEvent;

import bus.Subscribe;

public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter> implements NestedRefreshLayout.OooOO0_2, GiftDialog.GiftDialogListener, IPresenter, LookLiveAdapter.LookLiveAdapterListener,CabinetWindowShoppingDialog.CabinetShoppingListener,UserHelper,ITUINotification {

    @BindView(R.id.rl_look_live_sss)
    DrawerLayout rlLookLive;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private boolean isContinue=true;

    private String lianMaiUserid;
    private boolean isStartTask=true;

    private LookLiveAdapter adapter;

    private int position=-1;

    private BaseRecyclerHolder baseRecyclerHolder;
    private GiftDialog giftDialog;
    WrapperDialog inputCommentDialog;
    private boolean isShowEstoppelDialog;
    private RelativeLayout linearLayout;
    LiveChatReplyVo liveChatReplyVo;
    private LinearLayout llInLive;
    private LinearLayout ll_lian_mai_t_user;
    private LookLivePwdDialog lookLivePwdDialog;
    private boolean mBagDrawNotified;
    protected MyWebview mWebView;
    private UserInfoVo memberVo;
    private MMKV mmkv;
    private PlayInfoListVo playInfoListVo;
    private RechargeDialog rechargeDialog;
    private RewardVo rewardVo;
    private RelativeLayout rl_fd;
    private RelativeLayout rl_look_live;
    private TempUserVo tempUserVo;
    private String thisLivePwd;
    private TextView tvInLive;
    private LiveSimpleMsgListener v2TIMSimpleMsg;
    private TXCloudVideoView videoView;
    private ViewGroup webViewContainer;
    private WindowManager wm;

    @Override
    public boolean isUserTitle() {
        return false;
    }


    public void lianMaiStart(LiveDetailVo.PkUserInfoDTO pkUserInfoDTO, LiveCustomMessageVo liveCustomMessageVo) {
        baseRecyclerHolder.getView(R.id.iv_default_live).setVisibility(View.GONE);
        int width =((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ImageView lian_mai_bc = baseRecyclerHolder.getView(R.id.iv_lian_mai_bc);
        lian_mai_bc.setVisibility(View.VISIBLE);
        ImageManager.loadImage(mActivity,R.mipmap.bg_kongbaiye,lian_mai_bc);
        ViewGroup.MarginLayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.toPx(667));
        linearParams.setMargins(0, DensityUtils.toPx(200), 0, 0);
        rl_look_live.setLayoutParams(linearParams);
        rl_look_live.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
        ViewGroup.MarginLayoutParams tUserparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tUserparams.setMargins(width / 2 + 17, DensityUtils.toPx(581), 0, 0);
        ll_lian_mai_t_user.setLayoutParams(tUserparams);
        ll_lian_mai_t_user.setVisibility(View.VISIBLE);
        ImageView iv_lian_mai_head = baseRecyclerHolder.getView(R.id.iv_lian_mai_head);
        TextView tv_lian_mai_name = baseRecyclerHolder.getView(R.id.tv_lian_mai_name);
        if (pkUserInfoDTO != null) {
            ImageManager.loadImage(mActivity,pkUserInfoDTO.header_image,iv_lian_mai_head);
            tv_lian_mai_name.setText(pkUserInfoDTO.nick_name);
            lianMaiUserid = pkUserInfoDTO.user_id;
        } else if (liveCustomMessageVo != null) {
            ImageManager.loadImage(mActivity,liveCustomMessageVo.t_header_image,iv_lian_mai_head);
            tv_lian_mai_name.setText(liveCustomMessageVo.t_nick_name);
            lianMaiUserid = liveCustomMessageVo.user_id;
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Signed-in users and users with a session load the full data; everyone else goes through
        // the tourist flow. Keywords are loaded in both cases.
        if (WrapperApplication.isLoggedIn() || WrapperApplication.hasSession()) {
            getData();
        }else {
            getTourists();
        }

        getKeyWordS();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes are checked before the request code, so a result of 22 or 1 takes these
        // branches even when the request code is 12.
        if (resultCode == 22) {
            // The old recharge dialog is dismissed before a new one is opened, so only one is
            // shown at a time.
            if (rechargeDialog!=null){
                rechargeDialog.dismiss();
            }
            openRechargeDialog();
        }
        else if (resultCode == 1) {
            if (null != rechargeDialog) {
                rechargeDialog.getData();
            }
            if (null != giftDialog) {
                giftDialog.getData();
            }
        }else if (requestCode==12) {
            if (resultCode==RESULT_OK) {
                startWebViewActivity();
                showWindowManager();
                return;
            }else {
                if (checkFloatPermission(mActivity)) {
                    startWebViewActivity();
                    showWindowManager();
                }else  {
                    if (checkFloatPermission(mActivity)) {
                        startWebViewActivity();
                        showWindowManager();
                    }
                }
            }
        }
    }


    @Override
    public void onBackPressedSupport() {
        // The comment input is dismissed before the drawer check, so one back press both closes it
        // and closes the drawer if the drawer is open.
        if (inputCommentDialog!=null) {
            inputCommentDialog.dismiss();
            inputCommentDialog=null;
        }
        // While the right drawer is open, back only closes it. The activity is left only when the
        // drawer is closed.
        if (rlLookLive.isDrawerOpen(Gravity.RIGHT)) {
            rlLookLive.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressedSupport();
        }
    }


    @Subscribe
    public void onBarrageEvent(BarrageEvent messageEvent) {
        // The view changes run on the main thread whichever thread delivers the event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (llInLive!=null&&llInLive.getVisibility()==View.GONE){
                    llInLive.setVisibility(View.VISIBLE);
                }
                // An empty nickname shows the tourist label instead.
                if (!TextUtils.isEmpty(messageEvent.nikeName)){
                    tvInLive.setText(messageEvent.nikeName);
                }else {
                    tvInLive.setText(getString(R.string.s_tourists));
                }
                getGroupFriendList();
                int type = messageEvent.status_barrage;
            }
        });
    }


    @Override
    public void onCancel() {
        if (null != lookLivePwdDialog) {
            lookLivePwdDialog.dismiss();
            lookLivePwdDialog = null;
        }
    }


    @OnClick({2131365743, 2131366459, 2131367413, 2131369694})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ssss:
                // Each tap flips isContinue.
                isContinue=!isContinue;
                break;
            case R.id.ll_close_rlght:
                rlLookLive.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.rl_reward_pro_live:
                if (AdNavigator.isLoggedIn()) {

                    isStartTask=true;
                    // The first loop leaves isStartTask true only when every watch reward is
                    // finished. In that case the task center opens instead of a claim.
                    if (rewardVo == null) return;
                    for (int i = 0; i < rewardVo.live_see_reward_list.size(); i++) {
                        if (rewardVo.live_see_reward_list.get(i).is_finished == 0) {
                            isStartTask = false;
                            break;
                        }
                    }
                    if (isStartTask) {
                        showTaskCenterDialog(0);
                        return;
                    }
                    // claim the first unfinished reward whose watch time has been reached
                    for (int i = 0; i < rewardVo.live_see_reward_list.size(); i++) {
                        // total_time is scaled by 1000 to match the stored watch time, e.g. 300
                        // becomes 300000. It is claimable once THIS_LOOK_live_TIME reaches that
                        // value.
                        rewardVo.live_see_reward_list.get(i).time = (int) (rewardVo.live_see_reward_list.get(i).total_time * 1000L);
                        if (rewardVo.live_see_reward_list.get(i).is_finished == 0 && rewardVo.live_see_reward_list.get(i).time <= mmkv.decodeLong("THIS_LOOK_live_TIME")) {
                            // When real-name auth is required, only users with auth_status 1 may
                            // claim. Everyone else gets the authentication dialog instead.
                            if (WrapperApplication.getSystemConfig().system_auth_must == 1) {
                                memberVo = WrapperApplication.getUserInfo();
                                if (memberVo.auth_status == 1) {
                                    getRewards();
                                } else {
                                    DialogFragment dialog = RealNameAuthenticationDialog.newInstance(getString(com.easyder.wrapper.R.string.s_complete_real_name));
                                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                                    dialog.show(getSupportFragmentManager(), "RewardDialog");
                                }
                            } else {
                                getRewards();
                            }
                            // At most one reward is claimed per tap. If none has reached its time,
                            // the task center opens.
                            return;
                        }
                    }
                    showTaskCenterDialog(0);
                }else {
                    AdNavigator.goLogin(mActivity);
                }
                break;
        }
    }


    @Override
    public void onClickChatItem(MessageVo messageVo) {
        if (messageVo != null) {
            // userID is checked first. The reply's user_id is checked only when userID is empty.
            // Replying to yourself is refused with a toast.
            if (!TextUtils.isEmpty(messageVo.userID)) {
                if (messageVo.userID.equals(WrapperApplication.getUserInfo().user_id)) {
                    showToast(getString(R.string.s_buneng_huifu_ziji));
                    return;
                }
            } else if (messageVo.liveChatReplyVo != null) {
                if (messageVo.liveChatReplyVo.user_id.equals(WrapperApplication.getUserInfo().user_id)) {
                    showToast(getString(R.string.s_buneng_huifu_ziji));
                    return;
                }
            }
        }
        openComments(messageVo);
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before playback and views are torn down, so no callback reaches a
        // destroyed view.
        TUICore.unRegisterEvent("KEY_CONFERENCE","KEY_CONFERENCE_JOINED", this::onNotifyEvent);
        ConferenceEventCenter.getInstance().unsubscribeUIEvent("DISMISS_MAIN_ACTIVITY",getsdfsdfsd());
        WrapperApplication.getTimManager().removeSimpleMsgListener(v2TIMSimpleMsg);
        // Playback is stopped before the video view is destroyed.
        stopLivePlayback();
        videoView.onDestroy();
        quitGroup();
        // The guest IM session is logged out only for users who are not signed in and whose
        // tempUserVo has no tip.
        if (!WrapperApplication.isLoggedIn()) {
            if (tempUserVo != null && TextUtils.isEmpty(tempUserVo.tip)) {
                loginOutIm();
            }
        }
        stop();
        if (mWebView != null) {
            // The page is paused and told to stop through JavaScript before the web view is
            // destroyed.
            mWebView.onPause();
            mWebView.evaluateJavascript("AppSdk.receive_app_data('set_stop')", null);
            mWebView.destroy();
        }
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }
        stop2();
        // The floating layout is removed only when the window manager was set, i.e. the floating
        // window was shown.
        if (wm != null) {
            wm.removeView(linearLayout);
        }
        super.onDestroy();
    }



    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        //播放 详情
        if (apiError.getUrl().contains("api/v212.live/get_live_detail_info.html")) {
            // A failed detail, look-url or join-room request clears the current item's password,
            // so it is not kept after a failure.
            adapter.getItem(position).pwd = "";

            //获取观看链接
        } else if (apiError.getUrl().contains("api/v225.j_y_live/get_look_url.html")) {
            adapter.getItem(position).pwd = "";
        } else if (apiError.getUrl().contains("apis/live/get_join_live_room_info.html")) {
            adapter.getItem(position).pwd = "";
        } else if (apiError.getUrl().contains("apis/live/check_audience_bag.html")) {
            // A failed bag check hides the bag area and stops its countdown without a message. A
            // failed popup request also shows the error.
            rl_fd.setVisibility(View.GONE);
            stopFdCountdown();
        } else if (apiError.getUrl().contains("apis/live/get_audience_bag_popup.html")) {
            rl_fd.setVisibility(View.GONE);
            stopFdCountdown();
            showToast(apiError.getErrorMessage());
        } else if (apiError.getUrl().contains("apis/live/notify_bag_draw.html")) {
            // Resetting the flag lets the draw notification be sent again.
            mBagDrawNotified = false;
            if (!TextUtils.isEmpty(apiError.getErrorMessage())) {
                showToast(apiError.getErrorMessage());
            }
        }
    }


    @Override
    public void onFocus(int type) {
        // position must already point at the shown item, since the item and holder are read from
        // it. Type 1 means followed.
        adapter.getItem(position).is_attention = type;
        LinearLayout ll_focus_on = baseRecyclerHolder.getView(R.id.ll_focus_on);
        TextView tvFocusOn = baseRecyclerHolder.getView(R.id.tv_focus_on);
        tvFocusOn.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        // The followed badge is shown for 5000 ms, then hidden.
        if (type == 1) {
            ll_focus_on.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_focus_on.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    @Subscribe
    public void onGiftEvent(GiftEvent giftEvent) {
        openGiftDialog();
    }

    @Subscribe
    public void onImGroupEvent(ImGroupEvent imGroupEvent) {
        int imGroup_state = imGroupEvent.imGroup_state;
    }

    @Override
    public void onInputComplete(String content) {
        // The entered password is kept on the item and in thisLivePwd before the item type picks
        // the route.
        adapter.getItem(position).pwd = content;
        thisLivePwd = content;
        // Type 0 plays directly without dismissing the password dialog here. Types 1, 3 and 4
        // dismiss it first. Other types do nothing further.
        if (adapter.getItem(position).type == 0) {
            playLive();
        } else if (adapter.getItem(position).type == 1) {
            if (null != lookLivePwdDialog) {
                lookLivePwdDialog.dismiss();
                lookLivePwdDialog = null;
            }
            getJyLive(adapter.getItem(position).live_id, adapter.getItem(position).pwd);
        } else if (adapter.getItem(position).type == 3) {
            if (null != lookLivePwdDialog) {
                lookLivePwdDialog.dismiss();
                lookLivePwdDialog = null;
            }
            getJoinLiveRoomInfo();
        }else if (adapter.getItem(position).type == 4) {
            if (null != lookLivePwdDialog) {
                lookLivePwdDialog.dismiss();
                lookLivePwdDialog = null;
            }
            PlayInfoListVo.ListDTO itemCurr = adapter.getItem(position);
            // An empty chat list gets the welcome message, so the opened room does not start
            // empty.
            if (itemCurr.messageVoList.size() == 0) {
                MessageVo messageComingVo = new MessageVo("", "", "", playInfoListVo.welcome_info);
                itemCurr.messageVoList.add(messageComingVo);
            }
            startActivity(ActivityLiveActivity.getIntent(mActivity,itemCurr));
            // The password is cleared after the room is opened.
            adapter.getItem(position).pwd="";
        }
    }



    @Subscribe
    public void onLianMaiEvent(LianMaiEvent event) {
        // Status 1 hides the floating window. Status 0 shows it again only when none exists, the
        // overlay permission is granted for that package and the activity is not finishing.
        if (event.status==1){
            hideWindowManager();
        }else if (event.status==0) {
            if (wm == null) {
                if (mActivity.getPackageManager().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW,
                        "com.example.liveapp") != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                if (!isFinishing()) {
                    showWindowManager();
                }
            }
        }
    }



    @Override
    public void onLiveList(String url, int page, int rows, List<PlayInfoListVo.ListDTO> data) {
        isShowEstoppelDialog=true;
        // Each result replaces the whole list whatever the page is, and the empty view has no
        // text.
        adapter.setNewInstance(data);
        adapter.setEmptyView(getEmptyView(mRecyclerView, ""));

    }

}
