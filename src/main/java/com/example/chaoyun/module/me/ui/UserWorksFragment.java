/*
 * Fragment on a blank layout whose setup, loading and onRefresh steps do nothing.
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
public class UserWorksFragment extends WrapperMvpFragment<CommonPresenter> {
    private ImCallback callback;

    /**
     * The user id goes into the arguments bundle, which the framework keeps when the fragment is
     * re-created. The callback is held only in a field set here.
     */
    public static UserWorksFragment newInstance(String user_id, ImCallback callback) {
        UserWorksFragment fragment = new UserWorksFragment();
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

    public void onRefresh() {
    }
}
