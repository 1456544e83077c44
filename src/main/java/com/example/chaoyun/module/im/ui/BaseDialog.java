/*
 * Centred prompt built on WrapperDialog. getLayoutRes supplies the layout, and help binds the
 * message, routes both button taps and then calls initDialog so subclasses can relabel or hide
 * buttons. Both buttons dismiss unless clickLeft or clickRight is overridden. setText and
 * setTvLeftVisibility use the helper saved in help, so they work only from help onward.
 */
package com.example.chaoyun.module.im.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.example.chaoyun.R;

/**
 * A centred prompt with a message and up to two buttons. Subclasses set the buttons in
 * initDialog and act in clickRight; the left button dismisses.
 */
public class BaseDialog extends WrapperDialog {
    private final String content;
    /**
     * Null until help runs; the button setters need it.
     */
    private ViewHelper helper;

    public BaseDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    /** Called once the views exist; set the buttons here. */
    public void initDialog() {
    }

    public void clickLeft() {
        dismiss();
    }

    public void clickRight() {
        dismiss();
    }

    public void setTvLeftVisibility(boolean visible) {
        helper.setVisible(R.id.tv_imlive_prompt_left, visible);
    }

    public void setText(String left, String right) {
        helper.setText(R.id.tv_imlive_prompt_left, left);
        helper.setText(R.id.tv_imlive_prompt_right, right);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_imlive_prompt;
    }

    @Override
    public void help(ViewHelper helper) {
        this.helper = helper;
        helper.setText(R.id.tv_imlive_prompt_content, content);
        // One listener serves both button ids.
        helper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click that is not the left button counts as right, since only these two ids
                // are registered.
                if (v.getId() == R.id.tv_imlive_prompt_left) {
                    clickLeft();
                } else {
                    clickRight();
                }
            }
        }, R.id.tv_imlive_prompt_left, R.id.tv_imlive_prompt_right);
        // Runs last, so a subclass calling setText or setTvLeftVisibility here finds helper set
        // and overrides the layout's defaults.
        initDialog();
    }

    @Override
    public void setDialogParams(Dialog dialog) {
        // A touch outside never closes the prompt; the buttons do.
        dialog.setCanceledOnTouchOutside(false);
        // Full width, wrapped height, centred on screen.
        setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }
}
