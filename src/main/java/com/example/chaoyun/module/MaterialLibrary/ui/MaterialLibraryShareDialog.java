/*
 * Shows dialog_material_library_share for one MlShareVo passed in through the arguments bundle.
 * The friend option opens SendFriendActivity with the vo and the material-library send type, and
 * the copy option puts material_detail_url on the clipboard. Both then call shared, which
 * dismisses the dialog before calling back onShare; cancel only dismisses.
 */
package com.example.chaoyun.module.MaterialLibrary.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.example.chaoyun.R;
import com.example.chaoyun.module.MaterialLibrary.vo.MlShareVo;
import com.example.chaoyun.module.im.ui.SendFriendActivity;

import helper.ClipboardHelper;

/**
 * Shares a material: to friends or groups (as a material card), or by copying its link. Each way
 * counts as a share (onShare).
 */
public class MaterialLibraryShareDialog extends DialogFragment {

    public interface OnShareListener {
        void onShare();
    }

    private MlShareVo mlShareVo;
    private OnShareListener listener;

    public static MaterialLibraryShareDialog newInstance(MlShareVo mlShareVo, OnShareListener listener) {
        MaterialLibraryShareDialog dialog = new MaterialLibraryShareDialog();
        Bundle args = new Bundle();
        args.putSerializable("mlShareVo", mlShareVo);
        dialog.setArguments(args);
        // Only the vo is kept in the arguments; a dialog rebuilt by the system gets a null
        // listener, which shared checks for before calling back.
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_material_library_share, container, false);
        // Read in onCreateView, so the vo comes back from the arguments each time the view is
        // built, including after recreation.
        mlShareVo = (MlShareVo) getArguments().getSerializable("mlShareVo");
        view.findViewById(R.id.tv_share_friend).setOnClickListener(v -> {
            startActivity(SendFriendActivity.getIntent(getActivity(), mlShareVo, SendFriendActivity.TYPE_SEND_MATERIAL_LIBRARY));
            shared();
        });
        view.findViewById(R.id.tv_share_copy).setOnClickListener(v -> {
            ClipboardHelper.copy(mlShareVo.material_detail_url);
            shared();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void shared() {
        dismiss();
        if (listener != null) {
            listener.onShare();
        }
    }
}
