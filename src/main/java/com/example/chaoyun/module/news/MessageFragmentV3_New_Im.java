/*
 * Hosts the messaging tab. It embeds a conversation-list child fragment in fl_im, puts a header
 * with address-book and circle entries above it, and merges platform messages fetched from the
 * server into that list. Every request goes through the presenter's postData, and its response
 * comes back in showContentView, which routes by URL substring to the platform-message merge, the
 * enhance-config store, IM login or the clear-message handler. Counters for unread messages,
 * friend count and camera-denial state are kept in MMKV and refreshed on timers, EventBus events
 * and lifecycle callbacks. Camera permission for QR scanning runs applyPermission, then
 * onRequestPermissionsResult, then havePermission and startQr, and a login event swaps in a fresh
 * child fragment.
 */
package com.example.chaoyun.module.news;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.EnhanceConfigVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.ScanActivity;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.greendaos.entity.MessageDataBean;
import com.example.chaoyun.module.greendaos.entity.MessageVo;
import com.example.chaoyun.module.im.ImActivity;
import com.example.chaoyun.module.me.dialog.VipOpenDialog;
import com.example.chaoyun.module.me.ui.social.ui.SocialCircleActivity;
import com.example.chaoyun.module.me.vo.CheckVipPermissionVo;
import com.example.chaoyun.module.me.vo.UserSigVo;
import com.example.chaoyun.module.news.ui.PlatformMessageActivity;
import com.example.chaoyun.module.news.vo.ConversationLastTime;
import com.example.chaoyun.module.news.vo.DeleteChatVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.PrefsUtil;
import com.example.chaoyun.util.ShowPageFixedUtil;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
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
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.bean.YPTMSGDataVo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;

import helper.HelperCallback;

import request.RequestConfig;
import permission.PermissionRequester;

import common.ColorResUtil;
import codec.ByteDecoder;

import events.ChannelClearedEvent;

import cache.FriendListCache;

import com.google.zxing.integration.android.IntentIntegrator;

import thread.MainThreadRunner;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Passed as the AdapterInterface to TUIConversationFragment.newIntent(this), so the child list
 * reports back through the overridden callbacks here. It is also the PermissionCallback given to
 * PermissionUtils.requestPermissions.
 */
public class MessageFragmentV3_New_Im extends WrapperMvpFragment<CommonPresenter> implements TUIConversationFragment.AdapterInterface, PermissionUtils.PermissionCallback {

    /**
     * Gate for the delayed permission explainer. showAuthoritysDialog sets it true and any
     * permission result sets it false, so a result that arrives within the 480 ms delay stops the
     * dialog from appearing.
     */
    private boolean isshowauthoritys = true;

    /**
     * These header views are found inside the inflated header in getHeadView, not by ButterKnife.
     * They stay null until initView adds the header, so the header must be added before any of
     * them is touched.
     */
    TextView tv_new_friend_numbers_2;
    LinearLayout ll_txl_sjq;
    RelativeLayout rl_txl, rl_sjq;
    TextView tv_sjq, tv_sjq_text, tv_txl_text;
    private TUIConversationFragment tuiConversationFragment;
    /**
     * Set by receiveClearMsg before posting. showContentView reads it when the clear-message
     * response arrives; the value 1 resets the child list through initDef.
     */
    private int receiveClearMsgType;
    /**
     * Conversation id captured from the static TUIConversationFragment.conversationId when a
     * state-19 deletion event arrives.
     */
    private String isDeleteUserID;

    @BindView(R.id.fl_im)
    FrameLayout fl_im;
    /**
     * Reassigned for every add or remove of the child fragment, because a committed transaction
     * cannot be committed again.
     */
    FragmentTransaction transaction;
    @BindView(R.id.tv_cx_login)
    TextView tv_cx_login;
    @BindView(R.id.ll_login_im)
    LinearLayout ll_login_im;
    @BindView(R.id.ll_loginIm_null)
    LinearLayout ll_loginIm_null;
    @BindView(R.id.ll_new_im)
    LinearLayout ll_new_im;

    @BindView(R.id.status_bar_view)
    View statusBarView;

    /**
     * Rebuilt on each state-19 event. It stays null when either user id in the event is empty, and
     * that skips the deletion.
     */
    public DeleteChatVo deleteChatVo;
    @BindView(R.id.rl_iv_scan_book)
    RelativeLayout RlivSanBook;
    @BindView(R.id.tv_new_friend_numbers)
    TextView tv_new_friend_numbers;
    @BindView(R.id.iv_scan_code)
    ImageView ivSanCode;

    /**
     * "1" shows the address-book entry and adds the new-friend count to the unread total that is
     * posted. Any other value, including the default "0", hides the entry and posts conversations
     * only.
     */
    private String show_book = "0";
    /**
     * Deletion timestamp recorded per conversation. Each history page fetch first resets it to 0.
     */
    private long thisDeleteZuiHouTime;
    private MMKV mmkv;

    /**
     * Stores show_book in the arguments Bundle so it survives fragment recreation; initView reads
     * it back with "0" as the default.
     */
    public static MessageFragmentV3_New_Im newInstance(String show_book) {
        MessageFragmentV3_New_Im fragment = new MessageFragmentV3_New_Im();
        Bundle args = new Bundle();
        args.putString("show_book", show_book);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        // Picks one of five layouts according to the app's style template. The header in
        // getHeadView has a parallel set of five.
        return getViewLayoutStyle(R.layout.fragment_message_new_im, R.layout.fragment_message_template_new_im, R.layout.fragment_message_template_red_new_im, R.layout.fragment_message_template_black_new_im, R.layout.fragment_message_template_rote_red_new_im);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Requires the fragment to have been created through newInstance; otherwise getArguments
        // returns null here.
        show_book = getArguments().getString("show_book", "0");

        // Seeds the shared request headers and default params before any request is sent, and sets
        // the user id only when user info exists.
        RequestConfig.setHeaders(new HeaderParams().getParams());
        RequestConfig.setParams(new ParamsBuilder().build());
        if (WrapperApplication.getUserInfo() != null) {
            RequestConfig.setUserId(WrapperApplication.getUserInfo().user_id);
        }
        // The child list lives in the activity's fragment manager rather than the child manager.
        // That is why onMemberEvent removes it explicitly before adding a replacement.
        tuiConversationFragment = TUIConversationFragment.newIntent(this);

        transaction = _mActivity.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_im, tuiConversationFragment);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, instead of throwing.
        transaction.commitAllowingStateLoss();

        mmkv = WrapperApplication.getMmkv();

        // The header is replaced rather than appended, so a repeated initView leaves one header.
        // It must come before the visibility block below, which uses ll_txl_sjq from that header.
        ll_new_im.removeAllViews();
        ll_new_im.addView(getHeadView());

        // The scan icon and the book shortcut appear only when im_open_status is 1; the shortcut
        // also needs show_book "1".
        if (WrapperApplication.getConfigs().im_open_status == 1) {
            if (show_book.equals("1")) {
                RlivSanBook.setVisibility(View.VISIBLE);
            } else {
                RlivSanBook.setVisibility(View.GONE);
            }
            ivSanCode.setVisibility(View.VISIBLE);
        } else {
            RlivSanBook.setVisibility(View.GONE);
            ivSanCode.setVisibility(View.GONE);
        }


        // Templates 1, 2 and 6 override the block above. They hide RlivSanBook and use the
        // header's ll_txl_sjq instead. Template 1 still honours show_book, while 2 and 6 show it
        // whenever IM is open, and any other template keeps the earlier result.
        switch (AutoLayoutConfig.getTemplateType()) {
            case 1:
                ivSanCode.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_sd_ewm));
                RlivSanBook.setVisibility(View.GONE);
                if (WrapperApplication.getConfigs().im_open_status == 1) {
                    if (show_book.equals("1")) {
                        ll_txl_sjq.setVisibility(View.VISIBLE);
                    } else {
                        ll_txl_sjq.setVisibility(View.GONE);
                    }
                } else {
                    ll_txl_sjq.setVisibility(View.GONE);
                }

                break;
            case 2:
                ivSanCode.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.searchbar_icon_saomasss));
                RlivSanBook.setVisibility(View.GONE);
                if (WrapperApplication.getConfigs().im_open_status == 1) {
                    ll_txl_sjq.setVisibility(View.VISIBLE);
                    ll_txl_sjq.getVisibility();
                } else {
                    ll_txl_sjq.setVisibility(View.GONE);
                }
                break;
            case 6:
                RlivSanBook.setVisibility(View.GONE);
                if (WrapperApplication.getConfigs().im_open_status == 1) {
                    ll_txl_sjq.setVisibility(View.VISIBLE);
                    ll_txl_sjq.getVisibility();
                } else {
                    ll_txl_sjq.setVisibility(View.GONE);
                }
                break;
        }

        // Shows the stored unread_number in the circle's new-message line, falling back to 0 when
        // nothing is stored.
        tv_sjq_text.setText(String.format(getString(R.string.s_tiao_new_message), String.valueOf(mmkv.decodeInt("unread_number", 0))));

        if (WrapperApplication.getUserInfo() != null) {
            tv_sjq.setText(WrapperApplication.getUserInfo().social_circle_name);
        }
        // -1 marks "friend count not cached" and leaves the text untouched. onResume fetches the
        // count in that case.
        int NUMS = mmkv.decodeInt("FRIEND_LIST", -1);
        if (NUMS != -1) {
            tv_txl_text.setText(String.format(getString(R.string.s_duosaoren), String.valueOf(NUMS)));
        }

        tv_cx_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The underlined re-login link row is visible only while IM is not logged in.
        ll_login_im.setVisibility(WrapperApplication.isImLogin() ? View.GONE : View.VISIBLE);

        // The unread badges are computed after 2 s, giving the child fragment time to load its
        // conversations. Any exception thrown at that point is ignored and the badges stay as they
        // were.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getAllUnreadNumber(0);
                } catch (Exception e) {
                }
            }
        }, 2000);
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // The first data load fetches platform messages and enhance config, both without a loading
        // dialog.
        getYPTMSGData();
        getEnhanceConfig(false);
    }

    public View getHeadView() {
        // Inflates the template-specific header and binds the header fields. It shows the circle
        // entry when social_circle_open is 1, or makes it INVISIBLE so it keeps its layout space,
        // and wires the book and circle clicks.
        return getHelperView(null, getViewLayoutStyle(
                R.layout.message_head,
                R.layout.message_head_template,
                R.layout.message_head_template_red,
                R.layout.message_head_template_black,
                R.layout.message_head_template_rote_red), new HelperCallback() {
            @Override
            public void help(ViewHelper helper) {
                tv_new_friend_numbers_2 = (TextView) helper.getView(R.id.tv_new_friend_numbers_2);
                ll_txl_sjq = (LinearLayout) helper.getView(R.id.ll_txl_sjq);
                rl_txl = (RelativeLayout) helper.getView(R.id.rl_txl);
                tv_sjq = (TextView) helper.getView(R.id.tv_sjq);
                tv_sjq_text = (TextView) helper.getView(R.id.tv_sjq_text);
                tv_txl_text = (TextView) helper.getView(R.id.tv_txl_text);
                rl_sjq = (RelativeLayout) helper.getView(R.id.rl_sjq);
                UserInfoVo userInfoVo = WrapperApplication.getUserInfo();
                if (userInfoVo != null) {
                    rl_sjq.setVisibility(userInfoVo.social_circle_open == 1 ? View.VISIBLE : View.INVISIBLE);
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            //通讯录
                        case R.id.rl_txl:
                            startActivity(ImActivity.getIntent(_mActivity));
                            break;
                            //圈
                        case R.id.rl_sjq:
                            // Request code 70 is not checked on return. onActivityResult only
                            // looks for resultCode 1 and then reloads the config.
                            startActivityForResult(SocialCircleActivity.getIntent(_mActivity, WrapperApplication.getUserInfo().social_circle_name), 70);
                            break;
                        }
                    }
                }, R.id.rl_txl, R.id.rl_sjq);
            }
        });
    }


    /**
     * An argument of 0 means "ask the child fragment", so a real count of zero is re-queried too.
     * The total is stored as all_Unread_Number, both new-friend badges are updated, and ImEvent 11
     * carries the total; for example, 3 unread plus 2 new friends posts 5 when show_book is "1",
     * otherwise 3.
     */
    private void getAllUnreadNumber(int allUnreadNumber) {
        if (allUnreadNumber == 0) {
            allUnreadNumber = tuiConversationFragment.getAllUnreadNumbers();
        }
        int new_friend_number = WrapperApplication.getMmkv().decodeInt("new_friend_number", 0);

        mmkv.encode("all_Unread_Number", allUnreadNumber);

        // Only the ButterKnife badge is null-checked. tv_new_friend_numbers_2 relies on the header
        // having been added in initView.
        if (tv_new_friend_numbers != null) {
            if (new_friend_number != 0) {
                tv_new_friend_numbers.setText(String.valueOf(new_friend_number));
                tv_new_friend_numbers.setVisibility(View.VISIBLE);

                tv_new_friend_numbers_2.setText(String.valueOf(new_friend_number));
                tv_new_friend_numbers_2.setVisibility(View.VISIBLE);
            } else {
                tv_new_friend_numbers.setVisibility(View.GONE);
                tv_new_friend_numbers_2.setVisibility(View.GONE);
            }
        }
        if (show_book.equals("1")) {
            EventBus.getDefault().post(new ImEvent(11, allUnreadNumber + new_friend_number));
        } else {
            EventBus.getDefault().post(new ImEvent(11, allUnreadNumber));
        }

    }


    /**
     * Asynchronous. A non-empty result writes "N人" and caches N under FRIEND_LIST. A null or empty
     * list and any error leave both untouched, so the -1 sentinel remains and the next onResume
     * fetches again.
     */
    public void getFriendList() {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                if (v2TIMFriendInfos == null || v2TIMFriendInfos.size() == 0) {
                    return;
                }
                tv_txl_text.setText(String.format("%1$s人", v2TIMFriendInfos.size()));
                mmkv.encode("FRIEND_LIST", v2TIMFriendInfos.size());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void showRealDialog(String msg) {
        // The dialog receives this fragment and the message text; onMustAuth uses it for the
        // real-name prompt.
        new AuthDialog(this, getContext(), msg).show();
    }

    @Override
    public void onMustAuth() {
        showRealDialog(getString(R.string.s_qxwcsmrz));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the config on each resume. After 1 s it shows the cached friend count, or
        // fetches it when the cache still holds -1.
        getEnhanceConfig(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int NUMS = mmkv.decodeInt("FRIEND_LIST", -1);
                if (NUMS != -1) {
                    tv_txl_text.setText(String.format("%1$s人", NUMS));
                } else {
                    getFriendList();
                }
            }
        }, 1000);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        try {
            // Status-bar style per template: 2 and 6 use dark icons, 3 and 4 light icons, and
            // every other template uses light icons padded by statusBarView. Any exception from
            // ImmersionBar is ignored.
            switch (AutoLayoutConfig.getTemplateType()) {
                case 2:
                case 6:
                    ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.colorFore).init();
                    break;
                case 3:
                case 4:
                    ImmersionBar.with(this).statusBarDarkFont(false).statusBarColor(R.color.colorFore).init();
                    break;
                default:
                    ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(false).statusBarColor(R.color.colorFore).init();
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onImEvent(ImEvent imEvent) {

        // im_State dispatch: 6 and 8 recount unread messages, 7 removes a friend, 19 deletes a
        // one-to-one chat's history and 30 updates a group avatar. Other states are ignored.
        if (imEvent.im_State == 6) {
            getAllUnreadNumber(0);
        } else if (imEvent.im_State == 8) {
            getAllUnreadNumber(0);
        } else if (imEvent.im_State == 7) {
            //好友
            tuiConversationFragment.deleteFriend(imEvent.groupId);
            // Decrements the cached count and clamps it. For example, 5 becomes 4, shown and
            // stored; 1 becomes 0, shown as 0 and stored as -1, so the next resume refetches; a
            // cache of -1 gives -2, shown as 0 and stored as -1.
            int numbers = mmkv.decodeInt("FRIEND_LIST", -1) - 1;
            tv_txl_text.setText(String.format("%1$s人", numbers > 0 ? numbers : 0));
            mmkv.encode("FRIEND_LIST", numbers > 0 ? numbers : -1);
        } else if (imEvent.im_State == 19) {
            // Clears the previous request before building a new one, so an event missing a user id
            // does not reuse a stale deleteChatVo.
            isDeletingChat = false;
            deleteChatVo = null;
            isDeleteUserID = TUIConversationFragment.conversationId;
            if (!TextUtils.isEmpty(imEvent.to_user_id) && !TextUtils.isEmpty(imEvent.from_user_id)) {
                DeleteChatVo deleteChatVo2 = new DeleteChatVo();
                deleteChatVo = deleteChatVo2;
                deleteChatVo2.to_user_id = imEvent.to_user_id;
                deleteChatVo2.from_user_id = imEvent.from_user_id;
                deleteChatVo2.conversationID = isDeleteUserID;
            }
            if (deleteChatVo != null) {
                deleteConversationV2(deleteChatVo);
            }

        } else if (imEvent.im_State == 30) {
            //群头像更新
            if (tuiConversationFragment == null) return;
            // group_Announcement is passed to updateGroupFaceUrl as the avatar value. Both it and
            // the group id must be non-empty.
            if (TextUtils.isEmpty(imEvent.groupId) || TextUtils.isEmpty(imEvent.group_Announcement))
                return;
            tuiConversationFragment.updateGroupFaceUrl(imEvent.groupId, imEvent.group_Announcement);
        }

    }


    @Subscribe
    public void onMessageEvent(ChannelClearedEvent messageEvent) {

        // A @Subscribe handler with no thread mode runs on the posting thread, so the reload is
        // pushed onto the UI thread.
        MainThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getYPTMSGData();
            }
        });
    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent message) {
        // After a successful login it resets the request config, reloads the data, hides both
        // login prompts and swaps in a fresh child list. imLogin posts LoginSuccessEvent(true),
        // which lands here. On failure both prompts are shown.
        if (message.isLogin) {
            RequestConfig.setHeaders(new HeaderParams().getParams());
            RequestConfig.setParams(new ParamsBuilder().build());
            onRefresh();
            ll_login_im.setVisibility(View.GONE);
            ll_loginIm_null.setVisibility(View.GONE);

            if (tuiConversationFragment != null) {
                transaction = _mActivity.getSupportFragmentManager().beginTransaction();
                // The old child is hidden and removed in one transaction. fl_im is then cleared of
                // any leftover views before the new instance is added.
                transaction.hide(tuiConversationFragment);
                transaction.remove(tuiConversationFragment);
                transaction.commitAllowingStateLoss();
            }
            tuiConversationFragment = null;
            fl_im.removeAllViews();

            tuiConversationFragment = TUIConversationFragment.newIntent(this);

            transaction = _mActivity.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_im, tuiConversationFragment);
            transaction.commitAllowingStateLoss();


        } else {
            ll_loginIm_null.setVisibility(View.VISIBLE);
            ll_login_im.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Repeats the config refresh and the circle-entry visibility each time the tab becomes
        // visible. rl_sjq is null-checked because the hint can arrive before the view exists.
        if (isVisibleToUser) {
            getEnhanceConfig(false);
            UserInfoVo userInfoVo = WrapperApplication.getUserInfo();
            if (userInfoVo != null && rl_sjq != null) {
                rl_sjq.setVisibility(userInfoVo.social_circle_open == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @OnClick({R.id.iv_scan_code, R.id.rl_iv_scan_book, R.id.tv_cx_login})
    public void onViewClicked(View view) {
        // Routes the ButterKnife clicks: the book shortcut opens ImActivity, the re-login link
        // fetches a user signature and then logs in, and the scan icon starts the
        // camera-permission flow.
        switch (view.getId()) {
            case R.id.rl_iv_scan_book:
                startActivity(ImActivity.getIntent(_mActivity));
                break;
            case R.id.tv_cx_login:
                getUserSig();
                break;
            case R.id.iv_scan_code:
                startQrActivity();
                break;
        }
    }

    private AlertDialog mPermissionDialog;

    private void startQrActivity() {
        // Request code 37 must match the case handled in onRequestPermissionsResult.
        PermissionUtils.requestPermissions(getActivity().getPackageManager(), 37, this, "android.permission.CAMERA");
    }

    /**
     * Explains why the camera is needed and sends the user to this app's system details screen. It
     * is shown only while the activity is not finishing.
     */
    private void showPermissionDialog() {
        String msg = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启相机权限,以正常使用拍照、扫一扫等功能";
        mPermissionDialog = new AlertDialog.Builder(_mActivity).setMessage(msg).setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mPermissionDialog.cancel();
                Uri packageUri = Uri.parse("package:" + _mActivity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
                _mActivity.startActivity(intent);
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPermissionDialog.cancel();
            }
        }).create();
        if (!getActivity().isFinishing()) {
            mPermissionDialog.show();
        }
    }


    private WrapperDialog authoritysDialog;

    /**
     * Dismisses the explainer and blocks its pending display. An empty result returns early, while
     * a null result counts as granted. Any entry equal to -1 (PERMISSION_DENIED) marks the request
     * as failed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        boolean isSuccess = true;
        if (grantResults != null) {
            // An empty grantResults, delivered for an interrupted request, is ignored.
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result == -1) {
                    isSuccess = false;
                    break;
                }
            }
        }
        switch (requestCode) {
            case 37:
                if (isSuccess) {
                    // A grant clears the stored denial state, so later requests are not throttled.
                    mmkv.encode("CAMERA_STR", false);
                    mmkv.encode("CAMERA_STR_TIME", 0);
                    havePermission(requestCode);
                } else if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog();
                } else {
                    long now_Time = System.currentTimeMillis();
                    if (now_Time - mmkv.decodeLong("CAMERA_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog();
                    } else {
                        showToast(getString(R.string.s_camera_permissions));
                    }
                    mmkv.encode("CAMERA_STR", true);
                    mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());

                }
                break;
        }

    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {

        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
            showAuthoritysDialog();
        } else {
            boolean CAMERA_STR = mmkv.decodeBool("CAMERA_STR", false);
            long CAMERA_STR_TIME = mmkv.decodeLong("CAMERA_STR_TIME", 0);
            if (CAMERA_STR) {
                long now_Time = System.currentTimeMillis();
                if (now_Time - CAMERA_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
                    showAuthoritysDialog();
                } else {
                    showToast(getString(R.string.s_camera_permissions));
                }
            } else {
                new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
                showAuthoritysDialog();
            }

        }
    }

    @Override
    public void havePermission(int requestCode) {
        startQr();
    }

    /**
     * Stores QR_TYPE 0 before scanning, then launches the ZXing IntentIntegrator on the hosting
     * activity with ScanActivity as the capture screen and the orientation locked.
     */
    private void startQr() {
        WrapperApplication.getMmkv().encode("QR_TYPE", 0);
        IntentIntegrator qrScanBuilder = new IntentIntegrator(_mActivity);
        qrScanBuilder.setOrientationLocked(true);
        qrScanBuilder.setCaptureActivity(ScanActivity.class);
        qrScanBuilder.initiateScan();
    }

    /**
     * The dialog is built now and shown 480 ms later, only if no permission result has arrived in
     * between. It fills the screen from the top and ignores outside touches;
     * onRequestPermissionsResult dismisses it.
     */
    private void showAuthoritysDialog() {
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, MessageFragmentV3_New_Im.this.getString(R.string.app_name) + MessageFragmentV3_New_Im.this.getString(R.string.s_s1pydscunchu));
                helper.setText(R.id.tv_authority_src, MessageFragmentV3_New_Im.this.getString(R.string.s_zxfsm));
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any started activity returning resultCode 1, including the circle screen, triggers a
        // silent config reload.
        if (resultCode == 1) {
            getEnhanceConfig(false);
        }
    }


    @Override
    public void aaaa() {
        // Callback from the child list; it runs the VIP permission check, whose response goes
        // through the presenter.
        checkVip();
    }

    @Override
    public void onAllUnreadNumber(int allUnreadNumber) {

    }

    @Override
    public void onRefresh() {
        getYPTMSGData();
        getEnhanceConfig(false);

    }

    @Override
    public void openRecyclerViewScrollListener() {
        // ShowPageFixedUtil is initialised before the child's RecyclerView is passed to it.
        ShowPageFixedUtil.init();
        ShowPageFixedUtil.fixRecyclerView(tuiConversationFragment.getRecyclerView());
    }


    private void getYPTMSGData() {
        // Skipped while the presenter is null. The request runs without a loading dialog, and its
        // response reaches setYPTMSGData through showContentView.
        if (presenter != null) {
            presenter.setNeedDialog(false);
            presenter.postData("api/message/get_new_message_record.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .withDefaults().build(), MessageVo.class);
        }
    }


    /**
     * 点击消息列表
     */
    @Override
    public void onYPTMSGClickListener(YPTMSGDataVo.DataDTO dataDTO) {
        // Copies the platform identity fields into a bean for PlatformMessageActivity. It then
        // resets that platform's new-message marker in the cache to 0.
        MessageDataBean messageDataBean = new MessageDataBean();
        messageDataBean.is_system_platform = dataDTO.is_system_platform;
        messageDataBean.platform_num = dataDTO.platform_num;
        messageDataBean.platform_name = dataDTO.platform_name;
        messageDataBean.saas_id = dataDTO.saas_id;
        startActivity(PlatformMessageActivity.getIntent(_mActivity, messageDataBean));
        //改成已读
        FriendListCache.setPlatformNewMessage(messageDataBean.platform_num, 0);

    }

    @Override
    public void onDeleteYPTMSGData(long timer) {
        // Forwards the child list's delete request to the cache, keyed by the item's time value.
        FriendListCache.deleteByTime(timer);
    }

    /**
     * Merges the fetched batch into FriendListCache. An empty cache takes the batch in one call;
     * otherwise items are saved one at a time from the last index to the first. Rows are then
     * rebuilt from the whole cache.
     */
    private void setYPTMSGData(MessageVo data) {


        List<MessageDataBean> list = FriendListCache.getMessageDataBeans();

        if (data != null && data.data != null && data.data.size() != 0) {
            if (list.size() != 0) {
                for (int i = data.data.size() - 1; i >= 0; i--) {
                    MessageDataBean vo = data.data.get(i);
                    FriendListCache.saveMessageDataBean(vo);
                }
            } else {
                FriendListCache.saveMessageDataBeans(data.data);
            }
        }
        list.clear();
        // The cache is re-read after saving, so the rows reflect the merged data, not the list
        // fetched before the merge.
        list = FriendListCache.getMessageDataBeans();
        List<ConversationInfo> dataSource = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ConversationInfo conversationCommonHolder = new ConversationInfo();
            YPTMSGDataVo.DataDTO itemBean = new YPTMSGDataVo.DataDTO();
            itemBean.id = list.get(i).id;
            itemBean.platform_num = list.get(i).platform_num;
            itemBean.create_time = list.get(i).create_time;
            itemBean.title = list.get(i).title;
            itemBean.platform_picture = list.get(i).platform_picture;
            itemBean.platform_name = list.get(i).platform_name;
            itemBean.isNewMeg = list.get(i).isNewMeg;
            itemBean.time = list.get(i).time;
            itemBean.is_system_platform = list.get(i).is_system_platform;
            itemBean.saas_id = list.get(i).saas_id;
            if (data != null && data.data != null && data.data.size() != 0) {
                // Mark as new when this platform appears among the newly fetched messages
                for (int j = 0; j < data.data.size(); j++) {

                    // A cached row is flagged new when its platform_num occurs in the fetched
                    // batch. For example, batch [A] with cache [A, B] flags A only.
                    if (data.data.get(j).platform_num.equals(list.get(i).platform_num)) {
                        conversationCommonHolder.isYPTMNew = 1;
                    }
                }
            }
            conversationCommonHolder.dataDTO = itemBean;
            // Every platform row gets the current time as its last-message time and its
            // platform_num as the conversation id. All rows share one fixed type and order key and
            // are never pinned.
            conversationCommonHolder.setLastMessageTime(System.currentTimeMillis());
            conversationCommonHolder.setConversationId(itemBean.platform_num);
            conversationCommonHolder.setTop(false);
            conversationCommonHolder.setType(10101);
            conversationCommonHolder.setOrderKey(1);
            dataSource.add(conversationCommonHolder);
        }
        tuiConversationFragment.setYPTMSGData(dataSource);

        // Runs even when the response carried no data, so the pull-to-refresh indicator stops
        // after any response.
        tuiConversationFragment.mNestedRefreshLayoutRefreshFinish();
    }


    /**
     * Requires user info to be non-null. The user id and signature go into the TUIKit config
     * before login. Success posts ImEvent 26, saves the signature, sets the self profile and
     * starts call and live login; it then posts LoginSuccessEvent(true). Failure clears the saved
     * signature and posts false.
     */
    private void imLogin(String sig) {
        String userId = WrapperApplication.getUserInfo().user_id;
        V2TIMManager mManager = WrapperApplication.getImManager();
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserId(userId);
        TUIKitConfigs.getConfigs().getGeneralConfig().setUsers_id(userId);
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(sig);


        mManager.login(userId, sig, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(new ImEvent(26));
                        PrefsUtil.put("im_user_sig", sig);

                        setUserType();

                        showToast(getString(R.string.s_login_successful));
                        // Call setup runs only when AV calls are enabled in the kit config.
                        if (TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall()) {
                            UserModel userModel = new UserModel();
                            userModel.userId = userId;
                            userModel.userSig = sig;
                            ProfileManager.getInstance().setUserModel(userModel);
                            ByteDecoder.applyLocale(mmkv, TUIKitLive.getAppContext());
                            TuiConversationApplications.setLoginUsers_id(userId);
                            AVCallManager.getInstance()
                                    .init(WrapperApplication.getConfigs().im_sdkappid, userId, sig);
                        }

                        TUIKitImpl.loginTUIKitLive(TUIKitConfigs.getConfigs().getGeneralConfig().getSDKAppId(),
                                userId, sig);
                        EventBus.getDefault().post(new LoginSuccessEvent(true));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        PrefsUtil.put("im_user_sig", "");
                        EventBus.getDefault().post(new LoginSuccessEvent(false));
                        PrefsUtil.put("im_user_sig", "");
                        showToast("IM登录失败");
                    }
                });

        // A second login through TUILogin runs in parallel, independent of the result above. Only
        // its success is recorded, as TUI_LOGIN_SUCCESS.
        TUILogin.login(WrapperApplication.getContext(), WrapperApplication.getConfigs().im_sdkappid, WrapperApplication.getUserInfo().user_id, sig, new TUICallback() {
            @Override
            public void onSuccess() {
                WrapperApplication.getMmkv().encode("TUI_LOGIN_SUCCESS", true);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });

    }

    private void setUserType() {
        V2TIMUserFullInfo userFullInfo = new V2TIMUserFullInfo();
        // Sets the self profile's allow type; both success and failure of that call are ignored.
        userFullInfo.setAllowType(1);
        WrapperApplication.getImManager();
        V2TIMManager.getInstance().setSelfInfo(userFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void getUserSig() {
        // Shows a loading dialog. The returned signature reaches imLogin through showContentView.
        presenter.setNeedDialog(true);
        presenter.postData("api/im/get_usersig.html", new HeaderParams().getParams(), null, UserSigVo.class);
    }

    private void getEnhanceConfig(boolean isNeedDialog) {
        if (presenter != null) {
            presenter.setNeedDialog(isNeedDialog);
            // Sends a fixed app_version value. The response is stored application-wide, and its
            // audit_2_text is passed to the conversation module.
            presenter.postData("apis/im/get_enhance_config.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("app_version", "2470").build(), EnhanceConfigVo.class);
        }
    }

    @Override
    public void showContentView(String url, BaseVo result) {
        // Responses are routed by URL substring, and each cast relies on the class passed with the
        // matching postData call.
        if (url.contains("api/message/get_new_message_record.html")) {
            setYPTMSGData((MessageVo) result);
        } else if (url.contains("apis/im/get_enhance_config.html")) {
            EnhanceConfigVo enhanceConfigVo = (EnhanceConfigVo) result;
            WrapperApplication.setEnhanceConfig(enhanceConfigVo);
            TuiConversationApplications.setAudit_2_text(enhanceConfigVo.audit_2_text);

        } else if (url.contains("api/im/get_usersig.html")) {
            UserSigVo userSigVo = (UserSigVo) result;
            imLogin(userSigVo.usersig);
        } else if (url.contains("api/im/receive_clear_msg.html")) {
            // Type 1, set by receiveClearMsg, resets the child list once the server confirms the
            // clear.
            if (receiveClearMsgType == 1) {
                tuiConversationFragment.initDef();
            } else if (receiveClearMsgType == 3) {
                showToast("123123123123123123123123");
            }

        }

    }

    final void receiveClearMsg(DeleteChatVo deleteChatVo) {
        // Sets the type before posting, because the response handler reads it to decide what to
        // do.
        receiveClearMsgType = 1;
        presenter.postData("api/im/receive_clear_msg.html", new HeaderParams().getParams(), new ParamsBuilder().put("from_user_id", deleteChatVo.from_user_id).put("to_user_id", deleteChatVo.to_user_id).build(), BaseVo.class);
    }

    private void checkVip() {
        presenter.postData("api/v216.user_vip/check_vip_permission.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("flg", 2).build(), CheckVipPermissionVo.class);
    }

    @Override
    public void showVipDialog(String fu) {
        DialogFragment fragment = VipOpenDialog.newInstance(fu);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        fragment.show(getChildFragmentManager(), "MessageFragmentV3_New_Im");
    }

    /**
     * Static, so it is shared by every instance of this fragment. A state-19 event resets it.
     */
    private static boolean isDeletingChat;

    //清除个人会话
    private void deleteConversationV2(DeleteChatVo deleteChatVo) {
        // Starts paging from the newest messages by passing no anchor message.
        getC2CHistoryMessageListIm(deleteChatVo, null);//函数调用分页拉取C2C历史消息列表
    }

    /**
     * Fetches up to 20 messages of the chat with from_user_id, older than lastMsg, and deletes
     * that page. It passes whether the page was full (20 messages), then records a deletion time
     * for the conversation in MMKV.
     */
    public void getC2CHistoryMessageListIm(DeleteChatVo DeleteChatVo, V2TIMMessage lastMsg) {
        thisDeleteZuiHouTime = 0;
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(DeleteChatVo.from_user_id, 20, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                int i = v2TIMMessages.size();
                //删除
                deleteMsg(v2TIMMessages, DeleteChatVo, i == 20);

                if (v2TIMMessages.size() > 0) {
                    // Because the field was reset to 0 at the start of this call, the time comes
                    // from the last message of the page.
                    if (v2TIMMessages.size() != 0 && thisDeleteZuiHouTime == 0) {
                        V2TIMMessage message = v2TIMMessages.get(v2TIMMessages.size() - 1);
                        long time = message.getTimestamp();
                        thisDeleteZuiHouTime = time;
                    } else {
                        //写入时间戳
                        thisDeleteZuiHouTime = System.currentTimeMillis() / 1000;
                    }
                    // conversation_last_time holds JSON with one entry per conversationID. A
                    // matching entry gets the new time, or a new entry is appended. For example,
                    // stored c1:100 with deletion time 250 becomes c1:250, while deleting c2 adds
                    // c2:250.
                    String lastTimeJson = mmkv.decodeString("conversation_last_time", "");
                    if (!TextUtils.isEmpty(lastTimeJson)) {
                        Gson gson1 = new Gson();
                        ConversationLastTime conversationLastTime = gson1.fromJson(lastTimeJson, ConversationLastTime.class);
                        List<ConversationLastTime.DataBean> conversationLastList = conversationLastTime.dataBeans;
                        if (conversationLastList.size() != 0) {
                            boolean conversationID = false;
                            for (ConversationLastTime.DataBean dataBean : conversationLastList) {
                                if (dataBean != null && !TextUtils.isEmpty(dataBean.conversationID)
                                        && !TextUtils.isEmpty(DeleteChatVo.conversationID)) {
                                    if (dataBean.conversationID.equals(DeleteChatVo.conversationID)) {
                                        dataBean.time = thisDeleteZuiHouTime;
                                        conversationID = true;
                                        break;
                                    }
                                }
                            }
                            if (!conversationID) {
                                ConversationLastTime.DataBean dataBean = new ConversationLastTime.DataBean();
                                dataBean.conversationID = DeleteChatVo.conversationID;
                                dataBean.time = thisDeleteZuiHouTime;
                                conversationLastList.add(dataBean);

                            }
                            String json = gson1.toJson(conversationLastTime);
                            mmkv.encode("conversation_last_time", json);
                        }

                    } else {

                        // With nothing stored yet, a fresh object with this single entry is
                        // written.
                        ConversationLastTime conversationLastTime = new ConversationLastTime();
                        ConversationLastTime.DataBean dataBean = new ConversationLastTime.DataBean();
                        dataBean.conversationID = DeleteChatVo.conversationID;
                        dataBean.time = thisDeleteZuiHouTime;
                        conversationLastTime.dataBeans.add(dataBean);
                        Gson gson = new Gson();
                        String json = gson.toJson(conversationLastTime);
                        mmkv.encode("conversation_last_time", json);

                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    private void deleteMsg(List<V2TIMMessage> v2TIMMessages, DeleteChatVo DeleteChatVo, boolean isBool) {
        // Deletes the page and hands this fragment, the page, the full-page flag and the request
        // to DeleteMessagesCallback.
        V2TIMManager.getMessageManager().deleteMessages(v2TIMMessages, new DeleteMessagesCallback(this, v2TIMMessages, isBool, DeleteChatVo));
    }

}
