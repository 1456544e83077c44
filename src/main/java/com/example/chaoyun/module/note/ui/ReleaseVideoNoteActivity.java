/*
 * Collects a video, its cover frame, a title, a category, a city and optional promotion details
 * into one shared SubmitVideoNoteVo, then publishes the note through a chain of callbacks.
 * releaseVideoNote() validates the form and requests the storage config. The config response in
 * showContentView picks the Alibaba OSS or the Tencent COS upload. Upload completion asks for the
 * server time, and that timestamp signs the final submit_note request, whose response opens the
 * success screen. Permission requests 68 (camera, storage, microphone) and 36 (location) go
 * through applyPermission, onRequestPermissionsResult and havePermission, and these lead to the
 * media picker or to a one-shot location fix.
 */
package com.example.chaoyun.module.note.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.adapter.LinkImgAdapter;
import com.example.chaoyun.module.home.vo.LinkImgVo;
import com.example.chaoyun.module.me.ui.PromotionConnectionActivity;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.note.vo.GetCloudProListVo;
import com.example.chaoyun.module.note.vo.GetNoteConfigVo;
import com.example.chaoyun.module.note.vo.NoteGoryListVo;
import com.example.chaoyun.module.note.vo.NoteSelectedShopDialog;
import com.example.chaoyun.module.note.vo.ReleaseNoteVo;
import com.example.chaoyun.module.note.vo.SubmitVideoNoteVo;
import com.example.chaoyun.service.CosCredentialProvider;
import com.example.chaoyun.service.OssService;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.videoplayer.activity.ConnectionSelectListener;
import com.example.chaoyun.videoplayer.activity.ReleasedSuccessActivity;
import com.example.chaoyun.videoplayer.event.SelectedConnection;
import com.example.chaoyun.videoplayer.view.WheelViewCityDialog;
import com.example.chaoyun.videoplayer.vo.OssConfig;
import com.example.chaoyun.widget.MyCircleProgress;
import com.gyf.immersionbar.ImmersionBar;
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

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import utils.BitmapFileSaver;
import utils.FileDeleter;
import codec.ByteDecoder;

import event.ReleaseNoteEvent;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import media.MediaPathChecker;

/**
 * 发布视频笔记
 */
public class ReleaseVideoNoteActivity extends WrapperPickerActivity<CommonPresenter> implements WheelViewCityDialog.CitySelectListener, PermissionUtils.PermissionCallback, TencentLocationListener, ConnectionSelectListener, NoteSelectedShopDialog.NoteSelectedShopDialogInterface {
    @BindView(R.id.tv_selected_wz_video_note)
    TextView tv_selected_wz_video_note;
    @BindView(R.id.tv_selected_fl_video_note)
    TextView tv_selected_fl_video_note;
    @BindView(R.id.et_input_bt_video_note)
    EditText et_input_bt_video_note;
    @BindView(R.id.tv_selected_tglx_video_note)
    TextView tv_selected_tglx_video_note;
    @BindView(R.id.iv_video_note_tupian)
    SelectableRoundedImageView iv_video_note_tupian;
    @BindView(R.id.iv_add_video_note)
    ImageView iv_add_video_note;

    @BindView(R.id.rl_video_note_play)
    RelativeLayout rl_video_note_play;

    @BindView(R.id.iv_video_note_image)
    ImageView iv_video_note_image;

    @BindView(R.id.ll_selected_video_note_img)
    LinearLayout ll_selected_video_note_img;

    @BindView(R.id.et_input_lj_name_video_note)
    EditText et_input_lj_name_video_note;
    @BindView(R.id.et_input_lianjie_video_note)
    EditText et_input_lianjie_video_note;
    @BindView(R.id.mRecyclerView_video_note_link)
    RecyclerView mRecyclerView_video_note_link;
    @BindView(R.id.tv_selected_tglj_video_note)
    TextView tv_selected_tglj_video_note;
    @BindView(R.id.ll_selected_tg_link_video_note)
    LinearLayout ll_selected_tg_link_video_note;
    @BindView(R.id.tv_selected_tg_link_video_note)
    TextView tv_selected_tg_link_video_note;
    @BindView(R.id.ll_selecte_ljtb_video_note)
    LinearLayout ll_selecte_ljtb_video_note;
    @BindView(R.id.ll_selected_shop_video_note)
    LinearLayout ll_selected_shop_video_note;
    @BindView(R.id.ll_selecte_xzlj_video_note)
    LinearLayout ll_video_link_xzlj;
    @BindView(R.id.ll_selecte_ljmingc_video_note)
    LinearLayout ll_video_link_mingc;
    @BindView(R.id.ll_selecte_tianxie_lianjie_video_note)
    LinearLayout ll_tianxie_lianjie_video_note;
    @BindView(R.id.tv_selected_xzlj_video_note)
    TextView tv_selected_xzlj_video_note;
    /**
     * MMKV store holding the denial flags and times (CAMERA_STR, LOCATION_STR and their _TIME
     * keys) that limit how often permission prompts reappear, and also the last located
     * coordinates and city.
     */
    private MMKV mmkv;
    private ConfigsVo configsVo;
    private NoteGoryListVo noteGoryListVo;
    /**
     * Null until the first publish attempt gets a config response. After that showPictureSelector
     * reads its size and duration limits, and releaseVideoNote(long) reads its type for oss_type.
     */
    private OssConfig ossConfig;

    private GetCloudProListVo getCloudProListVo;
    private GetCloudProListVo.ListDTO.ProListDTO selectedList;

    /**
     * Local video path picked in obtainMediaResult. It is the source for cover extraction and for
     * the Tencent upload, and the cover editor gets it as input. Deleting the video sets it back
     * to null.
     */
    private String path;
    private WrapperDialog wrapperDialog; //分类弹窗

    private MyCircleProgress myCircleProgress;//自定义进度条
    /**
     * Created by initAliBabaOss. uploadFile also uses it to load and show the cover bitmap and
     * file info before starting the Alibaba upload.
     */
    private com.example.chaoyun.service.OssUploadDisplayer mUIDisplayer;
    private OssService mService;
    /**
     * Both values are set from the config response. endpoint goes to the OSS client and
     * bucket_name to OssService, so the Tencent path uses neither.
     */
    private String endpoint;
    private String bucket_name;
    /**
     * Single accumulator for every form value. Click handlers, dialogs, the location callback and
     * the picker write into it, and releaseVideoNote reads it for validation and for the submit
     * parameters.
     */
    private SubmitVideoNoteVo submitVideoNoteVo = new SubmitVideoNoteVo();
    /**
     * Built by intTenCentOss and used only by uploadTenCentOss, so the init call must come first,
     * as showContentView does it.
     */
    private TransferManager transferManager;
    private WrapperDialog uploadProgressDialog;
    private LocalMedia localMedia;
    private LinkImgAdapter linkImgAdapter;
    private GetNoteConfigVo getNoteConfigVo;
    /**
     * Last selected group and item in the product dialog, with -1 meaning none. They are handed
     * back to NoteSelectedShopDialog so it can reopen on the earlier choice.
     */
    private int selectedPosition = -1;
    private int SonSelectedPosition = -1;

    private AlertDialog mPermissionDialog;//引导去设置中开启权限的弹框
    private WrapperDialog authoritysDialog;//权限申请引导弹框
    /**
     * Controls the delayed display in showAuthoritysDialog. applyPermission sets it true and
     * onRequestPermissionsResult sets it false, so if the system answers within 480 ms the
     * explanation dialog is never shown.
     */
    private boolean isshowauthoritys = true;//是否显示权限申请引导弹框
    /**
     * These three flags are rewritten from the real grant state after each request-68 result. They
     * choose the explanation and settings texts and whether showPictureSelector passes true.
     */
    public boolean CAMERA = false;    //相机权限
    public boolean WRITE_EXTERNAL = false;    //读取/写存权限
    public boolean RECORD_AUDIO = true;  //麦克风权限

    /**
     * Stores the note config under the "getNoteConfigVo" key that initView reads back with
     * getSerializableExtra, so the object has to be Serializable.
     */
    public static Intent getIntent(Context context, GetNoteConfigVo getNoteConfigVo) {
        Intent intent = new Intent(context, ReleaseVideoNoteActivity.class);
        intent.putExtra("getNoteConfigVo", getNoteConfigVo);
        return intent;
    }


    /**
     * One callback for every presenter response. It branches on a substring of the action URL, so
     * each request method below has its matching branch here.
     */
    @Override
    public void showContentView(String actionUrl, BaseVo vo) {
        if (actionUrl.contains("api/v222.note/get_category_list.html")) {
            noteGoryListVo = (NoteGoryListVo) vo;
            showClassificationDialog();
        } else if (actionUrl.contains("api/o_s_s_config/get_oss_config.html")) {
            ossConfig = (OssConfig) vo;
            // Each field is Base64-decoded and then passed through ByteDecoder. The results feed
            // only the Alibaba client set up by initAliBabaOss and initOSS.
            endpoint = ByteDecoder.decodeToString(Base64.decode(ossConfig.ababcde, Base64.DEFAULT));
            bucket_name = ByteDecoder.decodeToString(Base64.decode(ossConfig.dbdbdbd, Base64.DEFAULT));
            // type 0 selects Alibaba OSS and type 1 selects Tencent COS. Any other value sets up
            // no client here and starts no upload below.
            if (ossConfig.type == 0) {
                initAliBabaOss();
            } else if (ossConfig.type == 1) {
                intTenCentOss();
            }
            if (ossConfig != null) {
                // Each upload is paired with the init call above it. Both upload paths end in
                // uploadComplete, which continues the publish chain.
                if (ossConfig.type == 0) {
                    uploadFile();
                } else if (ossConfig.type == 1) {
                    uploadTenCentOss();
                }

            } else {
                showToast("oss接口数据为空");
            }
        } else if (actionUrl.contains("api/v222.note/get_cloud_pro_list.html")) {
            getCloudProListVo = (GetCloudProListVo) vo;
            showNoteSelectedShopDialog();
        } else if (actionUrl.contains("api/common/get_server_time.html")) {
            // The server timestamp is used instead of the device clock when building the signed
            // submit request.
            GetServerVo getServerVo = (GetServerVo) vo;
            long timestamp = getServerVo.timestamp;
            releaseVideoNote(timestamp);
        } else if (actionUrl.contains("api/v222.note/submit_note.html")) {
            // Runs the final step on the main thread. It deletes the temporary cover file, posts
            // ReleaseNoteEvent on the event bus, closes the progress dialog and opens the success
            // screen with request code 22.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReleaseNoteVo releaseNoteVo = (ReleaseNoteVo) vo;
                    if (!TextUtils.isEmpty(submitVideoNoteVo.cover_image)) {
                        FileDeleter.delete(submitVideoNoteVo.cover_image);
                    }
                    EventBus.getDefault().post(new ReleaseNoteEvent());
                    // The value -1 is mapped to 100 inside showUploadProgressDialog, so the ring
                    // shows full right before the dialog closes.
                    showUploadProgressDialog(-1);
                    uploadProgressDialog.dismiss();
                    if (releaseNoteVo != null) {
                        // onActivityResult finishes this activity with result 22 when the success
                        // screen returns result code 22.
                        startActivityForResult(ReleasedSuccessActivity.getIntent(mActivity, releaseNoteVo.desc, getString(R.string.s_wan_cheng)), 22);
                    } else {
                        startActivityForResult(ReleasedSuccessActivity.getIntent(mActivity, ""), 22);
                    }

                }
            });
        }
    }

    @OnClick({R.id.iv_add_video_note, R.id.iv_title_lefts_video_note,
            R.id.tv_release_video_note, R.id.iv_video_note_tupian, R.id.tv_selected_fl_video_note,
            R.id.rl_video_note_,
            R.id.vp_im_video_close, R.id.tv_selected_tglj_video_note, R.id.tv_selected_wz_video_note, R.id.tv_selected_tglx_video_note, R.id.ll_selected_tg_link_video_note, R.id.tv_selected_xzlj_video_note})
    public void onViewClicked(View view) {
        // Each view id in the @OnClick list above has its own branch, and ids with no branch fall
        // into default.
        switch (view.getId()) {
//          关闭
            case R.id.iv_title_lefts_video_note:
                finish();
                break;
//          删除视频
            case R.id.vp_im_video_close:
                // Puts the screen back to the empty state and clears cover_image, video_file and
                // path. releaseVideoNote then rejects publishing until another video is picked.
                iv_add_video_note.setVisibility(View.VISIBLE);
                rl_video_note_play.setVisibility(View.GONE);
                ll_selected_video_note_img.setVisibility(View.VISIBLE);
                iv_video_note_tupian.setVisibility(View.GONE);
                localMedia = null;
                if (!TextUtils.isEmpty(submitVideoNoteVo.cover_image)) {
                    FileDeleter.delete(submitVideoNoteVo.cover_image);
                }
                submitVideoNoteVo.cover_image = null;
                submitVideoNoteVo.video_file = null;
                path = null;
                break;
            //          封面图片
            case R.id.iv_video_note_tupian:
                // The cover editor works on the local video, so it cannot open before a video is
                // picked.
                if (TextUtils.isEmpty(path)) {
                    showToast(getString(R.string.s_qxzspbj));
                    return;
                }
                // Opens AdAd with the video path and the current cover. onActivityResult handles
                // its answer by result code 2 and reads the "img_url" and "cover_image" extras.
                startActivityForResult(AdAd.getIntent(mActivity, path, submitVideoNoteVo.cover_image), 2);

                break;
//          位置
            case R.id.tv_selected_wz_video_note:
                // The chosen province and city come back through selectedItem, which overwrites
                // the located values.
                DialogFragment dialog = WheelViewCityDialog.newInstance(this);
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                dialog.show(getSupportFragmentManager(), "PersonalInformationActivity");
                break;
//            选择分类
            case R.id.tv_selected_fl_video_note:
                // The category list is fetched once. Its response opens the dialog, and later
                // clicks reuse the cached list.
                if (noteGoryListVo == null) {
                    getData();
                } else {
                    showClassificationDialog();
                }
                break;
            //          添加视频
            case R.id.iv_add_video_note:
                // Request code 68 groups camera, storage and microphone. The outcome comes back
                // through this class's PermissionCallback methods, and a grant leads to
                // showPictureSelector.
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 68, this, Manifest.permission.CAMERA, AppConstants2.WRITE_EXTERNAL_PERMISSION, Manifest.permission.RECORD_AUDIO);
                break;
//      推广类型
            case R.id.tv_selected_tglx_video_note:
                showPromoteDialog();//显示推广弹窗
                break;
            case R.id.ll_selected_tg_link_video_note:
                //显示推广链接弹窗
                showPromoteLinkDialog();
                break;
            case R.id.tv_selected_xzlj_video_note:
                // A link chosen on that screen arrives as a SelectedConnection event, which
                // onMemberEvent saves into the form.
                PromotionConnectionActivity.startIntent(WrapperApplication.getContext());
                break;
            case R.id.tv_selected_tglj_video_note:
                // The product list is loaded lazily, and its response branch opens the same
                // selection dialog.
                if (getCloudProListVo == null) {
                    getCloudProList();
                } else {
                    //显示商品选择
                    showNoteSelectedShopDialog();
                }
                break;

//          预览视频
            case R.id.rl_video_note_:
                // Previews the single picked media at index 0. localMedia is null after the video
                // is deleted.
                showPreviewPicture(0, localMedia);
                break;
//          发布
            case R.id.tv_release_video_note:
                // Only the validating overload is called here. The timestamp overload runs later,
                // after the upload and the server-time response.
                releaseVideoNote();
                break;
            default:
                break;
        }
    }

    /**
     * Step after a finished upload, reached from uploadComplete. The response branch passes the
     * timestamp to releaseVideoNote(long).
     */
    private void getSaverTime() {
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    //用来获取oss参数
    private void getOssConfig() {
        // Called on every publish attempt, so each attempt gets a fresh config, rebuilds the
        // client and uploads the video again.
        presenter.setNeedDialog(true);
        presenter.postData("api/o_s_s_config/get_oss_config.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("type", 1)
                .build(), OssConfig.class);
    }

    //获取分类列表
    private void getData() {
        // Uses AdNavigator's headers and params, unlike the HeaderParams used by the other
        // requests in this class.
        ArrayMap<String, Serializable> map = AdNavigator.newParams();
        presenter.setNeedDialog(true);
        presenter.postData("api/v222.note/get_category_list.html", AdNavigator.getHeaders(), map,
                NoteGoryListVo.class);
    }

    private void getCloudProList() {
        presenter.setNeedDialog(true);

        presenter.postData("api/v222.note/get_cloud_pro_list.html", new HeaderParams().getParams(), new ParamsBuilder()
                .build(), GetCloudProListVo.class);
    }

    //显示推广链接弹窗
    private void showPromoteLinkDialog() {
        // Shares the vp_dialog_promote layout with showPromoteDialog but keeps its default button
        // texts. Here the buttons set link_type instead of extend_type.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.vp_dialog_promote;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // link_type 1 shows the row for picking a saved link. link_type 2 hides it
                        // and shows the name and URL inputs, which releaseVideoNote reads only for
                        // link_type 2.
                        if (v.getId() == R.id.vp_tv_favorites) {
                            submitVideoNoteVo.link_type = 1;
                            //收藏商品
                            ll_video_link_xzlj.setVisibility(View.VISIBLE);
                            ll_video_link_mingc.setVisibility(View.GONE);
                            ll_tianxie_lianjie_video_note.setVisibility(View.GONE);
                            tv_selected_tg_link_video_note.setText(R.string.s_favorites);
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_custom_link) {
                            //自定义链接
                            submitVideoNoteVo.link_type = 2;
                            ll_video_link_xzlj.setVisibility(View.GONE);
                            ll_video_link_mingc.setVisibility(View.VISIBLE);
                            ll_tianxie_lianjie_video_note.setVisibility(View.VISIBLE);
                            tv_selected_tg_link_video_note.setText(R.string.s_custom_link);
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.vp_tv_favorites, R.id.vp_tv_custom_link, R.id.vp_tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    //显示推广弹窗
    private void showPromoteDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.vp_dialog_promote;
            }

            @Override
            public void help(ViewHelper helper) {

                // Renames the shared layout's two buttons to the product and link choices before
                // wiring them.
                helper.setText(R.id.vp_tv_favorites, getString(R.string.s_scsps));
                helper.setText(R.id.vp_tv_custom_link, getString(R.string.s_tgljn));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // extend_type 1 (product) shows the product row and hides every link row.
                        // extend_type 2 shows the link-type row and the saved-link row.
                        // releaseVideoNote maps these to extend_mode 2 and 1.
                        if (v.getId() == R.id.vp_tv_favorites) {
                            submitVideoNoteVo.extend_type = 1;
                            //收藏商品
                            ll_selected_shop_video_note.setVisibility(View.VISIBLE);
                            ll_selected_tg_link_video_note.setVisibility(View.GONE);
                            ll_selecte_ljtb_video_note.setVisibility(View.GONE);
                            ll_video_link_xzlj.setVisibility(View.GONE);
                            tv_selected_tglx_video_note.setText(getString(R.string.s_scsps));
                            ll_video_link_mingc.setVisibility(View.GONE);
                            ll_tianxie_lianjie_video_note.setVisibility(View.GONE);
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_custom_link) {
                            ll_selected_shop_video_note.setVisibility(View.GONE);
                            ll_selected_tg_link_video_note.setVisibility(View.VISIBLE);
                            ll_selecte_ljtb_video_note.setVisibility(View.VISIBLE);
                            ll_video_link_xzlj.setVisibility(View.VISIBLE);
                            submitVideoNoteVo.extend_type = 2;
                            tv_selected_tglx_video_note.setText(getString(R.string.s_tgljn));
                            dismiss();
                        } else if (v.getId() == R.id.vp_tv_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.vp_tv_favorites, R.id.vp_tv_custom_link, R.id.vp_tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }


    //显示分类弹窗
    private void showClassificationDialog() {

        // The dialog and its list are built once and cached in wrapperDialog, so later clicks show
        // the same instance.
        if (wrapperDialog == null) {
            wrapperDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return getViewLayoutStyle(R.layout.vp_dialog_selected_fl, R.layout.vp_dialog_selected_fl_template_one);
                }

                @Override
                public void help(ViewHelper helper) {
                    RecyclerView mRecyclerView_cl = helper.getView(R.id.vp_mRecyclerView_cl);
                    SelectedNoteClassificationAdapter selectedNoteClassificationAdapter = new SelectedNoteClassificationAdapter();
                    mRecyclerView_cl.setLayoutManager(new GridLayoutManager(mActivity, 3));
                    mRecyclerView_cl.setAdapter(selectedNoteClassificationAdapter);
                    // When the config flag bj_recommend_cate_state is 1, an entry with id -1 is
                    // inserted at the front of noteGoryListVo.cate_list. The shared list itself is
                    // changed, not a copy.
                    if (getNoteConfigVo.bj_recommend_cate_state == 1) {
                        noteGoryListVo.cate_list.add(0, new NoteGoryListVo.CateListDTO(-1, getString(R.string.s_recommended)));
                    }
                    selectedNoteClassificationAdapter.setNewInstance(noteGoryListVo.cate_list);
                    selectedNoteClassificationAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                            // The adapter keeps the tapped position, and nothing is written to the
                            // form until Save.
                            selectedNoteClassificationAdapter.selected(position);
                        }
                    });

                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.vp_iv_close) {
                                wrapperDialog.dismiss();
                            } else if (v.getId() == R.id.vp_tv_save) {
                                //保存
                                submitVideoNoteVo.category_id = selectedNoteClassificationAdapter.getCategoryId();
                                tv_selected_fl_video_note.setText(selectedNoteClassificationAdapter.getCateName());
                                wrapperDialog.dismiss();
                            }
                        }
                    }, R.id.vp_iv_close, R.id.vp_tv_save);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    // Width and height are 620 and 650 in DensityUtils' scaled units, centred on
                    // screen.
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(650), Gravity.CENTER);
                }
            };
        }
        wrapperDialog.show();
    }

    //显示上传进度弹窗
    private void showUploadProgressDialog(int currentProgress) {

        // Maps the argument into 0..100. The value -1 means finished and becomes 100. Real
        // progress is capped at 99, so an upload reaching 100 shows 99 until submit succeeds. For
        // example 100 gives 99, -5 gives 0 and 42 stays 42.
        if (currentProgress == -1) {
            currentProgress = 100;
        } else if (currentProgress >= 100) {
            currentProgress = 99;
        } else if (currentProgress < 0) {
            currentProgress = 0;
        }

        // Created lazily. myCircleProgress is set inside help, so the progress is applied only
        // once that view exists.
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
                    // The dialog cannot be cancelled by the back key or an outside tap. Only
                    // uploadFail, the Tencent failure path or a successful submit close it.
                    dialog.setCancelable(false);// 按返回键不能退出
                    dialog.setCanceledOnTouchOutside(false);//点击外部不能取消弹窗
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), DensityUtils.scaleHeight(650), Gravity.CENTER);
                }
            };
        }
        if (myCircleProgress != null) {
            myCircleProgress.setProgress(currentProgress);
        }
        // Repeated progress callbacks only update the ring, and show is called only when the
        // dialog is hidden.
        if (!uploadProgressDialog.isShowing()) {
            uploadProgressDialog.show();
        }
    }


    //显示商品选择弹窗
    private void showNoteSelectedShopDialog() {
        // Passes the saved positions so the dialog can restore the earlier choice. The result
        // comes back through onSelected or onCanleSelected.
        DialogFragment dialog = NoteSelectedShopDialog.newInstance(this, getCloudProListVo, selectedPosition, SonSelectedPosition);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "ReleaseImageTextNoteActivity");
    }

    //弹框提示去设置中开启权限
    private void showPermissionDialog(String message) {
        mPermissionDialog = new AlertDialog.Builder(mActivity).setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this package with the
                        // APPLICATION_DETAILS_SETTINGS action, where the user can turn permissions
                        // on by hand.
                        Uri packageUri = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageUri);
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
        mPermissionDialog.show();
    }

    //显示选择图片/视频器
    private void showPictureSelector() {
        // ossConfig is first fetched by a publish attempt, so the first pick uses the local 6 *
        // 1000 limit. Later picks use the server limits. With both limits 0, the local limit applies
        // as without a config.
        if (ossConfig != null && (ossConfig.maxsize != 0 || ossConfig.max_time_length != 0)) {
            // maxsize is passed through getFileMB for the picker, while the toast formats the same
            // value with getShiChang. max_time_length is passed unchanged and shown followed by
            // the seconds label.
            if (ossConfig.maxsize != 0 && ossConfig.max_time_length != 0) {//既有视频大小，又有视频长度
                showPictureSelectorSecondsAndFileSize(getFileMB(ossConfig.maxsize), ossConfig.max_time_length, true);
                showToast(getString(R.string.s_shiping_timd_max) + ossConfig.max_time_length + getString(R.string.s_miao)
                        + getString(R.string.s_bing_qie_s_shiping_size_max) + getShiChang(ossConfig.maxsize));
            } else if (ossConfig.maxsize != 0) {//只有视频大小
                showPictureSelectorFileSize(getFileMB(ossConfig.maxsize), true);
                showToast(getString(R.string.s_shiping_size_max) + getShiChang(ossConfig.maxsize));
            } else if (ossConfig.max_time_length != 0) {//只有视频长度
                showPictureSelectorSeconds(ossConfig.max_time_length, true);
                showToast(getString(R.string.s_shiping_timd_max) + ossConfig.max_time_length + getString(R.string.s_miao));
            }
        } else {
            // Without usable server limits the picker gets 6 * 1000 as its duration. The boolean
            // is true only when both the camera and microphone flags are set.
            if (CAMERA && RECORD_AUDIO) {
                showPictureSelectorSeconds(6 * 1000, true);
            } else {
                showPictureSelectorSeconds(6 * 1000, false);
            }
        }
    }

    /**
     * Formats a byte count with truncating integer division. For 5242880 it gives 5120 KB, then 5,
     * so "5M". For 1572864 it gives "1M". For 2048 it gives "2KB". Anything under 1024 gives "0K".
     */
    private String getShiChang(long fileSize) {
        String sizeStr;
        long fileS = fileSize / 1024;
        if (fileS / 1024 != 0) {
            fileS = fileS / 1024;
            sizeStr = ("" + fileS) + "M";
        } else {
            if (fileS != 0) {
                sizeStr = ("" + fileS) + "KB";
            } else {
                sizeStr = ("" + fileS) + "K";
            }
        }
        return sizeStr;
    }

    /**
     * Integer division by 1024, so 1048576 becomes 1024 and anything under 1024 becomes 0.
     */
    private long getFileMB(long maxSize) {
        return maxSize / 1024;
    }

    @Override
    public void uploadFail() {
        // The error toast is posted to the main thread and delayed 500 ms, while the dismiss below
        // runs at once on the calling thread.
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
    public void uploadProgress(int currentProgress) {
        // Forwards the progress unchanged, and showUploadProgressDialog clamps it.
        showUploadProgressDialog(currentProgress);
    }

    @Override
    public void uploadComplete() {
        // After a 500 ms delay on the main thread it requests the server time. That response
        // triggers the signed submit, so this is the hand-off from upload to submit.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getSaverTime();
                    }
                }, 500);
            }
        });
    }

    /**
     * 初始化阿里云OSS客户端。
     *
     * @param endpoint OSS的endpoint地址。
     * @param callback 上传过程的界面回调。
     * @return 上传服务
     */
    public OssService initOSS(final String endpoint, com.example.chaoyun.service.OssUploadDisplayer callback) {
        // The Alibaba SDK provider gets its credentials from the AUTH_SERVER_URL constant instead
        // of from the config response.
        final OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(AppConstants2.AUTH_SERVER_URL);

        ClientConfiguration conf = new ClientConfiguration();
        // 连接超时15秒。
        conf.setConnectionTimeout(15 * 1000);
        // socket超时15秒。
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数5个。
        conf.setMaxConcurrentRequest(5);
        // 失败后最大重试次数2次。
        conf.setMaxErrorRetry(2);
        // The application context is used so the client does not hold this activity.
        OSSClient oss_service = new OSSClient(this.getApplicationContext(), endpoint, credentialProvider, conf);

        OSSLog.enableLog();
        // bucket_name must already be set by showContentView when this runs, which that method's
        // order ensures.
        return new OssService(oss_service, bucket_name, callback, this);
    }

    /**
     * 初始化阿里云OSS上传
     */
    public void initAliBabaOss() {
        // These views are looked up by id at call time and handed to OssUploadDisplayer, which
        // uploadFile uses for display.
        ImageView ivReport = (ImageView) findViewById(R.id.iv_video_note_tupian);
        ProgressBar bar = (ProgressBar) findViewById(R.id.bar);
        TextView output = (TextView) findViewById(R.id.output_info);
        mUIDisplayer = new com.example.chaoyun.service.OssUploadDisplayer(ivReport, bar, output, this);
        mService = initOSS(endpoint, mUIDisplayer);
    }

    /**
     * Uploads the video file to the Alibaba OSS server.
     */
    public void uploadFile() {
        // Returns with an error toast when initAliBabaOss has not run, for example when the config
        // type was not 0.
        if (mUIDisplayer == null || mService == null) {
            showToast(getString(R.string.s_configuration_error));
            return;
        }
        try {
            // Shows the cover and the file size before uploading. An IOException is only printed
            // and displayed, and the upload still goes on.
            Bitmap bp = mUIDisplayer.loadBitmap(submitVideoNoteVo.cover_image);


            mUIDisplayer.displayImage(bp);
            File file = new File(submitVideoNoteVo.video_file);
            mUIDisplayer.displayInfo("/文件: " + submitVideoNoteVo.video_file + "\n大小: " + file.length());
        } catch (IOException e) {
            e.printStackTrace();
            mUIDisplayer.displayInfo(e.toString());
        }

        // Math.random() is in [0,1), so this gives a whole number from 10000 to 99998. As an
        // example, user 42, second 1000, number 12345 and ".mp4" give the object name
        // "42_100012345.mp4".
        int randomNum = (int) (Math.random() * 89999.0 + 10000.0);
        String cleanSchedulerFileName = WrapperApplication.getUserInfo().user_id + "_" + System.currentTimeMillis() / 1000 + randomNum + fileMimeType;

        // Saved so releaseVideoNote(long) can send it as video_url once the upload completes.
        fileName = cleanSchedulerFileName;

        mService.upload(cleanSchedulerFileName, submitVideoNoteVo.video_file);
        // The dialog opens at 0 only after the upload has been handed to OssService. Later values
        // come through uploadProgress.
        showUploadProgressDialog(0);
    }

    /**
     * Holds the Alibaba object name or, after a Tencent upload, the returned access URL. In both
     * cases it is sent as video_url.
     */
    private String fileName;
    /**
     * Built in obtainMediaResult from the MIME subtype, so "video/mp4" becomes ".mp4". It is used
     * only in the Alibaba object name.
     */
    private String fileMimeType;

    @Override
    public void selectedItem(String provinceId, String cityId, String displayName, String provinceName, String cityName) {
        submitVideoNoteVo.city_code = cityId;
        // A manual city choice sets the coordinates to 0, so a city picked by hand is not sent
        // with coordinates from an earlier location fix.
        submitVideoNoteVo.latitude = 0;
        submitVideoNoteVo.longitude = 0;
        submitVideoNoteVo.province_name = provinceName;

        submitVideoNoteVo.province_code = provinceId;
        submitVideoNoteVo.city_name = cityName;
        tv_selected_wz_video_note.setText(displayName);

    }

    @Override
    public boolean isUserTitle() {
        return false;
    }


    @Override
    public void initView(Bundle savedInstanceState, TitleView mTitleBar, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        configsVo = WrapperApplication.getConfigs();
        // The config passed by getIntent. Its bj_recommend_cate_state flag decides whether the
        // category dialog adds the recommended entry.
        getNoteConfigVo = (GetNoteConfigVo) getIntent().getSerializableExtra("getNoteConfigVo");

        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // Location comes first from the app configs, then from LocationUtil, and only when neither
        // has data does it ask for location permission with request code 36. None of these
        // branches sets province_code.
        if (!TextUtils.isEmpty(configsVo.local_city) && !TextUtils.isEmpty(configsVo.local_province)) {
            tv_selected_wz_video_note.setText(String.format("%1$s %2$s", configsVo.local_province, configsVo.local_city));
            submitVideoNoteVo.province_name = configsVo.local_province;
            submitVideoNoteVo.city_code = configsVo.local_city_code;
            submitVideoNoteVo.city_name = configsVo.local_city;
        } else {
            if (LocationUtil.hasLocation()) {
                tv_selected_wz_video_note.setText(String.format("%1$s %2$s", LocationUtil.getProvince(), LocationUtil.getCity()));
                submitVideoNoteVo.province_name = LocationUtil.getProvince();
                submitVideoNoteVo.city_code = LocationUtil.getCityCode();
                submitVideoNoteVo.city_name = LocationUtil.getCity();
            } else {
                PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
            }

        }

        // Three fixed icon choices in a horizontal list. A tap stores position + 1 as extend_icon,
        // giving 1 to 3.
        linkImgAdapter = new LinkImgAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView_video_note_link.setLayoutManager(linearLayoutManager);
        mRecyclerView_video_note_link.setAdapter(linkImgAdapter);
        List<LinkImgVo> linkImgVoList = new ArrayList<>();
        linkImgVoList.add(new LinkImgVo(R.mipmap.icon_lianjie_b, R.mipmap.icon_lianjie, false));
        linkImgVoList.add(new LinkImgVo(R.mipmap.icon_gwd_b, R.mipmap.icon_gwd, false));
        linkImgVoList.add(new LinkImgVo(R.mipmap.icon_dianpu_z, R.mipmap.icon_dianpu, false));
        linkImgAdapter.setNewInstance(linkImgVoList);
        linkImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                linkImgAdapter.setSelected(position);
                submitVideoNoteVo.extend_icon = position + 1;
            }
        });
        // Highlights the first icon. In this class extend_icon is assigned only by the click
        // listener above.
        linkImgAdapter.setSelected(0);
    }


    private void releaseVideoNote() {
        // Both fields are set together only after the cover frame has been saved in saveImageSync,
        // so this also blocks publishing while that save is still running.
        if (TextUtils.isEmpty(submitVideoNoteVo.cover_image) || TextUtils.isEmpty(submitVideoNoteVo.video_file)) {
            showToast(getString(R.string.s_select_video));
            return;
        }

        // The title is read from the input at publish time, and an empty title stops the flow
        // before any network call.
        submitVideoNoteVo.title = et_input_bt_video_note.getText().toString();
        if (TextUtils.isEmpty(submitVideoNoteVo.title)) {
            showToast(getString(R.string.s_txbt));
            return;
        }
        // 0 is the value treated here as "no category chosen"; -1 is the recommended entry.
        if (submitVideoNoteVo.category_id == 0) {
            showToast(getString(R.string.s_p_selected_video_class));//请选择分类
            return;
        }
        // All three city fields are needed. They come from initView, selectedItem or
        // onLocationChanged.
        if (TextUtils.isEmpty(submitVideoNoteVo.city_code) || TextUtils.isEmpty(submitVideoNoteVo.city_name) || TextUtils.isEmpty(submitVideoNoteVo.province_name)) {
            showToast(getString(R.string.s_qxzcs));//请选择城市
            return;
        }

        // extend_type 1 maps to extend_mode 2 and copies the chosen product. If no product is
        // selected, the pro_ fields keep whatever they held before. extend_type 2 maps to
        // extend_mode 1.
        if (submitVideoNoteVo.extend_type == 1) {
            //商品
            submitVideoNoteVo.extend_mode = 2;
            if (selectedList != null) {
                submitVideoNoteVo.pro_title = selectedList.pro_title;
                submitVideoNoteVo.pro_img = selectedList.pro_img;
                submitVideoNoteVo.pro_link = selectedList.pro_link;
                submitVideoNoteVo.pro_price = selectedList.pro_price;
            }
        } else if (submitVideoNoteVo.extend_type == 2) {
            //链接
            submitVideoNoteVo.extend_mode = 1;
            if (submitVideoNoteVo.link_type == 1) {
                //选择的链接已在onMemberEvent中保存
            } else if (submitVideoNoteVo.link_type == 2) {
                //自定义链接
                submitVideoNoteVo.extend_title = et_input_lj_name_video_note.getText().toString();
                submitVideoNoteVo.extend_url = et_input_lianjie_video_note.getText().toString();
            }
        }

        // Every check has passed, so the config request starts the upload. The rest of the publish
        // runs through callbacks.
        getOssConfig();
    }

    private void releaseVideoNote(long timestamp) {

        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // The signature covers the action name and the server timestamp and is sent as rand_str
        // next to that same timestamp.
        String sign = new SignBuilder().start().put("action", "submit_note").put("timestamp", timestamp).sign();
        paramsBuilder.put("rand_str", sign);
        paramsBuilder.put("timestamp", timestamp);
        paramsBuilder.put("type", submitVideoNoteVo.type);
        paramsBuilder.put("title", submitVideoNoteVo.title);
        paramsBuilder.put("category_id", submitVideoNoteVo.category_id);
        paramsBuilder.put("province_code", submitVideoNoteVo.province_code);
        paramsBuilder.put("province_name", submitVideoNoteVo.province_name);
        paramsBuilder.put("city_code", submitVideoNoteVo.city_code);
        paramsBuilder.put("city_name", submitVideoNoteVo.city_name);
        paramsBuilder.put("contents", submitVideoNoteVo.contents);
        paramsBuilder.put("extend_mode", submitVideoNoteVo.extend_mode);

        // Product mode sends only the pro_ fields. Link mode sends the type and icon plus either
        // external_id or the title and URL.
        if (submitVideoNoteVo.extend_mode == 2) {
            //商品
            paramsBuilder.put("pro_title", submitVideoNoteVo.pro_title);
            paramsBuilder.put("pro_img", submitVideoNoteVo.pro_img);
            paramsBuilder.put("pro_link", submitVideoNoteVo.pro_link);
            paramsBuilder.put("pro_price", submitVideoNoteVo.pro_price);
        } else if (submitVideoNoteVo.extend_mode == 1) {
            paramsBuilder.put("extend_type", submitVideoNoteVo.extend_type);
            paramsBuilder.put("extend_icon", submitVideoNoteVo.extend_icon);
            if (submitVideoNoteVo.extend_type == 1) {
                //商品
                paramsBuilder.put("external_id", submitVideoNoteVo.external_id);
            } else if (submitVideoNoteVo.extend_type == 2) {
                //链接
                paramsBuilder.put("extend_title", submitVideoNoteVo.extend_title);
                paramsBuilder.put("extend_url", submitVideoNoteVo.extend_url);
            }
        }
        // cover_image is sent as img_url, the value returned by the cover editor, not the local
        // cover file path.
        paramsBuilder.put("video_url", fileName);
        paramsBuilder.put("cover_image", submitVideoNoteVo.img_url);

        // Reads the size from the local file. With rotation "90", a 1920x1080 stream is sent as
        // size_w 1080 and size_h 1920. Every other rotation value is sent as stored.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(submitVideoNoteVo.video_file);
        String video_width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String video_height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String rotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("90".equals(rotation)) {
            //旋转90度时宽高互换
            paramsBuilder.put("size_w", video_height);
            paramsBuilder.put("size_h", video_width);
        } else {
            paramsBuilder.put("size_w", video_width);
            paramsBuilder.put("size_h", video_height);
        }
        // Reports which storage took the video, with 0 when no config is loaded.
        paramsBuilder.put("oss_type", ossConfig != null ? ossConfig.type : 0);
        presenter.setNeedDialog(true);
        presenter.postData("api/v222.note/submit_note.html", new HeaderParams().getParams(), paramsBuilder.build(), ReleaseNoteVo.class);
    }


    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_release_video_note;
    }

    @Override
    public boolean isImmersionBarEnable() {
        return false;
    }

    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        // Switches the screen to the picked-video state before extraction, so the views change
        // even if extraction fails below.
        iv_add_video_note.setVisibility(View.GONE);
        rl_video_note_play.setVisibility(View.VISIBLE);
        ll_selected_video_note_img.setVisibility(View.GONE);
        iv_video_note_tupian.setVisibility(View.VISIBLE);
        // Only the first picked item is used.
        localMedia = result.get(0);
        String fileType = localMedia.getMimeType();
        // Keeps the text after the first '/', so "video/mp4" gives ".mp4". With no '/', indexOf
        // returns -1 and the whole string is kept.
        fileMimeType = "." + fileType.substring(fileType.indexOf("/") + 1);
        // A cut, uncompressed item uses the cut path, an uncompressed item uses the original path,
        // and a compressed item uses the compressed path.
        if (localMedia.isCut() && !localMedia.isCompressed()) {
            path = localMedia.getCutPath();
        } else if (!localMedia.isCompressed() && !(localMedia.isCut() && localMedia.isCompressed())) {
            path = localMedia.getPath();
        } else {
            path = localMedia.getCompressPath();
        }
        // A chosen path with no '.' is replaced by getRealPath().
        if (!path.contains(".")) {
            path = localMedia.getRealPath();
        }

        if (MediaPathChecker.isValidPath(path) && !localMedia.isCut() && !localMedia.isCompressed()) {
            Uri.parse(path);
        }

        // The frame is taken with getFrameAtTime(), and the retriever is released in finally even
        // when setDataSource throws. Any failure shows the retry toast and leaves the cover unset.
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            Bitmap bitmap;
            try {
                media.setDataSource(path);
                //取一帧作为封面
                bitmap = media.getFrameAtTime();
            } finally {
                media.release();
            }
            //保存为封面图片
            saveImageSync(bitmap);
        } catch (Exception e) {
            showToast(getString(R.string.s_video_again));
        }

    }


    /**
     * Writes the bitmap on a new thread and applies the results on the main thread. video_file is
     * set together with cover_image, only when the save returns a file.
     */
    private void saveImageSync(Bitmap bitmap) {
        new Thread(() -> {
            if (bitmap != null) {
                //保存封面图片
                File dir = BitmapFileSaver.saveBitmap(mActivity, bitmap);
                //更新界面的操作交给主线程去执行
                runOnUiThread(() -> {
                    if (dir != null) {//保存成功
                        submitVideoNoteVo.cover_image = dir.getPath();
                        submitVideoNoteVo.video_file = path;
                        // The same saved cover is loaded into both the play area and the cover
                        // thumbnail.
                        RequestBuilder<Drawable> imageRequest = Glide.with(mActivity)
                                .load(submitVideoNoteVo.cover_image).centerCrop()
                                .placeholder(R.color.colorBack)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);

                        imageRequest.into(iv_video_note_image);

                        RequestBuilder<Drawable> tupianRequest = Glide.with(mActivity)
                                .load(submitVideoNoteVo.cover_image).centerCrop()
                                .placeholder(R.color.colorBack)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        tupianRequest.into(iv_video_note_tupian);
                    }
                });
                // Recycled right after the main-thread task is queued. That task reads only dir,
                // not the bitmap.
                bitmap.recycle();
            }
        }).start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 22 comes from the success screen and is passed up to this activity's caller
        // before finishing.
        if (resultCode == 22) {
            setResult(22);
            finish();
        } else if (resultCode == 2) {
            if (data != null) {
                String url = data.getStringExtra("img_url");
                String cover_image = data.getStringExtra("cover_image");
                submitVideoNoteVo.cover_image = cover_image;
                submitVideoNoteVo.img_url = url;
                ImageManager.loadImage(mActivity, iv_video_note_tupian, url);
            }
        }
        // Checked apart from the result-code branches, so coming back with request code 86 always
        // re-runs the location-service check.
        if (requestCode == 86) {
            //检查定位是否打开
            checkLocationStatus();
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // Deletes the temporary cover file when leaving with the back key, just as a successful
        // submit does.
        if (!TextUtils.isEmpty(submitVideoNoteVo.cover_image)) {
            FileDeleter.delete(submitVideoNoteVo.cover_image);
        }
    }

    //判断定位是否打开
    private LocationHelper locationHelper;

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // Reset on every request, so the explanation dialog can show again for this request.
        isshowauthoritys = true;
        if (requestCode == 36) {//位置权限
            // When app_verify is 0 the request is always made. Otherwise an earlier denial blocks
            // a new request until more than CAMERA_PERMISSION_INTERVAL milliseconds have passed
            // since the stored time, and until then only a toast is shown.
            if (WrapperApplication.getConfigs().app_verify == 0) {
                new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdzts));
            } else {
                boolean location_str = mmkv.decodeBool("LOCATION_STR", false);
                long location_str_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                if (location_str) {
                    if (System.currentTimeMillis() - location_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdzts));
                    } else {
                        showToast(getString(R.string.s_location_permissions));
                    }
                } else {
                    new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdzts));
                }
            }
        } else if (requestCode == 68) {//相机、存储、麦克风权限
            String avPermissionName;
            String avPermission;
            // Picks the explanation text from the flags. All three denied gives the combined text,
            // camera and microphone denied gives the camera text, storage denied gives the storage
            // text, and any other case gives the combined text.
            if (!CAMERA && !WRITE_EXTERNAL && !RECORD_AUDIO) {
                avPermissionName = getString(R.string.s_camera_chucun_permission);
                avPermission = getString(R.string.s_sq_pzvideochucun);
            } else if ((!CAMERA && !RECORD_AUDIO)) {
                avPermissionName = getString(R.string.app_name) + "申请获取相机、麦克风权限";
                avPermission = "在下方弹窗中选择允许后，你可以使用相机拍摄视频以发布作品";
            } else if (!WRITE_EXTERNAL) {
                avPermissionName = getString(R.string.app_name) + getString(R.string.s_sqhqcuqx);
                avPermission = "在下方弹窗中选择允许后，你可以使用相册选取视频以发布作品。";
            } else {
                avPermissionName = getString(R.string.s_camera_chucun_permission);
                avPermission = getString(R.string.s_sq_pzvideochucun);
            }

            if (WrapperApplication.getConfigs().app_verify == 0) {
                new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog(avPermissionName, avPermission);

            } else {
                boolean camera_str = mmkv.decodeBool("CAMERA_STR", false);
                long camera_str_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                // Same limit as for location, but with the CAMERA_STR keys, so the two requests
                // are limited apart.
                if (camera_str) {
                    if (System.currentTimeMillis() - camera_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                        showAuthoritysDialog(avPermissionName, avPermission);
                    } else {
                        showToast(getString(R.string.s_camera_permissions));
                    }
                } else {
                    new PermissionRequester().requestPermissions(mActivity, permissions, requestCode);
                    showAuthoritysDialog(avPermissionName, avPermission);
                }
            }
        }
    }

    private void checkLocationStatus() {
        // The helper is created once and reused. Its onSuccess starts the location fix, and
        // onCancel only shows a toast.
        if (locationHelper == null) {
            locationHelper = new LocationHelper(mActivity, new LocationHelper.LocationCallback() {
                @Override
                public void onSuccess() {
                    initLocation();
                }

                @Override
                public void onCancel() {
                    showToast(getString(R.string.s_open_location2));
                }
            });
        }
        locationHelper.start();
    }

    private void initLocation() {
        // Uses GCJ-02 coordinates with admin-area detail so the fix carries a province and city.
        // Updates come every 3 seconds on the calling thread's looper until onLocationChanged
        // stops them.
        locationManager = TencentLocationManager.getInstance(mActivity);
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        // 创建定位请求
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        locationRequest.setAllowGPS(true);
        locationRequest.setInterval(3 * 1000);
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
    }

    private TencentLocationRequest locationRequest = null;

    private TencentLocationManager locationManager = null;

    //停止定位
    public void deactivate() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Failed fixes are ignored and updates keep coming until one succeeds.
        if (error != TencentLocation.ERROR_OK) return;
        submitVideoNoteVo.latitude = location.getLatitude();
        submitVideoNoteVo.longitude = location.getLongitude();
        String city = location.getCity();
        String province = location.getProvince();
        // The fix is also written to app-wide MMKV keys, outside this form.
        WrapperApplication.getMmkv().encode("latitude", submitVideoNoteVo.latitude);
        WrapperApplication.getMmkv().encode("longitude", submitVideoNoteVo.longitude);
        WrapperApplication.getMmkv().encode("positioning_city", city);
        WrapperApplication.getMmkv().encode("positioning_city_code", location.getCityCode());
        WrapperApplication.getMmkv().encode("positioning_province", province);
        // The label changes only when both names are present, but the form fields below are
        // overwritten even when they are empty.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            tv_selected_wz_video_note.setText(String.format("%1$s %2$s", province, city));
        }
        submitVideoNoteVo.province_name = province;
        submitVideoNoteVo.city_code = location.getCityCode();
        submitVideoNoteVo.city_name = city;
        // Only one good fix is needed, so updates stop at once.
        deactivate();
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deactivate();
    }

    @Override
    public void havePermission(int requestCode) {
        if (requestCode == 36) {
            // Waits one second, then checks again that fine location is really granted and the
            // activity is not finishing before checking location services.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED && !isFinishing()) {
                        checkLocationStatus();
                    }
                }
            }, 1000);
        } else if (requestCode == 68) {
            // Opens the picker. The limits it uses depend on whether a publish attempt has already
            // loaded ossConfig.
            showPictureSelector();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clearing the flag stops a pending 480 ms explanation dialog, and an explanation dialog
        // already shown is closed.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }

        // true only if no entry in grantResults is denied, so one denied permission makes the
        // whole request count as denied.
        boolean hasPermission = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                hasPermission = false;
                break;
            }
        }
        if (requestCode == 68) {
            // Reads each flag back from the package manager rather than from grantResults, so the
            // flags match the real state even for permissions granted earlier.
            for (int i = 0; i < permissions.length; i++) {
                int permission = getPackageManager().checkPermission(permissions[i], getPackageName());
                if (permission == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = true;
                    } else if (permissions[i].equals(AppConstants2.WRITE_EXTERNAL_PERMISSION)) {
                        WRITE_EXTERNAL = true;
                    } else if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                        RECORD_AUDIO = true;
                    }
                } else {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = false;
                    } else if (permissions[i].equals(AppConstants2.WRITE_EXTERNAL_PERMISSION)) {
                        WRITE_EXTERNAL = false;
                    } else if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                        RECORD_AUDIO = false;
                    }
                }
            }
        }

        if (hasPermission) {
            if (requestCode == 36) {
                // A full grant clears the stored denial flag and time, so the next request is not
                // held back.
                mmkv.encode("LOCATION_STR", false);
                mmkv.encode("LOCATION_STR_TIME", 0);
                havePermission(36);
            } else if (requestCode == 68) {
                mmkv.encode("CAMERA_STR", false);
                mmkv.encode("CAMERA_STR_TIME", 0);
                havePermission(68);
            }
        } else {//设置权限
            if (requestCode == 36) {
                String showSrc = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_chdztsss));
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    //弹框提示去设置中设置
                    showPermissionDialog(showSrc);
                } else {
                    //间隔时间内只提示一次
                    long location_str_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                    if (System.currentTimeMillis() - location_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        //弹框提示去设置中设置
                        showPermissionDialog(showSrc);
                    } else {
                        showToast(getString(R.string.s_location_permissions));
                    }
                    mmkv.encode("LOCATION_STR", true);
                    mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                }
            } else if (requestCode == 68) {
                // Storage alone is enough to go on. For example, camera denied and storage granted
                // clears the denial record and still opens the picker through havePermission.
                if (WRITE_EXTERNAL) {
                    mmkv.encode("CAMERA_STR", false);
                    mmkv.encode("CAMERA_STR_TIME", 0);
                    havePermission(68);
                } else {
                    String showSrc;
                    if (!CAMERA && !WRITE_EXTERNAL && !RECORD_AUDIO) {
                        showSrc = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxxuanzheshiping);
                    } else if (CAMERA && RECORD_AUDIO) {
                        if (!WRITE_EXTERNAL) {
                            showSrc = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启存储权限,以正常使用选取本地视频以发布作品";
                        } else {
                            showSrc = "";
                        }
                    } else {
                        showSrc = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启相机、麦克风权限以正常使用录制视频功能以发布作品";
                    }
                    // When app_verify is 0 the settings dialog always appears. Otherwise it
                    // appears only once per CAMERA_PERMISSION_INTERVAL, and inside that window a
                    // toast names the missing group.
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        //弹框提示去设置中设置
                        showPermissionDialog(showSrc);
                    } else {
                        //间隔时间内只提示一次
                        long camera_str_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                        if (System.currentTimeMillis() - camera_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            //去设置
                            showPermissionDialog(showSrc);
                        } else {
                            if (CAMERA || WRITE_EXTERNAL || RECORD_AUDIO) {
                                if ((CAMERA && RECORD_AUDIO) && !WRITE_EXTERNAL) {
                                    showToast(getString(R.string.s_store_permissions));
                                } else {
                                    showToast(getString(R.string.s_filming_audio_rights));
                                }
                            } else {
                                showToast(getString(R.string.s_camera_chucun_permission));
                            }
                        }
                        // Records the denial and its time. applyPermission and the check above use
                        // this time to limit later prompts.
                        mmkv.encode("CAMERA_STR", true);
                        mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                    }
                }
            }
        }
    }

    private void showAuthoritysDialog(String authorityTitle, String authoritySrc) {
        // A new full-screen dialog at the top is built on every call. It explains the system
        // prompt shown beneath it.
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + authorityTitle);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + authoritySrc + "。");
            }


            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };

        // Shown after 480 ms only if no permission result has arrived by then and cleared
        // isshowauthoritys.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null){
                    authoritysDialog.show();
                }

            }
        }, 480);

    }


    @Override
    public void onCanleSelected(GetCloudProListVo.ListDTO.ProListDTO selectedList1, int selectPosition, int sonSelectPosition) {
        //保存数据
        selectedList = null;
        tv_selected_tglj_video_note.setText("");
        selectedPosition = selectPosition;
        SonSelectedPosition = sonSelectPosition;
    }

    @Subscribe
    public void onMemberEvent(SelectedConnection selectedConnection) {
        //保存数据
        submitVideoNoteVo.external_id = selectedConnection.fid;
        submitVideoNoteVo.extend_url = selectedConnection.url;
        submitVideoNoteVo.extend_title = selectedConnection.name;
        tv_selected_xzlj_video_note.setText(selectedConnection.name);
    }

    @Override
    public void onSelected(GetCloudProListVo.ListDTO.ProListDTO selectedList1, int selectPosition, int sonSelectPosition) {
        //保存数据
        selectedList = selectedList1;
        tv_selected_tglj_video_note.setText(selectedList.pro_title);
        selectedPosition = selectPosition;
        SonSelectedPosition = sonSelectPosition;
    }

    public void intTenCentOss() {
        // Credentials come from ossConfig through CosCredentialProvider, and the region comes from
        // region_name, so a config response is needed first.
        CosCredentialProvider credentialProvider = new CosCredentialProvider(ossConfig);
        // 设置 COS 所在的区域
        String region = ossConfig.region_name;
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求
                .builder();
        CosXmlService cosXmlService = new CosXmlService(mActivity, serviceConfig, credentialProvider);

        // The default transfer config is used, leaving the choice between single and multipart
        // upload to the SDK.
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    public void uploadTenCentOss() {
        showUploadProgressDialog(0);
        // The object key is "superapp_", the user id, "_", the current milliseconds and ".mp4",
        // whatever the picked MIME type.
        String cosPath = String.format("%1$s_%2$s_%3$s%4$s", "superapp", WrapperApplication.getUserInfo().user_id, System.currentTimeMillis(), ".mp4");

        // Uploads from path into the bucket named by the config, not the decoded bucket_name used
        // by the Alibaba path.
        COSXMLUploadTask cosxmlUploadTask = transferManager.upload(ossConfig.bucket_name, cosPath, path, null);
        cosxmlUploadTask.setInitMultipleUploadListener(new InitMultipleUploadListener() {
            @Override
            public void onSuccess(InitiateMultipartUpload initiateMultipartUpload) {
                String uploadId = initiateMultipartUpload.uploadId;
            }
        });
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {

                // The multiplication uses long before the division, so large files do not
                // overflow. For example 30 of 120 bytes gives 25. The value is then applied on the
                // main thread.
                int progress = (int) (complete * 100 / target);
                runOnUiThread(() -> showUploadProgressDialog(progress));
            }
        });
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                // The access URL takes the place of an object name and becomes video_url in the
                // submit request.
                String accessUrl = ((COSXMLUploadTask.COSXMLUploadTaskResult) cosXmlResult).accessUrl;
                fileName = accessUrl;
                uploadComplete();
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, @Nullable CosXmlClientException clientException, @Nullable CosXmlServiceException serviceException) {
                // Prints whichever exception is present, then closes the progress dialog and shows
                // the error toast on the main thread, which ends this publish attempt.
                if (clientException != null) {
                    clientException.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (uploadProgressDialog != null) {
                            uploadProgressDialog.dismiss();
                        }
                        showToast(getString(R.string.s_configuration_error));
                    }
                });
            }
        });
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
                new StringBuilder().append("setTransferStateListener onStateChanged state=").append(state.name());
            }
        });

    }

}
