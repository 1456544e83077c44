/*
 * Hosts ImFragment in a bare container. getIntent builds the launch Intent, and initView adds the
 * fragment once, with multi-select mode passed as true.
 */
package com.example.chaoyun.module.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * The contacts book on a screen of its own, opened from the conversation list.
 */
public class ImActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context) {
        return new Intent(context, ImActivity.class);
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_container;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // Runs only on a fresh start, because after recreation the fragment manager restores the
        // earlier ImFragment and adding another would stack a second copy.
        if (savedInstanceState == null) {
            // The commit goes through even if state was already saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_imlive_container, ImFragment.newInstance(true)).commitAllowingStateLoss();
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
