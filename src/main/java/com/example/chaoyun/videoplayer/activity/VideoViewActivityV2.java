/*
 * Plays one video named by the launching intent on a PlayTextureView, with a tap to pause or
 * resume and a long press that starts a storage-permission flow ending in a save-to-album dialog.
 * initView picks the playback source from the intent extras, sizes the view from a cover bitmap,
 * and wires the shared MediaPlayerTool to the texture view before preparing it. Lifecycle
 * callbacks pause on stop, start on resume, and reset and release the tool on destroy. The
 * permission path runs from applyPermission, which may schedule an explanation dialog, to
 * onRequestPermissionsResult, which cancels it, records denials in MMKV and, once everything is
 * granted, calls havePermission to open the save dialog.
 */
package com.example.chaoyun.videoplayer.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.im.ui.ChatFragment;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.util.DisplayUtil;
import com.example.chaoyun.videoplayer.util.MediaPlayerTool;
import com.example.chaoyun.videoplayer.view.PlayTextureView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.utils.ImageUtil;
import com.tencent.qcloud.tim.uikit.utils.ScreenUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog;

import java.io.File;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import download.MediaDownloader;

import presenter.SyVideoPresenter;

/**
 * Receives PermissionUtils callbacks through applyPermission and havePermission; request code 33
 * is the only code this activity issues and the only one it handles in onRequestPermissionsResult.
 */
@Deprecated
public class VideoViewActivityV2 extends WrapperMvpActivity<SyVideoPresenter> implements PermissionUtils.PermissionCallback {

    private static final String TAG = "VideoViewActivityV2";
    
    /**
     * Persists the storage-denial flag and its timestamp across launches; applyPermission reads
     * them and onRequestPermissionsResult writes them.
     */
    private MMKV mmkv;
    String path;
    
    /**
     * String form of the camera_video_path extra: the last-resort playback source, the second
     * choice when saving, and the only value ever handed to downLoadMp4.
     */
    String url;
    
    /**
     * Highest-priority source for both playback and saving whenever it is non-empty.
     */
    String videoPathV2;
    @BindView(R.id.playTextureView)
    PlayTextureView playTextureView;
    @BindView(R.id.iv_like_animation_zt)
    ImageView iv_like_animation_zt;
    private MediaPlayerTool mMediaPlayerTool;
    /**
     * Filled from the cover bitmap in initView; updateVideoView sizes from these, and setVideoSize
     * falls back to them when the player reports 0.
     */
    private int videoWidth = 0; // TextureView or SurfaceView 拉伸前的大小
    private int videoHeight = 0;
    /**
     * Same extra key as url but read as a Parcelable; its path is the second playback choice and
     * the third save choice.
     */
    Uri videoUri;
    private AlertDialog mManagePermissionDialog;
    private AlertDialog mPermissionDialog;
    /**
     * Recreated on every showAuthoritysDialog call, so a later request replaces the earlier
     * instance.
     */
    private WrapperDialog authoritysDialog;
    /**
     * Gate for the delayed explanation dialog: set true when it is scheduled and false once a
     * permission result arrives.
     */
    private boolean isshowauthoritys = true;

    @Override
    public int getViewLayout() {
        return R.layout.activity_video_view_v2;
    }
    
    @Override
    public boolean isUserTitle() {
        return false;
    }
    
    @Override
    public void showContentView(String url, BaseVo bv) {
        
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(false)
                .init();

        // The tool is fetched rather than constructed here, so it is reset before use and again
        // right before the data source is set.
        mMediaPlayerTool = MediaPlayerTool.getInstance();
        mMediaPlayerTool.reset();
        String videoPath = getIntent().getStringExtra("camera_image_path");
        videoUri = getIntent().getParcelableExtra("camera_video_path");
        url = getIntent().getStringExtra("camera_video_path");
        path = getIntent().getStringExtra("video_yuanshi");
        videoPathV2 = getIntent().getStringExtra("camera_video_path_v2");
        getIntent().getIntExtra("video_width", 0);
        getIntent().getIntExtra("video_height", 0);
        // The image at camera_image_path stands in for the video's dimensions before the player
        // knows them; if it cannot be decoded, the size fields stay 0 and no early resize happens.
        Bitmap bitmap = ImageUtil.getBitmapFormPath(videoPath);
        if (bitmap != null) {
            videoWidth = bitmap.getWidth();
            videoHeight = bitmap.getHeight();
            updateVideoView();
        }
        
        mMediaPlayerTool.reset();
        // Source precedence is videoPathV2, then the Uri's path, then url; url is used only when
        // both earlier sources are absent.
        if (!TextUtils.isEmpty(videoPathV2)) {
            mMediaPlayerTool.setDataSource(videoPathV2);
        } else if(videoUri!=null&&videoUri.getPath()!=null){
            mMediaPlayerTool.setDataSource(videoUri.getPath());
        }else {
            mMediaPlayerTool.setDataSource(url);
        }
        // 需要post一下才能画出来????
        playTextureView.postInvalidate();
        // The surface is prepared and handed to the tool before prepare() is called, so the player
        // has an output surface by the time it is ready.
        playTextureView.prepareSurface();
        mMediaPlayerTool.setPlayTextureView(playTextureView);
        
        mMediaPlayerTool.setSurfaceTexture(playTextureView.getSurfaceTexture());
        mMediaPlayerTool.prepare();
        // The overlay image is visible while paused and hidden while playing, acting as the pause
        // indicator.
        playTextureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMediaPlayerTool.isPlaying()) {
                    mMediaPlayerTool.pause();
                    iv_like_animation_zt.setVisibility(View.VISIBLE);
                } else {
                    mMediaPlayerTool.start();
                    iv_like_animation_zt.setVisibility(View.GONE);
                }
            }
        });
        
        findViewById(R.id.video_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases the player before finishing so playback stops immediately on back.
                mMediaPlayerTool.release();
                finish();
            }
        });
        
        TUIKitLog.i(TAG, "onCreate end");
        
        // Returning false leaves the long press unconsumed, so Android also delivers the click on
        // release and playback toggles as well.
        playTextureView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 33, VideoViewActivityV2.this, AppConstants2.STORAGE_PERMISSION);
                return false;
            }
        });
        
        // onPlayStart shows the overlay; onVideoSizeChanged resizes the view from the player's
        // reported dimensions and hides it again.
        mMediaPlayerTool.setPlayerCallback(new MediaPlayerTool.PlayerCallback() {
            @Override
            public void onPrepared() {
            }
            
            @Override
            public void onPlayStart() {
                iv_like_animation_zt.setVisibility(View.VISIBLE);
                super.onPlayStart();
            }
            
            @Override
            public void onCompletion() {
                
            }
            
            @Override
            public void onVideoSizeChanged() {
                setVideoSize(playTextureView, mMediaPlayerTool.getVideoWidth(), mMediaPlayerTool.getVideoHeight());
                iv_like_animation_zt.setVisibility(View.GONE);
                super.onVideoSizeChanged();
            }
        });
    }

    /**
     * 保存视频
     *
     */
    private void downLoadMp4(String filePath) {
        // The success callback's argument is used as the saved file's path; its toasts go through
        // runOnUiThread so they work even if the downloader calls back off the main thread.
        // Failures are silent.
        MediaDownloader.getInstance().download(filePath, new MediaDownloader.DownloadCallback() {
            @Override
            public void onDownloadSuccess(String mMd5) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.s_saved_to_album));
                    }
                });
                
                // Asks the system media scanner to index the new file so it appears in the
                // gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mMd5)));
                sendBroadcast(intent);
            }
            
            @Override
            public void onDownloading(int progress) {
                // A progress value above 99 counts as finished and gives the same toast as
                // success.
                if (progress > 99) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(getString(R.string.s_saved_to_album));
                        }
                    });
                }
            }
            
            @Override
            public void onDownloadFailed() {
            
            }
        });
    }

    /**
     * Zero dimensions from the player fall back to the cached bitmap size before any branch is
     * chosen.
     */
    private void setVideoSize(PlayTextureView mTextureView, int videoWidth, int videoHeight) {
        if (videoWidth == 0) {
            videoWidth = this.videoWidth;
        }
        if (videoHeight == 0) {
            videoHeight = this.videoHeight;
        }
        // Float screen sizes keep the ratio divisions below in floating point rather than integer
        // division.
        float screenWidth = DisplayUtil.getScreenWidth(), screenHeight = DisplayUtil.getScreenHeight();
        ViewGroup.LayoutParams layoutParams = mTextureView.getLayoutParams();
        // Landscape example: a 1920x1080 video on a 1080-wide screen gets height 1080 * (1080 /
        // 1920) = 607 at full width.
        if (videoWidth > videoHeight) {// 如果视频width大于height 则床铺 高度自适应
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (videoHeight * (screenWidth / videoWidth));
        } else if (videoWidth < videoHeight) { // 如果视频width小于height
            layoutParams.width = (int) screenWidth;
            int newHeight = (int) (videoHeight * (screenWidth / videoWidth));
            if (newHeight < screenHeight) {
                layoutParams.height = newHeight;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else {
            // Equal dimensions can only be zero here when both are zero, which fills the parent; a
            // square video gets full width and height equal to the screen width.
            if (videoHeight == 0 || videoWidth == 0) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = (int) (videoHeight * (screenWidth / videoWidth));
            }
        }
        mTextureView.setLayoutParams(layoutParams);
    }


    /**
     * When app_verify is 0 the system request and the explanation dialog happen on every call.
     * Otherwise a recorded denial blocks re-requesting, with only a toast, until
     * CAMERA_PERMISSION_INTERVAL milliseconds have passed since it was stored.
     */
    @Override
    public void applyPermission(@NonNull String[] permissions, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_sp_xc));
        } else {
            boolean write_external_storage_str = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long write_external_storage_str_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (write_external_storage_str) {
                if (System.currentTimeMillis() - write_external_storage_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_sp_xc));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                //第一次触发
                new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_sp_xc));
            }
        }
    }

    /**
     * Builds a full-screen, top-aligned dialog that cannot be dismissed by touching outside. The
     * dialog is only scheduled here; the Handler posts the show 480 ms later.
     */
    private void showAuthoritysDialog(String title, String str) {
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                // The title is the app name with the given title appended; the body wraps the
                // given text between a fixed prefix string and a closing full stop.
                helper.setText(R.id.tv_authority_title, VideoViewActivityV2.this.getString(R.string.app_name) + title);//APP_name
                helper.setText(R.id.tv_authority_src, VideoViewActivityV2.this.getString(R.string.s_xiafanyunxu) + str + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // 延时展示，权限回调先到时不再弹出
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // onRequestPermissionsResult clears isshowauthoritys, so an answer that arrives
                // first keeps the explanation dialog from showing.
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }

    /**
     * Cancels any previous instance first so at most one is on screen; Settings opens the
     * all-files-access page for this package.
     */
    private void showManagePermissionDialog(String content) {
        if (mManagePermissionDialog != null) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(content)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                        startActivity(intent);
                        mManagePermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mManagePermissionDialog.cancel();
                    }
                })
                .create();
        mManagePermissionDialog.show();
    }

    /**
     * Settings opens this app's details page in system settings. Only one instance is kept, as in
     * showManagePermissionDialog.
     */
    private void showPermissionDialog(String content) {
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(content)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
                })
                .create();
        // Skips showing when the activity is destroyed or finishing, so no dialog window is
        // attached to an activity that is going away.
        if (!ChatFragment.isDestroy(mActivity) && !mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * Reached through the PermissionUtils callback or after every result in
     * onRequestPermissionsResult was granted.
     */
    @Override
    public void havePermission(int permission) {
        showSaveImgDialog();
    }

    /**
     * Bottom-aligned, full-width action sheet with save and cancel entries; both buttons dismiss
     * it.
     */
    private void showSaveImgDialog() {
        WrapperDialog mDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_save_img;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_save_img, VideoViewActivityV2.this.getString(R.string.s_save_video));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_save_img:
                                // A path is saved under FILE_PREFIX plus the current millisecond
                                // time plus .mp4, using videoPathV2, then url, then the Uri's
                                // path. The toast reflects saveToAlbum's boolean result.
                                if (!TextUtils.isEmpty(videoPathV2) || !TextUtils.isEmpty(url) || (videoUri != null && !TextUtils.isEmpty(videoUri.getPath()))) {
                                    boolean saveToAlbum = MediaDownloader.getInstance().saveToAlbum(!TextUtils.isEmpty(videoPathV2) ? videoPathV2 : !TextUtils.isEmpty(url) ? url : videoUri.getPath(),
                                            MediaDownloader.FILE_PREFIX + System.currentTimeMillis() + ".mp4");
                                    if (saveToAlbum) {
                                        showToast(VideoViewActivityV2.this.getString(R.string.s_saved_to_album));
                                    } else {
                                        showToast(VideoViewActivityV2.this.getString(R.string.s_baocunshibai));
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(url)) {
                                        downLoadMp4(url);
                                    } else {
                                        showToast(VideoViewActivityV2.this.getString(R.string.s_shipingdizhicuowu));
                                    }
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
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        };
        mDialog.show();
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    
    }
    
    /**
     * Pauses so playback does not continue while hidden; onResume starts it again.
     */
    @Override
    public void onStop() {
        TUIKitLog.i(TAG, "onStop");
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.pause();
        }
        super.onStop();
    }
    
    /**
     * Recomputes the view size from the cached dimensions for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TUIKitLog.i(TAG, "onConfigurationChanged start");
        super.onConfigurationChanged(newConfig);
        updateVideoView();
        TUIKitLog.i(TAG, "onConfigurationChanged end");
    }
    
    /**
     * Returns early only when both cached dimensions are non-positive. min and max keep width and
     * height consistent with the current orientation whatever order ScreenUtil reports them in.
     * Example: for a 1080x2340 screen, portrait uses 1080x2340 and landscape uses 2340x1080.
     */
    private void updateVideoView() {
        TUIKitLog.i(TAG, "updateVideoView videoWidth: " + videoWidth + " videoHeight: " + videoHeight);
        if (videoWidth <= 0 && videoHeight <= 0) {
            return;
        }
        int width, height;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = Math.min(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
            height = Math.max(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
        } else {
            width = Math.max(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
            height = Math.min(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this));
        }
        int[] realSize = ScreenUtil.scaledSize(width, height, videoWidth, videoHeight);
        TUIKitLog.i(TAG, "scaled width: " + realSize[0] + " " + "height: " + realSize[1]);
        ViewGroup.LayoutParams layoutParams =  playTextureView.getLayoutParams();
        layoutParams.width = realSize[0];
        layoutParams.height = realSize[1];
        playTextureView.setLayoutParams(layoutParams);
    }

    /**
     * Reset comes before release so the tool is cleared before its resources are freed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.reset();
            mMediaPlayerTool.release();
        }
    }
    
    /**
     * Clearing the flag and dismissing the explanation dialog first keeps the delayed runnable
     * from showing it after the user has already answered.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        switch (requestCode) {
            case 33:
                // A null result array re-requests read and write storage if the write permission
                // is not yet granted; an empty array, as from an interrupted request, does
                // nothing.
                if (grantResults == null) {
                    if (mActivity.getPackageManager().checkPermission(AppConstants2.STORAGE_PERMISSION, "com.kainuokongjian.kainuokongjian") != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.requestPermissions(mActivity.getPackageManager(), 33, this, "android.permission.READ_EXTERNAL_STORAGE", AppConstants2.STORAGE_PERMISSION);
                    }
                } else if (grantResults.length > 0) {
                    for (int grantState : grantResults) {
                        // The first denied entry decides the outcome. With app_verify 0 the
                        // settings dialog is shown and MMKV is left untouched; otherwise the
                        // dialog or a toast is chosen by the interval since the last recorded
                        // denial.
                        if (grantState == PackageManager.PERMISSION_DENIED) {
                            // Joins three strings in order through positional format specifiers.
                            String mess = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_bcsp));//APP_name
                            if (WrapperApplication.getConfigs().app_verify == 0) {
                                showPermissionDialog(mess);
                                return;
                            } else {
                                long write_external_storage_str_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                                if (System.currentTimeMillis() - write_external_storage_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                    showPermissionDialog(mess);
                                } else {
                                    showToast(getString(R.string.s_store_permissions));
                                }
                            }
                            // The denial time is restamped even when the dialog was shown, so a
                            // second denial within the interval gets only the toast.
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                            return;
                        }
                    }
                    // A full grant clears the stored denial so the next applyPermission is treated
                    // as a first request.
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    havePermission(33);
                }
                break;
        }
    }
    
    /**
     * Starts playback on every resume, including the first one right after initView, and hides the
     * pause overlay.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMediaPlayerTool != null) {
            mMediaPlayerTool.start();
            iv_like_animation_zt.setVisibility(View.GONE);
        }
    }

}
