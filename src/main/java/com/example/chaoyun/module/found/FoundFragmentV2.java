/*
 * A host fragment that only places NearFragment in its fl_container; it requests and shows nothing
 * itself, so loadData and showContentView stay empty.
 */
package com.example.chaoyun.module.found;

import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.found.ui.NearFragment;

/**
 * The found tab: platforms near the user.
 */
public class FoundFragmentV2 extends WrapperMvpFragment<CommonPresenter> {

    /**
     * type is the tab's place; the found page looks the same wherever it sits.
     */
    public static FoundFragmentV2 newInstance(int type) {
        return new FoundFragmentV2();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_host;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The child is added only while the container is empty, because after re-creation the
        // child fragment manager has already restored it, and a second replace would swap in a new
        // instance.
        if (getChildFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, NearFragment.newInstance())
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
