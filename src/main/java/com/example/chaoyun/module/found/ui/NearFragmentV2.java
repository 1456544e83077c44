/*
 * Lists the platforms of one category around a point. newInstance packs the category tid,
 * longitude, latitude and city code into the arguments. loadData posts them with the header params
 * to the nearby_platform endpoint, and showContentView puts the reply's list into a NearAdapter.
 * Tapping a row turns that platform into a WebParameterVo and opens WebViewActivity.
 */
package com.example.chaoyun.module.found.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.found.adapter.NearAdapter;
import com.example.chaoyun.module.found.vo.NearbyPlatformVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

/**
 * The platforms of one category near the user; a platform opens its page.
 */
public class NearFragmentV2 extends WrapperMvpFragment<CommonPresenter> {
    private NearAdapter adapter;

    /**
     * cate must not be null because its tid is read here; the coordinates are stored as doubles,
     * so loadData sends exactly the values passed in.
     */
    public static NearFragmentV2 newInstance(ConfigsVo.PlatformCateListDTO cate, double longitude, double latitude, String city_code) {
        Bundle args = new Bundle();
        args.putString("tid", cate.tid);
        args.putDouble("longitude", longitude);
        args.putDouble("latitude", latitude);
        args.putString("city_code", city_code);
        NearFragmentV2 fragment = new NearFragmentV2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView mRecyclerView = getView().findViewById(R.id.mRecyclerView);
        // Type 0 with the one-argument constructor gives the plain item_near row.
        adapter = new NearAdapter(0);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            NearbyPlatformVo.ListDTO item = adapter.getItem(position);
            // The platform number fills both platform_num and id, the name becomes the title,
            // web_url becomes the page to load, and is_open_gps is copied as is.
            WebParameterVo webParameterVo = new WebParameterVo();
            webParameterVo.platform_num = item.platform_num;
            webParameterVo.id = item.platform_num;
            webParameterVo.title = item.platform_name;
            webParameterVo.loadUrl = item.web_url;
            webParameterVo.is_open_gps = item.is_open_gps;
            startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2, true));
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // These Bundle keys must match newInstance; a missing coordinate reads as 0.0 and a
        // missing string as null.
        presenter.postData("api/v182.platform/nearby_platform.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("longitude", getArguments().getDouble("longitude"))
                .put("latitude", getArguments().getDouble("latitude"))
                .put("city_code", getArguments().getString("city_code"))
                .put("tid", getArguments().getString("tid"))
                .build(), NearbyPlatformVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // The presenter reports every reply through this one method, so the url is checked before
        // the cast; each reply replaces the whole list rather than appending to it.
        if (url.contains("api/v182.platform/nearby_platform.html")) {
            adapter.setNewInstance(((NearbyPlatformVo) vo).list);
        }
    }
}
