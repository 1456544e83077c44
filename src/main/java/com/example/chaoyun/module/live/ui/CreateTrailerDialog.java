package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;

/**
 * Trailer of the host's next live: its title, shown to viewers who subscribe.
 */
public class CreateTrailerDialog extends SheetDialog {
    private String liveId;
    private String title;

    public static CreateTrailerDialog newInstance(String liveId, String title) {
        CreateTrailerDialog dialog = new CreateTrailerDialog();
        dialog.liveId = liveId;
        dialog.title = title;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_create_trailer);
    }

    @Override
    protected String getInputHint() {
        return title;
    }
}
