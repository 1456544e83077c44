package com.easyder.wrapper.base.view;

import com.easyder.wrapper.base.presenter.MvpBasePresenter;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that picks pictures from the album (PictureSelector) and gets them back in
 * obtainMediaResult.
 */
public abstract class WrapperPickerFragment<P extends MvpBasePresenter> extends WrapperStatusFragment<P> {

    public abstract void obtainMediaResult(List<LocalMedia> result);

    /**
     * Opens the album for up to maxCount pictures: single selection, with the camera item;
     * cropping (crop, circle) needs a crop engine this build doesn't have, so pictures come back
     * whole.
     */
    public void showPictureSelector(int maxCount, boolean single, boolean camera, boolean crop, boolean circleCrop) {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(WrapperPickerActivity.GLIDE_ENGINE)
                .setSelectionMode(single ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(Math.max(maxCount, 1))
                .isDisplayCamera(camera)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        obtainMediaResult(result);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }
    /**
     * Opens the album for one video of at most maxSeconds, with the camera item when camera.
     */
    public void showPictureSelectorSeconds(int maxSeconds, boolean camera) {
        openMedia(SelectMimeType.ofVideo(), 0, maxSeconds, camera);
    }

    /**
     * Opens the album for one file of at most maxKb; videos only when video, else any media.
     */
    public void showPictureSelectorFileSize(long maxKb, boolean video) {
        openMedia(video ? SelectMimeType.ofVideo() : SelectMimeType.ofAll(), maxKb, 0, false);
    }

    public void showPictureSelectorSecondsAndFileSize(long maxKb, int maxSeconds, boolean camera) {
        openMedia(SelectMimeType.ofVideo(), maxKb, maxSeconds, camera);
    }

    private void openMedia(int mimeType, long maxKb, int maxSeconds, boolean camera) {
        PictureSelectionModel model = PictureSelector.create(this)
                .openGallery(mimeType)
                .setImageEngine(WrapperPickerActivity.GLIDE_ENGINE)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDisplayCamera(camera);
        if (maxKb > 0) {
            model.setFilterMaxFileSize(maxKb);
        }
        if (maxSeconds > 0) {
            model.setFilterVideoMaxSecond(maxSeconds);
        }
        model.forResult(new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                obtainMediaResult(result);
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
