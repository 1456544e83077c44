/*
 * Drives the contacts tab of an instant-messaging screen, built on the Tencent IM SDK and a
 * presenter that posts HTTP requests and routes each reply back into showContentView by URL. When
 * the tab loads, resumes or becomes visible, a logged-in user's enhance config is requested; its
 * reply stores the config and starts a friend-list fetch from the SDK, and that fetch in turn asks
 * the server for per-friend settings so private friends can be filtered out before the list
 * reaches the adapter. A login link runs a separate chain: user signature request, SDK login,
 * group caching, and paged deletion of chat records the server lists for clearing. The static
 * friendVoListsss, the isGetFriendGuo flag, enhanceConfigVo and several MMKV keys are shared by
 * these steps. A contacts-permission flow with throttled re-asking and an explanation dialog
 * guards the address-book entry.
 */
package com.example.chaoyun.module.im;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.EnhanceConfigVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.greendaos.entity.FriendBean;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;
import com.example.chaoyun.module.im.adapter.BookAdapter;
import com.example.chaoyun.module.im.ui.AddFriendActivity;
import com.example.chaoyun.module.im.ui.BlackListActivity;
import com.example.chaoyun.module.im.ui.BookAddFriendActivity;
import com.example.chaoyun.module.im.ui.BookFriendActivity;
import com.example.chaoyun.module.im.ui.GroupChatActivity;
import com.example.chaoyun.module.im.ui.NearFriendActivity;
import com.example.chaoyun.module.im.ui.NewFriendActivity;
import com.example.chaoyun.module.im.ui.SearchFriendActivity;
import com.example.chaoyun.module.im.vo.C2CHistoryMessageListVo;
import com.example.chaoyun.module.im.vo.ImFriendAsMyConfigVo;
import com.example.chaoyun.module.me.dialog.VipOpenDialog;
import com.example.chaoyun.module.me.vo.UserSigVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.PrefsUtil;
import com.example.chaoyun.util.ShowPageFixedUtil;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.ImageCornerHelper;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.example.chaoyun.widget.HintSideBar;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.example.chaoyun.widget.SideBar;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.joooonho.SelectableRoundedImageView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.AVCallManager;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.timcommon.TuiConversationApplications;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.DeleteChatRecordVo;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import helper.HelperCallback;

import permission.PermissionRequester;

import codec.ByteDecoder;

import cache.FriendListCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import me.winds.widget.autolayout.AutoLayoutConfig;

/**
 * Acts as the side bar's letter listener for fast scrolling and as the PermissionUtils callback
 * for the contacts permission request made from the header row.
 */
public class ImFragment extends WrapperStatusFragment<CommonPresenter>
        implements SideBar.OnChooseLetterChangedListener, PermissionUtils.PermissionCallback {
    @BindView(R.id.ll_login_im)
    LinearLayout ll_login_im;
    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindView(R.id.iv_title_lefts)
    ImageView iv_title_lefts;
    /**
     * Not bound by ButterKnife; it is assigned only when the header view is built in initAdapter,
     * so it stays null for a logged-out user and every reader checks for null first.
     */
    private TextView tv_new_friend_number;
    @BindView(R.id.ll_search_book)
    LinearLayout ll_search_book;
    private BookAdapter adapter;
    /**
     * Null until the first get_enhance_config reply arrives; the item click listener and the
     * private-friend filter in showContentView both read im_yinshen_open or im_simi_open from it.
     */
    private EnhanceConfigVo enhanceConfigVo;
    private boolean isReturn;
    /**
     * True while a friend-list request to the SDK is in flight; both SDK callbacks clear it, and
     * the enhance-config reply skips getFriendList while it is set, so repeated resume and
     * visibility refreshes do not start overlapping fetches.
     */
    private boolean isGetFriendGuo;
    @BindView(R.id.hintSideBar)
    HintSideBar hintSideBar;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * 用来存储好友列表
     */
    public static List<FriendVo> friendVoListsss = new ArrayList<>();
    /**
     * Assigned in initView; the permission throttle, the friend count and the private-id string
     * are all read from or written to this store.
     */
    private MMKV mmkv;
    @BindView(R.id.tv_cx_login)
    TextView tv_cx_login;

    /**
     * 获取新实例
     *
     * @return 当前fragment实例
     */
    public static ImFragment newInstance() {
        // An empty Bundle is still set so that initView's getArguments().getBoolean call has
        // arguments to read; isReturn then falls back to false.
        ImFragment fragment = new ImFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * 获取新实例
     *
     * @param isReturn true 显示返回按钮   false 没有返回按钮
     * @return 当前fragment实例
     */
    public static ImFragment newInstance(boolean isReturn) {
        // The "isReturn" key must match the one initView reads; true makes the back arrow visible
        // and lets it finish the host activity.
        ImFragment fragment = new ImFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isReturn", isReturn);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        // The base class picks one of these five layouts according to the current style template,
        // so each layout has to declare every view id bound above.
        return getViewLayoutStyle(R.layout.fragment_book, R.layout.fragment_book_template,
                R.layout.fragment_book_template_red, R.layout.fragment_book_template_black,
                R.layout.fragment_book_template_rote_red);
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible the config is refreshed without a progress dialog,
        // which in turn refreshes the friend list through showContentView.
        if (isVisibleToUser) {
            getEnhanceConfig(false);
        }
    }

    /**
     * Intentionally empty: data loading is driven by getEnhanceConfig from the lifecycle hooks
     * instead.
     */
    @Override
    public void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mmkv = WrapperApplication.getMmkv();
        // Reads the flag set by newInstance(boolean); instances made with the no-argument factory
        // get false and hide the back arrow.
        isReturn = getArguments().getBoolean("isReturn", false);
        iv_title_lefts.setVisibility(isReturn ? View.VISIBLE : View.GONE);
        // Clearing the shared static list here keeps entries from an earlier instance or account
        // from showing before the new fetch completes.
        friendVoListsss.clear();
        hintSideBar.setOnChooseLetterChangedListener(this);
        ll_search_book.setVisibility(View.VISIBLE);
        // The adapter, header and click handling are only built for a logged-in user; a later
        // login reaches initAdapter through onMemberEvent instead.
        if (WrapperApplication.isLogin()) {
            ll_search_book.setVisibility(View.VISIBLE);
            initAdapter();
        }
        //添加下划线
        tv_cx_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The login prompt and the friend list are exclusive: the prompt is shown exactly when no
        // user is logged in.
        ll_login_im.setVisibility(WrapperApplication.isLogin() ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds the adapter once; callers guard on login and, in onMemberEvent, on adapter being
     * null, so the header and listeners are not added twice.
     */
    private void initAdapter() {
        adapter = new BookAdapter(getViewLayoutStyle(R.layout.item_book, R.layout.item_book_template_one, R.layout.item_book_template_one));
        linearLayoutManager = new LinearLayoutManager(_mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        ShowPageFixedUtil.init();
        ShowPageFixedUtil.fixRecyclerView(mRecyclerView);
        // The header holds the five fixed entries (new friends, address book, nearby, group chat,
        // blacklist) above the alphabetical friend rows.
        adapter.addHeaderView(getHeaderView());
        adapter.addChildClickViewIds(R.id.ll_item_book);
        // Opening a friend's page needs enhanceConfigVo, so clicks rely on at least one
        // enhance-config reply having arrived.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                if (view.getId() == R.id.ll_item_book) {
                    // isYinsi stays 0 unless the hidden-mode switch is on; then it is the friend's
                    // value, which getFriendList copied from the profile level. For example, with
                    // im_yinshen_open 1 and a friend level of 3, AddFriendActivity receives 3.
                    int isYinsi = 0;
                    if (enhanceConfigVo.im_yinshen_open == 1) {
                        isYinsi = adapter.getItem(i).isYinsi;
                    }
                    if (i <= adapter.getItemCount())
                        startActivity(AddFriendActivity.getIntent(_mActivity, 2, adapter.getItem(i).identifier, isYinsi));
                }
            }
        });
    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent event) {
        if (!event.isLogin) {
            if (tv_new_friend_number != null)
                tv_new_friend_number.setVisibility(View.GONE);
            ll_login_im.setVisibility(View.VISIBLE);
        } else {
            ll_login_im.setVisibility(View.GONE);
            if (adapter == null && WrapperApplication.isLogin()) {
                initAdapter();
            }
        }
    }

    /**
     * Rebuilds the friend list from the SDK: the static list and FriendListCache are emptied
     * before the request, so until the reply arrives readers see no friends, and on failure the
     * list stays empty until the next config reply retries.
     */
    public void getFriendList() {
        friendVoListsss.clear();
        isGetFriendGuo = true;
        FriendListCache.clear();
        List<FriendVo> friendVoList = new ArrayList<>();
        List<FriendBean> friendList = new ArrayList<>();
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                isGetFriendGuo = false;
                // The stored count includes private friends, since they are only removed later
                // when the friend-config reply is handled.
                mmkv.encode("FRIEND_LIST", v2TIMFriendInfos.size());  //存储好友数量
                for (V2TIMFriendInfo friendInfo : v2TIMFriendInfos) {
                    V2TIMUserFullInfo userProfile = friendInfo.getUserProfile();
                    FriendVo friendVo = new FriendVo();
                    friendVo.identifier = friendInfo.getUserID();
                    // A friend remark wins over the profile nickname; for example remark "Bob"
                    // with nickname "Robert" gives nickName "Bob", and the head letter is then
                    // taken from "Bob", so friends are grouped by how this user named them.
                    friendVo.nickName = !TextUtils.isEmpty(friendInfo.getFriendRemark()) ? friendInfo.getFriendRemark() : userProfile.getNickName();
                    friendVo.noteName = friendInfo.getFriendRemark();
                    friendVo.faceUrl = userProfile.getFaceUrl();
                    friendVo.gender = userProfile.getGender();
                    friendVo.selfSignature = userProfile.getSelfSignature();
                    // Custom profile fields arrive as raw bytes; appNo and Location are decoded
                    // only when present, otherwise they stay at the FriendVo default.
                    Map<String, byte[]> customInfo = userProfile.getCustomInfo();
                    if (customInfo.get("appNo") != null) {
                        friendVo.appNo = ByteDecoder.decode(customInfo.get("appNo"));
                    }
                    if (customInfo.get("Location") != null) {
                        friendVo.Location = ByteDecoder.decode(customInfo.get("Location"));
                    }
                    friendVo.isYinsi = userProfile.getLevel();
                    friendVo.headLetter = HeadLetterUtil.getHeadLetter(friendVo.nickName);
                    friendVo.headLetterStr = String.valueOf(friendVo.headLetter);
                    friendVoList.add(friendVo);
                    // FriendBean is the persisted copy handed to FriendListCache; it mirrors the
                    // FriendVo field by field, storing the head letter as a string in both letter
                    // fields.
                    FriendBean friendBean = new FriendBean();
                    friendBean.identifier = friendVo.identifier;
                    friendBean.nickName = friendVo.nickName;
                    friendBean.noteName = friendVo.noteName;
                    friendBean.faceUrl = friendVo.faceUrl;
                    friendBean.gender = friendVo.gender;
                    friendBean.selfSignature = friendVo.selfSignature;
                    friendBean.appNo = friendVo.appNo;
                    friendBean.Location = friendVo.Location;
                    friendBean.isYinsi = friendVo.isYinsi;
                    friendBean.headLetter = friendVo.headLetterStr;
                    friendBean.headLetterStr = friendVo.headLetterStr;
                    friendList.add(friendBean);
                }
                //按字母大小写排序
                Collections.sort(friendVoList);
                // Only the FriendVo list is sorted by its natural ordering; the beans go to the
                // cache in the order the SDK returned them.
                FriendListCache.saveFriends(friendList);
                friendVoListsss.addAll(friendVoList);
                // The friend list is not shown yet: it is handed to the adapter only after the
                // per-friend config reply, so private friends can be removed first.
                getImFriendsAdMyConfig(false);
            }

            @Override
            public void onError(int code, String desc) {
                isGetFriendGuo = false;
                // The failure is only logged; the flag was cleared above so the next
                // enhance-config reply can start a new fetch.
                Log.e("getFriendList", "setSelfInfo err code = " + code + ", desc = " + desc);
            }
        });
    }

    /**
     * 添加HeaderView
     */
    private View getHeaderView() {
        View view = getHelperView(mRecyclerView, getViewLayoutStyle(R.layout.view_head_book, R.layout.view_head_book_template, R.layout.view_head_book_template,
                R.layout.view_head_book_template, R.layout.view_head_book_rote_red), new HelperCallback() {
            @Override
            public void help(ViewHelper helper) {
                ImageCornerHelper.setCornerRadius((SelectableRoundedImageView) helper.getView(R.id.iv_new_friend), 4);
                ImageCornerHelper.setCornerRadius((SelectableRoundedImageView) helper.getView(R.id.iv_book_friend), 4);
                ImageCornerHelper.setCornerRadius((SelectableRoundedImageView) helper.getView(R.id.iv_neighborhood), 4);
                ImageCornerHelper.setCornerRadius((SelectableRoundedImageView) helper.getView(R.id.iv_group_chat), 4);
                ImageCornerHelper.setCornerRadius((SelectableRoundedImageView) helper.getView(R.id.iv_blacklist), 4);
                tv_new_friend_number = (TextView) helper.getView(R.id.tv_new_friend_number);
                helper.setVisible(R.id.view_neighborhood, WrapperApplication.getConfigs().im_show_nearby_friend == 1);
                helper.setVisible(R.id.ll_neighborhood, WrapperApplication.getConfigs().im_show_nearby_friend == 1);
                showNewFriendNumber();
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each header entry needs a logged-in user; otherwise a toast is shown and
                        // nothing opens.
                        if (!WrapperApplication.isLogin()) {
                            showToast(getString(R.string.s_long_error));
                            return;
                        }
                        switch (view.getId()) {
                            case R.id.ll_new_friend: //新的朋友
                                // onActivityResult tests the result code 7 rather than this
                                // request code, so NewFriendActivity must return 7 for the list to
                                // refresh.
                                startActivityForResult(NewFriendActivity.getIntent(_mActivity), 7);
                                break;
                            case R.id.ll_book_friend: //添加通讯录好友
                                // Request code 17 is the value havePermission checks; this
                                // fragment is the callback that either proceeds or asks for the
                                // permissions.
                                PermissionUtils.requestPermissions(_mActivity.getPackageManager(), 17, ImFragment.this, "android.permission.READ_CONTACTS",
                                        "android.permission.READ_PHONE_NUMBERS");
                                break;
                            case R.id.ll_neighborhood: //附近的人
                                startActivity(NearFriendActivity.getIntent(_mActivity));
                                break;
                            case R.id.ll_group_chat: //群聊
                                startActivity(GroupChatActivity.getIntent(_mActivity));
                                break;
                            case R.id.ll_blacklist://黑名单
                                startActivity(BlackListActivity.getIntent(_mActivity));
                                break;
                        }
                    }
                }, R.id.ll_new_friend, R.id.ll_book_friend, R.id.ll_neighborhood, R.id.ll_group_chat, R.id.ll_blacklist);
            }
        });
        return view;
    }

    @Override
    public void applyPermission(final String[] permissions, final int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
            // The explanation dialog is scheduled after the system request; it is cancelled if the
            // result arrives first.
            showAuthoritysDialog();
        } else {
            boolean auth = mmkv.decodeBool("BOOK_PERMISSIONS_STR", false);
            long time = mmkv.decodeLong("BOOK_PERMISSIONS_STR_TIME", 0);
            if (auth) {
                if ((System.currentTimeMillis() - time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                    showAuthoritysDialog();
                } else {
                    showToast(getString(R.string.s_address_book_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                showAuthoritysDialog();
            }
        }

    }

    @Override
    public void havePermission(int requestCode) {
        //通讯录
        if (17 == requestCode) {
            if (mmkv.decodeBool("is_upload_book", false)) {
                startActivity(BookFriendActivity.getIntent(_mActivity));
            } else {
                startActivity(BookAddFriendActivity.getIntent(_mActivity));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the config without a dialog on every resume, which also re-fetches friends
        // unless a fetch is pending.
        getEnhanceConfig(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing before the host goes away keeps the dialog window from outliving it, and
        // nulling it makes the next showPermissionDialog build a new one.
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        try {
            // 根据屏幕模式设置状态栏样式
            switch (AutoLayoutConfig.getTemplateType()) {
                case 1:
                    ImmersionBar.with(this).statusBarDarkFont(false).init();
                    break;
                case 2:
                    ImmersionBar.with(this).statusBarDarkFont(true).init();
                    break;
                case 3:
                    ImmersionBar.with(this).statusBarDarkFont(false).init();
                    break;
                case 4:
                    ImmersionBar.with(this).statusBarDarkFont(false).init();
                    break;
                case 6:
                    ImmersionBar.with(this).statusBarDarkFont(true).init();
                    break;
                default:
                    ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(false).init();
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load after lazy initialisation shows the presenter's progress dialog, unlike
        // the later refreshes from resume and visibility.
        getEnhanceConfig(true);
    }

    @OnClick({R.id.iv_title_lefts, R.id.iv_add_friend, R.id.ll_search_book, R.id.tv_1, R.id.tv_2, R.id.tv_4, R.id.tv_cx_login})
    public void onViewClicked(View view) {
        // Only four of the bound ids have a case; the search entry and the add icon open the same
        // search screen with modes 1 and 0.
        switch (view.getId()) {
            case R.id.iv_add_friend: //添加好友
                startActivity(SearchFriendActivity.getIntent(_mActivity, 0));
                break;
            case R.id.ll_search_book: //搜索好友
                startActivity(SearchFriendActivity.getIntent(_mActivity, 1));
                break;
            case R.id.iv_title_lefts:
                getActivity().finish();
                break;
            case R.id.tv_cx_login:
                // Starts the IM login chain: signature request, then imLogin from showContentView.
                getUserSig();
                break;
        }

    }

    /**
     * 获取增强配置
     */
    private void getEnhanceConfig(boolean isNeedDialog) {
        if (WrapperApplication.isLogin()) {
            if (presenter != null) {
                presenter.setNeedDialog(isNeedDialog);
                presenter.postData("apis/im/get_enhance_config.html", new HeaderParams().getParams(),
                        new ParamsBuilder()
                                .put("app_version", "2470")
                                .build(), EnhanceConfigVo.class);
            }
        }
    }

    @Override
    public void onChooseLetter(String s) {
        if (adapter == null) {
            return;
        }
        //该字母首次出现的位置
        int position = adapter.getFirstPositionByChar(s.charAt(0));
        if (position == -1) {
            return;
        }
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onNoChooseLetter() {

    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        //获取好友配置
        if (url.contains("api/v216.im/get_im_my_as_friends_config_list.html")) {
            List<String> simiUserId = new ArrayList<>();
            ImFriendAsMyConfigVo imFriendAsMyConfigVo = (ImFriendAsMyConfigVo) vo;

            // Walking from the end lets the loop remove the current friend without shifting the
            // friends still to visit; for example in [A,B,C] removing C at index 2 leaves B at
            // index 1 for the next step.
            for (int i = friendVoListsss.size() - 1; i >= 0; i--) {
                FriendVo friendListData = friendVoListsss.get(i);
                // Linear search per friend; the break stops at the first server entry with the
                // same user id, so duplicate entries for one user are ignored.
                for (int j = 0; j < imFriendAsMyConfigVo.data.size(); j++) {
                    ImFriendAsMyConfigVo.DataDTO serverData = imFriendAsMyConfigVo.data.get(j);
                    if (friendListData.identifier.equals(serverData.user_id)) {
                        friendListData.is_simi = serverData.is_simi;
                        friendListData.xiaohui_mode = serverData.xiaohui_mode;
                        friendListData.jiami_mode = serverData.jiami_mode;
                        // A friend is hidden only when both the server marks it private and the
                        // enhance config's private switch is 1; otherwise the flags are copied but
                        // the friend stays listed.
                        if (friendListData.is_simi == 1 && enhanceConfigVo.im_simi_open == 1) {
                            friendVoListsss.remove(i);
                            simiUserId.add(friendListData.identifier);
                        }
                        break;
                    }
                }
            }
            //保存私密好友id
            setIsSimiUserId(simiUserId);
            // The filtered shared list becomes the adapter's data, so later changes to
            // friendVoListsss affect what the adapter holds.
            adapter.setNewInstance(friendVoListsss);
            adapter.notifyDataSetChanged();
        } else if (url.contains("apis/im/get_enhance_config.html")) { //获取增强配置
            // The config is stored here, passed to the adapter and published app-wide before the
            // friend list is fetched, so the later friend-config reply can read its private
            // switch.
            this.enhanceConfigVo = (EnhanceConfigVo) vo;
            adapter.setimYinshenOpen(enhanceConfigVo.im_yinshen_open);
            WrapperApplication.setEnhanceConfig(enhanceConfigVo);
            if (!isGetFriendGuo)
                getFriendList();
        } else if ((url.contains("api/im/get_usersig.html"))) {
            UserSigVo userSigVo = (UserSigVo) vo;
            imLogin(userSigVo.usersig);
        } else if (url.contains("api/im/get_clear_send_msg_list.html")) {
            // Each listed conversation starts its own paged deletion from the newest messages,
            // passing null as the starting message.
            C2CHistoryMessageListVo clearListVo = (C2CHistoryMessageListVo) vo;
            Log.e("111   ", (clearListVo.data == null ? 0 : clearListVo.data.size()) + "");
            if (clearListVo.data != null && clearListVo.data.size() != 0) {
                for (int i = 0; i < clearListVo.data.size(); i++) {
                    getC2CHistoryMessageListIm(clearListVo.data.get(i), null);
                }
            }
        }
    }

    /**
     * IM登录
     *
     * @param userSig 用户签名
     */
    private void imLogin(final String userSig) {
        String userId = WrapperApplication.getUserInfo().user_id;
        V2TIMManager info = WrapperApplication.getImManager();
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserId(userId);
        TUIKitConfigs.getConfigs().getGeneralConfig().setUsers_id(userId);
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(userSig);
        info.login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new ImEvent(26));
                // The signature is kept in preferences on success and replaced by an empty string
                // on failure.
                PrefsUtil.put("im_user_sig",userSig);
                //获取当前群列表
                getJoinedGroupList();
                setUserType();
                showToast(getString(R.string.s_login_successful));
                // Call-related setup only runs when the kit's config supports audio and video
                // calls; the live kit login below runs in either case.
                if (TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall()) {
                    UserModel model = new UserModel();
                    model.userId = userId;
                    model.userSig = userSig;
                    ProfileManager instance = ProfileManager.getInstance();
                    instance.setUserModel(model);
                    setLocale(TUIKitLive.getAppContext());
                    //设置登录用户id
                    TuiConversationApplications.setLoginUsers_id(userId);
                    //初始化通话
                    AVCallManager.getInstance().init(WrapperApplication.getConfigs().im_sdkappid, userId, userSig);
                }
                TUIKitImpl.loginTUIKitLive(TUIKitConfigs.getConfigs().getGeneralConfig().getSDKAppId(), userId, userSig);
                // Starts the server-driven clearing of chat records once the SDK is logged in,
                // since the deletions need a logged-in message manager.
                getC2CHistoryMessageList();
                //登录成功
                EventBus.getDefault().post(new LoginSuccessEvent(true));
                getEnhanceConfig(true);
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("登录失败", "errCode = " + code + ", errInfo = " + desc);
                PrefsUtil.put("im_user_sig","");
                EventBus.getDefault().post(new LoginSuccessEvent(false));
                PrefsUtil.put("im_user_sig","");
                showToast("IM登录失败");
            }

        });
        // TUILogin runs independently of the V2TIM login above; its result does not affect that
        // flow; a success is recorded for the video meeting.
        TUILogin.login(WrapperApplication.getContext(), WrapperApplication.getConfigs().im_sdkappid, WrapperApplication.getUserInfo().user_id, userSig, new TUICallback() {
            @Override
            public void onSuccess() {
                WrapperApplication.getMmkv().encode("TUI_LOGIN_SUCCESS", true);
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("TU登录失败", "errCode = " + code + ", errInfo = " + desc);
            }
        });
    }

    /**
     * 获取需删除的私信记录列表
     */
    public void getC2CHistoryMessageList() {
        // The reply, a list of peers with a create_time each, is handled in showContentView, which
        // starts one deletion chain per peer.
        presenter.setNeedDialog(false);
        presenter.postData("api/im/get_clear_send_msg_list.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .build(), C2CHistoryMessageListVo.class);
    }

    /**
     * Loads up to 20 messages with the peer, older than v2TIMMessage or the newest when it is
     * null, and selects those at or before create_time plus newer custom messages whose JSON
     * businessID is "clear_msg". For example, with create_time 1000 and messages at 1200 (text),
     * 1100 (clear_msg) and 900, the last two are deleted.
     */
    public void getC2CHistoryMessageListIm(C2CHistoryMessageListVo.DataDTO dataDTO, V2TIMMessage v2TIMMessage) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(dataDTO.user_id, 20, v2TIMMessage, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                Log.e("222   ", v2TIMMessages.size() + "");
                List<V2TIMMessage> list = new ArrayList<>();
                for (int i = 0; i < v2TIMMessages.size(); i++) {
                    V2TIMMessage v2TIMMessage2 = v2TIMMessages.get(i);
                    if (v2TIMMessage2.getTimestamp() <= dataDTO.create_time) {
                        list.add(v2TIMMessage2);
                    } else {
                        if (v2TIMMessage2.getCustomElem() != null && v2TIMMessage2.getCustomElem().getData() != null) {
                            String data = new String(v2TIMMessage2.getCustomElem().getData());
                            if (!TextUtils.isEmpty(data)) {
                                Log.e("3333   ", data);
                                Gson gson = new Gson();
                                DeleteChatRecordVo deleteChatRecordVo = gson.fromJson(data, DeleteChatRecordVo.class);
                                if (deleteChatRecordVo != null && !TextUtils.isEmpty(deleteChatRecordVo.businessID)
                                        && deleteChatRecordVo.businessID.equals("clear_msg")) {
                                    list.add(v2TIMMessage2);
                                }
                            }
                        }
                    }
                }
                // A full page of 20 means more may exist, so the last message of the page becomes
                // the anchor for the next request; a shorter page ends the chain, and an empty
                // page passes the empty selection, whose anchor is then never read.
                deleteMsg(list, dataDTO, v2TIMMessages.size() == 20 ? true : false,
                        v2TIMMessages.isEmpty() ? list : Collections.singletonList(v2TIMMessages.get(v2TIMMessages.size() - 1)));
            }

            @Override
            public void onError(int i, String s) {
                Log.e("222   ", i + s);
            }
        });
    }

    /**
     * oldestMessages holds the oldest message of the fetched page. After the delete, the next
     * page is requested from the first message in that list.
     */
    private void deleteMsg(List<V2TIMMessage> v2TIMMessages, C2CHistoryMessageListVo.DataDTO dataDTO, boolean isReturnMore, List<V2TIMMessage> oldestMessages) {
        Log.e("4444   ", v2TIMMessages.size() + "" + isReturnMore);
        V2TIMManager.getMessageManager().deleteMessages(v2TIMMessages, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.e("5555成功+分页页码=   ", v2TIMMessages.size() + "" + isReturnMore);
                if (!isReturnMore) {
                    receiveClearMsg(dataDTO.user_id);
                } else {
                    getC2CHistoryMessageListIm(dataDTO, oldestMessages.get(0));
                }
            }

            @Override
            public void onError(int i, String s) {

                if (!isReturnMore) {
                    receiveClearMsg(dataDTO.user_id);
                } else {
                    getC2CHistoryMessageListIm(dataDTO, oldestMessages.get(0));
                }
            }
        });
    }

    @Subscribe
    public void onImEvent(ImEvent imEvent) {
        switch (imEvent.im_State) {
            case 6:
                showNewFriendNumber();
                break;
            case 7:
            case 9:
            case 10:
                getEnhanceConfig(false);
                break;
            case 14:
                getEnhanceConfig(false);
                break;
        }
    }

    /**
     * 收到删除聊天记录
     */
    private void receiveClearMsg(String to_users_id) {
        _mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (presenter != null)
                    presenter.postData("api/im/receive_clear_msg.html", new HeaderParams().getParams(),
                            new ParamsBuilder()
                                    .put("from_user_id", to_users_id)
                                    .put("to_user_id", WrapperApplication.getImManager().getLoginUser())
                                    .build(), BaseVo.class);
            }
        });
    }

    /**
     * Reads the count stored under "new_friend_number"; 0 hides the badge, and for example 3 shows
     * "3". Does nothing before the header exists.
     */
    private void showNewFriendNumber() {
        if (tv_new_friend_number != null) {
            int newFriendNumber = WrapperApplication.getMmkv().decodeInt("new_friend_number", 0);
            if (newFriendNumber != 0) {
                tv_new_friend_number.setText(String.valueOf(newFriendNumber));
                tv_new_friend_number.setVisibility(View.VISIBLE);
            } else {
                tv_new_friend_number.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any screen finishing with code 7 triggers a refresh.
        if (resultCode == 7) {
            getEnhanceConfig(false);
        }
    }

    /**
     * 获取所有好友列表
     */
    public static List<FriendVo> get() {
        // Returns the live shared list rather than a copy; callers see later clears and removals,
        // and private friends are absent once the friend-config reply has been handled.
        return friendVoListsss;
    }

    /**
     * 加入的群聊列表
     */
    private void getJoinedGroupList() {
        WrapperApplication.getImManager().getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfoList) {
                Log.e("获取群组成功", v2TIMGroupInfoList.size() + "");
                List<GroupInfoVo> groupInfoVoList = new ArrayList<>();
                for (int i = 0; i < v2TIMGroupInfoList.size(); i++) {
                    GroupInfoVo groupInfoVo = new GroupInfoVo();
                    groupInfoVo.groupId = v2TIMGroupInfoList.get(i).getGroupID();
                    groupInfoVo.groupName = v2TIMGroupInfoList.get(i).getGroupName();
                    groupInfoVoList.add(groupInfoVo);
                    FriendListCache.saveGroup(groupInfoVo);
                }
                for (int i = 0; i < groupInfoVoList.size(); i++) {
                    getGroupFriendList(groupInfoVoList.get(i).groupId);
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.e("获取群组失败", i + "" + s);
            }
        });
    }

    /**
     * 群聊好友列表
     */
    private void getGroupFriendList(final String groupId) {
        // Requests the first page of all members (next sequence 0) and keeps at most the first
        // nine face URLs; for example 12 members give 9 URLs and 4 members give 4, stored under
        // the group id.
        WrapperApplication.getImManager().getGroupManager().getGroupMemberList(groupId, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                List<String> strings = new ArrayList<>();
                for (int i = 0; i < (v2TIMGroupMemberFullInfoList.size() <= 9 ? v2TIMGroupMemberFullInfoList.size() : 9); i++) {
                    strings.add(v2TIMGroupMemberFullInfoList.get(i).getFaceUrl());
                }
                FriendListCache.saveGroupFaceUrls(groupId, strings);
            }

            @Override
            public void onError(int i, String s) {
                Log.e("获取群成员失败", i + s);
            }
        });

    }

    /**
     * Built only on the first call after each destroy, so the message and the settings target
     * come from the context given that time.
     */
    private AlertDialog mPermissionDialog;

    /**
     * The message is rebuilt on each call but only used when the dialog is created; Settings opens
     * this app's details page so the user can grant the contacts and phone-number permissions
     * there.
     */
    private void showPermissionDialog(final Context context) {
        String message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启通讯录权限和获取电话号码权限,你可以使用通讯录找到您的好友和获取显示当前电话号码";
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                        }
                    }).create();
        }

        // Shown only while the activity is not finishing, since showing a dialog for a finishing
        // activity can fail.
        if (mPermissionDialog != null && !getActivity().isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * The explanation dialog shown over the system permission prompt; isshowauthoritys lets a
     * quick permission result cancel its delayed display.
     */
    private WrapperDialog authoritysDialog;
    private boolean isshowauthoritys = true;

    /**
     * 显示权限说明对话框
     */
    private void showAuthoritysDialog() {
        // Resetting the flag first lets this request's dialog appear even after an earlier result
        // cleared it.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(_mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqhtxl));
                helper.setTextRes(R.id.tv_authority_src, R.string.s_zxfdhhm);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Full-screen at the top and not closable by an outside tap, so it stays until
                // onRequestPermissionsResult dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };

        // The 480 ms delay means that if the permission result comes back sooner, the flag is
        // already false and the dialog is never shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // showAuthoritysDialog sets this flag back to true for the next request.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        for (int resoult : grantResults) {
            // The first denied permission decides the outcome: with app_verify 0 the settings
            // dialog always appears; otherwise it appears only after the throttle interval, and
            // the denial flag and time are stored for applyPermission.
            if (resoult == PackageManager.PERMISSION_DENIED || resoult == -1) {
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog(_mActivity);
                } else {
                    long time = System.currentTimeMillis() - mmkv.decodeLong("BOOK_PERMISSIONS_STR_TIME", 0);
                    if (time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog(_mActivity);
                    } else {
                        showToast(getString(R.string.s_address_book_permissions));
                    }
                    mmkv.encode("BOOK_PERMISSIONS_STR", true);
                    mmkv.encode("BOOK_PERMISSIONS_STR_TIME", System.currentTimeMillis());
                }
                return;
            }
        }
        // Reached only when every requested permission was granted; routes the same way as
        // havePermission.
        if (mmkv.decodeBool("is_upload_book", false)) {
            startActivity(BookFriendActivity.getIntent(_mActivity));
        } else {
            startActivity(BookAddFriendActivity.getIntent(_mActivity));
        }

    }

    /**
     * Joins ids with commas, e.g. ["u1","u2","u3"] gives "u1,u2,u3". An empty list stores an empty
     * string under "is_simi".
     */
    private void setIsSimiUserId(List<String> list) {
        StringBuffer stringBuffers = null;
        for (int i = 0; i < list.size(); i++) {
            if (stringBuffers == null) {
                stringBuffers = new StringBuffer();
                stringBuffers.append(list.get(i));
            } else {
                stringBuffers.append(",");
                stringBuffers.append(list.get(i));
            }
        }
        mmkv.encode("is_simi", stringBuffers == null ? "" : stringBuffers.toString());
    }

    /**
     * Joins all friend ids with commas, for example u1 and u2 give "u1,u2", and an empty list
     * sends an empty to_user_id; the reply is handled by the first branch of showContentView.
     */
    private void getImFriendsAdMyConfig(boolean isNeedDialog) {
        StringBuffer stringBuffer = null;
        for (int i = 0; i < friendVoListsss.size(); i++) {
            if (stringBuffer == null) {
                stringBuffer = new StringBuffer();
                stringBuffer.append(friendVoListsss.get(i).identifier);
            } else {
                stringBuffer.append(",");
                stringBuffer.append(friendVoListsss.get(i).identifier);
            }
        }
        // Called from the SDK callback with false, so this follow-up request shows no progress
        // dialog.
        presenter.setNeedDialog(isNeedDialog);
        presenter.postData("api/v216.im/get_im_my_as_friends_config_list.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("to_user_id", stringBuffer == null ? "" : stringBuffer.toString())
                        .build(), ImFriendAsMyConfigVo.class);
    }

    //设置加好友验证方式
    private void setUserType() {
        // Only the allow-type field is set on a fresh profile object before calling setSelfInfo;
        // success is ignored and errors are only logged.
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setAllowType(1);
        WrapperApplication.getImManager().getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.e("modifySelfProfile", "err code = " + errorCode + ", desc = " + errorInfo);

            }
        });
    }

    private void getUserSig() {
        // The signature is only requested when IM is enabled in the app config (im_open_status 1);
        // otherwise the login link does nothing.
        if (WrapperApplication.getConfigs().im_open_status == 1) {
            presenter.setNeedDialog(true);
            presenter.postData("api/im/get_usersig.html", new HeaderParams().getParams(),
                    null, UserSigVo.class);
        }
    }

    private void showVipDialog(String content) {
        // Shown as a bottom-styled dialog in the child fragment manager under the tag
        // "ImFragment".
        VipOpenDialog dialog = VipOpenDialog.newInstance(content);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getChildFragmentManager(), "ImFragment");
    }

    private void setLocale(Context context) {
        // Depends on mmkv, which initView assigns, so it must run after the view has been
        // initialised; imLogin calls it with the live kit's context.
        ByteDecoder.applyLocale(mmkv, context);
    }
}
