/*
 * Lists the people who opened a red envelope, one row each, showing avatar, nickname, open time
 * and amount exactly as the detail response gives them.
 */
package com.example.chaoyun.module.im.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.vo.RedEnvelopeDetailVo;

/**
 * Who opened a red envelope and how much each got. The type is the envelope kind the details
 * screen was opened with.
 */
public class SingleChatRedEnvelopeDetailsAdapter extends BaseQuickAdapter<RedEnvelopeDetailVo.OpenListBean, BaseRecyclerHolder> {
    private int type;

    /**
     * Every row uses item_red_envelope_details; the rows arrive later through the adapter's list
     * setters.
     */
    public SingleChatRedEnvelopeDetailsAdapter() {
        super(R.layout.item_red_envelope_details);
    }

    /**
     * Set by the details screen after construction; binding does not depend on the order of this
     * call.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, RedEnvelopeDetailVo.OpenListBean item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_red_details_head), item.header_image);
        holder.setText(R.id.tv_red_details_name, item.nick_name);
        holder.setText(R.id.tv_red_details_time, item.open_time);
        holder.setText(R.id.tv_red_details_amount, item.amount);
    }
}
