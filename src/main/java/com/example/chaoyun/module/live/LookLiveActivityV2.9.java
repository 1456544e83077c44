package com.example.chaoyun.module.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import codec.ByteDecoder;
import com.czp.library.ArcProgress;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.UserHelper;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.VpRewardVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.module.im.vo.KeywordsVo;
import com.example.chaoyun.module.live.adapter.LookLiveAdapter;
import com.example.chaoyun.module.live.ui.CabinetWindowShoppingDialog;
import com.example.chaoyun.module.live.ui.GiftDialog;
import com.example.chaoyun.module.live.ui.LookLivePwdDialog;
import com.example.chaoyun.module.live.vo.AnchorBagPopupVo;
import com.example.chaoyun.module.live.vo.BalanceGiftVo;
import com.example.chaoyun.module.live.vo.CheckBagVo;
import com.example.chaoyun.module.live.vo.GetRid;
import com.example.chaoyun.module.live.vo.GiveLikeVo;
import com.example.chaoyun.module.live.vo.JyLookLiveVo;
import com.example.chaoyun.module.live.vo.LiveDetailVo;
import com.example.chaoyun.module.live.vo.LiveYuYueInfoVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.live.vo.ReplyLiveVo;
import com.example.chaoyun.module.live.vo.ShareLiveRoomVo;
import com.example.chaoyun.module.live.vo.TempUserVo;
import com.example.chaoyun.module.live.vo.UserLiveYuYueVo;
import com.example.chaoyun.module.me.vo.FocusUserVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.MyWebview;
import com.example.chaoyun.util.YuLiaoFang;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.videoplayer.vo.RewardVo;
import com.example.chaoyun.videoplayer.vo.SeeRewardVo;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.LiveVideoDetailVo;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;


public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter> implements NestedRefreshLayout.RefreshListener,
        GiftDialog.GiftDialogListener, AppConfig, LookLiveAdapter.LookLiveAdapterListener, CabinetWindowShoppingDialog.CabinetShoppingListener, UserHelper, ITUINotification {

    @BindView(R.id.myProgress_live)
    ArcProgress arcProgress;
    private LookLiveAdapter adapter;
    private MMKV mmkv;
    private int progress;
    private Timer timer;
    protected Timer timer2;
    protected MyWebview mWebView;

    private GiftDialog giftDialog;
    private LookLivePwdDialog lookLivePwdDialog;


    /**
     * At one tick every 20 ms, 200 ticks fill the arc in about 4 seconds.
     */
    private int maxProgress=200;

    CheckBagVo checkBagVo;
    private String BagId;
    private boolean mBagDrawNotified;
    private int mFdRemainingSeconds;
    private RelativeLayout rl_fd;
    private TextView tv_fd_time;


    public List<String> keywords;

    private BaseRecyclerHolder baseRecyclerHolder;
    private PlayInfoListVo.ListDTO playinfo_yuyue;
    private PlayInfoListVo playInfoListVo;
    /**
     * Stays -1 until an item is chosen. The handlers that call adapter.getItem(position) rely on
     * it being set by then.
     */
    private int position=-1;
    private int thisSharePosition;
    private int seversTimeType;

    private String room_id;
    private TempUserVo tempUserVo;

    @BindView(R.id.rl_reward_pro_live)
    RelativeLayout rlRewardPro;

    private int index=0;
    private RewardVo rewardVo;
    private int onclickPosition=0;


    @Override
    public void showContentView(String url, BaseVo entity) {
        // Responses are routed by a substring of the request URL. Each branch casts entity to the
        // type returned by that endpoint.
        if (url.contains("apis/live/get_play_list.html")) {//直播列表
            playInfoListVo = (PlayInfoListVo) entity;
            this.setData(playInfoListVo);

        } else if (url.contains("api/v212.live/get_live_detail_info.html")) {//直播详情
            // The password is cleared once the detail arrives. The dialog reference is nulled so a
            // later prompt creates a new one.
            adapter.getItem(position).pwd = "";
            if (lookLivePwdDialog != null) {
                lookLivePwdDialog.dismiss();
                lookLivePwdDialog = null;
            }
            this.asdf();
            LiveDetailVo liveDetailVo = (LiveDetailVo) entity;
            setLiveDetail(liveDetailVo);

        } else if (url.contains("api/user/attention_user.html")) {//关注
            FocusUserVo focusUserVo = (FocusUserVo) entity;
            onFocus(focusUserVo.is_attention_user);

        } else if (url.contains("api/v160.live/agree_live_room.html")) {//给主播点赞



            GiveLikeVo giveLikeVo = (GiveLikeVo) entity;
            // The reward tip appears only when show_tip is 1. The reply and share branches follow
            // the same rule.
            if (giveLikeVo.show_tip == 1) {
                VpRewardVo vpRewardVo = new VpRewardVo();
                vpRewardVo.show_tip = giveLikeVo.show_tip;
                vpRewardVo.icon = giveLikeVo.icon;
                vpRewardVo.brief = giveLikeVo.brief;
                vpRewardVo.small = giveLikeVo.small;
                AdNavigator.showRewardTip(getSupportFragmentManager(), vpRewardVo);
            }

        } else if (url.contains("api/live/send_gift.html")) {//打赏礼物
            BalanceGiftVo balanceGiftVo = (BalanceGiftVo)entity;
            // giftDialog must already exist, because its balance is set directly.
            giftDialog.setBalanceGift(balanceGiftVo.balance_gift);

        } else if (url.contains("api/im/get_temp_user.html")) {
            tempUserVo = (TempUserVo) entity;
            setTourists();
        }else if(url.contains("api/v217.video/get_reward.html")){//宝箱是否显示
            rewardVo = (RewardVo) entity;
            // Only live_agree_reward_open 1 shows the reward panel and starts envelope(). Any
            // other value hides it.
            if (rewardVo.live_agree_reward_open==1){
                rlRewardPro.setVisibility(View.VISIBLE);
                envelope();
            }else {
                rlRewardPro.setVisibility(View.GONE);
            }

        }else if (url.contains("api/v160.live/post_see_reward.html")){
            SeeRewardVo seeRewardVo= (SeeRewardVo) entity;
            showHbDialog(seeRewardVo);
            rewardVo.live_see_reward_list.get(onclickPosition).is_finished=1;
            // Subtracts the claimed reward's time from the stored watch time, in the same units
            // the timer adds. For example, a stored 65000 and a reward time of 60000 leave 5000
            // counting toward the next reward.
            mmkv.encode("THIS_LOOK_live_TIME", (long) ((mmkv.decodeLong("THIS_LOOK_live_TIME", 0) - rewardVo.live_see_reward_list.get(onclickPosition).time)));
            index--;
            returnRedType();

        }else if (url.contains("api/v160.live/reply_live.html")){
            ReplyLiveVo replyLiveVo = (ReplyLiveVo) entity;
            if (replyLiveVo.show_tip == 1) {
                VpRewardVo vpRewardVo = new VpRewardVo();
                vpRewardVo.show_tip = replyLiveVo.show_tip;
                vpRewardVo.icon = replyLiveVo.icon;
                vpRewardVo.brief = replyLiveVo.brief;
                vpRewardVo.small = replyLiveVo.small;
                AdNavigator.showRewardTip(getSupportFragmentManager(), vpRewardVo);
            }
        }else if (url.contains("api/v160.live/share_live_room.html")){
            ShareLiveRoomVo shareLiveRoomVo = (ShareLiveRoomVo) entity;
            if (shareLiveRoomVo.show_tip == 1) {
                VpRewardVo vpRewardVo = new VpRewardVo();
                vpRewardVo.show_tip = shareLiveRoomVo.show_tip;
                vpRewardVo.icon = shareLiveRoomVo.icon;
                vpRewardVo.brief = shareLiveRoomVo.brief;
                vpRewardVo.small = shareLiveRoomVo.small;
                AdNavigator.showRewardTip(getSupportFragmentManager(), vpRewardVo);
            }
        } else if (url.contains("api/common/get_filter_keywords.html")) {
            KeywordsVo keywordsVo = (KeywordsVo) entity;
            // The list is built in full and then assigned, so readers of keywords never see a
            // partly filled list. An empty response gives an empty list.
            List<String> keywords = new ArrayList<>();
            for (int i = 0; i < keywordsVo.keywords.size(); i++) {
                String s = ByteDecoder.decodeString(keywordsVo.keywords.get(i));
                keywords.add(s);
            }
            this.keywords = keywords;
        }else if (url.contains("api/v198.live/user_get_yugao_info.html")){//直播预告
            LiveYuYueInfoVo liveYuYueInfoVo= (LiveYuYueInfoVo) entity;
            // The response is stored on the item before the checks, even when the panel stays
            // hidden.
            adapter.getItem(position).liveYuYueInfoVo=liveYuYueInfoVo;
            // The preview panel shows only when the response is non-null, both texts are non-empty
            // and show is 1.
            if (liveYuYueInfoVo!=null &&!TextUtils.isEmpty(liveYuYueInfoVo.datetime) &&  !TextUtils.isEmpty(liveYuYueInfoVo.title) && liveYuYueInfoVo.show==1){
                baseRecyclerHolder.getView(R.id.ll_live_yu_gao).setVisibility(View.VISIBLE);
                TextView tv_look_live_time = (TextView) baseRecyclerHolder.getView(R.id.tv_look_live_time);
                TextView tv_look_live_number = (TextView) baseRecyclerHolder.getView(R.id.tv_look_live_number);
                tv_look_live_time.setText(liveYuYueInfoVo.title);
                tv_look_live_number.setText(liveYuYueInfoVo.datetime);
            }else {
                baseRecyclerHolder.getView(R.id.ll_live_yu_gao).setVisibility(View.GONE);
            }
        } else if (url.contains("api/common/get_server_time.html")) {
            GetServerVo getServerVo = (GetServerVo) entity;
            // seversTimeType picks which pending action receives the server timestamp. 0 books the
            // preview in playinfo_yuyue, and 1 opens the detail of the item at position. Any other
            // value ignores the response.
            if (seversTimeType == 0) {
                YuYue(getServerVo.timestamp, playinfo_yuyue);
            }else if (seversTimeType == 1) {
                 getLiveDetail(adapter.getItem(position).look_limit_mode, adapter.getItem(position).live_id,getServerVo.timestamp);
            }
        } else if (url.contains("api/v198.live/user_subscribe_yugao.html")){
            UserLiveYuYueVo userLiveYuYueVo = (UserLiveYuYueVo) entity;
            // Dropping the cached preview keeps the subscribed item from showing the panel again.
            adapter.getItem(position).liveYuYueInfoVo=null;
            baseRecyclerHolder.getView(R.id.ll_live_yu_gao).setVisibility(View.GONE);
            showCloseImQrDialog(userLiveYuYueVo.tip);

        }else if (url.contains("api/live/get_live_room_rid.html")){
            // The share uses thisSharePosition, not position, so sharing does not depend on the
            // item being watched.
            PlayInfoListVo.ListDTO playinfo_share = adapter.getItem(thisSharePosition);
            GetRid getRid = (GetRid) entity;

            LiveVideoDetailVo liveVideoDetailVo=new LiveVideoDetailVo();
            liveVideoDetailVo.messageType="shareLive";
            liveVideoDetailVo.cover_image=playinfo_share.cover_image;
            liveVideoDetailVo.header_image=playinfo_share.header_image;
            liveVideoDetailVo.nick_name=playinfo_share.nick_name;
            liveVideoDetailVo.live_id=playinfo_share.live_id;
            liveVideoDetailVo.rid=getRid.rid;
            liveVideoDetailVo.share_title=playinfo_share.share_title;

            startActivity(SendFriendActivity.getIntent(WrapperApplication.getContext(), liveVideoDetailVo, 14));
        }else if (url.contains("api/v225.j_y_live/get_look_url.html")){
            JyLookLiveVo jyLookLiveVo= (JyLookLiveVo) entity;
            startWebView(jyLookLiveVo.page_title,jyLookLiveVo.live_url,jyLookLiveVo.live_id);
        }else if(url.contains("apis/live/notice_multi_live_room_id_not_exist.html")){//房间不存在



            // A missing room triggers a full list refresh.
            onRefresh();

        } else if (url.contains("apis/live/get_join_live_room_info.html")) {//语音房间
            // The room id is read from the item at position when the join info arrives.
            room_id=adapter.getItem(position).room_id;
            YuLiaoFang yuLiaoFang = new YuLiaoFang();
            yuLiaoFang. onJoinVoiceRoomClicked(mActivity,room_id);
        }else if (url.contains("apis/live/check_audience_bag.html")){//福袋状态
            // When bags are turned off, the panel is hidden and the countdown stopped before the
            // response is read or cached.
            if (!isNormalLiveBagEnabled()) {
                if (rl_fd != null) rl_fd.setVisibility(View.GONE);
                stopFdCountdown();
                return;
            }
            checkBagVo= (CheckBagVo) entity;
            // An empty bag_id keeps the last known id, so later result dialogs can still name the
            // bag.
            if (!TextUtils.isEmpty(checkBagVo.bag_id)) {
                BagId=checkBagVo.bag_id;
            }
            if (checkBagVo.has_bag==1){
                if (checkBagVo.status==0 ){
                    rl_fd.setVisibility(View.GONE);
                    stopFdCountdown();
                }else {
                    // A new ongoing round clears the flag so its draw can be reported again. Any
                    // nonzero status still shows the panel and counts down from remaining_time.
                    if (checkBagVo.status==1){//进行中
                        mBagDrawNotified = false;
                    }
                    rl_fd.setVisibility(View.VISIBLE);
                    mFdRemainingSeconds = checkBagVo.remaining_time;
                    startFdCountdown();
                }
            }else {
               rl_fd.setVisibility(View.GONE);
               stopFdCountdown();
           }

        } else if (url.contains("apis/live/notify_bag_draw.html")) {
            // 开奖通知无需处理
        } else if (url.contains("apis/live/get_audience_bag_popup.html")) {//福袋弹窗
            if (!isNormalLiveBagEnabled()) return;
            AnchorBagPopupVo anchorBagPopupVo = (AnchorBagPopupVo) entity;
            if (!TextUtils.isEmpty(anchorBagPopupVo.bag_id)) {
                BagId=anchorBagPopupVo.bag_id;
            }
            // Only has_bag 1 with status 1 or 2 changes the view. Every other combination leaves
            // the panel as it was.
            if (anchorBagPopupVo.has_bag ==1  && anchorBagPopupVo.status==1) {
                rl_fd.setVisibility(View.VISIBLE);
                mFdRemainingSeconds = anchorBagPopupVo.remaining_time;
                startFdCountdown();
                showLuckyBagOngoingDialog(adapter.getItem(position).rid, anchorBagPopupVo);
            }else if (anchorBagPopupVo.has_bag ==1  && anchorBagPopupVo.status==2){//领取结果
                rl_fd.setVisibility(View.VISIBLE);
                tv_fd_time.setText(getString(R.string.s_yijieshu));
                stopFdCountdown();
                // my_status 1 shows the thanks dialog and 2 shows the win amount. 0 and any
                // unknown value fall back to the winners list.
                switch (anchorBagPopupVo.my_status) {
                    case 0:
                          showLuckyBagWinnersDialog(adapter.getItem(position).rid, BagId);
                        break;
                    case 1:
                        showLuckyBagThanksDialog(adapter.getItem(position).rid, BagId);
                        break;
                    case 2:
                        showLuckyBagWinDialog(String.valueOf(anchorBagPopupVo.my_win_amount), adapter.getItem(position).rid, BagId);
                        break;
                    default:
                        showLuckyBagWinnersDialog(adapter.getItem(position).rid, BagId);
                        break;
                }
            }
        }


    }


    // 每20毫秒推进一次进度并累计观看时长，满进度后停止计时
    public void start() {
        // Cancels any running timer first so two timers never advance progress at the same time.
        // Progress is not reset here, so a restart resumes from the current value.
        this.stop();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Each tick adds 20 to the stored watch time, so the stored value grows by the
                    // tick period. A full run of 200 ticks adds 4000.
                    if (progress < maxProgress) {
                        progress++;
                        long everyday_live_time = mmkv.decodeLong("THIS_LOOK_live_TIME", 0);

                        mmkv.encode("THIS_LOOK_live_TIME", everyday_live_time + 20);

                    } else {
                            // Cancelling here means envelope() runs only once per full arc, until
                            // start() is called again.
                            stop();
                            envelope();

                    }

                    DateUtil.formatTime(System.currentTimeMillis(), "HH:mm:ss");
                    arcProgress.setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 20, 20);
    }

    // 网页加载后让页面内的视频开始播放
    public void start2() {
        this.stop2();
        timer2 = new Timer();
        // The first tick runs 500 ms after the call. Without a web view the timer stops at once.
        // Otherwise the page script calls play() on every video element, hides the placeholder and
        // then cancels the timer.
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mWebView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()");
                            baseRecyclerHolder.getView(R.id.iv_default_live).setVisibility(View.GONE);
                            stop2();
                        }
                    });
                } else {
                    stop2();
                }

            }
        }, 500, 500);
    }

    public void stop() {
        // Nulling the field makes repeated stop() calls do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    public void stop2() {
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
    }


    /**
     * Receives one-to-one custom messages from the IM SDK.
     */
    public class C2cCustomMessageListener extends V2TIMSimpleMsgListener {
        public C2cCustomMessageListener() {
            super();
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            super.onRecvC2CCustomMessage(msgID, sender, customData);
            String customStr = "RecvC2CCustom msgID=" + msgID + " sender=" + sender.toString() + " text" + ByteDecoder.decodeBytes(customData);
        }
    }

}
