/*
 * Sheet that carries the province and city given to newInstance and hands the same pair back to
 * its listener on confirm; it never changes them itself.
 */
package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;
import com.example.chaoyun.videoplayer.vo.ProvinceCityVo;

/**
 * Province and city filter of the product list; confirm keeps the choice shown.
 */
public class AddressDialog extends SheetDialog {
    private ProvinceCityVo.ListBean province;
    private ProvinceCityVo.ListBean.ChildrensBean city;
    private OnAddressSelectedListener listener;

    public interface OnAddressSelectedListener {
        void onAddressSelected(ProvinceCityVo.ListBean province, ProvinceCityVo.ListBean.ChildrensBean city);
    }

    /**
     * Use this instead of the constructor. The listener must not be null, since onConfirm calls it
     * without a check; province and city may be whatever the caller holds.
     */
    public static AddressDialog newInstance(ProvinceCityVo.ListBean province, ProvinceCityVo.ListBean.ChildrensBean city, OnAddressSelectedListener listener) {
        AddressDialog dialog = new AddressDialog();
        dialog.province = province;
        dialog.city = city;
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_selected_area);
    }

    @Override
    protected void onConfirm() {
        listener.onAddressSelected(province, city);
    }
}
