package com.example.chaoyun.module.live;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.UserHelper;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.live.adapter.LookLiveAdapter;
import com.example.chaoyun.module.live.ui.CabinetWindowShoppingDialog;
import com.example.chaoyun.module.live.ui.GiftDialog;
import com.example.chaoyun.module.live.ui.LookLivePwdDialog;
import com.example.chaoyun.module.live.vo.MessageVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.ServerTimeHelper;
import com.example.chaoyun.util.YuLiaoFang;
import com.example.chaoyun.widget.ChristmasView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.cloud.tuikit.roomkit.ConferenceDefine;
import com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity;
import com.tencent.cloud.tuikit.roomkit.ZhbZiDingYIStaticType;
import com.tencent.cloud.tuikit.roomkit.manager.eventcenter.ConferenceEventCenter;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.tencent.rtmp.ui.TXCloudVideoView;

import io.trtc.tuikit.atomicx.wsy_custom_Interface.CustomInterface;
import io.trtc.tuikit.atomicx.wsy_custom_Interface.ZhbZiDingYiKt;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

import network.ApiError;

import resource.ColorResUtil;

import keyboard.SoftKeyboardWatcher;

import display.DensityUtils;

import annotations.Nullable;

/**
 * Vertical pager of live rooms. Each page snaps to full height, and only the snapped page plays
 * through the shared player.
 */
public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter> implements NestedRefreshLayout.RefreshListener, GiftDialog.GiftDialogListener, AppConfig, LookLiveAdapter.LookLiveAdapterListener, CabinetWindowShoppingDialog.CabinetShoppingListener, UserHelper, ITUINotification {
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_look_live_sss)
    DrawerLayout rlLookLive;
    WrapperDialog inputCommentDialog;
    LinearLayout llInputCommentsEt;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    private ImageView imageView;
    private RelativeLayout linearLayout;

    private V2TXLivePlayer mLivePlayer;
    private LinearLayoutManager linearLayoutManager;
    private PagerSnapHelper pagerSnapHelper;
    private LookLiveAdapter adapter;
    /**
     * -1 means no page has been selected yet; the click handlers index the adapter with this
     * field.
     */
    private int position = -1;
    private int live_id;

    private int selPosition = 0;

    /**
     * The times of the previous and current tap, used to tell a double tap from a single one.
     */
    private long time1;
    private long time2;
    private boolean isEnd = true;
    private String voice_Live_id;
    private int type;
    private String lianMaiUserid;   //连麦用户id
    private ChristmasView christMasView;
    private MMKV mmkv;
    private PlayInfoListVo playInfoListVo;
    public String live_pro_source = "";
    private int height;
    private BaseRecyclerHolder baseRecyclerHolder;
    private TXCloudVideoView videoView;
    private View playView;
    /**
     * Count of consecutive player errors, reset on a successful connect.
     */
    private int liveErrorNumber;
    private PictureInPictureParams.Builder mBuider; //为画中画提供配置的类
    private RelativeLayout rl_fd;
    private LinearLayout ll_lian_mai_t_user;

    private boolean isMeetingTui;
    private int seversTimeType;
    private PlayInfoListVo.ListDTO playinfo_yuyue;
    private String live_mode;
    private String room_id;
    private LookLivePwdDialog lookLivePwdDialog;

    private boolean isjyPwd;
    private String product_url;
    /**
     * Password accepted for the room currently playing, cleared whenever the page changes.
     */
    private String thisLivePwd;
    private WebParameterVo webParameterVo;
    private boolean isShowEstoppelDialog;
    private String customMessageStr = "";

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        ZhbZiDingYIStaticType.show_likai_fangj = true;
        mmkv = WrapperApplication.getMmkv();
        // The full display height is read once here and is used only as the bottom reference for
        // the touch band in the item touch listener.
        height = getWindowManager().getDefaultDisplay().getHeight();
        setInvalidClick(false);
        live_id = getIntent().getIntExtra("live_id", 0);
        type = getIntent().getIntExtra("type", 0);
        // Without the extra, the start page stays 0.
        selPosition = getIntent().getIntExtra("selPosition", selPosition);

        rlLookLive.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {


            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Opening the drawer discards any pending custom message text.
                customMessageStr = "";

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Closing the drawer resets the flag for the mute dialog.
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

        ImmersionBar.with(this).Oooooo0(false).oo0oOO0(false).o0000OOo();

        // attachToRecyclerView throws if the RecyclerView already has a fling listener, so the
        // snap helper is created and attached only once.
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
                // Only the idle state (0) is acted on. If the page that snapped into place is not
                // the one already playing, playback moves to it; settling back on the same page
                // leaves the stream running.
                if (newState == 0) {
                    //静止后,根据判断找到当前View 执行判断直播
                    if (pagerSnapHelper.findSnapView(linearLayoutManager) != playView) {
                        stopLivePlayback();
                        // The password accepted for the previous room is cleared before the next
                        // one starts, so it never carries over to a different live.
                        thisLivePwd = "";

                        playLive();
                    }
                }
            }
        });
        // Child clicks reach the listener below only for ids registered here; a new clickable view
        // in the item layout must be added to this list.
        adapter.addChildClickViewIds(R.id.rl_fd, R.id.tv_focus_on, R.id.iv_host_head, R.id.tv_comments, R.id.iv_look_show_window, R.id.tv_countdown, R.id.tv_bai, R.id.ll_more_live, R.id.rl_lik_number, R.id.vp_ll_link, R.id.tv_audience, R.id.tv_share, R.id.ll_lian_mai_t_user, R.id.tv_look_yu_yue, R.id.iv_bai_yuyue, R.id.iv_close_explain_product, R.id.rl_look_explain_product, R.id.rl_live_jy, R.id.rl_live_hui_yi, R.id.rl_live_yu_liao_fang, R.id.tv_join_jy_live, R.id.tv_join_hui_yi_live, R.id.tv_join_yu_liao_fang_live, R.id.tv_join_activity_live);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // These ids are handled before the login check. rl_fd ends with break rather than
                // return, so after the bag request it still falls through to the login check
                // below.
                switch (view.getId()) {
                    case R.id.iv_host_head:
                        // For a password-limited room, the host details open only once the item
                        // holds a password.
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
                // Every other child click needs a logged-in, verified user. Following is still
                // allowed after the live has ended; all other actions stop with the live-over
                // toast.
                if (WrapperApplication.isLoggedIn() && WrapperApplication.isVerified()) {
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
                                if (!TextUtils.isEmpty(lianMaiUserid)) {
                                    openLiveUserDetailsDialog(lianMaiUserid, false);
                                }
                                break;

                            case R.id.iv_close_explain_product:
                                // baseRecyclerHolder is the holder of the page being played. Views
                                // for the current page are changed on it directly, not through the
                                // adapter.
                                baseRecyclerHolder.getView(R.id.rl_look_explain_product).setVisibility(View.GONE);
                                break;
                            case R.id.rl_look_explain_product:
                                if (!TextUtils.isEmpty(product_url)) {
                                    webParameterVo = null;
                                    webParameterVo = new WebParameterVo();
                                    webParameterVo.title = "商品详情";
                                    webParameterVo.loadUrl = product_url;
                                    // The link opens only with overlay permission, because a
                                    // floating window is shown next to the web page. Without it,
                                    // the permission prompt is shown instead.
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
                            case R.id.iv_look_show_window:
                                // Only "0" and "1" open a shop dialog. The default empty value, or
                                // any other value, does nothing.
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
                            case R.id.tv_join_jy_live:
                                //加入机游
                                isjyPwd = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).look_limit_mode == 2;
                                if (isjyPwd) {
                                    if (!TextUtils.isEmpty(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd)) {

                                        getJyLive(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_id, LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd);
                                    } else {
                                        lookLivePwdDialog = null;
                                        lookLivePwdDialog = LookLivePwdDialog.newInstance(LookLiveActivityV2.this);
                                        lookLivePwdDialog.setStyle(1, R.style.BottomDialogTheme);
                                        lookLivePwdDialog.show(getSupportFragmentManager(), "LookLivePwdDialog");
                                    }
                                } else {
                                    getJyLive(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_id, LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd);

                                }


                                break;
                            case R.id.tv_join_hui_yi_live:
                                //加入会议
                                live_mode = "multiVideo";
                                room_id = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).room_id;
                                ConferenceDefine.JoinConferenceParams joinConferenceParams = new ConferenceDefine.JoinConferenceParams(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).room_id);
                                Intent intent = new Intent(mActivity, ConferenceMainActivity.class);
                                intent.putExtra("KEY_JOIN_CONFERENCE_PARAMS", joinConferenceParams);
                                startActivity(intent);
                                break;
                            case R.id.tv_join_yu_liao_fang_live:
                                /*加入语聊房*/
                                live_mode = "multiAudio";
                                room_id = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).room_id;
                                voice_Live_id = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).live_id;
                                isjyPwd = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).look_limit_mode == 2;
                                // The voice room follows the same password rule. With a stored
                                // password it goes through getJoinLiveRoomInfo(); without a limit
                                // it joins the voice room by room_id directly.
                                if (isjyPwd) {
                                    if (!TextUtils.isEmpty(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd)) {

                                        getJoinLiveRoomInfo();
                                    } else {
                                        lookLivePwdDialog = null;
                                        lookLivePwdDialog = LookLivePwdDialog.newInstance(LookLiveActivityV2.this);
                                        lookLivePwdDialog.setStyle(1, R.style.BottomDialogTheme);
                                        lookLivePwdDialog.show(getSupportFragmentManager(), "LookLivePwdDialog");
                                    }
                                } else {
                                    room_id = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).room_id;
                                    YuLiaoFang yuLiaoFang = new com.example.chaoyun.util.YuLiaoFang();
                                    yuLiaoFang.onJoinVoiceRoomClicked(mActivity, room_id);

                                }
                                break;

                            case R.id.tv_look_yu_yue:
                                // 预约
                                playinfo_yuyue = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position);
                                seversTimeType = 0;
                                getSaverTime(true);
                                break;
                            case R.id.iv_bai_yuyue:
                                // Clearing the booking data on the item as well as hiding the view
                                // keeps the two in step for this row.
                                LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).liveYuYueInfoVo = null;
                                baseRecyclerHolder.getView(R.id.ll_live_yu_gao).setVisibility(View.GONE);
                                break;
                            case R.id.tv_join_activity_live:
                                //加入活动
                                isjyPwd = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).look_limit_mode == 2;
                                if (isjyPwd) {
                                    if (!TextUtils.isEmpty(LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd)) {
                                        getJoinLiveRoomInfo();
                                    } else {
                                        lookLivePwdDialog = null;
                                        lookLivePwdDialog = LookLivePwdDialog.newInstance(LookLiveActivityV2.this);
                                        lookLivePwdDialog.setStyle(1, R.style.BottomDialogTheme);
                                        lookLivePwdDialog.show(getSupportFragmentManager(), "LookLivePwdDialog");
                                    }
                                } else {
                                    PlayInfoListVo.ListDTO item = LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position);
                                    // An activity room with no messages gets the welcome text as
                                    // its first entry before launch. playInfoListVo must already
                                    // be loaded here, or this dereference fails.
                                    if (item.messageVoList.size() == 0) {
                                        MessageVo messageVo = new MessageVo("", "", "", playInfoListVo.welcome_info);
                                        item.messageVoList.add(messageVo);
                                    }
                                    startActivity(ActivityLiveActivity.getIntent(mActivity, item));
                                    // The item's password is cleared once the activity room has
                                    // been started.
                                    LookLiveActivityV2.this.adapter.getItem(LookLiveActivityV2.this.position).pwd = "";
                                }

                                break;

                            default:
                                break;
                        }
                    }


                } else {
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
                // This returns only when the user is neither logged in nor verified; either
                // condition alone lets the tap through.
                if (!WrapperApplication.isLoggedIn() && !WrapperApplication.isVerified()) {
                    return;
                }
                if (LookLiveActivityV2.this.adapter.getItem(position).live_end) {
                    showToast(getString(R.string.s_live_over));
                    return;
                } else {
                    // A room with look_limit_mode 2 takes likes only after a password is stored on
                    // the item; otherwise the tap is ignored.
                    if (LookLiveActivityV2.this.adapter.getItem(position).look_limit_mode == 2) {
                        if (!TextUtils.isEmpty(LookLiveActivityV2.this.adapter.getItem(position).pwd)) {
                            time2 = System.currentTimeMillis();
                            // Two taps less than 400 ms apart play the like animation, but every
                            // tap still sends giveLike. For example, taps at 1000 ms and 1300 ms
                            // differ by 300 and animate. time1 starts at 0, so the first tap never
                            // animates.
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
                    // Touches inside a band stop the pager from taking over the gesture, so the
                    // page's own scrolling content keeps it. The band runs from 20dp to 570dp
                    // across, and from 405dp up to 105dp up from the display bottom. For example,
                    // if 105dp and 405dp come to 315px and 1215px on a 2400px display, the band
                    // covers y between 1185 and 2085.
                    if (x >= DensityUtils.dpToPxWidth(20) && x <= DensityUtils.dpToPxWidth(570) && y < height - DensityUtils.dpToPxHeight(105) && y > height - DensityUtils.dpToPxHeight(405) && childView != null) {
                        ((ViewGroup) childView).requestDisallowInterceptTouchEvent(true);
                    }

                }
                // The listener only sets the flag and never claims the event for itself.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Any exception from setting up the message listener is swallowed so the rest of
        // initialisation still runs.
        try {
            ensureSimpleMsgListener();
        } catch (Exception e) {
        }


        new SoftKeyboardWatcher(rlLookLive).setKeyboardListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeight) {

            }

            @Override
            public void onSoftKeyboardClosed() {
                // When the keyboard closes, the comment dialog and input bar close with it, so the
                // input never stays open without a keyboard.
                if (inputCommentDialog != null) {
                    inputCommentDialog.dismiss();
                }
                if (llInputCommentsEt != null) {
                    llInputCommentsEt.setVisibility(View.GONE);
                }
            }
        });


        // A single player and video view serve every page; switching pages stops and restarts this
        // same player instead of creating a new one.
        videoView = new TXCloudVideoView(mActivity);
        mLivePlayer = new V2TXLivePlayerImpl(mActivity);
        mLivePlayer.setObserver(new V2TXLivePlayerObserver() {
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                super.onError(player, code, msg, extraInfo);
                // The first two errors in a row reload the live details and the third stops
                // playback. For example, errors 1 and 2 call getLiveDetail(true) and error 3 calls
                // stopLivePlayback(). onConnected resets the count to 0, so only consecutive
                // failures add up.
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
                liveErrorNumber = 0;
                // On connect, the placeholder is swapped for the message layer and the current
                // item is marked live again. The reward check always runs; the bag check runs only
                // when enabled.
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

        isEnd = true;
        returnRedType();

        linearLayout = new RelativeLayout(mActivity);
        imageView = new ImageView(mActivity);
        // Size and padding are raw pixels, not dp. A 55px box with 15px padding on each side
        // leaves 25px for the close icon.
        RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(55, 55);
        parames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageView.setLayoutParams(parames);
        imageView.setPadding(15, 15, 15, 15);
        imageView.setImageResource(R.mipmap.navigation_icon_close);
        // The empty listener makes the container clickable, so taps on it are consumed rather than
        // passing to views behind it.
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
            mBuider = new PictureInPictureParams.Builder();
        } else {
            if (!mmkv.getBoolean("Picture in Picture", false)) {
                WrapperApplication.getMmkv().encode("Picture in Picture", true);
                showToast(getString(R.string.s_this_shouji_buzhic_hzh));
            }
        }
        // The conference joined event is delivered to onNotifyEvent.
        TUICore.registerEvent("KEY_CONFERENCE", "KEY_CONFERENCE_JOINED", this::onNotifyEvent);
        ConferenceEventCenter.getInstance().subscribeUIEvent("DISMISS_MAIN_ACTIVITY",
                getsdfsdfsd());

        ZhbZiDingYiKt.setCustomInterface(new CustomInterface() {
            @Override
            public void onClose() {
                // On close, the server timestamp is fetched first and then passed to the notice
                // call. A failed request sends nothing.
                ServerTimeHelper.getServerTime(new ServerTimeHelper.Callback() {
                    @Override
                    public void onSuccess(ApiError apiError) {
                        // The payload of a successful reply is read as a GetServerVo.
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


}
