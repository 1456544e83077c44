/*
 * Builds a share sheet for a video with buttons to send it to a friend, copy its share_url, cancel
 * and, when allowed, delete it. The video and the showDelete flag go through the fragment
 * arguments and are read back in onCreateView. The delete listener is held only in a field that
 * newInstance sets.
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
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;

import helper.ClipboardHelper;

/**
 * Shares a video: to friends (as a video card) or by copying its link; on one's own videos
 * (showDelete) it also offers to delete the video through the listener.
 */
public class VpShareDialog extends DialogFragment {

    public interface ShareDialogListener {
        void delete();
    }

    private VideoListVo.ListBean mainVideoBean;
    private boolean showDelete;
    private ShareDialogListener listener;

    /**
     * Plain sharing: no delete button and no listener.
     */
    public static VpShareDialog newInstance(VideoListVo.ListBean mainVideoBean) {
        return newInstance(mainVideoBean, false, null);
    }

    public static VpShareDialog newInstance(VideoListVo.ListBean mainVideoBean, boolean showDelete, ShareDialogListener listener) {
        VpShareDialog dialog = new VpShareDialog();
        Bundle args = new Bundle();
        args.putSerializable("mainVideoBean", mainVideoBean);
        args.putBoolean("showDelete", showDelete);
        dialog.setArguments(args);
        // The listener is not in the bundle, so only this instance holds it.
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_vp_share, container, false);
        mainVideoBean = (VideoListVo.ListBean) getArguments().getSerializable("mainVideoBean");
        showDelete = getArguments().getBoolean("showDelete");
        view.findViewById(R.id.tv_share_friend).setOnClickListener(v -> {
            // The friend screen gets the video with the small-video send type, and then the sheet
            // closes.
            startActivity(SendFriendActivity.getIntent(getActivity(), mainVideoBean, SendFriendActivity.TYPE_SEND_SMALL_VIDEO));
            dismiss();
        });
        view.findViewById(R.id.tv_share_copy).setOnClickListener(v -> {
            ClipboardHelper.copy(mainVideoBean.share_url);
            dismiss();
        });
        View delete = view.findViewById(R.id.tv_share_delete);
        // The delete button shows only when showDelete is true and a listener was given; otherwise
        // it is gone, not just hidden.
        delete.setVisibility(showDelete && listener != null ? View.VISIBLE : View.GONE);
        // This click calls the listener without dismissing the sheet.
        delete.setOnClickListener(v -> listener.delete());
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
