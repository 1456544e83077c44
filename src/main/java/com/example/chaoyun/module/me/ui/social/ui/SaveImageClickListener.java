/*
 * Handles taps in the image options dialog of a social circle feed page. Saving stores the chosen
 * path on the owning fragment and asks for storage permissions with request code 33. Both save and
 * cancel close the dialog.
 */
package com.example.chaoyun.module.me.ui.social.ui;

import android.Manifest;
import android.os.Build;
import android.view.View;

import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.util.PermissionUtils;

public class SaveImageClickListener implements View.OnClickListener {
    public final SocialCircleFragment.ImageOptionsDialog holder;
    public SaveImageClickListener( SocialCircleFragment.ImageOptionsDialog holder){
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_save_img:
                // The path is kept on the fragment, which outlives this dialog, so it is still
                // there when the permission result arrives.
                holder.fragment.largerImagePath = holder.imagePath;
                // The test is >= 29 here, so API 29 itself requests only the media permission set.
                // Below 29, WRITE_EXTERNAL_STORAGE is added.
                if (Build.VERSION.SDK_INT >= 29) {
                    // Code 33 is one of the two codes that SocialCircleHomeFragment passes on to
                    // its child pages in onRequestPermissionsResult.
                    PermissionUtils.requestPermissions(holder.fragment._mActivity.getPackageManager(),33,holder.fragment, AppConstants2.MEDIA_PERMISSION);
                } else {
                    PermissionUtils.requestPermissions(holder.fragment._mActivity.getPackageManager(),33,holder.fragment, AppConstants2.MEDIA_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                holder.dismiss();
                break;
            case R.id.tv_cancel:
                holder.dismiss();
                break;
            default:
        }
    }
}
