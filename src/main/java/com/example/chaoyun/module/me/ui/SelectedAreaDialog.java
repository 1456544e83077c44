/*
 * Collects four free-text area levels in a dialog and reports them to the listener given to
 * newInstance. On confirm it reads the fields in a fixed order and trims them. It passes both the
 * full four-entry array and the non-blank levels joined by single spaces, closing the dialog
 * before the callback.
 */
package com.example.chaoyun.module.me.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写地区: 省, 市, 区, 街道. 返回各级 (空的级别省略) 和连起来的文字
 */
public class SelectedAreaDialog extends DialogFragment {
    /**
     * Values that newInstance stores in the arguments under "type".
     */
    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_ADDRESS = 2;

    public interface SelectedAreaListener {
        void selectedArea(String[] selectedId, String result);
    }

    /**
     * Kept as a plain field, not in the arguments.
     */
    private SelectedAreaListener listener;

    public static SelectedAreaDialog newInstance(SelectedAreaListener listener, int type) {
        SelectedAreaDialog dialog = new SelectedAreaDialog();
        dialog.listener = listener;
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_selected_area, container, false);
        // This order fixes the array positions: 0 province, 1 city, 2 district, 3 street.
        int[] ids = {R.id.et_province, R.id.et_city, R.id.et_district, R.id.et_street};
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Callers read all four levels by position, so a blank level stays as "".
            String[] levels = new String[ids.length];
            List<String> parts = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                levels[i] = ((EditText) view.findViewById(ids[i])).getText().toString().trim();
                if (!TextUtils.isEmpty(levels[i])) {
                    parts.add(levels[i]);
                }
            }
            dismiss();
            if (listener != null) {
                // For example, fields "A", "", " C " and "" give levels ["A", "", "C", ""] and
                // result "A C". Without a listener, confirming only closes the dialog.
                listener.selectedArea(levels, TextUtils.join(" ", parts));
            }
        });
        return view;
    }
}
