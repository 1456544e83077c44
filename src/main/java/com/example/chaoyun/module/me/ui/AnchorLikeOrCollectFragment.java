/*
 * Lists one page of short videos with cover and title, choosing the liked or the collected set
 * from the type argument. getIntent stores type in the arguments, and initView sets up the adapter
 * on the fragment's view. loadData posts the first page, and showContentView then replaces the
 * adapter's data with the returned list.
 */
package com.example.chaoyun.module.me.ui;

import android.os.Bundle;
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
 * The own home page's tabs: type 1 the videos the user liked, type 2 the videos the user
 * collected, as the short-video service lists them.
 */
public class AnchorLikeOrCollectFragment extends WrapperMvpFragment<CommonPresenter> {
    private BaseQuickAdapter<SyVideoVo.ListDTO, BaseViewHolder> adapter;

    /**
     * Returns a new fragment with type stored in its arguments, where loadData reads it back.
     */
    public static AnchorLikeOrCollectFragment getIntent(int type) {
        AnchorLikeOrCollectFragment fragment = new AnchorLikeOrCollectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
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
        // convert fills each row with the cover image and title of one SyVideoVo.ListDTO.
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
                .put(getArguments().getInt("type") == 1 ? "is_like" : "is_collect", "1");
        presenter.setNeedDialog(false);
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=video_list", null, params.build(), SyVideoVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Only the video_list reply is handled. Its list replaces the current data rather than
        // being appended, matching the single-page request.
        if (url.contains("siyu_video/api/index.php?m=video&a=video_list")) {
            adapter.setNewInstance(((SyVideoVo) vo).list);
        }
    }
}
