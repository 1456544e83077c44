/*
 * Plays one social-circle video in a looping player, shows its like and reply counts, and lets a
 * long press on the video save it to the gallery once storage permission is granted. When opened
 * with type TYPE_SOCIAL_CIRCLE, loadData asks the server for its time, and showContentView uses
 * that timestamp to sign a play report for the video. The report's response is kept, and its view
 * count is posted on EventBus when back is pressed. The permission flow records denials in MMKV so
 * that repeated prompts are held back for an interval. Results from the details screen either
 * update the counts here or close this screen.
 */
package com.example.chaoyun.videoplayer.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.me.ui.social.ui.SocialCircleNoticeDetailsActivity;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.SocialCircleVideoListVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.videoplayer.vo.PlaySocialCircleVideoIndexVo;
import com.example.chaoyun.widget.MyJzvdStd;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import download.MediaDownloader;

import event.ViewCountEvent;

import presenter.SyVideoPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放页面
 */
public class VideoViewActivityV4 extends WrapperMvpActivity<SyVideoPresenter> implements PermissionUtils.PermissionCallback {

    private static final String TAG = "VideoViewActivityV4";
    /**
     * Set to true when a permission request starts and to false when its result arrives, so the
     * rationale dialog, which is shown after a 480 ms delay, stays hidden if the result comes back
     * first.
     */
    private boolean isshowauthoritys = true;
    /**
     * The latest rationale dialog; onRequestPermissionsResult dismisses it once the system
     * answers.
     */
    private WrapperDialog authoritysDialog;
    /**
     * Only one settings dialog is kept; showPermissionDialog cancels the old one before building a
     * new one.
     */
    private AlertDialog mPermissionDialog;
    public static final int TYPE_SOCIAL_CIRCLE = 1;
    /**
     * Stays 0 unless the caller passes "type"; only TYPE_SOCIAL_CIRCLE makes loadData send the
     * play report.
     */
    private int type = 0;

    /**
     * No "isHindDianZan" extra is set here, so initView reads its default true and the like row
     * stays visible.
     */
    public static Intent getIntent(Context context, SocialCircleVideoListVo.ListDTO listBean, int type) {
        return new Intent(context, VideoViewActivityV4.class)
                .putExtra("listBean", listBean)
                .putExtra("type", type);
    }

    /**
     * No "type" extra is set here, so type stays 0 and no play report is sent; passing false hides
     * the like row.
     */
    public static Intent getIntent(Context context, SocialCircleVideoListVo.ListDTO listBean, boolean isHindDianZan) {
        return new Intent(context, VideoViewActivityV4.class)
                .putExtra("listBean", listBean)
                .putExtra("isHindDianZan", isHindDianZan);
    }

    @BindView(R.id.jz_video)
    MyJzvdStd jz_video;
    @BindView(R.id.tv_dianzan_number_s)
    TextView tv_dianzan_number_s;
    @BindView(R.id.tv_pinglun_s)
    TextView tv_pinglun_s;
    @BindView(R.id.ll_video_details)
    LinearLayout ll_video_details;
    @BindView(R.id.ll_dianzan)
    LinearLayout ll_dianzan;
    /**
     * Read from the intent in initView and dereferenced without a null check, so every caller must
     * supply it.
     */
    private SocialCircleVideoListVo.ListDTO listBean;
    private boolean isHindDianZan;
    /**
     * Assigned at the start of initView; it holds the storage-denial flag and the time of the last
     * denial.
     */
    private MMKV mmkv;

    /**
     * 截取视频首页
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Bitmap createVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            // Assume this is a corrupt video file
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException ex) {
                // Ignore failures while cleaning up.
            } catch (IOException ex) {
                // release() can declare IOException, and this method declares no checked
                // exceptions, so it is rethrown unchecked.
                throw new RuntimeException(ex);
            }
        }
        return bitmap;
    }

    /**
     * Download failure shows nothing. On success the returned string is used as a local file path
     * and broadcast to the media scanner so the saved video shows up in the gallery.
     */
    private void downLoadMp4(String url) {
        MediaDownloader.getInstance().download(url, new MediaDownloader.DownloadCallback() {
            @Override
            public void onDownloadFailed() {

            }

            @Override
            public void onDownloadSuccess(String mMd5) {
                // Toasts are posted to the UI thread because the callback is not assumed to run on
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.s_saved_to_album));
                    }
                });
                Uri uri = Uri.fromFile(new File(mMd5));
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(intent);
            }

            @Override
            public void onDownloading(int progress) {
                // A progress value above 99 also shows the saved toast, so a finished download can
                // show it both here and in onDownloadSuccess.
                if (progress > 99) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.s_saved_to_album));
                        }
                    });
                }
            }
        });
    }

    /**
     * Null until the play report responds; onBackPressedSupport posts the view count only after it
     * is set.
     */
    private PlaySocialCircleVideoIndexVo playSocialCircleVideoIndexVo;

    /**
     * 获取服务器时间
     */
    private void getSaverTime() {
        // The response arrives in showContentView, which matches on this URL and chains into
        // setPlaySocialCircleVideoIndex.
        if (presenter != null) {
            presenter.setNeedDialog(false);
            presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
        }
    }

    /**
     * 视频播放开始
     */
    private void setPlaySocialCircleVideoIndex(long timestamp) {
        // Called only from showContentView, after the presenter has answered, so presenter is not
        // null-checked here. The server timestamp, the action name and the video's scid are signed
        // together into rand_str.
        presenter.postData("api/v243.social_circle/play_social_circle_video.html", new HeaderParams().getParams(), new ParamsBuilder().put("rand_str",
                new SignBuilder()
                        .put("timestamp", timestamp)
                        .put("action", "play_video")
                        .put("scid", listBean.scid)
                        .sign()).build(), PlaySocialCircleVideoIndexVo.class);
    }

    /**
     * 需要申请权限时调用
     */
    private void showAuthoritysDialog(String title, String content) {
        // The dialog is built now but shown only after the delay below, and only if no permission
        // result has arrived by then.
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, VideoViewActivityV4.this.getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, VideoViewActivityV4.this.getString(R.string.s_xiafanyunxu) + content + "。");

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };
        // A Handler made here uses the calling thread's looper; the UI thread calls this.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isshowauthoritys) {
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480);

    }

    private void showPermissionDialog(String msg) {
        // Any previous dialog is cancelled before a new one replaces it.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }

        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings so the user can grant
                        // the denied permission by hand.
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();

        mPermissionDialog.show();
    }

    /**
     * 保存视频
     */
    private void showSaveImgDialog() {
        // Offers save and cancel. Saving needs a non-empty detail_video_url, otherwise an address
        // error toast is shown; the dialog closes in both cases.
        WrapperDialog wrapperDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_img;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_save_img, VideoViewActivityV4.this.getString(R.string.s_save_video));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_save_img://保存视频
                                if (!TextUtils.isEmpty(listBean.detail_video_url)) {
                                    downLoadMp4(listBean.detail_video_url);
                                } else {
                                    VideoViewActivityV4.this.showToast(VideoViewActivityV4.this.getString(R.string.s_shipingdizhicuowu));
                                }
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_save_img, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        };
        wrapperDialog.show();
    }

    /**
     * With app_verify 0 the request is always made. Otherwise a recorded denial blocks new
     * requests until CAMERA_PERMISSION_INTERVAL has passed since the stored denial time. Example:
     * with a denial stored at time T, a long press before T plus the interval only shows the
     * storage toast, and a later one asks again. Each request also schedules the rationale dialog.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        isshowauthoritys = true;
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_cggksjq));
        } else {
            // Both keys are written in onRequestPermissionsResult after a denial; the defaults
            // false and 0 mean no denial has been recorded.
            boolean WRITE_EXTERNAL_STORAGE_STR = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long WRITE_EXTERNAL_STORAGE_STR_TIME = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (WRITE_EXTERNAL_STORAGE_STR) {
                if (System.currentTimeMillis() - WRITE_EXTERNAL_STORAGE_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_cggksjq));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_cggksjq));
            }
        }
    }


    @Override
    public int getViewLayout() {
        return R.layout.activity_video_view_v4;
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // mmkv is loaded before any listener is attached, because the permission path started by a
        // long press reads it.
        mmkv = WrapperApplication.getMmkv();
        ImmersionBar.with(this).fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();
        listBean = (SocialCircleVideoListVo.ListDTO) getIntent().getSerializableExtra("listBean");
        // Defaults to true, so the like row is hidden only when a caller explicitly passes false.
        isHindDianZan = getIntent().getBooleanExtra("isHindDianZan", true);
        type = getIntent().getIntExtra("type", type);
        if (!isHindDianZan) {
            ll_dianzan.setVisibility(View.GONE);
        }
        // The player is handed the URL returned by the application's proxy for the video address,
        // not the raw address.
        jz_video.setUp(WrapperApplication.getProxy(WrapperApplication.getContext()).getProxyUrl(listBean.detail_video_url),
                "");

        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置外边距的单位是px
        layoutParams.setMargins(0, 0, 25, 0);
        jz_video.fullscreenButton.setLayoutParams(layoutParams);
        jz_video.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);//MATRIX, FIT_XY, FIT_START, FIT_CENTER, FIT_END, CENTER, CENTER_CROP, CENTER_INSIDE;
        // The server's cover image is used when present. Otherwise a frame is pulled from the
        // video URL on a background thread and set on the UI thread.
        if (!TextUtils.isEmpty(listBean.detail_video_image)) {
            ImageManager.loadImage(mActivity, jz_video.posterImageView, listBean.detail_video_image);
        } else {
            final String videoUrl = listBean.detail_video_url;
            // The frame grab may reach the network, so it runs on a new thread; the bitmap is then
            // set on the UI thread, after checking that the view is still bound.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap thumbnail = createVideoThumbnail(videoUrl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (jz_video != null) {
                                jz_video.posterImageView.setImageBitmap(thumbnail);
                            }
                        }
                    });
                }
            }).start();
        }
        // Playback starts at once, without waiting for the poster frame.
        jz_video.startVideo();

        jz_video.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Request code 33 is the value onRequestPermissionsResult checks to take the
                // storage path. Returning false leaves the long press unconsumed.
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 33, VideoViewActivityV4.this, AppConstants2.STORAGE_PERMISSIONS);
                return false;
            }
        });

        jz_video.setinterFace(new MyJzvdStd.VideoStateListener() {

            @Override
            public void onPlayComplete(MyJzvdStd videoPlayer) {
                // 重新开始播放
                jz_video.startVideo();
            }

            @Override
            public void onPlayStart(MyJzvdStd videoPlayer) {
            }

            @Override
            public void onPlayPause(MyJzvdStd videoPlayer) {
            }

            @Override
            public void onProgress(int progress, long position, long duration) {
                //视频播放进度回调
            }

            @Override
            public void onDownloadStart() {
                //总下载进度开始的回调
            }

            @Override
            public void onDownloadSchedule(int percent) {
                //总下载进度的回调
            }

            @Override
            public void onDownloadSuccess() {
                //总下载完成回调
            }
        });

        // The counts are Strings, since onActivityResult fills them from getStringExtra, so
        // setText shows the text itself.
        tv_dianzan_number_s.setText(listBean.agree_count);
        tv_pinglun_s.setText(listBean.reply_count);

        findViewById(R.id.video_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_video_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 35 is sent, but onActivityResult branches on the result code, not
                // on the request code.
                startActivityForResult(SocialCircleNoticeDetailsActivity.setIntent(mActivity, listBean.scid,1 ), 35);
            }
        });

    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        if (type == TYPE_SOCIAL_CIRCLE) {
            getSaverTime();
        }
    }

    /**
     * Both calls of a play report arrive here: the server time triggers the signed report, and the
     * report's response is stored for the back press.
     */
    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains("api/common/get_server_time.html")) {
            GetServerVo getServerVo = (GetServerVo) vo;
            setPlaySocialCircleVideoIndex(getServerVo.timestamp);
        } else if (url.contains("api/v243.social_circle/play_social_circle_video.html")) {
            playSocialCircleVideoIndexVo = (PlaySocialCircleVideoIndexVo) vo;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 35 from the details screen closes this screen and passes 35 on to its caller.
        // Result 2 copies the updated counts into listBean and the labels, then sets result 2 with
        // the same data, which the caller receives when this screen finishes.
        if (resultCode == 35) {
            setResult(35);
            finish();
        } else if (resultCode == 2) {
            if (data != null) {
                listBean.agree_count = data.getStringExtra("agree_count");
                listBean.reply_count = data.getStringExtra("reply_count");

                tv_dianzan_number_s.setText(listBean.agree_count);
                tv_pinglun_s.setText(listBean.reply_count);
            }
            setResult(2,data);
        }
    }


    @Override
    public void onBackPressedSupport() {
        // The event is posted only after a play report has returned, so screens opened without
        // TYPE_SOCIAL_CIRCLE post nothing.
        if (playSocialCircleVideoIndexVo != null) {
            EventBus.getDefault().post(new ViewCountEvent(playSocialCircleVideoIndexVo.views_count, 1));
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TUIKitLog.i(TAG, "onConfigurationChanged start");
        super.onConfigurationChanged(newConfig);
        TUIKitLog.i(TAG, "onConfigurationChanged end");
    }

    @Override
    public void onStop() {
        TUIKitLog.i(TAG, "onStop");
        super.onStop();
    }


    @Override
    public void onDestroy() {
        // All videos are released only if the globally current player holds this player's URL and
        // its screen value is not 1; otherwise playback is left to its current owner.
        if (jz_video != null && Jzvd.CURRENT_JZVD != null && jz_video.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != 1) {
                Jzvd.releaseAllVideos();
            }
        }
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing and resuming the media engine happens only while preloading is true; otherwise
        // the player's own lifecycle handling applies.
        if (jz_video != null && jz_video.mediaInterface != null && jz_video.preloading) {
            jz_video.mediaInterface.pause();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (jz_video != null && jz_video.mediaInterface != null && jz_video.preloading) {
            jz_video.mediaInterface.start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clearing the flag stops a rationale dialog that is still waiting on its delay; one
        // already showing is dismissed below.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty result means the request was interrupted, so neither a dialog nor the save
        // sheet is shown.
        if (grantResults.length == 0) {
            return;
        }
        // The first denial ends the method. For request 33 with app_verify other than 0, the
        // settings dialog appears only if the interval has passed since the last recorded denial,
        // otherwise a toast is shown. The denial flag and the current time are then stored either
        // way, so each denial restarts the interval.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                String content = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzbctusjq);
                if (requestCode == 33) {
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(content);
                    } else {
                        long WRITE_EXTERNAL_STORAGE_STR_TIME = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                        if (System.currentTimeMillis() - WRITE_EXTERNAL_STORAGE_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(content);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    }
                }
                return;
            }
        }

        // Reached only when every permission was granted; for the storage request this opens the
        // save sheet.
        if (requestCode == 33) {
            havePermission(33);
        }
    }

    @Override
    public void havePermission(int requestCode) {
        showSaveImgDialog();
    }


}
