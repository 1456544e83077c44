/*
 * Opens a single material: getIntent puts its id under the "id" extra, and initView passes that id
 * to MaterialLibraryFragment in TYPE_DETAILS mode inside activity_fragment_host. Loading and
 * display happen in the fragment, so loadData and showContentView are empty.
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
 * One material in full.
 */
public class MaterialLibraryDetailsActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context, String id) {
        return new Intent(context, MaterialLibraryDetailsActivity.class).putExtra("id", id);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_fragment_host;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.homevideo_material_details));
        if (savedInstanceState == null) {
            // The no-argument getIntent() here is the activity's own launch intent, not the static
            // builder above; getStringExtra returns null when "id" is missing, and that null goes
            // to the fragment as is.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, MaterialLibraryFragment.newInstance(MaterialLibraryFragment.TYPE_DETAILS, getIntent().getStringExtra("id")))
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
