/*
 * Runs the viewer screen for one live room: it plays the room's stream, shows chat and gift
 * overlays, a shop-window product list, reservation and promotion banners, and can float the video
 * in an overlay window or picture-in-picture. The room entry arrives in the intent, and loadData
 * starts the main flow: fetch the server time, post a signed detail request, then showContentView
 * passes the detail response through asdf and setLiveDetail. setLiveDetail starts the player,
 * joins the room's IM group, builds the product adapter and requests the first product page.
 * listDTO is the shared room state; detail responses and incoming IM custom messages both
 * overwrite its fields. groupId, isShu, next_id and wm also decide what later clicks and messages
 * do, so their setters must run before the code that reads them.
 */
package com.example.chaoyun.module.live;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Rational;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.GifCallback;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.databinding.ActivityLiveAcBinding;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.module.im.vo.KeywordsVo;
import com.example.chaoyun.module.live.adapter.CabinetWindowOfferDiscountsShoppingAdapter;
import com.example.chaoyun.module.live.adapter.CabinetWindowShoppingAdapter;
import com.example.chaoyun.module.live.adapter.liveJieSaoAdapter;
import com.example.chaoyun.module.live.ui.GiftDialog;
import com.example.chaoyun.module.live.ui.LiveShareDialog;
import com.example.chaoyun.module.live.ui.RechargeDialog;
import com.example.chaoyun.module.live.vo.BalanceGiftVo;
import com.example.chaoyun.module.live.vo.GetRid;
import com.example.chaoyun.module.live.vo.GiftVo;
import com.example.chaoyun.module.live.vo.GiveLikeVo;
import com.example.chaoyun.module.live.vo.LiveChatReplyVo;
import com.example.chaoyun.module.live.vo.LiveCustomMessageVo;
import com.example.chaoyun.module.live.vo.LiveDescInfoVo;
import com.example.chaoyun.module.live.vo.LiveDetailVo;
import com.example.chaoyun.module.live.vo.LiveProductListVo;
import com.example.chaoyun.module.live.vo.LiveYuYueInfoVo;
import com.example.chaoyun.module.live.vo.LiveYuYueVo;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.live.vo.UserLiveYuYueVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.ServerTimeHelper;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.widget.ChristmasView;
import com.example.chaoyun.widget.RoundBackgroundSpan;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.joooonho.SelectableRoundedImageView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMUserInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.qcloud.tuikit.timcommon.event.BarrageEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.LiveVideoDetailVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import common.ColorResUtil;
import codec.ByteDecoder;

import event.LianMaiEvent;

import barrage.BarrageAdapter2;

import keyboard.SoftKeyboardWatcher;

import network.ApiError;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click handler, pull-to-refresh listener and load-more listener for the product
 * list. Requests go through presenter.postData, and each response comes back into showContentView,
 * matched by a substring of its request URL.
 */
public class ActivityLiveActivity extends WrapperMvpActivity<CommonPresenter> implements View.OnClickListener, NestedRefreshLayout.RefreshListener, OnLoadMoreListener {
    /**
     * Holds the last text taken from etInputComments when the IME action fires in initSearch; it
     * is then handed to sendMeg.
     */
    String replyContent;
    /**
     * initSearch dereferences this field, so it must point at a view before initSearch runs.
     */
    EditText etInputComments;
    /**
     * onSoftKeyboardClosed hides this row only when it is non-null.
     */
    LinearLayout llInputCommentsEt;
    LiveChatReplyVo liveChatReplyVo;
    /**
     * Created only when the device reports the picture-in-picture feature; onPause enters
     * picture-in-picture only while this is non-null.
     */
    private PictureInPictureParams.Builder mBuider;
    /**
     * The single player for the room. Its render target is always videoView, and that view is
     * moved between containers rather than recreated.
     */
    private V2TXLivePlayer mLivePlayer;
    /**
     * One video view shared by the portrait container, the landscape container
     * (llActivityLookLiveV2) and the floating overlay container. A view can have only one parent,
     * so every move first removes all views from the other containers.
     */
    private TXCloudVideoView videoView;
    /**
     * Set in joinGroup before the join completes. sendMeg and sendCustomMeg use it as the target,
     * and incoming group messages are filtered against it. It stays null until the first detail
     * response arrives.
     */
    private String groupId;
    private CabinetWindowShoppingAdapter cabinetWindowShoppingAdapter;
    private CabinetWindowOfferDiscountsShoppingAdapter cabinetWindowOfferDiscountsShoppingAdapter;
    private liveJieSaoAdapter adapter;
    private ActivityLiveAcBinding binding;
    /**
     * Tab labels; index 0 to 3 matches the four panels switched in getTitleView's click handler.
     */
    private String[] titles = new String[]{"直播介绍", "聊天互动", "互动工具", "商品橱窗"};
    private WrapperDialog inputCommentDialog;
    /**
     * Built lazily on first use and then reused, so later calls only re-show it.
     */
    private WrapperDialog showEstoppelWrapperDialog;
    private CommonNavigator titleNavigator;
    /**
     * The last decoded group custom payload that was fully processed. A payload identical to it
     * takes a shortcut path in onRecvGroupCustomMessage.
     */
    private String customMessageStr = "";
    private PlayInfoListVo.ListDTO listDTO;
    private ChristmasView christMasView;
    /**
     * time1 and time2 are timestamps in milliseconds of consecutive barrage item clicks. A gap
     * under 400 ms counts as a double tap and sends a like.
     */
    private long time1;
    private long time2;
    /**
     * Paging cursor for the product list. "0" requests the first page, each response replaces it
     * with the server's next_id, and an empty value makes onLoadMore end paging.
     */
    private String next_id = "0";
    /**
     * Whether an explained-product card is current. The exit-fullscreen branch uses it to show the
     * card again, since entering fullscreen hides it.
     */
    private boolean isLookExplainProduct;
    private String product_url;
    private String product_id;
    /**
     * Non-null exactly while the floating window is attached. showWindowManager returns early when
     * it is set, and the removal paths clear it after removeView.
     */
    private WindowManager wm;
    /**
     * Overlay container that holds videoView plus the close image while the video floats. It is
     * created once and refilled each time the overlay is shown.
     */
    private RelativeLayout linearLayout;
    private ImageView imageView;
    /**
     * initialX and initialY store the window position, and initialTouchX and initialTouchY the raw
     * touch point, captured at ACTION_DOWN for dragging the overlay.
     */
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;
    private WebParameterVo webParameterVo;
    /**
     * Mirrors the last picture-in-picture state; onStop finishes the activity when it is true.
     */
    private boolean isInPictureInPictureModes;
    /**
     * "0" or "1" selects which product adapter is used. Any other value leaves both adapters
     * unset, so refresh and load-more do nothing.
     */
    public String live_pro_source = "";
    private LiveDescInfoVo liveDescInfoVo;
    private RechargeDialog rechargeDialog;
    private GiftDialog giftDialog;
    private GiftShowFragment giftShowFragment;
    private ArrayMap<String, Serializable> ShareParams;
    /**
     * True for the portrait layout (llActivityLookLive). The fullscreen button sets it false and
     * moves the video to the landscape container.
     */
    boolean isShu = true;
    /**
     * Decoded filter words passed to ByteDecoder.replaceKeywords in sendMeg. It stays null until
     * the keywords response is handled.
     */
    public List<String> keywords;
    private AlertDialog mPermissionDialog;
    private ImMessageListener v2TIMSimpleMsg;
    /**
     * Reset to 0 on connect and incremented on each player error; the fourth counter value above 2
     * stops the player.
     */
    private int liveErrorNumber; //播放异常次数
    /**
     * True while a gift animation is running. Further gifts wait in giftGid instead of starting a
     * new animation.
     */
    private boolean gifIsPlay;
    /**
     * FIFO queue of gift ids; the head is the one currently animating and is removed when its
     * animation completes.
     */
    private List<Integer> giftGid = new ArrayList<>();
    /**
     * Gift id n (1-based) maps to index n-1; setGift rejects ids outside 1 to the array length (8
     * here).
     */
    private Integer[] gifMipMapList = new Integer[]{
            R.mipmap.gift_1,
            R.mipmap.gift_2,
            R.mipmap.gift_3,
            R.mipmap.gift_4,
            R.mipmap.gift_5,
            R.mipmap.gift_6,
            R.mipmap.gift_7,
            R.mipmap.gift_8,
    };

    private BarrageAdapter2 listViewAdapter;


    /**
     * Password fallback for rooms with look_limit_mode 2, used only when listDTO.pwd is empty.
     */
    private String thisLivePwd;

    /**
     * Stores the room entry as a Serializable extra under "listDTO". initView reads it back with
     * the same key and dereferences it immediately, so callers must supply a non-null entry.
     */
    public static Intent getIntent(Context context, PlayInfoListVo.ListDTO listDTO) {
        return new Intent(context, ActivityLiveActivity.class).putExtra("listDTO", listDTO);
    }

    /**
     * Inflates the view binding and returns its root. initView reads binding fields, so this must
     * run before initView.
     */
    @Override
    public View getViewLayouts() {
        binding = ActivityLiveAcBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public int getViewLayout() {
        return 0;
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    /**
     * Builds the screen without any network calls. It reads the room entry first, because almost
     * every later step reads listDTO. It then creates the overlay container, player, tabs, barrage
     * list, keyboard watcher and like view, and registers click targets.
     */
    @Override
    public void initView(final Bundle savedInstanceState, TitleView titleView, Intent intent) {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarView(binding.statusBarView)
                .init();
        listDTO = (PlayInfoListVo.ListDTO) getIntent().getSerializableExtra("listDTO");

        // The overlay container and its close button are built once here and reattached each time
        // showWindowManager runs.
        linearLayout = new RelativeLayout(mActivity);
        imageView = new ImageView(mActivity);
        // The close icon is 55x55 raw pixels with 15 px padding, pinned to the right edge of the
        // overlay container.
        RelativeLayout.LayoutParams imgLp = new RelativeLayout.LayoutParams(55, 55);
        imgLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        imageView.setLayoutParams(imgLp);
        imageView.setPadding(15, 15, 15, 15);
        imageView.setImageResource(R.mipmap.navigation_icon_close);

        // A click listener makes the container clickable, so taps on the overlay land here and not
        // on the close button area alone.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideWindowManager();
            }
        });
        // When the feature is missing, a flag stored under "Picture in Picture" in MMKV ensures
        // the unsupported-device toast is shown only once.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            mBuider = new PictureInPictureParams.Builder();
        } else {
            boolean aBoolean = WrapperApplication.getMmkv().getBoolean("Picture in Picture", false);
            if (!aBoolean) {
                WrapperApplication.getMmkv().encode("Picture in Picture", true);
                showToast(getString(R.string.s_this_shouji_buzhic_hzh));
            }
        }

        binding.tvTitleCenter.setText(listDTO.room_name);
        setInvalidClick(false);

        binding.ivTitleLeft.setOnClickListener(this);
        binding.ivTitleLeftv2.setOnClickListener(this);
        binding.ivTitleRight.setOnClickListener(this);
        videoView = new TXCloudVideoView(mActivity);
        mLivePlayer = new V2TXLivePlayerImpl(mActivity);
        // Only onConnected and onError change state; every other callback just calls through to
        // the base observer.
        mLivePlayer.setObserver(new V2TXLivePlayerObserver() {
            @Override
            public void onAudioLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onAudioLoading(player, extraInfo);
            }

            @Override
            public void onAudioPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onAudioPlaying(player, firstPlay, extraInfo);
            }

            @Override
            public void onConnected(V2TXLivePlayer player, Bundle extraInfo) {
                super.onConnected(player, extraInfo);
                liveErrorNumber = 0;
            }

            // Each error bumps the counter. The first two errors re-run getLiveDeta, which
            // re-fetches detail and restarts play. The third pushes it to 3 and stops the player
            // instead. A successful connect in between resets the count to 0.
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onError(player, code, msg, extraInfo);
                liveErrorNumber++;
                if (liveErrorNumber > 2) {
                    mLivePlayer.stopPlay();
                } else {
                    getLiveDeta();
                }
            }

            @Override
            public void onPlayoutAudioFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveAudioFrame frame) {
                super.onPlayoutAudioFrame(player, frame);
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
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame frame) {
                super.onRenderVideoFrame(player, frame);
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
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                super.onVideoLoading(player, extraInfo);
            }

            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                super.onVideoPlaying(player, firstPlay, extraInfo);
            }

            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                super.onVideoResolutionChanged(player, width, height);
            }

            @Override
            public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onWarning(player, code, msg, extraInfo);
//不做处理
            }
        });
        // Builds the tab strip and selects the chat tab, index 1.
        initTitleIndicator();

        // Grid with one column that shows the introduction images from the description response.
        adapter = new liveJieSaoAdapter();
        binding.mcRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
        binding.mcRecyclerView.setAdapter(adapter);


        // Registration errors are swallowed so the rest of setup still runs; onDestroy removes the
        // same listener instance.
        try {
            v2TIMSimpleMsg = new ImMessageListener();
            WrapperApplication.getImManager().addSimpleMsgListener(v2TIMSimpleMsg);
        } catch (Exception e) {
        }
        // Runs with the promotion fields the room entry arrived with; setLiveDetail and IM
        // messages refresh them later.
        setPromote(listDTO);
        // The barrage adapter wraps listDTO.messageVoList directly. Every message path appends to
        // that list and then calls notifyDataSetChanged, so list positions equal adapter
        // positions.
        listViewAdapter = new BarrageAdapter2(mActivity, listDTO.messageVoList);
        listViewAdapter.setUserId(listDTO.user_id);
        binding.alBarrageRecyclerView.setAdapter(listViewAdapter);
        // A long press opens a reply to the pressed message. The position indexes the same list
        // the adapter shows.
        binding.alBarrageRecyclerView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                MessageVo vo = listDTO.messageVoList.get(position);
                ActivityLiveActivity.this.onClickChatItem(vo);
                return true;
            }
        });
        binding.alBarrageRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击出现动画
                time2 = System.currentTimeMillis();
                if (time2 - time1 < 400) {
                    christMasView.playLikeAnimation();
                    giveLike(listDTO.live_id);
                }
                time1 = time2;
            }
        });
        binding.tvComments.setOnClickListener(this);

        // Closing the keyboard also closes the comment input dialog and hides the inline input
        // row, so the input UI never stays open without a keyboard.
        SoftKeyboardWatcher softKeyboardWatcher = new SoftKeyboardWatcher(binding.rlLookLiveSss);
        softKeyboardWatcher.addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardSize) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                if (inputCommentDialog != null) {
                    inputCommentDialog.dismiss();
                }
                if (llInputCommentsEt != null) {
                    llInputCommentsEt.setVisibility(View.GONE);
                }

            }
        });

        // The like animation view is added into llGiveLikeStars; both like buttons call its
        // playLikeAnimation.
        christMasView = new ChristmasView(mActivity);
        binding.llGiveLikeStars.addView(christMasView);
        binding.llGiveLikeStars.setOnClickListener(this);
        binding.rlLikNumber.setOnClickListener(this);

        // Alpha 100 out of 255 makes these overlay backgrounds partly see-through over the video.
        binding.vpLink.getBackground().setAlpha(100);
        binding.llInLive.getBackground().setAlpha(100);
        binding.llItemTops.getBackground().setAlpha(100);
        binding.llLiveYuGaoV2.getBackground().setAlpha(100);


        binding.tvLookYuYue.setOnClickListener(this);
        binding.vpLink.setOnClickListener(this);
        binding.ivBaiYuyue.setOnClickListener(this);
        binding.rlLookExplainProduct.setOnClickListener(this);
        binding.ivCloseExplainProduct.setOnClickListener(this);
        binding.ivOpenLw.setOnClickListener(this);
        binding.ivQuanPing.setOnClickListener(this);
        binding.ivQuanPingV2.setOnClickListener(this);

    }

    /**
     * Subscribes to the room's upcoming-show reservation, sending lyid, lrid and the server
     * timestamp, plus a signature over the same fields and the action name. It dereferences
     * listDTO.liveYuYueInfoVo, which only the reservation-info response fills. The success
     * response clears that field and hides the banner.
     */
    private void YuYue(long serverTime) {
        presenter.postData("api/v198.live/user_subscribe_yugao.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("lyid", listDTO.liveYuYueInfoVo.lyid)
                        .put("lrid", listDTO.liveYuYueInfoVo.lrid)
                        .put("timestamp", serverTime)
                        .put("rand_str", new SignBuilder().start()
                                .put("lyid", listDTO.liveYuYueInfoVo.lyid)
                                .put("lrid", listDTO.liveYuYueInfoVo.lrid)
                                .put("timestamp", serverTime)
                                .put("action", "user_subscribe_yugao")
                                .sign())
                        .build(), UserLiveYuYueVo.class);
    }


    /**
     * Starts the keyword request and the detail chain without loading dialogs. The keyword reply
     * may arrive before or after the detail reply.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getKeyWordS();
        getLiveDeta();
    }

    /**
     * After the base back handling, any open comment dialog is dismissed and its reference
     * dropped, so onSoftKeyboardClosed will not touch it again.
     */
    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        if (inputCommentDialog != null) {
            inputCommentDialog.dismiss();
            inputCommentDialog = null;
        }
    }

    /**
     * Routes each response by a substring of its URL. The description check is a separate if, and
     * the rest form one else-if chain, so a URL matches at most one branch of the chain.
     */
    @Override
    public void showContentView(String interfaceUrl, BaseVo vo) {
        // The empty placeholder is shown only when both the text and the image list are empty;
        // otherwise the text is set and the images are handed to the grid adapter.
        if (interfaceUrl.contains("apis/live/get_live_desc_info.html")) {
            liveDescInfoVo = (LiveDescInfoVo) vo;
            if (TextUtils.isEmpty(liveDescInfoVo.live_desc) && (liveDescInfoVo.live_desc_img == null || liveDescInfoVo.live_desc_img.size() == 0)) {
                binding.llLiveJieSaoNull.setVisibility(View.VISIBLE);
                binding.nScrollViewLiveJieSao.setVisibility(View.GONE);
            } else {
                binding.llLiveJieSaoNull.setVisibility(View.GONE);
                binding.nScrollViewLiveJieSao.setVisibility(View.VISIBLE);
                binding.tvLiveJieSao.setText(liveDescInfoVo.live_desc);
                adapter.setNewInstance(liveDescInfoVo.live_desc_img);
            }
        }
        // Clearing pwd after a successful detail response means later detail requests use
        // thisLivePwd, if set. asdf runs before setLiveDetail, so the gift fragment exists before
        // any gift message is handled.
        if (interfaceUrl.contains("api/v212.live/get_live_detail_info.html")) {//直播间详情
            this.listDTO.pwd = "";
            asdf();
            LiveDetailVo liveDetailVo = (LiveDetailVo) vo;
            setLiveDetail(liveDetailVo);
        } else if (interfaceUrl.contains("api/common/get_filter_keywords.html")) {
            KeywordsVo vo1 = (KeywordsVo) vo;
            List<String> replaceKeywords = new ArrayList<>();
            for (int i = 0; i < vo1.keywords.size(); i++) {
                String decode = ByteDecoder.decode(vo1.keywords.get(i));
                replaceKeywords.add(decode);
            }
            keywords = replaceKeywords;
        } else if (interfaceUrl.contains("api/live/get_live_room_rid.html")) {//直播分享
            PlayInfoListVo.ListDTO data = listDTO;
            GetRid vo1 = (GetRid) vo;
            LiveVideoDetailVo videoDetailVo = new LiveVideoDetailVo();
            videoDetailVo.messageType = "shareLive";
            videoDetailVo.cover_image = data.cover_image;
            videoDetailVo.header_image = data.header_image;
            videoDetailVo.nick_name = data.nick_name;
            videoDetailVo.live_id = data.live_id;
            videoDetailVo.rid = vo1.rid;
            videoDetailVo.share_title = data.share_title;
            startActivity(SendFriendActivity.getIntent(WrapperApplication.getContext(), videoDetailVo, 14));

        } else if (interfaceUrl.contains("api/v160.live/agree_live_room.html")) {//点赞
            GiveLikeVo vo1 = (GiveLikeVo) vo;
        } else if (interfaceUrl.contains("api/v198.live/user_get_yugao_info.html")) {//预约
            LiveYuYueInfoVo vo1 = (LiveYuYueInfoVo) vo;
            listDTO.liveYuYueInfoVo = vo1;
            if (vo1 == null || TextUtils.isEmpty(vo1.datetime) || TextUtils.isEmpty(vo1.title) || vo1.show != 1) {
                binding.llLiveYuGao.setVisibility(View.GONE);
            } else {
                binding.llLiveYuGao.setVisibility(View.VISIBLE);
                TextView tvLookLiveTime = binding.tvLookLiveTime;
                TextView tvLookLiveNumber = binding.tvLookLiveNumber;
                tvLookLiveTime.setText(vo1.title);
                tvLookLiveNumber.setText(vo1.datetime);

            }

        } else if (interfaceUrl.contains("api/live/send_gift.html")) {//送礼物;
            BalanceGiftVo vo1 = (BalanceGiftVo) vo;
            giftDialog.setBalanceGift(vo1.balance_gift);

        } else if (interfaceUrl.contains("api/v206.live_product/get_shop_list.html")) {//直播橱窗
            LiveProductListVo vo1 = (LiveProductListVo) vo;
            setData(vo1);
        } else if (interfaceUrl.contains("api/v198.live/user_subscribe_yugao.html")) {//预约

            UserLiveYuYueVo vo1 = (UserLiveYuYueVo) vo;
            listDTO.liveYuYueInfoVo = null;
            binding.llLiveYuGao.setVisibility(View.GONE);
            showCloseImQrDialog(vo1.tip);
        }
    }

    /**
     * Applies one product page to whichever adapter live_pro_source selected. On the first page
     * (next_id "0") it finishes the refresh, sets the empty view if needed, replaces the data and
     * re-enables load-more. Later pages are appended, and a page shorter than 20 ends paging. For
     * example, pages of 20 and then 5 items show 25 items with the end footer.
     */
    private void setData(LiveProductListVo vo) {
        // The list background is chosen only on the first page: transparent when there are no
        // products, otherwise the dark shape.
        if (next_id.equals("0")) {
            if (vo.list.size() == 0) {
                binding.aLmRecyclerView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                binding.aLmRecyclerView.setBackgroundResource(R.drawable.shape_bg_hei_v22);
            }
        }
        if (live_pro_source.equals("0")) {

            if (next_id.equals("0")) {
                binding.aLNestedRefreshLayout.refreshFinish();
                if (vo.list.size() == 0) {
                    cabinetWindowShoppingAdapter.setEmptyView(getEmptyView(binding.aLmRecyclerView, R.mipmap.quesye2, getString(R.string.s_products_available), "#C7CAD5"));
                }
                cabinetWindowShoppingAdapter.setNewInstance(vo.list);
                cabinetWindowShoppingAdapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                cabinetWindowShoppingAdapter.addData(vo.list);
                cabinetWindowShoppingAdapter.getLoadMoreModule().loadMoreComplete();
                if (vo.list.size() < 20) {
                    // 第二页如果不够一页,就显示没有更多数据提示
                    cabinetWindowShoppingAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
            // The cursor advances only for sources "0" and "1"; for any other source it stays as
            // it was.
            next_id = vo.next_id;
        } else if (live_pro_source.equals("1")) {
            if (next_id.equals("0")) {
                binding.aLNestedRefreshLayout.refreshFinish();
                if (vo.list.size() == 0) {
                    cabinetWindowOfferDiscountsShoppingAdapter.setEmptyView(getEmptyView(binding.aLmRecyclerView, R.mipmap.quesye2, getString(R.string.s_products_available), "#C7CAD5"));
                }
                cabinetWindowOfferDiscountsShoppingAdapter.setNewInstance(vo.list);
                cabinetWindowOfferDiscountsShoppingAdapter.getLoadMoreModule().setEnableLoadMore(true);
            } else {
                cabinetWindowOfferDiscountsShoppingAdapter.addData(vo.list);
                cabinetWindowOfferDiscountsShoppingAdapter.getLoadMoreModule().loadMoreComplete();
                if (vo.list.size() < 20) {
                    // 第二页如果不够一页,就显示没有更多数据提示
                    cabinetWindowOfferDiscountsShoppingAdapter.getLoadMoreModule().loadMoreEnd();
                }
            }
            next_id = vo.next_id;
        }
    }

    private void getGroupFriendList() {
    }

    //设置直播推广
    private void setPromote(PlayInfoListVo.ListDTO listDTO) {
        View vpLink = binding.vpLink;
        ImageView vpIvSvLink = binding.vpIvSvLink;
        TextView vpTvLinkName = binding.vpTvLinkName;
        if (!TextUtils.isEmpty(listDTO.extend_url) && !TextUtils.isEmpty(listDTO.extend_title) && listDTO.extend_icon != 0) {
            vpLink.setVisibility(View.VISIBLE);
            vpTvLinkName.setText(listDTO.extend_title);
        }

        // extend_icon 直播推广图标：0=隐藏，1=链接，2=车辆，3=铺
        switch (listDTO.extend_icon) {
            case 0:
                vpLink.setVisibility(View.GONE);
                break;
            case 1:
                vpIvSvLink.setImageResource(R.mipmap.links);
                break;
            case 2:
                vpIvSvLink.setImageResource(R.mipmap.cheche);
                break;
            case 3:
                vpIvSvLink.setImageResource(R.mipmap.dianpu);
                break;
        }
        vpTvLinkName.setText(listDTO.extend_title);

    }

    //群组加入
    private void joinGroup(String roomId) {
        groupId = roomId;
        WrapperApplication.getImManager().joinGroup(roomId, getString(R.string.s_is_me), new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                showToast(desc);
            }

            @Override
            public void onSuccess() {
                getGroupFriendList();
            }
        });
    }

    /**
     * The tab strip auto-fits its width and selects index 1 straight away, then selects it again
     * 500 ms later on a new Handler. Panel visibility is not changed here, so the starting panels
     * come from the layout.
     */
    private void initTitleIndicator() {
        titleNavigator = new CommonNavigator(mActivity);
        titleNavigator.setAdjustMode(true);
        titleNavigator.setAdapter(commonNavigatorAdapter());
        binding.mIndicator.setNavigator(titleNavigator);
        binding.mIndicator.onPageScrolled(1, 0, 0);
        binding.mIndicator.onPageSelected(1);
        binding.mIndicator.onPageScrollStateChanged(1);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.mIndicator.onPageScrolled(1, 0, 0);
                binding.mIndicator.onPageSelected(1);
                binding.mIndicator.onPageScrollStateChanged(1);
            }
        }, 500);
    }

    private CommonNavigatorAdapter commonNavigatorAdapter() {
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // A fixed line width of 155 design units, scaled by DensityUtils, is used for the
                // indicator under the selected tab.
                indicator.setLineWidth(DensityUtils.scaleWidth(155));
                indicator.setColors(ColorResUtil.getColor(R.color.colorFore));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView view = new SimplePagerTitleView(context);
                view.setText(titles[index]);
                view.setPadding(20, 0, 20, 0);
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scaleWidth(30));
                view.setNormalColor(Color.parseColor("#A2A4A7"));
                view.setSelectedColor(ColorResUtil.getColor(R.color.colorFore));
                view.setText(titles[index]);
                // Tab clicks are ignored with a toast once the live has ended. Otherwise the
                // indicator moves to the index and exactly one of the four panels is shown. Tab 0
                // requests the description only while none has been loaded.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listDTO.live_end) {
                            showToast(getString(R.string.s_live_over));
                            return;
                        }
                        binding.mIndicator.onPageScrolled(index, 0, 0);
                        binding.mIndicator.onPageSelected(index);
                        binding.mIndicator.onPageScrollStateChanged(index);
                        switch (index) {
                            case 0:
                                binding.llLiveJiesao.setVisibility(View.VISIBLE);
                                binding.RlMessageHD.setVisibility(View.GONE);
                                binding.RlHuDongGongJu.setVisibility(View.GONE);
                                binding.RlShangPing.setVisibility(View.GONE);
                                if (liveDescInfoVo == null) {
                                    getLiveJieSao();
                                }
                                break;
                            case 1:
                                binding.llLiveJiesao.setVisibility(View.GONE);
                                binding.RlMessageHD.setVisibility(View.VISIBLE);
                                binding.RlHuDongGongJu.setVisibility(View.GONE);
                                binding.RlShangPing.setVisibility(View.GONE);

                                break;
                            case 2:
                                binding.llLiveJiesao.setVisibility(View.GONE);
                                binding.RlMessageHD.setVisibility(View.GONE);
                                binding.RlHuDongGongJu.setVisibility(View.VISIBLE);
                                binding.RlShangPing.setVisibility(View.GONE);
                                break;
                            case 3:

                                binding.llLiveJiesao.setVisibility(View.GONE);
                                binding.RlMessageHD.setVisibility(View.GONE);
                                binding.RlHuDongGongJu.setVisibility(View.GONE);
                                binding.RlShangPing.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                });
                return view;
            }
        };
        return adapter;
    }

    /**
     * Any IME action on the input reads the text, drops focus, hides the keyboard and sends the
     * text as a group message. It returns true, so the editor does no default handling.
     */
    final void initSearch() {
        etInputComments.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        etInputComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                replyContent = etInputComments.getText().toString();
                etInputComments.setFocusable(false);
                etInputComments.setFocusableInTouchMode(false);
                etInputComments.clearFocus();
                InputMethodManager systemService = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                systemService.hideSoftInputFromWindow(etInputComments.getWindowToken(), 0); //强制隐藏键盘
                sendMeg(replyContent);
                return true;
            }
        });
    }


    /**
     * The keyword list is fetched without a loading dialog; its response fills keywords for
     * sendMeg.
     */
    private void getKeyWordS() {
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_filter_keywords.html", new HeaderParams().getParams(), null, KeywordsVo.class);
    }


    /**
     * Detail requests need a server timestamp, so the time is fetched first and the detail request
     * is built in the callback. A time-fetch error shows a network toast, and no detail request is
     * made.
     */
    private void getLiveDeta() {
        ServerTimeHelper.getServerTime(new ServerTimeHelper.Callback() {
            @Override
            public void onSuccess(ApiError error) {
                GetServerVo data = (GetServerVo) error.data;
                getLiveDetail(listDTO.look_limit_mode, listDTO.live_id, data.timestamp);
            }

            @Override
            public void onError(ApiError error) {
                showToast(getString(R.string.s_wangluo_cuowu));
            }
        });
    }

    /**
     * Signs the server time into stsign. For look_limit_mode 2 the password is listDTO.pwd when
     * set, otherwise thisLivePwd when set, otherwise none is sent. Other modes never send one.
     */
    private void getLiveDetail(int look_limit_mode, String live_id, long serverTime) {
        presenter.setNeedDialog(false);
        ParamsBuilder params = new ParamsBuilder();
        params.put("live_id", live_id);
        params.put("stime", serverTime);
        params.put("stsign", new SignBuilder()
                .put("server_time", serverTime)
                .sign());
        if (look_limit_mode == 2) {
            if (TextUtils.isEmpty(listDTO.pwd)) {
                if (!TextUtils.isEmpty(thisLivePwd)) {
                    params.put("look_pwd", thisLivePwd);//密码
                }
            } else {
                params.put("look_pwd", listDTO.pwd);//密码
            }
        }
        presenter.postData("api/v212.live/get_live_detail_info.html", new HeaderParams().getParams(), params.build(), LiveDetailVo.class);
    }

    /**
     * Unlike the other requests, this one shows the loading dialog. It sends the fixed app_version
     * "2480" along with the room id.
     */
    private void getLiveJieSao() {
        presenter.setNeedDialog(true);
        presenter.postData("apis/live/get_live_desc_info.html", new HeaderParams().getParams(), new ParamsBuilder().put("app_version", "2480").put("live_id", listDTO.live_id).build(), LiveDescInfoVo.class);
    }

    //       获取预约信息
    private void getYuYueInfo(String live_id) {
        presenter.setNeedDialog(false);
        presenter.postData("api/v198.live/user_get_yugao_info.html", new HeaderParams().getParams(), new ParamsBuilder().put("live_id", live_id).build(), LiveYuYueInfoVo.class);

    }

    //点赞
    private void giveLike(String live_id) {
        presenter.setNeedDialog(false);
        presenter.postData("api/v160.live/agree_live_room.html", new HeaderParams().getParams(), new ParamsBuilder().put("live_id", live_id).put("m", "agree").build(), GiveLikeVo.class);

    }

    /**
     * Applies a detail response: it plays or blocks the stream, joins the IM group, updates the
     * product card and like count, and builds the product adapter before the first page request.
     * It then copies the response fields onto listDTO and handles status 1, 2 or 3. Status 1 may
     * start play a second time in the same call.
     */
    private void setLiveDetail(LiveDetailVo vo) {
        if (vo.is_lahei == 1) {
            mLivePlayer.stopPlay();
            showEstoppelDialog(getString(R.string.s_exe));
        } else {
            // videoView is detached from the portrait container before being re-added, since it
            // already has a parent after an earlier response.
            binding.llActivityLookLive.removeAllViews();
            binding.llActivityLookLive.addView(videoView);
            // When the app config has is_saas equal to 1, the player is never given a render view
            // or started here; only a toast appears.
            if (WrapperApplication.getConfigs().is_saas == 1) {
                showToast("是saas");
            } else {
                mLivePlayer.setRenderView(videoView);
                mLivePlayer.startLivePlay(listDTO.play_url);
            }
        }

        live_pro_source = vo.live_pro_source;
        // 加入群聊
        if (!TextUtils.equals(groupId, listDTO.room_id)) {
            joinGroup(listDTO.room_id);
        }
        jiangJie(vo.live_pro_state, vo.jianjie_product_info);
        //点赞个数
        binding.tvLikNumber.setText(vo.agree_count);

        // The adapter is recreated on every detail response, and its listeners and layout manager
        // are attached before getData, so the first page lands in a ready adapter.
        if (live_pro_source.equals("0")) {
            cabinetWindowShoppingAdapter = new CabinetWindowShoppingAdapter(2);
            binding.aLNestedRefreshLayout.setOnRefreshListener(this);
            cabinetWindowShoppingAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
            binding.aLmRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            binding.aLmRecyclerView.setAdapter(cabinetWindowShoppingAdapter);
            cabinetWindowShoppingAdapter.addChildClickViewIds(R.id.tv_shopping_explanation);
            cabinetWindowShoppingAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    if (view.getId() == R.id.tv_shopping_explanation) {
                        LiveProductListVo.ListDTO dto = cabinetWindowShoppingAdapter.getItem(position);
                        onShoppingExplanation(dto.url);
                    }
                }
            });
        } else if (live_pro_source.equals("1")) {
            cabinetWindowOfferDiscountsShoppingAdapter = new CabinetWindowOfferDiscountsShoppingAdapter(2);
            binding.aLNestedRefreshLayout.setOnRefreshListener(this);
            cabinetWindowOfferDiscountsShoppingAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
            binding.aLmRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            binding.aLmRecyclerView.setAdapter(cabinetWindowOfferDiscountsShoppingAdapter);
            cabinetWindowOfferDiscountsShoppingAdapter.addChildClickViewIds(R.id.tv_shopping_explanation);
            cabinetWindowOfferDiscountsShoppingAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {

                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    if (view.getId() == R.id.tv_shopping_explanation) {
                        LiveProductListVo.ListDTO dto = cabinetWindowOfferDiscountsShoppingAdapter.getItem(position);
                        onShoppingExplanation(dto.url);
                    }
                }
            });
        }


        // Requests the product page for the current next_id, which is "0" on the first load.
        getData(false);

        // Copies the fresh fields onto listDTO so that sharing, promotion links and the status
        // checks below use server values, not the ones from the intent.
        listDTO.platform_name = vo.platform_name;
        listDTO.platform_num = vo.platform_num;
        listDTO.platform_picture = vo.platform_picture;
        listDTO.extend_title = vo.extend_title;
        listDTO.extend_url = vo.extend_url;
        listDTO.extend_icon = vo.extend_icon;
        listDTO.share_url = vo.share_url;
        listDTO.share_title = vo.share_title;
        listDTO.share_desc = vo.share_desc;
        listDTO.share_image = vo.share_image;

        listDTO.platform_name = vo.platform_name;
        listDTO.is_attention = vo.is_attention;
        //点赞数量
        listDTO.agree_count = vo.agree_count;
        listDTO.open_gift = vo.open_gift;
        listDTO.paihangban = vo.paihangban;
        listDTO.status = vo.status;
        listDTO.is_jinyan = vo.is_jinyan;
        listDTO.is_lahei = vo.is_lahei;
        listDTO.is_meet_permissions = vo.is_meet_permissions;
        listDTO.live_pro_state = vo.live_pro_state;

        // Status 1 keeps the live open and re-checks the block and permission flags. Status 2 and
        // 3 stop the player and show the status overlay. live_end then blocks most clicks in
        // onClick.
        if (listDTO.status == 1) {//正常
            listDTO.live_end = false;
            if (listDTO.is_lahei == 1) {//是否拉黑
                mLivePlayer.stopPlay();
                showEstoppelDialog(getString(R.string.s_exe));
            } else {
                if (WrapperApplication.getConfigs().is_saas != 1) {
                    mLivePlayer.setRenderView(videoView);
                    mLivePlayer.startLivePlay(listDTO.play_url);
                }
            }
            // Even in a normal, unblocked room, failing the permission check stops the player and
            // shows the blocking dialog.
            if (listDTO.is_meet_permissions != 1) {//是否符合权限
                showEstoppelDialog(getString(R.string.s_zwqxgk));
                mLivePlayer.stopPlay();
            }
        } else if (listDTO.status == 2) {//停播
            mLivePlayer.stopPlay();
            // isShu picks which status overlay is shown, the portrait one or the landscape one.
            if (isShu) {
                binding.rlLiveStatus.setVisibility(View.VISIBLE);
                binding.tvLiveStatus.setText(getString(R.string.s_has_been_suspended));

            } else {
                binding.rlLiveStatusV2.setVisibility(View.VISIBLE);
                binding.tvLiveStatusV2.setText(getString(R.string.s_has_been_suspended));

            }
            listDTO.live_end = true;
        } else if (listDTO.status == 3) {//直播结束
            if (isShu) {
                binding.rlLiveStatus.setVisibility(View.VISIBLE);
                binding.tvLiveStatus.setText(getString(R.string.s_live_over));
            } else {
                binding.rlLiveStatusV2.setVisibility(View.VISIBLE);
                binding.tvLiveStatusV2.setText(getString(R.string.s_live_over));
                binding.ivTitleLeftv2.setVisibility(View.VISIBLE);
            }
            // Because live_end is true by then, a click here reaches onClick only to show the
            // ended toast.
            binding.tvLiveStatusV2.setOnClickListener(this);
            binding.llActivityLookLiveV2.setVisibility(View.GONE);

            listDTO.live_end = true;
            mLivePlayer.stopPlay();
        }
    }

    //讲解商品
    private void jiangJie(String live_pro_state, LiveDetailVo.JianjieProductInfoDTO info) {
        if (live_pro_state.equals("1")) {//橱窗开启
            if (info.product_pid.equals("0")) {//不存在
                binding.rlLookExplainProduct.setVisibility(View.GONE);
                isLookExplainProduct = false;
            } else {
                if (isShu) {
                    binding.rlLookExplainProduct.setVisibility(View.VISIBLE);
                }
                isLookExplainProduct = true;
                SelectableRoundedImageView ivExplainProduct = binding.ivExplainProduct;
                ImageManager.loadImage(mActivity, ivExplainProduct, info.product_picture);
                binding.tvExplainProductName.setText(info.product_name);
                binding.tvExplainProductPrice.setText(info.product_price);
                product_url = info.product_url;
                product_id = info.product_pid;
            }
        } else {
            binding.rlLookExplainProduct.setVisibility(View.GONE);
            isLookExplainProduct = false;
        }
    }

    //置顶横条
    private void setTops(String name, String content, int top_time) {
        binding.llItemTops.setVisibility(View.VISIBLE);
        String prefix = name + ": ";
        String topText = getString(R.string.s_zhiding) + String.format("%1$s%2$s", prefix, content);
        SpannableString spannableString = new SpannableString(topText);
        spannableString.setSpan(new RoundBackgroundSpan(Color.parseColor(AutoLayoutConfig.getThemeColor()), Color.parseColor("#FEFEFE")), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7FE5FF")), 2, prefix.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), prefix.length() + 2, topText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvItemTopText.setText(spannableString);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.llItemTops.setVisibility(View.GONE);
            }
        }, top_time * 1000);
    }

    /**
     * Handles clicks in fixed order. The top back button is handled first. Once the live has
     * ended, only the bottom back button and exit-fullscreen pass the first guard. Fullscreen
     * switching comes next, then a second ended-guard, then the remaining actions.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.ivTitleLeft) {//上方返回按钮
            // In landscape the top back button acts as the exit-fullscreen button instead of
            // closing the screen.
            if (!isShu) {
                binding.ivQuanPingV2.performClick();
            } else {
                this.finish();
            }
        }
        // After the live ends, every click other than these two gets the ended toast and stops
        // here.
        if (listDTO.live_end && view != binding.ivTitleLeftv2 && view != binding.ivQuanPingV2) {
            showToast(getString(R.string.s_live_over));
            return;
        }

        if (view == binding.ivTitleLeftv2) {//下方的按钮
            if (listDTO.live_end) {
                finish();
            } else {
                binding.ivQuanPingV2.performClick();
            }
        } else if (view == binding.ivQuanPing) {//全屏按钮
            binding.llActivityLookLive.removeAllViews();
            binding.llActivityLookLiveV2.removeAllViews();

            isShu = false;
            binding.mIndicator.setVisibility(View.GONE);
            binding.rlLiveDet.setVisibility(View.GONE);
            binding.llActivityLookLive.setVisibility(View.GONE);
            binding.ivQuanPing.setVisibility(View.GONE);
            binding.llActivityLookLiveV2.setVisibility(View.VISIBLE);
            binding.ivQuanPingV2.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            binding.llActivityLookLiveV2.addView(videoView);
            mLivePlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit);
            binding.rlLookExplainProduct.setVisibility(View.GONE);
        } else if (view == binding.ivQuanPingV2) {//退出全屏
            binding.llActivityLookLive.removeAllViews();
            binding.llActivityLookLiveV2.removeAllViews();
            isShu = true;
            binding.mIndicator.setVisibility(View.VISIBLE);
            binding.rlLiveDet.setVisibility(View.VISIBLE);
            binding.llActivityLookLive.setVisibility(View.VISIBLE);
            binding.ivQuanPing.setVisibility(View.VISIBLE);
            binding.llActivityLookLiveV2.setVisibility(View.GONE);
            binding.ivQuanPingV2.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            binding.llActivityLookLive.addView(videoView);
            mLivePlayer.setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill);
            if (isLookExplainProduct) {
                binding.rlLookExplainProduct.setVisibility(View.VISIBLE);
            }
        }

        // When the live has ended, the exit-fullscreen branch above has already run; this guard
        // only adds the toast and stops the rest.
        if (listDTO.live_end) {
            showToast(getString(R.string.s_live_over));
            return;
        }

        if (view == binding.ivTitleRight) {//右上方分享按钮
            showShareDialog();
        } else if (view == binding.tvComments) {//直播评论按钮
            openComments(null);
        } else if (view == binding.rlLikNumber) {//点赞爱心动画
            christMasView.playLikeAnimation();
            giveLike(listDTO.live_id);
        } else if (view == binding.llGiveLikeStars) {//大爱心动画
            christMasView.playLikeAnimation();
            giveLike(listDTO.live_id);
        } else if (view == binding.ivBaiYuyue) {//关闭预定
            listDTO.liveYuYueInfoVo = null;
            binding.llLiveYuGao.setVisibility(View.GONE);
        } else if (view == binding.rlLookExplainProduct) {
            webParameterVo = null;
            webParameterVo = new WebParameterVo();
            webParameterVo.title = "商品详情";
            webParameterVo.loadUrl = product_url;
            if (checkFloatPermission(mActivity)) {
                startWebViewActivity();
                showWindowManager();
            } else {
                showPermissionDialog(getString(R.string.s_system_alert_window_permission));
            }
        } else if (view == binding.ivCloseExplainProduct) {
            binding.rlLookExplainProduct.setVisibility(View.GONE);
        } else if (view == binding.ivOpenLw) {//礼物弹窗
            openGiftDialog();
        } else if (view == binding.vpLink) {//打开链接
            webParameterVo = null;
            webParameterVo = new WebParameterVo();
            webParameterVo.title = listDTO.extend_title;
            webParameterVo.loadUrl = listDTO.extend_url;
            if (checkFloatPermission(mActivity)) {
                startWebViewActivity();
                showWindowManager();
            } else {
                showPermissionDialog(getString(R.string.s_system_alert_window_permission));
            }
        } else if (view == binding.tvLookYuYue) {
            // The reservation request needs a server timestamp. A failure to get one is ignored,
            // with no message.
            ServerTimeHelper.getServerTime(new ServerTimeHelper.Callback() {
                @Override
                public void onSuccess(ApiError error) {
                    GetServerVo data = (GetServerVo) error.data;
                    YuYue(data.timestamp);
                }

                @Override
                public void onError(ApiError error) {

                }
            });
        }
    }

    /**
     * Adds the gift display fragment into llShowGiftItem once, then refreshes the reservation info
     * on every detail response. commitAllowingStateLoss lets the add go through even if the
     * response arrives after state has been saved.
     */
    private void asdf() {
        if (giftShowFragment == null) {
            giftShowFragment = GiftShowFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(binding.llShowGiftItem.getId(), giftShowFragment);
            transaction.commitAllowingStateLoss();
        }
        getYuYueInfo(listDTO.live_id);
    }

    /**
     * Opens the web page described by webParameterVo; a null value shows the network toast
     * instead.
     */
    private void startWebViewActivity() {
        if (webParameterVo != null) {
            WebViewActivity.startIntent(mActivity, webParameterVo);
        } else {
            showToast(getString(R.string.s_wangluo_cuowu));
        }
    }

    /**
     * Floats the video in a draggable overlay window, at most once at a time. The video is
     * detached from both layouts, put in the overlay container with the close button, and added
     * with TYPE_APPLICATION_OVERLAY, which needs the draw-over-apps permission. Example: with a
     * 1080 px wide display and a 230 px window, x becomes (1080 − 230) / 2 − 15 = 410, and y is
     * 100.
     */
    private void showWindowManager() {
        if (wm != null) {
            return;
        }
        binding.llActivityLookLive.removeAllViews();
        binding.llActivityLookLiveV2.removeAllViews();
        linearLayout.addView(videoView);
        linearLayout.addView(imageView);
        wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        params.width = DensityUtils.scaleWidth(230);
        params.height = DensityUtils.scaleWidth(380);
        params.dimAmount = 0.0f;
        params.x = params.x + (width - params.width) / 2 - 15;
        params.y = params.y + 100;
        // The window never takes focus, and touches outside it pass to the windows underneath, so
        // the page behind stays usable.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        wm.addView(linearLayout, params);
        // Drags the window by the raw finger movement since ACTION_DOWN. Example: down at (500,
        // 800) with the window at (410, 100), then a move to (560, 780) places it at (470, 80).
        // Other actions return false.
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = params.x;
                        initialY = params.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        params.x = initialX
                                + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY
                                + (int) (event.getRawY() - initialTouchY);
                        wm.updateViewLayout(linearLayout, params);
                        return true;
                }
                return false;
            }
        });

    }

    /**
     * Empties the overlay container, including the close button, and puts the video back into the
     * layout that matches isShu. The window is removed only if it is attached. Both the close
     * button and a type 1 LianMaiEvent call this.
     */
    public void hideWindowManager() {
        linearLayout.removeAllViews();
        if (isShu) {
            binding.llActivityLookLive.addView(videoView);
        } else {
            binding.llActivityLookLiveV2.addView(videoView);
        }

        if (wm != null) {
            wm.removeView(linearLayout);
            wm = null;
        }
    }

    /**
     * Calls Settings.canDrawOverlays by reflection. Any exception, including the method being
     * absent on older platforms, counts as no permission.
     */
    public static boolean checkFloatPermission(Context context) {
        try {
            Class clazz = Settings.class;
            Method canDrawOverlays = clazz.getDeclaredMethod("canDrawOverlays", Context.class);
            boolean result = (boolean) canDrawOverlays.invoke(null, context);
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens the system overlay-permission screen for this package with request code 12.
     */
    private void requestSettingCanDrawOverlays() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 12);
    }

    /**
     * Replaces any previous permission dialog. Settings opens the permission screen, while cancel
     * opens the web page without floating the video. The dialog is shown only while the activity
     * is not finishing.
     */
    private void showPermissionDialog(String tip) {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity).setMessage(tip).setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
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

    //直播间分享
    private void showShareDialog() {
        if (TextUtils.isEmpty(listDTO.share_url)) {
            showToast(getString(R.string.s_ban_on_sharing));
            return;
        }
        DialogFragment fragment = LiveShareDialog.newInstance(1, listDTO, new LiveShareListener() {
            @Override
            public void shareLiveRoom(ArrayMap<String, Serializable> params) {
                ShareParams = params;
                if (params == null) {
                    return;
                }
                String type = (String) params.get("type");
                if (type.equals("0")) {//聊天分享
                    presenter.postData("api/live/get_live_room_rid.html", new HeaderParams().getParams(),
                            new ParamsBuilder().put("live_id", listDTO.live_id).build(), GetRid.class);
                }
            }

            @Override
            public void selLive(int position) {

            }

            @Override
            public void onLiveList(String Click, int type, int position, List<PlayInfoListVo.ListDTO> list) {
            }
        });

        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        fragment.show(this.getSupportFragmentManager(), "ShareDialog");
    }

    //回复评论直播间
    private void openComments(MessageVo vo) {
        if (WrapperApplication.isLogin() && WrapperApplication.isVerified()) {
            inputCommentDialog = new CommentInputDialog(ActivityLiveActivity.this, mActivity, vo);
            inputCommentDialog.show();
        } else {
            startActivity(LoginActivity.getIntent(mActivity));
        }
    }


    /**
     * Masks keywords in the text and sends it to the current group. On success the masked text is
     * appended to the barrage with the logged-in user's id and scrolled into view. Errors are not
     * reported.
     */
    final void sendMeg(String content) {
        final String replaceKeywords = ByteDecoder.replaceKeywords(content, keywords);
        WrapperApplication.getImManager().sendGroupTextMessage(replaceKeywords, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                MessageVo vo = new MessageVo(v2TIMMessage.getGroupID(), WrapperApplication.getImManager().getLoginUser(), v2TIMMessage.getNickName(), replaceKeywords);
                listDTO.messageVoList.add(vo);
                listViewAdapter.notifyDataSetChanged();
                binding.alBarrageRecyclerView.smoothScrollToPosition(listDTO.messageVoList.size() - 1);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Shows the gift sheet and lifts the gift display area with type 1, a margin of 710 units.
     */
    private void openGiftDialog() {
        giftDialog = GiftDialog.newInstance(initGiftInterFace());
        giftDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        giftDialog.show(getSupportFragmentManager(), "LookLiveActivity");
        openDialogs(1);
    }

    /**
     * Shared by the gift and recharge sheets. openDialog lowers the gift display area back to 100
     * units, onRecharge swaps the gift sheet for the recharge sheet, and sendGift posts one gift
     * of the chosen gid.
     */
    private GiftDialog.GiftDialogListener initGiftInterFace() {
        return new GiftDialog.GiftDialogListener() {
            @Override
            public void openDialog(int dialogType) {
                openDialogs(0);
            }

            @Override
            public void onFocus(int focusType) {

            }

            @Override
            public void onInputComplete(String content) {

            }

            @Override
            public void openRechargeAgreement(String vipAgreement) {
                openRechargeAgreementDialog(vipAgreement);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRecharge() {
                giftDialog.dismiss();
                openRechargeDialog();
            }

            @Override
            public void rechargeSuccess() {
            }

            @Override
            public void sendGift(GiftVo.GiftListDTO giftListDTO) {
                presenter.setNeedDialog(false);
                presenter.postData("api/live/send_gift.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("qty", 1).put("live_id", listDTO.live_id).put("gid", giftListDTO.gid).build(), BalanceGiftVo.class);
            }
        };
    }

    /**
     * Shows the recharge agreement in a bottom dialog 825 units tall; its close icon dismisses it.
     */
    private void openRechargeAgreementDialog(String vipAgreement) {
        WrapperDialog detailDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_recharge_agreement;
            }

            @Override
            public void help(ViewHelper help) {
                WebView mWebView = help.getView(R.id.mWebView);
                initWebView(mWebView, vipAgreement);
                help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.iv_close) {
                            dismiss();
                        }
                    }
                }, R.id.iv_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.scaleWidth(825), Gravity.BOTTOM);
            }
        };
        detailDialog.show();
    }

    /**
     * The url parameter is loaded as HTML markup through loadDataWithBaseURL, not fetched. Links
     * inside open in the same WebView, and text zoom scales 180 by the density factor.
     */
    private void initWebView(WebView webView, String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setTextZoom((int) (DensityUtils.getScale() * 180.0F));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setFocusable(true);
        //设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 使用当前WebView加载新的url
                return true;
            }
        });
        webView.requestFocus();
        webView.setFocusableInTouchMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
    }

    private void openRechargeDialog() {
        rechargeDialog = RechargeDialog.newInstance(initGiftInterFace());
        rechargeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        rechargeDialog.show(getSupportFragmentManager(), "LookLiveActivity");
        openDialogs(2);
    }

    /**
     * Positions the gift display strip at the bottom with a margin that clears the open sheet: 710
     * units for type 1 (gift), 650 for type 2 (recharge), 100 otherwise.
     */
    public void openDialogs(int dialogType) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        if (dialogType == 1) {
            layoutParams.setMargins(0, 0, 0, DensityUtils.scaleWidth(710));
        } else if (dialogType == 2) {
            layoutParams.setMargins(0, 0, 0, DensityUtils.scaleWidth(650));
        } else {
            layoutParams.setMargins(0, 0, 0, DensityUtils.scaleWidth(100));
        }

        binding.llShowGiftItem.setLayoutParams(layoutParams);
    }


    /**
     * Removes the floating window before the base teardown, then stops the player and releases the
     * video view, and finally unregisters the IM listener added in initView.
     */
    @Override
    public void onDestroy() {
        if (wm != null) {
            wm.removeView(linearLayout);
            wm = null;
        }
        super.onDestroy();
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
            videoView.onDestroy();
        }
        WrapperApplication.getImManager().removeSimpleMsgListener(v2TIMSimpleMsg);
    }


    /**
     * On capable devices every pause enters picture-in-picture with a 600:800 (3:4) ratio and
     * hides the title bar and status bar view; onResume shows them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            if (mBuider != null) {
                binding.rlTop.setVisibility(View.GONE);
                binding.statusBarView.setVisibility(View.GONE);

                Rational rational = new Rational(600, 800);
                mBuider.setAspectRatio(rational);
                enterPictureInPictureMode(mBuider.build());
            }
        }
    }

    /**
     * Disables load-more and resets the cursor to "0", so the next response takes the first-page
     * path in setData. An IM refresh message also calls this.
     */
    @Override
    public void onRefresh() {
        if (live_pro_source.equals("0")) {
            cabinetWindowShoppingAdapter.getLoadMoreModule().setEnableLoadMore(false);
            next_id = "0";
            getData(false);
        } else if (live_pro_source.equals("1")) {
            cabinetWindowOfferDiscountsShoppingAdapter.getLoadMoreModule().setEnableLoadMore(false);
            next_id = "0";
            getData(false);
        }


    }

    //重新请求列表
    private void getData(boolean isShowDialog) {
        presenter.setNeedDialog(isShowDialog);
        presenter.postData("api/v206.live_product/get_shop_list.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("live_id", listDTO.live_id)
                .put("next_id", next_id)
                .build(), LiveProductListVo.class);
    }

    /**
     * An empty cursor means the server has no more pages, so the footer is ended without a
     * request.
     */
    @Override
    public void onLoadMore() {
        if (!TextUtils.isEmpty(next_id)) {
            getData(false);
        } else {
            if (live_pro_source.equals("0")) {
                cabinetWindowShoppingAdapter.getLoadMoreModule().loadMoreEnd();
            } else if (live_pro_source.equals("1")) {
                cabinetWindowOfferDiscountsShoppingAdapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    /**
     * Records the new picture-in-picture state in the field and in MMKV, and resumes audio and
     * video in either state.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        isInPictureInPictureModes = isInPictureInPictureMode;
        WrapperApplication.getMmkv().encode("isInPictureInPictureMode", isInPictureInPictureModes);
        if (isInPictureInPictureMode) {
            mLivePlayer.resumeAudio();
            mLivePlayer.resumeVideo();
        } else {
            mLivePlayer.resumeAudio();
            mLivePlayer.resumeVideo();
        }
    }


    /**
     * Resumes playback and restores the bars hidden by onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLivePlayer != null) {
            mLivePlayer.resumeAudio();
            mLivePlayer.resumeVideo();
        }
        binding.statusBarView.setVisibility(View.VISIBLE);
        binding.rlTop.setVisibility(View.VISIBLE);
    }

    /**
     * Stopping while in picture-in-picture finishes the activity.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (isInPictureInPictureModes) {
            this.finish();
        }

    }

    /**
     * Type 1 closes the floating window. Type 0 opens it only when none is attached, the package
     * holds the overlay permission and the activity is not finishing.
     */
    @Subscribe
    public void onLianMaiEvent(LianMaiEvent event) {
        switch (event.type) {
            case 1://关闭
                hideWindowManager();
                break;
            case 0://请求
                if (wm == null && mActivity.getPackageManager().checkPermission("android.permission.SYSTEM_ALERT_WINDOW", mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED && !isFinishing()) {
                    showWindowManager();
                }
                break;
        }
    }

    /**
     * A failed detail request closes the screen, because nothing can play without it.
     */
    @Override
    public void onError(ApiError error) {
        super.onError(error);
        if (error.getUrl().contains("api/v212.live/get_live_detail_info.html")) {
            finish();
        }

    }

    /**
     * Receives IM messages for every group and applies only those that concern this room to
     * listDTO and the UI.
     */
    public class ImMessageListener extends V2TIMSimpleMsgListener {
        public ImMessageListener() {
        }

        /**
         * Text messages are shown only when both ids are non-empty and the group matches groupId.
         * The list update runs on the UI thread because the view is touched.
         */
        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text);
            new StringBuilder().append("msgID=" + msgID + " groupID=" + groupID + " sender=" + sender.toString() + " text" + text);
            if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupID)) {
                if (groupId.equals(groupID)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessageVo vo = new MessageVo(groupID, sender.getUserID(), sender.getNickName(), text);
                            listDTO.messageVoList.add(vo);
                            listViewAdapter.notifyDataSetChanged();
                            binding.alBarrageRecyclerView.smoothScrollToPosition(listDTO.messageVoList.size() - 1);
                        }
                    });
                }
            }
        }

        @Override
        public void onRecvC2CCustomMessage(String msgID, V2TIMUserInfo sender, byte[] customData) {
            super.onRecvC2CCustomMessage(msgID, sender, customData);
            new StringBuilder().append("RecvC2CCustom msgID=" + msgID + " sender=" + sender.toString() + " text" + ByteDecoder.decode(customData));
        }

        /**
         * Decodes the payload and tries it as, in order: a repeat of the previous payload, a chat
         * reply, a reservation show/hide, then a general method message. A payload is recorded in
         * customMessageStr only when no early return is taken. A "refresh_shop_product_list"
         * payload refreshes only when it equals the previous one, because the main switch has no
         * case for it.
         */
        @Override
        public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
            super.onRecvGroupCustomMessage(msgID, groupID, sender, customData);
            String customDatas = ByteDecoder.decode(customData);

            new StringBuilder().append("GroupCustom msgID=" + msgID + " groupID=" + groupID + " sender=" + sender.toString() + " text" + ByteDecoder.decode(customData));

            if (customMessageStr.equals(customDatas)) {

                LiveCustomMessageVo liveCustomMessageVo = new Gson().fromJson(customDatas, LiveCustomMessageVo.class);
                String method = liveCustomMessageVo.method;
                switch (method) {
                    case "refresh_shop_product_list"://刷新商品列表
                        onRefresh();
                        break;
                }
                return;
            }

            // Replies are recognised by businessID "live_chat_reply" and are appended only when
            // their contents are non-empty.
            LiveChatReplyVo vo = new Gson().fromJson(customDatas, LiveChatReplyVo.class);
            if (vo != null && "live_chat_reply".equals(vo.businessID)) {
                MessageVo messageVo = new MessageVo(vo);
                if (messageVo.liveChatReplyVo != null) {
                    if (!TextUtils.isEmpty(messageVo.liveChatReplyVo.contents)) {
                        listDTO.messageVoList.add(messageVo);
                        listViewAdapter.notifyDataSetChanged();
                        binding.alBarrageRecyclerView.smoothScrollToPosition(listDTO.messageVoList.size() - 1);
                    }
                }
            } else {
                // Show or hide commands re-fetch the reservation info, and its response sets the
                // banner.
                LiveYuYueVo jbVo = new Gson().fromJson(customDatas, LiveYuYueVo.class);
                if (!TextUtils.isEmpty(jbVo.method)
                        && (jbVo.method.equals("set_show_yugao") || jbVo.method.equals("set_hide_yugao"))) {
                    getYuYueInfo(listDTO.live_id);
                } else {
                    LiveCustomMessageVo liveCustomMessageVo = new Gson().fromJson(customDatas, LiveCustomMessageVo.class);
                    // Messages without a method stop here and are not recorded as the last
                    // payload.
                    if (TextUtils.isEmpty(liveCustomMessageVo.method)) {
                        return;
                    }
                    // A message naming another room stops here; its cases do nothing.
                    if (!TextUtils.isEmpty(liveCustomMessageVo.live_id)) {//直播间id是否为当前直播间id
                        if (!liveCustomMessageVo.live_id.equals(listDTO.live_id)) {
                            String method = liveCustomMessageVo.method;
                            switch (method) {
                                case "refresh_shop_product_list"://刷新商品列表
                                    break;
                                case "open_live_product"://开启橱窗
                                    break;
                                case "close_live_product"://关闭橱窗
                                    break;
                            }
                            return;
                        }
                    }
                    String method = liveCustomMessageVo.method;
                    switch (method) {
                        case "update_live_user_count"://更新直播人气值
                            break;
                        // Sets the like count text straight from the message.
                        case "update_agree_count":
                            //                    更新直播点赞数
                            binding.tvLikNumber.setText(liveCustomMessageVo.agree_count);
                            if (christMasView != null) {
                            }

                            break;
                        // Copies the new promotion fields onto listDTO and re-applies the link
                        // view.
                        case "update_live_extension_info"://更新直播推广信息
                            PlayInfoListVo.ListDTO dto = listDTO;
                            dto.platform_name = liveCustomMessageVo.platform_name;
                            dto.platform_num = liveCustomMessageVo.platform_num;
                            dto.platform_picture = liveCustomMessageVo.platform_picture;
                            dto.extend_title = liveCustomMessageVo.extend_title;
                            dto.extend_url = liveCustomMessageVo.extend_url;
                            dto.extend_icon = liveCustomMessageVo.extend_icon;
                            setPromote(dto);

                            break;
                        // Mute and unmute apply only when to_user equals the logged-in user's id.
                        // They toggle between the muted label and the comment button.
                        case "live_room_disabled_send"://禁止直播间发言
                            if (liveCustomMessageVo.to_user.equals(WrapperApplication.getUserInfo().user_id)) {
                                listDTO.is_jinyan = 1;
                                binding.tvJinyan.setVisibility(View.VISIBLE);
                                binding.tvComments.setVisibility(View.GONE);
                            }
                            break;
                        case "live_room_enable_send"://允许直播间发言
                            if (liveCustomMessageVo.to_user.equals(WrapperApplication.getUserInfo().user_id)) {
                                listDTO.is_jinyan = 0;
                                binding.tvJinyan.setVisibility(View.GONE);
                                binding.tvComments.setVisibility(View.VISIBLE);
                            }
                            break;
                        // A join ban for this user marks the room as blocked, stops the player and
                        // shows the non-cancelable dialog.
                        case "live_room_disabled_join"://禁止用户进入直播间
                            if (liveCustomMessageVo.to_user.equals(WrapperApplication.getUserInfo().user_id)) {
                                listDTO.is_lahei = 1;
                                listDTO.isDisabled = 1;
                                if (listDTO != null) {
                                    listDTO.is_lahei = 1;
                                }
                                mLivePlayer.stopPlay();
                                showEstoppelDialog(getString(R.string.s_exe));
                            }
                            break;
                        case "live_set_top"://置顶信息
                            setTops(liveCustomMessageVo.nick_name, liveCustomMessageVo.content, liveCustomMessageVo.set_top_time);

                            break;
                        case "live_cancel_set_top"://取消置顶
                            binding.llItemTops.setVisibility(View.GONE);
                            break;
                        // The three product-card cases need groupId to be non-null. The card is
                        // shown only in portrait, while its data and id are always stored.
                        case "set_explain_product"://显示简讲商品
                            if (groupId.equals(groupID)) {
                                if (isShu) {
                                    binding.rlLookExplainProduct.setVisibility(View.VISIBLE);
                                }
                                isLookExplainProduct = true;
                                SelectableRoundedImageView ivExplainProduct = binding.ivExplainProduct;
                                ImageManager.loadImage(mActivity, ivExplainProduct, liveCustomMessageVo.product_picture);
                                binding.tvExplainProductName.setText(liveCustomMessageVo.product_name);

                                binding.tvExplainProductPrice.setText(liveCustomMessageVo.product_price);
                                product_id = liveCustomMessageVo.product_pid;
                                product_url = liveCustomMessageVo.product_url;
                            }
                            break;
                        case "cancel_explain_product"://隐藏简讲商品
                            if (groupId.equals(groupID)) {
                                product_url = "";
                                product_id = "";
                                binding.rlLookExplainProduct.setVisibility(View.GONE);
                                isLookExplainProduct = false;
                            }
                            break;
                        // Hides the card only when the removed product is the one currently
                        // explained.
                        case "live_product_off_show"://隐藏商品
                            if (groupId.equals(groupID)) {
                                if (liveCustomMessageVo.product_pid.equals(product_id)) {
                                    binding.rlLookExplainProduct.setVisibility(View.GONE);
                                    isLookExplainProduct = false;
                                }
                            }
                            break;
                        // Gifts for this room go to the gift display fragment through
                        // onActivityResult with the message as an extra, and their animation is
                        // queued. Gifts for other rooms return without being recorded.
                        case "send_gift"://有人送礼物
                            if (liveCustomMessageVo.live_id.equals(listDTO.live_id)) {
                                giftShowFragment.onActivityResult(0, 0, new Intent().putExtra("liveCustomMessageVo", liveCustomMessageVo));
                                setGift(liveCustomMessageVo.gid);

                            } else {
                                return;
                            }
                            break;
                        // Opening the window only updates the state flag; closing it also hides
                        // the product card.
                        case "open_live_product"://开启橱窗
                            listDTO.live_pro_state = "1";
                            break;
                        case "close_live_product"://关闭橱窗
                            listDTO.live_pro_state = "0";
                            binding.rlLookExplainProduct.setVisibility(View.GONE);
                            isLookExplainProduct = false;

                            break;
                    }
                }
            }
            customMessageStr = customDatas;
        }

    }


    /**
     * Same flow as the product card click, but for a product-list row's url.
     */
    public void onShoppingExplanation(String data) {
        webParameterVo = null;
        webParameterVo = new WebParameterVo();
        webParameterVo.title = "商品详情";
        webParameterVo.loadUrl = data;
        if (checkFloatPermission(mActivity)) {
            startWebViewActivity();
            showWindowManager();
        } else {
            showPermissionDialog(getString(R.string.s_system_alert_window_permission));
        }
    }

    //点击聊天item列表
    public void onClickChatItem(MessageVo data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.userID)) {
                if (data.userID.equals(WrapperApplication.getUserInfo().user_id)) {
                    showToast(getString(R.string.s_buneng_huifu_ziji));
                    return;
                }
            } else {
                if (data.liveChatReplyVo != null) {
                    if (data.liveChatReplyVo.user_id.equals(WrapperApplication.getUserInfo().user_id)) {
                        showToast(getString(R.string.s_buneng_huifu_ziji));
                        return;
                    }
                }
            }
        }
        openComments(data);
    }

    //停播
    private void showEstoppelDialog(String content) {
        if (showEstoppelWrapperDialog == null) {
            showEstoppelWrapperDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_prompt_v4;
                }

                @Override
                public void help(ViewHelper help) {
                    help.setText(R.id.dialog_prompt, content);
                    help.setText(R.id.tv_cancel, getString(R.string.s_exe));
                    help.setText(R.id.tv_determine, getString(R.string.s_geng_duo));
                    help.setTextBold(R.id.tv_determine);
                    help.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_determine:
                                    dismiss();
                                    break;
                                case R.id.tv_cancel:
                                    dismiss();
                                    finish();
                                    break;
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_determine);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), -2, Gravity.CENTER);
                }
            };
            showEstoppelWrapperDialog.show();
        } else if (!showEstoppelWrapperDialog.isShowing()) {
            showEstoppelWrapperDialog.show();
        }
    }

    /**
     * Shows the subscription tip in a dialog that closes on its button or on an outside tap.
     */
    private void showCloseImQrDialog(String tip) {
        WrapperDialog wrapperDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v3;
            }

            @Override
            public void help(ViewHelper help) {
                help.setText(R.id.tv_prompt_title, getString(R.string.s_yycg));
                help.setText(R.id.tv_prompt_content, tip);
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
                setDialogParams(dialog, DensityUtils.scaleWidth(620), -2, Gravity.CENTER);
            }
        };
        wrapperDialog.show();
    }

    /**
     * Shows the entered-room banner with the nickname, or the visitor label when the name is
     * empty. The UI thread is used because the event may arrive elsewhere.
     */
    @Subscribe
    public void onBarrageEvent(BarrageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (binding.llInLive.getVisibility() == View.GONE) {
                    binding.llInLive.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(event.nikeName)) {
                    binding.tvInLive.setText(event.nikeName);
                } else {
                    binding.tvInLive.setText(getString(R.string.s_tourists));
                }
                getGroupFriendList();
                int status_barrage = event.status_barrage;
            }
        });
    }

    /**
     * Example: gid 3 maps to index 2 (gift_3); 0, 9 or null are ignored. Valid ids join the queue
     * and start playback if nothing is playing.
     */
    private void setGift(final Integer gids) {
        if (gids == null || gids < 1 || gids > gifMipMapList.length) {
            return;
        }
        giftGid.add(gids);
        isGifPlay();
    }

    /**
     * Plays the queue head once. When it completes, the head is removed, and the next gift plays
     * or the view hides once the queue is empty. Example: queue [2, 5] plays gift_2, then gift_5,
     * then hides.
     */
    private void isGifPlay() {
        if (!gifIsPlay) {
            gifIsPlay = true;
            binding.lookGif.setVisibility(View.VISIBLE);

            Integer integer = gifMipMapList[giftGid.get(0) - 1];
            ImageManager.loadGif(mActivity, integer, binding.lookGif, 1, new GifCallback() {
                @Override
                public void gifPlayComplete() {
                    gifIsPlay = false;
                    binding.lookGif.setBackground(null);
                    if (giftGid.size() >= 1) {
                        giftGid.remove(0);
                        if (giftGid.size() == 0) {
                            binding.lookGif.setVisibility(View.GONE);

                        } else {
                            isGifPlay();
                        }
                    }

                }
            });
        }
    }

    /**
     * Sends the reply as UTF-8 JSON in a custom group message to groupId. On success the same
     * reply is appended locally so it shows in the barrage; errors are ignored.
     */
    public void sendCustomMeg(LiveChatReplyVo liveChatReplyVo) {
        byte[] bytes = new Gson().toJson(liveChatReplyVo).getBytes(StandardCharsets.UTF_8);
        WrapperApplication.getImManager().sendGroupCustomMessage(bytes, groupId, V2TIMMessage.V2TIM_PRIORITY_NORMAL, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                MessageVo vo = new MessageVo(liveChatReplyVo);
                listDTO.messageVoList.add(vo);
                listViewAdapter.notifyDataSetChanged();
                binding.alBarrageRecyclerView.smoothScrollToPosition(listDTO.messageVoList.size() - 1);
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }
}
