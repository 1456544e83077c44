/*
 * End-of-stream screen for the host. getIntent builds a plain intent with no extras, the layout is
 * activity_imlive_simple, initView only sets the title, and loadData fetches nothing.
 */
package com.example.chaoyun.module.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Shown to the host once the live stream has ended.
 */
public class LiveFinishActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * Callers start the screen with this intent, and no data is passed to it.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, LiveFinishActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_live_finish));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
