package com.example.chaoyun.module.home.ui;

import android.view.View;

import com.example.chaoyun.R;

/**
 * The buttons of PromptDialog2: cancel closes it; confirm closes it and, for the prompts to
 * become (type 1) or renew (type 2) an advertiser member, opens the membership screen.
 */
class PromptDialog2ClickListener implements View.OnClickListener {
    private final PromptDialog2 dialog;

    PromptDialog2ClickListener(PromptDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (v.getId() == R.id.tv_determine && (dialog.type == 1 || dialog.type == 2)) {
            dialog.fragment.startActivity(AdvertiserMemberActivity.getIntent(dialog.fragment.getActivity()));
        }
    }
}
