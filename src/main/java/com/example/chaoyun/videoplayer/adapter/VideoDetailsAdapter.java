/*
 * Backs a paged RecyclerView of full-screen video pages, each bound from one VideoListVo.ListBean.
 * The list comes from the caller and is kept by reference, so setList, delete and setFocus edit
 * the caller's own list, and the size and position methods read it directly. onBindViewHolder
 * fills only what a page shows before playback: cover, avatar, title, counts, like and collect
 * state and the follow button. It also resets the base and ad containers. Every other view in
 * MyViewHolder is left as the layout sets it and is reached through the holder's public fields.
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
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.czp.library.ArcProgress;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.videoplayer.view.PlayTextureView;
import com.example.chaoyun.videoplayer.view.VideoTouchView;
import com.qq.e.ads.nativ.MediaView;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;

import java.util.List;

/**
 * The full-screen video pages: cover, author, counts and the buttons over each video. The screen
 * plays the page in view through its holder's PlayTextureView.
 */
public class VideoDetailsAdapter extends RecyclerView.Adapter<VideoDetailsAdapter.MyViewHolder> {
    private final Context context;
    /**
     * Shared with the caller; adding to it outside setList without a notify call leaves the shown
     * pages out of step with the data.
     */
    private final List<VideoListVo.ListBean> list;
    private final int screenWidth;
    private int thisPosition;

    public VideoDetailsAdapter(Context context, List<VideoListVo.ListBean> list, int screenWidth) {
        this.context = context;
        this.list = list;
        this.screenWidth = screenWidth;
    }

    /**
     * Appends a page of videos, or replaces the list when isUpdate (a refresh) is set; null empties it.
     */
    public void setList(List<VideoListVo.ListBean> data, boolean isUpdate) {
        // For example, isUpdate true with 10 items leaves exactly those 10. isUpdate false appends
        // them after the pages already loaded. A null page clears the list whatever the flag is.
        if (isUpdate || data == null) {
            list.clear();
        }
        if (data != null) {
            list.addAll(data);
        }
        // Redraws every page, for a replace and for an append alike.
        notifyDataSetChanged();
    }

    public int getListSize() {
        return list.size();
    }

    public void setThisPosition(int position) {
        thisPosition = position;
    }

    /**
     * A position outside the list is ignored instead of throwing. notifyItemRemoved shifts the
     * later pages up without rebinding the whole list.
     */
    public void delete(int position) {
        if (position >= 0 && position < list.size()) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Sets whether the author is followed on every video of that author.
     */
    public void setFocus(String userId, int isAttentionUser) {
        // Matches on user_id, so a null userId matches nothing and rows with a null user_id are
        // skipped. Only the data changes here; views show it on their next bind.
        for (VideoListVo.ListBean bean : list) {
            if (bean.user_id != null && bean.user_id.equals(userId)) {
                bean.is_attention_user = isAttentionUser;
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; 1 means followed, as
     * onBindViewHolder reads it.
     */
    public int getIsAttentionUse(int position) {
        return list.get(position).is_attention_user;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All pages share one layout, so viewType is not used.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        VideoListVo.ListBean bean = list.get(position);
        // Made visible again on every bind, because a recycled holder may still carry the
        // visibility set for an earlier video.
        holder.iv_cover.setVisibility(View.VISIBLE);
        ImageManager.loadImage(context, holder.iv_cover, bean.cover_image);
        ImageManager.loadImage(context, holder.vp_iv_sv_head, bean.header_image);
        holder.tv_video_title.setText(bean.title);
        // TextView.setText with an int looks up a string resource, so a numeric count must become
        // text first, as share_count does through String.valueOf.
        holder.vp_tv_give_like.setText(bean.agree_count);
        // is_agree is compared as the number 1, while is_collect is compared with the string "1",
        // so a null is_collect reads as not collected.
        holder.vp_iv_give_like.setSelected(bean.is_agree == 1);
        holder.vp_tv_comments.setText(bean.reply_count);
        holder.vp_tv_collect.setText(bean.collect_count);
        holder.im_collect.setSelected("1".equals(bean.is_collect));
        holder.vp_tv_share.setText(String.valueOf(bean.share_count));
        // The follow button hides once the author is followed (1) and shows for any other value.
        holder.vp_rl_sv_focus.setVisibility(bean.is_attention_user == 1 ? View.GONE : View.VISIBLE);
        // Reset on every bind, because holders are reused across positions and these two may have
        // been switched for another page.
        holder.rl_video_base.setVisibility(View.VISIBLE);
        holder.list_adContainer.setVisibility(View.GONE);
    }

    /**
     * Looks up each view once per holder so other code can reach it as a field. An id missing from
     * item_video_details leaves its field null.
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
        public ImageView im_collect;
        public TextView vp_tv_collect;
        public LinearLayout vp_ll_share;
        public TextView vp_tv_share;
        public LinearLayout vp_ll_link;
        public LinearLayout ll_rlght_menu;
        public LinearLayout ll_buttom_menu;
        public LinearLayout ll_seekbar;
        public SeekBar seekBar;
        public ProgressBar pb_play_progress;
        public TextView tv_progress;
        public TextView tv_seekbar_view_time;
        public ImageView iv_change_progress;
        public TextView tv_change_progress;
        public RelativeLayout rl_hb;
        public RelativeLayout rl_reward_v2;
        public ArcProgress myProgress_v2;
        public RelativeLayout rl_shop_ban;
        public FrameLayout list_adContainer;
        public FrameLayout native_ad_container;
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
            im_collect = itemView.findViewById(R.id.im_collect);
            vp_tv_collect = itemView.findViewById(R.id.vp_tv_collect);
            vp_ll_share = itemView.findViewById(R.id.vp_ll_share);
            vp_tv_share = itemView.findViewById(R.id.vp_tv_share);
            vp_ll_link = itemView.findViewById(R.id.vp_ll_link);
            ll_rlght_menu = itemView.findViewById(R.id.ll_rlght_menu);
            ll_buttom_menu = itemView.findViewById(R.id.ll_buttom_menu);
            ll_seekbar = itemView.findViewById(R.id.ll_seekbar);
            seekBar = itemView.findViewById(R.id.seekBar);
            pb_play_progress = itemView.findViewById(R.id.pb_play_progress);
            tv_progress = itemView.findViewById(R.id.tv_progress);
            tv_seekbar_view_time = itemView.findViewById(R.id.tv_seekbar_view_time);
            iv_change_progress = itemView.findViewById(R.id.iv_change_progress);
            tv_change_progress = itemView.findViewById(R.id.tv_change_progress);
            rl_hb = itemView.findViewById(R.id.rl_hb);
            rl_reward_v2 = itemView.findViewById(R.id.rl_reward_v2);
            myProgress_v2 = itemView.findViewById(R.id.myProgress_v2);
            rl_shop_ban = itemView.findViewById(R.id.rl_shop_ban);
            list_adContainer = itemView.findViewById(R.id.list_adContainer);
            native_ad_container = itemView.findViewById(R.id.native_ad_container);
            gdt_media_view2 = itemView.findViewById(R.id.gdt_media_view2);
        }
    }
}
