/*
 * Shows one phone number in a bottom sheet and routes the chosen action. Calling and adding a
 * contact go to the ChatFragment, while copying is done here through the system clipboard. A
 * single listener serves all four buttons and dismisses first, so every choice, cancel included,
 * closes the sheet.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.example.chaoyun.R;

/**
 * Bottom sheet for a phone number tapped in a message: call it, add it as a contact, or copy it.
 */
public class OpenPhoneDialog extends WrapperDialog {
    private final ChatFragment fragment;
    private final String phoneNumber;

    public OpenPhoneDialog(ChatFragment fragment, Activity activity, String phoneNumber) {
        super(activity);
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_imlive_open_phone;
    }

    @Override
    public void help(ViewHelper helper) {
        helper.setText(R.id.tv_imlive_phone, phoneNumber);
        helper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs before the action for every button; tv_cancel does nothing beyond this.
                dismiss();
                int id = v.getId();
                if (id == R.id.tv_imlive_phone_call) {
                    fragment.callPhone(phoneNumber);
                } else if (id == R.id.tv_imlive_phone_add) {
                    fragment.createNewContact(phoneNumber);
                } else if (id == R.id.tv_imlive_phone_copy) {
                    // The label "phone" is only the clip's description. The copied text is the
                    // number exactly as given.
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("phone", phoneNumber));
                }
            }
        }, R.id.tv_imlive_phone_call, R.id.tv_imlive_phone_add, R.id.tv_imlive_phone_copy, R.id.tv_cancel);
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        // A tap outside the sheet also closes it, with no action taken.
        dialog.setCanceledOnTouchOutside(true);
        setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }
}
