/*
 * Binds forward targets in the same way as BookAdapter, but without masking. Nick names pass
 * through highlight(), and the check mark depends on openMultiSelect and isSelected.
 */
package com.example.chaoyun.module.im.adapter;

import android.widget.ImageView;

import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

/**
 * Friends to forward to, grouped by head letter; in multi-select mode each row shows its check
 * mark.
 */
public class BookAdapterV2 extends SelectableAdapter<FriendVo> {

    public BookAdapterV2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected String getHeadLetter(FriendVo item) {
        return item.headLetterStr;
    }

    @Override
    protected void convert(BaseRecyclerHolder holder, FriendVo item) {
        int position = getItemPosition(item);
        // Shows the header letter only on the first row of each letter group.
        holder.setGone(R.id.tv_book_letter, !isFirstOfLetter(position));
        holder.setText(R.id.tv_book_letter, item.headLetterStr);
        holder.setText(R.id.tv_book_name, highlight(item.nickName));
        ImageManager.loadImage(getContext(), (ImageView) holder.getView(R.id.iv_book_head), item.faceUrl);
        // The mark is gone outside multi-select mode, but the selected state below is set either
        // way.
        holder.setGone(R.id.iv_book_selected, !openMultiSelect);
        holder.getView(R.id.iv_book_selected).setSelected(isSelected(item));
    }
}
