/*
 * Friend-picker adapter built on SelectableAdapter. It supplies headLetterStr as the grouping key,
 * binds each row's letter header, name, avatar and tick, and reads selection state (isSelected,
 * openMultiSelect) from the base class.
 */
package com.example.chaoyun.module.massmailing.adapter;

import android.widget.ImageView;

import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.adapter.SelectableAdapter;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

/**
 * Friends to pick for a mass message, grouped by head letter. With im_yinshen_open on, hidden
 * (isYinsi) friends show no avatar and a masked name.
 */
public class MassAssistantAdapter extends SelectableAdapter<FriendVo> {
    /**
     * Only the value 1 turns masking on; the default 0 leaves every friend visible until
     * setImYinshenOpen is called.
     */
    private int imYinshenOpen;

    public MassAssistantAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setImYinshenOpen(int imYinshenOpen) {
        this.imYinshenOpen = imYinshenOpen;
    }

    @Override
    protected String getHeadLetter(FriendVo item) {
        return item.headLetterStr;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, FriendVo item) {
        int position = getItemPosition(item);
        // The letter header shows only on the first row of its letter group, as the base class's
        // isFirstOfLetter decides for this position.
        holder.setGone(R.id.tv_book_letter, !isFirstOfLetter(position));
        holder.setText(R.id.tv_book_letter, item.headLetterStr);
        boolean hidden = imYinshenOpen == 1 && item.isYinsi == 1;
        holder.setText(R.id.tv_book_name, hidden ? "*" : highlight(item.nickName));
        // Masked rows pass an empty URL in place of faceUrl.
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_book_head), hidden ? "" : item.faceUrl);
        // Outside multi-select mode the tick is removed from the layout entirely.
        holder.setGone(R.id.iv_book_selected, !openMultiSelect);
        holder.getView(R.id.iv_book_selected).setSelected(isSelected(item));
    }
}
