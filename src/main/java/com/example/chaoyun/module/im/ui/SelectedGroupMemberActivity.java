/*
 * Lets the user pick group members, for adding or removing group administrators, from a list
 * passed in the launching intent and hands the picked members back to the caller. Showing the
 * list, searching it and tracking the selection all happen in a HintSideBarFragment; the fragment
 * reports each change through selectedFriend, which copies the selection into atList and redraws
 * the chosen-member strip, the count label and the select-all toggle. loadData relies on initView
 * having already read groupFriendVoListAll and created the adapter. Tapping the count label
 * returns atList with result code 38; tapping the left title text closes without setting a result.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.adapter.SelectedContactAdapter;
import com.example.chaoyun.module.im.vo.BigBinder;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

public class SelectedGroupMemberActivity extends WrapperMvpActivity<CommonPresenter> implements HintSideBarFragment.FriendSelectionListener {
    @BindView(R.id.et_input_sc_search)
    EditText etInputScSearch;
    @BindView(R.id.tv_all_se)
    TextView tvAllSe;
    @BindView(R.id.ll_multi_select)
    LinearLayout llMultiSelect;
    @BindView(R.id.iv_all_selected)
    ImageView ivAllSelected;
    @BindView(R.id.tv_selected_number)
    TextView tvSelectedNumber;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_left)
    TextView tvTitleLeft;
    @BindView(R.id.iv_sc_search)
    ImageView ivScSearch;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private SelectedContactAdapter adapter;
    private List<FriendVo> groupFriendVoListAll;
    private HintSideBarFragment fragment;

    private int type;//1:添加群管理员  2:取消群管理员
    /**
     * Last side-bar state reported by the fragment; 0 shows the select-all controls and any other
     * value hides them. A keyboard search sets it back to 0.
     */
    private int hintSideBarType;

    private String keyWord = "";
    /**
     * Kept as its own list, cleared and refilled on each callback, so the list returned on confirm
     * holds the members picked most recently.
     */
    private List<FriendVo> atList = new ArrayList<>();

    /**
     * The list is wrapped in a BigBinder and stored with putBinder instead of being serialized
     * into the extras; initView casts the binder back to BigBinder to read the list.
     */
    public static Intent getIntent(Context context, List<FriendVo> friendList, int type) {
        BigBinder binder = new BigBinder(friendList);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBinder("bigBinder", binder);
        Intent intent = new Intent(context, SelectedGroupMemberActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void showContentView(String response, BaseVo baseVo) {

    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.activity_selected_group_member, R.layout.activity_selected_group_member_template_one);
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        Bundle extras = getIntent().getExtras();
        BigBinder binder = (BigBinder) extras.getBinder("bigBinder");
        type = extras.getInt("type");
        groupFriendVoListAll = binder.groupFriendVoListAll;

        // Type 1 gives the add-administrator title; any other value gives the remove title.
        titleView.setTitle(getString(type == 1 ? R.string.s_add_group_administrator : R.string.s_removing_group_administrator));
        titleView.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.iv_title_left, false);
        tvTitleLeft.setVisibility(View.VISIBLE);
        tvTitleLeft.setText(getString(R.string.s_cancel));

        llMultiSelect.setVisibility(View.VISIBLE);

        adapter = new SelectedContactAdapter();
        // Chosen members are shown as a horizontal strip above the list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        // Tapping a member in the strip asks the fragment to deselect that member by identifier.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                FriendVo itemFriendVo = SelectedGroupMemberActivity.this.adapter.getItem(position);
                String identifier = itemFriendVo.identifier;
                fragment.delete(identifier);
                // Reads the strip's data size after the delete request; the search icon is shown
                // only when no member remains in it.
                setShowScSearch(SelectedGroupMemberActivity.this.adapter.getData().size() == 0);
            }
        });
    }

    @Override
    public int isTitleStyle() {
        // Template type 2 selects title style 2; every other template uses style 1.
        return AutoLayoutConfig.getTemplateType() != 2 ? 1 : 2;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // commitAllowingStateLoss does not throw if the state is already saved, but the replace can
        // then be lost on restore.
        fragment = HintSideBarFragment.newInstance(this::selectedFriend, 3, groupFriendVoListAll);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_hint_side_bar, fragment);
        transaction.commitAllowingStateLoss();
        // Must run after the fragment is created, because the search listener forwards keywords to
        // it.
        initSearch();
    }

    @Override
    public void selectedFriend(List<FriendVo> selectedFriendVoList, boolean isSelectedAll, int hintSideBarType) {
        atList.clear();
        atList.addAll(selectedFriendVoList);
        setShowScSearch(selectedFriendVoList.size() == 0);
        // The adapter is given the callback's own list instance, not atList.
        adapter.setNewInstance(selectedFriendVoList);
        adapter.notifyDataSetChanged();

        ivAllSelected.setSelected(isSelectedAll);
        String format = String.format(getString(R.string.s_complete), String.valueOf(selectedFriendVoList.size()));
        tvSelectedNumber.setText(format);
        this.hintSideBarType = hintSideBarType;
        isShowSelectedAll();
    }

    @OnClick({R.id.tv_selected_number, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, R.id.iv_all_selected})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_all_selected:
                // Requests the opposite of the icon's current state. The icon itself is not
                // changed here; selectedFriend sets it from isSelectedAll.
                fragment.selectedAll(!ivAllSelected.isSelected());
                break;
            case R.id.tv_selected_number:
                // ArrayList is Serializable, so the cast holds; the FriendVo elements must also be
                // serializable for the extra to be written out.
                setResult(38, new Intent().putExtra("selectedAdministratorList", (Serializable) atList));
                finish();
                break;
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_left:
                finish();
                break;
            default:
                break;
        }
    }

    //初始化搜索
    private void initSearch() {
        etInputScSearch.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);//右下角要显示的操作按钮类型，这里显示搜索按钮类型。
        etInputScSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action runs this, not only the search action. Returning true
                // consumes the action.
                keyWord = etInputScSearch.getText().toString();
                fragment.searchKeyWord(keyWord);
                // Search results are shown in mode 0, so select-all becomes available for them.
                hintSideBarType = 0;
                isShowSelectedAll();
                return true;
            }
        });
    }

    /**
     * 是否显示  全选
     */
    private void isShowSelectedAll() {
        if (hintSideBarType == 0) {
            ivAllSelected.setVisibility(View.VISIBLE);
            tvAllSe.setVisibility(View.VISIBLE);
        } else {
            // The image is removed from layout, but the text only becomes INVISIBLE, so the text
            // still takes its space.
            ivAllSelected.setVisibility(View.GONE);
            tvAllSe.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 是否显示  请输入搜索
     */
    private void setShowScSearch(boolean isShow) {
        ivScSearch.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
