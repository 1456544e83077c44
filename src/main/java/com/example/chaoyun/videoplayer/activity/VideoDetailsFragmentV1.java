/*
 * Runs a vertically paged short-video feed. It loads recommended videos one page at a time and
 * plays whichever item is snapped full-screen through one shared MediaPlayerTool. Items with
 * show_play_ad == 2 show an ad slot in place of a video. Likes, follows, collects, comments,
 * shares and reward claims go out through the presenter, and every reply comes back through
 * showContentView, which dispatches on a substring of the request URL. Two 20 ms timers drive the
 * reward rings: timer fills the watch-reward ring and adds watch time to THIS_LOOK_RED_TIME in
 * MMKV, and timerV2 fills the current video's envelope ring. Effective-view reports and reward
 * claims first fetch the server time, then post a signed request that uses that timestamp.
 */
package com.example.chaoyun.videoplayer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cj.mobile.CJVideoFlow;
import cj.mobile.listener.CJVideoFlowListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.czp.library.ArcProgress;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.easyder.wrapper.vo.VpRewardVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.me.ui.UserHomeActivity;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.util.DpUtil;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.videoplayer.adapter.CommentsAdapter;
import com.example.chaoyun.videoplayer.adapter.VideoDetailsAdapter;
import com.example.chaoyun.videoplayer.bean.VideoEffectiveVo;
import com.example.chaoyun.videoplayer.dialog.TaskCenterDialog;
import com.example.chaoyun.videoplayer.dialog.VpShareDialog;
import com.example.chaoyun.videoplayer.event.GeneralEvent;
import com.example.chaoyun.videoplayer.event.UserEvent;
import com.example.chaoyun.videoplayer.event.VideoEvent;
import com.example.chaoyun.videoplayer.util.DisplayUtil;
import com.example.chaoyun.videoplayer.util.GestureTouchListener;
import com.example.chaoyun.videoplayer.util.MediaPlayerTool;
import com.example.chaoyun.videoplayer.view.VideoTouchView;
import com.example.chaoyun.videoplayer.vo.ClickVideoRedVo;
import com.example.chaoyun.videoplayer.vo.CollectVo;
import com.example.chaoyun.videoplayer.vo.CommentsVo;
import com.example.chaoyun.videoplayer.vo.RewardVo;
import com.example.chaoyun.videoplayer.vo.SeeRewardVo;
import com.example.chaoyun.videoplayer.vo.SubmitCommentsVo;
import com.example.chaoyun.videoplayer.vo.VpFocusUserVo;
import com.example.chaoyun.videoplayer.vo.VpGiveLikeVo;
import com.joooonho.SelectableRoundedImageView;
import com.kc.openset.OSETDrawInformation;
import com.kc.openset.OSETDrawInformationListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListenerWithClickInfo;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.tb.mob.TbManager;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.zj.zjsdk.api.v2.draw.ZJDrawAd;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdInteractionListener;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdLoadListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import config.AppConfig;

import network.ApiError;

import helper.HelperCallback;

import permission.PermissionRequester;

import format.MoneyFormatter;
import common.ColorResUtil;

import presenter.SyVideoPresenter;

import keyboard.SoftKeyboardWatcher;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as load-more listener for the comment list, refresh listener for both refresh layouts,
 * permission callback, and reply listener for CommentsAdapter. presenter is the SyVideoPresenter
 * held by the base fragment and is used for every network call here.
 */
public class VideoDetailsFragmentV1 extends WrapperStatusFragment<SyVideoPresenter> implements OnLoadMoreListener, NestedRefreshLayout.RefreshListener, PermissionUtils.PermissionCallback, CommentsAdapter.ReplyListener {
    /**
     * Created in initUI and shared with pagerSnapHelper, so findSnapView and getPosition agree on
     * which item fills the screen.
     */
    private LinearLayoutManager linearLayoutManager;
    @BindView(R.id.mNestedRefreshLayout_video)
    NestedRefreshLayout mNestedRefreshLayout_video;
    @BindView(R.id.vp_ll_no_login)
    LinearLayout vpLLnoLogin;
    @BindView(R.id.rv_video_detail_frag)
    RecyclerView rv_video_detail;
    /**
     * Index in dataList of the snapped item. playVisibleVideo sets it, and the event handlers and
     * the ad-slot check in onResume read it. It stays 0 until something is snapped.
     */
    int position;
    /**
     * The same list object is handed to VideoDetailsAdapter in initUI. This fragment reads items
     * from it by the snapped position and writes like, collect and escalation state back into
     * those items.
     */
    ArrayList<VideoListVo.ListBean> dataList = new ArrayList<>();
    private VideoDetailsAdapter adapter;
    /**
     * has_more_data from the last feed page. Only 1 lets playVisibleVideo request page + 1.
     */
    private int has_more_data;
    /**
     * Feed paging cursor, sent with max_vid on every feed request. onRefresh resets page to 1 and
     * max_vid to 0, and setData stores the max_vid of each reply so the next page continues from
     * it.
     */
    private int page = 1;
    private int max_vid;
    private ConfigsVo configsVo;
    /**
     * Tags why get_server_time was requested. The reply branch in showContentView reads the tag to
     * decide which signed request follows.
     */
    private static final int SAVER_TIME_TYPE_VIDEO_CONT = 1;
    private static final int SAVER_TIME_TYPE_LINGQU_HONGBAO = 2;
    private int saverTimeType;
    /**
     * Set by getRewards and cleared when the server-time reply is used. While it is true, that
     * reply goes to the reward claim instead of the view report.
     */
    private boolean lingquHongbaoPending;
    /**
     * Snapshot of the video that passed the effective-view check in onProgress. comitVideoJiangLi
     * sends these values once the server time arrives, even if the user has since scrolled to
     * another item.
     */
    private int effectiveVid;
    private double effectiveVideoTimeLen;
    /**
     * The non-ad item now playing, assigned near the end of playVisibleVideo. Like, comment,
     * follow and collect replies write server values into it and into currentHolder.
     */
    private VideoListVo.ListBean mainVideoBean;
    /**
     * The playing video's hb_time_len in seconds. It sizes the envelope ring (time_len * 1000 / 20
     * ticks) and is sent to open_adver_redpackage.
     */
    private int time_len;
    /**
     * Comment paging: has_more_data2 comes from the last comment reply, and next_cid is the cid of
     * the last comment loaded. next_cid 0 means the first page.
     */
    private int has_more_data2 = 1;
    private int next_cid = 0;
    private CommentsAdapter commentsAdapter;
    /**
     * Requests a full feed reload at the next chance to play. onRefresh and user events set it,
     * onResume and the visibility callbacks check it, and setData clears it.
     */
    private boolean isUpdate;
    /**
     * Size of the snapped video taken from the feed item. setVideoSize replaces a zero with the
     * player's own size.
     */
    private int video_width;
    private int video_height;
    private double video_time_len;
    /**
     * cid of the comment being answered, or 0 for a top-level comment. It is reset after a
     * successful submit and whenever the input opens with no nickname.
     */
    private int parent_id;
    private UserInfoVo memberVo;
    /**
     * Current playback position in milliseconds, rounded. onProgress compares it with
     * video_time_len to get the watched ratio.
     */
    private double thisPlayTime;
    /**
     * Reward tip waiting to be shown. onVideoEvent stores it, and onResume shows it once and
     * clears it.
     */
    private VpRewardVo vpRewardVo;
    private long changeProgressTime;
    /**
     * The snap view currently bound to the player. The idle-scroll listener compares it with the
     * new snap view to tell that the page changed, and onReset clears it.
     */
    private View playView;
    private int playPosition;
    private int barHeight;
    private boolean dontPause;
    private VideoListVo.ListBean listBean;
    /**
     * Blocks a second next-page request while one is in flight. playVisibleVideo sets it with
     * page++, and setData clears it.
     */
    private boolean jianzhogn;
    private EditText et_input_comments;
    private WrapperDialog inputCommentDialog;
    /**
     * View holder of the snapped item. Many callbacks and reply handlers write into it, so they
     * assume playVisibleVideo has bound it.
     */
    private VideoDetailsAdapter.MyViewHolder currentHolder;
    private MMKV mmkv;
    /**
     * Set when the current video completes, so its looped replay does not restart the watch-reward
     * timer. Snapping to a different item clears it.
     */
    private boolean isBoWan;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Timestamps of the last two taps on the video. A tap within 400 ms of the previous one clears
     * isOnesss, which cancels that pending pause toggle.
     */
    private long time1;
    private long time2;
    private boolean isOnesss;
    /**
     * Whether the user paused the current video by tapping. onPrepared resets it to false.
     */
    private boolean pause;
    /**
     * Total watching time in milliseconds, persisted under Watch_duration. It is reloaded from
     * MMKV before playback may resume, so the runnable continues from the stored total.
     */
    private long watchDuration;
    /**
     * Visibility of the host screen, received through onActivityResult with result code 1. It
     * starts true.
     */
    private boolean HomeFragmentV3isVisibleToUser = true;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the fragment. The counter, timer ticks and cover fallback all run through it.
     */
    private final Handler handler = new Handler();
    /**
     * Adds 1000 ms and stores the total each second, then reposts itself. It keeps running until
     * handler.removeCallbacks(runnable) is called.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            watchDuration += 1000;
            mmkv.encode("Watch_duration", watchDuration);
            handler.postDelayed(this, 1000);
        }
    };
    @BindView(R.id.ll_new_hb)
    LinearLayout ll_new_hb;
    @BindView(R.id.tv_new_hb_type)
    TextView tv_new_hb_type;
    @BindView(R.id.tv_new_hb_amount)
    TextView tv_new_hb_amount;
    @BindView(R.id.tv_new_hb_unit)
    TextView tv_new_hb_unit;
    @BindView(R.id.tv_new_hb_str)
    TextView tv_new_hb_str;

    /**
     * Direction of the last scroll with nonzero dy. dy > 0 (moving toward later items) sets it
     * true and picks the next item for preloading; otherwise the previous item is preloaded.
     */
    private boolean scrollUp = true;
    @BindView(R.id.ll_empty)
    LinearLayout llempty;
    private MediaPlayerTool mMediaPlayerTool;
    /**
     * The watch-reward ring counts in 20 ms ticks. envelope sets maxProgress to the step time /
     * 20, so a 30 s step becomes 30000 ms and 1500 ticks.
     */
    private int maxProgress = 200;
    private int progress;
    /**
     * Index of the reward step in progress, or -1 when no unfinished step is left uncovered. At
     * -1, onPlayStart and onPrepared do not call start().
     */
    private int thisNumber = 0;
    private RewardVo rewardVo;
    @BindView(R.id.myProgress)
    ArcProgress arcProgress;
    /**
     * receiveRedBag recomputes this: it is true when no reward step is unfinished.
     */
    private boolean isStartTask = true;
    private AlertDialog mManagePermissionDialog;
    private VideoEffectiveVo videoEffectiveVo;
    /**
     * True when no watch-reward step remains. returnRedType then draws the finished icon and an
     * empty ring.
     */
    private boolean isEnd = true;
    /**
     * Index of the reward step being claimed. getRewards picks it, and the post_see_reward reply
     * marks it finished.
     */
    private int onclickPosition = 0;
    /**
     * Whether the per-video envelope ring has filled. A tap on rl_reward_v2 before then shows the
     * remaining-seconds dialog.
     */
    private boolean isCanReceive;
    private Integer[] integers = DpUtil.INTEGERS;
    private Integer[] integersV2 = DpUtil.INTEGERS_V2;
    private ArcProgress arcProgressV2;
    /**
     * Envelope-ring ticks of 20 ms. The maximum is time_len * 1000 / 20, so 15 s gives 750 ticks.
     * A maximum of 0 means nothing to count.
     */
    private int progressV2;
    private int maxProgressV2 = 200;
    /**
     * Set true in onResume and false in onPause. When it is false, onPrepared pauses the video it
     * has just prepared.
     */
    private boolean isPause;
    /**
     * While the user drags the seek bar, onProgress leaves the bar's position alone.
     */
    private boolean isStartDrag;
    /**
     * The pending 3600 ms cover-hide fallback. Only the latest one is tracked so
     * cancelCoverHideFallback can remove it.
     */
    private Runnable mCoverHideFallbackRunnable;
    /**
     * Each timer is replaced on every start. The tick it posts checks that it is still the current
     * timer, which drops stale ticks after a restart.
     */
    private Timer timer;
    private Timer timerV2;

    @BindView(R.id.ll_l_c_in_c)
    LinearLayout llLookComments;
    @BindView(R.id.ll_input_comments)
    LinearLayout llInputComments;
    @BindView(R.id.tv_comments_number)
    TextView tvCommentsNummber;
    @BindView(R.id.vp_rv_pingnun)
    RecyclerView vpRvPingNun;
    private LinearLayout ll_input_comments_et;
    private boolean isVisibleToUser;
    private VideoListVo videoListVo;
    private PagerSnapHelper pagerSnapHelper;
    /**
     * The sub-comment being answered. When it is set, sendComments adds its user_id as at_user_id.
     */
    CommentsVo.ListBean.ChildrensBean childrensBean;
    private String replyContent;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;

    public static WrapperMvpFragment newInstance() {
        return new VideoDetailsFragmentV1();
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @BindView(R.id.rl_fvd)
    RelativeLayout rlFvd;
    @BindView(R.id.rl_reward_pro)
    RelativeLayout rlRewardPro;

    @Override
    public int getViewLayout() {
        return R.layout.fragment_video_details;
    }

    /**
     * The stored watch-reward time and the completion list are reset every time the view is built,
     * so reward accumulation starts from zero for each view. Both refresh layouts use
     * this.onRefresh, which tells them apart by whether the comment panel is visible.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mmkv = WrapperApplication.getMmkv();
        mmkv.encode("videCompletion", "");
        mmkv.encode("THIS_LOOK_RED_TIME", 0);
        configsVo = WrapperApplication.getConfigs();
        watchDuration = mmkv.decodeLong("Watch_duration");
        mNestedRefreshLayout.setOnRefreshListener(this);
        mNestedRefreshLayout_video.setOnRefreshListener(this);
        commentsAdapter = new CommentsAdapter(this);
        commentsAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        vpRvPingNun.setLayoutManager(new LinearLayoutManager(_mActivity));
        vpRvPingNun.setAdapter(commentsAdapter);
        // open_reply == 1 allows replying to that comment. The reply targets its cid as parent_id,
        // and childrensBean is cleared so no at_user_id is sent.
        commentsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (commentsAdapter.getItem(position).open_reply == 1) {
                    parent_id = commentsAdapter.getItem(position).cid;
                    childrensBean = null;
                    openComments(commentsAdapter.getItem(position).nick_name);
                } else {
                    showToast(getString(R.string.s_authorized_comment));
                }
            }
        });
        rlFvd.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
        // Closing the soft keyboard dismisses the comment input dialog and hides its input row, so
        // the dialog is not left open without a keyboard.
        new SoftKeyboardWatcher(rlFvd).addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                if (inputCommentDialog != null) {
                    inputCommentDialog.dismiss();
                }
                if (ll_input_comments_et != null) {
                    ll_input_comments_et.setVisibility(View.GONE);
                }
            }
        });
        // Records scroll direction for preloading. mScrollThreshold stays 0 here, so any nonzero
        // dy updates scrollUp.
        rv_video_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int mScrollThreshold;
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy > 0) {
                        scrollUp = true;
                    } else {
                        scrollUp = false;
                    }
                }
            }
            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }
        });


        // Draws the watch-reward ring as finished until a reward config arrives and envelope
        // computes real progress.
        isEnd = true;
        returnRedType();

    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Only the effective-view config is requested here. Its reply calls onRefresh, which loads the
     * first feed page, so the config is usually present before the first video plays.
     */
    @Override
    public void loadData(Bundle savedInstanceState) {
        getVideo();
    }

    /**
     * Dispatches each successful reply by a substring of its request URL. Each branch casts vo to
     * the class that request was posted with.
     */
    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        // The feed reply goes to setData. videoListVo is kept so result code 33 can tell whether a
        // feed has arrived.
        if (url.contains("api/video/get_recommend_video_list.html")) {
            videoListVo = (VideoListVo) vo;
            setData(videoListVo);
        } else if (url.contains("api/v160.video/agree_video.html")) {
            VpGiveLikeVo giveLikeVo = (VpGiveLikeVo) vo;
            mainVideoBean.agree_count = giveLikeVo.agree_count;
            if (giveLikeVo.is_agree == 1) {
                currentHolder.vp_iv_give_like.setSelected(true);
            } else {
                currentHolder.vp_iv_give_like.setSelected(false);
            }
            mainVideoBean.is_agree = giveLikeVo.is_agree;
            currentHolder.vp_tv_give_like.setText(mainVideoBean.agree_count);
            if (giveLikeVo.show_tip == 1) {
                VpRewardVo vpRewardVo = new VpRewardVo();
                vpRewardVo.show_tip = giveLikeVo.show_tip;
                vpRewardVo.icon = giveLikeVo.icon;
                vpRewardVo.brief = giveLikeVo.brief;
                vpRewardVo.small = giveLikeVo.small;
                AdNavigator.showRewardTip(getChildFragmentManager(), vpRewardVo);
            }
        } else if (url.contains("api/v217.video/get_reward.html")) {
            rewardVo = (RewardVo) vo;
            if (rewardVo.see_reward_open == 1) {
                rlRewardPro.setVisibility(View.VISIBLE);
                if (rewardVo.see_reward_wuxianzhi == 1) {
                    RewardVo.SeeRewardListBean seeRewardListBean = rewardVo.see_reward_list.get(0);
                    seeRewardListBean.is_finished = 0;
                    for (int i = 0; i <4000 ; i++) {
                        rewardVo.see_reward_list.add(seeRewardListBean);
                    }
                }
                envelope();
            } else {
                rlRewardPro.setVisibility(View.GONE);
            }
        } else if (url.contains("api/video/get_video_comment_list.html")) {
            setComments((CommentsVo) vo);
        } else if (url.contains("api/v207.video/comment_video.html")) {
            SubmitCommentsVo submitCommentsVo = (SubmitCommentsVo) vo;
            parent_id = 0;
            childrensBean = null;
            mainVideoBean.reply_count = submitCommentsVo.reply_count;
            tvCommentsNummber.setText(String.format(getString(R.string.s_comments),mainVideoBean.reply_count));
            currentHolder.vp_tv_comments.setText(mainVideoBean.reply_count);
            showToast(getString(R.string.s_comment_success));
            commentsAdapter.setSubMitComments(submitCommentsVo);
            if (submitCommentsVo.show_tip == 1) {
                VpRewardVo vpRewardVo = new VpRewardVo();
                vpRewardVo.show_tip = submitCommentsVo.show_tip;
                vpRewardVo.icon = submitCommentsVo.icon;
                vpRewardVo.brief = submitCommentsVo.brief;
                vpRewardVo.small = submitCommentsVo.small;
                AdNavigator.showRewardTip(getChildFragmentManager(), vpRewardVo);
            }
            if (inputCommentDialog != null) {
                inputCommentDialog.dismiss();
                inputCommentDialog = null;
            }
        } else if (url.contains("api/user/attention_user.html")) {
            VpFocusUserVo vpFocusUserVo = (VpFocusUserVo) vo;
            mainVideoBean.is_attention_user = vpFocusUserVo.is_attention_user;
            if (mainVideoBean.is_attention_user == 1) {
                showToast(getString(R.string.s_focus_success));
            } else {
                showToast(getString(R.string.s_cancel_attention));
            }
            currentHolder.vp_rl_sv_focus.setVisibility(mainVideoBean.is_attention_user == 1 ? View.GONE : View.VISIBLE);
            adapter.setFocus(mainVideoBean.user_id, vpFocusUserVo.is_attention_user);
            EventBus.getDefault().post(new UserEvent(2));

        } else if (url.contains("api/v217.video/post_see_reward.html")) {
            SeeRewardVo seeRewardVo = (SeeRewardVo) vo;
            showHbDialog(seeRewardVo);
            rewardVo.see_reward_list.get(onclickPosition).is_finished = 1;
            if (rewardVo.see_reward_wuxianzhi != 1 || rewardVo.see_reward_auto_send == 1) {
                mmkv.encode("THIS_LOOK_RED_TIME", mmkv.decodeLong("THIS_LOOK_RED_TIME", 0L) - rewardVo.see_reward_list.get(onclickPosition).time);
            }
            index--;
            returnRedType();
        } else if (url.contains("api/v180.video/get_adver_redpackage_info.html")) {
            ClickVideoRedVo clickVideoRedVo = (ClickVideoRedVo) vo;
            if (!clickVideoRedVo.next_page.equals("detail_info")) {
                // 展示是否打开红包弹框
                showGroupOpenRedEnvelopeDialog(clickVideoRedVo);
            } else {
                // 展示 拆红包详情页
                startActivity(VideoRedEnvelopeDetailsActivity.getIntent(_mActivity,  clickVideoRedVo));
            }
        } else if (url.contains("api/v180.video/open_adver_redpackage.html")) {
            onClickConRedEnvelopes();
        } else if (url.contains("api/common/get_video_effective_config.html")) {
            videoEffectiveVo = (VideoEffectiveVo) vo;
            onRefresh();
        } else if (url.contains("api/common/get_server_time.html")) {
            GetServerVo getServerVo = (GetServerVo) vo;
            // A pending reward claim takes the next reply. Otherwise the reply goes to
            // saverTimeType, which is cleared once the effective-view report is sent.
            switch (lingquHongbaoPending ? SAVER_TIME_TYPE_LINGQU_HONGBAO : saverTimeType) {
                // Effective-view report: saverTimeType is cleared first, so a later server-time
                // reply is not sent as a second report.
                case SAVER_TIME_TYPE_VIDEO_CONT:
                    saverTimeType = 0;
                    comitVideoJiangLi(getServerVo.timestamp);
                    break;
                // Reward claim: seconds is the step's total_time and timestamp is the server time,
                // both signed into rand_str.
                case SAVER_TIME_TYPE_LINGQU_HONGBAO:
                    lingquHongbaoPending = false;
                    presenter.setNeedDialog(false);
                    presenter.postData("api/v217.video/post_see_reward.html", AdNavigator.getHeaders(), new ParamsBuilder()
                            .put("rand_str", new SignBuilder()
                                    .start()
                                    .put("seconds", rewardVo.see_reward_list.get(onclickPosition).total_time)
                                    .put("timestamp", getServerVo.timestamp).sign()).build(), SeeRewardVo.class);
                    break;
            }
        } else if (url.contains("api/v199.video/submit_video_view_count.html")) {
            // 播放统计已提交，无需更新界面
        } else if (url.contains("api/v206.video/add_collect.html")) {
            // The collect endpoints return the new is_collect string and count. The icon is
            // selected only when is_collect equals "1".
            CollectVo collectVo = (CollectVo) vo;
            mainVideoBean.is_collect = collectVo.is_collect;
            mainVideoBean.collect_count = collectVo.collect_count;
            currentHolder.im_collect.setSelected(mainVideoBean.is_collect.equals("1"));
            currentHolder.vp_tv_collect.setText(mainVideoBean.collect_count);
            showToast(getString(R.string.s_focus_successs));
        } else if (url.contains("api/v206.video/cancel_collect.html")) {
            CollectVo collectVo = (CollectVo) vo;
            mainVideoBean.is_collect = collectVo.is_collect;
            mainVideoBean.collect_count = collectVo.collect_count;
            currentHolder.im_collect.setSelected(mainVideoBean.is_collect.equals("1"));
            currentHolder.vp_tv_collect.setText(mainVideoBean.collect_count);
            showToast(getString(R.string.s_canle_collect_success));
        }

    }

    /**
     * With next_cid 0, the list is replaced, the empty view is set when there are no comments, and
     * load-more is enabled. Otherwise the page is appended and load-more completes. The cursor
     * advances only while has_more_data is 1: a page ending with cid 812 makes the next request
     * send next_cid 812.
     */
    private void setComments(CommentsVo vo) {
        has_more_data2 = vo.has_more_data;
        llLookComments.setVisibility(View.VISIBLE);
        mNestedRefreshLayout_video.refreshFinish();
        // The header count comes from the playing item's reply_count, not from the number of
        // comments loaded.
        tvCommentsNummber.setText(String.format(getString(R.string.s_comments),mainVideoBean.reply_count));
        if (next_cid == 0) {
            if (vo.list.size() == 0) {
                View emptyView = getEmptyView(vpRvPingNun, R.mipmap.default_page, "暂无数据");
                commentsAdapter.setEmptyView(emptyView);
            }
            commentsAdapter.setNewInstance(vo.list);
            commentsAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            commentsAdapter.addData(vo.list);
            commentsAdapter.getLoadMoreModule().loadMoreComplete();
        }
        if (has_more_data2 == 1 && vo.list != null && vo.list.size() >= 1) {
            next_cid = vo.list.get(vo.list.size() - 1).cid;
        }
    }

    /**
     * Stops load-more once the last comment reply reported no more data.
     */
    @Override
    public void onLoadMore() {
        if (has_more_data2 == 1) {
            getComments(false);
        } else {
            commentsAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * With the comment panel visible, only comments reload from the first page. Otherwise the feed
     * restarts at page 1 with max_vid 0. The loading dialog shows unless start_ad_state is set,
     * and isUpdate makes setData replace the list and restart playback.
     */
    @Override
    public void onRefresh() {
        if (llLookComments.getVisibility()==View.VISIBLE) {
            next_cid = 0;
            has_more_data2 = 1;
            getComments(false);
        } else {
            page = 1;
            max_vid = 0;
            getData(!mmkv.decodeBool("start_ad_state"));
            isUpdate = true;
        }
    }

    /**
     * When app_verify is not 0 and the declined flag is stored, the request is repeated only after
     * more than CAMERA_PERMISSION_INTERVAL ms since the stored time; before that only a toast is
     * shown.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
        } else {
            boolean ko_write_external_storage_not_show = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long ko_write_external_storage_not_show_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (ko_write_external_storage_not_show) {
                if (System.currentTimeMillis() - ko_write_external_storage_not_show_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
            }
        }
    }

    /**
     * Checks the storage permission against a fixed package name and, when it is granted, loads
     * the feed without a dialog.
     */
    @Override
    public void havePermission(int requestCode) {
        if (getActivity().getPackageManager().checkPermission(AppConstants2.STORAGE_PERMISSION, "com.kainuokongjian.kainuokongjian") == PackageManager.PERMISSION_GRANTED) {
            //有权限
            getData(false);
        }
    }

    /**
     * Result codes: 1 carries the host's visibility in the isVisibleToUser extra, 2 reloads the
     * feed with a dialog, 22 stops the watch-duration counter, and 33 loads the feed only if none
     * has arrived yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            if (data != null) {
                HomeFragmentV3isVisibleToUser = data.getBooleanExtra("isVisibleToUser", false);
                // Acts when the storage permission is granted or the host is hidden, and only once
                // the player exists.
                if ((getActivity().getPackageManager().checkPermission(AppConstants2.STORAGE_PERMISSION, "com.kainuokongjian.kainuokongjian") == PackageManager.PERMISSION_GRANTED
                        || !HomeFragmentV3isVisibleToUser) && mMediaPlayerTool != null) {
                    if (HomeFragmentV3isVisibleToUser) {
                        if (isUpdate) {
                            onRefresh();
                        } else {
                            playVisibleVideo(false);
                        }
                        // The counter is reloaded before startV2 so it continues from the stored
                        // total rather than a stale copy.
                        watchDuration = mmkv.decodeLong("Watch_duration");
                        startV2();
                    } else {
                        // When the host hides, the counter stops, the player is released, and both
                        // reward timers stop.
                        handler.removeCallbacks(runnable);
                        mMediaPlayerTool.release();
                        stop();
                        stopV2();
                    }
                }
            }
        } else if (resultCode == 2) {
            getData(true);
        } else if (resultCode == 22) {
            handler.removeCallbacks(runnable);
        } else if (resultCode == 33 && videoListVo == null) {
            getData(true);
        }
    }

    /**
     * Builds video options for the native ad from extras on the host activity's intent. It returns
     * null when there is no intent or none_option is true. The defaults are autoplay policy 1,
     * muted autoplay, unmuted detail page, cover and progress bar shown, detail page enabled, and
     * no user control.
     */
    public VideoOption getVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getBooleanExtra("none_option", false)) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
        builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
        builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));
        builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
        builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
        builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
        builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
        VideoOption builde = builder.build();
        return builde;
    }

    /**
     * Called from setData only while the player does not exist. The snap helper is attached only
     * once, because attaching a second SnapHelper to the same RecyclerView throws
     * IllegalStateException while a fling listener is set.
     */
    private void initUI() {
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        rv_video_detail.setLayoutManager(linearLayoutManager);
        if (pagerSnapHelper==null) {
            pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(rv_video_detail);
        }

        adapter = new VideoDetailsAdapter(_mActivity, dataList, DisplayUtil.getScreenWidth());
        rv_video_detail.setAdapter(adapter);
        rv_video_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // newState 0 is SCROLL_STATE_IDLE. If the settled snap view differs from the bound
                // one, isBoWan is cleared and the new item is played from the start.
                if (newState == 0) {
                    if (linearLayoutManager != null && pagerSnapHelper != null) {
                        View snapView = pagerSnapHelper.findSnapView(linearLayoutManager);
                        if (snapView != playView) {
                            isBoWan = false;
                            playVisibleVideo(false);
                        }
                    }
                }
            }
        });
        rv_video_detail.smoothScrollToPosition(0);
    }

    /**
     * Shared handler for the buttons that playVisibleVideo binds on each holder. tv_sss returns
     * before the login check because its double-tap listener handles likes; every other action
     * needs a logged-in user.
     */
    public void onClick(View view) {
        if (R.id.tv_sss == view.getId()) {

            return;
        }
        if (!AdNavigator.isLoggedIn()) {//未登录
            AdNavigator.openLogin(_mActivity);
            return;
        }

        if (R.id.vp_ll_give_like == view.getId()) {
            // 点赞
            giveLike();
        } else if (R.id.rl_hb == view.getId()) {
            // 红包
            showToast(getString(com.kainuokongjian.kainuokongjian.R.string.s_red_envelope));
            // The red-envelope button shows a toast and opens the task center at tab 0.
            showTaskCenterDialog(0);
        } else if (R.id.vp_ll_share == view.getId()) {
            // 分享
            showShareDialog();
        } else if (R.id.vp_ll_comments == view.getId()) {
            // 评论
            next_cid = 0;
            getComments(false);
        } else if (R.id.vp_ll_link == view.getId()) {
            // 链接
            WebParameterVo vo = new WebParameterVo();
            vo.title = mainVideoBean.extend_title;
            vo.loadUrl = mainVideoBean.extend_url;
            vo.platform_name = mainVideoBean.platform_name;
            // Chained assignment: id and platform_num both take platform_num, and imgUrl and
            // platform_picture both take platform_picture.
            vo.id = vo.platform_num = mainVideoBean.platform_num;
            vo.imgUrl = vo.platform_picture = mainVideoBean.platform_picture;
            WebViewActivity.startIntent(_mActivity, vo);
        } else if (R.id.rl_shop_ban == view.getId()) {
            // 商品
            WebParameterVo vo = new WebParameterVo();
            vo.title = mainVideoBean.pro_title;
            vo.loadUrl = mainVideoBean.pro_link;
            WebViewActivity.startIntent(_mActivity, vo);
        } else if (R.id.vp_iv_sv_head == view.getId()) {
            // 头像
            UserHomeActivity.startIntent(_mActivity, mainVideoBean.user_id);
        } else if (R.id.vp_rl_sv_focus == view.getId()) {
            // 关注
            focus();
        } else if (R.id.rl_reward_v2 == view.getId()) {
            // 打开红包      拆红包
            if (!isCanReceive) {
                showNoReceiveMsg();
            } else {
                onClickConRedEnvelopes();
            }
        } else if (R.id.vp_ll_collect == view.getId()) {
            // 收藏
            annOrCancelCollect(mainVideoBean);

        }
    }

    /**
     * Taps on vp_ll_no_login and ll_l_c_in_c are consumed with no action. The two close controls
     * hide the comment panel. ll_input_comments opens a top-level comment.
     */
    @OnClick({R.id.vp_tv_login, R.id.vp_ll_no_login, R.id.ll_input_comments, R.id.iv_close_look_comments, R.id.ll_l_c_in_c, R.id.view_clos_comments, R.id.rl_reward_pro, R.id.tsdfsdfdfsdf})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.vp_tv_login) {
            AdNavigator.openLogin(_mActivity);
        } else if (view.getId() != R.id.vp_ll_no_login) {
            if (view.getId() == R.id.ll_input_comments) {
                openComments("");
            } else if (view.getId() != R.id.iv_close_look_comments && view.getId() != R.id.view_clos_comments) {
                if (view.getId() != R.id.ll_l_c_in_c) {
                    if (view.getId() == R.id.rl_reward_pro) {
                        if (WrapperApplication.isLogin()) {
                            // With a repeating or auto-send config, a tap on the ring opens the
                            // task center instead of claiming.
                            if (rewardVo != null && (rewardVo.see_reward_wuxianzhi == 1
                                    || rewardVo.see_reward_auto_send == 1)) {
                                showTaskCenterDialog(0);
                                return;
                            }
                            receiveRedBag();
                        } else {
                            startActivity(LoginActivity.getIntent(_mActivity));
                        }
                    } else if (view.getId() == R.id.tsdfsdfdfsdf) {
                        showTaskCenterDialog(0);
                    }
                }
            } else {
                llLookComments.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts cancel_collect when is_collect is "1", otherwise add_collect. The reply branches
     * update the UI.
     */
    private void annOrCancelCollect(VideoListVo.ListBean bean) {
        if (bean.is_collect.equals("1")) {
            presenter.postData("api/v206.video/cancel_collect.html", new HeaderParams().getParams()
                    , new ParamsBuilder()
                            .put("vid", bean.vid)
                            .build()
                    , CollectVo.class);
        } else {
            presenter.postData("api/v206.video/add_collect.html", new HeaderParams().getParams()
                    , new ParamsBuilder()
                            .put("vid", bean.vid)
                            .build()
                    , CollectVo.class);
        }
    }

    /**
     * isPause is set before anything else. Playback resumes only when host and fragment are
     * visible, the player exists, and it is not already playing. isUpdate triggers a full reload
     * instead, and ad slots (show_play_ad == 2) are not resumed because the player was released
     * for them.
     */
    @Override
    public void onResume() {
        isPause = true;
        if (HomeFragmentV3isVisibleToUser && isVisibleToUser && mMediaPlayerTool != null && !mMediaPlayerTool.isPlaying()) {
            watchDuration = mmkv.decodeLong("Watch_duration");
            if (isUpdate) {
                onRefresh();
            } else {
                // 广告位不恢复播放
                if (dataList == null || dataList.size() <= position || dataList.get(position).show_play_ad != 2) {
                    mMediaPlayerTool.resume();
                    if (currentHolder != null) {
                        currentHolder.iv_like_animation.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            handler.removeCallbacks(runnable);
        }
        // A share reward tip held by onVideoEvent is shown here once, then cleared.
        if (vpRewardVo != null && vpRewardVo.show_tip == 1) {
            AdNavigator.showRewardTip(getChildFragmentManager(), vpRewardVo);
            vpRewardVo = null;
        }
        // Restarts the envelope ring only when there is a nonzero target not yet reached.
        if (maxProgressV2!=0&&maxProgressV2 > progressV2) {
            startV2();
        }
        if (add!=null) {
            add.resume();
        }
        super.onResume();
    }

    /**
     * The endpoint toggles, so one call both likes and unlikes; the reply carries the resulting
     * is_agree.
     */
    private void giveLike() {
        ArrayMap<String, Serializable> params = AdNavigator.newParams();
        params.put("vid", mainVideoBean.vid);
        presenter.setNeedDialog(false);
        presenter.postData("api/v160.video/agree_video.html", AdNavigator.getHeaders(), params, VpGiveLikeVo.class);
    }

    /**
     * Asks for the playing video's envelope state with a loading dialog. The reply decides between
     * the open dialog and the detail screen.
     */
    private void onClickConRedEnvelopes() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v180.video/get_adver_redpackage_info.html", new HeaderParams().getParams()
                , new ParamsBuilder()
                        .put("vid", mainVideoBean.vid)
                        .build()
                , ClickVideoRedVo.class);
    }

    /**
     * Sends the video's hb_time_len as time_len. The reply triggers a fresh info request.
     */
    private void openRedEnvelope() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v180.video/open_adver_redpackage.html", new HeaderParams().getParams()
                , new ParamsBuilder()
                        .put("vid", mainVideoBean.vid)
                        .put("time_len", time_len)
                        .build()
                , BaseVo.class);
    }

    private void focus() {
        presenter.setNeedDialog(false);
        ArrayMap<String, Serializable> params = AdNavigator.newParams();
        params.put("f_user_id", mainVideoBean.user_id);
        presenter.postData("api/user/attention_user.html", AdNavigator.getHeaders(), params, VpFocusUserVo.class);
    }

    /**
     * Sends the current page and max_vid. Nothing is sent while presenter is null.
     */
    private void getData(boolean needDialog) {
        ArrayMap<String, Serializable> params = AdNavigator.newParams();
        params.put("page", page);
        params.put("max_vid", max_vid);
        if (null != presenter) {
            presenter.setNeedDialog(needDialog);
            presenter.postData("api/video/get_recommend_video_list.html", AdNavigator.getHeaders(), params, VideoListVo.class);
        }
    }

    /**
     * Pages by next_cid. video_user_id is the author of the playing video.
     */
    private void getComments(boolean needDialog) {
        presenter.setNeedDialog(needDialog);
        ArrayMap<String, Serializable> params = AdNavigator.newParams();
        params.put("vid", mainVideoBean.vid);
        params.put("video_user_id",mainVideoBean.user_id);
        params.put("next_cid",next_cid);
        presenter.postData("api/video/get_video_comment_list.html", AdNavigator.getHeaders(), params, CommentsVo.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Stops the counter, pauses and releases the player, and clears the reference so later checks
     * see no player. Both timers are cancelled and the bound native ad is destroyed.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.pause();
            mMediaPlayerTool.release();
            mMediaPlayerTool = null;
        }
        if (pagerSnapHelper!=null) {
            pagerSnapHelper=null;
        }

        stop();
        stopV2();
        if (add != null) {
            add.destroy();
        }
        super.onDestroy();
    }

    /**
     * Clears isPause so a video prepared while paused is paused in onPrepared. The counter, player
     * and both timers stop.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPause = false;
        handler.removeCallbacks(runnable);
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.pause();
        }
        stop();
        stopV2();
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
        if (error != null) {
            TextUtils.isEmpty(error.getMessage());
        }
    }

    /**
     * Reloads the stored watch total. If the fragment is hidden or paused, the feed is marked for
     * reload at the next resume or visibility change.
     */
    @Subscribe
    public void onMemberEvent(UserEvent event) {
        watchDuration = mmkv.decodeLong("Watch_duration");
        if (!isVisibleToUser || !isPause) {
            isUpdate = true;
        }
    }

    /**
     * Replying to a sub-comment: parent_id takes the value the adapter passes, and the
     * sub-comment's user_id later goes out as at_user_id.
     */
    @Override
    public void onSecondary(int itemPosition, CommentsVo.ListBean.ChildrensBean childrensBean) {
        this.childrensBean = childrensBean;
        parent_id = itemPosition;
        openComments(childrensBean.nick_name);
    }

    /**
     * A share reply elsewhere updates the share count shown. A tip with show_tip == 1 is held
     * until onResume; otherwise any held tip is dropped.
     */
    @Subscribe
    public void onVideoEvent(VideoEvent event) {
        mainVideoBean.share_count = event.shareVideoVo.share_count;
        currentHolder.vp_tv_share.setText(String.valueOf(mainVideoBean.share_count));
        vpRewardVo = null;
        if (event.shareVideoVo.show_tip == 1) {
            vpRewardVo = new VpRewardVo();
            vpRewardVo.show_tip = event.shareVideoVo.show_tip;
            vpRewardVo.icon = event.shareVideoVo.icon;
            vpRewardVo.brief = event.shareVideoVo.brief;
            vpRewardVo.small = event.shareVideoVo.small;
        }
    }

    /**
     * Status 2 syncs a like and status 3 a collect. Only the first item with the event's vid is
     * updated, and the holder is refreshed only when the snapped item has that vid. For collects,
     * event.agree_count carries the collect count.
     */
    @Subscribe
    public void onGeneralEvent(GeneralEvent event) {
            if (event.general_status == 2) {
                // 点赞
                if (event.vid == 0 || dataList == null || dataList.size() == 0) return;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).vid == event.vid) {
                        dataList.get(i).agree_count = event.agree_count;
                        dataList.get(i).is_agree = event.is_agree;
                        break;
                    }
                }
                if (dataList.size() != 0 && dataList.get(position).vid == event.vid) {
                    currentHolder.vp_tv_give_like.setText(event.agree_count);
                    if (dataList.get(position).is_agree == 1) {
                        currentHolder.vp_iv_give_like.setSelected(true);
                    } else {
                        currentHolder.vp_iv_give_like.setSelected(false);
                    }
                }
            }else  if (event.general_status == 3) {
                // 收藏
                if (event.vid == 0 || dataList == null || dataList.size() == 0) return;
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).vid == event.vid) {
                        dataList.get(i).collect_count = event.agree_count;
                        dataList.get(i).is_collect= event.is_collect;
                        break;
                    }
                }
                if (dataList.get(position).vid == event.vid) {
                    currentHolder.vp_tv_collect.setText(event.agree_count);
                    if (dataList.get(position).is_collect.equals("1")) {
                        currentHolder.im_collect.setSelected(true);
                    } else {
                        currentHolder.im_collect.setSelected(false);
                    }
                }
        }
    }

    /**
     * Becoming visible reloads the feed when isUpdate is set, or else replays the snapped item
     * while keeping any running playback. Becoming hidden stops the counter and releases the
     * player. Visibility also fetches the reward config and starts the envelope ring, and hiding
     * stops both timers.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (mMediaPlayerTool != null) {
            if (isVisibleToUser) {
                watchDuration = mmkv.decodeLong("Watch_duration");
                if (isUpdate) {
                    onRefresh();
                } else {
                    playVisibleVideo(mMediaPlayerTool.isPlaying());
                }
            } else {
                handler.removeCallbacks(runnable);
                mMediaPlayerTool.release();
            }
        }
        if (isVisibleToUser) {
            getRewardV2();
            startV2();
        } else {
            stop();
            stopV2();
        }
    }

    /**
     * The first reply builds the UI and the player. It then posts a scroll and, inside that, a
     * second post, so the play call runs after the list has laid out the snapped view. An empty
     * first page shows the empty view and releases the player.
     */
    private void setData(VideoListVo data) {
        showLoadingView();
        if (mMediaPlayerTool == null) {
            initUI();
            mMediaPlayerTool = MediaPlayerTool.getInstance();
            rv_video_detail.post(new Runnable() {
                @Override
                public void run() {
                    rv_video_detail.scrollToPosition(playPosition);

                    rv_video_detail.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisibleToUser) {
                                playVisibleVideo(mMediaPlayerTool.isPlaying());
                            } else {
                                handler.removeCallbacks(runnable);
                                mMediaPlayerTool.release();
                            }
                        }
                    });
                }
            });
        }
        llempty.setVisibility(View.GONE);
        if (page == 1  && data.list.size() == 0) {
            llempty.setVisibility(View.VISIBLE);
            if (mMediaPlayerTool != null) {
                mMediaPlayerTool.release();
            }
        }
        max_vid = data.max_vid;
        has_more_data = data.has_more_data;
        adapter.setList(data.list, isUpdate);
        jianzhogn = false;
        // On a refresh, the player is reset and playback starts 6 ms later, and only if the list
        // is not empty and both host and fragment are visible. The loading view closes either way.
        if (isUpdate) {
            mNestedRefreshLayout.refreshFinish();
            mMediaPlayerTool.reset();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (adapter.getListSize()!=0&&HomeFragmentV3isVisibleToUser&&isVisibleToUser) {
                        playVisibleVideo(mMediaPlayerTool.isPlaying());
                    }
                    onStopLoading();
                }
            }, 6);
        } else {
            onStopLoading();
        }
        isUpdate = false;

    }

    /**
     * isOldPlaying true means the player already holds this item's stream: the surface is rebound
     * and playback continues. false means reset, set the data source, and start again. Any
     * exception thrown inside is swallowed, so a failure leaves the item unplayed.
     */
    private void playVisibleVideo(boolean isOldPlaying) {
        try {
            cancelCoverHideFallback();
            View snapView = pagerSnapHelper.findSnapView(linearLayoutManager);
            if (snapView==null) {
                return;
            }
            // Shows the cover again on the holder being left, so its last frame does not linger
            // when scrolled back.
            if (position < adapter.getItemCount() && currentHolder != null) {
                currentHolder.iv_cover.setVisibility(View.VISIBLE);
            }
            position = linearLayoutManager.getPosition(snapView);
            // Prefetches the next page when the list holds at least 10 items and the snapped
            // position is in the last two. With 20 items, positions 18 and 19 trigger it;
            // jianzhogn stops a repeat until setData runs.
            if (dataList.size() >= 10) {
                if (position > dataList.size() - 3) {
                    if (!jianzhogn && has_more_data == 1) {
                        jianzhogn = true;
                        page++;
                        getData(false);
                    }
                }
            }

            if (position < 0 || adapter.getListSize() <= 0) {
                return;
            }
            playView = snapView;
            currentHolder = (VideoDetailsAdapter.MyViewHolder) rv_video_detail.getChildViewHolder(snapView);
            // Clears the previous ad media view and stops the bound native ad before binding a new
            // item.
            currentHolder.gdt_media_view2.removeAllViews();
            if (add != null) {
                add.pauseVideo();
                add.stopVideo();
            }
            // Re-arms the effective-view report, so each new snap of an item can report again.
            dataList.get(position).isEscalation = false;
            thisPlayTime = 0;
            // Ad slot: the player is released and out_ad_platform picks the loader. Codes 8, 7, 6
            // and 5 load into list_adContainer, 3 into the media view, and 1 through the native
            // unified ad, which loads only when one of listBean's ad fields is null. Any other
            // code loads nothing but still shows the containers.
            if (dataList.get(position).show_play_ad == 2) {
                listBean = dataList.get(position);
                mMediaPlayerTool.release();
                switch (configsVo.out_ad_platform) {
                    case 8:
                        //   趣变
                        showQB(currentHolder.list_adContainer, configsVo.ad_app_video_play_key);
                        break;
                    case 7:
                        //    众简

                        showZJ(currentHolder.list_adContainer, configsVo.ad_app_video_play_key);
                        break;
                    case 6:
                        //    ADSET

                        showADSET(currentHolder.list_adContainer, configsVo.ad_app_video_play_key);
                        break;
                    case 5:
                        //    领页
                        showLY(currentHolder.list_adContainer, configsVo.ad_app_video_play_key);
                        break;
                    case 3:
                        //    快手

                        requestAd(currentHolder.gdt_media_view2);
                        break;
                    case 1:
                        //    广点通

                        if (listBean.zjNativeExpressAd == null || listBean.zjNativeExpressAdListener == null || listBean.add == null) {
                            NativeUnifiedAD adManager = new NativeUnifiedAD(_mActivity, configsVo.ad_app_video_play_key, createNativeAdListener(currentHolder.gdt_media_view2));
                            adManager.setMinVideoDuration(getMinVideoDuration());
                            adManager.setMaxVideoDuration(getMaxVideoDuration());
                            adManager.loadData(1);
                        }
                        break;
                }
                currentHolder.native_ad_container.setVisibility(View.VISIBLE);
                currentHolder.list_adContainer.setVisibility(View.VISIBLE);
                currentHolder.gdt_media_view2.setVisibility(View.VISIBLE);
                currentHolder.rl_video_base.setVisibility(View.GONE);

            } else {
                // A fresh item resets and releases the player before the new data source is set
                // below.
                if (!isOldPlaying) {
                    mMediaPlayerTool.reset();
                    mMediaPlayerTool.release();
                }
                currentHolder.rl_video_base.setVisibility(View.VISIBLE);
                currentHolder.list_adContainer.setVisibility(View.GONE);
                currentHolder.vp_rl_sv_focus.setVisibility(adapter.getIsAttentionUse(position) == 1 ? View.GONE : View.VISIBLE);
                video_width = dataList.get(position).video_width;
                video_height = dataList.get(position).video_height;
                // Already playing: the cover is hidden at once and the view takes the player's
                // rotation and size.
                if (isOldPlaying) {
                    currentHolder.iv_cover.setVisibility(View.GONE);
                    currentHolder.playTextureView.setRotation(mMediaPlayerTool.getRotation());
                    currentHolder.playTextureView.setVideoSize(mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                    setVideoSize(currentHolder, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                    currentHolder.vp_loading.setVisibility(View.GONE);
                } else {
                    currentHolder.iv_cover.setVisibility(View.VISIBLE);
                    currentHolder.vp_loading.setVisibility(View.VISIBLE);
                    mMediaPlayerTool.reset();
                    mMediaPlayerTool.setDataSource(dataList.get(position).video_url);
                }
                // An empty video_url hides the spinner and the watch-reward ring.
                if (TextUtils.isEmpty(dataList.get(position).video_url)) {
                    currentHolder.vp_loading.setVisibility(View.GONE);
                    rlRewardPro.setVisibility(View.GONE);
                }

                // Preloads the neighbour in the scroll direction, if it exists and has a URL.
                if (scrollUp) {
                    if (position + 1 <= dataList.size() - 1) {
                        if (!TextUtils.isEmpty(dataList.get(position + 1).video_url)) {
                            mMediaPlayerTool.preload(dataList.get(position + 1).video_url);
                        }
                    }
                } else {
                    if (position - 1 >= 0) {
                        if (!TextUtils.isEmpty(dataList.get(position - 1).video_url)) {
                            mMediaPlayerTool.preload(dataList.get(position - 1).video_url);
                        }
                    }
                }

                // The seek bar counts seconds. The label shows position and length as mm:ss, so
                // progress 75 with max 180 reads "01:15 03:00", and releasing the bar seeks to
                // progress * 1000 ms.
                currentHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        String mMaxTime = DateUtil.format(currentHolder.seekBar.getMax() * 1000, "mm:ss");
                        String nowTime = DateUtil.format(progress * 1000, "mm:ss");
                        currentHolder.tv_seekbar_view_time.setText(nowTime + " " + mMaxTime);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // While dragging, the bar is opaque and both menus are hidden;
                        // onStopTrackingTouch restores them.
                        currentHolder.ll_seekbar.setAlpha(1);
                        currentHolder.ll_buttom_menu.setVisibility(View.GONE);
                        currentHolder.ll_rlght_menu.setVisibility(View.GONE);
                        isStartDrag = true;
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        isStartDrag = false;
                        mMediaPlayerTool.seekTo(seekBar.getProgress() * 1000);
                        currentHolder.ll_seekbar.setAlpha(0);
                        currentHolder.ll_buttom_menu.setVisibility(View.VISIBLE);
                        currentHolder.ll_rlght_menu.setVisibility(View.VISIBLE);
                    }
                });
                currentHolder.videoTouchView.setOnTouchSlideListener(new VideoTouchView.TouchSlideListener() {
                    @Override
                    public void onSlide(float slide) {

                    }

                    @Override
                    public void onSlideEnd() {
                    }

                    // A single tap toggles pause 400 ms later unless a second tap arrives within
                    // that time. Pausing stops the counter, resuming restarts it, and the
                    // like-animation view shows while paused.
                    @Override
                    public void onClick() {
                        time2 = System.currentTimeMillis();
                        isOnesss = true;
                        // 400ms 内的第二次点击视为双击，不切换暂停
                        if (time2 - time1 < 400) {
                            isOnesss = false;
                        }
                        time1 = time2;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isOnesss) {
                                    if (!pause) {
                                        mMediaPlayerTool.pause();
                                        pause = true;
                                        handler.removeCallbacks(runnable);
                                    } else {
                                        mMediaPlayerTool.resume();
                                        pause = false;
                                        postDelayed();
                                    }
                                    currentHolder.iv_like_animation.setVisibility( pause ? View.VISIBLE : View.GONE );
                                }
                            }
                        }, 400);
                    }
                });
                mMediaPlayerTool.setVolume(1.0f);
                mMediaPlayerTool.setPlayerCallback(new MediaPlayerTool.PlayerCallback() {

                    // Starts the watch-reward timer unless this video has already completed once
                    // or no reward step is left; the envelope ring restarts every time.
                    @Override
                    public void onPlayStart() {

                        if (!isBoWan) {
                            if (thisNumber != -1) {
                                start();
                            }
                        }

                        startV2();
                    }

                    @Override
                    public void onBufferUpdate(int percent) {
                        currentHolder.pb_play_progress.setSecondaryProgress(percent);

                    }

                    // Marks completion so the replay does not count toward the watch reward, then
                    // replays through playVisibleVideo when host and fragment are visible.
                    @Override
                    public void onCompletion() {
                        isBoWan = true;
                        stop();
                        if (mMediaPlayerTool != null && HomeFragmentV3isVisibleToUser && isVisibleToUser) {
                            playVisibleVideo(mMediaPlayerTool.isPlaying());
                        }
                    }

                    // duration is the current position in ms. The percent bar divides it by the
                    // total, so 15000 of 60000 gives 25, and the seek bar shows 15 s unless the
                    // user is dragging.
                    @Override
                    public void onProgress(long duration) {
                        if (!isStartDrag) {
                            currentHolder.seekBar.setProgress((int) duration / 1000);
                        }
                        int progress = (int) (duration * 1.0f / mMediaPlayerTool.getDuration() * 100);
                        currentHolder.pb_play_progress.setProgress(progress);

                        String nowTimeStr = DisplayUtil.formatTime(duration);
                        String durationStr = DisplayUtil.formatTime(mMediaPlayerTool.getDuration());
                        video_time_len = MoneyFormatter.round(mMediaPlayerTool.getDuration(), 1);
                        currentHolder.tv_progress.setText(nowTimeStr + "/" + durationStr);
                        // Reports an effective view once per snap when the viewer is logged in, is
                        // not the author, the video is at least effective_video_second_long
                        // seconds, and the watched ratio reaches effective_video_view_rate. With
                        // 10 s and 0.5 on a 40000 ms video, the report fires at position 20000.
                        if (videoEffectiveVo != null && videoEffectiveVo.effective_view_reward_state == 1) {
                            // 开启
                            thisPlayTime = MoneyFormatter.round(duration, 1);
                            if (!dataList.get(position).isEscalation && WrapperApplication.getUserInfo() != null
                                    && !TextUtils.isEmpty(WrapperApplication.getUserInfo().user_id)
                                    && !dataList.get(position).user_id.equals(WrapperApplication.getUserInfo().user_id)
                                    && video_time_len >= videoEffectiveVo.effective_video_second_long * 1000
                                    && MoneyFormatter.round(thisPlayTime / video_time_len, 2) >= videoEffectiveVo.effective_video_view_rate
                            ) {
                                dataList.get(position).isEscalation = true;
                                effectiveVid = dataList.get(position).vid;
                                effectiveVideoTimeLen = video_time_len;
                                saverTimeType = SAVER_TIME_TYPE_VIDEO_CONT;
                                getSaverTime();
                            }
                        }
                    }

                    // Sets the seek bar to whole seconds, clears the tap pause, starts the
                    // counter, fetches the reward config if none is held, arms the cover hide, and
                    // sizes the views. The video is paused if the fragment is not resumed. Each
                    // timer starts only if it is not running.
                    @Override
                    public void onPrepared() {
                        currentHolder.seekBar.setMax((int) mMediaPlayerTool.getDuration() / 1000);
                        pause = false;
                        currentHolder.iv_like_animation.setVisibility( pause ? View.VISIBLE : View.GONE );
                        postDelayed();
                        if (rewardVo == null){
                            getReward();
                        }
                        scheduleCoverHideOnFirstVideoFrame(currentHolder);
                        currentHolder.playTextureView.setVideoSize(mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                        setVideoSize(currentHolder, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                        if (!isPause) {
                            mMediaPlayerTool.pause();
                        }
                        if (!isBoWan) {
                            if (timer == null) {
                                if (thisNumber != -1) {
                                    start();
                                }
                            }
                        }
                        if (timerV2 == null) {
                            startV2();
                        }
                    }

                    @Override
                    public void onRotation(int rotationDegree) {
                        currentHolder.playTextureView.setRotation(rotationDegree);
                    }

                    // Restores the holder to its pre-play state: cover shown, bars and label
                    // cleared, first-frame hook removed, and playView cleared.
                    @Override
                    public void onReset() {
                        cancelCoverHideFallback();
                        if (currentHolder.playTextureView != null) {
                            currentHolder.playTextureView.setCoverHideAfterFirstFrame(null);
                        }
                        currentHolder.iv_cover.setVisibility(View.VISIBLE);
                        currentHolder.pb_play_progress.setSecondaryProgress(0);
                        currentHolder.pb_play_progress.setProgress(0);
                        currentHolder.seekBar.setProgress(0);
                        currentHolder.tv_progress.setText("");
                        playView = null;
                    }

                    @Override
                    public void onPlayError() {
                        stop();
                        stopV2();
                    }

                });
                // Only the envelope ring and the button handlers below use mainVideoBean, so it is
                // set after the player callbacks.
                mainVideoBean = dataList.get(position);
                // Only items with an envelope amount get the per-video ring, and it is set up once
                // per position change. For the viewer's own video or an opened envelope the ring
                // is empty and claimable at once; otherwise it counts time_len * 1000 / 20 ticks,
                // so 10 s gives 500.
                if (mainVideoBean.adver_hb_amount > 0) {
                    time_len = mainVideoBean.hb_time_len;
                        arcProgressV2 = currentHolder.myProgress_v2;
                        if (thisPosition != position) {
                            isCanReceive = false;

                            startV2();
                            thisPosition = position;
                            if (mainVideoBean.user_id.equals(WrapperApplication.getImManager().getLoginUser()) || mainVideoBean.is_open_adver_hb == 1) {
                                progressV2 = maxProgressV2 =0;
                                isCanReceive = true;
                                arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(_mActivity, hongBaoView(1, 0)));
                                arcProgressV2.setMax(maxProgressV2);
                                arcProgressV2.showFinished();
                            } else {
                                progressV2 = 0;
                                maxProgressV2 = (time_len * 1000) / 20;
                                arcProgressV2.setMax(maxProgressV2);
                                arcProgressV2.setProgress(progressV2);
                                arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(_mActivity, hongBaoView(1, 0)));
                                arcProgress.setColors("#EEB026", "#80000000");
                                startV2();
                                // With no watch-reward step left, the main ring stays drawn as
                                // finished.
                                if (isEnd) {
                                    arcProgress.setMax(0);
                                    arcProgress.showFinished();
                                }
                            }

                        }
                }
                // A running stream keeps its surface and is only pointed at the new view. A fresh
                // stream prepares a new surface texture and starts.
                if (isOldPlaying) {
                    currentHolder.playTextureView.setSurface(mMediaPlayerTool.getSurface());
                    mMediaPlayerTool.setPlayTextureView(currentHolder.playTextureView);
                    currentHolder.playTextureView.postInvalidate();
                } else {
                    currentHolder.playTextureView.prepareSurface();
                    mMediaPlayerTool.setPlayTextureView(currentHolder.playTextureView);
                    mMediaPlayerTool.setSurfaceTexture(currentHolder.playTextureView.getSurfaceTexture());
                    mMediaPlayerTool.start();
                }
                // Listeners are set again on each bind because holders are recycled between items.
                currentHolder.rl_hb.setOnClickListener(this::onClick);
                currentHolder.vp_ll_give_like.setOnClickListener(this::onClick);
                currentHolder.vp_ll_share.setOnClickListener(this::onClick);
                currentHolder.vp_ll_comments.setOnClickListener(this::onClick);
                currentHolder.vp_ll_collect.setOnClickListener(this::onClick);
                currentHolder.vp_ll_link.setOnClickListener(this::onClick);
                currentHolder.rl_shop_ban.setOnClickListener(this::onClick);
                currentHolder.vp_iv_sv_head.setOnClickListener(this::onClick);
                currentHolder.vp_rl_sv_focus.setOnClickListener(this::onClick);
                currentHolder.rl_reward_v2.setOnClickListener(this::onClick);
                // A double tap on this overlay likes the video after a login check; single taps do
                // nothing.
                currentHolder.tv_sss.setOnTouchListener(new GestureTouchListener(new GestureTouchListener.GestureCallback() {
                    @Override
                    public void onSingleTap() {

                    }

                    @Override
                    public void onDoubleTap() {
                        if (!AdNavigator.isLoggedIn()) {//未登录
                            AdNavigator.openLogin(_mActivity);
                            return;
                        }
                        giveLike();

                    }
                }));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Binds the first ad returned. A failure only builds a status message.
     */
    @NonNull
    private NativeADUnifiedListener createNativeAdListener(MediaView mediaView) {
        return new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                NativeUnifiedADData add = null;
                if (list.size() != 0) {
                    add = list.get(0);
                }
                if (add != null) {
                    bindNativeAd(mediaView, add);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                showStatus("position==" + position + "// onNoAD msgCode=:" + adError.getErrorCode() + "msgCode" + adError.getErrorMsg());

            }
        };
    }

    /**
     * The native ad currently bound. It is paused and stopped on the next snap, resumed in
     * onResume, and destroyed in onDestroy.
     */
    private NativeUnifiedADData add;

    /**
     * Binds to native_ad_container with empty clickable and custom view lists, unmutes the video,
     * attaches the media view with options from the host intent, and starts the video.
     */
    private void bindNativeAd(MediaView mediaView, NativeUnifiedADData add) {
        this.add = add;
        mediaView.removeAllViews();
        List<View> clickableViews = new ArrayList<>();
        List<View> customViews = new ArrayList<>();
        this.add.bindAdToView(_mActivity, currentHolder.native_ad_container, null,clickableViews, customViews);

        this.add.setVideoMute(false);  //  是否视频静音
        this.add.setNativeAdEventListener(new NativeADEventListenerWithClickInfo() {

            @Override
            public void onADExposed() {
                showStatus("onADExposed: ");
            }

            @Override
            public void onADClicked(View clickView) {
                showStatus("onADClicked: ");
            }

            @Override
            public void onADError(AdError error) {
                showStatus("onADError: ");
            }

            @Override
            public void onADStatusChanged() {
                showStatus("onADStatusChanged: ");
            }
        });
        this.add.bindMediaView(mediaView, getVideoOption(_mActivity.getIntent()), new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                showStatus("onVideoInit: ");
            }

            @Override
            public void onVideoLoading() {
                showStatus("onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                showStatus("onVideoReady");
            }

            @Override
            public void onVideoStart() {
                showStatus("onVideoStart");
            }

            @Override
            public void onVideoPause() {
                showStatus("onVideoPause: ");
            }

            @Override
            public void onVideoResume() {
                showStatus("onVideoResume: ");
            }

            @Override
            public void onVideoCompleted() {
                showStatus("onVideoCompleted: ");
            }

            @Override
            public void onVideoError(AdError error) {
                showStatus("onVideoError: ");
            }

            @Override
            public void onVideoStop() {
                showStatus("onVideoStop");
            }

            @Override
            public void onVideoClicked() {
                showStatus("onVideoClicked");
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                showStatus("onVideoLoaded: ");
            }
        });
        this.add.startVideo();
    }

    private void showStatus(String msg) {
        String status = "msg==" + msg + "当前包名" + getContext().getPackageName();
    }

    /**
     * Fills a zero stored size from the player. Landscape fits the width: 1920x1080 on a 1080-wide
     * screen gives height 1080 * 1080 / 1920 = 607. Portrait fits the width and caps at the screen
     * height: 720x1280 on 1080x2340 gives 1920. Equal sides fall to the zero check, so 0x0 fills
     * the parent. The cover gets the same size, centred.
     */
    private void setVideoSize(VideoDetailsAdapter.MyViewHolder holder,int videoWidth, int videoHeigt) {
        if (video_width==0) {
            video_width = videoWidth;
        }
            if (video_height==0) {
                video_height = videoHeigt;
            }

        float screenW = DisplayUtil.getScreenWidth();
        float screenH = DisplayUtil.getScreenHeight();

        ViewGroup.LayoutParams para = holder.videoTouchView.getLayoutParams();
                if (video_width > video_height) {
                    para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    para.height = (int) (video_height * (screenW / video_width));
                } else if (video_width < video_height){
                    para.width = (int) screenW;
                    int y = (int) (video_height * (screenW / video_width));
                    if (y < screenH) {
                        para.height = y;
                    }else {
                        para.height =  ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                } else if (video_height==0||video_width==0) {
                    para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    para.height =  ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    para.height = (int) (video_height * (screenW / video_width));
                }

        holder.videoTouchView.setLayoutParams(para);
        FrameLayout.LayoutParams reLayoutParams=   new FrameLayout.LayoutParams(para.width, para.height);
        reLayoutParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL;
        holder.iv_cover.setLayoutParams(reLayoutParams);

    }

    /**
     * Restarts the watch-reward timer. Every 20 ms, on the handler's thread, it adds one tick and
     * 20 ms to THIS_LOOK_RED_TIME. At the maximum it stops, re-runs envelope to move to the next
     * step, and claims automatically when see_reward_auto_send is 1.
     */
    public void start() {
        stop();
        if (timer == null) {
            timer = new Timer();
            final Timer current = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> {
                    if (timer != current) {
                        return;
                    }
                    try {
                        if (progress < maxProgress) {
                            progress++;
                            long download_time1 = mmkv.decodeLong("THIS_LOOK_RED_TIME", 0);
                            mmkv.encode("THIS_LOOK_RED_TIME", download_time1 + 20);
                        } else {
                            // 当前红包计时结束，停止计时
                            stop();
                            if (rewardVo != null && rewardVo.see_reward_wuxianzhi == 1 || rewardVo.see_reward_auto_send == 1) {
                                mmkv.encode("THIS_LOOK_RED_TIME", 0);
                            }
                            envelope();
                            if (rewardVo != null && rewardVo.see_reward_auto_send == 1) {
                                receiveRedBag();
                            }
                        }
                        arcProgress.setProgress(progress);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    });
                }
            }, 20, 20);
        }
    }

    /**
     * Restarts the envelope ring. Every 20 ms it adds one tick; at the maximum it stops, marks the
     * envelope claimable, and draws the ring finished.
     */
    public void startV2() {
        stopV2();
            timerV2 = new Timer();
            final Timer currentV2 = timerV2;
            timerV2.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(() -> {
                    if (timerV2 != currentV2) {
                        return;
                    }
                    try {
                        if (progressV2 < maxProgressV2) {
                            progressV2++;
                        } else {
                            // 计时结束，红包可领取
                            isCanReceive = true;
                            stopV2();
                            arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(_mActivity, hongBaoView(1, 0)));
                            arcProgressV2.setMax(0);
                            arcProgressV2.showFinished();
                        }

                        arcProgressV2.setProgress(progressV2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    });
                }
            }, 20, 20);
    }

    /**
     * Cancelling and nulling the field lets start() create a new timer; purge drops the cancelled
     * task.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void stopV2() {
        if (timerV2 != null) {
            timerV2.cancel();
            timerV2.purge();
            timerV2 = null;
        }
    }

    /**
     * Position whose envelope ring was last set up; -1 until the first one.
     */
    private int thisPosition = -1;
    /**
     * Number of unfinished steps whose time is already covered by the stored total, shown as the
     * badge on the ring's icon.
     */
    private int index = 0;

    /**
     * Walks the unfinished steps, taking each step's time off the stored total. With 45000 stored
     * and steps of 30 s and 60 s: 45000 - 30000 = 15000, so index is 1; 15000 - 60000 is negative,
     * so the ring sits at 15000 / 20 = 750 of 3000 ticks on step 1. When no step is left
     * uncovered, thisNumber stays -1 and no timer starts.
     */
    private void envelope() {

        isEnd = true;
        long download_time = mmkv.decodeLong("THIS_LOOK_RED_TIME", 0);
        thisNumber = -1;
        index = 0;
        for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
            rewardVo.see_reward_list.get(i).time = (int) (rewardVo.see_reward_list.get(i).total_time * 1000L);
            if (rewardVo.see_reward_wuxianzhi == 1) {
                rewardVo.see_reward_list.get(i).is_finished = 0;
            }
            if (rewardVo.see_reward_list.get(i).is_finished == 0) {
                download_time -= rewardVo.see_reward_list.get(i).time;
                if (download_time < 0) {
                    // Adding the step back gives the milliseconds already earned inside this step;
                    // dividing by 20 turns that into 20 ms ticks.
                    progress = (int) (download_time + rewardVo.see_reward_list.get(i).time);
                    progress = progress < 0 ? 0 : (progress/20);
                    thisNumber = i;
                    isEnd = false;
                    break;
                }
                index++;
            }
        }

        if (thisNumber != -1) {
            maxProgress = rewardVo.see_reward_list.get(thisNumber).time / 20;
            arcProgress.setProgress(progress < 0 ? 0 : progress);
            arcProgress.setMax(maxProgress);
            start();
        }
        isEnd = thisNumber != -1 ? false : true;
        returnRedType();
    }
    /**
     * A logged-out user sees a finished ring and no request is sent.
     */
    private void getReward() {
        if (!AdNavigator.isLoggedIn()) {//未登录
            arcProgress.setOnCenterDraw(new com.czp.library.OnImageCenter(_mActivity, hongBaoView(1, 0)));
            arcProgress.setMax(0);
            arcProgress.showFinished();
            return;
        }
        presenter.setNeedDialog(false);
        presenter.postData("api/v217.video/get_reward.html", AdNavigator.getHeaders(), null, RewardVo.class);

    }
    /**
     * Same as getReward, with a guard for a missing activity because it is called from
     * setUserVisibleHint.
     */
    private void getRewardV2() {
        if (_mActivity==null) {
            return;
        }
        if (!AdNavigator.isLoggedIn()) {//未登录
            arcProgress.setOnCenterDraw(new com.czp.library.OnImageCenter(_mActivity, hongBaoView(1, 0)));
            arcProgress.setMax(0);
            arcProgress.showFinished();
            return;
        }
        presenter.setNeedDialog(false);
        presenter.postData("api/v217.video/get_reward.html", AdNavigator.getHeaders(), null, RewardVo.class);

    }

    private void showTaskCenterDialog(int type) {
        DialogFragment dialogFragment = TaskCenterDialog.newInstance(type);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getChildFragmentManager(), "VideoDetailsFragmentV1");
    }

    /**
     * Callers set saverTimeType or lingquHongbaoPending first; the reply branch reads them to
     * decide what to send.
     */
    private void getSaverTime() {
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams()
                , null
                , GetServerVo.class);

    }

    private void getVideo() {
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_video_effective_config.html", new HeaderParams().getParams()
                , null
                , VideoEffectiveVo.class);

    }

    /**
     * vid, server_timestamp and video_time_len are sent both in plain form and signed into
     * rand_str, using the snapshot taken when the threshold was met.
     */
    private void comitVideoJiangLi(long timestamp) {
        presenter.setNeedDialog(false);
        presenter.postData("api/v199.video/submit_video_view_count.html", new HeaderParams().getParams()
                , new ParamsBuilder().withDefaults()
                        .put("vid", effectiveVid)
                        .put("server_timestamp", timestamp)
                        .put("video_time_len", effectiveVideoTimeLen)
                        .put("rand_str", new SignBuilder()
                                .put("vid", effectiveVid)
                                .start()
                                .put("server_timestamp", timestamp)
                                .put("video_time_len", effectiveVideoTimeLen)
                                .sign())
                        .build()
                , BaseVo.class);

    }

    /**
     * Removing the runnable before posting keeps a single one-second chain running.
     */
    private void postDelayed() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    /**
     * The arc redraw is posted to the UI thread. Any exception, including one from a null
     * activity, is dropped.
     */
    public void returnRedType() {
        try {
            this._mActivity.runOnUiThread(() -> {
                // Type 1 draws the finished icon with no badge. Type 0 draws the in-progress icon
                // with index as the badge.
                arcProgress.setOnCenterDraw(new com.czp.library.OnImageCenter(_mActivity, hongBaoView(isEnd ? 1 : 0, index)));
                if (isEnd) {
                    arcProgress.setMax(0);
                    arcProgress.showFinished();
                } else {
                    arcProgress.setColors("#EEB026", "#80000000");
                }
                arcProgress.invalidate();
                arcProgress.requestLayout();
            });
        } catch (Exception e) {
        }
    }
    /**
     * Inflates the icon layout off-screen, measures it UNSPECIFIED so it takes its natural size,
     * lays it out, and builds its drawing cache so the ring can draw it as its centre. A repeating
     * config hides the badge and resets index to 0; a count of 0 or less also hides it.
     */
    private View hongBaoView(int type, int thisNum) {
        View root = this.getHelperView(null, R.layout.hong_bao_view, new HelperCallback() {
            @Override
            public void help(ViewHelper helper) {
                ImageManager.loadImage(_mActivity, (ImageView) helper.getView(R.id.iv_honbao), "", type == 1 ? R.mipmap.tmingquan : R.mipmap.tmingquan_01);
                if (rewardVo != null && rewardVo.see_reward_wuxianzhi == 1) {
                    helper.setGone(R.id.tv_sdf);
                    index = 0;
                } else {
                    helper.setText(R.id.tv_sdf, "" + thisNum);
                    if (thisNum <= 0) {
                        helper.setGone(R.id.tv_sdf);
                    }
                }
            }
        });
        root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());

        root.buildDrawingCache();
        return root;
    }

    /**
     * If every step is finished and the config neither repeats nor auto-sends, the task center
     * opens. Otherwise a step counts as claimable when it is unfinished and its time is no more
     * than THIS_LOOK_RED_TIME. With none found, the same config opens the task center. Real-name
     * verification is required when system_auth_must is 1.
     */
    private void receiveRedBag() {

        if (!AdNavigator.isLoggedIn()) {//未登录
            AdNavigator.openLogin(_mActivity);
            return;
        }
        isStartTask = true;
        if (rewardVo == null) {
            return;
        }
        for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
            if (rewardVo.see_reward_list.get(i).is_finished == 0) {
                isStartTask = false;
                break;
            }
        }
        if (isStartTask) {
            if (rewardVo.see_reward_wuxianzhi != 1 && rewardVo.see_reward_auto_send != 1) {
                // 红包已全部领取，跳转任务页面
                showTaskCenterDialog(0);
                return;
            }
        }

        int i = 0;
        for (; i < rewardVo.see_reward_list.size(); i++) {
            rewardVo.see_reward_list.get(i).time = (int) (rewardVo.see_reward_list.get(i).total_time * 1000L);
            if (rewardVo.see_reward_list.get(i).is_finished == 0) {
                if (rewardVo.see_reward_list.get(i).time <= mmkv.decodeLong("THIS_LOOK_RED_TIME")) {
                    // 有红包可领取。
                    break;
                }
            }
        }
        if (i >= rewardVo.see_reward_list.size()) {
            if (rewardVo.see_reward_wuxianzhi != 1 && rewardVo.see_reward_auto_send != 1) {
                // 没有可领取的红包，跳转任务页面
                showTaskCenterDialog(0);
                return;
            }
        }

        if (AdNavigator.getSystemConfig().system_auth_must == 1) {
            memberVo = AdNavigator.getUserInfo();
            if (memberVo.auth_status == 1) {
//             领取红包
                getRewards();
            } else {
                //未认证
                AdNavigator.showRealNameTip(getChildFragmentManager(), getString(com.easyder.wrapper.R.string.s_complete_real_name));
            }
        } else {
//             领取红包
            getRewards();
        }
    }

    /**
     * Claims the first unfinished step. The claim is posted only after the server time arrives,
     * with that step's total_time.
     */
    private void getRewards() {
        for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
            if (rewardVo.see_reward_list.get(i).is_finished == 0) {
                onclickPosition = i;
                break;
            }
        }
        lingquHongbaoPending = true;
        getSaverTime();
    }

    /**
     * videCompletion is a comma-separated list in MMKV; the check is an exact match against each
     * entry.
     */
    private boolean getCompletion(String str) {
        String videCompletion = mmkv.decodeString("videCompletion");
        if (!TextUtils.isEmpty(videCompletion)) {
            String[] entries = videCompletion.split(",");
            if (entries != null) {
                for (int i = 0; i < entries.length; i++) {
                    if (str.equals(entries[i])) {
                        return true;
                    }
                }
            }

        }
        return false;
    }

    /**
     * Appends the entry only if it is not already there: "12,15" plus "20" becomes "12,15,20", and
     * an empty list becomes just "20".
     */
    private void setCompletion(String str) {
        String videCompletion = mmkv.decodeString("videCompletion");
        if (!TextUtils.isEmpty(videCompletion)) {
            String[] entries = videCompletion.split(",");
            if (entries != null) {
                for (int i = 0; i < entries.length; i++) {
                    if (str.equals(entries[i])) {
                        return;
                    }
                }
            }
            StringBuffer sb = new StringBuffer(videCompletion);
            sb.append("," + str);
            videCompletion = sb.toString();

            mmkv.encode("videCompletion", videCompletion);
        } else {
            mmkv.encode("videCompletion", str);
        }

    }

    /**
     * Missing extras give 0 for both duration limits.
     */
    private int getMaxVideoDuration() {
        int maxVideoDuration = _mActivity.getIntent().getIntExtra("maxVideoDuration", 0);
        return maxVideoDuration;
    }

    private int getMinVideoDuration() {
        int minVideoDuration = _mActivity.getIntent().getIntExtra("minVideoDuration", 0);
        return minVideoDuration;
    }

    final void startWebView(String url, String title) {
        AdNavigator.startWebView(_mActivity, url, title);
    }

    /**
     * Loads one draw ad sized to the container width. A successful render replaces whatever the
     * container holds.
     */
    private void showZJ(ViewGroup list_adContainer, String adKey) {
        showStatus("/众简 广告 视频流视频  开始");
        ZJDrawAd.loadAd(adKey, 1, AppConfig.measureWidth(list_adContainer), 0, new ZJDrawAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull List<ZJDrawAd> ads) {
                showStatus("/众简 广告 视频流视频 onAdLoaded 广告加载成功，返回数量:" + ads.size());

                if (ads.size() > 0) {
                    ZJDrawAd ad = ads.get(0);
                    ad.setInteractionListener(new ZJDrawAdInteractionListener() {
                        @Override
                        public void onDrawAdRenderSuccess(@NonNull View view) {
                            list_adContainer.removeAllViews();
                            list_adContainer.addView(view);
                            showStatus("/众简 广告 视频流渲染成功 onDrawAdRenderSuccess ");
                        }

                        @Override
                        public void onDrawAdRenderFailed(int code, @NonNull String msg) {
                            showStatus("/众简 广告 视频流" + "渲染失败 onDrawAdRenderFailed ");
                        }

                        @Override
                        public void onDrawAdClick() {
                            showStatus("/众简 广告 视频流点击 onDrawAdClick ");
                        }

                        @Override
                        public void onDrawAdShow() {
                            showStatus("/众简 广告 视频流展示 onDrawAdShow ");
                        }

                        @Override
                        public void onDrawAdClose() {
                            showStatus("/众简 广告 视频流 onDrawAdClose ");
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, @NonNull String message) {
                showStatus("/众简 广告 视频流视频 " + "onZjAdError error=" + errorCode + "-msg =" + message);
            }
        });
    }
    /**
     * Loads a video-flow ad sized to the feed list and places the returned view in the container.
     */
    private void showLY(ViewGroup list_adContainer, String adKey) {
        new CJVideoFlow().loadAd(_mActivity, adKey, rv_video_detail.getWidth(), rv_video_detail.getHeight(), new CJVideoFlowListener() {
            @Override
            public void onLoad(View view) {
                       showStatus("/领页广告 视频流视频 onLoad");
                       list_adContainer.removeAllViews();
                       list_adContainer.addView(view);

            }

            @Override
            public void onError(String code, String message) {
                showStatus("/领页广告 视频流视频 onError:code:" + code + "--message:" + message);
            }

            @Override
            public void onVideoStart(View view) {
                showStatus("/领页广告 视频流视频 onVideoStart");
            }

            @Override
            public void onVideoPaused(View view) {
                showStatus("/领页广告 视频流视频 onVideoPaused");
            }

            @Override
            public void onVideoResume(View view) {
                showStatus("/领页广告 视频流视频 onVideoResume");
            }

            @Override
            public void onVideoCompleted(View view) {
                showStatus("/领页广告 视频流视频 onVideoCompleted");
            }
            @Override
            public void onShow(View view) {
                showStatus("/领页广告 视频流视频 onShow(");
            }

            @Override
            public void onClick(View view) {
                showStatus("/领页广告 视频流视频 onClick");
            }
        });
    }


    /**
     * The draw-information loader places its view in the container on success, then shows itself
     * on the host activity.
     */
    private void showADSET(ViewGroup list_adContainer, String adKey) {
        OSETDrawInformation.getInstance().setContext(_mActivity).setPosId(adKey).setDrawInformationListener(new OSETDrawInformationListener() {
           @Override
           public void loadSuccess(View view) {
               list_adContainer.removeAllViews();
               list_adContainer.addView(view);
               showStatus("ADSET广告 视频流视频 " + "loadSuccess");
           }

           @Override
           public void onError(String code, String message) {
               showStatus("ADSET广告 视频流视频 " + "onError:code:" + code + "--message:" + message);
           }
           @Override
           public void onAdShow(View view) {
               showStatus("ADSET广告 视频流视频 " + "onAdShow");
           }

           @Override
           public void onAdClicked(View view) {
               showStatus("ADSET广告 视频流视频 " + "onAdClicked");
           }

           @Override
           public void onVideoAdStartPlay() {
               showStatus("ADSET广告 视频流视频 " + "onVideoAdStartPlay");
           }

           @Override
           public void onVideoAdPaused() {
               showStatus("ADSET广告 视频流视频 " + "onVideoAdPaused");
           }

           @Override
           public void onVideoAdContinuePlay() {
               showStatus("ADSET广告 视频流视频 " + "onVideoAdContinuePlay");
           }

           @Override
           public void onVideoAdComplete() {
               showStatus("ADSET广告 视频流视频 " + "onVideoAdComplete");
           }

       }).showAd(_mActivity);
    }

    /**
     * Parses the placement key as a long; a non-numeric key throws NumberFormatException, which
     * playVisibleVideo's catch absorbs. The returned view is added only when it has no parent.
     */
    private void requestAd(MediaView gdt_media_view) {

        KsScene scene = new KsScene.Builder(Long.valueOf(configsVo.ad_app_video_play_key))
                .adNum(1)
                .build();
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        loadManager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {
                if (list != null && !list.isEmpty()) {
                    KsDrawAd ksDrawAd = list.get(0);
                    ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onVideoPlayStart() {
                            showStatus("/快手 广告视频开始播放");
                        }

                        @Override
                        public void onVideoPlayPause() {
                            showStatus("/快手 广告视频暂停播放");
                        }

                        @Override
                        public void onVideoPlayResume() {
                            showStatus("/快手 广告视频恢复播放");
                        }

                        @Override
                        public void onVideoPlayError() {
                            showStatus("/快手 广告视频播放出错");
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            showStatus("/快手 广告视频播放结束");
                        }

                        @Override
                        public void onAdShow() {
                            showStatus("/快手 广告曝光回调");
                        }

                        @Override
                        public void onAdClicked() {
                            showStatus("/快手 广告点击回调");
                        }
                    });
                    View view = ksDrawAd.getDrawView(_mActivity);//获取draw广告view
                    if (view != null) {
                        if (view.getParent() == null) {
                            gdt_media_view.removeAllViews();
                            gdt_media_view.addView(view);
                        }
                    }
                } else {
                    showStatus("/快手 广告数据为空");
                }
            }

            @Override
            public void onError(int code, String msg) {
                showStatus("/快手 广告数据请求失败" + code + msg);
            }
        });
    }

    /**
     * hb_type 0 picks the green artwork and unit, and anything else the other set. open_hb offers
     * the open button, already_open shows the amount, and no_hb shows only the description.
     */
    private void showGroupOpenRedEnvelopeDialog(ClickVideoRedVo clickVideoRedVo) {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_open_consulting_red_envelope;
            }

            @Override
            public void help(ViewHelper helper) {
                ImageManager.loadImage(_mActivity, (ImageView) helper.getView(R.id.con_red_envelope), clickVideoRedVo.header_image);
                SelectableRoundedImageView ivConBg = (SelectableRoundedImageView) helper.getView(R.id.iv_con_bg);
                helper.setText(R.id.tv_con_red_user, clickVideoRedVo.nick_name);
                helper.setText(R.id.tv_con_red_type, clickVideoRedVo.brief);
                ((ImageView) helper.getView(R.id.iv_con_close)).setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.clos_green : R.mipmap.clos_yellow);
                if (clickVideoRedVo.hb_type == 0) {
                    helper.setVisible(R.id.iv_con_danwei, true);
                    helper.setVisible(R.id.iv_danwei_yuan, false);
                } else {
                    helper.setVisible(R.id.iv_con_danwei, false);
                    helper.setVisible(R.id.iv_danwei_yuan, true);
                }
                switch (clickVideoRedVo.next_page) {
                    case "open_hb":
                        // 未拆开
                        ivConBg.setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.open_q : R.mipmap.open_red);
                        helper.setVisible(R.id.tv_con_open_red, true);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    case "already_open":
                        // 已拆开
                        mainVideoBean.is_open_adver_hb = 1;
                        ivConBg.setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);
                        helper.setVisible(R.id.ll_con_openg_red, true);
                        helper.setText(R.id.tv_con_re_amount, clickVideoRedVo.money);
                        break;
                    case "no_hb":
                        // 没有红包
                        ivConBg.setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    default:
                        break;
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        // Close and details only dismiss; the open button posts the open request
                        // and then dismisses.
                        if (id == R.id.iv_con_close) {
                            dismiss();
                        } else if (id == R.id.ll_con_collection_details) {
                            dismiss();
                        } else if (id == R.id.tv_con_open_red) {
                            openRedEnvelope();
                            dismiss();
                        }
                    }
                }, R.id.tv_con_open_red, R.id.ll_con_collection_details, R.id.iv_con_close);
            }

            @Override
            public void setDialogParams(Dialog dlg) {
                dlg.setCanceledOnTouchOutside(true);
                setDialogParams(dlg, DensityUtils.scaleWidth(610), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * A new dialog cancels any previous one.
     */
    private void showManagePermissionDialog(String message) {
        if (mManagePermissionDialog != null) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(_mActivity).setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system screen for all-files access for this package.
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.setData(Uri.parse("package:" + _mActivity.getPackageName()));
                        startActivity(intent);
                        mManagePermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mManagePermissionDialog.cancel();
                    }
                })
                .create();
        mManagePermissionDialog.show();
    }

    /**
     * Remaining seconds = (max - progress) * 20 / 1000, rounded down and at least 1: 750 - 300 =
     * 450 ticks gives 9000 ms, shown as 9.
     */
    private void showNoReceiveMsg() {
        WrapperDialog mCurrentWebDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                // 剩余秒数
                int sdf = maxProgressV2 - progressV2;
                sdf = (sdf * 20) / 1000;
                if (sdf <= 0) {
                    sdf = 1;
                }
                helper.setText(R.id.dialog_prompt, Html.fromHtml(String.format("<font color='#333333'>%1$s</font><font color='%2$s'>%3$s</font><font color='#333333'>%4$s</font>",
                        getString(R.string.s_watch), AutoLayoutConfig.getThemeColor(), sdf, getString(R.string.s_envelope_after_seconds))));
                helper.setText(R.id.tv_determine, getString(com.kainuokongjian.kainuokongjian.R.string.s_determine));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        int i1 = R.id.tv_determine;
                        if (id == i1) {
                            dismiss();
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dlg) {
                dlg.setCanceledOnTouchOutside(false);
                setDialogParams(dlg, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        };
        mCurrentWebDialog.show();

    }

    /**
     * A non-empty nickname sets the reply hint and keeps the reply target. An empty one clears it,
     * making a top-level comment. The keyboard opens 200 ms after the dialog builds, and the input
     * row appears 100 ms after that.
     */
    private void openComments(String nickName) {
        inputCommentDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.vp_edit_input;
            }

            @Override
            public void help(ViewHelper helper) {
                ll_input_comments_et = (LinearLayout) helper.getView(R.id.ll_input_comments_et);
                et_input_comments = (EditText) helper.getView(R.id.et_input_comments);
                et_input_comments.setFocusable(true);
                et_input_comments.setFocusableInTouchMode(true);
                et_input_comments.requestFocus();
                if (!TextUtils.isEmpty(nickName)) {
                    et_input_comments.setHint(getString(R.string.s_huifu_s) + nickName);
                } else {
                    parent_id = 0;
                    childrensBean = null;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_input_comments_et.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        InputMethodManager inputManager = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_input_comments, 0);
                        initSearch();
                    }
                }, 200);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        int i1 = R.id.tv_send_s;
                        if (id == i1) {
                            sendComments();
                        }
                    }
                }, R.id.tv_send_s);

            }

            @Override
            public void setDialogParams(Dialog dlg) {
                dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                setDialogParams(dlg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }

        };
        inputCommentDialog.show();

    }

    /**
     * Labels the IME action as search. Returning true consumes every editor action, so the IME key
     * neither sends nor closes.
     */
    private void initSearch() {
        et_input_comments.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        et_input_comments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;
            }
        });

    }

    /**
     * An empty text only shows a toast. Otherwise focus and keyboard are dropped, and the comment
     * posts with parent_id when it is nonzero and at_user_id when a sub-comment is targeted.
     */
    private void sendComments() {
        if (TextUtils.isEmpty(replyContent = et_input_comments.getText().toString())) {
            showToast(getString(R.string.s_plse_pingl_lerrong));
            return;
        }

        et_input_comments.setFocusable(false);
        et_input_comments.setFocusableInTouchMode(false);
        et_input_comments.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(et_input_comments.getWindowToken(), 0);
        presenter.setNeedDialog(true);
        ArrayMap<String, Serializable> params = AdNavigator.newParams();
        params.put("vid", mainVideoBean.vid);
        params.put("reply_content", replyContent);
        if (parent_id != 0) {
            params.put("parent_id", parent_id);
        }
        if (childrensBean != null) {
            params.put("at_user_id", childrensBean.user_id);
        }
        presenter.postData("api/v207.video/comment_video.html", AdNavigator.getHeaders(), params, SubmitCommentsVo.class);
    }

    /**
     * The share sheet receives the playing item; its result comes back through onVideoEvent.
     */
    private void showShareDialog() {
        DialogFragment f = VpShareDialog.newInstance(mainVideoBean);
        f.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        f.show(getChildFragmentManager(), "ShareDialog");
    }


    /**
     * Fills and shows the reward banner, then hides it after 5000 ms if the activity still exists
     * and is not finishing; any exception in that check is ignored.
     */
    private void showHbDialog(SeeRewardVo seeRewardVo) {
        ll_new_hb.setVisibility(View.VISIBLE);
        tv_new_hb_type.setText(seeRewardVo.source);
        tv_new_hb_amount.setText(seeRewardVo.amonut);
        tv_new_hb_unit.setText(seeRewardVo.unit);
        tv_new_hb_str.setText(seeRewardVo.brief);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (_mActivity != null) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ll_new_hb.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {

                }
            }
        }, 5000);

    }

    /**
     * Loads one draw feed into the container with view height 0. A failure also shows a toast.
     */
    private void showQB(ViewGroup container, String adKey) {
        tbads.DrawAdConfig params = new tbads.DrawAdConfig.Builder()
                .setCodeId(adKey)
                .setCount(1)
                .setViewHeight(0)
                .setContainer(container)
                .build();
        showStatus("/趣变 加载Draw竖版视频信息流 " + adKey);
        TbManager.loadDrawFeed(params, _mActivity, new TbManager.DrawFeedListener() {
            @Override
            public void getView(View view) {
                showStatus("/趣变 广告 视频流视频 getView");
            }

            @Override
            public void onRenderSuccess() {
                showStatus("/趣变 广告 视频流视频 onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                showStatus("/趣变 广告 视频流视频 onRenderFail");
            }

            @Override
            public void onFail(String s) {
                showStatus("/趣变 广告 视频流视频 onFail s=" + s);
                showToast("/趣变 广告加载失败");
            }

            @Override
            public void onClicked() {
                showStatus("/趣变 广告 视频流视频 onClicked");
            }

            @Override
            public void onVideoStart() {
                showStatus("/趣变 广告 视频流视频 onVideoStart");
            }

            @Override
            public void onVideoPause() {
                showStatus("/趣变 广告 视频流视频 onVideoPause");
            }

            @Override
            public void onVideoResume() {
                showStatus("/趣变 广告 视频流视频 onVideoResume");
            }

            @Override
            public void onVideoCompleted() {
                showStatus("/趣变 广告 视频流视频 onVideoCompleted");
            }

        });

    }

    /**
     * Hides cover and spinner on the first video frame, or after 3600 ms if that callback never
     * comes. The frame callback removes the fallback, and both paths skip the work once the
     * fragment is detached.
     */
    private void scheduleCoverHideOnFirstVideoFrame(VideoDetailsAdapter.MyViewHolder holder) {
        cancelCoverHideFallback();
        if (holder == null || holder.playTextureView == null) {
            return;
        }
        final VideoDetailsAdapter.MyViewHolder h = holder;
        // 首帧回调未到达时的兜底隐藏封面
        final Runnable fallback = new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                h.iv_cover.setVisibility(View.GONE);
                h.vp_loading.setVisibility(View.GONE);
                if (mCoverHideFallbackRunnable == this) {
                    mCoverHideFallbackRunnable = null;
                }
            }
        };
        mCoverHideFallbackRunnable = fallback;
        holder.playTextureView.setCoverHideAfterFirstFrame(() -> {
            handler.removeCallbacks(fallback);
            handler.post(() -> {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                h.iv_cover.setVisibility(View.GONE);
                h.vp_loading.setVisibility(View.GONE);
            });
        });
        handler.postDelayed(fallback, 3600);
    }

    /**
     * Removes only the fallback this class still tracks; a fallback that already ran has cleared
     * the field itself.
     */
    private void cancelCoverHideFallback() {
        if (mCoverHideFallbackRunnable != null) {
            handler.removeCallbacks(mCoverHideFallbackRunnable);
            mCoverHideFallbackRunnable = null;
        }
    }

    /**
     * Shows a full-dim dialog that loads one draw feed into its container; a click on the ad
     * dismisses it.
     */
    private void showInteractiveAdDialog(String mAdPlacementId) {
        WrapperDialog interactiveAdDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.fragment_interactive_ad;
            }

            @Override
            public void help(ViewHelper helper) {
                FrameLayout mFlInteractiveAdContainer = (FrameLayout) helper.getView(R.id.fl_interactive_ad_container);
                tbads.DrawAdConfig params = new tbads.DrawAdConfig.Builder()
                        .setCodeId(mAdPlacementId)
                        .setCount(1)
                        .setContainer(mFlInteractiveAdContainer)
                        .build();
                showStatus("/趣变 加载插屏信息流 " + mAdPlacementId);
                TbManager.loadDrawFeed(params, _mActivity, new TbManager.DrawFeedListener() {
                    @Override
                    public void getView(View view) {
                        showStatus("/趣变 插屏 getView");
                    }

                    @Override
                    public void onRenderSuccess() {
                        showStatus("/趣变 插屏 onRenderSuccess");
                    }

                    @Override
                    public void onRenderFail() {
                        showStatus("/趣变 插屏 onRenderFail");

                    }

                    @Override
                    public void onFail(String s) {
                        showStatus("/趣变 插屏 onFail s=" + s);
                        showToast("/趣变 插屏广告加载失败");

                    }

                    @Override
                    public void onClicked() {
                        showStatus("/趣变 插屏 onClicked");
                        dismiss();

                    }

                    @Override
                    public void onVideoStart() {
                        showStatus("/趣变  插屏 onVideoStart");

                    }

                    @Override
                    public void onVideoPause() {
                        showStatus("/趣变 插屏 onVideoPause");

                    }

                    @Override
                    public void onVideoResume() {
                        showStatus("/趣变 插屏 onVideoResume");

                    }

                    @Override
                    public void onVideoCompleted() {
                        showStatus("/趣变 插屏 onVideoCompleted");

                    }

                });
            }

            @Override
            public float getDimAmount() {
                return 1f;
            }

            @Override
            public int getLayoutGravity() {
                return Gravity.CENTER;
            }

            @Override
            public int getLayoutWidth() {
                return Gravity.CENTER;
            }

            @Override
            public int getLayoutHeight() {
                return Gravity.CENTER;
            }


        };
        interactiveAdDialog.show();
    }
}
