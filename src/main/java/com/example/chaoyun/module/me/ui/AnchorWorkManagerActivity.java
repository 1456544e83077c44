/*
 * Builds a plain intent with no extras, inflates the blank me layout and sets the work-manager
 * title from resources. It makes no request.
 */
package com.example.chaoyun.module.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Opened from other screens; shows its title only.
 */
public class AnchorWorkManagerActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * No extras are attached, so callers only need a Context.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, AnchorWorkManagerActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_blank;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_anchor_work_manager));
    }

    /**
     * Left empty, so the presenter is never asked for data.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
