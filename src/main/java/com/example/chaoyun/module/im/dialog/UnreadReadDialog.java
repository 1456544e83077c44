/*
 * Builds a counts-only bottom sheet from the shared list layout. The title carries the read and
 * unread numbers, the list and confirm button are hidden, and cancel only dismisses. The counts
 * are kept both in fields and in the arguments bundle, so they survive the fragment being rebuilt
 * by the system.
 */
package com.example.chaoyun.module.im.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * Bottom sheet with how many group members have read a message and how many have not.
 */
public class UnreadReadDialog extends DialogFragment {
    /**
     * Set only by newInstance and not put in the arguments, so it is null once the system
     * recreates the fragment.
     */
    private V2TIMMessage message;
    private int unreadCount;
    private int readCount;

    public static UnreadReadDialog newInstance(V2TIMMessage message, int unreadCount, int readCount) {
        UnreadReadDialog dialog = new UnreadReadDialog();
        dialog.message = message;
        dialog.unreadCount = unreadCount;
        dialog.readCount = readCount;
        // The framework restores this bundle after recreation, while the fields go back to 0.
        Bundle args = new Bundle();
        args.putInt("unreadCount", unreadCount);
        args.putInt("readCount", readCount);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Each field is the fallback when its key is missing; a bundle holding readCount 5 and
            // unreadCount 2 gives a title built from 5, then 2.
            unreadCount = args.getInt("unreadCount", unreadCount);
            readCount = args.getInt("readCount", readCount);
        }
        View view = inflater.inflate(R.layout.dialog_imlive_list, container, false);
        ((TextView) view.findViewById(R.id.tv_imlive_dialog_title)).setText(getString(R.string.s_read_unread_count, readCount, unreadCount));
        // Only the title and cancel stay visible.
        view.findViewById(R.id.rv_imlive_dialog).setVisibility(View.GONE);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setVisibility(View.GONE);
        return view;
    }
}
