/*
 * Inflates dialog_prompt_v3 without a parent and keeps its two text views, found once by id in the
 * private constructor, as public final fields; callers place getRoot in their dialog and set text
 * or click handlers through the fields.
 */
package com.example.chaoyun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.chaoyun.R;

/**
 * View binding of dialog_prompt_v3.
 */
public final class DialogPromptV3Binding {
    private final View rootView;
    public final TextView tvPromptContent;
    public final TextView tvDetermine;

    private DialogPromptV3Binding(View rootView) {
        this.rootView = rootView;
        this.tvPromptContent = rootView.findViewById(R.id.tv_prompt_content);
        this.tvDetermine = rootView.findViewById(R.id.tv_determine);
    }

    public static DialogPromptV3Binding inflate(LayoutInflater inflater) {
        return new DialogPromptV3Binding(inflater.inflate(R.layout.dialog_prompt_v3, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
