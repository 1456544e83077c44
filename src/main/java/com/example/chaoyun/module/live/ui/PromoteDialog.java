package com.example.chaoyun.module.live.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.dialog.SheetDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The kinds of promotion link a host can show in the room. A tap hands the kind (its place in
 * the list plus one) to the host screen, which then asks for the link.
 */
public class PromoteDialog extends SheetDialog {
    private Callback listener;

    public interface Callback {
        void custom(int type);

        void selLink(String id, int type);
    }

    public interface OnPromoteListener extends Callback {
    }

    public static PromoteDialog newInstance(Callback listener) {
        PromoteDialog dialog = new PromoteDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.s_promote);
    }

    @Override
    protected List<String> getRows() {
        return Arrays.asList(getResources().getStringArray(R.array.s_vp_link));
    }

    @Override
    protected void onRowClick(int position) {
        listener.custom(position + 1);
        dismiss();
    }
}
