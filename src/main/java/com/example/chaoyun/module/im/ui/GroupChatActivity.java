/*
 * Lists the groups the current IM user has joined, fetched from the group manager on every
 * onResume. Because of that, the list refreshes after returning from a chat or from creating a
 * group, and each answer replaces all rows. A row tap builds a group ChatInfo and opens
 * TUIC2CChatActivityV2. The action button opens SelectedContactActivity to pick members for a new
 * group. The onResume callback uses adapter, so adapter must exist before the first answer
 * arrives.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.List;

import me.winds.widget.usage.TitleView;

/**
 * My group chats. A tap opens the group's chat; the action below starts a new group from the
 * contacts.
 */
public class GroupChatActivity extends WrapperMvpActivity<CommonPresenter> {
    /**
     * Created once in initView and reused by every refresh.
     */
    private BaseQuickAdapter<V2TIMGroupInfo, BaseViewHolder> adapter;

    public static Intent getIntent(Context context) {
        return new Intent(context, GroupChatActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_group_chat));
        adapter = new BaseQuickAdapter<V2TIMGroupInfo, BaseViewHolder>(R.layout.item_group_chat) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, V2TIMGroupInfo item) {
                holder.setText(R.id.tv_group_chat_name, item.getGroupName());
                ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_group_chat_head), item.getFaceUrl());
                // The selection mark used by picker rows is always hidden here.
                holder.setGone(R.id.iv_group_chat_selected, true);
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> {
            // The adapter has no header, so position is the tapped group's index in the data.
            V2TIMGroupInfo group = adapter.getItem(position);
            ChatInfo chatInfo = new ChatInfo();
            // The group type is set both in ChatInfo and as the intent's type argument.
            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            chatInfo.setId(group.getGroupID());
            chatInfo.setChatName(group.getGroupName());
            startActivity(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, V2TIMConversation.V2TIM_GROUP));
        });
        RecyclerView recyclerView = findViewById(R.id.rv_imlive_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // Passes 0, 0, unlike the 1, 0 from ChatDetailsActivity, and waits for no result.
        findViewById(R.id.tv_imlive_action).setOnClickListener(v ->
                startActivity(SelectedContactActivity.getIntent(mActivity, 0, 0)));
        ((android.widget.TextView) findViewById(R.id.tv_imlive_action)).setText(R.string.s_cjql);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in loadData, so groups joined or left elsewhere
        // show on return.
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                // Replaces the whole list rather than merging it.
                adapter.setNewInstance(groups);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }
}
