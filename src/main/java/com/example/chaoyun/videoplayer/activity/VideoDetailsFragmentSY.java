/*
 * Shows a vertically paged feed of short videos in which only the snapped item plays, and adds a
 * comment panel, like, collect, follow, share and reprint actions and an anchor-entry button.
 * Loading runs as a chain: loadData asks for user info, and showContentView answers that by
 * requesting the video list and the anchor info; the anchor info in turn triggers the on/off
 * request. Each request goes through presenter.postData, and showContentView routes the result by
 * its apiName. The fields mainVideoBean, vh, position and playView describe the item now playing
 * and are shared by every action handler. Lifecycle callbacks, EventBus subscribers and
 * onActivityResult pause or resume the single MediaPlayerTool and set the isUpdate and isResult
 * flags, which change what the next refresh or user-info response does.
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
import android.os.Looper;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.czp.library.ArcProgress;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.VpRewardVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.me.ui.AnchorContentActivity;
import com.example.chaoyun.module.me.ui.AnchorHomeActivity;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.ShowPageFixedUtil;
import com.example.chaoyun.videoplayer.adapter.CommentsSyAdapter;
import com.example.chaoyun.videoplayer.adapter.VideoDetailsAdapterSY;
import com.example.chaoyun.videoplayer.dialog.ReprintDialog;
import com.example.chaoyun.videoplayer.dialog.SYShareDialog;
import com.example.chaoyun.videoplayer.event.UserEvent;
import com.example.chaoyun.videoplayer.util.CountFormatter;
import com.example.chaoyun.videoplayer.util.DisplayUtil;
import com.example.chaoyun.videoplayer.util.GestureTouchListener;
import com.example.chaoyun.videoplayer.util.MediaPlayerTool;
import com.example.chaoyun.videoplayer.view.VideoTouchView;
import com.example.chaoyun.videoplayer.vo.AnchorInfoVo;
import com.example.chaoyun.videoplayer.vo.AnchorOnOffVo;
import com.example.chaoyun.videoplayer.vo.CommentSyVo;
import com.example.chaoyun.videoplayer.vo.LikeStatusVo;
import com.example.chaoyun.videoplayer.vo.SYUserInfoVo;
import com.example.chaoyun.videoplayer.vo.SyVideoVo;
import com.example.chaoyun.videoplayer.vo.TransportVo;
import com.qq.e.ads.cfg.VideoOption;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.util.ArrayList;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import permission.PermissionRequester;

import common.ColorResUtil;

import event.AnchorRefreshEvent;
import event.AgreementAnchorEvent;
import event.SyVideoOperateEvent;
import event.FocusEvent;

import presenter.SyVideoPresenter;

import keyboard.SoftKeyboardWatcher;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import network.ApiError;

/**
 * Serves as the comment list's load-more listener, the pull-to-refresh listener, the
 * storage-permission callback and the share dialog's callback, so each of those components calls
 * back into this fragment.
 */
public class VideoDetailsFragmentSY extends WrapperStatusFragment<SyVideoPresenter> implements OnLoadMoreListener, NestedRefreshLayout.RefreshListener, PermissionUtils.PermissionCallback, SYShareDialog.ShareCallback {

    @BindView(R.id.rv_video_detail_frag)
    RecyclerView rv_video_detail;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.rl_fvd)
    RelativeLayout rlFvd;
    @BindView(R.id.tv_comments_number)
    TextView tvCommentsNummber;//评论数
    @BindView(R.id.vp_rv_pingnun)
    RecyclerView vpRvPingNun;//评论列表
    @BindView(R.id.vp_ll_no_login)
    LinearLayout vpLLnoLogin;
    @BindView(R.id.iv_cheng_wei_zhu_bo)
    ImageView iv_cheng_wei_zhu_bo;
    @BindView(R.id.rl_reward_pro)
    RelativeLayout rlRewardPro;
    @BindView(R.id.myProgress)
    ArcProgress arcProgress;
    /**
     * Backs the comment panel; top-level pages, reply pages and newly submitted comments are all
     * merged into it by position.
     */
    private CommentsSyAdapter commentsAdapter;
    /**
     * onResume reads it: when show_tip is 1 the reward tip is shown and the field is cleared, so
     * the tip appears once per value.
     */
    private VpRewardVo vpRewardVo;
    @BindView(R.id.ll_input_comments)
    LinearLayout llInputComments;
    @BindView(R.id.ll_l_c_in_c)
    LinearLayout llLookComments;
    @BindView(R.id.ll_empty)
    LinearLayout llempty;
    private LinearLayoutManager linearLayoutManager;
    private PagerSnapHelper pagerSnapHelper;
    private VideoDetailsAdapterSY adapter;
    /**
     * The same list object is handed to VideoDetailsAdapterSY in initUI, and playVisibleVideo,
     * onClick and showReprintDialog index it by adapter position, which relies on the adapter
     * keeping its items in this list.
     */
    private ArrayList<SyVideoVo.ListDTO> dataList = new ArrayList<>();
    //播放帮助类
    private MediaPlayerTool mMediaPlayerTool;
    /**
     * Adapter index of the snapped item now bound to the player; setData also scrolls back to it
     * after a refresh caused by a SyVideoOperateEvent.
     */
    private int position;
    //点击暂停播放
    private boolean isPause, isVisibleToUser = true, isthissssssss;
    /**
     * 1-based page of the video list; onRefresh resets it to 1 and playVisibleVideo advances it
     * when the user nears the end of the loaded items.
     */
    private int page = 1;
    /**
     * Starts from the "isVisibleToUser" argument, which defaults to false when absent, and is
     * updated by onActivityResult with resultCode 1; onResume and the refresh replay only play
     * when both this flag and isVisibleToUser are true.
     */
    private boolean HomeFragmentV4SYisVisibleToUser = false;
    private AlertDialog mManagePermissionDialog;
    /**
     * Main-looper handler for the cover-hiding callbacks, so cancelCoverHideFallback can remove a
     * pending fallback before another item is bound.
     */
    private final Handler coverHandler = new Handler(Looper.getMainLooper());
    private Runnable mCoverHideFallbackRunnable;
    /**
     * Parent id for the next comment: the reply action sets it and the input bar clears it to "".
     * sendComments sends it only when it is not blank, and the submit response uses it to choose
     * between inserting a reply and adding a top-level comment.
     */
    private String comment_id;
    private String replyContent;
    /**
     * Both comment requests hit the same comment_list endpoint, so this value (0 for top level, 1
     * for replies) decides how showContentView applies the response.
     */
    private int comment_type;
    private int comment_total_page;
    private int comment_page;
    /**
     * Row of the comment whose child view was tapped; reply pages and submitted replies are
     * attached to this row.
     */
    private int comment_position;
    /**
     * Item view the player is bound to. The idle-scroll listener compares the snapped view with it
     * to avoid restarting the same video, and onReset nulls it so the next idle scroll rebinds.
     */
    private View playView;
    /**
     * Data of the video now playing; like, collect, follow, share, statistics and comment requests
     * read its ids and flags, and their responses write the new state and counts back into it.
     */
    private SyVideoVo.ListDTO mainVideoBean;
    private int video_list_total_page;
    private MMKV mmkv;
    /**
     * Null until the anchor_info response arrives; the share button and the anchor button show an
     * error toast while it is still null.
     */
    private AnchorInfoVo anchorInfo;


    //获取登录用户信息
    private void getSyInfo() {
        // Sent without a loading dialog; the response stores the user info and, depending on
        // isResult, continues the loading chain in showContentView.
        presenter.setNeedDialog(false);
        presenter.postData("api/siyu/get_siyu_user_info.html", new HeaderParams().getParams(), null, SYUserInfoVo.class);
    }


    //获取主播页面状态 @see AnchorInfoVo
    private void getAnchorOnOff() {
        // Requested only after anchor info has been stored, because its response calls
        // setAnchorInfo, which reads anchorInfo.
        presenter.setNeedDialog(false);
        presenter.postData(true, "siyu_video/api/index.php?m=anchor&a=anchor_onoff", null, new ParamsBuilder().withDefaults().build(), AnchorOnOffVo.class);
    }

    //获取视频列表
    private void getData(boolean needDialog) {
        // Builds the list query from the current page plus one filter chosen by type. For example,
        // IS_LIKE sends is_like=1 and creator_id=user_id, while TYPE_RECOMMENDED, IS_SEARCH and
        // IS_PUBLISH_TASK add no flag and rely only on video_id, keyword and condition.
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("page", page);

        paramsBuilder.putIfNotBlank("video_id", video_id);
        if (type == TYPE_FOCUS) {
            paramsBuilder.put("is_attention", "1");
        } else if (type == IS_CREATOR) {
            paramsBuilder.putIfNotBlank("creator_id", user_id);//传了主播ID 查询主播下面的短视频
        } else if (type == IS_COLLECT) {
            paramsBuilder.put("is_collect", "1");
        } else if (type == IS_LIKE) {
            paramsBuilder.put("is_like", "1");
            paramsBuilder.putIfNotBlank("creator_id", user_id);
        } else if (type == IS_SHARE) {
            paramsBuilder.put("is_share", "1");
        }
        paramsBuilder.putIfNotBlank("video_title", keyword);

        if (!TextUtils.isEmpty(condition)) {
            paramsBuilder.put("condition", condition);
        }
        // With no presenter the request is skipped without any callback, so setData never runs for
        // it.
        if (presenter != null) {
            presenter.setNeedDialog(needDialog);
            presenter.postData(true, "siyu_video/api/index.php?m=video&a=video_list", null, paramsBuilder.build(), SyVideoVo.class);
        }
    }

    /**
     * Public hook that lets a host pause and stop the shared player without going through the
     * lifecycle callbacks.
     */
    public void aaa() {
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.pause();
            mMediaPlayerTool.stop();
        }

    }

    /**
     * Values of type, which getData uses to pick the server-side filter flag.
     */
    public static final int TYPE_FOCUS = 0;//关注
    public static final int TYPE_RECOMMENDED = 1;//推荐
    public static final int IS_SHARE = 2;//分享
    public static final int IS_COLLECT = 3;//收藏
    public static final int IS_CREATOR = 4;//主播下短视频
    public static final int IS_SEARCH = 5;//搜索短视频结果
    public static final int IS_LIKE = 6;//点赞

    public static final int IS_PUBLISH_TASK = 7;//做任务发布视频

    /**
     * Defaults to -1 when the argument is absent, which matches no branch in getData, so no filter
     * flag is sent.
     */
    private int type;
    private String condition;
    private String user_id;
    private String video_id;
    private String keyword;

    /**
     * Passed to the adapter; when true, a double tap does not send a like.
     */
    private boolean isHome;

    /**
     * Factory for lists tied to a given video, creator, task condition or search keyword. It puts
     * no "isVisibleToUser" argument, so HomeFragmentV4SYisVisibleToUser starts false, and resume
     * in onResume waits until onActivityResult sets it.
     */
    public static VideoDetailsFragmentSY newInstance(String video_id, String user_id, String condition, String keyword, int type) {
        VideoDetailsFragmentSY fragment = new VideoDetailsFragmentSY();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("video_id", video_id);
        bundle.putString("user_id", user_id);
        bundle.putString("condition", condition);
        bundle.putString("keyword", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for feed tabs: only visibility and type are given, so video_id, user_id, condition
     * and keyword stay null and getData sends no such parameters.
     */
    public static VideoDetailsFragmentSY newInstance(boolean isVisibleToUser, int type) {
        Bundle args = new Bundle();
        args.putBoolean("isVisibleToUser", isVisibleToUser);
        args.putInt("type", type);
        VideoDetailsFragmentSY fragment = new VideoDetailsFragmentSY();
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoDetailsFragmentSY newInstance(boolean isVisibleToUser, int type, boolean isHome) {
        Bundle args = new Bundle();
        args.putBoolean("isVisibleToUser", isVisibleToUser);
        args.putInt("type", type);
        args.putBoolean("isHome", isHome);
        VideoDetailsFragmentSY fragment = new VideoDetailsFragmentSY();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getArguments() is dereferenced without a check, so instances are expected to come from one
     * of the newInstance factories.
     */
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        type = getArguments().getInt("type", -1);
        video_id = getArguments().getString("video_id");
        user_id = getArguments().getString("user_id");
        condition = getArguments().getString("condition");
        keyword = getArguments().getString("keyword");
        isHome = getArguments().getBoolean("isHome", false);
        HomeFragmentV4SYisVisibleToUser = getArguments().getBoolean("isVisibleToUser");
        mmkv = WrapperApplication.getMmkv();
        mNestedRefreshLayout.setOnRefreshListener(this);
        commentsAdapter = new CommentsSyAdapter();
        commentsAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Only these three child views reach the child-click listener below.
        commentsAdapter.addChildClickViewIds(R.id.tv_csy_hf, R.id.tv_open_hf, R.id.ll_open_hf_gd);
        vpRvPingNun.setLayoutManager(new LinearLayoutManager(_mActivity));
        vpRvPingNun.setAdapter(commentsAdapter);
        ShowPageFixedUtil.init();
        ShowPageFixedUtil.fixRecyclerView(vpRvPingNun);
        commentsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            }
        });
        commentsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                comment_position = position;
                switch (view.getId()) {
                    case R.id.ll_open_hf_gd:
                        //查看回复
                        getCommentsSon(true, commentsAdapter.getItem(position).comment_id, commentsAdapter.getItem(position).commentSyVo.thisPage++);
                        break;
                    case R.id.tv_csy_hf:
                        //回复
                        comment_id = commentsAdapter.getItem(position).comment_id;
                        openComments();
                        break;
                    case R.id.tv_open_hf:
                        //二级评论折叠展开
                        if (commentsAdapter.openHf(position)) {
                            //展开
                            commentsAdapter.getItem(position).commentSyVo = null;
                            getCommentsSon(true, commentsAdapter.getItem(position).comment_id, 1);
                        } else {
                            //隐藏
                            commentsAdapter.hideHf(position);
                        }
                        break;
                }
            }
        });

        rlFvd.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
        // Closing the soft keyboard also dismisses the comment dialog and hides its input row, so
        // backing out of the keyboard closes the composer.
        SoftKeyboardWatcher mKeyboardWatcher = new SoftKeyboardWatcher(rlFvd);
        mKeyboardWatcher.addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            }

            @Override
            public void onSoftKeyboardClosed() {
                //软键盘关闭
                if (inputCommentDialog != null) {
                    inputCommentDialog.dismiss();
                }
                if (ll_input_comments_et != null) {
                    ll_input_comments_et.setVisibility(View.GONE);
                }
            }
        });

        // Records the scroll direction for preloading. mScrollThreshold stays 0 here, so any
        // nonzero dy counts; dy > 0 sets scrollUp, which makes playVisibleVideo preload the next
        // item rather than the previous one.
        rv_video_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int mScrollThreshold;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
                if (isSignificantDelta) {
                    if (dy > 0) {
                        scrollUp = true;
                        //Scrolling up
                    } else {
                        scrollUp = false;
                        //Scrolling down
                    }
                }
            }

            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }
        });

    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void loadData(@Nullable Bundle savedInstanceState) {
        getSyInfo();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        // isPause is set true first and cleared only when playback actually resumes below, so
        // every other path leaves the video counted as paused.
        isPause = true;
        // Resumes only when both visibility flags hold, a player exists and it is not already
        // playing; in every other case the player is paused and the pause indicator is shown.
        if (HomeFragmentV4SYisVisibleToUser && isVisibleToUser && mMediaPlayerTool != null && !mMediaPlayerTool.isPlaying()) {
            // A pending UserEvent or SyVideoOperateEvent calls for a full reload rather than
            // resuming the old video.
            if (isUpdate) {
                onRefresh();
            } else if (isthissssssss) {
                onRefresh();
            } else {
                mMediaPlayerTool.resume();
                isPause = false;
                if (vh != null) {
                    // The pause indicator is hidden 200 ms after resuming, not at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vh.iv_like_animation.setVisibility(View.GONE);
                        }
                    }, 200);
                }
            }
        } else {
            if (mMediaPlayerTool != null) {
                mMediaPlayerTool.pause();
            }
            if (vh != null) {
                vh.iv_like_animation.setVisibility(View.VISIBLE);
            }
        }
        if (vpRewardVo != null && vpRewardVo.show_tip == 1) {
            AdNavigator.showRewardTip(getChildFragmentManager(), vpRewardVo);
            vpRewardVo = null;
        }
        // Makes the next user-info response reload the video list as well.
        isResult = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback and shows the pause indicator when the fragment leaves the foreground.
        isPause = false;
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.pause();
            if (vh != null) {
                vh.iv_like_animation.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // vh
    private VideoDetailsAdapterSY.MyViewHolder vh;
    // 刷新时用到
    private boolean isUpdate;

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Pager visibility changes resume or pause the shared player directly; unlike onResume, this
     * path does not check HomeFragmentV4SYisVisibleToUser.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (mMediaPlayerTool != null) {
            if (isVisibleToUser) {
                mMediaPlayerTool.resume();
                if (vh != null) {
                    vh.iv_like_animation.setVisibility(View.GONE);
                }
            } else {
                mMediaPlayerTool.pause();
            }
        }
        if (isVisibleToUser) {
        }
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_video_details_v1;
    }

    //列表
    private void setData(SyVideoVo vo) {
        mNestedRefreshLayout.refreshFinish();
        // The loading view stays up while the list is set and is stopped either at once or, on a
        // refresh, after the 6 ms delayed replay.
        showLoadingView();
        if (mMediaPlayerTool == null) {
            initUI();
            mMediaPlayerTool = MediaPlayerTool.getInstance();
            rv_video_detail.post(() -> {
                rv_video_detail.scrollToPosition(0);
                rv_video_detail.post(() -> {
                    if (isVisibleToUser) {
                        playVisibleVideo(mMediaPlayerTool.isPlaying());
                    } else {
                        mMediaPlayerTool.stop();
                    }
                });
            });
        }
        llempty.setVisibility(View.GONE);
        // An empty first page shows the empty view and stops playback; an empty later page only
        // leaves the list as it is.
        if (page == 1 && vo.list.size() == 0) {
            llempty.setVisibility(View.VISIBLE);
            if (mMediaPlayerTool != null) {
                mMediaPlayerTool.stop();
            }
        }
        video_list_total_page = vo.total_page;
        adapter.setList(vo.list, isUpdate);
        // Clears the paging guard so playVisibleVideo can request the following page.
        jianzhogn = false;

        if (isUpdate) {
            mNestedRefreshLayout.refreshFinish();
            // The old player is released before the replay, and playVisibleVideo receives
            // isPlaying() as it stands after the release, so the replay normally takes the full
            // restart path.
            mMediaPlayerTool.release();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter.getListSize() != 0) {
                        if (HomeFragmentV4SYisVisibleToUser && isVisibleToUser) {
                            playVisibleVideo(mMediaPlayerTool.isPlaying());
                        }
                    }
                    onStopLoading();
                }
            }, 6);
        } else {
            onStopLoading();
        }
        isUpdate = false;
        // Returns the list to the item that was playing before a SyVideoOperateEvent-driven
        // refresh, then clears the request.
        if (isthissssssss) {
            rv_video_detail.scrollToPosition(position);
            isthissssssss = false;
        }
    }

    private void initUI() {
        //初始化RecyclerView
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        rv_video_detail.setLayoutManager(linearLayoutManager);
        // RecyclerView accepts only one fling listener, and attaching a second SnapHelper throws
        // IllegalStateException, so the helper is created and attached once.
        if (pagerSnapHelper == null) {
            pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(rv_video_detail);
        }
        adapter = new VideoDetailsAdapterSY(_mActivity, dataList, DisplayUtil.getScreenWidth(), isHome);
        rv_video_detail.setAdapter(adapter);
        //滑动停止后，若选中的条目变了则播放新条目
        rv_video_detail.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (linearLayoutManager != null && pagerSnapHelper != null) {
                        View view = pagerSnapHelper.findSnapView(linearLayoutManager);
                        if (view != playView) {
                            playVisibleVideo(false);
                        }
                    }

                }
            }
        });
        rv_video_detail.smoothScrollToPosition(0);
    }

    /**
     * Removes a pending fallback so it cannot hide the cover of an item bound later.
     */
    private void cancelCoverHideFallback() {
        if (mCoverHideFallbackRunnable != null) {
            coverHandler.removeCallbacks(mCoverHideFallbackRunnable);
            mCoverHideFallbackRunnable = null;
        }
    }

    /**
     * 首帧前为封面 + loading；首帧后关封面与 loading。
     * 另加 3.6 秒兜底定时器，首帧回调未到时也会关封面。
     */
    private void scheduleCoverHideOnFirstVideoFrame(final VideoDetailsAdapterSY.MyViewHolder holder) {
        cancelCoverHideFallback();
        // With no holder or texture view nothing is scheduled, so the cover stays until a later
        // bind or reset changes it.
        if (holder == null || holder.playTextureView == null) {
            return;
        }
        final Runnable fallback = new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || !isAdded()) {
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
            coverHandler.removeCallbacks(fallback);
            coverHandler.post(() -> {
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                holder.iv_cover.setVisibility(View.GONE);
                holder.vp_loading.setVisibility(View.GONE);
            });
        });
        coverHandler.postDelayed(fallback, 3600);
    }

    /**
     * Reports one play to the server from onPlayStart; task plays also send is_task and condition.
     */
    private void playStatistics() {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("video_id", mainVideoBean.video_id);
        if (!TextUtils.isEmpty(condition)) {
            paramsBuilder.put("is_task", "1");
            paramsBuilder.put("condition", condition);
        }
        if (presenter != null) {
            presenter.setNeedDialog(false);
            presenter.postData(true, "siyu_video/api/index.php?m=video&a=play_video", null, paramsBuilder.build(), BaseVo.class);
        }
    }

    /**
     * True while the next video page is being fetched, so repeated binds near the end do not
     * request the same page twice; setData clears it.
     */
    private boolean jianzhogn;

    /**
     * 播放当前可见视频
     */
    private void playVisibleVideo(boolean isResume) {
        // Cancels the previous item's fallback first, so a late timer cannot hide the new item's
        // cover.
        cancelCoverHideFallback();
        View itemView;
        itemView = pagerSnapHelper.findSnapView(linearLayoutManager);
        // Nothing is bound when no view has snapped yet, for example before the first layout.
        if (itemView == null) return;
        //恢复上一个条目的封面
        if (position < adapter.getItemCount()) {
            if (vh != null) {
                vh.iv_cover.setVisibility(View.VISIBLE);
            }
        }
        //获取当前可见item的位置索引
        position = linearLayoutManager.getPosition(itemView);
        //接近列表末尾时加载下一页
        if (dataList.size() >= 10&& position > (dataList.size() - 3) && !jianzhogn) {
            if (video_list_total_page > page) {
                jianzhogn = true;
                page++;
                getData(false);
            }
        }
        // Skips binding for RecyclerView.NO_POSITION (-1) or an empty list; the prefetch check
        // above has already run.
        if (position < 0 || adapter.getListSize() <= 0) {
            return;
        }
        playView = itemView;
        vh = (VideoDetailsAdapterSY.MyViewHolder) rv_video_detail.getChildViewHolder(playView);
        //清空广告视图

        vh.gdt_media_view2.removeAllViews();
        mainVideoBean = dataList.get(position);
        //判断是否下架  1在架 0下架
        if (mainVideoBean.isout.equals("0")) {
            vh.ll_video_xiajia.setVisibility(View.VISIBLE);
        } else {
            vh.ll_video_xiajia.setVisibility(View.GONE);
        }
        // A fresh bind releases and stops the current playback before a new source is set;
        // resuming keeps the existing player state.
        if (!isResume) {
            mMediaPlayerTool.release();
            mMediaPlayerTool.stop();
            isPause = false;
        }
        vh.rl_video_base.setVisibility(View.VISIBLE);
        vh.list_adContainer.setVisibility(View.GONE);
        //视频上显示是否关注主播
        vh.vp_rl_sv_focus.setVisibility(adapter.getIsAttentionUse(position).equals("1") ? View.GONE : View.VISIBLE);
        // The item's own dimensions are stored first; setVideoSize uses the player's values only
        // for a field that is still 0.
        video_width = dataList.get(position).video_width;
        video_height = dataList.get(position).video_height;

        // When resuming, the surface already holds frames, so the cover and spinner are hidden at
        // once and rotation and size are copied from the live player.
        if (isResume) {
            vh.iv_cover.setVisibility(View.GONE);
            vh.playTextureView.setRotation(mMediaPlayerTool.getRotation());//设置旋转角度
            vh.playTextureView.setVideoSize(mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
            //重新计算比例
            setVideoSize(vh, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
            vh.vp_loading.setVisibility(View.GONE);
        } else {
            vh.iv_cover.setVisibility(View.VISIBLE);
            vh.vp_loading.setVisibility(View.VISIBLE);
            //设置视频链接
            mMediaPlayerTool.reset();
            mMediaPlayerTool.setDataSource(dataList.get(position).video_url);
        }

        //按滑动方向预加载下一个或上一个视频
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
        //单击暂停/播放
        vh.videoTouchView.setOnTouchSlideListener(new VideoTouchView.TouchSlideListener() {

            @Override
            public void onSlide(float p) {
            }

            @Override
            public void onSlideEnd() {
            }

            // The pause indicator doubles as the play/pause state: it is shown whenever isPause is
            // true.
            @Override
            public void onClick() {
                //单击暂停
                if (!isPause) {
                    mMediaPlayerTool.pause();
                    isPause = true;
                } else {
                    //播放
                    mMediaPlayerTool.resume();
                    isPause = false;
                }
                vh.iv_like_animation.setVisibility(isPause ? View.VISIBLE : View.GONE);
            }
        });
        mMediaPlayerTool.setVolume(1f);
        //播放进度回调
        mMediaPlayerTool.setPlayerCallback(new MediaPlayerTool.PlayerCallback() {
            @Override
            public void onPrepared() {
            }

            @Override
            public void onBufferUpdate(int percent) {
                //缓冲就是二级进度条
                vh.pb_play_progress.setSecondaryProgress(percent);
            }

            // When the player reports a resume, the current item is rebound, but only while both
            // visibility flags hold.
            @Override
            public void onResume() {
                if (mMediaPlayerTool != null && HomeFragmentV4SYisVisibleToUser && isVisibleToUser) {
                    playVisibleVideo(mMediaPlayerTool.isPlaying());
                }
            }

            @Override
            public void onProgress(long progress) {
                // Converts elapsed time to a percentage of the duration; for example 15000 ms of
                // 60000 ms gives 25.
                int value = (int) ((progress * 1f / mMediaPlayerTool.getDuration()) * 100);
                //进度条
                vh.pb_play_progress.setProgress(value);
                //时间变化
                String completed_time = DisplayUtil.formatTime(progress);
                String duration_time = DisplayUtil.formatTime(mMediaPlayerTool.getDuration());
                vh.tv_progress.setText(completed_time + "/" + duration_time);
            }

            @Override
            public void onPlayStart() {

                //已下架的视频暂停
                if (mainVideoBean.isout.equals("0")) {
                    isPause = true;
                    mMediaPlayerTool.pause();
                }
                if (!isVisibleToUser) {
                    //页面不可见时暂停
                    isPause = true;
                    mMediaPlayerTool.pause();
                }
                vh.iv_like_animation.setVisibility(isPause ? View.VISIBLE : View.GONE);
                // The cover hide is scheduled at play start rather than at bind time, so the cover
                // stays visible until the first frame or the 3.6 s fallback.
                scheduleCoverHideOnFirstVideoFrame(vh);
                vh.playTextureView.setVideoSize(mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                //重新计算比例
                setVideoSize(vh, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                playStatistics();
            }

            @Override
            public void onRotation(int rotation) {
                vh.playTextureView.setRotation(rotation);//设置旋转角度
            }

            // Undoes a bind: cancels the fallback, detaches the first-frame hook, shows the cover,
            // zeroes progress and clears playView so the next idle scroll rebinds.
            @Override
            public void onReset() {
                cancelCoverHideFallback();
                if (vh.playTextureView != null) {
                    vh.playTextureView.setCoverHideAfterFirstFrame(null);
                }
                vh.iv_cover.setVisibility(View.VISIBLE);
                vh.pb_play_progress.setSecondaryProgress(0);
                vh.pb_play_progress.setProgress(0);
                vh.tv_progress.setText("");
                playView = null;
            }

            @Override
            public void onStopped() {
            }
        });

        // Resuming reattaches the player's existing surface to the new texture view; a fresh bind
        // prepares a new surface texture, hands it to the player and starts it.
        if (isResume) {
            vh.playTextureView.setSurface(mMediaPlayerTool.getSurface());
            mMediaPlayerTool.setPlayTextureView(vh.playTextureView);
            vh.playTextureView.postInvalidate();    //刷新下视图

        } else {
            vh.playTextureView.prepareSurface();
            mMediaPlayerTool.setPlayTextureView(vh.playTextureView);
            mMediaPlayerTool.setSurfaceTexture(vh.playTextureView.getSurfaceTexture());
            mMediaPlayerTool.start();

        }
        vh.vp_ll_give_like.setOnClickListener(this::onClick);
        vh.vp_ll_share.setOnClickListener(this::onClick);
        vh.vp_ll_comments.setOnClickListener(this::onClick);
        vh.vp_iv_sv_head.setOnClickListener(this::onClick);
        vh.vp_rl_sv_focus.setOnClickListener(this::onClick);
        vh.vp_ll_collect.setOnClickListener(this::onClick);
        vh.ll_video_sy_detail.setOnClickListener(this::onClick);
        vh.vp_ll_reprint.setOnClickListener(this::onClick);
        // 双击操作
        vh.tv_sss.setOnTouchListener(new GestureTouchListener(new GestureTouchListener.GestureCallback() {
            @Override
            public void onSingleTap() {
            }

            @Override
            public void onDoubleTap() {
                //双击点赞
                if (!AdNavigator.isLoggedIn()) {
                    AdNavigator.openLogin(_mActivity);
                    return;
                }
                if (!isHome) {
                    giveLike();
                }
            }

        }));
    }

    /**
     * Its response stores anchorInfo and then asks for the anchor on/off state, so the button is
     * configured only after both arrive.
     */
    private void getAnchorInfo() {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        if (presenter != null) {
            presenter.setNeedDialog(false);
            presenter.postData(true, "siyu_video/api/index.php?m=anchor&a=anchor_info", null, paramsBuilder.build(), AnchorInfoVo.class);
        }
    }

    /**
     * is_achor "1" selects the anchor-centre icon and anything else the become-anchor icon; status
     * "2" overrides both. For example, is_achor "1" with status "2" shows the become-anchor icon,
     * matching where onViewClicked sends the user.
     */
    private void setAnchorInfo() {
        iv_cheng_wei_zhu_bo.setVisibility(View.VISIBLE);
        if (anchorInfo.is_achor.equals("1")) {
            iv_cheng_wei_zhu_bo.setImageResource(R.mipmap.icon_zbzx_zhubozhongxin);
        } else {
            iv_cheng_wei_zhu_bo.setImageResource(R.mipmap.icon_zbzx_chengweizhubo);
        }
        if (anchorInfo.status.equals("2")) {
            iv_cheng_wei_zhu_bo.setImageResource(R.mipmap.icon_zbzx_chengweizhubo);
        }

    }

    private WrapperDialog inputCommentDialog;

    /**
     * Callers set comment_id before opening: a reply sets the parent id and the input bar sets "".
     * The keyboard is requested 200 ms after the dialog is built and the input row appears 100 ms
     * after that; the editor action is wired at the same time.
     */
    private void openComments() {
        inputCommentDialog = new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.vp_edit_input;
            }

            @Override
            public void help(ViewHelper helper) {
                ll_input_comments_et = (LinearLayout) helper.getView(R.id.ll_input_comments_et);
                et_input_comments = (EditText) helper.getView(R.id.et_input_comments);
                //请求焦点并弹出软键盘
                et_input_comments.setFocusable(true);
                et_input_comments.setFocusableInTouchMode(true);
                et_input_comments.requestFocus();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ll_input_comments_et.setVisibility(View.VISIBLE);
                            }

                        }, 100);
                        ((InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                                .showSoftInput(et_input_comments, 0);
                        initSearch();
                    }

                }, 200);
                helper.setOnClickListener((View view) -> {
                    if (view.getId() == R.id.tv_send_s) {
                        sendComments();
                    }
                }, R.id.tv_send_s);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setOnCancelListener(dialog1 -> {
                });
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the composer spans the width and
                // sits at the bottom.
                setDialogParams(dialog, -1, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        };
        inputCommentDialog.show();
    }

    /**
     * Set only when the comment dialog builds its views, so they stay null until the first
     * openComments; the keyboard watcher checks for null.
     */
    private LinearLayout ll_input_comments_et;
    private EditText et_input_comments;

    /**
     * Any editor action, not only the labelled search action, sends the comment, and returning
     * true consumes it.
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
     * Every action except tv_sss first requires login. Sharing also needs anchorInfo loaded with
     * is_achor "1"; otherwise an error toast or the become-anchor prompt is shown.
     */
    public void onClick(View view) {
        if (R.id.tv_sss == view.getId()) {
            return;
        }
        if (!AdNavigator.isLoggedIn()) {
            AdNavigator.openLogin(_mActivity);
            return;
        }
        if (R.id.vp_ll_give_like == view.getId()) {
            giveLike();
        } else if (R.id.vp_ll_share == view.getId()) {
            if (anchorInfo == null) {
                showToast(getString(R.string.s_zhubo_shuju_error));
            } else if (anchorInfo.is_achor.equals("1")) {
                showShareDialog();
            } else {
                showIsAnchor();
            }
        } else if (R.id.vp_ll_comments == view.getId()) {
            getComments(true);
        } else if (R.id.vp_iv_sv_head == view.getId()) {
            startActivity(AnchorHomeActivity.getIntent(_mActivity, mainVideoBean.creator_id));//主播主页
        } else if (R.id.vp_rl_sv_focus == view.getId()) {
            focus();
        } else if (R.id.vp_ll_collect == view.getId()) {
            collect();
        } else if (R.id.ll_video_sy_detail == view.getId()) {
            startWebView(getString(R.string.s_shop_xiangqiang), mainVideoBean.pro_url);
        } else if (R.id.vp_ll_reprint == view.getId()) {
            // A second login check; if WrapperApplication.isLogin() reports logged out, the login
            // screen opens instead of the reprint check.
            if (WrapperApplication.isLogin()) {
                getReprint(dataList.get(position).video_id);
            } else {
                startActivity(LoginActivity.getIntent(_mActivity));
            }

        }
    }

    /**
     * 显示成为主播对话框
     */
    private void showIsAnchor() {
        new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v5;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_title, getString(R.string.s_zffsb));
                helper.setText(R.id.tv_prompt_content, getString(R.string.s_scgzbckzf));
                helper.setText(R.id.tv_determine, getString(R.string.s_cfzb));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_determine:
                                showToast(getString(R.string.s_cfzb));
                                startActivity(BecomingAnchorActivity.getIntent(_mActivity,anchorInfo));
                                dismiss();
                                break;
                        }
                    }

                }, R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the prompt is centred with a
                // scaled width of 620.
                setDialogParams(dialog, DensityUtils.scaleWidth(620), -2, 17);
            }
        }.show();
    }

    /*
     * 视频宽高
     */
    private int video_width = 0;
    private int video_height = 0;


    /**
     * Fits the video to the screen width. For a 1080x2340 screen: 1920x1080 landscape gets height
     * 1080×(1080/1920)=607; 720x1280 portrait scales to 1920, which is below 2340 and is kept;
     * 1080x2400 scales to 2400, which is at least 2340, so it fills the height. The zero branch is
     * reached only when width equals height, that is when both are 0.
     */
    private void setVideoSize(VideoDetailsAdapterSY.MyViewHolder vh, final int video_width, final int video_height) {
        if (this.video_width == 0) {
            this.video_width = video_width;
        }
        if (this.video_height == 0) {
            this.video_height = video_height;
        }
        //屏幕宽度
        float sw = DisplayUtil.getScreenWidth();
        //屏幕高度
        float sh = DisplayUtil.getScreenHeight();
        ViewGroup.LayoutParams params = vh.videoTouchView.getLayoutParams();
        if (this.video_width > this.video_height) {
            //横屏视频
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (this.video_height * (sw / this.video_width));
        } else if (this.video_width < this.video_height) {
            //竖屏视频，高度超出屏幕时铺满
            params.width = (int) sw;
            int scaledHeight = (int) (this.video_height * (sw / this.video_width));
            if (scaledHeight < sh) {
                params.height = scaledHeight;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else if (this.video_height == 0 || this.video_width == 0) {
            //宽高未知时铺满
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            //方
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) (this.video_height * (sw / this.video_width));
        }
        vh.videoTouchView.setLayoutParams(params);
        //封面与视频同尺寸居中
        FrameLayout.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(params.width, params.height);
        coverLayoutParams.gravity = Gravity.CENTER;
        vh.iv_cover.setLayoutParams(coverLayoutParams);
    }

    /**
     * Asks whether the video may be reprinted; the response opens ReprintDialog for the item at
     * position.
     */
    private void getReprint(String video_id) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("video_id", video_id);
        presenter.setNeedDialog(false);
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=is_transport", new HeaderParams().getParams(), paramsBuilder.build(), TransportVo.class);
    }

    private void showReprintDialog(TransportVo listDTOS) {
        DialogFragment newFragment = ReprintDialog.newInstance(anchorInfo, listDTOS, dataList.get(position).video_id);
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        newFragment.show(getChildFragmentManager(), "ReprintDialog");
    }

    /**
     * 分享弹窗
     */
    private void showShareDialog() {
        // The callback is set after show(), and shareCallback later receives the chosen index.
        SYShareDialog newFragment = SYShareDialog.newInstance(mainVideoBean);
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        newFragment.show(getChildFragmentManager(), "ShareDialog");
        newFragment.setInterface(this);
    }

    //收藏
    private void collect() {
        presenter.setNeedDialog(false);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("video_id", mainVideoBean.video_id);
        //status 0取消 1加
        paramsBuilder.put("status", mainVideoBean.is_collect.equals("1") ? "0" : "1");
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=collect", null, paramsBuilder.build(), LikeStatusVo.class);
    }

    //关注 取关主播
    private void focus() {
        presenter.setNeedDialog(false);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        //需要传主播id attention_user
        paramsBuilder.put("attention_user", mainVideoBean.creator_id);
        // Toggles the follow state of the creator from the current flag; task videos also send
        // is_task and condition.
        paramsBuilder.put("status", mainVideoBean.is_attention.equals("1") ? "0" : "1");
        if (!TextUtils.isEmpty(condition)) {
            paramsBuilder.put("is_task", "1");
            paramsBuilder.put("condition", condition);
        }
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=attention", null, paramsBuilder.build(), LikeStatusVo.class);
    }

    //点赞
    private void giveLike() {
        presenter.setNeedDialog(false);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("video_id", mainVideoBean.video_id);
        // Toggles the like from the current flag; the new state and count come from the response
        // in showContentView.
        paramsBuilder.put("status", mainVideoBean.is_like.equals("1") ? "0" : "1");
        if (!TextUtils.isEmpty(condition)) {
            paramsBuilder.put("is_task", "1");
            paramsBuilder.put("condition", condition);
        }
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=like", null, paramsBuilder.build(), LikeStatusVo.class);

    }

    /**
     * A true argument starts a fresh first page with a loading dialog; load-more passes false and
     * keeps the already advanced comment_page.
     */
    private void getComments(boolean flage) {
        comment_type = 0;
        if (flage) {
            comment_page = 1;
        }
        presenter.setNeedDialog(flage);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("page", comment_page);
        paramsBuilder.put("video_id", mainVideoBean.video_id);
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=comment_list", null, paramsBuilder.build(), CommentSyVo.class);
    }

    /**
     * Sets comment_type 1 so the shared comment_list response is attached as replies to
     * comment_position.
     */
    private void getCommentsSon(boolean flage, String vo, int thisPage) {
        comment_type = 1;
        presenter.setNeedDialog(flage);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("page", thisPage);
        paramsBuilder.put("video_id", mainVideoBean.video_id);
        paramsBuilder.put("comment_id", vo);
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=comment_list", null, paramsBuilder.build(), CommentSyVo.class);
    }

    /**
     * 分享上报
     */
    private void share(int position) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.withDefaults();
        paramsBuilder.put("video_id", mainVideoBean.video_id);
        // Index 1 or 3 sends share_type "1", and any other index sends "2".
        if (position == 1 || position == 3) {
            paramsBuilder.put("share_type", "1");
        } else {
            paramsBuilder.put("share_type", "2");
        }
        if (!TextUtils.isEmpty(condition)) {
            paramsBuilder.put("is_task", "1");
            paramsBuilder.put("condition", condition);
        }
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=share", null, paramsBuilder.build(), BaseVo.class);
    }

    /**
     * Page 1 replaces the list, or shows the empty view and no data; later pages are appended and
     * load-more is completed. The header count comes from comment_total in the response.
     */
    private void setComments(CommentSyVo vo) {
        //总页数
        comment_total_page = vo.total_page;
        llLookComments.setVisibility(View.VISIBLE);
        tvCommentsNummber.setText(String.format(getString(R.string.s_comments), CountFormatter.format(String.valueOf(vo.comment_total))));
        if (comment_page == 1) {
            if (vo.list == null || vo.list.size() == 0) {
                commentsAdapter.setNewInstance(null);
                commentsAdapter.setEmptyView(getEmptyView(vpRvPingNun, R.mipmap.default_page, "暂无数据"));
            } else {
                commentsAdapter.setNewInstance(vo.list);
                commentsAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }
        } else {
            commentsAdapter.addData(vo.list);
            commentsAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    private void setCommentsSon(CommentSyVo vo) {
        commentsAdapter.addSon(comment_position, vo);
    }



    //发送评论
    private void sendComments() {
        // Blank text is rejected with a toast and no request is made.
        replyContent = et_input_comments.getText().toString();
        if (TextUtils.isEmpty(replyContent)) {
            showToast(getString(R.string.s_pinglunleirong));
            return;
        }
        // The field loses focus and the keyboard is hidden before the request; this also fires the
        // keyboard watcher, which hides the input row.
        et_input_comments.setFocusable(false);
        et_input_comments.setFocusableInTouchMode(false);
        et_input_comments.clearFocus();
        ((InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(et_input_comments.getWindowToken(), 0);
        presenter.setNeedDialog(true);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("video_id", mainVideoBean.video_id);
        paramsBuilder.put("comment", replyContent);
        // Omitted when comment_id is empty, so the server treats the comment as top level.
        paramsBuilder.putIfNotBlank("comment_id", comment_id);
        paramsBuilder.withDefaults();
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=submit_comment", null, paramsBuilder.build(), CommentSyVo.ListDTO.class);

    }


    @Override
    public void showContentView(String apiName, BaseVo vo) {
        super.showContentView(apiName, vo);
        // Stores the user info, reloads the list only when isResult is set, and always refreshes
        // anchor info; clearing isResult keeps later user-info responses from reloading the list
        // until something sets the flag again.
        if (apiName.contains("api/siyu/get_siyu_user_info.html")) {
            WrapperApplication.setSyUserInfo((SYUserInfoVo) vo);
            //获取视频列表
            if (isResult) {
                getData(true);
            }
            getAnchorInfo();
            isResult = false;
        } else if (apiName.contains("siyu_video/api/index.php?m=anchor&a=anchor_info")) {
            //主播信息
            anchorInfo = (AnchorInfoVo) vo;
            getAnchorOnOff();
        } else if ("siyu_video/api/index.php?m=video&a=video_list".contains(apiName)) {
            setData((SyVideoVo) vo);
        } else if (apiName.contains("siyu_video/api/index.php?m=anchor&a=anchor_onoff")) {
            //获取主播页面状态 @see AnchorInfoVo
            if (((AnchorOnOffVo) vo).isopen.equals("1")) {
                iv_cheng_wei_zhu_bo.setVisibility(View.VISIBLE);
                setAnchorInfo();
            } else {
                iv_cheng_wei_zhu_bo.setVisibility(View.GONE);
            }
        } else if (apiName.contains("siyu_video/api/index.php?m=video&a=like")) {
            LikeStatusVo likeVo = (LikeStatusVo) vo;
            // The server's status, not the toggled request value, becomes the stored like state,
            // and the count is adjusted to match.
            mainVideoBean.is_like = likeVo.status;
            //点赞
            if (mainVideoBean.is_like.equals("1")) {
                showToast(getString(R.string.s_thumb_success));
                vh.vp_iv_give_like.setSelected(true);
                mainVideoBean.dianzan_num = CountFormatter.increase(mainVideoBean.dianzan_num);
            } else {
                showToast(getString(R.string.s_cancel_thumb));
                vh.vp_iv_give_like.setSelected(false);
                mainVideoBean.dianzan_num = CountFormatter.decrease(mainVideoBean.dianzan_num);
            }
            vh.vp_tv_give_like.setText(CountFormatter.format(mainVideoBean.dianzan_num));
            EventBus.getDefault().post(new SyVideoOperateEvent(true));
        } else if (apiName.contains("siyu_video/api/index.php?m=video&a=attention")) {
            //关注
            LikeStatusVo likeStatusVo = (LikeStatusVo) vo;
            mainVideoBean.is_attention = likeStatusVo.status;
            if (mainVideoBean.is_attention.equals("1")) {
                showToast(getString(R.string.s_focus_success));
            } else {
                showToast(getString(R.string.s_cancel_attention));
            }
            // The button hides once followed, and adapter.setFocus receives the creator id
            // together with the new state.
            vh.vp_rl_sv_focus.setVisibility(mainVideoBean.is_attention.equals("1") ? View.GONE : View.VISIBLE);
            adapter.setFocus(mainVideoBean.creator_id, mainVideoBean.is_attention);
            EventBus.getDefault().post(new SyVideoOperateEvent(true));
        } else if (apiName.contains("siyu_video/api/index.php?m=video&a=collect")) {
            //收藏
            LikeStatusVo likeStatusVo = (LikeStatusVo) vo;
            mainVideoBean.is_collect = likeStatusVo.status;
            if (mainVideoBean.is_collect.equals("1")) {
                showToast(getString(R.string.s_collection_success));
                vh.vp_iv_collect.setSelected(true);
                mainVideoBean.collect_num = CountFormatter.increase(mainVideoBean.collect_num);
                // When collected, the label text is shown instead of the count; when uncollected,
                // the decreased count is shown.
                vh.vp_tv_collect.setText(getString(R.string.s_already_collected));
            } else {
                //取消收藏
                showToast(getString(R.string.s_focus_successss));
                vh.vp_iv_collect.setSelected(false);
                mainVideoBean.collect_num = CountFormatter.decrease(mainVideoBean.collect_num);
                vh.vp_tv_collect.setText(CountFormatter.format(mainVideoBean.collect_num));
            }
            EventBus.getDefault().post(new SyVideoOperateEvent(true));
        } else if (apiName.contains("siyu_video/api/index.php?m=video&a=comment_list")) {
            // comment_type holds the kind of the last comment request and chooses how this
            // response is applied.
            if (comment_type == 0) {
                setComments((CommentSyVo) vo);
            } else if (comment_type == 1) {
                setCommentsSon((CommentSyVo) vo);
            }

        } else if (apiName.contains("siyu_video/api/index.php?m=video&a=submit_comment")) {
            showToast(getString(R.string.s_comment_success));
            CommentSyVo.ListDTO newComment = (CommentSyVo.ListDTO) vo;
            // A reply is inserted under comment_position and a top-level comment is added to the
            // list; both increase the video's comment count.
            mainVideoBean.commit_num = CountFormatter.increase(mainVideoBean.commit_num);
            if (!TextUtils.isEmpty(comment_id)) {
                //给回复
                commentsAdapter.setSubMitComments(newComment, comment_position);
            } else {
                commentsAdapter.addComments(newComment);
            }
            tvCommentsNummber.setText(String.format(getString(R.string.s_comments), CountFormatter.format(mainVideoBean.commit_num)));
            vh.vp_tv_comments.setText(mainVideoBean.commit_num);
            // The dialog is closed and dropped only after a successful submit, so a failed request
            // keeps the composer.
            if (null != inputCommentDialog) {
                inputCommentDialog.dismiss();
                inputCommentDialog = null;
            }
        } else if (apiName.contains("siyu_video/api/index.php?m=video&a=share")) {
            mainVideoBean.share_num = CountFormatter.increase(mainVideoBean.share_num);
            vh.vp_tv_share.setText(mainVideoBean.share_num);
        } else if (apiName.contains("siyu_video/api/index.php?m=video&a=is_transport")) {
            transportVo = (TransportVo) vo;
            showReprintDialog(transportVo);
        }

    }

    private TransportVo transportVo;

    @Override
    public void onError(ApiError exception) {
        super.onError(exception);
        // The pull-to-refresh spinner is stopped for every error.
        mNestedRefreshLayout.refreshFinish();
        if (exception != null) {
            TextUtils.isEmpty(exception.getMessage());
        }
        // Error code 7003 marks the current video as off the shelf and rebinds it, so the overlay
        // appears and the comment panel closes.
        if (exception.getCode() == 7003) {//视频已经下架
            if (mMediaPlayerTool != null) {
                if (mainVideoBean != null) {
                    mainVideoBean.isout = "0";
                    playVisibleVideo(mMediaPlayerTool.isPlaying());
                    llLookComments.setVisibility(View.GONE);
                }
            }
        }
    }


    // 滑动方向，决定预加载下一个还是上一个视频
    private boolean scrollUp = true;

    @Subscribe
    public void onMemberEvent(UserEvent event) {
        // While visible and paused, nothing changes; otherwise isUpdate makes the next onResume or
        // setData do a full reload.
        if (isVisibleToUser && isPause) {
            if (event.user_status != 0) {
                //不刷新
            }
        } else {
            isUpdate = true;
        }
    }

    @Subscribe
    public void onSYVideoOperateEvent(SyVideoOperateEvent event) {
        // The like, follow and collect responses post this event with true.
        isthissssssss = event.scrollToPosition;
    }


    @Override
    public void onRefresh() {
        // Logged out: isResult is set and user info is fetched, which then loads the list. Logged
        // in: anchor info and the list are requested directly. Either way isUpdate makes setData
        // replace the list.
        page = 1;
        if (WrapperApplication.getUserInfo() == null || TextUtils.isEmpty(WrapperApplication.getUserInfo().user_token)) {
            //未登录
            isResult = true;
            getSyInfo();
        } else {
            //已经登入
            //登入后请求是否是主播
            getAnchorInfo();
            getData(true);
        }
        isUpdate = true;
    }

    @Override
    public void onLoadMore() {
        //评论加载更多
        if (comment_total_page > comment_page) {
            comment_page++;
            getComments(false);
        } else {
            commentsAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Subscribe
    public void onFocusEvent(FocusEvent event) {
        //关注修改
        String isFocus;
        // status 1 means followed and any other value unfollowed; the current item is updated only
        // when something is bound, while the adapter is updated whenever it exists.
        if (event.status == 1) {
            isFocus = "1";
        } else {
            isFocus = "0";
        }
        if (mainVideoBean != null && vh != null) {
            mainVideoBean.is_attention = isFocus;
            vh.vp_rl_sv_focus.setVisibility(isFocus.equals("1") ? View.GONE : View.VISIBLE);
        }
        if (adapter != null) {
            adapter.setFocus(event.creatorId, isFocus);
        }

    }

    @Subscribe
    public void onImEvent(ImEvent message) {
        // Reloads user info when im_State is 26; the list is reloaded only if isResult is true at
        // that moment.
        if (message.im_State == 26) {
            getSyInfo();
        }

    }

    @Subscribe
    public void onAnchorRefreshEvent(AnchorRefreshEvent event) {
        getAnchorInfo();
    }
    @Subscribe
    public void onAgreementAnchorEvent(AgreementAnchorEvent event) {
        //若同意了，刷新页面
        anchorInfo.is_achor="1";
        setAnchorInfo();
    }

    @OnClick({R.id.vp_tv_login, R.id.vp_ll_no_login, R.id.ll_input_comments, R.id.iv_close_look_comments, R.id.ll_l_c_in_c, R.id.view_clos_comments, R.id.rl_reward_pro, R.id.tsdfsdfdfsdf,
            R.id.iv_cheng_wei_zhu_bo})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.vp_tv_login) {
            AdNavigator.openLogin(_mActivity);
        } else if (view.getId() == R.id.vp_ll_no_login) {
        } else if (view.getId() == R.id.ll_input_comments) {
            // The input bar always opens a top-level comment, so the reply target is cleared
            // first.
            comment_id = "";
            openComments();
        } else if (view.getId() == R.id.iv_close_look_comments || view.getId() == R.id.view_clos_comments) {
            llLookComments.setVisibility(View.GONE);
        } else if (view.getId() == R.id.ll_l_c_in_c) {
        } else if (view.getId() == R.id.tsdfsdfdfsdf) {
            startActivity(TaskCenterActivity.getIntent(_mActivity,0));
        } else if (view.getId() == R.id.iv_cheng_wei_zhu_bo) {
            if(!AdNavigator.isLoggedIn()){
                AdNavigator.openLogin(_mActivity);
                return;
            }
            // Routing mirrors the icons from setAnchorInfo: status "2" or a non-anchor opens
            // BecomingAnchorActivity, and any other anchor opens AnchorContentActivity.
            if(anchorInfo!=null){
                if (anchorInfo.is_achor.equals("1")) {
                    if (anchorInfo.status.equals("2")) {
                        startActivity(BecomingAnchorActivity.getIntent(_mActivity,anchorInfo));
                    } else {
                        //进入主播中心
                        startActivity(AnchorContentActivity.getIntent(_mActivity,anchorInfo));
                    }
                } else {
                    //进入成为主播
                    startActivity(BecomingAnchorActivity.getIntent(_mActivity,anchorInfo));
                }
            }else{
                showToast(getString(R.string.s_zhubo_shuju_error));
            }

        }
    }


    @Override
    public void shareCallback(int i) {
        showStatus("/分享回调" + i);
        // Reports the share so the server counts it; the response increases share_num on the
        // current item.
        share(i);

    }

    private void showStatus(String msg) {
        new StringBuilder().append("msg==").append(msg).append("当前包名").append(getContext().getPackageName());
    }

    @Override
    public void havePermission(int requestCode) {
        // After permission is granted, the list is reloaded without a dialog once storage access
        // is confirmed.
        if (_mActivity.getPackageManager().checkPermission(AppConstants2.STORAGE_PERMISSION, _mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            getData(false);
        }
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // With app_verify 0 the request is made at once. Otherwise a stored flag and timestamp
        // throttle it: a set flag allows a new request only after CAMERA_PERMISSION_INTERVAL has
        // passed, and inside that window only a toast is shown.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(_mActivity, permissions, requestCode);
        } else {
            boolean isgo = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);
            if (isgo) {
                if (System.currentTimeMillis() - time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(_mActivity, permissions, requestCode);
            }
        }
    }

    private void showManagePermissionDialog(String message) {
        // Any earlier dialog is cancelled before a new one replaces it.
        if (mManagePermissionDialog != null) {
            // Any earlier dialog is cancelled first, so at most one is tracked.
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(_mActivity).setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //跳转到所有文件访问权限设置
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //播放，暂停
        if (resultCode == 1) {
            if (data != null) {
                HomeFragmentV4SYisVisibleToUser = data.getBooleanExtra("isVisibleToUser", false);
                if (!(_mActivity.getPackageManager().checkPermission(AppConstants2.STORAGE_PERMISSION, _mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED) && HomeFragmentV4SYisVisibleToUser) {
                    PermissionUtils.requestPermissions(_mActivity.getPackageManager(), 33, this, AppConstants2.STORAGE_PERMISSION);
                } else {
                    if (mMediaPlayerTool != null) {
                        if (HomeFragmentV4SYisVisibleToUser) {
                            isPause = false;
                            mMediaPlayerTool.resume();
                            if (vh != null) {
                                vh.iv_like_animation.setVisibility(View.GONE);
                            }
                        } else {
                            isPause = true;
                            mMediaPlayerTool.pause();
                            if (vh != null) {
                                vh.iv_like_animation.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                if (HomeFragmentV4SYisVisibleToUser) {
                    isResult = true;
                    getSyInfo();
                }
            }
        } else if (resultCode == 2) {
            getData(true);
        } else if (resultCode == 33) {
            getData(true);
        }
    }

    /**
     * Starts true so the first user-info response loads the list; onResume, onRefresh and
     * onActivityResult set it again.
     */
    private boolean isResult = true;

    private void startWebView(String title, String url) {
        WebParameterVo vo = new WebParameterVo();
        vo.title = title;
        vo.loadUrl = url;
        // The web page opens with the given title and URL and a mode of 3.
        startActivity(WebViewActivity.getIntent(_mActivity, vo, 3));
    }

    /**
     * 广告视频参数
     */
    public VideoOption getVideoOption(Intent data) {
        if (data == null) {
            return null;
        }
        if (data.getBooleanExtra("none_option", false)) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(data.getIntExtra("network", 1));
        builder.setAutoPlayMuted(data.getBooleanExtra("mute", true));
        builder.setDetailPageMuted(data.getBooleanExtra("detail_page_muted", false));
        builder.setNeedCoverImage(data.getBooleanExtra("need_cover", true));
        builder.setNeedProgressBar(data.getBooleanExtra("need_progress", true));
        builder.setEnableDetailPage(data.getBooleanExtra("enable_detail_page", true));
        builder.setEnableUserControl(data.getBooleanExtra("enable_user_control", false));
        return builder.build();
    }


}
