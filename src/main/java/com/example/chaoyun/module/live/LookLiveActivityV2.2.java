package com.example.chaoyun.module.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import com.czp.library.ArcProgress;
import com.czp.library.OnImageCenter;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.manager.UserHelper;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.KeywordsVo;
import com.example.chaoyun.module.live.adapter.LookLiveAdapter;
import com.example.chaoyun.module.live.ui.CabinetWindowShoppingDialog;
import com.example.chaoyun.module.live.ui.GiftDialog;
import com.example.chaoyun.module.live.vo.CheckBagVo;
import com.example.chaoyun.module.live.vo.GiveLikeVo;
import com.example.chaoyun.module.live.vo.JyLookLiveVo;
import com.example.chaoyun.module.live.vo.LiveCustomMessageVo;
import com.example.chaoyun.module.live.vo.LiveYuYueInfoVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.live.vo.ShareLiveRoomVo;
import com.example.chaoyun.module.live.vo.TempUserVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.util.MyWebview;
import com.example.chaoyun.util.DpUtil;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.vo.RewardVo;
import com.example.chaoyun.videoplayer.vo.SeeRewardVo;
import com.tencent.cloud.tuikit.roomkit.manager.eventcenter.ConferenceEventCenter;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import display.DensityUtils;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

/**
 * Live-room viewer screen. It plays gifts, runs the watch-time reward ring and lucky-bag results,
 * and posts all requests through CommonPresenter.
 */
public class LookLiveActivityV2 extends WrapperMvpActivity<CommonPresenter> implements NestedRefreshLayout.RefreshListener, GiftDialog.GiftDialogListener, AppConfig, LookLiveAdapter.LookLiveAdapterListener, CabinetWindowShoppingDialog.CabinetShoppingListener, UserHelper, ITUINotification {
    EditText etInputComments;
    @BindView(R.id.look_gif)
    ImageView look_gif;
    protected MyWebview mWebView;
    private BaseRecyclerHolder baseRecyclerHolder;
    private RewardVo rewardVo;
    private ArrayMap<String, Serializable> ShareParams;
    private LookLiveAdapter adapter;
    private boolean isEnd = true;
    private boolean gifIsPlay;
    private boolean isOnRefresh;
    /**
     * progress and maxProgress are in 20 ms steps of watched time, matching the /20 in envelope().
     */
    private int thisNumber = 0, progress, maxProgress = 200;
    private int onclickPosition = 0;
    private Integer[] integersV2 = DpUtil.rewardIcons;
    private TextView tv_fd_time;
    private RelativeLayout rl_fd;
    @BindView(R.id.myProgress_live)
    ArcProgress arcProgress;
    private MMKV mmkv;
    private int live_id;
    private String groupId, max_rid, voice_Live_id, thisLivePwd, BagId;
    CheckBagVo checkBagVo;

    /**
     * Lucky-bag results apply only to a normal live item (type 0). Anything else is dropped before
     * touching the UI.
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
                // Status 2 marks the bag as drawn, so later checks treat it as finished.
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
                // The draw is shown as ended for every viewer. Only listed winners get the prize
                // popup; everyone else gets the not-won toast.
                if (isCurrentUserBagWinner(messageVo.winner_user_ids)) {
                    requestAnchorBagPopup(false);
                } else {
                    showToast(R.string.s_lucky_bag_not_win);
                }
            }
        });
    }

    private int position = -1;
    private int page = 1;

    private void getJyLive(String liveId, String lookPwd) {
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("live_id", liveId);
        builder.add("look_pwd", lookPwd);
        ((CommonPresenter) presenter).postData("api/v225.j_y_live/get_look_url.html", new HeaderParams().getParams(), builder.build(), JyLookLiveVo.class);
    }

    /**
     * 初始化搜索
     */
    final void initSearch() {
        etInputComments.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        etInputComments.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action sends the text, not only the search key. Focus and the
                // keyboard are dropped before sending.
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
     * Finds the reward stage the stored watch time falls in. Finished stages are skipped and add
     * no time. For example, with unfinished stages of 60 s and 120 s and 90000 ms watched, the
     * first stage is passed (index 1). The second stage gets progress (90000-60000)/20 = 1500 of
     * max 120000/20 = 6000.
     */
    private void envelope() {
        if (rewardVo == null) {
            return;
        }
        isEnd = true;
        long this_time = mmkv.decodeLong("THIS_LOOK_live_TIME", 0);
        this.thisNumber = -1;
        index = 0;
        int ii = 0;
        // total_time is in seconds. time holds the same value in milliseconds.
        for (int i = 0; i < rewardVo.live_see_reward_list.size(); i++) {
            rewardVo.live_see_reward_list.get(i).time = (int) (rewardVo.live_see_reward_list.get(i).total_time * 1000);
            if (rewardVo.live_see_reward_list.get(i).is_finished == 0) {
                ii += rewardVo.live_see_reward_list.get(i).time;
                // A negative result means the watched time ends inside this stage.
                if (this_time - ii < 0) {
                    this.progress = (int) (this_time - (ii - rewardVo.live_see_reward_list.get(i).time));
                    this.progress = this.progress < 0 ? 0 : this.progress / 20;
                    this.thisNumber = i;
                    isEnd = false;
                    break;
                }
                index++;
            }
        }
        // thisNumber stays -1 when every stage is finished or already passed. Then the ring is not
        // restarted and isEnd is true.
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
     * 125 gives "02:05". Minutes are not wrapped, so 3600 gives "60:00".
     */
    private String formatCountdownTime(int totalSeconds) {
        int min = totalSeconds / 60;
        int sec = totalSeconds % 60;
        return String.format("%02d:%02d", min, sec);
    }

    private void getData() {
        presenter.setNeedDialog(false);
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("app_version", "2480");
        // max_rid and page together select the page of the play list being requested.
        builder.add("max_rid", max_rid);
        builder.add("page", page);
        builder.add("live_id", live_id);
        ((CommonPresenter) presenter).postData("apis/live/get_play_list.html", new HeaderParams().getParams(), builder.build(), PlayInfoListVo.class);
    }

    private void getGroupFriendList() {
        // Audience count from the IM group is used only when users_total_mode is 1.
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
                            tvAudience.setText(String.format("%1$s%2$s", memberInfoList.size(), getString(R.string.s_sdrzx)));
                        }

                        @Override
                        public void onError(int code, String desc) {
                            // Each retry goes through the Handler again, so attempts repeat every
                            // 1500 ms with no limit.
                            new StringBuilder().append("获取群成员失败").append(code).append(desc);
                            // retry until the member list can be loaded
                            getGroupFriendList();
                        }
                    });
                }
            }, 1500L);
        }
    }

    private void getReward() {
        if (AdNavigator.isLogin()) {
            ((CommonPresenter) presenter).postData("api/v217.video/get_reward.html", AdNavigator.getHeaders(), null, RewardVo.class);
        } else {
            // Logged-out viewers see the first reward icon on an empty ring (max 0). No reward
            // request is made.
            arcProgress.setOnCenterDraw(new OnImageCenter(mActivity, integersV2[0]));
            arcProgress.setMax(0);
            arcProgress.OooO0OO();
        }
    }

    private void getRewards() {
        // The claim uses the first unfinished stage. If none is left, onclickPosition keeps its
        // previous value (initially 0).
        for (int i = 0; i < rewardVo.live_see_reward_list.size(); i++) {
            if (rewardVo.live_see_reward_list.get(i).is_finished == 0) {
                onclickPosition = i;
                break;
            }
        }
        ArrayMap<String, Serializable> map = AdNavigator.getBaseParams();
        map.put("seconds", rewardVo.live_see_reward_list.get(onclickPosition).total_time);
        // position must point to an adapter item here; it starts at -1.
        map.put("live_id", adapter.getItem(position).live_id);
        presenter.setNeedDialog(true);
        ((CommonPresenter) presenter).postData("api/v160.live/post_see_reward.html", AdNavigator.getHeaders(), map, SeeRewardVo.class);
    }

    private void initWebViewss(ViewGroup layoutWeb, String url) {
        // layoutWeb is cleared before adding, so the reused WebView is never added while it still
        // has this parent.
        stop2();
        layoutWeb.removeAllViews();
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
                    // stop2 runs before start2 on every finished load, so each new page starts
                    // only one run.
                    stop2();
                    start2();
                }
            });
        } else {
            // A reused page is told to stop before the new URL replaces it.
            mWebView.evaluateJavascript("AppSdk.receive_app_data('set_stop')", null);
        }
        layoutWeb.addView(mWebView);
        mWebView.loadUrl(url);
    }

    private void initWebView(WebView webView, String url) {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Text zoom scales with screen density. Density 2.0 gives 360%.
        int densityDpi = (int) (180 * DensityUtils.getDensity());
        WebSettings mWebWettings = webView.getSettings();
        mWebWettings.setTextZoom(densityDpi);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setFocusable(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView instead of leaving the app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.requestFocus();
        webView.setFocusableInTouchMode(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // url is loaded as HTML markup, not fetched as an address.
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
    }

    String replyContent;
    private int users_total_mode;

    private void getSaverTime(boolean isNeedDialog) {
        presenter.setNeedDialog(isNeedDialog);
        ((CommonPresenter) presenter).postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, LookLiveActivityV2.class);
        return intent;
    }

    private ConferenceEventCenter.RoomKitUIEventResponder getsdfsdfsd() {
        return new ConferenceEventCenter.RoomKitUIEventResponder() {
            @Override
            public void onNotifyUIEvent(String key, Map<String, Object> data) {
                new StringBuilder().append("key=").append(key).append(" 111111111111");
                isOnRefresh = true;
            }
        };
    }

    private void getYuYueInfo(String live_id) {
        presenter.setNeedDialog(false);
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("live_id", live_id);
        ((CommonPresenter) presenter).postData("api/v198.live/user_get_yugao_info.html", new HeaderParams().getParams(), builder.build(), LiveYuYueInfoVo.class);

    }

    /**
     * Returns false for a null or empty winner list, or when no user id is known. Ids are matched
     * as exact strings.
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

    private void getJoinLiveRoomInfo() {
        presenter.setNeedDialog(true);
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("app_version", "2470");
        builder.add("type", "3");
        // Uses the stored voice room id and password, so both must be set before calling.
        builder.add("live_id", voice_Live_id);
        builder.add("look_pwd", thisLivePwd);
        ((CommonPresenter) presenter).postData("apis/live/get_join_live_room_info.html", new HeaderParams().getParams(), builder.build(), BaseVo.class);
    }

    private void getShareReward() {
        // Share params are used at most once. They are cleared whether or not the reward request
        // is sent.
        if (ShareParams != null) {
            Serializable type = ShareParams.get("type");
            // type must be present. A type of "0" means the share earns no reward, so nothing is
            // posted.
            if (!type.equals("0")) {
                ((CommonPresenter) presenter).postData("api/v160.live/share_live_room.html", AdNavigator.getHeaders(), ShareParams, ShareLiveRoomVo.class);
            }
            ShareParams = null;

        }
    }

    private void giveLike(String liveId) {
        presenter.setNeedDialog(false);
        ParamsBuilder builder = new ParamsBuilder();
        builder.add("live_id", liveId);
        builder.add("m", "agree");
        ((CommonPresenter) presenter).postData("api/v160.live/agree_live_room.html", new HeaderParams().getParams(), builder.build(), GiveLikeVo.class);
    }

    private void getTourists() {
        ParamsBuilder builder = new ParamsBuilder();
        ((CommonPresenter) presenter).postData("api/im/get_temp_user.html", new HeaderParams().getParams(), builder.build(), TempUserVo.class);
    }

    private void getKeyWordS() {
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/common/get_filter_keywords.html", new HeaderParams().getParams(), null, KeywordsVo.class);
    }

    private List<Integer> giftGid = new ArrayList<>();
    private int index = 0;
    /**
     * Eight gift animations. giftGid holds 1-based gift ids, so id 1 maps to gift_1.
     */
    private Integer[] gifMipMapList = new Integer[]{
            R.mipmap.gift_1, R.mipmap.gift_2, R.mipmap.gift_3, R.mipmap.gift_4, R.mipmap.gift_5, R.mipmap.gift_6, R.mipmap.gift_7, R.mipmap.gift_8,
    };

    private void isGifPlay() {
        // Only one gift animation plays at a time. giftGid must be non-empty, and its first id
        // must be 1–8.
        if (!gifIsPlay) {
            gifIsPlay = true;
            look_gif.setVisibility(View.VISIBLE);
            Integer integer = gifMipMapList[giftGid.get(0)-1];
            ImageManager.loadGif(mActivity, integer, look_gif, 1, this);
        }
    }

    private boolean isNormalLiveBagEnabled() {
        // The bounds check comes first, so getItem is never called with position -1 or past the
        // end.
        return adapter != null && position >= 0 && position < adapter.getItemCount()
                && adapter.getItem(position).type == 0;
    }
}
