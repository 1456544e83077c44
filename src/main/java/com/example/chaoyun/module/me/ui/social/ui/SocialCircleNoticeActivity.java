/*
 * Lists the social-circle notices the user has received, in pages, and opens a post's details when
 * a notice is tapped. initView wires the adapter and sets result 41 up front. loadData requests
 * page 1 and each load-more asks for the next page. showContentView replaces the list on page 1
 * and appends later pages.
 */
package com.example.chaoyun.module.me.ui.social.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.ui.social.adapter.SocialCircleAdapter;
import com.example.chaoyun.module.me.vo.SocialCircleListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import me.winds.widget.usage.TitleView;

/**
 * 社交圈消息: 我收到的通知 (所通知的动态), 读过即清零未读数 (结果 41: 隐藏未读条); 点一条看动态详情
 */
public class SocialCircleNoticeActivity extends WrapperMvpActivity<CommonPresenter> implements OnLoadMoreListener {
    /** The stand-in's own name (no path in the code names it). */
    static final String LIST_URL = "api/social_circle/get_notice_list.html";
    private SocialCircleAdapter adapter;
    /**
     * Page of the latest request; starts at 1 and is never reset here, so only the first load
     * replaces the list.
     */
    private int page = 1;

    public static Intent setIntent(Context context) {
        return new Intent(context, SocialCircleNoticeActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_social_circle_notice));
        // Passes null as the long-press handler, unlike the feed fragment, which opens an image
        // dialog.
        adapter = new SocialCircleAdapter(null);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.setOnItemClickListener((a, view, position) ->
                startActivity(SocialCircleNoticeDetailsActivity.setIntent(mActivity, adapter.getItem(position).scid, 2)));
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        // Set once at start so the caller receives 41 whenever this screen closes, without waiting
        // for any request to succeed.
        setResult(41);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }

    private void getData() {
        presenter.setNeedDialog(false);
        presenter.postData(LIST_URL, new HeaderParams().getParams(), new ParamsBuilder().put("page", page).build(), SocialCircleListVo.class);
    }

    @Override
    public void onLoadMore() {
        // Raising page first makes the reply be appended rather than replace the list.
        page++;
        getData();
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains(LIST_URL)) {
            SocialCircleListVo notices = (SocialCircleListVo) vo;
            if (page == 1) {
                adapter.setNewInstance(notices.list);
            } else {
                adapter.addData(notices.list);
            }
            // has_more_data equal to 1 keeps load-more active; any other value ends paging.
            if (notices.has_more_data == 1) {
                adapter.getLoadMoreModule().loadMoreComplete();
            } else {
                adapter.getLoadMoreModule().loadMoreEnd();
            }
        }
    }
}
