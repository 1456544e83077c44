/*
 * Nests MaterialLibraryFragment, created with an empty argument, in fragment_host's fl_container
 * through the child fragment manager and leaves all loading to that inner fragment.
 */
package com.example.chaoyun.module.MaterialLibrary.ui;

import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

/**
 * The material library tab: holds the material list.
 */
public class MaterialLibraryActivityFragment extends WrapperMvpFragment<CommonPresenter> {

    public static MaterialLibraryActivityFragment newInstance() {
        return new MaterialLibraryActivityFragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_host;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Checks the container instead of savedInstanceState, so a restored or repeated initView
        // keeps the existing inner fragment rather than replacing it with a new one.
        if (getChildFragmentManager().findFragmentById(R.id.fl_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, MaterialLibraryFragment.newInstance(""))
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
