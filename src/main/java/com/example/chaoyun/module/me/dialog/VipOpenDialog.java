/*
 * Asks the user to open a membership, naming the membership passed to newInstance, and on confirm
 * starts VipActivity before closing. The name travels in the fragment arguments under "vip_name",
 * so onCreateView reads it back from there rather than from a field.
 */
package com.example.chaoyun.module.me.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;
import com.example.chaoyun.module.me.ui.VipActivity;

/**
 * 没有会员权限: 提示开通会员, 确定后打开会员页
 */
public class VipOpenDialog extends DialogFragment {

    public static VipOpenDialog newInstance(String vipName) {
        VipOpenDialog dialog = new VipOpenDialog();
        Bundle bundle = new Bundle();
        bundle.putString("vip_name", vipName);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_vip_open, container, false);
        // Missing arguments or a missing name both fall back to an empty string in the formatted
        // text.
        String vipName = getArguments() != null ? getArguments().getString("vip_name") : null;
        ((TextView) view.findViewById(R.id.tv_vip_content)).setText(getString(R.string.me_vip_open_content, vipName != null ? vipName : ""));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // requireContext() needs the dialog to still be attached when confirm is tapped.
            startActivity(VipActivity.getIntent(requireContext()));
            dismiss();
        });
        return view;
    }
}
