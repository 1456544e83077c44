/*
 * Opens a two-button sheet for a video: one button starts the friend-picking screen with the video
 * and then closes, the other just closes. The video travels in the fragment arguments, while the
 * callback is a plain field set through setInterface after newInstance.
 */
package com.example.chaoyun.videoplayer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.videoplayer.vo.SyVideoVo;

/**
 * Shares a private-domain video to friends; a share made is reported to the callback (1).
 */
public class SYShareDialog extends DialogFragment {

    /**
     * Receives the share result; the only value ever passed here is 1.
     */
    public interface ShareCallback {
        void shareCallback(int i);
    }

    private ShareCallback callback;

    /**
     * Keeping the video in the arguments bundle lets the system rebuild the dialog with it, so the
     * type must stay Serializable for putSerializable.
     */
    public static SYShareDialog newInstance(SyVideoVo.ListDTO mainVideoBean) {
        SYShareDialog dialog = new SYShareDialog();
        Bundle args = new Bundle();
        args.putSerializable("mainVideoBean", mainVideoBean);
        dialog.setArguments(args);
        return dialog;
    }

    public void setInterface(ShareCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sy_share, container, false);
        SyVideoVo.ListDTO mainVideoBean = (SyVideoVo.ListDTO) getArguments().getSerializable("mainVideoBean");
        view.findViewById(R.id.tv_share_friend).setOnClickListener(v -> {
            // The callback fires right after the friend screen is started and the sheet dismissed,
            // so 1 means that screen was opened, not that a message was sent.
            startActivity(SendFriendActivity.getIntent(getActivity(), mainVideoBean, SendFriendActivity.TYPE_SEND_SY_SMALL_VIDEO));
            dismiss();
            if (callback != null) {
                callback.shareCallback(1);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
