package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;

/**
 * A viewer's card in a live room. Confirm follows the host of the room, which the room then shows.
 */
public class LiveUserDetailsDialog extends SheetDialog {
    private GiftDialog.GiftDialogListener listener;
    private String userId;
    private boolean isBlockUser;

    public static LiveUserDetailsDialog newInstance(GiftDialog.GiftDialogListener listener, String userId, boolean isBlockUser) {
        LiveUserDetailsDialog dialog = new LiveUserDetailsDialog();
        dialog.listener = listener;
        dialog.userId = userId;
        dialog.isBlockUser = isBlockUser;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return userId;
    }

    @Override
    protected void onConfirm() {
        listener.onFocus(1);
    }
}
