/*
 * Same news list as NewsFragmentV2, with the stored positioning city code added as city_code to
 * every request. A reload triggered by result code 20 therefore picks up a newly chosen city.
 */
package com.example.chaoyun.module.home.ui;

import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.util.ParamsBuilder;

/**
 * The news of the user's city.
 */
public class NewsFragmentV2Loacation extends NewsFragmentV2 {

    public static NewsFragmentV2Loacation newInstance(int category_id, ScrollListener scrollListener) {
        NewsFragmentV2Loacation fragment = new NewsFragmentV2Loacation();
        fragment.categoryId = category_id;
        fragment.setScrollListener(scrollListener);
        return fragment;
    }

    @Override
    protected void putParams(ParamsBuilder params) {
        // Read again on each request; sends an empty string when no city is stored.
        params.put("city_code", WrapperApplication.getMmkv().decodeString("positioning_city_code", ""));
    }
}
