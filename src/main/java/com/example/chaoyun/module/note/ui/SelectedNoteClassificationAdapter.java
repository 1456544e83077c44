/*
 * A single-choice list. selected() stores a position and redraws, convert marks the item at that
 * position, and the getters read the chosen item's id and name.
 */
package com.example.chaoyun.module.note.ui;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;
import com.example.chaoyun.module.note.vo.NoteGoryListVo;

/**
 * Note categories to file a note under; until one is chosen getCategoryId is 0 (the recommended entry is -1).
 */
public class SelectedNoteClassificationAdapter extends BaseQuickAdapter<NoteGoryListVo.CateListDTO, BaseViewHolder> {
    /**
     * -1 means nothing is chosen; getCateName then returns an empty string.
     */
    private int selectedPosition = -1;

    public SelectedNoteClassificationAdapter() {
        super(R.layout.item_selected_category);
    }

    public void selected(int position) {
        selectedPosition = position;
        // A full redraw is needed so the old choice loses its mark and the new one gains it.
        notifyDataSetChanged();
    }

    public int getCategoryId() {
        return selectedPosition < 0 ? 0 : getItem(selectedPosition).category_id;
    }

    public String getCateName() {
        return selectedPosition < 0 ? "" : getItem(selectedPosition).cate_name;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NoteGoryListVo.CateListDTO item) {
        holder.setText(R.id.tv_category_name, item.cate_name);
        // With -1 no item position can match, so nothing is marked.
        holder.getView(R.id.tv_category_name).setSelected(getItemPosition(item) == selectedPosition);
    }
}
