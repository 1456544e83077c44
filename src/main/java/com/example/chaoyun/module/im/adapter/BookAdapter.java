/*
 * Binds each FriendVo to a contacts row. getHeadLetter gives SelectableAdapter the grouping key,
 * and setimYinshenOpen turns masking on for rows whose isYinsi is 1.
 */
package com.example.chaoyun.module.im.adapter;

import android.widget.ImageView;

import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

/**
 * Contacts list of the IM tab, grouped by head letter. With im_yinshen_open on, hidden (isYinsi)
 * friends show no avatar and a masked name.
 */
public class BookAdapter extends SelectableAdapter<FriendVo> {
    /**
     * Stays 0 until it is set, so no row is masked before setimYinshenOpen(1) is called.
     */
    private int imYinshenOpen;

    public BookAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setimYinshenOpen(int imYinshenOpen) {
        this.imYinshenOpen = imYinshenOpen;
        // Rebinds every row, because the switch changes names and avatars that are already on
        // screen.
        notifyDataSetChanged();
    }

    @Override
    protected String getHeadLetter(FriendVo item) {
        return item.headLetterStr;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, FriendVo item) {
        int position = getItemPosition(item);
        // The letter header shows only on the first row of its group; for example, only the first
        // of several "A" friends shows it.
        holder.setGone(R.id.tv_book_letter, !isFirstOfLetter(position));
        holder.setText(R.id.tv_book_letter, item.headLetterStr);
        boolean hidden = imYinshenOpen == 1 && item.isYinsi == 1;
        holder.setText(R.id.tv_book_name, hidden ? "*" : item.nickName);
        // Hidden friends load an empty address instead of faceUrl.
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_book_head), hidden ? "" : item.faceUrl);
        // This list never shows the check mark, whatever the selection state.
        holder.setGone(R.id.iv_book_selected, true);
    }
}
