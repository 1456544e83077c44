package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Profile settings of a user (remark, privacy), opened from the profile page.
 */
public class UserInfoActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context, String userId, String userName, int isFriend, String groupMinId, String groupId, int personalLetter) {
        return new Intent(context, UserInfoActivity.class).putExtra("userId", userId).putExtra("userName", userName).putExtra("isFriend", isFriend).putExtra("groupMinId", groupMinId).putExtra("groupId", groupId).putExtra("personal_letter", personalLetter);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_user_info));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
