/*
 * Lets the user pick members of an IM group to mention, and returns their names and IDs to the
 * caller. loadData pages through the group's member list with the IM SDK and skips the logged-in
 * user. It then installs a HintSideBarFragment over the collected list and wires up search. The
 * fragment reports each selection change through selectedFriend, which copies it into atList, the
 * horizontal avatar strip and the completion counter. The done button turns atList into two
 * parallel string lists in the result Intent. The fragment field is set only after the last member
 * page arrives, and search is wired only then.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.adapter.SelectedContactAdapter;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.TitleView;

/**
 * Declares the fragment's selection listener, but the fragment is handed a lambda that forwards to
 * selectedFriend rather than this activity.
 */
public class AtActivity extends WrapperStatusActivity<CommonPresenter> implements HintSideBarFragment.FriendSelectionListener {

    /**
     * 好友选择侧边栏
     */
    private HintSideBarFragment fragment;

    //搜索图标
    @BindView(R.id.iv_sc_search)
    ImageView ivScSearch;
    //显示选择的人头像
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Search box; an editor action on it passes its text to the fragment as a filter.
     */
    @BindView(R.id.et_input_sc_search)
    EditText etInputScSearch;
    /**
     * Shows the currently selected members as avatars; its data is replaced with the fragment's
     * list on every selection change.
     */
    private SelectedContactAdapter adapter;
    @BindView(R.id.tv_all_se)
    TextView tvAllSe;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_right)
    TextView tvTitleright;
    @BindView(R.id.ll_multi_select)
    LinearLayout llMultiSelect;
    @BindView(R.id.iv_all_selected)
    ImageView ivAllSelected;
    @BindView(R.id.tv_selected_number)
    TextView tvSelectedNumber;
    /**
     * All group members except the logged-in user, collected across every page; its size is
     * compared with atList to detect "everyone selected".
     */
    private List<FriendVo> groupFriendVoList = new ArrayList<>();
    /**
     * Current selection, rewritten in full on each selectedFriend call and read when the done
     * button is pressed.
     */
    private List<FriendVo> atList = new ArrayList<>();
    //搜索的关键字
    private String keyWord = "";
    //传过来的群id
    private String group_id;
    //侧边栏类型，决定是否显示全选
    private int hintSideBarType;

    /**
     * 获取群成员列表
     */
    private void getGroupFriendList() {
        WrapperApplication.getInstance();
        // Cleared so a repeated load starts fresh; later pages of the same load append to it.
        groupFriendVoList.clear();
        //获取群组成员联系人
        V2TIMManager.getGroupManager().getGroupMemberList(group_id, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL, 0,
                new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                    @Override
                    public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                        List<V2TIMGroupMemberFullInfo> groupMemberList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                        for (int i = 0; i < groupMemberList.size(); i++) {
                            V2TIMGroupMemberFullInfo member = groupMemberList.get(i);
                            // 过滤本人
                            if (member.getUserID().equals(WrapperApplication.getImManager().getLoginUser())) {
                                continue;
                            }
                            FriendVo friendVo = new FriendVo();
                            friendVo.identifier = member.getUserID();
                            // Prefers the friend remark and falls back to the group nickname, e.g.
                            // an empty remark with nickname "Li" gives "Li".
                            friendVo.nickName = TextUtils.isEmpty(member.getFriendRemark()) ? member.getNickName() : member.getFriendRemark();
                            friendVo.faceUrl = member.getFaceUrl();
                            friendVo.role = member.getRole();
                            friendVo.JoinTime = member.getJoinTime();
                            // The head letter comes from the chosen display name, so a remark
                            // decides which letter the member is listed under.
                            friendVo.headLetter = HeadLetterUtil.getHeadLetter(friendVo.nickName);
                            friendVo.headLetterStr = String.valueOf(friendVo.headLetter);
                            groupFriendVoList.add(friendVo);
                        }
                        // A nonzero next sequence means more pages. The next page is requested
                        // with this same callback, so members keep appending and the code below
                        // runs only on the last page.
                        if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                            V2TIMManager.getGroupManager().getGroupMemberList(group_id, V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_FILTER_ALL,
                                    v2TIMGroupMemberInfoResult.getNextSeq(), this);
                            return;
                        }
                        onStopLoading();
                        // The fragment gets the full accumulated list, and every selection change
                        // it reports goes to selectedFriend.
                        fragment = HintSideBarFragment.newInstance((friends, isSelectedAll, hintSideBarType1) -> {
                            //选择的好友
                            selectedFriend(friends, isSelectedAll, hintSideBarType1);
                        }, 3, groupFriendVoList);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fl_hint_side_bar, fragment);
                        // Allowing state loss lets the replace go through even if the async
                        // callback arrives after the activity state was saved.
                        transaction.commitAllowingStateLoss();
                        // Search is wired only now because its listener calls into the fragment.
                        initSearch();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // 获取群成员失败，停止加载并提示
                        onStopLoading();
                        // On failure the SDK's description is shown, and the fragment is never
                        // created.
                        showToast(desc);
                    }
                });
    }

    /**
     * Each editor action, whatever its actionId, filters the fragment by the typed keyword and
     * resets hintSideBarType to 0 so the select-all controls show again.
     */
    private void initSearch() {
        etInputScSearch.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        etInputScSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                keyWord = etInputScSearch.getText().toString();
                fragment.searchKeyWord(keyWord);
                hintSideBarType = 0;
                isShowSelectedAll();
                // Returning true consumes the action.
                return true;
            }
        });
    }

    /**
     * 显示是否全选
     */
    private void isShowSelectedAll() {
        // Type 0 shows select-all. Any other type removes the icon and makes the label INVISIBLE,
        // so the label still takes its layout space.
        if (hintSideBarType == 0) {
            ivAllSelected.setVisibility(View.VISIBLE);
            tvAllSe.setVisibility(View.VISIBLE);
        } else {
            ivAllSelected.setVisibility(View.GONE);
            tvAllSe.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showContentView(String UIStatus, BaseVo vo) {
        super.showContentView(UIStatus, vo);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_at;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent bundle) {
        super.initView(savedInstanceState, titleView, bundle);
        titleView.setTitle(getString(R.string.s_select_group_members));
        titleView.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.iv_title_left, false);
        tvTitleLeft.setVisibility(View.VISIBLE);
        llMultiSelect.setVisibility(View.VISIBLE);
        tvTitleLeft.setText(getString(R.string.s_cancel));
        //获取传过来的id
        group_id = getIntent().getStringExtra("group_id");
        adapter = new SelectedContactAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping an avatar deselects that member in the fragment by identifier; the
                // search icon shows again when the strip is empty.
                fragment.delete(AtActivity.this.adapter.getItem(position).identifier);
                setShowScSearch(AtActivity.this.adapter.getData().size() == 0);
            }
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent bundle) {
        // Starts the paged member load that builds the fragment.
        getGroupFriendList();
    }

    @OnClick({com.kainuokongjian.kainuokongjian.R.id.tv_title_left, R.id.tv_selected_number, R.id.iv_all_selected})
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.kainuokongjian.kainuokongjian.R.id.tv_title_left) {
            finish();
        } else if (id == R.id.iv_all_selected) {
            if (fragment != null) {
                // Requests the opposite of the icon's current state; the icon itself is updated
                // later, when the fragment reports back through selectedFriend.
                fragment.selectedAll(!ivAllSelected.isSelected());
            }
        } else if (id == R.id.tv_selected_number) {
            //点击完成
            if (atList.size() != 0) {
                // The two lists are parallel: index i of atData and atMembersId describe the same
                // member.
                ArrayList<String> atData = new ArrayList<>();
                ArrayList<String> atMembersId = new ArrayList<>();
                // When every loaded member is selected, one "all people" label and a fixed marker
                // ID replace the individual entries. The 30-member cap then does not apply; for
                // example, 50 of 50 selected gives one entry in each list.
                if (groupFriendVoList.size() == atList.size()) {
                    atData.add(getString(R.string.s_all_people));
                    atMembersId.add("__kImSDK_MesssageAtALL__");
                } else {
                    // More than 30 individual picks shows a toast and keeps the screen open with
                    // no result set.
                    if (atList.size() > 30) {
                        showToast(getString(R.string.s_maximum_supported));
                        return;
                    }
                    for (int i = 0; i < atList.size(); i++) {
                        // Each name gets a trailing space.
                        atData.add(atList.get(i).nickName + " ");
                        atMembersId.add(atList.get(i).identifier);
                    }
                }
                // Result code 0 carries the extras "atmsg" and "atMembersId".
                setResult(0, new Intent().putExtra("atmsg", atData).putExtra("atMembersId", atMembersId));
            }
            // The screen also closes on an empty selection, in which case no extras are set.
            finish();
        }
    }

    @Override
    public void selectedFriend(List<FriendVo> friends, boolean isSelectedAll, int hintSideBarType) {
        atList.clear();
        atList.addAll(friends);
        // The search icon shows only when nothing is selected.
        setShowScSearch(friends.size() == 0);
        adapter.setNewInstance(friends);
        adapter.notifyDataSetChanged();
        ivAllSelected.setSelected(isSelectedAll);
        tvSelectedNumber.setText(String.format(getString(R.string.s_complete), String.valueOf(friends.size())));
        this.hintSideBarType = hintSideBarType;
        isShowSelectedAll();
    }

    /***
    *  设置搜索图标显示
    * @param isShow 展示控制
    */
    private void setShowScSearch(boolean isShow) {
        // GONE releases the icon's space for the avatar strip.
        ivScSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
