/*
 * A host fragment that places HeadlinesFragment in fl_container and fetches nothing itself, which
 * is why loadData and showContentView are empty.
 */
package com.example.chaoyun.module.home;

import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ui.HeadlinesFragment;

/**
 * The original home tab: the news channels (HeadlinesFragment).
 */
public class HomeFragmentV1 extends WrapperStatusFragment<CommonPresenter> {

    public static HomeFragmentV1 newInstance() {
        return new HomeFragmentV1();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_host;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Checking the container first stops a restored child from being replaced after
        // re-creation, since the child fragment manager brings that child back on its own.
        if (getChildFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, HeadlinesFragment.newInstance())
                    .commit();
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}
