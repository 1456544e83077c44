/*
 * Sets up a titled screen on the simple layout. getIntent attaches "type" and "from" extras, which
 * this class does not read, and loadData makes no request.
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
 * Real-name verification, opened when an action needs a verified account.
 */
public class RealNameAuthenticationActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * RealNameDialog launches this screen with type 0 and from 1.
     */
    public static Intent getIntent(Context context, int type, int from) {
        return new Intent(context, RealNameAuthenticationActivity.class).putExtra("type", type).putExtra("from", from);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_real_name_authentication));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
