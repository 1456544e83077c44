/*
 * An activity titled with the search string that hosts SearchVideoFragment in fl_container,
 * created with an empty string as its argument. getIntent builds the intent that starts it, and
 * the activity itself requests nothing.
 */
package com.example.chaoyun.module.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ui.SearchVideoFragment;

import me.winds.widget.usage.TitleView;

/**
 * Video search on the private-domain video tab: the video search page without a keyword.
 */
public class SearchSYVideoActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context) {
        return new Intent(context, SearchSYVideoActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_fragment_host;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.homevideo_search));
        // The fragment is added only on a fresh start; after re-creation the support fragment
        // manager restores it, and a new replace would swap the restored instance for a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, SearchVideoFragment.newInstance(""))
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
