/*
 * Picture-grid adapter whose data may end with a TYPE_ADD tile. addLast appends that tile, addItem
 * inserts real pictures ahead of it, and getUrlPathNewList collects the paths of all non-tile
 * entries; convert draws the tile as the add-picture drawable with no delete button.
 */
package com.example.chaoyun.module.me.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.me.vo.TempPicVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片的格子, 最后一项是 "添加"
 */
public class ApplyRefundAdapter extends BaseQuickAdapter<TempPicVo, BaseViewHolder> {
    private static final int TYPE_ADD = 1;
    protected int maxCount;

    public ApplyRefundAdapter(int maxCount) {
        super(R.layout.item_apply_refund);
        this.maxCount = maxCount;
    }

    /**
     * 添加最后的 "添加" 项
     */
    public void addLast() {
        addData(new TempPicVo(TYPE_ADD, null, false));
    }

    /**
     * 插在 "添加" 项之前
     */
    public void addItem(TempPicVo item) {
        int position = getData().size();
        // Steps back only when the last entry really is the tile: [a, b, ADD] has size 3, so the
        // picture goes in at 2, giving [a, b, new, ADD]. With no tile the picture is appended, and
        // an empty list inserts at 0.
        if (position > 0 && getData().get(position - 1).type == TYPE_ADD) {
            position--;
        }
        addData(position, item);
    }

    public void removeItem(int position) {
        removeAt(position);
    }

    /**
     * 选中的图片路径 (不含 "添加" 项)
     */
    public List<String> getUrlPathNewList() {
        List<String> list = new ArrayList<>();
        for (TempPicVo item : getData()) {
            // Entries with a null path are skipped, as well as the add tile.
            if (item.type != TYPE_ADD && item.path != null) {
                list.add(item.path);
            }
        }
        return list;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, TempPicVo item) {
        ImageView ivImage = holder.getView(R.id.iv_image);
        if (item.type == TYPE_ADD) {
            ivImage.setImageResource(R.drawable.ic_add_picture);
            holder.setGone(R.id.iv_delete, true);
        } else {
            ImageManager.loadImage(getContext(), ivImage, item.path);
            // The delete button shows only when the item's state flag is true.
            holder.setGone(R.id.iv_delete, !item.state);
        }
    }
}
