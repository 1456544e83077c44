/*
 * Dialog fragment that picks a year and a month with two NumberPickers and hides the third picker
 * in the shared layout. Year rows run from the current calendar year back through nine earlier
 * years, and month rows show "01" to "12". Initial rows come from the arguments set by newInstance
 * and are capped at the top index. Confirm closes the dialog and then reports both the displayed
 * strings and their indices, so a caller can store the indices and pass them back to reopen at the
 * same place.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;

import java.util.Calendar;

/**
 * 选年月: 今年往前 10 年, 1 - 12 月
 */
public class WheelViewDateDialog extends DialogFragment {
    /**
     * Number of year rows; index 0 is the current year and index 9 is nine years earlier.
     */
    private static final int YEARS = 10;

    public interface OnDateSelectedListener {
        void selectedItem(String year, String month, int yearsPosition, int monthPosition);
    }

    private OnDateSelectedListener listener;

    /**
     * The listener lives in a field rather than in the arguments bundle, so only this returned
     * instance carries it; confirm checks it for null.
     */
    public static WheelViewDateDialog newInstance(OnDateSelectedListener listener, int yearsPosition, int monthPosition) {
        WheelViewDateDialog dialog = new WheelViewDateDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt("yearsPosition", yearsPosition);
        bundle.putInt("monthPosition", monthPosition);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_me_wheel, container, false);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        NumberPicker npYear = view.findViewById(R.id.np_first);
        NumberPicker npMonth = view.findViewById(R.id.np_second);
        view.findViewById(R.id.np_third).setVisibility(View.GONE);
        npYear.setMinValue(0);
        npYear.setMaxValue(YEARS - 1);
        String[] years = new String[YEARS];
        for (int i = 0; i < YEARS; i++) {
            // Row i shows thisYear - i, so the list runs newest first.
            years[i] = String.valueOf(thisYear - i);
        }
        npYear.setDisplayedValues(years);
        // getInt returns 0 when the key is absent, and a stored position above 9 is capped at 9.
        npYear.setValue(Math.min(getArguments().getInt("yearsPosition"), YEARS - 1));
        npMonth.setMinValue(0);
        npMonth.setMaxValue(11);
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = String.format("%02d", i + 1);
        }
        npMonth.setDisplayedValues(months);
        // Month positions above 11 are capped at December's row.
        npMonth.setValue(Math.min(getArguments().getInt("monthPosition"), 11));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The pickers still hold their values after dismiss, so reading them in the callback
            // that follows is fine.
            dismiss();
            if (listener != null) {
                // For example, a year index of 2 and a month index of 0 report the year two before
                // the current one, "01", 2 and 0.
                listener.selectedItem(years[npYear.getValue()], months[npMonth.getValue()], npYear.getValue(), npMonth.getValue());
            }
        });
        return view;
    }
}
