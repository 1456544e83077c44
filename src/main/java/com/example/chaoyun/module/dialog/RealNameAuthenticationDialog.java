/*
 * A dialog fragment that shows the message given to newInstance and offers two buttons: cancel
 * only closes it, and confirm opens RealActivity and then closes it.
 */
package com.example.chaoyun.module.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.me.ui.RealActivity;

/**
 * 需要实名认证: 显示原因, 确定后打开实名认证页
 */
public class RealNameAuthenticationDialog extends DialogFragment {

    /**
     * The message is kept in the arguments Bundle under "content", so Android restores it when it
     * recreates the dialog.
     */
    public static RealNameAuthenticationDialog newInstance(String content) {
        RealNameAuthenticationDialog dialog = new RealNameAuthenticationDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The message is read back from the arguments, and without arguments the text falls back
        // to an empty string.
        View view = inflater.inflate(R.layout.dialog_real_name_authentication, container, false);
        ((TextView) view.findViewById(R.id.tv_content)).setText(getArguments() != null ? getArguments().getString("content") : "");
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // auth_status is read from WrapperApplication's user info at the moment of the tap,
            // and the dialog closes only after the activity is started.
            startActivity(RealActivity.getIntent(requireContext(), WrapperApplication.getUserInfo().auth_status));
            dismiss();
        });
        return view;
    }
}
