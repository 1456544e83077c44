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
import com.easyder.wrapper.core.manager.UserHelper;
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

/**
 * Live room viewer that pages through a vertical list of rooms and rebinds one shared player view,
 * barrage list and gift area to whichever item is current.
 */
public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter> implements NestedRefreshLayout.RefreshListener, GiftDialog.GiftDialogListener, AppConfig, LookLiveAdapter.LookLiveAdapterListener, CabinetWindowShoppingDialog.CabinetShoppingListener, UserHelper, ITUINotification {

    public static final int TYPE_USER_HOME = 1;
    @BindView(R.id.rl_look_live_sss)
    DrawerLayout rlLookLive;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.rl_reward_pro_live)
    RelativeLayout rlRewardPro;
    @BindView(R.id.myProgress_live)
    ArcProgress arcProgress;
    private int selPosition = 0;
    private int onclickPosition = 0;
    private LinearLayout llInLive;
    private TextView tvInLive;
    private RelativeLayout rl_fd;
    private TextView tv_fd_time;


    private TextView tvLiveStatus;
    private MMKV mmkv;

    /**
     * Index of the current item in the adapter; -1 means no item is selected yet.
     */
    private int position = -1;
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
    private int page = 1;
    /**
     * 1 while the server reports more pages; any other value stops the preload in asdf().
     */
    private int has_more_data = 1;
    /**
     * Set before a page request so that repeated scrolling near the end does not send duplicate
     * requests.
     */
    private boolean loading;
    private boolean isOnRefresh;
    protected Timer timer2;
    private boolean isMeetingTui;
    private View playView;
    private String max_rid;
    private boolean gifIsPlay;
    private int liveErrorNumber;
    private RechargeDialog rechargeDialog;
    private OnLineDialog onLineDialog;
    private MoreLiveFragment moreLiveFragment;
    private boolean isInPictureInPictureModes;
    private int live_id;
    private String room_id;
    private String voice_Live_id;
    private int users_total_mode;
    private PlayInfoListVo.ListDTO listDTO;
    private PictureInPictureParams.Builder mBuider;
    private String product_id;
    private String product_url;
    private RelativeLayout rl_look_live;
    private V2TXLivePlayer mLivePlayer;
    private PlayInfoListVo playInfoListVo;
    protected MyWebview mWebView;
    private ViewGroup webViewContainer;
    private String live_mode;
    private boolean isShowEstoppelDialog;
    private WrapperDialog showEstoppelWrapperDialog;
    private int type;
    private BarrageAdapter2 barrageAdapter;
    private String groupId;

    private WindowManager wm;
    private ImageView imageView;
    private int height;
    private boolean isContinue = true;
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;
    private String thisLivePwd;
    private boolean isPwd = false;
    private int thisSharePosition;
    private ArrayMap<String, Serializable> ShareParams;
    private int progress;
    private int maxProgress = 200;
    private GiftDialog giftDialog;
    private CabinetWindowShoppingDialog cabinetWindowShoppingDialog;
    private CabinetWindowOfferDiscountsShoppingDialog cabinetWindowOfferDiscountsShoppingDialog;
    private LinearLayout llGiveLikeStars;
    private ChristmasView christMasView;
    private int thisNumber = 0;
    private TextView tvLikNumber;
    private int mFdRemainingSeconds;
    private Handler mFdCountdownHandler;
    private Runnable mFdCountdownRunnable;
    private boolean mBagDrawNotified;
    private String BagId;
    CheckBagVo checkBagVo;
    private long time1;
    private long time2;
    private boolean isStartTask = true;

    private boolean isEnd = true;
    private LinearLayout ll_lian_mai_t_user;
    private WebParameterVo webParameterVo;
    private LiveUserDetailsDialog liveUserDetailsDialog;
    private PlayInfoListVo.ListDTO playinfo_yuyue;
    private UserInfoVo memberVo;
    LiveChatReplyVo liveChatReplyVo;
    private String lianMaiUserid;
    private int seversTimeType;
    private C2cCustomMessageListener v2TIMSimpleMsg;


    private Integer[] integers = DpUtil.INTEGERS;
    private Integer[] integersV2 = DpUtil.INTEGERS_V2;
    private int index = 0;
    private Timer timer;
    String replyContent;

    private boolean mIsSmall = false;
    private float mLastTx = 0;
    private float mLastTy = 0;
    public String live_pro_source = "";
    public List<String> keywords;
    private TempUserVo tempUserVo;
    WrapperDialog inputCommentDialog;
    View snapView;
    private boolean isjyPwd;
    private GiftShowFragment giftShowFragment;
    private static final String TAG = "rfDevFloatingAct";
    private RewardVo rewardVo;
    private LookLivePwdDialog lookLivePwdDialog;
    private String customMessageStr = "";
    private List<Integer> giftGid = new ArrayList<>();
    private Integer[] gifMipMapList = {R.mipmap.gift_1, R.mipmap.gift_2, R.mipmap.gift_3, R.mipmap.gift_4,
            R.mipmap.gift_5, R.mipmap.gift_6, R.mipmap.gift_7, R.mipmap.gift_8};

    private static AlertDialog mPermissionDialog;

    /**
     * The timestamp is sent as stime and also signed as server_time, so the same value must be
     * used for both. This request never shows a loading dialog.
     */
    private void getLiveDetail(int user_id, String room_id, long timeStamp) {

        presenter.setNeedDialog(false);

        ParamsBuilder explainPort = new ParamsBuilder();
        explainPort.put("live_id", room_id);
        explainPort.put("stime", timeStamp);
        explainPort.put("stsign", new SignBuilder()
                .put("server_time", timeStamp)
                .sign());
        // For type 2 the item's own pwd takes precedence, and the locally entered thisLivePwd is
        // sent only when the item has none. With neither set, look_pwd is left out.
        if (user_id == 2) {
            if (TextUtils.isEmpty(adapter.getItem(position).pwd)) {
                if (!TextUtils.isEmpty(thisLivePwd)) {
                    explainPort.put("look_pwd", thisLivePwd);
                }
            } else {
                explainPort.put("look_pwd", adapter.getItem(position).pwd);
            }
        }
        presenter.postData("api/v212.live/get_live_detail_info.html", new HeaderParams().getParams(), explainPort.build(), LiveDetailVo.class);
    }

    private void requestAnchorBagPopup() {
        requestAnchorBagPopup(true);
    }

    /**
     * Returns without a request when the bag feature is off or no BagId is known yet. Requires
     * position to point at a valid adapter item.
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
        presenter.setNeedDialog(needDialog);
        presenter.postData("apis/live/get_audience_bag_popup.html", new HeaderParams().getParams(), params, AnchorBagPopupVo.class);
    }

    /**
     * Only marks type 1 and asks for the server time. The detail request itself takes that time as
     * its timestamp.
     */
    private void getLiveDetail(boolean isNeedDialog) {
        seversTimeType = 1;
        getSaverTime(isNeedDialog);
    }

    /**
     * lyid, lrid and timestamp are sent in plain form and also inside the signed rand_str,
     * together with the action name, so both copies must carry equal values.
     * listDTO.liveYuYueInfoVo must be non-null.
     */
    private void YuYue(long timestamp, PlayInfoListVo.ListDTO listDTO) {
        presenter.postData("api/v198.live/user_subscribe_yugao.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("lyid", listDTO.liveYuYueInfoVo.lyid)
                        .put("lrid", listDTO.liveYuYueInfoVo.lrid)
                        .put("timestamp", Long.valueOf(timestamp))
                        .put("rand_str", new SignBuilder()
                                .withDefaults()
                                .put("lyid", listDTO.liveYuYueInfoVo.lyid)
                                .put("lrid", listDTO.liveYuYueInfoVo.lrid)
                                .put("timestamp", Long.valueOf(timestamp))
                                .put("action", "user_subscribe_yugao")
                                .sign())
                        .build(), UserLiveYuYueVo.class);
    }

    // Rebinds the player, barrage and gift views to the item at the current position
    private void asdf() {
        // Runs before the empty check, so the web content of the previous item is dropped even
        // when the list is empty.
        if (webViewContainer != null) {
            webViewContainer.removeAllViews();
        }

        if (adapter.getData().size() == 0) {
            return;
        }
        // Resets what the previous binding left behind: barrage, cover image and gift animations.
        if (position != -1) {
            adapter.clearBarrage(position);
            if (baseRecyclerHolder != null) {
                baseRecyclerHolder.getView(R.id.iv_default_live).setVisibility(View.VISIBLE);
            }
            if (giftShowFragment != null) {
                giftShowFragment.clare();
            }
        }
        // Preloads when the position is within the last two items. For example, with 10 items,
        // positions 8 and 9 request the next page. This runs before the position < 0 return, so
        // with one item and position -1 a load is also started.
        if (position > adapter.getData().size() - 3) {
            if (!loading && has_more_data == 1) {
                loading = true;
                getData();
            }
        }
        if (position < 0) {
            return;
        }
        // videoView and christMasView are single instances moved between items. A View can have
        // only one parent, so they must be removed from the old containers before addView puts
        // them into the new ones.
        if (llLookLive != null) {
            llLookLive.removeAllViews();
        }
        if (llGiveLikeStars != null) {
            llGiveLikeStars.removeAllViews();
        }

        if (barrageAdapter != null) {
            barrageAdapter.clear();
        }

        // From here on, the fields point at the views of the newly current item.
        rl_look_live = baseRecyclerHolder.getView(R.id.rl_look_live);
        ll_lian_mai_t_user = baseRecyclerHolder.getView(R.id.ll_lian_mai_t_user);
        llLookLive = baseRecyclerHolder.getView(R.id.ll_look_live);
        llLookLive.addView(videoView);

        // Non-SaaS builds play the stream natively. SaaS builds show the item's h5_url in a web
        // view and record the playing position here.
        if (WrapperApplication.getAppConfig().is_saas != 1) {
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
        // The status overlay is hidden on every rebind. It only reappears when something sets it
        // visible again.
        rlLiveStatus.setVisibility(View.GONE);

        showGiftItem = baseRecyclerHolder.getView(R.id.ll_show_gift_item);
        showGiftItem.removeAllViews();
        String aaa = "aaa";
        aaa += showGiftItem.getId();

        // A fresh gift fragment is added into this item's container each time.
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved.
        giftShowFragment = GiftShowFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(showGiftItem.getId(), giftShowFragment);
        transaction.commitAllowingStateLoss();

        llGiveLikeStars = baseRecyclerHolder.getView(R.id.ll_give_like_stars);
        llGiveLikeStars.addView(christMasView);
        tvLikNumber = baseRecyclerHolder.getView(R.id.tv_lik_number);
        rl_fd = baseRecyclerHolder.getView(R.id.rl_fd);
        tv_fd_time = baseRecyclerHolder.getView(R.id.tv_fd_time);
        // The countdown area stays hidden unless the normal-live bag feature is enabled.
        if (!isNormalLiveBagEnabled()) {
            rl_fd.setVisibility(View.GONE);
        }
        barrageRecyclerView = baseRecyclerHolder.getView(R.id.barrageRecyclerView);
        barrageAdapter = ((BarrageAdapter2) barrageRecyclerView.getAdapter());
        // The barrage always restarts with the welcome line as its first entry.
        MessageVo messageVo = new MessageVo("", "", "", playInfoListVo.welcome_info);
        if (barrageAdapter != null) {
            barrageAdapter.clear();
            barrageAdapter.add(messageVo);
            if (barrageAdapter.getCount() != 0)
                barrageRecyclerView.smoothScrollToPosition(
                        barrageAdapter.getCount() - 1);
            barrageRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    MessageVo messageVo = (MessageVo) barrageAdapter.getItem(i);
                    // Taps on the viewer's own messages open nothing.
                    if (messageVo.userID.equals(WrapperApplication.getImManager().getLoginUser())) {
                        return;
                    }
                    // A message's own userID is preferred. Reply messages without one fall back to
                    // the replied user's id.
                    if (!TextUtils.isEmpty(messageVo.userID)) {
                        openLiveUserDetailsDialog(((MessageVo) barrageAdapter.getItem(i)).userID, false);
                    } else if (messageVo.liveChatReplyVo != null) {
                        openLiveUserDetailsDialog(messageVo.liveChatReplyVo.user_id, false);
                    }
                }
            });
        }
        getYuYueInfo(adapter.getItem(position).live_id);
    }

    private void attention(String user_id) {
        presenter.postData("api/user/attention_user.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("f_user_id", user_id)
                        .build(), FocusUserVo.class);
    }

    /**
     * Uses the same feature gate and the same fixed app_version as the popup request. The room is
     * identified by the current item's rid.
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

    /**
     * Settings.canDrawOverlays exists only from API 23. Any failure of the reflective call,
     * including a missing method, is reported as no permission.
     */
    public static boolean checkFloatPermission(Context context) {
        // Settings.canDrawOverlays is looked up reflectively
        try {
            Class<?>[] parameterTypes = {Context.class};
            return (Boolean) Settings.class.getDeclaredMethod("canDrawOverlays", parameterTypes).invoke(null, context);
        } catch (Exception e) {
            return false;
        }
    }

    private void doJoinGroup(String group_id) {
        // Stored before the join is attempted, so groupId holds the requested group even if
        // joining fails.
        groupId = group_id;
        WrapperApplication.getImManager().joinGroup(groupId, getString(R.string.s_is_me), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                // The member list is fetched only after a successful join.
                getGroupFriendList();
            }

            @Override
            public void onError(int code, String error) {
                String aaa = "加群失败";
                aaa += code;
                aaa += error;
            }
        });
    }

    private void ensureSimpleMsgListener() {
        if (v2TIMSimpleMsg == null) {
            v2TIMSimpleMsg = new C2cCustomMessageListener();
        }

        // Removing before adding keeps the single reused listener registered once, however often
        // this is called.
        WrapperApplication.getImManager().removeSimpleMsgListener(v2TIMSimpleMsg);
        WrapperApplication.getImManager().addSimpleMsgListener(v2TIMSimpleMsg);
    }
}
