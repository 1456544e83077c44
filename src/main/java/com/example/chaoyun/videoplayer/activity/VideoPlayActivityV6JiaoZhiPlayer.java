/*
 * Plays one video with a custom player, lets the user save it to the photo album after a long
 * press and a storage permission check, and, for social-circle videos, reports a play to the
 * server. initView picks a local path or a proxied network URL, fills the poster from slt or from
 * a frame decoded on a background thread, and starts playback, which restarts on completion.
 * loadData chains two requests: the server-time response arrives in showContentView, is signed
 * with scid to send the play report, and that report's result is posted as a PlayCountEvent when
 * the screen closes. Storage denials are stored in MMKV so that a later request inside an interval
 * shows a toast instead of a new prompt.
 */
package com.example.chaoyun.videoplayer.activity;

import android.Manifest;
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

import androidx.annotation.NonNull;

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
import com.example.chaoyun.module.im.ui.ChatFragment;
import com.example.chaoyun.module.me.vo.GetServerVo;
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

import media.AlbumSaver;
import download.MediaDownloader;

import event.PlayCountEvent;

import presenter.SyVideoPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放界面
 */
public class VideoPlayActivityV6JiaoZhiPlayer extends WrapperMvpActivity<SyVideoPresenter> implements PermissionUtils.PermissionCallback
{
    /**
     * Player view bound from the layout; initView adjusts its fullscreenButton margin,
     * posterImageView scaling and textureViewContainer long-press handling.
     */
    @BindView(R.id.jz_video)
    MyJzvdStd jz_video;
    @BindView(R.id.iv_return)
    ImageView iv_return;
    /**
     * Video location from the "path" extra; a value starting with "/data" is treated as a local
     * file, anything else as a network URL for both playback and saving.
     */
    private String  url;
    /**
     * Poster source from the "slt" extra; when empty, a frame is extracted from url instead.
     */
    private String  slt;
    /**
     * Stays 0 when the extra is absent; only TYPE_SOCIAL_CIRCLE makes loadData send the play
     * report.
     */
    private int     type          = 0;
    private MMKV    mmkv;
    /**
     * Goes into the signed rand_str of the play report; it is null when the short getIntent
     * overload was used.
     */
    private String  scid;
    /**
     * Chooses both how initView feeds the player (direct path or proxy URL) and how downLoadMp4
     * saves (album copy or download).
     */
    private boolean videoIsLocal; // 视频是否保存到本地

    /**
     * Result of the play report; while it is null, finishs posts no event.
     */
    private PlaySocialCircleVideoIndexVo     playSocialCircleVideoIndexVo;
    private static final String TAG                 = VideoPlayActivityV6JiaoZhiPlayer.class.getSimpleName();
    /**
     * 1交友
     */
    public static final  int    TYPE_SOCIAL_CIRCLE  = 1;


    /**
     * Sets neither scid nor type, so type stays 0 and no play report is sent.
     */
    public static Intent getIntent(Context context, String path, String slt)
    {
        return new Intent(context, VideoPlayActivityV6JiaoZhiPlayer.class).putExtra("path", path).putExtra("slt", slt);
    }

    /**
     * Passing TYPE_SOCIAL_CIRCLE as type makes loadData report a play for scid.
     */
    public static Intent getIntent(Context context, String path, String slt,String scid, int type)
    {
        return new Intent(context, VideoPlayActivityV6JiaoZhiPlayer.class).putExtra("path", path).putExtra("slt", slt)
                .putExtra("scid",scid).putExtra("type",type);
    }


    @Override
    public boolean isUserTitle()
    {
        return false;
    }

    @Override
    public int getViewLayout()
    {
        return R.layout.activity_video_view_v6;
    }

    /**
     * Returns a frame decoded by MediaMetadataRetriever, or null when the source cannot be read,
     * because both catch blocks swallow the error and frame keeps its initial value. initView
     * calls it from a worker thread.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Bitmap createVideoThumbnail(String filePath)
    {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            retriever.setDataSource(filePath, new HashMap<String, String>());
            frame = retriever.getFrameAtTime();
        }
        catch(IllegalArgumentException e)
        {
            // unreadable or corrupt video file
        }
        catch(RuntimeException e)
        {
            // unreadable or corrupt video file
        }
        finally
        {
            // The retriever is released whether or not decoding worked; a runtime failure during
            // release is ignored, while an IOException is rethrown unchecked.
            try
            {
                retriever.release();
            }
            catch(RuntimeException ex)
            {
                // ignored
            }
            catch(IOException ioe)
            {
                throw new RuntimeException(ioe);
            }
        }
        return frame;
    }


    /**
     * Runs the whole player setup; the order matters because the data source must be set before
     * startVideo, and the long-press listener needs the texture container that setUp prepares.
     */
    @Override
    public void initView(Bundle bundle, TitleView titleView, Intent intent)
    {
        // Lets content draw under the status bar and uses light status-bar icons, so the video
        // covers the whole screen.
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).init();
        mmkv = WrapperApplication.getMmkv();
        url = getIntent().getStringExtra("path");
        slt = getIntent().getStringExtra("slt");
        scid = getIntent().getStringExtra("scid");
        type = getIntent().getIntExtra("type", type);
        // The path extra is required here, since startsWith is called on it directly.
        videoIsLocal = url.startsWith("/data");
        if(videoIsLocal)
        {
            jz_video.setUp(url, "");
        }
        else
        {
            // Network videos go through the application's proxy; the player opens the URL that
            // getProxyUrl returns instead of the original.
            jz_video.setUp(WrapperApplication.getProxy(WrapperApplication.getContext()).getProxyUrl(url), "");
        }
        //设置按钮右边距
        int margin = 25;
        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginParams.setMargins(0, 0, margin, 0);
        jz_video.fullscreenButton.setLayoutParams(marginParams);
        jz_video.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if(!TextUtils.isEmpty(slt))
        {
            ImageManager.loadImage(mActivity, jz_video.posterImageView, slt);
        }
        else
        {
            // Frame extraction can block on file or network I/O, so it runs on a plain thread and
            // only setting the bitmap is posted to the UI thread.
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    final Bitmap thumbnail = createVideoThumbnail(url);
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Skips the update if the bound view is null when the frame arrives; a
                            // null thumbnail just leaves the poster empty.
                            if(jz_video != null)
                                jz_video.posterImageView.setImageBitmap(thumbnail);
                        }
                    });
                }
            }).start();
        }
        // Playback starts at once, without waiting for the poster thread.
        jz_video.startVideo();
        // A long press starts the save flow with request code 33, the code
        // onRequestPermissionsResult handles, whose all-granted path reaches havePermission and
        // the save dialog. Returning false leaves the event unconsumed.
        jz_video.textureViewContainer.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 33, VideoPlayActivityV6JiaoZhiPlayer.this, AppConstants2.STORAGE_PERMISSION);
                return false;
            }
        });


        // The return button and the back key both go through finishs, so either exit posts the
        // play count.
        iv_return.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finishs();
            }
        });

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {

                    File file = new File(url);
                    if(!file.exists() && !file.isDirectory())
                    {
                        file.delete();
                    }
                }
                catch(Exception e)
                {
                    // ignored
                }
            }
        }, 6 * 1000L);

        // Only completion is acted on: starting again makes the video loop. The other callbacks do
        // nothing.
        jz_video.setinterFace(new MyJzvdStd.VideoStateListener()
        {
            @Override
            public void onPlayComplete(MyJzvdStd jzvd)
            {
                jz_video.startVideo();
            }

            @Override
            public void onDownloadStart()
            {

            }

            @Override
            public void onDownloadSchedule(int schedule)
            {
            }

            @Override
            public void onDownloadSuccess()
            {

            }

            @Override
            public void onProgress(int progress, long position, long duration)
            {
            }

            @Override
            public void onPlayStart(MyJzvdStd jzvd)
            {

            }

            @Override
            public void onPlayPause(MyJzvdStd jzvd)
            {
            }
        });

    }

    /**
     * Kept in a field so that onRequestPermissionsResult can dismiss the rationale dialog.
     */
    private WrapperDialog authoritysDialog;

    /**
     * Set again by each showAuthoritysDialog call and cleared when a permission result arrives;
     * the delayed show runs only while it is true.
     */
    private boolean isshowauthoritys = true;


    /**
     * Local files are copied into the album right away, with a toast only when saving succeeds.
     * Remote URLs are downloaded through MediaDownloader, whose callbacks show toasts through
     * runOnUiThread.
     */
    private void downLoadMp4(String mp4Url)
    {
        if(videoIsLocal)
        {
            boolean isSaved = AlbumSaver.saveVideo(mActivity, new File(mp4Url), "111");
            if(isSaved)
                showToast(getString(R.string.s_saved_to_album));
        }
        else
        {
            MediaDownloader.getInstance().download(mp4Url, new MediaDownloader.DownloadCallback()
            {
                @Override
                public void onDownloadSuccess(String mPath)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            showToast(getString(R.string.s_saved_to_album));
                        }
                    });


                    // Broadcasting a media-scanner scan for the downloaded file makes it appear in
                    // gallery apps.
                    Uri localUri = Uri.fromFile(new File(mPath));
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    VideoPlayActivityV6JiaoZhiPlayer.this.sendBroadcast(localIntent);
                }

                @Override
                public void onDownloadFailed()
                {
                }

                @Override
                public void onDownloading(int progress)
                {
                    // Any progress value of 100 or more also shows the saved toast.
                    if(progress > 99)
                    {
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                showToast(getString(R.string.s_saved_to_album));
                            }
                        });
                    }
                }
            });
        }
    }


    /**
     * Routes responses by the request path contained in flag: the server-time response triggers
     * the signed play report, and the play-report response is stored for finishs. Other flags are
     * ignored.
     */
    @Override
    public void showContentView(String flag, BaseVo result)
    {
        if((flag.contains("api/common/get_server_time.html")))
        {
            GetServerVo data = (GetServerVo) result;
            // The server's timestamp, not the device clock, goes into the signature.
            setPlaySocialCircleVideoIndex(data.timestamp);
        }
        else if(flag.contains("api/v243.social_circle/play_social_circle_video.html"))// 播放視頻 返回
        {
            playSocialCircleVideoIndexVo = (PlaySocialCircleVideoIndexVo) result;
        }
    }



    /**
     * The single exit path: when the play report has come back, its views_count is posted with
     * TYPE_SOCIAL_CIRCLE before the activity finishes.
     */
    private void finishs()
    {
        if(playSocialCircleVideoIndexVo != null)
            EventBus.getDefault().post(new PlayCountEvent(playSocialCircleVideoIndexVo.views_count,TYPE_SOCIAL_CIRCLE));
        finish();
    }

    @Override
    public void onBackPressedSupport()
    {
        finishs();
    }

    /**
     * First step of the play report, sent without a loading dialog; nothing happens if presenter
     * is null.
     */
    private void getSaverTime()
    {
        if(presenter != null)
        {
            presenter.setNeedDialog(false);
            presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
        }
    }

    /**
     * Second step: signs timestamp, action "play_video" and scid into rand_str, which is the only
     * body parameter of the report. It runs only after a server-time response, so presenter is
     * already set.
     */
    private void setPlaySocialCircleVideoIndex(long timestamp)
    {
        String rand_str = new SignBuilder().put("timestamp", timestamp).put("action", "play_video").put("scid", scid).sign();
        presenter.postData("api/v243.social_circle/play_social_circle_video.html", new HeaderParams().getParams(), new ParamsBuilder().put("rand_str", rand_str).build(), PlaySocialCircleVideoIndexVo.class);
    }

    @Override
    public void loadData(Bundle bundle, Intent intent)
    {
        if(type == TYPE_SOCIAL_CIRCLE)
        {
            getSaverTime();
        }
    }

    /**
     * Releases the shared player only when the globally current player is playing this activity's
     * url and is not in fullscreen; otherwise another player's playback is left alone.
     */
    @Override
    public void onDestroy()
    {
        if(jz_video != null)
        {
            if(Jzvd.CURRENT_JZVD != null && jz_video.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl()))
            {
                if(Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN)
                {
                    Jzvd.releaseAllVideos();
                }
            }
        }
        super.onDestroy();
    }


    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop()
    {
        TUIKitLog.i(TAG, "onStop");
        super.onStop();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        TUIKitLog.i(TAG, "onConfigurationChanged start");
        super.onConfigurationChanged(newConfig);
        TUIKitLog.i(TAG, "onConfigurationChanged end");
    }

    /**
     * Decides whether to show the system prompt. With app_verify 0, the prompt and the rationale
     * dialog always appear. Otherwise the denial flag and time stored by
     * onRequestPermissionsResult decide: after a denial at time T, a new prompt appears only once
     * the current time exceeds T plus CAMERA_PERMISSION_INTERVAL ms; before that, only a toast is
     * shown.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode)
    {
        if(WrapperApplication.getConfigs().app_verify == 0)
        {
            PermissionRequester permissionRequester = new PermissionRequester();
            permissionRequester.requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_sp_xc));
        }
        else
        {
            // These keys are written by onRequestPermissionsResult; missing keys count as no
            // earlier denial (false and 0).
            boolean READ_EXTERNAL_STORAGE_STR = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long READ_EXTERNAL_STORAGE_STR_TIME = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L);


            if(READ_EXTERNAL_STORAGE_STR)
            {
                if(System.currentTimeMillis() - READ_EXTERNAL_STORAGE_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL)
                {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_sp_xc));
                }
                else
                {
                    showToast(getString(R.string.s_store_permissions));
                }
            }
            else
            {
                PermissionRequester permissionRequester = new PermissionRequester();
                permissionRequester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_sp_xc));
            }
        }
    }

    /**
     * Builds a full-screen, top-aligned explanation dialog from the app name, title and source
     * text, then shows it after 480 ms only if no permission result has arrived by then.
     */
    private void showAuthoritysDialog(final String title, final String source)
    {
        // Reset for each request, so a result from an earlier request does not block this dialog.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity)
        {
            @Override
            public int getLayoutRes()
            {
                return R.layout.dialog_authoritys;
            }


            @Override
            public void help(ViewHelper helper)
            {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + source + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog)
            {
                dialog.setCanceledOnTouchOutside(false);
                // Touches outside do not close the dialog; it stays until
                // onRequestPermissionsResult dismisses it.
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };


        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if(isshowauthoritys && authoritysDialog != null)
                    authoritysDialog.show();
            }
        }, 480);
    }

    private AlertDialog mPermissionDialog;

    /**
     * Shows a dialog whose positive button opens this app's system details page, where a denied
     * permission can be turned on.
     */
    private void showPermissionDialog(String message)
    {
        // An earlier dialog is cancelled so only one is open.
        if(mPermissionDialog != null)
        {
            mPermissionDialog.cancel();
        }

        mPermissionDialog = new AlertDialog.Builder(mActivity).setMessage(message).setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The "package:" URI points the settings screen at this app.
                Uri uri = Uri.parse("package:" + mActivity.getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                startActivity(intent);
                mPermissionDialog.cancel();
            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                mPermissionDialog.cancel();
            }
        }).create();

        // Shown only while the activity is alive, because showing a dialog for a finishing or
        // destroyed activity fails.
        if(!ChatFragment.isDestroy(mActivity) && !mActivity.isFinishing())
            mPermissionDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This stops the rationale dialog from appearing if the result arrives before its 480 ms
        // delay ends, and the next line dismisses it if it is already up.
        isshowauthoritys = false;
        if(authoritysDialog != null)
            authoritysDialog.dismiss();
        switch(requestCode)
        {
            case 33:
                // With a null result array, both read and storage permissions are requested again
                // if storage is not yet granted; 0 is PackageManager.PERMISSION_GRANTED.
                if(grantResults == null)
                {
                    if(mActivity.getPackageManager().checkPermission(AppConstants2.STORAGE_PERMISSION, mActivity.getPackageName()) != 0)
                    {
                        PermissionUtils.requestPermissions(mActivity.getPackageManager(), 33, this, Manifest.permission.READ_EXTERNAL_STORAGE, AppConstants2.STORAGE_PERMISSION);
                    }
                    return;
                }
                // An empty array, as when the request is interrupted, does nothing.
                if(grantResults.length == 0)
                    return;
                // The first denied entry decides the outcome and returns; any later entries are
                // not examined.
                for(int grant : grantResults)
                {
                    if(grant == PackageManager.PERMISSION_DENIED)
                    {
                        String message = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_bcsp));

                        // With app_verify 0, the settings dialog always appears and the denial is
                        // not recorded.
                        if(WrapperApplication.getConfigs().app_verify == 0)
                        {
                            showPermissionDialog(message);
                            return;
                        }

                        // The time of an earlier denial picks dialog or toast; with no earlier
                        // denial the stored 0 makes the difference exceed the interval, so the
                        // dialog appears.
                        if(System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL)
                        {
                            showPermissionDialog(message);
                        }
                        else
                        {
                            showToast(getString(R.string.s_store_permissions));
                        }

                        // Recording the flag and time here starts the window that applyPermission
                        // checks.
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                        mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        return;
                    }
                }
                // Everything was granted: the denial record is cleared, so a later denial starts a
                // new window, and the flow goes on to the save dialog.
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
                mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                havePermission(33);
                break;
            default:
                break;
        }
    }

    /**
     * Ignores requestCode; any code opens the save dialog.
     */
    @Override
    public void havePermission(int requestCode)
    {
        showSaveImgDialog();
    }


    /**
     * Bottom-aligned dialog with save and cancel entries; save checks url and then calls
     * downLoadMp4, and both entries close the dialog.
     */
    private void showSaveImgDialog()
    {
        new WrapperDialog(mActivity)
        {
            @Override
            public int getLayoutRes()
            {
                return R.layout.dialog_save_img;
            }


            @Override
            public void help(ViewHelper helper)
            {
                helper.setText(R.id.tv_save_img, getString(R.string.s_save_video));
                helper.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        switch(v.getId())
                        {
                            case R.id.tv_save_img:
                                // An empty url shows an error toast instead of starting a save.
                                if(!TextUtils.isEmpty(url))
                                {
                                    downLoadMp4(url);
                                }
                                else
                                {
                                    showToast(getString(R.string.s_shipingdizhicuowu));
                                }
                                dismiss();
                                break;
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_save_img, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog)
            {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

}
