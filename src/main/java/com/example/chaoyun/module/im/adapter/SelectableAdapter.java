package com.example.chaoyun.module.im.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.easyder.wrapper.base.BaseRecyclerHolder;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Shared part of the contact and conversation pickers: single or multi select over the rows,
 * select all, and the first row of a head letter for the side bar.
 */
public abstract class SelectableAdapter<T> extends BaseQuickAdapter<T, BaseRecyclerHolder> {
    protected final Set<T> selected = Collections.newSetFromMap(new IdentityHashMap<T, Boolean>());
    protected boolean openMultiSelect;
    private String keyWord;
    private String keyWordColor;

    public SelectableAdapter(int layoutResId) {
        super(layoutResId);
    }

    /** The search word is shown in the theme colour in the names. */
    public void setKeyWord(String keyWord, String color) {
        this.keyWord = keyWord;
        this.keyWordColor = color;
    }

    protected CharSequence highlight(String name) {
        if (name == null || TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(keyWordColor) || !name.contains(keyWord)) {
            return name;
        }
        SpannableString text = new SpannableString(name);
        int start = name.indexOf(keyWord);
        try {
            text.setSpan(new ForegroundColorSpan(Color.parseColor(keyWordColor)), start, start + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IllegalArgumentException e) {
            return name;
        }
        return text;
    }

    /** Head letter of a row; null when the row has none. */
    protected String getHeadLetter(T item) {
        return null;
    }

    /** Rows that select all may pick. */
    protected boolean isSelectable(T item) {
        return true;
    }

    @Override
    public void setNewInstance(@Nullable List<T> list) {
        selected.clear();
        super.setNewInstance(list);
    }

    public boolean isSelected(T item) {
        return selected.contains(item);
    }

    public void setOpenMultiSelect(boolean openMultiSelect) {
        this.openMultiSelect = openMultiSelect;
        selected.clear();
        notifyDataSetChanged();
    }

    public void setMultiSelect(boolean all) {
        selected.clear();
        if (all) {
            for (T item : getData()) {
                if (isSelectable(item)) {
                    selected.add(item);
                }
            }
        }
        for (T item : getData()) {
            keepInStep(item);
        }
        notifyDataSetChanged();
    }

    /** A friend row's own isSelected flag follows the selection (the pickers read it after a toggle). */
    private void keepInStep(T item) {
        if (item instanceof FriendVo) {
            ((FriendVo) item).isSelected = selected.contains(item);
        }
    }

    /** Toggles the row (a negative position only re-checks) and tells whether all rows are selected. */
    public boolean setSelected(int position) {
        if (position >= 0 && position < getData().size()) {
            T item = getItem(position);
            if (!selected.remove(item)) {
                selected.add(item);
            }
            keepInStep(item);
            notifyItemChanged(position + getHeaderLayoutCount());
        }
        return isAllSelected();
    }

    public void setSelectedFalse(int position) {
        if (position >= 0 && position < getData().size()) {
            selected.remove(getItem(position));
            keepInStep(getItem(position));
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }

    public boolean isAllSelected() {
        boolean any = false;
        for (T item : getData()) {
            if (!isSelectable(item)) {
                continue;
            }
            if (!selected.contains(item)) {
                return false;
            }
            any = true;
        }
        return any;
    }

    /** The tapped row alone, or with -1 every selected row in list order. */
    public List<T> getSelectedPosition(int position) {
        List<T> list = new ArrayList<>();
        if (position >= 0 && position < getData().size()) {
            list.add(getItem(position));
        } else {
            for (T item : getData()) {
                if (selected.contains(item)) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /** Adapter position of the first row whose head letter is c, or -1. */
    public int getFirstPositionByChar(char c) {
        for (int i = 0; i < getData().size(); i++) {
            String letter = getHeadLetter(getItem(i));
            if (letter != null && letter.length() > 0 && letter.charAt(0) == c) {
                return i + getHeaderLayoutCount();
            }
        }
        return -1;
    }

    /** Shows the letter bar on the first row of each head letter. */
    protected boolean isFirstOfLetter(int dataPosition) {
        String letter = getHeadLetter(getItem(dataPosition));
        if (dataPosition == 0) {
            return letter != null;
        }
        String previous = getHeadLetter(getItem(dataPosition - 1));
        return letter != null && !letter.equals(previous);
    }
}
