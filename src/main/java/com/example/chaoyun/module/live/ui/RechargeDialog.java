/*
 * A sheet with one row, the recharge agreement, and a confirm action. Tapping the row asks the
 * room's gift listener to open the agreement by its title string, and confirm tells the listener
 * the top-up succeeded.
 */
package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;

/**
 * Top-up prompt for gifts. The recharge terms open through the room; confirm reports the top-up.
 */
public class RechargeDialog extends SheetDialog {
    private GiftDialog.GiftDialogListener listener;

    public static RechargeDialog newInstance(GiftDialog.GiftDialogListener listener) {
        RechargeDialog dialog = new RechargeDialog();
        dialog.listener = listener;
        return dialog;
    }

    /** Refreshes what the sheet shows. */
    public void getData() {
        // Rebuilds the same single row, and does nothing before the list exists.
        if (rows != null) {
            rows.setNewInstance(getRows());
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_recharge);
    }

    @Override
    protected java.util.List<String> getRows() {
        java.util.List<String> rows = new java.util.ArrayList<>();
        rows.add(getString(R.string.s_recharge_agreement));
        return rows;
    }

    @Override
    protected void onRowClick(int position) {
        // The position is ignored because there is only one row.
        listener.openRechargeAgreement(getString(R.string.s_recharge_agreement));
    }

    @Override
    protected void onConfirm() {
        listener.rechargeSuccess();
    }
}
