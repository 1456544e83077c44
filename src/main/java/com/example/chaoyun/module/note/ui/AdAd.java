/*
 * Lets the user pick a cover frame from a video and returns the uploaded frame's URL to the
 * caller. `initView` reads the `path` and `cover_image` extras, then `extractFrames` prepares the
 * player and starts `VideoGetFramesUtil` with this activity as its `FrameView` callback, so each
 * bitmap sent to `onFrameBitmap` becomes a thumbnail in the strip. Dragging the seek bar records a
 * millisecond position in `thisProgressTime`. The title-right button grabs the frame at that
 * position on a worker thread, saves it to a file and uploads it, and `showContentView` ends the
 * activity with result code 2. The picker buttons set `type`, which `obtainMediaResult` reads to
 * choose between `analysis` and `extractFrames` for the newly picked file.
 */
package com.example.chaoyun.module.note.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.note.adpter.JieXiAdapter;
import com.example.chaoyun.module.note.vo.ImageVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.widget.MediaPlayerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.TitleView;

import utils.BitmapFileSaver;

import media.MediaPathChecker;

public class AdAd extends WrapperPickerActivity<CommonPresenter> implements FrameView {

    public static Intent getIntent(Context context, String path, String cover_image) {
        return new Intent(context, AdAd.class).putExtra("path", path).putExtra("cover_image", cover_image);
    }

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.mp)
    MediaPlayerView mediaPlayerView;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.iv_aaa)
    ImageView iv_aaa;
    @BindView(R.id.ll_video_image)
    LinearLayout ll_video_image;
    JieXiAdapter adapter;
    /**
     * Set by the two picker buttons before the picker opens: 1 sends the picked file to
     * `analysis`, 2 sends it to `extractFrames`.
     */
    private int type;
    private String path;
    private String cover_image;
    /**
     * Gate for user seeks: it is cleared when a seek starts and set again in `onSeekComplete`, so
     * drags made while a seek is pending are ignored.
     */
    private boolean isSeekComplete = true;
    int whdth;
    int imageWhdth;
    MediaPlayer mediaPlayer;
    /**
     * The same list object is handed to the adapter, so clearing it here also empties the
     * adapter's data.
     */
    private ArrayList<Bitmap> list = new ArrayList<>();

    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_right)
    TextView tv_title_right;
    MediaCodeFrameUtil mediaCodeFrameUtil;
    VideoGetFramesUtil videoGetFramesUtil;

    @Override
    public int getViewLayout() {
        return R.layout.aaa_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent extras) {
        titleView.setTitle(getString(R.string.s_selected_fengmina));
        tv_title_right.setText(getString(R.string.s_osss));
        tv_title_right.setVisibility(View.VISIBLE);
        path = getIntent().getStringExtra("path");
        cover_image = getIntent().getStringExtra("cover_image");

        // Integer division: on a 1080 px wide screen, (1080 − 40) / 15 = 69 px, so fifteen
        // thumbnails that wide fit into the screen width minus 40 px.
        whdth = getWindowManager().getDefaultDisplay().getWidth();
        imageWhdth = (whdth - 40) / 15;
        adapter = new JieXiAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(adapter);
        adapter.setNewInstance(list);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags count, and only while no earlier seek is pending, so
                // programmatic progress updates never move the player.
                if (fromUser && isSeekComplete) {
                    // Progress is in milliseconds because the bar's max is set to the player
                    // duration. The same value later picks the frame to save.
                    thisProgressTime = progress;
                    isSeekComplete = false;
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(progress, MediaPlayer.SEEK_CLOSEST);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Runs synchronously, so `mediaPlayer` is assigned before any seek-bar callback can reach
        // it.
        extractFrames(path);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent extras) {

    }


    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        // Only the first picked item is used. An empty result list makes this throw
        // `IndexOutOfBoundsException`.
        LocalMedia media = result.get(0);
        String mimeType = media.getMimeType();
        // Builds an extension from the MIME subtype, e.g. "video/mp4" → ".mp4".
        fileMimeType = "." + mimeType.substring(mimeType.indexOf("/") + 1);
        // Prefers the edited file: the cut path when the item is only cut, the compressed path
        // when it is compressed, otherwise the original path.
        if (media.isCut() && !media.isCompressed()) {
            path = media.getCutPath();
        } else if (media.isCompressed() || media.isCut() && media.isCompressed()) {
            path = media.getCompressPath();
        } else {
            path = media.getPath();
        }
        // A path with no dot, such as a content URI, is replaced by the media's real path.
        if (!path.contains(".")) {
            path = media.getRealPath();
        }
        if (MediaPathChecker.isValidPath(path) && !media.isCut() && !media.isCompressed()) {
            Uri.parse(path);
        }
        if (type == 1) {
            analysis(path);
        } else if (type == 2) {
            extractFrames(path);
        }
    }

    /**
     * Starts a `MediaCodeFrameUtil` run on the picked file with this activity as its callback. A
     * constructor failure is rethrown unchecked and crashes the activity.
     */
    private void analysis(String path) {
        list.clear();
        try {
            mediaCodeFrameUtil = new MediaCodeFrameUtil(path, this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mediaCodeFrameUtil.start();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // Stops the frame extractor started in `extractFrames` when leaving the screen.
        videoGetFramesUtil.stop();
    }

    @java.lang.Override
    public void onFrameBitmap(Bitmap bitmap, int timeMs) {
        // Null frames are skipped. Each real frame is appended as a centre-cropped image
        // `imageWhdth` wide and as tall as the strip.
        if (bitmap != null) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWhdth, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView.setImageBitmap(bitmap);
            ll_video_image.addView(imageView);
        }
    }

    private int thisProgressTime;

    @java.lang.Override
    public void onProgress(int totalCount, int currentCount) {
    }

    /**
     * Sets up the player and the thumbnail strip for `path`. Both `initView` and a type-2 pick
     * call it.
     */
    public void extractFrames(String path) {
        try {
            // Any earlier extraction is stopped before the strip is cleared, so the strip is
            // rebuilt only for the new file.
            if (videoGetFramesUtil != null) {
                videoGetFramesUtil.stop();
            }
            ll_video_image.removeAllViews();
            mediaPlayerView.initMediaPlayer();
            mediaPlayer = mediaPlayerView.getMediaPlayer();
            mediaPlayer.setDataSource(path);
            // `prepare()` is synchronous, so the duration read two lines later is valid.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Because the bar's maximum is the duration in milliseconds, seek-bar progress maps
            // directly onto `seekTo` and `thisProgressTime`.
            seekBar.setMax(mediaPlayer.getDuration());
            videoGetFramesUtil = new VideoGetFramesUtil(path, 15, mediaPlayer.getDuration(), this);
            videoGetFramesUtil.start();
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    new StringBuilder().append("mp=").append(mp.getDuration());
                    // Reopens the seek gate so the next user drag is honoured.
                    isSeekComplete = true;
                }
            });
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    @java.lang.Override
    public void onFrameFinish() {

    }

    @Override
    public void showContentView(String tag, BaseVo t) {
        // Matches the upload response by its request path. Other tags are ignored.
        if (tag.contains("api/user/upload_temp_img.html")) {
            ImageVo imageVo = (ImageVo) t;
            Intent intent = new Intent();
            intent.putExtra("img_url", imageVo.img_url);
            intent.putExtra("cover_image", cover_image);
            // Result code 2 returns the uploaded URL together with the local path of the saved
            // frame.
            setResult(2, intent);
            onStopLoading();
            finish();
        }
    }


    @OnClick({R.id.tv_jiexi, R.id.tv_jiexi2, R.id.tv_tingzhi, com.kainuokongjian.kainuokongjian.R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_jiexi:
                type = 1;
                showPictureSelectorSeconds(6000, false);
                break;
            case R.id.tv_jiexi2:
                type = 2;
                showPictureSelectorSeconds(6000, false);
                break;
            case R.id.tv_tingzhi:
                // Only stops a `MediaCodeFrameUtil` run, and only if `analysis` has created one.
                if (mediaCodeFrameUtil != null) {
                    mediaCodeFrameUtil.stop();
                }
                break;
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_right:
                // The frame is grabbed off the UI thread. The loading view stays up until the save
                // or upload finishes or fails.
                showLoadingView();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        Bitmap bitmap = null;
                        try {
                            media.setDataSource(path);
                            // With no user seek (0 ms), the retriever's no-argument call picks a
                            // representative frame. Otherwise milliseconds are converted to
                            // microseconds, e.g. 2500 ms → 2,500,000 µs, and the closest frame is
                            // taken.
                            if (thisProgressTime == 0) {
                                bitmap = media.getFrameAtTime();
                            } else {
                                bitmap = media.getFrameAtTime(thisProgressTime * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
                            }
                        } catch (RuntimeException e) {
                            // A retriever failure becomes a null bitmap, which `saveImageSync`
                            // handles by dismissing the loading view.
                            bitmap = null;
                        } finally {
                            try {
                                // Released in `finally`, so the retriever is freed on both success
                                // and failure.
                                media.release();
                            } catch (Exception ignored) {
                            }
                        }
                        saveImageSync(bitmap);//保存到本地
                    }
                }, "11").start();
                break;
        }
    }

    private String fileMimeType;

    private void releaseImage(String path) {
        // The presenter's own dialog is turned off. The loading view from the title-right tap is
        // closed through `onStopLoading` in `showContentView`.
        presenter.setNeedDialog(false);
        // Posts the file as the "images" part. The response comes back through `showContentView`
        // under this request path.
        presenter.postData("api/user/upload_temp_img.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("images", new File(path))
                .build(), ImageVo.class);
    }

    //保存bitmap到本地
    private void saveImageSync(final Bitmap bitmap) {
        // File writing happens on another thread, and every view and presenter call is posted back
        // with `runOnUiThread`.
        new Thread(() -> {
            if (bitmap == null) {
                runOnUiThread(() -> onStopLoading());
                return;
            }
            File images = BitmapFileSaver.saveBitmap(mActivity, bitmap);
            runOnUiThread(() -> {
                if (images != null) {
                    // `cover_image` is overwritten with the saved file's path, so the result
                    // intent carries this new file rather than the original extra.
                    cover_image = images.getPath();
                    releaseImage(cover_image);
                } else {
                    onStopLoading();
                }
            });
            bitmap.recycle();
        }).start();
    }

}
