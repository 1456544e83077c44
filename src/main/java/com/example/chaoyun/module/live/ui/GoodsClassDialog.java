/*
 * Sheet that holds the category given at creation and returns the same object to its listener on
 * confirm; it makes no request.
 */
package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.module.live.vo.RLCategoryVo;

/**
 * Category filter of the product list; confirm keeps the category shown.
 */
public class GoodsClassDialog extends SheetDialog {
    private RLCategoryVo.CateListDTO category;
    private OnGoodsClassSelectedListener listener;

    public interface OnGoodsClassSelectedListener {
        void onGoodsClassSelected(RLCategoryVo.CateListDTO cateListDTO);
    }

    /**
     * The category may be whatever the caller holds. The listener must be non-null, since
     * onConfirm calls it without a check.
     */
    public static GoodsClassDialog newInstance(RLCategoryVo.CateListDTO category, OnGoodsClassSelectedListener listener) {
        GoodsClassDialog dialog = new GoodsClassDialog();
        dialog.category = category;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_goods_class);
    }

    @Override
    protected void onConfirm() {
        listener.onGoodsClassSelected(category);
    }
}
