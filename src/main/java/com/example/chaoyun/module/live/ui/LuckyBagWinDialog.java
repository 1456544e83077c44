/*
 * Shows a title built from the s_lucky_bag_win format with the amount filled in, so whatever text
 * the caller passes appears as given.
 */
package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;

/**
 * A viewer won a lucky bag: the amount won.
 */
public class LuckyBagWinDialog extends SheetDialog {
    private String amount;
    private String rid;
    private String bagId;

    public static LuckyBagWinDialog newInstance(String amount, String rid, String bagId) {
        LuckyBagWinDialog dialog = new LuckyBagWinDialog();
        dialog.amount = amount;
        dialog.rid = rid;
        dialog.bagId = bagId;
        return dialog;
    }

    @Override
    protected String getTitle() {
        // A null amount is formatted as the text null.
        return getString(R.string.s_lucky_bag_win, amount);
    }
}
