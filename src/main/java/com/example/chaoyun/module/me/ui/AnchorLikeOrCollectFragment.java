package com.example.chaoyun.module.me.ui;

import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

/**
 * A page of a pager; shows an empty page.
 */
public class AnchorLikeOrCollectFragment extends WrapperMvpFragment<CommonPresenter> {

    public static AnchorLikeOrCollectFragment getIntent(int type) {
        AnchorLikeOrCollectFragment fragment = new AnchorLikeOrCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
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

    @Override
    public void loadData(Bundle savedInstanceState) {
    }
}
