package com.example.chaoyun.module.me.ui.wallet;

import android.os.Build;
import android.view.View;

import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.util.PermissionUtils;

/**
 * Handles the poster dialog's clicks. Close dismisses the dialog, save asks for permission with
 * request code 33, and any other id does nothing.
 */
public class InvitationPosterActivityV2$PosterDialog$PosterClickListener implements View.OnClickListener {
    public final InvitationPosterActivityV2$PosterDialog posterDialog;

    public InvitationPosterActivityV2$PosterDialog$PosterClickListener(InvitationPosterActivityV2$PosterDialog posterDialog) {
        this.posterDialog = posterDialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.iv_close) {
            if (id == R.id.tv_save) {
                // Above API 29 no write-storage permission is requested. At 29 and below,
                // WRITE_EXTERNAL_STORAGE is added to the request.
                if (Build.VERSION.SDK_INT > 29) {
                    PermissionUtils.requestPermissions(posterDialog.activity.getPackageManager(), 33, posterDialog.activity, AppConstants2.SAVE_PERMISSION);
                } else {
                    PermissionUtils.requestPermissions(posterDialog.activity.getPackageManager(), 33, posterDialog.activity, AppConstants2.SAVE_PERMISSION, "android.permission.WRITE_EXTERNAL_STORAGE");
                }
            }
        } else {
            posterDialog.dismiss();
        }
    }
}
