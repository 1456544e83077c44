/*
 * Fragment that inflates a blank layout and does nothing in its setup or loading steps.
 */
package com.example.chaoyun.module.me.ui;

import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

/**
 * A page of a pager; shows an empty page.
 */
public class SocialCircleVideoTuiGuangFragmentV2 extends WrapperMvpFragment<CommonPresenter> {

    /**
     * Sets no arguments, so every instance is the same empty page.
     */
    public static SocialCircleVideoTuiGuangFragmentV2 newInstance() {
        SocialCircleVideoTuiGuangFragmentV2 fragment = new SocialCircleVideoTuiGuangFragmentV2();
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_me_blank;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
    }
}
