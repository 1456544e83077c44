package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;

/**
 * Asks for the password of a locked live room; confirm hands it to the room, which closes the prompt once the
 * password opens the room (a wrong one leaves it open to try again), cancel closes.
 */
public class LookLivePwdDialog extends SheetDialog {
    private GiftDialog.GiftDialogListener listener;

    public static LookLivePwdDialog newInstance(GiftDialog.GiftDialogListener listener) {
        LookLivePwdDialog dialog = new LookLivePwdDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_live_pwd);
    }

    @Override
    protected String getInputHint() {
        return getString(R.string.s_input_live_pwd);
    }

    @Override
    protected void onConfirm() {
        listener.onInputComplete(input.getText().toString().trim());
    }

    @Override
    protected boolean closesOnConfirm() {
        return false;
    }

    @Override
    protected void onCancelClick() {
        listener.onCancel();
    }
}
