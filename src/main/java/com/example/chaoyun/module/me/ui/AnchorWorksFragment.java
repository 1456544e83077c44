/*
 * Lists the first page of a creator's short videos, showing each cover and title. getIntent
 * bundles user_id and condition. loadData sends user_id as creator_id and adds condition only when
 * it is non-empty. showContentView replaces the adapter's list with the video_list reply.
 */
package com.example.chaoyun.module.me.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.vo.SyVideoVo;

/**
 * A creator's works on their home page: the creator's short videos (filtered by condition when
 * given), as the short-video service lists them.
 */
public class AnchorWorksFragment extends WrapperMvpFragment<CommonPresenter> {
    private BaseQuickAdapter<SyVideoVo.ListDTO, BaseViewHolder> adapter;

    /**
     * Both values travel in the arguments, where loadData reads them back; condition may be null
     * or empty.
     */
    public static AnchorWorksFragment getIntent(String user_id, String condition) {
        AnchorWorksFragment fragment = new AnchorWorksFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        bundle.putString("condition", condition);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_anchor_videos;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        RecyclerView list = getView().findViewById(R.id.rv_anchor_videos);
        adapter = new BaseQuickAdapter<SyVideoVo.ListDTO, BaseViewHolder>(R.layout.item_anchor_video) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, SyVideoVo.ListDTO item) {
                ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_anchor_video_cover), item.cover_image);
                holder.setText(R.id.tv_anchor_video_title, item.title);
            }
        };
        list.setLayoutManager(new LinearLayoutManager(_mActivity));
        list.setAdapter(adapter);
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        ParamsBuilder params = new ParamsBuilder().withDefaults().put("page", 1)
                .put("creator_id", getArguments().getString("user_id"));
        // TextUtils.isEmpty covers both null and "", so either one leaves condition out of the
        // request entirely instead of sending a blank filter.
        if (!TextUtils.isEmpty(getArguments().getString("condition"))) {
            params.put("condition", getArguments().getString("condition"));
        }
        presenter.setNeedDialog(false);
        // The reply is matched in showContentView by the same video_list path, so the two strings
        // must stay equal.
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=video_list", null, params.build(), SyVideoVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains("siyu_video/api/index.php?m=video&a=video_list")) {
            // Replaces the list each time; no later page is ever requested.
            adapter.setNewInstance(((SyVideoVo) vo).list);
        }
    }
}
