/*
 * Shows a centred, full-width dialog holding a wheel picker filled with two gender labels. The
 * helper callback set in the constructor finds the picker by id and loads the list from
 * initGenders into it, while help does nothing. setDialogParams sets the window animation and
 * sizes the dialog to match the parent's width, with a height from DensityUtils.scaleWidth(1088).
 */
package com.example.chaoyun.module.me.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.itheima.wheelpicker.WheelPicker;
import com.kainuokongjian.kainuokongjian.R;

import java.util.ArrayList;
import java.util.List;

import density.DensityUtils;

public class WheelViewDialogV2 extends WrapperDialog {

    public WheelViewDialogV2(Context context) {
        super(context, R.style.AlertTipsDialogTheme);
        setHelperCallback(new WrapperDialog.HelperCallback() {
            @Override
            public void onHelp(Dialog dialog, ViewHelper helper) {
                // The picker is looked up through the helper each time the callback runs, and the
                // view comes from the dialog_wheel_view layout.
                WheelPicker wheelPicker = (WheelPicker) helper.getView(com.example.chaoyun.R.id.wheelPicker);
                wheelPicker.setData(initGenders());
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return com.example.chaoyun.R.layout.dialog_wheel_view;
    }

    @Override
    public void help(ViewHelper helper) {

    }

    public List<String> genderList = new ArrayList<>();

    /**
     * Appends the two labels to the shared genderList and returns that same list object, not a new
     * one.
     */
    public final List<String> initGenders() {
        genderList.add("女");
        genderList.add("男");
        return genderList;
    }


    @Override
    public void setDialogParams(Dialog dialog) {
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AlertTipsDialogTheme);
        // Passes MATCH_PARENT width, a scaled height and CENTER gravity to the base class's
        // overload.
        setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.scaleWidth(1088), Gravity.CENTER);
    }

}
