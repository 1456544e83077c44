/*
 * Binds rows of nearby users in a load-more list from NearUserVo.ListBean, showing a rounded
 * avatar, a nickname, a gender icon and a distance. After these are set, rows whose level_val is 1
 * have their avatar and name overwritten.
 */
package com.example.chaoyun.module.im.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.vo.NearUserVo;
import com.example.chaoyun.util.ImageCornerHelper;
import com.joooonho.SelectableRoundedImageView;

public class NearFriendAdapter extends BaseQuickAdapter<NearUserVo.ListBean, BaseRecyclerHolder> implements LoadMoreModule {

    public NearFriendAdapter() {
        super(R.layout.item_near_friend);
    }


    @SuppressLint("StringFormatMatches")
    @Override
    public void convert(BaseRecyclerHolder holder, NearUserVo.ListBean item) {

        //圆角
        SelectableRoundedImageView imgHead = holder.getView(R.id.iv_near_img);
        // The corner radius of 4 is applied on each bind, before the image is loaded into the same
        // view.
        ImageCornerHelper.setCornerRadius(imgHead,4);
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_near_img), item.header_image, com.kainuokongjian.kainuokongjian.R.drawable.default_avatar_set_up);
        holder.setText(R.id.tv_near_name, item.nick_name);
        ImageView ivSex = (ImageView) holder.getView(R.id.iv_near_sex);
        // Gender 0 hides the icon. Any other value shows it, and the selected state chooses the
        // variant: 1 is unselected, while 2 and above are selected.
        if (item.gender == 0) {
            ivSex.setVisibility(View.GONE);
        } else {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setSelected(item.gender > 1);
        }
        holder.setText(R.id.tv_near_distance, item.distance);
        // This runs after the normal binding, so its image load and the "*" name replace the
        // values set above for the same row.
        if (item.level_val == 1) {
            //设置匿名
            ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_near_img), "", com.kainuokongjian.kainuokongjian.R.drawable.default_avatar_set_up);
            holder.setText(R.id.tv_near_name, "*");
        }
    }
}
