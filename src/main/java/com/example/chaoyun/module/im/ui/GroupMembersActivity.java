/*
 * Shows a group's members in a six-column grid, loading them page by page from the Tencent IM
 * group manager and putting the member count from group info into the title. Each page becomes a
 * list of FriendVo entries, which is sorted, optionally given friend profile levels, and then
 * appended to the adapter. The nextSeq cursor returned with each page decides whether load-more
 * fetches again or ends. Tapping the avatar of a member found in the caller's list starts a server
 * real-name check. Its response in showContentView either opens a one-to-one chat using the
 * chatInfo saved on tap or offers the real-name screen. Other members lead to add-friend or a
 * toast, depending on isAddFriend.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.adapter.ChatGroupMembersDetailsAdapter;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

public class GroupMembersActivity extends WrapperStatusActivity<CommonPresenter> implements OnLoadMoreListener {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_input_gm_search)
    EditText etInputGmSearch;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tvTitleCenter;

    private String groupID;
    /**
     * Members the caller passed in; a tapped member whose identifier matches one of these takes
     * the chat path, and the list must be non-null by the time an avatar is tapped.
     */
    private List<FriendVo> friendVoList;
    private boolean isAddFriend;
    /**
     * Paging cursor for getGroupMemberList: 0 asks for the first page, and after each page it
     * holds the cursor the SDK returned; onLoadMore treats 0 as no more pages.
     */
    private long nextSeq = 0;

    /**
     * Holds only the page most recently fetched, since it is cleared at the start of every
     * successful page before being appended to the adapter.
     */
    private List<FriendVo> groupFriendVoList = new ArrayList<>();// 存储群内成员信息
    private List<FriendVo> groupFriendVoListAll = new ArrayList<>();

    /**
     * Set on tap and read later in showContentView, so when the auth check returns it names the
     * member from the most recent qualifying tap.
     */
    private ChatInfo chatInfo;
    private ChatGroupMembersDetailsAdapter adapter;

    @Override
    public int getViewLayout() {
        return R.layout.activity_group_member;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView baseTitleView, Intent intent) {
        super.initView(savedInstanceState, baseTitleView, intent);
        groupID = getIntent().getStringExtra("groupID");
        friendVoList = (List<FriendVo>) getIntent().getSerializableExtra("friendVoList");
        // Falls back to the field's initial false when the extra is absent.
        isAddFriend = getIntent().getBooleanExtra("isAddFriend", isAddFriend);

        adapter = new ChatGroupMembersDetailsAdapter();
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // Six avatars per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 6);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // Registering the avatar id is what makes the child-click listener below fire for it.
        adapter.addChildClickViewIds(R.id.iv_cgd_img);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // 获取当前点击的用户信息
                if (view.getId() == R.id.iv_cgd_img) {
                    FriendVo item = GroupMembersActivity.this.adapter.getItem(position);
                    // 在传入列表中的成员，校验实名后进入聊天
                    for (int i = 0; i < friendVoList.size(); i++) {
                        if(item.identifier.equals(friendVoList.get(i).identifier)){
                            chatInfo = new ChatInfo();
                            chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                            chatInfo.setChatName(item.nickName);
                            chatInfo.setId(item.identifier);
                            // The chat is not opened here; it waits for the server response
                            // handled in showContentView.
                            getMustAuth();
                            return;
                        }
                    }
                    if (isAddFriend) {
                        // Opens the add-friend screen for the tapped member's identifier under
                        // request code 9.
                        startActivityForResult(AddFriendActivity.getIntent(mActivity, 0, item.identifier), 9);
                    } else {
                        showToast(getString(R.string.s_glyszbntjhy));
                    }
                }
            }
        });
        etInputGmSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextUtils.isEmpty(s.toString());
            }
        });
        // The member-count request runs independently of the member list that loadData fetches;
        // neither callback waits for the other.
        getGroupInfo();
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getGroupFriendList();
    }

    private void getGroupFriendList() {
        // v2接口获取群成员信息
        WrapperApplication.getImManager();
        // Arguments are the group, a filter of 0 and the nextSeq cursor, so repeated calls walk
        // through the member list page by page.
        V2TIMManager.getGroupManager().getGroupMemberList(groupID,
                0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        // Reset so that only this page's members are appended; earlier pages are
                        // already in the adapter.
                        groupFriendVoList.clear();
                        List<String> uids = new ArrayList<>();
                        List<V2TIMGroupMemberFullInfo> infoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                        for (int i = 0; i < infoList.size(); i++) {
                            V2TIMGroupMemberFullInfo groupMemberInfo = infoList.get(i);
                            FriendVo friendVo = new FriendVo();
                            friendVo.identifier = groupMemberInfo.getUserID();
                            friendVo.nickName = groupMemberInfo.getNickName();
                            friendVo.faceUrl = groupMemberInfo.getFaceUrl();
                            friendVo.role = groupMemberInfo.getRole();
                            friendVo.JoinTime = groupMemberInfo.getJoinTime();
                            friendVo.nameCard = groupMemberInfo.getNameCard();
                            groupFriendVoList.add(friendVo);
                            uids.add(friendVo.identifier);
                        }
                        // Collections.sort is stable, so after these two passes the page is
                        // ordered by RoleComparator, and members it ranks equal keep their
                        // JoinTimeComparator order; sorting is per page, not across pages.
                        Collections.sort(groupFriendVoList, new ChatGroupDetailsActivity.JoinTimeComparator());
                        Collections.sort(groupFriendVoList, new ChatGroupDetailsActivity.RoleComparator());
                        // A returned value of 0 makes the next onLoadMore end paging instead of
                        // fetching.
                        nextSeq = v2TIMGroupMemberInfoResult.getNextSeq();
                        // When the config flag is 1 the page is shown only after the
                        // friend-profile lookup returns; otherwise it is appended at once.
                        if (WrapperApplication.getConfigs().im_yinshen_open == 1) {
                            getFriendInfo(groupFriendVoList, uids);
                        } else {
                            adapter.addData(groupFriendVoList);
                            onStopLoading();
                            // Marking the load complete lets the adapter call onLoadMore again
                            // when the user reaches the end.
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // 获取群成员失败时结束加载状态
                        onStopLoading();
                        // nextSeq is left unchanged, so a retry after this failure asks for the
                        // same page again.
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                });
    }

    /**
     * Sets each member's isYinsi from the level of the friend profile with the same user ID, then
     * appends the page. For example, members A, B and C with friend results for A and C only give
     * A and C their levels while B keeps its default, and an empty result list skips matching
     * entirely.
     */
    private void getFriendInfo(List<FriendVo> groupFriendVoList, List<String> groupUids) {
        V2TIMManager.getFriendshipManager().getFriendsInfo(groupUids, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                // 用好友资料的 level 标记成员的隐私状态
                if (v2TIMFriendInfoResults.size() != 0) {
                    for (int i = 0; i < groupFriendVoList.size(); i++) {
                        FriendVo friendVo = groupFriendVoList.get(i);
                        for (int j = 0; j < v2TIMFriendInfoResults.size(); j++) {
                            V2TIMUserFullInfo userFullInfo = v2TIMFriendInfoResults.get(j).getFriendInfo().getUserProfile();
                            if (friendVo.identifier.equals(userFullInfo.getUserID())) {
                                // If several results carry the same user ID, the last one wins.
                                friendVo.isYinsi = userFullInfo.getLevel();
                            }
                        }
                    }
                }
                adapter.addData(groupFriendVoList);
                onStopLoading();
                adapter.getLoadMoreModule().loadMoreComplete();
            }

            @Override
            public void onError(int i, String s) {
                // On failure the page is still shown, just without the level data.
                adapter.addData(groupFriendVoList);
                adapter.notifyDataSetChanged();
                onStopLoading();
                adapter.getLoadMoreModule().loadMoreComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        // A non-zero cursor means more members remain; the fetch runs 2000 ms later on a Handler
        // bound to the calling thread's Looper.
        if (nextSeq != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getGroupFriendList();
                }
            }, 2000);
        } else {
            // Tells the adapter there are no more pages, so it stops calling onLoadMore.
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void getGroupInfo() {
        List<String> groupIds = new ArrayList<>();
        groupIds.add(groupID);
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupsInfo(groupIds, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // Reads only the first result, which corresponds to the single groupID requested;
                // a count of 57 formats the title string with "57".
                int groupMemberCount = v2TIMGroupInfoResults.get(0).getGroupInfo().getMemberCount();
                tvTitleCenter.setText(String.format(getString(R.string.s_members_chat), String.valueOf(groupMemberCount)));
            }

            @Override
            public void onError(int i, String s) {
                // 获取群成员数量失败时不做处理
            }
        });
    }

    private void getMustAuth() {
        // Sends default headers and empty parameters; the MustAuthVo reply comes back through
        // showContentView under this same URL.
        presenter.postData("api/user/check_sys_must_auth.html", new HeaderParams().getParams(), new ParamsBuilder().build(), MustAuthVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo baseVo) {
        super.showContentView(url, baseVo);
        // The URL check picks this reply out from any other request the presenter completes.
        if (url.contains("api/user/check_sys_must_auth.html")) {
            // State "0" shows the real-name prompt; any other state opens the chat only when the
            // layout template type is 1, and otherwise nothing happens.
            if (((MustAuthVo) baseVo).state.equals("0")) {
                showRealDialog("请先完成实名认证");
            } else if (AutoLayoutConfig.getTemplateType() == 1) {
                startActivityForResult(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 0), 2);
            }
        }
    }

    private void showRealDialog(String stateContent) {
        // The left button is shown as cancel; the right button opens real-name authentication with
        // request code 4 and then closes the dialog.
        BaseDialog baseDialog = new BaseDialog(mActivity, stateContent) {
            @Override
            public void initDialog() {
                setTvLeftVisibility(true);
                setText("取消", "去实名");
            }

            @Override
            public void clickRight() {
                startActivityForResult(RealNameAuthenticationActivity.getIntent(mActivity, 0, 1), 4);
                dismiss();
            }
        };
        baseDialog.show();
    }

    /**
     * friendVoList is cast to Serializable for the extra, so callers must pass a Serializable list
     * such as ArrayList or the cast throws ClassCastException.
     */
    public static Intent getIntent(Context context, String groupID, List<FriendVo> friendVoList, boolean isAddFriend) {
        return new Intent(context, GroupMembersActivity.class).
                putExtra("groupID", groupID).
                putExtra("friendVoList", (Serializable) friendVoList).
                putExtra("isAddFriend", isAddFriend);
    }
}
