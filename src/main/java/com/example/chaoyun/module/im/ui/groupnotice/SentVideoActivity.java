/*
 * Lets a user pick a video for a group notice, upload it to cloud storage and then create the
 * notice on the server. Tapping the cover image first passes a permission check, then opens the
 * picker; obtainMediaResult stores the chosen path and saves one frame as the cover image. Tapping
 * send fetches the storage config, and showContentView then routes each server reply by URL. The
 * config reply sets up either the Alibaba OSS client (type 0) or the Tencent COS TransferManager
 * (type 1) and starts the upload. uploadComplete then asks for the server time, and the
 * create-notice reply posts a MessageEvent and closes the screen.
 */
package com.example.chaoyun.module.im.ui.groupnotice;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.service.CosCredentialProvider;
import com.example.chaoyun.service.OssService;
import com.example.chaoyun.service.OssUploadDisplayer;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.videoplayer.activity.ConnectionSelectListener;
import com.example.chaoyun.videoplayer.vo.OssConfig;
import com.example.chaoyun.videoplayer.vo.ReleasedVideoVo;
import com.example.chaoyun.widget.MyCircleProgress;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.tag.InitiateMultipartUpload;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.InitMultipleUploadListener;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import utils.BitmapFileSaver;
import codec.ByteDecoder;

import event.MessageEvent;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;

import media.MediaPathChecker;

/**
 * 发送群公告视频
 */
public class SentVideoActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionUtils.PermissionCallback, ConnectionSelectListener {
    /**
     * Explains the pending permission request; it is built in showAuthoritysDialog and dismissed
     * when the permission result arrives.
     */
    private WrapperDialog authoritysDialog;
    /**
     * Cleared by onRequestPermissionsResult, so a result that comes back within the 480 ms delay
     * stops the explanation dialog from ever appearing.
     */
    private boolean isshowauthoritys = true;
    /**
     * Set or cleared in onRequestPermissionsResult from the package manager's current state;
     * together with WRITE_EXTERNAL it chooses which dialog text and toast to show.
     */
    public boolean CAMERA = false;
    @BindView(R.id.iv_send_video)
    ImageView iv_send_video;
    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView iv_title_right;
    @BindView(R.id.iv_send_play_video)
    ImageView iv_send_play_video;
    @BindView(R.id.tv_s_video)
    TextView tv_s_video;
    private LocalMedia localMedia;
    /**
     * Local file path of the selected video; send is refused while this is empty, and the COS
     * upload reads it directly.
     */
    private String path;
    /**
     * Holds the saved cover image path and the video path once saveImageSync succeeds; the Alibaba
     * upload reads both.
     */
    private ReleasedVideoVo releasedVideoVo = new ReleasedVideoVo();
    /**
     * File extension built from the MIME subtype, for example ".mp4"; it ends the Alibaba object
     * name.
     */
    private String fileMimeType;
    /**
     * Created once on first use and reused for every progress update, so later calls only update
     * the ring and show it again.
     */
    private WrapperDialog uploadProgressDialog;
    /**
     * Last storage config from the server; its type chooses the upload backend and is also sent as
     * oss_type with the notice.
     */
    private OssConfig ossConfig;
    private OssService mService;
    private OssUploadDisplayer mUIDisplayer;
    /**
     * Decoded from the config reply; it is the endpoint passed to the Alibaba client.
     */
    private String endpoint;
    /**
     * Decoded from the config reply and handed to OssService for the Alibaba upload; the Tencent
     * path reads ossConfig.bucket_name instead.
     */
    private String bucket_name;
    /**
     * fileName is the name sent as msg_video_name: the generated object name for Alibaba, or the
     * returned access URL for Tencent.
     */
    private String fileName, width, height, orientation;
    public boolean WRITE_EXTERNAL;
    private AlertDialog mPermissionDialog;
    /**
     * Stores the last camera-permission denial flag and its time, so prompts can be throttled
     * across launches.
     */
    private MMKV mmkv;
    /**
     * Built by intTenCentOss and used only by uploadTenCentOss, so it must be set up before a type
     * 1 upload starts.
     */
    private TransferManager transferManager;
    /**
     * Assigned when the progress dialog inflates its layout; stays null until then, so progress
     * updates check for null first.
     */
    private MyCircleProgress myCircleProgress;
    private int video_image_rotate;
    private String groupID;

    /**
     * Builds the launch intent; the group ID travels as the "groupID" extra that initView reads
     * back.
     */
    public static Intent getIntent(Context context, String groupID) {
        return new Intent(context, SentVideoActivity.class)
                .putExtra("groupID", groupID);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_sent_video;
    }


    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent mIntent) {
        titleView.setTitle(getString(R.string.s_fbtz));
        groupID = getIntent().getStringExtra("groupID");
        mmkv = WrapperApplication.getMmkv();
        iv_title_right.setVisibility(View.VISIBLE);
        iv_title_right.setImageResource(R.mipmap.hei_sd);
        iv_send_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 37 is the only case onRequestPermissionsResult acts on, so both
                // sides must keep the same value.
                PermissionUtils.requestPermissions(getPackageManager(), 37, SentVideoActivity.this,
                        Manifest.permission.CAMERA, AppConstants2.STORAGE_PERMISSION);
            }
        });

        tv_s_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is uploaded until the picker has produced a path.
                if (TextUtils.isEmpty(path)) {
                    showToast(getString(R.string.s_selec_picture_gn_v));
                    return;
                }
                getOssConfig();
            }
        });
    }

    /**
     * Posts without the presenter's loading dialog; the reply arrives in showContentView, which
     * sets up the client and starts the upload.
     */
    private void getOssConfig() {
        //获取第三方(腾讯、阿里)上传的配置
        presenter.setNeedDialog(false);
        presenter.postData("api/o_s_s_config/get_oss_config.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("type", 1)
                        .build(),
                OssConfig.class);
    }

    /**
     * The server timestamp is fetched right before creating the notice and becomes the signed
     * timestamp in sendVideoMsg.
     */
    private void getSaverTime() {
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(),
                null,
                GetServerVo.class);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent mIntent) {
    }


    /**
     * Only the first picked item is used. For a MIME type of "video/mp4", substring after the
     * slash gives "mp4", so fileMimeType becomes ".mp4".
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        iv_send_play_video.setVisibility(View.VISIBLE);
        localMedia = result.get(0);
        String mimeType = localMedia.getMimeType();
        fileMimeType = "." + mimeType.substring(mimeType.indexOf("/") + 1);

        // Prefers the cropped file when cropped but not compressed, then the compressed file, then
        // the original path.
        if (localMedia.isCut() && !localMedia.isCompressed()) {
            path = localMedia.getCutPath();
        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
            path = localMedia.getCompressPath();
        } else {
            path = localMedia.getPath();
        }
        // A path with no dot at all has no extension, so the item's real path is used instead.
        if (!path.contains(".")) {
            path = localMedia.getRealPath();
        }

        if (MediaPathChecker.isValidPath(path) && !localMedia.isCut() && !localMedia.isCompressed()) {
            Uri uri = Uri.parse(path);
        }
        // Reads a frame from the video to serve as the cover; if any step throws, the user is
        // asked to pick the video again.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(path);
            Bitmap bitmap = media.getFrameAtTime();
            saveImageSync(bitmap);
        } catch (Exception e) {
            showToast(getString(R.string.s_video_again));
        } finally {
            try {
                media.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 保存图片
     *
     * @param bitmap
     */
    private void saveImageSync(Bitmap bitmap) {
        // Saving the bitmap runs off the UI thread; only the view and field updates are posted
        // back to it.
        new Thread(() -> {
            if (bitmap != null) {
                final File file = BitmapFileSaver.saveBitmap(mActivity, bitmap);
                // The cover and video fields are set only if the save returned a file, so a failed
                // save leaves releasedVideoVo unchanged.
                runOnUiThread(() -> {
                    if (file != null) {
                        releasedVideoVo.cover_image = file.getPath();
                        releasedVideoVo.video_file = path;
                        Glide.with(mActivity).load(releasedVideoVo.cover_image)
                                .centerCrop()
                                .placeholder(R.color.colorBack)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iv_send_video);
                    }
                });
                // Recycling is safe here because the posted UI work uses the saved file, not the
                // bitmap.
                bitmap.recycle();
            }
        }).start();


    }


    /**
     * 上传视频
     */
    private void saveV2() {
        // Picks the upload backend from the config type: 0 uploads through OssService, 1 through
        // the COS TransferManager. Any other type starts no upload.
        if (ossConfig != null) {
            //oss_type=>0是阿里上传方式 1是腾讯上传方式
            if (ossConfig.type == 0) {
                uploadFile();
            } else if (ossConfig.type == 1) {
                uploadTenCentOss();
            }
        } else {
            showToast("oss接口数据为空");
        }
    }

    /**
     * 调用发布视频接口
     */
    private void sendVideoMsg(long timestamp) {
        // Called only after the upload finishes, so fileName already holds the object name or
        // access URL. The fields inside rand_str are signed together by SignBuilder; msg_text is
        // sent outside the signature.
        presenter.setNeedDialog(true);
        presenter.postData("api/v227.im_group_message/create_group_notice.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("rand_str", new SignBuilder()
                                .put("user_id", WrapperApplication.getUserInfo().user_id)
                                .put("group_id", groupID)
                                .put("msg_type", "3")
                                .put("msg_pic_url", "")
                                .put("msg_video_name", fileName)//视频名称
                                .put("oss_type", ossConfig.type)
                                .put("timestamp", timestamp)
                                .put("action", "create_group_notice")
                                .sign())
                        .put("msg_text", "")
                        .build(),
                BaseVo.class);

    }

    /**
     * Routes every presenter reply by a substring of its URL. The three branches follow one
     * another: config, then upload, then server time, then create notice.
     */
    @Override
    public void showContentView(String url, BaseVo object) {
        if (url.contains("api/o_s_s_config/get_oss_config.html")) {
            ossConfig = (OssConfig) object;
            // Both values come from Base64 text in the reply and are decoded by ByteDecoder before
            // use.
            endpoint = ByteDecoder.decodeToString(Base64.decode(ossConfig.ababcde, Base64.DEFAULT));
            bucket_name = ByteDecoder.decodeToString(Base64.decode(ossConfig.dbdbdbd, Base64.DEFAULT));
            // The warning toast does not stop the flow; the client is still set up and saveV2 runs
            // right after.
            if (ossConfig.type == 0) {
                if (TextUtils.isEmpty(endpoint)) {
                    showToast("当前上传视频限制！请稍后重试");
                }
                //初始化
                initAliBabaOss();
            } else if (ossConfig.type == 1) {
                if (TextUtils.isEmpty(bucket_name)) {
                    showToast("当前上传视频限制！请稍后重试");
                }
                intTenCentOss();
            }
            saveV2();
        } else if (url.contains("api/common/get_server_time.html")) {
            GetServerVo getServerVo = (GetServerVo) object;
            // The server's timestamp, not the device clock, goes into the signed notice request.
            sendVideoMsg(getServerVo.timestamp);
        } else if (url.contains("api/v227.im_group_message/create_group_notice.html")) {
            if (uploadProgressDialog != null) {
                uploadProgressDialog.dismiss();
            }
            showToast(getString(R.string.s_release_success));
            // Event code 3 tells other listeners a notice was published, just before this screen
            // closes.
            EventBus.getDefault().post(new MessageEvent(3));
            finish();
        }

    }


    @Override
    public int isTitleStyle() {
        return getTitleStyle();
    }

    /**
     * Builds a full-screen explanation dialog that cannot be dismissed by touching outside it,
     * shown alongside the system permission prompt.
     */
    private void showAuthoritysDialog() {
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper h) {
                // The text depends on which flags are still false; with both already true, no
                // branch sets any text.
                if (!CAMERA && !WRITE_EXTERNAL) {
                    h.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqhqxjhccqx));
                    h.setText(R.id.tv_authority_src, getString(R.string.s_xfyxgsctx));
                } else if (!CAMERA) {
                    h.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqhqxjqx));
                    h.setText(R.id.tv_authority_src, getString(R.string.s_xfyxgsctxss));
                } else if (!WRITE_EXTERNAL) {
                    h.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqhqcuqx));
                    h.setText(R.id.tv_authority_src, getString(R.string.s_xfyxgsctxsctx));
                }
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // The dialog is shown only after 480 ms and only if no permission result has arrived by
        // then, which avoids a flash when the system answers at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys) {
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480);
    }

    /**
     * Dismisses the explanation dialog first, then recomputes both flags before deciding what to
     * do with request 37.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        if (grantResults != null) {
            for (int x = 0; x < permissions.length; x++) {
                // Each permission is checked against the package manager's current state rather
                // than grantResults, so a permission granted earlier counts even if this request's
                // result differs.
                if (getPackageManager().checkPermission(permissions[x], getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    //允许
                    if (permissions[x].equals(Manifest.permission.CAMERA)) {
                        CAMERA = true;
                    } else if (permissions[x].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = true;
                    }
                } else {
                    if (permissions[x].equals(Manifest.permission.CAMERA)) {
                        CAMERA = false;
                    } else if (permissions[x].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = false;
                    }
                    //拒绝
                }
            }
        }
        switch (requestCode) {
            case 37:
                // Only the storage flag decides whether the picker opens; a denial record is
                // cleared so future requests are not throttled.
                if (WRITE_EXTERNAL) {
                    mmkv.encode("CAMERA_STR", false);// 上次用户操作相机 true=禁止 false=允许
                    mmkv.encode("CAMERA_STR_TIME", 0);
                    havePermission(37);
                } else {
                    // With app_verify 0, every denial goes straight to the settings dialog;
                    // otherwise the dialog appears only once the stored interval has passed.
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog();
                    } else {
                        long CAMERA_STR_TIME = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                        long time = System.currentTimeMillis();
                        if (time - CAMERA_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog();
                        } else {
                            if (!CAMERA && !WRITE_EXTERNAL) {
                                showToast(getString(R.string.s_open_camera_chunchu_permissions));
                            } else if (!CAMERA) {
                                showToast(getString(R.string.s_camera_permissions));
                            } else if (!WRITE_EXTERNAL) {
                                showToast(getString(R.string.s_store_permissions));
                            }
                        }
                        // Each denial stores the flag and the current time, which restarts the
                        // interval that applyPermission and this method compare against.
                        mmkv.encode("CAMERA_STR", true);//   记录单次操作时的时间
                        mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request code is ignored; this opens the picker through the wrapper activity's selector.
     */
    @Override
    public void havePermission(int requestCode) {
        showPictureSelectorFileSize(512000L, true);//可选择视频
    }

    /**
     * With app_verify 0 the system prompt is always requested. Otherwise it is requested unless a
     * stored denial is younger than CAMERA_PERMISSION_INTERVAL, in which case only a toast
     * explains what is missing.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog();
        } else {
            //true=禁止 false=允许
            boolean CAMERA_STR = mmkv.decodeBool("CAMERA_STR", false);
            long CAMERA_STR_TIME = mmkv.decodeLong("CAMERA_STR_TIME", 0);
            // A stored denial with a time still inside the interval suppresses the prompt; once
            // the interval has passed the prompt appears again.
            if (CAMERA_STR) {
                long time = System.currentTimeMillis();
                //禁止的话再此判断本次操作与上次操作的间隔时间
                if (time - CAMERA_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog();

                } else {
                    //Toast 对应提示
                    if (!CAMERA && !WRITE_EXTERNAL) {
                        showToast(getString(R.string.s_open_camera_chunchu_permissions));
                    } else if (!CAMERA) {
                        showToast(getString(R.string.s_plase_xiangji));
                    } else if (!WRITE_EXTERNAL) {
                        showToast(getString(R.string.s_store_permissions));
                    }
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog();
            }

        }
    }


    /**
     * The message names whichever permissions are still missing; with both granted, permiss stays
     * empty.
     */
    private void showPermissionDialog() {
        String permiss = "";
        if (!CAMERA && !WRITE_EXTERNAL) {
            permiss = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzpzxqtpsc);
        } else if (!CAMERA) {
            //检测相机权限
            permiss = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzpzsc);
        } else if (!WRITE_EXTERNAL) {
            // 检测读写权限请求后回调，若禁止则弹对话框进入权限设置页
            permiss = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzxtosc);
        }
        // The positive button opens this app's system details page, where the user can grant the
        // permissions by hand.
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(permiss)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is canceled before the settings page opens.
                        mPermissionDialog.cancel();
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        mActivity.startActivity(intent);
                    }
                }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();
        // Not shown once the activity is finishing, since showing a dialog on a finishing activity
        // can fail.
        if (!mActivity.isFinishing()) {
            mPermissionDialog.show();
        }

    }

    /**
     * 阿里云
     */
    public void initAliBabaOss() {
        // Looks up views from the current layout for OssUploadDisplayer, then builds the OSS
        // service from the decoded endpoint.
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.bar);
        TextView infoTextView = (TextView) findViewById(R.id.output_info);
        mUIDisplayer = new OssUploadDisplayer(imageView, mProgressBar, infoTextView, this);
        mService = initOSS(endpoint, mUIDisplayer);
    }

    /**
     * Credentials come from the STS server URL provider. The client allows 15 s connect and socket
     * timeouts, up to 5 concurrent requests and 2 retries after a failure.
     */
    public OssService initOSS(String endpoint, OssUploadDisplayer displayer) {
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(AppConstants2.STS_SERVER_URL);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试2次

        // Uses the application context so the client does not hold on to this activity.
        OSSClient client = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        OSSLog.enableLog();
        // The activity is passed in too, which lets the service report back through the upload
        // callbacks below.
        return new OssService(client, bucket_name, displayer,this);
    }

    /**
     * Needs initAliBabaOss to have run; otherwise it only shows the configuration error toast.
     */
    public void uploadFile() {
        if (mUIDisplayer != null && mService != null) {
            try {
                String videoPath = releasedVideoVo.cover_image;
                Bitmap bitmap = mUIDisplayer.loadBitmap(videoPath);
                mUIDisplayer.displayImage(bitmap);
                final File file = new File(releasedVideoVo.video_file);
                mUIDisplayer.displayInfo("/文件: " + releasedVideoVo.video_file + "\n大小: " + String.valueOf(file.length()));
            } catch (IOException e) {
                // A failure to load the preview only shows the error text; the upload below still
                // runs.
                e.printStackTrace();
                mUIDisplayer.displayInfo(e.toString());
            }
            // Math.random() * 89999 + 10000 truncates to a value from 10000 to 99998, so the
            // suffix is always five digits. Example: user 42 at 1700000000 s with 12345 and ".mp4"
            // gives "42_170000000012345.mp4".
            int randomNum = (int) (Math.random() * 89999 + 10000);
            fileName = WrapperApplication.getUserInfo().user_id + "_" + System.currentTimeMillis() / 1000 + randomNum + fileMimeType;
            mService.upload(fileName, releasedVideoVo.video_file);
            // Shows the progress dialog at 0% as soon as the upload has been started.
            showUploadProgressDialog(0);
        } else {
            showToast(getString(R.string.s_configuration_error));
        }
    }

    /**
     * Credentials come from CosCredentialProvider built on the same config. The region comes from
     * the config and requests use HTTPS; the resulting TransferManager is kept for
     * uploadTenCentOss.
     */
    public void intTenCentOss() {
        CosCredentialProvider credentialProvider = new CosCredentialProvider(ossConfig);
        //创建CosXmlServiceConfig 对象

        String region = ossConfig.region_name;
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();

        //创建 CosXmlService
        CosXmlService cosXmlService = new CosXmlService(mActivity, serviceConfig, credentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        //初始化 TransferManager
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    /**
     * The object key is "superapp_<user_id>_<millis>.mp4", so its extension is always .mp4
     * whatever the picked file's type.
     */
    public void uploadTenCentOss() {
        showUploadProgressDialog(0);
        String bucket = ossConfig.bucket_name;
        //对象键
        String cosPath =String.format("%1$s_%2$s_%3$s%4$s","superapp",WrapperApplication.getUserInfo().user_id, System.currentTimeMillis(),".mp4");
        // Uploads the picked path directly; the cover image is not needed on this branch.
        String srcPath = path;
        //不续传，uploadId 为 null
        String uploadId = null;
        //上传文件

        COSXMLTask cosxmlTask = transferManager.upload(bucket, cosPath, srcPath, uploadId);
        //设置初始化分块上传的回调
        cosxmlTask.setInitMultipleUploadListener(new InitMultipleUploadListener() {
            @Override
            public void onSuccess(InitiateMultipartUpload initiateMultipartUpload) {
                String uploadId = initiateMultipartUpload.uploadId;
            }
        });

        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                //progress = complete/target*100 %
                int current = (int) ((complete * 100) / target);
                // Percent is complete*100/target, computed in long before the int cast, for
                // example 50 of 200 bytes gives 25. The dialog is updated on the UI thread.
                runOnUiThread(() -> showUploadProgressDialog(current));

            }
        });

        //设置返回结果回调
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // On success the access URL replaces fileName, so the notice stores the full URL
                // rather than the object key.
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                String accessUrl = cOSXMLUploadTaskResult.accessUrl;
                fileName = accessUrl;
                uploadComplete();

            }

            @Override
            public void onFail(CosXmlRequest request, @Nullable CosXmlClientException clientException, @Nullable CosXmlServiceException serviceException) {
                // Failures are only printed here; the progress dialog stays open and uploadFail is
                // not called.
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
            }
        });

        //设置任务状态回调
        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });

    }

    /**
     * Progress callback; it goes straight to the shared dialog update.
     */
    @Override
    public void uploadProgress(int progress) {
        showUploadProgressDialog(progress);
    }

    /**
     * Clamps the value before display: -1 shows 100, 100 or more shows 99, other negatives show 0.
     * Example: 100 displays 99, so the ring reaches full only for -1.
     */
    private void showUploadProgressDialog(int progress) {
        if (progress == -1) {
            progress = 100;
        } else if (progress >= 100) {
            progress = 99;
        } else if (progress < 0) {
            progress = 0;
        }
        // The dialog is created once and cannot be cancelled by the user while an upload is in
        // progress.
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.upload_progress_dialog;
                }

                @Override
                public void help(ViewHelper h) {
                    // Captures the progress ring when the layout is bound, so the first call may
                    // not update it until the dialog has been inflated.
                    myCircleProgress = (MyCircleProgress) h.getView(R.id.my_pro);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(650), Gravity.CENTER);
                }
            };
        }
        if (myCircleProgress != null) {
            myCircleProgress.setProgress(progress);
        }
        // Shown only if hidden, so repeated progress updates do not reopen it.
        if (!uploadProgressDialog.isShowing()) {//显示进度条对话
            uploadProgressDialog.show();
        }

    }

    /**
     * Shared by both backends; it hops to the UI thread, closes the progress dialog and starts the
     * server-time, then create-notice, sequence.
     */
    @Override
    public void uploadComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadProgressDialog != null) {
                    uploadProgressDialog.dismiss();
                }
                //视频上传成功  再发接口保存
                getSaverTime();
            }
        });
    }

    /**
     * Failure callback: tells the user of a configuration problem and closes the progress dialog.
     */
    @Override
    public void uploadFail() {
        //上传OSS失败,提示OSS配置问题
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast is posted after a 500 ms delay on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.s_configuration_error));
                    }
                }, 500);
            }
        });
        // Called outside the UI runnable, and expects the progress dialog to have been created by
        // an earlier progress update.
        uploadProgressDialog.dismiss();
    }


}
