/*
 * Fills the sender's avatar, name, title and status tip, shows the open button only while the
 * envelope can still be opened, and puts one listener on the open button and the close icon. The
 * open button calls one of five open methods on the chat screen, chosen by hbType. Both buttons
 * close the dialog afterwards.
 */
package com.example.chaoyun.module.im.uiv2;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.module.im.vo.RedEnvelopeDetailVo;

/**
 * The closed one-to-one red envelope: sender, greeting and, while it can still be opened, the open
 * button. Opening goes through the chat screen, whose reply then shows the details. hbType is the
 * currency: 0 change, 1 token, 2 shopping coins, 3 token v196, 4 YPT change.
 */
public class OpenRedEnvelopeDialog extends WrapperDialog {
    /**
     * Despite its name, this is the chat activity; each open request goes through it.
     */
    private final TUIC2CChatActivityV2 fragment;
    private final RedEnvelopeDetailVo vo;
    private final int hbType;

    public OpenRedEnvelopeDialog(TUIC2CChatActivityV2 fragment, Activity activity, RedEnvelopeDetailVo vo, int hbType) {
        super(activity);
        this.fragment = fragment;
        this.vo = vo;
        this.hbType = hbType;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_imlive_open_red_envelope;
    }

    @Override
    public void help(ViewHelper helper) {
        ImageManager.loadImage(getContext(), (ImageView) helper.getView(R.id.iv_imlive_red_head), vo.top_user_header_image);
        helper.setText(R.id.tv_imlive_red_name, vo.top_user_nick_name);
        helper.setText(R.id.tv_imlive_red_title, vo.top_title);
        helper.setText(R.id.tv_imlive_red_tip, vo.red_status_tip);
        // The literal comes first in equals, so a null next_page hides the button rather than
        // throwing; any value other than "open_red_envelope" hides it too.
        helper.setVisible(R.id.tv_open_red, "open_red_envelope".equals(vo.next_page));
        helper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_open_red) {
                    // For example, hbType 4 calls getYPTLqHb. The value 0, or anything outside 1
                    // to 4, falls to getOpenRedEnvelope.
                    switch (hbType) {
                        case 1:
                            fragment.getTZOpenRedEnvelope();
                            break;
                        case 2:
                            fragment.getGWBOpenRedEnvelope();
                            break;
                        case 3:
                            fragment.getTZOpenRedEnvelope196();
                            break;
                        case 4:
                            fragment.getYPTLqHb();
                            break;
                        default:
                            fragment.getOpenRedEnvelope();
                            break;
                    }
                }
                // Runs for both ids: after the open call is started, or on its own when the close
                // icon is tapped.
                dismiss();
            }
        }, R.id.tv_open_red, R.id.iv_close);
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        // A tap outside closes the dialog without opening the envelope.
        dialog.setCanceledOnTouchOutside(true);
        // Full width, height set by its content, centred on screen.
        setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
