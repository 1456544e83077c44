/*
 * Builds a fragment from a user id and an integer state, then displays the blank layout without
 * loading anything.
 */
package com.example.chaoyun.module.me.ui;

import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

/**
 * A page of a pager; shows an empty page.
 */
public class MeLikeFragmentV2 extends WrapperMvpFragment<CommonPresenter> {

    /**
     * Both values go into the arguments Bundle, under "user_id" and "bj_open_state".
     */
    public static MeLikeFragmentV2 newInstance(String user_id, int bj_open_state) {
        MeLikeFragmentV2 fragment = new MeLikeFragmentV2();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        bundle.putInt("bj_open_state", bj_open_state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_me_blank;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    /**
     * No request is made.
     */
    @Override
    public void loadData(Bundle savedInstanceState) {
    }
}
