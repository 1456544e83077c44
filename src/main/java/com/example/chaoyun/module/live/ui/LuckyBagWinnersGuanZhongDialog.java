/*
 * Shows only a title, the same winners string the host's winners sheet uses, with no rows;
 * newInstance just stores the bag and account ids on the sheet.
 */
package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;

/**
 * The winners of a lucky bag, as a viewer sees them.
 */
public class LuckyBagWinnersGuanZhongDialog extends SheetDialog {
    private String bagId;
    private String accountId;

    public static LuckyBagWinnersGuanZhongDialog newInstance(String bagId, String accountId) {
        LuckyBagWinnersGuanZhongDialog dialog = new LuckyBagWinnersGuanZhongDialog();
        dialog.bagId = bagId;
        dialog.accountId = accountId;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_lucky_bag_winners);
    }
}
