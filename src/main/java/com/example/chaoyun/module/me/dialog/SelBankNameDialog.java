/*
 * Shows a one-column wheel of bank names and, on confirm, reports the chosen bank's code and name
 * to a listener. Both values come from string arrays read in onCreateView and are picked by the
 * same wheel position, so the two arrays must keep matching lengths. The dialog reuses the
 * three-wheel layout and hides the second and third wheels. Cancel only closes the dialog.
 */
package com.example.chaoyun.module.me.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;

/**
 * 选开户银行, 返回银行编码和名称 (me_bank_codes / me_bank_names 同序)
 */
public class SelBankNameDialog extends DialogFragment {

    public interface OnBankNameSelectedListener {
        void isExplanation(String code, String name);
    }

    /**
     * Set only through newInstance; when it is null, confirm just closes the dialog.
     */
    private OnBankNameSelectedListener listener;

    public static SelBankNameDialog newInstance(OnBankNameSelectedListener listener) {
        SelBankNameDialog dialog = new SelBankNameDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_me_wheel, container, false);
        String[] codes = getResources().getStringArray(R.array.me_bank_codes);
        String[] names = getResources().getStringArray(R.array.me_bank_names);
        NumberPicker picker = view.findViewById(R.id.np_first);
        view.findViewById(R.id.np_second).setVisibility(View.GONE);
        view.findViewById(R.id.np_third).setVisibility(View.GONE);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                // The wheel value is an index from 0 to names.length - 1, so for example value 2
                // picks codes[2] and names[2].
                listener.isExplanation(codes[picker.getValue()], names[picker.getValue()]);
            }
        });
        return view;
    }
}
