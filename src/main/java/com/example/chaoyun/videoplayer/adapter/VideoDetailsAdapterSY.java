/*
 * Pages through SyVideoVo items for the private-domain feed. Its flags are strings, and like,
 * collect and follow count as set only for "1". The list comes from the caller and is edited in
 * place by setList and setFocus. onBindViewHolder picks at most one of two rows per video:
 * ll_video_xiajia when isout is "0", otherwise ll_video_sy_detail when isHome is true. Off the
 * home tab, a listed video shows neither row.
 */
package com.example.chaoyun.videoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.videoplayer.view.PlayTextureView;
import com.example.chaoyun.videoplayer.view.VideoTouchView;
import com.example.chaoyun.videoplayer.vo.SyVideoVo;
import com.qq.e.ads.nativ.MediaView;

import java.util.List;

/**
 * The full-screen pages of the private-domain video feed. On the home tab (isHome) the detail
 * row is shown; videos taken off the shelf (isout "0") show a notice instead of the detail row.
 */
public class VideoDetailsAdapterSY extends RecyclerView.Adapter<VideoDetailsAdapterSY.MyViewHolder> {
    private final Context context;
    /**
     * Not copied: the caller's list changes along with this one.
     */
    private final List<SyVideoVo.ListDTO> list;
    private final int screenWidth;
    /**
     * Fixed for the adapter's life; decides whether listed videos may show the detail row.
     */
    private final boolean isHome;

    public VideoDetailsAdapterSY(Context context, List<SyVideoVo.ListDTO> list, int screenWidth, boolean isHome) {
        this.context = context;
        this.list = list;
        this.screenWidth = screenWidth;
        this.isHome = isHome;
    }

    /**
     * isUpdate or null data clears the list, non-null data is appended, and every page is redrawn;
     * for example, a refresh with 8 items leaves exactly 8.
     */
    public void setList(List<SyVideoVo.ListDTO> data, boolean isUpdate) {
        if (isUpdate || data == null) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets whether the creator is followed ("1") on every video of that creator.
     */
    public int getListSize() {
        return list.size();
    }

    public void setFocus(String creatorId, String isAttention) {
        for (SyVideoVo.ListDTO bean : list) {
            // Matches on creator_id, so null ids never match. The views are not notified, so the
            // change shows on their next bind.
            if (bean.creator_id != null && bean.creator_id.equals(creatorId)) {
                bean.is_attention = isAttention;
            }
        }
    }

    /**
     * Returns the raw string: "1" for followed, or null when the field is unset.
     */
    public String getIsAttentionUse(int position) {
        return list.get(position).is_attention;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All pages share one layout; viewType is not used.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_details_sy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        SyVideoVo.ListDTO bean = list.get(position);
        holder.iv_cover.setVisibility(View.VISIBLE);
        ImageManager.loadImage(context, holder.iv_cover, bean.cover_image);
        ImageManager.loadImage(context, holder.vp_iv_sv_head, bean.user_img);
        holder.tv_video_title.setText(bean.title);
        holder.vp_tv_give_like.setText(bean.dianzan_num);
        // "1".equals keeps a null flag from throwing and reads it as unset.
        holder.vp_iv_give_like.setSelected("1".equals(bean.is_like));
        holder.vp_tv_comments.setText(bean.commit_num);
        holder.vp_tv_collect.setText(bean.collect_num);
        holder.vp_iv_collect.setSelected("1".equals(bean.is_collect));
        holder.vp_tv_share.setText(bean.share_num);
        // Hidden only for "1"; "0", null or any other value shows the follow button.
        holder.vp_rl_sv_focus.setVisibility("1".equals(bean.is_attention) ? View.GONE : View.VISIBLE);
        // For example, isout "0" shows the notice and hides the detail row, even on the home tab.
        // isout "1" with isHome true shows the detail row, and with isHome false neither row
        // shows.
        boolean out = "0".equals(bean.isout);
        holder.ll_video_xiajia.setVisibility(out ? View.VISIBLE : View.GONE);
        holder.ll_video_sy_detail.setVisibility(isHome && !out ? View.VISIBLE : View.GONE);
        // Reset on every bind, because holders are reused between positions.
        holder.rl_video_base.setVisibility(View.VISIBLE);
        holder.list_adContainer.setVisibility(View.GONE);
    }

    /**
     * Caches view lookups; an id absent from item_video_details_sy leaves its field null.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rl_video_base;
        public PlayTextureView playTextureView;
        public ImageView iv_cover;
        public ProgressBar vp_loading;
        public ImageView iv_like_animation;
        public VideoTouchView videoTouchView;
        public View tv_sss;
        public TextView tv_video_title;
        public ImageView vp_iv_sv_head;
        public RelativeLayout vp_rl_sv_focus;
        public LinearLayout vp_ll_give_like;
        public ImageView vp_iv_give_like;
        public TextView vp_tv_give_like;
        public LinearLayout vp_ll_comments;
        public TextView vp_tv_comments;
        public LinearLayout vp_ll_collect;
        public ImageView vp_iv_collect;
        public TextView vp_tv_collect;
        public LinearLayout vp_ll_share;
        public TextView vp_tv_share;
        public LinearLayout vp_ll_reprint;
        public LinearLayout ll_video_sy_detail;
        public LinearLayout ll_video_xiajia;
        public ProgressBar pb_play_progress;
        public TextView tv_progress;
        public FrameLayout list_adContainer;
        public MediaView gdt_media_view2;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_video_base = itemView.findViewById(R.id.rl_video_base);
            playTextureView = itemView.findViewById(R.id.playTextureView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            vp_loading = itemView.findViewById(R.id.vp_loading);
            iv_like_animation = itemView.findViewById(R.id.iv_like_animation);
            videoTouchView = itemView.findViewById(R.id.videoTouchView);
            tv_sss = itemView.findViewById(R.id.tv_sss);
            tv_video_title = itemView.findViewById(R.id.tv_video_title);
            vp_iv_sv_head = itemView.findViewById(R.id.vp_iv_sv_head);
            vp_rl_sv_focus = itemView.findViewById(R.id.vp_rl_sv_focus);
            vp_ll_give_like = itemView.findViewById(R.id.vp_ll_give_like);
            vp_iv_give_like = itemView.findViewById(R.id.vp_iv_give_like);
            vp_tv_give_like = itemView.findViewById(R.id.vp_tv_give_like);
            vp_ll_comments = itemView.findViewById(R.id.vp_ll_comments);
            vp_tv_comments = itemView.findViewById(R.id.vp_tv_comments);
            vp_ll_collect = itemView.findViewById(R.id.vp_ll_collect);
            vp_iv_collect = itemView.findViewById(R.id.vp_iv_collect);
            vp_tv_collect = itemView.findViewById(R.id.vp_tv_collect);
            vp_ll_share = itemView.findViewById(R.id.vp_ll_share);
            vp_tv_share = itemView.findViewById(R.id.vp_tv_share);
            vp_ll_reprint = itemView.findViewById(R.id.vp_ll_reprint);
            ll_video_sy_detail = itemView.findViewById(R.id.ll_video_sy_detail);
            ll_video_xiajia = itemView.findViewById(R.id.ll_video_xiajia);
            pb_play_progress = itemView.findViewById(R.id.pb_play_progress);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            list_adContainer = itemView.findViewById(R.id.list_adContainer);
            gdt_media_view2 = itemView.findViewById(R.id.gdt_media_view2);
        }
    }
}
