/*
 * Server picker for test builds, built in code: an edit box filled with the last typed host, or
 * the base URL when none was saved, plus an OK button. OK saves the trimmed text under PRE_INPUT,
 * sets PRE_SELECTED to 0, then calls the listener so the host can rerun its start checks with the
 * new server.
 */
package com.example.chaoyun;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import common.SharedPrefsUtil;

/**
 * 选择服务器 (test builds): the host to run against. The typed host is kept under PRE_INPUT and
 * the chosen entry under PRE_SELECTED, then the listener re-runs the start checks with it.
 */
public class TestingFragment extends Fragment {

    public static final String PRE_INPUT = "pre_input_host";
    public static final String PRE_SELECTED = "pre_selected_host";

    public interface OnSelHostListener {
        void onSelHost();
    }

    private OnSelHostListener listener;

    public static TestingFragment newInstance(OnSelHostListener listener) {
        TestingFragment fragment = new TestingFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText etHost = new EditText(inflater.getContext());
        // Falls back to AppConstants2.baseUrl, which comes from the system property app.baseUrl or
        // else the local address.
        etHost.setText(SharedPrefsUtil.getString(inflater.getContext(), PRE_INPUT, AppConstants2.baseUrl));
        Button btnOk = new Button(inflater.getContext());
        btnOk.setText(android.R.string.ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPrefsUtil.put(v.getContext(), PRE_INPUT, etHost.getText().toString().trim());
                // Entry 0 is stored as the selection each time a typed host is confirmed.
                SharedPrefsUtil.put(v.getContext(), PRE_SELECTED, 0);
                // With no listener the choice is still saved, but nothing reruns until the next
                // start.
                if (listener != null) {
                    listener.onSelHost();
                }
            }
        });
        layout.addView(etHost);
        layout.addView(btnOk);
        return layout;
    }
}
