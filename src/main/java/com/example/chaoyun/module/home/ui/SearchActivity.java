/*
 * Both result pages sit in fl_container at once, and showPage toggles which one is visible, so
 * switching tabs keeps each page's results. initView either reuses the fragments found by tag
 * after a recreation or adds new ones built with the starting keyword. search() calls each
 * fragment's onActivityResult directly, with result code 2 and the trimmed keyword.
 */
package com.example.chaoyun.module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Search: a keyword box over two pages, news (SearchHeadlinesFragment) and small videos
 * (SearchVideoFragment). The video homes (type 2 and 3) open on the video page, the others on
 * news. A search hands the keyword to both pages (result code 2).
 */
public class SearchActivity extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search_news)
    TextView tvSearchNews;
    @BindView(R.id.tv_search_video)
    TextView tvSearchVideo;
    /**
     * Both page fields are set in initView; showPage and search assume neither is null.
     */
    private Fragment newsFragment;
    private Fragment videoFragment;

    /**
     * Without a type extra, initView treats the type as 1 and opens the news page.
     */
    public static Intent getIntent(Context context, int type) {
        return new Intent(context, SearchActivity.class).putExtra("type", type);
    }

    /**
     * keyword starts the search with it.
     */
    public static Intent getIntent(Context context, int type, String keyword) {
        return getIntent(context, type).putExtra("keyword", keyword);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.homevideo_search));
        String keyword = intent.getStringExtra("keyword");
        // A null keyword becomes "" so the page factories always receive a string.
        if (keyword == null) {
            keyword = "";
        }
        etSearch.setText(keyword);
        newsFragment = getSupportFragmentManager().findFragmentByTag("news");
        videoFragment = getSupportFragmentManager().findFragmentByTag("video");
        // After recreation, the fragment manager restores both tagged pages. New ones are created
        // only when either page is missing, which avoids stacking duplicates.
        if (newsFragment == null || videoFragment == null) {
            newsFragment = SearchHeadlinesFragment.newInstance(keyword);
            videoFragment = SearchVideoFragment.newInstance(keyword);
            // commitNow adds the pages synchronously, so the show/hide transaction in showPage
            // finds them already attached.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, newsFragment, "news")
                    .add(R.id.fl_container, videoFragment, "video")
                    .commitNow();
        }
        int type = intent.getIntExtra("type", 1);
        // For example, type 3 opens the video page and type 1 opens news.
        showPage(type == 2 || type == 3);
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard search action is consumed; returning false lets other actions run
            // their default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search();
                return true;
            }
            return false;
        });
    }

    @OnClick({R.id.tv_search, R.id.tv_search_news, R.id.tv_search_video})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_search) {
            search();
        } else {
            // Any click other than tv_search is a tab; the argument is true only for the video
            // tab.
            showPage(view.getId() == R.id.tv_search_video);
        }
    }

    private void showPage(boolean video) {
        getSupportFragmentManager().beginTransaction()
                .show(video ? videoFragment : newsFragment)
                .hide(video ? newsFragment : videoFragment)
                .commit();
        // The tab highlights follow the page being shown.
        tvSearchNews.setSelected(!video);
        tvSearchVideo.setSelected(video);
    }

    private void search() {
        // Surrounding spaces are trimmed, so "  cat " is sent as "cat".
        Intent data = new Intent().putExtra("keyword", etSearch.getText().toString().trim());
        newsFragment.onActivityResult(0, 2, data);
        videoFragment.onActivityResult(0, 2, data);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}
