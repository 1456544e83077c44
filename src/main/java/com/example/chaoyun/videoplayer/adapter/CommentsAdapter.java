/*
 * Renders top-level comments, each with its replies inflated into a LinearLayout inside the row.
 * It merges newly posted comments into the loaded list without a reload. setSubMitComments puts a
 * comment with parent_id 0 at the head; otherwise it appends the comment to the matching parent's
 * childrens and redraws just that row. Tapping a reply calls ReplyListener with the parent's cid
 * and that reply.
 */
package com.example.chaoyun.videoplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.videoplayer.vo.CommentsVo;
import com.example.chaoyun.videoplayer.vo.SubmitCommentsVo;

import java.util.ArrayList;

/**
 * Comments on a video, each with its replies; tapping a reply asks the listener to answer it.
 */
public class CommentsAdapter extends BaseQuickAdapter<CommentsVo.ListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * parent_id is the cid of the top-level comment that holds the reply, not the reply's own cid.
     */
    public interface ReplyListener {
        void onSecondary(int parent_id, CommentsVo.ListBean.ChildrensBean childrensBean);
    }

    private final ReplyListener listener;

    public CommentsAdapter(ReplyListener listener) {
        super(R.layout.item_comments);
        this.listener = listener;
    }

    /**
     * Shows a comment just posted: on top, or under the comment it answers.
     */
    public void setSubMitComments(SubmitCommentsVo vo) {
        // Without info there is nothing to insert, so the list stays as it is.
        if (vo.info == null) {
            return;
        }
        // 0 marks a top-level comment; it goes in at index 0, so the newest shows first.
        if (vo.parent_id == 0) {
            addData(0, vo.info);
            return;
        }
        // Linear search for the parent by cid among the loaded comments; if none matches, the new
        // reply is not shown.
        for (int i = 0; i < getData().size(); i++) {
            CommentsVo.ListBean parent = getData().get(i);
            if (parent.cid == vo.parent_id) {
                // Copied field by field because childrens holds ChildrensBean, not ListBean;
                // header_image is not carried over.
                CommentsVo.ListBean.ChildrensBean child = new CommentsVo.ListBean.ChildrensBean();
                child.cid = vo.info.cid;
                child.user_id = vo.info.user_id;
                child.nick_name = vo.info.nick_name;
                child.content = vo.info.content;
                child.create_time = vo.info.create_time;
                if (parent.childrens == null) {
                    parent.childrens = new ArrayList<>();
                }
                parent.childrens.add(child);
                // Adapter positions count header views, so the data index is shifted. For example,
                // with one header and i = 2, position 3 is redrawn.
                notifyItemChanged(i + getHeaderLayoutCount());
                return;
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommentsVo.ListBean item) {
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_head), item.header_image);
        holder.setText(R.id.tv_name, item.nick_name);
        holder.setText(R.id.tv_time, item.create_time);
        holder.setText(R.id.tv_content, item.content);
        LinearLayout llReplies = holder.getView(R.id.ll_replies);
        // Rows are recycled, so reply views left from the previous item must be cleared or they
        // would pile up.
        llReplies.removeAllViews();
        if (item.childrens == null) {
            return;
        }
        for (CommentsVo.ListBean.ChildrensBean child : item.childrens) {
            // With attachToRoot false, the reply gets layout params from llReplies and is then
            // added by hand.
            TextView reply = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_comment_reply, llReplies, false);
            reply.setText(child.nick_name + ": " + child.content);
            // item and child are captured per view, so each tap reports its own reply.
            reply.setOnClickListener(v -> listener.onSecondary(item.cid, child));
            llReplies.addView(reply);
        }
    }
}
