/*
 * Plays a vertical pager of videos: a RecyclerView snapped one page at a time plays the centred
 * item through the shared MediaPlayerTool, shows a third-party draw ad for items marked
 * show_play_ad 2, and pages in more items from one of several list endpoints chosen by type.
 * Requests go through the presenter, and successful responses come back to showContentView, which
 * dispatches on the URL. Two 20 ms timers drive the watch-reward ring (timer, with its watch time
 * kept in MMKV) and the per-video ad red envelope ring (timerV2). Effective-view reports and
 * reward claims first ask for the server time and are sent from its response, as queued in
 * saverTimeType. Comments, likes, follows, collections and sharing act on mainVideoBean, the item
 * last set up to play, and EventBus events keep other screens in step.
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
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.example.chaoyun.videoplayer.event.UserEvent;
import com.example.chaoyun.videoplayer.event.VideoEvent;
import com.example.chaoyun.videoplayer.util.GestureTouchListener;
import com.example.chaoyun.videoplayer.util.DisplayUtil;
import com.example.chaoyun.videoplayer.util.MediaPlayerTool;
import com.example.chaoyun.videoplayer.video.VideoDetailsActivityV4;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

import tbads.DrawAdConfig;

import config.AppConfig;

import network.ApiError;

import helper.HelperCallback;

import permission.PermissionRequester;

import format.MoneyFormatter;
import common.ColorResUtil;

import mvp.DataPresenter;

import keyboard.SoftKeyboardWatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import density.DensityUtils;

/**
 * Implements load more for the comment list, one refresh callback shared by the video pager and
 * the comment panel, the permission callbacks for request code 33, the share dialog's delete hook
 * and the comment adapter's reply hook.
 */
public class VideoDetailsActivityV2 extends WrapperMvpActivity<DataPresenter> implements View.OnClickListener,
        OnLoadMoreListener, NestedRefreshLayout.RefreshListener,
        PermissionUtils.PermissionCallback, VpShareDialog.ShareDialogListener, CommentsAdapter.ReplyListener {

    private VideoDetailsAdapter adapter;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.ll_video_empty)
    LinearLayout llempty;

    @BindView(R.id.mNestedRefreshLayout_video)
    NestedRefreshLayout mNestedRefreshLayout_video;
    @BindView(R.id.vp_tv_p)
    TextView playHintText;
    @BindView(R.id.iv_close_look_comments)
    ImageView ivCloseLookComments;
    @BindView(R.id.ll_l_c_in_c)
    LinearLayout llLookComments; //评论视频
    /**
     * Input row inside the comment dialog. openComments assigns it each time it builds the dialog,
     * and it is hidden again when the soft keyboard closes.
     */
    private LinearLayout ll_input_comments_et;
    @BindView(R.id.rl_video_details)
    RelativeLayout rl_video_details; //视频播放页 布局
    /**
     * Times of the last two taps on the video surface. A tap within 400 ms of the one before
     * clears isOnesss, so neither tap's delayed single-tap toggle runs.
     */
    private long time1;
    private long time2;
    private boolean isOnesss;

    private static final int SAVER_TIME_TYPE_VIDEO_CONT = 1; //提交有效观看
    private static final int SAVER_TIME_TYPE_LINGQU_HONGBAO = 2; //领取观看红包
    /**
     * Purposes added just before getSaverTime. The server time response serves and clears each
     * pending one: the view report, the reward claim, or both.
     */
    private int saverTimeType; //请求对应接口 时的区分
    /**
     * Video id and duration in milliseconds, captured when the effective-view threshold is met.
     * comitVideoJiangLi reads them later, once the server time arrives.
     */
    private int effectiveVid;
    private double effectiveVideoTimeLen;


    @BindView(R.id.tv_comments_number)
    TextView tvCommentsNummber; //评论视频
    @BindView(R.id.vp_rv_pingnun)
    RecyclerView vpRvPingNun; //评论视频
    @BindView(R.id.rl_reward)
    RelativeLayout rlReward;
    @BindView(R.id.myProgress)
    ArcProgress arcProgress;

    /**
     * Ring of the ad red envelope in the current page's view holder. playVisibleVideo points it at
     * the new holder on every call.
     */
    private ArcProgress arcProgressV2;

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
     * Incoming list and its paging cursors (page, max_vid, next_aid, next_clid, has_more_data).
     * getData reads them, and setData writes back the cursors the server returns.
     */
    private VideoListEncapsulation videoListEncapsulation;

    /**
     * List given to VideoDetailsAdapter when it is built. Code here reads its entries by position,
     * and the event handlers change them in place.
     */
    ArrayList<VideoListVo.ListBean> dataList = new ArrayList<>();
    /**
     * Size of the current item from its bean. setVideoSize uses the size the player reports only
     * when one of these is 0.
     */
    private int video_width;
    private int video_height;
    /**
     * Cleared by the first onWindowFocusChanged. While it is set, onPlayStart stops the player and
     * onResume does not restart it. finish sets it again.
     */
    private boolean isFirst = true; //是否第一次进入
    /**
     * Set when the user is sent to the app settings screen, so that the next onResume checks
     * storage permission again.
     */
    private boolean issetPermission;
    private AlertDialog mManagePermissionDialog; //权限
    private AlertDialog mPermissionDialog; //权限

    /**
     * Taken from the intent. True adds a delete option to the share dialog and hides the
     * watch-reward ring.
     */
    private boolean isShowDel;//显示删除 区分

    private WrapperDialog inputCommentDialog; //评论输入框

    /**
     * Comment paging cursor. 0 asks for the first page and makes setComments replace the list; any
     * other value is the cid of the last comment loaded.
     */
    private int next_cid = 0;
    private RecyclerView rv_video_detail;
    private LinearLayoutManager linearLayoutManager;
    private PagerSnapHelper pagerSnapHelper;
    /**
     * Adapter index of the page last played, set in playVisibleVideo from the snapped view.
     */
    private int position;
    /**
     * Holder of the page last played. Response handlers and player callbacks write to it, so they
     * act on the page that was played last.
     */
    private VideoDetailsAdapter.MyViewHolder viewHolder;
    private boolean playIsOver; //播放完成
    /**
     * True while playback is paused by a tap or by onPause. It decides whether the
     * iv_like_animation overlay is shown.
     */
    private boolean pause; //是否暂停
    private EditText et_input_comments;
    private String replyContent;
    /**
     * Reply target: 0 posts a top-level comment, and any other value is the cid of the comment
     * being replied to.
     */
    private int parent_id;
    /**
     * timer drives the watch-reward ring and timerV2 drives the ad red envelope ring. Each is null
     * while stopped, which is how onPlayStart tells whether to start it.
     */
    private Timer timer;
    private Timer timerV2;
    /**
     * Direction of the last scroll with a nonzero dy. True (dy > 0) preloads the next item, and
     * false preloads the previous one.
     */
    private boolean scrollUp = true;
    /**
     * Snapped view last played. Comparing it with the current snap view tells whether the page
     * changed. onReset clears it, so the next idle scroll plays again.
     */
    private View playView;
    private MediaPlayerTool mMediaPlayerTool;
    /**
     * True between onResume and onPause. If playback starts while it is false, onPlayStart pauses
     * the player at once.
     */
    private boolean thisActivityStatus;

    public static final int TYPE_CLASSIFICATION = 0;//图标类型0分类,1同城,2关注,3搜索 4用户作品
    public static final int TYPE_CITY = 1;//同城
    public static final int TYPE_FOCUS = 2;//关注
    public static final int TYPE_SEARCH = 3;//搜索
    public static final int TYPE_WORKS = 4;//用户作品
    public static final int TYPE_LIKE = 5;//用户喜欢
    public static final int TYPE_RECOMMENDED = 6;//推荐页面
    public static final int TYPE_FRIEND_SHARE = 7;//朋友的分享
    public static final int TYPE_COLLECT = 8;//收藏
    /**
     * One of the TYPE_ constants, read from the intent. It picks the list endpoint in getData and
     * which paging cursors get reset.
     */
    private int type;
    /**
     * Bean of the item last set up to play. Like, comment, share, follow, collect, delete and the
     * ad red envelope requests all use it.
     */
    private VideoListVo.ListBean mainVideoBean;
    /**
     * True once the ad red envelope countdown for the current item has run out or was not needed.
     * It controls what a tap on rl_reward_v2 does.
     */
    private boolean isCanReceive; //是否可以领红包
    private long changeProgressTime;
    /**
     * Bean of the ad page being set up in playVisibleVideo.
     */
    VideoListVo.ListBean listBean;
    /**
     * Explanation dialog shown 480 ms after a permission request, unless the result has already
     * arrived.
     */
    private WrapperDialog authoritysDialog;
    /**
     * Watch-reward configuration from get_reward.html. It is null until that response, and
     * envelope, receiveRedBag and the claim read see_reward_list from it.
     */
    private RewardVo rewardVo;
    /**
     * Share dialog, kept so that delete can dismiss it.
     */
    private VpShareDialog fragment;
    /**
     * Running watch time in milliseconds. It is restored from MMKV in initView and written back on
     * every tick of runnable.
     */
    private long watchDuration;
    private Handler handler = new Handler();
    // 每秒累计观看时长
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Adds one second per tick and schedules itself again, so the stored total keeps
            // growing until a tap-pause, onPause or onDestroy removes the callback.
            watchDuration += 1000L;
            mmkv.encode("Watch_duration", watchDuration);
            handler.postDelayed(this, 1000L);
        }
    };
    private MMKV mmkv;
    /**
     * User info read before a claim when real-name auth is required.
     */
    private UserInfoVo memberVo;
    /**
     * Child comment being replied to. When set, at_user_id is added to the post; it is null for
     * replies to a top-level comment.
     */
    CommentsVo.ListBean.ChildrensBean childrensBean;
    /**
     * Reward tip from a finished share, held until onResume shows it once.
     */
    private VpRewardVo vpRewardVo;
    /**
     * Ticks of timerV2 counted so far for the current item's ad red envelope.
     */
    private int progressV2;
    private CommentsAdapter commentsAdapter;

    /**
     * Builds the launch intent. The target class is VideoDetailsActivityV4, and initView reads the
     * type and list wrapper back from the extras.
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

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Asks for storage permission under request code 33. The list is fetched only once
        // havePermission runs, while the effective-view config is fetched straight away.
        PermissionUtils.requestPermissions(getPackageManager(), 33, VideoDetailsActivityV2.this, AppConstants2.STORAGE_PERMISSION);
        getVideo();
    }

    private void getVideo() {
        // Fetches the effective-view rules without a progress dialog. Until the response sets
        // videoEffectiveVo, onProgress reports nothing.
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_video_effective_config.html", new HeaderParams().getParams(), null, VideoEffectiveVo.class);
    }

    /**
     * Effective-view rules: the on switch, the minimum video length in seconds and the watched
     * ratio that counts as an effective view.
     */
    private VideoEffectiveVo videoEffectiveVo;

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_video_details;
    }

    @Override
    public void initView(Bundle instanceState, TitleView title, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        // Clears the list of completed vids and the watch time counted toward the current reward,
        // so reward progress starts from zero on each launch of this screen.
        mmkv.encode("videCompletion", ""); //初始化清除 视频播放记录
        mmkv.encode("THIS_LOOK_RED_TIME",0);
        configsVo = WrapperApplication.getConfigs();
        // Restores the running watch total, which carries over from earlier visits.
        watchDuration = mmkv.decodeLong("Watch_duration");
        setInvalidClick(false);
        type = getIntent().getIntExtra("type", 0);

        videoListEncapsulation = (VideoListEncapsulation) getIntent().getSerializableExtra("videoListEncapsulation");

        // Second launch form. It is used only when the VideoListEncapsulation extra is absent.
        VideoListEncapsulationV2 videoListEncapsulationV2 = (VideoListEncapsulationV2) getIntent().getSerializableExtra("videoListEncapsulationV2");

        // Copies each field of the first V2 item into a VideoListVo.ListBean and wraps it as a
        // one-item list at position 0 on page 1, so list.get(0) needs the V2 list to hold at least
        // one item. category_id -1 and max_vid 0 are the paging values sent if more items are
        // requested later.
        if (videoListEncapsulation==null&&videoListEncapsulationV2!=null){
            videoListEncapsulation = new VideoListEncapsulation();
            VideoListVo.ListBean listBean = new VideoListVo.ListBean();
            VideoListVoV2.ListBean listBean1=videoListEncapsulationV2.list.get(0);
            listBean.aid=listBean1.aid;
            listBean.vid=listBean1.vid;
            listBean.sy_video_id=listBean1.sy_video_id;
            listBean.description=listBean1.description;
            listBean.cover_image=listBean1.cover_image;
            listBean.nick_name=listBean1.nick_name;
            listBean.header_image=listBean1.header_image;
            listBean.user_id=listBean1.user_id;
            listBean.agree_count=listBean1.agree_count;
            listBean.reply_count=listBean1.reply_count;
            listBean.share_count=listBean1.share_count;
            listBean.video_url=listBean1.video_url;
            listBean.extend_title=listBean1.extend_title;
            listBean.extend_url=listBean1.extend_url;
            listBean.extend_icon=listBean1.extend_icon;
            listBean.platform_name=listBean1.platform_name;
            listBean.platform_num=listBean1.platform_num;
            listBean.platform_picture=listBean1.platform_picture;
            listBean.is_attention_user=listBean1.is_attention_user;
            listBean.is_agree=listBean1.is_agree;
            listBean.is_favorite=listBean1.is_favorite;
            listBean.is_collect=listBean1.is_collect;
            listBean.collect_count=listBean1.collect_count;
            listBean.share_url=listBean1.share_url;
            listBean.video_width=listBean1.video_width;
            listBean.video_height=listBean1.video_height;
            listBean.show_ad=listBean1.show_ad;
            listBean.show_play_ad=listBean1.show_play_ad;
            listBean.show_ad_url=listBean1.show_ad_url;
            listBean.isShow=listBean1.isShow;
            listBean.adver_hb_amount=listBean1.adver_hb_amount;
            listBean.hb_time_len=listBean1.hb_time_len;
            listBean.is_open_adver_hb=listBean1.is_open_adver_hb;
            listBean.getDataUrl=listBean1.getDataUrl;
            listBean.getVideoThumbnail=listBean1.getVideoThumbnail;
            listBean.duration=listBean1.duration;
            listBean.messageType=listBean1.messageType;
            listBean.isEscalation=listBean1.isEscalation;
            listBean.pro_pic=listBean1.pro_pic;
            listBean.pro_title=listBean1.pro_title;
            listBean.pro_symbol=listBean1.pro_symbol;
            listBean.pro_price=listBean1.pro_price;
            listBean.pro_link=listBean1.pro_link;
            listBean.title=listBean1.title;
            listBean.type=listBean1.type;
            listBean.bid=listBean1.bid;
            listBean.share_title=listBean1.share_title;
            listBean.share_desc=listBean1.share_desc;
            listBean.share_image=listBean1.share_image;
            listBean.share_link=listBean1.share_link;
            videoListEncapsulation.position=0;
            videoListEncapsulation.list=new ArrayList<>();
            videoListEncapsulation.list.add(listBean);
            videoListEncapsulation.category_id=-1;
            videoListEncapsulation.page=1;
            videoListEncapsulation.max_vid=0;
        }
        isShowDel = getIntent().getBooleanExtra("isShowDel", false);
        // Lets the layout draw under the status bar and keeps the status bar text light.
        com.gyf.immersionbar.ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).init();
        // Both refresh layouts report to the same onRefresh, which chooses between them by whether
        // the comment panel is visible.
        mNestedRefreshLayout.setOnRefreshListener(this);
        mNestedRefreshLayout_video.setOnRefreshListener(this);
        commentsAdapter = new CommentsAdapter(this);
        // Load more on the comment list goes to onLoadMore, which pages with next_cid.
        commentsAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        vpRvPingNun.setLayoutManager(new LinearLayoutManager(mActivity));
        vpRvPingNun.setAdapter(commentsAdapter);

        commentsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap on a comment starts a reply only when the server allows replies to it
                // (open_reply 1). A direct reply clears any child target, so at_user_id is not
                // sent.
                if (commentsAdapter.getItem(position).open_reply == 1) {
                    parent_id = commentsAdapter.getItem(position).cid;
                    childrensBean = null;
                    openComments(commentsAdapter.getItem(position).nick_name);
                } else {
                    showToast(getString(R.string.s_authorized_comment));
                }
            }
        });

        playHintText.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
        new SoftKeyboardWatcher(rl_video_details).addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing the keyboard also dismisses the comment dialog and hides its input row.
                if (inputCommentDialog != null) {
                    inputCommentDialog.dismiss();
                }
                if (ll_input_comments_et != null) {
                    ll_input_comments_et.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Starts with the ring in its finished state. returnRedType draws it before any reward
        // config arrives.
        isEnd = true;
        returnRedType();
    }

    private void setData(List<VideoListVo.ListBean> data) {
        // First call only: builds the pager and takes the shared player. It then scrolls to
        // playPosition and plays on a second post, so the snapped view exists after layout.
        if (mMediaPlayerTool == null) { //第一次加载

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
        // The empty state shows only for an empty first page. An empty later page leaves what is
        // already listed.
        if (videoListEncapsulation.page == 1 && data.size() == 0) { //视频列表为空
            llempty.setVisibility(View.VISIBLE);
        }
        // The like list pages by the aid of the last item, which getData sends as next_aid.
        if (type == TYPE_LIKE && data.size() != 0) { //喜欢列表 记录最后一个aid 用于分页
            videoListEncapsulation.next_aid = data.get(data.size() - 1).aid; //传递最后一个id
        }

        // Items passed in directly are set without the refresh flag.
        adapter.setList(data, false);
        // Clears the guard that playVisibleVideo sets before asking for the next page, so another
        // page can be requested.
        isLoadingMore = false;
    }

    /**
     * Set by onRefresh. The next setData passes it to the adapter, ends the refresh animation and
     * clears it.
     */
    private boolean isUpdate;
    /**
     * Guards the load-more request made from playVisibleVideo. It is cleared when a page arrives
     * or, in onError, when that request fails.
     */
    private boolean isLoadingMore;

    private void setData(VideoListVo data) {
        // Same first-load setup as the list overload. The inner post checks for a player because
        // finish, back and onDestroy can release it before the post runs.
        if (mMediaPlayerTool == null) { //第一次加载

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
        if (videoListEncapsulation.page == 1 && data.list.size() == 0) { //视频列表为空
            llempty.setVisibility(View.VISIBLE);
        }
        if (type == TYPE_LIKE && data.list.size() != 0) { //喜欢列表 记录最后一个aid 用于分页
            videoListEncapsulation.next_aid = data.list.get(data.list.size() - 1).aid; //传递最后一个id
        }
        // Keeps the server's cursors so the next getData continues after this page.
        videoListEncapsulation.max_vid = data.max_vid;
        videoListEncapsulation.has_more_data = data.has_more_data;
        videoListEncapsulation.next_clid = data.next_clid;
        adapter.setList(data.list, isUpdate);
        isLoadingMore = false;
        // After a pull-to-refresh, the refresh animation ends, the player stops and
        // playVisibleVideo runs 5 ms later for the page now snapped.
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
        // A page loaded any other way also stops the player and plays the snapped page after 5 ms.
        // Any exception thrown here is ignored.
        try {
            mMediaPlayerTool.stop();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVisibleVideo(mMediaPlayerTool.isPlaying());
                }
            }, 5);
        }catch (Exception e){

        }

    }


    /**
     * 绑定并播放腾讯自渲染广告
     */
    private void showNativeAd(MediaView container, NativeUnifiedADData add) {
        // Keeps the ad so that onResume, onDestroy and the next playVisibleVideo can resume,
        // destroy or stop it. It is bound to native_ad_container with empty click and custom view
        // lists, then muted, bound to the media view and started. Its listeners only call
        // showStatus, which has an empty body.
        this.add = add;
        container.removeAllViews();
        List<View> clickViews = new ArrayList<>();
        List<View> customViews = new ArrayList<>();
        this.add.bindAdToView(mActivity, viewHolder.native_ad_container
                , null
                , clickViews
                , customViews);
        this.add.setVideoMute(true);
        //创建视频播放选项
        VideoOption videoOption = getVideoOption(mActivity.getIntent());
        //设置广告交互监听
        this.add.setNativeAdEventListener(new NativeADEventListenerWithClickInfo() {
            @Override
            public void onADClicked(View view) {
                showStatus("onADClicked: ");
            }

            @Override
            public void onADError(AdError adError) {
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
        });
        //设置视频播放回调
        NativeADMediaListener nativeADMediaListener = new NativeADMediaListener() {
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
            public void onVideoError(AdError adError) {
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
        };
        this.add.bindMediaView(container, videoOption, nativeADMediaListener);
        this.add.startVideo();


    }

    /**
     * 视频播放选项
     */
    public VideoOption getVideoOption(Intent intent) {
        // A null intent, or none_option set to true, gives null, which is passed on as is to
        // bindMediaView.
        if (intent == null) {
            return null;
        }
        if (intent.getBooleanExtra("none_option", false)) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        // Each option comes from a launch-intent extra. The value given here applies when the
        // extra is absent; for example, the autoplay policy is 1 without a network extra.
        builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
        //设置自动播放静音状态
        builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
        builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));
        builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
        builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
        builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
        builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
        return builder.build();
    }

    private void showStatus(String msg) {
        // 广告回调状态，仅调试时使用，不做输出
    }

    /**
     * Both duration limits are 0 when the extra is absent. They are applied only to the native ad
     * request for platform 1.
     */
    private int getMaxVideoDuration() {
        return getIntent().getIntExtra("maxVideoDuration", 0);
    }

    private int getMinVideoDuration() {
        return getIntent().getIntExtra("minVideoDuration", 0);
    }


    /**
     * Adapter index to scroll to on first load. initLoadData sets it to the list position plus the
     * ad entries up to it.
     */
    private int playPosition;

    //腾讯广告
    private NativeUnifiedADData add;
    /**
     * hb_time_len of the current item, in seconds. It sets the ad red envelope countdown and is
     * sent when the envelope is opened.
     */
    private int time_len;

    @Override
    public void onBackPressedSupport() {
        // Back closes a visible comment panel first, through its close button's click handler, and
        // stays on this screen.
        if (llLookComments.getVisibility() == View.VISIBLE) {
            ivCloseLookComments.performClick();
            return;
        }
        // Returns result code 11 to the caller and releases the shared player before the activity
        // finishes.
        setResult(11);
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.release();
            mMediaPlayerTool = null;
        }
        super.onBackPressedSupport();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus marks the screen as shown. Before that, onPlayStart stops playback
        // instead of showing it.
        if (isFirst) {
            isFirst = false;
        }
    }

    /**
     * 权限
     *
     * @param permissions 权限数组
     * @param requstCode  请求码
     */

    @Override
    public void applyPermission(String[] permissions, int requstCode) {
        // With app_verify 0, the system request is made every time and explanation dialogs are
        // queued to appear 480 ms later.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            PermissionRequester requester = new PermissionRequester();
            requester.requestPermissions(mActivity, permissions, requstCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video));
        } else {
            // Otherwise an earlier denial is remembered in MMKV. The request is made again only
            // once CAMERA_PERMISSION_INTERVAL has passed since that denial; before then a toast is
            // shown instead.
            boolean WRITE_EXTERNAL_STORAGE_STR = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long WRITE_EXTERNAL_STORAGE_STR_TIME = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            //权限
            if (WRITE_EXTERNAL_STORAGE_STR) { //如果        拒绝过了
                if (System.currentTimeMillis() - WRITE_EXTERNAL_STORAGE_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) { //超过间隔就弹框  否则就toast
                    PermissionRequester requester = new PermissionRequester();
                    requester.requestPermissions(mActivity, permissions, requstCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {//没拒绝过 那么就弹框
                PermissionRequester requester = new PermissionRequester();
                requester.requestPermissions(mActivity, permissions, requstCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video));
            }
        }
    }

    /**
     * 权限回调
     *
     * @param requstCode 请求码
     */
    @Override
    public void havePermission(int requstCode) {
        // Permission granted: loads the list, either from the intent or from the server.
        initLoadData(); //请求列表
    }

    public void initLoadData() {
        // The works list always restarts at page 1 with max_vid 0, and the like and collect lists
        // clear their cursors, so paging starts from the top.
        if (type == TYPE_WORKS) { //首页我的作品开始 只需要id
            videoListEncapsulation.page = 1;
            videoListEncapsulation.max_vid = 0;
        }
        if (type == TYPE_LIKE) {
            videoListEncapsulation.next_aid = 0;
        }
        if (type == TYPE_COLLECT) {
            videoListEncapsulation.next_clid = "0";
        }
        if (videoListEncapsulation.list != null && videoListEncapsulation.list.size() != 0) {
            // Counts the entries with show_play_ad 1 from index 0 through position inclusive and
            // adds that count to position. Example: position 3 with such entries at 1 and 3 gives
            // playPosition 5.
            int showAdverCount = 0; //当前位置之前插入的广告数
            int boCheck = videoListEncapsulation.position;
            for (int i = 0; i <= boCheck; i++) {
                if (videoListEncapsulation.list.get(i).show_play_ad == 1) {
                    showAdverCount++;
                }
            }
            playPosition = boCheck + showAdverCount;

            // Items from the intent are shown without a request.
            setData(videoListEncapsulation.list); //直接赋值
            // For TYPE_FRIEND_SHARE (7), the recommended list is also requested, without a dialog.
            if (type == 7) { //朋友分享 继续请求推荐列表
                getData(false);
            }
        } else {
            // No items were passed in, so the first page is requested with a progress dialog.
            getData(true);
        }

    }


    private void getData(boolean isDialog) {
        // With no presenter nothing is sent. Each type posts its own endpoint with the paging
        // fields it uses; the search type uses the category endpoint but adds keyword.
        // showContentView routes every reply by its URL.
        if (presenter != null) {
            presenter.setNeedDialog(isDialog);
            ArrayMap<String, Serializable> params = AdNavigator.newParams();
            if (type == TYPE_CLASSIFICATION) {

                params.put("vid", videoListEncapsulation.vid);
                params.put("category_id", videoListEncapsulation.category_id);
                params.put("page", videoListEncapsulation.page);//当前页
                params.put("max_vid", videoListEncapsulation.max_vid);
                presenter.postData("api/video/get_category_video_list.html", AdNavigator.getHeaders(), params, VideoListVo.class);
            } else if (type == TYPE_CITY) {

                params.put("vid", videoListEncapsulation.vid);
                params.put("page", videoListEncapsulation.page);//当前页
                params.put("max_vid", videoListEncapsulation.max_vid);
                params.put("city_code", videoListEncapsulation.city_code);
                presenter.postData("api/video/get_city_video_list.html", AdNavigator.getHeaders(), params, VideoListVo.class);
            } else if (type == TYPE_FOCUS) {
                params.put("vid", videoListEncapsulation.vid);
                params.put("page", videoListEncapsulation.page);//当前页
                params.put("max_vid", videoListEncapsulation.max_vid);
                presenter.postData("api/video/get_attention_video_list.html", AdNavigator.getHeaders(), params, VideoListVo.class);
            } else if (type == TYPE_SEARCH) {

                params.put("vid", videoListEncapsulation.vid);
                params.put("category_id", videoListEncapsulation.category_id);
                params.put("page", videoListEncapsulation.page);//当前页
                params.put("max_vid", videoListEncapsulation.max_vid);
                params.put("keyword", videoListEncapsulation.keyword);
                presenter.postData("api/video/get_category_video_list.html", AdNavigator.getHeaders(), params, VideoListVo.class);
            } else if (type == TYPE_WORKS) {
                params.put("vid", videoListEncapsulation.vid);
                params.put("page", videoListEncapsulation.page);//当前页
                params.put("max_vid", videoListEncapsulation.max_vid);
                params.put("index_user_id", videoListEncapsulation.userId);//当前视频用户ID
                presenter.postData("api/video/get_user_submit_video_play_list.html", AdNavigator.getHeaders(), params, VideoListVo.class);
            } else if (type == TYPE_COLLECT) {
                // The collection list pages by next_clid, which is sent only when it is not empty.
                params.put("clid", videoListEncapsulation.clid);
                if (!TextUtils.isEmpty(videoListEncapsulation.next_clid))
                    params.put("next_clid", videoListEncapsulation.next_clid);
                params.put("index_user_id",videoListEncapsulation.userId);
                presenter.postData("api/v206.user/get_video_colect_play_list.html", AdNavigator.getHeaders(), params, VideoListVo.class);

            } else if (type == TYPE_LIKE) {
                params.put("aid", videoListEncapsulation.aid);
                // next_aid 0 means the first page, so the field is left out.
                if (videoListEncapsulation.next_aid != 0) {
                    params.put("next_aid", videoListEncapsulation.next_aid);
                }
                params.put("index_user_id", videoListEncapsulation.userId);//当前视频用户ID
                presenter.postData("api/video/get_user_like_video_play_list.html", AdNavigator.getHeaders(), params, VideoListVo.class);
            } else if (type == TYPE_RECOMMENDED) {
                params.put("vid", videoListEncapsulation.vid);
                params.put("page", videoListEncapsulation.page);//当前页
                params.put("max_vid", videoListEncapsulation.max_vid);
                // The recommended and friend-share lists never show a dialog, whatever isDialog
                // says.
                presenter.setNeedDialog(false);
                presenter.postData("api/video/get_recommend_video_list.html", AdNavigator.getHeaders(), params, VideoListVo.class);
            } else if (type == TYPE_FRIEND_SHARE) {
                params.put("vid", videoListEncapsulation.vid);
                params.put("page", videoListEncapsulation.page);//当前页
                params.put("max_vid", videoListEncapsulation.max_vid);
                presenter.setNeedDialog(false);
                presenter.postData("api/video/get_recommend_video_list.html", AdNavigator.getHeaders(), params, VideoListVo.class);
            }
        }

    }

    @Override
    public void onRefresh() {
        // When the comment panel is open, the pull refreshes the comments. Otherwise every list
        // cursor resets and page 1 loads again.
        if (llLookComments.getVisibility() == View.VISIBLE) {
            next_cid = 0;
            getComments(false);
        } else {
            videoListEncapsulation.page = 1;
            videoListEncapsulation.max_vid = 0;
            videoListEncapsulation.next_aid = 0;
            videoListEncapsulation.next_clid = "0";
            getData(true);
            // Marks the next list page received as a refresh result for setData.
            isUpdate = true;
        }
    }


    /**
     * 设置 距上次  拒绝  2次弹框间隔时间
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result has arrived, so a pending explanation dialog no longer shows, and one already
        // showing is dismissed.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // Only request code 33 is handled. An empty result array changes nothing.
        if (requestCode == 33) {
            if (grantResults.length == 0) {
                return;
            }
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                // The first denied permission decides the outcome. With app_verify 0, the settings
                // dialog opens and nothing is recorded. Otherwise the dialog or a toast follows
                // the interval rule, the denial and its time are stored, and the method returns.
                if (grantResult == PackageManager.PERMISSION_DENIED) { //是拒绝的

                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog();
                        return;
                    } else {
                        long WRITE_EXTERNAL_STORAGE_STR_TIME = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                        if ((System.currentTimeMillis() - WRITE_EXTERNAL_STORAGE_STR_TIME) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog();
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                    }


                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    return;
                }
            }
            //有权限
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            havePermission(33);
        }

    }

    /**
     * Starts true and is cleared by each permission result. The delayed explanation dialog shows
     * only while it is still true.
     */
    private boolean isshowauthoritys = true;

    /**
     * 从权限Activity返回
     */
    @Override
    public void onResume() {
        // On return from the settings screen, STORAGE_PERMISSION is checked again. If granted, the
        // list loads. If denied, the same dialog-or-toast choice is made as for a denial in
        // onRequestPermissionsResult.
        if (issetPermission) { //从权限设置返回
            issetPermission = false;
            boolean havePermission = getPackageManager().checkPermission(AppConstants2.STORAGE_PERMISSION, getPackageName())
                    == PackageManager.PERMISSION_GRANTED;
            if (havePermission) {
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                havePermission(33);
            } else if (WrapperApplication.getConfigs().app_verify == 0) {
                showPermissionDialog();
            } else {
                long WRITE_EXTERNAL_STORAGE_STR_TIME = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                if ((System.currentTimeMillis() - WRITE_EXTERNAL_STORAGE_STR_TIME) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    showPermissionDialog();
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }


                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
            }
        }
        // After the first focus, a player that is not playing is started again and the paused
        // overlay is hidden.
        if (!isFirst) {
            if (mMediaPlayerTool != null && !mMediaPlayerTool.isPlaying()) {
                pause = false;
                mMediaPlayerTool.start();
                if (viewHolder != null) {
                    viewHolder.iv_like_animation.setVisibility(pause ? View.VISIBLE : View.GONE);
                }
            }
        }
        // Restarts the watch counter and fetches the reward config again on every resume.
        postDelayed();
        getReward();

        thisActivityStatus = true;
        // A reward tip from a share that finished while away is shown once and then dropped.
        if (vpRewardVo != null && vpRewardVo.show_tip == 1) {
            AdNavigator.showRewardTip(getSupportFragmentManager(), vpRewardVo);
            vpRewardVo = null;
        }

        // An unfinished ad red envelope countdown carries on from progressV2; onPause had stopped
        // its timer.
        if (maxProgressV2 != 0 && maxProgressV2 > progressV2) {
            startV2();
        }

        // The bound native ad resumes along with the screen.
        if (add != null) {
            add.resume();
        }
        super.onResume();
    }


    /**
     * 创建一个腾讯广告流的广告获取回调
     *
     * @param container 存放广告的容器
     */
    private NativeADUnifiedListener createAdListener(final MediaView container) {
        // Only the first ad of a load is shown. An empty list or a failed load leaves the
        // container as it is.
        return new NativeADUnifiedListener() {

            /**
             * 广告加载回调
             */
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                NativeUnifiedADData add = null;
                if (ads.size() != 0) {
                    add = ads.get(0);
                }
                if (add != null) {
                    showNativeAd(container, add);
                }
            }

            /**
             * 广告加载失败
             */
            @Override
            public void onNoAD(AdError error) {
                showStatus("position==" + position + "// onNoAD msgCode=:" + error.getErrorCode() + "msgCode" + error.getErrorMsg());
            }


        };
    }

    /**
     * Index in see_reward_list being claimed. getRewards sets it, and the claim response marks
     * that entry finished.
     */
    private int onclickPosition = 0;
    /**
     * Tick count of the watch-reward ring at 20 ms per tick. envelope sets it from the current
     * entry; 200 is only the starting value.
     */
    private int maxProgress = 200;
    /**
     * Ticks counted toward the current reward entry.
     */
    private int progress;


    /**
     * PagerSnapHelper makes the vertical list stop on one item at a time. The adapter gets
     * dataList and the screen width.
     */
    private void initUI() {
        rv_video_detail = findViewById(R.id.rv_video_detail);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        rv_video_detail.setLayoutManager(linearLayoutManager);
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rv_video_detail);
        adapter = new VideoDetailsAdapter(mActivity, dataList, DisplayUtil.getScreenWidth());
        rv_video_detail.setAdapter(adapter);
        rv_video_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int mScrollThreshold;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling stops on a view other than the one playing, the old item's report
                // flag resets (position has not moved yet), so it can count as an effective view
                // again. The new item then starts from scratch with isResume false.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (linearLayoutManager != null && pagerSnapHelper != null) {
                        boolean isSim = pagerSnapHelper.findSnapView(linearLayoutManager) != playView;
                        if (isSim) {
                            dataList.get(position).isEscalation = false;
                            thisPlayTime = 0;
                            isPlayCompleted = false;
                            playVisibleVideo(false);
                        }
                    }

                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // mScrollThreshold keeps its default 0, so any nonzero dy sets the direction and a
                // zero dy leaves it unchanged.
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy > 0) {
                        scrollUp = true;
                    } else {
                        scrollUp = false;
                    }
                }
            }

        });

    }

    @Override
    public void onDestroy() {
        // Removes the pending cover fallback and the watch counter before releasing the player,
        // then stops both reward timers and destroys the native ad.
        cancelCoverHideFallback();
        handler.removeCallbacks(runnable);
        // 释放播放器
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.pause();
            mMediaPlayerTool.release();
            mMediaPlayerTool = null;
        }
        if (pagerSnapHelper != null) pagerSnapHelper = null;
        stop();
        stopV2();
        if (add != null) {
            add.destroy();
        }
        super.onDestroy();


    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses only a player that is playing, and shows the paused overlay. onResume later uses
        // pause and isPlaying to decide what to restart.
        if (mMediaPlayerTool != null) {
            if (mMediaPlayerTool.isPlaying()) {
                pause = true;
                mMediaPlayerTool.pause();
                viewHolder.iv_like_animation.setVisibility(pause ? View.VISIBLE : View.GONE);
            }
        }

        // The watch counter, both reward timers and thisActivityStatus stop with the screen, so no
        // reward time builds up in the background.
        handler.removeCallbacks(runnable);
        thisActivityStatus = false;
        stop();
        stopV2();

    }

    /**
     * Pending fallback that hides the cover. At most one is scheduled at a time, and
     * cancelCoverHideFallback removes it.
     */
    private Runnable mCoverHideFallbackRunnable;
    private void cancelCoverHideFallback() {
        if (mCoverHideFallbackRunnable != null) {
            handler.removeCallbacks(mCoverHideFallbackRunnable);
            mCoverHideFallbackRunnable = null;
        }
    }

    private void scheduleCoverHideOnFirstVideoFrame(VideoDetailsAdapter.MyViewHolder viewHolder) {
        // Hides the cover and loading spinner on the first rendered frame, or after 3.6 s if no
        // frame is reported. The frame callback removes the fallback and posts the hide to the
        // handler's thread.
        cancelCoverHideFallback();
        if (viewHolder == null || viewHolder.playTextureView == null) {
            return;
        }
        final VideoDetailsAdapter.MyViewHolder holder = viewHolder;
        Runnable fallback = new Runnable() {
            @Override
            public void run() {
                // An activity that is finishing no longer updates its views.
                if (isFinishing()) {
                    return;
                }
                holder.iv_cover.setVisibility(View.GONE);
                holder.vp_loading.setVisibility(View.GONE);
                // Clears the field only if no newer fallback has replaced this one.
                if (mCoverHideFallbackRunnable == this) {
                    mCoverHideFallbackRunnable = null;
                }
            }
        };
        mCoverHideFallbackRunnable = fallback;
        holder.playTextureView.setCoverHideAfterFirstFrame(() -> {
            handler.removeCallbacks(fallback);
            handler.post(() -> {
                if (isFinishing()) {
                    return;
                }
                holder.iv_cover.setVisibility(View.GONE);
                holder.vp_loading.setVisibility(View.GONE);
            });
        });
        // Caps how long the cover can stay up at 3600 ms.
        handler.postDelayed(fallback, 3600L);
    }

    private boolean tryReplayCurrentVideoWithoutReload() {
        // Loops the finished video by seeking to 0 on the source already loaded and resetting the
        // progress views and flags. It returns false without touching the player when there is no
        // player or holder, the position is outside dataList, or the item is an ad page or has an
        // empty URL. It also returns false if the seek or start throws, so onCompletion falls back
        // to playVisibleVideo.
        if (mMediaPlayerTool == null || viewHolder == null) {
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
            isPlayCompleted = false;
            playIsOver = false;
            pause = false;
            viewHolder.iv_like_animation.setVisibility(View.GONE);
            viewHolder.iv_cover.setVisibility(View.GONE);
            viewHolder.vp_loading.setVisibility(View.GONE);
            viewHolder.seekBar.setProgress(0);
            viewHolder.pb_play_progress.setProgress(0);
            viewHolder.pb_play_progress.setSecondaryProgress(0);
            viewHolder.tv_progress.setText("");
            postDelayed();
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    private void playVisibleVideo(boolean isResume) {
        // Sets up the snapped page. isResume true keeps the player's current source and surface;
        // false releases it and loads the item's URL. Both reward timers stop when the page
        // differs from the one whose ad red envelope was last set up.
        cancelCoverHideFallback();
        if (thisPosition != position) {
            stop();
            stopV2();
        }
        // Nothing is snapped during layout or with an empty list, so there is nothing to play.
        View snapView = pagerSnapHelper.findSnapView(linearLayoutManager);
        if (snapView == null) {
            return;
        }
        // True when another view played before this one. It only decides whether the non-resume
        // branch below shows the cover and spinner again.
        boolean clear = playView != null && playView != snapView;

        position = linearLayoutManager.getPosition(snapView);
        adapter.setThisPosition(position);
        // Near the end of a list of 10 or more items, the next page is requested and nothing plays
        // now; setData plays once the page arrives, and onError undoes page++ if the request
        // fails. Example: with 12 items, position 10 is past 9, so the next page is requested;
        // with 9 items no request is made.
        if (dataList.size() >= 10 && position > dataList.size() - 3 && !isLoadingMore && videoListEncapsulation.has_more_data == 1) { //拉到最后几个加载更多
            isLoadingMore = true;
            videoListEncapsulation.page++;
            getData(false);
            return;
        }
        if (position < 0) {
            return;
        }
        playView = snapView;

        // 要播放的视频
        viewHolder = (VideoDetailsAdapter.MyViewHolder) rv_video_detail.getChildViewHolder(snapView);
        // The ad media container is emptied before any ad is placed in it.
        viewHolder.gdt_media_view2.removeAllViews(); //先清除子布局 再放入

        // Any native ad from an earlier page is paused and stopped.
        if (add != null) {
            add.pauseVideo();
            add.stopVideo();
        }
        arcProgressV2 = viewHolder.myProgress_v2;
        // show_play_ad 2 marks an ad page: the player is released and a draw ad is loaded
        // according to out_ad_platform. Platform 1 loads a native ad only when the item lacks one
        // of its cached ad fields. A value with no case loads nothing, but the ad containers are
        // still shown.
        if (dataList.get(position).show_play_ad == 2) {
            listBean = dataList.get(position);
            mMediaPlayerTool.release();
            switch (configsVo.out_ad_platform) {
                case 1:
                    if (listBean.zjNativeExpressAd == null || listBean.zjNativeExpressAdListener == null || listBean.add == null) {
                        final NativeUnifiedAD adView = new NativeUnifiedAD(mActivity, configsVo.ad_app_video_play_key, createAdListener(viewHolder.gdt_media_view2));
                        adView.setMinVideoDuration(getMinVideoDuration());
                        adView.setMaxVideoDuration(getMaxVideoDuration());
                        adView.loadData(1);
                    }
                    break;
                case 3:
                    requestAd(viewHolder.gdt_media_view2);
                    break;
                case 5:
                    showLY(viewHolder.list_adContainer, configsVo.ad_app_video_play_key);
                    break;
                case 6:
                    showADSET(viewHolder.list_adContainer, configsVo.ad_app_video_play_key);
                    break;
                case 7:
                    showZJ(viewHolder.list_adContainer, configsVo.ad_app_video_play_key);
                    break;
                case 8:
                    showQB(viewHolder.list_adContainer, configsVo.ad_app_video_play_key);
                    break;
            }

            // Shows the ad containers and hides the video base and the comment hint.
            viewHolder.native_ad_container.setVisibility(View.VISIBLE);
            viewHolder.list_adContainer.setVisibility(View.VISIBLE);
            viewHolder.gdt_media_view2.setVisibility(View.VISIBLE);
            viewHolder.rl_video_base.setVisibility(View.GONE);

            playHintText.setVisibility(View.GONE);

        } else {
            playHintText.setVisibility(View.VISIBLE);
            // Starting fresh: the cover goes over the surface and the spinner shows if there is a
            // URL, then the old player state is released.
            if (!isResume) {
                if (!TextUtils.isEmpty(dataList.get(position).video_url)) {
                    viewHolder.iv_cover.setVisibility(View.VISIBLE);
                    viewHolder.iv_cover.bringToFront();
                    viewHolder.iv_cover.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
                    viewHolder.vp_loading.setVisibility(View.VISIBLE);
                }
                mMediaPlayerTool.release();
            }
            viewHolder.native_ad_container.setVisibility(View.GONE);
            viewHolder.rl_video_base.setVisibility(View.VISIBLE);
            viewHolder.list_adContainer.setVisibility(View.GONE);
            // The follow button shows only when the user does not already follow the author.
            viewHolder.vp_rl_sv_focus.setVisibility(adapter.getIsAttentionUse(position) == 1 ? View.GONE : View.VISIBLE);


            video_width = dataList.get(position).video_width;
            video_height = dataList.get(position).video_height;
            // Resuming: the player already holds this video, so the surface takes its rotation and
            // size and the cover is hidden.
            if (isResume) {
                viewHolder.iv_cover.setVisibility(View.GONE);
                viewHolder.playTextureView.setRotation(mMediaPlayerTool.getRotation()); //旋转角度
                viewHolder.playTextureView.setVideoSize(mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                setVideoSize(viewHolder, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                viewHolder.vp_loading.setVisibility(View.GONE);
            } else {
                // An item with no URL keeps its cover as a still image and shows no spinner. The
                // player is still reset and given that empty URL.
                if (TextUtils.isEmpty(dataList.get(position).video_url)) {
                    viewHolder.iv_cover.setVisibility(View.VISIBLE);
                    viewHolder.vp_loading.setVisibility(View.GONE);
                } else if (!clear) {
                    viewHolder.iv_cover.setVisibility(View.VISIBLE);
                    viewHolder.vp_loading.setVisibility(View.VISIBLE);
                }
                mMediaPlayerTool.reset();
                mMediaPlayerTool.setDataSource(dataList.get(position).video_url);
            }
            // With no URL, the comment hint, spinner and reward ring are hidden.
            if (TextUtils.isEmpty(dataList.get(position).video_url)) {
                playHintText.setVisibility(View.GONE);
                viewHolder.vp_loading.setVisibility(View.GONE);
                rlReward.setVisibility(View.GONE);

            } else {
                playHintText.setVisibility(View.VISIBLE);
            }

            // Preloads the neighbour in the scroll direction, skipping past either end of the list
            // and neighbours with empty URLs.
            if (scrollUp) { //向下滑动 预加载下一个
                if (position + 1 <= dataList.size() - 1) {
                    if (!TextUtils.isEmpty(dataList.get(position + 1).video_url)) {
                        mMediaPlayerTool.preload(dataList.get(position + 1).video_url);
                    }
                }
            } else { //向上滑动 预加载上一个
                if (position - 1 >= 0) {
                    if (!TextUtils.isEmpty(dataList.get(position - 1).video_url)) {
                        mMediaPlayerTool.preload(dataList.get(position - 1).video_url);
                    }
                }
            }


            // The seek bar counts whole seconds: onPlayStart sets its max to duration/1000, and
            // onProgress moves it unless the user is dragging. Both labels pass seconds times 1000
            // to DateUtil.format as mm:ss.
            viewHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    String total_time = DateUtil.format(viewHolder.seekBar.getMax() * 1000, "mm:ss");
                    String play_time = DateUtil.format(progress * 1000, "mm:ss");
                    viewHolder.tv_seekbar_view_time.setText(play_time + " " + total_time);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // While dragging, the bar is fully opaque, the menus are hidden and
                    // isStartDrag stops onProgress from moving the thumb.
                    viewHolder.ll_seekbar.setAlpha(1);
                    viewHolder.ll_buttom_menu.setVisibility(View.GONE);
                    viewHolder.ll_rlght_menu.setVisibility(View.GONE);
                    isStartDrag = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeks to the released second, converted to milliseconds, and brings the
                    // menus back.
                    isStartDrag = false;
                    mMediaPlayerTool.seekTo(seekBar.getProgress() * 1000);
                    viewHolder.ll_seekbar.setAlpha(0);
                    viewHolder.ll_buttom_menu.setVisibility(View.VISIBLE);
                    viewHolder.ll_rlght_menu.setVisibility(View.VISIBLE);
                }
            });
            viewHolder.videoTouchView.setOnTouchSlideListener(new VideoTouchView.TouchSlideListener() {
                @Override
                public void onClick() {
                    // A single tap toggles pause 400 ms later unless a second tap comes within 400
                    // ms. Example: taps at 0 and 250 ms; the second clears isOnesss, so the
                    // delayed checks at 400 and 650 ms both do nothing. Double-tap likes are
                    // handled on tv_sss.
                    time2 = System.currentTimeMillis();
                    isOnesss = true;
                    if (time2 - time1 < 400) {
                        isOnesss = false;
                    }

                    time1 = time2;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 单击暂停/继续
                            if (isOnesss) {
                                // Pausing also stops the watch counter, and resuming starts it
                                // again.
                                if (!pause) {
                                    mMediaPlayerTool.pause();
                                    pause = true;
                                    handler.removeCallbacks(runnable);
                                } else {
                                    mMediaPlayerTool.start();
                                    pause = false;
                                    postDelayed();
                                }
                                viewHolder.iv_like_animation.setVisibility(pause ? View.VISIBLE : View.GONE);
                            }
                        }
                    }, 400);


                }

                @Override
                public void onSlide(float percentage) {

                }

                @Override
                public void onSlideEnd() {//停止滑动

                }
            });

            mMediaPlayerTool.setVolume(1.0f);
            // 播放回调
            mMediaPlayerTool.setPlayerCallback(new MediaPlayerTool.PlayerCallback() {
                @Override
                public void onResume() {
                    // Restarts the reward ring only while a reward entry is active and the video
                    // has not finished. The ad red envelope countdown restarts in either case.
                    if (!isPlayCompleted && thisNumber != -1) {
                        start();
                    }
                    startV2();
                }

                @Override
                public void onProgress(long currentPosition) {//更改进度
                    if (!isStartDrag) {
                        viewHolder.seekBar.setProgress((int) currentPosition / 1000);
                    }
                    // Percent played: 30 000 of 120 000 ms gives 25. This local shadows the
                    // maxProgress field, which stays unchanged.
                    int maxProgress = (int) (currentPosition * 1.0f / mMediaPlayerTool.getDuration() * 100);
                    viewHolder.pb_play_progress.setProgress(maxProgress);
                    String thisProgress = DisplayUtil.formatTime(currentPosition);
                    String totalProgress = DisplayUtil.formatTime(mMediaPlayerTool.getDuration());
                    // video_time_len and thisPlayTime are in milliseconds, passed through
                    // MoneyFormatter.round before the ratio below.
                    video_time_len = MoneyFormatter.round(mMediaPlayerTool.getDuration(), 1);// 视频总时长
                    viewHolder.tv_progress.setText(thisProgress + "/" + totalProgress);


                    // Only runs when the effective-view switch in videoEffectiveVo is 1.
                    if (videoEffectiveVo != null && videoEffectiveVo.effective_view_reward_state == 1) {// 有效观看开关
                        thisPlayTime = MoneyFormatter.round(currentPosition, 1);// 当前播放进度

                        // Reports only for a logged-in user watching someone else's video, and
                        // only once per item until the user leaves it.
                        if (!dataList.get(position).isEscalation && WrapperApplication.getUserInfo() != null && !TextUtils.isEmpty(WrapperApplication.getUserInfo().user_id)) {
                            if (!dataList.get(position).user_id.equals(WrapperApplication.getUserInfo().user_id)) {
                                // Example: with effective_video_second_long 15, a 20 000 ms video
                                // qualifies. With effective_video_view_rate 0.5, the report fires
                                // once at 10 000 ms, when the ratio rounds to 0.50. isEscalation
                                // then stops it from firing again.
                                if (video_time_len >= videoEffectiveVo.effective_video_second_long * 1000) {
                                    if (MoneyFormatter.round((thisPlayTime / video_time_len), 2) >= videoEffectiveVo.effective_video_view_rate) {
                                        dataList.get(position).isEscalation = true;
                                        effectiveVid = dataList.get(position).vid;
                                        effectiveVideoTimeLen = video_time_len;
                                        // Queues the view report behind a server time request,
                                        // whose response sends it.
                                        saverTimeType |= SAVER_TIME_TYPE_VIDEO_CONT;
                                        getSaverTime();
                                    }
                                }
                            }
                        }


                    }

                }

                @Override
                public void onPlayStart() {
                    // Seek bar maximum in whole seconds.
                    viewHolder.seekBar.setMax((int) mMediaPlayerTool.getDuration() / 1000);
                    playIsOver = false;
                    pause = false;
                    viewHolder.iv_like_animation.setVisibility(pause ? View.VISIBLE : View.GONE);
                    // Restarts the watch counter and fetches the reward config if it has not
                    // arrived yet.
                    postDelayed();
                    if (rewardVo == null) {
                        getReward();
                    }
                    // Before the first window focus, the video is stopped at once instead of being
                    // shown.
                    if (isFirst) {
                        mMediaPlayerTool.stop();
                        return;
                    }
                    // Cover hiding waits for the first frame, so no black surface shows between
                    // cover and video.
                    scheduleCoverHideOnFirstVideoFrame(viewHolder);
                    viewHolder.playTextureView.setVideoSize(mMediaPlayerTool.getVideoWidth(),
                            mMediaPlayerTool.getVideoHeight());
                    setVideoSize(viewHolder, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                    // Playback started while the screen is not resumed, so it is paused at once
                    // and the watch counter stops.
                    if (!thisActivityStatus) {
                        mMediaPlayerTool.pause();
                        handler.removeCallbacks(runnable);
                    }
                    // Starts the reward ring once per playback while an entry is active. startV2
                    // runs only if its timer is not already going; with maxProgressV2 0, its first
                    // tick marks the ad red envelope finished.
                    if (!isPlayCompleted && timer == null && thisNumber != -1) {
                        start();
                    }

                    if (timerV2 == null) {
                        startV2();
                    }

                }

                @Override
                public void onCompletion() {
                    // Marks the video done, so onResume and onPlayStart do not restart the reward
                    // ring, then loops it in place. A full reload runs only when that fails.
                    isPlayCompleted = true;
                    stop(); // 视频播放结束停止计时
                    playIsOver = true;
                    if (tryReplayCurrentVideoWithoutReload()) {
                        return;
                    }
                    if (mMediaPlayerTool != null) {
                        playVisibleVideo(mMediaPlayerTool.isPlaying());
                    }
                }

                @Override
                public void onBufferUpdate(int bufferProgress) {
                    viewHolder.pb_play_progress.setSecondaryProgress(bufferProgress);
                }

                @Override
                public void onRotation(int rotation) {//视频旋转
                    viewHolder.playTextureView.setRotation(rotation);
                }

                // 播放器重置
                @Override
                public void onReset() {
                    // Drops the pending cover hide and the first-frame hook, returns the page to
                    // its cover-and-empty-progress state, and clears playView so the next idle
                    // scroll plays the snapped page again.
                    cancelCoverHideFallback();
                    if (viewHolder.playTextureView != null) {
                        viewHolder.playTextureView.setCoverHideAfterFirstFrame(null);
                    }
                    viewHolder.vp_loading.setVisibility(View.GONE);
                    viewHolder.iv_cover.setVisibility(View.VISIBLE);
                    viewHolder.pb_play_progress.setSecondaryProgress(0);
                    viewHolder.pb_play_progress.setProgress(0);
                    viewHolder.seekBar.setProgress(0);
                    viewHolder.tv_progress.setText("");
                    playView = null;
                }

                @Override
                public void onStopped() {

                    // Stopping the player stops both reward timers.
                    stop();
                    stopV2();
                }
            });
            mainVideoBean = dataList.get(position);

            // Items with an ad red envelope (adver_hb_amount > 0) get a fresh countdown only when
            // the page is new. Playing the same position again keeps the current state.
            if (mainVideoBean.adver_hb_amount > 0) {


                time_len = mainVideoBean.hb_time_len;

                if (thisPosition != position) {
                    // 领取红包(未开启)
                    isCanReceive = false;


                    stopV2();
                    thisPosition = position;
                    // The video's author is compared with the logged-in IM user; the author's own
                    // envelope needs no countdown.
                    if (!mainVideoBean.user_id.equals(WrapperApplication.getImManager().getLoginUser())) {
                        // 不是本人的红包
                        if (mainVideoBean.is_open_adver_hb != 1) {//（未开启）
                            progressV2 = 0;
                            // One tick per 20 ms: hb_time_len 15 gives 750 ticks, which timerV2
                            // counts through in 15 s.
                            maxProgressV2 = time_len * 1000 / 20;
                            arcProgressV2.setMax(maxProgressV2);
                            arcProgressV2.setProgress(progressV2);
                            arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(mActivity,
                                    hongBaoView(1, 0)));
                            arcProgressV2.setColors("#EEB026", "#80000000");
                            startV2();
                        } else {//（完成领取）
                            // Already opened: the ring shows finished and a claim is allowed.
                            progressV2 = 0;
                            maxProgressV2 = 0;
                            isCanReceive = true;
                            arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(mActivity, hongBaoView(1, 0)));
                            arcProgressV2.setMax(maxProgressV2);
                            arcProgressV2.showFinished();
                        }
                    } else {
                        // 本人的红包 直接视为完成
                        progressV2 = 0;
                        maxProgressV2 = 0;
                        isCanReceive = true;
                        arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(mActivity, hongBaoView(1, 0)));
                        arcProgressV2.setMax(maxProgressV2);
                        arcProgressV2.showFinished();
                    }
                }


            } else {
                // No envelope on this item. The position is recorded as current, so the timers
                // stop only when the page later changes.
                thisPosition = position;
            }

            // A fresh load binds the player to this page's surface texture and prepares it, and
            // onPlayStart follows. On resume, only the view is attached again and scaled to the
            // player's mode.
            if (!isResume) {

                viewHolder.iv_cover.bringToFront();
                viewHolder.playTextureView.prepareSurface();
                mMediaPlayerTool.setPlayTextureView(viewHolder.playTextureView);
                mMediaPlayerTool.setSurfaceTexture(viewHolder.playTextureView.getSurfaceTexture());
                mMediaPlayerTool.prepare();

            } else {
                viewHolder.playTextureView.setScaleMode(mMediaPlayerTool.getScaleMode()); //根据缩放模式调整view大小
                mMediaPlayerTool.setPlayTextureView(viewHolder.playTextureView);
                viewHolder.playTextureView.postInvalidate();
            }
            // Every per-page button goes to onClick, which requires login first.
            viewHolder.rl_hb.setOnClickListener(this::onClick);
            viewHolder.vp_ll_give_like.setOnClickListener(this::onClick);
            viewHolder.vp_ll_share.setOnClickListener(this::onClick);
            viewHolder.vp_ll_comments.setOnClickListener(this::onClick);
            viewHolder.vp_ll_collect.setOnClickListener(this::onClick);
            viewHolder.vp_ll_link.setOnClickListener(this::onClick); //街拍头条外链
            viewHolder.rl_shop_ban.setOnClickListener(this::onClick); //推广栏
            viewHolder.vp_iv_sv_head.setOnClickListener(this::onClick);
            viewHolder.vp_rl_sv_focus.setOnClickListener(this::onClick);
            viewHolder.rl_reward_v2.setOnClickListener(this::onClick);

            // A double tap on the overlay likes the video; a logged-out user is sent to login
            // instead.
            viewHolder.tv_sss.setOnTouchListener(new GestureTouchListener(new GestureTouchListener.GestureCallback() {
                @Override
                public void onSingleTap() {

                }

                @Override
                public void onDoubleTap() {
                    if (!AdNavigator.isLoggedIn()) {
                        AdNavigator.openLogin(VideoDetailsActivityV2.this.mActivity);
                        return;
                    }
                    giveLike();
                }
            }));
        }





    }

    /**
     * Removing before posting keeps a single runnable chain, however often playback starts or
     * resumes. The first tick comes 1 s later.
     */
    private void postDelayed() {
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000L);
    }

    private boolean isStartDrag;


    /**
     * Set by receiveRedBag when see_reward_list holds no unfinished entry.
     */
    private boolean isStartTask = true;//开始领取红包

    private View hongBaoView(int iconType, int count) {
        // Builds the ring's centre icon off screen: icon type 1 or the other icon, with count as a
        // badge that is hidden at 0 or below. When the reward is unlimited or sent automatically,
        // the badge is always hidden and index is reset to 0. The view is measured without limits
        // and laid out at its own size, so it can be drawn without a parent.
        View view = getHelperView(null, R.layout.hong_bao_view, new HelperCallback() {
            @Override
            public void help(ViewHelper helper) {
                ImageManager.loadImage(mActivity, (ImageView) helper.getView(R.id.iv_honbao), "", iconType == 1 ? R.mipmap.tmingquan : R.mipmap.tmingquan_01);
                if (rewardVo != null && (rewardVo.see_reward_wuxianzhi == 1 || rewardVo.see_reward_auto_send == 1)) {
                    helper.setGone(R.id.tv_sdf); //隐藏
                    VideoDetailsActivityV2.this.index = 0;
                } else {
                    helper.setText(R.id.tv_sdf, count + "");
                    if (count <= 0) {
                        helper.setGone(R.id.tv_sdf); //隐藏
                    }
                }

            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // 利用layout函数，传入的参数就是这个view布局的left， right， bottom， top， 然后它自己会选择合适的布局，
        // 跟xml裡面定义的一样，你如果刚才在xml裡面定义的是200dp， middle_layout.layout(0, 0, 200, 200);
        view.buildDrawingCache();
        return view;
    }

    //快手 Draw 广告
    private void requestAd(MediaView container) {
//声明快手广告请求配置对象
        KsScene scene = new KsScene.Builder(Long.valueOf(configsVo.ad_app_video_play_key))
                .adNum(1)
                .build();
//请求广告
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                showStatus("/快手 广告数据请求失败" + code + msg);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                // Requests one draw ad, with ad_app_video_play_key parsed as a long. The first
                // ad's view replaces the container's contents only if it has no parent yet.
                if (adList != null && !adList.isEmpty()) {
                    KsDrawAd ksDrawAd = adList.get(0);
                    //设置监听器
                    ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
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
//调用广告的 getDrawView 接口获得广告视图
                    View drawView = ksDrawAd.getDrawView(mActivity);
                    if (drawView != null && drawView.getParent() == null) {
                        container.removeAllViews();
                        container.addView(drawView);
                    }
                } else {
                    showStatus("/快手 广告数据为空");
                }
            }
        });
    }


    /**
     * Reports an effective view of the video that earned it. rand_str signs the same vid,
     * server_timestamp and video_time_len that are also sent in plain form, so the values in both
     * builders must match.
     */
    private void comitVideoJiangLi(long server_time) {
        // No dialog is shown, and showContentView takes no action on the reply.
        presenter.setNeedDialog(false);
        presenter.postData("api/v199.video/submit_video_view_count.html", new HeaderParams().getParams(),
                new ParamsBuilder().withDefaults().put("vid", effectiveVid)
                        .put("server_timestamp", server_time).put("video_time_len", effectiveVideoTimeLen)
                        .put("rand_str", new SignBuilder().put("vid", effectiveVid)
                                .start().put("server_timestamp", server_time)
                                .put("video_time_len", effectiveVideoTimeLen)
                                .sign()).build(), BaseVo.class);


    }

    /**
     * App config read in initView. out_ad_platform and ad_app_video_play_key choose the ad source
     * for ad pages.
     */
    private ConfigsVo configsVo;


    /**
     * Set when the current video ends, and cleared on replay or when the page changes. While it is
     * set, the reward ring is not restarted.
     */
    private boolean isPlayCompleted;

    private boolean getCompletion(String vid) {
        // Completed vids are kept in MMKV as one comma-separated string under videCompletion,
        // which initView clears. Returns true when vid matches one of its parts.
        String videCompletion = mmkv.decodeString("videCompletion");
        if (!TextUtils.isEmpty(videCompletion)) { //有播放完的
            String[] split = videCompletion.split(",");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    if (vid.equals(split[i])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void setCompletion(String vid) {
        // Appends vid unless it is already there: "12,34" plus 56 becomes "12,34,56", while
        // "12,34" plus 34 stays the same.
        String videCompletion = mmkv.decodeString("videCompletion");
        if (!TextUtils.isEmpty(videCompletion)) { //    有播放完的,取出他判断是否包含

            String[] split = videCompletion.split(",");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    if (vid.equals(split[i])) {
                        return;
                    }
                }
                StringBuffer stringBuffer = new StringBuffer().append(videCompletion).append(",").append(vid);
                mmkv.encode("videCompletion", stringBuffer.toString());

            }
        } else { //第一次播放完
            mmkv.encode("videCompletion", vid);
        }


    }

    private double video_time_len; //视频总时长
    private double thisPlayTime; //当前播放进度

    //拖动时更新进度提示
    private void changeProgressText(VideoDetailsAdapter.MyViewHolder holder, float distance) {
        // Moves the preview time by the dragged share of the bar times the duration, held within 0
        // to duration. Example: a 1000 px bar, a 100 px drag and a 60 000 ms video add 6000 ms.
        // The icon shows forward or back relative to the current position.
        float percent = distance / holder.pb_play_progress.getWidth();
        changeProgressTime = (long) (changeProgressTime + mMediaPlayerTool.getDuration() * percent);
        if (changeProgressTime < 0) {
            changeProgressTime = 0;
        }
        if (changeProgressTime > mMediaPlayerTool.getDuration()) {
            changeProgressTime = mMediaPlayerTool.getDuration();
        }
        String changeTime = DisplayUtil.formatTime(changeProgressTime);
        String totalTime = DisplayUtil.formatTime(mMediaPlayerTool.getDuration());
        holder.tv_change_progress.setText(changeTime + " / " + totalTime);
        if (changeProgressTime > mMediaPlayerTool.getCurrentPosition()) {
            holder.iv_change_progress.setImageResource(R.mipmap.video_fast_forward);
        } else {
            holder.iv_change_progress.setImageResource(R.mipmap.video_fast_back);
        }
    }

    //分享
    private void showShareDialog() {
        // Stores the player's cache URL and duration in the bean for the dialog. With isShowDel,
        // the dialog also gets a delete option wired back to delete().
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

    @Override
    public void delete() {
        // The share dialog is dismissed first, and the confirm dialog opens 500 ms later.
        fragment.dismiss();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDeleteDialog();
            }
        }, 500);
    }


    @Override
    public void finish() {
        // 退出清除播放器信息
        isFirst = true;
        // isFirst is set again, so a late onPlayStart stops playback, and the shared player is
        // released.
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.release();
            mMediaPlayerTool = null;
        }
        if (pagerSnapHelper != null) pagerSnapHelper = null;
        super.finish();
    }

    final void startWebView(String urls, String advert_title) {
        AdNavigator.startWebView(mActivity, urls, advert_title);
    }

    private void openComments(String nickName) {
        // Builds a bottom comment dialog. A nickname puts a reply hint in the box; an empty one
        // means a top-level comment and clears any reply target. The keyboard opens 200 ms after
        // the dialog is built and the input row appears 100 ms after that. Send and the keyboard's
        // action key both call sendComments.
        inputCommentDialog = new WrapperDialog(mActivity) {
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
                    public void run() {
                        //输入框显示
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                ll_input_comments_et.setVisibility(View.VISIBLE);
                            }
                        }, 100);
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_input_comments, 0);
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

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling removes focus and hides the keyboard.
                        et_input_comments.setFocusable(false);
                        et_input_comments.setFocusableInTouchMode(false);
                        et_input_comments.clearFocus();
                        InputMethodManager imm = (InputMethodManager) mActivity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_input_comments.getWindowToken(), 0);
                    }
                });
                setDialogParams(dialog, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        };
        inputCommentDialog.show();
    }

    private void initSearch() {
        // Any editor action, not only the search key, sends the comment and consumes the event.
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
     * Index in see_reward_list whose watch time the ring is filling, or -1 when none is left. At
     * -1, onResume and onPlayStart do not restart the ring.
     */
    private int thisNumber = -1; //当前第几个红包
    /**
     * True when no reward entry remains; returnRedType then draws the ring finished.
     */
    private boolean isEnd = true; //今天领取结束了


    private Integer[] integers = DpUtil.INTEGERS;
    private Integer[] integersV2 = DpUtil.INTEGERS_V2;
    /**
     * Badge count on the ring. envelope sets it to the entries already covered by the stored watch
     * time, and each claim lowers it by one.
     */
    private int index = 0;

    /**
     * Tick count of the ad red envelope ring; 0 means no countdown is pending.
     */
    private int maxProgressV2 = 0;
    /**
     * Page whose ad red envelope state was last set up, or -1 before any.
     */
    private int thisPosition = -1;


    /**
     * Ticks every 20 ms on the main thread, with the first tick after 20 ms. Each tick adds
     * one to progress and 20 ms to THIS_LOOK_RED_TIME, so the stored watch time moves in step with
     * the ring. Calling start cancels the earlier timer first, so at most one runs.
     */
    public void start() {
        stop();
        timer = new Timer();
        final Timer owner = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                // A tick queued by a timer that has since been stopped or replaced finds timer
                // changed and does nothing.
                if (timer != owner) return;
                try {
                    // Below maxProgress, each tick adds one and 20 ms of stored watch time. At
                    // maxProgress the timer stops, unlimited mode clears the stored time, envelope
                    // picks the next entry, and auto-send claims the entry just earned.
                    if (progress < maxProgress) {
                        progress++;
                        long videoWatchTime=mmkv.decodeLong("THIS_LOOK_RED_TIME",0);
                        mmkv.encode("THIS_LOOK_RED_TIME",videoWatchTime+20);
                    } else {
                        stop();
                        if ((rewardVo != null && rewardVo.see_reward_wuxianzhi == 1)) {
                            //重置一下
                            mmkv.encode("THIS_LOOK_RED_TIME",0);
                        }
                        envelope();

                        if ((rewardVo != null && rewardVo.see_reward_auto_send == 1)) {
                            receiveRedBag();
                        }
                    }
                    DateUtil.format(System.currentTimeMillis(), "HH:mm:ss");
                    // UI更改代码
                    arcProgress.setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                });
            }
        }, 20, 20);
    }

    // 停止Timer
    public void stop() {
        // cancel ends future runs and purge drops them from the queue. Setting the field to null
        // lets onPlayStart see that no ring timer is running.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }


    private void envelope() {
        // Places the stored watch time on the reward schedule. It walks the unfinished entries,
        // adding their durations until the sum passes THIS_LOOK_RED_TIME; that entry becomes
        // thisNumber, progress is the time into it in 20 ms ticks, and index counts the entries
        // passed. Example: unfinished entries of 30 000 and 60 000 ms with 45 000 stored: the
        // first is passed (index 1) and the second is current with 15 000 ms, so progress is 750
        // of maxProgress 3000.
        isEnd = true;
        long decodeLong = mmkv.decodeLong("THIS_LOOK_RED_TIME",0);
        int rewardTimeSum = 0;
        thisNumber = -1;
        index = 0;
        // Needs rewardVo. Each time is total_time in seconds, converted to milliseconds. In
        // unlimited mode every entry counts as unfinished.
        for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
            rewardVo.see_reward_list.get(i).time = (int) (rewardVo.see_reward_list.get(i).total_time * 1000L);
            // 无限制时每个红包都视为未领取
            if (rewardVo.see_reward_wuxianzhi == 1) {
                rewardVo.see_reward_list.get(i).is_finished = 0;
            }
            if (rewardVo.see_reward_list.get(i).is_finished == 0) {
                // 累计到当前红包的观看时间
                rewardTimeSum = rewardTimeSum + rewardVo.see_reward_list.get(i).time;
                if ((decodeLong - rewardTimeSum) < 0) {
                    progress = (int) (decodeLong - (rewardTimeSum - rewardVo.see_reward_list.get(i).time));
                    progress = progress < 0 ? 0 : progress / 20;
                    thisNumber = i;
                    isEnd = false;
                    break;
                } else {
                    index = index + 1;
                }
            }
        }

        // A current entry restarts the ring from its progress. If every entry is covered,
        // thisNumber stays -1 and the ring shows finished.
        if (thisNumber != -1) {
            maxProgress = rewardVo.see_reward_list.get(thisNumber).time / 20;
            arcProgress.setProgress(progress < 0 ? 0 : progress);
            arcProgress.setMax(maxProgress);
            start();
        }
        if (thisNumber == -1) {
            isEnd = true;
        } else {
            isEnd = false;
        }
        returnRedType();
    }


    private void receiveRedBag() {
        // Claims an earned reward for a logged-in user, or opens login. If no entry is unfinished,
        // or no unfinished entry fits in the stored watch time, the task center opens instead,
        // unless the reward is unlimited or sent automatically. When real-name auth is required
        // and the user is not verified, a tip is shown instead of claiming.
        if (AdNavigator.isLoggedIn()) {//已经登录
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
            if (isStartTask && (rewardVo.see_reward_wuxianzhi != 1 && rewardVo.see_reward_auto_send != 1)) {//没有可领取的红包
                showTaskCenterDialog(0);
                return;
            }
            for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
                rewardVo.see_reward_list.get(i).time = (int) (rewardVo.see_reward_list.get(i).total_time * 1000L);
                if ((rewardVo.see_reward_list.get(i).is_finished == 0)) {
                    // Stops at the first unfinished entry already earned. Reaching the last index
                    // without stopping means nothing can be claimed yet.
                    if (rewardVo.see_reward_list.get(i).time <= mmkv.decodeLong("THIS_LOOK_RED_TIME")) { //播放时间
                        break;
                    }
                }
                if (i == (rewardVo.see_reward_list.size() - 1)) {
                    if (!(rewardVo.see_reward_wuxianzhi == 1 || rewardVo.see_reward_auto_send == 1)) {
                        showTaskCenterDialog(0);
                        return;
                    }
                }
            }
            //需要实名时 先检查实名状态
            if (AdNavigator.getSystemConfig().system_auth_must == 1) {
                memberVo = AdNavigator.getUserInfo();
                if (memberVo.auth_status == 1) {
                    getRewards(); //已经实名
                } else {
                    AdNavigator.showRealNameTip(getSupportFragmentManager(), getString(com.easyder.wrapper.R.string.s_complete_real_name));
                }
                return;
            }
            getRewards();
        } else {
            AdNavigator.openLogin(mActivity);
        }
    }


    //领取红包
    private void getRewards() {
        // Claims the first unfinished entry. The reward button stays disabled until the claim
        // answers or fails, and the claim itself is sent from the server time response.
        for (int i = 0; i < rewardVo.see_reward_list.size(); i++) {
            if (rewardVo.see_reward_list.get(i).is_finished == 0) {
                onclickPosition = i;
                break;
            }
        }
        rlReward.setEnabled(false);
        saverTimeType |= SAVER_TIME_TYPE_LINGQU_HONGBAO;
        getSaverTime();
    }

    private void getReward() {
        // Fetches the reward config for a logged-in user; a logged-out user sees the ring finished
        // with no progress. In delete mode the ring is hidden.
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

    private void sendComments() {
        // Empty text only shows a toast. Otherwise the keyboard closes and the comment is posted
        // for mainVideoBean, with parent_id when it is non-zero and at_user_id when replying to a
        // child comment. The response resets the reply target and closes the dialog.
        replyContent = et_input_comments.getText().toString();
        if (TextUtils.isEmpty(replyContent)) {
            showToast(getString(R.string.s_plse_pingl_lerrong));
        } else {
            et_input_comments.setFocusable(false);
            et_input_comments.setFocusableInTouchMode(false);
            et_input_comments.clearFocus();
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_input_comments.getWindowToken(), 0);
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
    }

    private void giveLike() {
        // Posts a like for the current video. The reply's count and is_agree update the bean and
        // are broadcast to other screens.
        presenter.setNeedDialog(false);
        ArrayMap<String, Serializable> params = AdNavigator.newParams();
        params.put("vid", mainVideoBean.vid);
        presenter.postData("api/v160.video/agree_video.html", AdNavigator.getHeaders(), params, VpGiveLikeVo.class);
    }


    /**
     * The ring and its centre view are rebuilt on the UI thread. When isEnd is true, the ring is
     * put in the finished state. Otherwise only the colours change, and start supplies the
     * progress. The badge number is index.
     */
    public void returnRedType() {

        runOnUiThread(new Runnable() {
            public void run() {
                // isEnd picks the icon type, and index sets the badge.
                arcProgress.setOnCenterDraw(new com.czp.library.OnImageCenter(mActivity, hongBaoView(isEnd ? 1 : 0, index)));
                //UI更改代码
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

    // 广告红包倒计时
    public void startV2() {
        // Uses the same 20 ms scheme as start, for the ad red envelope. Each tick adds one to
        // progressV2; at maxProgressV2 a claim is allowed and the ring shows finished. The owner
        // check drops ticks from a timer that has been replaced.
        stopV2();
        timerV2 = new Timer();
        final Timer owner = timerV2;
        timerV2.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                if (timerV2 != owner) return;
                try {
                    //停止的条件
                    if (progressV2 < maxProgressV2) {
                        progressV2++;
                    } else {
                        // 倒计时完成 可以领取
                        isCanReceive = true;
                        stopV2();
                        arcProgressV2.setOnCenterDraw(new com.czp.library.OnImageCenter(mActivity, hongBaoView(1, 0)));
                        arcProgressV2.setMax(0);
                        arcProgressV2.showFinished();
                    }
                    DateUtil.format(System.currentTimeMillis(), "HH:mm:ss");
                    // UI更改代码
                    arcProgressV2.setProgress(progressV2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                });
            }
        }, 20, 20);
    }

    // 停止Timer
    public void stopV2() {
        if (timerV2 != null) {
            timerV2.cancel();
            timerV2.purge();
            timerV2 = null;
        }
    }

    @OnClick({R.id.iv_title_lefts, R.id.ll_input_comments, R.id.iv_close_look_comments, R.id.view_clos_comments, R.id.ll_l_c_in_c, R.id.vp_tv_p, R.id.rl_reward})
    public void onViewClicked(View view) {

        // Click handlers that ButterKnife binds to fixed views in the layout.
        if (view.getId() == R.id.iv_title_lefts) {
            onBackPressedSupport();
        } else if (view.getId() == R.id.ll_input_comments) {
            openComments("");
        } else if (view.getId() == R.id.iv_close_look_comments || view.getId() == R.id.view_clos_comments) {
            llLookComments.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_l_c_in_c) {
            // 点击评论区域本身不处理
        } else if (view.getId() == R.id.vp_tv_p) {
            // Needs login, then loads comments from the current next_cid.
            if (!AdNavigator.isLoggedIn()) {
                AdNavigator.openLogin(mActivity);
                return;
            }
            getComments(false);
        } else if (view.getId() == R.id.rl_reward) {
            // Unlimited or auto-sent rewards open the task center; otherwise an earned reward is
            // claimed. A logged-out user gets LoginActivity.
            if (WrapperApplication.isLogin()) {
                if (rewardVo != null && (rewardVo.see_reward_wuxianzhi == 1 || rewardVo.see_reward_auto_send == 1)) {
                    showTaskCenterDialog(0);
                } else {
                    receiveRedBag();
                }
            } else {
                startActivity(LoginActivity.getIntent(mActivity));
            }
        }

    }

    private void showTaskCenterDialog(int index) {
        // Opens the task center as a bottom dialog at the given tab index.
        DialogFragment newInstance = TaskCenterDialog.newInstance(index);
        newInstance.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        newInstance.show(getSupportFragmentManager(), "VideoDetailsActivityV2");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every per-page action requires login; a logged-out tap only opens the login screen.
        if (!AdNavigator.isLoggedIn()) {
            AdNavigator.openLogin(mActivity);
            return;
        }
        if (R.id.vp_ll_give_like == id) {
            giveLike();
        } else if (R.id.rl_hb == id) {
            // 红包区域点击不处理
        } else if (R.id.vp_ll_share == id) {
            showShareDialog();
        } else if (R.id.vp_ll_comments == id) {
            // The comment button always starts from the first comment page.
            next_cid = 0;
            getComments(false);
        } else if (R.id.vp_ll_link == id) {
            // Opens the item's extended link in WebViewActivity, reusing platform_num as the id
            // and platform_picture as the image.
            WebParameterVo vo = new WebParameterVo();
            vo.title = mainVideoBean.extend_title;
            vo.loadUrl = mainVideoBean.extend_url;
            vo.platform_name = mainVideoBean.platform_name;
            vo.platform_num = mainVideoBean.platform_num;
            vo.platform_picture = mainVideoBean.platform_picture;
            vo.id = vo.platform_num;
            vo.imgUrl = vo.platform_picture;
            WebViewActivity.startIntent(mActivity, vo);
        } else if (R.id.rl_shop_ban == id) {
            WebParameterVo vo = new WebParameterVo();
            vo.title = mainVideoBean.pro_title;
            vo.loadUrl = mainVideoBean.pro_link;
            WebViewActivity.startIntent(mActivity, vo);
        } else if (R.id.vp_iv_sv_head == id) {
            UserHomeActivity.startIntent(mActivity, mainVideoBean.user_id);
        } else if (R.id.vp_rl_sv_focus == id) {
            focus();
        } else if (R.id.rl_reward_v2 == id) {
            // The ad red envelope opens only after its countdown. Before that, a dialog shows the
            // seconds left.
            if (!isCanReceive) {
                showNoReceiveMsg();
            } else {
                onClickConRedEnvelopes();
            }
        } else if (R.id.vp_ll_collect == id) {
            annOrCancelCollect(mainVideoBean);
        }
    }

    /**
     * 关注用户接口
     */

    private void focus() {
        // Posts a follow for the author of the current video. The reply carries the new
        // is_attention_user.
        presenter.setNeedDialog(false);
        ArrayMap<String, Serializable> params = AdNavigator.newParams();
        params.put("f_user_id", mainVideoBean.user_id);
        presenter.postData("api/user/attention_user.html", AdNavigator.getHeaders(), params, VpFocusUserVo.class);
    }

    /**
     * 收藏或取消收藏
     */
    private void annOrCancelCollect(VideoListVo.ListBean bean) {
        // is_collect "1" means already collected, so the tap cancels; any other value adds. Both
        // replies update the count and state and post GeneralEvent 3.
        if (bean.is_collect.equals("1")) {
            presenter.postData("api/v206.video/cancel_collect.html", new HeaderParams().getParams(),
                    new ParamsBuilder().put("vid", bean.vid).build(), CollectVo.class);
        } else {
            presenter.postData("api/v206.video/add_collect.html", new HeaderParams().getParams(),
                    new ParamsBuilder().put("vid", bean.vid).build(), CollectVo.class);
        }
    }

    private void del(int vid) {
        // Uses the batch endpoint with a single entry keyed vid[0].
        presenter.setNeedDialog(true);
        ParamsBuilder paramsMap = new ParamsBuilder();
        paramsMap.put(String.format("vid[%1$s]", 0), vid);
        presenter.postData("api/video/batch_delete_video.html", new HeaderParams().getParams(), paramsMap.build(), BaseVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo resultVo) {
        // Each response is matched by a substring of its URL. The list endpoints all feed setData;
        // the others update mainVideoBean, viewHolder or the reward state, so they apply to the
        // page last played.
        if (url.contains("api/video/get_category_video_list.html")) {
            setData((VideoListVo) resultVo);
            return;
        }
        if (url.contains("api/video/get_city_video_list.html")) {
            setData((VideoListVo) resultVo);
        } else if (url.contains("api/video/get_attention_video_list.html")) {
            setData((VideoListVo) resultVo);
        } else if (url.contains("api/v160.video/agree_video.html")) {//点赞
            VpGiveLikeVo vpGiveLikeVos = (VpGiveLikeVo) resultVo;
            // Updates the bean and tells other screens. The wrapper list entry at the same index
            // is also updated when the index is in range.
            mainVideoBean.agree_count = vpGiveLikeVos.agree_count;
            EventBus.getDefault().post(new GeneralEvent(2, mainVideoBean.vid, vpGiveLikeVos.agree_count, vpGiveLikeVos.is_agree));
            if (videoListEncapsulation != null && videoListEncapsulation.list != null && videoListEncapsulation.list.size() != 0) {
                if (videoListEncapsulation.list.size() > position) {
                    videoListEncapsulation.list.get(position).is_agree = vpGiveLikeVos.is_agree;
                }

            }


            // A reward tip in the reply is shown straight away.
            if (vpGiveLikeVos.show_tip == 1) {//展示弹窗
                VpRewardVo vpRewardVo = new VpRewardVo();
                vpRewardVo.show_tip = vpGiveLikeVos.show_tip;
                vpRewardVo.icon = vpGiveLikeVos.icon;
                vpRewardVo.brief = vpGiveLikeVos.brief;
                vpRewardVo.small = vpGiveLikeVos.small;
                AdNavigator.showRewardTip(getSupportFragmentManager(), vpRewardVo);
            }
            return;
        } else if (url.contains("api/video/get_user_submit_video_play_list.html")) {
            setData((VideoListVo) resultVo);
        } else if (url.contains("api/v206.user/get_video_colect_play_list.html")) {
            setData((VideoListVo) resultVo);
        } else if (url.contains("api/video/get_user_like_video_play_list.html")) {
            setData((VideoListVo) resultVo);
        } else if (url.contains("api/video/get_video_comment_list.html")) {
            setComments(((CommentsVo) resultVo));
        } else if (url.contains("api/v207.video/comment_video.html")) {
            SubmitCommentsVo submitCommentsVo = (SubmitCommentsVo) resultVo;
            // Clears the reply target so the next comment is top-level unless a new target is
            // chosen.
            parent_id = 0;
            childrensBean = null;
            mainVideoBean.reply_count = submitCommentsVo.reply_count;
            tvCommentsNummber.setText(String.format(getString(R.string.s_comments), mainVideoBean.reply_count));

            viewHolder.vp_tv_comments.setText(mainVideoBean.reply_count);
            commentsAdapter.setSubMitComments(submitCommentsVo);
            if (submitCommentsVo.show_tip == 1) {//展示弹窗
                VpRewardVo vpRewardVo = new VpRewardVo();
                vpRewardVo.show_tip = submitCommentsVo.show_tip;
                vpRewardVo.icon = submitCommentsVo.icon;
                vpRewardVo.brief = submitCommentsVo.brief;
                vpRewardVo.small = submitCommentsVo.small;
                AdNavigator.showRewardTip(getSupportFragmentManager(), vpRewardVo);
            }
            if (inputCommentDialog != null) {
                inputCommentDialog.dismiss();
                inputCommentDialog = null;
            }
        } else if (url.contains("api/v217.video/get_reward.html")) {//获取红包
            // see_reward_open 1 shows the ring. In unlimited mode the first entry is marked
            // unfinished and the same object is appended 4000 times; with a 30 s entry, that
            // covers over 33 hours of watching. envelope then places the stored watch time.
            rewardVo = (RewardVo) resultVo;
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

        }else if(url.contains("api/video/get_recommend_video_list.html")){
            setData((VideoListVo) resultVo);
        }else if (url.contains("api/user/attention_user.html")) { //关注接口
            VpFocusUserVo vo = (VpFocusUserVo) resultVo;
            mainVideoBean.is_attention_user = vo.is_attention_user;
            if (vo.is_attention_user == 1) {
                showToast(getString(R.string.s_focus_success));
            } else {
                showToast(getString(R.string.s_cancel_attention));
            }
            // The follow button hides once followed, and the adapter updates every page by this
            // author.
            viewHolder.vp_rl_sv_focus.setVisibility(mainVideoBean.is_attention_user == 1 ? View.GONE : View.VISIBLE);
            adapter.setFocus(mainVideoBean.user_id, vo.is_attention_user);
            EventBus.getDefault().post(new UserEvent());
        } else if (url.contains("api/v217.video/post_see_reward.html")) {//领取观看红包
            // Enables the button again and shows the banner. The claimed entry is marked finished
            // and, except in unlimited mode, its time is taken off the stored watch time, so
            // leftover time counts toward the next entry: 45 000 stored minus a 30 000 ms entry
            // leaves 15 000.
            rlReward.setEnabled(true);
            showHbDialog((SeeRewardVo) resultVo);
            rewardVo.see_reward_list.get(onclickPosition).is_finished = 1;
            if (rewardVo.see_reward_wuxianzhi != 1) {
                mmkv.encode("THIS_LOOK_RED_TIME", mmkv.decodeLong("THIS_LOOK_RED_TIME", 0) - rewardVo.see_reward_list.get(onclickPosition).time);
            }

            // One fewer earned reward on the badge.
            index = index - 1;
            returnRedType();
        } else if (url.contains("api/v180.video/get_adver_redpackage_info.html")) {//点击广告红包信息接口
            ClickVideoRedVo clickVideoRedVo = (ClickVideoRedVo) resultVo;
            // next_page "detail_info" opens the details screen; any other value shows the envelope
            // dialog.
            if (!clickVideoRedVo.next_page.equals("detail_info")) {
                //红包弹窗
                showGroupOpenRedEnvelopeDialog(clickVideoRedVo);
            } else {
                //红包详情页面
                startActivity(VideoRedEnvelopeDetailsActivity.getIntent(mActivity, clickVideoRedVo));
            }

        } else if (url.contains("api/v180.video/open_adver_redpackage.html")) {//开启广告红包接口
            // After opening, the info is fetched again so the dialog shows the result.
            onClickConRedEnvelopes(); //重新请求红包信息

        } else if (url.contains("api/common/get_video_effective_config.html")) {//有效观看配置
            // Enables the effective-view checks in onProgress.
            videoEffectiveVo = (VideoEffectiveVo) resultVo;
        } else if (url.contains("api/common/get_server_time.html")) {//获取服务器时间
            GetServerVo getServerVo = (GetServerVo) resultVo;
            // The effective-view report and the reward claim are both signed with the server
            // timestamp, so each one first requests it. This response serves every purpose still
            // pending in saverTimeType.
            if ((saverTimeType & SAVER_TIME_TYPE_VIDEO_CONT) != 0) {
                saverTimeType &= ~SAVER_TIME_TYPE_VIDEO_CONT;
                comitVideoJiangLi(getServerVo.timestamp);
            }
            if ((saverTimeType & SAVER_TIME_TYPE_LINGQU_HONGBAO) != 0) {
                saverTimeType &= ~SAVER_TIME_TYPE_LINGQU_HONGBAO;
                // The claim signs the entry's total_time as seconds, together with the server
                // timestamp.
                presenter.setNeedDialog(false);
                presenter.postData("api/v217.video/post_see_reward.html", AdNavigator.getHeaders(),
                        new ParamsBuilder().put("rand_str", new SignBuilder().start().put("seconds", rewardVo.see_reward_list.get(onclickPosition).total_time)
                                .put("timestamp", getServerVo.timestamp).sign()).build(), SeeRewardVo.class);
            }

        } else if (url.contains("api/v199.video/submit_video_view_count.html")) {//提交视频有效观看
            // 提交成功无需处理

        } else if (url.contains("api/v206.video/add_collect.html")) {//收藏
            CollectVo collectVo = (CollectVo) resultVo;
            mainVideoBean.is_collect = collectVo.is_collect;//判断是否收藏接口
            mainVideoBean.collect_count = collectVo.collect_count;
            viewHolder.im_collect.setSelected(collectVo.is_collect.equals("1") ? true : false);
            viewHolder.vp_tv_collect.setText(mainVideoBean.collect_count);
            showToast(getString(R.string.s_focus_successs));
            EventBus.getDefault().post(new GeneralEvent(3, mainVideoBean.vid, mainVideoBean.collect_count, mainVideoBean.is_collect));
        } else if (url.contains("api/v206.video/cancel_collect.html")) {//已取消收藏
            CollectVo collectVo = (CollectVo) resultVo;
            mainVideoBean.is_collect = collectVo.is_collect;//判断是否收藏接口
            mainVideoBean.collect_count = collectVo.collect_count;
            viewHolder.im_collect.setSelected(collectVo.is_collect.equals("1") ? true : false);
            viewHolder.vp_tv_collect.setText(mainVideoBean.collect_count);
            showToast(getString(R.string.s_canle_collect_success));
            EventBus.getDefault().post(new GeneralEvent(3, mainVideoBean.vid, mainVideoBean.collect_count, mainVideoBean.is_collect));
        } else if (url.contains("api/video/batch_delete_video.html")) {
            // Removes the current item from the adapter and scrolls to the same index, which now
            // holds the next item.
            showToast(getString(R.string.s_delete_success));
            adapter.delete(position);
            rv_video_detail.scrollToPosition(position);
        }
    }

    private void setComments(CommentsVo resultVo) {
        // Opens the comment panel with the current item's reply_count. With next_cid 0 the list is
        // replaced, with an empty view when there are no comments, and load more is turned back
        // on. Otherwise the page is appended. While more remain, next_cid moves to the last cid.
        mNestedRefreshLayout_video.refreshFinish();
        has_more_data2=resultVo.has_more_data;
        llLookComments.setVisibility(View.VISIBLE);
        tvCommentsNummber.setText(String.format(getString(R.string.s_comments), dataList.get(position).reply_count)); //总评论

        if (next_cid == 0) {//下拉刷新
            if (resultVo.list.size() == 0) {
                commentsAdapter.setEmptyView(getEmptyView(vpRvPingNun, R.mipmap.default_page, getString(R.string.s_temporarily_data)));
            }
            commentsAdapter.setNewInstance(resultVo.list);
            commentsAdapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {//上拉加载更多
            commentsAdapter.addData(resultVo.list);
            commentsAdapter.getLoadMoreModule().loadMoreComplete();
        }
        if (has_more_data2 == 1) {
            if (resultVo.list != null && resultVo.list.size() >= 1) {
                next_cid = resultVo.list.get(resultVo.list.size() - 1).cid;
            }
        }


    }

    /**
     * Whether the server has more comments; onLoadMore stops at any value other than 1.
     */
    private int has_more_data2 = 1;

    private void getComments(boolean dialog) {
        // Sends the vid, the author id and next_cid, where 0 asks for the first page.
        presenter.setNeedDialog(dialog);
        ArrayMap<String, Serializable> params = AdNavigator.newParams();
        params.put("vid", mainVideoBean.vid);
        params.put("video_user_id", mainVideoBean.user_id); //视频用户ID
        params.put("next_cid", next_cid);

        presenter.postData("api/video/get_video_comment_list.html", AdNavigator.getHeaders(), params, CommentsVo.class);
    }

    /**
     * 权限弹框
     */

    private void showAuthoritysDialog(String authority, String message) {
        // Screen-filling explanation, built now and shown 480 ms later, but only if no permission
        // result has arrived by then.
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + authority);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + message + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);

    }

    private void showDeleteDialog() {
        // Confirm deletes mainVideoBean's vid; either button closes the dialog.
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
                        int i = v.getId();
                        if (i == R.id.tv_cancel) {
                            dismiss();
                        } else if (i == R.id.tv_confirm) {

                            del(mainVideoBean.vid);
                            dismiss();
                        }

                    }
                }, R.id.tv_cancel, R.id.tv_confirm);
            }


            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    private void showHbDialog(final SeeRewardVo seeRewardVo) {
        // Banner in the layout showing source, amount, unit and brief, hidden after 5 s unless the
        // activity is finishing.
        ll_new_hb.setVisibility(View.VISIBLE);
        tv_new_hb_type.setText(seeRewardVo.source);
        tv_new_hb_amount.setText(seeRewardVo.amonut);
        tv_new_hb_unit.setText(seeRewardVo.unit);
        tv_new_hb_str.setText(seeRewardVo.brief);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ll_new_hb.setVisibility(View.GONE);
                }
            }
        }, 5000);
    }

    private void showInteractiveAdDialog(String url) {
        new InteractiveAdDialog(this, mActivity, url).show();
    }

    /**
     * 权限弹框
     */
    private void showPermissionDialog() {
        // Settings opens this app's details page and sets issetPermission so onResume checks
        // again; cancel closes the activity.
        String appName = getString(R.string.app_name);
        String settingsPrefix = getString(R.string.s_this_app_setting);
        String storageReason = getString(R.string.s_ckgkxsp);
        String message = String.format("%1$s%2$s%3$s", settingsPrefix, appName, storageReason);
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        //去打开应用权限设置
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        mActivity.startActivity(intent);
                        issetPermission = true;
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        finish();
                    }
                })
                .create();
        mPermissionDialog.show();
    }

    private void showManagePermissionDialog(String message) {
        // Replaces any open instance. The positive button opens the all-files-access settings for
        // this package.
        if (null != mManagePermissionDialog) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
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

    private void showNoReceiveMsg() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                // Seconds left are the ticks left times 20 ms, shown as at least 1. Example:
                // maxProgressV2 750 and progressV2 500 leave 250 ticks, which is 5000 ms, so 5.
                int time = (maxProgressV2 - progressV2) * 20 / 1000;
                helper.setText(R.id.dialog_prompt, Html.fromHtml(String.format(
                        "<font color='#333333'>%1$s</font><font color='%2$s'>%3$s</font><font color='#333333'>%4$s</font>",
                        getString(R.string.s_watch), AutoLayoutConfig.getThemeColor(),
                        Integer.valueOf(time <= 0 ? 1 : time), getString(R.string.s_envelope_after_seconds))));
                helper.setText(R.id.tv_determine, getString(com.kainuokongjian.kainuokongjian.R.string.s_determine));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        if (i == R.id.tv_determine) {
                            dismiss();
                        }

                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 广告红包弹窗
     */

    private void showGroupOpenRedEnvelopeDialog(ClickVideoRedVo clickVideoRedVo) { //红包弹窗
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_open_consulting_red_envelope;
            }

            @Override
            public void help(ViewHelper helper) {
                ImageManager.loadImage(mActivity, (ImageView) helper.getView(R.id.con_red_envelope), clickVideoRedVo.header_image);
                SelectableRoundedImageView ivRedConBack = (SelectableRoundedImageView) helper.getView(R.id.iv_con_bg);
                helper.setText(R.id.tv_con_red_user, clickVideoRedVo.nick_name);
                helper.setText(R.id.tv_con_red_type, clickVideoRedVo.brief);
                ImageView ivConClose = (ImageView) helper.getView(R.id.iv_con_close);
                // hb_type 0 uses the green close icon and unit; any other value uses the yellow
                // icon and the other unit.
                ivConClose.setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.clos_green : R.mipmap.clos_yellow);
                if (clickVideoRedVo.hb_type == 0) {
                    helper.setVisible(R.id.iv_con_danwei, true);
                    helper.setVisible(R.id.iv_danwei_yuan, false);
                } else {
                    helper.setVisible(R.id.iv_con_danwei, false);
                    helper.setVisible(R.id.iv_danwei_yuan, true);
                }

                // open_hb offers to open the envelope. already_open shows the amount and marks the
                // bean opened, so the next setup of that page shows the ring finished. no_hb only
                // shows the note.
                switch (clickVideoRedVo.next_page) {
                    case "open_hb"://开启红包
                        ivRedConBack.setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.open_q : R.mipmap.open_red);

                        helper.setVisible(R.id.tv_con_open_red, true);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                    case "already_open"://已经开启红包
                        mainVideoBean.is_open_adver_hb = 1;
                        ivRedConBack.setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);
                        helper.setVisible(R.id.ll_con_openg_red, true);
                        helper.setText(R.id.tv_con_re_amount, clickVideoRedVo.money);
                        break;
                    case "no_hb": //暂无红包
                        ivRedConBack.setImageResource(clickVideoRedVo.hb_type == 0 ? R.mipmap.green1 : R.mipmap.guoqi);
                        helper.setVisible(R.id.tv_con_red_des, true);
                        break;
                }

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_con_open_red) { //开启红包
                            // Opening posts open_adver_redpackage and closes the dialog; its
                            // response fetches the info again.
                            openRedEnvelope();
                            dismiss();
                        } else if (v.getId() == R.id.ll_con_collection_details) {
                            dismiss();
                        } else if (v.getId() == R.id.iv_con_close) {
                            dismiss();
                        }
                    }
                }, R.id.tv_con_open_red, R.id.ll_con_collection_details, R.id.iv_con_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(610), LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    private void onClickConRedEnvelopes() {
        // Fetches the ad red envelope info for the current video with a dialog. The reply chooses
        // between the envelope dialog and the details screen.
        presenter.setNeedDialog(true);
        presenter.postData("api/v180.video/get_adver_redpackage_info.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("vid", mainVideoBean.vid).build(), ClickVideoRedVo.class);
    }

    private void openRedEnvelope() { //开启红包
        presenter.setNeedDialog(true);
        // Sends the vid and time_len of the item last set up.
        presenter.postData("api/v180.video/open_adver_redpackage.html", new HeaderParams().getParams(), new ParamsBuilder().
                put("vid", mainVideoBean.vid).put("time_len", time_len).build(), BaseVo.class);
    }

    @Override
    public void onLoadMore() {
        // Loads the next comment page while the server has more; otherwise it marks the end of the
        // list.
        if (has_more_data2 == 1) {
            getComments(false);
        }else {
            commentsAdapter.getLoadMoreModule().loadMoreEnd();
        }

    }

    /**
     * 事件总线回调
     **/
    @Subscribe
    public void onGeneralEvent(GeneralEvent event) {
        // Status 2 carries likes and 3 collections, with agree_count holding the collect count.
        // The matching dataList entry is updated, and the visible holder only when the current
        // item has that vid.
        if (event.general_status == 2) {//点赞
            if (event.vid != 0) {
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).vid == event.vid) {
                        dataList.get(i).agree_count = event.agree_count;
                        dataList.get(i).is_agree = event.is_agree;
                        break;
                    }
                }
                if (dataList.get(position).vid == event.vid) {
                    viewHolder.vp_tv_give_like.setText(event.agree_count);
                    if (dataList.get(position).is_agree == 1) {
                        viewHolder.vp_iv_give_like.setSelected(true);
                    } else {
                        viewHolder.vp_iv_give_like.setSelected(false);
                    }
                }
            }
            return;

        } else if (event.general_status == 3) {//收藏
            if (event.vid != 0) {
                if (dataList == null || dataList.size() == 0) {
                    return;
                }
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).vid == event.vid) {
                        dataList.get(i).collect_count = event.agree_count;
                        dataList.get(i).is_collect = event.is_collect;
                        break;
                    }
                }
                if (dataList.get(position).vid == event.vid) {
                    viewHolder.vp_tv_collect.setText(event.agree_count);
                    if (dataList.get(position).is_collect.equals("1")) {
                        viewHolder.im_collect.setSelected(true);
                    } else {
                        viewHolder.im_collect.setSelected(false);
                    }
                }
            }
            return;
        }

    }

    /**
     * 事件总线回调 分享完成
     **/
    @Subscribe
    public void onVideoEvent(VideoEvent event) {
        // Share finished: the new count is shown now, and any tip waits in vpRewardVo for
        // onResume.
        mainVideoBean.share_count = event.shareVideoVo.share_count;
        viewHolder.vp_tv_share.setText(String.valueOf(mainVideoBean.share_count));
        vpRewardVo = null;
        if (event.shareVideoVo.show_tip == 1) {//展示弹窗
            vpRewardVo = new VpRewardVo();
            vpRewardVo.show_tip = event.shareVideoVo.show_tip;
            vpRewardVo.icon = event.shareVideoVo.icon;
            vpRewardVo.brief = event.shareVideoVo.brief;
            vpRewardVo.small = event.shareVideoVo.small;
        }


    }

    /**
     * 事件总线回调 关注状态
     **/
    @Subscribe
    public void onUserEvent(UserEvent event) {
        // Follow changes made elsewhere update the current bean, its button and every page by this
        // author.
        if (event.user_status == 1) {//关注逻辑
            int is_attention_user = event.is_attention;
            mainVideoBean.is_attention_user = is_attention_user;
            viewHolder.vp_rl_sv_focus.setVisibility(is_attention_user == 1 ? View.GONE : View.VISIBLE);
            adapter.setFocus(mainVideoBean.user_id, is_attention_user);
        }
    }

    /**
     * 事件总线回调 登录成功
     **/
    @Subscribe
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // isEnd goes false before getReward, so the ring shows its counting state until the config
        // arrives and envelope places the stored time.
        if (event.isLogin) {//登录成功
            isEnd = false;
            returnRedType();
            getReward();
        }
    }


    public static void startIntent(Context context, int type, VideoListEncapsulation
            videoListEncapsulation) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the screen.
        Intent intent = new Intent();
        intent.setClass(context, VideoDetailsActivityV4.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("videoListEncapsulation", videoListEncapsulation);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setVideoSize(VideoDetailsAdapter.MyViewHolder viewHolder, int videoWidth, int videoHeight) {

        // Sizes the touch view and cover to the video at screen width. Landscape scales the height
        // to the width; portrait fills the width and caps the height at the screen. Example on a
        // 1080x2340 screen: 1920x1080 gives a height of 607, 720x1280 gives 1920, and 1080x2400
        // gives 2400, which becomes MATCH_PARENT.
        if (video_width == 0) {
            video_width = videoWidth;
        }
        if (video_height == 0) {
            video_height = videoHeight;
        }

        float screenWidth = DisplayUtil.getScreenWidth();
        float screenHeight = DisplayUtil.getScreenHeight();

        ViewGroup.LayoutParams params = viewHolder.videoTouchView.getLayoutParams();
        if (video_width > video_height) {
            float scale = screenWidth / ((float) video_width);
            //直接将宽度截取为屏幕宽度
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            //高度同比缩放
            params.height = (int) (scale * (float) video_height);

        } else if (video_width < video_height) {
            params.width = (int) screenWidth;
            float scale = screenWidth / ((float) video_width);
            int height = (int) (scale * (float) video_height);
            if (height < screenHeight) {//长屏
                params.height = height;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }

        } else {
            // Equal sides land here, including 0x0 when neither the bean nor the player knows the
            // size; then both dimensions fill the parent.
            if (0 == video_width || 0 == video_height) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                float scale = screenWidth / ((float) video_width);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = (int) (scale * (float) video_height);
            }

        }
        viewHolder.videoTouchView.setLayoutParams(params);
        // The cover gets the same size, centred.
        FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(params.width, params.height);
        coverParams.gravity = Gravity.CENTER;
        viewHolder.iv_cover.setLayoutParams(coverParams);
    }

    @Override
    public void onSecondary(int parent_id, CommentsVo.ListBean.ChildrensBean childrensBean) {
        // Reply to a child comment: parent_id is the top comment and at_user_id comes from
        // childrensBean.
        this.childrensBean = childrensBean;
        this.parent_id = parent_id;
        openComments(childrensBean.nick_name);
    }


    /**
     * ADSET 视频流广告
     */
    private void showADSET(final ViewGroup container, String ad_Id) {
        // Loads a draw ad for ad_Id through OSETDrawInformation and puts its view in the container
        // on success. The other callbacks only call showStatus.
        OSETDrawInformation.getInstance().setContext(mActivity).setPosId(ad_Id).setDrawInformationListener(new OSETDrawInformationListener() {
            @Override
            public void loadSuccess(View view) {
                container.removeAllViews();
                container.addView(view);
                showStatus("ADSET广告 视频流视频 loadSuccess");
            }

            @Override
            public void onError(String code, String message) {
                showStatus("ADSET广告 视频流视频 onError:code:" + code + "--message:" + message);
            }

            @Override
            public void onAdClicked(View view) {
                showStatus("ADSET广告 视频流视频 onAdClicked");
            }

            @Override
            public void onAdShow(View view) {
                showStatus("ADSET广告 视频流视频 onAdShow");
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
            public void onVideoAdStartPlay() {
                showStatus("ADSET广告 视频流视频 onVideoAdStartPlay");
            }

            @Override
            public void onVideoAdComplete() {
                showStatus("ADSET广告 视频流视频 onVideoAdComplete");
            }

        }).showAd(this);
    }

    private void showLY(final ViewGroup container, String ad_Id) {

        // Requests a video flow ad at the pager's current size and puts its view in the container
        // when it loads.
        CJVideoFlow cjVideoFlow = new CJVideoFlow();
        cjVideoFlow.loadAd(this, ad_Id, rv_video_detail.getWidth(), rv_video_detail.getHeight(), new CJVideoFlowListener() {
            @Override
            public void onLoad(View view) {
                showStatus("/领页广告 视频流视频 onLoad");
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onClick(View view) {
                showStatus("/领页广告 视频流视频 onClick");
            }

            @Override
            public void onShow(View view) {
                showStatus("/领页广告 视频流视频 onShow(");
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
        });
    }

    private void showZJ(final ViewGroup container, String ad_Id) {
        showStatus("/众简 广告 视频流视频  开始" + ad_Id);
        // Loads draw ads at the container's measured width, renders only the first with sound on,
        // and adds the rendered view to the container.
        ZJDrawAd.loadAd(ad_Id, 3, AppConfig.measureWidth(container), 0, new ZJDrawAdLoadListener() {//加载广告
            @Override
            public void onAdLoaded(@NonNull final List<ZJDrawAd> ads) {
                showStatus("/众简 广告 视频流视频 onAdLoaded 广告加载成功，返回数量:" + ads.size());
                if (ads.size() > 0) { //广告请求完成，且有返回时，进行渲染
                    final ZJDrawAd zjDrawAd = ads.get(0);
                    //交互监听设置
                    zjDrawAd.setInteractionListener(new ZJDrawAdInteractionListener() {
                        @Override
                        public void onDrawAdRenderSuccess(@NonNull View view) {//广告渲染成功
                            container.removeAllViews();
                            container.addView(view);
                            showStatus("/众简 广告 视频流渲染成功 onDrawAdRenderSuccess ");
                        }

                        @Override
                        public void onDrawAdRenderFailed(int code, @NonNull String msg) {
                            showStatus("/众简 广告 视频流渲染失败 onDrawAdRenderFailed ");  //广告渲染失败
                        }

                        @Override
                        public void onDrawAdShow() {
                            showStatus("/众简 广告 视频流展示 onDrawAdShow ");      //广告展示
                        }

                        @Override
                        public void onDrawAdClick() {                //广告点击
                            showStatus("/众简 广告 视频流点击 onDrawAdClick ");
                        }

                        @Override
                        public void onDrawAdClose() {
                            showStatus("/众简 广告 视频流 onDrawAdClose ");       //广告关闭
                        }
                    });
                    zjDrawAd.isVolumeOn(true);  //设置播放声音
                    zjDrawAd.render(mActivity);
                }
            }

            @Override
            public void onError(int code, @NonNull String msg) {              //广告请求失败
                showStatus("/众简 广告 视频流视频 onZjAdError error=" + code + "-msg =" + msg);
            }
        });
    }

    private void showQB(final ViewGroup container, String ad_Key) {
        // Requests one draw ad with the container given in the config. The listener callbacks only
        // call showStatus.
        DrawAdConfig drawRequest = new DrawAdConfig.Builder()
                .setCodeId(ad_Key)
                .setCount(1).setOrientation(0)
                .setContainer(container)
                .build();
        showStatus("/趣变 加载Draw竖版视频信息流 " + ad_Key);

        TbManager.loadDrawFeed(drawRequest, this, new TbManager.DrawFeedListener() {
            @Override
            public void getView(View view) {
                showStatus("/趣变 广告 视频流视频 getView");
            }

            @Override
            public void onFail(String s) {
                showStatus("/趣变 广告 视频流视频 onFail s=" + s);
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

    private void getSaverTime(){
        // Requests the server time without a dialog. showContentView serves whatever saverTimeType
        // holds when the reply arrives.
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    @Override
    public void onError(ApiError apiError) {
        // A failed claim enables the reward button again. A failed load-more page undoes page++
        // and clears the guard, so the next attempt asks for the same page: page 3 fails, falls
        // back to 2, and the next trigger asks for 3 again.
        super.onError(apiError);
        if(apiError.getUrl().contains("api/v217.video/post_see_reward.html")){
            rlReward.setEnabled(true);
        }
        if (isLoadingMore && (apiError.getUrl().contains("video_list.html") || apiError.getUrl().contains("play_list.html"))) {
            isLoadingMore = false;
            videoListEncapsulation.page--;
        }
    }
}
