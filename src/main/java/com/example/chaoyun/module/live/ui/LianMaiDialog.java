package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;

/**
 * Co-host (lianmai) switch of the host. Confirm starts waiting for a partner (1) or, when a
 * session is on (status 1), ends it (-1); the host screen does the rest.
 */
public class LianMaiDialog extends SheetDialog {
    private Callback listener;
    private int status;
    private String liveId;

    public interface Callback {
        void aaa(String liveId, int type);
    }

    public interface OnLianMaiListener extends Callback {
    }

    public static LianMaiDialog newInstance(Callback listener, int status, String liveId) {
        LianMaiDialog dialog = new LianMaiDialog();
        dialog.listener = listener;
        dialog.status = status;
        dialog.liveId = liveId;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(status == 1 ? R.string.s_lianmai_end : R.string.s_lianmai_start);
    }

    @Override
    protected void onConfirm() {
        listener.aaa(liveId, status == 1 ? -1 : 1);
    }
}
