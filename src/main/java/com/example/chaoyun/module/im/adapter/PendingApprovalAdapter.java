/*
 * Binds each application record to a row of item_pending_approval, showing the avatar, nickname,
 * reason and creation time as the record gives them. The type given at construction applies to
 * every row and decides whether the reject and agree buttons appear. LoadMoreModule lets the
 * caller page further records in through the library's load-more support.
 */
package com.example.chaoyun.module.im.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.ui.groupnotice.groupmanager.PendingApprovalFragment;
import com.example.chaoyun.module.im.vo.ShengQingJiLuVo;

/**
 * Group join or exit requests waiting for a manager. The record list (TYPE_JI_LU) is shown without the
 * reject and agree buttons.
 */
public class PendingApprovalAdapter extends BaseQuickAdapter<ShengQingJiLuVo.ListBean, BaseRecyclerHolder> implements LoadMoreModule {
    /**
     * Fixed at construction and compared with PendingApprovalFragment.TYPE_JI_LU on every bind, so
     * switching between record and pending modes needs a new adapter.
     */
    private final int type;

    public PendingApprovalAdapter(int type) {
        super(R.layout.item_pending_approval);
        this.type = type;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, ShengQingJiLuVo.ListBean item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_pa_head), item.header_image);
        holder.setText(R.id.tv_pa_name, item.nick_name);
        holder.setText(R.id.tv_pa_reason, item.reason);
        holder.setText(R.id.tv_pa_time, item.create_time);
        // Both buttons use the same test, so they always appear or vanish together.
        holder.setGone(R.id.tv_pa_reject, type == PendingApprovalFragment.TYPE_JI_LU);
        holder.setGone(R.id.tv_pa_agree, type == PendingApprovalFragment.TYPE_JI_LU);
    }
}
