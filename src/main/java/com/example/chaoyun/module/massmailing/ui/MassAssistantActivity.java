/*
 * Lets the user pick friends for a mass message, one at a time or several at once, and passes them
 * to MassMailingActivity. Friends come from the IM SDK friend list in getFriendList. A server
 * request then fetches each friend's chat config, and showContentView merges those flags, drops
 * private friends, sorts the rest and shows them. Search text filters the loaded friends into a
 * second list. In multi-select mode the list field holds the chosen friends and is kept in step
 * with item taps and the select-all icon. A result code of 3 from the mailing screen closes this
 * screen too.
 */
package com.example.chaoyun.module.massmailing.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.EnhanceConfigVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.SendFriendDialog;
import com.example.chaoyun.module.im.vo.ImFriendAsMyConfigVo;
import com.example.chaoyun.module.massmailing.adapter.MassAssistantAdapter;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.widget.HintSideBar;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.example.chaoyun.widget.SideBar;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import codec.ByteDecoder;

/**
 * 群发助手：选择好友（单选 / 多选）
 */
public class MassAssistantActivity extends WrapperMvpActivity<CommonPresenter>
        implements SideBar.OnChooseLetterChangedListener, SendFriendDialog.SendFriendDialogListener {

    /**
     * Selection modes held in type: radio opens the mailing screen on a single tap, multi-select
     * toggles items and collects them in list.
     */
    private static final int TYPE_RADIO = 0;
    private static final int TYPE_MULTI_SELECT = 1;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_left)
    TextView tv_title_left;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.hintSideBar)
    HintSideBar hintSideBar;
    @BindView(R.id.ll_multi_select)
    LinearLayout llMultiSelect;
    @BindView(R.id.iv_all_selected)
    ImageView ivAllSelected;
    @BindView(R.id.tv_selected_number)
    TextView tvSelectedNumber;

    /**
     * Its rows come either from friendVoList or from friendVoListSearch, depending on whether a
     * search has run since the config response.
     */
    private MassAssistantAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Every friend loaded from the IM SDK, reduced to non-private friends once the config response
     * arrives.
     */
    private List<FriendVo> friendVoList = new ArrayList<>();
    /**
     * Filtered copy of friendVoList built on each text change, so the full list survives a search.
     */
    private List<FriendVo> friendVoListSearch = new ArrayList<>();
    /**
     * Friends chosen in multi-select mode; tvSelectedNumber always shows its size.
     */
    private List<FriendVo> list = new ArrayList<>();

    /**
     * Starts as radio, but initView's performClick switches it to multi-select before the screen
     * is shown.
     */
    private int type = TYPE_RADIO;
    private String keyWord;
    private ShareFriendVo shareFriendVo;

    public static Intent getIntent(Context context) {
        return new Intent(context, MassAssistantActivity.class);
    }

    @Override
    public int getViewLayout() {
        // Chooses between the default layout and the template-one layout through
        // getViewLayoutStyle, matching the item layout picked for the adapter.
        return getViewLayoutStyle(R.layout.activity_ass_assistant, R.layout.activity_ass_assistant_template_one);
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_select_user));
        shareFriendVo = (ShareFriendVo) getIntent().getSerializableExtra("shareDataVo");
        hintSideBar.setOnChooseLetterChangedListener(this);
        EnhanceConfigVo enhanceConfig = WrapperApplication.getEnhanceConfig();
        adapter = new MassAssistantAdapter(getViewLayoutStyle(R.layout.item_book, R.layout.item_book_template_one));
        // Falls back to 0 when the application has no enhance config loaded.
        adapter.setImYinshenOpen(enhanceConfig != null ? enhanceConfig.im_yinshen_open : 0);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // In multi-select mode a tap toggles the row, and the adapter's return value
                // becomes the select-all icon state.
                if (type == TYPE_MULTI_SELECT) {
                    ivAllSelected.setSelected(adapter.setSelected(position));
                    FriendVo friendVo = adapter.getItem(position);
                    if (friendVo.isSelected) {
                        // The contains checks keep list free of duplicates and avoid removing an
                        // entry that was never added.
                        if (!list.contains(friendVo)) {
                            list.add(friendVo);
                        }
                    } else {
                        if (list.contains(friendVo)) {
                            list.remove(friendVo);
                        }
                    }
                    tvSelectedNumber.setText(String.format(getString(R.string.s_complete), String.valueOf(list.size())));
                } else {
                    // In radio mode the tapped friend alone is wrapped in a one-item list and sent
                    // with request code 3, which onActivityResult relies on.
                    startActivityForResult(MassMailingActivity.getIntent(mActivity,
                            new ArrayList<>(Collections.singletonList(adapter.getItem(position)))), 3);
                }
            }
        });
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is only gained after onViewClicked makes the field focusable again, so the
                // keyboard is shown at that moment.
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, 0);
                }
            }
        });
        //输入时检索
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keyWord = etSearch.getText().toString();
                // With no friends loaded there is nothing to filter, so only the select-all icon
                // is refreshed.
                if (friendVoList.size() == 0) {//未加好友
                    ivAllSelected.setSelected(adapter.setSelected(-1));
                    return;
                }
                friendVoListSearch.clear();
                // An empty keyword restores the full list; otherwise the match is a case-sensitive
                // substring test on the nickname, so "an" matches "Dan" but not "AN".
                if (TextUtils.isEmpty(keyWord)) {
                    friendVoListSearch.addAll(friendVoList);
                } else {
                    FriendVo friendVo;
                    for (int i = 0; i < friendVoList.size(); i++) {
                        friendVo = friendVoList.get(i);
                        if (friendVo.nickName.contains(keyWord)) {
                            friendVoListSearch.add(friendVo);
                        }
                    }
                }
                if (friendVoListSearch.size() == 0) {//如果没有搜索到好友
                    // Clearing the data lets the empty view with the add-friends hint take the
                    // place of the rows.
                    adapter.setNewInstance(null);
                    adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.tianjiahaoyou, getString(R.string.s_add_some_friends)));
                } else {
                    // The keyword and the theme color go to the adapter before the new data, so
                    // matching text can be styled when rows bind.
                    adapter.setKeyWord(keyWord, WrapperApplication.getConfigs().app_theme_color);
                    Collections.sort(friendVoListSearch);
                    adapter.setNewInstance(friendVoListSearch);
                    adapter.notifyDataSetChanged();
                }
                // Runs after every filter pass, so the icon reflects the rows now on screen.
                ivAllSelected.setSelected(adapter.setSelected(-1));
            }
        });
        etSearch.setHint(getString(R.string.f_search));
        etSearch.setImeActionLabel(this.getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Ends editing by making the field unfocusable and hiding the keyboard; tapping
                // the field goes through onViewClicked to make it focusable again. Returning true
                // consumes the action.
                etSearch.setFocusable(false);
                etSearch.setFocusableInTouchMode(false);
                etSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) mActivity
                        .getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                return true;
            }
        });
        // Simulates a tap on the right title button. Since type starts as radio, the screen opens
        // in multi-select mode with the button reading cancel.
        tvTitleRight.performClick();
        // Template type 2 swaps the back icon for a cancel text, and tapping that text finishes
        // the screen.
        if (AutoLayoutConfig.getTemplateType() == 2) {
            iv_title_left.setVisibility(View.GONE);
            tv_title_left.setVisibility(View.VISIBLE);
            tv_title_left.setText(getString(R.string.s_cancel));
        }
    }

    @Override
    public int isTitleStyle() {
        // Title style 2 is used only for template type 2; every other template gets style 1.
        if (AutoLayoutConfig.getTemplateType() != 2) {
            return 1;
        }
        return 2;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent getIntent) {
        getFriendList();
    }

    /**
     * 从通讯类库中拿到好友列表
     */
    public void getFriendList() {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                // Builds one FriendVo per IM friend. Nickname, avatar, gender and signature come
                // from the profile, appNo and Location are decoded from its custom byte fields,
                // and the level is stored as isYinsi.
                V2TIMUserFullInfo userProfile;
                for (V2TIMFriendInfo friendInfo : v2TIMFriendInfos) {
                    userProfile = friendInfo.getUserProfile();
                    FriendVo friendVoForIm = new FriendVo();
                    friendVoForIm.identifier = friendInfo.getUserID();
                    friendVoForIm.nickName = userProfile.getNickName();
                    friendVoForIm.faceUrl = userProfile.getFaceUrl();
                    friendVoForIm.gender = userProfile.getGender();
                    friendVoForIm.selfSignature = userProfile.getSelfSignature();
                    Map<String, byte[]> customInfo = userProfile.getCustomInfo();
                    friendVoForIm.appNo = ByteDecoder.decode(customInfo.get("appNo"));
                    friendVoForIm.Location = ByteDecoder.decode(customInfo.get("Location"));
                    // Computes the head letter used for sorting and side-bar lookup, and stores
                    // its string form alongside it.
                    friendVoForIm.headLetterStr = String.valueOf(friendVoForIm.headLetter = HeadLetterUtil.getHeadLetter(friendVoForIm.nickName));
                    friendVoForIm.isYinsi = userProfile.getLevel();
                    friendVoList.add(friendVoForIm);
                }
                // When there are friends, nothing is displayed yet; the list first waits for the
                // config request, and showContentView fills the adapter.
                if (friendVoList.size() == 0) {//没有好友
                    adapter.setNewInstance(null);
                    adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.tianjiahaoyou, getString(R.string.s_add_some_friends)));
                } else {
                    getImFriendsAdMyConfig();
                }
            }

            @Override
            public void onError(int code, String desc) {
                // On failure only the SDK's description is shown, and friendVoList stays as it
                // was.
                showToast(desc);
            }

        });
    }

    /**
     * @description 获取好友的会话配置
     */
    private void getImFriendsAdMyConfig() {
        // Joins all friend identifiers with commas, for example ids a, b and c give "a,b,c". An
        // empty friend list leaves sb null, and an empty string is sent.
        StringBuffer sb = null;
        for (int i = 0; i < friendVoList.size(); i++) {
            if (sb == null) {
                sb = new StringBuffer();
                sb.append(friendVoList.get(i).identifier);
            } else {
                sb.append(",");
                sb.append(friendVoList.get(i).identifier);
            }
        }
        presenter.postData("api/v216.im/get_im_my_as_friends_config_list.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("to_user_id", sb == null ? "" : sb.toString())
                .build(), ImFriendAsMyConfigVo.class);
    }

    @OnClick({R.id.iv_all_selected, R.id.tv_selected_number, com.kainuokongjian.kainuokongjian.R.id.tv_title_right,
            com.kainuokongjian.kainuokongjian.R.id.tv_title_left, R.id.et_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                break;
            case R.id.iv_all_selected:
                // Sets every row to the opposite of the icon's current state, flips the icon, then
                // rebuilds list from the adapter's selected items so the counter matches.
                adapter.setMultiSelect(!ivAllSelected.isSelected());
                ivAllSelected.setSelected(!ivAllSelected.isSelected());
                list.clear();
                list.addAll(adapter.getSelectedPosition(-1));
                tvSelectedNumber.setText(String.format(getString(R.string.s_complete), String.valueOf(list.size())));
                break;
            case R.id.tv_selected_number:
                // Sending needs at least one selected friend; otherwise a toast asks the user to
                // choose.
                if (list.size() == 0) {
                    showToast(getString(R.string.s_please_select_user));
                    return;
                }
                startActivityForResult(MassMailingActivity.getIntent(this, list), 3);
                break;
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_right:
                // Toggles between modes. Entering multi-select shows the bottom bar and resets the
                // select-all icon; leaving hides the bar and turns the button text back to
                // multi-select.
                if (type == TYPE_RADIO) {
                    type = TYPE_MULTI_SELECT;
                    tvTitleRight.setText(getString(R.string.s_cancel));
                    adapter.setOpenMultiSelect(true);
                    llMultiSelect.setVisibility(View.VISIBLE);
                    ivAllSelected.setSelected(false);
                } else {
                    tvTitleRight.setText(getString(R.string.s_multi_select));
                    type = TYPE_RADIO;
                    adapter.setOpenMultiSelect(false);
                    llMultiSelect.setVisibility(View.GONE);
                }
                break;
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_left:
                finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launches of the mailing screen use request code 3, and a result code of 3 from it
        // closes this picker as well.
        if (resultCode == 3) finish();
    }

    @Override
    public void onCancel() {
        // Dialog cancel only stops the loading indicator.
        onStopLoading();
    }

    @Override
    public void onChooseLetter(String s) {
        //1.获取当前选中字母检索的第一个联系人position
        int nextPosition = adapter.getFirstPositionByChar(s.charAt(0));
        // A position of -1 means no friend under that letter, so the list is left where it is.
        if (nextPosition == -1) return;
        //2.根据position滚动到指定联系人
        //scrollToPositionWithOffset; item将会到顶部
        linearLayoutManager.scrollToPositionWithOffset(nextPosition, 0);
    }

    @Override
    public void onNoChooseLetter() {

    }

    @Override
    public void onSend() {

    }

    @Override
    public void showContentView(String pgUrl, BaseVo vo) {
        // Only the friend config response is handled here; other responses are ignored.
        if (pgUrl.contains("api/v216.im/get_im_my_as_friends_config_list.html")) {
            ImFriendAsMyConfigVo imFriendAsMyConfigVo = (ImFriendAsMyConfigVo) vo;
            // Iterates backwards so that removing a private friend at index i does not shift
            // friends that have not been checked yet.
            for (int i = friendVoList.size() - 1; i >= 0; i--) {
                FriendVo friendVo = friendVoList.get(i);
                for (int j = 0; j < imFriendAsMyConfigVo.data.size(); j++) {
                    ImFriendAsMyConfigVo.DataDTO dataDTO = imFriendAsMyConfigVo.data.get(j);
                    // The first config entry whose user_id matches copies its three flags onto the
                    // friend, and the break stops the search for that friend.
                    if (!TextUtils.isEmpty(friendVo.identifier) && friendVo.identifier.equals(dataDTO.user_id)) {
                        friendVo.is_simi = dataDTO.is_simi;
                        friendVo.xiaohui_mode = dataDTO.xiaohui_mode;
                        friendVo.jiami_mode = dataDTO.jiami_mode;
                        // 私密好友不出现在群发列表中
                        if (friendVo.is_simi == 1) {
                            friendVoList.remove(i);
                        }
                        break;
                    }
                }
            }
            // Sorts using FriendVo's own ordering before giving friendVoList to the adapter, so
            // the side-bar lookups match the order on screen.
            Collections.sort(friendVoList);
            adapter.setNewInstance(friendVoList);
            adapter.notifyDataSetChanged();
        }
    }
}
