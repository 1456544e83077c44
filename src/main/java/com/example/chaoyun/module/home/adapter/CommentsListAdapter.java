/*
 * Binds comment rows from CommentsVo.DataBean: the header image loads through ImageManager, and
 * name, time and content are set as text. LoadMoreModule adds the library's load-more support for
 * paging.
 */
package com.example.chaoyun.module.home.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.home.vo.CommentsVo;

/**
 * Comments on a news article: who, when and what.
 */
public class CommentsListAdapter extends BaseQuickAdapter<CommentsVo.DataBean, BaseViewHolder> implements LoadMoreModule {

    public CommentsListAdapter() {
        super(R.layout.item_comments_list);
    }

    /**
     * Each bind sets name, time and content, so a recycled row shows this comment's text and not
     * the previous one's.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommentsVo.DataBean item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_head), item.header_image);
        holder.setText(R.id.tv_name, item.nick_name);
        holder.setText(R.id.tv_time, item.create_time);
        holder.setText(R.id.tv_content, item.content);
    }
}
