/*
 * Posts one news list request for categoryId, keyword and keywordMode, letting subclasses add
 * filters through putParams before the post. The reply comes back asynchronously through
 * showContentView, matched by url, and replaces the whole list. onActivityResult lets the search
 * screen or a city change trigger a reload. After every scroll, the listener is told whether the
 * list can still scroll up.
 */
package com.example.chaoyun.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.NewsListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

/**
 * The news of one channel; an article opens its details. The listener hears whether the list is
 * scrolled away from its top.
 */
public class NewsFragmentV2 extends WrapperMvpFragment<CommonPresenter> {

    /**
     * scrolled is true when the list is away from its top, meaning it can still scroll up.
     */
    public interface ScrollListener {
        void onScrollState(boolean scrolled);
    }

    /**
     * Set by the factories before attach and sent as category_id.
     */
    protected int categoryId;
    /**
     * Sent as keyword; starts empty rather than null.
     */
    protected String keyword = "";
    /**
     * Sent as keyword_mode; stays 0 until a search result supplies one.
     */
    protected int keywordMode;
    /**
     * May be null; scroll callbacks are then skipped.
     */
    private ScrollListener scrollListener;
    /**
     * Null until initView. onActivityResult checks it so that it does not reload before the view
     * exists.
     */
    private BaseQuickAdapter<NewsListVo.ListDTO, BaseViewHolder> adapter;

    public static NewsFragmentV2 newInstance(int category_id, ScrollListener scrollListener) {
        NewsFragmentV2 fragment = new NewsFragmentV2();
        fragment.categoryId = category_id;
        fragment.scrollListener = scrollListener;
        return fragment;
    }

    /**
     * Package-private so subclass factories here, such as the location variant, can set it.
     */
    void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView mRecyclerView = getView().findViewById(R.id.mRecyclerView);
        adapter = new BaseQuickAdapter<NewsListVo.ListDTO, BaseViewHolder>(R.layout.item_news) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, NewsListVo.ListDTO item) {
                holder.setText(R.id.tv_news_title, item.title);
                holder.setText(R.id.tv_news_author, item.author_name);
                holder.setText(R.id.tv_news_time, item.create_time);
                ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_news_img), item.img);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        // Opens the details screen using the tapped item's news_id.
        adapter.setOnItemClickListener((a, view, position) -> startActivity(DetailsActivity.getIntent(_mActivity, adapter.getItem(position).news_id)));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (scrollListener != null) {
                    // canScrollVertically(-1) is false at the very top and true once any content
                    // sits above the view.
                    scrollListener.onScrollState(recyclerView.canScrollVertically(-1));
                }
            }
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // The base parameters are built first; putParams then adds a subclass's filters to the
        // same builder.
        ParamsBuilder params = new ParamsBuilder()
                .put("category_id", categoryId)
                .put("keyword", keyword)
                .put("keyword_mode", keywordMode);
        putParams(params);
        // The call is asynchronous; the list reaches showContentView later.
        presenter.postData("api/news/get_news_list.html", new HeaderParams().getParams(), params.build(), NewsListVo.class);
    }

    /**
     * Further filters of a kind of news list.
     */
    protected void putParams(ParamsBuilder params) {
    }

    /**
     * A new search keyword (result code 2) or a new city (result code 20) reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 sets keyword from the extra, which becomes null if the extra is absent.
        // keyword_mode keeps its old value when its extra is missing.
        if (resultCode == 2 && data != null) {
            keyword = data.getStringExtra("keyword");
            keywordMode = data.getIntExtra("keyword_mode", keywordMode);
            // Before initView, the new keyword is only stored; the first loadData then uses it.
            if (adapter != null) {
                loadData(null);
            }
        } else if (resultCode == 20 && adapter != null) {
            loadData(null);
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // The presenter may deliver replies for other urls, so only the news list reply is
        // handled.
        if (url.contains("api/news/get_news_list.html")) {
            // setNewInstance replaces the rows rather than appending to them.
            adapter.setNewInstance(((NewsListVo) vo).list);
        }
    }
}
