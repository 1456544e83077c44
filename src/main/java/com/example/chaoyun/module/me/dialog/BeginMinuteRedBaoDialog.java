/*
 * Dialog fragment whose listener is set only by newInstance and kept in a plain field, not in the
 * fragment's arguments.
 */
package com.example.chaoyun.module.me.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;

/**
 * 红包雨开始: 点 "开" 交给 listener, 点关闭只关掉
 */
public class BeginMinuteRedBaoDialog extends DialogFragment {

    public interface OnRedBaoListener {
        void onOpen();
    }

    /**
     * Not restored when the system recreates the fragment. The null check below then makes the
     * open button simply close the dialog.
     */
    private OnRedBaoListener listener;

    public static BeginMinuteRedBaoDialog newInstance(OnRedBaoListener listener) {
        BeginMinuteRedBaoDialog dialog = new BeginMinuteRedBaoDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_begin_minute_red_bao, container, false);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.iv_open).setOnClickListener(v -> {
            // The dialog is dismissed before onOpen runs, so the listener acts after the dialog
            // has been asked to close.
            dismiss();
            if (listener != null) {
                listener.onOpen();
            }
        });
        return view;
    }
}
