/*
 * Shows three wheels for year, month and day, and on confirm hands the picked strings, their wheel
 * indexes and the caller's type back to a listener. newInstance stores the starting indexes and
 * the type in the arguments. onCreateView builds the labels, places each wheel, and hooks year and
 * month changes to limitDays so the day wheel never goes past the month's length. The indexes
 * returned can be passed to newInstance again to reopen the dialog at the same date.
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

import java.util.Calendar;

/**
 * 选身份证有效期的年月日 (今年前后 30 年). type 1 开始日期, 其他为结束日期
 */
public class WheelViewTimeIdCardDialog extends DialogFragment {
    /**
     * Year count: 30 years before the current one, the current one, and 30 after, so index 30 is
     * this year.
     */
    private static final int YEARS = 61;

    public interface OnTimeSelectedListener {
        void selectedItem(int type, String year, String month, String day, int yearsPosition, int monthPosition, int sunPosition);
    }

    private OnTimeSelectedListener listener;

    public static WheelViewTimeIdCardDialog newInstance(OnTimeSelectedListener listener, int yearsPosition, int monthPosition, int sunPosition, int type) {
        WheelViewTimeIdCardDialog dialog = new WheelViewTimeIdCardDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt("yearsPosition", yearsPosition);
        bundle.putInt("monthPosition", monthPosition);
        bundle.putInt("sunPosition", sunPosition);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Builds count labels starting at from; for example numbers(1, 12, "%02d") gives "01" to "12".
     */
    private static String[] numbers(int from, int count, String format) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.format(format, from + i);
        }
        return values;
    }

    /**
     * Sets the day wheel's last index to the month's day count minus one. Month is 0-based like
     * Calendar's, so month wheel index 1 means February, and in a non-leap year the last index
     * becomes 27. NumberPicker pulls a current value above the new maximum down to it.
     */
    private static void limitDays(NumberPicker npDay, int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() keeps fields left over from the current time out of the calculation.
        calendar.clear();
        calendar.set(year, month, 1);
        npDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * The range and labels are set before setValue, and the position is clamped into 0..length-1,
     * so a stale index such as 40 on the month wheel lands on 11.
     */
    private static void setup(NumberPicker picker, String[] values, int position) {
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(position, values.length - 1)));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_me_wheel, container, false);
        Bundle args = getArguments();
        if (listener == null && getActivity() instanceof OnTimeSelectedListener) {
            listener = (OnTimeSelectedListener) getActivity();   // a dialog restored after recreation
        }
        int firstYear = Calendar.getInstance().get(Calendar.YEAR) - 30;
        String[] years = numbers(firstYear, YEARS, "%d");
        String[] months = numbers(1, 12, "%02d");
        String[] days = numbers(1, 31, "%02d");
        NumberPicker npYear = view.findViewById(R.id.np_first);
        NumberPicker npMonth = view.findViewById(R.id.np_second);
        NumberPicker npDay = view.findViewById(R.id.np_third);
        // 没选过时从今年开始
        setup(npYear, years, args.getInt("yearsPosition") == 0 ? 30 : args.getInt("yearsPosition"));
        setup(npMonth, months, args.getInt("monthPosition"));
        setup(npDay, days, args.getInt("sunPosition"));
        NumberPicker.OnValueChangeListener dayLimiter = (picker, oldVal, newVal) ->
                limitDays(npDay, firstYear + npYear.getValue(), npMonth.getValue());
        npYear.setOnValueChangedListener(dayLimiter);
        npMonth.setOnValueChangedListener(dayLimiter);
        // Applied once up front so that a restored day index is capped for the starting year and
        // month before any wheel moves.
        limitDays(npDay, firstYear + npYear.getValue(), npMonth.getValue());
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.selectedItem(args.getInt("type"), years[npYear.getValue()], months[npMonth.getValue()], days[npDay.getValue()],
                        npYear.getValue(), npMonth.getValue(), npDay.getValue());
            }
        });
        return view;
    }
}
