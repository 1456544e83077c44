/*
 * Builds a fragment holding a user id and a callback, then displays the blank layout without
 * loading anything.
 */
package com.example.chaoyun.module.me.ui;

import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ImCallback;

/**
 * A page of a pager; shows an empty page.
 */
public class LivePlaybackFragment extends WrapperMvpFragment<CommonPresenter> {
    private ImCallback callback;

    /**
     * The id goes into the arguments Bundle under "user_id"; the callback is kept in a plain
     * field.
     */
    public static LivePlaybackFragment newInstance(String user_id, ImCallback callback) {
        LivePlaybackFragment fragment = new LivePlaybackFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        fragment.callback = callback;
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

    /**
     * Public refresh hook that does nothing here.
     */
    public void onRefresh() {
    }
}
