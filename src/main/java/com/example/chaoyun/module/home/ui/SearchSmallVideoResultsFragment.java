/*
 * Keeps the base class's choice of url but reports the search details type. It also sends keyword
 * along with category_id on each request, so a keyword arriving with result code 2 filters the
 * reload.
 */
package com.example.chaoyun.module.home.ui;

import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.activity.VideoDetailsActivityV2;

/**
 * The small videos of one category that match the search keyword.
 */
public class SearchSmallVideoResultsFragment extends SmallVideoChildFragment {

    public static SearchSmallVideoResultsFragment newInstance(int category_id, String keyword) {
        SearchSmallVideoResultsFragment fragment = new SearchSmallVideoResultsFragment();
        fragment.categoryId = category_id;
        // A null keyword is stored as "" so the request never carries null.
        fragment.keyword = keyword == null ? "" : keyword;
        return fragment;
    }

    @Override
    protected int getDetailsType() {
        return VideoDetailsActivityV2.TYPE_SEARCH;
    }

    @Override
    protected void putParams(ParamsBuilder params) {
        // Replaces the base putParams, which sent only category_id, so category_id has to be put
        // again here.
        params.put("category_id", categoryId).put("keyword", keyword);
    }
}
