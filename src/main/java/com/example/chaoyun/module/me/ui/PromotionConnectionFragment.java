package com.example.chaoyun.module.me.ui;

import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

/**
 * A page of a pager; shows an empty page.
 */
public class PromotionConnectionFragment extends WrapperMvpFragment<CommonPresenter> {

    public static PromotionConnectionFragment newInstance(String keyword) {
        PromotionConnectionFragment fragment = new PromotionConnectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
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
