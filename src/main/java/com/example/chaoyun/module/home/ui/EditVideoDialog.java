package com.example.chaoyun.module.home.ui;

/**
 * Reorders the small-video channels kept under "small_video", as EditChannelDialog does for news.
 */
public class EditVideoDialog extends EditChannelDialog {

    public static EditVideoDialog newInstance(EditChannelListener listener) {
        EditVideoDialog dialog = new EditVideoDialog();
        dialog.key = "small_video";
        dialog.modifiedKey = "modified_small_video_classification";
        dialog.setListener(listener);
        return dialog;
    }
}
