/*
 * Host screen that turns off the wrapper's title bar and loads SocialCircleHomeFragment into its
 * container, passing the circle name from the intent and the value 1.
 */
package com.example.chaoyun.module.me.ui.social.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * 社交圈 (从我的页面打开): 装着 SocialCircleHomeFragment, 它自带标题栏和返回
 */
public class SocialCircleActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context, String social_circle_name) {
        return new Intent(context, SocialCircleActivity.class).putExtra("social_circle_name", social_circle_name);
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_container;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // The fragment is loaded only on first creation. After re-creation, the fragment manager
        // restores the one already added instead of loading it again.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, SocialCircleHomeFragment.newInstance(intent.getStringExtra("social_circle_name"), 1), false, false);
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
