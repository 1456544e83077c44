package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;

/**
 * Tells the host that a lucky bag is already running.
 */
public class LuckyBagInProgressDialog extends SheetDialog {

    public static LuckyBagInProgressDialog newInstance() {
        LuckyBagInProgressDialog dialog = new LuckyBagInProgressDialog();
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_lucky_bag_in_progress);
    }
}
