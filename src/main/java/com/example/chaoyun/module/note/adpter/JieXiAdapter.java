/*
 * Shows each Bitmap frame in iv_frame of the item_jiexi_frame layout. The bitmap is set directly
 * rather than loaded from a url, so the adapter's data holds the bitmaps themselves.
 */
package com.example.chaoyun.module.note.adpter;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;

/**
 * Frames taken from a video, in a row.
 */
public class JieXiAdapter extends BaseQuickAdapter<Bitmap, BaseViewHolder> {

    public JieXiAdapter() {
        super(R.layout.item_jiexi_frame);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Bitmap item) {
        holder.setImageBitmap(R.id.iv_frame, item);
    }
}
