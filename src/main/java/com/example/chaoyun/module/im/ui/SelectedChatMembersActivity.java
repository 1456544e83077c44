/*
 * Sets a title on the simple layout. getIntent packs the member list, group id and type as extras,
 * which this class does not read, and loadData makes no request.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.io.Serializable;
import java.util.List;

import me.winds.widget.usage.TitleView;

/**
 * Members to call in a group: type 0 a voice call, 1 a video call.
 */
public class SelectedChatMembersActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context, List<FriendVo> friendVoList, String groupId, int type) {
        // The cast throws ClassCastException if the caller passes a List implementation that is
        // not Serializable, such as a view returned by subList. Its elements must be serializable
        // too for the extra to be written.
        return new Intent(context, SelectedChatMembersActivity.class).putExtra("friendVoList", (Serializable) friendVoList).putExtra("groupId", groupId).putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_selected_chat_members));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
