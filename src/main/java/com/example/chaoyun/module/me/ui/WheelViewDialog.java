/*
 * Dialog with one number picker that shows a list of strings and reports the chosen one.
 * newInstance keeps the list and listener in fields and also copies the list, type and start
 * position into the arguments. After the dialog is re-created those fields are empty. onCreateView
 * then rebuilds the list from the arguments and takes the listener from a parent fragment or the
 * activity, if either implements WheelItemListener.
 */
package com.example.chaoyun.module.me.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从列表中选一项 (性别, 区号)
 */
public class WheelViewDialog extends DialogFragment {

    public interface WheelItemListener {
        void selectedItem(String item, int position);
    }

    private WheelItemListener listener;
    private List<String> data;

    public static WheelViewDialog newInstance(WheelItemListener listener, int type, List<String> data, int position) {
        WheelViewDialog dialog = new WheelViewDialog();
        dialog.listener = listener;
        // A null list becomes an empty one, so the code below never meets null here.
        dialog.data = data != null ? data : new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("position", position);
        // A copy is stored, so the arguments keep the list as it was when the dialog was created.
        bundle.putStringArrayList("data", new ArrayList<>(dialog.data));
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_me_wheel, container, false);
        NumberPicker picker = view.findViewById(R.id.np_first);
        view.findViewById(R.id.np_second).setVisibility(View.GONE);
        view.findViewById(R.id.np_third).setVisibility(View.GONE);
        if (data == null) {
            ArrayList<String> saved = getArguments() != null ? getArguments().getStringArrayList("data") : null;
            data = saved != null ? saved : new ArrayList<>();
        }
        if (listener == null) {
            // The parent fragment is checked before the activity.
            if (getParentFragment() instanceof WheelItemListener) {
                listener = (WheelItemListener) getParentFragment();
            } else if (getActivity() instanceof WheelItemListener) {
                listener = (WheelItemListener) getActivity();
            }
        }
        // With an empty list the picker is left unset, and confirm only closes the dialog.
        if (!data.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(data.size() - 1);
            picker.setDisplayedValues(data.toArray(new String[0]));
            // The start position is clamped into range: 5 with three items gives 2, and -1 gives
            // 0.
            picker.setValue(Math.max(0, Math.min(getArguments().getInt("position"), data.size() - 1)));
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The dialog closes first, then the listener gets the picked text and its index.
            dismiss();
            if (listener != null && !data.isEmpty()) {
                listener.selectedItem(data.get(picker.getValue()), picker.getValue());
            }
        });
        return view;
    }
}
