/*
 * Loads the JSON channel array stored under key and lists each entry by its cate_name. A tap moves
 * that entry to the front and rebuilds the rows. Changes stay in memory until onDismiss.
 * Subclasses reuse the whole flow by setting key and modifiedKey in their factory before the
 * dialog is shown.
 */
package com.example.chaoyun.module.home.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;

/**
 * Reorders the news channels kept under "channel": tapping a channel moves it to the front. On
 * closing, the new order is saved and the listener hears whether anything changed.
 */
public class EditChannelDialog extends DialogFragment {

    /**
     * A value of false means the dialog closed without any reordering.
     */
    public interface EditChannelListener {
        void editChannel(boolean modified);
    }

    /**
     * Protected so that a subclass factory can point the dialog at another stored list.
     */
    protected String key = "channel";
    /** Set once the user has reordered: the saved order then wins over the server's. */
    protected String modifiedKey = "modified_Classification_consulting";
    /**
     * May be null; onDismiss then only saves.
     */
    private EditChannelListener listener;
    /**
     * Working copy, parsed again on each onCreateView and reordered in place.
     */
    private JSONArray channels;
    /**
     * Becomes true on the first move and is never reset within one instance.
     */
    private boolean modified;

    public static EditChannelDialog newInstance(EditChannelListener listener) {
        EditChannelDialog dialog = new EditChannelDialog();
        dialog.setListener(listener);
        return dialog;
    }

    void setListener(EditChannelListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_edit_channel, container, false);
        String saved = WrapperApplication.getMmkv().decodeString(key, "");
        // An empty stored string gives an empty array, so no rows are shown.
        channels = TextUtils.isEmpty(saved) ? new JSONArray() : JSON.parseArray(saved);
        LinearLayout llChannels = view.findViewById(R.id.ll_channels);
        showChannels(llChannels);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void showChannels(LinearLayout llChannels) {
        // Clearing first matters because every move rebuilds the rows from scratch; without it,
        // rows would pile up.
        llChannels.removeAllViews();
        for (int i = 0; i < channels.size(); i++) {
            JSONObject channel = channels.getJSONObject(i);
            TextView tv = (TextView) LayoutInflater.from(llChannels.getContext()).inflate(R.layout.item_edit_channel, llChannels, false);
            tv.setText(channel.getString("cate_name"));
            // Each row captures its own index. Because every move rebuilds all rows, the captured
            // indices stay in step with the reordered array.
            int position = i;
            tv.setOnClickListener(v -> {
                if (position > 0) {
                    // For example, [A,B,C] with C (position 2) tapped becomes [C,A,B]. Tapping the
                    // first row does nothing and leaves modified false.
                    channels.add(0, channels.remove(position));
                    modified = true;
                    showChannels(llChannels);
                }
            });
            llChannels.addView(tv);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (modified) {
            // The order is written only after a change, so closing without moving anything leaves
            // the stored string as it was.
            WrapperApplication.getMmkv().encode(key, channels.toJSONString());
            WrapperApplication.getMmkv().encode(modifiedKey, true);
        }
        // Called on every close, including ones without changes.
        if (listener != null) {
            listener.editChannel(modified);
        }
    }
}
