/*
 * Handles the two buttons of SaveImageDialog. Save stores the dialog's image path on the fragment
 * and requests storage with code 0x21, whose outcome MaterialLibraryFragment handles in
 * havePermission or onRequestPermissionsResult; cancel only closes the dialog.
 */
package com.example.chaoyun.module.MaterialLibrary.ui;

import android.Manifest;
import android.os.Build;
import android.view.View;

import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.module.MaterialLibrary.ui.MaterialLibraryFragment.SaveImageDialog;
import com.example.chaoyun.util.PermissionUtils;

/**
 * 供保存图片弹出框内的点击事件使用
 */
class SaveImageClickListener implements View.OnClickListener {
    final SaveImageDialog dialog;

    public SaveImageClickListener(SaveImageDialog saveImageDialog) {
        dialog = saveImageDialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_img:        // 保存图片到相册
                // Set before the request, since both permission callbacks read largerImagePath.
                dialog.fragment.largerImagePath = dialog.imagePath;
                // From API 29 the request names no WRITE_EXTERNAL_STORAGE permission.
                if (Build.VERSION.SDK_INT >= 29) {
                    PermissionUtils.requestPermissions(dialog.fragment._mActivity.getPackageManager(), 0x21, dialog.fragment, AppConstants2.storagePermissionArg);
                } else {
                    PermissionUtils.requestPermissions(dialog.fragment._mActivity.getPackageManager(),
                            0x21, dialog.fragment, AppConstants2.storagePermissionArg, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                dialog.dismiss();
                break;
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
        }
    }
}
