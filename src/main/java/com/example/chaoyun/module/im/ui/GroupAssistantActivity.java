/*
 * Shows a titled screen on the shared simple layout for one group and loads nothing.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * The group assistant of one group, opened from the group details.
 */
public class GroupAssistantActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * Callers pass the group's IM id, which travels in the extras under the key "groupID".
     */
    public static Intent getIntent(Context context, String groupID) {
        return new Intent(context, GroupAssistantActivity.class).putExtra("groupID", groupID);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // The title comes from resources, so it follows the app language.
        titleView.setTitle(getString(R.string.s_group_assistant));
    }

    /**
     * Empty: the screen makes no request.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
