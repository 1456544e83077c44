/*
 * Plays a vertically paged list of live rooms. When paging settles, playLive fetches the server
 * time and then the signed room detail; asdf then moves the one shared video view into the snapped
 * page, and setLiveDetail applies status, permissions and the room's IM group. Handlers read
 * adapter.getItem(position) and baseRecyclerHolder, so playLive must set both before a page's
 * requests go out. Presenter replies return through showContentView or onError by URL, and the
 * server-time reply is routed by seversTimeType. Group custom messages update the page, a 20 ms
 * Timer accumulates watch time for the reward ring, and a one-second Handler runs the bag
 * countdown.
 */
package com.example.chaoyun.module.live;

import android.app.AlertDialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.collection.ArrayMap;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.czp.library.ArcProgress;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.GifCallback;
import com.easyder.wrapper.vo.UserInfoVo;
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
import com.example.chaoyun.module.live.vo.AnchorBagPopupVo;
import com.example.chaoyun.module.live.vo.CheckBagVo;
import com.example.chaoyun.module.live.vo.LiveChatReplyVo;
import com.example.chaoyun.module.live.vo.LiveDetailVo;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.live.vo.TempUserVo;
import com.example.chaoyun.module.live.vo.UserLiveYuYueVo;
import com.example.chaoyun.module.me.vo.FocusUserVo;
import com.example.chaoyun.util.MyWebview;
import com.example.chaoyun.util.DpUtil;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.videoplayer.vo.RewardVo;
import com.example.chaoyun.widget.ChristmasView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import me.winds.widget.autolayout.AutoFrameLayout;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import barrage.BarrageAdapter2;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.czp.library.OnImageCenter;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.module.im.vo.KeywordsVo;
import com.example.chaoyun.module.live.vo.GiveLikeVo;
import com.example.chaoyun.module.live.vo.JyLookLiveVo;
import com.example.chaoyun.module.live.vo.LiveCustomMessageVo;
import com.example.chaoyun.module.live.vo.LiveYuYueInfoVo;
import com.example.chaoyun.module.live.vo.ShareLiveRoomVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.videoplayer.vo.SeeRewardVo;
import com.tencent.cloud.tuikit.roomkit.manager.eventcenter.ConferenceEventCenter;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import java.util.Map;
import android.app.Dialog;
import android.net.Uri;
import android.view.Gravity;
import androidx.fragment.app.DialogFragment;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.util.ServerTimeHelper;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import network.ApiError;
import density.DensityUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import androidx.annotation.NonNull;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.chaoyun.module.live.adapter.OnLineFriendAdapter;
import com.example.chaoyun.module.live.vo.ReplyLiveVo;
import com.example.chaoyun.widget.RoundBackgroundSpan;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import me.winds.widget.autolayout.AutoLayoutConfig;
import codec.ByteDecoder;
import android.content.DialogInterface;
import android.view.MotionEvent;
import com.example.chaoyun.module.live.ui.LiveShareDialog;
import com.example.chaoyun.module.live.ui.LuckyBagOngoingDialog;
import com.example.chaoyun.module.live.ui.LuckyBagThanksDialog;
import com.example.chaoyun.module.live.ui.LuckyBagWinDialog;
import com.example.chaoyun.module.live.ui.LuckyBagWinnersGuanZhongDialog;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.videoplayer.dialog.TaskCenterDialog;
import helper.HelperCallback;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.example.chaoyun.util.YuLiaoFang;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.cloud.tuikit.roomkit.ConferenceDefine;
import com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity;
import com.tencent.cloud.tuikit.roomkit.ZhbZiDingYIStaticType;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.qcloud.tuicore.TUICore;
import io.trtc.tuikit.atomicx.wsy_custom_Interface.CustomInterface;
import io.trtc.tuikit.atomicx.wsy_custom_Interface.ZhbZiDingYiKt;
import me.winds.widget.usage.TitleView;
import keyboard.SoftKeyboardWatcher;
import android.Manifest;
import androidx.annotation.Nullable;
import butterknife.OnClick;
import com.example.chaoyun.module.dialog.RealNameAuthenticationDialog;
import com.tencent.qcloud.tuikit.timcommon.event.BarrageEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;
import event.GiftEvent;
import event.LianMaiEvent;
import android.content.res.Configuration;
import android.util.Rational;
import com.example.chaoyun.module.live.vo.BalanceGiftVo;
import com.example.chaoyun.module.live.vo.GetRid;
import com.example.chaoyun.module.live.vo.GiftVo;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.google.gson.Gson;
import java.nio.charset.StandardCharsets;
import com.easyder.wrapper.vo.VpRewardVo;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.util.DateUtil;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.LiveVideoDetailVo;
import java.util.TimerTask;
import com.example.chaoyun.module.live.vo.LiveYuYueVo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import java.util.Comparator;
import common.ColorResUtil;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the gift, shop, adapter, GIF and TUI notification callbacks itself. Those dialogs and
 * components therefore call back into methods that act on the current page through position and
 * baseRecyclerHolder.
 */
public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter> implements NestedRefreshLayout.RefreshListener, GiftDialog.GiftDialogListener, AppConfig, LookLiveAdapter.LookLiveAdapterListener, CabinetWindowShoppingDialog.CabinetShoppingListener, GifCallback, ITUINotification {

    public static final int TYPE_USER_HOME = 1;
    @BindView(R.id.rl_look_live_sss)
    DrawerLayout rlLookLive;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rl_reward_pro_live)
    RelativeLayout rlRewardPro;
    @BindView(R.id.myProgress_live)
    ArcProgress arcProgress;
    /**
     * Index of the page to open first, read from the "selPosition" intent extra. setData scrolls
     * there after the first page of results arrives, and falls back to 0 when the list is shorter
     * than that.
     */
    private int selPosition = 0;
    /**
     * Index into rewardVo.live_see_reward_list of the reward being claimed. getRewards sets it to
     * the first unfinished entry, and the post_see_reward reply marks that same entry finished and
     * subtracts its time from the watched total.
     */
    private int onclickPosition = 0;
    private LinearLayout llInLive;
    private TextView tvInLive;
    private RelativeLayout rl_fd;
    private TextView tv_fd_time;


    private TextView tvLiveStatus;
    private MMKV mmkv;

    /**
     * Adapter index of the snapped page, -1 before the first playLive. Request builders, response
     * branches and message handlers read adapter.getItem(position), so the value must already
     * point at the page on screen when they run; replies that arrive after a page change land on
     * the new page.
     */
    private int position = -1;
    /**
     * Index whose stream or H5 page is currently playing, -1 when stopped. startLivePlayback
     * returns early when asked for this same index, so stopLivePlayback resets it first to let the
     * next start go through.
     */
    private int mPlayingPosition = -1;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_look_live)
    AutoFrameLayout flLookLive;
    @BindView(R.id.look_gif)
    ImageView look_gif;
    private TXCloudVideoView videoView;
    LinearLayout llInputCommentsEt;
    EditText etInputComments;
    private LookLiveAdapter adapter;
    private RelativeLayout linearLayout;
    private RelativeLayout rlLiveStatus;
    private ListView barrageRecyclerView;
    private LinearLayout showGiftItem;
    private LinearLayout llLookLive;

    private LinearLayoutManager linearLayoutManager;
    private PagerSnapHelper pagerSnapHelper;
    private BaseRecyclerHolder baseRecyclerHolder;
    /**
     * Page number for get_play_list. It starts at 1, asdf increments it before fetching more, and
     * onRefresh puts it back to 1; setData uses page == 1 to choose between replacing and
     * appending the list.
     */
    private int page = 1;
    /**
     * Copied from each list response; asdf only requests the next page while it is 1.
     */
    private int has_more_data = 1;
    /**
     * Set when asdf starts a next-page request and cleared in setData. While a request is in
     * flight, scrolling through the last pages does not send duplicates.
     */
    private boolean loading;
    /**
     * Raised by the room-kit UI responder from getsdfsdfsd; onResume consumes it and calls
     * onRefresh once.
     */
    private boolean isOnRefresh;
    protected Timer timer2;
    private boolean isMeetingTui;
    private View playView;
    /**
     * List cursor sent with every get_play_list request, replaced from each response and reset to
     * "0" by onRefresh.
     */
    private String max_rid;
    private boolean gifIsPlay;
    /**
     * Counts player errors since the last successful connection; onConnected sets it back to zero.
     */
    private int liveErrorNumber;
    private RechargeDialog rechargeDialog;
    private OnLineDialog onLineDialog;
    private MoreLiveFragment moreLiveFragment;
    /**
     * Mirror of the PiP state, so onStop can finish the activity when the PiP window goes away.
     */
    private boolean isInPictureInPictureModes;
    private int live_id;
    private String room_id;
    private String voice_Live_id;
    private int users_total_mode;
    /**
     * The current item after setLiveDetail has merged the detail fields into it; a
     * live_room_disabled_join message for this user also flags it blacklisted here.
     */
    private PlayInfoListVo.ListDTO listDTO;
    private PictureInPictureParams.Builder mBuider;
    private String product_id;
    private String product_url;
    private RelativeLayout rl_look_live;
    /**
     * 腾讯云直播播放控件
     */
    private V2TXLivePlayer mLivePlayer;
    private PlayInfoListVo playInfoListVo;
    protected MyWebview mWebView;
    private ViewGroup webViewContainer;
    private String live_mode;
    /**
     * One-shot skip flag for showEstoppelDialog. onLiveList sets it, the next call clears it and
     * shows nothing, and closing the drawer clears it as well.
     */
    private boolean isShowEstoppelDialog;
    private WrapperDialog showEstoppelWrapperDialog;
    private int type;
    private BarrageAdapter2 barrageAdapter;
    private String groupId;

    /**
     * Non-null only while the floating video window is attached. onLianMaiEvent and onDestroy use
     * it to know whether an overlay exists to add or remove.
     */
    private WindowManager wm;
    private ImageView imageView;
    /**
     * Screen height captured in initView; the touch-intercept band in the RecyclerView item-touch
     * listener is measured up from it.
     */
    private int height;
    private boolean isContinue = true;
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;
    /**
     * Password typed into LookLivePwdDialog. It is sent as look_pwd when the item carries no pwd
     * of its own, and it is cleared whenever the list settles on a different page.
     */
    private String thisLivePwd;
    private boolean isPwd = false;
    private int thisSharePosition;
    /**
     * Share parameters held until the next onResume, where getShareReward posts them once and
     * drops them.
     */
    private ArrayMap<String, Serializable> ShareParams;
    /**
     * Ring progress in 20 ms units: envelope divides elapsed milliseconds by 20, and each Timer
     * tick in start adds one unit.
     */
    private int progress;
    /**
     * Ring maximum in the same units, the current reward's time divided by 20. For example, a
     * 60-second reward gives 60000 / 20 = 3000.
     */
    private int maxProgress = 200;
    private GiftDialog giftDialog;
    private CabinetWindowShoppingDialog cabinetWindowShoppingDialog;
    private CabinetWindowOfferDiscountsShoppingDialog cabinetWindowOfferDiscountsShoppingDialog;
    private LinearLayout llGiveLikeStars;
    private ChristmasView christMasView;
    /**
     * Index of the reward whose time is being counted, or -1 when none remains.
     */
    private int thisNumber = 0;
    private TextView tvLikNumber;
    /**
     * Seconds left on the rl_fd countdown. The countdown runnable shows the value and then
     * decrements it once per second.
     */
    private int mFdRemainingSeconds;
    private Handler mFdCountdownHandler;
    private Runnable mFdCountdownRunnable;
    /**
     * Guards notify_bag_draw so it goes out once per bag. It is cleared when a new bag starts
     * (createBag message or status 1 check) and when the notify request fails, so a later
     * countdown end can send it again.
     */
    private boolean mBagDrawNotified;
    /**
     * Latest non-empty bag_id seen from check_audience_bag, get_audience_bag_popup or a bag group
     * message; empty values never overwrite it.
     */
    private String BagId;
    CheckBagVo checkBagVo;
    /**
     * time1 and time2 hold the last two tap times on a page. Taps less than 400 ms apart count as
     * a double tap and also play the like animation.
     */
    private long time1;
    private long time2;
    /**
     * True when every reward in the list is already finished; a tap on the ring then opens the
     * task center instead of claiming.
     */
    private boolean isStartTask = true;

    /**
     * True when no reward is left to count. returnRedType then picks the INTEGERS_V2 icon and
     * draws the ring as finished.
     */
    private boolean isEnd = true;
    private LinearLayout ll_lian_mai_t_user;
    private WebParameterVo webParameterVo;
    private LiveUserDetailsDialog liveUserDetailsDialog;
    private PlayInfoListVo.ListDTO playinfo_yuyue;
    private UserInfoVo memberVo;
    LiveChatReplyVo liveChatReplyVo;
    private String lianMaiUserid;
    /**
     * Chooses what the get_server_time reply triggers: 0 sends the reservation for playinfo_yuyue,
     * 1 sends the live-detail request. It is set just before getSaverTime, and a second request
     * before the reply arrives changes where that reply goes.
     */
    private int seversTimeType;
    private C2cCustomMessageListener v2TIMSimpleMsg;
    private ConferenceEventCenter.RoomKitUIEventResponder roomKitUIEventResponder;


    /**
     * Icon arrays for the ring centre, both indexed by index: INTEGERS while a reward is being
     * counted, INTEGERS_V2 once isEnd is true.
     */
    private Integer[] integers = DpUtil.INTEGERS;
    private Integer[] integersV2 = DpUtil.INTEGERS_V2;
    /**
     * Count of unfinished rewards whose time the watched total has already passed. envelope works
     * it out, each successful claim lowers it by one, and it selects the ring icon.
     */
    private int index = 0;
    private Timer timer;
    String replyContent;

    private boolean mIsSmall = false;
    private float mLastTx = 0;
    private float mLastTy = 0;
    public String live_pro_source = "";
    /**
     * Decoded filter words from get_filter_keywords; sendMeg replaces them in outgoing text.
     */
    public List<String> keywords;
    private TempUserVo tempUserVo;
    WrapperDialog inputCommentDialog;
    View snapView;
    private boolean isjyPwd;
    private GiftShowFragment giftShowFragment;
    private static final String TAG = "rfDevFloatingAct";
    private RewardVo rewardVo;
    private LookLivePwdDialog lookLivePwdDialog;
    /**
     * Last group custom payload handled by the message listener. It is cleared when the drawer
     * opens.
     */
    private String customMessageStr = "";
    /**
     * Queue of gift ids waiting for the GIF view. The head is the one playing, and gifPlayComplete
     * removes it.
     */
    private List<Integer> giftGid = new ArrayList<>();
    /**
     * Gift animations looked up by gid - 1, so gid 1 maps to gift_1 and only gids 1 to 8 have an
     * entry.
     */
    private Integer[] gifMipMapList = {R.mipmap.gift_1, R.mipmap.gift_2, R.mipmap.gift_3, R.mipmap.gift_4,
            R.mipmap.gift_5, R.mipmap.gift_6, R.mipmap.gift_7, R.mipmap.gift_8};

    private AlertDialog mPermissionDialog;

    /**
     * Posts the signed detail request for room_id, with stime as the server timestamp and stsign
     * its signature. Its first parameter receives the item's look_limit_mode from the server-time
     * branch of showContentView, so the value 2 means the room is password protected.
     */
    private void getLiveDetail(int user_id, String room_id, long timeStamp) {

        presenter.setNeedDialog(false);

        ParamsBuilder explainPort = new ParamsBuilder();
        explainPort.put("live_id", room_id);
        explainPort.put("stime", timeStamp);
        explainPort.put("stsign", new SignBuilder()
                .put("server_time", timeStamp)
                .sign());
        // In password mode the item's stored pwd is sent. Without one, thisLivePwd is sent when it
        // is set, and with neither the request carries no look_pwd.
        if (user_id == 2) {
            if (TextUtils.isEmpty(adapter.getItem(position).pwd)) {
                if (!TextUtils.isEmpty(thisLivePwd)) {
                    explainPort.put("look_pwd", thisLivePwd);
                }
            } else {
                explainPort.put("look_pwd", adapter.getItem(position).pwd);
            }
        }
        // The reply reaches showContentView on success, which runs asdf and then setLiveDetail, or
        // onError on failure, which clears the item's pwd.
        presenter.postData("api/v212.live/get_live_detail_info.html", new HeaderParams().getParams(), explainPort.build(), LiveDetailVo.class);
    }

    private void requestAnchorBagPopup() {
        requestAnchorBagPopup(true);
    }

    /**
     * Asks for the popup state of the current bag. Nothing is sent for items that are not type 0
     * or before any BagId is known; the reply opens the ongoing, winners, thanks or win dialog in
     * showContentView.
     */
    private void requestAnchorBagPopup(boolean needDialog) {
        if (!isNormalLiveBagEnabled()) {
            return;
        }

        if (TextUtils.isEmpty(BagId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("live_rid", adapter.getItem(position).rid);
        jsonObject.put("bag_id", BagId);
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("app_version", "2530");
        params.put("json_data", jsonObject.toJSONString());
        // needDialog is false when triggered by a drawBag message and true when triggered by a tap
        // on rl_fd.
        presenter.setNeedDialog(needDialog);
        presenter.postData("apis/live/get_audience_bag_popup.html", new HeaderParams().getParams(), params, AnchorBagPopupVo.class);
    }

    /**
     * Starts the two-step detail load. Only the server time is fetched here; because
     * seversTimeType is 1, its reply calls the three-argument getLiveDetail with that timestamp.
     */
    private void getLiveDetail(boolean isNeedDialog) {
        seversTimeType = 1;
        getSaverTime(isNeedDialog);
    }

    /**
     * Reserves the upcoming broadcast: rand_str is a signature over lyid, lrid, the server
     * timestamp and the action name. listDTO.liveYuYueInfoVo must already be set by the
     * user_get_yugao_info reply; the user_subscribe_yugao reply hides the banner and shows the
     * returned tip.
     */
    private void YuYue(long timestamp, PlayInfoListVo.ListDTO listDTO) {
        presenter.postData("api/v198.live/user_subscribe_yugao.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("lyid", listDTO.liveYuYueInfoVo.lyid)
                        .put("lrid", listDTO.liveYuYueInfoVo.lrid)
                        .put("timestamp", Long.valueOf(timestamp))
                        .put("rand_str", new SignBuilder()
                                .start()
                                .put("lyid", listDTO.liveYuYueInfoVo.lyid)
                                .put("lrid", listDTO.liveYuYueInfoVo.lrid)
                                .put("timestamp", Long.valueOf(timestamp))
                                .put("action", "user_subscribe_yugao")
                                .sign())
                        .build(), UserLiveYuYueVo.class);
    }

    // Rebinds the player, barrage and gift views to the item at the current position
    private void asdf() {
        // Any H5 page left from the previous page is detached before rebinding.
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }

        // Nothing to bind on an empty list.
        if (adapter.getData().size() == 0) {
            return;
        }
        // Resets the current page's barrage and shows its default cover until the player connects
        // (onConnected hides it again). It also clears gifts still animating.
        if (position != -1) {
            adapter.clearBarrage(position);
            if (baseRecyclerHolder != null) {
                baseRecyclerHolder.getView(R.id.iv_default_live).setVisibility(View.VISIBLE);
            }
            if (giftShowFragment != null) {
                giftShowFragment.clare();
            }
        }
        // Prefetches when the current page is one of the last two. With 10 items, positions 8 and
        // 9 request the next page, but only when no load is in flight and the server reports more
        // data.
        if (position > adapter.getData().size() - 3) {
            if (!loading && has_more_data == 1) {
                loading = true;
                page++;
                getData();
            }
        }
        // The paging check above still runs with position -1; binding does not.
        if (position < 0) {
            return;
        }
        // Empties the previous page's video and like-star containers before their shared children
        // (videoView, christMasView) are added to the new page, because a view can have only one
        // parent.
        if (llLookLive != null) {
            llLookLive.removeAllViews();
        }
        if (llGiveLikeStars != null) {
            llGiveLikeStars.removeAllViews();
        }

        if (barrageAdapter != null) {
            barrageAdapter.clear();
        }

        // From here every view reference is taken from baseRecyclerHolder, which playLive set to
        // the snapped page's holder.
        rl_look_live = baseRecyclerHolder.getView(R.id.rl_look_live);
        ll_lian_mai_t_user = baseRecyclerHolder.getView(R.id.ll_lian_mai_t_user);
        llLookLive = baseRecyclerHolder.getView(R.id.ll_look_live);
        // The single TXCloudVideoView is reused for every page and moved here; onRefresh is the
        // only place that replaces it.
        llLookLive.addView(videoView);

        // is_saas selects the playback path. Anything but 1 streams through mLivePlayer; 1 loads
        // the item's h5_url into the shared web view and records mPlayingPosition by hand, since
        // startLivePlayback is skipped.
        if (WrapperApplication.getConfigs().is_saas != 1) {
            startLivePlayback(position);
        } else {
            webViewContainer = baseRecyclerHolder.getView(R.id.webViewContainer);
            initWebViewss(webViewContainer, adapter.getItem(position).h5_url);
            mPlayingPosition = position;
        }
        llInLive = baseRecyclerHolder.getView(R.id.ll_in_live);
        tvInLive = baseRecyclerHolder.getView(R.id.tv_in_live);
        rlLiveStatus = baseRecyclerHolder.getView(R.id.rl_live_status);
        tvLiveStatus = baseRecyclerHolder.getView(R.id.tv_live_status);
        // The status overlay starts hidden; setLiveDetail shows it again for suspended (2) or
        // ended (3) rooms.
        rlLiveStatus.setVisibility(View.GONE);

        showGiftItem = baseRecyclerHolder.getView(R.id.ll_show_gift_item);
        showGiftItem.removeAllViews();

        // A fresh GiftShowFragment is added into this page's gift container on each bind.
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved.
        giftShowFragment = GiftShowFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(showGiftItem.getId(), giftShowFragment);
        transaction.commitAllowingStateLoss();

        // The like-star view and like counter are taken over by the new page.
        llGiveLikeStars = baseRecyclerHolder.getView(R.id.ll_give_like_stars);
        llGiveLikeStars.addView(christMasView);
        tvLikNumber = baseRecyclerHolder.getView(R.id.tv_lik_number);
        rl_fd = baseRecyclerHolder.getView(R.id.rl_fd);
        tv_fd_time = baseRecyclerHolder.getView(R.id.tv_fd_time);
        // Hides rl_fd on pages that are not type 0; each bag path that shows it checks
        // isNormalLiveBagEnabled first.
        if (!isNormalLiveBagEnabled()) {
            rl_fd.setVisibility(View.GONE);
        }
        barrageRecyclerView = baseRecyclerHolder.getView(R.id.barrageRecyclerView);
        // The barrage ListView's adapter is the page's BarrageAdapter2. It is cleared, seeded with
        // the list response's welcome_info and scrolled to its last entry.
        barrageAdapter = ((BarrageAdapter2) barrageRecyclerView.getAdapter());
        MessageVo messageVo = new MessageVo("", "", "", playInfoListVo.welcome_info);
        if (barrageAdapter != null) {
            barrageAdapter.clear();
            barrageAdapter.add(messageVo);
            if (barrageAdapter.getCount() != 0)
                barrageRecyclerView.smoothScrollToPosition(
                        barrageAdapter.getCount() - 1);
            // Tapping a barrage line opens the sender's profile, or the replied user's profile for
            // reply messages. Taps on the logged-in IM user's own lines do nothing.
            barrageRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    MessageVo messageVo = barrageAdapter.getItem(i);
                    if (messageVo.userID.equals(WrapperApplication.getImManager().getLoginUser())) {
                        return;
                    }
                    if (!TextUtils.isEmpty(messageVo.userID)) {
                        openLiveUserDetailsDialog(barrageAdapter.getItem(i).userID, false);
                    } else if (messageVo.liveChatReplyVo != null) {
                        openLiveUserDetailsDialog(messageVo.liveChatReplyVo.user_id, false);
                    }
                }
            });
        }
        // Loads the reservation banner for this room; the reply is stored on the item at position
        // when it arrives.
        getYuYueInfo(adapter.getItem(position).live_id);
    }

    /**
     * Follows the host; the reply's is_attention_user is passed to onFocus.
     */
    private void attention(String user_id) {
        presenter.postData("api/user/attention_user.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("f_user_id", user_id)
                        .build(), FocusUserVo.class);
    }

    /**
     * Asks whether this type-0 room has a bag, sending only live_rid. The reply sets BagId and
     * checkBagVo and starts or hides the countdown; a failure hides rl_fd.
     */
    private void checkBag() {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("live_rid", adapter.getItem(position).rid);
        ArrayMap<String, Serializable> params = new ArrayMap<>();
        params.put("app_version", "2530");
        params.put("json_data", jsonObject.toJSONString());
        presenter.postData("apis/live/check_audience_bag.html", new HeaderParams().getParams(), params, CheckBagVo.class);
    }

    public static boolean checkFloatPermission(Context context) {
        // Settings.canDrawOverlays is looked up reflectively
        try {
            Class<?>[] parameterTypes = {Context.class};
            return (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", parameterTypes).invoke(null, context);
        } catch (Exception e) {
            // Any failure, including the method being absent, counts as no overlay permission.
            return false;
        }
    }

    /**
     * Records the group id before the join result is known, so sendMeg and text-message filtering
     * use it at once. On success the member count is loaded; a failed join is ignored and groupId
     * keeps the value.
     */
    private void doJoinGroup(String group_id) {
        groupId = group_id;
        WrapperApplication.getImManager().joinGroup(groupId, getString(R.string.s_is_me), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                getGroupFriendList();
            }

            @Override
            public void onError(int code, String error) {
            }
        });
    }

    private void ensureSimpleMsgListener() {
        if (v2TIMSimpleMsg == null) {
            v2TIMSimpleMsg = new C2cCustomMessageListener();
        }

        // Removing before adding re-registers the same listener instance instead of adding it a
        // second time. This matters because initView, setData for page 1 and guest IM login all
        // call this method.
        WrapperApplication.getImManager().removeSimpleMsgListener(v2TIMSimpleMsg);
        WrapperApplication.getImManager().addSimpleMsgListener(v2TIMSimpleMsg);
    }

    /**
     * Handles a drawBag group message for a user who joined the bag. On the UI thread it adopts
     * the message's bag_id, marks the bag ended (status 2), shows the ended text and stops the
     * countdown. Winners then fetch the popup without a loading dialog so its reply can show the
     * result dialog; everyone else gets a toast.
     */
    private void handleDrawBagMessage(LiveCustomMessageVo messageVo) {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (messageVo == null) {
                    return;
                }
                if (!TextUtils.isEmpty(messageVo.bag_id)) {
                    BagId = messageVo.bag_id;
                }
                if (checkBagVo != null) {
                    checkBagVo.status = 2;
                }
                if (rl_fd != null) {
                    rl_fd.setVisibility(View.VISIBLE);
                }
                if (tv_fd_time != null) {
                    tv_fd_time.setText("已结束");
                }
                stopFdCountdown();
                if (isCurrentUserBagWinner(messageVo.winner_user_ids)) {
                    requestAnchorBagPopup(false);
                } else {
                    showToast(R.string.s_lucky_bag_not_win);
                }
            }
        });
    }

    /**
     * Requests the look URL for a type-1 room. The reply opens it in WebViewActivity through
     * startWebView; a failure clears the item's pwd, so the next tap asks for it again.
     */
    private void getJyLive(String liveId, String lookPwd) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("live_id", liveId);
        builder.put("look_pwd", lookPwd);
        presenter.postData("api/v225.j_y_live/get_look_url.html", new HeaderParams().getParams(), builder.build(), JyLookLiveVo.class);
    }

    /**
     * 初始化搜索
     */
    final void initSearch() {
        etInputComments.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        etInputComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The text is captured before focus is dropped and the keyboard hidden, and is
                // then sent to the group through sendMeg.
                replyContent = etInputComments.getText().toString();
                etInputComments.setFocusable(false);
                etInputComments.setFocusableInTouchMode(false);
                etInputComments.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etInputComments.getWindowToken(), 0);
                sendMeg(replyContent);
                return true;
            }
        });
    }

    /**
     * Works out which watch reward is being counted and how far along it is, then starts the 20 ms
     * timer. Only unfinished rewards count, each needing its total_time on top of the ones before
     * it. Example: unfinished rewards of 60 s and 120 s with 90000 ms watched; the first is passed
     * (index 1), and the second becomes current with progress (90000 - 60000) / 20 = 1500 out of
     * maxProgress 120000 / 20 = 6000.
     */
    private void envelope() {
        if (rewardVo == null) {
            return;
        }
        isEnd = true;
        // Watched milliseconds so far, added to by start and reduced by each claim. The value is
        // persisted in MMKV, so it carries across visits.
        long this_time = mmkv.decodeLong("THIS_LOOK_live_TIME", 0);
        this.thisNumber = -1;
        index = 0;
        int cumulativeTime = 0;
        for (int i = 0; i < rewardVo.live_see_reward_list.size(); i++) {
            // total_time is in seconds; time holds the same span in milliseconds so it can be
            // compared with the watched total.
            rewardVo.live_see_reward_list.get(i).time = (int) (rewardVo.live_see_reward_list.get(i).total_time * 1000);
            if (rewardVo.live_see_reward_list.get(i).is_finished == 0) {
                cumulativeTime += rewardVo.live_see_reward_list.get(i).time;
                // The first unfinished reward whose running total exceeds the watched time is the
                // one in progress; rewards fully covered only raise index.
                if (this_time - cumulativeTime < 0) {
                    // Milliseconds already spent inside this reward: the watched total minus the
                    // running total before it.
                    this.progress = (int) (this_time - (cumulativeTime - rewardVo.live_see_reward_list.get(i).time));
                    this.progress = this.progress < 0 ? 0 : this.progress / 20;
                    this.thisNumber = i;
                    isEnd = false;
                    break;
                }
                index++;
            }
        }
        // With no reward left, no timer starts and the ring switches to its finished look.
        if (thisNumber != -1) {
            maxProgress = rewardVo.live_see_reward_list.get(thisNumber).time / 20;
            arcProgress.setProgress(progress < 0 ? 0 : progress);
            arcProgress.setMax(maxProgress);
            start();
        }
        isEnd = thisNumber == -1;
        returnRedType();
    }

    /**
     * Formats seconds as mm:ss, for example 125 -> "02:05". Minutes are not capped, so 3600 ->
     * "60:00".
     */
    private String formatCountdownTime(int totalSeconds) {
        int min = totalSeconds / 60;
        int sec = totalSeconds % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * Loads one page of rooms, sending the intent's live_id together with max_rid and page; the
     * reply reaches setData.
     */
    private void getData() {
        presenter.setNeedDialog(false);
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("app_version", "2480");
        builder.put("max_rid", max_rid);
        builder.put("page", page);
        builder.put("live_id", live_id);
        presenter.postData("apis/live/get_play_list.html", new HeaderParams().getParams(), builder.build(), PlayInfoListVo.class);
    }

    private void getGroupFriendList() {
        // Only users_total_mode 1 counts the audience from IM group members. Mode 0 shows the
        // server's live_user_count instead, through setLiveDetail and update_live_user_count.
        if (users_total_mode == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    WrapperApplication.getImManager();
                    V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                        @Override
                        public void onSuccess(V2TIMGroupMemberInfoResult result) {
                            List<V2TIMGroupMemberFullInfo> memberInfoList = result.getMemberInfoList();
                            TextView tvAudience = (TextView) baseRecyclerHolder.getView(R.id.tv_audience);
                            // The shown count is the size of the member list returned by this
                            // single query.
                            tvAudience.setText(String.format("%1$s%2$s", memberInfoList.size(), getString(R.string.s_sdrzx)));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            // Each retry goes through the Handler again, so attempts repeat every
                            // 1500 ms with no limit.
                            // retry until the member list can be loaded, while the screen is alive
                            if (!isFinishing() && !isDestroyed()) {
                                getGroupFriendList();
                            }
                        }
                    });
                }
            }, 1500L);
        }
    }

    /**
     * Logged-in users fetch the reward config, whose reply shows or hides the ring and runs
     * envelope. Guests get the ring in its finished state with the first INTEGERS_V2 icon.
     */
    private void getReward() {
        if (AdNavigator.isLoggedIn()) {
            presenter.postData("api/v217.video/get_reward.html", AdNavigator.getHeaders(), null, RewardVo.class);
        } else {
            arcProgress.setOnCenterDraw(new OnImageCenter(mActivity, integersV2[0]));
            arcProgress.setMax(0);
            arcProgress.showFinished();
        }
    }

    /**
     * Claims the first unfinished reward, sending its total_time as seconds along with the current
     * live_id. If no entry is unfinished, onClickPosition keeps its old value, so callers first
     * confirm a claimable reward, as onClick does.
     */
    private void getRewards() {
        for (int i = 0; i < rewardVo.live_see_reward_list.size(); i++) {
            if (rewardVo.live_see_reward_list.get(i).is_finished == 0) {
                onclickPosition = i;
                break;
            }
        }
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        map.put("seconds", rewardVo.live_see_reward_list.get(onclickPosition).total_time);
        map.put("live_id", adapter.getItem(position).live_id);
        presenter.setNeedDialog(true);
        presenter.postData("api/v160.live/post_see_reward.html", AdNavigator.getHeaders(), map, SeeRewardVo.class);
    }

    private void initWebViewss(ViewGroup layoutWeb, String url) {
        // The autoplay timer is cancelled first, so a pending tick cannot run against the page
        // being replaced.
        stop2();
        layoutWeb.removeAllViews();
        // One MyWebview is built once and reused. Its settings and page-finished hook are set up
        // here, and each finished load restarts start2, which tells the page's videos to play.
        if (mWebView == null) {
            mWebView = new MyWebview(mActivity);
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);
            settings.setDatabaseEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setDomStorageEnabled(true);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    stop2();
                    start2();
                }
            });
        } else {
            // A reused view first gets set_stop through the page's AppSdk bridge, so the old page
            // stops before the new URL loads.
            mWebView.evaluateJavascript("AppSdk.receive_app_data('set_stop')", null);
        }
        layoutWeb.addView(mWebView);
        mWebView.loadUrl(url);
    }

    /**
     * Renders the url argument as inline HTML through loadDataWithBaseURL with text/html, not as
     * an address. Links tapped inside it load in the same view.
     */
    private void initWebView(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Text zoom is 180 percent times the density scale; for example, a scale of 1.5 gives 270.
        int densityDpi = (int) (180 * DensityUtils.getScale());
        WebSettings mWebWettings = webView.getSettings();
        mWebWettings.setTextZoom(densityDpi);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setFocusable(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.requestFocus();
        webView.setFocusableInTouchMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
    }

    /**
     * Every server-time request lands in the get_server_time branch of showContentView, which
     * reads seversTimeType to decide what to send next.
     */
    private void getSaverTime(boolean isNeedDialog) {
        presenter.setNeedDialog(isNeedDialog);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LookLiveActivityV2.class);
        return intent;
    }

    /**
     * Returns the responder subscribed to DISMISS_MAIN_ACTIVITY. Any event it receives only sets
     * isOnRefresh; the reload itself happens in onResume.
     */
    private ConferenceEventCenter.RoomKitUIEventResponder getsdfsdfsd() {
        return new ConferenceEventCenter.RoomKitUIEventResponder() {
            @Override
            public void onNotifyUIEvent(String key, Map<String, Object> data) {
                isOnRefresh = true;
            }
        };
    }

    /**
     * Requests the reservation banner. The reply is stored on whichever item is at position when
     * it returns, and ll_live_yu_gao shows only with non-empty datetime and title and show == 1.
     */
    private void getYuYueInfo(String live_id) {
        presenter.setNeedDialog(false);
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("live_id", live_id);
        presenter.postData("api/v198.live/user_get_yugao_info.html", new HeaderParams().getParams(), builder.build(), LiveYuYueInfoVo.class);

    }

    /**
     * True only when the logged-in user's non-empty user_id appears in the winner list. A null or
     * empty list, or no user, gives false.
     */
    private boolean isCurrentUserBagWinner(List<String> winnerUserIds) {
        if (winnerUserIds == null || winnerUserIds.isEmpty()) {
            return false;
        }
        UserInfoVo currentUser = WrapperApplication.getUserInfo();
        if (currentUser != null && !TextUtils.isEmpty(currentUser.user_id)) {
            for (String winnerUserId : winnerUserIds) {
                if (currentUser.user_id.equals(winnerUserId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks for voice-room join info with type "3", voice_Live_id and thisLivePwd. Success joins
     * the room through YuLiaoFang with the current item's room_id.
     */
    private void getJoinLiveRoomInfo() {
        presenter.setNeedDialog(true);
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("app_version", "2470");
        builder.put("type", "3");
        builder.put("live_id", voice_Live_id);
        builder.put("look_pwd", thisLivePwd);
        presenter.postData("apis/live/get_join_live_room_info.html", new HeaderParams().getParams(), builder.build(), BaseVo.class);
    }

    /**
     * Posts the share reward once for the params stored by shareLiveRoom. Type "0" is not posted
     * here because that share goes through get_live_room_rid; the params are dropped either way.
     */
    private void getShareReward() {
        if (ShareParams != null) {
            Serializable type = ShareParams.get("type");
            if (!type.equals("0")) {
                presenter.postData("api/v160.live/share_live_room.html", AdNavigator.getHeaders(), ShareParams, ShareLiveRoomVo.class);
            }
            ShareParams = null;

        }
    }

    /**
     * Sends one like; a reply with show_tip 1 shows a reward tip.
     */
    private void giveLike(String liveId) {
        presenter.setNeedDialog(false);
        ParamsBuilder builder = new ParamsBuilder();
        builder.put("live_id", liveId);
        builder.put("m", "agree");
        presenter.postData("api/v160.live/agree_live_room.html", new HeaderParams().getParams(), builder.build(), GiveLikeVo.class);
    }

    /**
     * Asks the server for temporary IM credentials for a guest; setTourists decides what to do
     * with them.
     */
    private void getTourists() {
        ParamsBuilder builder = new ParamsBuilder();
        presenter.postData("api/im/get_temp_user.html", new HeaderParams().getParams(), builder.build(), TempUserVo.class);
    }

    private void getKeyWordS() {
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_filter_keywords.html", new HeaderParams().getParams(), null, KeywordsVo.class);
    }

    /**
     * Starts the head of giftGid when no GIF is running, and gifPlayComplete chains the next one.
     * The gid is mapped through gifMipMapList with a minus-one offset.
     */
    private void isGifPlay() {
        if (!gifIsPlay) {
            gifIsPlay = true;
            look_gif.setVisibility(View.VISIBLE);
            Integer integer = gifMipMapList[giftGid.get(0)-1];
            ImageManager.loadGif(mActivity, integer, look_gif, 1, this);
        }
    }

    /**
     * Bag features apply only to type 0 items and need an adapter and a position inside the list.
     */
    private boolean isNormalLiveBagEnabled() {
        return adapter != null && position >= 0 && position < adapter.getItemCount()
                && adapter.getItem(position).type == 0;
    }


    /**
     * Applies the explained-product state. Showcase "1" with a product_pid other than "0" shows
     * the product card and remembers its URL and id; every other case hides it. Open shop dialogs
     * refresh in every branch.
     */
    private void jiangJie(String showcaseStatus, LiveDetailVo.JianjieProductInfoDTO JianjieProductInfo) {
        if (showcaseStatus.equals("1")) {
            if (!JianjieProductInfo.product_pid.equals("0")) {
                //讲解
                baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.VISIBLE);
                ImageView iv_explain_product = (ImageView) baseRecyclerHolder.getView(R.id.iv_explain_product);
                ImageManager.loadImage(mActivity, iv_explain_product, JianjieProductInfo.product_picture);
                TextView tv_explain_product_name = (TextView) baseRecyclerHolder.getView(R.id.tv_explain_product_name);
                tv_explain_product_name.setText(JianjieProductInfo.product_name);
                TextView tv_explain_product_price = (TextView) baseRecyclerHolder.getView(R.id.tv_explain_product_price);
                tv_explain_product_price.setText(JianjieProductInfo.product_price);
                product_url = JianjieProductInfo.product_url;
                product_id = JianjieProductInfo.product_pid;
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
        // The fragment is created once with the current paging state and list; later openings only
        // push the current list to it.
        if (null == moreLiveFragment) {
            moreLiveFragment = MoreLiveFragment.newInstance(page, has_more_data, max_rid, adapter.getData(), this);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_look_live, moreLiveFragment);
            //提交事务
            fragmentTransaction.commitAllowingStateLoss();
        }
        moreLiveFragment.setAdapterData(adapter.getData());
    }

    private void openRechargeDialog() {
        rechargeDialog = RechargeDialog.newInstance(this);
        rechargeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        rechargeDialog.show(getSupportFragmentManager(), "LookLiveActivity");
        // openDialog(2) raises the gift display area above the recharge sheet.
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
                setDialogParams(dialog, -1, DensityUtils.scaleWidth(825), Gravity.BOTTOM);
            }
        }.show();
    }

    private void openGiftDialog() {
        giftDialog = GiftDialog.newInstance(this);
        giftDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        giftDialog.show(getSupportFragmentManager(), "LookLiveActivity");
        // openDialog(1) raises the gift display area above the gift sheet.
        openDialog(1);
    }

    /**
     * Comment input needs both app and IM login; otherwise the login screen opens. vo is the
     * message being replied to, or null for a new comment.
     */
    private void openComments(MessageVo vo) {
        if (WrapperApplication.isLogin() && WrapperApplication.isImLogin()) {
            inputCommentDialog = new CommentInputDialog(mActivity, vo);
            inputCommentDialog.show();
            return;
        }
        startActivity(LoginActivity.getIntent(mActivity));
    }

    /**
     * Opened for live_pro_source "1"; the plain shop dialog below is opened for "0".
     */
    private void openCabinetWindowOfferDiscountsShoppingDialog() {
        cabinetWindowOfferDiscountsShoppingDialog = CabinetWindowOfferDiscountsShoppingDialog.newInstance(this, adapter.getItem(position).live_id);
        cabinetWindowOfferDiscountsShoppingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        cabinetWindowOfferDiscountsShoppingDialog.show(getSupportFragmentManager(), "LiveActivityV2");
    }

    private void openCabinetWindowShoppingDialog() {
        cabinetWindowShoppingDialog = CabinetWindowShoppingDialog.newInstance(this, adapter.getItem(position).live_id);
        cabinetWindowShoppingDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        cabinetWindowShoppingDialog.show(getSupportFragmentManager(), "LiveActivityV2");
    }

    private void openLiveUserDetailsDialog(String userId, boolean isBlockUser) {
        liveUserDetailsDialog = LiveUserDetailsDialog.newInstance(this, userId, isBlockUser);
        liveUserDetailsDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        liveUserDetailsDialog.show(getSupportFragmentManager(), "LookLiveActivity");
    }

    /**
     * Passes groupId, so the online list refers to the group joined for this room.
     */
    private void onlineDialog(String liveId, int liveBroadcastStatus) {
        onLineDialog = OnLineDialog.newInstance(liveId, groupId, liveBroadcastStatus, 1);
        onLineDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        onLineDialog.show(getSupportFragmentManager(), "LiveActivity");
    }

    /**
     * Called once the list settles. It finds the snapped page; if that page differs from the
     * previous position, the old page's playback stops and its group is left before position
     * moves. Only type 0 items load here: a locked room without a password gets the password
     * dialog and a stripped-down page, and any other room starts the server-time then detail
     * chain.
     */
    private void playLive() {
        snapView = pagerSnapHelper.findSnapView(linearLayoutManager);
        playView = snapView;
        // No snapped child exists yet, for example before layout.
        if (null == playView) return;
        int currentPosition = linearLayoutManager.getPosition(snapView);
        if (-1 != position && currentPosition != position) {
            stopLivePlayback();
            if (!TextUtils.isEmpty(groupId)) {
                quitGroup();
            }
        }
        position = currentPosition;
        if (0 == adapter.getData().size()) return;
        int type = adapter.getItem(position).type;
        // Other types are not played here; their pages use the join buttons handled in the child
        // click listener.
        if (type == 0) {
            // baseRecyclerHolder is only updated for type 0 items, and later view lookups rely on
            // it.
            baseRecyclerHolder = (BaseRecyclerHolder) mRecyclerView.getChildViewHolder(playView);
            isPwd = adapter.getItem(position).look_limit_mode == 2;
            if (isPwd && TextUtils.isEmpty(adapter.getItem(position).pwd)) {
                // The null check keeps a single password dialog; onCancel and a successful detail
                // load null it again.
                if (lookLivePwdDialog == null) {
                    lookLivePwdDialog = LookLivePwdDialog.newInstance(this);
                    lookLivePwdDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                    lookLivePwdDialog.show(getSupportFragmentManager(), "LookLivePwdDialog");
                }
                // The reward timer pauses while the room is locked.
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
                // With the password stored or not needed, the detail load starts with a loading
                // dialog.
                getLiveDetail(true);
            }
        }
    }

    private void quitGroup() {
        if (TextUtils.isEmpty(groupId)) return;
        String oldGroupId = groupId;
        // groupId is cleared before the asynchronous quit, so code running in the meantime sees no
        // group. Error 10009 is shown as the group-dissolved message.
        groupId = "";
        WrapperApplication.getImManager().quitGroup(oldGroupId, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                if (code == 10009) {
                    showToast(getString(R.string.s_dissolution_group));
                }
            }
        });
    }

    /**
     * Logs the guest into IM with the temp user's im_id and usersig. The room list loads whether
     * login succeeds or not; only success registers the message listener and applies the locale.
     */
    private void loginIm(TempUserVo temp) {
        WrapperApplication.getImManager().login(temp.im_id, temp.usersig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                setLocale(TUIKitLive.getAppContext());
                ensureSimpleMsgListener();
                getData();
            }

            @Override
            public void onError(int code, String msg) {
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
            }
        });
    }

    /**
     * Reports that a multi-user room could not be joined, signed over room_num, timestamp and
     * action. The reply triggers onRefresh.
     */
    private void notice_multi_live_room_id_not_exist(long time) {
        presenter.setNeedDialog(true);
        presenter.postData("apis/live/notice_multi_live_room_id_not_exist.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("app_version", "2470")
                        .put("live_mode", live_mode)
                        .put("rand_str", new SignBuilder().start()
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
        ServerTimeHelper.getServerTime(new ServerTimeHelper.Callback() {
            @Override
            public void onError(ApiError error) {
                showToast(getString(R.string.s_network_anomalies));
            }

            @Override
            public void onSuccess(ApiError result) {
                // json_data carries only bag_id. A failure of the server-time call shows a network
                // toast, and no notice is sent.
                GetServerVo serverVo = (GetServerVo) result.data;
                JSONObject params = new JSONObject();
                params.put("bag_id", BagId);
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

    /**
     * Sends the draw notice at most once per bag, and only for type 0 items with a known BagId.
     */
    private void notifyBagDrawIfNeeded() {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        if (mBagDrawNotified || TextUtils.isEmpty(BagId)) {
            return;
        }
        // The flag is set before the request, so a second countdown end or dialog callback does
        // not repeat it; onError clears it again.
        mBagDrawNotified = true;
        notifyBagDraw();
    }

    /**
     * Request code 12 is handled in onActivityResult, which opens the web page and the floating
     * window if permission is now granted.
     */
    private void requestSettingCanDrawOverlays() {
        Intent it = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(it, 12);
    }

    /**
     * Switches to a room's IM group. Joining the group already held does nothing; otherwise the
     * old group is quit and the new one joined, whether the quit succeeds or fails.
     */
    private void joinGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) return;
        if (groupId.equals(this.groupId)) return;
        String oldGroupId = this.groupId;
        if (!TextUtils.isEmpty(oldGroupId)) {
            WrapperApplication.getImManager().quitGroup(oldGroupId, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    doJoinGroup(groupId);
                }

                @Override
                public void onError(int code, String desc) {
                    doJoinGroup(groupId);
                }
            });
        } else {
            doJoinGroup(groupId);
        }
    }


    final void sendMeg(String msg) {
        // Filter words are replaced before sending, and the same filtered text is what appears
        // locally.
        String filteredMsg = ByteDecoder.replaceKeywords(msg, keywords);
        WrapperApplication.getImManager().sendGroupTextMessage(filteredMsg, groupId, 2, new V2TIMValueCallback<V2TIMMessage>() {

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // On success the sent text is added to the barrage under the logged-in IM user's
                // id.
                MessageVo messageVo = new MessageVo(v2TIMMessage.getGroupID(), WrapperApplication.getImManager().getLoginUser(), v2TIMMessage.getNickName(), filteredMsg);
                if (barrageAdapter != null) {
                    barrageAdapter.add(messageVo);
                    if (barrageAdapter.getCount() != 0) {
                        barrageRecyclerView.smoothScrollToPosition(barrageAdapter.getCount() - 1);
                    }
                }
                // Rooms with reply_reward 1 report the comment for a reward; that reply can show a
                // reward tip.
                if (adapter.getItem(position).reply_reward == 1) {
                    ArrayMap<String, Serializable> share_info = AdNavigator.newParams();
                    share_info.put("live_id", adapter.getItem(position).live_id);
                    share_info.put("m", "reply");
                    presenter.postData("api/v160.live/reply_live.html", AdNavigator.getHeaders(), share_info, ReplyLiveVo.class);
                }
            }

            @Override
            public void onError(int i, String s) {
                StringBuilder sb = new StringBuilder("发消息失败");
                sb.append(i);
                sb.append(s);
            }
        });
    }

    /**
     * Takes a get_play_list reply. It stores the cursor and the more-data flag, ends the
     * pull-to-refresh and the in-flight load, then replaces the items (page 1) or appends them.
     */
    private void setData(PlayInfoListVo data) {
        mNestedRefreshLayout.refreshFinish();
        max_rid = data.max_rid;
        has_more_data = data.has_more_data;
        loading = false;
        if (page == 1) {
            ensureSimpleMsgListener();
            adapter.setNewInstance(data.list);
            adapter.setEmptyView(getEmptyView(mRecyclerView, ""));
            // An empty first page leaves the empty view showing and plays nothing.
            if (data.list.size() == 0) return;
            //处理初始播放位
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Scrolls to selPosition when it exists and to 0 otherwise; with 3 items,
                    // selPosition 5 opens page 0.
                    if (data.list.size() > selPosition) {
                        mRecyclerView.scrollToPosition(selPosition);
                    } else if (selPosition > (data.list.size() - 1)) {
                        mRecyclerView.scrollToPosition(0);
                    } else {
                        mRecyclerView.scrollToPosition(selPosition);
                    }
                    // A second post lets the scroll lay out before playLive looks for the snapped
                    // view.
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            playLive();
                        }
                    });
                }
            });
        } else {
            adapter.addData(data.list);
        }
    }

    /**
     * Applies a get_live_detail_info reply to the current page. It merges the detail into the
     * item, shows the controls, picks playback by status and permission, joins the room's group,
     * restores pin and PK state, and sets the audience text.
     */
    private void setLiveDetail(LiveDetailVo data) {
        users_total_mode = data.users_total_mode;
        live_pro_source = data.live_pro_source;
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }
        // Skipped when no page is current.
        if (position >= 0) {
            baseRecyclerHolder.getView(R.id.tv_audience).setVisibility(View.VISIBLE);
            baseRecyclerHolder.getView(R.id.tv_comments).setVisibility(View.VISIBLE);
            baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(adapter.getItem(position).live_pro_state.equals("0") ? View.VISIBLE : View.GONE);
            baseRecyclerHolder.getView(R.id.tv_countdown).setVisibility(View.VISIBLE);
            baseRecyclerHolder.getView(R.id.rl_lik_number).setVisibility(View.VISIBLE);
            baseRecyclerHolder.getView(R.id.tv_share).setVisibility(View.VISIBLE);
            // The list item itself is updated, so these values stay on the entry for later reads
            // and clicks.
            listDTO = adapter.getItem(position);
            listDTO.platform_name = data.platform_name;
            listDTO.platform_num = data.platform_num;
            listDTO.platform_picture = data.platform_picture;
            listDTO.extend_title = data.extend_title;
            listDTO.extend_url = data.extend_url;
            listDTO.extend_icon = data.extend_icon;
            listDTO.share_url = data.share_url;
            listDTO.share_title = data.share_title;
            listDTO.share_desc = data.share_desc;
            listDTO.share_image = data.share_image;
            listDTO.platform_name = data.platform_name;
            listDTO.is_attention = data.is_attention;
            listDTO.agree_count = data.agree_count;
            listDTO.open_gift = data.open_gift;
            listDTO.paihangban = data.paihangban;
            listDTO.status = data.status;
            listDTO.is_jinyan = data.is_jinyan;
            listDTO.is_lahei = data.is_lahei;
            listDTO.is_meet_permissions = data.is_meet_permissions;
            //商品上架下架
            listDTO.live_pro_state = data.live_pro_state;
            TextView tv_focus_on = baseRecyclerHolder.getView(R.id.tv_focus_on);
            tvLikNumber.setText(listDTO.agree_count);
            tv_focus_on.setVisibility(data.is_attention == 1 ? View.GONE : View.VISIBLE);
            setPaiHangBan(data.paihangban);
            setPromote(listDTO);
            // This later visibility, based on the merged state, is the one that sticks: "1" shows
            // the shop button.
            baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(listDTO.live_pro_state.equals("1") ? View.VISIBLE : View.GONE);
            if (baseRecyclerHolder != null) {
                ImageView iv_cards = baseRecyclerHolder.getView(R.id.tv_countdown);
                iv_cards.setVisibility(listDTO.open_gift == 1 ? View.VISIBLE : View.GONE);
                //禁言时显示提示并隐藏评论入口
                if (listDTO.is_jinyan == 1) {
                    baseRecyclerHolder.getView(R.id.tv_jinyan).setVisibility(View.VISIBLE);
                    baseRecyclerHolder.getView(R.id.tv_comments).setVisibility(View.GONE);
                }
            }
            StringBuilder sb = new StringBuilder("zhblive:");
            sb.append(listDTO.status);
            // Status 1 plays, 2 is suspended and 3 has ended. The last two stop playback and set
            // live_end, so later taps show the ended toast.
            switch (listDTO.status) {
                case 1:
                    rlLiveStatus.setVisibility(View.GONE);
                    adapter.getItem(position).live_end = false;
                    // Blacklisted users (is_lahei 1) get no stream and a dialog offering to exit
                    // or browse other rooms.
                    if (listDTO.is_lahei != 1) {
                        if (WrapperApplication.getConfigs().is_saas != 1) {
                            startLivePlayback(position);
                        } else {
                            webViewContainer = baseRecyclerHolder.getView(R.id.webViewContainer);
                            String h5Url = adapter.getItem(position).h5_url;
                            initWebViewss(webViewContainer, h5Url);
                            mPlayingPosition = position;
                        }
                    } else {
                        stopLivePlayback();
                        showEstoppelDialog(getString(R.string.s_exe));
                    }
                    // Without viewing permission the dialog is shown, playback stops, and the web
                    // view is destroyed and nulled, so initWebViewss builds a new one next time.
                    if (listDTO.is_meet_permissions != 1) {
                        showEstoppelDialog(getString(R.string.s_zwqxgk));
                        stopLivePlayback();
                        if (mWebView != null) {
                            mWebView.onPause();
                            mWebView.evaluateJavascript("AppSdk.receive_app_data('set_stop')", null);
                            mWebView.destroy();
                            mWebView = null;
                        }
                        if (webViewContainer != null) {
                            webViewContainer.removeAllViews();
                        }
                    }
                    break;
                case 2:
                    stopLivePlayback();
                    rlLiveStatus.setVisibility(View.VISIBLE);
                    tvLiveStatus.setText(getString(R.string.s_has_been_suspended));
                    adapter.getItem(position).live_end = true;
                    break;
                case 3:
                    rlLiveStatus.setVisibility(View.VISIBLE);
                    tvLiveStatus.setText(getString(R.string.s_live_over));
                    if ((adapter.getData().size() - 1) >= position) {
                        adapter.getItem(position).live_end = true;
                    }
                    stopLivePlayback();
                    break;
            }

            //进入群聊
            if (listDTO.is_lahei != 1 && listDTO.is_meet_permissions == 1) {
                joinGroup(listDTO.room_id);
            }
            setTops(data.set_top_caht_info.nick_name, data.set_top_caht_info.msg_content, data.set_top_caht_info.expire_time);
            if (data.pk_state == 1) {//正在连麦
                lianMaiStart(data.pk_user_info, null);
            }
            jiangJie(listDTO.live_pro_state, data.jianjie_product_info);
            TextView tv_audience = baseRecyclerHolder.getView(R.id.tv_audience);
            // Mode 0 shows the server's count now; mode 1 starts at 0 until getGroupFriendList
            // counts group members.
            if (users_total_mode == 0) {
                tv_audience.setText(String.format("%1$s", data.live_user_count));
            } else {
                tv_audience.setText("0" + getString(R.string.s_sdrzx));
            }
        }
    }

    /**
     * An empty tip means the guest may use IM, so the temp credentials log in before the list
     * loads. Otherwise the list loads without IM.
     */
    private void setTourists() {
        if (TextUtils.isEmpty(tempUserVo.tip)) {
            loginIm(tempUserVo);
        } else {
            getData();
        }
    }

    private void setOnLine(List<FriendVo> arrays) {
    }

    /**
     * Shows the blocking exit-or-more dialog. The title is bound only when the dialog is first
     * built, so later calls show it again with that first title.
     */
    private void showEstoppelDialog(String title) {
        // A pending skip from onLiveList swallows exactly this call.
        if (isShowEstoppelDialog) {
            isShowEstoppelDialog = false;
            return;
        } else {
            if (showEstoppelWrapperDialog == null) {
                showEstoppelWrapperDialog = new WrapperDialog(mActivity) {
                    @Override
                    public int getLayoutRes() {
                        return R.layout.dialog_prompt_v4;
                    }

                    @Override
                    public void help(ViewHelper help) {
                        help.setText(R.id.dialog_prompt, title);
                        help.setText(R.id.tv_cancel, getString(R.string.s_exe));
                        help.setText(R.id.tv_determine, getString(R.string.s_geng_duo));
                        help.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    // Exit closes the whole screen; the other button opens the
                                    // more-rooms drawer.
                                    case R.id.tv_cancel:
                                        dismiss();
                                        LookLiveActivityV2.this.finish();
                                        break;
                                    case R.id.tv_determine:
                                        openMoreDrawer();
                                        dismiss();
                                        break;
                                }
                            }
                        }, R.id.tv_cancel, R.id.tv_determine);
                    }

                    @Override
                    public void setDialogParams(Dialog dialog) {
                        // Neither an outside tap nor back dismisses it, so one of the buttons must
                        // be chosen.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        setDialogParams(dialog, DensityUtils.scaleWidth(620), -2, Gravity.CENTER);
                    }
                }.show();
            } else {
                if (!showEstoppelWrapperDialog.isShowing()) {
                    showEstoppelWrapperDialog.show();
                }
            }
        }
    }

    /**
     * Fills the current page's ranking strip; tapping an entry opens that user's profile.
     */
    private void setPaiHangBan(List<LiveCustomMessageVo.PaihangbanDTO> lists) {
        if (baseRecyclerHolder != null) {
            RecyclerView recycleView = baseRecyclerHolder.getView(R.id.monLineRecyclerView);
            if (recycleView != null) {
                OnLineFriendAdapter adapter = (OnLineFriendAdapter) recycleView.getAdapter();
                adapter.setNewInstance(lists);
                adapter.notifyDataSetChanged();
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                        openLiveUserDetailsDialog((adapter.getItem(i)).user_id, false);
                    }
                });
            }
        }

    }

    /**
     * Shows the extension link only with a non-empty URL and title and a non-zero icon code.
     * extend_icon 0 hides it, and 1 to 3 pick the icon.
     */
    private void setPromote(PlayInfoListVo.ListDTO data) {
        LinearLayout ll_link = (LinearLayout) baseRecyclerHolder.getView(R.id.vp_ll_link);
        ImageView iv_sv_link = (ImageView) baseRecyclerHolder.getView(R.id.vp_iv_sv_link);
        TextView tv_link_name = (TextView) baseRecyclerHolder.getView(R.id.vp_tv_link_name);
        if (!TextUtils.isEmpty(data.extend_url) && !TextUtils.isEmpty(data.extend_title) && data.extend_icon != 0) {
            ll_link.setVisibility(View.VISIBLE);
            tv_link_name.setText(data.extend_title);
        }
        switch (data.extend_icon) {
            case 0:
                ll_link.setVisibility(View.GONE);
                break;
            case 1:
                iv_sv_link.setImageResource(R.mipmap.links);
                break;
            case 2:
                iv_sv_link.setImageResource(R.mipmap.cheche);
                break;
            case 3:
                iv_sv_link.setImageResource(R.mipmap.dianpu);
                break;
        }
        tv_link_name.setText(data.extend_title);
    }

    /**
     * Shows a pinned message styled as label, blue name and white text, and hides it after
     * expireTime seconds; for example, 30 -> 30000 ms.
     */
    private void setTops(String nickName, String content, int expireTime) {
        baseRecyclerHolder.getView(R.id.ll_item_tops).setVisibility(View.VISIBLE);
        String name = nickName + ": ";
        String text = getString(R.string.s_zhiding) + String.format("%1$s%2$s", name, content);
        SpannableString string = new SpannableString(text);
        // The span ranges assume the label string is two characters long: the label covers 0 to 2,
        // and the name part runs from 2 to name.length() + 2.
        string.setSpan(new RoundBackgroundSpan(Color.parseColor(AutoLayoutConfig.getThemeColor()), Color.parseColor("#FEFEFE")),
                0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#7FE5FF")), 2, name.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), name.length() + 2, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ((TextView) baseRecyclerHolder.getView(R.id.tv_item_top_text)).setText(string);
        //置顶消息到期后隐藏
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                baseRecyclerHolder.getView(R.id.ll_item_tops).setVisibility(View.GONE);
            }
        }, expireTime * 1000);
    }

    /**
     * Queues the gift and starts playback if the GIF view is idle.
     */
    private void setGift(Integer gid) {
        giftGid.add(gid);
        isGifPlay();
    }

    private void setLocale(Context context) {
        ByteDecoder.applyLocale(WrapperApplication.getMmkv(), context);
    }

    /**
     * Shows the reservation result tip returned by user_subscribe_yugao.
     */
    private void showCloseImQrDialog(String prompt) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v3;
            }

            @Override
            public void help(ViewHelper help) {
                help.setText(R.id.tv_prompt_title, getString(R.string.s_yycg));
                help.setText(R.id.tv_prompt_content, prompt);
                help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                int width = DensityUtils.scaleWidth(620);
                setDialogParams(dialog, width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Shows the amount, unit, text and source of a claimed reward.
     */
    private void showHbDialog(SeeRewardVo seeRewardVo) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.show_hb_dialog;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_hb_amount, seeRewardVo.amonut);
                helper.setText(R.id.tv_hb_unit, seeRewardVo.unit);
                helper.setText(R.id.tv_hb_str, seeRewardVo.brief);
                helper.setText(R.id.tv_hb_type, seeRewardVo.source);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_vp_i_know) {
                            dismiss();
                        }
                    }
                }, R.id.tv_vp_i_know);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, DensityUtils.scaleWidth(682), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }


    /**
     * Shows a bag dialog under a tag without stacking copies. Nothing happens once the activity is
     * finishing or its state is saved. A fragment already under the tag is dismissed and removed,
     * and the new dialog is shown on a later loop pass after the checks run again.
     */
    private void showLuckyBagDialogSafely(String tag, androidx.fragment.app.DialogFragment dialog) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // show() commits a transaction, and a commit after the state is saved would throw, so the
        // dialog is skipped.
        if (fragmentManager.isStateSaved()) {
            return;
        }

        androidx.fragment.app.Fragment existingFragment = fragmentManager.findFragmentByTag(tag);
        if (existingFragment != null) {
            if (existingFragment instanceof androidx.fragment.app.DialogFragment) {
                ((androidx.fragment.app.DialogFragment) existingFragment).dismissAllowingStateLoss();
            }
            fragmentManager.beginTransaction()
                    .remove(existingFragment)
                    .commitAllowingStateLoss();
        }

        dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);

        new android.os.Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed() || fragmentManager.isStateSaved()) {
                    return;
                }

                // Removes one more time in case another dialog was added under the tag before this
                // pass ran.
                androidx.fragment.app.Fragment handlerFragment = fragmentManager.findFragmentByTag(tag);
                if (handlerFragment != null) {
                    fragmentManager.beginTransaction()
                            .remove(handlerFragment)
                            .commitAllowingStateLoss();
                }
                dialog.show(fragmentManager, tag);
            }
        });
    }


    private void showLuckyBagOngoingDialog(String bagId, AnchorBagPopupVo bagData) {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        // The ongoing dialog is given the bag's remaining seconds as its countdown, and its end
        // triggers the same draw check as the local countdown.
        int countdownSeconds = bagData.remaining_time;
        LuckyBagOngoingDialog dialog = LuckyBagOngoingDialog.newInstance(bagId, bagData, countdownSeconds);
        dialog.setOnCountdownFinishedListener(new LuckyBagOngoingDialog.CountdownFinishedListener() {
            @Override
            public void onCountdownFinished() {
                LookLiveActivityV2.this.notifyBagDrawIfNeeded();
            }
        });
        // Joining through the dialog sets my_status to "1", which is what lets a later drawBag
        // message be handled.
        dialog.setOnJoinBagSuccessListener(new LuckyBagOngoingDialog.JoinBagSuccessListener() {
            @Override
            public void onJoinBagSuccess(String bagId) {
                if (checkBagVo != null) {
                    checkBagVo.my_status = "1";
                }
            }
        });
        showLuckyBagDialogSafely("LuckyBagOngoingDialog", dialog);
    }


    private void showLuckyBagThanksDialog(String bagId, String accountId) {
        LuckyBagThanksDialog dialog = LuckyBagThanksDialog.newInstance(bagId, accountId);
        showLuckyBagDialogSafely("LuckyBagThanksDialog", dialog);
    }


    private void showLuckyBagWinDialog(String accountId, String nickname, String headImg) {
        LuckyBagWinDialog dialog = LuckyBagWinDialog.newInstance(accountId, nickname, headImg);
        showLuckyBagDialogSafely("LuckyBagWinDialog", dialog);
    }


    private void showLuckyBagWinnersDialog(String bagId, String accountId) {
        LuckyBagWinnersGuanZhongDialog dialog = LuckyBagWinnersGuanZhongDialog.newInstance(bagId, accountId);
        showLuckyBagDialogSafely("LuckyBagWinnersDialog", dialog);
    }


    /**
     * Runs the rl_fd countdown on the main loop: each pass shows mm:ss, decrements, and reposts
     * after one second. With 3 seconds left the badge shows 00:03, 00:02 and 00:01, and the fourth
     * pass marks the bag ended and sends the draw notice.
     */
    private void startFdCountdown() {
        // Any earlier countdown is cancelled first, then a new handler and runnable replace the
        // old ones.
        stopFdCountdown();
        mFdCountdownHandler = new Handler();
        mFdCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (mFdRemainingSeconds <= 0) {
                    if (checkBagVo != null) {
                        checkBagVo.status = 2;
                    }
                    tv_fd_time.setText("已结束");
                    stopFdCountdown();
                    notifyBagDrawIfNeeded();
                    return;
                }
                tv_fd_time.setText(formatCountdownTime(mFdRemainingSeconds));
                mFdRemainingSeconds--;
                mFdCountdownHandler.postDelayed(this, 1000);
            }
        };
        // The first pass runs at once rather than after a second.
        mFdCountdownHandler.post(mFdCountdownRunnable);
    }

    /**
     * Removes pending passes; the handler and runnable are kept, so a repeated stop does nothing.
     */
    private void stopFdCountdown() {
        if (mFdCountdownHandler != null && mFdCountdownRunnable != null) {
            mFdCountdownHandler.removeCallbacks(mFdCountdownRunnable);
        }
    }


    private void showPermissionDialog(String msg) {
        // The previous permission dialog is cancelled so only one is shown.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }

        // Settings opens the overlay permission screen; cancel opens the page in WebViewActivity
        // without the floating window.
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestSettingCanDrawOverlays();
                        mPermissionDialog.cancel();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        startWebViewActivity();

                    }
                }).create();
        if (!isFinishing()) {
            mPermissionDialog.show();
        }

    }

    /**
     * Opens a type-1 room's page with isJyLive set and isJyZhuBo false.
     */
    private void startWebView(String title, String loadUrl, String jy_live_id) {
        WebParameterVo vo = new WebParameterVo();
        vo.title = title;
        vo.loadUrl = loadUrl;
        vo.jy_live_id = jy_live_id;
        vo.isJyLive = true;
        vo.isJyZhuBo = false;
        startActivity(WebViewActivity.getIntent(mActivity, vo, 3));
    }

    /**
     * webParameterVo must already be filled by the click or shopping handler; without it a
     * network-error toast shows.
     */
    private void startWebViewActivity() {
        if (webParameterVo != null) {
            WebViewActivity.startIntent(mActivity, webParameterVo);
        } else {
            showToast(getString(R.string.s_wangluo_cuowu));
        }
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog(PlayInfoListVo.ListDTO data, int position) {
        // The index is kept for the get_live_room_rid reply, which builds the share card from that
        // item. Rooms without share_url cannot be shared.
        thisSharePosition = position;
        if (TextUtils.isEmpty(data.share_url)) {
            showToast(getString(R.string.s_ban_on_sharing));
            return;
        }
        androidx.fragment.app.DialogFragment dialog = LiveShareDialog.newInstance(1, data, this);
        dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "ShareDialog");
    }


    /**
     * 显示任务中心对话框
     */
    private void showTaskCenterDialog(int id) {
        androidx.fragment.app.DialogFragment dialog = TaskCenterDialog.newInstance(id);
        dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "VideoDetailsActivityV2");
    }

    @Override
    public void gifPlayComplete() {
        gifIsPlay = false;
        look_gif.setBackground(null);
        // Removes the finished head. The view hides when the queue is empty; otherwise the next
        // GIF starts.
        if (giftGid.size() >= 1) {
            giftGid.remove(0);
            if (giftGid.size() == 0) {
                look_gif.setVisibility(View.GONE);
            } else {
                isGifPlay();
            }
        }
    }

    /**
     * Moves the video back from the overlay into the page container and removes the overlay.
     */
    public void hideWindowManager() {
        linearLayout.removeAllViews();
        llLookLive.addView(videoView);
        if (wm != null) {
            wm.removeView(linearLayout);
            wm = null;
        }

    }


    // 将视频移入可拖动的悬浮窗
    private void showWindowManager() {
        // The shared video view leaves the page and, together with the close icon, fills the
        // overlay container.
        llLookLive.removeAllViews();
        linearLayout.addView(videoView);
        linearLayout.addView(imageView);
        wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();

        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        layoutParams.width = DensityUtils.scaleWidth(230);
        layoutParams.height = DensityUtils.scaleHeight(380);
        layoutParams.dimAmount = 0.0f;
        // Start position is horizontally centred minus 15 px and 100 px down; for example, a 1080
        // px display with a 300 px window gives x = 375.
        layoutParams.x += (width - layoutParams.width) / 2 - 15;
        layoutParams.y += 100;
        // Not focusable and not touch-modal, so touches outside the small window reach the
        // activity.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wm.addView(linearLayout, layoutParams);
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Drag handling: DOWN records the window and finger origin, and MOVE sets the
                // window to that origin plus the finger's travel, so a 50 px finger move shifts it
                // 50 px.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        layoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                        layoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                        wm.updateViewLayout(linearLayout, layoutParams);
                        return true;
                }
                return false;
            }
        });
    }

    // 小窗模式下跟随手指移动窗口
    public void huadong() {
        // Each MOVE shifts the window by the finger's travel since the previous event, but only
        // while mIsSmall is true. DOWN, UP and CANCEL are consumed, and MOVE is not.
        rlLookLive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastTx = event.getRawX();
                        mLastTy = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        final float tx = event.getRawX();
                        final float ty = event.getRawY();
                        final float dx = tx - mLastTx;
                        final float dy = ty - mLastTy;
                        mLastTx = tx;
                        mLastTy = ty;
                        if (mIsSmall) {
                            final WindowManager.LayoutParams lp = getWindow().getAttributes();
                            lp.x = (int) (lp.x + dx);
                            lp.y = (int) (lp.y + dy);
                            getWindow().setAttributes(lp);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        return true;
                }
                return false;
            }
        });
    }


    //播放前先关闭前一个视频
    private void startLivePlayback(int position) {
        // Does nothing without a player or adapter, or with an index outside the list.
        if (mLivePlayer == null || adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        // Already playing this index, so nothing is restarted and the running stream is not
        // interrupted.
        if (position == mPlayingPosition) {
            return;
        }
        stopLivePlayback();
        if (videoView == null || llLookLive == null) {
            return;
        }
        // Renders into the shared video view, plays the item's FLV URL from the adapter, and
        // resumes audio and video, which stopLivePlayback left paused.
        mLivePlayer.setRenderView(videoView);
        mLivePlayer.startLivePlay(adapter.getFlv(position));
        mLivePlayer.resumeAudio();
        mLivePlayer.resumeVideo();
        mPlayingPosition = position;

    }


    private void stopLivePlayback() {
        // Reset first, so the next startLivePlayback for any index, even the same one, is not
        // skipped.
        mPlayingPosition = -1;
        // A visible PK layout is restored to full size.
        if (ll_lian_mai_t_user != null && ll_lian_mai_t_user.getVisibility() == View.VISIBLE) {
            endLianMai();
        }
        if (mLivePlayer != null) {
            mLivePlayer.pauseAudio();
            mLivePlayer.pauseVideo();
            mLivePlayer.stopPlay();
        }
        //停止webview
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.evaluateJavascript("AppSdk.receive_app_data('set_stop')", null);
            // Pauses every HTML video element in the page in addition to the page-level set_stop
            // call.
            mWebView.evaluateJavascript("(function(){var v=document.getElementsByTagName('video');for(var i=0;i<v.length;i++){v[i].pause();}})()", null);
        }
        // Cancels a pending autoplay tick so it cannot restart videos after the stop.
        stop2();
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }
    }

    /**
     * Undoes lianMaiStart: hides the PK background, gives the video container full size with no
     * margins, and hides the guest card.
     */
    public void endLianMai() {
        baseRecyclerHolder.getView(R.id.iv_lian_mai_bc).setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        rl_look_live.setLayoutParams(params);
        ll_lian_mai_t_user.setVisibility(View.GONE);
    }


    @Override
    public int getViewLayout() {
        return R.layout.activity_look_live;
    }

    /**
     * Empty view for the room list, with a back button that closes the screen.
     */
    public View getEmptyView(RecyclerView recyclerView, String emptyMsg) {
        return getHelperView(recyclerView, R.layout.view_no_live, new HelperCallback() {
            @Override
            public void help(ViewHelper helper) {
                helper.getView(R.id.vp_ll_no_login).setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
                helper.setVisible(R.id.tv_back, true);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_back) {
                            finish();
                        }
                    }
                }, R.id.tv_back);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        ZhbZiDingYIStaticType.show_likai_fangj = true;
        mmkv = WrapperApplication.getMmkv();
        height = getWindowManager().getDefaultDisplay().getHeight();
        setInvalidClick(false);
        // live_id, type and selPosition come from the launching intent. type is also passed to
        // LookLiveAdapter, and type 1 disables the more-rooms drawer in the logged-in click path.
        live_id = getIntent().getIntExtra("live_id", 0);
        type = getIntent().getIntExtra("type", 0);
        selPosition = getIntent().getIntExtra("selPosition", selPosition);

        // Opening the drawer forgets the last custom payload; closing it cancels any pending
        // dialog skip.
        rlLookLive.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {


            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                customMessageStr = "";

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                isShowEstoppelDialog = false;

            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        christMasView = new ChristmasView(mActivity);


        llRight.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));


        mNestedRefreshLayout.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));

        //保持屏幕常亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).init();

        // PagerSnapHelper makes each scroll settle on a single full-screen page, which playLive
        // then reads back with findSnapView.
        if (pagerSnapHelper == null) {
            pagerSnapHelper = new PagerSnapHelper();
            //关联
            pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        }

        mNestedRefreshLayout.setOnRefreshListener(this);
        adapter = new LookLiveAdapter(type, this);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only when scrolling stops (state 0) on a different snapped page: the old
                // stream stops, the typed password is forgotten, and the new page plays.
                if (newState == 0) {
                    //静止后,根据判断找到当前View 执行判断直播
                    if (pagerSnapHelper.findSnapView(linearLayoutManager) != playView) {
                        stopLivePlayback();
                        thisLivePwd = "";

                        playLive();
                    }
                }
            }
        });
        // Only these child ids report clicks to the listener below.
        adapter.addChildClickViewIds(R.id.rl_fd, R.id.tv_focus_on, R.id.iv_host_head, R.id.tv_comments, R.id.iv_look_show_window, R.id.tv_countdown, R.id.tv_bai, R.id.ll_more_live, R.id.rl_lik_number, R.id.vp_ll_link, R.id.tv_audience, R.id.tv_share, R.id.ll_lian_mai_t_user, R.id.tv_look_yu_yue, R.id.iv_bai_yuyue, R.id.iv_close_explain_product, R.id.rl_look_explain_product, R.id.rl_live_jy, R.id.rl_live_hui_yi, R.id.rl_live_yu_liao_fang, R.id.tv_join_jy_live, R.id.tv_join_hui_yi_live, R.id.tv_join_yu_liao_fang_live, R.id.tv_join_activity_live);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // This first switch handles taps that work without login: profile, drawer, bag
                // badge, audience list and back. Cases that return never reach the login check
                // below.
                switch (view.getId()) {
                    case R.id.iv_host_head:
                        // A password-locked room's host profile opens only once a password is
                        // stored.
                        if (LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).look_limit_mode == 2) {
                            if (!TextUtils.isEmpty(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd)) {
                                openLiveUserDetailsDialog(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).user_id, true);
                            }
                        } else {
                            openLiveUserDetailsDialog(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).user_id, true);
                        }
                        return;
                    case R.id.ll_more_live:
                        openMoreDrawer();
                        return;
                    // This case breaks instead of returning, so the click also reaches the login
                    // check below. Guests are sent to login, and logged-in users in an ended room
                    // get the ended toast.
                    case R.id.rl_fd:
                        if (isNormalLiveBagEnabled()) {
                            requestAnchorBagPopup();
                        }
                        break;
                    case R.id.tv_audience:
                        if (LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_end) {
                            showToast(getString(R.string.s_live_over));
                            return;
                        }
                        onlineDialog(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_id, LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).open_gift);
                        return;
                    case R.id.tv_bai:
                        finish();
                        return;
                    default:
                        break;
                }
                // Everything else needs login and verification. Follow works even in an ended
                // room; other actions show the ended toast instead.
                if (WrapperApplication.isLogin() && WrapperApplication.isVerified()) {
                    if (view.getId() == R.id.tv_focus_on) {
                        attention(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).user_id);
                        return;
                    } else if (LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_end) {
                        showToast(getString(R.string.s_live_over));
                        return;
                    } else {
                        switch (view.getId()) {

                            case R.id.iv_host_head:
                                openLiveUserDetailsDialog(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).user_id, true);
                                break;

                            case R.id.ll_lian_mai_t_user:
                                // The PK guest's profile opens only after lianMaiStart has
                                // recorded the guest's id.
                                if (!TextUtils.isEmpty(lianMaiUserid)) {
                                    openLiveUserDetailsDialog(lianMaiUserid, false);
                                }
                                break;

                            case R.id.iv_close_explain_product:
                                baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.GONE);
                                break;
                            // The product page opens in WebViewActivity while the video moves to
                            // the floating overlay; without overlay permission, the permission
                            // dialog is shown instead.
                            case R.id.rl_look_explain_product:
                                if (!TextUtils.isEmpty(product_url)) {
                                    webParameterVo = null;
                                    webParameterVo = new WebParameterVo();
                                    webParameterVo.title = "商品详情";
                                    webParameterVo.loadUrl = product_url;
                                    if (checkFloatPermission(mActivity)) {
                                        startWebViewActivity();
                                        showWindowManager();
                                        //开启窗口
                                    } else {
                                        showPermissionDialog(getString(R.string.s_system_alert_window_permission));
                                    }
                                }
                                break;
                            case R.id.ll_more_live:
                                if (LookLiveActivityV2.this.type == 1) {
                                    break;
                                }
                                openMoreDrawer();
                                break;
                            case R.id.rl_lik_number:
                                if (LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).look_limit_mode == 2) {
                                    christMasView.playLikeAnimation();
                                    giveLike(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_id);

                                } else {
                                    christMasView.playLikeAnimation();
                                    giveLike(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_id);

                                }
                                break;
                            case R.id.vp_ll_link:
                                webParameterVo = null;
                                webParameterVo = new WebParameterVo();
                                webParameterVo.title = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).extend_title;
                                webParameterVo.loadUrl = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).extend_url;

                                if (checkFloatPermission(mActivity)) {
                                    //开启窗口
                                    startWebViewActivity();
                                    showWindowManager();
                                } else {
                                    showPermissionDialog(getString(R.string.s_system_alert_window_permission));
                                }
                                break;
                            case R.id.tv_share:
                                showShareDialog(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position), LookLiveActivityV2.this.position);
                                break;
                            case R.id.tv_bai:
                                finish();
                                break;
                            // live_pro_source from the detail reply chooses the shop dialog: "0"
                            // opens the plain one and "1" the discounts one. Other values open
                            // nothing.
                            case R.id.iv_look_show_window:
                                if (live_pro_source.equals("0")) {
                                    openCabinetWindowShoppingDialog();
                                } else if (live_pro_source.equals("1")) {
                                    openCabinetWindowOfferDiscountsShoppingDialog();
                                }
                                break;
                            case R.id.tv_comments:
                                //弹出评论输入框
                                openComments(null);
                                break;
                            case R.id.tv_countdown:
                                openGiftDialog();
                                break;
                            case R.id.tv_audience:
                                onlineDialog(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_id, LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).open_gift);
                                break;
                            // Type-1 room: with a stored password, or none needed, the look URL is
                            // fetched. Otherwise a password is requested, and onInputComplete
                            // continues for type 1.
                            case R.id.tv_join_jy_live:
                                //加入机游
                                isjyPwd = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).look_limit_mode == 2;
                                if (isjyPwd) {
                                    if (!TextUtils.isEmpty(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd)) {

                                        getJyLive(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_id, LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd);
                                    } else {
                                        lookLivePwdDialog = null;
                                        lookLivePwdDialog = LookLivePwdDialog.newInstance(LookLiveActivityV2.this);
                                        lookLivePwdDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                                        lookLivePwdDialog.show(getSupportFragmentManager(), "LookLivePwdDialog");
                                    }
                                } else {
                                    getJyLive(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_id, LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd);

                                }


                                break;
                            // Meeting room: live_mode and room_id are kept for the not-exist
                            // report if joining fails, then the conference activity starts with
                            // this room_id.
                            case R.id.tv_join_hui_yi_live:
                                //加入会议
                                live_mode = "multiVideo";
                                room_id = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).room_id;
                                ConferenceDefine.JoinConferenceParams joinConferenceParams = new ConferenceDefine.JoinConferenceParams(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).room_id);
                                Intent intent = new Intent(mActivity, ConferenceMainActivity.class);
                                intent.putExtra("KEY_JOIN_CONFERENCE_PARAMS", joinConferenceParams);
                                startActivity(intent);
                                break;
                            // Voice room: a locked room goes through get_join_live_room_info, or
                            // through the password dialog continued by onInputComplete for type 3.
                            // Open rooms are joined directly.
                            case R.id.tv_join_yu_liao_fang_live:
                                /*加入语聊房*/
                                live_mode = "multiAudio";
                                room_id = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).room_id;
                                voice_Live_id = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_id;
                                isjyPwd = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).look_limit_mode == 2;
                                if (isjyPwd) {
                                    if (!TextUtils.isEmpty(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd)) {

                                        getJoinLiveRoomInfo();
                                    } else {
                                        lookLivePwdDialog = null;
                                        lookLivePwdDialog = LookLivePwdDialog.newInstance(LookLiveActivityV2.this);
                                        lookLivePwdDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                                        lookLivePwdDialog.show(getSupportFragmentManager(), "LookLivePwdDialog");
                                    }
                                } else {
                                    room_id = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).room_id;
                                    YuLiaoFang yuLiaoFang = new com.example.chaoyun.util.YuLiaoFang();
                                    yuLiaoFang.onJoinVoiceRoomClicked(mActivity, room_id);

                                }
                                break;

                            // Reservation: the item is remembered and the server time fetched with
                            // seversTimeType 0, whose reply sends the signed subscription.
                            case R.id.tv_look_yu_yue:
                                // 预约
                                playinfo_yuyue = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position);
                                seversTimeType = 0;
                                getSaverTime(true);
                                break;
                            case R.id.iv_bai_yuyue:
                                // Closing the banner drops the item's reservation info, so it is
                                // not shown again for this item.
                                LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).liveYuYueInfoVo = null;
                                baseRecyclerHolder.getView(R.id.ll_live_yu_gao).setVisibility(View.GONE);
                                break;
                            // Activity room: locked rooms without a password prompt first. Open
                            // rooms open ActivityLiveActivity, seeding a welcome message when the
                            // item has none, and the stored pwd is cleared afterwards.
                            case R.id.tv_join_activity_live:
                                //加入活动
                                isjyPwd = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).look_limit_mode == 2;
                                if (isjyPwd) {
                                    if (!TextUtils.isEmpty(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd)) {
                                        getJoinLiveRoomInfo();
                                    } else {
                                        lookLivePwdDialog = null;
                                        lookLivePwdDialog = LookLivePwdDialog.newInstance(LookLiveActivityV2.this);
                                        lookLivePwdDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                                        lookLivePwdDialog.show(getSupportFragmentManager(), "LookLivePwdDialog");
                                    }
                                } else {
                                    PlayInfoListVo.ListDTO item = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position);
                                    if (item.messageVoList.size() == 0) {
                                        MessageVo messageVo = new MessageVo("", "", "", playInfoListVo.welcome_info);
                                        item.messageVoList.add(messageVo);
                                    }
                                    startActivity(ActivityLiveActivity.getIntent(mActivity, item));
                                    LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd = "";
                                }

                                break;

                            default:
                                break;
                        }
                    }


                } else {
                    // Guests are sent to login. For meeting (2) and voice (3) rooms the room is
                    // remembered and isMeetingTui is set, so onMemberEvent joins it once login
                    // succeeds.
                    startActivity(LoginActivity.getIntent(mActivity));
                    if (LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).type == 2) {
                        isMeetingTui = true;

                        room_id = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).room_id;
                        live_mode = "multiVideo";
                    } else if (LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).type == 3) {
                        live_mode = "multiAudio";
                        isMeetingTui = true;
                        voice_Live_id = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_id;
                        room_id = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).room_id;
                    }

                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Returns only when both login and verification are missing.
                if (!WrapperApplication.isLogin() && !WrapperApplication.isVerified()) {
                    return;
                }
                if (LookLiveActivityV2.this.adapter.getItem(position).live_end) {
                    showToast(getString(R.string.s_live_over));
                    return;
                } else {
                    if (LookLiveActivityV2.this.adapter.getItem(position).look_limit_mode == 2) {
                        if (!TextUtils.isEmpty(LookLiveActivityV2.this.adapter.getItem(position).pwd)) {
                            // Each tap sends a like, and a second tap within 400 ms also plays the
                            // like animation. Locked rooms need a stored password first.
                            time2 = System.currentTimeMillis();
                            if (time2 - time1 < 400) {
                                christMasView.playLikeAnimation();
                            }
                            time1 = time2;
                            giveLike(LookLiveActivityV2.this.adapter.getItem(position).live_id);
                        }
                    } else {
                        time2 = System.currentTimeMillis();
                        if (time2 - time1 < 400) {
                            christMasView.playLikeAnimation();
                        }
                        time1 = time2;
                        giveLike(LookLiveActivityV2.this.adapter.getItem(position).live_id);
                    }


                }
            }
        });
        //监听滑动时是否要拦截事件
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e != null) {
                    View childView = rv.findChildViewUnder(e.getX(), e.getY());
                    int x = (int) e.getX();
                    int y = (int) e.getY();
                    // Touches in a band near the bottom of the screen tell the RecyclerView not to
                    // intercept, so gestures there stay with the page's own views instead of
                    // paging. The band spans x 20 to 570 and lies between 405 and 105 scaled units
                    // above the bottom.
                    if (x >= DensityUtils.scaleWidth(20) && x <= DensityUtils.scaleWidth(570) && y < height - DensityUtils.scaleHeight(105) && y > height - DensityUtils.scaleHeight(405) && childView != null) {
                        ((ViewGroup) childView).requestDisallowInterceptTouchEvent(true);
                    }

                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        try {
            // Exceptions are swallowed here; setData and guest login register the listener again.
            ensureSimpleMsgListener();
        } catch (Exception e) {
        }


        new SoftKeyboardWatcher(rlLookLive).addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // Closing the keyboard also dismisses the comment input.
                if (inputCommentDialog != null) {
                    inputCommentDialog.dismiss();
                }
                if (llInputCommentsEt != null) {
                    llInputCommentsEt.setVisibility(View.GONE);
                }
            }
        });


        // One video view and one player serve every page; asdf moves the view, and
        // startLivePlayback points the player at it.
        videoView = new TXCloudVideoView(mActivity);
        mLivePlayer = new V2TXLivePlayerImpl(mActivity);
        mLivePlayer.setObserver(new V2TXLivePlayerObserver() {
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onError(player, code, msg, extraInfo);
                // Up to two errors reload the room detail, which starts playback again, and the
                // third stops it. The count resets on connect, so error, error, connect, error
                // reloads each time.
                liveErrorNumber++;
                if (liveErrorNumber > 2) {
                    stopLivePlayback();
                } else {
                    getLiveDetail(true);
                }
            }

            @Override
            public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onWarning(player, code, msg, extraInfo);
            }

            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                super.onVideoResolutionChanged(player, width, height);
            }

            @Override
            public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
                super.onConnected(player, extraInfo);
                // On connect: hides the cover, shows the IM controls and marks the item live. It
                // then loads the reward ring and, for type 0 rooms, the bag state.
                liveErrorNumber = 0;
                baseRecyclerHolder.getView(R.id.iv_default_live).setVisibility(View.GONE);
                baseRecyclerHolder.getView(R.id.ll_live_im).setVisibility(View.VISIBLE);
                adapter.getItem(position).live_end = false;
                //请求红包接口
                getReward();
                //请求直播间行为
                if (isNormalLiveBagEnabled()) {
                    checkBag();
                }
            }

            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onVideoLoading(player, extraInfo);
            }

            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onVideoPlaying(player, firstPlay, extraInfo);
            }

            @Override
            public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onAudioLoading(player, extraInfo);
            }

            @Override
            public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onAudioPlaying(player, firstPlay, extraInfo);
            }

            @Override
            public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
                super.onPlayoutVolumeUpdate(player, volume);
            }

            @Override
            public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                super.onStatisticsUpdate(player, statistics);
            }

            @Override
            public void onSnapshotComplete(V2TXLivePlayer player, Bitmap bitmap) {
                super.onSnapshotComplete(player, bitmap);
            }

            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame frame) {
                super.onRenderVideoFrame(player, frame);
            }

            @Override
            public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
                super.onReceiveSeiMessage(player, payloadType, data);
            }

            @Override
            public void onPlayoutAudioFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveAudioFrame frame) {
                super.onPlayoutAudioFrame(player, frame);
            }
        });

        // The ring starts in its finished look until a reward config arrives.
        isEnd = true;
        returnRedType();

        // The floating window's container and close icon are built once here; showWindowManager
        // fills and attaches them.
        linearLayout = new RelativeLayout(mActivity);
        imageView = new ImageView(mActivity);
        RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(55, 55);
        parames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(parames);
        imageView.setPadding(15, 15, 15, 15);
        imageView.setImageResource(R.mipmap.navigation_icon_close);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //小窗口关闭
                hideWindowManager();
            }
        });
        //android 8.0画中画
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            // PiP params exist only on devices that support PiP; other devices see a one-time
            // toast, tracked by an MMKV flag.
            mBuider = new PictureInPictureParams.Builder();
        } else {
            if (!mmkv.getBoolean("Picture in Picture", false)) {
                WrapperApplication.getMmkv().encode("Picture in Picture", true);
                showToast(getString(R.string.s_this_shouji_buzhic_hzh));
            }
        }
        // Both registrations are removed in onDestroy.
        TUICore.registerEvent("KEY_CONFERENCE", "KEY_CONFERENCE_JOINED", this);
        roomKitUIEventResponder = getsdfsdfsd();
        ConferenceEventCenter.getInstance().subscribeUIEvent("DISMISS_MAIN_ACTIVITY",
                roomKitUIEventResponder);

        // When the custom room UI closes, the server time is fetched and the room-not-exist report
        // sent; its reply refreshes the list.
        ZhbZiDingYiKt.setCustomInterface(new CustomInterface() {
            @Override
            public void onClose() {
                ServerTimeHelper.getServerTime(new ServerTimeHelper.Callback() {
                    @Override
                    public void onSuccess(ApiError apiError) {
                        GetServerVo serverVo = ((GetServerVo) apiError.data);
                        notice_multi_live_room_id_not_exist(serverVo.timestamp);
                    }

                    @Override
                    public void onError(ApiError apiError) {

                    }
                });

            }

            @Override
            public void onRequestPermissionsResults(int requestCode, @Nullable String[] permissions, int[] grantResults) {

            }

            @Override
            public void onUpdataLiveName(@Nullable String s) {
                showToast("aaaaaaaaaaaaaa==" + s);
            }

            @Override
            public void onUpdateImage() {

            }
        });


    }



    @Override
    public boolean isUserTitle() {
        return false;
    }


    /**
     * Switches the page to the PK layout. The video area becomes 667 scaled units tall with a
     * 200-unit top margin, and the guest card sits just right of the screen centre. Guest details
     * come from the detail reply's pk_user_info, or from a live_play_start_pk message when that is
     * null.
     */
    public void lianMaiStart(LiveDetailVo.PkUserInfoDTO pkUserInfoDTO, LiveCustomMessageVo liveCustomMessageVo) {
        baseRecyclerHolder.getView(R.id.iv_default_live).setVisibility(View.GONE);
        int width =((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ImageView lian_mai_bc = baseRecyclerHolder.getView(R.id.iv_lian_mai_bc);
        lian_mai_bc.setVisibility(View.VISIBLE);
        ImageManager.loadImage(mActivity,lian_mai_bc,R.mipmap.bg_kongbaiye);
        ViewGroup.MarginLayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.scaleWidth(667));
        linearParams.setMargins(0, DensityUtils.scaleWidth(200), 0, 0);
        rl_look_live.setLayoutParams(linearParams);
        rl_look_live.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
        ViewGroup.MarginLayoutParams tUserparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // width / 2 + 17 puts the card 17 px right of centre, for example 557 on a 1080 px
        // display.
        tUserparams.setMargins(width / 2 + 17, DensityUtils.scaleWidth(581), 0, 0);
        ll_lian_mai_t_user.setLayoutParams(tUserparams);
        ll_lian_mai_t_user.setVisibility(View.VISIBLE);
        ImageView iv_lian_mai_head = baseRecyclerHolder.getView(R.id.iv_lian_mai_head);
        TextView tv_lian_mai_name = baseRecyclerHolder.getView(R.id.tv_lian_mai_name);
        if (pkUserInfoDTO != null) {
            ImageManager.loadImage(mActivity,iv_lian_mai_head,pkUserInfoDTO.header_image);
            tv_lian_mai_name.setText(pkUserInfoDTO.nick_name);
            lianMaiUserid = pkUserInfoDTO.user_id;
        } else if (liveCustomMessageVo != null) {
            ImageManager.loadImage(mActivity,iv_lian_mai_head,liveCustomMessageVo.t_header_image);
            tv_lian_mai_name.setText(liveCustomMessageVo.t_nick_name);
            lianMaiUserid = liveCustomMessageVo.t_user_id;
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Logged-in users load the list at once, while guests fetch temp IM credentials first.
        // Filter words load in both cases.
        if (WrapperApplication.isLogin() || WrapperApplication.isLogin()) {
            getData();
        }else {
            getTourists();
        }

        getKeyWordS();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 22 and 1 are checked before the request code, so they apply to any request:
        // 22 reopens the recharge sheet, and 1 refreshes recharge and gift data.
        if (resultCode == 22) {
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
            // Result of the overlay permission screen: continues when permission is now granted.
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
        // The comment dialog is closed first. Back then closes the drawer if it is open, and
        // otherwise leaves normally.
        if (inputCommentDialog!=null) {
            inputCommentDialog.dismiss();
            inputCommentDialog=null;
        }
        if (rlLookLive.isDrawerOpen(Gravity.RIGHT)) {
            rlLookLive.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressedSupport();
        }
    }


    @Subscribe
    public void onBarrageEvent(BarrageEvent messageEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the entry banner with the event's nickname, or the guest label when it is
                // empty, and refreshes the member count.
                if (llInLive!=null&&llInLive.getVisibility()==View.GONE){
                    llInLive.setVisibility(View.VISIBLE);
                }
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
        // Dismissed and nulled so playLive can create a fresh password dialog next time.
        if (null != lookLivePwdDialog) {
            lookLivePwdDialog.dismiss();
            lookLivePwdDialog = null;
        }
    }


    @OnClick({R.id.ll_close_rlght, R.id.look_gif, R.id.rl_reward_pro_live, R.id.tv_ssss})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ssss:
                isContinue=!isContinue;
                break;
            case R.id.ll_close_rlght:
                rlLookLive.closeDrawer(Gravity.RIGHT);
                break;
            // Ring tap: guests are sent to login. With nothing unfinished the task center opens; a
            // reached reward is claimed in the second loop, and if none is reached yet the task
            // center opens at the end.
            case R.id.rl_reward_pro_live:
                if (AdNavigator.isLoggedIn()) {

                    isStartTask=true;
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
                        // time is recomputed in milliseconds before it is compared with the
                        // watched total.
                        rewardVo.live_see_reward_list.get(i).time = (int) (rewardVo.live_see_reward_list.get(i).total_time * 1000L);
                        if (rewardVo.live_see_reward_list.get(i).is_finished == 0 && rewardVo.live_see_reward_list.get(i).time <= mmkv.decodeLong("THIS_LOOK_live_TIME")) {
                            // When system_auth_must is 1, auth_status must be 1 before claiming;
                            // otherwise the real-name dialog opens.
                            if (WrapperApplication.getConfigs().system_auth_must == 1) {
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
                            return;
                        }
                    }
                    showTaskCenterDialog(0);
                }else {
                    AdNavigator.openLogin(mActivity);
                }
                break;
        }
    }


    @Override
    public void onClickChatItem(MessageVo messageVo) {
        // Users cannot reply to their own barrage or reply lines; other taps open the comment
        // input with the message as context.
        if (messageVo != null) {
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
        // Teardown unregisters listeners before stopping playback and leaving the group, then ends
        // a guest IM session, timers, the web view and any floating overlay.
        TUICore.unRegisterEvent("KEY_CONFERENCE","KEY_CONFERENCE_JOINED", this);
        ConferenceEventCenter.getInstance().unsubscribeUIEvent("DISMISS_MAIN_ACTIVITY",roomKitUIEventResponder);
        WrapperApplication.getImManager().removeSimpleMsgListener(v2TIMSimpleMsg);
        stopLivePlayback();
        videoView.onDestroy();
        quitGroup();
        // Only a guest who logged into IM with temp credentials (empty tip) is logged out.
        if (!WrapperApplication.isLogin()) {
            if (tempUserVo != null && TextUtils.isEmpty(tempUserVo.tip)) {
                loginOutIm();
            }
        }
        stop();
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.evaluateJavascript("AppSdk.receive_app_data('set_stop')", null);
            mWebView.destroy();
        }
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }
        stop2();
        if (wm != null) {
            wm.removeView(linearLayout);
        }
        super.onDestroy();
    }



    @Override
    public void onError(ApiError apiError) {
        // Password-based requests clear the item's pwd on failure, so the next attempt asks for it
        // again.
        super.onError(apiError);
        //播放 详情
        if (apiError.getUrl().contains("api/v212.live/get_live_detail_info.html")) {
            adapter.getItem(position).pwd = "";

            //获取观看链接
        } else if (apiError.getUrl().contains("api/v225.j_y_live/get_look_url.html")) {
            adapter.getItem(position).pwd = "";
        } else if (apiError.getUrl().contains("apis/live/get_join_live_room_info.html")) {
            adapter.getItem(position).pwd = "";
        } else if (apiError.getUrl().contains("apis/live/check_audience_bag.html")) {
            // Bag request failures hide the badge and stop the countdown; a popup failure also
            // shows the server message.
            rl_fd.setVisibility(View.GONE);
            stopFdCountdown();
        } else if (apiError.getUrl().contains("apis/live/get_audience_bag_popup.html")) {
            rl_fd.setVisibility(View.GONE);
            stopFdCountdown();
            showToast(apiError.getMessage());
        } else if (apiError.getUrl().contains("apis/live/notify_bag_draw.html")) {
            // Lets the draw notice be sent again after a failure.
            mBagDrawNotified = false;
            if (!TextUtils.isEmpty(apiError.getMessage())) {
                showToast(apiError.getMessage());
            }
        }
    }


    @Override
    public void onFocus(int type) {
        // type 1 means followed: the follow button hides, and a confirmation strip shows for 5
        // seconds.
        adapter.getItem(position).is_attention = type;
        LinearLayout ll_focus_on = baseRecyclerHolder.getView(R.id.ll_focus_on);
        TextView tvFocusOn = baseRecyclerHolder.getView(R.id.tv_focus_on);
        tvFocusOn.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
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
        // The entered password is stored on the item and in thisLivePwd. The flow then resumes by
        // type: 0 replays the page, 1 fetches the look URL, 3 joins the voice room, and 4 opens
        // the activity room.
        adapter.getItem(position).pwd = content;
        thisLivePwd = content;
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
            if (itemCurr.messageVoList.size() == 0) {
                MessageVo messageComingVo = new MessageVo("", "", "", playInfoListVo.welcome_info);
                itemCurr.messageVoList.add(messageComingVo);
            }
            startActivity(ActivityLiveActivity.getIntent(mActivity,itemCurr));
            adapter.getItem(position).pwd="";
        }
    }



    @Subscribe
    public void onLianMaiEvent(LianMaiEvent event) {
        // Status 1 hides the floating window. Status 0 shows it again only when none exists, the
        // overlay permission is granted to the app and the activity is not finishing.
        if (event.type==1){
            hideWindowManager();
        }else if (event.type==0) {
            if (wm == null) {
                if (mActivity.getPackageManager().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW,
                        mActivity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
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
        // Replaces the list with one supplied by the more-rooms fragment and skips the next
        // estoppel dialog.
        isShowEstoppelDialog=true;
        adapter.setNewInstance(data);
        adapter.setEmptyView(getEmptyView(mRecyclerView, ""));

    }


    @Subscribe
    public void onMemberEvent(LoginSuccessEvent loginSuccessEvent) {
        // After login, a remembered meeting or voice room join resumes; otherwise the screen
        // restarts, so the list reloads for the logged-in user.
        if (loginSuccessEvent.isLogin) {
            if (isMeetingTui) {
                if (adapter.getItem(position).type == 2) {
                    ConferenceDefine.JoinConferenceParams params = new ConferenceDefine.JoinConferenceParams(room_id);
                    Intent intent = new Intent(mActivity, ConferenceMainActivity.class);
                    intent.putExtra("KEY_JOIN_CONFERENCE_PARAMS", params);
                    startActivity(intent);
                } else if (adapter.getItem(position).type == 3) {
                    isjyPwd = adapter.getItem(position).look_limit_mode == 2;
                    if (isjyPwd && TextUtils.isEmpty(adapter.getItem(position).pwd)) {
                        // The password dialog is shown after 800 ms.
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
        // Only the conference-joined event is handled; any result other than SUCCESS triggers the
        // room-not-exist report.
        if (subKey.equals("KEY_CONFERENCE_JOINED")) {
            if (null != param) {
                String conferenceError = String.valueOf(param.get("KEY_CONFERENCE_ERROR"));
                if (!conferenceError.equals("SUCCESS")) {
                    // 加入房间失败：取服务器时间后上报房间号不存在
                    ServerTimeHelper.getServerTime(new ServerTimeHelper.Callback() {
                        @Override
                        public void onSuccess(ApiError data) {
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
        // Leaving the screen stops the reward timer and, where supported, enters PiP at 600:800, a
        // 3:4 aspect.
        if (getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
                && mBuider != null) {
            Rational aspectRatio = new Rational(600, 800);
            mBuider.setAspectRatio(aspectRatio);
            enterPictureInPictureMode(mBuider.build());
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // The PiP state is kept in the field for onStop and in MMKV under
        // isInPictureInPictureMode.
        isInPictureInPictureModes = isInPictureInPictureMode;
        WrapperApplication.getMmkv().encode("isInPictureInPictureMode", isInPictureInPictureMode);
        // In PiP the page's overlays become invisible, and leaving PiP shows them again. The
        // explained-product card and the reward ring change only if they were in the matching
        // state, so hidden ones stay hidden.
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
        // Resumes the player, posts a pending share reward, recomputes and restarts the reward
        // ring, and runs a refresh requested while away.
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
        // Closing the PiP window stops the activity, and the screen then finishes.
        if (isInPictureInPictureModes) {
            finish();
        }
    }

    /**
     * 按红包状态刷新进度圆环
     */
    public void returnRedType() {
        // The centre icon comes from INTEGERS_V2 when isEnd is true and from INTEGERS otherwise,
        // both at index.
        arcProgress.setOnCenterDraw(new OnImageCenter(mActivity, isEnd ? integersV2[index] : integers[index]));//圆环内部的绘制

        if (isEnd) {
            arcProgress.setMax(0);
            arcProgress.showFinished();
        } else {
            arcProgress.setColors("#EEB026", "#80000000");

        }
    }

    @Override
    public void rechargeSuccess() {

    }


    @Override
    public void onRefresh() {
        // Full reset: stops playback, replaces the video view, leaves the group, ends a guest IM
        // session, stops the timers and destroys the web view. It then reloads from page 1 with
        // max_rid "0".
        stopLivePlayback();
        videoView.onDestroy();
        // A new video view replaces the destroyed one; asdf adds it to a page again.
        videoView = new TXCloudVideoView(mActivity);
        //退出IM群组
        quitGroup();
        if (!WrapperApplication.isLogin()) {
            if (tempUserVo != null && TextUtils.isEmpty(tempUserVo.tip)) {
                loginOutIm();
            }
        }


        stop();

        if (mWebView != null) {
            mWebView.onPause();
            mWebView.evaluateJavascript("AppSdk.receive_app_data('set_stop')", null);
            mWebView.destroy();
            mWebView = null;
        }
        if (webViewContainer != null)
            webViewContainer.removeAllViews();


        stop2();


        max_rid = "0";
        page = 1;
        getData();
    }

    @Override
    public void openDialog(int heightPixels) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout rl_link_live = baseRecyclerHolder.getView(R.id.vp_ll_link);
        LinearLayout rl_in_live = baseRecyclerHolder.getView(R.id.ll_in_live);
        // 54 units are taken off when the link or the entry banner is visible. Example: the gift
        // sheet (1) with a link showing gives 300 - 60 - 54 = 186 scaled units of bottom margin,
        // recharge (2) with neither gives 160, and other values give 0.
        int h = rl_link_live.getVisibility() == View.VISIBLE||rl_in_live.getVisibility() == View.VISIBLE?42 + 12:0;
        if (heightPixels == 1) {
            params.setMargins(0, 0, 0, DensityUtils.scaleWidth(300 - 60 - h));
        } else if (heightPixels == 2) {
            params.setMargins(0, 0, 0, DensityUtils.scaleWidth(220 - 60 - h));
        } else {
            params.setMargins(0, 0, 0, DensityUtils.scaleWidth(0));
        }
        showGiftItem.setLayoutParams(params);
    }

    @Override
    public void onRecharge() {
        // The gift sheet closes before the recharge sheet opens.
        giftDialog.dismiss();
        openRechargeDialog();
    }

    @Override
    public void openRechargeAgreement(String content) {
        openRechargeAgreementDialog(content);
    }

    @Override
    public void selLive(int index) {
        // The drawer closes, then the list jumps to the chosen index and plays once the scroll has
        // laid out.
        rlLookLive.closeDrawer(Gravity.RIGHT);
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
        // Stored for getShareReward on the next onResume. Type "0" first asks for the room rid,
        // whose reply opens SendFriendActivity with the share card.
        ShareParams = map;
        if (map != null) {
            if(map.get("type").equals("0")){
                //分享直播间类型
                presenter.postData("api/live/get_live_room_rid.html", new HeaderParams().getParams(),
                        new ParamsBuilder()
                                .put("live_id", adapter.getItem(position).live_id)
                                .build(), GetRid.class);
            }
        }
    }

    @Override
    public void sendGift(GiftVo.GiftListDTO giftListDTO) {
        presenter.setNeedDialog(false);
        // Sends one of the chosen gift; the reply updates the gift sheet's balance.
        presenter.postData("api/live/send_gift.html", new HeaderParams().getParams(),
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
        // Same flow as the product card tap: opens the page and the floating video, or asks for
        // overlay permission.
        if (checkFloatPermission(mActivity)) {
            startWebViewActivity();
            showWindowManager();
        } else {
            showPermissionDialog(getString(R.string.s_system_alert_window_permission));
        }
    }


    public void sendCustomMeg(LiveChatReplyVo bean) {
        // The bean is sent as UTF-8 JSON in a group custom message and echoed into the barrage on
        // success.
        String data = new Gson().toJson(bean);
        WrapperApplication.getImManager().sendGroupCustomMessage(data.getBytes(StandardCharsets.UTF_8), groupId, 2, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                MessageVo msg = new MessageVo(bean);
                if (barrageAdapter != null) {
                    barrageAdapter.add(msg);
                    if (barrageAdapter.getCount() != 0)
                        barrageRecyclerView.smoothScrollToPosition(barrageAdapter.getCount() - 1);
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }




    @Override
    public void showContentView(String url, BaseVo entity) {
        // Replies are told apart by URL substring, and each branch casts entity to the type its
        // request asked for.
        if (url.contains("apis/live/get_play_list.html")) {//直播列表
            playInfoListVo = (PlayInfoListVo) entity;
            this.setData(playInfoListVo);

        } else if (url.contains("api/v212.live/get_live_detail_info.html")) {//直播详情
            // The password is cleared once the detail loads and the password dialog closes, so
            // returning to this page later asks again. asdf binds the views before setLiveDetail
            // fills them.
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
            giftDialog.setBalanceGift(balanceGiftVo.balance_gift);

        } else if (url.contains("api/im/get_temp_user.html")) {
            tempUserVo = (TempUserVo) entity;
            setTourists();
        }else if(url.contains("api/v217.video/get_reward.html")){//宝箱是否显示
            // live_agree_reward_open 1 shows the ring and starts counting.
            rewardVo = (RewardVo) entity;
            if (rewardVo.live_agree_reward_open==1){
                rlRewardPro.setVisibility(View.VISIBLE);
                envelope();
            }else {
                rlRewardPro.setVisibility(View.GONE);
            }

        }else if (url.contains("api/v160.live/post_see_reward.html")){
            SeeRewardVo seeRewardVo= (SeeRewardVo) entity;
            showHbDialog(seeRewardVo);
            // The claimed reward is marked finished and its milliseconds subtracted from the
            // watched total; for example, 90000 ms watched minus a 60000 ms reward leaves 30000
            // toward the next. index drops by one because one fewer passed reward remains.
            rewardVo.live_see_reward_list.get(onclickPosition).is_finished=1;
            mmkv.encode("THIS_LOOK_live_TIME", mmkv.decodeLong("THIS_LOOK_live_TIME", 0) - rewardVo.live_see_reward_list.get(onclickPosition).time);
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
            List<String> keywords = new ArrayList<>();
            // Each keyword goes through ByteDecoder.decode before sendMeg uses it.
            for (int i = 0; i < keywordsVo.keywords.size(); i++) {
                String keyword = ByteDecoder.decode(keywordsVo.keywords.get(i));
                keywords.add(keyword);
            }
            this.keywords = keywords;
        }else if (url.contains("api/v198.live/user_get_yugao_info.html")){//直播预告
            LiveYuYueInfoVo liveYuYueInfoVo= (LiveYuYueInfoVo) entity;
            adapter.getItem(position).liveYuYueInfoVo=liveYuYueInfoVo;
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
            // Routes the timestamp by seversTimeType: 0 sends the reservation, and 1 sends the
            // signed detail request with the item's look_limit_mode and live_id.
            if (seversTimeType == 0) {
                YuYue(getServerVo.timestamp, playinfo_yuyue);
            }else if (seversTimeType == 1) {
                 getLiveDetail(adapter.getItem(position).look_limit_mode, adapter.getItem(position).live_id,getServerVo.timestamp);
            }
        } else if (url.contains("api/v198.live/user_subscribe_yugao.html")){
            UserLiveYuYueVo userLiveYuYueVo = (UserLiveYuYueVo) entity;
            adapter.getItem(position).liveYuYueInfoVo=null;
            baseRecyclerHolder.getView(R.id.ll_live_yu_gao).setVisibility(View.GONE);
            showCloseImQrDialog(userLiveYuYueVo.tip);

        }else if (url.contains("api/live/get_live_room_rid.html")){
            // Builds the share card from the item at thisSharePosition plus the returned rid.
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



            // A reported missing room reloads the list.
            onRefresh();

        } else if (url.contains("apis/live/get_join_live_room_info.html")) {//语音房间
            // The password check passed, so the current item's voice room is joined.
            room_id=adapter.getItem(position).room_id;
            YuLiaoFang yuLiaoFang = new YuLiaoFang();
            yuLiaoFang. onJoinVoiceRoomClicked(mActivity,room_id);
        }else if (url.contains("apis/live/check_audience_bag.html")){//福袋状态
            // Ignored on non-type-0 pages: the badge hides and the countdown stops.
            if (!isNormalLiveBagEnabled()) {
                if (rl_fd != null) rl_fd.setVisibility(View.GONE);
                stopFdCountdown();
                return;
            }
            checkBagVo= (CheckBagVo) entity;
            if (!TextUtils.isEmpty(checkBagVo.bag_id)) {
                BagId=checkBagVo.bag_id;
            }
            // has_bag 1 with status 0 hides the badge. Any other status shows it and counts down
            // from remaining_time, and status 1 also re-arms the draw notice.
            if (checkBagVo.has_bag==1){
                if (checkBagVo.status==0 ){
                    rl_fd.setVisibility(View.GONE);
                    stopFdCountdown();
                }else {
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
            // Status 1 shows the countdown and the ongoing dialog. Status 2 shows the ended badge
            // and a result dialog chosen by my_status: 0 the winners list, 1 thanks, 2 win, and
            // anything else the winners list.
            if (anchorBagPopupVo.has_bag ==1  && anchorBagPopupVo.status==1) {
                rl_fd.setVisibility(View.VISIBLE);
                mFdRemainingSeconds = anchorBagPopupVo.remaining_time;
                startFdCountdown();
                showLuckyBagOngoingDialog(adapter.getItem(position).rid, anchorBagPopupVo);
            }else if (anchorBagPopupVo.has_bag ==1  && anchorBagPopupVo.status==2){//领取结果
                rl_fd.setVisibility(View.VISIBLE);
                tv_fd_time.setText(getString(R.string.s_yijieshu));
                stopFdCountdown();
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
        // Any earlier timer is cancelled. owner captures this timer, so ticks already queued on
        // the UI thread by a cancelled timer are ignored.
        this.stop();
        timer = new Timer();
        final Timer owner = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                if (timer != owner) return;
                try {
                    // At maxProgress, envelope moves on to the next unfinished reward. A 60 s
                    // reward (maxProgress 3000) completes after 3000 ticks of 20 ms, which is 60
                    // s.
                    if (progress < maxProgress) {
                        progress++;
                        long everyday_live_time = mmkv.decodeLong("THIS_LOOK_live_TIME", 0);

                        mmkv.encode("THIS_LOOK_live_TIME", everyday_live_time + 20);

                    } else {
                            stop();
                            envelope();

                    }

                    DateUtil.format(System.currentTimeMillis(), "HH:mm:ss");
                    arcProgress.setProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                });
            }
        }, 20, 20);
    }

    // 网页加载后让页面内的视频开始播放
    public void start2() {
        // Polls every 500 ms while a web view exists. The first tick plays every video element,
        // hides the default cover and stops the timer, so it acts once; with no web view it only
        // stops.
        this.stop2();
        timer2 = new Timer();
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

    /**
     * Cancels the reward timer, and does nothing when none runs.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    /**
     * Cancels the web autoplay timer, and does nothing when none runs.
     */
    public void stop2() {
        if (timer2 != null) {
            timer2.cancel();
            timer2 = null;
        }
    }


    /**
     * IM listener registered by ensureSimpleMsgListener: group custom messages drive the room
     * state, and group text messages fill the barrage.
     */
    public class C2cCustomMessageListener extends V2TIMSimpleMsgListener {
        public C2cCustomMessageListener() {
            super();
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            super.onRecvC2CCustomMessage(msgID, sender, customData);
            String customStr = "RecvC2CCustom msgID=" + msgID + " sender=" + sender.toString() + " text" + ByteDecoder.decode(customData);
        }


        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            String customJson = ByteDecoder.decode(customData);
            new StringBuilder().append("GroupCustom msgID=").append(msgID).append(" groupID=").append(groupID).append(" sender=")
                    .append(sender.toString()).append(" text").append(ByteDecoder.decode(customData));
            // Nothing is updated before a page has been bound.
            if (baseRecyclerHolder == null) return;
            // A repeated payload only refreshes the open product lists again
            if (customMessageStr.equals(customJson)) {
                LiveCustomMessageVo liveCustomMessageVo = new Gson().fromJson(customJson, LiveCustomMessageVo.class);
                switch (liveCustomMessageVo.method) {
                    case "refresh_shop_product_list":
                        if (cabinetWindowShoppingDialog != null) {
                            if (cabinetWindowShoppingDialog.getDialog() != null) {
                                if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                    cabinetWindowShoppingDialog.onRefresh();
                                }
                            }
                        }
                        if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                            if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                    cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                }
                            }
                        }
                        break;
                }
            } else {
                LiveChatReplyVo chatReplyVo = new Gson().fromJson(customJson, LiveChatReplyVo.class);
                if (chatReplyVo != null && chatReplyVo.businessID.equals("live_chat_reply")) {
                    MessageVo messageVo = new MessageVo(chatReplyVo);
                    if (barrageAdapter != null) {
                        LiveChatReplyVo liveChatReplyVo = messageVo.liveChatReplyVo;
                        // Chat replies appear in the barrage only when their contents are
                        // non-empty.
                        if (liveChatReplyVo != null && !TextUtils.isEmpty(liveChatReplyVo.contents)) {
                            barrageAdapter.add(messageVo);
                            if (barrageAdapter.getCount() != 0) {
                                barrageRecyclerView.smoothScrollToPosition(barrageAdapter.getCount() - 1);
                            }
                        }
                    }
                } else {
                    LiveYuYueVo liveYuYueVo = new Gson().fromJson(customJson, LiveYuYueVo.class);

                    if (!TextUtils.isEmpty(liveYuYueVo.method) && (liveYuYueVo.method.equals("set_show_yugao") || liveYuYueVo.method.equals("set_hide_yugao"))) {

                        getYuYueInfo(adapter.getItem(position).live_id);
                        // The payload is recorded here as well, because this branch returns before
                        // the end.
                        customMessageStr = customJson;
                        return;
                    }

                    LiveCustomMessageVo liveCustomMessageVo = new Gson().fromJson(customJson, LiveCustomMessageVo.class);
                    // Payloads without a method are dropped and not recorded.
                    if (TextUtils.isEmpty(liveCustomMessageVo.method)) return;
                    // Message for another live room: only product window state is applied
                    if (!TextUtils.isEmpty(liveCustomMessageVo.live_id) && !liveCustomMessageVo.live_id.equals(adapter.getItem(position).live_id)) {
                        switch (liveCustomMessageVo.method) {
                            case "refresh_shop_product_list":
                                if (cabinetWindowShoppingDialog != null) {
                                    if (cabinetWindowShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                                if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                    if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                                break;
                            case "close_live_product":
                                adapter.getItem(position).live_pro_state = "0";
                                baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(View.GONE);

                                if (cabinetWindowShoppingDialog != null) {
                                    cabinetWindowShoppingDialog.dismiss();
                                }
                                if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                    cabinetWindowOfferDiscountsShoppingDialog.dismiss();
                                }


                                break;
                            case "open_live_product":
                                adapter.getItem(position).live_pro_state = "1";
                                baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(View.VISIBLE);
                                break;
                        }
                        return;
                    }
                    switch (liveCustomMessageVo.method) {
                        // Replaces the item's platform and extension fields and redraws the link.
                        case "update_live_extension_info":
                            PlayInfoListVo.ListDTO item = adapter.getItem(position);
                            item.platform_name = liveCustomMessageVo.platform_name;
                            item.platform_num = liveCustomMessageVo.platform_num;
                            item.platform_picture = liveCustomMessageVo.platform_picture;
                            item.extend_title = liveCustomMessageVo.extend_title;
                            item.extend_url = liveCustomMessageVo.extend_url;
                            item.extend_icon = liveCustomMessageVo.extend_icon;
                            setPromote(item);
                            break;
                        case "set_explain_product":
                            // Explained-product changes apply only when the message's group is the
                            // one joined.
                            if (groupId.equals(groupID)) {
                                baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.VISIBLE);
                                ImageView imageView = (ImageView) baseRecyclerHolder.getView(R.id.iv_explain_product);
                                ImageManager.loadImage(mActivity, imageView, liveCustomMessageVo.product_picture);
                                ((TextView) baseRecyclerHolder.getView(R.id.tv_explain_product_name)).setText(liveCustomMessageVo.product_name);
                                ((TextView) baseRecyclerHolder.getView(R.id.tv_explain_product_price)).setText(liveCustomMessageVo.product_price);
                                product_id = liveCustomMessageVo.product_pid;

                                product_url = liveCustomMessageVo.product_url;
                                if (cabinetWindowShoppingDialog != null) {
                                    if (cabinetWindowShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                                if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                    if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                            }
                            break;
                        case "cancel_explain_product":
                            if (groupId.equals(groupID)) {
                                product_id = "";
                                product_url = "";
                                baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.GONE);
                                if (cabinetWindowShoppingDialog != null) {
                                    if (cabinetWindowShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                                if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                    if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                            }
                            break;
                        case "live_product_off_show":
                            if (groupId.equals(groupID)) {

                                // The card hides only if the product taken off is the one being
                                // explained.
                                if (liveCustomMessageVo.product_pid.equals(product_id)) {
                                    baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.GONE);
                                }
                                if (cabinetWindowShoppingDialog != null) {
                                    if (cabinetWindowShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                                if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                    if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                        if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                            cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                        }
                                    }
                                }
                            }
                            break;
                        case "open_live_product":
                            adapter.getItem(position).live_pro_state = "1";
                            baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(View.VISIBLE);

                            break;
                        // Closing the shop hides the shop button and the explained-product card
                        // and dismisses both shop dialogs.
                        case "close_live_product":
                            adapter.getItem(position).live_pro_state = "0";
                            baseRecyclerHolder.getView(R.id.iv_look_show_window).setVisibility(View.GONE);
                            baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.GONE);
                            if (cabinetWindowShoppingDialog != null) {
                                cabinetWindowShoppingDialog.dismiss();
                            }
                            if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                cabinetWindowOfferDiscountsShoppingDialog.dismiss();
                            }
                            break;
                        case "refresh_shop_product_list":
                            if (cabinetWindowShoppingDialog != null) {
                                if (cabinetWindowShoppingDialog.getDialog() != null) {
                                    if (cabinetWindowShoppingDialog.getDialog().isShowing()) {
                                        cabinetWindowShoppingDialog.onRefresh();
                                    }
                                }
                            }
                            if (cabinetWindowOfferDiscountsShoppingDialog != null) {
                                if (cabinetWindowOfferDiscountsShoppingDialog.getDialog() != null) {
                                    if (cabinetWindowOfferDiscountsShoppingDialog.getDialog().isShowing()) {
                                        cabinetWindowOfferDiscountsShoppingDialog.onRefresh();
                                    }
                                }
                            }
                            break;
                        case "update_agree_count":
                            tvLikNumber.setText(liveCustomMessageVo.agree_count);
                            if (christMasView != null) {
                            }
                            break;
                        // Gifts for another room are dropped. The message reaches the gift
                        // fragment through onActivityResult with the liveCustomMessageVo extra,
                        // the ranking is refreshed, and its GIF is queued.
                        case "send_gift":
                            if (!liveCustomMessageVo.live_id.equals(adapter.getItem(position).live_id))
                                return;
                            giftShowFragment.onActivityResult(0, 0, new Intent().putExtra("liveCustomMessageVo", liveCustomMessageVo));

                            setPaiHangBan(liveCustomMessageVo.paihangban);
                            setGift(liveCustomMessageVo.gid);
                            break;
                        case "update_live_user_count":

                            // Only mode 0 takes the server count; mode 1 counts group members
                            // instead.
                            if (users_total_mode == 0) {
                                ((TextView) baseRecyclerHolder.getView(R.id.tv_audience)).setText(String.format("%1$s", liveCustomMessageVo.live_user_count));
                            }

                            break;
                        // The three moderation messages apply only when to_user is the logged-in
                        // user. disabled_join blacklists the user (stops the stream, shows the
                        // exit dialog, leaves the group), disabled_send mutes comments, and
                        // enable_send restores them.
                        case "live_room_disabled_join":
                            if (liveCustomMessageVo.to_user.equals(WrapperApplication.getUserInfo().user_id)) {
                                adapter.getItem(position).is_lahei = 1;
                                adapter.getItem(position).isDisabled = 1;
                                if (listDTO != null) {
                                    listDTO.is_lahei = 1;
                                }
                                baseRecyclerHolder.getView(R.id.iv_default_live).setVisibility(View.VISIBLE);
                                stopLivePlayback();
                                showEstoppelDialog(getString(R.string.s_exe));
                                quitGroup();
                            }
                            break;
                        case "live_room_disabled_send":
                            if (liveCustomMessageVo.to_user.equals(WrapperApplication.getUserInfo().user_id)) {
                                adapter.getItem(position).is_jinyan = 1;
                                baseRecyclerHolder.getView(R.id.tv_jinyan).setVisibility(View.VISIBLE);
                                baseRecyclerHolder.getView(R.id.tv_comments).setVisibility(View.GONE);
                            }
                            break;
                        case "live_room_enable_send":
                            if (liveCustomMessageVo.to_user.equals(WrapperApplication.getUserInfo().user_id)) {
                                adapter.getItem(position).is_jinyan = 0;
                                baseRecyclerHolder.getView(R.id.tv_jinyan).setVisibility(View.GONE);
                                baseRecyclerHolder.getView(R.id.tv_comments).setVisibility(View.VISIBLE);
                            }
                            break;
                        case "live_set_top":
                            setTops(liveCustomMessageVo.nick_name, liveCustomMessageVo.content, liveCustomMessageVo.set_top_time);
                            break;
                        case "live_cancel_set_top":
                            baseRecyclerHolder.getView(R.id.ll_item_tops).setVisibility(View.GONE);
                            break;
                        // PK start takes the guest's details from the message; close restores the
                        // full layout.
                        case "live_play_start_pk":
                            lianMaiStart(null, liveCustomMessageVo);

                            break;
                        case "live_play_close_pk":
                            endLianMai();

                            break;
                        case "createBag":
                            if (!isNormalLiveBagEnabled()) {
                                break;
                            }
                            // A new bag on a type-0 page re-arms the draw notice and creates a
                            // fresh checkBagVo with my_status "0". The countdown starts when
                            // has_bag is 1 and status is not 0.
                            mBagDrawNotified = false;
                            checkBagVo = new CheckBagVo();
                            checkBagVo.has_bag = liveCustomMessageVo.has_bag;
                            checkBagVo.bag_type = liveCustomMessageVo.bag_type;
                            checkBagVo.status = liveCustomMessageVo.status;
                            checkBagVo.remaining_time = liveCustomMessageVo.remaining_time;
                            checkBagVo.bag_id = liveCustomMessageVo.bag_id;
                            checkBagVo.my_status ="0";
                            if (!TextUtils.isEmpty(checkBagVo.bag_id)) {
                                BagId = checkBagVo.bag_id;
                            }
                            if (checkBagVo.has_bag == 1 && checkBagVo.status != 0) {
                                rl_fd.setVisibility(View.VISIBLE);
                                // Pre-decrement: counting starts one second lower, and
                                // checkBagVo.remaining_time is lowered as well, so 60 becomes 59
                                // and shows as 00:59.
                                mFdRemainingSeconds = --checkBagVo.remaining_time;
                                startFdCountdown();
                            } else {
                                rl_fd.setVisibility(View.GONE);
                                stopFdCountdown();
                            }
                            break;
                        case "drawBag":
                            // Only users who joined this bag (my_status "1") process the draw.
                            if (checkBagVo != null && checkBagVo.my_status.equals("1")) {
                                if (isNormalLiveBagEnabled()) {
                                    handleDrawBagMessage(liveCustomMessageVo);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Recorded after every handled payload, so an identical one next time takes the
            // refresh-only path.
            customMessageStr = customJson;
        }

    


        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            new StringBuilder().append("msgID=").append(msgID).append(" groupID=").append(groupID).append(" sender=")
                    .append(sender.toString()).append(" text").append(text);
            // 显示群聊消息
            if(!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupID) && groupId.equals(groupID)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageVo message = new MessageVo(groupID, sender.getUserID(), sender.getNickName(), text);
                        if (barrageAdapter != null) {
                            barrageAdapter.add(message);
                            //滚动到底部
                            if(barrageAdapter.getCount() != 0){
                                barrageRecyclerView.smoothScrollToPosition(barrageAdapter.getCount() - 1);
                            }
                        }
                    }
                });
            }
        }
    
    }



    //好友加入时间排序
    public static class FriendJoinTimeComparator implements Comparator<FriendVo> {
        @Override
        //按照JoinTime大小降序排序
        public int compare(FriendVo o1, FriendVo o2) {
            // Sorts in descending order of JoinTime, so 200 comes before 100. Long.compare avoids
            // the overflow that a subtraction cast to int could cause.
            return Long.compare(o2.JoinTime, o1.JoinTime);
        }
    }
}
