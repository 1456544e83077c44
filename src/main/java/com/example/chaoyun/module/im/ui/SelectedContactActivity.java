/*
 * Lets the user pick contacts and then either create a new group, invite the picked users into an
 * existing group, or remove members from it. initView reads the intent extras and sets up a
 * horizontal strip of chosen contacts. When type_group_contact_and_remove is 0, a
 * HintSideBarFragment is attached at once. Otherwise loadData pages through the group's members
 * with the IM SDK and attaches the fragment only after the last page. The fragment reports each
 * selection change through selectedFriend, which refills the strip, and the count button then
 * dispatches on type. Server replies for the VIP check, server time, invite, kick and real-name
 * calls all come back through showContentView, which routes them by request path.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;
import com.example.chaoyun.module.im.adapter.SelectedContactAdapter;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.me.dialog.VipOpenDialog;
import com.example.chaoyun.module.me.vo.CheckVipPermissionVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageCustom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.AutoLayoutConfig2;
import me.winds.widget.usage.TitleView;

import common.ColorResUtil;

import cache.FriendListCache;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements FriendSelectionListener so the side-bar fragment can push every selection change back
 * through selectedFriend; the adapter here only mirrors what the fragment holds as selected.
 */
public class SelectedContactActivity extends WrapperMvpActivity<CommonPresenter> implements HintSideBarFragment.FriendSelectionListener {

    //    选择的类型 0建群  1邀请成员选择
    public static final int TYPE_GROUP = 0, TYPE_CONTACT = 1, TYPE_REMOVE = 2,TYPE_SELECTED_GROUP_MEMBERS = 3, TYPE_GROUP_CONTACT_AND_REMOVE = 4;
    /**
     * Mode of the screen, read from the "type" extra and 0 (create group) when the extra is
     * absent. It drives the switch in onViewClicked, the titles set after loading members, and the
     * argument passed to the fragment.
     */
    private int type = 0;//建群操作
    /**
     * In kickGroupMember, 2 removes members through the server API and any other value uses the IM
     * SDK. In the invite flow with join_confirm 1, values 1 and 2 skip the reason dialog.
     */
    private int delType = 0;
    /**
     * initView only tests AddGroupType against the literal 1, which means a one-to-one chat is
     * being turned into a group with that chat's partner pre-added.
     */
    public static final int ADD_GROUP_TYPE_GROUP_LIST = 2, ADD_GROUP_TYPE_C2C = 1;
    private int AddGroupType;
    @BindView(R.id.iv_sc_search)
    ImageView ivScSearch;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_all_selected)
    ImageView ivAllSelected;
    @BindView(R.id.tv_selected_number)
    TextView tvSelectedNumber;
    @BindView(R.id.et_input_sc_search)
    EditText etInputScSearch;
    @BindView(R.id.tv_all_se)
    TextView tvAllSe;
    @BindView(R.id.ll_multi_select)
    LinearLayout llMultiSelect;
    /**
     * Built by createGroupFace and consumed by createGroup, so createGroup must only run right
     * after createGroupFace.
     */
    private List<V2TIMCreateGroupMemberInfo> memberInfoList;
    private SelectedContactAdapter adapter;
    /**
     * Assigned either in initView or after the last page of group members has loaded; the click,
     * search and strip handlers all call into it.
     */
    private HintSideBarFragment fragment;
    /**
     * A value of 0 shows the select-all controls; any other value (the fragment's current page)
     * hides them.
     */
    private int hintSideBarType;//0切换到搜索界面 其它的切换到侧边栏分组1好友数组
    private String keyWord;
    /**
     * User IDs passed by the caller; in remove mode, members with these IDs are left out of the
     * list. Each matched entry is deleted from this list while members load.
     */
    private List<String> uids;
    /**
     * Non-null only when AddGroupType is 1; that user becomes the first group member and the first
     * name in both name buffers.
     */
    private V2TIMUserFullInfo timUserProfile;
    private String groupID;
    /**
     * Only a value of 1 can route an invite through the reason dialog and the server request; any
     * other value invites directly through the SDK.
     */
    private int join_confirm = 0;
    private ChatInfo chatInfo;
    /**
     * 0 lets the fragment load its own contacts; any other value makes loadData fetch the group
     * members first and hand them to the fragment.
     */
    private int type_group_contact_and_remove;
    /**
     * Collects members across every page returned by getGroupMemberList before they are given to
     * the fragment.
     */
    private List<FriendVo> friendVoList;
    //    时间戳
    private long[] times = new long[2];
    /**
     * Names of the chosen members, each wrapped in 「」 and separated by commas, used in the
     * group-created message; the buffer on the next line joins the same names with 、 for the group
     * name.
     */
    private StringBuffer stringBuffer = null;
    private StringBuffer  stringBufferGroupName = null;

    /**
     * Intent for the create-group flow; only AddGroupType and type are passed, so every
     * group-management field stays at its default.
     */
    public static Intent getIntent(Context context, int AddGroupType, int type) {
        return new Intent(context, SelectedContactActivity.class).putExtra("AddGroupType", AddGroupType).putExtra("type", type);
    }

    /**
     * Intent for managing an existing group. The cast requires the passed list to implement
     * Serializable at runtime, or it throws ClassCastException.
     */
    public static Intent getIntent( Context context, String groupID, int delType,int join_confirm,List<String> list, int type_group_contact_and_remove, int type) {
        return new Intent(context, SelectedContactActivity.class).putExtra("groupID", groupID)
                .putExtra("delType", delType)
                .putExtra("join_confirm", join_confirm)
                .putExtra("uids", (Serializable) list)
                .putExtra("type_group_contact_and_remove", type_group_contact_and_remove)
                .putExtra("type", type);

    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.activity_selected_contact,R.layout.activity_selected_contact_template_one);
    }

    @Override
    public int isTitleStyle() {
        int type = AutoLayoutConfig.getTemplateType();
        // Template type 2 selects title style 2; every other template uses style 1.
        return type != 2 ? 1 : 2;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        llMultiSelect.setVisibility(View.VISIBLE);
        titleView.setTitle(getString(R.string.s_cjql));
        // Null when the caller used the create-group intent, which puts no "uids" extra.
        uids = (List<String>) getIntent().getSerializableExtra("uids");
        AddGroupType = getIntent().getIntExtra("AddGroupType", AddGroupType);
        type = getIntent().getIntExtra("type", type);
        delType = getIntent().getIntExtra("delType", delType);
        join_confirm = getIntent().getIntExtra("join_confirm", join_confirm);
        type_group_contact_and_remove = getIntent().getIntExtra("type_group_contact_and_remove", type_group_contact_and_remove);
        groupID = getIntent().getStringExtra("groupID");//群id
        // Reads a static profile holder on ChatDetailsActivity, so that screen must have filled it
        // before this one opens with AddGroupType 1.
        if (AddGroupType == 1) {//c2c添加群成员
            timUserProfile = ChatDetailsActivity.timUserProfile.getUserProfile();
        } else {
            timUserProfile = null;
        }

        adapter = new SelectedContactAdapter();
        // Horizontal strip showing the contacts chosen so far; a tap on one removes it from the
        // selection.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Deselection goes through the fragment, which owns the selection state; the
                // search icon comes back once the strip is empty.
                fragment.delete(SelectedContactActivity.this.adapter.getItem(position).identifier);
                setShowScSearch(SelectedContactActivity.this.adapter.getData().size() == 0);
            }
        });
        // Only the plain contact flow attaches the fragment here. Group modes wait for
        // getGroupFriendList so the fragment is created with the member list.
        if (type_group_contact_and_remove == 0) {
            fragment = HintSideBarFragment.newInstance(this, type);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fl_hint_side_bar, fragment);
            // commitAllowingStateLoss lets the replace go through even if the activity state has
            // already been saved.
            transaction.commitAllowingStateLoss();
            //监听键盘事件
            initSearch();
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        //获取群成员
        if (type_group_contact_and_remove != 0) {
            // Group modes start paging members from sequence 0; the list is created once so later
            // pages append to it.
            if(friendVoList==null){
                friendVoList = new ArrayList<>();
            }
            // 获取群成员信息
            getGroupFriendList(0);
        }
    }

    @OnClick({R.id.iv_all_selected, R.id.tv_selected_number})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_all_selected:
                // Asks the fragment to flip select-all to the opposite of the icon's current
                // state; the icon itself is updated when the fragment calls selectedFriend.
                fragment.selectedAll(!ivAllSelected.isSelected());
                break;
            case R.id.tv_selected_number:
                switch (type) {
                    case TYPE_GROUP://建群操作
                        //放置一个长数组用于存放连续点击的时间戳。
                        System.arraycopy(times, 1, times, 0, times.length - 1);
                        times[times.length - 1] = SystemClock.uptimeMillis();
                        if (times[0] != 0 && times[0] >= SystemClock.uptimeMillis() - 1500) {
                            showToast(getString(R.string.s_create_group));
                            return;
                        }else {
                            // Creation continues only in showContentView, and only if the VIP
                            // check returns result 1.
                            checkVip();
                        }
                        break;
                    case TYPE_REMOVE:
                        kickGroupMember();
                        break;
                    case TYPE_CONTACT:
                        // With join_confirm 1 and delType neither 1 nor 2, the user must give a
                        // reason, which goes to the server; every other combination invites
                        // straight through the SDK.
                        if (join_confirm == 1) {
                            if (delType == 1 || delType == 2) {
                                inviteUserToGroup();
                            }else{
                                inviteReasonDialog();
                            }
                        }else{
                            inviteUserToGroup();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 建群
     */
    private void createGroupFace() {
        String[] faceUrls = new String[adapter.getData().size()];
        memberInfoList = new ArrayList<>();
        // Reset so the loop's null check decides whether a separator comes before the first picked
        // name.
        stringBuffer = null;
        // In the one-to-one case, the chat partner is added first and their nickname starts both
        // buffers without the 「」 marks. With partner A and picks B (isYinsi 0) and C (isYinsi 1),
        // the message names become A,「B」,「*」 and the group name A、B、*.
        if (timUserProfile != null) {  //c2c添加群成员的时候默认要添加一个
            V2TIMCreateGroupMemberInfo v2TIMCreateGroupMemberInfo = new V2TIMCreateGroupMemberInfo();
            v2TIMCreateGroupMemberInfo.setUserID(timUserProfile.getUserID());
            memberInfoList.add(v2TIMCreateGroupMemberInfo);
            stringBuffer = new StringBuffer();
            stringBufferGroupName = new StringBuffer();
            stringBuffer.append(timUserProfile.getNickName());
            stringBufferGroupName.append(timUserProfile.getNickName());
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            V2TIMCreateGroupMemberInfo createGroupMemberInfo = new V2TIMCreateGroupMemberInfo();
            FriendVo vo = adapter.getItem(i);
            createGroupMemberInfo.setUserID(vo.identifier);
            memberInfoList.add(createGroupMemberInfo);
            if (stringBuffer == null) {
                stringBuffer = new StringBuffer();
                stringBufferGroupName = new StringBuffer();
                // An isYinsi value other than 0 shows "*" in place of the nickname in both
                // buffers.
                stringBuffer.append("「").append(vo.isYinsi ==0?vo.nickName:"*").append("」");
                stringBufferGroupName.append(vo.isYinsi ==0?vo.nickName:"*");
            } else {
                stringBuffer.append(",").append("「").append(vo.isYinsi ==0?vo.nickName:"*").append("」");
                stringBufferGroupName.append("、").append(vo.isYinsi ==0?vo.nickName:"*");
            }
            faceUrls[i] = vo.getFaceUrl();
        }
        // At least one picked contact is required in both modes: with a pre-added partner a size
        // of 1 means only that partner, and without one a size of 0 means nothing was picked.
        if (timUserProfile != null) {
            if (memberInfoList.size() == 1) {
                showToast(getString(R.string.s_select_one_friend));
                return;
            }
        } else {  //建群
            if (memberInfoList.size() == 0) {
                showToast(getString(R.string.s_select_one_friend));
                return;
            }
        }

        // createGroup reads memberInfoList and both name buffers that were just rebuilt here.
        createGroup();
    }

    /**
     * 邀请用户加入群提示框
     * <p>
     */
    private void inviteReasonDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_invite_reason;
            }

            @Override
            public void help(ViewHelper helper) {
                EditText et_input_ir_test = (EditText) helper.getView(R.id.et_input_ir_test);
                TextView tv_ir_determine = (TextView) helper.getView(R.id.tv_ir_determine);
                // Template 2 colours the confirm button blue.
                if (AutoLayoutConfig.getTemplateType() == 2) {
                    tv_ir_determine.setTextColor(ColorResUtil.getColor(R.color.textBlue));
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_ir_cancel:
                                dismiss();
                                break;
                            case R.id.tv_ir_determine:
                                // Kept in a field because the reason is sent only later, in
                                // addUserJoinGroup, after the server-time reply arrives.
                                et_input_ir_testsrc = et_input_ir_test.getText().toString();
                                if (TextUtils.isEmpty(et_input_ir_testsrc)) {
                                    showToast(getString(R.string.s_qtxyqyy));
                                    return;
                                }
                                //切换成邀请好友
                                getSaverTime();
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_ir_cancel, R.id.tv_ir_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Dialog width is the design width 560 scaled to the screen, centred, with
                // wrap-content height.
                setDialogParams(dialog, DensityUtils.scaleWidth(560), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 邀请用户加入群聊
     */
    private String et_input_ir_testsrc;

    private void inviteUserToGroup() {
        List<FriendVo> selectedFriendsList = new ArrayList<>();

        List<String> user = new ArrayList<>();
        // Only items that are selectable and currently selected are invited. Their isSelected flag
        // is cleared here, before the SDK call, and set again if the invite fails.
        for (int i = 0; i < adapter.getData().size(); i++) {
            FriendVo friendVo = adapter.getItem(i);
            if (!friendVo.isNoCanSelected) {
                if (friendVo.isSelected) {//不能选择未选中的
                    user.add(adapter.getItem(i).identifier);
                    friendVo.isSelected = false;
                    selectedFriendsList.add(friendVo);
                }
            }
        }
        // With nothing selected, the screen still returns result 1 and closes without calling the
        // SDK.
        if (user.size() == 0) {
            setResult(1);
            finish();
            return;
        }
        WrapperApplication.getImManager();
        // The SDK is given only the identifiers collected above.
        V2TIMManager.getGroupManager().inviteUserToGroup(groupID, user, new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                // On success the invited contacts are appended to the member list held by
                // ChatActivity, and that list is stored back.
                List<FriendVo> groupFriendVoList = ChatActivity.getGroupFriendVoList();
                groupFriendVoList.addAll(selectedFriendsList);
                ChatActivity.setGroupFriendVoList(groupFriendVoList);
                setResult(1);
                finish();
            }

            @Override
            public void onError(int i, String s) {
                // Restores the selection flags cleared before the call, so the same contacts stay
                // selected for a retry.
                for (FriendVo vo : selectedFriendsList) {
                    vo.isSelected = true;
                }
                // The failure toast appends the SDK error code and message to the text.
                showToast(getString(R.string.s_yqsb) + i + s);
            }
        });
    }

    // 获取当前服务器时间戳
    private void getSaverTime() {
        // The reply is routed by path in showContentView, which passes its timestamp on to
        // addUserJoinGroup.
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(),
                null, GetServerVo.class);
    }

    // * 添加用户加入群聊 （邀请加群）
    private void addUserJoinGroup(long timestamp) {
        presenter.setNeedDialog(true);
        // The reason is sent as a plain field. rand_str is a signature over the sender's user id,
        // the group, the server timestamp, the action name and the IDs of the selected users in
        // the adapter.
        presenter.postData("api/v216.im/add_user_join_group.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("reason", et_input_ir_testsrc)
                        .put("rand_str", new SignBuilder().put("f_user_id", WrapperApplication.getUserInfo().user_id)
                                .put("group_id", groupID)
                                .put("timestamp", timestamp)
                                .put("action", "add_user_join_group")
                                .put("uids", adapter.getSelectedUserId())
                                .sign())
                        .build(), BaseVo.class);
    }

    /**
     * 踢出群
     */
    private void kickGroupMember() {
        List<FriendVo> selectedFriendsList = new ArrayList<>();
        // Every contact in the strip is removed, not just flagged ones. The server path joins the
        // IDs with commas and drops the trailing one, so u1 and u2 give "u1,u2,", which becomes
        // "u1,u2". An empty strip sends an empty string.
        if (delType == 2) {//调用接口踢出群成员
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < adapter.getData().size(); i++) {
                stringBuffer.append(adapter.getItem(i).identifier).append(",");
                selectedFriendsList.add(adapter.getItem(i));
            }
            String deleteUserIds = stringBuffer.toString();

            presenter.postData("api/im/delete_group_users.html", new HeaderParams().getParams()
                    , new ParamsBuilder().put("group_id", groupID)
                            .put("delete_user_id", deleteUserIds.length() > 0 ? deleteUserIds.substring(0, deleteUserIds.length() - 1) : deleteUserIds)
                            .build()
                    , BaseVo.class);

        } else {
            List<String> userIds = new ArrayList<>();
            for (int i = 0; i < adapter.getData().size(); i++) {
                userIds.add(adapter.getItem(i).identifier);
                selectedFriendsList.add(adapter.getItem(i));
            }
            WrapperApplication.getImManager();
            // The SDK path uses a fixed reason string and the same set of IDs.
            V2TIMManager.getGroupManager().kickGroupMember(groupID, userIds, "没有原因", new V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>>() {
                @Override
                public void onSuccess(List<V2TIMGroupMemberOperationResult> v2TIMGroupMemberOperationResults) {
                    List<FriendVo> groupFriendVoList = ChatActivity.getGroupFriendVoList();
                    // Iterating from the end keeps the indexes still to be visited valid after a
                    // removal. Each matched ID is taken out of userIds, so every ID removes at
                    // most one entry. Once every ID has matched, the inner loop has nothing left
                    // to scan.
                    for (int i = groupFriendVoList.size() - 1; i >= 0; i--) {
                        FriendVo vo = groupFriendVoList.get(i);
                        for (int j = userIds.size() - 1; j >= 0; j--) {
                            if (vo.identifier.equals(userIds.get(j))) {
                                groupFriendVoList.remove(i);
                                userIds.remove(j);
                                break;
                            } else if (userIds.size() == 0) {
                                break;
                            }
                        }
                    }
                    //更新群成员的信息
                    ChatActivity.setGroupFriendVoList(groupFriendVoList);
                    setResult(1);
                    finish();
                }

                @Override
                public void onError(int i, String s) {
                    // On failure only a toast is shown, and the screen stays open for another try.
                    showToast(getString(R.string.s_trsb));
                }
            });
        }
    }

    private void setShowScSearch(boolean isShow) {
        // The search icon shows only while no contact is in the strip.
        ivScSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void showRealDialog(String message) {
        new SelectedContactRealNameDialog(this, mActivity, message).show();
    }

    @Override
    public void showContentView(String path, BaseVo baseVo) {
        // Replies are matched by a substring of the request path; each branch casts to the class
        // that its own postData call asked for.
        if (path.contains("api/im/delete_group_users.html")) {//踢人
            showToast(getString(R.string.s_kicked));
            setResult(1);
            finish();
        } else if (path.contains("api/common/get_server_time.html")) {// 获取当前服务器时间戳
            GetServerVo vo = (GetServerVo) baseVo;
            // Second step of the reason-based invite: the server time feeds the signature in
            // addUserJoinGroup.
            addUserJoinGroup(vo.timestamp);
        } else if (path.contains("api/v216.im/add_user_join_group.html")) {// 添加用户加入群聊
            showToast(getString(R.string.s_yqcg_ddglyok));
            finish();
        } else if (path.contains("api/v216.user_vip/check_vip_permission.html")) {//会员权限验证 查看权限
            CheckVipPermissionVo vo = (CheckVipPermissionVo) baseVo;
            // A result of 1 continues to group creation; any other value offers the VIP named in
            // the reply.
            if (vo.result == 1) {// 拥有权限
                createGroupFace();
            }else{
                showVipDialog(vo.vip_name);
            }
        } else if (path.contains("api/user/check_sys_must_auth.html")){// 系统设置 查看实名认证
            MustAuthVo vo = (MustAuthVo) baseVo;
            // State "0" shows the real-name prompt; any other state reads the layout mode, ignores
            // the value and closes the screen.
            if (vo.state.equals("0")){
                showRealDialog(getString(R.string.s_qxwcsmrz));
            }else{
                AutoLayoutConfig2.getMode();
                finish();
            }
        }
    }

    /**
     * 判断会员权限 开启会员
     */
    private void checkVip(){
        // Sends flg 1 as the permission being checked; the reply is handled under its path in
        // showContentView.
        presenter.postData("api/v216.user_vip/check_vip_permission.html", new HeaderParams().getParams()
                , new ParamsBuilder().put("flg",1).build(), CheckVipPermissionVo.class);
    }

    // 系统设置 查看实名认证
    private void getMustAuth(){
        presenter.postData("api/user/check_sys_must_auth.html", new HeaderParams().getParams()
                , new ParamsBuilder().build(), MustAuthVo.class);
    }

    private void showVipDialog(String vipName) {
        DialogFragment vipOpenDialog = VipOpenDialog.newInstance(vipName);
        // Opens as a bottom-styled dialog with no title, tagged with this activity's name.
        vipOpenDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        vipOpenDialog.show(getSupportFragmentManager(), "SelectedContactActivity");
    }

    /**
     * 调用创建群的接口创群
     */
    private void createGroup() {
        V2TIMGroupInfo groupInfo = new V2TIMGroupInfo();
        // The group name is cut to its first 10 characters (UTF-16 units). "Alice、Bob、Carol"
        // becomes "Alice、Bob、".
        String groupName = stringBufferGroupName.toString();
        groupName = groupName.length()>10?groupName.substring(0,10):groupName;
        groupInfo.setGroupName(groupName);
        groupInfo.setGroupType("Work");
        groupInfo.setIntroduction("Android_group");
        groupInfo.setNotification("");
        //创建群的时候 发布信息
        StringBuffer buffer = new StringBuffer();
        // Message text is the invitation string, then the 「」-quoted names, then the join string.
        buffer.append(getString(R.string.s_invitation)).append(stringBuffer).append(getString(R.string.s_join_group_chat));
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().createGroup(groupInfo, memberInfoList, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                GroupInfoVo groupInfoVo = new GroupInfoVo();
                groupInfoVo.groupId = groupId;
                groupInfoVo.groupName = groupInfo.getGroupName();
                // The new group is cached locally, and an ImEvent with code 16 carrying the group
                // id is posted on EventBus.
                FriendListCache.saveGroup(groupInfoVo);
                EventBus.getDefault().post(new ImEvent(16,groupId));
                //创群之后立刻在群聊里增加一条消息
                Gson gson = new Gson();
                final MessageCustom customMessage = new MessageCustom();
                customMessage.version = TUIKitConstants.version;
                customMessage.businessID = "group_create";
                customMessage.opUser = WrapperApplication.getUserInfo().nick_name;
                customMessage.content = buffer.toString();
                String customInfo = gson.toJson(customMessage);
                V2TIMMessage info = MessageInfoUtil.buildGroupCustomMessage(customInfo);
                try {
                    // Blocks whichever thread delivers this SDK callback for 200 ms before
                    // sending.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sent to the group id with no single receiver, default priority, not limited to
                // online users and with no offline push info.
                V2TIMManager.getMessageManager().sendMessage(info, null, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT,
                        false, null, new V2TIMSendCallback<V2TIMMessage>() {
                            @Override
                            public void onProgress(int progress) {
                            }
                            @Override
                            public void onSuccess(V2TIMMessage v2TIMMessage) {
                                setResult(1);
                                //打开群聊天
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                                chatInfo.setChatName(groupInfo.getGroupName());
                                chatInfo.setId(groupId);
                                // The new chat opens only when the layout mode is 1; in every case
                                // the screen closes with result 1.
                                if (AutoLayoutConfig2.getMode() == 1) {
                                    startActivity(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 1));
                                }
                                finish();
                            }

                            @Override
                            public void onError(int code, String desc) {
                                // A failed message still returns result 1, because the group
                                // itself was already created.
                                showToast(desc);
                                setResult(1);
                                finish();
                            }
                        });
            }

            @Override
            public void onError(int code, String s) {
                // Error code 10037 produces the limit toast; other creation errors show the SDK text.
                if (code == 10037) {
                    showToast(getString(R.string.s_have_reached));
                } else {
                    showToast(s);
                }
            }
        });
    }

    private void getGroupFriendList(long nextSeq) {
        WrapperApplication.getImManager();
        // Filter 0 asks for members of every role; nextSeq 0 fetches the first page.
        V2TIMManager.getGroupManager().getGroupMemberList(groupID, 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                String ownerId = "";
                List<V2TIMGroupMemberFullInfo> list = v2TIMGroupMemberInfoResult.getMemberInfoList();
                members:
                for (int i = 0; i < list.size(); i++) {
                    V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = list.get(i);
                    FriendVo vo = new FriendVo();
                    vo.identifier = v2TIMGroupMemberFullInfo.getUserID();
                    // A friend remark, when present, takes the place of the member's nickname.
                    vo.nickName = TextUtils.isEmpty(v2TIMGroupMemberFullInfo.getFriendRemark()) ? v2TIMGroupMemberFullInfo.getNickName() : v2TIMGroupMemberFullInfo.getFriendRemark();
                    vo.faceUrl = v2TIMGroupMemberFullInfo.getFaceUrl();
                    vo.role = v2TIMGroupMemberFullInfo.getRole();
                    vo.JoinTime = v2TIMGroupMemberFullInfo.getJoinTime();
                    // The head letter groups members in the fragment's side bar.
                    vo.headLetter = HeadLetterUtil.getHeadLetter(vo.nickName);
                    vo.headLetterStr = String.valueOf(vo.headLetter);
                    // Members whose role is not 400 are listed. A member with role 400 is kept out
                    // of the list, and their ID is passed to the fragment as ownerId.
                    if (v2TIMGroupMemberFullInfo.getRole() != 400) {
                        //踢人时过滤掉要踢出的用户
                        if (type == 2 && uids != null && uids.size() != 0) {
                            for (int j = 0; j < uids.size(); j++) {
                                if (vo.identifier.equals(uids.get(j))) {
                                    uids.remove(j);
                                    continue members;
                                }
                            }
                        }
                        friendVoList.add(vo);
                    } else {
                        ownerId = v2TIMGroupMemberFullInfo.getUserID();
                    }
                }
                // A non-zero nextSeq fetches the next page into the same list. Only the last page
                // sets the title and attaches the fragment.
                if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                    getGroupFriendList(v2TIMGroupMemberInfoResult.getNextSeq());
                } else {
                    // Titles exist only for types 0, 1 and 2; groupID is read again from the
                    // intent for types 1 and 2.
                    switch (type) {
                        case 0:
                            titleView.setTitle(getString(R.string.s_choose_friend));
                            break;
                        case 1:
                            titleView.setTitle(getString(R.string.s_select_contacts));
                            groupID = getIntent().getStringExtra("groupID");
                            break;
                        case 2:
                            titleView.setTitle(getString(R.string.s_remove_members));
                            groupID = getIntent().getStringExtra("groupID");
                            break;
                    }
                    // The fragment gets the whole accumulated list and the ID of the role-400
                    // member.
                    fragment = HintSideBarFragment.newInstance(SelectedContactActivity.this, type, friendVoList, ownerId);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fl_hint_side_bar, fragment);
                    transaction.commitAllowingStateLoss();
                    //监听键盘事件
                    initSearch();
                }
            }

            @Override
            public void onError(int i, String s) {
                // A member-list failure shows the SDK message and closes the screen.
                showToast(s);
                finish();
            }
        });
    }

    private void initSearch() {
        // Labels the keyboard's action key as search.
        etInputScSearch.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        etInputScSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Any editor action runs the search with the current text. It also sets
                // hintSideBarType to 0, which shows select-all and clears the input box.
                keyWord = etInputScSearch.getText().toString();
                fragment.searchKeyWord(keyWord);
                hintSideBarType = 0;
                isShowSelectedAll();
                return true;
            }
        });
    }

    @Override
    public void selectedFriend(List<FriendVo> list, boolean isAllSelected, int currentItem) {
        setShowScSearch(list.size() == 0);
        adapter.setNewInstance(list);
        adapter.notifyDataSetChanged();
        ivAllSelected.setSelected(isAllSelected);
        // The count goes into the s_complete format string as text.
        tvSelectedNumber.setText(String.format(getString(R.string.s_complete), String.valueOf(list.size())));
        hintSideBarType = currentItem;
        isShowSelectedAll();
    }

    private void isShowSelectedAll() {
        // Page 0 shows the select-all icon and label and clears the search text. Other pages hide
        // the icon and make the label invisible, so it keeps its space.
        if (hintSideBarType == 0) {
            ivAllSelected.setVisibility(View.VISIBLE);
            tvAllSe.setVisibility(View.VISIBLE);
            etInputScSearch.setText("");
        } else {
            ivAllSelected.setVisibility(View.GONE);
            tvAllSe.setVisibility(View.INVISIBLE);
        }
    }

}
