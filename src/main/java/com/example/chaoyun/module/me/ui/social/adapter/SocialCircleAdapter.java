/*
 * Fills social-circle posts into rows of item_social_circle: avatar, nickname, text, a strip of
 * pictures and, for type 2 posts, a video view. The static bind lets any view with that layout be
 * filled the same way. Each picture carries its own URL as a tag, so the one shared long-press
 * listener can tell which picture was pressed.
 */
package com.example.chaoyun.module.me.ui.social.adapter;

import android.content.Context;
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
import com.example.chaoyun.module.me.vo.SocialCircleVo;

/**
 * 社交圈动态: 头像, 昵称, 文字, 图片 (长按: imageLongClick, 图片地址在 tag 里), 视频显示首帧
 */
public class SocialCircleAdapter extends BaseQuickAdapter<SocialCircleVo, BaseViewHolder> implements LoadMoreModule {
    private final View.OnLongClickListener imageLongClick;

    public SocialCircleAdapter(View.OnLongClickListener imageLongClick) {
        super(R.layout.item_social_circle);
        this.imageLongClick = imageLongClick;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SocialCircleVo item) {
        bind(holder.itemView, item, imageLongClick);
    }

    /**
     * 把一条动态显示在 item_social_circle 的视图里
     */
    public static void bind(View row, SocialCircleVo item, View.OnLongClickListener imageLongClick) {
        Context context = row.getContext();
        ImageManager.loadImage(context, (ImageView) row.findViewById(R.id.iv_sc_head), item.header_image, R.drawable.default_avatar_set_up);
        ((TextView) row.findViewById(R.id.tv_sc_name)).setText(item.nick_name);
        ((TextView) row.findViewById(R.id.tv_sc_content)).setText(item.content);
        LinearLayout images = row.findViewById(R.id.ll_sc_images);
        // Rows are reused, so pictures left from the previous post are cleared before new ones are
        // added.
        images.removeAllViews();
        if (item.images != null) {
            // 80 dp converted to pixels; at density 3 each picture is 240 px square.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            for (String url : item.images) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The long-press listener receives only the view, so it reads the URL from this
                // tag.
                image.setTag(url);
                image.setOnLongClickListener(imageLongClick);
                images.addView(image, new LinearLayout.LayoutParams(size, size));
                ImageManager.loadImage(context, image, url);
            }
        }
        ImageView video = row.findViewById(R.id.iv_sc_video);
        // The view is hidden for every other type, which also resets a reused row that last showed
        // a video.
        video.setVisibility(item.type == 2 ? View.VISIBLE : View.GONE);
        if (item.type == 2) {
            // The image loader is given the video URL itself.
            ImageManager.loadImage(context, video, item.detail_video_url);
        }
    }
}
