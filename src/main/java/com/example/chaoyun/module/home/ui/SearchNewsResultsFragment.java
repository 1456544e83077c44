package com.example.chaoyun.module.home.ui;

/**
 * The news of one channel that match the search keyword.
 */
public class SearchNewsResultsFragment extends NewsFragmentV2 {

    public static SearchNewsResultsFragment newInstance(int category_id, String keyword) {
        SearchNewsResultsFragment fragment = new SearchNewsResultsFragment();
        fragment.categoryId = category_id;
        fragment.keyword = keyword == null ? "" : keyword;
        return fragment;
    }
}
