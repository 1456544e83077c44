/*
 * Drives one video post from picking the file to submitting it. Picking a video saves its first
 * frame as the cover. Release then fetches an upload config and builds an Alibaba OSS or Tencent
 * COS client from it. saveV2 validates the form, the video is optionally transcoded, the server
 * checks the title and, for custom links, the link name, and after the upload saveV3 posts the
 * draft. Each server reply lands in showContentView, which dispatches on the URL and starts the
 * next step, while releasedVideoVo carries the draft throughout. With compression on, transcoding
 * fills the first half of one progress dialog and the upload the second. Location uses permission
 * request code 36 and camera, storage and audio use 68, with repeat prompts throttled through
 * MMKV.
 */
package com.example.chaoyun.videoplayer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.NetBroadcastReceiver;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.home.vo.TzRedPayInfoVo;
import com.example.chaoyun.module.im.vo.CheckVerifyVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.service.CosCredentialProvider;
import com.example.chaoyun.service.OssService;
import com.example.chaoyun.service.OssUploadDisplayer;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.videoplayer.adapter.LinkAdapter;
import com.example.chaoyun.videoplayer.adapter.SelectedAdapter;
import com.example.chaoyun.videoplayer.bean.LinkVo;
import com.example.chaoyun.videoplayer.event.SelectedConnection;
import com.example.chaoyun.videoplayer.event.UserEvent;
import com.example.chaoyun.videoplayer.view.WheelViewCityDialog;
import com.example.chaoyun.videoplayer.vo.OssConfig;
import com.example.chaoyun.videoplayer.vo.ReleasedVideoVo;
import com.example.chaoyun.videoplayer.vo.SubmitVideoVo;
import com.example.chaoyun.videoplayer.vo.VideoConfigVo;
import com.example.chaoyun.videoplayer.vo.VideoVo;
import com.example.chaoyun.widget.MyCircleProgress;
import com.joooonho.SelectableRoundedImageView;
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
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import utils.BitmapFileSaver;
import codec.ByteDecoder;
import common.ColorResUtil;
import helper.KeyboardHelper;
import format.MoneyFormatter;

import events.CategoryEvent;

import presenter.SyVideoPresenter;

import density.DensityUtils;

import network.ApiError;

import media.MediaPathChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Besides being the media picker, the activity serves as the city picker's listener, the location
 * listener, the permission callback and the transcoding and upload callback, so several methods
 * below are entered from outside code rather than called here.
 */
public class ReleasedVideoActivity extends WrapperPickerActivity<SyVideoPresenter> implements WheelViewCityDialog.CitySelectListener, TencentLocationListener, PermissionUtils.PermissionCallback, ConnectionSelectListener, WrapperPickerActivity.UploadCallback {
    /**
     * The single draft that every step fills: cover and video paths, description, category, place
     * codes, link fields and red-envelope settings. saveV3 reads it to build the submit request.
     */
    private ReleasedVideoVo releasedVideoVo = new ReleasedVideoVo();

    @BindView(R.id.vp_tv_add_position)
    TextView vpTvAddPosition;//位置

    @BindView(R.id.vp_iv_video)
    SelectableRoundedImageView vpIvVideo;//视频封面

    @BindView(R.id.vp_im_video)
    ImageView vpImVideo;//选中的视频缩略图

    @BindView(R.id.vp_ll_s_link_collect)
    LinearLayout vpLlSLinkCollect;

    @BindView(R.id.vp_ll_selected_img)
    LinearLayout vpLlSelectedImg;// 选择图片的布局

    @BindView(R.id.rl_play)
    RelativeLayout rlPlay; //是否显示选中的图片以及播放按钮

    @BindView(R.id.vp_et_input_video_title)
    EditText vpEtInputVideoTitle;//输入标题

    @BindView(R.id.vp_ll_video)
    LinearLayout vpLlVideo;//点击添加视频布局

    @BindView(R.id.vp_ll_video2)
    RelativeLayout vpLlVideo2;//点击播放视频布局

    @BindView(R.id.vp_tv_video_classification)
    TextView vpTvVideoClassification;//视频分类

    @BindView(R.id.vp_tv_promote_links)
    TextView vpTvPromoteLinks;//推广链接的类型  自定义链接  收藏连接

    @BindView(R.id.vp_tv_choose_link)
    TextView vpTvChooseLink;//选择连接

    @BindView(R.id.vp_input_link_name)
    View vp_input_link_name;//链接名称的布局

    @BindView(R.id.vp_et_input_choose_link)
    EditText vpEtInputChooseLink;//输入自定义链接名称

    @BindView(R.id.view_selected_type)
    View view_selected_type;

    @BindView(R.id.ll_selected_type)
    LinearLayout ll_selected_type;//链接类型View

    @BindView(R.id.vp_tv_link_type)
    TextView vpTvLinkType;//选择的链接类型

    @BindView(R.id.mRecyclerView_link)
    RecyclerView mRecyclerViewLink;//连接的类型

    @BindView(R.id.ll_selected_links)
    LinearLayout ll_selected_links;//连接类型View

    @BindView(R.id.ll_video_red_set)
    LinearLayout ll_video_red_set;//视频红包设置布局

    @BindView(R.id.tv_video_red_choose_link)
    TextView tv_video_red_choose_link;//视频红包设置按钮

    @BindView(R.id.ll_scjlianjie)
    LinearLayout ll_scjlianjie;//连接的布局

    @BindView(R.id.view_lianjie)
    View view_lianjie;//链接View

    @BindView(R.id.vp_ll_input_link)
    LinearLayout vpLLinputLink;//输入链接布局

    @BindView(R.id.vp_tv_input_title)
    TextView vpTvInputTitle;//输入标题字数

    @BindView(R.id.tv_input_link)
    TextView tvInputlink;//连接类型

    @BindView(R.id.ll_rvt_weizhi)
    LinearLayout ll_rvt_weizhi;
    private LinkAdapter adapter;
    private WrapperDialog fillInLinkDialog;
    private WrapperDialog wrapperDialog;
    private VideoVo videoVo;
    private LocalMedia localMedia;
    private VideoConfigVo videoConfigVo;
    private ConfigsVo configsVo;
    private TzRedPayInfoVo tzRedPayInfoVo;
    private String mPassword;
    private EditText etPassword;
    /**
     * Counts text-check replies since verification last started: at 0 the title is checked, after
     * that the link name. onSuccess resets it, and saveV2 resets it on the path without
     * compression.
     */
    private int checkVerifyType;
    private GetServerVo getServerVo;
    private String videoTranscodingPath;//视频转码路径
    private AlertDialog mPermissionDialog;
    private int bottomHeight;
    private WrapperDialog uploadProgressDialog;
    private MMKV mmkv;
    private View layoutContent;
    private View layoutBottom;
    private KeyboardHelper boardHelper;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private NetBroadcastReceiver receiver;

    @Override
    public int getViewLayout() {
        // Picks one of five layouts according to the current template, through the base class
        // helper.
        return getViewLayoutStyle(R.layout.activity_released_video, R.layout.activity_released_video_template_one, R.layout.activity_released_video_template_red,
                R.layout.activity_released_video_template_black, R.layout.activity_released_video_template_rote_red);
    }

    public static Intent getIntent(Context context, VideoConfigVo videoConfigVo) {
        return new Intent(context, ReleasedVideoActivity.class).putExtra("videoConfigVo", videoConfigVo);
    }

    @Override
    public int isTitleStyle() {
        // Maps template type to title style: 3 or 4 give 5, 2 or 6 give 2, and anything else gives
        // 1.
        int screenType = AutoLayoutConfig.getTemplateType();
        switch (screenType) {
            case 3:
            case 4:
                return 5;
            case 2:
            case 6:
                return 2;
            default:
                return 1;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        //注册网络监听广播
        receiver = new NetBroadcastReceiver();
        // The receiver's callback keeps isConnected current. Losing the network closes an open
        // progress dialog with a toast, and while isConnected is false showUploadProgressDialog
        // will not reopen it. The receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(receiver, filter);
        receiver.setNetStateListener(netContent -> {
            isConnected = netContent;
            if (!isConnected) {
                if (uploadProgressDialog != null) {
                    showToast(getString(R.string.s_wlycs));
                    uploadProgressDialog.dismiss();
                }
            }
        });
        mTitleView.setTitle(getString(R.string.s_release));
        mmkv = WrapperApplication.getMmkv();
        configsVo = WrapperApplication.getConfigs();
        videoConfigVo = (VideoConfigVo) getIntent().getSerializableExtra("videoConfigVo");
        // The place comes from the app config when it has both city and province. Otherwise
        // LocationUtil's last fix is used, although the province code still comes from the config.
        // With no fix at all, location permission is requested under code 36, which ends in
        // initLocation once granted.
        if (TextUtils.isEmpty(configsVo.local_city) || TextUtils.isEmpty(configsVo.local_province)) {
            if (LocationUtil.hasLocation()) {
                vpTvAddPosition.setText(String.format("%1$s %2$s", LocationUtil.getProvince(), LocationUtil.getCity()));
                releasedVideoVo.province_code = configsVo.local_province_code;
                releasedVideoVo.city_code = LocationUtil.getCityCode();
            } else {
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        } else {
            vpTvAddPosition.setText(String.format("%1$s %2$s", configsVo.local_province, configsVo.local_city));
            releasedVideoVo.province_code = configsVo.local_province_code;
            releasedVideoVo.city_code = configsVo.local_city_code;
        }
        //视频红包设置按钮是否显示
        if (videoConfigVo.open_adver_hb == 1 && (videoConfigVo.show_lq_hb == 1 || videoConfigVo.show_tz_hb == 1)) {
            // The red-envelope row appears only when advert envelopes are open and at least one of
            // the two envelope kinds may be shown; showRedEnvelopeDialog hides the button of the
            // kind that is off.
            ll_video_red_set.setVisibility(View.VISIBLE);
        } else {
            ll_video_red_set.setVisibility(View.GONE);
        }

        layoutContent = findViewById(R.id.layout_content);
        layoutBottom = findViewById(R.id.layout_bottom);
        boardHelper = new KeyboardHelper(this);
        boardHelper.init();//初始化
        boardHelper.setOnKeyBoardStatusChangeListener(onKeyBoardStatusChangeListener);
        // The bottom bar's height is read in a posted runnable because getHeight is zero before
        // the first layout pass. It is scaled so the keyboard listener can compare it with the
        // keyboard height.
        layoutBottom.post(new Runnable() {
            @Override
            public void run() {
                bottomHeight = DensityUtils.scaleHeight(layoutBottom.getHeight());
            }
        });
        //监听软键盘的状态
        vpEtInputChooseLink.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus in the link-name field marks isOpenKeyboard, so onKeyboardShown
                // shifts the layout for that field alone.
                if (hasFocus) {
                    isOpenKeyboard = true;
                } else {
                    isOpenKeyboard = false;
                }
            }
        });

        vpEtInputVideoTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    // Shows the length against 30, so a 12-character title reads 12/30; the
                    // counter is blank while the title is empty.
                    vpTvInputTitle.setText(String.format("%1$s/30", content.length()));
                } else {
                    vpTvInputTitle.setText("");
                }
            }
        });
        // Builds the link-icon choices from a string array with the first one preselected. A tap
        // stores position + 1 as extend_icon, so positions 0, 1 and 2 give 1, 2 and 3, the same
        // values that showLinkTypeDialog uses.
        List<LinkVo> list = new ArrayList<>();
        String[] array = ColorResUtil.getStringArray(R.array.s_vp_link);
        for (int i = 0; i < array.length; i++) {
            LinkVo linkVo = new LinkVo();
            linkVo.name = array[i];
            if (i == 0) {
                linkVo.isSelected = true;
            } else {
                linkVo.isSelected = false;
            }
            list.add(linkVo);
        }
        adapter = new LinkAdapter();
        mRecyclerViewLink.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRecyclerViewLink.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                ReleasedVideoActivity.this.adapter.setSelected(position);
                releasedVideoVo.extend_icon = position + 1;
            }
        });
        adapter.setNewInstance(list);
    }

    /**
     * Removes the MediaStore row whose DATA column equals the given path, searching images first
     * and then videos. Only the first matching row is deleted, and the delete result is computed
     * but not returned. Afterwards a media scan of the path is broadcast.
     */
    private void deleteImage(String file) {
        ContentResolver cr = getContentResolver();
        Cursor c;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String columns[] = {MediaStore.Images.Media._ID};
        String where = MediaStore.Images.Media.DATA + "=?";
        String[] selectionArgsPhoto = {file};
        c = MediaStore.Images.Media.query(cr, uri, columns, where, selectionArgsPhoto, null);
        boolean result = false;
        if (c.moveToFirst()) {
            long imageId = c.getLong(0);
            Uri deleteUri = ContentUris.withAppendedId(uri, imageId);
            result = getContentResolver().delete(deleteUri, null, null) == 1;
        } else {
            // With no image match, the first cursor is closed before it is replaced by a query on
            // the video table; the close after the branch then covers whichever cursor is current.
            c.close();
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String video_columns[] = {MediaStore.Video.Media._ID};
            String video_where = MediaStore.Video.Media.DATA + "=?";
            String[] selectionArgsVideo = {file};
            c = MediaStore.Images.Media.query(cr, uri, video_columns, video_where, selectionArgsVideo, null);
            if (c.moveToFirst()) {
                long videoId = c.getLong(0);
                Uri deleteUri = ContentUris.withAppendedId(uri, videoId);
                result = getContentResolver().delete(deleteUri, null, null) == 1;
            }
        }
        c.close();

        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri fileUri = Uri.fromFile(new File(file));
        intent.setData(fileUri);
        sendBroadcast(intent);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void showContentView(String url, BaseVo data) {

        // Every presenter reply arrives here and is routed by a substring of its URL. Each branch
        // starts the next step of the release chain.
        if (url.contains("api/video/get_category_list.html")) {
            videoVo = (VideoVo) data;
            showClassificationDialog();
        } else if (url.contains("api/v181.video/submit_video.html") || url.contains("api/o_s_s_config/submit_video.html")) {
            // Both submit URLs end the flow the same way. They open the success screen with
            // request code 22, whose result closes this screen, and delete the transcoded file
            // when compression was used. They then report result 11, post UserEvent, and show 100%
            // before closing the progress dialog.
            SubmitVideoVo submitVideoVo = (SubmitVideoVo) data;
            if (submitVideoVo != null) {
                startActivityForResult(ReleasedSuccessActivity.getIntent(mActivity, submitVideoVo.dataStr), 22);
            } else {
                startActivityForResult(ReleasedSuccessActivity.getIntent(mActivity, ""), 22);
            }
            if (videoConfigVo.video_compression == 1) {
                File file = new File(videoTranscodingPath);
                if (file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            }
            setResult(11);
            EventBus.getDefault().post(new UserEvent());
            // -1 is the only input that showUploadProgressDialog turns into 100; upload percents
            // otherwise stop at 99.
            showUploadProgressDialog(-1);
            uploadProgressDialog.dismiss();
        } else if (url.contains("api/v181.news/get_red_pay_info.html")) {
            tzRedPayInfoVo = (TzRedPayInfoVo) data;
            showTransferPwdDialog();
        } else if (url.contains("api/o_s_s_config/get_oss_config.html")) {
            ossConfig = (OssConfig) data;
            // ababcde and dbdbdbd are Base64-decoded and passed through ByteDecoder to give
            // endpoint and bucket_name. Both must be set before initAliBabaOss, which reads them.
            endpoint = ByteDecoder.decodeToString(Base64.decode(ossConfig.ababcde, Base64.DEFAULT));
            bucket_name = ByteDecoder.decodeToString(Base64.decode(ossConfig.dbdbdbd, Base64.DEFAULT));

            // Type 0 selects the Alibaba OSS client and type 1 the Tencent COS one; the same type
            // later chooses between uploadFile and uploadTenCentOss. saveV2 then validates the
            // form and, if it passes, continues the chain.
            if (ossConfig.type == 0) {
                initAliBabaOss();
            } else if (ossConfig.type == 1) {
                intTenCentOss();
            }
            saveV2();
        } else if (url.contains("api/common/get_server_time.html")) {
            // The server timestamp is kept because the second text check, for the link name,
            // reuses it.
            getServerVo = (GetServerVo) data;
            checkVerify(getServerVo.timestamp, releasedVideoVo.description);
        } else if (url.contains("api/common/check_text_verify.html")) {
            // The counter is incremented before it is tested, so 1 means the title reply: its
            // checked text replaces description. In custom-link mode (extend_mode 2) the link name
            // is checked next; otherwise the upload starts. A second reply stores the checked link
            // name and then starts the upload.
            CheckVerifyVo checkVerifyVo = (CheckVerifyVo) data;
            checkVerifyType++;
            if (checkVerifyType == 1) {
                releasedVideoVo.description = checkVerifyVo.verify_contents;

                if (releasedVideoVo.extend_mode == 2) {
                    checkVerify(getServerVo.timestamp, releasedVideoVo.extend_title);
                } else {
                    if (ossConfig != null) {
                        if (ossConfig.type == 0) {
                            uploadFile();
                        } else if (ossConfig.type == 1) {
                            uploadTenCentOss();
                        }
                    } else {
                        showToast("oss接口数据为空");
                    }
                }
            } else {
                releasedVideoVo.extend_title = checkVerifyVo.verify_contents;
                if (ossConfig != null) {
                    if (ossConfig.type == 0) {
                        uploadFile();
                    } else if (ossConfig.type == 1) {
                        uploadTenCentOss();
                    }
                } else {
                    showToast("oss接口数据为空");
                }
            }
        }
    }

    @Override
    public void onError(ApiError apiError) {
        // Errors are handled by URL. The older submit URL clears pay_password so that the next
        // saveV3 asks for it again. A failed upload-config submit deletes the transcoded file,
        // closes the progress dialog and finishes the screen. A failed text check only closes the
        // progress dialog.
        super.onError(apiError);
        if (apiError.getUrl().contains("api/v181.video/submit_video.html")) {
            releasedVideoVo.pay_password = "";
        } else if (apiError.getUrl().contains("api/o_s_s_config/submit_video.html")) {
            if (videoConfigVo.video_compression == 1) {
                File file = new File(videoTranscodingPath);
                if (file.exists() && !file.isDirectory()) {
                    file.delete();
                }
            }
            showUploadProgressDialog(-1);
            uploadProgressDialog.dismiss();
            finish();
        } else if (apiError.getUrl().contains("api/common/check_text_verify.html")) {
            showUploadProgressDialog(-1);
            uploadProgressDialog.dismiss();
        }
    }

    @Override
    public void onError() {

    }

    /**
     * 保存图片到本地
     *
     * @param source
     */
    private void saveImageSync(Bitmap source) {
        // Writes the frame on a worker thread. Back on the UI thread, it records the saved file as
        // cover_image, sets video_file to the current path and shows the cover in both image
        // views. The bitmap is recycled after BitmapFileSaver has returned.
        new Thread(() -> {
            if (source != null) {
                File file = BitmapFileSaver.saveBitmap(mActivity, source);
                runOnUiThread(() -> {
                    if (file != null) {
                        releasedVideoVo.cover_image = file.getPath();
                        releasedVideoVo.video_file = path;
                        Glide.with(mActivity).load(releasedVideoVo.cover_image).centerCrop().placeholder(R.color.colorBack).diskCacheStrategy(DiskCacheStrategy.ALL).into(vpImVideo);
                        Glide.with(mActivity).load(releasedVideoVo.cover_image).centerCrop().placeholder(R.color.colorBack).diskCacheStrategy(DiskCacheStrategy.ALL).into(vpIvVideo);
                    }
                });
                source.recycle();
            }
        }).start();
    }

    /**
     * Path of the video to upload. obtainMediaResult sets it, onSuccess replaces it with the
     * transcoded file, and the transcoder and the COS upload read it.
     */
    private String path = "";

    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        // 图片、视频、音频选择结果回调
        vpLlVideo.setVisibility(View.GONE);
        rlPlay.setVisibility(View.VISIBLE);
        vpLlSelectedImg.setVisibility(View.GONE);
        vpIvVideo.setVisibility(View.VISIBLE);
        // Only the first picked item is used. The MIME type gives the extension, so video/mp4
        // becomes .mp4, and that extension ends the OSS object name later.
        localMedia = result.get(0);
        String mimeType = localMedia.getMimeType();
        fileMimeType = "." + mimeType.substring(mimeType.indexOf("/") + 1);
        // A cut-only result takes the cut path, any compressed result takes the compressed path,
        // and anything else takes the original. A path without a dot, as a content URI may be,
        // falls back to getRealPath.
        if (localMedia.isCut() && !localMedia.isCompressed()) {
            // 裁剪过
            path = localMedia.getCutPath();
        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = localMedia.getCompressPath();
        } else {
            // 原图
            path = localMedia.getPath();
        }

        if (!path.contains(".")) {
            path = localMedia.getRealPath();
        }
        if (MediaPathChecker.isValidPath(path) && !localMedia.isCut() && !localMedia.isCompressed()) {
            Uri mediaUri = Uri.parse(path);
        }
        // getFrameAtTime with no time argument returns a frame the retriever picks, which becomes
        // the cover. If the source cannot be read, a toast asks the user to pick again; the
        // retriever is released either way.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            Bitmap bitmap = retriever.getFrameAtTime();
            saveImageSync(bitmap);
        } catch (Exception e) {
            showToast(getString(R.string.s_video_again));
        } finally {
            releaseRetriever(retriever);
        }
    }

    private void showClassificationDialog() {//show category
        // Built once and reused, so the category list handed to the adapter is the one loaded the
        // first time. Save copies the adapter's selected id and name into the draft; close leaves
        // the draft unchanged.
        if (wrapperDialog == null) {
            wrapperDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return getViewLayoutStyle(R.layout.vp_dialog_selected_fl, R.layout.vp_dialog_selected_fl_template_one);
                }

                @Override
                public void help(ViewHelper helper) {
                    RecyclerView mRecyclerView_cl = helper.getView(R.id.vp_mRecyclerView_cl);
                    SelectedAdapter selectedAdapter = new SelectedAdapter();
                    mRecyclerView_cl.setLayoutManager(new GridLayoutManager(mActivity, 3));
                    mRecyclerView_cl.setAdapter(selectedAdapter);
                    selectedAdapter.setNewInstance(videoVo.data);
                    selectedAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            selectedAdapter.selected(position);
                        }
                    });
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.vp_iv_close) {
                                dismiss();
                            } else if (v.getId() == R.id.vp_tv_save) {
                                releasedVideoVo.category_id = selectedAdapter.getCategoryId();
                                vpTvVideoClassification.setText(selectedAdapter.getCateName());
                                dismiss();
                            }
                        }
                    }, R.id.vp_iv_close, R.id.vp_tv_save);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(650),
                            Gravity.CENTER);
                }
            };
        }
        wrapperDialog.show();
    }

    private WrapperDialog authoritysDialog;

    /**
     * region----->权限弹框
     */
    private void showAuthoritysDialog(String title, String explain) {
        // Shows an explanation across the top of the screen alongside the system permission
        // prompt. The 480 ms delay lets onRequestPermissionsResult act first: it sets
        // isshowauthoritys to false, so a quick answer means the dialog never appears. It also
        // dismisses a dialog that is already showing.
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + " " + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + explain);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }

    /**
     * Extension with a leading dot, taken from the picked file's MIME type and appended to the OSS
     * object name.
     */
    private String fileMimeType;

    /**
     * Dialog for the custom link URL, reused across opens. An empty entry shows a toast and leaves
     * the dialog open. A non-empty one goes into vpTvChooseLink, which saveV2 reads as extend_url,
     * and the keyboard is hidden before the dialog closes.
     */
    private void showFillInLinkDialog() {
        if (fillInLinkDialog == null) {
            fillInLinkDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.vp_dialog_fill_in_link;
                }

                @Override
                public void help(ViewHelper helper) {
                    EditText et_fill_in_link = helper.getView(R.id.vp_et_fill_in_link);
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.vp_iv_close) {
                                dismiss();
                            } else if (v.getId() == R.id.vp_tv_save) {
                                String link = et_fill_in_link.getText().toString();
                                if (!TextUtils.isEmpty(link)) {
                                    vpTvChooseLink.setText(link);
                                } else {
                                    showToast(getString(R.string.s_please_fill_in_link));
                                    return;
                                }
                                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(et_fill_in_link.getWindowToken(), 0); //强制隐藏键盘
                                dismiss();
                            }
                        }
                    }, R.id.vp_iv_close, R.id.vp_tv_save);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(460),
                            Gravity.CENTER);
                }
            };
        }
        fillInLinkDialog.show();
    }

    /**
     * Clamps the shown percent: -1 becomes 100, anything of 100 or more becomes 99, and negatives
     * become 0, so 120 shows 99. While offline it only closes an open dialog and returns. The
     * dialog is built once and cannot be cancelled by back or an outside touch.
     */
    private void showUploadProgressDialog(int percent) {
        if (percent == -1) {
            percent = 100;
        } else if (percent >= 100) {
            percent = 99;
        } else if (percent < 0) {
            percent = 0;
        }
        if (!isConnected) {
            if (uploadProgressDialog != null) {
                uploadProgressDialog.dismiss();
            }
            return;
        }
        if (uploadProgressDialog == null) {
            uploadProgressDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.upload_progress_dialog;
                }

                @Override
                public void help(ViewHelper helper) {
                    myCircleProgress = helper.getView(R.id.my_pro);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(650),
                            Gravity.CENTER);
                }
            };
        }
        // myCircleProgress is assigned by the dialog's help when its views are built; while it is
        // still null the percent is skipped, but the dialog is still shown.
        if (myCircleProgress != null) {
            myCircleProgress.setProgress(percent);
        }
        if (!uploadProgressDialog.isShowing()) {
            uploadProgressDialog.show();
        }
    }

    /**
     * Assigned by the progress dialog's help from its layout.
     */
    private MyCircleProgress myCircleProgress;

    /**
     * Sets the link icon position from a bottom sheet: common gives 1, goods 2 and stores 3,
     * matching the grid's position + 1.
     */
    private void showLinkTypeDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.vp_dialog_link_type;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.vp_tv_common_link) {
                            vpTvLinkType.setText(getString(R.string.s_common_link));
                            releasedVideoVo.extend_icon = 1;
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_goods_link) {
                            vpTvLinkType.setText(getString(R.string.s_goods_link));
                            releasedVideoVo.extend_icon = 2;
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_stores_link) {
                            vpTvLinkType.setText(getString(R.string.s_stores_link));
                            releasedVideoVo.extend_icon = 3;

                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.vp_tv_common_link, R.id.vp_tv_goods_link, R.id.vp_tv_stores_link, R.id.vp_tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
            }
        }.show();
    }

    @Override
    public void selectedItem(String province_code, String city_code, String name, String provinceName, String cityName) {
        //如果用户手动选择地址就建议使用手动选择的  而不是定位的
        isUploadLongitudeLatitude = false;
        // A manual pick turns off coordinate upload, so saveV3 leaves out longitude and latitude
        // and onRestart no longer overwrites the city.
        releasedVideoVo.province_code = province_code;
        releasedVideoVo.city_code = city_code;
        vpTvAddPosition.setText(name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 carries red-envelope settings under the releasedVideoVo extra. The fields
        // are copied one by one rather than replacing the draft, so the other draft fields
        // survive. Result 22 closes this screen after posting the category, and request 86
        // rechecks location status.
        if (resultCode == 2 && data != null) {
            ReleasedVideoVo releasedVideoVo = (ReleasedVideoVo) (data.getSerializableExtra("releasedVideoVo"));
            this.releasedVideoVo.has_hb = releasedVideoVo.has_hb;
            this.releasedVideoVo.hb_money = releasedVideoVo.hb_money;
            this.releasedVideoVo.hb_mode = releasedVideoVo.hb_mode;
            this.releasedVideoVo.hb_num = releasedVideoVo.hb_num;
            this.releasedVideoVo.hb_remark = releasedVideoVo.hb_remark;
            this.releasedVideoVo.hb_time_len = releasedVideoVo.hb_time_len;
            this.releasedVideoVo.pay_password = releasedVideoVo.pay_password;
            this.releasedVideoVo.hb_type = releasedVideoVo.hb_type;
            if (releasedVideoVo.has_hb == 1) {
                tv_video_red_choose_link.setText(getString(R.string.s_red_envelope_set));
            } else {
                tv_video_red_choose_link.setText("");
            }
        } else if (resultCode == 22) {
            EventBus.getDefault().post(new CategoryEvent(1, releasedVideoVo.category_id));
            finish();
        } else if (requestCode == 86) {
            checkLocationStatus();
        }
    }

    @OnClick({R.id.vp_ll_video, R.id.vp_ll_video2, R.id.vp_im_video_close, R.id.vp_tv_video_classification, R.id.vp_tv_add_position, R.id.vp_tv_promote_links,
            R.id.vp_tv_choose_link, R.id.vp_tv_link_type, R.id.ll_video_red_set, R.id.tv_release})
    @SuppressLint("InvalidR2Usage")
    public void onViewClicked(View view) {
        if (view.getId() == R.id.vp_ll_video) {
            // Above API level 29 the storage permission requested is
            // AppConstants2.MEDIA_STORAGE_PERMISSION instead of WRITE_EXTERNAL_STORAGE. Both
            // requests use code 68, which ends in showPictureSelector once allowed.
            if (Build.VERSION.SDK_INT > 29) {
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 68, this, Manifest.permission.CAMERA, AppConstants2.MEDIA_STORAGE_PERMISSION, Manifest.permission.RECORD_AUDIO);
            } else {
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 68, this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
            }
        } else if (view.getId() == R.id.vp_ll_video2) {
            showPreviewPicture(0, localMedia);
        } else if (view.getId() == R.id.vp_im_video_close) {
            // Removing the video restores the add-video views and forgets localMedia.
            vpLlVideo.setVisibility(View.VISIBLE);
            rlPlay.setVisibility(View.GONE);
            vpLlSelectedImg.setVisibility(View.VISIBLE);
            vpIvVideo.setVisibility(View.GONE);
            localMedia = null;
        } else if (view.getId() == R.id.vp_tv_video_classification) {
            // Categories are fetched on the first open, and the reply opens the dialog from
            // showContentView.
            if (videoVo == null) {
                getData();
            } else {
                showClassificationDialog();
            }
        } else if (view.getId() == R.id.vp_tv_add_position) {
            DialogFragment dialogFragment = WheelViewCityDialog.newInstance(this::selectedItem);
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
            dialogFragment.show(getSupportFragmentManager(), "PersonalInformationActivity");
        } else if (view.getId() == R.id.vp_tv_promote_links) {
            showPromoteDialog();
        } else if (view.getId() == R.id.vp_tv_choose_link) {
            // extend_mode 1 opens the saved-connection selector and extend_mode 2 the URL dialog;
            // any other mode does nothing. onMemberEvent is where a SelectedConnection event sets
            // the chosen link.
            if (releasedVideoVo.extend_mode == 1) {
                AdNavigator.openConnectionSelector(mActivity);
            } else if (releasedVideoVo.extend_mode == 2) {
                showFillInLinkDialog();
            }
        } else if (view.getId() == R.id.vp_tv_link_type) {
            showLinkTypeDialog();
        } else if (view.getId() == R.id.ll_video_red_set) {
            showRedEnvelopeDialog();
        } else if (view.getId() == R.id.tv_release) {
            // Release starts by fetching the upload config; every later step follows from its
            // reply.
            getOssConfig();
        }
    }

    /**
     * Asks the server to check one text. checkVerifyType selects the field: 0 sends the title flag
     * with tag_id 14, and any other value sends the link-name flag with tag_id 0. rand_str is
     * signed over the same timestamp, flg and contents, so all three must match what is sent.
     */
    private void checkVerify(long timestamp, String contents) {
        presenter.postData("api/common/check_text_verify.html", new HeaderParams().getParams(), new ParamsBuilder().put("flg", checkVerifyType == 0 ? getString(R.string.s_video_title_s) : getString(R.string.s_ljmc))
                .put("contents", contents)
                .put("timestamp", timestamp)
                .put("tag_id", checkVerifyType == 0 ? 14 : 0)
                .put("rand_str", new SignBuilder().start()
                        .put("timestamp", timestamp)
                        .put("flg", checkVerifyType == 0 ? getString(R.string.s_video_title_s) : getString(R.string.s_ljmc))
                        .put("contents", contents).sign())
                .build(), CheckVerifyVo.class);
    }

    /**
     * Grant state for code 68, updated in onRequestPermissionsResult. It picks the explanation
     * texts and decides whether the picker offers the camera. RECORD_AUDIO starts out true.
     */
    public boolean CAMERA = false;          //相机
    public boolean WRITE_EXTERNAL = false;  //存储模式
    public boolean RECORD_AUDIO = true;


    //选择数字红包
    private void showRedEnvelopeDialog() {
        // Offers the normal red envelope (hb_type 1) or the token one (hb_type 0) and opens the
        // setup screen with request code 2. The screen gets a copy of the current settings, so the
        // draft changes only when settings come back through onActivityResult. The token option
        // needs is_open_block_chain to be set; otherwise it only shows a toast.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_red_envelope;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_through_red_envelopes, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, WrapperApplication.getConfigs().tz_name));
                helper.setVisible(R.id.tv_red_bao, videoConfigVo.show_lq_hb == 1);
                helper.setVisible(R.id.tv_through_red_envelopes, videoConfigVo.show_tz_hb == 1);
                ReleasedVideoVo redEnvelopeVo = new ReleasedVideoVo();
                redEnvelopeVo.has_hb = releasedVideoVo.has_hb;
                redEnvelopeVo.hb_money = releasedVideoVo.hb_money;
                redEnvelopeVo.hb_mode = releasedVideoVo.hb_mode;
                redEnvelopeVo.hb_num = releasedVideoVo.hb_num;
                redEnvelopeVo.hb_remark = releasedVideoVo.hb_remark;
                redEnvelopeVo.hb_time_len = releasedVideoVo.hb_time_len;
                redEnvelopeVo.pay_password = releasedVideoVo.pay_password;
                helper.setVisible(R.id.tv_red_bao, videoConfigVo.show_lq_hb == 1);
                //点击
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_red_bao) {//领取红包
                            redEnvelopeVo.hb_type = 1;
                            startActivityForResult(SetVideoRedEnvelopeActivity.getIntent(mActivity, redEnvelopeVo), 2);
                            dismiss();
                        } else if (v.getId() == R.id.tv_through_red_envelopes) {//领取通证红包
                            if (videoConfigVo.is_open_block_chain == 0) {
                                showToast(getString(R.string.s_token_wallet_first, WrapperApplication.getConfigs().tz_name));
                            } else {
                                redEnvelopeVo.hb_type = 0;
                                startActivityForResult(SetVideoRedEnvelopeActivity.getIntent(mActivity, redEnvelopeVo), 2);
                            }
                            dismiss();
                        } else if (v.getId() == R.id.tv_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.tv_red_bao, R.id.tv_through_red_envelopes, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        }.show();
    }


    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // 相机、音频录制、内存权限
        isshowauthoritys = true;
        // Runs for requests 36 and 68 and shows the system prompt together with the explanation
        // dialog. When app_verify is non-zero, a denial stored within
        // AppConstants2.CAMERA_PERMISSION_INTERVAL suppresses the prompt and shows a toast
        // instead. After the interval, or when no denial is recorded, the prompt appears again.
        switch (requestCode) {
            case 36:
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    String access_permissions_title = getString(R.string.s_sqdw);
                    String do_turn_up = getString(R.string.s_chdzts);
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(access_permissions_title, do_turn_up);
                } else {
                    boolean location = mmkv.decodeBool("LOCATION_STR", false);
                    long location_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                    if (location) {
                        if (System.currentTimeMillis() - location_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            String access_permissions_title = getString(R.string.s_sqdw);
                            String do_turn_up = getString(R.string.s_chdzts);
                            new PermissionRequester();
                            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                            showAuthoritysDialog(access_permissions_title, do_turn_up);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }
                    } else {
                        String access_permissions_title = getString(R.string.s_sqdw);
                        String do_turn_up = getString(R.string.s_chdzts);
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                        showAuthoritysDialog(access_permissions_title, do_turn_up);
                    }
                }
                break;
            case 68:
                String access_permissions_title = "";
                String do_turn_up = "";
                // The texts follow the current grants. At start CAMERA and WRITE_EXTERNAL are
                // false and RECORD_AUDIO is true, so the first two tests fail and the storage text
                // is chosen.
                if (!CAMERA && !WRITE_EXTERNAL && !RECORD_AUDIO) {
                    access_permissions_title = getString(R.string.s_camera_chucun_permission);
                    do_turn_up = getString(R.string.s_sq_pzvideochucun);
                } else if (!CAMERA && !RECORD_AUDIO) {
                    access_permissions_title = getString(R.string.s_s1pyds);
                    do_turn_up = getString(R.string.s_zxfyxhpzfbzp);
                } else if (!WRITE_EXTERNAL) {
                    access_permissions_title = getString(R.string.s_sqhqcuqx);
                    do_turn_up = getString(R.string.s_zxfyxhpzfxcbzp);
                } else {
                    access_permissions_title = getString(R.string.s_camera_chucun_permission);
                    do_turn_up = getString(R.string.s_sq_pzvideochucun);
                }
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(access_permissions_title, do_turn_up);
                } else {
                    boolean camera = mmkv.decodeBool("CAMERA_STR", false);
                    long camera_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                    if (camera) {
                        if (System.currentTimeMillis() - camera_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester();
                            PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                            showAuthoritysDialog(access_permissions_title, do_turn_up);
                        } else {
                            showToast(getString(R.string.s_camera_permissions));
                        }
                    } else {
                        new PermissionRequester();
                        PermissionRequester.requestPermissions(mActivity, permissions, requestCode);
                        showAuthoritysDialog(access_permissions_title, do_turn_up);
                    }
                }
                break;
            default:
        }
    }

    private void showPictureSelector() {
        // Limits come from ossConfig. getFileMB gives the size limit and max_time_length the
        // duration in seconds; a zero value means no limit of that kind. Without a config, or with
        // neither limit set, the picker allows 6000 seconds and offers the camera only when CAMERA
        // and RECORD_AUDIO are both true.
        if (ossConfig != null && ossConfig.maxsize != 0 && ossConfig.max_time_length != 0) {
            // With both limits set, the size goes through getFileMB and the toast states the
            // seconds and getShiChang's size text. For example, max_time_length 60 with maxsize
            // 10485760 gives 60 seconds and 10M.
            showPictureSelectorSecondsAndFileSize(getFileMB(ossConfig.maxsize), ossConfig.max_time_length, true);
            showToast(getString(R.string.s_shiping_timd_max) + ossConfig.max_time_length + getString(R.string.s_miao) + getString(R.string.s_bing_qie_s_shiping_size_max) + "" + getShiChang(ossConfig.maxsize));
        } else if (ossConfig != null && ossConfig.maxsize != 0) {
            showPictureSelectorFileSize(getFileMB(ossConfig.maxsize), true);
            showToast(getString(R.string.s_shiping_size_max) + getShiChang(ossConfig.maxsize));
        } else if (ossConfig != null && ossConfig.max_time_length != 0) {
            showPictureSelectorSeconds(ossConfig.max_time_length, true);
            showToast(getString(R.string.s_shiping_timd_max) + ossConfig.max_time_length + getString(R.string.s_miao));
        } else {
            if (CAMERA && RECORD_AUDIO) {
                showPictureSelectorSeconds(6000, true);
            } else {
                showPictureSelectorSeconds(6000, false);
            }
        }
    }

    /**
     * Integer division by 1024, so 20971520 gives 20480 and any remainder is dropped.
     */
    private long getFileMB(long size) {
        long longvalue = size;
        return longvalue / 1024;
    }

    /**
     * Divides once by 1024 and formats the result. 512 gives 0, shown as 0K; 2048 gives 2, shown
     * as 2KB; 10485760 gives 10240, which divides again to 10M. Each division rounds down.
     */
    private String getShiChang(long size) {
        long longvalue = size;
        longvalue = longvalue / 1024;
        if (longvalue == 0) {
            return longvalue + "K";
        } else {
            if ((longvalue / 1024) != 0) {
                return longvalue / 1024 + "M";
            } else {
                return longvalue + "KB";
            }
        }
    }

    /**
     * Collects the six-digit payment password for the red envelope, using the pay info fetched by
     * getRedPayInfo. The title and account text depend on hb_type, where 0 is the token kind, and
     * the total, recharge amount and rate are shown.
     */
    private void showTransferPwdDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_input_pwd_v4;
            }

            @Override
            public void setDialogParams(Dialog dialog2) {
                dialog2.setCanceledOnTouchOutside(false);
                Window window = dialog2.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);


                // The soft keyboard is toggled when the dialog shows and hidden against the
                // activity's window when it is dismissed.
                dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });

                dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm2.hideSoftInputFromWindow(ReleasedVideoActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                    }
                });
            }

            @Override
            public void help(ViewHelper helper) {

                helper.setText(R.id.tv_title, releasedVideoVo.hb_type == 0 ? getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, WrapperApplication.getConfigs().tz_name) : getString(R.string.s_lq_red_bao));
                helper.setText(R.id.tv_pay_money, MoneyFormatter.format(tzRedPayInfoVo.total));
                ImageView ibTypeSelected = helper.getView(R.id.iv_type);
                ImageView ibTypeSelected2 = helper.getView(R.id.iv_type_v2);
                ibTypeSelected.setSelected(releasedVideoVo.hb_type == 0);
                ibTypeSelected2.setSelected(releasedVideoVo.hb_type == 0);
                helper.setVisible(R.id.ll_poundage_and_rate, true);
                helper.setText(R.id.tv_poundage_money, MoneyFormatter.format(tzRedPayInfoVo.recharge_amount));
                helper.setText(R.id.tv_rate_money, tzRedPayInfoVo.recharge_rate);
                ImageView img01 = helper.getView(R.id.img01);
                ImageView img02 = helper.getView(R.id.img02);
                ImageView img03 = helper.getView(R.id.img03);
                ImageView img04 = helper.getView(R.id.img04);
                ImageView img05 = helper.getView(R.id.img05);
                ImageView img06 = helper.getView(R.id.img06);
                final ImageView[] digitViews = {img01, img02, img03, img04, img05, img06};
                etPassword = helper.getView(R.id.etPassword);
                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
                etPassword.addTextChangedListener(new TextWatcher() {
                    private final Handler submitHandler = new Handler();
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        mPassword = s.toString();
                        // Each edit cancels any pending submit. Only when six characters stay
                        // unchanged for 200 ms is the password stored and saveV2 run again, which
                        // repeats the whole release chain and reaches saveV3 with the password
                        // present.
                        submitHandler.removeCallbacksAndMessages(null);
                        if (s.length() == 6) {
                            submitHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    releasedVideoVo.pay_password = mPassword;
                                    saveV2();
                                    dismiss();
                                }
                            }, 200);
                        }
                        // One dot per typed character, so three characters show the first three
                        // dots and hide the other three.
                        for (int i = 0; i < digitViews.length; i++) {
                            if (i < s.length()) {
                                digitViews[i].setVisibility(View.VISIBLE);
                            } else {
                                digitViews[i].setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });

                etPassword.setFocusable(true);
                etPassword.setFocusableInTouchMode(true);
                etPassword.requestFocus();
                InputMethodManager imm2 = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm2.showSoftInput(etPassword, 0);
                helper.setText(R.id.iv_terms_payment, releasedVideoVo.hb_type == 0 ? getString(R.string.s_through_account, WrapperApplication.getConfigs().tz_name) : getString(R.string.s_change_account));

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.iv_close) {
                            dismiss();
                        }
                    }
                }, R.id.iv_close);
            }

        }.show();
    }

    //是否询问过权限  询问时即使点击了不再询问
    private boolean isshowauthoritys = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Closes the explanation dialog first, even when the result array is empty, as happens
        // after an interrupted request. A single denied entry (-1) marks the whole request as
        // denied.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        if (grantResults.length == 0) {
            return;
        }

        boolean grantedStatus = true;
        for (int grantResult : grantResults) {
            if (grantResult == -1) {//授权失败
                grantedStatus = false;
                break;
            }
        }
        switch (requestCode) {
            case 36:
                break;
            case 68:
                // For code 68 the flags follow the package manager's actual state for each
                // permission rather than grantResults.
                for (int i = 0; i < permissions.length; i++) {
                    if (getPackageManager().checkPermission(permissions[i], getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            CAMERA = true;
                        } else if (permissions[i].equals(AppConstants2.MEDIA_STORAGE_PERMISSION) || permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            WRITE_EXTERNAL = true;
                        } else if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                            RECORD_AUDIO = true;
                        }
                    } else {
                        if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            CAMERA = false;
                        } else if (permissions[i].equals(AppConstants2.MEDIA_STORAGE_PERMISSION) || permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            WRITE_EXTERNAL = false;
                        } else if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                            RECORD_AUDIO = false;
                        }
                    }
                }
            default:
        }

        // A grant clears the stored denial so that later prompts are not throttled.
        if (grantedStatus) {
            switch (requestCode) {
                case 36:
                    mmkv.encode("LOCATION_STR", false);
                    mmkv.encode("LOCATION_STR_TIME", 0);
                    havePermission(36);
                    break;
                case 68:
                    mmkv.encode("CAMERA_STR", false);
                    mmkv.encode("CAMERA_STR_TIME", 0);
                    havePermission(68);
                    break;
            }
        } else {
            switch (requestCode) {
                case 36:
                    // A denial shows a settings prompt; when app_verify is set and the previous
                    // denial is within the interval, it shows a toast instead. In that app_verify
                    // case the denial and its time are saved for the next throttle check.
                    String access_permissions = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_chdztsss));
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(access_permissions);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(access_permissions);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }
                        mmkv.encode("LOCATION_STR", true);
                        mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    }
                    break;
                case 68:
                    // 存储权限已授予时仍可继续选择视频
                    if (WRITE_EXTERNAL) {
                        // The picker then opens with the camera off unless CAMERA and RECORD_AUDIO
                        // are both true, which showPictureSelector checks.
                        mmkv.encode("CAMERA_STR", false);
                        mmkv.encode("CAMERA_STR_TIME", 0);
                        havePermission(68);
                        break;
                    }
                    String camera_permission = "";
                    // Storage is denied whenever this runs, so the three texts cover nothing
                    // granted, camera or audio also missing, and storage alone missing.
                    if (!CAMERA && !WRITE_EXTERNAL && !RECORD_AUDIO) {
                        camera_permission = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxxuanzheshiping);
                    } else if (!(CAMERA && RECORD_AUDIO)) {
                        camera_permission = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_zxfyxlfblzsp);
                    } else if (!WRITE_EXTERNAL) {
                        camera_permission = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_zxfyxlfblzspfb);
                    }
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(camera_permission);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(camera_permission);
                        } else {
                            if (!CAMERA && !WRITE_EXTERNAL && !RECORD_AUDIO) {
                                showToast(getString(R.string.s_camera_chucun_permission));
                            } else if (!(CAMERA && RECORD_AUDIO)) {
                                showToast(getString(R.string.s_filming_audio_rights));
                            } else {
                                if (!WRITE_EXTERNAL) {
                                    showToast(getString(R.string.s_store_permissions));
                                }
                            }
                        }
                        mmkv.encode("CAMERA_STR", true);
                        mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                    }
                    break;
            }
        }
    }

    /**
     * 检测GPS、位置权限是否开启
     */
    private void checkLocationStatus() {
        // LocationHelper decides whether location can be used. Success starts location updates,
        // and cancel only shows a toast.
        LocationHelper locationHelper = new LocationHelper(mActivity, new LocationHelper.LocationCallback() {
            @Override
            public void onCancel() {
                showToast(getString(R.string.s_open_location2));
            }

            @Override
            public void onSuccess() {
                initLocation();
            }
        });
        locationHelper.start();
    }

    /**
     * 有权限执行方法
     * @param requestCode
     */
    @Override
    public void havePermission(int requestCode) {
        // For location it waits one second, then re-checks the permission (0 is
        // PERMISSION_GRANTED) and that the screen is not finishing before checking location
        // status. Code 68 opens the picker.
        switch (requestCode) {
            case 36:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) == 0 && !isFinishing()) {
                            checkLocationStatus();
                        }
                    }
                }, 1000);
                break;
            case 68:
                showPictureSelector();
                break;
        }
    }

    /**
     * 显示权限dialog
     *
     * @param permission
     */
    private void showPermissionDialog(String permission) {
        // Each call replaces the dialog that both buttons close. Settings opens this app's
        // details page.
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(permission)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPermissionDialog.cancel();
                            }
                        }).create();
        mPermissionDialog.show();
    }

    /**
     * Stops updates and drops the request. It is called after the first good fix and in onDestroy,
     * and the null check means a second call does nothing to the manager.
     */
    public void deactivate() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    /**
     * Requests updates every 3000 ms with GPS allowed, delivered on the calling thread's looper.
     * onLocationChanged stops them after the first good fix.
     */
    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(mActivity);
        locationManager.setCoordinateType(1);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowGPS(true);
        locationRequest.setInterval(3000);
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
    }

    //是否上传经度纬度  手动选过地址后为false
    private boolean isUploadLongitudeLatitude = true;

    /**
     * Every good fix is written to MMKV, and saveV3 reads its coordinates from there. deactivate
     * at the end makes this a single fix per request.
     */
    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Failed fixes are ignored and updates continue until one succeeds.
        if (error != TencentLocation.ERROR_OK) return;
        //位置改变回调
        releasedVideoVo.latitude = location.getLatitude();
        releasedVideoVo.longitude = location.getLongitude();
        String city = location.getCity();
        String province = location.getProvince();
        WrapperApplication.getMmkv().encode("latitude", releasedVideoVo.latitude);
        WrapperApplication.getMmkv().encode("longitude", releasedVideoVo.longitude);
        WrapperApplication.getMmkv().encode("positioning_city", city);
        WrapperApplication.getMmkv().encode("positioning_city_code", location.getCityCode());
        WrapperApplication.getMmkv().encode("positioning_province", province);
        // The place label changes only when both names are present, but the city code is always
        // taken from this fix.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            vpTvAddPosition.setText(String.format("%1$s %2$s", province, city));
        }
        releasedVideoVo.city_code = configsVo.local_city;
        releasedVideoVo.city_code = location.getCityCode();
        deactivate();
    }

    /**
     * Fetches categories without the presenter's loading dialog; the reply opens the category
     * dialog.
     */
    private void getData() {
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        presenter.setNeedDialog(false);
        presenter.postData("api/video/get_category_list.html", AdNavigator.getHeaders(), map, VideoVo.class);
    }

    /**
     * Reads the width, height and bitrate of the current path and passes them to the base class
     * transcoder with this activity as its callback. onProgress and onSuccess report back.
     */
    private void videoTranscoding() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(path);
        String sWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
        String sHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
        String sBitrate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);//比特率
        releaseRetriever(mmr);
        videoTranscoding(path, Integer.parseInt(sWidth), Integer.parseInt(sHeight), Integer.parseInt(sBitrate), this);
    }

    /**
     * Exceptions from release are printed and swallowed so the caller carries on.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //展示推广dialog
    private void showPromoteDialog() {
        // Chooses the promotion mode. Favorites sets extend_mode 1 and hides the link-name input;
        // custom sets 2 and shows it. The custom option is hidden when open_video_link is 0. Both
        // choices clear the previous link text so that one mode's value is not submitted under the
        // other.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.vp_dialog_promote;
            }

            @Override
            public void help(ViewHelper helper) {
                if (videoConfigVo.open_video_link == 0) {
                    helper.setVisible(R.id.vp_tv_custom_link, false);
                }
                //点击
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.vp_tv_favorites) {//收藏连接
                            releasedVideoVo.extend_mode = 1;
                            vpTvPromoteLinks.setText(getString(R.string.s_favorites));
                            tvInputlink.setText(getString(R.string.s_choose_link));
                            vpTvChooseLink.setHint(getString(R.string.s_choose_links));//提示语
                            vpLLinputLink.setVisibility(View.GONE);
                            vpTvChooseLink.setText("");//清除之前的文字
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_custom_link) {//自定义链接
                            releasedVideoVo.extend_mode = 2;
                            vpTvPromoteLinks.setText(getString(R.string.s_custom_link));
                            tvInputlink.setText(getString(R.string.s_fill_in_links));
                            vpTvChooseLink.setHint(getString(R.string.s_fill_in_link));//提示语
                            vpLLinputLink.setVisibility(View.VISIBLE);
                            vpTvChooseLink.setText("");//清除之前的文字
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_cancel) {//取消
                            dismiss();
                        }
                    }
                }, R.id.vp_tv_favorites, R.id.vp_tv_custom_link, R.id.vp_tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM);
            }
        }.show();
    }

    @Subscribe
    public void onMemberEvent(SelectedConnection collectEvent) {
        // Stores the chosen connection's fid as external_id, which saveV3 sends in extend_mode 1,
        // and shows its name.
        releasedVideoVo.external_id = collectEvent.fid;
        vpTvChooseLink.setText(collectEvent.name);
    }


    /*-----OSS Upload-----*/
    private OssService mService;
    /**
     * mService and mUIDisplayer are set together by initAliBabaOss, and uploadFile needs both;
     * transferManager is set by intTenCentOss for the COS path.
     */
    private OssUploadDisplayer mUIDisplayer;
    private TransferManager transferManager;
    /**
     * endpoint and bucket_name are decoded in showContentView from the config reply.
     */
    private String endpoint;//上传地区
    private String bucket_name;//上传选择的oss bucket
    /**
     * Name sent as video_name: the generated OSS key, or the access URL returned by COS.
     */
    private String fileName;
    private OssConfig ossConfig;

    /**
     * Binds the displayer to views found by id in the current layout and builds the OSS service;
     * endpoint and bucket_name must already be decoded.
     */
    public void initAliBabaOss() {
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.bar);
        TextView info = (TextView) findViewById(R.id.output_info);
        mUIDisplayer = new OssUploadDisplayer(imageView, progressBar, info, this);
        mService = initOSS(endpoint, mUIDisplayer);
    }

    /**
     * 初始化OSS
     */
    public OssService initOSS(String endpoint, OssUploadDisplayer displayer) {
        // Credentials come from a provider pointing at AppConstants2.AUTH_SERVER_URL. Connections
        // and sockets time out after 15 seconds, at most 5 requests run at once and failed ones
        // retry twice. The service reports back through this activity's upload callbacks.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(AppConstants2.AUTH_SERVER_URL);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        OSSClient oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider, conf);
        OSSLog.enableLog();
        return new OssService(oss, bucket_name, displayer, ReleasedVideoActivity.this);
    }

    @Override
    public void onSuccess(String videoPath) {
        // When transcoding finishes, its output replaces path and video_file and is remembered for
        // deletion after submission. Verification then restarts from the title.
        videoTranscodingPath = videoPath;
        path = videoPath;
        releasedVideoVo.video_file = videoPath;
        checkVerifyType = 0;
        getSaverTime();
    }

    @Override
    public void onProgress(int progress) {
        // Transcoding fills the first half of the dial, so 80 shows 40.
        if (!isFinishing()) {
            showUploadProgressDialog(progress / 2);
        }

    }

    @Override
    public void onStatusUpdate(String step, int progress, String errorMsg) {

    }

    /**
     * Shows the cover and file size in the displayer, then uploads under a generated key. The key
     * joins the user id, an underscore, the Unix seconds, a random number from 10000 to 99999 and
     * the extension, with no separator between seconds and the random part: user 7 at second 1000
     * with 12345 gives 7_100012345.mp4. Progress starts at 0 only without compression, because
     * with it the dialog already shows the transcoding half.
     */
    public void uploadFile() {
        //上传文件操作
        if (mUIDisplayer != null && mService != null) {
            Bitmap uploadBitmap;
            try {
                uploadBitmap = mUIDisplayer.loadBitmap(releasedVideoVo.cover_image);
                mUIDisplayer.displayImage(uploadBitmap);
                File uploadFileObj = new File(releasedVideoVo.video_file);
                mUIDisplayer.displayInfo("/" + "文件: " + releasedVideoVo.video_file + "\n" + "大小: " + uploadFileObj.length());
            } catch (IOException e) {
                e.printStackTrace();
                mUIDisplayer.displayInfo(e.toString());
            }
            int i = (int) (Math.random() * 89999.0 + 10000.0);
            fileName = WrapperApplication.getUserInfo().user_id + "_" + System.currentTimeMillis() / 1000 + i + fileMimeType;
            mService.upload(fileName, releasedVideoVo.video_file);
            if (videoConfigVo.video_compression == 0) {
                showUploadProgressDialog(0);
            }
        } else {
            showToast(getString(R.string.s_configuration_error));
        }
    }

    private boolean isConnected = true;

    @Override
    public void uploadFail() {
        // The toast is posted to the UI thread and delayed by 500 ms, while the progress dialog is
        // dismissed directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showToast(getString(R.string.s_configuration_error));
                    }
                }, 500);
            }
        });
        uploadProgressDialog.dismiss();
    }

    @Override
    public void uploadComplete() {
        // A finished upload goes straight on to submission.
        saveV3();
    }

    @Override
    public void uploadProgress(int progress) {
        // With compression the upload covers 50 to 100, so 60 shows 80; without it the percent
        // passes straight through. Either way 100 shows 99.
        if (videoConfigVo.video_compression == 1) {
            showUploadProgressDialog(50 + progress / 2);
        } else {
            showUploadProgressDialog(progress);
        }
    }

    /**
     * Starts verification by fetching the server time. The loading dialog appears only without
     * compression, because with it the progress dialog is already up.
     */
    private void getSaverTime() {
        presenter.setNeedDialog(videoConfigVo.video_compression == 0);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    //获取OSS配置信息
    private void getOssConfig() {
        // Sends type 1; the reply sets ossConfig and the flow continues in showContentView.
        presenter.setNeedDialog(false);
        presenter.postData("api/o_s_s_config/get_oss_config.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("type", 1)
                        .build(), OssConfig.class);
    }

    private boolean isOpenKeyboard;//监听键盘是否打开


    /**
     * Validates in order and stops with a toast at the first failure: cover and video chosen, a
     * non-empty title after emoji filtering, a category (-1 means none), and in custom-link mode a
     * link name and URL. Passing leads to verification directly, or to transcoding first when
     * video_compression is 1.
     */
    private void saveV2() {
        if (TextUtils.isEmpty(releasedVideoVo.cover_image) || TextUtils.isEmpty(releasedVideoVo.video_file)) {
            showToast(getString(R.string.s_select_video));
            return;
        }
        releasedVideoVo.description = ByteDecoder.filterEmoji(vpEtInputVideoTitle.getText().toString());
        if (TextUtils.isEmpty(releasedVideoVo.description)) {
            showToast(getString(R.string.s_video_title));
            return;
        }

        if (releasedVideoVo.category_id == -1) {
            showToast(getString(R.string.s_p_selected_video_class));
            return;
        }

        if (releasedVideoVo.extend_mode == 2) {
            releasedVideoVo.extend_title = vpEtInputChooseLink.getText().toString();
            if (TextUtils.isEmpty(releasedVideoVo.extend_title)) {
                showToast(getString(R.string.s_enter_link_name));
                return;
            }
            releasedVideoVo.extend_url = vpTvChooseLink.getText().toString();
            if (TextUtils.isEmpty(releasedVideoVo.extend_url)) {
                showToast(getString(R.string.s_linkss));
                return;
            }
        }
        if (videoConfigVo.video_compression == 0) {
            checkVerifyType = 0;
            getSaverTime();
        } else {
            //视频转码
            videoTranscoding();
        }
    }

    /**
     * Builds the submit request from the draft. cover_image goes as a File, video_name is the
     * uploaded key or URL, and the link fields depend on extend_mode.
     */
    private void saveV3() {
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        map.put("description", releasedVideoVo.description);
        map.put("category_id", releasedVideoVo.category_id);
        map.put("cover_image", new File(releasedVideoVo.cover_image));
        map.put("video_name", fileName);
        map.put("category_id", releasedVideoVo.category_id);//分类id
        map.put("province_code", releasedVideoVo.province_code);//省编码
        map.put("city_code", releasedVideoVo.city_code);//城市编码
        map.put("extend_mode", releasedVideoVo.extend_mode);//推广模式
        map.put("type", ossConfig != null ? ossConfig.type : 0);//类型
        if (releasedVideoVo.extend_mode == 1) {
            map.put("external_id", releasedVideoVo.external_id);//推广的链接id  extend_mode=1
        } else if (releasedVideoVo.extend_mode == 2) {//链接  extend_mode=2
            map.put("extend_title", releasedVideoVo.extend_title);//标题  extend_mode=2
            map.put("extend_url", releasedVideoVo.extend_url);//链接  extend_mode=2
        }

        map.put("extend_icon", releasedVideoVo.extend_icon);//图标位置
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(releasedVideoVo.video_file);
        String sWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//宽
        String sHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//高
        String angle = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        releaseRetriever(mmr);
        // Only a rotation of 90 swaps the sent dimensions, so a 1920x1080 stream tagged 90 is sent
        // as width 1080 and height 1920. Other angles are sent as stored.
        if ("90".equals(angle)) {//表示获取90°的旋转角，左、右旋转角度，反向传递，需要特殊处理宽高
            map.put("video_width", sHeight);//视频真实宽度
            map.put("video_height", sWidth);//视频真实高度
        } else {
            map.put("video_width", sWidth);//视频真实宽度
            map.put("video_height", sHeight);//视频真实高度
        }

        if (releasedVideoVo.has_hb == 1) {
            map.put("has_hb", releasedVideoVo.has_hb);
            map.put("hb_mode", releasedVideoVo.hb_mode);
            map.put("hb_money", releasedVideoVo.hb_money);
            map.put("hb_num", releasedVideoVo.hb_num);
            map.put("hb_remark", releasedVideoVo.hb_remark);
            map.put("hb_time_len", releasedVideoVo.hb_time_len);
            map.put("pay_password", releasedVideoVo.pay_password);
            map.put("hb_type", releasedVideoVo.hb_type);
            // With a red envelope but no password yet, submission stops here. getRedPayInfo's
            // reply opens the password dialog, which restarts saveV2.
            if (TextUtils.isEmpty(releasedVideoVo.pay_password)) {
                getRedPayInfo();
                return;
            }
        }
        // Coordinates come from the last fix stored in MMKV, and are sent only while the place was
        // not picked by hand.
        if (isUploadLongitudeLatitude) {
            map.put("longitude", mmkv.decodeDouble("longitude"));
            map.put("latitude", mmkv.decodeDouble("latitude"));
        }
        presenter.setNeedDialog(false);
        presenter.postData("api/o_s_s_config/submit_video.html", AdNavigator.getHeaders(), map, SubmitVideoVo.class);
    }

    /**
     * Builds a COS transfer manager over HTTPS in ossConfig's region, with credentials from
     * CosCredentialProvider over the same config.
     */
    public void intTenCentOss() {
        CosCredentialProvider credentialProvider = new CosCredentialProvider(ossConfig);
        String region = ossConfig.region_name;
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true)//使用 https
                .builder();
        CosXmlService cosXmlService = new CosXmlService(mActivity, serviceConfig, credentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build(); //初始化 TransferManager
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    public void uploadTenCentOss() {
        if (videoConfigVo.video_compression == 0) {
            showUploadProgressDialog(0);
        }
        String bucketName = ossConfig.bucket_name;
        // The object name is superapp_, the user id, an underscore and the millisecond time, with
        // .mp4 fixed here unlike the OSS key.
        String cosPath = String.format("%1$s_%2$s_%3$s%4$s", "superapp", WrapperApplication.getUserInfo().user_id, System.currentTimeMillis(), ".mp4");
        COSXMLTask cosxmlTask = transferManager.upload(bucketName, cosPath, path, null);
        cosxmlTask.setInitMultipleUploadListener(new InitMultipleUploadListener() {
            @Override
            public void onSuccess(InitiateMultipartUpload initiateMultipartUpload) {
                String uploadId = initiateMultipartUpload.uploadId;
            }
        });
        //设置传输进度监听
        cosxmlTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
                // Percent of bytes done: 30 of 120 gives 25, or 62 with compression (50 + 25 / 2
                // in integer math). The dialog is updated on the UI thread.
                int progress = (int) (100 * complete / target);
                if (videoConfigVo.video_compression == 1) {
                    progress = 50 + progress / 2;
                }

                final int shownProgress = progress;
                runOnUiThread(() -> showUploadProgressDialog(shownProgress));
            }
        });
        //设置返回结果回调
        cosxmlTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                String accessUrl = cOSXMLUploadTaskResult.accessUrl;
                // The access URL replaces fileName so that saveV3 sends it as video_name.
                fileName = accessUrl;
                uploadComplete();
            }

            @Override
            public void onFail(CosXmlRequest request, @Nullable CosXmlClientException clientException, @Nullable CosXmlServiceException serviceException) {
                // Whichever exception is present is printed, and the dialog is closed with a toast
                // only if it exists.
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
                if (uploadProgressDialog != null) {
                    uploadProgressDialog.dismiss();
                    showToast(getString(R.string.s_load_error));
                }
            }
        });
        //设置任务状态回调, 可以查看任务过程
        cosxmlTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
    }

    /**
     * 获取红包的信息
     */
    private void getRedPayInfo() {
        // Fetches the cost of the configured envelope; the reply opens showTransferPwdDialog.
        presenter.postData("api/v181.news/get_red_pay_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("hb_money", releasedVideoVo.hb_money).put("hb_mode", releasedVideoVo.hb_mode).put("hb_num", releasedVideoVo.hb_num).put("hb_type", releasedVideoVo.hb_type).build(), TzRedPayInfoVo.class);
    }


    @Override
    public void onDestroy() {
        // Stops location updates and removes the saved cover from MediaStore, swallowing any
        // exception so destruction continues. It then unregisters the network receiver.
        deactivate();
        //删除选择的本地文件
        try {
            deleteImage(releasedVideoVo.cover_image);
        } catch (Exception e) {

        }
        if (receiver != null) {
            mActivity.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Unless a city was picked by hand, each return to the screen refreshes the position from
     * LocationUtil, or requests location permission again with code 36. Coordinates set here go
     * only onto releasedVideoVo, not into MMKV.
     */
    @Override
    public void onRestart() {
        if (!isUploadLongitudeLatitude) {
            //手动选择的城市保持不变
        } else if (LocationUtil.hasLocation()) {
            releasedVideoVo.latitude = LocationUtil.getLatitude();
            releasedVideoVo.longitude = LocationUtil.getLongitude();
            vpTvAddPosition.setText(String.format("%1$s %2$s", LocationUtil.getProvince(), LocationUtil.getCity()));
            releasedVideoVo.city_code = LocationUtil.getCityCode();
        } else {
            PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        super.onRestart();
    }

    /**
     * Shifts the form only for the link-name field. If the bottom bar is taller than the keyboard,
     * the bar is hidden; otherwise the content is moved up. Hiding the keyboard restores the bar
     * and a zero margin.
     */
    private KeyboardHelper.KeyboardStatusListener onKeyBoardStatusChangeListener = new KeyboardHelper.KeyboardStatusListener() {

        @Override
        public void onKeyboardShown(int keyboardHeight) {
            if (isOpenKeyboard) {//输入状态
                if ((bottomHeight) > keyboardHeight) {
                    layoutBottom.setVisibility(View.GONE);
                } else {
                    // The margin is negative: a bottomHeight of 120 and a keyboard of 800 give
                    // -680, pulling the content up above the keyboard.
                    int topMargin = bottomHeight - keyboardHeight;

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
                    params.topMargin = topMargin;
                    layoutContent.setLayoutParams(params);
                }
            }
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            // Restores the bar if onKeyboardShown hid it, and resets the margin only when it
            // changed, to avoid a needless relayout.
            if (layoutBottom.getVisibility() != View.VISIBLE) {
                layoutBottom.setVisibility(View.VISIBLE);
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
            if (params.topMargin != 0) {
                params.topMargin = 0;
                layoutContent.setLayoutParams(params);
            }
        }
    };
}
