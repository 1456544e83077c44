/*
 * Searches platforms by keyword through the same nearby_platform endpoint as the category list,
 * but sends only keyword. Nothing loads on open: each search action on the keyboard posts a
 * request, and the reply replaces the NearAdapter list. Tapping a result builds a WebParameterVo
 * from the platform and opens WebViewActivity, as the category list does.
 */
package com.example.chaoyun.module.found.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.found.adapter.NearAdapter;
import com.example.chaoyun.module.found.vo.NearbyPlatformVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import me.winds.widget.usage.TitleView;

/**
 * Searching the platforms by name; a found platform opens its page.
 */
public class SearchRecommendedActivity extends WrapperMvpActivity<CommonPresenter> {
    /**
     * ButterKnife fills both views from the layout by these ids, and they must be bound before
     * initView touches them.
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private NearAdapter adapter;

    public static Intent getIntent(Context context) {
        return new Intent(context, SearchRecommendedActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_search_recommended;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.homevideo_search));
        adapter = new NearAdapter(0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            NearbyPlatformVo.ListDTO item = adapter.getItem(position);
            WebParameterVo webParameterVo = new WebParameterVo();
            webParameterVo.platform_num = item.platform_num;
            webParameterVo.id = item.platform_num;
            webParameterVo.title = item.platform_name;
            webParameterVo.loadUrl = item.web_url;
            webParameterVo.is_open_gps = item.is_open_gps;
            startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2, true));
        });
        // Only the keyboard's search action starts a request and returns true to consume it; any
        // other action returns false and keeps its default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The text is sent as typed, so an empty field posts an empty keyword; two quick
                // searches send two requests, and whichever reply arrives last fills the list.
                presenter.postData("api/v182.platform/nearby_platform.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("keyword", etSearch.getText().toString()).build(), NearbyPlatformVo.class);
                return true;
            }
            return false;
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // The url check keeps other replies away from the cast, and setNewInstance discards the
        // previous results.
        if (url.contains("api/v182.platform/nearby_platform.html")) {
            adapter.setNewInstance(((NearbyPlatformVo) vo).list);
        }
    }
}
