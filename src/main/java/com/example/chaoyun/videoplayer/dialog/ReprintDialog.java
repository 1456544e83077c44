/*
 * Builds its arguments in newInstance and reads them back in onCreateView. The TransportVo's msg
 * fills the message line, and the cancel view dismisses the dialog. Using arguments instead of
 * constructor fields keeps these values when the system recreates the fragment.
 */
package com.example.chaoyun.videoplayer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;
import com.example.chaoyun.videoplayer.vo.AnchorInfoVo;
import com.example.chaoyun.videoplayer.vo.TransportVo;

/**
 * Reprinting a video: shows whether the anchor may reprint it, with the server's message.
 */
public class ReprintDialog extends DialogFragment {

    /**
     * These keys must match the reads in onCreateView.
     */
    public static ReprintDialog newInstance(AnchorInfoVo anchorInfo, TransportVo transportVo, String videoId) {
        ReprintDialog dialog = new ReprintDialog();
        Bundle args = new Bundle();
        args.putSerializable("anchorInfo", anchorInfo);
        args.putSerializable("transportVo", transportVo);
        args.putString("video_id", videoId);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reprint, container, false);
        // A missing transportVo shows an empty message instead of throwing.
        TransportVo transportVo = (TransportVo) getArguments().getSerializable("transportVo");
        ((TextView) view.findViewById(R.id.tv_reprint_msg)).setText(transportVo == null ? "" : transportVo.msg);
        // Cancel only dismisses; nothing goes back to the caller.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
