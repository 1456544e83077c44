/*
 * Opens one chat conversation, either one-to-one or group, and hosts a ChatFragment in the
 * empty_view container once the needed settings are known. loadData fetches the red-envelope
 * config; its response either shows a group chat at once or, for type 1, requests the mutual
 * config, whose jiami, xiaohui and simi values are then passed to the fragment. For group chats,
 * initView pages through the member list into the static groupFriendVoList and userIdList, puts
 * the member count in the title, and then looks up member profiles to write the level-1 ids into
 * MMKV. Results from screens started here are passed on to the fragment and also used to update
 * the title or this activity's own result.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.EnhanceConfigVo;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.ImMutualConfigVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.example.chaoyun.widget.WindowHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupManager;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.winds.widget.R;
import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import common.ColorResUtil;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatActivityV2 extends WrapperStatusActivity<CommonPresenter> {
    /**
     * Null until a config response or friend lookup attaches it, and non-null on a later intent;
     * callers check it before forwarding to it.
     */
    private ChatFragment mChatFragment;
    private ChatInfo chatInfo;
    /**
     * Derived in initView from chatInfo.getType() rather than from the "type" extra, which it
     * overwrites.
     */
    private int type;
    /**
     * 1为单聊
     */
    public static final int TYPE_CHAT_FRIEND = 1;
    /**
     * 0为群聊
     */
    public static final int TYPE_CHAT_GROUP = 0;
    @BindView(com.example.chaoyun.R.id.status_bar_view)
    View statusBarView;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tvTitleCenter;
    @BindView(R.id.iv_title_right)
    ImageView ivTitleRight;
    /**
     * Shared key-value store; this activity writes group_is_simi_id, group_is_simi, time_interval
     * and clear_start_time into it.
     */
    private MMKV mmkv;
    private EnhanceConfigVo enhanceConfigVo;
    /**
     * Set from the red-envelope config response and also handed to WrapperApplication.
     */
    private RedEnvelopeVo redEnvelopeVo;
    /**
     * Starts from the intent extra (default 0) and is overwritten by the friend's profile level in
     * getFriendInfo(String).
     */
    private int thisUserIsYinSi;
    /**
     * Copied from enhanceConfigVo.im_yinshen_open and passed to every ChatFragment created here.
     */
    private int isYinsi;
    /**
     * Stays 0 until the mutual config arrives; result code 24 can replace it later.
     */
    private int jiami_mode;
    private int xiaohui_mode;
    /**
     * From friend_is_simi in the mutual config; only read when handling result code 24.
     */
    private int is_simi;

    /**
     * Member user ids collected across all member pages, then used for the bulk profile lookup;
     * cleared before each group refetch.
     */
    public List<String> userIdList = new ArrayList<>();

    /**
     * Used for one-to-one chats when im_yinshen_open is 1: loads the friend's profile, marks the
     * chat when its level is 1, then attaches the chat fragment.
     */
    private void getFriendInfo(final String userId) {
        final List<String> userId_list = Collections.singletonList(userId);
        V2TIMManager.getFriendshipManager().getFriendsInfo(userId_list, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // With an empty result neither branch below runs, so no chat fragment is attached.
                if (v2TIMFriendInfoResults.size() == 0) {
                    return;
                }
                V2TIMFriendInfo friendInfo = v2TIMFriendInfoResults.get(0).getFriendInfo();
                V2TIMUserFullInfo userProfile = friendInfo.getUserProfile();
                thisUserIsYinSi = userProfile.getLevel();
                // Level 1 hides the name behind "*" and stores this chat's id under both MMKV
                // keys.
                if (thisUserIsYinSi == 1) {
                    tvTitleCenter.setText("*");
                    mmkv.encode("group_is_simi_id", chatInfo.getId());
                    mmkv.encode("group_is_simi", chatInfo.getId());
                }
                // Fragment transactions go through runOnUiThread because this SDK callback is not
                // assumed to be on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
                            mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, true);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.add(com.example.chaoyun.R.id.empty_view, mChatFragment);
                            // commitAllowingStateLoss does not throw if the response arrives after
                            // the activity saved its state.
                            transaction.commitAllowingStateLoss();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                // A failed lookup still shows the chat, without the login check used on success.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, true);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(com.example.chaoyun.R.id.empty_view, mChatFragment);
                        transaction.commitAllowingStateLoss();
                    }
                });
            }
        });
    }

    /**
     * Adds the "thisUserIsYinSi" extra that initView reads; the three-argument overload leaves it
     * out, so it reads as 0.
     */
    public static Intent getIntent(Context context, ChatInfo chatInfo, int type, int thisUserIsYinSi) {
        return new Intent(context, ChatActivityV2.class).putExtra("chatInfo", chatInfo).putExtra("type", type)
                .putExtra("thisUserIsYinSi", thisUserIsYinSi);
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        // groupFriendVoList is static, so members from an earlier chat are dropped before this one
        // loads.
        if (groupFriendVoList != null) {
            groupFriendVoList.clear();
        }
        mmkv = WrapperApplication.getMmkv();
        enhanceConfigVo = WrapperApplication.getEnhanceConfig();
        // Both keys are reset so that marks written for an earlier chat are not read for this one
        // until the lookups below write new values.
        mmkv.encode("group_is_simi_id", "");
        mmkv.encode("group_is_simi", "");
        tvTitleCenter.setTextSize(DensityUtils.sp(28));
        // Hidden until showContentView handles a config response and makes it visible.
        tvTitleCenter.setVisibility(View.GONE);

        // Template 2 uses dark status-bar text and no status-bar placeholder view; other templates
        // pad with statusBarView and use light text.
        if (AutoLayoutConfig.getTemplateType() != 2) {
            ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(false).init();
        } else {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
        WindowHelper.attach(this);
        // Must run after mmkv and enhanceConfigVo are assigned, because it reads
        // enhanceConfigVo.im_yinshen_open.
        initView();
    }

    /**
     * Bulk profile lookup for group members, run after the last member page has been read.
     */
    private void getFriendInfo(final List<String> friend_user_id) {
        V2TIMManager.getFriendshipManager().getFriendsInfo(friend_user_id, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                if (v2TIMFriendInfoResults.size() == 0) {
                    return;
                }
                final List<String> simiIds = new ArrayList<>();
                for (int i = 0; i < v2TIMFriendInfoResults.size(); i++) {
                    V2TIMFriendInfo friendInfo = v2TIMFriendInfoResults.get(i).getFriendInfo();
                    V2TIMUserFullInfo userProfile = friendInfo.getUserProfile();
                    // Only members whose profile level is 1 are collected.
                    if (userProfile.getLevel() == 1) {
                        simiIds.add(userProfile.getUserID());
                    }
                    // Called on every pass with the list so far, so the stored string after the
                    // last pass holds all matches; for levels 1, 0, 1 on ids a, b, c it ends as
                    // "a,c".
                    setIsSimiUserId(simiIds);
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });
    }

    /**
     * Without the thisUserIsYinSi extra, initView falls back to 0.
     */
    public static Intent getIntent(Context context, ChatInfo chatInfo, int type) {
        return new Intent(context, ChatActivityV2.class).putExtra("chatInfo", chatInfo).putExtra("type", type);
    }

    @Override
    public int isTitleStyle() {
        // Template 2 maps to title style 2, and every other template maps to 1.
        return AutoLayoutConfig.getTemplateType() == 2 ? 2 : 1;
    }

    @Override
    public int getViewLayout() {
        // Both layout ids go to the base class's getViewLayoutStyle, which picks the one for the
        // current template.
        return getViewLayoutStyle(com.example.chaoyun.R.layout.activity_chat,
                com.example.chaoyun.R.layout.activity_chat_template_one);
    }

    /**
     * Runs from initView(Bundle, ...) and again from onNewIntent, so every step reads the current
     * intent.
     */
    private void initView() {
        type = getIntent().getIntExtra("type", TYPE_CHAT_GROUP);
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        thisUserIsYinSi = getIntent().getIntExtra("thisUserIsYinSi", 0);
        isYinsi = enhanceConfigVo.im_yinshen_open;
        //聊天界面的类型(0群聊、1单聊)
        if (chatInfo.getType() == 2) {
            // For example, a chatInfo of type 2 is treated as a group and any other type as
            // one-to-one.
            type = TYPE_CHAT_GROUP;
        } else {
            type = TYPE_CHAT_FRIEND;
        }

        tvTitleCenter.setText(chatInfo.getChatName());
        ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(com.example.chaoyun.R.mipmap.solid));
        ivTitleRight.setVisibility(View.GONE);
        // Guards both lookups so that setShowRead is only called when the kit config exists.
        if (TUIKitConfigs.getConfigs() != null && TUIKitConfigs.getConfigs().getGeneralConfig() != null) {
            TUIKitConfigs.getConfigs().getGeneralConfig().setShowRead(true);
        }

        // Only true on a later intent: the existing fragment is switched to the new chat instead
        // of being recreated.
        if (mChatFragment != null) {
            mChatFragment.setNewChatInfo(chatInfo, isYinsi, 0);
            if (isYinsi == 1) {
                if (thisUserIsYinSi == 1) {
                    tvTitleCenter.setText("*");
                }
            }
        }

        // Both branches below refetch the member list, after the previous members and ids are
        // cleared.
        if (type == TYPE_CHAT_GROUP) {
            if (groupFriendVoList != null) {
                groupFriendVoList.clear();
            }
            userIdList.clear();
            if (isYinsi == 1) {
                getGroupFriendList(0);
            } else {
                getGroupFriendList(0);
                // This instance is not attached here; showContentView later assigns and attaches a
                // new one if the user is logged in.
                if (mChatFragment == null) {
                    mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, true);
                }
            }
        }
    }

    /**
     * Static and public, so it is shared with MessageInfoUtil and outlives this activity.
     */
    public static List<FriendVo> groupFriendVoList = new ArrayList<>();

    /**
     * Reads one page of members starting at nextSeq (0 for the first page) and calls itself until
     * the SDK returns a next sequence of 0.
     */
    private void getGroupFriendList(long nextSeq) {

        V2TIMGroupManager v2TIMGroupManager = WrapperApplication.getImManager().getGroupManager();
        v2TIMGroupManager.getGroupMemberList(chatInfo.getId(), 0, nextSeq,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        List<V2TIMGroupMemberFullInfo> memberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                        for (int i = 0; i < memberInfoList.size(); i++) {
                            V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = memberInfoList.get(i);
                            FriendVo friendVo = new FriendVo();
                            friendVo.identifier = v2TIMGroupMemberFullInfo.getUserID();
                            // The friend remark is used when present, otherwise the group
                            // nickname.
                            friendVo.nickName = !TextUtils.isEmpty(v2TIMGroupMemberFullInfo.getFriendRemark()) ? v2TIMGroupMemberFullInfo.getFriendRemark() : v2TIMGroupMemberFullInfo.getNickName();
                            friendVo.faceUrl = v2TIMGroupMemberFullInfo.getFaceUrl();
                            friendVo.role = v2TIMGroupMemberFullInfo.getRole();
                            friendVo.JoinTime = v2TIMGroupMemberFullInfo.getJoinTime();
                            // First letter of the display name, stored both as a char and as a
                            // string.
                            friendVo.headLetter = HeadLetterUtil.getHeadLetter(friendVo.nickName);
                            friendVo.headLetterStr = String.valueOf(friendVo.headLetter);
                            groupFriendVoList.add(friendVo);
                            userIdList.add(friendVo.identifier);
                        }
                        //还有下一页时继续拉取，拉完后更新标题并查询成员资料
                        if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                            // Each page appends to the same list, so clearing the list happens
                            // only before the first call.
                            getGroupFriendList(v2TIMGroupMemberInfoResult.getNextSeq());
                        } else {
                            // For example, a group named Team with 12 collected members shows
                            // "Team(12)".
                            tvTitleCenter.setText(String.format("%1$s(%2$s)", chatInfo.getChatName(), groupFriendVoList.size()));

                            MessageInfoUtil.setGroupFriendVoList(groupFriendVoList);
                            // The profile lookup starts only after all pages are read, so
                            // userIdList is complete by then.
                            getFriendInfo(userIdList);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    public static List<FriendVo> getGroupFriendVoList() {
        return groupFriendVoList;
    }

    /**
     * Replaces the shared list and pushes the same reference to MessageInfoUtil so both stay in
     * sync.
     */
    public static void setGroupFriendVoList(List<FriendVo> groupFriendVoList) {
        ChatActivityV2.groupFriendVoList = groupFriendVoList;
        MessageInfoUtil.setGroupFriendVoList(groupFriendVoList);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Requests made here show no loading dialog.
        presenter.setNeedDialog(false);
        presenter.postData("api/v196.blockchain_red_envelope/get_config.html",
                new HeaderParams().getParams(), new ParamsBuilder().build(), RedEnvelopeVo.class);
    }

    /**
     * Asks for the settings between the current user and chatInfo.getId(); the answer is handled
     * in showContentView.
     */
    private void getMutualConfig() {
        presenter.postData("api/v216.im/get_im_mutual_config.html",
                new HeaderParams().getParams(), new ParamsBuilder()
                        .put("to_user_id", chatInfo.getId()).build(), ImMutualConfigVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo data) {
        super.showContentView(url, data);
        // Responses are told apart by checking which endpoint path the url contains.
        if (url.contains("api/v196.blockchain_red_envelope/get_config.html")) {
            redEnvelopeVo = (RedEnvelopeVo) data;
            WrapperApplication.setRedEnvelopeVo(redEnvelopeVo);

            // Type 1 needs the mutual config before the chat can open; every other type opens now,
            // if logged in.
            if (chatInfo.getType() == TYPE_CHAT_FRIEND) {
                getMutualConfig();
            } else {
                tvTitleCenter.setVisibility(View.VISIBLE);
                if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
                    mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, true);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(com.example.chaoyun.R.id.empty_view, mChatFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        } else if (url.contains("api/v216.im/get_im_mutual_config.html")) {
            ImMutualConfigVo imMutualConfigVo = (ImMutualConfigVo) data;
            // Stored before any fragment is created, because ChatFragment.newInstance receives
            // xiaohui_mode and jiami_mode.
            is_simi = imMutualConfigVo.friend_is_simi;
            jiami_mode = imMutualConfigVo.self_jiami_mode;
            this.xiaohui_mode = imMutualConfigVo.friend_xiaohui_mode;
            // Stored for code that reads these keys from MMKV; onDestroy resets clear_start_time
            // to 0.
            mmkv.encode("time_interval", xiaohui_mode);
            mmkv.encode("clear_start_time", imMutualConfigVo.last_chat_time);

            tvTitleCenter.setVisibility(View.VISIBLE);
            if (chatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                // With im_yinshen_open set to 1, the friend's level is checked first, and
                // getFriendInfo(String) then attaches the fragment.
                if (enhanceConfigVo.im_yinshen_open == 1) {
                    getFriendInfo(chatInfo.getId());
                } else {
                    if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
                        mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, true);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(com.example.chaoyun.R.id.empty_view, mChatFragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            } else {
                // Conversations that are not C2C open at once, again only when the IM login is
                // active.
                if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
                    mChatFragment = ChatFragment.newInstance(chatInfo, isYinsi, xiaohui_mode, jiami_mode, true);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(com.example.chaoyun.R.id.empty_view, mChatFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    @OnClick({com.kainuokongjian.kainuokongjian.R.id.iv_title_left, R.id.iv_title_right})
    public void onViewClicked(View view) {
        // Only the left title icon acts, closing the screen; the right icon is bound but has no
        // branch.
        if (view.getId() == com.kainuokongjian.kainuokongjian.R.id.iv_title_left) {
            finish();
        }
    }

    /**
     * Joins the ids with commas, for example ["u1","u2"] becomes "u1,u2", and stores it with this
     * chat's id; an empty list only clears group_is_simi.
     */
    private void setIsSimiUserId(List<String> simiIds) {
        mmkv.encode("group_is_simi", "");
        StringBuffer idStr = null;
        for (int i = 0; i < simiIds.size(); i++) {
            if (idStr == null) {
                idStr = new StringBuffer();
                idStr.append(simiIds.get(i));
            } else {
                idStr.append(",");
                idStr.append(simiIds.get(i));
            }
        }
        if (idStr != null) {
            mmkv.encode("group_is_simi_id", chatInfo.getId());
            mmkv.encode("group_is_simi", idStr.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Together with the next check, this passes every result to an existing fragment exactly
        // once, whatever the request code.
        if (mChatFragment != null && !(requestCode == 188 && resultCode == RESULT_OK)) {
            mChatFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 188 && resultCode == RESULT_OK) {
            if (mChatFragment != null) {
                mChatFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // After forwarding, the result code alone decides how the title or this activity's own
        // result changes.
        if (resultCode == 2) {
            if (data != null) {
                String groupName = data.getStringExtra("groupName");
                String groupAnnouncement = data.getStringExtra("GroupAnnouncement");
                if (!TextUtils.isEmpty(groupName)) {
                    // Passes the same data on to whoever started this activity.
                    setResult(2, data);
                    tvTitleCenter.setText(groupName);
                    // Overrides the plain name just set, adding the current member count, for
                    // example "Team(12)".
                    tvTitleCenter.setText(String.format("%1$s(%2$s)", groupName, groupFriendVoList.size()));
                }
                if (!TextUtils.isEmpty(groupAnnouncement)) {
                    getString(com.example.chaoyun.R.string.s_all_people);
                }
            }
        } else if (resultCode == 3) {
            // Code 3 sets result 1 and closes; code 1 sets result 1 but keeps the chat open.
            setResult(1);
            finish();
        } else if (resultCode == 1) {
            setResult(1);
        } else if (resultCode == 24) {
            if (data != null) {
                String remark = data.getStringExtra("remark");
                // Defaults to 0 when the extra is absent, and is passed to the fragment below.
                jiami_mode = data.getIntExtra("jiami_mode", 0);
                if (!TextUtils.isEmpty(remark)) {
                    tvTitleCenter.setText(remark);
                }
                // A mutual config with friend_is_simi 1 keeps the name hidden even when a remark
                // came back.
                if(is_simi == 1){
                    tvTitleCenter.setText("*");
                }

                mChatFragment.setJiaMi_mode(jiami_mode);

            }
        } else if (resultCode == 0) {
            if (data != null) {
                // Result code 0 equals RESULT_CANCELED and is handled only when data is non-null.
                List mentionList = (List) data.getSerializableExtra("atmsg");
                List<String> atMembersId = (List<String>) data.getSerializableExtra("atMembersId");
                mChatFragment.setAtData(mentionList, atMembersId);
            }
        } else if (resultCode == 50) {
            if (data != null) {
                // Codes 50 and 52 both set the title directly from showGroupTitleName.
                String showGroupTitleName = data.getStringExtra("showGroupTitleName");
                tvTitleCenter.setText(showGroupTitleName);
            }
        } else if (resultCode == 52) {
            if (data != null) {
                String showGroupTitleName = data.getStringExtra("showGroupTitleName");
                tvTitleCenter.setText(showGroupTitleName);
            }
        }
    }


    @Subscribe
    public void onImEvent(ImEvent event) {
        // States 7 and 19 close the chat; every other state is ignored.
        switch (event.im_State) {
            case 7:
                finish();
                break;
            case 19:
                finish();
                break;
            default:

                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes getIntent() inside initView read the new chat's extras.
        setIntent(intent);
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on so that the fragment receives permission results for requests it made.
        if (mChatFragment != null) {
            mChatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the value taken from last_chat_time in the mutual config.
        mmkv.encode("clear_start_time", 0);
        // Stops ImEvent delivery to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
