/*
 * Binds MapAddressListVo rows to item_selected_map and colours the first match of a keyword inside
 * each title. Selection lives in each item's isSelected flag, so setSelected rewrites every flag
 * and getSelected scans for the first true one. Call setkeyword before the rows are bound, or the
 * highlight will not show.
 */
package com.example.chaoyun.module.map.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.map.vo.MapAddressListVo;

/**
 * Places to pick from: title (the search keyword in the theme colour) and address; one row is
 * selected and ticked.
 */
public class SelectedMapAdapter extends BaseQuickAdapter<MapAddressListVo, BaseViewHolder> {
    private String keyword;
    private String keywordColor;

    public SelectedMapAdapter() {
        super(R.layout.item_selected_map);
    }

    /**
     * Does not refresh the list; rows pick up the new keyword only when they are next bound.
     */
    public void setkeyword(String keyword, String color) {
        this.keyword = keyword;
        this.keywordColor = color;
    }

    public void setSelected(int position) {
        // A position outside 0..size-1 leaves every row unselected; for example, -1 clears the
        // choice.
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).isSelected = i == position;
        }
        notifyDataSetChanged();
    }

    /**
     * The selected row, or null when none is.
     */
    public MapAddressListVo getSelected() {
        for (MapAddressListVo vo : getData()) {
            if (vo.isSelected) {
                return vo;
            }
        }
        return null;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MapAddressListVo item) {
        // A null title is treated as empty, so indexOf simply finds nothing.
        String title = item.title == null ? "" : item.title;
        SpannableString text = new SpannableString(title);
        // Both keyword and colour must be non-empty. The colour goes to Color.parseColor, which
        // throws IllegalArgumentException on a string it cannot parse.
        if (!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keywordColor)) {
            int start = title.indexOf(keyword);
            if (start >= 0) {
                // Only the first occurrence is coloured: title "Coffee Shop" with keyword "Shop"
                // gives start 7 and a span over 7..11.
                text.setSpan(new ForegroundColorSpan(Color.parseColor(keywordColor)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.setText(R.id.tv_map_title, text);
        holder.setText(R.id.tv_map_address, item.address);
        holder.setVisible(R.id.iv_map_selected, item.isSelected);
    }
}
