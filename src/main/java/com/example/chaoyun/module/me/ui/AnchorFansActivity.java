/*
 * Shows a paged list of users fetched for the user_id in the intent, and opens a user's home page
 * when a row is tapped. getData posts user_id and the current page. onLoadMore raises the page
 * first; showContentView then replaces the list on page 1 or appends later pages, and tells the
 * load-more module whether more remain. listUrl and titleRes are the hooks a subclass overrides,
 * as AnchorFocusActivity does, to reuse the whole flow for another list.
 */
package com.example.chaoyun.module.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.FansListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import me.winds.widget.usage.TitleView;

/**
 * 粉丝列表: the users who follow user_id, a page at a time; a tap opens that user's home.
 */
public class AnchorFansActivity extends WrapperMvpActivity<CommonPresenter> implements OnLoadMoreListener {
    private UserAdapter adapter;
    private String user_id;
    /**
     * The page last requested, starting at 1. It only grows, so page 1 is only ever the first
     * load.
     */
    private int page = 1;

    public static Intent getIntent(Context context, String user_id) {
        return new Intent(context, AnchorFansActivity.class)
                .putExtra("user_id", user_id);
    }

    /** The list's path (the server stand-in's own name: no path in the code names it). */
    protected String listUrl() {
        return "api/user/get_fans_list.html";
    }

    protected int titleRes() {
        return R.string.me_title_anchor_fans;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(titleRes()));
        user_id = intent.getStringExtra("user_id");
        adapter = new UserAdapter();
        // The adapter's load-more module calls onLoadMore when the list nears its end.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.setOnItemClickListener((a, view, position) ->
                startActivity(AnchorHomeActivity.getIntent(mActivity, adapter.getItem(position).user_id)));
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }

    private void getData() {
        presenter.setNeedDialog(false);
        // Requests use the overridable listUrl(), and showContentView matches replies by the same
        // path, so a subclass changes both at once.
        presenter.postData(listUrl(), new HeaderParams().getParams(), new ParamsBuilder()
                .put("user_id", user_id)
                .put("page", page)
                .build(), FansListVo.class);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so after the first scroll-triggered load the page is 2 and
        // the reply is appended.
        page++;
        getData();
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains(listUrl())) {
            FansListVo users = (FansListVo) vo;
            if (page == 1) {
                adapter.setNewInstance(users.list);
            } else {
                adapter.addData(users.list);
            }
            // A has_more_data of 1 keeps load-more armed; any other value, 0 included, ends it.
            if (users.has_more_data == 1) {
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }

    /**
     * Implementing LoadMoreModule is what gives this adapter the getLoadMoreModule() used in
     * initView.
     */
    private static class UserAdapter extends BaseQuickAdapter<FansListVo.ListBean, BaseViewHolder> implements LoadMoreModule {
        UserAdapter() {
            super(R.layout.item_near_friend);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, FansListVo.ListBean item) {
            ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_near_img), item.header_image, R.drawable.default_avatar_set_up);
            holder.setText(R.id.tv_near_name, item.nick_name);
        }
    }
}
