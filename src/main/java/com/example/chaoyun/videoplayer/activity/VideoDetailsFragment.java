/*
 * Shows a vertically paged video feed and plays the item the PagerSnapHelper has settled on
 * through the shared MediaPlayerTool. The type argument picks the feed: the followed-users list or
 * the recommended list. List, comment, like, follow, collect and reward requests all go through
 * the presenter, and every response comes back to showContentView, which routes it by a substring
 * of its URL and updates mainVideoBean and the holder of the playing item. Items with show_play_ad
 * 2 get an ad from the SDK chosen by configsVo.out_ad_platform instead of a video. Two 20 ms
 * timers drive reward arcs: the tier arc persists watched time under THIS_LOOK_RED_TIME in MMKV,
 * and the per-video arc counts down before that item's packet can be opened, while a one-second
 * Handler ticker adds to Watch_duration. A server-time request must be preceded by setting a flag
 * in saverTimeType, because its single response decides whether a view report, a tier claim or
 * both are sent next.
 */
package com.example.chaoyun.videoplayer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.me.ui.UserHomeActivity;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.DpUtil;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.videoplayer.adapter.CommentsAdapter;
import com.example.chaoyun.videoplayer.adapter.VideoDetailsAdapter;
import com.example.chaoyun.videoplayer.bean.VideoEffectiveVo;
import com.example.chaoyun.videoplayer.dialog.TaskCenterDialog;
import com.example.chaoyun.videoplayer.dialog.VpShareDialog;
import com.example.chaoyun.videoplayer.event.GeneralEvent;
import com.example.chaoyun.videoplayer.event.UserEvent;
import com.example.chaoyun.videoplayer.event.VideoEvent;
import com.example.chaoyun.videoplayer.util.GestureTouchListener;
import com.example.chaoyun.videoplayer.util.MediaPlayerTool;
import com.example.chaoyun.videoplayer.util.DisplayUtil;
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

import helper.HelperCallback;

import permission.PermissionRequester;

import format.MoneyFormatter;
import common.ColorResUtil;

import presenter.SyVideoPresenter;

import keyboard.SoftKeyboardWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tbads.DrawAdConfig;

import density.DensityUtils;

import network.ApiError;

/**
 * Serves as the comment list's load-more listener, the feed's pull-to-refresh listener, the
 * permission callback and the reply target of CommentsAdapter. Most fields describe only the
 * single item being played, so each new snap in playVisibleVideo overwrites them.
 */
public class VideoDetailsFragment extends WrapperStatusFragment<SyVideoPresenter> implements OnLoadMoreListener, NestedRefreshLayout.RefreshListener, PermissionUtils.PermissionCallback, CommentsAdapter.ReplyListener {

    /**
     * Tier arc shared by all items: envelope() sets its range for the current unclaimed tier and
     * start() fills it, one tick per 20 ms.
     */
    @BindView(R.id.myProgress)
    ArcProgress arcProgress;
    @BindView(R.id.tv_new_hb_str)
    TextView tv_new_hb_str;
    @BindView(R.id.tv_new_hb_unit)
    TextView tv_new_hb_unit;
    @BindView(R.id.tv_new_hb_amount)
    TextView tv_new_hb_amount;
    @BindView(R.id.tv_new_hb_type)
    TextView tv_new_hb_type;
    @BindView(R.id.ll_input_comments)
    LinearLayout llInputComments;
    @BindView(R.id.ll_empty)
    LinearLayout llempty;
    @BindView(R.id.tv_comments_number)
    TextView tvCommentsNummber;
    @BindView(R.id.rl_reward_pro)
    RelativeLayout rlRewardPro;
    /**
     * Comment panel; setComments shows it whenever a comment page arrives, and either close view
     * hides it without clearing the adapter.
     */
    @BindView(R.id.ll_l_c_in_c)
    LinearLayout llLookComments;
    /**
     * Claim banner filled by showHbDialog and hidden again after five seconds.
     */
    @BindView(R.id.ll_new_hb)
    LinearLayout ll_new_hb;
    /**
     * Handed to VideoDetailsAdapter in initUI; the fragment reads items from it by the snapped
     * adapter position.
     */
    ArrayList<VideoListVo.ListBean> dataList = new ArrayList<>();
    private CommentsAdapter commentsAdapter;
    private PagerSnapHelper pagerSnapHelper;
    private LinearLayoutManager linearLayoutManager;
    private EditText et_input_comments;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.vp_rv_pingnun)
    RecyclerView vpRvPingNun;
    @BindView(R.id.vp_ll_no_login)
    LinearLayout vpLLnoLogin;
    @BindView(R.id.rv_video_detail_frag)
    RecyclerView rv_video_detail;
    /**
     * Values of the type argument: TYPE_FOCUS requests the followed-users list in getData and any
     * other value the recommended list; onError and onMemberEvent also branch on the focus tab.
     */
    public static final int TYPE_FOCUS = 0;//关注界面
    public static final int TYPE_RECOMMENDED = 1;//推荐界面
    /**
     * Comment paging cursor: 0 asks for the first page, after that it holds the cid of the last
     * comment received.
     */
    private int next_cid = 0;
    /**
     * Feed paging: page starts at 1 and grows by one per prefetch; max_vid echoes the value from
     * the last list response, and onRefresh resets both to their start values.
     */
    private int page = 1;
    private int max_vid = 0;
    private VideoListVo videoListVo;
    private VideoDetailsAdapter adapter;
    private VideoListVo.ListBean listBean;
    /**
     * Copied from each list response; only the value 1 lets playVisibleVideo request another page.
     */
    private int has_more_data;
    private AlertDialog mManagePermissionDialog;
    private int type;
    private MMKV mmkv;
    private int time_len;
    private UserInfoVo memberVo;
    /**
     * Visibility reported by the host through an activity result; playback and the post-refresh
     * replay happen only while both this and isVisibleToUser are true.
     */
    private boolean HomeFragmentV3isVisibleToUser = true;
    /**
     * No-argument Handler, so it runs on the looper of the thread that builds the fragment; the
     * watch ticker, the cover fallback and both timers post their work through it.
     */
    private final Handler handler = new Handler();
    private long changeProgressTime;
    private boolean isLoadingMore;
    /**
     * Watch-time ticker: every second it adds 1000 ms to watchDuration, stores the sum as
     * Watch_duration and schedules itself again, so it keeps running until removeCallbacks is
     * called with this runnable. Example: a stored 5000 becomes 8000 after three ticks.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            watchDuration += 1000;
            mmkv.encode("Watch_duration", watchDuration);
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Times of the last two taps on the video, compared in the touch view's onClick to tell a
     * single tap from a double tap.
     */
    private long time1;
    private long time2;

    /**
     * Removing the pending run first keeps a single ticker chain; without it two chains would each
     * add 1000 ms per second.
     */
    private void postDelayed() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }
    /**
     * Set by each tap and cleared by a second tap within 400 ms; the delayed check toggles pause
     * only while it is still true.
     */
    private boolean isOnesss;
    /**
     * Snapped view currently bound to the player. The idle-scroll listener replays only when the
     * snap view differs from it, and onReset clears it so the next idle state replays even the
     * same view.
     */
    private View playView;
    private boolean pause;
    /**
     * Holder of the item last bound in playVisibleVideo; the player callbacks read this field when
     * they fire, so they update the holder bound most recently.
     */
    private VideoDetailsAdapter.MyViewHolder vh;
    private int video_width;
    private int video_height;
    private boolean dontPause;
    private ConfigsVo configsVo;
    /**
     * Direction of the last vertical scroll: true when dy was positive. playVisibleVideo preloads
     * the next item when true and the previous one when false.
     */
    private boolean scrollUp = true;
    /**
     * Number of 20 ms ticks in the current tier; envelope() sets it to the tier time divided by
     * 20, so 30000 ms gives 1500.
     */
    private int maxProgress = 200; // 设置最大进度值
    private int progress;
    private long watchDuration;
    private Timer timer;
    /**
     * Index of the tier now being filled, or -1 when every unfinished tier has been reached; the
     * tier timer is not started at -1.
     */
    private int thisNumber = 0;
    private double video_time_len = 0;
    /**
     * Recomputed in receiveRedBag: true only while no tier has is_finished 0.
     */
    private boolean isStartTask = true;
    private WrapperDialog inputCommentDialog;
    /**
     * True while no tier is in progress; returnRedType then draws the finished image and a zero
     * range.
     */
    private boolean isEnd = true;
    private MediaPlayerTool mMediaPlayerTool;
    private String replyContent;
    /**
     * Pending 3.6 s cover-hide fallback for the current item, or null; kept so a new item or a
     * reset can cancel it.
     */
    private Runnable mCoverHideFallbackRunnable;
    private LinearLayout ll_input_comments_et;
    /**
     * Parent comment id for the next send: 0 posts a top-level comment and any other value goes
     * out as parent_id.
     */
    private int parent_id;
    /**
     * Native ad data from NativeUnifiedAD last bound by playNativeAd; it is paused and stopped
     * whenever playVisibleVideo binds an item, resumed in onResume and destroyed in onDestroy.
     */
    private NativeUnifiedADData add;
    /**
     * Index of the tier being claimed; getRewards sets it to the first unfinished tier and the
     * post_see_reward response marks that tier finished.
     */
    private int onclickPosition = 0;
    private RewardVo rewardVo;
    private Integer[] integers = DpUtil.INTEGERS;
    private Integer[] integersV2 = DpUtil.INTEGERS_V2;
    /**
     * Per-video countdown state: startV2 adds one to progressV2 every 20 ms until it reaches
     * maxProgressV2, then sets isCanReceive. maxProgressV2 is time_len * 1000 / 20, so a 15 s
     * packet needs 750 ticks.
     */
    private int progressV2;
    private int maxProgressV2 = 200;
    private Timer timerV2;
    private ArcProgress arcProgressV2;
    /**
     * True once the countdown has finished, or at once for the uploader's own video or an already
     * opened packet; rl_reward_v2 opens the packet only while it is true.
     */
    private boolean isCanReceive;
    /**
     * Scrolled to once when the player is first created in setData.
     */
    private int playPosition;
    /**
     * Item being played. Like, comment, follow, collect and packet requests read its vid and
     * user_id, and their responses write counts and states back into it.
     */
    private VideoListVo.ListBean mainVideoBean;
    /**
     * Marks that the list must be replaced. onRefresh and onMemberEvent set it; setData passes it
     * to the adapter, ends the refresh and replays, then clears it. While it is set, becoming
     * visible refreshes instead of resuming.
     */
    private boolean isUpdate;
    private boolean isVisibleToUser;
    /**
     * Flags combined in saverTimeType, which decides what follows the server-time response.
     */
    final static private int SAVER_TIME_TYPE_VIDEO_CONT = 1;
    /**
     * Distinct bits, so both flows can wait at once: a value of 3 means a view report and a tier
     * claim both need the next timestamp.
     */
    final static private int SAVER_TIME_TYPE_LINGQU_HONGBAO = 2;
    /**
     * Bitmask of the SAVER_TIME_TYPE_ flags, set before getSaverTime and cleared when the
     * server-time response is handled.
     */
    private int saverTimeType;
    /**
     * Vid and length of the video that earned an effective view, captured when the report starts
     * so a scroll before the server time returns still reports that video.
     */
    private int effectiveVid;
    private double effectiveVideoTimeLen;
    private VideoEffectiveVo videoEffectiveVo;
    /**
     * Current play time in ms for the effective-view check; reset to 0 for each newly bound item.
     */
    private double thisPlayTime;
    /**
     * Second-level comment being replied to; when set, its user_id is sent as at_user_id. Cleared
     * for top-level comments and after a successful send.
     */
    CommentsVo.ListBean.ChildrensBean childrensBean;
    /**
     * Position whose packet arc was last set up; it starts at -1 so the first item is set up. A
     * position different from it means a new item, so playVisibleVideo stops both timers.
     */
    private int thisPosition = -1;
    /**
     * True while the seek bar is dragged, so onProgress doesn't move the thumb under the finger.
     */
    private boolean isStartDrag = false;
    /**
     * Set when a video completes and cleared when the idle scroll lands on another view; while
     * set, onPrepared and onResume don't restart the tier timer, so replays of the same video add
     * no tier time.
     */
    private boolean isBoWan;
    /**
     * Adapter position of the snapped item, set in playVisibleVideo and used to index dataList.
     */
    int position;
    /**
     * Number of tiers reached but not yet claimed, shown in the arc centre; envelope() recounts it
     * and each successful claim lowers it by one.
     */
    private int index=0;
    @BindView(R.id.rl_fvd)
    RelativeLayout rlFvd;
    /**
     * Reward tip from a share event, held until the next onResume shows it and clears it.
     */
    private VpRewardVo vpRewardVo;
    private int barHeight;
    private RelativeLayout.LayoutParams layoutParams;

    /**
     * The type is read back in initView; pass TYPE_FOCUS or TYPE_RECOMMENDED.
     */
    public static WrapperMvpFragment newInstance(int type) {
        VideoDetailsFragment fragment = new VideoDetailsFragment();
        final Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getViewLayout() {
        return R.layout.fragment_video_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Each view creation empties videCompletion and zeroes THIS_LOOK_RED_TIME, so tier
        // progress starts from nothing, while Watch_duration is read back and keeps growing.
        mmkv = WrapperApplication.getMmkv();
        mmkv.encode("videCompletion", "");
        mmkv.encode("THIS_LOOK_RED_TIME", 0);
        configsVo = WrapperApplication.getConfigs();
        watchDuration = mmkv.decodeLong("Watch_duration");
        // Requires arguments, which newInstance supplies.
        type = getArguments().getInt("type");
        mNestedRefreshLayout.setOnRefreshListener(this);
        commentsAdapter = new CommentsAdapter(this);
        commentsAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        vpRvPingNun.setLayoutManager(new LinearLayoutManager(_mActivity));
        vpRvPingNun.setAdapter(commentsAdapter);
        commentsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // open_reply 1 allows a reply: parent_id is set first and the nick name passed, so
                // openComments keeps that parent_id instead of resetting it.
                if (commentsAdapter.getItem(i).open_reply == 1) {
                    parent_id = commentsAdapter.getItem(i).cid;
                    childrensBean = null;
                    openComments(commentsAdapter.getItem(i).nick_name);
                } else {
                    showToast(getString(R.string.s_authorized_comment));
                }
            }
        });
        rlFvd.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
        // Closing the soft keyboard also dismisses the comment dialog and hides its input row, so
        // the input does not stay open once the keyboard is gone.
        new SoftKeyboardWatcher(rlFvd).addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onSoftKeyboardOpened(int softKeyboardHeight) {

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

        // Records scroll direction for preloading. With mScrollThreshold at 0, any dy other than 0
        // updates scrollUp: dy 12 sets true, dy -12 sets false, dy 0 leaves it.
        rv_video_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int mScrollThreshold;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (Math.abs(dy) > mScrollThreshold) {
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
        // Starts with the finished arc drawn; envelope() replaces it once the reward config
        // arrives.
        isEnd = true;
        returnRedType();
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    /**
     * Only the effective-view config is loaded here; the video list comes from setUserVisibleHint,
     * a permission grant, an activity result or a refresh.
     */
    @Override
    public void loadData(@Nullable Bundle arg0) {
        getVideo();//获取有效观看配置

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * With app_verify 0 the permission is requested directly. Otherwise, once the stored storage
     * flag is set, a new request goes out only after CAMERA_PERMISSION_INTERVAL ms since the
     * stored time; before that only a toast shows.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
        } else {
            boolean store_condition = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long dtime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (store_condition) {
                if ((System.currentTimeMillis() - dtime) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 carries the host's visibility in the isVisibleToUser extra: becoming
        // visible replays or refreshes and restarts the packet countdown, becoming hidden stops
        // the ticker, the player and both timers.
        if (resultCode == 1) {
            if (data != null) {
                HomeFragmentV3isVisibleToUser = data.getBooleanExtra("isVisibleToUser", false);
                // 0 is PackageManager.PERMISSION_GRANTED, checked for STORAGE_PERMISSION on a
                // fixed package name; the visible case runs only when it is granted, the hidden
                // case regardless.
                boolean is_zbegin = getActivity().getPackageManager().checkPermission(AppConstants2.STORAGE_PERMISSION, "com.kainuokongjian.kainuokongjian") == 0;
                if (is_zbegin || !HomeFragmentV3isVisibleToUser) {
                    if (mMediaPlayerTool != null) {
                        if (HomeFragmentV3isVisibleToUser) {
                            if (isUpdate) {
                                // 用户信息变化 刷新数据
                                onRefresh();
                            } else {
                                playVisibleVideo(false);
                            }
                            // Reloads the stored total so the ticker continues from what was
                            // persisted.
                            watchDuration = mmkv.decodeLong("Watch_duration");
                            startV2();
                        } else {
                            handler.removeCallbacks(runnable);
                            mMediaPlayerTool.stop();
                            stop();
                            stopV2();
                        }
                    }
                }

            }
        } else if (resultCode == 2) {
            // Result code 2 reloads the current page with the loading dialog.
            getData(true);
        } else if (resultCode == 22) {
            // Result code 22 stops only the watch ticker; the player and timers are not touched
            // here.
            handler.removeCallbacks(runnable);

        } else if (resultCode == 33) {
            // Result code 33 loads the list only when none has arrived yet.
            if (videoListVo == null) {
                getData(true);
            }
        }
    }

    /**
     * Loads the feed without a dialog, but only when the same storage check as onActivityResult
     * passes.
     */
    @Override
    public void havePermission(int requectCode) {
        boolean is_zbegin = getActivity().getPackageManager().checkPermission(AppConstants2.STORAGE_PERMISSION, "com.kainuokongjian.kainuokongjian") == 0;
        if (is_zbegin) {
            getData(false);
        }
    }

    /**
     * Routes every response by a substring of its URL. Handlers that touch mainVideoBean or the
     * holder act on whatever item is playing when the response arrives.
     */
    @Override
    public void showContentView(String url, BaseVo data) {
        super.showContentView(url, data);
        // Both list endpoints feed setData; a followed-users list also hides the login prompt that
        // onError may have shown.
        if (url.contains("api/video/get_recommend_video_list.html")) {
            videoListVo = (VideoListVo) data;
            setData(videoListVo);
        } else if (url.contains("api/video/get_attention_video_list.html")) {
            vpLLnoLogin.setVisibility(View.GONE);
            videoListVo = (VideoListVo) data;
            setData(videoListVo);
        } else if (url.contains("api/v160.video/agree_video.html")) {
            // Server count and state replace the local values instead of being toggled locally.
            VpGiveLikeVo vpGiveLikeVo = (VpGiveLikeVo) data;
            mainVideoBean.agree_count = vpGiveLikeVo.agree_count;
            if (vpGiveLikeVo.is_agree == 1) {
                vh.vp_iv_give_like.setSelected(true);
            } else {
                vh.vp_iv_give_like.setSelected(false);
            }
            mainVideoBean.is_agree = vpGiveLikeVo.is_agree;
            vh.vp_tv_give_like.setText(mainVideoBean.agree_count);
            // show_tip 1 copies the tip fields into a VpRewardVo for showRewardTip; the comment
            // and share handlers build the same object.
            if (vpGiveLikeVo.show_tip == 1) {
                VpRewardVo vpRewardVo = new VpRewardVo();
                vpRewardVo.show_tip = vpGiveLikeVo.show_tip;
                vpRewardVo.icon = vpGiveLikeVo.icon;
                vpRewardVo.brief = vpGiveLikeVo.brief;
                vpRewardVo.small = vpGiveLikeVo.small;
                AdNavigator.showRewardTip(getChildFragmentManager(), vpRewardVo);
            }
        } else if (url.contains("api/v217.video/get_reward.html")) {
            // see_reward_open 1 shows the reward entry and starts tier tracking; any other value
            // hides it.
            rewardVo = (RewardVo) data;
            if (rewardVo.see_reward_open == 1) {
                rlRewardPro.setVisibility(View.VISIBLE);
                // Unlimited mode: the first tier is appended 4000 times with is_finished reset, so
                // envelope() finds a long run of equal tiers. Every added entry is the same object
                // as the first.
                if (rewardVo.see_reward_wuxianzhi == 1) {
                    RewardVo.SeeRewardListBean rewardBean = rewardVo.see_reward_list.get(0);
                    rewardBean.is_finished = 0;
                    for (int j = 0; j < 4000; j++) {
                        rewardVo.see_reward_list.add(rewardBean);
                    }
                }
                envelope();
            } else {
                rlRewardPro.setVisibility(View.GONE);
            }

        } else if (url.contains("api/video/get_video_comment_list.html")) {
            setComments((CommentsVo) data);
        } else if (url.contains("api/v207.video/comment_video.html")) {
            // A successful send resets parent_id and childrensBean, so the next comment is
            // top-level unless a reply is chosen again.
            SubmitCommentsVo commentsVo = (SubmitCommentsVo) data;
            parent_id = 0;
            childrensBean = null;
            mainVideoBean.reply_count = commentsVo.reply_count;// 刷新评论数/改用后台传过来的值
            tvCommentsNummber.setText(String.format(getString(R.string.s_comments), mainVideoBean.reply_count));  // 更新评论列表上面的数据
            vh.vp_tv_comments.setText(mainVideoBean.reply_count);  // 评论

            showToast(getString(R.string.s_comment_success));
            commentsAdapter.setSubMitComments(commentsVo);
            if (commentsVo.show_tip == 1) {
                VpRewardVo vpRewardVo = new VpRewardVo();
                vpRewardVo.show_tip = commentsVo.show_tip;
                vpRewardVo.icon = commentsVo.icon;
                vpRewardVo.brief = commentsVo.brief;
                vpRewardVo.small = commentsVo.small;
                AdNavigator.showRewardTip(getChildFragmentManager(), vpRewardVo);
            }
            if (inputCommentDialog != null) {
                inputCommentDialog.dismiss();
                inputCommentDialog = null;
            }
        } else if (url.contains("api/user/attention_user.html")) {
            VpFocusUserVo focusUserVo = (VpFocusUserVo) data;
            mainVideoBean.is_attention_user = focusUserVo.is_attention_user;
            if (mainVideoBean.is_attention_user == 1) {
                showToast(getString(R.string.s_focus_success));
            } else {
                showToast(getString(R.string.s_cancel_attention));
            }
            // The follow button shows only while not following; the adapter gets the user id and
            // the new state.
            vh.vp_rl_sv_focus.setVisibility(mainVideoBean.is_attention_user == 1 ? View.GONE : View.VISIBLE);
            adapter.setFocus(mainVideoBean.user_id, focusUserVo.is_attention_user);
            // 无论关注还是取消都刷新关注列表
            EventBus.getDefault().post(new UserEvent(2));
        } else if (url.contains("api/v217.video/post_see_reward.html")) {

            // A claimed tier: it is marked finished and, outside unlimited mode, its time is
            // subtracted from the stored total so the surplus counts toward the next tier.
            // Example: 50000 ms stored and a 30000 ms tier leave 20000. index then drops by one
            // and the arc is redrawn.
            SeeRewardVo seeRewardVo = (SeeRewardVo) data;

            showHbDialog(seeRewardVo);

            rewardVo.see_reward_list.get(onclickPosition).is_finished = 1;
            if (rewardVo.see_reward_wuxianzhi != 1) {
                mmkv.encode("THIS_LOOK_RED_TIME", mmkv.decodeLong("THIS_LOOK_RED_TIME", 0) - rewardVo.see_reward_list.get(onclickPosition).time);
            }
            index--;
            returnRedType();

        } else if (url.contains("api/v180.video/get_adver_redpackage_info.html")) {
            // next_page detail_info opens the details screen; any other value shows the open
            // dialog, which branches again on that value.
            ClickVideoRedVo clickVideoRedVo = (ClickVideoRedVo) data;
            if (!clickVideoRedVo.next_page.equals("detail_info")) {
                // 展示开红包dialog
                showGroupOpenRedEnvelopeDialog(clickVideoRedVo);
            } else {
                // 展示红包详情页面
                startActivity(VideoRedEnvelopeDetailsActivity.getIntent(_mActivity, clickVideoRedVo));
            }
        } else if (url.contains("api/v180.video/open_adver_redpackage.html")) {
            // After opening, the info is requested again so the dialog or details screen shows the
            // new state.
            onClickConRedEnvelopes();
        } else if (url.contains("api/common/get_video_effective_config.html")) {
            videoEffectiveVo = (VideoEffectiveVo) data;

        } else if (url.contains("api/common/get_server_time.html")) {
            GetServerVo getServerVo = (GetServerVo) data;
            // One server-time endpoint serves two flows. saverTimeType holds a flag for each flow
            // waiting for a timestamp, and the first answer serves every pending flow.
            int pendingTypes = saverTimeType;
            // Cleared before dispatch, so a flag set while these calls run belongs to a new
            // request. Example: pendingTypes 3 sends the view report and then the claim.
            saverTimeType = 0;
            if ((pendingTypes & SAVER_TIME_TYPE_VIDEO_CONT) != 0) {
                    comitVideoJiangLi(getServerVo.timestamp);
            }
            if ((pendingTypes & SAVER_TIME_TYPE_LINGQU_HONGBAO) != 0) {
                    presenter.setNeedDialog(false);
                    // The claim signs the tier's total_time in seconds together with the server
                    // timestamp into rand_str.
                    presenter.postData("api/v217.video/post_see_reward.html", AdNavigator.getHeaders(), new ParamsBuilder()
                            .put("rand_str", new SignBuilder()
                                    .start()
                                    .put("seconds", Long.valueOf(rewardVo.see_reward_list.get(onclickPosition).total_time))
                                    .put("timestamp", Long.valueOf(getServerVo.timestamp)).sign()
                            )
                            .build(), SeeRewardVo.class);
            }

        } else if (url.contains("api/v199.video/submit_video_view_count.html")) {


        } else if (url.contains("api/v206.video/add_collect.html")) {
            // Add and cancel responses both write state and count back and set the icon from
            // is_collect "1"; only the toast differs.
            CollectVo collectVo = (CollectVo) data;
            mainVideoBean.is_collect = collectVo.is_collect;
            mainVideoBean.collect_count = collectVo.collect_count;
            vh.im_collect.setSelected(mainVideoBean.is_collect.equals("1"));
            vh.vp_tv_collect.setText(mainVideoBean.collect_count);
            showToast(getString(R.string.s_focus_successs));
        } else if (url.contains("api/v206.video/cancel_collect.html")) {
            CollectVo collectVo = (CollectVo) data;
            mainVideoBean.is_collect = collectVo.is_collect;
            mainVideoBean.collect_count = collectVo.collect_count;
            vh.im_collect.setSelected(mainVideoBean.is_collect.equals("1"));
            vh.vp_tv_collect.setText(mainVideoBean.collect_count);
            showToast(getString(R.string.s_canle_collect_success));
        }
    }

    /**
     * A failed followed-users request on the focus tab empties the list and shows the login
     * prompt. It drops the player, layout manager and adapter, so the next setData builds them
     * again. A failed next-page request lets the same page be asked for again.
     */
    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        /**请求我关注的人的视频列表失败时，显示未登陆界面*/
        if (null!=apiError&&!TextUtils.isEmpty(apiError.getUrl())){
            // type 0 is TYPE_FOCUS; the player is released only if one exists, so repeated
            // failures just show the prompt again.
            if (apiError.getUrl().contains("api/video/get_attention_video_list.html") && type == 0) {
                if (adapter!=null){
                    adapter.setList(null, false);
                }
                if (mMediaPlayerTool != null) {
                    //释放资源
                    handler.removeCallbacks(runnable);
                    mMediaPlayerTool.stop();
                    mMediaPlayerTool = null;
                    linearLayoutManager = null;
                    adapter = null;

                }
                vpLLnoLogin.setVisibility(View.VISIBLE); // 显示我的->登陆
            }
            // Example: a prefetch raised page from 2 to 3 and failed; page returns to 2, so the
            // next snap near the end asks for 3 again.
            if (isLoadingMore && (apiError.getUrl().contains("get_recommend_video_list.html") || apiError.getUrl().contains("get_attention_video_list.html"))) {
                isLoadingMore = false;
                page--;
            }
        }
    }




    /**
     * Re-reads the stored watch total. While the fragment is visible and resumed, only user_status
     * 2 on the focus tab refreshes; otherwise any event sets isUpdate so the refresh waits until
     * it is shown.
     */
    @Subscribe
    public void onMemberEvent(UserEvent userEvent) {
        watchDuration = mmkv.decodeLong("Watch_duration");
        if (isVisibleToUser && isResumed) {
            if (userEvent.user_status == 2 && type == TYPE_FOCUS) {
                onRefresh();
            }
        } else {
            isUpdate = true;
        }
    }

    /**
     * Keeps like and collect state in step with changes made elsewhere: status 2 carries like
     * state, status 3 collect state, with the collect count sent in agree_count. The first item
     * with the same vid is updated, and the visible holder only when the played item has that vid.
     */
    @Subscribe
    public void onGeneralEvent(GeneralEvent generalEvent) {
        if (generalEvent.general_status == 2 && generalEvent.vid != 0) {
            if (dataList != null && dataList.size() != 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).vid == generalEvent.vid) {
                        dataList.get(i).agree_count = generalEvent.agree_count;
                        dataList.get(i).is_agree = generalEvent.is_agree;
                        break;
                    }
                }
                if (dataList.size() != 0 && dataList.get(position).vid == generalEvent.vid) {
                    vh.vp_tv_give_like.setText(generalEvent.agree_count);  // 点赞

                    if (dataList.get(position).is_agree == 1) {
                        vh.vp_iv_give_like.setSelected(true);
                    } else {
                        vh.vp_iv_give_like.setSelected(false);
                    }
                }
            }
        }else  if (generalEvent.general_status == 3 && generalEvent.vid != 0) {
            if (dataList != null && dataList.size() != 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).vid == generalEvent.vid) {
                        dataList.get(i).collect_count = generalEvent.agree_count;
                        dataList.get(i).is_collect = generalEvent.is_collect;
                        break;
                    }
                }
                if ( dataList.get(position).vid == generalEvent.vid) {
                    vh.vp_tv_collect.setText(generalEvent.agree_count);  // 收藏
                    if (dataList.get(position).is_collect.equals("1")) {
                        vh.im_collect.setSelected(true);
                    } else {
                        vh.im_collect.setSelected(false);
                    }
                }
            }
        }

    }
    
    /**
     * The share count is shown at once; a tip, if any, is kept in vpRewardVo and shown on the next
     * onResume.
     */
    @Subscribe
    public void onVideoEvent(VideoEvent shareEvent) {
        mainVideoBean.share_count = shareEvent.shareVideoVo.share_count;// 分享
        vh.vp_tv_share.setText(String.valueOf(mainVideoBean.share_count));// 分享
        vpRewardVo = null;
        if (shareEvent.shareVideoVo.show_tip == 1) {
            vpRewardVo = new VpRewardVo();
            vpRewardVo.show_tip = shareEvent.shareVideoVo.show_tip;
            vpRewardVo.icon = shareEvent.shareVideoVo.icon;
            vpRewardVo.brief = shareEvent.shareVideoVo.brief;
            vpRewardVo.small = shareEvent.shareVideoVo.small;

        }
    }

    /**
     * Sends the current page and max_vid; showDialog decides whether the presenter shows its
     * loading dialog. Nothing is sent before the presenter exists.
     */
    private void getData(boolean showDialog) {
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        map.put("page", page);
        map.put("max_vid", max_vid);
        if (presenter != null) {
            presenter.setNeedDialog(showDialog);
            if (type == TYPE_FOCUS) { // 假如是我关注的人的视频列表
                presenter.postData("api/video/get_attention_video_list.html", AdNavigator.getHeaders(),
                        map, VideoListVo.class);
            } else {
                presenter.postData("api/video/get_recommend_video_list.html", AdNavigator.getHeaders(),
                        map, VideoListVo.class);
            }
        }
    }

    final void startWebView(String url, String share_title) {
        AdNavigator.startWebView(_mActivity, url, share_title);
    }

    /**
     * The first call builds the layout manager, adapter and player, then waits two posts: one to
     * apply the scroll and one more so the snap view exists when playVisibleVideo looks for it. A
     * hidden fragment stops the player instead.
     */
    private void setData(VideoListVo videoListVo) {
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
                                mMediaPlayerTool.stop();
                            }
                        }
                    });
                }
            });
        }
        llempty.setVisibility(View.GONE);
        // An empty first page shows the empty view and stops playback; a later empty page changes
        // nothing visible here.
        if (page == 1 && videoListVo.list.size() == 0) {
            llempty.setVisibility(View.VISIBLE);
            if (mMediaPlayerTool != null) {
                mMediaPlayerTool.stop();
            }

        }
        // Paging values come from each response; isLoadingMore is cleared so the next prefetch can
        // start.
        max_vid = videoListVo.max_vid;
        has_more_data = videoListVo.has_more_data;
        adapter.setList(videoListVo.list, isUpdate);

        isLoadingMore = false;
        // Refresh path: ends the pull animation, resets the player and replays after 6 ms if the
        // list isn't empty and both visibility flags are true; the loading view ends either way.
        if (isUpdate) {
            mNestedRefreshLayout.refreshFinish();
            mMediaPlayerTool.reset();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter.getListSize() != 0) {
                        if (HomeFragmentV3isVisibleToUser && isVisibleToUser)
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
     * Binds the player or an ad to the item the snap helper has settled on. It records the snapped
     * position, prefetches the next page near the list end, then either loads an ad (show_play_ad
     * 2) or plays the video. A true argument reuses the running playback and reattaches its
     * surface; false resets the player and loads the item's URL.
     */
    private void playVisibleVideo(boolean isMediaPlayerPlaying) {
        cancelCoverHideFallback();
        // A position different from the last packet setup means a new item, so the tier and packet
        // timers stop.
        if (thisPosition != position) {
            stop();
            stopV2();
        }
        // Nothing to bind until the snap helper has a view, for example before the first layout.
        View view = pagerSnapHelper.findSnapView(linearLayoutManager);
        if (view == null) {
            return;
        }
        // position still holds the previous item here, so this puts the cover back on the old
        // holder before the holder field moves.
        if (position < adapter.getItemCount()) {
            if (vh != null) {
                vh.iv_cover.setVisibility(View.VISIBLE);
            }
        }
        position = linearLayoutManager.getPosition(view);
        // Prefetch once the list has at least 10 items and the snap is within the last two: with
        // 10 items, positions 8 and 9 trigger. isLoadingMore blocks repeats until setData or
        // onError clears it.
        if (dataList.size() >= 10) {
            if (position > dataList.size() - 3) {
              if (!isLoadingMore && has_more_data == 1) {
                isLoadingMore = true;
                page++;
                getData(false);
            } }
        }
        if (position < 0 || adapter.getListSize() <= 0) {
            return;
        }
        playView = view;
        vh = (VideoDetailsAdapter.MyViewHolder) rv_video_detail.getChildViewHolder(view);
        // Clears the previous ad view and stops the last native ad before anything new is bound.
        vh.gdt_media_view2.removeAllViews();
        if (add != null) {
            add.pauseVideo();
            add.stopVideo();
        }
        // Each new showing may report an effective view again.
        dataList.get(position).isEscalation = false;
        thisPlayTime = 0;
        // Ad item: the player stops and configsVo.out_ad_platform picks the SDK. 1 loads
        // NativeUnifiedAD into gdt_media_view2, 3 loads a KsAdSDK draw ad, and 5, 6, 7 and 8 load
        // into list_adContainer; other values load nothing, but the ad containers are still shown.
        if (dataList.get(position).show_play_ad == 2) {
            listBean = dataList.get(position);
            mMediaPlayerTool.stop();
            switch (configsVo.out_ad_platform) {
                case 1:
                    // Platform 1 loads only when one of the item's cached ad fields is null.
                    if (listBean.zjNativeExpressAd == null || listBean.zjNativeExpressAdListener == null || listBean.add == null) {
                        NativeUnifiedAD unifiedAD = new NativeUnifiedAD(_mActivity, configsVo.ad_app_video_play_key, getn(vh.gdt_media_view2));
                        unifiedAD.setMinVideoDuration(getMinVideoDuration());
                        unifiedAD.setMaxVideoDuration(getMaxVideoDuration());
                        unifiedAD.loadData(1);
                    }
                    break;
                case 5:
                    showLY(vh.list_adContainer, configsVo.ad_app_video_play_key);
                    break;
                case 8:
                    showQB(vh.list_adContainer, configsVo.ad_app_video_play_key);
                    break;
                case 7:
                    showZJ(vh.list_adContainer, configsVo.ad_app_video_play_key);
                    break;

                case 3:
                    requestAd(vh.gdt_media_view2);
                    break;
                case 6:
                    showADSET(vh.list_adContainer, configsVo.ad_app_video_play_key);
                    break;

            }
            vh.native_ad_container.setVisibility(View.VISIBLE);
            vh.list_adContainer.setVisibility(View.VISIBLE);
            vh.gdt_media_view2.setVisibility(View.VISIBLE);
            vh.rl_video_base.setVisibility(View.GONE);
        } else {
            // A fresh start resets and stops the shared player before the new source is set below.
            if (!isMediaPlayerPlaying) {
                mMediaPlayerTool.reset();
                mMediaPlayerTool.stop();
            }
            vh.rl_video_base.setVisibility(View.VISIBLE);
            vh.list_adContainer.setVisibility(View.GONE);
            // The follow button is hidden when the adapter reports the uploader as followed.
            vh.vp_rl_sv_focus.setVisibility(adapter.getIsAttentionUse(position) == 1 ? View.GONE : View.VISIBLE);
            video_width = dataList.get(position).video_width;
            video_height = dataList.get(position).video_height;
            // Reuse path: the running video keeps playing, so the cover goes at once and the
            // texture view takes the player's rotation and size.
            if (isMediaPlayerPlaying) {
                vh.iv_cover.setVisibility(View.GONE);
                vh.playTextureView.setRotation(mMediaPlayerTool.getRotation());
                vh.playTextureView.setVideoSize(mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                setVideoSize(vh, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                vh.vp_loading.setVisibility(View.GONE);
            } else {
                vh.iv_cover.setVisibility(View.VISIBLE);
                vh.vp_loading.setVisibility(View.VISIBLE);
                mMediaPlayerTool.reset();
                mMediaPlayerTool.setDataSource(dataList.get(position).video_url);
            }
            // Preloads one neighbour in the scroll direction, only when it exists and has a URL.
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

            // The seek bar counts whole seconds. Example: progress 75 with max 180 shows 01:15
            // 03:00.
            vh.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    String totalTime = DateUtil.format(vh.seekBar.getMax() * 1000, "mm:ss");
                    String currentTime = DateUtil.format(progress * 1000, "mm:ss");
                    vh.tv_seekbar_view_time.setText(currentTime + " " + totalTime);

                }


                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    vh.ll_seekbar.setAlpha(1f);
                    vh.ll_buttom_menu.setVisibility(View.GONE);
                    vh.ll_rlght_menu.setVisibility(View.GONE);
                    isStartDrag = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isStartDrag = false;
                    // Seconds back to ms for the player.
                    mMediaPlayerTool.seekTo(seekBar.getProgress() * 1000);
                    vh.ll_seekbar.setAlpha(0f);
                    vh.ll_buttom_menu.setVisibility(View.VISIBLE);
                    vh.ll_rlght_menu.setVisibility(View.VISIBLE);
                }
            });

            vh.videoTouchView.setOnTouchSlideListener(new VideoTouchView.TouchSlideListener() {
                @Override
                public void onSlide(float detaY) {
                }

                @Override
                public void onSlideEnd() {

                }

                // Single and double taps share this: each tap posts a 400 ms check, and a second
                // tap within 400 ms clears isOnesss so the pending checks do nothing. Example:
                // taps at 0 and 300 ms leave both checks seeing false, so nothing toggles. A
                // single tap toggles pause and stops or restarts the watch ticker.
                @Override
                public void onClick() {
                    time2 = System.currentTimeMillis();
                    isOnesss = true;
                    if ((time2 - time1) < 400) {//两次点击事件时间间隔小于400毫秒,就默认为双击事件，
                        isOnesss = false;
                    }
                    time1 = time2;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isOnesss) {//点击一次时，则会触发单击事件，然后再处理单击事件
                                if (!pause) {
                                    mMediaPlayerTool.pause();
                                    pause = true;
                                    handler.removeCallbacks(runnable);
                                } else {
                                    mMediaPlayerTool.resume();
                                    pause = false;
                                    postDelayed();
                                }
                                vh.iv_like_animation.setVisibility(pause ? View.VISIBLE : View.GONE);
                            }
                        }
                    }, 400);
                }
            });

            mMediaPlayerTool.setVolume(1f);
            // The callbacks read the holder field when they fire, not a copy taken here, so they
            // update whichever holder is current then.
            mMediaPlayerTool.setPlayerCallback(new MediaPlayerTool.PlayerCallback() {
                @Override
                public void onPrepared() {
                    // Seek range in whole seconds: 61500 ms gives 61.
                    vh.seekBar.setMax(((int) mMediaPlayerTool.getDuration()) / 1000);
                    pause = false;
                    vh.iv_like_animation.setVisibility(pause ? View.VISIBLE : View.GONE);
                    postDelayed();
                    // The first prepare with no reward config fetches it.
                    if (rewardVo == null) {
                        getReward();
                    }
                    scheduleCoverHideOnFirstVideoFrame(vh);
                    vh.playTextureView.setVideoSize(mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                    setVideoSize(vh, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                    // The tier timer starts only if this video hasn't completed, none is running
                    // and a tier is in progress; the packet timer starts if none is running.
                    if (!isBoWan) {
                        if (timer == null && thisNumber != -1)
                            start();
                    }
                    if (timerV2 == null)
                    startV2();
               }

                // Puts the cover back, zeroes all progress views and clears playView, so the next
                // idle scroll plays again.
                @Override
                public void onReset() {
                       cancelCoverHideFallback();
                    if (vh.playTextureView != null) {
                        vh.playTextureView.setCoverHideAfterFirstFrame(null);
                    }
                    vh.iv_cover.setVisibility(View.VISIBLE);
                    vh.pb_play_progress.setSecondaryProgress(0);
                    vh.pb_play_progress.setProgress(0);
                    vh.seekBar.setProgress(0);
                    vh.tv_progress.setText("");
                    playView = null;
                }

                @Override
                public void onRelease() {
                    stop();
                    stopV2();
                }

                @Override
                public void onResume() {
                    if (!isBoWan && thisNumber != -1)
                        start();
                    startV2();
                }

                @Override
                public void onProgress(long currentMs) {
                    if (!isStartDrag) vh.seekBar.setProgress(((int) currentMs) / 1000);
                    // Percent of the duration: 30000 of 120000 ms gives 25.
                    int percent = (int) (currentMs * 1f / mMediaPlayerTool.getDuration() * 100);
                    vh.pb_play_progress.setProgress(percent);
                    String time = DisplayUtil.formatTime(currentMs);
                    String totalTime = DisplayUtil.formatTime(mMediaPlayerTool.getDuration());
                    // The duration is kept for the effective-view check below.
                    video_time_len = MoneyFormatter.round(mMediaPlayerTool.getDuration(), 1);
                    vh.tv_progress.setText(time + "/" + totalTime);
                    // Reports an effective view at most once per showing of an item. isEscalation
                    // is cleared in playVisibleVideo and set here before the request, so later
                    // progress callbacks don't send it again. The report needs a logged-in user
                    // and another user's video. The length must be at least
                    // effective_video_second_long seconds and the watched ratio at least
                    // effective_video_view_rate. Both lengths come from the player's millisecond
                    // values. Example: 45000 of 60000 ms gives a ratio of 0.75.
                    if (videoEffectiveVo != null && videoEffectiveVo.effective_view_reward_state == 1) {
                        thisPlayTime = MoneyFormatter.round(currentMs, 1);
                        if (!dataList.get(position).isEscalation && WrapperApplication.getUserInfo() != null &&
                                !TextUtils.isEmpty(WrapperApplication.getUserInfo().user_id) &&
                                !dataList.get(position).user_id.equals(WrapperApplication.getUserInfo().user_id)
                                && video_time_len >= videoEffectiveVo.effective_video_second_long * 1000 &&
                                MoneyFormatter.round(thisPlayTime / video_time_len, 2) >= videoEffectiveVo.effective_video_view_rate) {
                            dataList.get(position).isEscalation = true;
                            // Captured now because position and the playing item can change before
                            // the server time returns.
                            effectiveVid = dataList.get(position).vid;
                            effectiveVideoTimeLen = video_time_len;
                            saverTimeType |= SAVER_TIME_TYPE_VIDEO_CONT;
                            getSaverTime();
                        }
                    }
                }

                @Override
                public void onBufferUpdate(int percent) {
                    vh.pb_play_progress.setSecondaryProgress(percent);
                }

                // Marks completion, stops the tier timer and, when both visibility flags are true,
                // calls playVisibleVideo with the player's playing state, which for a stopped
                // player loads the same snapped item again.
                @Override
                public void onCompletion() {
                    isBoWan= true;
                    stop();
                    if (mMediaPlayerTool != null) {
                        if (HomeFragmentV3isVisibleToUser && isVisibleToUser) {
                            playVisibleVideo(mMediaPlayerTool.isPlaying());
                        }
                    }

                }

                @Override
                public void onRotation(int rotation) {
                    vh.playTextureView.setRotation(rotation);
                }
            });
            // Set after the callbacks are wired; the buttons and responses use it from here on.
            mainVideoBean = dataList.get(position);
            // The packet countdown is set up only for items with an amount, and only once per new
            // position.
            if (mainVideoBean.adver_hb_amount > 0) {// 有填红包
                time_len = mainVideoBean.hb_time_len;// 时长
                arcProgressV2 = vh.myProgress_v2;
                if (thisPosition != position) {
                    isCanReceive = false;
                    startV2();
                    thisPosition = position;
                    // The uploader's own video, or a packet already opened, can be opened at once:
                    // no countdown, finished arc.
                    if (mainVideoBean.user_id.equals(WrapperApplication.getImManager().getLoginUser()) || mainVideoBean.is_open_adver_hb == 1) {
                        progressV2 = 0;
                        maxProgressV2 = 0;
                        isCanReceive = true;
                        arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(_mActivity, hongBaoView(1, 0)));
                        arcProgressV2.setMax(0);
                        arcProgressV2.showFinished();

                    } else {
                        progressV2 = 0;
                        // Example: hb_time_len 15 gives 15 * 1000 / 20 = 750 ticks of 20 ms.
                        maxProgressV2 = time_len * 1000 / 20;
                        arcProgressV2.setMax(maxProgressV2);
                        arcProgressV2.setProgress(progressV2);
                        arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(_mActivity, hongBaoView(1, 0)));
                        arcProgress.setColors("#EEB026", "#80000000");
                        startV2();
                        // With no tier in progress the tier arc keeps its finished state.
                        if (isEnd) {
                            arcProgress.setMax(0);
                            arcProgress.showFinished();
                        }
                    }

                }
            }

            // Reuse attaches the existing surface to the new texture view; otherwise a new surface
            // is prepared, given to the player and playback started.
            if (isMediaPlayerPlaying) {
                vh.playTextureView.setSurface(mMediaPlayerTool.getSurface());
                mMediaPlayerTool.setPlayTextureView(vh.playTextureView);
                vh.playTextureView.postInvalidate();
            } else {
                vh.playTextureView.prepareSurface();
                mMediaPlayerTool.setPlayTextureView(vh.playTextureView);
                mMediaPlayerTool.setSurfaceTexture(vh.playTextureView.getSurfaceTexture());
                mMediaPlayerTool.start();
            }

            // Listeners are set again on each bind; all of them go to onClick.
            vh.rl_reward_v2.setOnClickListener(this::onClick);
            vh.rl_hb.setOnClickListener(this::onClick);
            vh.vp_ll_give_like.setOnClickListener(this::onClick);
            vh.vp_ll_share.setOnClickListener(this::onClick);
            vh.vp_ll_comments.setOnClickListener(this::onClick);
            vh.vp_ll_collect.setOnClickListener(this::onClick);

            vh.vp_ll_link.setOnClickListener(this::onClick);
            vh.rl_shop_ban.setOnClickListener(this::onClick);
            vh.vp_iv_sv_head.setOnClickListener(this::onClick);
            vh.vp_rl_sv_focus.setOnClickListener(this::onClick);

            // A double tap on this view likes the video and sends a logged-out user to login;
            // single taps do nothing.
            vh.tv_sss.setOnTouchListener(new GestureTouchListener(new GestureTouchListener.GestureCallback() {
                @Override
                public void onSingleTap() {

                }

                @Override
                public void onDoubleTap() {
                    if (!AdNavigator.isLoggedIn()) {
                        AdNavigator.openLogin(_mActivity);
                        return;
                    }
                    giveLike();
                }
            }));
        }
    }

    /**
     * The arc is redrawn through runOnUiThread. With
     * isEnd the arc shows the finished image with max 0. Otherwise its centre shows index, the
     * number of tiers already reached but not yet claimed.
     */
    public void returnRedType() {
        _mActivity.runOnUiThread(() -> {
            // State 1 draws the finished image and state 0 the active one, with index as the
            // count.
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
    }

    /**
     * Removes the pending fallback, if any, so an earlier item's fallback can't hide the new
     * item's cover.
     */
    private void cancelCoverHideFallback() {
        if (mCoverHideFallbackRunnable != null) {
            handler.removeCallbacks(mCoverHideFallbackRunnable);
            mCoverHideFallbackRunnable = null;
        }
    }

    /**
     * 首帧视频渲染之后再隐藏封面；若未触发回调，3.6s 后兜底隐藏。
     */
    private void scheduleCoverHideOnFirstVideoFrame(final VideoDetailsAdapter.MyViewHolder holder) {
        // Only one fallback at a time: any earlier one is cancelled before a new one is armed.
        cancelCoverHideFallback();
        if (holder == null || holder.playTextureView == null) {
            return;
        }
        final Runnable fallback = new Runnable() {
            @Override
            public void run() {
                // Both paths return once the fragment is detached, so late runs don't touch its
                // views.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                holder.iv_cover.setVisibility(View.GONE);
                holder.vp_loading.setVisibility(View.GONE);
                // Clears the field only if no newer fallback has replaced it.
                if (mCoverHideFallbackRunnable == this) {
                    mCoverHideFallbackRunnable = null;
                }
            }
        };
        mCoverHideFallbackRunnable = fallback;
        // The first frame removes the fallback and hides the cover and spinner on the handler's
        // thread.
        holder.playTextureView.setCoverHideAfterFirstFrame(() -> {
            handler.removeCallbacks(fallback);
            handler.post(() -> {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                holder.iv_cover.setVisibility(View.GONE);
                holder.vp_loading.setVisibility(View.GONE);
            });
        });
        handler.postDelayed(fallback, 3600L);
    }

    /**
     * Shared handler for the holder's buttons. tv_sss returns before the login check; every other
     * button needs a login and sends a logged-out user to the login screen.
     */
    public void onClick(View view) {
        int vId = view.getId();
        if (R.id.tv_sss == vId) {
            return;
        }
        if (!AdNavigator.isLoggedIn()) {
            AdNavigator.openLogin(_mActivity);
            return;
        }
        if (R.id.vp_ll_give_like == view.getId()) {
            giveLike();
        } else if (R.id.rl_hb == vId) {
            showToast(getString(com.kainuokongjian.kainuokongjian.R.string.s_red_envelope));
            showTaskCenterDialog(0);
        } else if (R.id.vp_ll_share == vId) {
            showShareDialog();
        } else if (R.id.vp_ll_comments == vId) {
            next_cid = 0;
            getComments(false);
        } else if (R.id.vp_ll_link == vId) {
            // Outbound link: platform_num doubles as the id and platform_picture as the image URL.
            WebParameterVo webParameterVo = new WebParameterVo();
            webParameterVo.title = mainVideoBean.extend_title;
            webParameterVo.loadUrl = mainVideoBean.extend_url;
            webParameterVo.platform_name = mainVideoBean.platform_name;
            String id = webParameterVo.platform_num = mainVideoBean.platform_num;
            String imageUrl = webParameterVo.platform_picture = mainVideoBean.platform_picture;
            webParameterVo.id = id;
            webParameterVo.imgUrl = imageUrl;
            WebViewActivity.startIntent(_mActivity, webParameterVo);
        } else if (R.id.rl_shop_ban == vId) {
            WebParameterVo webParameterVo = new WebParameterVo();
            webParameterVo.title = mainVideoBean.pro_title;
            webParameterVo.loadUrl = mainVideoBean.pro_link;
            WebViewActivity.startIntent(_mActivity, webParameterVo);
        } else if (R.id.vp_iv_sv_head == vId) {
            UserHomeActivity.startIntent(_mActivity, mainVideoBean.user_id);
        } else if (R.id.vp_rl_sv_focus == vId) {
            focus();
        } else if (R.id.rl_reward_v2 == vId) {
            // The packet opens only after its countdown; before that a dialog gives the seconds
            // left.
            if (!isCanReceive) {
                showNoReceiveMsg();
            } else {
                onClickConRedEnvelopes();
            }
        } else if (R.id.vp_ll_collect == vId) {
            annOrCancelCollect(mainVideoBean);
        }

    }

    private void showShareDialog() {
        DialogFragment dialogFragment = VpShareDialog.newInstance(mainVideoBean);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getChildFragmentManager(), "ShareDialog");
    }

    /**
     * Bound views outside the list: login, comment input, the close views of the comment panel,
     * the reward entry and the task entry.
     */
    @OnClick({R.id.vp_tv_login, R.id.vp_ll_no_login, R.id.ll_input_comments, R.id.iv_close_look_comments, R.id.view_clos_comments, R.id.ll_l_c_in_c, R.id.rl_reward_pro, R.id.tsdfsdfdfsdf})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.vp_tv_login) {
            AdNavigator.openLogin(_mActivity);
        } else if (view.getId() == R.id.vp_ll_no_login) { //完全没登陆情况下
        } else if (view.getId() == R.id.ll_input_comments) { // 打开评论编辑页面

            openComments("");
        } else if (view.getId() == R.id.iv_close_look_comments || view.getId() == R.id.view_clos_comments) {
            llLookComments.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_l_c_in_c) {
        } else if (view.getId() == R.id.rl_reward_pro) {
            if (WrapperApplication.isLogin()) {
                // Unlimited or auto-send mode opens the task center; otherwise the tap tries to
                // claim a tier. Logged-out users go to the login screen.
                if (rewardVo != null && (rewardVo.see_reward_wuxianzhi == 1 || rewardVo.see_reward_auto_send == 1)) {
                    showTaskCenterDialog(0);
                } else {
                    receiveRedBag();
                }
            } else {
                startActivity(LoginActivity.getIntent(_mActivity));
            }
        } else if (view.getId() == R.id.tsdfsdfdfsdf) {
            showTaskCenterDialog(0);
        }
    }

    /**
     * A non-empty replyName makes this a reply: the hint shows the name and parent_id stays as the
     * caller set it. An empty one resets parent_id to 0 and childrensBean to null for a top-level
     * comment. The dialog is
     * kept so a keyboard close or a successful send can dismiss it.
     */
    private void openComments(String replyName) {
        inputCommentDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.vp_edit_input;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setOnCancelListener(dialog12 -> {

                });
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);// 底部
            }

            @Override
            public void help(ViewHelper helper) {
                ll_input_comments_et = (LinearLayout) helper.getView(R.id.ll_input_comments_et);
                et_input_comments = (EditText) helper.getView(R.id.et_input_comments);
                // Focus is requested so the keyboard shown below lands in this field.
                et_input_comments.setFocusable(true);
                et_input_comments.setFocusableInTouchMode(true);
                et_input_comments.requestFocus();

                if (!TextUtils.isEmpty(replyName)) { // 若replyName不为空 就说明是回复评论
                    et_input_comments.setHint(VideoDetailsFragment.this.getString(R.string.s_huifu_s) + replyName);  // 回复用户
                } else {
                    parent_id = 0; // 清0
                    childrensBean = null;
                }
                // The keyboard opens 200 ms after the dialog is built, and the input row appears
                // 100 ms after that.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_input_comments_et.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_input_comments, 0);//显示软键盘
                        initSearch();
                    }
                }, 200);
                // The send button and the editor action both go to sendComments.
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_send_s) {  // 提交
                            sendComments();
                        }
                    }

                }, R.id.tv_send_s);

            }
        };
        inputCommentDialog.show();
    }

    /**
     * Any editor action sends, whatever the key; the IME label is set to the f_search string.
     */
    private void initSearch() {
        et_input_comments.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        et_input_comments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                sendComments();
                return true;
            }
        });
    }

    /**
     * Rejects empty text, hides the keyboard and posts the comment for mainVideoBean. parent_id
     * goes out only when nonzero, and at_user_id only when a second-level comment is the target.
     */
    private void sendComments() {
        replyContent = et_input_comments.getText().toString();
        if (TextUtils.isEmpty(replyContent)) {
            showToast(getString(R.string.s_plse_pingl_lerrong));
            return;
        }
        et_input_comments.setFocusable(false);
        et_input_comments.setFocusableInTouchMode(false);
        et_input_comments.clearFocus();
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input_comments.getWindowToken(), 0);
        presenter.setNeedDialog(true);
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        map.put("vid", mainVideoBean.vid);
        map.put("reply_content", replyContent);
        if (parent_id != 0) {
            map.put("parent_id", parent_id);   // 如果parent_id>0 则是二级以下评论 ，=0 则发布一级评论
        }
        if (childrensBean != null) {
            map.put("at_user_id", childrensBean.user_id);
        }
        presenter.postData("api/v207.video/comment_video.html", AdNavigator.getHeaders(), map, SubmitCommentsVo.class);
    }

    /**
     * Comment paging: has_more_data2 1 asks for the page after next_cid, any other value ends
     * loading.
     */
    @Override
    public void onLoadMore() {
        // 如果当前有更多数据
        if (has_more_data2 == 1) {
            getComments(false);
        } else {
            commentsAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Back to the first page and max_vid 0; isUpdate is read when the response reaches setData,
     * which then replaces the list.
     */
    @Override
    public void onRefresh() {
        page = 1;
        max_vid = 0;
        getData(true);
        isUpdate = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reply to a second-level comment: its user becomes at_user_id and grandsonsId the parent.
     */
    @Override
    public void onSecondary(int grandsonsId, CommentsVo.ListBean.ChildrensBean childrensBean) {
        this.childrensBean = childrensBean;
        parent_id = grandsonsId;
        openComments(childrensBean.nick_name);// 打开评论编辑页面
    }

    /**
     * Comment paging flag from the last response, starting at 1.
     */
    private int has_more_data2 = 1;

    /**
     * next_cid 0 asks for the first page; the comment icon click resets it before calling,
     * load-more does not.
     */
    private void getComments(boolean showDialog) {
        presenter.setNeedDialog(showDialog);
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        map.put("vid", mainVideoBean.vid);
        map.put("video_user_id", mainVideoBean.user_id);
        map.put("next_cid", next_cid);
        presenter.postData("api/video/get_video_comment_list.html", AdNavigator.getHeaders(), map, CommentsVo.class);
    }

    /**
     * The first page (next_cid 0) replaces the list and shows the empty view if nothing came;
     * later pages append. The cursor moves to the last cid: cids 88, 75, 60 make next_cid 60.
     */
    private void setComments(CommentsVo commentsVo) {
        has_more_data2 = commentsVo.has_more_data;
        llLookComments.setVisibility(View.VISIBLE);
        tvCommentsNummber.setText(String.format(getString(R.string.s_comments), mainVideoBean.reply_count));  // 更新评论列表上面的数据
        if (next_cid == 0) {
            if (commentsVo.list.size() == 0) {
                commentsAdapter.setEmptyView(getEmptyView(vpRvPingNun, R.mipmap.default_page, "暂无数据"));
            }
            commentsAdapter.setNewInstance(commentsVo.list);  //清除评论并填数据
            commentsAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            commentsAdapter.addData(commentsVo.list);  // 加载更多
            commentsAdapter.getLoadMoreModule().loadMoreComplete();
        }
        if (has_more_data2 == 1) {  // 如果还有更多评论下次翻页使用
            if (commentsVo.list != null && commentsVo.list.size() >= 1) {
                next_cid = commentsVo.list.get(commentsVo.list.size() - 1).cid;
            }
        }
    }

    /**
     * The bounds come from the host activity's intent extras and default to 0.
     */
    private int getMaxVideoDuration() {
        return _mActivity.getIntent().getIntExtra("maxVideoDuration", 0);
    }

    private int getMinVideoDuration() {
        return _mActivity.getIntent().getIntExtra("minVideoDuration", 0);
    }

    /**
     * Binds the native ad to the holder's native_ad_container with empty click and custom view
     * lists, unmutes it and starts it; its listeners only pass status text to showStatus.
     */
    private void playNativeAd(MediaView mview, NativeUnifiedADData ad) {
        add = ad;
        mview.removeAllViews();
        ArrayList<View> clickableViews = new ArrayList<>();
        ArrayList<View> customViews = new ArrayList<>();
        add.bindAdToView(_mActivity, vh.native_ad_container, null, clickableViews, customViews);
        add.setVideoMute(false);
        add.setNativeAdEventListener(new NativeADEventListenerWithClickInfo() {
            @Override
            public void onADError(AdError error) {
                showStatus("onADError: ");
            }

            @Override
            public void onADExposed() {
                showStatus("onADExposed: ");
            }

            @Override
            public void onADStatusChanged() {
                showStatus("onADStatusChanged: ");
            }

            @Override
            public void onADClicked(View clickView) {
                showStatus("onADClicked: ");
            }
        });
        add.bindMediaView(mview, getVideoOption(_mActivity.getIntent()), new NativeADMediaListener() {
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
            public void onVideoLoaded(int i) {
                showStatus("onVideoLoaded: ");
            }
        });
        add.startVideo();

    }

    /**
     * An empty result plays no ad.
     */
    private NativeADUnifiedListener getn(MediaView mediaView) {
        return new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Only the first ad is played.
                NativeUnifiedADData ad = list.size() != 0 ? list.get(0) : null;
                if (ad != null) {
                    playNativeAd(mediaView, ad);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                showStatus("position==" + position + "// onNoAD msgCode=:" + error.getErrorCode() + "msgCode" + error.getErrorMsg());
            }
        };
    }

    /**
     * A null intent or a true none_option gives null; otherwise options come from intent extras,
     * with defaults of auto-play policy 1, muted auto-play, cover and progress bar on, detail page
     * on and user control off.
     */
    public VideoOption getVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        VideoOption option = null;
        boolean noneOption = intent.getBooleanExtra("none_option", false);
        if (!noneOption) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
            builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
            builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));
            builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
            builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
            builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
            builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
            option = builder.build();
        }
        return option;
    }

    /**
     * showContentView handles both a follow and an unfollow result from this request.
     */
    private void focus() {
        presenter.setNeedDialog(false);
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        map.put("f_user_id", mainVideoBean.user_id);
        presenter.postData("api/user/attention_user.html", AdNavigator.getHeaders(), map, VpFocusUserVo.class);
    }

    /**
     * showContentView sets the like icon from the returned is_agree.
     */
    private void giveLike() {
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        map.put("vid", mainVideoBean.vid);
        presenter.setNeedDialog(false);
        presenter.postData("api/v160.video/agree_video.html", AdNavigator.getHeaders(), map, VpGiveLikeVo.class);
    }

    // 获取红包奖励
    private void getReward() {
        // Logged-out users see the finished arc and no request is sent.
        if (AdNavigator.isLoggedIn()) {
            presenter.setNeedDialog(false);
            presenter.postData("api/v217.video/get_reward.html", AdNavigator.getHeaders(), null, RewardVo.class);
        } else {
            arcProgress.setOnCenterDraw(new com.czp.library.OnImageCenter(_mActivity, hongBaoView(1, 0)));
            arcProgress.setMax(0);
            arcProgress.showFinished();
        }

    }

    // 获取红包奖励
    private void getRewardV2() {
        // Same as getReward but returns early without an activity, since setUserVisibleHint can
        // run before attach.
        if (_mActivity == null) {
            return;
        }
        if (AdNavigator.isLoggedIn()) {
            presenter.setNeedDialog(false);
            presenter.postData("api/v217.video/get_reward.html", AdNavigator.getHeaders(), null, RewardVo.class);
        } else {
            arcProgress.setOnCenterDraw(new com.czp.library.OnImageCenter(_mActivity, hongBaoView(1, 0)));
            arcProgress.setMax(0);
            arcProgress.showFinished();
        }
    }

    private void showNoReceiveMsg() {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                // Seconds left from the remaining ticks, at least 1. Example: 750 - 300 = 450
                // ticks give 9 s; 40 ticks give 0, shown as 1.
                int secondsLeft = (maxProgressV2 - progressV2) * 20 / 1000;
                secondsLeft = secondsLeft > 0 ? secondsLeft : 1;
                String msg = String.format("<font color='#333333'>%1$s</font><font color='%2$s'>%3$s</font><font color='#333333'>%4$s</font>"
                        , VideoDetailsFragment.this.getString(R.string.s_watch), AutoLayoutConfig.getThemeColor(), secondsLeft,
                        VideoDetailsFragment.this.getString(R.string.s_envelope_after_seconds));
                helper.setText(R.id.dialog_prompt, Html.fromHtml(msg));
                helper.setText(R.id.tv_determine, VideoDetailsFragment.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_determine));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_determine) {
                            dismiss();
                        }


                    }
                }, R.id.tv_determine);
            }
        }.show();
    }

    // 根据已观看时长计算当前红包进度
    private void envelope() {
        // Finds the tier the stored time falls in. Unfinished tiers are summed in order; each one
        // the stored time covers raises index, and the first one it doesn't cover becomes
        // thisNumber, with progress as the time already spent in it. Example: tiers of 30 s and 60
        // s with 45000 ms stored: the first is covered (index 1), the second holds 15000 ms, so
        // progress is 750 of 3000.
        isEnd = true;
        long thisLookRedTime = mmkv.decodeLong("THIS_LOOK_RED_TIME", 0);
        thisNumber = -1;
        index = 0;
        int totalTime = 0;
        for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
            RewardVo.SeeRewardListBean seeRewardListBean = rewardVo.see_reward_list.get(i);   //  每层的数据
            // total_time is in seconds; time holds ms.
            rewardVo.see_reward_list.get(i).time = (int) (seeRewardListBean.total_time * 1000L);
            // Unlimited mode treats every tier as unclaimed.
            if (rewardVo.see_reward_wuxianzhi == 1) {
                rewardVo.see_reward_list.get(i).is_finished = 0;
            }
            if (rewardVo.see_reward_list.get(i).is_finished == 0) {//0未领取 1已领取
                totalTime += rewardVo.see_reward_list.get(i).time;
                if (thisLookRedTime - totalTime < 0) {
                    // 说明时间还有剩余
                    progress = (int) (thisLookRedTime - (totalTime - rewardVo.see_reward_list.get(i).time));  //红包总剩余时间减去该层已领取时间
                    // Milliseconds to 20 ms ticks, never below 0.
                    progress = progress < 0 ? 0 : (progress / 20);
                    thisNumber = i;
                    isEnd = false;
                    break;
                } else {
                    index = index + 1;
                }
            }
        }
        // With a tier found its range is set and the timer started; otherwise thisNumber stays -1
        // and the arc shows finished.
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
     * Drives the tier progress. Every 20 ms it adds one tick to progress and 20 ms to
     * THIS_LOOK_RED_TIME. That persisted counter is what envelope() reads back. Calling stop()
     * first keeps at most one timer alive. Each tick is posted to the main thread.
     */
    public void start() {
        stop();
        if (timer == null) {
            timer = new Timer();
            final Timer current = timer;
            timer.schedule(new TimerTask() {
                public void run() {
                    handler.post(() -> {
                    // A tick posted before its timer was cancelled or replaced is dropped here.
                    if (timer != current) return;
                    try {
                        if (progress < maxProgress) {
                            progress++;
                            long thisLookRedTime = mmkv.decodeLong("THIS_LOOK_RED_TIME", 0); // 查看红包的的时长
                            mmkv.encode("THIS_LOOK_RED_TIME", thisLookRedTime + 20);
                        } else {
                            // Tier full: the timer stops, unlimited mode zeroes the stored time,
                            // envelope() moves to the next tier and auto-send mode claims at once.
                            stop();
                            if (rewardVo != null) {
                                if (rewardVo.see_reward_wuxianzhi == 1) {
                                    mmkv.encode("THIS_LOOK_RED_TIME", 0);
                                }
                            }
                            envelope();
                            if (rewardVo != null) {
                                if (rewardVo.see_reward_auto_send==1) {
                                    receiveRedBag();
                                }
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
     * Does nothing when no timer is running; nulling the field lets start() and onPrepared create
     * a new one.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel(); // 取消计时器
            timer.purge();
            timer = null;
        }
    }

    /**
     * Per-video packet countdown, same 20 ms scheme as start() but without a stored counter;
     * stopV2 first keeps a single timer.
     */
    public void startV2() {
        stopV2();
        timerV2 = new Timer();
        final Timer currentV2 = timerV2;
        timerV2.schedule(new TimerTask() {
            public void run() {
                handler.post(() -> {
                // Drops ticks from a replaced timer.
                if (timerV2 != currentV2) return;
                try {
                    if (progressV2 < maxProgressV2) {
                        progressV2++;
                    } else {
                        // Countdown done: the packet can be opened and the arc shows finished.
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

    public void stopV2() {
        if (timerV2 != null) {
            timerV2.cancel(); // 取消计时器
            timerV2.purge();
            timerV2 = null;

        }
    }

    // 生成绘制在进度条中心的红包视图
    private View hongBaoView(int state, int index) {
        // Builds the arc's centre image off screen; state 1 loads the finished image. In unlimited
        // mode the count is hidden and the field index is zeroed; otherwise the count shows and is
        // hidden at 0 or below. The parameter index shadows the field.
        View view = getHelperView(null, R.layout.hong_bao_view, new HelperCallback() {
            @Override
            public void help(ViewHelper helper) {
                ImageView ivHonbao = (ImageView) helper.getView(R.id.iv_honbao);
                ImageManager.loadImage(_mActivity, ivHonbao, "", state == 1 ? R.mipmap.tmingquan : R.mipmap.tmingquan_01);
                if (rewardVo != null && rewardVo.see_reward_wuxianzhi == 1) {
                    helper.setGone(R.id.tv_sdf);
                    VideoDetailsFragment.this.index = 0;
                } else {
                    helper.setText(R.id.tv_sdf, index + "");
                    if (index <= 0) {
                        helper.setGone(R.id.tv_sdf);
                    }
                }
            }
        });
        // Measured unbounded and laid out at its own size so it can be drawn without a parent.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view;
    }







    /**
     * Sizes the video area to the screen width. The item's dimensions win and the player's fill in
     * only for zeros. Wider than tall: full width, height scaled, e.g. 1920x1080 on a 1080 px wide
     * screen gives 607. Taller than wide: screen width, scaled height, filling the parent when it
     * is not below the screen height. Square: like landscape; zero size: fill both. The cover gets
     * the same size, centred.
     */
    private void setVideoSize(VideoDetailsAdapter.MyViewHolder vh, int width, int height) {
        if (video_width == 0) {
            video_width = width;
        }
        if (video_height == 0) {
            video_height = height;
        }
        float c_width = DisplayUtil.getScreenWidth();
        float c_height = DisplayUtil.getScreenHeight();
        ViewGroup.LayoutParams layoutParams = vh.videoTouchView.getLayoutParams();
        if (video_width > video_height) {//横版视频源
            float scal = c_width / video_width;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//填充父容器
            layoutParams.height = (int) (video_height * scal);
        } else if (video_width < video_height) {//竖版视频源
            float scal = c_width / video_width;
            layoutParams.width = (int) (c_width);
            int h = (int) (video_height * scal);
            if (h < c_height) {
                layoutParams.height = h;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;//填充父容器
            }
        } else {
            if (video_height == 0 || video_width == 0) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//填充父容器
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;//填充父容器
            } else {
                float scal = c_width / video_width;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//填充父容器
                layoutParams.height = (int) (video_height * scal);
            }
        }
        vh.videoTouchView.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);
        coverParams.gravity = Gravity.CENTER;
        vh.iv_cover.setLayoutParams(coverParams);
    }

    /**
     * Dialog for an advert packet. hb_type 0 and other values choose the images and unit;
     * next_page open_hb offers the open button, already_open shows the amount and marks the item
     * opened, no_hb shows only the description.
     */
    private void showGroupOpenRedEnvelopeDialog(ClickVideoRedVo openGroupRedVo) {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_open_consulting_red_envelope;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(610), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }

            @Override
            public void help(ViewHelper helper) {
                ImageManager.loadImage(_mActivity, (ImageView) helper.getView(R.id.con_red_envelope), openGroupRedVo.header_image);
                SelectableRoundedImageView imageView = (SelectableRoundedImageView) helper.getView(R.id.iv_con_bg);
                helper.setText(R.id.tv_con_red_user, openGroupRedVo.nick_name);
                helper.setText(R.id.tv_con_red_type, openGroupRedVo.brief);
                ImageView closeView = (ImageView) helper.getView(R.id.iv_con_close);
                closeView.setImageResource(openGroupRedVo.hb_type == 0 ? R.mipmap.clos_green : R.mipmap.clos_yellow);
                if (openGroupRedVo.hb_type == 0) {
                    helper.setVisible(R.id.iv_con_danwei, true);
                    helper.setVisible(R.id.iv_danwei_yuan, false);
                } else {
                    helper.setVisible(R.id.iv_con_danwei, false);
                    helper.setVisible(R.id.iv_danwei_yuan, true);
                }
                switch (openGroupRedVo.next_page) {
                    case "open_hb":
                        // 未拆开
                        imageView.setImageResource(openGroupRedVo.hb_type == 0 ? R.mipmap.open_q : R.mipmap.open_red);
                        helper.setVisible(R.id.tv_con_open_red, true); // 拆红包
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    // Marking the item opened makes its arc finished the next time
                    // playVisibleVideo sets it up.
                    case "already_open":
                        // 已拆开
                        mainVideoBean.is_open_adver_hb=1; // 标记为已拆开
                        imageView.setImageResource(openGroupRedVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);
                        helper.setVisible(R.id.ll_con_openg_red, true);
                        helper.setText(R.id.tv_con_re_amount, openGroupRedVo.money); //  金额
                        break;
                    case "no_hb":
                        imageView.setImageResource(openGroupRedVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // Opening sends the request and closes the dialog; the open response
                            // fetches the info again.
                            case R.id.tv_con_open_red: // 拆红包
                                openRedEnvelope();
                                dismiss();
                                break;
                            case R.id.ll_con_collection_details: //   红包详情
                                dismiss();
                                break;
                            case R.id.iv_con_close: //关闭dialog
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_con_open_red, R.id.ll_con_collection_details, R.id.iv_con_close);

            }
        }.show();
    }

    /**
     * Shows the loading dialog; the response opens a dialog or the details screen.
     */
    private void onClickConRedEnvelopes() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v180.video/get_adver_redpackage_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("vid", mainVideoBean.vid)
                .build(), ClickVideoRedVo.class);
    }

    /**
     * Sends time_len, which playVisibleVideo sets from the item's hb_time_len.
     */
    private void openRedEnvelope() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v180.video/open_adver_redpackage.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("vid", mainVideoBean.vid)
                .put("time_len", time_len)
                .build(), BaseVo.class);
    }

    /**
     * Effective-view rules; until they arrive onProgress reports nothing.
     */
    private void getVideo() {
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_video_effective_config.html", new HeaderParams().getParams(), null, VideoEffectiveVo.class);
    }

    /**
     * Callers set a saverTimeType flag first; the response alone decides what follows.
     */
    private void getSaverTime() {
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    /**
     * vid, server timestamp and video_time_len are sent both in plain form and inside the signed
     * rand_str. vid and video_time_len are those of the video that earned the view.
     */
    private void comitVideoJiangLi(long getServerVo) {
        presenter.setNeedDialog(false);
        presenter.postData("api/v199.video/submit_video_view_count.html", new HeaderParams().getParams(), new ParamsBuilder()
                .withDefaults()
                .put("vid", effectiveVid)
                .put("server_timestamp", getServerVo)
                .put("video_time_len", effectiveVideoTimeLen)
                .put("rand_str", new SignBuilder()
                        .put("vid", effectiveVid)
                        .start()
                        .put("server_timestamp", getServerVo)
                        .put("video_time_len", effectiveVideoTimeLen)
                        .sign())
                .build(), BaseVo.class);

    }

    /**
     * is_collect "1" cancels, any other value adds; the response sets the new state.
     */
    private void annOrCancelCollect(VideoListVo.ListBean bean) {
        if (bean.is_collect.equals("1")) {
            presenter.postData("api/v206.video/cancel_collect.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("vid", bean.vid)
                    .build(), CollectVo.class);
        } else {
            presenter.postData("api/v206.video/add_collect.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("vid", bean.vid)
                    .build(), CollectVo.class);
        }
    }

    /**
     * Membership test on the comma-separated list stored under videCompletion: "a,b" with "b"
     * gives true; an empty or missing list gives false.
     */
    private boolean getCompletion(String platform_num) {
        String videCompletion = mmkv.decodeString("videCompletion");
        if (!TextUtils.isEmpty(videCompletion)) {
            String[] split = videCompletion.split(",");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    if (platform_num.equals(split[i])) return true;
                }
                return false;
            }
        } else {
            return false;
        }
        return false;

    }

    /**
     * Appends platform_num unless already present: "a" plus "b" stores "a,b"; an empty list stores
     * the value alone.
     */
    private void setCompletion(String platform_num) {
        String videCompletion = mmkv.decodeString("videCompletion");
        if (!TextUtils.isEmpty(videCompletion)) {
            String[] split = videCompletion.split(",");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    if (platform_num.equals(split[i])) return;
                }
                StringBuffer p = new StringBuffer();
                p.append(videCompletion).append(",").append(platform_num);
                videCompletion = p.toString();
                mmkv.encode("videCompletion", videCompletion);
            }
        } else {
            mmkv.encode("videCompletion", platform_num);
        }
    }

    /**
     * Any earlier dialog is cancelled first, so only one shows.
     */
    private void showManagePermissionDialog(String message) {
        if (mManagePermissionDialog != null) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(_mActivity).setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system all-files-access settings for this app's package.
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.setData(Uri.parse("package:" + _mActivity.getPackageName()));
                        startActivity(intent);
                        mManagePermissionDialog.cancel();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mManagePermissionDialog.cancel();
                    }
                }).create();
        mManagePermissionDialog.show();
    }

    /**
     * po goes to TaskCenterDialog; every call here passes 0.
     */
    private void showTaskCenterDialog(int po) {
        DialogFragment dialogFragment = TaskCenterDialog.newInstance(po);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getChildFragmentManager(), "VideoDetailsFragment");
    }

    /**
     * The banner is hidden after 5 s only if the activity still exists and isn't finishing.
     */
    private void showHbDialog(SeeRewardVo vo) {
        ll_new_hb.setVisibility(View.VISIBLE);
        tv_new_hb_type.setText(vo.source);
        tv_new_hb_amount.setText(vo.amonut);
        tv_new_hb_unit.setText(vo.unit);
        tv_new_hb_str.setText(vo.brief);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (_mActivity == null)
                        return;
                    if (getActivity() == null)
                        return;
                    if (getActivity().isFinishing())
                        return;
                    ll_new_hb.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        }, 5000);
    }

    /**
     * Claim entry; it needs login and a reward config. With all tiers finished, or with no tier
     * reached, outside unlimited and auto-send modes the task center opens instead. Otherwise a
     * claim starts, after a real-name check when system_auth_must is 1.
     */
    private void receiveRedBag() {
        if (!AdNavigator.isLoggedIn()) {
            AdNavigator.openLogin(_mActivity);
            return;
        }
        isStartTask = true;
        if (rewardVo == null) return;
        for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
            if (rewardVo.see_reward_list.get(i).is_finished == 0) {
                isStartTask = false;
                break;
            }
        }
        if (isStartTask && rewardVo.see_reward_wuxianzhi != 1 && rewardVo.see_reward_auto_send!=1) {
            showTaskCenterDialog(0);
        } else {
            // 是否有未领取且观看时长已满足的红包
            boolean reachedTime = false;
            for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
                rewardVo.see_reward_list.get(i).time = (int) (rewardVo.see_reward_list.get(i).total_time * 1000L);
                // Each tier's own time is compared with the stored total: a 30000 ms tier counts
                // as reached at 30000 ms stored.
                if (rewardVo.see_reward_list.get(i).is_finished == 0 && rewardVo.see_reward_list.get(i).time <= mmkv.decodeLong("THIS_LOOK_RED_TIME")) {
                    reachedTime = true;
                    break;
                }
            }
            if (!reachedTime && rewardVo.see_reward_wuxianzhi != 1 && rewardVo.see_reward_auto_send!=1) {
                showTaskCenterDialog(0);
                return;
            }
            // Users without auth_status 1 get the real-name tip and no claim.
            if (AdNavigator.getSystemConfig().system_auth_must == 1) {
                memberVo = AdNavigator.getUserInfo();
                if (memberVo.auth_status == 1) {
                    getRewards();
                } else {
                    AdNavigator.showRealNameTip(getChildFragmentManager(), getString(com.easyder.wrapper.R.string.s_complete_real_name));
                }
            } else {
                getRewards();
            }
        }
    }

    /**
     * Picks the first unfinished tier as the one being claimed; if there is none, onclickPosition
     * keeps its previous value.
     */
    private void getRewards() {
        for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
            if (rewardVo.see_reward_list.get(i).is_finished == 0) {
                onclickPosition = i;
                break;
            }
        }
        // Mark the claim in saverTimeType before the request. The server-time response is shared
        // with the view-count report, and this field decides which requests follow it.
        saverTimeType |= SAVER_TIME_TYPE_LINGQU_HONGBAO;
        getSaverTime();
   }

    @Override
    public void onResume() {
        // isResumed gates onMemberEvent's immediate refresh.
        isResumed = true;
        // Resumes only when both visibility flags hold, a player exists and it isn't playing; a
        // pending isUpdate refreshes instead, and an ad item is not resumed.
        if (HomeFragmentV3isVisibleToUser && isVisibleToUser && mMediaPlayerTool != null && !mMediaPlayerTool.isPlaying()) {
            watchDuration = mmkv.decodeLong("Watch_duration");
            if (isUpdate) {
                // 用户信息变化 刷新数据
                onRefresh();
            } else if (dataList != null && dataList.size() > position && dataList.get(position).show_play_ad == 2) {
                // 当前为广告时不恢复播放
            } else {
                mMediaPlayerTool.resume();
                if (vh != null) {
                    vh.iv_like_animation.setVisibility(View.GONE);
                }

            }
        } else {
            handler.removeCallbacks(runnable);
        }

        // Shows a tip saved from a share event once.
        if (vpRewardVo != null && vpRewardVo.show_tip == 1) {
            AdNavigator.showRewardTip(getChildFragmentManager(), vpRewardVo);
            vpRewardVo = null;
        }
        // Restarts the packet countdown if it stopped midway.
        if (maxProgressV2 != 0 && maxProgressV2 > progressV2) {
            startV2();
        }
        if (add!=null) {
            add.resume();
        }
        super.onResume();
    }

    /**
     * Pausing stops the watch ticker, the player and both timers; onResume restarts what applies.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;

        handler.removeCallbacks(runnable);
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.pause();
        }
        stop();
        stopV2();
    }

    /**
     * Tracks onResume and onPause; onMemberEvent refreshes at once only while it is true.
     */
    private boolean isResumed;

    /**
     * Both timers touch the arcs, so they are cancelled here together
     * with the watch counter and the native ad.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        // 清除任务
        // 释放资源
        stop();
        stopV2();
        if (add != null) {
            add.destroy();
        }

        super.onDestroy();
    }

    /**
     * Loads one draw ad sized to the container's measured width; on render success the ad view
     * replaces the container's children.
     */
    private void showZJ(ViewGroup bannerView2, String ad_app_splash_key) {
        showStatus("/众简 广告 视频流视频  " + "开始");
        ZJDrawAd.loadAd(ad_app_splash_key, 1, AppConfig.measureWidth(bannerView2), 0, new ZJDrawAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull List<ZJDrawAd> list) {
                showStatus("/众简 广告 视频流视频 onAdLoaded " + "广告加载成功，返回数量:" + list.size());
                if (list.size() > 0) {
                    list.get(0).setInteractionListener(new ZJDrawAdInteractionListener() {
                        @Override
                        public void onDrawAdShow() {
                            showStatus("/众简 广告 视频流展示 onDrawAdShow ");
                        }

                        @Override
                        public void onDrawAdClick() {
                            showStatus("/众简 广告 视频流点击 onDrawAdClick ");
                        }

                        @Override
                        public void onDrawAdClose() {
                            showStatus("/众简 广告 视频流 onDrawAdClose ");
                        }


                        @Override
                        public void onDrawAdRenderFailed(int i, @NonNull String s) {
                            showStatus("/众简 广告 视频流渲染失败 onDrawAdRenderFailed ");
                        }

                        @Override
                        public void onDrawAdRenderSuccess(@NonNull View view) {
                            bannerView2.removeAllViews();
                            bannerView2.addView(view);
                            showStatus("/众简 广告 视频流渲染成功 onDrawAdRenderSuccess ");
                        }
                    });
                }

            }

            @Override
            public void onError(int code, @NonNull String msg) {
                showStatus("/众简 广告 视频流视频 " + "onZjAdError error=" + code + "-msg =" + msg);

            }
        });
    }

    /**
     * Loads a flow ad sized to the feed RecyclerView; the loaded view replaces the container's
     * children.
     */
    private void showLY(ViewGroup bannerView, String ad_app_splash_key) {
        new CJVideoFlow().loadAd(_mActivity, ad_app_splash_key, rv_video_detail.getWidth(), rv_video_detail.getHeight(), new CJVideoFlowListener() {
            @Override
            public void onLoad(View view) {
                showStatus("/领页广告 视频流视频 onLoad");
                bannerView.removeAllViews();
                bannerView.addView(view);
            }

            @Override
            public void onShow(View view) {
                showStatus("/领页广告 视频流视频 " + "onShow(");

            }

            @Override
            public void onVideoStart(View view) {

                showStatus("/领页广告 视频流视频 " + "onVideoStart");
            }

            @Override
            public void onVideoResume(View view) {


                showStatus("/领页广告 视频流视频 " + "onVideoResume");
            }

            @Override
            public void onVideoPaused(View view) {


                showStatus("/领页广告 视频流视频 " + "onVideoPaused");
            }

            @Override
            public void onVideoCompleted(View view) {

                showStatus("/领页广告 视频流视频 " + "onVideoCompleted");
            }

            @Override
            public void onClick(View view) {

                showStatus("/领页广告 视频流视频 " + "onClick");
            }

            @Override
            public void onError(String code, String message) {
                showStatus("/领页广告 视频流视频 " + "onError:" + "code:" + code + "--message:" + message);
            }
        });
    }


    /**
     * Loads one draw ad; the play key must parse as a long. The ad view is added only when it has
     * no parent yet.
     */
    private void requestAd(MediaView native_ad_container) {
        KsScene scene = new KsScene.Builder(Long.valueOf(configsVo.ad_app_video_play_key)).adNum(1).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene,
                new KsLoadManager.DrawAdListener() {

                    @Override
                    public void onDrawAdLoad(@Nullable List<KsDrawAd> ksDrawAdList) {
                        if (ksDrawAdList == null || ksDrawAdList.isEmpty()) {
                            showStatus("/快手 广告数据为空");
                            return;
                        }
                        KsDrawAd ksDrawAd = ksDrawAdList.get(0);
                        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                showStatus("/快手 广告曝光回调");
                            }

                            @Override
                            public void onAdClicked() {
                                showStatus("/快手 广告点击回调");
                            }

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
                            public void onVideoPlayEnd() {
                                showStatus("/快手 广告视频播放结束");

                            }

                            @Override
                            public void onVideoPlayError() {
                                showStatus("/快手 广告视频播放出错");
                            }
                        });
                        View videoView = ksDrawAd.getDrawView(_mActivity);
                        if (null != videoView && videoView.getParent() == null) {
                            native_ad_container.removeAllViews();
                            native_ad_container.addView(videoView);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        showStatus("/快手 广告数据请求失败" + errorCode + errorMsg);
                    }
                });

    }

    /**
     * The container is passed in the config, so the SDK places the ad itself; a failure shows a
     * toast.
     */
    private void showQB(ViewGroup bannerView, String ad_app_splash_key) {
        DrawAdConfig splashPara = new DrawAdConfig.Builder().setCodeId(ad_app_splash_key).setCount(1).setViewHeight(0).
                setContainer(bannerView).build();
        showStatus("/趣变 加载Draw竖版视频信息流 " + ad_app_splash_key);
        TbManager.loadDrawFeed(splashPara, _mActivity, new TbManager.DrawFeedListener() {
            @Override
            public void onVideoCompleted() {
                showStatus("/趣变 广告 视频流视频 onVideoCompleted");
            }

            @Override
            public void onFail(String s) {
                //异常
                showStatus("/趣变 广告 视频流视频 onFail s=" + s);
                showToast("/趣变 广告加载失败");
            }

            @Override
            public void onVideoResume() {
                showStatus("/趣变 广告 视频流视频 onVideoResume");

            }

            @Override
            public void onRenderFail() {
                showStatus("/趣变 广告 视频流视频 onRenderFail");
            }

            @Override
            public void onRenderSuccess() {
                showStatus("/趣变 广告 视频流视频 onRenderSuccess");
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
            public void getView(View view) {
                showStatus("/趣变 广告 视频流视频 getView");
            }

            @Override
            public void onClicked() {
                showStatus("/趣变 广告 视频流视频 onClicked");
            }
        });
    }

    /**
     * loadSuccess replaces the container's children with the ad view.
     */
    private void  showADSET(ViewGroup bannerView,String AD__ID){
        OSETDrawInformation.getInstance().setContext(_mActivity).setPosId(AD__ID).setDrawInformationListener(new OSETDrawInformationListener() {
            @Override
            public void onAdShow(View view) {
                showStatus("ADSET广告 视频流视频 onAdShow");

            }
            @Override
            public void onAdClicked(View view) {
                showStatus("ADSET广告 视频流视频 onAdClicked");
            }

            @Override
            public void onVideoAdStartPlay() {
                showStatus("ADSET广告 视频流视频 onVideoAdStartPlay");
            }

            @Override
            public void onVideoAdPaused() {
                showStatus("ADSET广告 视频流视频 onVideoAdPaused");
            }

            @Override
            public void onVideoAdContinuePlay() {
                showStatus("ADSET广告 视频流视频 onVideoAdContinuePlay");
            }

            @Override
            public void onVideoAdComplete() {
                showStatus("ADSET广告 视频流视频 onVideoAdComplete");
            }

            @Override
            public void onError(String code, String message) {
                showStatus("ADSET广告 视频流视频 " + "onError:" + "code:" + code + "--message:" + message);
            }

            @Override
            public void loadSuccess(View view) {

                bannerView.removeAllViews();
                bannerView.addView(view);
                showStatus("ADSET广告 视频流视频 loadSuccess");

            }
        }).showAd(_mActivity);
    }
    private void showStatus(String string) {
    }

    /**
     * Sets up the paged feed. The snap helper is attached only once, since RecyclerView rejects a
     * second fling listener. The idle listener replays only when the snap view isn't playView,
     * clearing isBoWan first.
     */
    private void initUI() {
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        rv_video_detail.setLayoutManager(linearLayoutManager);
        if (pagerSnapHelper == null) {
            pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(rv_video_detail);
        }
        adapter = new VideoDetailsAdapter(_mActivity, dataList, DisplayUtil.getScreenWidth());
        rv_video_detail.setAdapter(adapter);
        rv_video_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (linearLayoutManager != null && pagerSnapHelper != null && pagerSnapHelper.findSnapView(linearLayoutManager) != playView) {
                        isBoWan=false;
                        playVisibleVideo(false);
                    }
                }
            }
        });
        rv_video_detail.smoothScrollToPosition(0);
    }

    /**
     * Stores the visibility. With a player, becoming visible replays or refreshes and becoming
     * hidden stops the ticker and player. Without one, a visible recommended tab with no list
     * loads it. Then a visible fragment fetches the reward config and restarts the packet
     * countdown, and a hidden one stops both timers.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (mMediaPlayerTool != null) {
            if (isVisibleToUser) {
                watchDuration = mmkv.decodeLong("Watch_duration");
                if (isUpdate) {
                    // 用户信息变化 刷新数据
                    onRefresh();
                } else {
                    playVisibleVideo(mMediaPlayerTool.isPlaying());
                }
            } else {
                handler.removeCallbacks(runnable);
                mMediaPlayerTool.stop();
            }
        } else {
            if (videoListVo == null && isVisibleToUser && type == TYPE_RECOMMENDED) {
                getData(true);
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
}
