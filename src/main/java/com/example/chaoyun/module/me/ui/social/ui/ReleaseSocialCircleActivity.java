/*
 * Composes a social-circle post and publishes it in stages. Type 2 shows a single video picker;
 * any other type shows a three-column picture grid of up to nine. Tapping publish checks there is
 * something to send, then asks the server for the storage config. When that reply reaches
 * showContentView, a COS transfer manager is built and uploadNext sends the files one at a time.
 * Each success adds its access URL to uploaded and calls uploadNext again. Once every file has a
 * URL, submit posts the text and URLs, and the reply closes the screen with result 70.
 */
package com.example.chaoyun.module.me.ui.social.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.ui.social.adapter.ReleaseSocialCircleAdapter;
import com.example.chaoyun.module.me.vo.TempPicVo;
import com.example.chaoyun.service.CosCredentialProvider;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.vo.OssConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.winds.widget.usage.TitleView;

/**
 * 发布动态: type 1 文字和图片, type 2 一个视频; 文件先传到 COS (服务器给的配置), 再发布, 结果 70
 */
public class ReleaseSocialCircleActivity extends WrapperPickerActivity<CommonPresenter> {
    /** The stand-in's own name (no path in the code names it). */
    static final String SUBMIT_URL = "api/social_circle/submit_social_circle.html";
    /**
     * Read from the intent with default 1; type 2 means video, and every other value takes the
     * picture path.
     */
    private int type;
    private EditText etContent;
    private ImageView ivVideo;
    private ReleaseSocialCircleAdapter adapter;
    /**
     * Real path of the picked video, null until one is picked, and a null path blocks publishing.
     */
    private String videoPath;
    /**
     * Built only when the config reply arrives; uploadNext depends on it being set.
     */
    private TransferManager transferManager;
    private OssConfig ossConfig;
    /** 已上传文件的地址, 与要上传的文件一一对应 */
    private final List<String> uploaded = new ArrayList<>();

    public static Intent getIntent(Context context, String video_compression, int type, boolean isMain) {
        return new Intent(context, ReleaseSocialCircleActivity.class)
                .putExtra("video_compression", video_compression)
                .putExtra("type", type)
                .putExtra("isMain", isMain);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_release_social_circle;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_release_social_circle));
        type = intent.getIntExtra("type", 1);
        etContent = findViewById(R.id.et_sc_content);
        ivVideo = findViewById(R.id.iv_rsc_video_add);
        RecyclerView recyclerView = findViewById(R.id.mRecyclerView);
        if (type == 2) {
            recyclerView.setVisibility(View.GONE);
            // Tapping the preview opens the selector, and whatever comes back replaces videoPath
            // and the preview.
            ivVideo.setOnClickListener(v -> showPictureSelectorFileSize(0, true));
        } else {
            ivVideo.setVisibility(View.GONE);
            adapter = new ReleaseSocialCircleAdapter(9);
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
            recyclerView.setAdapter(adapter);
            adapter.addChildClickViewIds(R.id.iv_delete);
            adapter.addLast();
            adapter.setOnItemChildClickListener((a, view, position) -> adapter.removeItem(position));
            adapter.setOnItemClickListener((a, view, position) -> {
                // 最后一项是 "添加", 最多 9 张
                if (position == adapter.getData().size() - 1 && adapter.getData().size() <= 9) {
                    // The count asked for fills the grid up to nine pictures. With three pictures
                    // plus the add cell the size is 4, so 6 more may be chosen. At ten cells (nine
                    // pictures) the tap does nothing.
                    showPictureSelector(10 - adapter.getData().size(), false, true, false, false);
                }
            });
        }
        findViewById(R.id.tv_sc_release).setOnClickListener(v -> release());
    }

    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        // For a video post the last item in the result wins. Pictures are appended as local
        // entries.
        for (LocalMedia media : result) {
            if (type == 2) {
                videoPath = media.getRealPath();
                ImageManager.loadImage(mActivity, ivVideo, videoPath);
            } else {
                adapter.addItem(new TempPicVo(0, media.getRealPath(), true));
            }
        }
    }

    private List<String> files() {
        if (type == 2) {
            // A video post has zero or one file.
            return videoPath == null ? Collections.<String>emptyList() : Collections.singletonList(videoPath);
        }
        // Picture paths come from the adapter, and their order decides each picture's images[i]
        // index in submit.
        return adapter.getUrlPathNewList();
    }

    private void release() {
        // The ternary binds last, so a video post needs a video and a picture post needs text or
        // at least one picture. Blank text with two pictures passes; blank text with none shows
        // the toast.
        if (type == 2 ? videoPath == null : TextUtils.isEmpty(etContent.getText().toString().trim()) && files().isEmpty()) {
            showToast(getString(type == 2 ? R.string.social_choose_video : R.string.social_write_something));
            return;
        }
        // Cleared so that a second tap, for example after a failed upload, starts again from the
        // first file.
        uploaded.clear();
        // 上传的配置 (type 1: COS)
        presenter.setNeedDialog(true);
        // The reply arrives in showContentView, which starts the uploads.
        presenter.postData("api/o_s_s_config/get_oss_config.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("type", 1)
                .build(), OssConfig.class);
    }

    /**
     * 依次上传还没上传的文件, 都上传了就发布
     */
    private void uploadNext() {
        List<String> files = files();
        // uploaded grows by one per success, so its size is both the number done and the index of
        // the next file. With three files and two URLs, files.get(2) goes next.
        if (uploaded.size() == files.size()) {
            submit();
            return;
        }
        String path = files.get(uploaded.size());
        // The object key joins the user id, the current time in milliseconds and the file name
        // with underscores. For example, user 42 uploading a.jpg gets a key that starts with 42
        // and ends with a.jpg.
        String cosPath = WrapperApplication.getMemberVo().user_id + "_" + System.currentTimeMillis() + "_" + new File(path).getName();
        COSXMLTask task = transferManager.upload(ossConfig.bucket_name, cosPath, path, null);
        task.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                // The access URL is read from the upload result. Calling uploadNext only from here
                // makes the uploads run strictly one after another.
                uploaded.add(((COSXMLUploadTask.COSXMLUploadTaskResult) result).accessUrl);
                uploadNext();
            }

            @Override
            public void onFail(CosXmlRequest request, @Nullable CosXmlClientException clientException, @Nullable CosXmlServiceException serviceException) {
                // The chain stops here, and the next publish tap clears uploaded and starts over.
                showToast(getString(R.string.s_load_error));
            }
        });
    }

    private void submit() {
        ParamsBuilder params = new ParamsBuilder()
                .put("type", type)
                .put("content", etContent.getText().toString().trim());
        if (type == 2) {
            // A video post sends only its single URL.
            params.put("video_url", uploaded.get(0));
        } else {
            for (int i = 0; i < uploaded.size(); i++) {
                // Pictures go as indexed keys images[0], images[1] and so on, in upload order.
                params.put("images[" + i + "]", uploaded.get(i));
            }
        }
        presenter.setNeedDialog(true);
        presenter.postData(SUBMIT_URL, new HeaderParams().getParams(), params.build(), BaseVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Replies are told apart by URL: the config reply starts uploading, and the submit reply
        // ends the screen.
        if (url.contains("api/o_s_s_config/get_oss_config.html")) {
            ossConfig = (OssConfig) vo;
            // The region comes from the server config, and requests use HTTPS.
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(ossConfig.region_name)
                    .isHttps(true)
                    .builder();
            // Credentials come from CosCredentialProvider built on the same config, with default
            // transfer settings.
            transferManager = new TransferManager(new CosXmlService(mActivity, serviceConfig, new CosCredentialProvider(ossConfig)),
                    new TransferConfig.Builder().build());
            uploadNext();
        } else if (url.contains(SUBMIT_URL)) {
            // Result 70 tells the opener that a post was published.
            setResult(70);
            finish();
        }
    }
}
