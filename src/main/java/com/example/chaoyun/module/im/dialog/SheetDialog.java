package com.example.chaoyun.module.im.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.chaoyun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain bottom sheet: a title, a list of text rows, an optional input and the cancel and
 * confirm buttons. Subclasses say what the rows are and what a tap or confirm does.
 */
public abstract class SheetDialog extends MvpDialogFragment {
    protected BaseQuickAdapter<String, BaseViewHolder> rows;
    protected EditText input;
    protected TextView message;

    protected abstract String getTitle();

    /** Rows shown when the sheet opens. */
    protected List<String> getRows() {
        return new ArrayList<>();
    }

    /** A hint turns the input on; null leaves it off. */
    protected String getInputHint() {
        return null;
    }

    protected void onRowClick(int position) {
    }

    /** Confirm; the sheet closes afterwards unless closesOnConfirm says its caller closes it. */
    protected void onConfirm() {
    }

    protected boolean closesOnConfirm() {
        return true;
    }

    protected void onCancelClick() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_imlive_list, container, false);
        ((TextView) view.findViewById(R.id.tv_imlive_dialog_title)).setText(getTitle());
        message = view.findViewById(R.id.tv_imlive_dialog_message);
        input = view.findViewById(R.id.et_imlive_dialog);
        String hint = getInputHint();
        input.setVisibility(hint == null ? View.GONE : View.VISIBLE);
        input.setHint(hint);
        RecyclerView recyclerView = view.findViewById(R.id.rv_imlive_dialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rows = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_imlive_text) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, String item) {
                holder.setText(R.id.tv_imlive_item, item);
            }
        };
        rows.setOnItemClickListener((a, v, position) -> onRowClick(position));
        rows.setNewInstance(getRows());
        recyclerView.setAdapter(rows);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            onCancelClick();
            dismiss();
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            onConfirm();
            if (closesOnConfirm()) {
                dismiss();
            }
        });
        return view;
    }
}
