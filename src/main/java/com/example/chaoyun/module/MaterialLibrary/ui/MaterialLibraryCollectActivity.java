/*
 * Shows the collected materials by putting MaterialLibraryFragment in TYPE_COLLECT mode, with an
 * empty second argument, into fl_container of activity_fragment_host under the collect title. The
 * fragment loads and shows the data, so loadData and showContentView here stay empty.
 */
package com.example.chaoyun.module.MaterialLibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * The materials the user collected.
 */
public class MaterialLibraryCollectActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context) {
        return new Intent(context, MaterialLibraryCollectActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_fragment_host;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.homevideo_material_collect));
        // Skipped on recreation because the restored fragment is already in the container; the
        // launch intent carries no extras for this screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, MaterialLibraryFragment.newInstance(MaterialLibraryFragment.TYPE_COLLECT, ""))
                    .commit();
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}
