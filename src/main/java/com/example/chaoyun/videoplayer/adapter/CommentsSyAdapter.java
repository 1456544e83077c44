package com.example.chaoyun.videoplayer.adapter;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.videoplayer.vo.CommentSyVo;

import java.util.ArrayList;

/**
 * Comments on a private-domain video. A comment's replies fold out page by page (commentSyVo
 * holds the pages loaded, thisPage the next one) and fold away again.
 */
public class CommentsSyAdapter extends BaseQuickAdapter<CommentSyVo.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public CommentsSyAdapter() {
        super(R.layout.item_comments_sy);
    }

    /**
     * Whether the replies are folded, so tapping should open them.
     */
    public boolean openHf(int position) {
        return !getItem(position).isOpenHf;
    }

    public void hideHf(int position) {
        getItem(position).isOpenHf = false;
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    /**
     * Adds a page of replies to the comment at position and opens them.
     */
    public void addSon(int position, CommentSyVo vo) {
        CommentSyVo.ListDTO item = getItem(position);
        if (item.commentSyVo == null) {
            vo.thisPage = 2;
            item.commentSyVo = vo;
        } else if (vo.list != null) {
            item.commentSyVo.list.addAll(vo.list);
        }
        item.isOpenHf = true;
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    /**
     * Shows a reply just posted under the comment at position.
     */
    public void setSubMitComments(CommentSyVo.ListDTO reply, int position) {
        CommentSyVo.ListDTO item = getItem(position);
        if (item.commentSyVo == null) {
            item.commentSyVo = new CommentSyVo();
            item.commentSyVo.thisPage = 2;
        }
        if (item.commentSyVo.list == null) {
            item.commentSyVo.list = new ArrayList<>();
        }
        item.commentSyVo.list.add(reply);
        item.isOpenHf = true;
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    /**
     * Shows a comment just posted on top.
     */
    public void addComments(CommentSyVo.ListDTO comment) {
        addData(0, comment);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommentSyVo.ListDTO item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_head), item.user_img);
        holder.setText(R.id.tv_name, item.user_name);
        holder.setText(R.id.tv_time, item.create_time);
        holder.setText(R.id.tv_content, item.content);
        LinearLayout llReplies = holder.getView(R.id.ll_replies);
        llReplies.removeAllViews();
        if (item.isOpenHf && item.commentSyVo != null && item.commentSyVo.list != null) {
            for (CommentSyVo.ListDTO reply : item.commentSyVo.list) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_comment_reply, llReplies, false);
                tv.setText(reply.user_name + ": " + reply.content);
                llReplies.addView(tv);
            }
        }
        holder.setText(R.id.tv_open_hf, item.isOpenHf ? R.string.homevideo_fold_replies : R.string.homevideo_open_replies);
        holder.setGone(R.id.ll_open_hf_gd, !item.isOpenHf);
    }
}
