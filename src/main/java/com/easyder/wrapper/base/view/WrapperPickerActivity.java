package com.easyder.wrapper.base.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.easyder.wrapper.base.presenter.MvpBasePresenter;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen that picks pictures from the album (PictureSelector) and gets them back in
 * obtainMediaResult.
 */
public abstract class WrapperPickerActivity<P extends MvpBasePresenter> extends WrapperStatusActivity<P> {

    public abstract void obtainMediaResult(List<LocalMedia> result);

    /**
     * Opens the album for up to maxCount pictures: single selection, with the camera item;
     * cropping (crop, circle) needs a crop engine this build doesn't have, so pictures come back
     * whole.
     */
    public void showPictureSelector(int maxCount, boolean single, boolean camera, boolean crop, boolean circleCrop) {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GLIDE_ENGINE)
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
     * Opens the album for up to maxCount pictures of at most maxKb each.
     */
    public void showPictureSelector(int maxCount, boolean single, boolean camera, long maxKb) {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GLIDE_ENGINE)
                .setSelectionMode(single ? SelectModeConfig.SINGLE : SelectModeConfig.MULTIPLE)
                .setMaxSelectNum(Math.max(maxCount, 1))
                .isDisplayCamera(camera)
                .setFilterMaxFileSize(maxKb)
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
                .setImageEngine(GLIDE_ENGINE)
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

    /**
     * Shows picked media full screen, starting at position.
     */
    public void showPreviewPicture(int position, ArrayList<LocalMedia> media) {
        PictureSelector.create(this).openPreview().setImageEngine(GLIDE_ENGINE).startActivityPreview(position, false, media);
    }

    public void showPreviewPicture(int position, LocalMedia media) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        showPreviewPicture(position, list);
    }

    /**
     * Prepares a video for upload at the given size and bitrate. There is no video encoder in
     * this build, so the file is copied unchanged to the cache and the copy is handed back.
     */
    public void videoTranscoding(String path, int width, int height, int bitrate, UploadCallback callback) {
        File out = new File(getCacheDir(), "transcode_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = new FileInputStream(path); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (Exception e) {
            callback.onError();
            return;
        }
        callback.onProgress(100);
        callback.onSuccess(out.getAbsolutePath());
    }

    /**
     * Progress and result of videoTranscoding.
     */
    public interface UploadCallback {
        void onSuccess(String videoPath);

        void onProgress(int progress);

        void onError();
    }

    static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    };
}
