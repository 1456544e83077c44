/*
 * Shows small videos in a two-column grid and fetches page 1 from the url that getUrl picks.
 * Subclasses change the endpoint, the details type and the request parameters by overriding
 * getUrl, getDetailsType and putParams. showContentView matches replies against that same url.
 * Tapping a video opens VideoDetailsActivityV2 with the tapped video's id, categoryId and keyword.
 * onActivityResult reloads the list on a new keyword or city.
 */
package com.example.chaoyun.module.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.activity.VideoDetailsActivityV2;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListEncapsulation;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;

/**
 * The small videos of one category (-1 the recommended ones), two to a row; a video opens the full-screen feed from it.
 */
public class SmallVideoChildFragment extends WrapperMvpFragment<CommonPresenter> {
    /**
     * Drives both the url and the details type, and is passed on to the details screen.
     */
    protected int categoryId;
    /**
     * Starts empty; the search subclass and result code 2 set it.
     */
    protected String keyword = "";
    /**
     * Null until initView; onActivityResult checks it before reloading.
     */
    private BaseQuickAdapter<VideoListVo.ListBean, BaseViewHolder> adapter;

    public static SmallVideoChildFragment newInstance(int category_id) {
        SmallVideoChildFragment fragment = new SmallVideoChildFragment();
        fragment.categoryId = category_id;
        return fragment;
    }

    /**
     * For example, categoryId 5 uses the category list url, while -1 uses the recommended one.
     */
    protected String getUrl() {
        return categoryId == -1 ? "api/video/get_recommend_video_list.html" : "api/video/get_category_video_list.html";
    }

    protected int getDetailsType() {
        return categoryId == -1 ? VideoDetailsActivityV2.TYPE_RECOMMENDED : VideoDetailsActivityV2.TYPE_CLASSIFICATION;
    }

    /**
     * A subclass override replaces this line, so category_id is sent only if the override puts it
     * back.
     */
    protected void putParams(ParamsBuilder params) {
        params.put("category_id", categoryId);
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView mRecyclerView = getView().findViewById(R.id.mRecyclerView);
        adapter = new BaseQuickAdapter<VideoListVo.ListBean, BaseViewHolder>(R.layout.item_small_video) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, VideoListVo.ListBean item) {
                ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_video_cover), item.cover_image);
                holder.setText(R.id.tv_video_title, item.title);
            }
        };
        // The second argument is the span count, so two videos sit on each row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            VideoListVo.ListBean item = adapter.getItem(position);
            VideoListEncapsulation videoListEncapsulation = new VideoListEncapsulation();
            // vid and max_vid both start at the tapped video's vid.
            videoListEncapsulation.vid = videoListEncapsulation.max_vid = item.vid;
            videoListEncapsulation.category_id = categoryId;
            videoListEncapsulation.keyword = keyword;
            // The feed starts at page 1, with an empty userId.
            videoListEncapsulation.page = 1;
            videoListEncapsulation.userId = "";
            // getDetailsType is evaluated at tap time, so the subclass override decides the
            // details type.
            startActivity(VideoDetailsActivityV2.getIntent(_mActivity, getDetailsType(), videoListEncapsulation));
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Only page 1 is ever requested; putParams adds to the builder after page is set.
        ParamsBuilder params = new ParamsBuilder().put("page", 1);
        putParams(params);
        presenter.postData(getUrl(), new HeaderParams().getParams(), params.build(), VideoListVo.class);
    }

    /**
     * A new search keyword (result code 2) or a new city (result code 20) reloads the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlike NewsFragmentV2, the keyword extra must be present; result code 2 without it
        // changes nothing and does not reach the city branch.
        if (resultCode == 2 && data != null && data.hasExtra("keyword")) {
            keyword = data.getStringExtra("keyword");
            // Before initView, the keyword is only stored for the first loadData.
            if (adapter != null) {
                loadData(null);
            }
        } else if (resultCode == 20 && adapter != null) {
            loadData(null);
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Replies for other urls are ignored; the match uses the current getUrl, which depends on
        // categoryId.
        if (url.contains(getUrl())) {
            // Replaces the rows with the new page rather than appending.
            adapter.setNewInstance(((VideoListVo) vo).list);
        }
    }
}
