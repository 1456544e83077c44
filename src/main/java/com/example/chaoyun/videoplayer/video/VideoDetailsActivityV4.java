/*
 * Runs a full-screen, vertically paged video feed with comments, likes, follows, favourites,
 * sharing, feed ads and two timed red-packet rewards. The list comes either from the intent or
 * from a paged endpoint chosen by `type`. Every server reply comes back through `showContentView`,
 * which picks a handler by URL; list replies go to `setData`, which fills the adapter and then
 * calls `playVisibleVideo` for the snapped page. `playVisibleVideo` binds the shared
 * `MediaPlayerTool`, sets up the per-video reward ring and warms up the next video, possibly by
 * swapping in a preloaded player. Both reward countdowns are 20 ms `Timer` ticks posted to the UI
 * thread; the main ring keeps its watched time in MMKV, and server-time requests are routed by bit
 * flags in `saverTimeType`.
 */
package com.example.chaoyun.videoplayer.video;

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
import com.easyder.wrapper.base.view.WrapperMvpActivity;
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
import com.example.chaoyun.videoplayer.activity.VideoRedEnvelopeDetailsActivity;
import com.example.chaoyun.videoplayer.adapter.CommentsAdapter;
import com.example.chaoyun.videoplayer.bean.VideoEffectiveVo;
import com.example.chaoyun.videoplayer.dialog.TaskCenterDialog;
import com.example.chaoyun.videoplayer.dialog.VpShareDialog;
import com.example.chaoyun.videoplayer.event.GeneralEvent;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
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
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListEncapsulation;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;
import com.tencent.qcloud.tuikit.timcommon.vo.VideoListEncapsulationV2;
import com.tencent.qcloud.tuikit.timcommon.vo.VideoListVoV2;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.zj.zjsdk.api.v2.draw.ZJDrawAd;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdInteractionListener;
import com.zj.zjsdk.api.v2.draw.ZJDrawAdLoadListener;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

import config.AppConfig;

import helper.HelperCallback;

import permission.PermissionRequester;

import common.ColorResUtil;
import format.MoneyFormatter;

import presenter.SyVideoPresenter;

import keyboard.SoftKeyboardWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import network.ApiError;

import density.DensityUtils;

import tbads.DrawAdConfig;

/**
 * Besides being the screen, the activity is the listener for several roles: per-page buttons bound
 * in `playVisibleVideo`, comment load-more, pull-to-refresh for both refresh layouts (`onRefresh`
 * tells them apart by whether the comments panel is visible), the storage-permission callback, the
 * share dialog's delete action and comment replies.
 */
public class VideoDetailsActivityV4 extends WrapperMvpActivity<SyVideoPresenter> implements View.OnClickListener,
        OnLoadMoreListener, NestedRefreshLayout.RefreshListener, PermissionUtils.PermissionCallback,
        VpShareDialog.ShareDialogListener, CommentsAdapter.ReplyListener {

    /**
     * Bit flag in `saverTimeType` meaning "an effective-view report is waiting for server time".
     * It must stay a power of two distinct from `SAVER_TIME_TYPE_LINGQU_HONGBAO`, so both requests
     * can be pending at once and one `get_server_time` reply can serve both.
     */
    private static final int SAVER_TIME_TYPE_VIDEO_CONT = 1;
    /**
     * 领取红包
     */
    private static final int SAVER_TIME_TYPE_LINGQU_HONGBAO = 2;

    /**
     * Feed source selectors for `getData`. `initView` reads a missing "type" extra as 0, which
     * falls back to this category feed. `TYPE_SEARCH` posts to the same category endpoint and adds
     * a keyword.
     */
    public static final int TYPE_CLASSIFICATION = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_FOCUS = 2;
    public static final int TYPE_SEARCH = 3;
    /**
     * get_user_submit_video_play_list API
     */
    public static final int TYPE_WORKS = 4;
    /**
     * get_user_like_video_play_list API
     */
    public static final int TYPE_LIKE = 5;
    /**
     * `TYPE_RECOMMENDED` and `TYPE_FRIEND_SHARE` share the recommend endpoint. `initLoadData` also
     * fetches a page for `TYPE_FRIEND_SHARE` right after showing the list passed in, so more
     * videos follow the shared one.
     */
    public static final int TYPE_RECOMMENDED = 6;
    public static final int TYPE_FRIEND_SHARE = 7;

    /**
     * get_video_colect_play_list API
     */
    public static final int TYPE_COLLECT = 8;

    /**
     * One of the `TYPE_*` constants, read once from the intent; it decides the endpoint and the
     * cursor fields used in `getData`, `initLoadData` and `setData`.
     */
    private int type;
    @BindView(R.id.iv_close_look_comments)
    ImageView ivCloseLookComments;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mNestedRefreshLayout_video)
    NestedRefreshLayout mNestedRefreshLayout_video;
    @BindView(R.id.vp_rv_pingnun)
    RecyclerView vpRvPingNun;
    @BindView(R.id.ll_l_c_in_c)
    LinearLayout llLookComments;
    @BindView(R.id.tv_comments_number)
    TextView tvCommentsNummber;
    @BindView(R.id.ll_video_empty)
    LinearLayout llempty;
    @BindView(R.id.ll_input_comments)
    LinearLayout llInputComments;
    @BindView(R.id.myProgress)
    ArcProgress arcProgress;
    @BindView(R.id.rl_reward)
    RelativeLayout rlReward;
    @BindView(R.id.ll_new_hb)
    LinearLayout ll_new_hb;
    @BindView(R.id.tv_new_hb_amount)
    TextView tv_new_hb_amount;
    @BindView(R.id.tv_new_hb_str)
    TextView tv_new_hb_str;
    @BindView(R.id.tv_new_hb_type)
    TextView tv_new_hb_type;
    @BindView(R.id.tv_new_hb_unit)
    TextView tv_new_hb_unit;

    @BindView(R.id.rl_video_details)
    RelativeLayout rl_video_details;
    /**
     * Input row and edit box inflated by the `openComments` dialog; they stay null until the first
     * comment dialog is built, so the keyboard watcher null-checks the row before hiding it.
     */
    private LinearLayout ll_input_comments_et;
    private EditText et_input_comments;
    private RelativeLayout.LayoutParams layoutParams;
    private WrapperDialog inputCommentDialog;

    /**
     * Paging cursor shared by every list request: `page`, `max_vid`, `next_aid`, `next_clid` and
     * `has_more_data` are advanced in `setData`/`playVisibleVideo`, reset by
     * `onRefresh`/`initLoadData`, and `page` is rolled back in `onError`.
     */
    private VideoListEncapsulation videoListEncapsulation;
    @BindView(R.id.vp_tv_p)
    TextView tvTvP;

    /**
     * Tick counts of the two reward rings, one tick per 20 ms: `progress` drives the shared ring
     * `arcProgress` up to `maxProgress`, and `progressV2` drives the current page's ring up to
     * `maxProgressV2`.
     */
    private int progress;
    private int progressV2;
    /**
     * Single-tap flag for the video touch view; a second tap within 400 ms clears it so the
     * delayed pause/resume toggle is skipped.
     */
    private boolean isOnesss;
    /**
     * 评论列表
     */
    private CommentsAdapter commentsAdapter;
    /**
     * Reply target for the next comment: `parent_id` 0 with a null `childrensBean` posts a
     * top-level comment, a non-zero `parent_id` replies in a thread, and a non-null
     * `childrensBean` also sends its user as `at_user_id`. Both are cleared after a successful
     * submit.
     */
    private int parent_id;
    CommentsVo.ListBean.ChildrensBean childrensBean;
    private String replyContent;
    /**
     * listview填充适配器
     */
    private VideoDetailsAdapterV3 adapter;
    /**
     * Feed list widgets, created in `initUI` on the first `setData`; the snap helper keeps one
     * page on screen and is also the fallback for finding the current page.
     */
    private RecyclerView rv_video_detail;
    private PagerSnapHelper pagerSnapHelper;
    private LinearLayoutManager linearLayoutManager;
    private View playView;
    /**
     * Size used for the video view layout; `playVisibleVideo` first loads the item's declared
     * size, and `setVideoSize` only fills a side from the decoder when that side is still 0.
     */
    private int video_width, video_height;
    private MediaPlayerTool mMediaPlayerTool;
    /**
     * 默认插入当前列表的第一个要播放的视频位置
     */
    private int playPosition;
    private ConfigsVo configsVo;
    /**
     * Set when playback reaches the end and cleared on prepare or in-place replay; only written in
     * the code shown.
     */
    private boolean playIsOver;
    /**
     * Adapter position of the page being played, used as an index into `dataList` by nearly every
     * handler; it is updated in `playVisibleVideo`.
     */
    int position;
    /**
     * Holder of the page being played; reply handlers and EventBus handlers write straight into
     * its views, so they rely on `playVisibleVideo` having run at least once.
     */
    private VideoDetailsAdapterV3.MyViewHolder vh;
    VideoListVo.ListBean listBean;
    /**
     * True until the window first gains focus. While it is set, `onPrepared` stops the player
     * instead of showing it, and `onResume` does not restart playback.
     */
    private boolean isFirst = true;
    /**
     * Comment paging cursor: 0 asks for the first page, and `setComments` replaces the list on 0
     * and appends otherwise. It moves to the last comment's `cid` only while the server reports
     * more data.
     */
    private int next_cid = 0;
    private int has_more_data2 = 1;
    /**
     * Guard against requesting the next feed page twice: set when `playVisibleVideo` asks for a
     * page, cleared by `setData` or by `onError` for a list URL.
     */
    private boolean jianzhogn;
    /**
     * Duration and current position in ms, rounded through `MoneyFormatter.round`, used in
     * `onProgress` to decide whether the view counts as effective.
     */
    private double video_time_len;
    private double thisPlayTime;
    /**
     * Whether the per-video red packet can be opened; `onClick` shows the waiting prompt while it
     * is false. It becomes true when the V2 countdown ends, or at once for the uploader or a
     * packet already opened.
     */
    private boolean isCanReceive;
    private boolean pause;
    private RewardVo rewardVo;
    /**
     * Marks the current video as played to the end; while set, `onPlayStart`/`onPrepared` do not
     * restart the main reward timer. Cleared on page change and on in-place replay.
     */
    private boolean isBoWan;
    /**
     * Countdown length in seconds for the current video's packet, copied from `hb_time_len` and
     * also sent when opening the packet.
     */
    private int time_len;
    private VpShareDialog fragment;
    /**
     * Item of the page being played; like, follow, comment, favourite, share and delete all act on
     * it.
     */
    private VideoListVo.ListBean mainVideoBean;
    private UserInfoVo memberVo;
    /**
     * Pull-to-refresh mode: when set, `setData` replaces the adapter list instead of appending and
     * finishes the refresh animation.
     */
    private boolean isUpdate;
    private MMKV mmkv;
    /**
     * Times of the last two taps on the video, compared against 400 ms to tell a double tap from a
     * single one.
     */
    private long time1, time2;
    /**
     * Native ad bound most recently; it is paused and stopped on every page change, resumed in
     * `onResume` and destroyed in `onDestroy`.
     */
    private NativeUnifiedADData add;
    /**
     * True between `onResume` and `onPause`; a player that becomes ready while it is false is
     * paused straight away.
     */
    private boolean thisActivityStatus;
    /**
     * Share reward tip saved by `onVideoEvent` and shown at the next `onResume`, then cleared.
     */
    private VpRewardVo vpRewardVo;
    private VideoEffectiveVo videoEffectiveVo;
    /**
     * Target position in ms for a drag-to-seek preview, clamped to [0, duration] by
     * `changeProgressText`.
     */
    private long changeProgressTime;
    /**
     * Bit set of reasons waiting for a server-time reply, built from the `SAVER_TIME_TYPE_*`
     * flags; each flag is cleared as its request is sent.
     */
    private int saverTimeType;
    /**
     * Video and length captured when a view qualifies as effective, so that the report sent after
     * the server time arrives still names that video even if the user has scrolled on.
     */
    private int effectiveVid;
    private double effectiveVideoTimeLen;
    /**
     * Total watch time in ms, restored from MMKV in `initView` and increased by `runnable` every
     * second while playback is running.
     */
    private long watchDuration;
    /**
     * Set while the user drags the seek bar, so playback progress does not move the thumb under
     * the finger.
     */
    private boolean isStartDrag = false;

    /**
     * Single worker thread, so proxy-cache prefetches run one at a time in the order they are
     * submitted, at slightly below normal priority. `onDestroy` shuts it down, and
     * `prefetchVideoThroughHttpProxyCache` checks `isShutdown` before submitting.
     */
    private final ExecutorService v4VideoPrefetchExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "V4VideoProxyPrefetch");
        t.setPriority(Thread.NORM_PRIORITY - 1);
        return t;
    });
    /**
     * Created while the activity is constructed, so it is bound to the main looper; it runs the
     * watch-time counter and the cover-hide fallback.
     */
    private final Handler handler = new Handler();

    /**
     * 每秒累计观看时长并保存
     */
    private Runnable runnable = new Runnable() {
        // Each run adds 1000 ms, saves the total and posts itself again one second later, so it
        // keeps going until `removeCallbacks` stops it. `postDelayed()` restarts it without
        // creating a second chain.
        @Override
        public void run() {
            watchDuration += 1000L;
            mmkv.encode("Watch_duration", watchDuration);
            handler.postDelayed(this, 1000L);
        }
    };

    /**
     * 红包 领取相关
     */
    private Timer timer;
    /**
     * Index in `see_reward_list` of the tier being claimed; `getRewards` sets it, and both the
     * server-time reply and the `post_see_reward` reply read it.
     */
    private int onclickPosition = 0;
    /**
     * Tick limit of the main ring; 200 ticks of 20 ms is 4 s until `envelope` replaces it with the
     * current tier's length divided by 20.
     */
    private int maxProgress = 200;
    /**
     * Index of the reward tier counting down, or -1 when every tier has elapsed; the main timer is
     * only restarted while it is not -1.
     */
    private int thisNumber = -1;
    /**
     * Working flag of `receiveRedBag`: true when no tier is left unfinished.
     */
    private boolean isStartTask = true;
    /**
     * True when the main ring has no tier left; `returnRedType` then draws the finished ring
     * instead of the coloured countdown.
     */
    private boolean isEnd = true;
    private Integer[] integers = DpUtil.INTEGERS;
    private Integer[] integersV2 = DpUtil.INTEGERS_V2;
    /**
     * Number of unfinished tiers whose time has already elapsed; `returnRedType` shows it as the
     * count in the ring centre. A claim lowers it by one.
     */
    private int index = 0;
    private ArcProgress arcProgressV2;
    /**
     * Tick limit of the per-video ring; 0 means no countdown, and `onResume` only restarts the V2
     * timer when this is above `progressV2`.
     */
    private int maxProgressV2 = 0;
    /**
     * Page for which the per-video ring was last set up; when it differs from `position`,
     * `playVisibleVideo` stops both timers and sets the ring up again.
     */
    private int thisPosition = -1;
    private boolean isShowDel;
    /**
     * Set when the user is sent to the app settings page, so the next `onResume` checks the
     * storage permission again.
     */
    private boolean issetPermission;
    /**
     * Spare player that prepares a neighbouring video in the background. Readiness is only
     * recorded in its `onPrepared`: index -1 and a null URL mean nothing can be adopted.
     */
    private MediaPlayerTool mPreloadMediaPlayer;
    private int mPreloadReadyListIndex = -1;
    private String mPreloadReadyUrl;
    /**
     * Handed to the adapter in `initUI` and read here by adapter position for URLs, ad flags and
     * counters.
     */
    ArrayList<VideoListVo.ListBean> dataList = new ArrayList<>();
    /**
     * 权限弹框
     */
    private AlertDialog mPermissionDialog;
    private AlertDialog mManagePermissionDialog;

    private Timer timerV2;
    /**
     * Cleared once the permission result arrives, so an explanation dialog still waiting on its
     * 480 ms delay is not shown afterwards.
     */
    private boolean isshowauthoritys = true;
    private WrapperDialog authoritysDialog;
    /**
     * Scroll direction from the last `onScrolled`: true when `dy > 0`. It decides which neighbour
     * is preloaded and which index two steps away is prefetched.
     */
    private boolean scrollUp = true;
    /** {@link RecyclerView#SCROLL_STATE_DRAGGING} 等，用于手指/惯性滚动时强制显示首帧封面 */
    private int recyclerScrollState = RecyclerView.SCROLL_STATE_IDLE;
    /** 首帧回调未触发时隐藏封面的兜底任务 */
    private Runnable mCoverHideFallbackRunnable;

    /**
     * Builds the launch intent; `initView` reads these same extra names back.
     */
    public static Intent getIntent(Context context, int type, VideoListEncapsulation videoListEncapsulation) {
        return new Intent(context, VideoDetailsActivityV4.class)
                .putExtra("type", type)
                .putExtra("videoListEncapsulation", videoListEncapsulation);
    }

    public static Intent getIntent(Context context, int type, VideoListEncapsulation videoListEncapsulation, boolean isShowDel) {
        return new Intent(context, VideoDetailsActivityV4.class)
                .putExtra("type", type)
                .putExtra("videoListEncapsulation", videoListEncapsulation)
                .putExtra("isShowDel", isShowDel);
    }

    /**
     * Adds `FLAG_ACTIVITY_NEW_TASK` so a non-activity context can start the screen.
     */
    public static void startIntent(Context context, int type, VideoListEncapsulation videoListEncapsulation) {

        Intent intent = new Intent();
        intent.setClass(context, VideoDetailsActivityV4.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("videoListEncapsulation", videoListEncapsulation);
        context.startActivity(intent);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_video_details;
    }


    @Override
    public boolean isUserTitle() {
        return false;
    }


    /**
     * Clears the per-launch MMKV keys (completion list and `THIS_LOOK_RED_TIME`), so watched time
     * for the main reward starts at 0 each time this screen opens, while the total watch duration
     * carries over.
     */
    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        mmkv.encode("videCompletion", "");
        mmkv.encode("THIS_LOOK_RED_TIME", 0);
        configsVo = WrapperApplication.getConfigs();
        watchDuration = mmkv.decodeLong("Watch_duration");

        setInvalidClick(false);
        type = getIntent().getIntExtra("type", 0);
        videoListEncapsulation = (VideoListEncapsulation) getIntent().getSerializableExtra("videoListEncapsulation");

        // Fallback for callers that only pass a `VideoListEncapsulationV2`: its first item is
        // copied field by field into a one-item list at position 0, page 1, with category -1 and
        // `max_vid` 0. The V2 list must hold at least one item.
        VideoListEncapsulationV2 videoListEncapsulationV2 = (VideoListEncapsulationV2) getIntent().getSerializableExtra("videoListEncapsulationV2");
        if (videoListEncapsulation == null && videoListEncapsulationV2 != null) {
            videoListEncapsulation = new VideoListEncapsulation();
            VideoListVo.ListBean listBean = new VideoListVo.ListBean();
            VideoListVoV2.ListBean listBeanV2 = videoListEncapsulationV2.list.get(0);
            listBean.aid = listBeanV2.aid;
            listBean.vid = listBeanV2.vid;
            listBean.sy_video_id = listBeanV2.sy_video_id;
            listBean.description = listBeanV2.description;
            listBean.cover_image = listBeanV2.cover_image;
            listBean.nick_name = listBeanV2.nick_name;
            listBean.header_image = listBeanV2.header_image;
            listBean.user_id = listBeanV2.user_id;
            listBean.agree_count = listBeanV2.agree_count;
            listBean.reply_count = listBeanV2.reply_count;
            listBean.share_count = listBeanV2.share_count;
            listBean.video_url = listBeanV2.video_url;
            listBean.extend_title = listBeanV2.extend_title;
            listBean.extend_url = listBeanV2.extend_url;
            listBean.extend_icon = listBeanV2.extend_icon;
            listBean.platform_name = listBeanV2.platform_name;
            listBean.platform_num = listBeanV2.platform_num;
            listBean.platform_picture = listBeanV2.platform_picture;
            listBean.is_attention_user = listBeanV2.is_attention_user;
            listBean.is_agree = listBeanV2.is_agree;
            listBean.is_favorite = listBeanV2.is_favorite;
            listBean.is_collect = listBeanV2.is_collect;
            listBean.collect_count = listBeanV2.collect_count;
            listBean.share_url = listBeanV2.share_url;
            listBean.video_width = listBeanV2.video_width;
            listBean.video_height = listBeanV2.video_height;
            listBean.show_ad = listBeanV2.show_ad;
            listBean.show_play_ad = listBeanV2.show_play_ad;
            listBean.show_ad_url = listBeanV2.show_ad_url;
            listBean.isShow = listBeanV2.isShow;
            listBean.adver_hb_amount = listBeanV2.adver_hb_amount;
            listBean.hb_time_len = listBeanV2.hb_time_len;
            listBean.is_open_adver_hb = listBeanV2.is_open_adver_hb;
            listBean.getDataUrl = listBeanV2.getDataUrl;
            listBean.getVideoThumbnail = listBeanV2.getVideoThumbnail;
            listBean.duration = listBeanV2.duration;
            listBean.messageType = listBeanV2.messageType;
            listBean.isEscalation = listBeanV2.isEscalation;

            listBean.pro_pic = listBeanV2.pro_pic;
            listBean.pro_title = listBeanV2.pro_title;
            listBean.pro_symbol = listBeanV2.pro_symbol;
            listBean.pro_price = listBeanV2.pro_price;
            listBean.pro_link = listBeanV2.pro_link;
            listBean.title = listBeanV2.title;
            listBean.type = listBeanV2.type;
            listBean.bid = listBeanV2.bid;

            listBean.share_title = listBeanV2.share_title;
            listBean.share_desc = listBeanV2.share_desc;
            listBean.share_image = listBeanV2.share_image;
            listBean.share_link = listBeanV2.share_link;
            videoListEncapsulation.position = 0;
            videoListEncapsulation.list = new ArrayList<>();
            videoListEncapsulation.list.add(listBean);
            videoListEncapsulation.category_id = -1;
            videoListEncapsulation.page = 1;
            videoListEncapsulation.max_vid = 0;
        }

        // Set by the overload with `isShowDel`: `getReward` then hides the reward ring, and the
        // share dialog gets the delete action.
        isShowDel = getIntent().getBooleanExtra("isShowDel", false);
        com.gyf.immersionbar.ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).init();
        // Both refresh layouts call `onRefresh`, which decides between reloading comments and
        // reloading the feed.
        mNestedRefreshLayout.setOnRefreshListener(this);
        mNestedRefreshLayout_video.setOnRefreshListener(this);


        commentsAdapter = new CommentsAdapter(this);
        commentsAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        vpRvPingNun.setLayoutManager(new LinearLayoutManager(mActivity));
        vpRvPingNun.setAdapter(commentsAdapter);

        // A tap on a top-level comment starts a thread reply when `open_reply == 1`;
        // `childrensBean` is cleared so no `at_user_id` is sent. Otherwise a toast says replies
        // are not allowed.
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

        tvTvP.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));

        // Closing the soft keyboard also dismisses the comment dialog and hides its input row, so
        // no empty input bar stays on screen.
        new SoftKeyboardWatcher(rl_video_details).addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardSize) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                if (null != inputCommentDialog) {
                    inputCommentDialog.dismiss();
                }
                if (null != ll_input_comments_et) {
                    ll_input_comments_et.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Draws the finished ring before any reward data arrives; `getReward` and `envelope`
        // redraw it later.
        isEnd = true;
        returnRedType();
    }


    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

        // Request code 33 is matched in `onRequestPermissionsResult`; once granted,
        // `havePermission` calls `initLoadData`. `getVideo` runs at the same time and loads the
        // effective-view config used by `onProgress`.
        PermissionUtils.requestPermissions(getPackageManager(), 33, this, AppConstants2.WRITE_EXTERNAL_PERMISSION);
        getVideo();

    }

    @Override
    public void applyPermission(String[] permissionList, int requestCode) {
        // When `app_verify` is 0 the permission is always requested again. Otherwise a denial
        // saved in MMKV only allows a new request after `CAMERA_PERMISSION_INTERVAL` has passed
        // since the saved time; before that, only a toast is shown.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, permissionList, requestCode);
            // Each `showAuthoritysDialog` call builds a new explanation dialog and stores it in
            // `authoritysDialog`; it shows after 480 ms unless the permission result has arrived
            // first.
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video));
        } else {
            //不能再询问
            boolean isPermission = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long ts = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);
            if (isPermission) {

                if (System.currentTimeMillis() - ts > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissionList, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }


            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissionList, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video));
            }
        }
    }

    /**
     * @param authority 请求的权限标题名
     * @param use       权限用途说明
     */
    private void showAuthoritysDialog(String authority, String use) {
        // Full-screen explanation shown at the top while the system permission prompt is up; it is
        // dismissed in `onRequestPermissionsResult`.
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + authority);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + use + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.TOP);
            }
        };
        // The 480 ms delay lets a fast permission result set `isshowauthoritys` to false first, so
        // the dialog is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && null != authoritysDialog)
                    authoritysDialog.show();

            }
        }, 480); //延迟执行
    }

    /**
     * 提示先去设置权限弹框
     */
    private void showPermissionDialog() {
        // "Settings" opens the app details page and sets `issetPermission`, so `onResume` checks
        // again on return; "Cancel" closes the whole activity.
        String msg = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_ckgkxsp));
        mPermissionDialog = new AlertDialog.Builder(mActivity).setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        // 跳转到应用设置界面
                        Uri uri = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        mActivity.startActivity(intent);
                        //记录是否出现了重新设置
                        issetPermission = true;
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        finish();
                    }
                }).create();
        mPermissionDialog.show();
    }

    /**
     * 提示去设置所有文件访问权限
     */
    private void showManagePermissionDialog(String msg) {
        // Cancels a previous instance first so only one of these dialogs is on screen.
        if (mManagePermissionDialog != null) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(mActivity).setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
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
     * Every granted path (first result, or the recheck on return from settings) ends here and
     * loads the feed.
     */
    @Override
    public void havePermission(int requestCode) {
        initLoadData();
    }

    /**
     * 获取数据
     */
    public void initLoadData() {
        // Cursors for the works, like and collect feeds are reset here, so their first request
        // starts from the beginning and not from a cursor passed in.
        if (type == TYPE_WORKS) {
            videoListEncapsulation.page = 1;
            videoListEncapsulation.max_vid = 0;
        }
        if (type == TYPE_LIKE) {
            videoListEncapsulation.next_aid = 0;
        }
        if (type == TYPE_COLLECT) {
            videoListEncapsulation.next_clid = "0";
        }
        // Entries up to and including `position` with `show_play_ad == 1` shift the start index.
        // Example: position 3 with two such entries at 0 and 2 gives `playPosition` 5. The loop
        // needs `position` to be smaller than the list size.
        if (videoListEncapsulation.list != null && videoListEncapsulation.list.size() != 0) {
            int adIndex = 0;
            for (int i = 0; i <= videoListEncapsulation.position; i++) {
                if (videoListEncapsulation.list.get(i).show_play_ad == 1) {
                    adIndex++;
                }
            }
            playPosition = adIndex + videoListEncapsulation.position;
            setData(videoListEncapsulation.list);


            // Only the friend-share feed fetches at once when a list was passed in; the other
            // feeds wait until playback nears the end of the list.
            if (type == TYPE_FRIEND_SHARE) {
                getData(false);
            }
        } else {
            // With no list passed in, the first page is fetched with a loading dialog.
            getData(true);
        }

    }

    /**
     * Loads the effective-view thresholds; the reply is stored in `videoEffectiveVo`, and until it
     * arrives `onProgress` reports nothing.
     */
    private void getVideo() {
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_video_effective_config.html", new HeaderParams().getParams(), null, VideoEffectiveVo.class);
    }

    /**
     * 开启数据获取
     */
    private void getData(boolean isDialog) {
        // Sends one list request whose params depend on `type`; the reply comes back to
        // `showContentView`, which passes it to `setData(VideoListVo)`. The recommend feed forces
        // the dialog off whatever `isDialog` says.
        if (null != presenter) {
            presenter.setNeedDialog(isDialog);
            ArrayMap<String, Serializable> map = AdNavigator.newParams();
            if (type == TYPE_CLASSIFICATION) {
                map.put("vid", videoListEncapsulation.vid);
                map.put("category_id", videoListEncapsulation.category_id);
                map.put("page", videoListEncapsulation.page);
                map.put("max_vid", videoListEncapsulation.max_vid);
                presenter.postData("api/video/get_category_video_list.html", AdNavigator.getHeaders(), map, VideoListVo.class);
            } else if (type == TYPE_CITY) {
                map.put("vid", videoListEncapsulation.vid);
                map.put("page", videoListEncapsulation.page);
                map.put("max_vid", videoListEncapsulation.max_vid);
                map.put("city_code", videoListEncapsulation.city_code);
                presenter.postData("api/video/get_city_video_list.html", AdNavigator.getHeaders(), map, VideoListVo.class);
            } else if (type == TYPE_FOCUS) {
                map.put("vid", videoListEncapsulation.vid);
                map.put("page", videoListEncapsulation.page);
                map.put("max_vid", videoListEncapsulation.max_vid);
                presenter.postData("api/video/get_attention_video_list.html", AdNavigator.getHeaders(), map, VideoListVo.class);
            } else if (type == TYPE_SEARCH) {
                map.put("vid", videoListEncapsulation.vid);
                map.put("category_id", videoListEncapsulation.category_id);
                map.put("page", videoListEncapsulation.page);
                map.put("max_vid", videoListEncapsulation.max_vid);
                map.put("keyword", videoListEncapsulation.keyword);
                presenter.postData("api/video/get_category_video_list.html", AdNavigator.getHeaders(), map, VideoListVo.class);
            } else if (type == TYPE_WORKS) {
                map.put("vid", videoListEncapsulation.vid);
                map.put("page", videoListEncapsulation.page);
                map.put("max_vid", videoListEncapsulation.max_vid);
                map.put("index_user_id", videoListEncapsulation.userId);
                presenter.postData("api/video/get_user_submit_video_play_list.html", AdNavigator.getHeaders(), map, VideoListVo.class);
            } else if (type == TYPE_COLLECT) {
                map.put("clid", videoListEncapsulation.clid);
                // The collect and like feeds page by cursor instead of `page`; the cursor is only
                // sent once it holds a value (non-empty `next_clid`, non-zero `next_aid`).
                if (!TextUtils.isEmpty(videoListEncapsulation.next_clid)) {
                    map.put("next_clid", videoListEncapsulation.next_clid);
                }
                map.put("index_user_id", videoListEncapsulation.userId);
                presenter.postData("api/v206.user/get_video_colect_play_list.html", AdNavigator.getHeaders(), map, VideoListVo.class);
            } else if (type == TYPE_LIKE) {
                map.put("aid", videoListEncapsulation.aid);
                if (videoListEncapsulation.next_aid != 0) {
                    map.put("next_aid", videoListEncapsulation.next_aid);
                }
                map.put("index_user_id", videoListEncapsulation.userId);
                presenter.postData("api/video/get_user_like_video_play_list.html", AdNavigator.getHeaders(), map, VideoListVo.class);
            } else if (type == TYPE_RECOMMENDED || type == TYPE_FRIEND_SHARE) {
                map.put("vid", videoListEncapsulation.vid);
                map.put("page", videoListEncapsulation.page);
                map.put("max_vid", videoListEncapsulation.max_vid);
                presenter.setNeedDialog(false);
                presenter.postData("api/video/get_recommend_video_list.html", AdNavigator.getHeaders(), map, VideoListVo.class);
            }
        }
    }

    /**
     * 释放预缓存的 MediaPlayer
     */
    private void cancelPreloadPlayer() {
        // Clears the readiness markers as well as the player, so
        // `tryConsumePreloadedPlayerIfMatch` cannot adopt a player that has been reset.
        mPreloadReadyListIndex = -1;
        mPreloadReadyUrl = null;
        if (mPreloadMediaPlayer != null) {
            mPreloadMediaPlayer.reset();
            mPreloadMediaPlayer = null;
        }
    }

    /**
     * 当前可见是预热好的 index 且 URL 一致时，与当前条 {@link #mMediaPlayerTool} 互换引用，避免二次 prepare
     */
    private boolean tryConsumePreloadedPlayerIfMatch(int thisIndex, boolean positionChangedSinceLast, boolean isPlay) {
        // The swap is only tried when the page really changed and the player is not already
        // playing. It also needs a preloaded player whose recorded index and URL match this non-ad
        // item with a URL.
        if (!positionChangedSinceLast || isPlay) {
            return false;
        }
        if (null == mPreloadMediaPlayer || thisIndex < 0 || thisIndex >= dataList.size()) {
            return false;
        }
        VideoListVo.ListBean it = dataList.get(thisIndex);
        if (null == it || it.show_play_ad == 2 || TextUtils.isEmpty(it.video_url)
                || mPreloadReadyListIndex != thisIndex) {
            return false;
        }
        if (TextUtils.isEmpty(mPreloadReadyUrl) || !TextUtils.equals(mPreloadReadyUrl, it.video_url)) {
            return false;
        }
        // Swaps instead of discarding: the old main player is reset and kept as the next spare, so
        // at most two player instances take turns between current and preloaded.
        MediaPlayerTool tmp = mMediaPlayerTool;
        mMediaPlayerTool = mPreloadMediaPlayer;
        mPreloadMediaPlayer = tmp;
        mPreloadReadyListIndex = -1;
        mPreloadReadyUrl = null;
        if (null != tmp) {
            tmp.reset();
        }
        return true;
    }

    /**
     * 换入预加载播放器后，补齐与正常 onPrepared 路径一致的界面与计时处理
     */
    private void applyWarmStartAfterPreloadSwap(VideoDetailsAdapterV3.MyViewHolder holder) {
        // The adopted player is already prepared, so this repeats what the main `onPrepared` does:
        // seek bar range, flags, watch counter, reward fetch, cover handling, sizing and timers.
        if (null == mMediaPlayerTool || null == holder) {
            return;
        }
        // The cast applies before the division, so the seek bar counts whole seconds; for example
        // a duration of 95,500 ms gives a max of 95.
        holder.seekBar.setMax((int) mMediaPlayerTool.getDuration() / 1000);
        playIsOver = false;
        pause = false;
        holder.iv_like_animation.setVisibility(View.GONE);
        postDelayed();
        if (rewardVo == null) {
            getReward();
        }

        if (isFirst) {
            mMediaPlayerTool.stop();
        } else {

            // A known duration and width suggest a frame can already be drawn, so the cover is
            // hidden at once; otherwise it waits for the first frame or the 3600 ms fallback.
            if (mMediaPlayerTool.getDuration() > 0 && mMediaPlayerTool.getVideoWidth() > 0) {
                cancelCoverHideFallback();
                holder.iv_cover.setVisibility(View.GONE);
                holder.vp_loading.setVisibility(View.GONE);

            } else {
                scheduleCoverHideOnFirstVideoFrame(holder);
            }
            holder.playTextureView.setVideoSize(mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
            setVideoSize(holder, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());

            if (!thisActivityStatus) {
                mMediaPlayerTool.pause();
            }
            if (!isBoWan && null == timer && thisNumber != -1) {
                start();
            }
            if (null == timerV2) {
                startV2();
            }
        }
    }

    /**
     * 按 {@link VideoListVo.ListBean} 列表下标预解析目标流到 {@link #mPreloadMediaPlayer}
     */
    private void startPreloadAtListIndex(final int startPreloadIndex) {
        // Preloads only a neighbour that is a real video, is not the current page, and whose item
        // view is laid out right now, because the player needs that holder's `TextureView`
        // surface.
        if (null == rv_video_detail || null == linearLayoutManager || dataList == null
                || dataList.isEmpty()) {
            return;
        }
        if (startPreloadIndex < 0 || startPreloadIndex >= dataList.size() || startPreloadIndex == position) {
            return;
        }
        VideoListVo.ListBean pre = dataList.get(startPreloadIndex);
        if (null == pre || pre.show_play_ad == 2 || TextUtils.isEmpty(pre.video_url)) {
            return;
        }
        // The same index and URL already ready means there is nothing to do; preparing again would
        // throw away a finished preload.
        if (mPreloadReadyListIndex == startPreloadIndex
                && TextUtils.equals(mPreloadReadyUrl, pre.video_url)) {
            return;
        }
        final View preContainer = linearLayoutManager.findViewByPosition(startPreloadIndex);
        if (null == preContainer) {
            return;
        }
        final RecyclerView.ViewHolder itemVh = rv_video_detail.getChildViewHolder(preContainer);
        if (!(itemVh instanceof VideoDetailsAdapterV3.MyViewHolder)) {
            return;
        }
        final VideoDetailsAdapterV3.MyViewHolder holder = (VideoDetailsAdapterV3.MyViewHolder) itemVh;
        if (mPreloadMediaPlayer == null) {
            mPreloadMediaPlayer = MediaPlayerTool.getInstance();
        }
        // Readiness is cleared before reset and set again only in `onPrepared`, so a half-prepared
        // player can never match.
        mPreloadReadyListIndex = -1;
        mPreloadReadyUrl = null;
        mPreloadMediaPlayer.reset();
        final String url = pre.video_url;
        final MediaPlayerTool player = mPreloadMediaPlayer;
        player.setPlayerCallback(new MediaPlayerTool.PlayerCallback() {
            @Override
            public void onPlayStart() {
            }

            @Override
            public void onPrepared() {
                // Once ready, the spare is paused and moved back to the start, so the adopted
                // video starts from 0; any error here is ignored and readiness is still recorded.
                try {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                    player.seekTo(0L);
                } catch (Throwable ignored) {
                }
                mPreloadReadyListIndex = startPreloadIndex;
                mPreloadReadyUrl = url;
            }

            @Override
            public void onStopped() {
            }
        });
        // Order matters: the callback is attached first, then data source, texture view and
        // surface, and `prepare` comes last.
        player.reset();
        player.setDataSource(url);
        player.setPlayTextureView(holder.playTextureView);
        player.setSurfaceTexture(holder.playTextureView.getSurfaceTexture());
        player.prepare();
    }

    /**
     * 按滑动方向预加载相邻的一条
     */
    private void scheduleAdjacentVideoPreload(final int listIndex) {
        // Picks the next item in the scroll direction. When the `RecyclerView` is in the middle of
        // a layout pass, the work is posted so holders are not looked up during layout, and the
        // posted task gives up if the activity is finishing.
        if (null == rv_video_detail || null == linearLayoutManager || dataList == null
                || dataList.isEmpty()) {
            return;
        }
        final int nextIndex = scrollUp ? listIndex + 1 : listIndex - 1;
        final VideoDetailsActivityV4 that = this;
        final int startPreloadListIndex = nextIndex;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (that.isFinishing()) {
                    return;
                }
                that.startPreloadAtListIndex(startPreloadListIndex);
            }
        };
        if (rv_video_detail.isComputingLayout()) {
            rv_video_detail.post(run);
        } else {
            run.run();
        }
    }

    /**
     * 通过本地代理缓存预取相邻视频
     */
    private void prefetchNeighborVideoForListPosition(int listIndex) {
        // Warms the proxy cache for both neighbours and for the item two steps ahead in the scroll
        // direction; for example index 5 while scrolling forward prefetches 6, 4 and 7.
        if (dataList != null && !dataList.isEmpty()) {
            prefetchOneListIndexForProxyCache(listIndex + 1);
            prefetchOneListIndexForProxyCache(listIndex - 1);
            prefetchOneListIndexForProxyCache(scrollUp ? listIndex + 2 : listIndex - 2);
        }
    }

    /**
     * Out-of-range indexes, ad pages and entries without a URL are skipped.
     */
    private void prefetchOneListIndexForProxyCache(int listIndex) {
        if (listIndex >= 0 && listIndex < dataList.size()) {
            VideoListVo.ListBean bean = dataList.get(listIndex);
            if (bean != null && bean.show_play_ad != 2 && !TextUtils.isEmpty(bean.video_url)) {
                prefetchVideoThroughHttpProxyCache(bean.video_url);
            }
        }
    }

    /**
     * Downloads the whole video through the local proxy URL and throws the bytes away, so the
     * proxy's cache holds the file before playback. Connect timeout is 15 s, read timeout 60 s;
     * every error is ignored, and the stream and connection are closed in `finally`.
     */
    private void prefetchVideoThroughHttpProxyCache(String url) {
        if (TextUtils.isEmpty(url) || isFinishing()) {
            return;
        }
        if (v4VideoPrefetchExecutor.isShutdown()) {
            return;
        }
        v4VideoPrefetchExecutor.execute(() -> {
            InputStream stream = null;
            HttpURLConnection connection = null;
            try {
                String proxyUrl = WrapperApplication.getProxy(WrapperApplication.getContext()).getProxyUrl(url);
                connection = (HttpURLConnection) new URL(proxyUrl).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(60000);
                connection.setRequestMethod("GET");
                stream = connection.getInputStream();
                byte[] buffer = new byte[8192];
                // 读完整个流，让代理把内容写入缓存
                while (stream.read(buffer) != -1) {
                }
            } catch (Throwable ignored) {
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Throwable ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Removes the pending fallback that hides the cover; `playVisibleVideo`, `onReset` and
     * `onDestroy` call it so an old page's fallback cannot hide a new page's cover.
     */
    private void cancelCoverHideFallback() {
        if (null != mCoverHideFallbackRunnable) {
            handler.removeCallbacks(mCoverHideFallbackRunnable);
            mCoverHideFallbackRunnable = null;
        }
    }

    /**
     * 首帧回调后隐藏封面；另加 3600ms 兜底
     */
    private void scheduleCoverHideOnFirstVideoFrame(final VideoDetailsAdapterV3.MyViewHolder holder) {
        // Two paths hide the cover: the texture view's first-frame hook, which cancels the
        // fallback and posts the hide to `handler`, and a 3600 ms fallback. The fallback only
        // clears the field if the field still points to it, so a newer schedule is not lost.
        cancelCoverHideFallback();
        if (null == holder || null == holder.playTextureView) {
            return;
        }
        final VideoDetailsActivityV4 that = this;
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                if (that.isFinishing()) {
                    return;
                }
                holder.iv_cover.setVisibility(View.GONE);
                holder.vp_loading.setVisibility(View.GONE);
                if (that.mCoverHideFallbackRunnable == this) {
                    that.mCoverHideFallbackRunnable = null;
                }
            }
        };
        mCoverHideFallbackRunnable = run;
        holder.playTextureView.setCoverHideAfterFirstFrame(new Runnable() {
            @Override
            public void run() {
                that.handler.removeCallbacks(run);
                that.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (that.isFinishing()) {
                            return;
                        }
                        holder.iv_cover.setVisibility(View.GONE);
                        holder.vp_loading.setVisibility(View.GONE);
                    }
                });
            }
        });
        handler.postDelayed(run, 3600L);
    }

    /**
     * 滚动时给可见的视频条目显示封面（正在播放的当前页除外）
     */
    private void revealCoverThumbnailsForVisibleVideoCells() {
        // While the list scrolls, covers are put back on every visible video cell so half-visible
        // pages do not show a stale frame. Ad pages and cells without a URL are left alone.
        if (null == rv_video_detail || null == linearLayoutManager || dataList == null || dataList.isEmpty()) {
            return;
        }
        View snapView = null;
        if (null != pagerSnapHelper) {
            try {
                snapView = pagerSnapHelper.findSnapView(linearLayoutManager);
            } catch (Throwable ignored) {
            }
        }
        for (int i = 0; i < rv_video_detail.getChildCount(); i++) {
            View c = rv_video_detail.getChildAt(i);
            if (null == c) {
                continue;
            }
            int pos = linearLayoutManager.getPosition(c);
            if (pos == RecyclerView.NO_POSITION || pos < 0 || pos >= dataList.size()) {
                continue;
            }
            // The page that is playing keeps its video only when it is also the snap target and
            // the player is actually playing.
            if (c == playView && snapView == playView) {
                if (null != mMediaPlayerTool && mMediaPlayerTool.isPlaying()) {
                    continue;
                }
            }
            VideoListVo.ListBean pre = dataList.get(pos);
            if (pre.show_play_ad == 2 || TextUtils.isEmpty(pre.video_url)) {
                continue;
            }
            RecyclerView.ViewHolder holder = rv_video_detail.getChildViewHolder(c);
            if (holder instanceof VideoDetailsAdapterV3.MyViewHolder) {
                VideoDetailsAdapterV3.MyViewHolder mv = (VideoDetailsAdapterV3.MyViewHolder) holder;
                mv.iv_cover.setVisibility(View.VISIBLE);
                mv.iv_cover.bringToFront();
            }
        }
    }

    /**
     * The first call builds the list UI and the player. Two posts are used: the first scrolls once
     * the layout exists, the second starts playback after that scroll has been laid out. This
     * overload appends the list without touching the paging cursor.
     */
    private void setData(List<VideoListVo.ListBean> listBean) {
        if (null == mMediaPlayerTool) {
            initUI();
            mMediaPlayerTool = MediaPlayerTool.getInstance();
            rv_video_detail.post(new Runnable() {
                @Override
                public void run() {
                    rv_video_detail.scrollToPosition(playPosition);
                    rv_video_detail.post(new Runnable() {
                        @Override
                        public void run() {
                            playVisibleVideo(mMediaPlayerTool.isPlaying());
                        }
                    });
                }
            });
        }
        llempty.setVisibility(View.GONE);
        llempty.setVisibility(View.GONE);
        // The empty view only shows when the first page is empty; an empty later page leaves the
        // list as it is.
        if (videoListEncapsulation.page == 1 && listBean.size() == 0) {
            llempty.setVisibility(View.VISIBLE);
        }
        // The like feed pages by the `aid` of the last item received.
        if (type == TYPE_LIKE) {
            if (listBean.size() != 0) {
                videoListEncapsulation.next_aid = listBean.get(listBean.size() - 1).aid;
            }
        }
        adapter.setList(listBean, false);
        jianzhogn = false;
    }

    /**
     * Same first-time setup as the list overload, and it also copies the reply's paging cursor
     * into `videoListEncapsulation`.
     */
    private void setData(VideoListVo vo) {
        if (null == mMediaPlayerTool) {
            initUI();
            mMediaPlayerTool = MediaPlayerTool.getInstance();
            rv_video_detail.post(new Runnable() {
                @Override
                public void run() {
                    rv_video_detail.scrollToPosition(playPosition);
                    rv_video_detail.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayerTool != null) {
                                playVisibleVideo(mMediaPlayerTool.isPlaying());
                            }

                        }
                    });

                }
            });


        }
        llempty.setVisibility(View.GONE);
        llempty.setVisibility(View.GONE);
        if (videoListEncapsulation.page == 1 && vo.list.size() == 0) {
            llempty.setVisibility(View.VISIBLE);
        }
        if (type == TYPE_LIKE) {
            if (vo.list.size() != 0) {
                videoListEncapsulation.next_aid = vo.list.get(vo.list.size() - 1).aid;
            }
        }
        videoListEncapsulation.max_vid = vo.max_vid;
        videoListEncapsulation.has_more_data = vo.has_more_data;
        videoListEncapsulation.next_clid = vo.next_clid;

        // In refresh mode the adapter list is replaced and the refresh spinner ends; otherwise the
        // page is appended. In both cases the player is stopped and playback is picked up again
        // from the snapped page 5 ms later.
        adapter.setList(vo.list, isUpdate);
        jianzhogn = false;
        if (isUpdate) {
            mNestedRefreshLayout.refreshFinish();
            mMediaPlayerTool.stop();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVisibleVideo(mMediaPlayerTool.isPlaying());
                }
            }, 5);
            isUpdate = false;
            return;
        }


        isUpdate = false;
        try {
            mMediaPlayerTool.stop();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVisibleVideo(mMediaPlayerTool.isPlaying());
                }
            }, 5);

        } catch (Exception e) {
        }
    }

    @Override
    public void showContentView(String url, BaseVo baseVo) {
        // Every reply is routed by a substring of its request URL; all feed endpoints go to
        // `setData`, whatever the feed type.
        if (url.contains("api/video/get_category_video_list.html")) {
            VideoListVo vo = (VideoListVo) baseVo;
            setData(vo);
        } else if (url.contains("api/video/get_city_video_list.html")) {
            VideoListVo vo = (VideoListVo) baseVo;
            setData(vo);
        } else if (url.contains("api/video/get_attention_video_list.html")) {
            VideoListVo vo = (VideoListVo) baseVo;
            setData(vo);
        } else if (url.contains("api/video/get_user_submit_video_play_list.html")) {
            VideoListVo vo = (VideoListVo) baseVo;
            setData(vo);
            //获赞
        } else if (url.contains("api/v160.video/agree_video.html")) {

            // Updates the playing item, then broadcasts status 2 so `onGeneralEvent` (here and in
            // other screens) refreshes counts and icons. The caller's list is only touched when
            // `position` is inside it.
            VpGiveLikeVo vpGiveLikeVo = (VpGiveLikeVo) baseVo;
            mainVideoBean.agree_count = vpGiveLikeVo.agree_count;
            EventBus.getDefault().post(new GeneralEvent(2, mainVideoBean.vid, vpGiveLikeVo.agree_count, vpGiveLikeVo.is_agree));
            if (videoListEncapsulation != null && videoListEncapsulation.list != null && videoListEncapsulation.list.size() != 0 && videoListEncapsulation.list.size() > position)
                videoListEncapsulation.list.get(position).is_agree = vpGiveLikeVo.is_agree;

            // A server tip comes with the like; its fields are copied into a `VpRewardVo` for the
            // shared tip dialog.
            if (vpGiveLikeVo.show_tip == 1) {
                VpRewardVo rewardTipVo = new VpRewardVo();
                rewardTipVo.show_tip = vpGiveLikeVo.show_tip;
                rewardTipVo.icon = vpGiveLikeVo.icon;
                rewardTipVo.brief = vpGiveLikeVo.brief;
                rewardTipVo.small = vpGiveLikeVo.small;
                AdNavigator.showRewardTip(getSupportFragmentManager(), rewardTipVo);

            }

            //收藏
        } else if (url.contains("api/v206.user/get_video_colect_play_list.html")) {
            VideoListVo vo = (VideoListVo) baseVo;

            setData(vo);
        } else if (url.contains("api/video/get_user_like_video_play_list.html")) {

            VideoListVo vo = (VideoListVo) baseVo;
            setData(vo);

            //评论列表
        } else if (url.contains("api/video/get_video_comment_list.html")) {
            CommentsVo vo = (CommentsVo) baseVo;
            setComments(vo);

            //评论
        } else if (url.contains("api/v207.video/comment_video.html")) {
            // After a successful submit the reply target is reset, both comment counters show the
            // server's count, and the input dialog is closed and dropped so the next comment
            // builds a new one.
            SubmitCommentsVo submitCommentsVo = (SubmitCommentsVo) baseVo;
            parent_id = 0;
            childrensBean = null;
            mainVideoBean.reply_count = submitCommentsVo.reply_count;
            tvCommentsNummber.setText(String.format(getString(R.string.s_comments), mainVideoBean.reply_count));
            vh.vp_tv_comments.setText(mainVideoBean.reply_count);
            commentsAdapter.setSubMitComments(submitCommentsVo);
            if (submitCommentsVo.show_tip == 1) {
                VpRewardVo vo = new VpRewardVo();
                vo.show_tip = submitCommentsVo.show_tip;
                vo.icon = submitCommentsVo.icon;
                vo.brief = submitCommentsVo.brief;
                vo.small = submitCommentsVo.small;
                AdNavigator.showRewardTip(getSupportFragmentManager(), vo);
            }
            if (null != inputCommentDialog) {
                inputCommentDialog.dismiss();
                inputCommentDialog = null;
            }

            //获取红包
        } else if (url.contains("api/v217.video/get_reward.html")) {
            // The ring only shows when `see_reward_open` is 1. In unlimited mode the first tier is
            // marked unfinished and 4000 more references to it are appended, so `envelope` keeps
            // finding a next tier to count down.
            rewardVo = (RewardVo) baseVo;
            //如果开启了，才显示
            if (rewardVo.see_reward_open == 1) {
                rlReward.setVisibility(View.VISIBLE);
                if (rewardVo.see_reward_wuxianzhi == 1) {
                    RewardVo.SeeRewardListBean seeRewardListBean = rewardVo.see_reward_list.get(0);
                    seeRewardListBean.is_finished = 0;
                    for (int i = 0; i < 4000; i++) {
                        rewardVo.see_reward_list.add(seeRewardListBean);
                    }
                }

                envelope();
            } else {
                rlReward.setVisibility(View.GONE);
            }

            //视频列表
        } else if (url.contains("api/video/get_recommend_video_list.html")) {
            VideoListVo vo = (VideoListVo) baseVo;

            setData(vo);


            //关注取消关注
        } else if (url.contains("api/user/attention_user.html")) {
            // The follow button hides when the user is followed; the adapter updates other pages
            // by the same author, and `UserEvent` tells other screens.
            VpFocusUserVo vpFocusUserVo = (VpFocusUserVo) baseVo;
            mainVideoBean.is_attention_user = vpFocusUserVo.is_attention_user;
            if (mainVideoBean.is_attention_user == 1) {
                showToast(getString(R.string.s_focus_success));
            } else {
                showToast(getString(R.string.s_cancel_attention));
            }
            vh.vp_rl_sv_focus.setVisibility(mainVideoBean.is_attention_user == 1 ? View.GONE : View.VISIBLE);
            adapter.setFocus(mainVideoBean.user_id, vpFocusUserVo.is_attention_user);
            EventBus.getDefault().post(new UserEvent());

            //领取红包
        } else if (url.contains("api/v217.video/post_see_reward.html")) {
            // A successful claim re-enables the button, shows the banner and marks the tier
            // finished. Outside unlimited mode the tier's time is taken off the stored watch time
            // so the rest carries over; for example 35,000 ms stored minus a 30,000 ms tier leaves
            // 5,000.
            SeeRewardVo seeRewardVo = (SeeRewardVo) baseVo;

            rlReward.setEnabled(true);
            showHbDialog(seeRewardVo);
            rewardVo.see_reward_list.get(onclickPosition).is_finished = 1;
            if (rewardVo.see_reward_wuxianzhi != 1) {
                long time = mmkv.decodeLong("THIS_LOOK_RED_TIME", 0L);
                long thisTime = time - rewardVo.see_reward_list.get(onclickPosition).time;
                mmkv.encode("THIS_LOOK_RED_TIME", thisTime);
            }

            --index;
            returnRedType();

        } else if (url.contains("api/v180.video/get_adver_redpackage_info.html")) {
            ClickVideoRedVo clickVideoRedVo = (ClickVideoRedVo) baseVo;

            // `next_page` must be non-null; "detail_info" opens the details screen, and any other
            // value shows the open dialog in a state picked by that value.
            if (!clickVideoRedVo.next_page.equals("detail_info")) {
                showGroupOpenRedEnvelopeDialog(clickVideoRedVo);
            } else {
                startActivity(VideoRedEnvelopeDetailsActivity.getIntent(mActivity, clickVideoRedVo));
            }


        }
        //打开红包
        else if (url.contains("api/v180.video/open_adver_redpackage.html")) {
            // After opening, the packet info is fetched again so the dialog or details screen
            // shows the result.
            onClickConRedEnvelopes();

        } else if (url.contains("api/common/get_video_effective_config.html")) {
            videoEffectiveVo = (VideoEffectiveVo) baseVo;

            //时间
        } else if (url.contains("api/common/get_server_time.html")) {

            GetServerVo getServerVo = (GetServerVo) baseVo;
            // The reply serves every purpose still pending in saverTimeType: an effective-view
            // report, a reward claim, or both.
            if ((saverTimeType & SAVER_TIME_TYPE_VIDEO_CONT) != 0) {
                saverTimeType &= ~SAVER_TIME_TYPE_VIDEO_CONT;
                comitVideoJiangLi(getServerVo.timestamp);

            }
            if ((saverTimeType & SAVER_TIME_TYPE_LINGQU_HONGBAO) != 0) {
                saverTimeType &= ~SAVER_TIME_TYPE_LINGQU_HONGBAO;
                //领取红包
                presenter.setNeedDialog(false);
                // The claim sends a `rand_str` built by `SignBuilder` from the tier's `total_time`
                // and the server timestamp just received.
                presenter.postData("api/v217.video/post_see_reward.html", AdNavigator.getHeaders(),
                        new ParamsBuilder()
                                .put("rand_str", new SignBuilder().start()
                                        .put("seconds", Long.valueOf(rewardVo.see_reward_list.get(onclickPosition).total_time))
                                        .put("timestamp", Long.valueOf(getServerVo.timestamp))
                                        .sign())
                                .build(), SeeRewardVo.class);
            }
        } else if (url.contains("api/v199.video/submit_video_view_count.html")) {

            //加入收藏
        } else if (url.contains("api/v206.video/add_collect.html")) {
            // `is_collect` is the string "1" when favourited; status 3 carries the favourite count
            // in `GeneralEvent`'s `agree_count` field.
            CollectVo collectVo = (CollectVo) baseVo;
            mainVideoBean.is_collect = collectVo.is_collect;
            mainVideoBean.collect_count = collectVo.collect_count;

            vh.im_collect.setSelected(mainVideoBean.is_collect.equals("1"));
            vh.vp_tv_collect.setText(mainVideoBean.collect_count);
            showToast(getString(R.string.s_focus_successs));


            EventBus.getDefault().post(new GeneralEvent(3, mainVideoBean.vid, mainVideoBean.collect_count, mainVideoBean.is_collect));


            //取消收藏
        } else if (url.contains("api/v206.video/cancel_collect.html")) {
            CollectVo collectVo = (CollectVo) baseVo;
            mainVideoBean.is_collect = collectVo.is_collect;
            mainVideoBean.collect_count = collectVo.collect_count;

            vh.im_collect.setSelected(mainVideoBean.is_collect.equals("1"));
            vh.vp_tv_collect.setText(mainVideoBean.collect_count);
            showToast(getString(R.string.s_canle_collect_success));
            EventBus.getDefault().post(new GeneralEvent(3, mainVideoBean.vid, mainVideoBean.collect_count, mainVideoBean.is_collect));
        } else if (url.contains("api/video/batch_delete_video.html")) {
            // Removes the deleted page and scrolls to the same index, so the following video takes
            // its place.
            showToast(getString(R.string.s_delete_success));
            adapter.delete(position);
            rv_video_detail.scrollToPosition(position);
        }
    }

    /**
     * `hb_type` 0 picks the first icon set and unit, any other value the second. `next_page`
     * decides which parts show: "already_open" also sets `is_open_adver_hb`, so the per-video ring
     * counts as done the next time this page is set up.
     */
    private void showGroupOpenRedEnvelopeDialog(ClickVideoRedVo clickVideoRedVo) {
        new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_open_consulting_red_envelope;
            }

            @Override
            public void help(ViewHelper helper) {
                ImageManager.loadImage(mActivity, (ImageView) helper.getView(R.id.con_red_envelope), clickVideoRedVo.header_image);
                SelectableRoundedImageView ivConBg = (SelectableRoundedImageView) helper.getView(R.id.iv_con_bg);
                helper.setText(R.id.tv_con_red_user, clickVideoRedVo.nick_name);
                helper.setText(R.id.tv_con_red_type, clickVideoRedVo.brief);
                ImageView close = (ImageView) helper.getView(R.id.iv_con_close);
                close.setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.clos_green : R.mipmap.clos_yellow);//设置关闭按钮

                if (clickVideoRedVo.hb_type == 0) {
                    helper.setVisible(R.id.iv_con_danwei, true);
                    helper.setVisible(R.id.iv_danwei_yuan, false);
                } else {
                    helper.setVisible(R.id.iv_con_danwei, false);
                    helper.setVisible(R.id.iv_danwei_yuan, true);
                }

                int guoqi = R.mipmap.guoqi;
                switch (clickVideoRedVo.next_page) {
                    case "already_open":
                        mainVideoBean.is_open_adver_hb = 1;
                        ivConBg.setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.green1 : guoqi);
                        helper.setVisible(R.id.ll_con_openg_red, true);
                        helper.setText(R.id.tv_con_re_amount, clickVideoRedVo.money);
                        break;
                    case "no_hb":
                        ivConBg.setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.green1 : guoqi);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    case "open_hb":
                        ivConBg.setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.open_q : R.mipmap.open_red);
                        helper.setVisible(R.id.tv_con_open_red, true);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    default:
                        break;
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.iv_con_close || id == R.id.ll_con_collection_details) {
                            dismiss();
                        } else if (id == R.id.tv_con_open_red) {
                            openRedEnvelope();
                            dismiss();
                        }
                    }
                }, R.id.tv_con_open_red, R.id.ll_con_collection_details, R.id.iv_con_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(610), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Sends the video and its countdown length; the reply only triggers a new info request.
     */
    private void openRedEnvelope() {
        presenter.setNeedDialog(true);
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("vid", Integer.valueOf(mainVideoBean.vid));
        builder.put("time_len", Integer.valueOf(time_len));
        presenter.postData("api/v180.video/open_adver_redpackage.html", new HeaderParams().getParams(), builder.build(), BaseVo.class);
    }


    /**
     * 提交有效观看
     */
    private void comitVideoJiangLi(long timestamp) {
        // Uses the `effective*` values captured when the view qualified, not the current page. The
        // same vid, timestamp and length are signed into `rand_str`.
        presenter.setNeedDialog(false);
        presenter.postData("api/v199.video/submit_video_view_count.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .withDefaults()
                        .put("vid", Integer.valueOf(effectiveVid))
                        .put("server_timestamp", Long.valueOf(timestamp))
                        .put("video_time_len", Double.valueOf(effectiveVideoTimeLen))
                        .put("rand_str", new SignBuilder()
                                .put("vid", Integer.valueOf(effectiveVid))
                                .start()
                                .put("server_timestamp", Long.valueOf(timestamp))
                                .put("video_time_len", Double.valueOf(effectiveVideoTimeLen))
                                .sign())
                        .build(), BaseVo.class);
    }

    /**
     * `next_cid` 0 replaces the list (with an empty view when nothing came back); otherwise the
     * page is appended and load-more completes. The cursor only moves on while the server reports
     * more data.
     */
    private void setComments(CommentsVo vo) {
        mNestedRefreshLayout_video.refreshFinish();
        has_more_data2 = vo.has_more_data;
        llLookComments.setVisibility(View.VISIBLE);
        // The header count comes from the current list item, not from the comment reply.
        tvCommentsNummber.setText(String.format(getString(R.string.s_comments), dataList.get(position).reply_count));
        if (next_cid == 0) {
            if (vo.list.size() == 0) {
                //显示空布局
                commentsAdapter.setEmptyView(getEmptyView(vpRvPingNun, R.mipmap.default_page, getString(R.string.s_temporarily_data)));
            }
            commentsAdapter.setNewInstance(vo.list);
            commentsAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            commentsAdapter.addData(vo.list);
            commentsAdapter.getLoadMoreModule().loadMoreComplete();
        }
        if (has_more_data2 == 1) {
            if (vo.list != null && vo.list.size() >= 1) {
                next_cid = vo.list.get(vo.list.size() - 1).cid;
            }
        }
    }

    final void startWebView(String title, String url) {
        AdNavigator.startWebView(mActivity, url, title);
    }

    /**
     * Keeps a comma-joined list of vids in MMKV, matched by whole entry so "1" does not match
     * "12". An unseen vid is appended, for example "12,34" plus "56" gives "12,34,56"; a vid
     * already there is left alone.
     */
    private void setCompletion(String vid) {
        String videCompletion = mmkv.decodeString("videCompletion");
        if (!TextUtils.isEmpty(videCompletion)) {
            String[] entries = videCompletion.split(",");
            if (entries != null) {
                for (int i = 0; i < entries.length; i++) {
                    if (vid.equals(entries[i])) {
                        return;
                    }
                }
                StringBuffer newCompletion = new StringBuffer();
                newCompletion.append(videCompletion).append(",").append(vid);
                mmkv.encode("videCompletion", newCompletion.toString());
            }
        } else {
            mmkv.encode("videCompletion", vid);
        }
    }

    /**
     * True only when `vid` equals one whole entry of the stored comma list; an empty store gives
     * false.
     */
    private boolean getCompletion(String vid) {
        String videCompletion = mmkv.decodeString("videCompletion");

        if (!TextUtils.isEmpty(videCompletion)) {
            String[] entries = videCompletion.split(",");
            if (entries != null) {
                for (int i = 0; i < entries.length; i++) {
                    if (vid.equals(entries[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called once from the first `setData`; the snap helper makes each fling land on exactly one
     * page.
     */
    private void initUI() {
        rv_video_detail = findViewById(R.id.rv_video_detail);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        ProgressConfig.setup(rv_video_detail, linearLayoutManager);
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rv_video_detail);
        adapter = new VideoDetailsAdapterV3(mActivity, dataList, DisplayUtil.getScreenWidth());
        rv_video_detail.setAdapter(adapter);
        rv_video_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Left at 0, so any non-zero vertical scroll updates `scrollUp`.
            int mScrollThreshold;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When a finger drag ends, the page is checked at once and again on the next
                // animation frame, because the snap target may still be moving. Any other arrival
                // at idle is checked once. Repeated checks are harmless because
                // `applySnapPageChangeIfNeeded` returns when the page is unchanged.
                int prev = recyclerScrollState;
                recyclerScrollState = newState;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    revealCoverThumbnailsForVisibleVideoCells();
                }
                if (prev == RecyclerView.SCROLL_STATE_DRAGGING
                        && (newState == RecyclerView.SCROLL_STATE_SETTLING
                        || newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    applySnapPageChangeIfNeeded();
                    if (null != rv_video_detail) {
                        rv_video_detail.postOnAnimation(() -> applySnapPageChangeIfNeeded());
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    applySnapPageChangeIfNeeded();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                revealCoverThumbnailsForVisibleVideoCells();
                if (Math.abs(dy) > mScrollThreshold) {
                    if (dy > 0) {
                        scrollUp = true;
                    } else {
                        scrollUp = false;
                    }

                }
            }
        });
    }

    /**
     * 滚动结束后判定当前页；优先取最靠近垂直中心的子项，再用
     * {@link PagerSnapHelper#findSnapView(RecyclerView.LayoutManager)} 兜底。
     */
    private void applySnapPageChangeIfNeeded() {
        // Returns early when the chosen view is still `playView`. Otherwise it resets the outgoing
        // item's report flag (`position` still holds the old page) and the per-video play state,
        // then starts the new page.
        if (null == rv_video_detail || null == linearLayoutManager) {
            return;
        }
        View currentSnapView = null;
        currentSnapView = findChildClosestToRecyclerVerticalCenter(rv_video_detail);

        if (currentSnapView == null && null != pagerSnapHelper) {
            currentSnapView = pagerSnapHelper.findSnapView(linearLayoutManager);
        }
        if (currentSnapView == null) {
            return;
        }
        if (currentSnapView == playView) {
            return;
        }
        int snapP = position;
        if (snapP >= 0 && snapP < dataList.size()) {
            dataList.get(snapP).isEscalation = false;
        }
        thisPlayTime = 0.0;
        isBoWan = false;
        playVisibleVideo(false, currentSnapView);
    }

    @Nullable
    private static View findChildClosestToRecyclerVerticalCenter(@Nullable RecyclerView rv) {
        if (null == rv) {
            return null;
        }
        if (rv.getChildCount() == 0) {
            return null;
        }
        int padTop = rv.getPaddingTop();
        int innerH = rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
        if (innerH <= 0) {
            return null;
        }
        int centerY = padTop + innerH / 2;
        int best = Integer.MAX_VALUE;
        View closestView = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            if (null == c) {
                continue;
            }
            int cy = (c.getTop() + c.getBottom()) / 2;
            int distance = Math.abs(cy - centerY);
            if (distance < best) {
                best = distance;
                closestView = c;
            }
        }
        return closestView;
    }

    /**
     * A null view makes `playVisibleVideo` ask the snap helper for the current page.
     */
    private void playVisibleVideo(boolean isPlay) {
        playVisibleVideo(isPlay, null);
    }

    /**
     * 播放入口；{@code explicitSnapView} 由 {@link #applySnapPageChangeIfNeeded()} 传入，
     * 为空时使用 {@link #pagerSnapHelper} 找到的当前页。
     */
    private void playVisibleVideo(boolean isPlay, @Nullable View explicitSnapView) {
        cancelCoverHideFallback();
        // Both reward timers are stopped only when the page differs from the one the per-video
        // ring was set up for; resuming the same page keeps them running.
        if (thisPosition != position) {
            stop();
            stopV2();
        }


        View view = explicitSnapView;
        if (null == view) {
            if (null != pagerSnapHelper) {
                view = pagerSnapHelper.findSnapView(linearLayoutManager);
            } else {
                view = null;
            }
        }
        if (null == view) {
            return;
        }
        // False on the first call (`playView` is still null) and when the same page is resumed; it
        // decides whether a preloaded player may be adopted and whether the cover is shown again.
        boolean positionChanged = playView != null && playView != view;
        position = linearLayoutManager.getPosition(view);
        adapter.setThisPosition(position);
        // 接近列表末尾时加载下一页
        if (dataList.size() >= 10 && position > dataList.size() - 3 && !jianzhogn) {
            if (videoListEncapsulation.has_more_data == 1) {
                jianzhogn = true;
                videoListEncapsulation.page = videoListEncapsulation.page + 1;
                getData(false);
                return;
            }
        }
        // `getPosition` can return `RecyclerView.NO_POSITION` (-1) for a detached view.
        if (position < 0) {
            return;
        }
        if (dataList.get(position).show_play_ad == 2) {
            cancelPreloadPlayer();
        }
        playView = view;
        vh = (VideoDetailsAdapterV3.MyViewHolder) rv_video_detail.getChildViewHolder(view);
        // Any ad left from an earlier page is cleared and its video stopped before this page is
        // set up.
        vh.gdt_media_view2.removeAllViews();
        if (add != null) {
            add.pauseVideo();
            add.stopVideo();
        }
        arcProgressV2 = vh.myProgress_v2;
        //这里来处理具体的广告代码
        if (dataList.get(position).show_play_ad == 2) {
            listBean = dataList.get(position);
            mMediaPlayerTool.reset();
            switch (configsVo.out_ad_platform) {
                case 1: //展示原生广告
                    if ((null == listBean.zjNativeExpressAd
                            || null == listBean.zjNativeExpressAdListener
                            || null == listBean.add)) {
                        NativeUnifiedAD gdt = new NativeUnifiedAD(mActivity, configsVo.ad_app_video_play_key, getNativeAdListener(vh.gdt_media_view2));
                        gdt.setMinVideoDuration(getMinVideoDuration());
                        gdt.setMaxVideoDuration(getMaxVideoDuration());
                        gdt.loadData(1);
                    }
                    break;
                case 3: //展示快手广告
                    requestAd(vh.gdt_media_view2);
                    break;
                case 5:
                    showLY(vh.list_adContainer, configsVo.ad_app_video_play_key);
                    break;
                case 6:
                    showADSET(vh.list_adContainer, configsVo.ad_app_video_play_key);
                    break;
                case 7:
                    showZJ(vh.list_adContainer, configsVo.ad_app_video_play_key);
                    break;
                case 8:
                    showQB(vh.list_adContainer, configsVo.ad_app_video_play_key);

                default:
                    break;
            }
            // An ad page shows its ad containers and hides the video layer and the comment bar.
            vh.native_ad_container.setVisibility(View.VISIBLE);
            vh.list_adContainer.setVisibility(View.VISIBLE);
            vh.gdt_media_view2.setVisibility(View.VISIBLE);
            vh.rl_video_base.setVisibility(View.GONE);
            tvTvP.setVisibility(View.GONE);
        } else {

            tvTvP.setVisibility(View.VISIBLE);
            // Adopting a preloaded player skips showing the cover and the reset, so the swapped-in
            // player keeps its prepared state.
            boolean considerPreloadAdopt = tryConsumePreloadedPlayerIfMatch(position, positionChanged, isPlay);
            if (!isPlay) {
                if (!considerPreloadAdopt && !TextUtils.isEmpty(dataList.get(position).video_url)) {
                    vh.iv_cover.setVisibility(View.VISIBLE);
                    vh.iv_cover.bringToFront();
                    vh.iv_cover.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
                    vh.vp_loading.setVisibility(View.VISIBLE);
                }
                if (!considerPreloadAdopt) {
                    mMediaPlayerTool.reset();
                }
            }
            vh.native_ad_container.setVisibility(View.GONE);
            vh.rl_video_base.setVisibility(View.VISIBLE);
            vh.list_adContainer.setVisibility(View.GONE);
            vh.vp_rl_sv_focus.setVisibility(adapter.getIsAttentionUse(position) == 1 ? View.GONE : View.VISIBLE);
            video_width = dataList.get(position).video_width;
            video_height = dataList.get(position).video_height;
            // `true` means the player is already playing this item, so only rotation, size and
            // cover are fixed and no new data source is set.
            if (isPlay) {
                vh.iv_cover.setVisibility(View.GONE);
                //获取视频大小
                vh.playTextureView.setRotation(mMediaPlayerTool.getRotation());
                vh.playTextureView.setVideoSize(mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                setVideoSize(vh, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                vh.vp_loading.setVisibility(View.GONE);

            } else {
                if (TextUtils.isEmpty(dataList.get(position).video_url)) {
                    vh.iv_cover.setVisibility(View.VISIBLE);
                    vh.vp_loading.setVisibility(View.GONE);
                } else {
                    // After a page change the scroll listener has already shown the cover, so
                    // cover and spinner are only forced here for a page that did not change.
                    if (!positionChanged) {
                        vh.iv_cover.setVisibility(View.VISIBLE);
                        vh.vp_loading.setVisibility(View.VISIBLE);
                    }
                }

                if (!considerPreloadAdopt) {
                    mMediaPlayerTool.reset();
                    mMediaPlayerTool.setDataSource(dataList.get(position).video_url);
                }
            }

            // Items without a URL hide the comment bar, spinner and reward ring.
            if (TextUtils.isEmpty(dataList.get(position).video_url)) {
                tvTvP.setVisibility(View.GONE);
                vh.vp_loading.setVisibility(View.GONE);
                rlReward.setVisibility(View.GONE);

            } else {
                tvTvP.setVisibility(View.VISIBLE);
            }

            prefetchNeighborVideoForListPosition(position);

            // The seek bar counts seconds, so labels multiply by 1000 before formatting; for
            // example max 95 and progress 30 read "00:30 01:35". Releasing the thumb seeks in ms.
            vh.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    String totalTime = DateUtil.format(
                            (vh.seekBar.getMax()) * 1000,
                            "mm:ss");
                    String currentTime = DateUtil.format(progress * 1000,
                            "mm:ss");
                    //当前时长 + 总时长
                    vh.tv_seekbar_view_time.setText(currentTime + " " + totalTime);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                    vh.ll_seekbar.setAlpha(1.0f);
                    vh.ll_buttom_menu.setVisibility(View.GONE);
                    vh.ll_rlght_menu.setVisibility(View.GONE);
                    isStartDrag = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isStartDrag = false;

                    mMediaPlayerTool.seekTo(seekBar.getProgress() * 1000);
                    vh.ll_seekbar.setAlpha(0.0f);
                    vh.ll_buttom_menu.setVisibility(View.VISIBLE);
                    vh.ll_rlght_menu.setVisibility(View.VISIBLE);


                }
            });

            // Each tap waits 400 ms before acting. For taps at 0 ms and 250 ms, the second one
            // clears `isOnesss`, so neither delayed check toggles playback. A single tap switches
            // pause and stops or restarts the watch-time counter to match.
            vh.videoTouchView.setOnTouchSlideListener(new VideoTouchView.TouchSlideListener() {
                @Override
                public void onSlide(float proportion) {

                }

                @Override
                public void onSlideEnd() {
                }

                @Override
                public void onClick() {

                    time2 = System.currentTimeMillis();
                    isOnesss = true;
                    //判断双击
                    if (time2 - time1 < 400) {
                        isOnesss = false;

                    }

                    time1 = time2;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isOnesss) {//如果是单击
                                if (!pause) {
                                    mMediaPlayerTool.pause();
                                    pause = true;
                                    handler.removeCallbacks(runnable);
                                } else {
                                    mMediaPlayerTool.start();
                                    pause = false;
                                    postDelayed();
                                }
                                vh.iv_like_animation.setVisibility(pause ? View.VISIBLE : View.GONE);

                            }
                        }
                    }, 400);

                }
            });

            mMediaPlayerTool.setVolume(1.0F);
            mMediaPlayerTool.setPlayerCallback(new MediaPlayerTool.PlayerCallback() {
                @Override
                public void onPlayStart() {
                    // Start of playback resumes the main ring only while the video has not ended
                    // and a tier is counting; the per-video ring is always restarted, and it
                    // finishes at once if its ticks are already used up.
                    if (!isBoWan)
                        if (thisNumber != -1) {
                            start();
                        }

                    startV2();
                }

                @Override
                public void onProgress(long currentPosition) {
                    // The thumb follows playback except while dragged. The percentage is position
                    // over duration, for example 30,000 of 120,000 ms gives 25.
                    if (!isStartDrag) {
                        vh.seekBar.setProgress((int) currentPosition / 1000);
                    }

                    int percen = (int) (currentPosition * 1.0f / mMediaPlayerTool.getDuration() * 100);
                    vh.pb_play_progress.setProgress(percen);
                    vh.tv_progress.setText(DisplayUtil.formatTime(currentPosition) + "/" + DisplayUtil.formatTime(mMediaPlayerTool.getDuration()));

                    video_time_len = MoneyFormatter.round(mMediaPlayerTool.getDuration(), 1);
                    // One report per item per visit: the config must be on, the viewer logged in
                    // and not the uploader, the video at least `effective_video_second_long`
                    // seconds, and the watched share at least `effective_video_view_rate`. For
                    // example a 60 s video with a rate of 0.5 qualifies at 30 s.
                    if (videoEffectiveVo != null && videoEffectiveVo.effective_view_reward_state == 1) {
                        thisPlayTime = MoneyFormatter.round(currentPosition, 1);

                        if (!dataList.get(position).isEscalation) {
                            if (null != WrapperApplication.getUserInfo() && !TextUtils.isEmpty(WrapperApplication.getUserInfo().user_id)) {
                                if (!dataList.get(position).user_id.equals(WrapperApplication.getUserInfo().user_id)) {
                                    if (video_time_len >= videoEffectiveVo.effective_video_second_long * 1000) {
                                        if (MoneyFormatter.round(thisPlayTime / video_time_len, 2) >= videoEffectiveVo.effective_video_view_rate) {
                                            dataList.get(position).isEscalation = true;
                                            effectiveVid = dataList.get(position).vid;
                                            effectiveVideoTimeLen = video_time_len;
                                            // The report first fetches server time.
                                            // showContentView routes that reply by the purposes
                                            // still pending in saverTimeType.
                                            saverTimeType |= SAVER_TIME_TYPE_VIDEO_CONT;
                                            getSaverTime();
                                        }
                                    }
                                }
                            }
                        }
                    }


                }

                @Override
                public void onRotation(int rotationInfo) {
                    vh.playTextureView.setRotation(rotationInfo);
                }

                // At the end the video is replayed in place; only if that fails does it go back
                // through `playVisibleVideo` with a full reload.
                @Override
                public void onCompletion() {
                    isBoWan = true;
                    stop();
                    playIsOver = true;
                    if (tryReplayCurrentVideoWithoutReload()) {
                        return;
                    }
                    if (mMediaPlayerTool != null)
                        playVisibleVideo(mMediaPlayerTool.isPlaying());
                }

                // Removes the first-frame hook and the fallback so a reset player cannot hide the
                // cover later, then puts the cover back and zeroes every progress view.
                @Override
                public void onReset() {
                    cancelCoverHideFallback();
                    if (null != vh.playTextureView) {
                        vh.playTextureView.setCoverHideAfterFirstFrame(null);
                    }
                    vh.vp_loading.setVisibility(View.GONE);
                    vh.iv_cover.setVisibility(View.VISIBLE);
                    vh.pb_play_progress.setSecondaryProgress(0);
                    vh.pb_play_progress.setProgress(0);
                    vh.seekBar.setProgress(0);
                    vh.tv_progress.setText("");
                }

                // Same steps as `applyWarmStartAfterPreloadSwap`, except the cover always waits
                // for the first frame here.
                @Override
                public void onPrepared() {


                    vh.seekBar.setMax((int) mMediaPlayerTool.getDuration() / 1000);
                    playIsOver = false;
                    pause = false;

                    vh.iv_like_animation.setVisibility(pause ? View.VISIBLE : View.GONE);
                    postDelayed();
                    if (rewardVo == null) {
                        getReward();


                    }
                    // Before the window's first focus, the prepared player is stopped instead of
                    // shown.
                    if (isFirst) {
                        mMediaPlayerTool.stop();

                    } else {

                        scheduleCoverHideOnFirstVideoFrame(vh);
                        //获取视频大小
                        vh.playTextureView.setVideoSize(mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                        setVideoSize(vh, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());


                        // A video that becomes ready while the activity is paused is paused at
                        // once, and the watch-time counter is stopped with it.
                        if (!thisActivityStatus) {
                            mMediaPlayerTool.pause();
                            handler.removeCallbacks(runnable);
                        }
                        if (!isBoWan && null == timer)
                            if (thisNumber != -1) {
                                start();
                            }

                        if (null == timerV2) {
                            startV2();
                        }

                    }
                }

                @Override
                public void onBufferUpdate(int percent) {
                    //缓存进度
                    vh.pb_play_progress.setSecondaryProgress(percent);
                }

                @Override
                public void onStopped() {
                    stop();
                    stopV2();

                }
            });
            // The per-video packet is only set up when the page changes. The uploader, or a packet
            // already opened, gets a finished ring and can open it at once; otherwise a countdown
            // of `time_len * 1000 / 20` ticks starts, for example 15 s gives 750 ticks.
            VideoListVo.ListBean bean = dataList.get(position);
            mainVideoBean = bean;
            if (bean.adver_hb_amount > 0) {
                time_len = bean.hb_time_len;
                if (thisPosition != position) {
                    isCanReceive = false;
                    stopV2();
                    thisPosition = position;
                    if (mainVideoBean.user_id.equals(WrapperApplication.getImManager().getLoginUser()) || mainVideoBean.is_open_adver_hb == 1) {
                        progressV2 = 0;
                        maxProgressV2 = 0;
                        isCanReceive = true;

                        arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(mActivity, hongBaoView(1, 0)));
                        arcProgressV2.setMax(maxProgressV2);
                        arcProgressV2.showFinished();
                    } else {
                        progressV2 = 0;
                        maxProgressV2 = time_len * 1000 / 20;

                        arcProgressV2.setMax(maxProgressV2);
                        arcProgressV2.setProgress(progressV2);
                        arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(mActivity, hongBaoView(1, 0)));
                        arcProgressV2.setColors("#EEB026", "#80000000");
                        startV2();
                    }
                }
            } else {
                // Without a packet only the page is recorded, so the next visit to another page
                // still counts as a change.
                thisPosition = position;

            }

            // Three ways to start: a player already playing is rebound to this holder's surface,
            // an adopted preload is started if the activity is resumed, and otherwise the player
            // is prepared against this holder's surface.
            if (isPlay) {
                vh.playTextureView.setSurface(mMediaPlayerTool.getSurface());
                mMediaPlayerTool.setPlayTextureView(vh.playTextureView);
                vh.playTextureView.postInvalidate();
            } else if (considerPreloadAdopt) {
                mMediaPlayerTool.setPlayTextureView(vh.playTextureView);
                applyWarmStartAfterPreloadSwap(vh);
                if (thisActivityStatus) {
                    mMediaPlayerTool.start();
                }
            } else {
                // The cover is brought to the front before `prepare`, so the empty surface is not
                // shown before the first frame.
                vh.iv_cover.bringToFront();
                vh.playTextureView.prepareSurface();
                mMediaPlayerTool.setPlayTextureView(vh.playTextureView);
                mMediaPlayerTool.setSurfaceTexture(vh.playTextureView.getSurfaceTexture());
                mMediaPlayerTool.prepare();

            }
            // Holders are recycled, so the click handlers are bound again on every visit; they act
            // on `mainVideoBean`.
            vh.rl_hb.setOnClickListener(this);
            vh.vp_ll_give_like.setOnClickListener(this);
            vh.vp_ll_share.setOnClickListener(this);
            vh.vp_ll_comments.setOnClickListener(this);
            vh.vp_ll_collect.setOnClickListener(this);

            vh.vp_ll_link.setOnClickListener(this);
            vh.rl_shop_ban.setOnClickListener(this);
            vh.vp_iv_sv_head.setOnClickListener(this);
            vh.vp_rl_sv_focus.setOnClickListener(this);
            vh.rl_reward_v2.setOnClickListener(this);
            // A double tap on `tv_sss` likes the video and asks a logged-out user to log in first;
            // single taps are ignored.
            vh.tv_sss.setOnTouchListener(new GestureTouchListener(new GestureTouchListener.GestureCallback() {
                @Override
                public void onSingleTap() {

                }

                @Override
                public void onDoubleTap() {


                    if (!AdNavigator.isLoggedIn()) {
                        AdNavigator.openLogin(mActivity);
                        return;
                    }

                    giveLike();
                }
            }));
            // Runs after the current player is set up, so the neighbour's preload cannot replace
            // the player being started.
            scheduleAdjacentVideoPreload(position);
        }
    }

    /**
     * 播放结束时原地从头重播，不重新加载
     */
    private boolean tryReplayCurrentVideoWithoutReload() {
        // Returns false for a missing player or holder, an index out of range, an ad page, an
        // empty URL or any exception; the caller then reloads through `playVisibleVideo`. On
        // success it resets the end-of-video state and every progress view and restarts the watch
        // counter.
        if (mMediaPlayerTool == null || vh == null) {
            return false;
        }
        if (position < 0 || position >= dataList.size()) {
            return false;
        }
        VideoListVo.ListBean bean = dataList.get(position);
        if (bean.show_play_ad == 2 || TextUtils.isEmpty(bean.video_url)) {
            return false;
        }
        try {
            mMediaPlayerTool.seekTo(0L);
            mMediaPlayerTool.start();
            isBoWan = false;
            playIsOver = false;
            pause = false;
            vh.iv_like_animation.setVisibility(View.GONE);
            vh.iv_cover.setVisibility(View.GONE);
            vh.vp_loading.setVisibility(View.GONE);
            vh.seekBar.setProgress(0);
            vh.pb_play_progress.setProgress(0);
            vh.pb_play_progress.setSecondaryProgress(0);
            vh.tv_progress.setText("");
            postDelayed();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Turns a horizontal drag into a seek target: the drag's share of the progress bar width times
     * the duration. For example 100 px on a 1000 px bar over 60,000 ms adds 6,000 ms. The icon
     * shows forward or back compared with the current position.
     */
    private void changeProgressText(VideoDetailsAdapterV3.MyViewHolder holder, float distance) {
        float proportion = distance / holder.pb_play_progress.getWidth();
        changeProgressTime = (long) (changeProgressTime + mMediaPlayerTool.getDuration() * proportion);
        if (changeProgressTime < 0L) {
            changeProgressTime = 0L;
        }
        if (changeProgressTime > mMediaPlayerTool.getDuration()) {
            changeProgressTime = mMediaPlayerTool.getDuration();
        }
        String current = DisplayUtil.formatTime(changeProgressTime);
        String total = DisplayUtil.formatTime(mMediaPlayerTool.getDuration());
        holder.tv_change_progress.setText(current + " / " + total);
        if (changeProgressTime > mMediaPlayerTool.getCurrentPosition()) {
            holder.iv_change_progress.setImageResource(R.mipmap.video_fast_forward);
        } else {
            holder.iv_change_progress.setImageResource(R.mipmap.video_fast_back);
        }
    }

    /**
     * The item's declared size wins; decoder values only fill sides that are still 0. Landscape
     * fills the width and scales the height, for example 1280x720 on a 1080 px screen gives 607.
     * Portrait uses the screen width and falls back to full height when the scaled height reaches
     * the screen height. Unknown sizes fill the screen, and the cover gets the same box, centred.
     */
    private void setVideoSize(VideoDetailsAdapterV3.MyViewHolder holder, int video_width, int video_height) {
        if (this.video_width == 0) {
            this.video_width = video_width;
        }
        if (this.video_height == 0) {
            this.video_height = video_height;
        }
        float screenWidth = DisplayUtil.getScreenWidth();
        float screenHeight = DisplayUtil.getScreenHeight();
        ViewGroup.LayoutParams params = holder.videoTouchView.getLayoutParams();
        int width = this.video_width;
        int height = this.video_height;
        if (width > height) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (height * (screenWidth / width));
        } else if (width < height) {
            params.width = (int) screenWidth;
            int scaledHeight = (int) (height * (screenWidth / width));
            if (scaledHeight < screenHeight) {
                params.height = scaledHeight;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else if (height != 0 && width != 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (height * (screenWidth / width));
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        holder.videoTouchView.setLayoutParams(params);
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(params.width, params.height);
        coverParams.gravity = Gravity.CENTER;
        holder.iv_cover.setLayoutParams(coverParams);
    }

    /**
     * Removes any pending run before posting, so the watch-time counter never runs twice in
     * parallel.
     */
    private void postDelayed() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000L);
    }

    /**
     * Reward countdown driven by a java.util.Timer with a 20 ms period; each tick runs on the main
     * thread. Each tick adds one to progress and 20 ms to THIS_LOOK_RED_TIME in MMKV, so the
     * watched time survives stop/start within a launch. Any running timer is cancelled first, so at
     * most one exists at a time.
     */
    public void start() {
        stop();
        timer = new Timer();
        final Timer owner = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                // Ticks already queued when the timer was stopped or replaced see a different
                // `timer` and do nothing.
                if (timer != owner) return;
                try {
                    if (progress < maxProgress) {
                        progress++;
                        long tim = mmkv.decodeLong("THIS_LOOK_RED_TIME", 0L);
                        tim += 20L;
                        mmkv.encode("THIS_LOOK_RED_TIME", tim);

                    } else {
                        // When the tier is done: stop, reset the stored time in unlimited mode,
                        // recompute the next tier with `envelope` (which may start the timer
                        // again), and claim at once in auto-send mode.
                        stop();
                        if (null != rewardVo) {
                            if (rewardVo.see_reward_wuxianzhi == 1) {
                                mmkv.encode("THIS_LOOK_RED_TIME", 0);
                            }
                        }

                        envelope();
                        if (null != rewardVo)
                            if (rewardVo.see_reward_auto_send == 1) {
                                receiveRedBag();
                            }

                    }
                    DateUtil.format(System.currentTimeMillis(), "HH:mm:ss");

                    // This runs on the main thread.
                    arcProgress.setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                });
            }
        }, 20, 20);
    }

    /**
     * Nulling the field is what makes queued ticks of the old timer return early.
     */
    public void stop() {
        if (null != timer) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Same single-timer pattern as `start()`, for the per-video ring; when it runs out it enables
     * the claim and switches the ring to its finished look.
     */
    public void startV2() {
        stopV2();
        timerV2 = new Timer();
        final Timer owner = timerV2;
        timerV2.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                if (timerV2 != owner) return;
                try {
                    if (progressV2 < maxProgressV2) {
                        progressV2++;
                    } else {
                        isCanReceive = true;
                        stopV2();
                        arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(mActivity, hongBaoView(1, 0)));
                        arcProgressV2.setMax(0);
                        arcProgressV2.showFinished();
                    }
                    DateUtil.format(System.currentTimeMillis(), "HH:mm:ss");
                    arcProgressV2.setProgress(progressV2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                });
            }
        }, 20, 20);
    }

    public void stopV2() {
        if (null != timerV2) {
            timerV2.cancel();
            timerV2.purge();
            timerV2 = null;
        }
    }

    /**
     * Walks the tiers in order, adding up the lengths of unfinished tiers; already-finished tiers
     * add nothing. The first tier whose running end lies beyond the stored watch time becomes
     * current, and each tier before it adds one to `index`. Example: tiers of 10 s and 20 s with
     * 15,000 ms stored give index 1, tier 1, 5,000 ms in (250 ticks) and a max of 1000 ticks.
     */
    private void envelope() {
        int progress = 0;
        index = 0;
        isEnd = true;
        long time = mmkv.decodeLong("THIS_LOOK_RED_TIME", 0L);
        thisNumber = -1;
        for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
            // `total_time` is in seconds; `time` is the same length in ms.
            rewardVo.see_reward_list.get(i).time = (int) (rewardVo.see_reward_list.get(i).total_time * 1000);
            if (rewardVo.see_reward_wuxianzhi == 1) {
                rewardVo.see_reward_list.get(i).is_finished = 0;

            }
            if (rewardVo.see_reward_list.get(i).is_finished == 0) {
                progress += rewardVo.see_reward_list.get(i).time;
                long thisTime = time - progress;
                if (thisTime < 0) {
                    this.progress = (int) (time - (progress - rewardVo.see_reward_list.get(i).time));
                    //20毫秒刷新一次
                    this.progress = this.progress < 0 ? 0 : this.progress / 20;
                    thisNumber = i;
                    isEnd = false;
                    break;
                } else {
                    index += 1;

                }
            }
        }

        if (thisNumber != -1) {
            maxProgress = rewardVo.see_reward_list.get(thisNumber).time / 20;

            arcProgress.setProgress(this.progress < 0 ? 0 : this.progress);
            arcProgress.setMax(maxProgress);
            start();

        }
        // No current tier means every tier has elapsed, so the ring is drawn finished.
        isEnd = thisNumber != -1 ? false : true;
        returnRedType();
    }

    /**
     * Posts the ring update to the UI thread.
     */
    public void returnRedType() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The centre image uses the finished icon and no count when `isEnd` is set;
                // otherwise it shows the icon for pending tiers with `index` as the count.
                arcProgress.setOnCenterDraw(new com.czp.library.OnImageCenter(mActivity, hongBaoView(isEnd ? 1 : 0, index)));
                if (isEnd) {
                    arcProgress.setMax(0);
                    arcProgress.showFinished();
                } else {
                    arcProgress.setColors("#EEB026", "#80000000");
                }
                arcProgress.invalidate();
                arcProgress.requestLayout();
            }
        });
    }


    /**
     * hbType 为 1 时使用 tmingquan 图标，否则使用 tmingquan_01
     */
    private View hongBaoView(int hbType, int money) {

        View helperView = getHelperView(null, R.layout.hong_bao_view, new HelperCallback() {
            @Override
            public void help(ViewHelper helper) {
                ImageView liveView = (ImageView) helper.getView(R.id.iv_honbao);
                ImageManager.loadImage(mActivity, liveView, "", hbType == 1 ? R.mipmap.tmingquan : R.mipmap.tmingquan_01);


                // In unlimited or auto-send mode the count is hidden and `index` is reset to 0 as
                // a side effect; otherwise the count shows only when above 0.
                if (null != rewardVo && (rewardVo.see_reward_wuxianzhi == 1 || rewardVo.see_reward_auto_send == 1)) {
                    helper.setGone(R.id.tv_sdf);
                    index = 0;
                } else {
                    helper.setText(R.id.tv_sdf, "" + money);
                    if (money <= 0) {
                        helper.setGone(R.id.tv_sdf);
                    }
                }

            }
        });
        // The view is measured and laid out off screen and its drawing cache built, so the ring
        // can draw it without it being attached.
        helperView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        helperView.layout(0, 0, helperView.getMeasuredWidth(), helperView.getMeasuredHeight());
        helperView.buildDrawingCache();
        return helperView;
    }

    /**
     * Binds only the first ad returned. An empty list binds nothing.
     */
    private NativeADUnifiedListener getNativeAdListener(MediaView gdt_media_view) {
        return new NativeADUnifiedListener() {

            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                NativeUnifiedADData ad = null;
                if (adList.size() != 0) {
                    ad = adList.get(0);
                }
                if (ad != null) {
                    bindAdView(gdt_media_view, ad);
                }

            }

            @Override
            public void onNoAD(AdError adError) {
                showStatus("position==" + position + "// onNoAD msgCode=:" + adError.getErrorCode() +
                        "msgCode" + adError.getErrorMsg());
            }
        };
    }

    private void bindAdView(MediaView gdt_media_view, NativeUnifiedADData ad) {
        // Kept in `add` so page changes and lifecycle methods can pause, resume and destroy it; it
        // is muted and starts once the media view is bound.
        add = ad;
        gdt_media_view.removeAllViews();

        ArrayList<View> clickViews = new ArrayList<>();
        ArrayList<View> customViews = new ArrayList<>();

        add.bindAdToView(mActivity, vh.native_ad_container, null, clickViews, customViews);
        add.setVideoMute(true);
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
            public void onADClicked(View view) {
                showStatus("onADClicked: ");
            }

        });
        add.bindMediaView(gdt_media_view, getVideoOption(mActivity.getIntent()),
                new NativeADMediaListener() {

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
                    public void onVideoLoaded(int i) {
                        showStatus("onVideoLoaded: ");
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        showStatus("onVideoError: ");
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
                    public void onVideoClicked() {
                        showStatus("onVideoClicked");
                    }

                    @Override
                    public void onVideoStop() {

                        showStatus("onVideoStop");

                    }
                });
        add.startVideo();
    }

    /**
     * Read from the activity's own intent, using the defaults below when an extra is missing;
     * `none_option` set to true returns null.
     */
    public VideoOption getVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        VideoOption option = null;
        boolean noneOption = intent.getBooleanExtra("none_option", false);
        if (!noneOption) {
            VideoOption.Builder builder = new VideoOption.Builder()
                    .setAutoPlayPolicy(intent.getIntExtra("network", 1))
                    .setAutoPlayMuted(intent.getBooleanExtra("mute", true))
                    .setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false))
                    .setNeedCoverImage(intent.getBooleanExtra("need_cover", true))
                    .setNeedProgressBar(intent.getBooleanExtra("need_progress", true))
                    .setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true))
                    .setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
            option = builder.build();
        }
        return option;
    }

    /**
     * 从设置页返回时重新检查存储权限
     */
    @Override
    public void onResume() {

        if (issetPermission) {
            issetPermission = false;
            // On return from settings a granted permission clears the saved denial and loads the
            // feed; a refusal asks again, or when `app_verify` is not 0, applies the same time
            // gate as `applyPermission` and saves this refusal.
            if (getPackageManager().checkPermission(AppConstants2.WRITE_EXTERNAL_PERMISSION, "com.kainuokongjian.kainuokongjian") == PackageManager.PERMISSION_GRANTED) {
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                this.havePermission(33);
            } else {
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog();
                } else {
                    long ts = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);
                    if (System.currentTimeMillis() - ts > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog();
                    } else {
                        showToast(getString(R.string.s_store_permissions));
                    }
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());


                }
            }

        }

        // Playback is only restarted after the first window focus, so this does not race with the
        // first `onPrepared`, which stops the player.
        if (!isFirst) {
            if (mMediaPlayerTool != null && !mMediaPlayerTool.isPlaying()) {
                pause = false;
                mMediaPlayerTool.start();

                if (vh != null) {
                    vh.iv_like_animation.setVisibility(pause ? View.VISIBLE : View.GONE);
                }
            }
        }


        postDelayed();
        // The reward config is fetched on every resume, so the ring is set up again from the reply
        // in `envelope`.
        getReward();

        thisActivityStatus = true;

        // A share tip saved by `onVideoEvent` is shown here once the share flow has returned, then
        // dropped.
        if (null != vpRewardVo && vpRewardVo.show_tip == 1) {
            AdNavigator.showRewardTip(getSupportFragmentManager(), vpRewardVo);
            vpRewardVo = null;
        }
        // Restarts the per-video countdown only while it is unfinished.
        if (maxProgressV2 != 0 && maxProgressV2 > progressV2) {
            startV2();
        }
        if (null != add) {
            add.resume();
        }

        super.onResume();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result has arrived, so a pending explanation dialog is cancelled and one already
        // shown is closed.
        isshowauthoritys = false;
        if (null != authoritysDialog) {
            authoritysDialog.dismiss();
        }
        if (requestCode == 33) {
            // An empty result is ignored. The first denied entry shows the settings dialog or,
            // outside `app_verify` 0, a toast within the interval, and records the denial. Only
            // when everything is granted is the saved denial cleared and the feed loaded.
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog();
                        return;
                    }
                    if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L)
                            > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog();
                    } else {
                        showToast(getString(R.string.s_store_permissions));
                    }
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    return;
                }
            }
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            havePermission(33);
        }
    }

    /**
     * 获取服务器的时间戳
     */
    private void getSaverTime() {
        // The reply is handled in `showContentView` by the flags pending in `saverTimeType`.
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }


    /**
     * 点击评论
     */
    private void openComments(String hot) {
        // A non-empty `hot` turns the hint into a reply to that name and keeps the reply target
        // set by the caller; an empty one resets it to a top-level comment. The keyboard opens
        // after 200 ms and the input row appears 100 ms after that.
        inputCommentDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.vp_edit_input;
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dropping focus and hiding the keyboard on cancel keeps the keyboard from
                        // staying up without the dialog.
                        et_input_comments.setFocusable(false);
                        et_input_comments.setFocusableInTouchMode(false);
                        et_input_comments.clearFocus();
                        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_input_comments.getWindowToken(), 0);
                    }

                });
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }

            @Override
            public void help(ViewHelper helper) {
                ll_input_comments_et = (LinearLayout) helper.getView(R.id.ll_input_comments_et);

                et_input_comments = (EditText) helper.getView(R.id.et_input_comments);
                et_input_comments.setFocusable(true);
                et_input_comments.setFocusableInTouchMode(true);
                et_input_comments.requestFocus();
                if (!TextUtils.isEmpty(hot)) {
                    et_input_comments.setHint(getString(R.string.s_huifu_s) + hot);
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

                        ((InputMethodManager) VideoDetailsActivityV4.this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et_input_comments, 0);
                        initSearch();
                    }
                }, 200);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_send_s) {
                            sendComments();
                        }
                    }
                }, R.id.tv_send_s);

            }
        };
        inputCommentDialog.show();
    }

    private void initSearch() {

        // Any editor action, whatever its id, sends the comment.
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
     * 提交评论
     */
    private void sendComments() {
        // Empty text only shows a toast; otherwise the keyboard is hidden and the comment is
        // posted with the optional `parent_id` and `at_user_id`.
        replyContent = et_input_comments.getText().toString();
        if (TextUtils.isEmpty(replyContent)) {
            showToast(getString(R.string.s_plse_pingl_lerrong));
            return;
        }
        et_input_comments.setFocusable(false);
        et_input_comments.setFocusableInTouchMode(false);
        et_input_comments.clearFocus();
        ((InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_input_comments.getWindowToken(), 0);
        presenter.setNeedDialog(true);
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        map.put("vid", mainVideoBean.vid);
        map.put("reply_content", replyContent);
        if (parent_id != 0) {
            map.put("parent_id", parent_id);
        }
        if (null != childrensBean) {
            map.put("at_user_id", childrensBean.user_id);
        }
        presenter.postData("api/v207.video/comment_video.html", AdNavigator.getHeaders(), map, SubmitCommentsVo.class);
    }

    /**
     * 关注
     */
    private void focus() {
        // The server toggles the follow state; the reply sets `is_attention_user` and the toast.
        presenter.setNeedDialog(false);
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        map.put("f_user_id", mainVideoBean.user_id);
        presenter.postData("api/user/attention_user.html", AdNavigator.getHeaders(), map, VpFocusUserVo.class);
    }


    /**
     * 获取红包时间
     */
    private void getReward() {

        // With `isShowDel` the ring is hidden; logged-out users see the finished ring and no
        // request is sent.
        if (!isShowDel) {

            if (AdNavigator.isLoggedIn()) {
                presenter.setNeedDialog(false);
                presenter.postData("api/v217.video/get_reward.html", AdNavigator.getHeaders(), null, RewardVo.class);
            } else {
                arcProgress.setOnCenterDraw(new com.czp.library.OnImageCenter(mActivity, hongBaoView(1, 0)));
                arcProgress.setMax(0);
                arcProgress.showFinished();
                arcProgress.invalidate();
                arcProgress.requestLayout();

            }
        } else {
            rlReward.setVisibility(View.GONE);
        }


    }

    /**
     * 领取单个红包
     */
    private void getRewards() {
        // Claims the first unfinished tier; if none is left, `onclickPosition` keeps its old
        // value. The button stays disabled until the reply or `onError` re-enables it.
        for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
            if (rewardVo.see_reward_list.get(i).is_finished == 0) {
                onclickPosition = i;

                break;
            }
        }

        rlReward.setEnabled(false);
        // The claim itself is sent from the server-time reply, which needs the timestamp for
        // signing.
        saverTimeType |= SAVER_TIME_TYPE_LINGQU_HONGBAO;
        getSaverTime();

    }

    /***
     * 任务开启
     */
    private void showTaskCenterDialog(int type) {
        DialogFragment dialogFragment = TaskCenterDialog.newInstance(type);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getSupportFragmentManager(), "VideoDetailsActivityV4");
    }

    /**
     * 领红包提示，5 秒后隐藏
     *
     * @param vo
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
                if (!isFinishing()) {
                    ll_new_hb.setVisibility(View.GONE);
                }

            }
        }, 5000); //延迟执行
    }


    /**
     * 点赞
     */
    private void giveLike() {
        presenter.setNeedDialog(false);
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        map.put("vid", mainVideoBean.vid);
        presenter.postData("api/v160.video/agree_video.html", AdNavigator.getHeaders(), map, VpGiveLikeVo.class);

    }


    /**
     * 领取红包
     */
    private void receiveRedBag() {
        // Outside unlimited and auto-send modes, the task center opens instead of claiming when
        // every tier is finished or no unfinished tier fits within the stored watch time. For
        // example 12,000 ms stored makes a 10 s tier claimable. When real-name auth is required,
        // unverified users get the real-name prompt.
        if (AdNavigator.isLoggedIn()) {
            isStartTask = true;
            if (null == rewardVo) {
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
                    showTaskCenterDialog(0);
                    return;
                }
            }
            int j = 0;
            for (; j < rewardVo.see_reward_list.size(); j++) {
                rewardVo.see_reward_list.get(j).time = (int) (rewardVo.see_reward_list.get(j).total_time * 1000);
                if (rewardVo.see_reward_list.get(j).is_finished == 0
                        && rewardVo.see_reward_list.get(j).time <= mmkv.decodeLong("THIS_LOOK_RED_TIME")) {
                    break;
                }
            }
            if (j >= rewardVo.see_reward_list.size()
                    && rewardVo.see_reward_wuxianzhi != 1 && rewardVo.see_reward_auto_send != 1) {
                showTaskCenterDialog(0);
                return;
            }

            if (AdNavigator.getSystemConfig().system_auth_must == 1) {
                memberVo = AdNavigator.getUserInfo();
                if (memberVo.auth_status == 1) {
                    getRewards();
                } else {
                    AdNavigator.showRealNameTip(getSupportFragmentManager(), getString(com.easyder.wrapper.R.string.s_complete_real_name));
                }
            } else {
                getRewards();
            }

        } else {
            AdNavigator.openLogin(mActivity);
        }
    }

    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        if (apiError.getUrl().contains("api/v217.video/post_see_reward.html")) {
            rlReward.setEnabled(true);

        }
        if (jianzhogn && (apiError.getUrl().contains("video_list.html") || apiError.getUrl().contains("play_list.html"))) {
            jianzhogn = false;
            videoListEncapsulation.page = videoListEncapsulation.page - 1;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the cover fallback and the watch counter, releases both players, stops both reward
        // timers, destroys the ad and stops the prefetch thread.
        cancelCoverHideFallback();
        handler.removeCallbacks(runnable);
        //结束后停止播放
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.pause();
            mMediaPlayerTool.reset();
            mMediaPlayerTool = null;
        }
        cancelPreloadPlayer();
        if (pagerSnapHelper != null) {
            pagerSnapHelper = null;
        }
        stop();
        stopV2();
        if (add != null) {
            add.destroy();
        }
        v4VideoPrefetchExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // Every per-page button asks for login first when the user is logged out.
        if (!AdNavigator.isLoggedIn()) {
            AdNavigator.openLogin(mActivity);
            return;
        }

        if (view.getId() == R.id.vp_ll_give_like) {
            giveLike();
        } else if (view.getId() == R.id.rl_hb) {
        } else if (view.getId() == R.id.vp_ll_share) {
            showShareDialog();
        } else if (view.getId() == R.id.vp_ll_comments) {
            next_cid = 0;
            getComments(false);
        } else if (view.getId() == R.id.vp_ll_link) {

            WebParameterVo webParameterVo = new WebParameterVo();
            webParameterVo.title = mainVideoBean.extend_title;
            webParameterVo.loadUrl = mainVideoBean.extend_url;
            webParameterVo.platform_name = mainVideoBean.platform_name;
            webParameterVo.platform_num = mainVideoBean.platform_num;
            webParameterVo.platform_picture = mainVideoBean.platform_picture;
            webParameterVo.id = mainVideoBean.platform_num;
            webParameterVo.imgUrl = mainVideoBean.platform_picture;
            WebViewActivity.startIntent(mActivity, webParameterVo);
        } else if (view.getId() == R.id.rl_shop_ban) {

            WebParameterVo webParameterVo = new WebParameterVo();
            webParameterVo.title = mainVideoBean.pro_title;
            webParameterVo.loadUrl = mainVideoBean.pro_link;
            WebViewActivity.startIntent(mActivity, webParameterVo);
        } else if (view.getId() == R.id.vp_iv_sv_head) {
            UserHomeActivity.startIntent(mActivity, mainVideoBean.user_id);
        } else if (view.getId() == R.id.vp_rl_sv_focus) {
            focus();
        } else if (view.getId() == R.id.rl_reward_v2) {

            // Before the countdown ends the prompt shows the seconds left; afterwards the packet
            // info is fetched.
            if (!isCanReceive) {
                //提醒弹窗
                showNoReceiveMsg();
                return;
            }
            onClickConRedEnvelopes();
        } else if (view.getId() == R.id.vp_ll_collect) {

            annOrCancelCollect(mainVideoBean);
        }
    }

    /**
     * `is_collect` "1" cancels the favourite, any other value adds it; the reply updates the
     * counters.
     */
    private void annOrCancelCollect(VideoListVo.ListBean listBean) {

        if (listBean.is_collect.equals("1")) {
            presenter.postData("api/v206.video/cancel_collect.html",
                    new HeaderParams().getParams(),
                    new ParamsBuilder()
                            .put("vid", Integer.valueOf(listBean.vid))
                            .build(), CollectVo.class);

        } else {
            presenter.postData("api/v206.video/add_collect.html",
                    new HeaderParams().getParams(),
                    new ParamsBuilder()
                            .put("vid", Integer.valueOf(listBean.vid))
                            .build(), CollectVo.class);

        }
    }


    private void onClickConRedEnvelopes() {
        presenter.setNeedDialog(true);
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("vid", Integer.valueOf(mainVideoBean.vid));
        presenter.postData("api/v180.video/get_adver_redpackage_info.html", new HeaderParams().getParams(), builder.build(), ClickVideoRedVo.class);

    }

    /**
     * 用户提醒弹窗
     */
    private void showNoReceiveMsg() {
        // Seconds left come from the remaining ticks times 20 ms, for example (750 − 250) × 20 /
        // 1000 = 10; the prompt shows at least 1.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                int times = (maxProgressV2 - progressV2) * 20 / 1000;
                helper.setText(R.id.dialog_prompt, Html.fromHtml(String.format("<font color='#333333'>%1$s</font><font color='%2$s'>%3$s</font><font color='#333333'>%4$s</font>",
                        getString(R.string.s_watch),
                        me.winds.widget.autolayout.AutoLayoutConfig.getThemeColor(),
                        times > 0 ? times : 1,
                        getString(R.string.s_envelope_after_seconds))));
                helper.setText(R.id.tv_determine, getString(com.kainuokongjian.kainuokongjian.R.string.s_determine));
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
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 获取评论
     */
    private void getComments(boolean isDialog) {
        // Sends the current video, its uploader and the `next_cid` cursor; the reply goes to
        // `setComments`.
        presenter.setNeedDialog(isDialog);
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        map.put("vid", mainVideoBean.vid);
        map.put("video_user_id", mainVideoBean.user_id);
        map.put("next_cid", next_cid);
        presenter.postData("api/video/get_video_comment_list.html", AdNavigator.getHeaders(), map, CommentsVo.class);
    }


    /**
     * The reward ring opens the task center in unlimited or auto-send mode and tries a claim
     * otherwise; logged-out users go to login.
     */
    @OnClick({R.id.iv_title_lefts, R.id.ll_input_comments, R.id.iv_close_look_comments, R.id.view_clos_comments, R.id.ll_l_c_in_c, R.id.vp_tv_p, R.id.rl_reward, R.id.tv_ssss})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_title_lefts) {
            onBackPressedSupport();
        } else if (view.getId() == R.id.ll_input_comments) {
            openComments("");

        } else if (view.getId() == R.id.iv_close_look_comments || view.getId() == R.id.view_clos_comments) {
            llLookComments.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_l_c_in_c) {

        } else if (view.getId() == R.id.vp_tv_p) {
            if (!AdNavigator.isLoggedIn()) {
                AdNavigator.openLogin(mActivity);
                return;
            }
            next_cid = 0;
            getComments(false);
        } else if (view.getId() == R.id.rl_reward) {
            if (WrapperApplication.isLogin()) {
                if (null != rewardVo) {
                    if (rewardVo.see_reward_wuxianzhi == 1 || rewardVo.see_reward_auto_send == 1) {
                        showTaskCenterDialog(0);
                        return;
                    }
                }
                receiveRedBag();
            } else {
                startActivity(LoginActivity.getIntent(mActivity));
            }
        }
    }

    @Override
    public void delete() {
        fragment.dismiss();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDeleteDialog();
            }
        }, 500);

    }

    @Override
    public void onLoadMore() {

        if (has_more_data2 == 1) {
            getComments(false);
        } else {
            commentsAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void finish() {
        isFirst = true;
        //结束后停止播放
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.reset();
            mMediaPlayerTool = null;
        }
        cancelPreloadPlayer();
        if (pagerSnapHelper != null) {
            pagerSnapHelper = null;
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressedSupport() {

        if (llLookComments.getVisibility() == View.VISIBLE) {
            ivCloseLookComments.performClick();
            return;
        }
        setResult(11);
        //结束后停止播放
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.reset();
            mMediaPlayerTool = null;
        }


        super.onBackPressedSupport();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mMediaPlayerTool) {
            if (mMediaPlayerTool.isPlaying()) {
                pause = true;
                mMediaPlayerTool.pause();
                vh.iv_like_animation.setVisibility(pause ? View.VISIBLE : View.GONE);
            }
        }

        handler.removeCallbacks(runnable);
        thisActivityStatus = false;
        stop();

        stopV2();
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Subscribe
    public void onGeneralEvent(GeneralEvent event) {
        if (event.general_status == 2 && event.vid != 0) {
            if (dataList != null && dataList.size() != 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).vid == event.vid) {
                        dataList.get(i).agree_count = event.agree_count;
                        dataList.get(i).is_agree = event.is_agree;
                        break;
                    }
                }
                if (dataList.get(position).vid == event.vid) {
                    vh.vp_tv_give_like.setText(event.agree_count);
                    if (dataList.get(position).is_agree == 1) {
                        vh.vp_iv_give_like.setSelected(true);
                    } else {
                        vh.vp_iv_give_like.setSelected(false);
                    }
                }
            }
        } else if (event.general_status == 3 && event.vid != 0) {
            if (dataList != null && dataList.size() != 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).vid == event.vid) {
                        dataList.get(i).collect_count = event.agree_count;
                        dataList.get(i).is_collect = event.is_collect;
                        break;
                    }
                }
                if (dataList.get(position).vid == event.vid) {
                    vh.vp_tv_collect.setText(event.agree_count);
                    if (dataList.get(position).is_collect.equals("1")) {
                        vh.im_collect.setSelected(true);
                    } else {
                        vh.im_collect.setSelected(false);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onVideoEvent(VideoEvent shareVideoVo) {

        mainVideoBean.share_count = shareVideoVo.shareVideoVo.share_count;
        vh.vp_tv_share.setText(String.valueOf(mainVideoBean.share_count));
        vpRewardVo = null;
        if (shareVideoVo.shareVideoVo.show_tip == 1) {
            vpRewardVo = new VpRewardVo();
            vpRewardVo.show_tip = shareVideoVo.shareVideoVo.show_tip;
            vpRewardVo.icon = shareVideoVo.shareVideoVo.icon;
            vpRewardVo.brief = shareVideoVo.shareVideoVo.brief;
            vpRewardVo.small = shareVideoVo.shareVideoVo.small;
        }
    }

    @Subscribe
    public void onUserEvent(UserEvent userEvent) {
        if (userEvent.user_status == 1) {

            mainVideoBean.is_attention_user = userEvent.is_attention;
            vh.vp_rl_sv_focus.setVisibility(mainVideoBean.is_attention_user == 1 ? View.GONE : View.VISIBLE);
            adapter.setFocus(mainVideoBean.user_id, userEvent.is_attention);
        }
    }

    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent.isLogin) {

            isEnd = false;
            returnRedType();
            getReward();
        }


    }

    @Override
    public void onRefresh() {
        if (llLookComments.getVisibility() == View.VISIBLE) {
            next_cid = 0;
            getComments(false);
        } else {
            videoListEncapsulation.page = 1;
            videoListEncapsulation.max_vid = 0;
            videoListEncapsulation.next_aid = 0;
            videoListEncapsulation.next_clid = "0";
            getData(true);
            isUpdate = true;
        }

    }

    @Override
    public void onSecondary(int parent_id, CommentsVo.ListBean.ChildrensBean childrensBean) {
        this.childrensBean = childrensBean;
        this.parent_id = parent_id;
        openComments(childrensBean.nick_name);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (isFirst) {
            isFirst = false;

        }
    }

    /**
     * 显示分享弹框
     */
    private void showShareDialog() {

        // The cached file URL and duration are taken from the player before the dialog opens, for
        // sharing or saving; `isShowDel` adds the delete action, which calls back into `delete()`.
        mainVideoBean.getDataUrl = mMediaPlayerTool.getCacheUrl(mainVideoBean.video_url);
        mainVideoBean.duration = mMediaPlayerTool.getDuration();
        if (isShowDel) {
            fragment = VpShareDialog.newInstance(mainVideoBean, true, this);
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
            fragment.show(getSupportFragmentManager(), "ShareDialog");

        } else {
            fragment = VpShareDialog.newInstance(mainVideoBean);
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
            fragment.show(getSupportFragmentManager(), "ShareDialog");
        }


    }

    private void showDeleteDialog() {
        // Confirm deletes the current video through `del`; cancel or an outside tap just closes
        // the dialog.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_delete_address;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_cancel) {
                            dismiss();
                        } else if (id == R.id.tv_confirm) {
                            del(mainVideoBean.vid);
                            dismiss();
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_confirm);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * The batch endpoint takes an indexed array, so a single delete is sent as `vid[0]`.
     */
    private void del(int vid) {
        presenter.setNeedDialog(true);

        ParamsBuilder builder = new ParamsBuilder();
        builder.put(String.format("vid[%1$s]", 0), vid);
        presenter.postData("api/video/batch_delete_video.html", new HeaderParams().getParams(), builder.build(), BaseVo.class);
    }


    /**
     * Only the load callback changes the view: it replaces the container's contents with the ad
     * view.
     */
    private void showADSET(ViewGroup vh, String ad_app_video_play_key) {
        OSETDrawInformation.getInstance().setContext(mActivity).setPosId(ad_app_video_play_key).setDrawInformationListener(new OSETDrawInformationListener() {

            @Override
            public void onAdShow(View v) {
                showStatus("ADSET广告 视频流视频 onAdShow");

            }

            @Override
            public void onError(String errCode, String errMsg) {
                showStatus("ADSET广告 视频流视频 onError:code:" + errCode + "--message:" + errMsg);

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
            public void onAdClicked(View v) {
                showStatus("ADSET广告 视频流视频 onAdClicked");

            }

            @Override
            public void loadSuccess(View v) {
                vh.removeAllViews();
                vh.addView(v);
                showStatus("ADSET广告 视频流视频 loadSuccess");

            }
        }).showAd(this);
    }

    /**
     * The ad is requested at the list's current size, and its view replaces the container contents
     * when it loads.
     */
    private void showLY(ViewGroup vh, String ad_app_video_play_key) {
        CJVideoFlow gdt = new CJVideoFlow();
        gdt.loadAd(this, ad_app_video_play_key, rv_video_detail.getWidth(), rv_video_detail.getHeight(), new CJVideoFlowListener() {

            @Override
            public void onClick(View view) {
                showStatus("/领页广告 视频流视频 onClick");
            }

            @Override
            public void onError(String errCode, String errMsg) {
                showStatus("/领页广告 视频流视频 onError:code:" + errCode + "--message:" + errMsg);

            }

            @Override
            public void onLoad(View view) {
                showStatus("/领页广告 视频流视频 onLoad");
                vh.removeAllViews();
                vh.addView(view);
            }

            @Override
            public void onShow(View view) {
                showStatus("/领页广告 视频流视频 onShow(");

            }

            @Override
            public void onVideoCompleted(View view) {
                showStatus("/领页广告 视频流视频 onVideoCompleted");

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
            public void onVideoStart(View view) {
                showStatus("/领页广告 视频流视频 onVideoStart");
            }
        });

    }

    private void showStatus(String msg) {
    }

    /**
     * Only the first ad returned is used; it is rendered with sound on and replaces the container
     * contents once rendering succeeds.
     */
    private void showZJ(ViewGroup llContainer, String appSash) {
        showStatus("/众简 广告 视频流视频 " + " 开始" + appSash);

        ZJDrawAd.loadAd(appSash, 3, AppConfig.measureWidth(llContainer), 0, new ZJDrawAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull List<ZJDrawAd> mAds) {
                showStatus("/众简 广告 视频流视频 " + "onAdLoaded 广告加载成功，返回数量:" + mAds.size());
                if (mAds.size() > 0) {
                    ZJDrawAd zjDrawAd = mAds.get(0);
                    zjDrawAd.setInteractionListener(new ZJDrawAdInteractionListener() {
                        @Override
                        public void onDrawAdRenderSuccess(@NonNull View drawAdView) {
                            llContainer.removeAllViews();
                            llContainer.addView(drawAdView);
                            showStatus("/众简 广告 视频流渲染成功 onDrawAdRenderSuccess ");
                        }

                        @Override
                        public void onDrawAdRenderFailed(int code, @NonNull String message) {
                            showStatus("/众简 广告 视频流渲染失败 onDrawAdRenderFailed ");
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
                        public void onDrawAdShow() {
                            showStatus("/众简 广告 视频流展示 onDrawAdShow ");
                        }
                    });
                    zjDrawAd.isVolumeOn(true);
                    zjDrawAd.render(mActivity);
                }
            }

            @Override
            public void onError(int errCode, @NonNull String errMsg) {
                showStatus("/众简 广告 视频流视频 " + "onZjAdError " + "error=" + errCode + "-msg =" + errMsg);
            }

        });
    }

    private void showQB(ViewGroup ll_AD, String posID) {
        // One ad is requested, with the target container passed in the config; the callbacks below
        // change no views.
        DrawAdConfig drawAdConfig = new DrawAdConfig.Builder()
                .setCodeId(posID)
                .setCount(1)
                .setType(0)
                .setContainer(ll_AD)
                .build();
        showStatus("/趣变 加载Draw竖版视频信息流 " + posID);

        TbManager.loadDrawFeed(drawAdConfig, this, new TbManager.DrawFeedListener() {
            @Override
            public void onFail(String s) {
                showStatus("/趣变 广告 视频流视频 onFail s=" + s);
            }

            @Override
            public void onVideoCompleted() {
                showStatus("/趣变 广告 视频流视频 onVideoCompleted");
            }

            @Override
            public void getView(View view) {
                showStatus("/趣变 广告 视频流视频 getView");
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
            public void onVideoStart() {
                showStatus("/趣变 广告 视频流视频 onVideoStart");
            }

            @Override
            public void onClicked() {
                showStatus("/趣变 广告 视频流视频 onClicked");
            }

            @Override
            public void onRenderSuccess() {
                showStatus("/趣变 广告 视频流视频 onRenderSuccess");
            }

            @Override
            public void onRenderFail() {
                showStatus("/趣变 广告 视频流视频 onRenderFail");
            }
        });
    }

    private void showInteractiveAdDialog(String posId) {
        new InteractiveAdDialog(this, mActivity, posId).show();
    }

    /**
     * Duration limits for the native ad come from intent extras and default to 0.
     */
    private int getMinVideoDuration() {
        return getIntent().getIntExtra("minVideoDuration", 0);
    }

    private int getMaxVideoDuration() {
        return getIntent().getIntExtra("maxVideoDuration", 0);
    }

    /**
     * The play key is parsed as a `Long`, so a non-numeric key throws. Only the first ad is used,
     * and its view is added only when it has no parent yet.
     */
    private void requestAd(MediaView gdt_media_view) {
        KsScene scene = new KsScene.Builder(Long.valueOf(configsVo.ad_app_video_play_key)).adNum(1).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                if (adList == null || adList.isEmpty()) {
                    showStatus("/快手 广告数据为空");
                    return;
                }

                KsDrawAd mAd = adList.get(0);
                mAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        showStatus("/快手 广告点击回调");
                    }

                    @Override
                    public void onAdShow() {
                        showStatus("/快手 广告曝光回调");
                    }

                    @Override
                    public void onVideoPlayStart() {
                        showStatus("/快手 广告视频开始播放");
                    }

                    @Override
                    public void onVideoPlayEnd() {
                        showStatus("/快手 广告视频播放结束");
                    }

                    @Override
                    public void onVideoPlayError() {
                        showStatus("/快手 广告视频播放出错");
                    }

                    @Override
                    public void onVideoPlayPause() {
                        showStatus("/快手 广告视频暂停播放");
                    }

                    @Override
                    public void onVideoPlayResume() {
                        showStatus("/快手 广告视频恢复播放");
                    }
                });
                View view = mAd.getDrawView(mActivity);
                if (null != view && view.getParent() == null) {
                    gdt_media_view.removeAllViews();
                    gdt_media_view.addView(view);
                }
            }

            @Override
            public void onError(int code, String msg) {
                showStatus("/快手 广告数据请求失败" + code + msg);
            }
        });
    }
}
