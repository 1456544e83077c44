/*
 * Settings screen for one-to-one chats. loadData clears the static timUserProfile and asks the IM
 * friendship manager for the peer's friend info, storing it when the answer arrives. Until then,
 * taps on create group do nothing. Both buttons open child screens for a result, and a child that
 * finishes with result code 3 closes this screen with the same code, passing the close further up
 * the stack.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.Collections;
import java.util.List;

import me.winds.widget.usage.TitleView;

/**
 * Settings of a one-to-one chat: start a group with this friend, or report the chat. The
 * friend's profile is kept in timUserProfile for the group picker.
 */
public class ChatDetailsActivity extends WrapperMvpActivity<CommonPresenter> {
    /**
     * Static, so it is shared by every instance. It is cleared in each loadData and filled
     * asynchronously, so a reader elsewhere may see null or the friend loaded last.
     */
    public static V2TIMFriendInfo timUserProfile;
    private ChatInfo chatInfo;

    /**
     * type and isFriend go into the extras, but this class reads only chatInfo back.
     */
    public static Intent getIntent(Context context, ChatInfo chatInfo, int type, boolean isFriend) {
        return new Intent(context, ChatDetailsActivity.class)
                .putExtra("chatInfo", chatInfo)
                .putExtra("type", type)
                .putExtra("isFriend", isFriend);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_chat_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_chat_details));
        // The extra must hold a ChatInfo; without one the next line throws.
        chatInfo = (ChatInfo) intent.getSerializableExtra("chatInfo");
        ((TextView) findViewById(R.id.tv_imlive_chat_name)).setText(chatInfo.getChatName());
        findViewById(R.id.tv_imlive_create_group).setOnClickListener(v -> {
            // Taps are ignored until the friend info request has succeeded.
            if (timUserProfile != null) {
                // Request code 1; on return only the result code is checked.
                startActivityForResult(SelectedContactActivity.getIntent(mActivity, 1, 0), 1);
            }
        });
        findViewById(R.id.tv_imlive_report).setOnClickListener(v ->
                startActivityForResult(FeedBackActivityV2.getIntent(mActivity, chatInfo), 1));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Reset first, so a profile left from an earlier chat is never used for this one while the
        // request is pending.
        timUserProfile = null;
        V2TIMManager.getFriendshipManager().getFriendsInfo(Collections.singletonList(chatInfo.getId()), new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> results) {
                // A null or empty result leaves the profile null, and create-group taps stay
                // ignored.
                if (results != null && !results.isEmpty()) {
                    timUserProfile = results.get(0).getFriendInfo();
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code qualifies; only result 3 is passed up.
        if (resultCode == 3) {
            setResult(3);
            finish();
        }
    }
}
