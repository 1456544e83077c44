/*
 * Shows a group's administrators in a five-column grid and lets the group owner add or remove
 * them. Loading starts in loadData: getGroupDetails asks the IM SDK for the owner,
 * getGroupFriendList pages through all members into groupFriendVoListAll, and getData then posts
 * get_managers, whose reply showContentView matches against those members to fill the grid.
 * Tapping the add or remove tile builds a candidate list and opens a member picker. The picker's
 * result posts set_manager or remove_manager, after which one custom group message is sent per
 * chosen member and the grid is reloaded. The type field and friendVos carry state across that
 * round trip, so they must not change between launching the picker and the messages being sent.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hutool.core.text.StrBuilder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppHelper;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.adapter.ChatGroupDetailsAdapter;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.im.vo.ManagersVo;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupMsgCustom;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageCustom;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.AutoLayoutConfig2;
import me.winds.widget.usage.TitleView;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements AppHelper.ManagerView, so the contact list arrives through setFriendList; that list
 * decides whether tapping an avatar opens a chat or the add-friend screen.
 */
public class GroupManagerActivity extends WrapperStatusActivity<CommonPresenter> implements AppHelper.ManagerView {

    @BindView(R.id.iv_top_img_gm)
    ImageView imageView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;


    private ChatGroupDetailsAdapter adapter;
    private String groupID;//群ID
    private String groupMinId;//群主ID
    /**
     * Also read by getNoAdministratorOrIsAdministratorList and onActivityResult. Any value other
     * than 1 makes the candidate list hold every non-owner member and makes the picker result be
     * handled as removal.
     */
    private int type;//是否添加是管理员，//1 添加管理员  2 删除管理员
    private List<FriendVo> friendVoList = new ArrayList<>(); //通讯录里面的好友集合
    /**
     * Grid contents: the managers other than the owner, plus the -1 and -2 placeholder tiles. It
     * is rebuilt on every get_managers reply.
     */
    private List<FriendVo> groupFriendVoList = new ArrayList<>();
    private List<FriendVo> noAdministratorList = new ArrayList<>();//可供选择的成员
    private List<FriendVo> friendVos = new ArrayList<>();//选择的人的集合
    /**
     * Holds every group member, filled page by page. It stays null until the first loadData, which
     * is how loadData tells a first load from a reload.
     */
    private List<FriendVo> groupFriendVoListAll;
    /**
     * Set once member loading finishes or fails, so the delayed task in loadData knows not to show
     * the loading dialog.
     */
    private boolean isLoadingSuccess = false;
    private WrapperDialog loadingDialog;
    /**
     * Counts send callbacks, failures included; sendStatus compares it with friendVos.size().
     */
    private int sendSuccess;//已发送完成的自定义群消息数

    private ChatInfo chatInfo;

    /**
     * The owner id passed here is overwritten by the owner that getGroupDetails reads from the IM
     * SDK, but only if that call succeeds.
     */
    public static Intent getIntent(Context context, String groupMinId, String groupID) {
        return new Intent(context, GroupManagerActivity.class)
                .putExtra("groupMinId", groupMinId)
                .putExtra("groupID", groupID);
    }

    /**
     * Without an owner id, groupMinId stays null until getGroupDetails sets it.
     */
    public static Intent getIntent(Context context, String groupID) {
        return new Intent(context, GroupManagerActivity.class)
                .putExtra("groupID", groupID);
    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.activity_group_manager, R.layout.activity_group_manager_template_one);
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        AppHelper.init(this);
        AppHelper.refresh();
        titleView.setTitle(getString(R.string.s_group_administrator));
        groupMinId = getIntent().getStringExtra("groupMinId");
        groupID = getIntent().getStringExtra("groupID");
        // Templates other than 2 show a cancel text instead of the back icon and tint the top
        // image with the theme colour.
        if (AutoLayoutConfig.getTemplateType() != 2) {
            titleView.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.tv_title_left, true);
            titleView.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.iv_title_left, false);
            titleView.setRightText(com.kainuokongjian.kainuokongjian.R.id.tv_title_left, getString(R.string.s_cancel));
            imageView.setColorFilter(Color.parseColor(AutoLayoutConfig.getThemeColor()));
        } else {
            titleView.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.tv_title_left, true);
        }
        adapter = new ChatGroupDetailsAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 5);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // Only these two child views raise item clicks: the avatar and the placeholder add/remove
        // image.
        adapter.addChildClickViewIds(R.id.iv_cgd_img, R.id.iv_cgd_add_group);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_cgd_img:
                        FriendVo friendVo = GroupManagerActivity.this.adapter.getItem(position);
                        // A member found in the contact list is a friend. That case builds a
                        // one-to-one ChatInfo and asks the server whether real-name verification
                        // is required. The chat itself opens later, from showContentView, once
                        // that reply arrives.
                        for (int i = 0; i < friendVoList.size(); i++) {
                            if (friendVo.identifier.equals(friendVoList.get(i).identifier)) {//是好友
                                chatInfo = new ChatInfo();
                                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                                chatInfo.setChatName(friendVo.nickName);
                                chatInfo.setId(friendVo.identifier);
                                getMustAuth();
                                return;
                            }
                        }
                        // A member who is not a friend opens the add-friend screen instead.
                        GroupManagerActivity.this.
                                startActivityForResult(AddFriendActivity.getIntent(mActivity, 0, friendVo.identifier), 9);//添加好友
                        break;
                    case R.id.iv_cgd_add_group:
                        FriendVo friendVo1 = GroupManagerActivity.this.adapter.getItem(position);
                        // The members currently in the grid; the picker candidates are derived
                        // from them.
                        List<FriendVo> groupFriendVoIsMemberTrueList = GroupManagerActivity.this.adapter.getGroupEffectiveMember();
                        // The ids -1 and -2 belong to the placeholder tiles added in
                        // showContentView, not to real users. Both tiles open the picker with
                        // request code 38 and differ only in type.
                        if (friendVo1.identifier.equals("-1")) {//添加管理员
                            type = 1;
                            getNoAdministratorOrIsAdministratorList(groupFriendVoIsMemberTrueList);
                            GroupManagerActivity.this.
                                    startActivityForResult(SelectedGroupMemberActivity.
                                            getIntent(mActivity, noAdministratorList, type), 38);
                        } else if (friendVo1.identifier.equals("-2")) {//删除管理员
                            type = 2;
                            getNoAdministratorOrIsAdministratorList(groupFriendVoIsMemberTrueList);
                            GroupManagerActivity.this.
                                    startActivityForResult(SelectedGroupMemberActivity.
                                            getIntent(mActivity, noAdministratorList, type), 38);
                        }
                        break;
                }

            }
        });
    }


    @Override
    public int isTitleStyle() {
        if (AutoLayoutConfig.getTemplateType() != 2) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // A non-null list means the members are already loaded, so only the manager list is
        // fetched again.
        if (groupFriendVoListAll == null) {
            groupFriendVoListAll = new ArrayList<>();
            // 4秒内仍未加载完成则显示加载框
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!isLoadingSuccess && !isFinishing()) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                showLoadingDialog();
                            }
                        });
                    }
                }
            }, 4000);
            getGroupDetails();
        } else {
            getData();
        }


    }

    @OnClick({R.id.tv_title_left})
    public void onViewClicked(View view) {
        // This left title text is shown as a cancel button in templates other than 2.
        if (view.getId() == com.kainuokongjian.kainuokongjian.R.id.tv_title_left) {
            finish();
        }
    }

    @Override
    public void setFriendList(List<FriendVo> FriendVos) {
        // Appends without clearing. Repeated deliveries add entries again, which only costs extra
        // comparisons in the avatar click loop.
        this.friendVoList.addAll(FriendVos);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker is expected to return resultCode 38 with the chosen members as a serializable
        // list. A missing or empty selection does nothing.
        if (resultCode == 38 && data != null) {
            List<FriendVo> selectedAdministratorList = (List<FriendVo>) data.getSerializableExtra("selectedAdministratorList");
            if (selectedAdministratorList == null || selectedAdministratorList.size() == 0) return;
            if (type == 1) {//设置为管理员
                addAdministrator(selectedAdministratorList);
            } else {//删除管理员
                delAdministrator(selectedAdministratorList);
            }

        }
    }

    private void addAdministrator(List<FriendVo> selectedAdministratorList) {
        // The selection is kept until the server replies; sendGroupCustomMsg then sends one notice
        // per entry.
        friendVos.clear();
        friendVos.addAll(selectedAdministratorList);
        // Joins the identifiers with commas and drops the trailing one, so members a and b give
        // "a,b". The list is never empty here, because onActivityResult returns early on an empty
        // selection; the substring end therefore never goes negative.
        StrBuilder stringBuilder = new StrBuilder();
        for (int i = 0; i < selectedAdministratorList.size(); i++) {
            stringBuilder.append(selectedAdministratorList.get(i).identifier).append(",");
        }
        String uid = stringBuilder.toString();
        uid = uid.substring(0, uid.length() - 1);
        presenter.postData("api/im/set_manager.html", new HeaderParams().getParams(), new ParamsBuilder().
                put("group_id", groupID)
                .put("uid", uid).build(), BaseVo.class);
    }

    /**
     * Works the same way as addAdministrator but posts to remove_manager.
     */
    private void delAdministrator(List<FriendVo> selectedAdministratorList) {
        friendVos.clear();
        friendVos.addAll(selectedAdministratorList);
        StrBuilder stringBuilder = new StrBuilder();
        for (int i = 0; i < selectedAdministratorList.size(); i++) {
            stringBuilder.append(selectedAdministratorList.get(i).identifier).append(",");
        }
        String uid = stringBuilder.toString();
        uid = uid.substring(0, uid.length() - 1);

        presenter.postData("api/im/remove_manager.html", new HeaderParams().getParams(), new ParamsBuilder().
                put("group_id", groupID)
                .put("uid", uid).build(), BaseVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo data) {
        super.showContentView(url, data);
        // Each member whose id appears in the returned uids, except the owner, becomes a tile, in
        // member-list order. A uid listed twice adds that member twice.
        if (url.contains("api/im/get_managers.html")) {
            groupFriendVoList.clear();
            FriendVo selectedFriendVo;
            ManagersVo managersVo = (ManagersVo) data;
            for (int i = 0; i < groupFriendVoListAll.size(); i++) {
                selectedFriendVo = groupFriendVoListAll.get(i);
                for (int j = 0; j < managersVo.uids.size(); j++) {
                    if (selectedFriendVo.identifier.equals(managersVo.uids.get(j)) && !groupMinId.equals(managersVo.uids.get(j))) {
                        groupFriendVoList.add(selectedFriendVo);
                    }
                }
            }
            // Only the owner gets the -1 add tile. The -2 remove tile also needs at least one uid
            // in the reply. Example: the owner viewing a reply with uids [owner, u1] gets the
            // tiles u1, -1 and -2.
            if (groupMinId.equals(WrapperApplication.getUserInfo().user_id)) {//如果是群主才显示设置管理员，群管理员
                FriendVo friendVo = new FriendVo();
                friendVo.identifier = "-1";
                groupFriendVoList.add(friendVo);
            }
            if (groupMinId.equals(WrapperApplication.getUserInfo().user_id)) {
                if (managersVo.uids != null && managersVo.uids.size() != 0) {//如果是群主才显示设置管理员，群管理员
                    FriendVo friendVo = new FriendVo();
                    friendVo.identifier = "-2";
                    groupFriendVoList.add(friendVo);
                }
            }
            adapter.setNewInstance(groupFriendVoList);
            adapter.notifyDataSetChanged();
        } else if (url.contains("api/im/set_manager.html")) {
            sendGroupCustomMsg(1);
            getData();
        } else if (url.contains("api/im/remove_manager.html")) {
            sendGroupCustomMsg(0);
            getData();
        } else if (url.contains("api/user/check_sys_must_auth.html")) {
            MustAuthVo mustAuthVo = (MustAuthVo) data;
            if (mustAuthVo.state.equals("0")) {//未实名认证,弹窗提醒实名认证
                showRealDialog("请先完成实名认证");
            } else {//已实名
                if (AutoLayoutConfig2.getMode() == 1) {
                    startActivityForResult(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 0), 2);
                }
            }
        }
    }

    /**
     * 获取群主id
     */
    private void getGroupDetails() {
        // Queries just this one group. On success the reported owner replaces groupMinId and
        // member paging starts at sequence 0. An empty result ends the chain without calling
        // getData.
        List<String> groupIDs = new ArrayList<>();
        groupIDs.add(groupID);
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDs, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResultList) {
                if (v2TIMGroupInfoResultList.size() == 0) return;
                V2TIMGroupInfo groupResult = v2TIMGroupInfoResultList.get(0).getGroupInfo();
                groupMinId = groupResult.getOwner();
                getGroupFriendList(0);
            }

            @Override
            public void onError(int code, String desc) {
                // Marks loading as done so the delayed task shows no dialog, and dismisses the
                // dialog if it is already shown.
                isLoadingSuccess = true;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Fetches one page of members from nextSeq (0 for the first page) with filter value 0 and
     * converts each member to a FriendVo. It calls itself with the returned sequence until that
     * sequence is 0, then marks loading done and calls getData.
     */
    private void getGroupFriendList(long nextSeq) {
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupMemberList(groupID, 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> v2TIMGroupMemberFullInfos = v2TIMGroupMemberInfoResult.getMemberInfoList();
                for (int i = 0; i < v2TIMGroupMemberFullInfos.size(); i++) {
                    V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = v2TIMGroupMemberFullInfos.get(i);
                    FriendVo friendVo = new FriendVo();
                    friendVo.identifier = v2TIMGroupMemberFullInfo.getUserID();
                    // The display name prefers the viewer's friend remark over the member's
                    // nickname, and the head letter is computed from whichever name was chosen.
                    friendVo.nickName = !TextUtils.isEmpty(v2TIMGroupMemberFullInfo.getFriendRemark()) ? v2TIMGroupMemberFullInfo.getFriendRemark() : v2TIMGroupMemberFullInfo.getNickName();
                    friendVo.faceUrl = v2TIMGroupMemberFullInfo.getFaceUrl();
                    friendVo.role = v2TIMGroupMemberFullInfo.getRole();
                    friendVo.JoinTime = v2TIMGroupMemberFullInfo.getJoinTime();
                    friendVo.headLetter = HeadLetterUtil.getHeadLetter(friendVo.nickName);
                    friendVo.headLetterStr = String.valueOf(friendVo.headLetter);
                    friendVo.nameCard = v2TIMGroupMemberFullInfo.getNameCard();
                    groupFriendVoListAll.add(friendVo);
                }
                if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                    // Stops paging once the activity is finishing, so no further SDK calls or
                    // server posts start.
                    if (isFinishing()) {
                        return;
                    }
                    getGroupFriendList(v2TIMGroupMemberInfoResult.getNextSeq());
                } else {
                    if (isFinishing()) {
                        return;
                    }
                    isLoadingSuccess = true;
                    getData();
                }
            }

            @Override
            public void onError(int code, String desc) {
                isLoadingSuccess = true;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });


    }

    /**
     * Dismisses the loading dialog if it is shown, then requests the manager uids; showContentView
     * handles the reply.
     */
    private void getData() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        presenter.postData("api/im/get_managers.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("group_id", groupID).build(), ManagersVo.class);
    }

    /**
     * Fills noAdministratorList with picker candidates and always leaves out the owner. Type 1
     * keeps the members not in the given list, type 2 keeps only those in it, and any other type
     * keeps all of them. Example: with members owner, a and b and a grid showing a, type 1 gives
     * [b] and type 2 gives [a].
     */
    private void getNoAdministratorOrIsAdministratorList(List<FriendVo> groupFriendVoIsMemberTrueList) {
        noAdministratorList.clear();

        for (int i = 0; i < groupFriendVoListAll.size(); i++) {
            FriendVo selectedFriendVo = groupFriendVoListAll.get(i);
            // The candidates are the same FriendVo objects as in groupFriendVoListAll, so
            // isSelected is reset on every member before each picker launch.
            selectedFriendVo.isSelected = false;
            if (selectedFriendVo.identifier.equals(groupMinId)) {
                continue;//把群主排除
            }
            if (type == 1) {
                boolean isAdministrator = false;
                for (int j = 0; j < groupFriendVoIsMemberTrueList.size(); j++) {//把已是管理员的成员排除
                    if (selectedFriendVo.identifier.equals(groupFriendVoIsMemberTrueList.get(j).identifier)) {
                        isAdministrator = true;
                        break;
                    }
                }
                if (!isAdministrator) {
                    noAdministratorList.add(selectedFriendVo);
                }
            } else if (type == 2) {    //只能选择已是管理员的成员
                for (int j = 0; j < groupFriendVoIsMemberTrueList.size(); j++) {
                    if (selectedFriendVo.identifier.equals(groupFriendVoIsMemberTrueList.get(j).identifier)) {
                        noAdministratorList.add(selectedFriendVo);
                        break;
                    }
                }
            } else {
                noAdministratorList.add(selectedFriendVo);
            }
        }

    }

    /**
     * The parameter hides the type field: it is the flag written into the message, not the picker
     * mode. Each message nests the GroupMsgCustom JSON inside a MessageCustom JSON with businessID
     * group_manager_setting and is sent to the group. Every callback, whether success or error,
     * reaches sendStatus.
     */
    public void sendGroupCustomMsg(int type) {
        // Reset before sending so the count covers only this batch.
        sendSuccess = 0;
        for (int i = 0; i < friendVos.size(); i++) {
            Gson gson = new Gson();
            GroupMsgCustom msgCustom = new GroupMsgCustom();
            msgCustom.groupManagerUserId = WrapperApplication.getUserInfo().user_id;//群管理员id
            msgCustom.groupManageUserName = WrapperApplication.getUserInfo().nick_name;//群管理员昵称
            msgCustom.settingAdministratorUserId = friendVos.get(i).identifier;//被设置管理员id
            msgCustom.settingAdministratorUserName = friendVos.get(i).nickName;//被设置管理员昵称
            msgCustom.settingType = type;//1，设置  0 取消
            MessageCustom messageCustom = new MessageCustom();
            messageCustom.version = TUIKitConstants.version;
            messageCustom.businessID = "group_manager_setting";
            messageCustom.opUser = WrapperApplication.getUserInfo().nick_name;
            messageCustom.content = gson.toJson(msgCustom);
            V2TIMMessage v2TIMMessage = MessageInfoUtil.buildGroupCustomMessage(gson.toJson(messageCustom));


            V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, null, groupID, 0,
                    false, null, new V2TIMSendCallback<V2TIMMessage>() {
                        @Override
                        public void onSuccess(V2TIMMessage v2TIMMessage) {
                            sendStatus();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            sendStatus();
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
        }
    }

    /**
     * Called once per send callback. The completion step runs once per batch only if friendVos
     * stays unchanged while sends are in flight, because the count is compared with its current
     * size.
     */
    public void sendStatus() {
        sendSuccess = sendSuccess + 1;
        if (sendSuccess == friendVos.size()) {
            onStopLoading();
            EventBus.getDefault().post(new ImEvent(17));
        }
    }

    /**
     * 获取是否需要实名认证
     */
    private void getMustAuth() {
        // Posts with no body parameters. showContentView handles the reply, using the chatInfo
        // prepared by the avatar click.
        presenter.postData("api/user/check_sys_must_auth.html", new HeaderParams().getParams(),
                new ParamsBuilder().build(), MustAuthVo.class);
    }

    private void showLoadingDialog() {

        // Builds a dialog that touch and back cannot cancel, with a scaled width of 620,
        // wrap-content height and centred, showing the animated loading drawable through Glide.
        loadingDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_loadingss;
            }

            @Override
            public void help(ViewHelper helper) {
                ImageView loads = (ImageView) helper.getView(R.id.loads);
                Glide.with((Activity) GroupManagerActivity.this.mActivity).load(R.drawable.loading).into(loads);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), -2, Gravity.CENTER);
            }
        };
        loadingDialog.show();
    }

    private void showRealDialog(String msg) {
        // Shown when the server reports that real-name verification is still required.
        RealNameDialog dialog = new RealNameDialog(this, mActivity, msg);
        dialog.show();
    }


}
