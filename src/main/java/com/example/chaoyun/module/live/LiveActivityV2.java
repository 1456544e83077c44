/*
 * Runs the anchor side of a live broadcast: it loads the open-live ready info, builds a camera
 * pusher and a second player used for co-host sessions, and sends a start request signed with
 * server time. Presenter responses are routed by URL substring in showContentView and onError, and
 * several flows continue across them: ready info leads to initLive and the keyword fetch, a
 * room-name save or server time leads back into startLive, and a start response opens the
 * countdown dialog. Group IM messages arrive in LiveMsgListener and feed the barrage list, the
 * gift animation queue, the pinned row, product-window state and the lucky-bag countdown. Many
 * handlers share mutable fields such as readyInfoVo, startLiveVo, lianMaiEvent and LianMaiType,
 * and some state lives in the key-value store under keys like live_lianmai_status and cl, reset in
 * initView. Launching with a startLiveVo extra turns off every lucky-bag path and skips the cover
 * screen.
 */
package com.example.chaoyun.module.live;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.presenter.ResponseCallback;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.manager.GifCallback;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.manager.RequestManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.NetBroadcastReceiver;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.module.im.vo.KeywordsVo;
import com.example.chaoyun.module.live.adapter.BarrageAdapter;
import com.example.chaoyun.module.live.adapter.BeautyAdapter;
import com.example.chaoyun.module.live.adapter.FilterAdapter;
import com.example.chaoyun.module.live.adapter.SpecialEffectsAdapter;
import com.example.chaoyun.module.live.ui.AuthorityDialog;
import com.example.chaoyun.module.live.ui.CabinetWindowDialog;
import com.example.chaoyun.module.live.ui.CabinetWindowOfferDiscountsDialog;
import com.example.chaoyun.module.live.ui.CreateTrailerDialog;
import com.example.chaoyun.module.live.ui.GoodsDialog;
import com.example.chaoyun.module.live.ui.LianMaiDialog;
import com.example.chaoyun.module.live.ui.LiveFinishActivity;
import com.example.chaoyun.module.live.ui.LiveShareDialog;
import com.example.chaoyun.module.live.ui.LuckyBagCreateDialog;
import com.example.chaoyun.module.live.ui.LuckyBagInProgressDialog;
import com.example.chaoyun.module.live.ui.LuckyBagOngoingDialog;
import com.example.chaoyun.module.live.ui.LuckyBagWinnersDialog;
import com.example.chaoyun.module.live.ui.OfferDiscountsDialog;
import com.example.chaoyun.module.live.ui.OnLineDialog;
import com.example.chaoyun.module.live.ui.PromoteDialog;
import com.example.chaoyun.module.live.ui.PromotePopupWindow;
import com.example.chaoyun.module.live.vo.AnchorBagPopupVo;
import com.example.chaoyun.module.live.vo.BeautyVo;
import com.example.chaoyun.module.live.vo.CheckBagVo;
import com.example.chaoyun.module.live.vo.FilterVo;
import com.example.chaoyun.module.live.vo.GetRid;
import com.example.chaoyun.module.live.vo.LiveBagConfigVo;
import com.example.chaoyun.module.live.vo.LiveChatReplyVo;
import com.example.chaoyun.module.live.vo.LiveCustomMessageVo;
import com.example.chaoyun.module.live.vo.LiveDetailVo;
import com.example.chaoyun.module.live.vo.LiveParameterVo;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.example.chaoyun.module.live.vo.OtherVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.live.vo.PromoteBaseVo;
import com.example.chaoyun.module.live.vo.PromoteVo;
import com.example.chaoyun.module.live.vo.ReadyInfoVo;
import com.example.chaoyun.module.live.vo.SearchLiveListVo;
import com.example.chaoyun.module.live.vo.SpecialEffectsVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.ServerTimeHelper;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.videoplayer.util.DisplayUtil;
import com.example.chaoyun.widget.ChristmasView;
import com.example.chaoyun.widget.RoundBackgroundSpan;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cloud.tuikit.roomkit.ZhbZiDingYIStaticType;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.V2TXLivePusherObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.vo.LianMaiVo;
import com.tencent.qcloud.tuikit.timcommon.event.BarrageEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.LiveVideoDetailVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import shape.GradientBuilder;
import permission.PermissionRequester;

import utils.BitmapLoader;
import codec.ByteDecoder;
import common.ColorResUtil;

import event.LianMaiEvent;

import keyboard.SoftKeyboardWatcher;

import network.ApiError;
import network.RequestBuilder2;

import density.DensityUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * The implemented listener interfaces bring results from the promote, authority, co-host, goods
 * and permission flows, and the end of each gift animation, back into this activity's fields.
 */
public class LiveActivityV2 extends WrapperPickerActivity<CommonPresenter> implements SeekBar.OnSeekBarChangeListener, PromoteDialog.OnPromoteListener, LianMaiDialog.OnLianMaiListener, PermissionUtils.PermissionCallback, GoodsDialog.OnGoodsListener, LiveCallback, AuthorityDialog.OnAuthorityListener, GifCallback {
    /**
     * Values of update_field sent by updateLiveInfo; the chosen one is also kept in updateLiveType
     * so the update response can tell a room-name save, which must continue into startLive, from a
     * cover upload, which only shows a toast.
     */
    private static final String TYPE_ROOM_NAME = "room_name";
    private static final String TYPE_COVER_IMAGE = "cover_image";
    /**
     * Values of specialEffectsType; they equal tab positions 0 and 1 in the effects list, so the
     * tab click handler, the reset button and onProgressChanged agree on which panel the seek bar
     * controls.
     */
    private static final int TYPE_BEAUTY = 0, TYPE_FILTER = 1;
    /**
     * Settings prompt built by showPermissionDialog; kept so a new prompt cancels the old one and
     * onDestroy can dismiss it.
     */
    private AlertDialog mPermissionDialog;
    /**
     * Decoded keyword list from get_filter_keywords, used by sendMeg for replacement; it stays
     * null until that response arrives, which is requested right after the ready info is handled.
     */
    public List<String> keywords;
    /**
     * isFrontCamera flips on every ll_flip click and is read after a camera restart:
     * startCamera(true) reopens the front camera, so a false value schedules a switch to the rear
     * camera 500 ms later. cameraAfter copies the device's front-camera flag after a flip; while
     * it is true the flash button only shows a toast.
     */
    public boolean isFrontCamera = true;
    public boolean cameraAfter = true;
    /**
     * Peer anchor data from get_zb_pk_info; its t_play_url starts the second player, and
     * onConnected returns early while it is null.
     */
    public OtherVo otherVo;
    /**
     * Key-value store shared with other screens; holds co-host status and peer, viewing-limit
     * keys, permission timestamps and the reconnect time cl.
     */
    private MMKV mmkv;
    /**
     * Path and decoded image of the picture chosen to replace the camera; every resume path pushes
     * this same bitmap again while isShowPic is true.
     */
    String path;
    Bitmap bitmap;
    /**
     * Created in initLive once the ready info arrives; click handlers and lifecycle code call it
     * without a null check, so they rely on that response having been handled first.
     */
    V2TXLivePusher mLivePusher;
    @BindView(R.id.view_top_dashed_line)
    View view_top_dashed_line;
    @BindView(R.id.view_buttom_dashed_line)
    View view_buttom_dashed_line;
    /**
     * Title and URL of the current extension link, taken from update_live_extension_info messages.
     */
    private WebParameterVo webParameterVo = new WebParameterVo();
    /**
     * Per-filter strength and raw seek-bar value, sized to the filter list and filled in
     * openBeauty; filter() and onProgressChanged index them by filterType, so they need the beauty
     * panel to have been opened once. Defaults are strength 5 and display 0, so a newly picked
     * filter applies 5 / 10 = 0.5 while the bar reads 0.
     */
    private Integer[] filterLevel;
    private Integer[] filterLevelShow;
    @BindView(R.id.rv_beauty)
    RecyclerView rvBeauty;
    /**
     * Last text read from the field bound by initSearch before it is sent.
     */
    String replyContent;
    /**
     * One entry per beauty item, built once in openBeauty; beauty() and onProgressChanged read
     * entry beautyType, which must stay below the list size.
     */
    private List<BeautyVo> beautyVoList = new ArrayList<>();
    Handler handler;
    /**
     * Latest check_bag response; its status is set to 2 locally when the countdown ends or a
     * drawBag message arrives, and showLuckyBagCreateDialog reads has_bag and status to choose
     * between the in-progress and create dialogs.
     */
    CheckBagVo checkBagVo;
    LiveChatReplyVo liveChatReplyVo;
    private TXCloudVideoView videoView;
    /**
     * Kept so the update_extension_info response can close the dialog that started the update.
     */
    private PromoteDialog promoteDialog;
    /**
     * Built once on first use and then reused; bag-open and product-window changes are pushed into
     * it whenever it exists.
     */
    private PromotePopupWindow promotePopupWindow;
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * Registered with the IM manager in initLive and removed in onDestroy.
     */
    private LiveMsgListener v2TIMSimpleMsg;
    /**
     * Comment input dialog; dismissed when the soft keyboard closes.
     */
    private WrapperDialog inputCommentDialog;
    /**
     * Kept so an incoming gift can refresh its list while it is showing.
     */
    private OnLineDialog onLineDialog;
    /**
     * Holds barrage lines; each new line is appended with setNewInstanceChild and the list then
     * scrolls to its last item.
     */
    private BarrageAdapter barrageAdapter;
    //橱窗显示
    @BindView(R.id.rl_show_window)
    RelativeLayout rl_show_window;
    @BindView(R.id.ll_show_gift)
    LinearLayout llShowGift;
    @BindView(R.id.live_barrage_RecyclerView)
    RecyclerView liveBarrageRecyclerView;
    @BindView(R.id.ll_tops)
    LinearLayout ll_tops;
    @BindView(R.id.tv_top_text)
    TextView tv_top_text;
    @BindView(R.id.pusher_tx_cloud_view)
    TXCloudVideoView pusherTxCloudView;
    @BindView(R.id.tv_exceptional)
    TextView tvEExceptional;
    @BindView(R.id.tv_live_comments)
    TextView tvLiveComments;
    @BindView(R.id.tv_online)
    TextView tvOnline;
    @BindView(R.id.look_gif)
    ImageView look_gif;
    @BindView(R.id.ll_look_live_b)
    LinearLayout ll_look_live_b;
    @BindView(R.id.tv_room_id)
    TextView tvRoomId;
    @BindView(R.id.tv_fd_time)
    TextView tv_fd_time;
    @BindView(R.id.ll_online)
    LinearLayout llOnline;
    @BindView(R.id.ll_ll_online)
    LinearLayout llllOnline;
    @BindView(R.id.tv_lian_mai_name_live)
    TextView tv_lian_mai_name_live;
    @BindView(R.id.ll_left_corner)
    RelativeLayout llLeftCorner;
    @BindView(R.id.tv_live_link_name)
    TextView tvLiveLinkName;
    @BindView(R.id.iv_live_sv_link)
    ImageView ivLiveSvLink;
    @BindView(R.id.ll_live_link)
    LinearLayout llLiveLink;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.ll_live_cover)
    LinearLayout llLiveCover;
    @BindView(R.id.tv_up_cover)
    TextView tvUpCover;
    @BindView(R.id.ll_live_in_live)
    LinearLayout llLiveInLive;
    @BindView(R.id.tv_live_in_live)
    TextView tvLiveInLive;
    @BindView(R.id.tv_live_lik_number)
    TextView tvLiveLikNumber;
    @BindView(R.id.christ_mas_view_live)
    ChristmasView christ_mas_view_live;
    @BindView(R.id.iv_live_like)
    ImageView ivLiveLike;
    @BindView(R.id.tv_live_share)
    ImageView ivLiveShare;
    @BindView(R.id.iv_common_arrow)
    ImageView ivCommonArrow;
    @BindView(R.id.iv_sel_an)
    ImageView ivSelAn;
    @BindView(R.id.ll_attribute)
    LinearLayout llAttribute;
    @BindView(R.id.ll_barrage)
    LinearLayout llBarrage;
    @BindView(R.id.ll_flip)
    LinearLayout llFlip;
    @BindView(R.id.ll_live_bottom)
    LinearLayout llLiveBottom;
    @BindView(R.id.iv_lian_mai_head_live)
    ImageView iv_lian_mai_head_live;
    @BindView(R.id.ll_quanxian)
    LinearLayout ll_quanxian;
    @BindView(R.id.ll_lianmai)
    LinearLayout ll_lianmai;
    @BindView(R.id.ll_lianmai_top)
    LinearLayout ll_lianmai_top;
    @BindView(R.id.iv_flash)
    ImageView ivFlash;
    @BindView(R.id.ll_flash)
    LinearLayout ll_flash;
    @BindView(R.id.tv_cover_name)
    EditText tvCoverName;
    @BindView(R.id.tv_begin_live)
    TextView tv_begin_live;
    @BindView(R.id.iv_Pause)
    ImageView ivPause;
    @BindView(R.id.iv_lian_mai_bc_live)
    ImageView iv_lian_mai_bc_live;
    @BindView(R.id.iv_sel_pay)
    ImageView ivSelPay;
    @BindView(R.id.iv_barrage)
    ImageView ivBarrage;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.rv_special_effects)
    RecyclerView rvSpecialEffects;
    @BindView(R.id.beauty_seek_bar_third)
    SeekBar mSeekBarLevel;
    @BindView(R.id.rv_filter)
    RecyclerView rvFilter;
    @BindView(R.id.ll_skin_care)
    LinearLayout llSkinCare;
    @BindView(R.id.ll_lianmai_loding)
    LinearLayout ll_lianmai_loding;
    @BindView(R.id.ll_lian_mai_t_user_live)
    LinearLayout ll_lian_mai_t_user_live;
    @BindView(R.id.rl_fd)
    RelativeLayout rl_fd;
    @BindView(R.id.rl_look_live_b)
    RelativeLayout rl_look_live_b;
    @BindView(R.id.tv_ren_kanguo)
    TextView tv_ren_kanguo;
    @BindView(R.id.rl_live_prepare)
    RelativeLayout rlLivePrepare;
    @BindView(R.id.rl_live)
    RelativeLayout rlLive;
    @BindView(R.id.iv_show_window)
    ImageView iv_show_window;
    LinearLayout ll_input_comments_et;
    private SpecialEffectsAdapter specialEffectsAdapter;
    private BeautyAdapter beautyAdapter;
    private FilterAdapter filterAdapter;
    private LianMaiDialog lianMaiDialog;
    private AuthorityDialog authorityDialog;
    /**
     * Added in initView; gift messages reach it through onActivityResult with the message in an
     * Intent extra.
     */
    private GiftShowFragment giftShowFragment;
    private GoodsDialog goodsDialog;
    private OfferDiscountsDialog offerDiscountsDialog;
    private CabinetWindowOfferDiscountsDialog cabinetWindowOffrDiscountsDialog;
    private CabinetWindowDialog cabinetWindowDialog;
    /**
     * Method of the co-host exchange in progress; showContentView switches on it for the
     * zb_pk_customer_msg response, and the value live_close_pk tells showCloseDialog no co-host
     * link needs closing.
     */
    private String LianMaiType;
    /**
     * Blocking dialog shown while the network is down; created once and reused.
     */
    private WrapperDialog netWorkDialog;
    /**
     * Pause overlay from showPause; onResume dismisses it when it restores the camera.
     */
    private WrapperDialog livePausedialog;
    private WrapperDialog authoritysDialog;
    private TextView tv_common_des;
    /**
     * Gate for the delayed explanation dialog: applyPermission sets it and the permission result
     * clears it, so a result arriving within 480 ms means the dialog never appears.
     */
    private boolean isshowauthoritys = true;
    /**
     * Ready info from the first request; supplies live_id, push_mode, live_pro_state,
     * live_pro_source and look_limit, and many handlers assume it is already set.
     */
    private ReadyInfoVo readyInfoVo;
    /**
     * Second player for the peer anchor's stream during a co-host session; created in lianmai.
     */
    private V2TXLivePlayer mLivePlayer;
    /**
     * live_pwd comes from onInputComplete and is required by startLive in viewing-limit mode 2;
     * updateLiveType remembers the last update_field; mixTranscodingType is set by setView and
     * sent as the method of the group co-host message.
     */
    private String live_id, live_pwd, updateLiveType, mixTranscodingType;
    /**
     * Product ids from spread(); sent with the start request and passed to the product dialogs
     * before the live starts.
     */
    private String live_pid_str = "";
    /**
     * Extension link being configured: mode 1 carries external_id, mode 2 carries title and URL,
     * and both carry extend_icon.
     */
    private PromoteVo promoteVo = new PromoteVo();
    /**
     * Mix canvas size; lianmai replaces the defaults with half the screen width for both.
     * onLineNum is the online count shown in tvOnline.
     */
    private int width = 720, height = 1280, onLineNum;
    /**
     * Server time fetched before a start request; startLive signs with it and clears it after one
     * use.
     */
    GetServerVo getServerVo;
    /**
     * Stays -1 unless set elsewhere; only the value 0 enables lifecycle pause and resume, the
     * trailer and lucky-bag entries, and the finish screen on close.
     */
    int startLiveRet = -1;
    /**
     * Text of the last custom message that reached the end of processing; an identical next
     * message is dropped.
     */
    private String customMessageStr = "";
    /**
     * Co-host request dialog; it is nulled when one of its buttons closes it, so a repeated
     * request while it is open only updates its text.
     */
    private WrapperDialog lianMaiWrapperDialog;
    /**
     * Peer of the current co-host exchange; replaced by each handled event, cleared on refusal,
     * and rebuilt from the stored peer JSON in aaa with type 2.
     */
    private LianMaiVo lianMaiEvent = new LianMaiVo();
    /**
     * Counts co-host events so showShowApply acts on every second one.
     */
    private int showShowApplyIndex = 0;
    /**
     * When false, the next onPause and onResume skip the pause logic; it is cleared before leaving
     * for the share flow or the picture selector and set back to true in onResume once
     * startLiveRet is 0.
     */
    public boolean isPauseLive = true;
    /**
     * Start response, or the launch extra; it supplies push_url, share fields and open_gift, and
     * as a launch extra it marks the special entry.
     */
    private PlayInfoListVo.ListDTO startLiveVo;
    /**
     * IM group of the live room, stored by joinGroup; used for sending, for filtering text
     * messages and for the member count.
     */
    private String groupId;
    /**
     * Bag id learned from check_bag, the popup response or a drawBag message; the popup request
     * and the draw notice need it non-empty.
     */
    private String mCurrentBagId;
    /**
     * True once the draw has been reported for the current bag; a check_bag with status 1 and a
     * failed notify_bag_draw set it back to false.
     */
    private boolean mBagDrawNotified;
    /**
     * Bag settings from get_bag_config, passed to the create dialog; set to null when that request
     * fails.
     */
    private LiveBagConfigVo mLiveBagConfigVo;
    /**
     * Seconds left on the floating lucky-bag countdown; each FdCountdownRunnable tick shows it and
     * then subtracts one.
     */
    private int mFdRemainingSeconds;
    private Handler mFdCountdownHandler;
    private Runnable mFdCountdownRunnable;
    /**
     * True when launched with a startLiveVo extra; isNormalLiveBagEnabled returns its negation,
     * turning off every lucky-bag path.
     */
    private boolean mIsSpecialLiveEntry;

    /**
     * Puts startLiveVo in as a Serializable extra; a non-null value makes initView take the
     * special entry path, which skips the cover screen and disables lucky bags.
     */
    public static Intent getIntent(Context context, PlayInfoListVo.ListDTO startLiveVo) {
        return new Intent(context, LiveActivityV2.class).putExtra("startLiveVo", startLiveVo);
    }

    /**
     * Any earlier tick is removed first, so repeated check_bag or popup responses never run two
     * countdowns. The first tick is posted with no delay so the remaining time shows at once; the
     * new Handler uses the calling thread's looper.
     */
    private void startFdCountdown() {
        stopFdCountdown();
        mFdCountdownHandler = new Handler();
        mFdCountdownRunnable = new FdCountdownRunnable();
        mFdCountdownHandler.post(mFdCountdownRunnable);
    }

    /**
     * Removing callbacks is harmless when no tick is pending; before the first start both fields
     * are null and nothing happens.
     */
    private void stopFdCountdown() {
        if (mFdCountdownHandler != null && mFdCountdownRunnable != null) {
            mFdCountdownHandler.removeCallbacks(mFdCountdownRunnable);
        }
    }

    /**
     * Splits seconds into zero-padded minutes and seconds: 125 gives 02:05 and 59 gives 00:59.
     * Minutes are not capped, so 3600 gives 60:00.
     */
    private String formatCountdownTime(final int seconds) {
        int mins = seconds / 60;
        int secs = seconds % 60;
        return String.format("%02d:%02d", mins, secs);
    }

    /**
     * Variant with the loading dialog, used by the floating box click.
     */
    private void requestAnchorBagPopup() {
        requestAnchorBagPopup(true);
    }

    /**
     * Does nothing for the special entry or before any bag id is known. It first fetches server
     * time, signs it into stime and stsign, and posts live_id and bag_id as JSON; the reply is
     * handled in showContentView under get_anchor_bag_popup. needDialog false keeps the loading
     * dialog hidden, as for a drawBag message.
     */
    private void requestAnchorBagPopup(boolean needDialog) {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        if (TextUtils.isEmpty(mCurrentBagId)) {
            return;
        }
        // The request is signed with the server's clock here, while checkBag signs the device
        // clock.
        ServerTimeHelper.getServerTime(new ServerTimeHelper.Callback() {
            @Override
            public void onSuccess(ApiError entity) {
                GetServerVo serverVo = (GetServerVo) entity.data;
                JSONObject jsonData = new JSONObject();
                jsonData.put("live_id", live_id);
                jsonData.put("bag_id", mCurrentBagId);
                ArrayMap<String, Serializable> paramsMap = new ArrayMap<>();
                paramsMap.put("app_version", "2530");
                paramsMap.put("stime", serverVo.timestamp);
                paramsMap.put("stsign", new SignBuilder().put("server_time", serverVo.timestamp).sign());
                paramsMap.put("json_data", jsonData.toJSONString());
                presenter.setNeedDialog(needDialog);
                presenter.postData("apis/live/get_anchor_bag_popup.html", new HeaderParams().getParams(), paramsMap, AnchorBagPopupVo.class);
            }

            // A failed server-time request ends the flow with no message and no popup request.
            @Override
            public void onError(ApiError error) {
            }
        });
    }

    private int beautyType = 0;
    private int filterType = 0;
    private int specialEffectsType = TYPE_BEAUTY;
    private String mCameraId;
    private CameraManager mCameraManager;

    @Override
    public int getViewLayout() {
        return R.layout.activity_live;
    }

    /**
     * Reads the launch extra first because it decides the layout: with a start value the cover and
     * start button are hidden, the dashed lines shown, the floating bag box hidden and the
     * countdown dialog opened at once. It then resets stored state, styles the overlays, adds the
     * gift fragment, watches the network and prepares the barrage list.
     */
    @Override
    public void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        startLiveVo = (PlayInfoListVo.ListDTO) getIntent().getSerializableExtra("startLiveVo");
        mIsSpecialLiveEntry = startLiveVo != null;
        if (mIsSpecialLiveEntry) {
            setLiveDex();
            llLiveCover.setVisibility(View.GONE);
            tv_begin_live.setVisibility(View.GONE);
            view_top_dashed_line.setVisibility(View.VISIBLE);
            view_buttom_dashed_line.setVisibility(View.VISIBLE);
            rl_fd.setVisibility(View.GONE);
        }
        // Clears co-host, viewing-limit and reconnect keys so values left by an earlier session do
        // not leak in; lianMaiDialog and the push status observer read them later.
        ZhbZiDingYIStaticType.show_Live_over = false;
        mmkv = WrapperApplication.getMmkv();
        mmkv.encode("live_lianmai_status", 0);
        mmkv.encode("live_lianmai_user_id", "");
        mmkv.encode("live_lianmai_user_id_ben_di", "");
        mmkv.encode("setting_look_live_authority", 0);
        mmkv.encode("look_live_user_type_key", "");
        mmkv.encode("look_live_user_type", 0);
        mmkv.encode("cl", 0L);
        // Keeps the screen on for the whole broadcast.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).init();
        // Each of these views must already have a background drawable, since setBackground changes
        // its alpha.
        setBackground(llLiveCover);
        setBackground(tvUpCover);
        setBackground(llLiveLink);
        setBackground(llLiveInLive);
        setBackground(ivLiveShare);
        setBackground(ivLiveLike);
        setBackground(iv_show_window);
        setBackground(tvLiveComments);
        setBackground(llOnline);
        setBackground(tvRoomId);
        setBackground(ll_lianmai_loding);
        setBackground(ll_tops);
        setBackground(ll_lian_mai_t_user_live);

        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved.
        giftShowFragment = GiftShowFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.ll_show_gift, giftShowFragment);
        transaction.commitAllowingStateLoss();

        // A lost network shows the non-cancelable loading dialog; a restored one dismisses it if
        // it was ever created.
        netBroadcastReceiver = WrapperApplication.registerNetReceiver(mActivity);
        netBroadcastReceiver.setNetStateListener(new NetBroadcastReceiver.NetStateListener() {
            @Override
            public void netContent(boolean netContent) {
                if (netContent) {
                    if (netWorkDialog != null) {
                        netWorkDialog.dismiss();
                    }
                } else {
                    netWorkDialog();
                }
            }
        });


        barrageAdapter = new BarrageAdapter();
        // The IM user id is given to the adapter only when the IM manager exists and reports a
        // non-empty login user.
        if (WrapperApplication.getImManager() != null && !TextUtils.isEmpty(WrapperApplication.getImManager().getLoginUser())) {
            barrageAdapter.setUserId(WrapperApplication.getImManager().getLoginUser());
        }
        liveBarrageRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        liveBarrageRecyclerView.setAdapter(barrageAdapter);
        // Tapping a barrage line opens the comment dialog with that message as context;
        // openComments sends users who are not logged in to the login screen.
        barrageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                MessageVo messageVo = barrageAdapter.getItem(i);
                openComments(messageVo);
            }
        });
    }

    /**
     * Only the ready-info request starts here; initLive and the keyword request follow from its
     * response in showContentView.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getReadyInfo();
    }

    /**
     * Skipped while finishing or without a presenter; no loading dialog is shown because it is
     * triggered from an IM event. The reply goes to setLiveDetail.
     */
    private void getLiveDetail(String live_id) {
        if (isFinishing() || presenter == null) {
            return;
        }
        presenter.setNeedDialog(false);
        presenter.postData("api/v212.live/get_live_detail_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("live_id", live_id).build(), LiveDetailVo.class);
    }

    /**
     * Status 1 keeps pushing. Any other status stops the push; 2 and 3 also show a non-cancelable
     * dialog whose confirm finishes the activity, while other values stop without a message.
     */
    private void setLiveDetail(LiveDetailVo liveDetailVo) {
        if (liveDetailVo == null) return;
        if (liveDetailVo.status != 1) {
            if (mLivePusher != null) {
                mLivePusher.stopPush();
            }
            if (liveDetailVo.status == 2) {
                showLiveLinkErrorDialog(getString(R.string.s_has_been_suspended));
            } else if (liveDetailVo.status == 3) {
                showLiveLinkErrorDialog(getString(R.string.s_live_over));
            }
        }
    }

    /**
     * Every editor action is handled, not only search: the field loses focus, the keyboard hides,
     * and the text is sent to the group through sendMeg with keyword replacement.
     */
    final void initSearch(EditText et) {
        et.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                replyContent = et.getText().toString();
                et.setFocusable(false);
                et.setFocusableInTouchMode(false);
                et.clearFocus();
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                sendMeg(replyContent, false);
                return true;
            }
        });
    }

    /**
     * groupId is stored before the join completes and join errors are ignored, so sending and text
     * filtering use this id whatever the outcome.
     */
    final void joinGroup(String groupId) {
        this.groupId = groupId;
        WrapperApplication.getImManager().joinGroup(groupId, getString(R.string.s_is_me), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Shows the loading dialog; the response stores readyInfoVo and calls initLive.
     */
    private void getReadyInfo() {
        presenter.setNeedDialog(true);
        presenter.postData("api/live/get_open_live_ready_info.html", new HeaderParams().getParams(), null, ReadyInfoVo.class);
    }

    /**
     * No loading dialog; the decoded list fills keywords for sendMeg.
     */
    private void getKeyWordS() {
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_filter_keywords.html", new HeaderParams().getParams(), null, KeywordsVo.class);
    }

    /**
     * Must run after readyInfoVo is set; it builds the pusher and its observer, starts camera and
     * microphone, registers the IM listener and keyboard watcher, zeroes the beauty settings and
     * prepares the co-host player.
     */
    private void initLive() {
        live_id = readyInfoVo.live_id;
        ImageManager.loadImage(mActivity, ivCover, readyInfoVo.cover_image);
        tvCoverName.setText(readyInfoVo.room_name);
        // push_mode "0" selects RTMP and any other value RTC; a null push_mode throws here.
        mLivePusher = new V2TXLivePusherImpl(this, readyInfoVo.push_mode.equals("0") ? V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP : V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTC);
        // Encoder resolution is fixed at 1920x1080 and the encoded image is not mirrored.
        V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1920x1080);
        mLivePusher.setVideoQuality(param);
        mLivePusher.setEncoderMirror(false);
        mLivePusher.setObserver(new V2TXLivePusherObserver() {
            // Push errors are only passed on to the base observer.
            @Override
            public void onError(int i, String s, Bundle bundle) {
                super.onError(i, s, bundle);
            }

            @Override
            public void onPushStatusUpdate(V2TXLiveDef.V2TXLivePushStatus status, String s, Bundle bundle) {
                super.onPushStatusUpdate(status, s, bundle);
                // Disconnected stores the time under MMKV key "cl". Reconnecting stops the push
                // once 2*60*1000 = 120000 ms have passed since then. With no stored time, the
                // first Reconnecting stores the current time and starts the grace period.
                // Connected clears the key and initView resets it, so an earlier value does not count.
                if (status.equals(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusDisconnected)) {
                    mmkv.encode("cl", System.currentTimeMillis());
                } else if (status.equals(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusConnectSuccess)) {
                    mmkv.encode("cl", 0L);
                } else if (status.equals(V2TXLiveDef.V2TXLivePushStatus.V2TXLivePushStatusReconnecting)) {
                    // Example: Disconnected stored 1,000,000 ms; a Reconnecting at 1,090,000 is
                    // 90,000 ms in and keeps trying, and one at 1,120,000 reaches 120,000 and
                    // stops.
                    long cl = mmkv.decodeLong("cl", 0L);
                    if (cl == 0L) {
                        cl = System.currentTimeMillis();
                        mmkv.encode("cl", cl);
                    }
                    if (System.currentTimeMillis() - cl >= 2*60*1000){
                        // The dialog's confirm finishes the activity; the push is stopped right
                        // after the dialog is shown.
                        showLiveLinkErrorDialog(getString(R.string.s_wlyc));
                        mLivePusher.stopPush();
                    }
                }

            }

            // Runs after each setMixTranscodingConfig call, both when a mix starts and when it is
            // cleared with null. It shows the blank background image and announces
            // mixTranscodingType, set by setView, to the group.
            @Override
            public void onSetMixTranscodingConfig(int i, String s) {
                super.onSetMixTranscodingConfig(i, s);
                iv_lian_mai_bc_live.setVisibility(View.VISIBLE);
                ImageManager.loadImage(mActivity, iv_lian_mai_bc_live, R.mipmap.bg_kongbaiye);
                sendGroupLianMaiCustomMsg();
            }
        });
        //启动摄像头预览
        mLivePusher.setRenderView(pusherTxCloudView);
        // true opens the front camera, which is why resume paths later switch to the rear camera
        // when isFrontCamera is false.
        mLivePusher.startCamera(true);
        //启动麦克风采集
        mLivePusher.startMicrophone();
        // From here group messages feed the barrage, gifts, pinned row and lucky-bag state;
        // onDestroy removes the listener.
        v2TIMSimpleMsg = new LiveMsgListener();
        WrapperApplication.getImManager().addSimpleMsgListener(v2TIMSimpleMsg);
        // When the keyboard closes, the comment dialog and the inline input row are hidden.
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(rlLive);
        softKeyboardWatcher.addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (inputCommentDialog != null) {
                    inputCommentDialog.dismiss();
                    layoutParams.setMargins(0, 0, 0, DensityUtils.scaleHeight(0));
                }
                if (ll_input_comments_et != null) {
                    ll_input_comments_et.setVisibility(View.GONE);
                    layoutParams.setMargins(0, 0, 0, DensityUtils.scaleHeight(100));
                }
            }
        });
        // Beauty, whitening and ruddiness start at 0 with style beautyType; the bar is set to 0
        // before openBeauty attaches its listener, so this does not reach onProgressChanged.
        txBeautyManager = mLivePusher.getBeautyManager();
        txBeautyManager.setBeautyLevel(0);
        txBeautyManager.setBeautyStyle(beautyType);
        txBeautyManager.setWhitenessLevel(0);
        txBeautyManager.setRuddyLevel(0);
        mSeekBarLevel.setProgress(0);
        // The first listed camera id is kept; an access error leaves mCameraId null.
        mCameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIdList = mCameraManager.getCameraIdList();
            mCameraId = cameraIdList[0];
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Prepares the peer player now so a later co-host session only needs startLivePlay.
        lianmai();
        // The product window button shows only when live_pro_state is "1"; open and close messages
        // toggle it later.
        rl_show_window.setVisibility(readyInfoVo.live_pro_state.equals("1") ? View.VISIBLE : View.GONE);
    }

    /**
     * Skipped for the special entry. Here stime comes from the device clock in seconds, not from
     * the server. The response starts or stops the floating countdown in showContentView.
     */
    private void checkBag() {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        JSONObject jsonData = new JSONObject();
        jsonData.put("live_id", live_id);
        ArrayMap<String, Serializable> paramsMap = new ArrayMap<>();
        paramsMap.put("app_version", "2530");
        long currentTime = System.currentTimeMillis() / 1000;
        paramsMap.put("stime", currentTime);
        paramsMap.put("stsign", new SignBuilder().put("server_time", currentTime).sign());
        paramsMap.put("json_data", jsonData.toJSONString());
        presenter.postData("apis/live/check_bag.html", new HeaderParams().getParams(), paramsMap, CheckBagVo.class);
    }

    /**
     * Skipped for the special entry; the response sets mLiveBagConfigVo and the popup's bag
     * switch, and a failure in onError treats bags as closed.
     */
    final void getBagConfig() {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        ArrayMap<String, Serializable> paramsMap = new ArrayMap<>();
        paramsMap.put("app_version", "2530");
        presenter.postData("apis/live/get_bag_config.html", new HeaderParams().getParams(), paramsMap, LiveBagConfigVo.class);
    }

    /**
     * Both mix dimensions become half the screen width: on a 1080 px wide screen width and height
     * are 540, so each stream in onConnected gets 270 x 540. The peer's video renders into a new
     * view added to ll_look_live_b.
     */
    private void lianmai() {
        width = height = DisplayUtil.getScreenWidth() / 2;
        videoView = new TXCloudVideoView(mActivity);
        mLivePlayer = new V2TXLivePlayerImpl(mActivity);
        mLivePlayer.setRenderView(videoView);
        ll_look_live_b.addView(videoView);
        mLivePlayer.setObserver(new V2TXLivePlayerObserver() {
            @Override
            public void onAudioLoading(V2TXLivePlayer player, Bundle info) {
                super.onAudioLoading(player, info);
            }

            @Override
            public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle info) {
                super.onAudioPlaying(player, firstPlay, info);
            }

            // Runs once the peer's stream connects: switches to the split layout, mixes this
            // anchor's stream on the left and the peer's on the right, then pushes to
            // startLiveVo.push_url, which must be set. Returns early when no peer info is known.
            @Override
            public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
                super.onConnected(player, extraInfo);
                if (otherVo == null) return;
                setView(1);
                V2TXLiveDef.V2TXLiveTranscodingConfig liveConfig = new V2TXLiveDef.V2TXLiveTranscodingConfig();
                liveConfig.videoWidth = width;
                liveConfig.videoHeight = height;
                // Mix output settings: video bitrate 1500, 20 fps, GOP 2, and 48000 Hz stereo
                // audio at bitrate 64.
                liveConfig.videoBitrate = 1500;
                liveConfig.videoFramerate = 20;
                liveConfig.videoGOP = 2;
                liveConfig.audioSampleRate = 48000;
                liveConfig.audioBitrate = 64;
                liveConfig.audioChannels = 2;

                liveConfig.mixStreams = new ArrayList<>();

                //本方画面（左半边）
                V2TXLiveDef.V2TXLiveMixStream mixUser1 = new V2TXLiveDef.V2TXLiveMixStream();
                // A null streamId marks the local stream, identified only by this anchor's user
                // id.
                mixUser1.userId = otherVo.s_user_id;
                mixUser1.streamId = null;
                mixUser1.x = 0;
                mixUser1.y = 0;
                mixUser1.width = width / 2;
                mixUser1.height = height;
                mixUser1.zOrder = 0;
                liveConfig.mixStreams.add(mixUser1);
                //对方主播画面（右半边）
                V2TXLiveDef.V2TXLiveMixStream mixUser2 = new V2TXLiveDef.V2TXLiveMixStream();
                mixUser2.userId = otherVo.t_user_id;
                mixUser2.streamId = otherVo.t_stream_id;
                mixUser2.x = width / 2;
                mixUser2.y = 0;
                mixUser2.width = width / 2;
                mixUser2.height = height;
                // zOrder 1 places the peer above this anchor's layer; the rectangles do not
                // overlap, one spanning x 0 to width/2 and the other width/2 to width.
                mixUser2.zOrder = 1;
                liveConfig.mixStreams.add(mixUser2);
                int ret = mLivePusher.setMixTranscodingConfig(liveConfig);
                mLivePusher.startPush(startLiveVo.push_url);
            }

            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onError(player, code, msg, extraInfo);
            }

            @Override
            public void onPlayoutAudioFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveAudioFrame audioFrame) {
                super.onPlayoutAudioFrame(player, audioFrame);
            }

            @Override
            public void onPlayoutVolumeUpdate(V2TXLivePlayer player, int volume) {
                super.onPlayoutVolumeUpdate(player, volume);
            }

            @Override
            public void onReceiveSeiMessage(V2TXLivePlayer player, int payloadType, byte[] data) {
                super.onReceiveSeiMessage(player, payloadType, data);
            }

            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
                super.onRenderVideoFrame(player, videoFrame);
            }

            @Override
            public void onSnapshotComplete(V2TXLivePlayer player, Bitmap image) {
                super.onSnapshotComplete(player, image);
            }

            @Override
            public void onStatisticsUpdate(V2TXLivePlayer player, V2TXLiveDef.V2TXLivePlayerStatistics statistics) {
                super.onStatisticsUpdate(player, statistics);
            }

            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle info) {
                super.onVideoLoading(player, info);
            }

            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle info) {
                super.onVideoPlaying(player, firstPlay, info);
            }

            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                super.onVideoResolutionChanged(player, width, height);
            }

            @Override
            public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onWarning(player, code, msg, extraInfo);
            }
        });
    }

    /**
     * Type 1 gives both video views equal weight with a scaled height of 667 and a top margin of
     * 200, and shows the peer's avatar and name when lianMaiEvent is set. Any other type restores
     * the full-height single view. Either way mixTranscodingType is updated, which
     * onSetMixTranscodingConfig later sends to the group.
     */
    private void setView(int type) {
        if (type == 1) {
            mixTranscodingType = "live_play_start_pk";
            rl_look_live_b.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, DensityUtils.scaleHeight(667), 1);
            param.setMargins(0, DensityUtils.scaleHeight(200), 0, 0);
            pusherTxCloudView.setLayoutParams(param);
            rl_look_live_b.setLayoutParams(param);
            if (lianMaiEvent != null) {
                ll_lian_mai_t_user_live.setVisibility(View.VISIBLE);
                ImageManager.loadImage(mActivity, iv_lian_mai_head_live, lianMaiEvent.send_header_image);
                tv_lian_mai_name_live.setText(lianMaiEvent.send_nick_name);
            }
        } else {
            mixTranscodingType = "live_play_close_pk";
            rl_look_live_b.setVisibility(View.GONE);
            ll_lian_mai_t_user_live.setVisibility(View.GONE);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            param.setMargins(0, 0, 0, 0);
            pusherTxCloudView.setLayoutParams(param);
        }
    }

    /**
     * Built on the first network loss and reused; it cannot be cancelled, so only a restored
     * network dismisses it.
     */
    private void netWorkDialog() {
        if (netWorkDialog == null) {
            netWorkDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_loading_v3;
                }

                @Override
                public void help(ViewHelper viewHelper) {
                    viewHelper.setBackground(R.id.loading_view_v3, new GradientBuilder(Color.parseColor(
                            "#FFFFFF")).setRadius(ColorResUtil.dpToPx(5), ColorResUtil.dpToPx(5)));
                }

                @Override
                public void setDialogParams(Dialog mDialog) {
                    mDialog.setCancelable(false);
                    mDialog.setCanceledOnTouchOutside(false);
                    setDialogParams(mDialog, -2, -2, Gravity.CENTER);
                }
            };
        }
        netWorkDialog.show();
    }


    /**
     * Sets the background alpha to 100 of 255; a view without a background drawable throws here.
     */
    private void setBackground(View view) {
        view.getBackground().setAlpha(100);
    }

    @OnClick({R.id.iv_cover, R.id.rl_iv_cover, R.id.tv_cover_name, R.id.tv_begin_live, R.id.iv_sel_pay, R.id.iv_common_arrow, R.id.ll_quanxian, R.id.ll_flip,
            R.id.iv_sel_an, R.id.ll_flash, R.id.ll_beauty, R.id.ll_lianmai, R.id.ll_promote, R.id.ll_barrage, R.id.iv_live_like, R.id.iv_show_window, R.id.tv_live_comments,
            R.id.tv_live_share, R.id.tv_reset, R.id.iv_close, R.id.ll_online, R.id.ll_live_cover, R.id.ll_lianmai_loding, R.id.ll_skin_care, R.id.rl_fd, R.id.tv_111111,
            R.id.tv_22222, R.id.tv_33333, R.id.tv_4444, R.id.tv_55555})
    public void onClick(View view) {
        // tv_cover_name, iv_live_like, ll_live_cover and ll_skin_care are bound but have no case,
        // so their clicks are consumed with no action.
        switch (view.getId()) {
            // Skipped for the special entry; otherwise the popup request runs with the loading
            // dialog.
            case R.id.rl_fd:
                if (!isNormalLiveBagEnabled()) {
                    break;
                }
                requestAnchorBagPopup();
                break;
            // These ids open the lucky-bag dialogs directly: ongoing with an empty id, no popup
            // data and type 1, and winners with isWin false or true.
            case R.id.tv_111111:
                showLuckyBagOngoingDialog();
                break;
            case R.id.tv_22222:
                showLuckyBagWinnersDialog(false);
                break;
            case R.id.tv_33333:
                showLuckyBagWinnersDialog(true);
                break;
            case R.id.tv_4444:
                showLuckyBagThanksDialog();
                break;
            case R.id.tv_55555:
                showLuckyBagWinDialog();
                break;
            // Request code 69 ties this request to onRequestPermissionsResult; when every
            // permission is already held, havePermission opens the picker for the cover.
            case R.id.iv_cover:
            case R.id.rl_iv_cover:
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 69, this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, AppConstants2.STORAGE_PERMISSION);
                break;
            case R.id.iv_close:
                llSkinCare.setVisibility(View.GONE);
                break;
            // Resets only what is on screen: the selected beauty item or the selected filter.
            case R.id.tv_reset:
                if (specialEffectsType == TYPE_BEAUTY) {
                    beauty(true);
                } else if (specialEffectsType == TYPE_FILTER) {
                    filter(true);
                }
                break;
            case R.id.ll_beauty:
                openBeauty();
                break;
            case R.id.iv_common_arrow:
                showCloseDialog();
                break;
            case R.id.tv_live_comments:
                openComments(null);
                break;
            case R.id.tv_live_share:
                showShareDialog();
                break;
            case R.id.ll_quanxian:
                authorityDialog();
                break;
            case R.id.ll_lianmai:
                lianMaiDialog();
                break;
            case R.id.ll_lianmai_loding:
                lianMaiDialog();
                break;
            // cameraAfter mirrors the device's front-camera flag, so with the front camera the
            // torch is refused with a toast and the flash state stays as it is.
            case R.id.ll_flash:
                if (cameraAfter) {
                    showToast(getString(R.string.s_lamp_flash));
                    return;
                } else {
                    ivFlash.setSelected(!ivFlash.isSelected());
                }
                mLivePusher.getDeviceManager().enableCameraTorch(ivFlash.isSelected());
                break;
            case R.id.ll_promote:
                showPromotePopupWindow(view);
                break;
            case R.id.ll_online:
                onlineDialog();
                break;
            // A selected toggle hides the barrage list.
            case R.id.ll_barrage:
                ivBarrage.setSelected(!ivBarrage.isSelected());
                if (ivBarrage.isSelected()) {
                    liveBarrageRecyclerView.setVisibility(View.GONE);
                } else {
                    liveBarrageRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            // An edited room name is saved first and the update response then calls startLive; an
            // unchanged name starts directly. Nothing happens before the ready info arrives.
            case R.id.tv_begin_live:
                if (readyInfoVo != null) {
                    if (!tvCoverName.getText().toString().equals(readyInfoVo.room_name)) {
                        updateLiveInfo(TYPE_ROOM_NAME, tvCoverName.getText().toString());
                    } else {
                        startLive();
                    }
                }
                break;
            // Selected means pause: picture mode is stopped, camera and microphone are replaced by
            // a fixed still image, the pause overlay appears and the close and pause buttons hide.
            // The still image is pushed only if both stops return 0.
            case R.id.iv_sel_pay:
                ivSelPay.setSelected(!ivSelPay.isSelected());
                if (ivSelPay.isSelected()) {
                    if (isShowPic) {
                        mLivePusher.stopVirtualCamera();
                    }
                    Bitmap bitmap = decodeResource(R.mipmap.bg_zhubolikai);
                    if (mLivePusher.stopCamera() == 0 && mLivePusher.stopMicrophone() == 0) {
                        mLivePusher.startVirtualCamera(bitmap);
                    }
                    showPause(false);
                    ivCommonArrow.setVisibility(View.INVISIBLE);
                    ivSelPay.setVisibility(View.INVISIBLE);
                } else {
                    // Unselecting resumes: in picture mode the chosen picture is pushed again with
                    // the microphone on; otherwise camera and microphone restart and, 500 ms
                    // later, switch to the rear camera if the anchor had flipped to it.
                    if (isShowPic) {
                        mLivePusher.stopVirtualCamera();
                        mLivePusher.startMicrophone();
                        if (mLivePusher.stopCamera() == 0 && mLivePusher.startVirtualCamera(bitmap) == 0) {
                            ivPause.setVisibility(View.VISIBLE);
                            ImageManager.loadImage(mActivity, ivPause, path);
                            ivPause.setImageBitmap(bitmap);
                            isShowPic = true;
                        }
                    } else {
                        mLivePusher.startMicrophone();
                        if (mLivePusher.stopVirtualCamera() == 0 && mLivePusher.startCamera(true) == 0 && mLivePusher.startMicrophone() == 0) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFrontCamera) {
                                        mLivePusher.getDeviceManager().switchCamera(false);
                                    }
                                }
                            }, 500);
                        }
                    }
                    ivCommonArrow.setVisibility(View.VISIBLE);
                    ivSelPay.setVisibility(View.VISIBLE);
                }
                break;
            // isFrontCamera is a local toggle, while the switch itself uses the device's actual
            // state; the flash selection is cleared because cameraAfter now reflects the new
            // camera.
            case R.id.ll_flip:
                isFrontCamera = !isFrontCamera;
                boolean frontCamera = mLivePusher.getDeviceManager().isFrontCamera();
                mLivePusher.getDeviceManager().switchCamera(!frontCamera);
                cameraAfter = mLivePusher.getDeviceManager().isFrontCamera();
                ivFlash.setSelected(false);
                break;
            // live_pro_source "0" opens the goods window, "1" the discount window, and other
            // values do nothing.
            case R.id.iv_show_window:
                if (readyInfoVo.live_pro_source.equals("0")) {
                    cabinetWindosDialog();
                } else if (readyInfoVo.live_pro_source.equals("1")) {
                    cabinetWindowOfferDiscountsDialogDialog();
                }
                break;
            // A selected toggle hides the attribute panel.
            case R.id.iv_sel_an:
                ivSelAn.setSelected(!ivSelAn.isSelected());
                llAttribute.setVisibility(ivSelAn.isSelected() ? View.GONE : View.VISIBLE);
                break;
        }
    }

    /**
     * selPictureType 1 means the picture replaces the camera; any other value treats the result as
     * a new cover, shown at once and uploaded through updateLiveInfo.
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        if (selPictureType != 1) {
            for (int i = 0; i < result.size(); i++) {
                LocalMedia media = result.get(0);
                String filePath = media.getCompressPath();
                if (TextUtils.isEmpty(filePath)) {
                    filePath = media.getRealPath();
                }
                new File(filePath);
                ImageManager.loadImage(mActivity, ivCover, filePath);
                updateLiveInfo(TYPE_COVER_IMAGE, filePath);
            }
        } else {
            if (result == null || result.size() < 1) return;
            LocalMedia mediaFaceFile = result.get(0);
            // The compressed path is preferred; the real path is used when compression produced
            // none.
            path = mediaFaceFile.getCompressPath();
            if (TextUtils.isEmpty(path)) {
                path = mediaFaceFile.getRealPath();
            }
            new File(path);
            bitmap = BitmapLoader.decodeFile(path);
            // An undecodable file only shows a toast and leaves the current stream as it was.
            if (bitmap == null) {
                showToast(getString(R.string.s_this_tup_chongx));
            } else {
                // The picture replaces the camera only when stopCamera and startVirtualCamera both
                // return 0; it then also shows in ivPause, and isShowPic makes later resume paths
                // reuse it.
                mLivePusher.stopVirtualCamera();
                if (mLivePusher.stopCamera() == 0 && mLivePusher.startVirtualCamera(bitmap) == 0) {
                    ivPause.setVisibility(View.VISIBLE);
                    ImageManager.loadImage(mActivity, ivPause, path);
                    ivPause.setImageBitmap(bitmap);
                    isShowPic = true;
                }
            }
        }

    }

    /**
     * Each success is matched by a substring of its URL, and several branches continue a flow
     * started elsewhere: room name save to startLive, server time to startLive, ready info to
     * initLive, accepted co-host to the peer request.
     */
    @Override
    public void showContentView(String url, BaseVo contentView) {
        if (url.contains("api/live/update_live_info.html")) {
            // updateLiveType holds one of the two constants passed in by updateLiveInfo, so
            // comparing references selects the branch.
            if (updateLiveType == TYPE_COVER_IMAGE) {
                showToast(getString(R.string.s_modify_success));
            } else if (updateLiveType == TYPE_ROOM_NAME) {
                startLive();
            }
        } else if (url.contains("api/live/get_open_live_ready_info.html")) {//获取直播信息
            // The ready info must be stored before initLive reads it; the keyword request follows.
            readyInfoVo = (ReadyInfoVo) contentView;
            initLive();
            getKeyWordS();
        } else if (url.contains("api/common/get_filter_keywords.html")) {
            KeywordsVo keywordsVo = (KeywordsVo) contentView;
            List<String> keywordList = new ArrayList<>();
            // Each keyword arrives encoded and is decoded before sendMeg uses it.
            for (int i = 0; i < keywordsVo.keywords.size(); i++) {
                keywordList.add(ByteDecoder.decode(keywordsVo.keywords.get(i)));
            }
            this.keywords = keywordList;
        } else if (url.contains("apis/live/get_start_live_info.html")) {//开播开始
            // The start response replaces any launch value and opens the countdown dialog.
            startLiveVo = (PlayInfoListVo.ListDTO) contentView;
            setLiveDex();
        } else if (url.contains("api/live/update_extension_info.html")) {
            if (promoteDialog != null) {
                promoteDialog.dismiss();
            }
        } else if (url.contains("api/v197.live/zb_pk_customer_msg.html")) {
            // Only live_start_pk acts: this anchor accepted, so the status becomes 2, the server
            // is told the co-host started and the peer's play URL is requested. Refusal and close
            // messages need no follow-up.
            switch (LianMaiType) {
                case "live_start_pk":
                    mmkv.encode("live_lianmai_status", 2);
                    liveStart(1);
                    getLianMaiOtherId();
                    break;
            }
        } else if (url.contains("api/v197.live/get_zb_pk_info.html")) {
            // Playing the peer's URL leads to onConnected, which mixes the two streams and starts
            // the push.
            otherVo = (OtherVo) contentView;
            mLivePlayer.startLivePlay(otherVo.t_play_url);
        } else if (url.contains("api/v212.live/get_live_detail_info.html")) {
            setLiveDetail((LiveDetailVo) contentView);
        } else if (url.contains("api/live/get_live_room_rid.html")) {//分享直播间
            // Builds a share card from startLiveVo, the user profile and the returned rid, and
            // opens the friend picker with type 14.
            GetRid shareRIdVo = (GetRid) contentView;
            LiveVideoDetailVo immVideoVo = new LiveVideoDetailVo();
            immVideoVo.messageType = "shareLive";
            immVideoVo.cover_image = startLiveVo.share_image;
            immVideoVo.header_image = WrapperApplication.getUserInfo().header_image;
            immVideoVo.nick_name = WrapperApplication.getUserInfo().nick_name;
            immVideoVo.live_id = live_id;
            immVideoVo.rid = shareRIdVo.rid;
            immVideoVo.share_title = startLiveVo.share_title;
            startActivity(SendFriendActivity.getIntent(WrapperApplication.getInstance(), immVideoVo, 14));
        } else if (url.contains("api/common/get_server_time.html")) {
            // With the time stored, the second startLive call sends the signed start request.
            getServerVo = (GetServerVo) contentView;
            startLive();
        } else if (url.contains("apis/live/get_bag_config.html")) {
            // The special entry ignores the config and keeps the floating box hidden.
            if (!isNormalLiveBagEnabled()) {
                rl_fd.setVisibility(View.GONE);
                stopFdCountdown();
                if (promotePopupWindow != null) {
                    promotePopupWindow.setLiveBagOpen(0);
                }
                return;
            }
            mLiveBagConfigVo = (LiveBagConfigVo) contentView;
            if (promotePopupWindow != null) {
                // The popup window, if built, follows the server's bag switch; any value other
                // than 1 also hides the floating box and stops the countdown.
                promotePopupWindow.setLiveBagOpen(mLiveBagConfigVo.live_bag_open);
            }
            if (mLiveBagConfigVo.live_bag_open != 1) {
                // 关闭时隐藏悬浮框
                rl_fd.setVisibility(View.GONE);
                stopFdCountdown();
            }
        } else if (url.contains("apis/live/check_bag.html")) {
            if (!isNormalLiveBagEnabled()) {
                rl_fd.setVisibility(View.GONE);
                stopFdCountdown();
                return;
            }
            checkBagVo = (CheckBagVo) contentView;
            // An empty bag_id keeps the previously known id.
            if (!TextUtils.isEmpty(checkBagVo.bag_id)) {
                // 缓存红包ID，供后续接口使用
                mCurrentBagId = checkBagVo.bag_id;
            }
            // A bag counts as live when has_bag is 1 and status is nonzero; status 1 reopens the
            // once-only draw report. The countdown restarts from remaining_time, so 90 shows 01:30
            // first.
            if (checkBagVo.has_bag == 1 && checkBagVo.status != 0) {
                if (checkBagVo.status == 1) {
                    mBagDrawNotified = false; // 进行中允许再次上报
                }
                // 显示悬浮框
                rl_fd.setVisibility(View.VISIBLE);
                mFdRemainingSeconds = checkBagVo.remaining_time;
                startFdCountdown();
            } else {
                // 无红包或已结束，隐藏悬浮框
                rl_fd.setVisibility(View.GONE);
                stopFdCountdown();
            }
        } else if (url.contains("apis/live/get_anchor_bag_popup.html")) {
            if (!isNormalLiveBagEnabled()) {
                return;
            }
            AnchorBagPopupVo popupVo = (AnchorBagPopupVo) contentView;
            if (!TextUtils.isEmpty(popupVo.bag_id)) {
                mCurrentBagId = popupVo.bag_id;
            }
            // Three outcomes: a running bag with time left restarts the countdown and opens the
            // ongoing dialog; a bag with status 2 or no time left shows the ended label and the
            // winners; anything else, such as has_bag 0, changes nothing. Status 1 with
            // remaining_time 0 takes the ended branch.
            if (popupVo.has_bag == 1 && popupVo.status == 1 && popupVo.remaining_time > 0) {
                rl_fd.setVisibility(View.VISIBLE);
                mFdRemainingSeconds = popupVo.remaining_time;
                startFdCountdown();
                showLuckyBagOngoingDialog(popupVo);
            } else if (popupVo.has_bag == 1
                    && (popupVo.status == 2 || popupVo.remaining_time <= 0)) {
                rl_fd.setVisibility(View.VISIBLE);
                tv_fd_time.setText("已结束");
                stopFdCountdown();
                showLuckyBagWinnersDialog(popupVo.winners);
            }
        }
    }

    /**
     * Asks for members with filter 0 and start sequence 0, so the count is the size of that one
     * page. The result arrives later and overwrites onLineNum, replacing any increments made
     * meanwhile by onBarrageEvent.
     */
    final void getGroupFriendList() {
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupMemberList(groupId, 0, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> infos = v2TIMGroupMemberInfoResult.getMemberInfoList();
                onLineNum = infos.size();
                tvOnline.setText(String.format(getString(R.string.s_on_line), String.valueOf(onLineNum)));
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * Receives group messages from the IM manager and moves all view work onto the UI thread.
     */
    public class LiveMsgListener extends V2TIMSimpleMsgListener {
        /**
         * Custom messages are not checked against groupId, unlike text messages.
         */
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only consecutive identical texts are collapsed; the same text after a
                    // different one is handled again.
                    String text = ByteDecoder.decode(customData);
                    if (customMessageStr.equals(text)) return;
                    LiveChatReplyVo liveChatReplyVo = new Gson().fromJson(text, LiveChatReplyVo.class);
                    // Chat replies are recognised by businessID live_chat_reply and appended only
                    // when they carry contents.
                    if (liveChatReplyVo != null && "live_chat_reply".equals(liveChatReplyVo.businessID)) {
                        MessageVo messageVo = new MessageVo(liveChatReplyVo);
                        if (barrageAdapter != null && messageVo.liveChatReplyVo != null && !TextUtils.isEmpty(messageVo.liveChatReplyVo.contents)) {
                            barrageAdapter.setNewInstanceChild(messageVo);
                            if (barrageAdapter.getData() != null && barrageAdapter.getData().size() != 0) {
                                liveBarrageRecyclerView.smoothScrollToPosition(barrageAdapter.getData().size() - 1);
                            }
                        }
                    } else {
                        LiveCustomMessageVo liveCustomMessageVo = new Gson().fromJson(text, LiveCustomMessageVo.class);
                        // Messages with a method and a live_id that is empty or differs from the
                        // ready-info live_id go to this first switch and return after it, so
                        // readyInfoVo must be set. Messages carrying this room's id fall through
                        // to the second switch.
                        if (liveCustomMessageVo != null && !TextUtils.isEmpty(liveCustomMessageVo.method) && (TextUtils.isEmpty(liveCustomMessageVo.live_id) || !liveCustomMessageVo.live_id.equals(readyInfoVo.live_id))) {
                            switch (liveCustomMessageVo.method) {
                                case "open_live_product":
                                    rl_show_window.setVisibility(View.VISIBLE);
                                    readyInfoVo.live_pro_state = "1";
                                    if (promotePopupWindow != null) {
                                        promotePopupWindow.setLiveProState(readyInfoVo.live_pro_state);
                                    }
                                    break;
                                case "close_live_product":
                                    readyInfoVo.live_pro_state = "0";
                                    rl_show_window.setVisibility(View.GONE);
                                    if (promotePopupWindow != null) {
                                        promotePopupWindow.setLiveProState(readyInfoVo.live_pro_state);
                                    }
                                    if (goodsDialog != null) {
                                        goodsDialog.dismiss();
                                    }
                                    if (cabinetWindowDialog != null) {
                                        cabinetWindowDialog.dismiss();
                                    }
                                    break;
                                case "update_live_user_count":
                                    tv_ren_kanguo.setText(String.format("%1$s", liveCustomMessageVo.live_user_count));
                                    break;
                                case "drawBag":
                                    if (isNormalLiveBagEnabled()) {
                                        handleDrawBagMessage(liveCustomMessageVo);
                                    }
                                    break;
                            }
                            // This return also skips the customMessageStr update at the end, so
                            // these messages are not remembered for the repeat check.
                            return;
                        }
                        if (liveCustomMessageVo != null && !TextUtils.isEmpty(liveCustomMessageVo.method)) {
                            switch (liveCustomMessageVo.method) {
                                case "update_agree_count":
                                    //点赞
                                    tvLiveLikNumber.setText(liveCustomMessageVo.agree_count);
                                    break;
                                case "send_gift":
                                    // A gift for another room, when both ids are known, is dropped
                                    // before any display and without updating customMessageStr.
                                    if (!TextUtils.isEmpty(liveCustomMessageVo.live_id) && !TextUtils.isEmpty(live_id)) {
                                        if (!liveCustomMessageVo.live_id.equals(live_id)) {
                                            return;
                                        }
                                    }
                                    //送礼物
                                    giftShowFragment.onActivityResult(0, 0, new Intent().putExtra("liveCustomMessageVo", liveCustomMessageVo));
                                    // The tip count is updated, an open online dialog refreshes,
                                    // and the gift id is queued for the full-screen animation.
                                    tvEExceptional.setText(String.format(getString(R.string.s_exceptional), liveCustomMessageVo.gift_count));
                                    if (onLineDialog != null && onLineDialog.getDialog() != null && onLineDialog.getDialog().isShowing()) {
                                        onLineDialog.onRefresh();
                                    }
                                    setGift(liveCustomMessageVo.gid);
                                    break;
                                case "update_live_user_count":
                                    tv_ren_kanguo.setText(String.format("%1$s", liveCustomMessageVo.live_user_count));
                                    break;
                                case "update_live_extension_info"://链接
                                    // The link row shows only when URL, title and a nonzero icon
                                    // are all present; icon 0 hides it, 1 to 3 pick an image, and
                                    // other values keep the previous image.
                                    if (!TextUtils.isEmpty(liveCustomMessageVo.extend_url) && !TextUtils.isEmpty(liveCustomMessageVo.extend_title) && liveCustomMessageVo.extend_icon != 0) {
                                        llLiveLink.setVisibility(View.VISIBLE);
                                        tvLiveLinkName.setText(liveCustomMessageVo.extend_title);
                                    }
                                    switch (liveCustomMessageVo.extend_icon) {
                                        case 0://无
                                            llLiveLink.setVisibility(View.GONE);
                                            break;
                                        case 1://链接
                                            ivLiveSvLink.setImageResource(R.mipmap.links);
                                            break;
                                        case 2://车牌
                                            ivLiveSvLink.setImageResource(R.mipmap.cheche);
                                            break;
                                        case 3://店铺
                                            ivLiveSvLink.setImageResource(R.mipmap.dianpu);
                                            break;
                                    }
                                    webParameterVo.title = liveCustomMessageVo.extend_title;
                                    webParameterVo.loadUrl = liveCustomMessageVo.extend_url;
                                    tvLiveLinkName.setText(liveCustomMessageVo.extend_title);
                                    break;
                                case "live_cancel_set_top":
                                    ll_tops.setVisibility(View.GONE);
                                    break;
                                case "live_set_top":
                                    ll_tops.setVisibility(View.VISIBLE);
                                    // Builds label, then nickname with " :", then content. The
                                    // first two characters get the rounded label background, which
                                    // assumes a two-character label, and the nickname span starts
                                    // at 2. With nickname Ann, nickName is "Ann :" of length 5, so
                                    // the spans cover [0,2), [2,7) and [7,end).
                                    String nickName = liveCustomMessageVo.nick_name + " :";
                                    String nickAndContent = String.format("%1$s%2$s", nickName, liveCustomMessageVo.content);
                                    String topContent = getString(R.string.s_zhiding) + nickAndContent;
                                    SpannableString spannableString = new SpannableString(topContent);
                                    spannableString.setSpan(new RoundBackgroundSpan(Color.parseColor(AutoLayoutConfig.getThemeColor()),
                                            Color.parseColor("#FEFEFE")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7FE5FF")), 2, nickName.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), nickName.length() + 2, topContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                    tv_top_text.setText(spannableString);
                                    // The pinned row hides after set_top_time seconds: 30 becomes
                                    // 30000 ms.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ll_tops.setVisibility(View.GONE);
                                        }
                                    }, liveCustomMessageVo.set_top_time * 1000);
                                    break;
                            }
                        }
                    }
                    // Reached for handled and unhandled methods alike, except after the early
                    // returns above.
                    customMessageStr = text;
                }
            });
        }

        /**
         * Text for the joined group is appended with the sender's id and nickname.
         */
        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            // Only text for the group stored by joinGroup reaches the barrage; text arriving
            // before joinGroup is ignored.
            if (groupId != null && groupId.equals(groupID)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageVo msgVo = new MessageVo(groupID, sender.getUserID(), sender.getNickName(), text);
                        if (barrageAdapter != null) {
                            barrageAdapter.setNewInstanceChild(msgVo);
                            if (barrageAdapter.getData() != null && barrageAdapter.getData().size() != 0) {
                                liveBarrageRecyclerView.smoothScrollToPosition(barrageAdapter.getData().size() - 1);
                            }
                        }
                    }
                });
            }

        }
    }

    //送礼物动画
    private void setGift(Integer gift_id) {
        // Accepts ids 1 to 8, the length of gifMipMapList; null, zero, negative or larger ids are
        // ignored.
        if (gift_id == null || gift_id < 1 || gift_id > gifMipMapList.length) {
            return;
        }
        giftGid.add(gift_id);
        isGifPlay();
    }

    /**
     * Gift animations indexed by gift id minus 1, so id 1 maps to gift_1.
     */
    private Integer[] gifMipMapList = new Integer[]{R.mipmap.gift_1, R.mipmap.gift_2, R.mipmap.gift_3, R.mipmap.gift_4, R.mipmap.gift_5, R.mipmap.gift_6, R.mipmap.gift_7, R.mipmap.gift_8};

    /**
     * Starts the head of the queue, played once, only when nothing is playing; gifPlayComplete
     * continues with the rest.
     */
    private void isGifPlay() {
        if (!gifIsPlay) {
            gifIsPlay = true;
            look_gif.setVisibility(View.VISIBLE);
            Integer id = gifMipMapList[giftGid.get(0) - 1];
            ImageManager.loadGif(mActivity, id, look_gif, 1, this);
        }
    }

    private boolean gifIsPlay = false;
    private List<Integer> giftGid = new ArrayList<>();

    /**
     * Drops the finished head, then plays the next or hides the view. Queue [3, 5]: gift_3 ends,
     * the queue becomes [5] and gift_5 plays; after it the queue is empty and the view hides.
     */
    @Override
    public void gifPlayComplete() {
        gifIsPlay = false;
        look_gif.setBackground(null);
        if (giftGid.size() >= 1) {
            giftGid.remove(0);
            if (giftGid.size() == 0) {
                look_gif.setVisibility(View.GONE);
            } else {
                isGifPlay();
            }
        }
    }

    /*
     * 发送聊天回复自定义消息
     * */
    public void sendCustomMeg(LiveChatReplyVo liveChatReplyVo) {
        // The reply is serialized to UTF-8 JSON and sent to groupId; the local barrage line is
        // added only after the send succeeds, and failures are silent.
        byte[] data = new Gson().toJson(liveChatReplyVo).getBytes(StandardCharsets.UTF_8);
        WrapperApplication.getImManager().sendGroupCustomMessage(data, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                MessageVo msgVo = new MessageVo(liveChatReplyVo);
                if (barrageAdapter != null) {
                    barrageAdapter.setNewInstanceChild(msgVo);
                    if (barrageAdapter.getData() != null && barrageAdapter.getData().size() != 0) {
                        liveBarrageRecyclerView.smoothScrollToPosition(barrageAdapter.getData().size() - 1);
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * liveAdd true adds a local line with empty group, sender and nickname and sends nothing.
     * Otherwise the text passes through keyword replacement, is sent to groupId, and the filtered
     * text is echoed on success; an error shows the IM description as a toast.
     */
    final void sendMeg(String text, boolean liveAdd) {
        if (liveAdd) {
            MessageVo msgVo = new MessageVo("", "", "", text);
            if (barrageAdapter != null) {
                barrageAdapter.setNewInstanceChild(msgVo);
                if (barrageAdapter.getData() != null && barrageAdapter.getData().size() != 0) {
                    liveBarrageRecyclerView.smoothScrollToPosition(barrageAdapter.getData().size() - 1);
                }
            }
        } else {
            String mResult = ByteDecoder.replaceKeywords(text, keywords);
            WrapperApplication.getImManager().sendGroupTextMessage(mResult, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage message) {
                    MessageVo msgVo = new MessageVo(message.getGroupID(), message.getSender(), message.getNickName(), mResult);
                    if (barrageAdapter != null) {
                        barrageAdapter.setNewInstanceChild(msgVo);
                        if (barrageAdapter.getData() != null && barrageAdapter.getData().size() != 0) {
                            liveBarrageRecyclerView.smoothScrollToPosition(barrageAdapter.getData().size() - 1);
                        }
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    showToast(desc);
                }
            });
        }
    }

    /**
     * Tells the group this anchor's co-host layout, with method mixTranscodingType and the peer's
     * id, avatar and nickname, at high priority; skipped when no peer is known, and send results
     * are ignored.
     */
    private void sendGroupLianMaiCustomMsg() {
        if (lianMaiEvent != null) {
            LiveCustomMessageVo customMessageVo = new LiveCustomMessageVo();
            customMessageVo.f_user_id = WrapperApplication.getUserInfo().user_id;
            customMessageVo.t_user_id = lianMaiEvent.send_user_id;
            customMessageVo.t_header_image = lianMaiEvent.send_header_image;
            customMessageVo.t_nick_name = lianMaiEvent.send_nick_name;
            customMessageVo.method = mixTranscodingType;
            byte[] data = new Gson().toJson(customMessageVo).getBytes(StandardCharsets.UTF_8);
            WrapperApplication.getImManager().sendGroupCustomMessage(data, groupId, V2TIMMessage.V2TIM_PRIORITY_HIGH, new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage message) {
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
    }

    //橱窗
    private void cabinetWindosDialog() {
        // Both window dialogs open for live_id as bottom sheets.
        cabinetWindowDialog = CabinetWindowDialog.newInstance(live_id);
        cabinetWindowDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        cabinetWindowDialog.show(getSupportFragmentManager(), "LiveActivityV2");
    }

    //橱窗优惠
    private void cabinetWindowOfferDiscountsDialogDialog() {
        cabinetWindowOffrDiscountsDialog = CabinetWindowOfferDiscountsDialog.newInstance(live_id);
        cabinetWindowOffrDiscountsDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        cabinetWindowOffrDiscountsDialog.show(getSupportFragmentManager(), "LiveActivityV2");
    }


    private void onlineDialog() {
        // Needs startLiveVo set, since it supplies open_gift.
        onLineDialog = OnLineDialog.newInstance(live_id, groupId, startLiveVo.open_gift, 0);
        onLineDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        onLineDialog.show(getSupportFragmentManager(), "LiveActivity");
    }

    private void lianMaiDialog() {
        // Passes the stored co-host status so the dialog opens in matching state; in this file it
        // is 0 after reset, refusal or close and 2 after acceptance.
        lianMaiDialog = LianMaiDialog.newInstance(this, mmkv.decodeInt("live_lianmai_status", 0), live_id);
        lianMaiDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        lianMaiDialog.show(getSupportFragmentManager(), "LiveActivity");
    }

    /**
     * Toggles the panel; the three adapters and the seek bar listener are built only on the first
     * call.
     */
    private void openBeauty() {
        if (llSkinCare.getVisibility() == View.GONE) {
            llSkinCare.setVisibility(View.VISIBLE);
        } else {
            llSkinCare.setVisibility(View.GONE);
        }
        if (specialEffectsAdapter == null) {
            // Because the listener is attached here, bar changes before the first open never reach
            // onProgressChanged.
            mSeekBarLevel.setOnSeekBarChangeListener(this);
            List<SpecialEffectsVo> specialEffectsVoList = new ArrayList<>();
            specialEffectsAdapter = new SpecialEffectsAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvSpecialEffects.setLayoutManager(linearLayoutManager);
            rvSpecialEffects.setAdapter(specialEffectsAdapter);
            String[] beautyArr = ColorResUtil.getStringArray(R.array.s_arr_special_effects);
            for (int i = 0; i < beautyArr.length; i++) {
                // The first tab starts selected, matching specialEffectsType TYPE_BEAUTY.
                specialEffectsVoList.add(new SpecialEffectsVo(beautyArr[i], i == 0));
            }
            specialEffectsAdapter.setNewInstance(specialEffectsVoList);
            specialEffectsAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    // Switching tabs records the panel type and resyncs the seek bar to the stored
                    // value of the selected beauty item or filter.
                    specialEffectsAdapter.setSel(i);
                    if (i == 0) {
                        specialEffectsType = TYPE_BEAUTY;
                        rvBeauty.setVisibility(View.VISIBLE);
                        rvFilter.setVisibility(View.GONE);
                        beauty(false);
                    } else if (i == 1) {
                        specialEffectsType = TYPE_FILTER;
                        rvBeauty.setVisibility(View.GONE);
                        rvFilter.setVisibility(View.VISIBLE);
                        filter(false);
                    }
                }
            });
        }
        if (beautyAdapter == null) {
            beautyAdapter = new BeautyAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvBeauty.setLayoutManager(linearLayoutManager);
            rvBeauty.setAdapter(beautyAdapter);
            String[] beautyArr = ColorResUtil.getStringArray(R.array.s_arr_beauty);
            // Five icons, so s_arr_beauty must have at most five entries; the first item starts
            // selected.
            Integer[] beautyIconArr = new Integer[]{R.mipmap.beauty_icon_miab, R.mipmap.icon_meiyan, R.mipmap.icon_huazhuang, R.mipmap.beauty_icon_whitening, R.mipmap.beauty_icon_rosy};
            for (int i = 0; i < beautyArr.length; i++) {
                beautyVoList.add(new BeautyVo(i, beautyIconArr[i], beautyArr[i], i == 0));
            }
            beautyAdapter.setNewInstance(beautyVoList);
            beautyAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    beautyAdapter.setSel(i);
                    // beautyType indexes beautyVoList and picks the case in beauty() and
                    // onProgressChanged.
                    beautyType = i;
                    beauty(false);
                }
            });
        }
        if (filterAdapter == null) {
            List<FilterVo> filterVoList = new ArrayList<>();
            filterAdapter = new FilterAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvFilter.setLayoutManager(linearLayoutManager);
            rvFilter.setAdapter(filterAdapter);
            String[] beautyArr = ColorResUtil.getStringArray(R.array.s_arr_filter);
            // Eighteen icons match decodeFilterResource's cases 0 to 17, so s_arr_filter must have
            // at most eighteen entries.
            Integer[] filterIconArr = new Integer[]{R.mipmap.lj01, R.mipmap.lj02, R.mipmap.lj03, R.mipmap.lj04, R.mipmap.lj05, R.mipmap.lj06, R.mipmap.lj07, R.mipmap.lj08, R.mipmap.lj09, R.mipmap.lj010, R.mipmap.lj011, R.mipmap.lj012, R.mipmap.lj013, R.mipmap.lj014, R.mipmap.lj015, R.mipmap.lj016, R.mipmap.lj017, R.mipmap.lj018};
            filterLevel = new Integer[beautyArr.length];
            filterLevelShow = new Integer[beautyArr.length];
            for (int i = 0; i < beautyArr.length; i++) {
                filterVoList.add(new FilterVo(i, filterIconArr[i], beautyArr[i], i == 0));
                filterLevel[i] = 5;
                filterLevelShow[i] = 0;
            }
            filterAdapter.setNewInstance(filterVoList);
            filterAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    filterAdapter.setSel(i);
                    filterType = i;
                    filter(false);
                }
            });
        }
    }

    /*
     * 美颜
     * */
    private TXBeautyManager txBeautyManager;

    /**
     * Styles 0 to 2 share the beauty level and are told apart by setBeautyStyle; 3 and 4 drive
     * whiteness and ruddiness. Reset zeroes both the level and its display value. setProgress
     * calls onProgressChanged when the value changes, which writes the clamped level back.
     */
    private void beauty(boolean isReset) {
        BeautyVo beautyVo = beautyVoList.get(beautyType);
        switch (beautyType) {
            case 0:
                if (isReset) {
                    beautyVo.smoothLevelShow = 0;
                    beautyVo.smoothLevel = 0;
                    txBeautyManager.setBeautyLevel(0);
                }
                tvProgress.setText(String.valueOf(beautyVo.smoothLevelShow));
                mSeekBarLevel.setProgress(beautyVo.smoothLevelShow);
                txBeautyManager.setBeautyStyle(beautyType);
                break;
            case 1:
                if (isReset) {
                    beautyVo.naturalLevelShow = 0;
                    beautyVo.naturalLevel = 0;
                    txBeautyManager.setBeautyLevel(0);
                }
                tvProgress.setText(String.valueOf(beautyVo.naturalLevelShow));
                mSeekBarLevel.setProgress(beautyVo.naturalLevelShow);
                txBeautyManager.setBeautyStyle(beautyType);
                break;
            case 2:
                if (isReset) {
                    beautyVo.pituLevelShow = 0;
                    beautyVo.pituLevel = 0;
                    txBeautyManager.setBeautyLevel(0);
                }
                tvProgress.setText(String.valueOf(beautyVo.pituLevelShow));
                mSeekBarLevel.setProgress(beautyVo.pituLevelShow);
                txBeautyManager.setBeautyStyle(beautyType);
                break;
            case 3:
                if (isReset) {
                    beautyVo.whiteLevelShow = 0;
                    beautyVo.whiteLevel = 0;
                }
                tvProgress.setText(String.valueOf(beautyVo.whiteLevelShow));
                mSeekBarLevel.setProgress(beautyVo.whiteLevelShow);
                txBeautyManager.setWhitenessLevel(beautyVo.whiteLevel);
                break;
            case 4:
                if (isReset) {
                    beautyVo.ruddyLevelShow = 0;
                    beautyVo.ruddyLevel = 0;
                }
                tvProgress.setText(String.valueOf(beautyVo.ruddyLevelShow));
                mSeekBarLevel.setProgress(beautyVo.ruddyLevelShow);
                txBeautyManager.setRuddyLevel(beautyVo.ruddyLevel);
                break;
        }
    }

    /**
     * The explanation dialog closes and its pending show is cancelled. Any denied entry counts as
     * denial of the whole request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        boolean havePermission = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                havePermission = false;
                break;
            }
        }
        // Only request code 69, the cover permission request, is acted on.
        if (requestCode == 69) {
            if (havePermission) {
                havePermission(69);
            } else {
                String source = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqxzhifo_fengmian);
                // With app_verify 0 a denial always offers the settings prompt; otherwise the
                // prompt appears at most once per CAMERA_PERMISSION_INTERVAL since the stored
                // denial time, with a toast in between, and the current time is stored again.
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog(source);
                } else {
                    if ((System.currentTimeMillis() - mmkv.decodeLong(
                            "WRITE_EXTERNAL_STORAGE_STR_TIME", 0L)) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog(source);
                    } else {
                        showToast(getString(R.string.s_open_camera_chunchu_permissions));
                    }
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                }
            }
        }
    }

    /*
     * 拍摄相应权限
     * */
    @Override
    public void applyPermission(String[] perms, int permsRequestCode) {
        // With app_verify 0 the system request and the explanation always go out. Otherwise a
        // stored CAMERA_STR flag within CAMERA_PERMISSION_INTERVAL of its time gives only a toast,
        // and no flag or an expired interval requests again.
        isshowauthoritys = true;
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, perms, permsRequestCode);
            showAuthoritysDialog(getString(R.string.s_s1pydscunchu), getString(R.string.s_sq_pzvideozhibofengmian));
        } else {
            boolean isPermission = mmkv.decodeBool("CAMERA_STR", false);
            long Permission_Time = mmkv.decodeLong("CAMERA_STR_TIME", 0L);

            if (isPermission) {
                if ((System.currentTimeMillis() - Permission_Time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, perms, permsRequestCode);
                    showAuthoritysDialog(getString(R.string.s_s1pydscunchu), getString(R.string.s_sq_pzvideozhibofengmian));
                } else {
                    showToast(getString(R.string.s_open_camera_chunchu_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, perms, permsRequestCode);
                showAuthoritysDialog(getString(R.string.s_s1pydscunchu), getString(R.string.s_sq_pzvideozhibofengmian));
            }
        }

    }

    /**
     * All permissions are present, so the picture selector opens; the chosen image comes back in
     * obtainMediaResult.
     */
    @Override
    public void havePermission(int permsRequestCode) {
        showPictureSelector(1, false, true, false, false);
    }

    /**
     * Built at once but shown 480 ms later, and only if isshowauthoritys is still true, so a quick
     * permission result suppresses it. It spans the full width and height from the top.
     */
    private void showAuthoritysDialog(String title, String src) {
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                viewHelper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + src + "。");
            }

            @Override
            public void setDialogParams(Dialog mDialog) {
                mDialog.setCanceledOnTouchOutside(false);
                setDialogParams(mDialog, -1, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isshowauthoritys) {
                    return;
                }
                if (authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }

        }, 480);
    }

    /**
     * A new dialog each time, seeded with the ready-info limit and the current password; startLive
     * reads mode and role from the latest instance.
     */
    private void authorityDialog() {
        authorityDialog = null;
        authorityDialog = AuthorityDialog.newInstance(this, readyInfoVo.look_limit, live_pwd);
        authorityDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        authorityDialog.show(getSupportFragmentManager(), "LiveActivity");
    }

    /**
     * App and IM login are both required; otherwise the login screen opens. A null messageVo opens
     * a plain comment.
     */
    private void openComments(MessageVo messageVo) {
        if (!WrapperApplication.isLogin() || !WrapperApplication.isImLogin()) {
            startActivity(LoginActivity.getIntent(mActivity));
        } else {
            inputCommentDialog = new InputCommentDialog(this, mActivity, messageVo);
            inputCommentDialog.show();
        }
    }

    /**
     * Results come back through spread, custom and selLink.
     */
    private void promoteDialog() {
        promoteDialog = PromoteDialog.newInstance(this);
        promoteDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        promoteDialog.show(getSupportFragmentManager(), "LiveActivity");
    }

    private void openOfferDiscountsDialog() {
        // After the live starts the dialog gets live_id and an empty product string; before it, an
        // empty id and live_pid_str.
        offerDiscountsDialog = OfferDiscountsDialog.newInstance(startLiveVo != null ? live_id : "", startLiveVo == null ? live_pid_str : "", this);
        offerDiscountsDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        offerDiscountsDialog.show(getSupportFragmentManager(), "LiveActivityV2");
    }

    private void goodsDialog() {
        goodsDialog = GoodsDialog.newInstance(startLiveVo != null ? live_id : "", startLiveVo == null ? live_pid_str : "", this);
        goodsDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        goodsDialog.show(getSupportFragmentManager(), "LiveActivityV2");
    }

    private void showShareDialog() {
        DialogFragment dialog = LiveShareDialog.newInstance(0, startLiveVo, this);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "ShareDialog");
    }

    /**
     * Both fields must be non-empty. Saving sets mode 2 with the typed title and URL, keeps the
     * extend_icon set earlier by custom, and posts the update.
     */
    private void showFillInLinkDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_fill_in_link_name_v2;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                EditText et_input_link = (EditText) viewHelper.getView(R.id.et_input_link);
                EditText et_input_link_name = (EditText) viewHelper.getView(R.id.et_input_link_name);
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_close:
                                dismiss();
                                break;
                            case R.id.tv_save_link_name:
                                String input_link = et_input_link.getText().toString();
                                if (TextUtils.isEmpty(input_link)) {
                                    showToast(getString(R.string.s_linkss));
                                    return;
                                }
                                String link_name = et_input_link_name.getText().toString();
                                if (TextUtils.isEmpty(link_name)) {
                                    showToast(getString(R.string.s_name_link));
                                    return;
                                }
                                promoteVo.extend_mode = 2;
                                promoteVo.extend_title = link_name;
                                promoteVo.extend_url = input_link;
                                updatePromoteLink();
                                dismiss();
                                break;
                        }
                    }
                }, R.id.iv_close, R.id.tv_save_link_name);
            }

            @Override
            public void setDialogParams(Dialog mDialog) {
                mDialog.setCanceledOnTouchOutside(true);
                setDialogParams(mDialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(460), Gravity.CENTER);
            }
        }.show();

    }

    /**
     * The dialog cannot be cancelled; its only visible button finishes the activity.
     */
    private void showLiveLinkErrorDialog(String prompt) {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_being_kicked;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setText(R.id.dialog_prompt, prompt);
                viewHelper.setVisible(R.id.tv_cancel, false);
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_determine) {
                            finish();
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog mDialog) {
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
                setDialogParams(mDialog, DensityUtils.scaleWidth(650), -2, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Maps progress 0 to 100 onto level 1 to 9 by integer division: 0 to 19 give 1, 47 gives 4, 95
     * gives 9 and 100 gives 10, clamped to 9. The raw progress is shown and stored for display.
     * Filters use level / 10, so 47 gives strength 0.4.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int progerInt = progress / 10;
        if (progerInt == 0) {
            progerInt = 1;
        }
        if (progerInt == 10) {
            progerInt = 9;
        }
        tvProgress.setText(String.valueOf(progress));
        if (specialEffectsType == TYPE_BEAUTY) {
            switch (beautyType) {
                case 0:
                    txBeautyManager.setBeautyLevel(progerInt);
                    beautyVoList.get(beautyType).smoothLevel = progerInt;
                    beautyVoList.get(beautyType).smoothLevelShow = progress;
                    break;
                case 1:
                    txBeautyManager.setBeautyLevel(progerInt);
                    beautyVoList.get(beautyType).naturalLevel = progerInt;
                    beautyVoList.get(beautyType).naturalLevelShow = progress;
                    break;
                case 2:
                    txBeautyManager.setBeautyLevel(progerInt);
                    beautyVoList.get(beautyType).pituLevel = progerInt;
                    beautyVoList.get(beautyType).pituLevelShow = progress;
                    break;
                case 3:
                    beautyVoList.get(beautyType).whiteLevel = progerInt;
                    beautyVoList.get(beautyType).whiteLevelShow = progress;
                    txBeautyManager.setWhitenessLevel(progerInt);
                    break;
                case 4:
                    beautyVoList.get(beautyType).ruddyLevel = progerInt;
                    beautyVoList.get(beautyType).ruddyLevelShow = progress;
                    txBeautyManager.setRuddyLevel(progerInt);
                    break;
            }
        } else if (specialEffectsType == TYPE_FILTER) {
            filterLevelShow[filterType] = progress;
            filterLevel[filterType] = progerInt;
            txBeautyManager.setFilterStrength(filterLevel[filterType] / 10f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Reset zeroes the current filter's strength and display value; then the bar resyncs, the
     * filter bitmap is applied, null for index 0, and the strength follows.
     */
    private void filter(boolean isReset) {
        if (isReset) {
            filterLevel[filterType] = 0;
            filterLevelShow[filterType] = 0;
        }
        tvProgress.setText(String.valueOf(filterLevelShow[filterType]));
        mSeekBarLevel.setProgress(filterLevelShow[filterType]);
        txBeautyManager.setFilter(decodeFilterResource());
        txBeautyManager.setFilterStrength(filterLevel[filterType] / 10f);
    }

    /**
     * Index 0 and any index above 17 yield null, meaning no filter image.
     */
    private Bitmap decodeFilterResource() {
        int id = 0;
        switch (filterType) {
            case 0:
                id = 0;
                break;
            case 1:
                id = R.mipmap.beauty_filter_biaozhun;
                break;
            case 2:
                id = R.mipmap.beauty_filter_yinghong;
                break;
            case 3:
                id = R.mipmap.beauty_filter_yunshang;
                break;
            case 4:
                id = R.mipmap.beauty_filter_chunzhen;
                break;
            case 5:
                id = R.mipmap.beauty_filter_bailan;
                break;
            case 6:
                id = R.mipmap.beauty_filter_yuanqi;
                break;
            case 7:
                id = R.mipmap.beauty_filter_chaotuo;
                break;
            case 8:
                id = R.mipmap.beauty_filter_xiangfen;
                break;
            case 9:
                id = R.mipmap.beauty_filter_white;
                break;
            case 10:
                id = R.mipmap.beauty_filter_langman;
                break;
            case 11:
                id = R.mipmap.beauty_filter_qingxin;
                break;
            case 12:
                id = R.mipmap.beauty_filter_weimei;
                break;
            case 13:
                id = R.mipmap.beauty_filter_fennen;
                break;
            case 14:
                id = R.mipmap.beauty_filter_huaijiu;
                break;
            case 15:
                id = R.mipmap.beauty_filter_landiao;
                break;
            case 16:
                id = R.mipmap.beauty_filter_qingliang;
                break;
            case 17:
                id = R.mipmap.beauty_filter_rixi;
                break;
        }
        if (id != 0) {
            return decodeResource(id);
        }
        return null;
    }

    /**
     * Setting inTargetDensity to the resource's own density makes decodeResource return the bitmap
     * at its stored size instead of scaling it to the screen density.
     */
    private Bitmap decodeResource(int id) {
        TypedValue value = new TypedValue();
        WrapperApplication.getInstance().getResources().getValue(id, value, true);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(WrapperApplication.getInstance().getResources(), id, opts);
    }

    /*
     * 开播
     * */
    private void startLive() {
        // Needs IM enabled, IM login and, in viewing-limit mode 2, a password. Without server time
        // it requests time and the time response calls back here; with it, the signed start
        // request is sent.
        if (WrapperApplication.getConfigs().im_open_status == 0) {
            showToast(getString(R.string.s_im_not));
            return;
        }
        if (!WrapperApplication.isImLogin()) {
            showToast(getString(R.string.s_im_loging_error));
            return;
        }
        int look_limit_mode = 0;
        String look_limit_role = "";
        // Without an opened authority dialog the start request carries limit mode 0 and an empty
        // role.
        if (authorityDialog != null) {
            look_limit_mode = authorityDialog.getLook_limit_mode();
            look_limit_role = authorityDialog.getSelLevelStr();
        }
        if (look_limit_mode == 2) {
            if (TextUtils.isEmpty(live_pwd)) {
                showToast(getString(R.string.s_qing_shuru_pwd));
                return;
            }
        }
        if (getServerVo == null) {
            getTimesTamp();
        } else {
            presenter.setNeedDialog(true);
            LiveParameterVo liveParameterVo = new LiveParameterVo();
            liveParameterVo.extend_mode = promoteVo.extend_mode;
            // Mode 1 sends the chosen external id, mode 2 the custom title and URL; the role list
            // goes only with limit mode 1.
            if (liveParameterVo.extend_mode == 1) {
                liveParameterVo.external_id = promoteVo.external_id;
            } else if (liveParameterVo.extend_mode == 2) {
                liveParameterVo.extend_title = promoteVo.extend_title;
                liveParameterVo.extend_url = promoteVo.extend_url;
            }
            liveParameterVo.extend_icon = promoteVo.extend_icon;
            liveParameterVo.push_mode = readyInfoVo.push_mode;
            liveParameterVo.look_limit_mode = look_limit_mode;
            liveParameterVo.look_limit_role = look_limit_mode == 1 ? look_limit_role : "";
            liveParameterVo.live_pid_str = live_pid_str;
            liveParameterVo.look_pwd = live_pwd;
            liveParameterVo.show_type = "0";

            ParamsBuilder paramsBuilder = new ParamsBuilder();
            paramsBuilder.put("app_version", "2480");
            paramsBuilder.put("live_mode", "cloudLive");
            paramsBuilder.put("stime", getServerVo.timestamp);
            paramsBuilder.put("stsign", new SignBuilder()
                    .put("server_time", getServerVo.timestamp).sign());
            paramsBuilder.put("json_data", new Gson().toJson(liveParameterVo));
            presenter.postData("apis/live/get_start_live_info.html", new HeaderParams().getParams(), paramsBuilder.build(), PlayInfoListVo.ListDTO.class);
            // Cleared after one use, so a retry fetches fresh time before signing.
            getServerVo = null;
        }
    }

    /**
     * The response is handled in showContentView, which stores the time and calls startLive.
     */
    private void getTimesTamp() {
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    //设置连麦直播状态
    private void liveStart(int type) { //0: 取消 1: 开始
        // Sends the peer's app number when a peer is known, else null.
        presenter.postData("api/v197.live/set_zb_pk_live_state.html", new HeaderParams().getParams(), new ParamsBuilder()
                        .put("live_id", live_id)
                        .put("t_app_number", lianMaiEvent != null ? lianMaiEvent.send_app_number : null)
                        .put("state", type)
                        .build()
                , BaseVo.class);
    }

    /**
     * lianMaiEvent must be set; its sender id selects the peer.
     */
    private void getLianMaiOtherId() {//连麦的id
        presenter.postData("api/v197.live/get_zb_pk_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                        .put("to_user_id", lianMaiEvent.send_user_id)
                        .build()
                , OtherVo.class);
    }

    /*
     * 通知对方主播连麦状态
     * */
    private void sendLianMaiCustomMsg(String user_id, String type) {
        // The reply matters only while LianMaiType is live_start_pk, which showContentView follows
        // up.
        presenter.postData("api/v197.live/zb_pk_customer_msg.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("t_user_id", user_id)
                .put("pk_method", type)
                .build(), BaseVo.class);
    }

    private void postErrMsg(int code) {
        presenter.postData("https://log.app.example/api/message/post_errmsg.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("content", code)
                .put("tag", "live")
                .put("app_name", getString(R.string.app_name))
                .build(), BaseVo.class);
    }

    /**
     * Sets updateLiveType before posting so the response picks its branch; a room name goes as
     * text and a cover as a File built from the path.
     */
    private void updateLiveInfo(String type, String value) {
        updateLiveType = type;
        presenter.setNeedDialog(true);
        ArrayMap<String, Serializable> paramsMap = new ArrayMap<>();
        paramsMap.put("update_field", type);
        if (type.equals(TYPE_ROOM_NAME)) {
            paramsMap.put("update_room_name", value);
        } else {
            paramsMap.put("update_cover_image", new File(value));
        }
        presenter.postData("api/live/update_live_info.html", new HeaderParams().getParams(), paramsMap, BaseVo.class);
    }

    /**
     * Acts only once startLiveRet is 0 and unless isPauseLive was cleared for a share or picture
     * flow. With the peer player present it resumes that player, closes the pause overlay,
     * restores the buttons and restarts camera and microphone with the delayed rear switch; then
     * it resumes the local preview and pushed audio and video.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (startLiveRet == 0) {
            if (isPauseLive) {
                if (mLivePlayer != null) {
                    mLivePlayer.resumeAudio();
                    mLivePlayer.resumeVideo();
                    if (livePausedialog != null) {
                        livePausedialog.dismiss();
                    }
                    ivCommonArrow.setVisibility(View.VISIBLE);
                    ivSelPay.setVisibility(View.VISIBLE);
                    ivSelPay.setSelected(false);
                    ivPause.setVisibility(View.GONE);
                    if (mLivePusher.stopVirtualCamera() == 0 && mLivePusher.startCamera(true) == 0 && mLivePusher.startMicrophone() == 0) {
                        ivPause.setVisibility(View.GONE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFrontCamera) {
                                    mLivePusher.getDeviceManager().switchCamera(false);
                                }
                            }
                        }, 500);
                    }
                }
                resume();
            }
            // Set back to true so the next trip to the background pauses again.
            isPauseLive = true;
        }

    }

    /**
     * Leaving the app after startLiveRet becomes 0 pauses the peer player, pushes a fixed still
     * image in place of camera and microphone, and shows the pause overlay; the mLivePlayer check
     * skips all of it before lianmai has run.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (startLiveRet == 0) {
            if (isPauseLive) {
                if (mLivePlayer != null) {
                    mLivePlayer.pauseAudio();
                    mLivePlayer.pauseVideo();
                    ivSelPay.setSelected(true);
                    Bitmap bitmap = decodeResource(R.mipmap.bg_zhubolikai);
                    if (mLivePusher.stopCamera() == 0 && mLivePusher.stopMicrophone() == 0) {
                        mLivePusher.startVirtualCamera(bitmap);
                    }
                    showPause(false);
                    ivCommonArrow.setVisibility(View.INVISIBLE);
                    ivSelPay.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Pauses the local preview and pushed audio and video; used when the start request fails with
     * code 50005.
     */
    private void pause() {
        if (pusherTxCloudView != null) {
            pusherTxCloudView.onPause();
        }
        if (mLivePusher != null) {
            mLivePusher.pauseAudio();
            mLivePusher.pauseVideo();
        }
    }

    private void resume() {
        if (pusherTxCloudView != null) {
            pusherTxCloudView.onResume();
        }
        if (mLivePusher != null) {
            mLivePusher.resumeAudio();
            mLivePusher.resumeVideo();
        }
    }

    /**
     * Releases in order: IM listener, countdown, permission prompt, pusher, peer player and its
     * view, then the network receiver, before the base class.
     */
    @Override
    public void onDestroy() {
        WrapperApplication.getImManager().removeSimpleMsgListener(v2TIMSimpleMsg);
        stopFdCountdown();
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        if (mLivePusher != null) {
            mLivePusher.stopPush();
            mLivePusher.stopCamera();
            mLivePusher.stopMicrophone();
        }
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
        }
        if (videoView != null) {
            videoView.onDestroy();
        }
        if (netBroadcastReceiver != null) {
            unregisterReceiver(netBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Status 0 is a join, shown by nickname or a tourist label and counted up; 1 counts down; 2
     * rechecks the room through getLiveDetail, with nikeName carrying a group id. Every event also
     * refetches the member page, whose later result overwrites the counter.
     */
    @Subscribe
    public void onBarrageEvent(BarrageEvent barrageEvent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (llLiveInLive.getVisibility() == View.GONE) {
                    llLiveInLive.setVisibility(View.VISIBLE);
                }
                getGroupFriendList();
                if (barrageEvent.status_barrage == 0) {
                    if (!TextUtils.isEmpty(barrageEvent.nikeName)) {
                        tvLiveInLive.setText(barrageEvent.nikeName);
                    } else {
                        tvLiveInLive.setText(getString(R.string.s_tourists));
                    }
                    onLineNum++;
                } else if (barrageEvent.status_barrage == 1) {
                    onLineNum--;
                } else if (barrageEvent.status_barrage == 2) {
                    // 解散的不是本直播群时忽略
                    if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(barrageEvent.nikeName) && !groupId.equals(barrageEvent.nikeName)) {
                        return;
                    }
                    if (!TextUtils.isEmpty(live_id)) {
                        getLiveDetail(live_id);
                    } else {
                        // Without live_id, the id is the part after the first underscore: live_123
                        // gives 123.
                        if (!TextUtils.isEmpty(barrageEvent.nikeName) && barrageEvent.nikeName.contains("_")) {
                            getLiveDetail(barrageEvent.nikeName.substring(barrageEvent.nikeName.indexOf("_") + 1));
                        }
                    }
                }
                tvOnline.setText(String.format(getString(R.string.s_on_line), String.valueOf(onLineNum)));
            }
        });


    }

    /**
     * Keeps the product ids chosen in the promote dialog for the start request and product
     * dialogs.
     */
    @Override
    public void spread(String data) {
        live_pid_str = data;
    }

    /**
     * After 300 ms the chosen icon is stored and the link form opens.
     */
    @Override
    public void custom(int data) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                promoteVo.extend_icon = data;
                showFillInLinkDialog();
            }
        }, 300);

    }

    @Override
    public void selLive(int data) {

    }

    @Override
    public void onInputComplete(String data) {
        live_pwd = data;
    }

    /**
     * An existing link uses mode 1 with its id and icon and is posted at once.
     */
    @Override
    public void selLink(String external_id, int extend_icon) {
        promoteVo.extend_mode = 1;
        promoteVo.external_id = external_id;
        promoteVo.extend_icon = extend_icon;
        updatePromoteLink();
    }

    /**
     * Failures are routed by URL after base handling. Start info with code 50005 leaves a paused
     * error overlay and hides the prepare screen; a bag config failure treats bags as closed; a
     * check failure hides the box.
     */
    @Override
    public void onError(ApiError result) {
        super.onError(result);
        if (result != null && !TextUtils.isEmpty(result.getUrl())) {
            if (result.getUrl().contains("apis/live/get_start_live_info.html") && result.getCode() == 50005) {
                showPause(true);
                pause();
                ivCommonArrow.setVisibility(View.INVISIBLE);
                ivSelPay.setVisibility(View.INVISIBLE);
                rlLivePrepare.setVisibility(View.GONE);
                ivSelAn.setVisibility(View.GONE);
            } else if (result.getUrl().contains("api/v197.live/get_zb_pk_info.html")) {

            } else if (result.getUrl().contains("apis/live/get_bag_config.html")) {
                mLiveBagConfigVo = null;
                if (promotePopupWindow != null) {
                    promotePopupWindow.setLiveBagOpen(0);
                }
                rl_fd.setVisibility(View.GONE);
                stopFdCountdown();
            } else if (result.getUrl().contains("apis/live/check_bag.html")) {
                rl_fd.setVisibility(View.GONE);
                stopFdCountdown();
            } else if (result.getUrl().contains("apis/live/get_anchor_bag_popup.html")) {
            } else if (result.getUrl().contains("apis/live/notify_bag_draw.html")) {
                // Clearing the flag lets the next countdown end or dialog finish send the notice
                // again.
                mBagDrawNotified = false;
                if (!TextUtils.isEmpty(result.getMessage())) {
                    showToast(result.getMessage());
                }
            }
        }
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public void onLiveList(String pagerContentId, int pageindex, int isDown, List<PlayInfoListVo.ListDTO> data) {
    }

    /**
     * Each event goes to showShowApply, which acts on every second one.
     */
    @Subscribe
    public void onLianMaiEvent(LianMaiEvent lianMaiEvent) {
        showShowApply(lianMaiEvent.lianMaiVo);
    }

    /**
     * Clears isPauseLive so leaving for the share target does not pause the stream. Type "0"
     * requests the room rid, whose response opens the friend picker; the map must hold a String
     * under type.
     */
    @Override
    public void shareLiveRoom(ArrayMap<String, Serializable> map) {
        isPauseLive = false;
        if (map != null) {
            if (((String) map.get("type")).equals("0")) {
                presenter.postData("api/live/get_live_room_rid.html", new HeaderParams().getParams(), new ParamsBuilder().put("live_id", live_id).build(), GetRid.class);
            }
        }
    }

    //处理连麦消息（每两次事件处理一次）
    private void showShowApply(LianMaiVo lianMaiVo) {
        // Skipped events leave lianMaiEvent and LianMaiType unchanged.
        if (++showShowApplyIndex == 2) {
            showShowApplyIndex = 0;
            lianMaiEvent = lianMaiVo;
            LianMaiType = lianMaiEvent.method;
            switch (LianMaiType) {
                case "live_send_pk"://发起连麦
                    // The nickname is HTML-escaped before it goes into the markup for
                    // Html.fromHtml; in push_mode "0" a fixed text replaces that markup.
                    String nickName = lianMaiEvent.send_nick_name == null ? null : TextUtils.htmlEncode(lianMaiEvent.send_nick_name);
                    String msg = String.format("<font color='#333333'>主播：</font><font color='#929292'>\"%1$s\"</font><font color='#333333'>申请连麦</font>", nickName);
                    // A dialog is built only when none is open; otherwise only its text below
                    // changes. Push mode "0" offers just the relabelled cancel button and no
                    // accept. Opening it closes the co-host list dialog.
                    if (lianMaiWrapperDialog == null) {
                        lianMaiWrapperDialog = new WrapperDialog(mActivity) {
                            @Override
                            public int getLayoutRes() {
                                return R.layout.dialog_delete_address;
                            }

                            @Override
                            public void help(ViewHelper viewHelper) {
                                viewHelper.setText(R.id.tv_common_title, "连麦申请");
                                tv_common_des = (TextView) viewHelper.getView(R.id.tv_common_des);
                                if (readyInfoVo.push_mode.equals("0")) {
                                    viewHelper.setText(R.id.tv_cancel, getString(R.string.s_osss));
                                    viewHelper.setGone(R.id.tv_confirm);
                                } else {
                                    viewHelper.setText(R.id.tv_confirm, getString(R.string.s_agree));
                                }
                                viewHelper.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.tv_cancel:
                                                // Refusal tells the peer, forgets it and closes the
                                                // dialog.
                                                sendLianMaiCustomMsg(lianMaiEvent.send_user_id, "live_refuse_pk");
                                                lianMaiEvent = null;
                                                lianMaiWrapperDialog.dismiss();
                                                lianMaiWrapperDialog = null;
                                                break;
                                            case R.id.tv_confirm:
                                                // Acceptance tells the peer and stores it as JSON;
                                                // aaa with type 2 reads that JSON back into
                                                // lianMaiEvent, sets status 2 and asks for the
                                                // peer's play URL. The server reply to the start
                                                // message then repeats the peer request and marks
                                                // the co-host started.
                                                lianMaiWrapperDialog.dismiss();
                                                lianMaiWrapperDialog = null;
                                                LianMaiType = "live_start_pk";
                                                sendLianMaiCustomMsg(lianMaiEvent.send_user_id, LianMaiType);
                                                SearchLiveListVo.UserListDTO userListDTO = new SearchLiveListVo.UserListDTO();
                                                userListDTO.user_id = lianMaiEvent.send_user_id;
                                                userListDTO.header_image = lianMaiEvent.send_header_image;
                                                userListDTO.nick_name = lianMaiEvent.send_nick_name;
                                                userListDTO.app_number = lianMaiEvent.send_app_number;
                                                mmkv.encode("live_lianmai_user_id_ben_di", new Gson().toJson(userListDTO));
                                                aaa("", 2);

                                                break;
                                        }
                                    }
                                }, R.id.tv_cancel, R.id.tv_confirm);
                            }

                            @Override
                            public void setDialogParams(Dialog mDialog) {
                                mDialog.setCanceledOnTouchOutside(false);
                                mDialog.setCancelable(false);
                                setDialogParams(mDialog,
                                        DensityUtils.scaleWidth(620),
                                        -2, Gravity.CENTER);
                            }
                        }.show();
                        if (lianMaiDialog != null) {
                            lianMaiDialog.dismiss();
                        }
                    }
                    if (tv_common_des != null) {
                        if (readyInfoVo.push_mode.equals("0")) {
                            tv_common_des.setText(getString(R.string.s_zbfaqilianmaishengqiang));
                        } else {
                            tv_common_des.setText(Html.fromHtml(msg));
                        }
                    }
                    break;
                case "live_start_pk"://同意
                    // The peer accepted: status 2, the waiting row hides and the peer's play URL
                    // is requested.
                    showToast(getString(R.string.s_duifang_tongyi));
                    mmkv.encode("live_lianmai_status", 2);
                    ll_lianmai_loding.setVisibility(View.GONE);
                    getLianMaiOtherId();
                    break;
                case "live_cancel_pk"://取消
                    // The cancel applies when the stored peer matches the sender or nothing is
                    // stored; a cancel from another user is ignored.
                    SearchLiveListVo.UserListDTO userListDTOCancel = JSON.parseObject(mmkv.decodeString("live_lianmai_user_id_ben_di"), SearchLiveListVo.UserListDTO.class);
                    if (userListDTOCancel != null && userListDTOCancel.user_id.equals(lianMaiEvent.send_user_id)) {
                        mmkv.encode("live_lianmai_status", 0);
                        showToast(getString(R.string.s_duifang_quxiao));
                        if (lianMaiWrapperDialog != null) {
                            lianMaiWrapperDialog.dismiss();
                            lianMaiWrapperDialog = null;
                        }
                    } else if (userListDTOCancel == null) {
                        mmkv.encode("live_lianmai_status", 0);
                        showToast(getString(R.string.s_duifang_quxiao));
                        if (lianMaiWrapperDialog != null) {
                            lianMaiWrapperDialog.dismiss();
                            lianMaiWrapperDialog = null;
                        }
                    }
                    break;
                case "live_refuse_pk"://拒绝
                    // The peer refused: status and stored peer id return to idle.
                    showToast(getString(R.string.s_duifang_ju_jue));
                    mmkv.encode("live_lianmai_status", 0);
                    mmkv.encode("live_lianmai_user_id", "");
                    break;
                case "live_close_pk"://结束连麦
                    // The peer ended: the single layout returns, the peer player stops and the mix
                    // is cleared, which also triggers the close announcement through
                    // onSetMixTranscodingConfig.
                    showToast(getString(R.string.s_duifang_jieshu_lianmai));
                    LianMaiType = "live_close_pk";
                    iv_lian_mai_bc_live.setVisibility(View.VISIBLE);
                    mmkv.encode("live_lianmai_status", 0);
                    mmkv.encode("live_lianmai_user_id_ben_di", "");
                    ll_lianmai_loding.setVisibility(View.GONE);
                    setView(0);
                    mLivePlayer.stopPlay();
                    mLivePusher.setMixTranscodingConfig(null);
                    break;
            }
        }
    }

    //连麦弹窗回调
    @Override
    public void aaa(String aaa, int type) {
        // Type 1 shows the waiting row and every other type hides it. Type -1 ends the co-host
        // locally. Type 2 starts it from the peer stored under live_lianmai_user_id_ben_di, which
        // must parse to an object.
        if (type == 1) {
            ll_lianmai_loding.setVisibility(View.VISIBLE);
        } else {
            ll_lianmai_loding.setVisibility(View.GONE);
        }
        if (type == -1) {
            LianMaiType = "live_close_pk";
            mLivePusher.setMixTranscodingConfig(null);
            mLivePlayer.stopPlay();
            setView(0);
            ll_lianmai_loding.setVisibility(View.GONE);
            iv_lian_mai_bc_live.setVisibility(View.VISIBLE);

        } else if (type == 2) {
            LianMaiType = "live_start_pk";
            SearchLiveListVo.UserListDTO userListDTO1 = new Gson().fromJson(WrapperApplication.getMmkv().decodeString("live_lianmai_user_id_ben_di", ""), SearchLiveListVo.UserListDTO.class);
            if (lianMaiEvent == null) {
                lianMaiEvent = new LianMaiVo();
            }
            lianMaiEvent.send_user_id = userListDTO1.user_id;
            lianMaiEvent.send_header_image = userListDTO1.header_image;
            lianMaiEvent.send_nick_name = userListDTO1.nick_name;
            lianMaiEvent.send_app_number = userListDTO1.app_number;
            mmkv.encode("live_lianmai_status", 2);
            getLianMaiOtherId();
        }

    }

    /**
     * Sends the same mode-dependent fields as startLive; the response closes the promote dialog.
     */
    private void updatePromoteLink() {
        presenter.setNeedDialog(true);
        ArrayMap<String, Serializable> paramsMap = new ArrayMap<>();
        paramsMap.put("extend_mode", promoteVo.extend_mode);
        if (promoteVo.extend_mode == 1) {
            paramsMap.put("external_id", promoteVo.external_id);
        } else if (promoteVo.extend_mode == 2) {
            paramsMap.put("extend_title", promoteVo.extend_title);
            paramsMap.put("extend_url", promoteVo.extend_url);
        }
        paramsMap.put("extend_icon", promoteVo.extend_icon);
        presenter.postData("api/live/update_extension_info.html", new HeaderParams().getParams(), paramsMap, PromoteBaseVo.class);
    }

    /**
     * Confirming ends the live: stops the peer player and mix, tells an active peer the co-host
     * closed, stops push and camera, reports state 0, and finishes.
     */
    private void showCloseDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_failure;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setText(R.id.tv_prompt_title, getString(R.string.s_warm_prompt));
                viewHelper.setText(R.id.tv_prompt_name, getString(R.string.s_close_studio));
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_determine:
                                if (mLivePlayer != null) {
                                    mLivePlayer.stopPlay();
                                }
                                setView(0);
                                // A co-host counts as active when LianMaiType is set and is not
                                // live_close_pk; the peer is told only then, and only while it is
                                // still known.
                                if (LianMaiType != null && !LianMaiType.equals("live_close_pk")) {
                                    LianMaiType = "live_close_pk";
                                    if (lianMaiEvent != null) {
                                        sendLianMaiCustomMsg(lianMaiEvent.send_user_id, LianMaiType);
                                    }
                                }
                                if (mLivePusher != null) {
                                    mLivePusher.setMixTranscodingConfig(null);
                                    mLivePusher.stopPush();
                                    mLivePusher.stopCamera();
                                }
                                liveStart(0);
                                // The finish screen opens only when startLiveRet is 0; the
                                // activity finishes either way.
                                if (startLiveRet == 0) {
                                    startActivity(LiveFinishActivity.getIntent(mActivity));
                                }
                                dismiss();
                                finish();

                                break;
                            case R.id.tv_forget_passwords:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_forget_passwords, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog mDialog) {
                mDialog.setCanceledOnTouchOutside(true);
                setDialogParams(mDialog, DensityUtils.scaleWidth(620), -2, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * Opens the countdown dialog for the current startLiveVo.
     */
    private void setLiveDex() {
        showCountdownDialog(startLiveVo);
    }

    private void showCountdownDialog(PlayInfoListVo.ListDTO startLiveVo) {
        CountdownDialog countdownDialog = new CountdownDialog(this, mActivity, startLiveVo);
        countdownDialog.show();

    }

    /**
     * isError hides the resume button and shows the suspended text; otherwise the overlay offers
     * resume and close. It fills the screen and cannot be cancelled.
     */
    private void showPause(boolean isError) {
        ivPause.setVisibility(View.VISIBLE);
        String url = "";
        ImageManager.loadImage(mActivity, ivPause, url, R.mipmap.bg_kongbaiye);
        livePausedialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pause;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setVisible(R.id.iv_pause_sel_pay, !isError);
                viewHelper.setText(R.id.tv_live, isError ? getString(R.string.s_has_been_suspended) : getString(R.string.s_suspended));
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_pause_common_arrow:
                                showCloseDialog();
                                break;
                            // Resume mirrors unselecting iv_sel_pay: the picture again in picture
                            // mode, else camera and microphone with the delayed rear switch.
                            case R.id.iv_pause_sel_pay:
                                ivCommonArrow.setVisibility(View.VISIBLE);
                                ivSelPay.setVisibility(View.VISIBLE);
                                ivSelPay.setSelected(false);
                                ivPause.setVisibility(View.GONE);
                                if (isShowPic) {
                                    mLivePusher.stopVirtualCamera();
                                    mLivePusher.startMicrophone();
                                    if (mLivePusher.stopCamera() == 0 && mLivePusher.startVirtualCamera(bitmap) == 0) {
                                        ivPause.setVisibility(View.VISIBLE);
                                        ImageManager.loadImage(mActivity, ivPause, path);
                                        ivPause.setImageBitmap(bitmap);
                                        isShowPic = true;
                                    }
                                } else {
                                    if (mLivePusher.stopVirtualCamera() == 0 && mLivePusher.startCamera(true) == 0 && mLivePusher.startMicrophone() == 0) {
                                        ivPause.setVisibility(View.GONE);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isFrontCamera) {
                                                    mLivePusher.getDeviceManager().switchCamera(false);
                                                }
                                            }
                                        }, 500);
                                    }
                                }

                                dismiss();
                                break;
                        }
                    }
                }, R.id.iv_pause_common_arrow, R.id.iv_pause_sel_pay);
            }

            @Override
            public void setDialogParams(Dialog mDialog) {
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
                setDialogParams(mDialog, -1, -1, Gravity.CENTER);
            }
        }.show();
    }

    private int selPictureType;
    private boolean isShowPic;

    /**
     * Back always asks for confirmation before closing.
     */
    @Override
    public void onBackPressedSupport() {
        showCloseDialog();
    }

    /**
     * Shown when a picture is already streaming: change it, return to the camera, or cancel.
     */
    private void showPicDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_pic_type;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_exchange_pic_cancel:

                                dismiss();
                                break;
                            case R.id.tv_exchange_pic:
                                showPictureSelector(1, true, true, false, false);
                                dismiss();
                                break;
                            case R.id.tv_close_pic:
                                if (mLivePusher.stopVirtualCamera() == 0 && mLivePusher.startCamera(true) == 0 && mLivePusher.startMicrophone() == 0) {
                                    ivPause.setVisibility(View.GONE);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isFrontCamera) {
                                                mLivePusher.getDeviceManager().switchCamera(false);
                                            }
                                        }
                                    }, 500);
                                }
                                isShowPic = false;
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_exchange_pic, R.id.tv_close_pic, R.id.tv_exchange_pic_cancel);
            }

            @Override
            public void setDialogParams(Dialog mDialog) {
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
                setDialogParams(mDialog, -1, -2, Gravity.BOTTOM);
            }
        }.show();
    }


    private Bitmap imgToBitmap(String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
        } catch (FileNotFoundException e) {
        }
        Bitmap bitmap = BitmapFactory.decodeStream(fis);
        return bitmap;
    }

    /**
     * Built once with the bag switch known at that moment; the config response and product
     * messages update it later.
     */
    private void showPromotePopupWindow(View v) {
        if (promotePopupWindow == null) {
            int liveBagOpen = 0;
            // The popup gets the bag switch only when bags are enabled and the config has arrived;
            // otherwise 0.
            if (isNormalLiveBagEnabled()
                    && mLiveBagConfigVo != null) {
                liveBagOpen = mLiveBagConfigVo.live_bag_open;
            }
            promotePopupWindow = new PromotePopupWindow(mActivity, 0, readyInfoVo.live_pro_state, liveBagOpen);
            promotePopupWindow.setOnPromoteClickListener(new PromotePopupWindow.OnPromoteClickListener() {
                @Override
                public void onPromoteClick(int type) {
                    switch (type) {
                        case 0://推广
                            promoteDialog();
                            break;
                        case 1://创建预告
                            if (startLiveRet == 0) {
                                showCreateTrailerDialog();
                            } else {
                                showToast(getString(R.string.s_qxkqzb));
                            }
                            break;
                        case 2://更换画面图片
                            // Clearing isPauseLive keeps the trip to the picker from pausing the
                            // stream; selPictureType 1 routes the result to the camera-replacement
                            // branch.
                            isPauseLive = false;
                            selPictureType = 1;
                            if (!isShowPic) {
                                showPictureSelector(1, true, true, false, false);
                            } else {
                                showPicDialog();
                            }
                            break;
                        case 3://商品橱窗
                            // Before the start the product dialogs open directly; after it the
                            // room rid is checked first, and an empty rid or a failure shows a
                            // toast instead.
                            if (startLiveVo == null) {
                            if (readyInfoVo.live_pro_source.equals("0")) {//商品
                                goodsDialog();
                            } else if (readyInfoVo.live_pro_source.equals("1")) {//优惠
                                openOfferDiscountsDialog();
                            }
                            } else {
                                ArrayMap<String, String> params = new HeaderParams().getParams();
                                ArrayMap<String, Serializable> data = new ParamsBuilder()
                                        .put("live_id", live_id).build();
                                RequestBuilder2 request = new RequestBuilder2(false, "api/live/get_live_room_rid.html", GetRid.class);
                                request.setMethod(32);
                                request.setParams(data);
                                request.setHeaders(params);
                                RequestManager.getInstance().execute(request, new ResponseCallback() {
                                    @Override
                                    public void onSuccess(ApiError result) {
                                        GetRid getRid = (GetRid) result.data;
                                        if (!TextUtils.isEmpty(getRid.rid)){
                                            if (readyInfoVo.live_pro_source.equals("0")) {//商品
                                                goodsDialog();
                                            } else if (readyInfoVo.live_pro_source.equals("1")) {//优惠
                                                openOfferDiscountsDialog();
                                            }
                                        } else {
                                            showToast(getString(R.string.s_csgspl));
                                        }
                                    }

                                    @Override
                                    public void onError(ApiError result) {
                                        showToast(getString(R.string.s_csgspl));
                                    }
                                });
                            }
                            break;
                        case 4://福袋
                            if (isNormalLiveBagEnabled()) {
                                if (startLiveRet == 0) {
                                    showLuckyBagCreateDialog();
                                } else {
                                    showToast(getString(R.string.s_qxkqzb));
                                }
                            }
                            break;
                    }
                    promotePopupWindow.dismiss();
                }
            });
            promotePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    promotePopupWindow.dismiss();
                }
            });

        }
        // Fixed pixel offsets, not scaled: left by the anchor's width minus 30 and up by 335.
        int xOff = -v.getWidth() + 30;
        int yOff = -335;
        promotePopupWindow.showAsDropDown(v, xOff, yOff);

    }

    private void showLuckyBagWinnersDialog(boolean isWin) {
        DialogFragment dialog = LuckyBagWinnersDialog.newInstance(isWin);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "LuckyBagWinnersDialog");
    }

    private void showLuckyBagOngoingDialog() {
        DialogFragment dialog = LuckyBagOngoingDialog.newInstance("", null, 1);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "LuckyBagOngoingDialog");
    }

    private void showLuckyBagThanksDialog() {
    }

    private void showLuckyBagWinDialog() {
    }

    /**
     * A bag already running opens the in-progress dialog; otherwise the create dialog opens, and
     * its completion calls checkBag to start the countdown.
     */
    private void showLuckyBagCreateDialog() {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        // 福袋进行中时显示进行中弹窗
        if (checkBagVo != null
                && checkBagVo.has_bag == 1
                && checkBagVo.status == 1) {
            DialogFragment inProgressDialog = LuckyBagInProgressDialog.newInstance();
            inProgressDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
            inProgressDialog.show(getSupportFragmentManager(), "LuckyBagInProgressDialog");
            return;
        }
        LuckyBagCreateDialog dialog = LuckyBagCreateDialog.newInstance(live_id, mLiveBagConfigVo);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.setOnBagCreatedListener(new LuckyBagCreateDialog.OnBagCreatedListener() {
            @Override
            public void onBagCreated() {
                // 创建完成后触发检查接口
                checkBag();
            }
        });
        dialog.show(getSupportFragmentManager(), "LuckyBagCreateDialog");
    }

    /**
     * Marks the bag ended locally, shows the ended label, stops the countdown and fetches the
     * popup data without a loading dialog; that response shows the winners.
     */
    private void handleDrawBagMessage(LiveCustomMessageVo liveCustomMessageVo) {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        if (liveCustomMessageVo == null) {
            return;
        }
        if (!TextUtils.isEmpty(liveCustomMessageVo.bag_id)) {
            mCurrentBagId = liveCustomMessageVo.bag_id;
        }
        if (checkBagVo != null) {
            checkBagVo.status = 2;
        }
        rl_fd.setVisibility(View.VISIBLE);
        tv_fd_time.setText("已结束");
        stopFdCountdown();
        requestAnchorBagPopup(false);
    }

    /**
     * When the dialog's own countdown finishes the draw is reported, at most once per bag.
     */
    private void showLuckyBagOngoingDialog(AnchorBagPopupVo popupVo) {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        LuckyBagOngoingDialog dialog = LuckyBagOngoingDialog.newInstance("", popupVo, 0);
        dialog.setOnCountdownFinishedListener(new LuckyBagOngoingDialog.OnCountdownFinishedListener() {
            @Override
            public void onCountdownFinished() {
                notifyBagDrawIfNeeded();
            }
        });
        showLuckyBagDialogSafely("LuckyBagOngoingDialog", dialog);
    }

    private void showLuckyBagWinnersDialog(List<AnchorBagPopupVo.WinnersBean> winners) {
        DialogFragment dialog = LuckyBagWinnersDialog.newInstance(winners);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "LuckyBagWinnersDialog");
    }

    /**
     * False only for the special entry launched with a startLiveVo.
     */
    final boolean isNormalLiveBagEnabled() {
        return !mIsSpecialLiveEntry;
    }

    /**
     * The flag is set before the request, so the floating countdown and the dialog countdown
     * together send at most one notice per bag.
     */
    private void notifyBagDrawIfNeeded() {
        if (!isNormalLiveBagEnabled()) {
            return;
        }
        if (mBagDrawNotified || TextUtils.isEmpty(mCurrentBagId)) {
            return;
        }
        mBagDrawNotified = true;
        notifyBagDraw();
    }

    /**
     * Signs server time like the popup request and sends bag_id; a failed time request shows a
     * network toast, and a failed notice is handled in onError.
     */
    private void notifyBagDraw() {
        if (TextUtils.isEmpty(mCurrentBagId)) {
            return;
        }
        ServerTimeHelper.getServerTime(new ServerTimeHelper.Callback() {
            @Override
            public void onSuccess(ApiError entity) {
                GetServerVo serverVo = (GetServerVo) entity.data;
                JSONObject jsonData = new JSONObject();
                jsonData.put("bag_id", mCurrentBagId);
                presenter.setNeedDialog(false);
                presenter.postData("apis/live/notify_bag_draw.html", new HeaderParams().getParams(), new ParamsBuilder()
                        .put("app_version", "2530")
                        .put("stime", serverVo.timestamp)
                        .put("stsign", new SignBuilder().put("server_time", serverVo.timestamp).sign())
                        .put("json_data", jsonData.toJSONString())
                        .build(), BaseVo.class);
            }

            @Override
            public void onError(ApiError error) {
                showToast(getString(R.string.s_network_anomalies));
            }
        });
    }

    /**
     * Does nothing while finishing, destroyed or after state is saved. An existing dialog with the
     * tag is dismissed and removed now, and checked again inside the posted runnable, so the new
     * one is shown on a later message loop after the removal, never on top of an old one.
     */
    private void showLuckyBagDialogSafely(String tag, DialogFragment dialog) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        Fragment existing = fragmentManager.findFragmentByTag(tag);
        if (existing != null) {
            if (existing instanceof DialogFragment) {
                ((DialogFragment) existing).dismissAllowingStateLoss();
            }
            fragmentManager.beginTransaction().remove(existing).commitAllowingStateLoss();
        }
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (fragmentManager.isStateSaved()) {
                    return;
                }
                Fragment existingFragment = fragmentManager.findFragmentByTag(tag);
                if (existingFragment != null) {
                    fragmentManager.beginTransaction().remove(existingFragment).commitAllowingStateLoss();
                }
                dialog.show(fragmentManager, tag);
            }
        });
    }

    /**
     * Passes live_id and the room name currently in the field.
     */
    private void showCreateTrailerDialog() {
        DialogFragment dialog = CreateTrailerDialog.newInstance(live_id, tvCoverName.getText().toString());
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "LiveActivity");
    }

    /**
     * Only one settings prompt exists at a time; the previous one is cancelled before a new one
     * is built. It is shown only while this activity is not
     * finishing.
     */
    private void showPermissionDialog(String title) {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(title)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A package URI opens this app's details page in system settings.
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();
        // Skipped while finishing; the built dialog is still kept in mPermissionDialog.
        if (!isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * Each tick shows the time, subtracts one and reposts after 1000 ms. With 3 seconds it shows
     * 00:03, 00:02 and 00:01, and the fourth tick marks the bag ended locally, shows the ended
     * label, stops and reports the draw.
     */
    private class FdCountdownRunnable implements Runnable {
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
    }
}
