/*
 * Handles taps in the image options dialog on the notice details screen. Saving starts a storage
 * permission request through the details activity. Both save and cancel close the dialog.
 */
package com.example.chaoyun.module.me.ui.social.ui;

import android.Manifest;
import android.os.Build;
import android.view.View;

import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.util.PermissionUtils;

public class NoticeImageSaveClickListener implements View.OnClickListener{
    public final SocialCircleNoticeDetailsActivity.ImageOptionsDialog holder;
    public NoticeImageSaveClickListener( SocialCircleNoticeDetailsActivity.ImageOptionsDialog holder){
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_save_img:
                // The path is copied onto the activity before the dialog is dismissed, so the
                // activity still holds it when the result for request code 33 comes back.
                holder.detailsActivity.largerImagePath = holder.imagePath;
                // Above API 29 only the media permission set is requested. On API 29 and lower,
                // WRITE_EXTERNAL_STORAGE is added to it.
                if (Build.VERSION.SDK_INT > 29) {
                    PermissionUtils.requestPermissions(holder.detailsActivity.mActivity.getPackageManager(),33,holder.detailsActivity, AppConstants2.MEDIA_PERMISSION);
                } else {
                    PermissionUtils.requestPermissions(holder.detailsActivity.mActivity.getPackageManager(),33,holder.detailsActivity,AppConstants2.MEDIA_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                holder.dismiss();
                break;
            // Cancel only closes the dialog and requests nothing.
            case R.id.tv_cancel:
                holder.dismiss();
                break;
            default:
        }
    }
}
