/*
 * Shows only a title, the thanks string for a viewer who joined a lucky bag without winning;
 * newInstance just stores the bag and account ids on the sheet.
 */
package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;

/**
 * A viewer who joined a lucky bag but did not win.
 */
public class LuckyBagThanksDialog extends SheetDialog {
    private String bagId;
    private String accountId;

    public static LuckyBagThanksDialog newInstance(String bagId, String accountId) {
        LuckyBagThanksDialog dialog = new LuckyBagThanksDialog();
        dialog.bagId = bagId;
        dialog.accountId = accountId;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_lucky_bag_thanks);
    }
}
