/*
 * Broadcasts one message to every friend in a list passed by intent, sending each recipient a
 * one-to-one text, image, video or voice message through the Tencent IM SDK. initView adds custom
 * actions to the chat input. The photo and camera actions pass through a permission flow:
 * applyPermission requests the permission, and onRequestPermissionsResult either handles a denial
 * or, on a grant, opens the media picker or capture screen. Media picks arrive in
 * obtainMediaResult and media items in onSuccess, and each is sent once per friend; typed text
 * from setTextStr goes out in batches of five with a one-second pause between batches. Every send
 * callback ends in sendStatus or sendStatusError, which count replies against getMassMailingTotal
 * and, once the count is reached, set result 3, delete saved video thumbnails and finish the
 * activity.
 */
package com.example.chaoyun.module.massmailing.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.ImFriendAsMyConfigVo;
import com.example.chaoyun.module.im.vo.MessageInfoV2;
import com.example.chaoyun.module.me.ui.CollectActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.WindowHelper;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.InputMoreActionUnit;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.vo.AudioInterface;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfoInterface;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfoV4;
import com.tencent.qcloud.tuikit.timcommon.vo.ReferenceVo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import utils.BitmapLoader;
import textutil.HtmlTextFormatter;

/**
 * The activity registers itself with the input layout as permission and audio handler and passes
 * itself to PermissionUtils as the callback, so permission requests and finished recordings come
 * back to this class.
 */
public class MassMailingActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionApplyImi,
        PermissionUtils.PermissionCallback,
        MessageInfoInterface, AudioInterface {
    /**
     * Recipients, replaced in initView by the list from the intent; its size drives the count
     * shown in the header, every fan-out loop and the default total in getMassMailingTotal.
     */
    private List<FriendVo> friendList = new ArrayList<>();
    /**
     * Send callbacks received so far, successes and errors alike; compared with
     * getMassMailingTotal to decide when to finish.
     */
    private int massMailingNumber;
    /**
     * Text being broadcast, set by setTextStr and read by each batch in sendTextMsg().
     */
    private String msg_text_str;
    /**
     * Path of the most recently saved video thumbnail; deleteThumbnails also removes it when a
     * video was the last kind sent.
     */
    private String thumbnail;
    /**
     * Every thumbnail path saved during a media pick, deleted once the broadcast completes.
     */
    private List<String> thumbnails = new ArrayList<>();
    /**
     * Expected callbacks for a media pick, items times recipients; while it is zero,
     * getMassMailingTotal falls back to the recipient count.
     */
    private int massMailingTotal;
    /**
     * Armed only when storage is granted for request 34 and cleared by obtainMediaResult, so each
     * picker session is processed once.
     */
    private boolean theFirstTime;
    /**
     * While true, the delayed explanation dialog may still appear; onRequestPermissionsResult
     * clears it so that a dialog queued before the system answer stays hidden.
     */
    private boolean isshowauthoritys = true;
    private WrapperDialog authoritysDialog;
    /**
     * Settings-redirect dialog shown after a denial; kept so that a new one replaces the old one
     * and onDestroy can dismiss it.
     */
    private android.app.AlertDialog mPermissionDialog;
    /**
     * Gate for the microphone request in permissionStatus: cleared when request 18 is issued or
     * its settings dialog opens, and set again when the result arrives or the dialog is closed, so
     * repeated calls in between start no new request.
     */
    private boolean inputLayoutPermiss = true;
    /**
     * Reset to 0 at the start of each batch and incremented by every text send callback; reaching
     * SingleTimenumber starts the next batch.
     */
    private int SingleTimeCirculateHowManyTimes;//单次循环了多少次

    @BindView(R.id.tv_mass_number)
    TextView tvMassNumber;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.chat_layout)
    ChatLayout chatLayout;
    private ChatLayout mChatLayout;
    private TitleBarLayout mTitleBar;
    private InputLayout inputLayout;
    private int SingleTimenumber = 5;//每次需要执行几次
    /**
     * Index of the last recipient a text send was issued for; starting at -1 makes the first
     * index, HowManyTimes + 1, equal 0.
     */
    private int HowManyTimes = -1;//已经群发了几次
    /**
     * Audio sends also set 0; only sendVideoMsg sets 1, and deleteThumbnails reads it.
     */
    private int senType;//0.发文字图片。1.发视频
    private int allNumberTimes;//总共需要执行几次
    /**
     * Persistent store holding, per permission, a denial flag and the time that flag was recorded.
     */
    private MMKV mmkv;

    /**
     * Builds the launch intent; because the list is cast to Serializable, it must be a
     * serializable List such as ArrayList, or the cast throws ClassCastException.
     */
    public static Intent getIntent(Context context, List<FriendVo> objects) {
        return new Intent(context, MassMailingActivity.class)
                .putExtra("list", (Serializable) objects);

    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_mass_mailing;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        titleView.setTitle(getString(R.string.s_a_mass));
        // Reads the recipients from the same "list" key that getIntent writes.
        friendList = (List<FriendVo>) getIntent().getSerializableExtra("list");
        WindowHelper.attach(this);
        // Fills the recipient count into the format string; for example, three friends pass "3".
        tvMassNumber.setText(String.format(getString(R.string.s_send_number), String.valueOf(friendList.size())));
        tvUserName.setText(getUserNmae(friendList));
        mChatLayout = chatLayout;
        // The embedded chat layout is used only for its input bar, so its title bar is hidden and
        // the activity's own TitleView carries the title.
        mChatLayout.initDefault();
        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setVisibility(View.GONE);
        inputLayout = mChatLayout.getInputLayout();
        // Routes permission needs and finished voice recordings from the input bar back to this
        // activity.
        inputLayout.setPermissionApplyImi(this);
        inputLayout.setAudioInterface(this);
        // The built-in photo, capture, file and video actions are switched off; the custom units
        // below replace them and go through this activity's permission handling.
        inputLayout.disableSendPhotoAction(true);
        inputLayout.disableCaptureAction(true);
        //相机页面的功能（拍照+录音 拍摄）
        inputLayout.disableSendFileAction(true);
        inputLayout.disableVideoRecordAction(true);
        //相机页面的功能（拍照+录音 拍摄）
        mChatLayout.getInputLayout().setMassType(true);//设置聊天的输入框
        // Request code 34 asks for storage; on a grant, onRequestPermissionsResult opens the
        // picture selector.
        InputMoreActionUnit photoUnit = new InputMoreActionUnit() {
            @Override
            public void onAction(String msgId, int status) {
                PermissionUtils.requestPermissions(getPackageManager(), 34, MassMailingActivity.this,
                        AppConstants2.STORAGE_PERMISSION);
            }
        };
        photoUnit.setIconResId(R.mipmap.thumb);
        photoUnit.setTitleId(R.string.s_photo);
        // Request code 32 asks for camera and microphone together; on a grant, the input layout's
        // capture screen starts.
        InputMoreActionUnit cameraUnit = new InputMoreActionUnit() {
            @Override
            public void onAction(String msgId, int status) {
                PermissionUtils.requestPermissions(getPackageManager(), 32, MassMailingActivity.this,
                        Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            }
        };
        cameraUnit.setIconResId(R.mipmap.paizhao_copy);
        cameraUnit.setTitleId(R.string.s_shooting);


        // Opens the collection screen for the same recipients under request code 23;
        // onActivityResult finishes this activity when that screen returns result code 23.
        InputMoreActionUnit collectUnit = new InputMoreActionUnit() {
            @Override
            public void onAction(String msgId, int status) {
                startActivityForResult(CollectActivity.getIntent(mActivity, friendList, 2), 23);
            }
        };
        collectUnit.setIconResId(R.mipmap.collection_ls);
        collectUnit.setTitleId(com.kainuokongjian.kainuokongjian.R.string.s_collection);


        // Only shows a toast with a fixed text.
        InputMoreActionUnit moreUnit = new InputMoreActionUnit() {
            @Override
            public void onAction(String msgId, int status) {
                ToastUtil.toastShortMessage("/自定义的更多功能4");
            }
        };

        inputLayout.addAction(photoUnit);
        inputLayout.addAction(cameraUnit);
        inputLayout.addAction(collectUnit);
        inputLayout.addAction(moreUnit);
    }

    /**
     * Joins recipient nicknames with commas for the header, showing "*" instead when the app
     * config has im_yinshen_open set to 1 and that friend's isYinsi is 1; for example, A visible
     * and B private gives "A,*". The builder is created only inside the loop, so the list must
     * hold at least one friend.
     */
    private String getUserNmae(List<FriendVo> list) {
        StringBuffer userNameList = null;
        for (int i = 0; i < list.size(); i++) {
            if (WrapperApplication.getConfigs().im_yinshen_open == 1) {
                if (list.get(i).isYinsi == 1) {
                    if (userNameList == null) {
                        userNameList = new StringBuffer();
                        userNameList.append("*");
                    } else {
                        userNameList.append(",");
                        userNameList.append("*");
                    }
                } else {
                    if (userNameList == null) {
                        userNameList = new StringBuffer();
                        userNameList.append(list.get(i).nickName);
                    } else {
                        userNameList.append(",");
                        userNameList.append(list.get(i).nickName);
                    }
                }
            } else {
                if (userNameList == null) {
                    userNameList = new StringBuffer();
                    userNameList.append(list.get(i).nickName);
                } else {
                    userNameList.append(",");
                    userNameList.append(list.get(i).nickName);
                }
            }

        }
        return userNameList.toString();
    }

    /**
     * Nothing is loaded on start; recipient data comes entirely from the intent.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    /**
     * Sends one media item to every recipient. A videoType of "img" sends datapath as an image;
     * any other value sends a video, with dataurl as the file and datapath as the snapshot.
     * videoType must be non-null. No total is set here, so completion is counted against the
     * recipient count unless an earlier pick left one.
     */
    @Override
    public void onSuccess(MessageInfoV4 info) {
        if (info.videoType.equals("img")) {
            for (int i = 0; i < friendList.size(); i++) {
                sendImageMsg(friendList.get(i).identifier, null, info.datapath);
            }

        } else {
            MessageInfoV2 message = new MessageInfoV2();
            message.dataurl = info.dataurl;
            message.datapath = info.datapath;
            message.videoType = info.videoType;
            // The cast binds before the division, so the int value is divided by 1000 with
            // truncation; for example, 15800 becomes 15.
            message.duration = (int) info.duration / 1000;
            for (int i = 0; i < friendList.size(); i++) {
                sendVideoMsg(friendList.get(i).identifier, null, message);
            }
        }
    }

    /**
     * Handles the picker result only while theFirstTime is armed by a storage grant. The expected
     * callback total is items times recipients; for example, 3 items to 4 friends expect 12
     * callbacks, after which sendStatus finishes the activity.
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        showLoadingView();
        if (theFirstTime) {
            theFirstTime = false;
            String realPath;
            String mimeType;
            if (result != null && result.size() != 0) {
                massMailingTotal = result.size() * friendList.size();
                for (int i = 0; i < result.size(); i++) {
                    LocalMedia media = result.get(i);
                    mimeType = media.getMimeType();
                    // A cropped, uncompressed item uses the crop output; any compressed item uses
                    // the compressed file; anything else uses the original path.
                    if (media.isCut() && !media.isCompressed()) {
                        realPath = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        realPath = media.getCompressPath();
                    } else {
                        // 原图
                        realPath = media.getPath();
                    }
                    // A chosen path with no dot has no file extension, so the item's real path is
                    // used instead.
                    if (!realPath.contains(".")) {
                        realPath = media.getRealPath();
                    }
                    // Images are sent as they are; any other MIME type is handled as a video.
                    if (mimeType.contains("image")) {
                        for (int j = 0; j < friendList.size(); j++) {
                            sendImageMsg(friendList.get(j).identifier, null, realPath);
                        }

                    } else {
                        try {
                            // Grabs a frame from the video and saves it as the snapshot the SDK
                            // needs for a video message; each saved path is recorded so it can be
                            // deleted after the broadcast.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(realPath);
                            Bitmap videoBitmap = retriever.getFrameAtTime();
                            retriever.release();
                            thumbnail = BitmapLoader.saveBitmap(videoBitmap, media.getFileName());
                            thumbnails.add(thumbnail);
                            String videoType = "";
                            // The type is the MIME subtype, so "video/mp4" gives "mp4"; an empty
                            // subtype, as in "video/", falls back to "mp4".
                            videoType = mimeType.substring(mimeType.indexOf("/") + 1);
                            if (TextUtils.isEmpty(videoType)) {
                                videoType = "mp4";
                            }

                            MessageInfoV2 message = new MessageInfoV2();
                            message.dataurl = realPath;
                            message.datapath = thumbnail;
                            message.videoType = videoType;
                            // Integer division truncates; for example, 12900 becomes 12.
                            message.duration = (int) (media.getDuration() / 1000);
                            for (int j = 0; j < friendList.size(); j++) {
                                sendVideoMsg(friendList.get(j).identifier, null, message);
                            }
                        } catch (Exception e) {
                            // A failed video drops that item's recipient count from the total so
                            // the other items' callbacks can still reach it; for example, 12
                            // expected minus 4 recipients leaves 8. If the total drops to 0,
                            // getMassMailingTotal falls back to the recipient count.
                            massMailingTotal -= friendList.size();
                            onStopLoading();
                            showToast(getString(R.string.s_video_again));
                        }
                    }
                }
            }
        }

    }

    /**
     * Creates a video message from the file at dataurl, with datapath as the snapshot, and sends
     * it one-to-one to receiver with default priority and no offline push info; every caller here
     * passes a null groupID. Both outcomes count toward completion, and senType 1 makes
     * deleteThumbnails remove the current thumbnail too.
     */
    public void sendVideoMsg(String receiver, String groupID, MessageInfoV2 messageInfo) {
        senType = 1;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createVideoMessage(messageInfo.dataurl, messageInfo.videoType, messageInfo.duration, messageInfo.datapath);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, receiver, groupID, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                sendStatus(getString(R.string.s_send_success_));
            }

            @Override
            public void onError(int code, String desc) {
                sendStatusError(desc);
            }

            @Override
            public void onProgress(int progress) {
            }
        });

    }

    /**
     * Closes the explanation dialog, then for request codes 18, 32 and 34 either handles a denial
     * or continues the action that needed the permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared before dismissing, so a dialog still waiting in showAuthoritysDialog's 480 ms
        // delay does not appear after the answer.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // The first denied entry decides the outcome: for camera plus microphone (32), denying
        // either one counts as a denial, and the method returns without starting capture.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                switch (requestCode) {
                    case 18:
                        inputLayoutPermiss = true;
                        // With app_verify 0, a denial leads straight to the settings dialog.
                        // Otherwise the dialog appears only if the last recorded denial is older
                        // than CAMERA_PERMISSION_INTERVAL (a missing timestamp reads as 0); a
                        // recent denial gets a toast instead, and the flag and current time are
                        // then stored.
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(mActivity, requestCode);
                        } else {
                            long videoTime = mmkv.decodeLong("RECORDING_PERMISSIONS_STR_TIME", 0);
                            long now = System.currentTimeMillis();
                            if (now - videoTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(mActivity, requestCode);
                            } else {
                                // API level 32 and above get a different message string.
                                if (Build.VERSION.SDK_INT >= 32) {
                                    showToast(getString(R.string.s_microphone_permissionss));
                                } else {
                                    showToast(getString(R.string.s_microphone_permissions));
                                }
                            }
                            // applyPermission reads this flag and time to hold back a new request
                            // within the interval.
                            mmkv.encode("RECORDING_PERMISSIONS_STR", true);
                            mmkv.encode("RECORDING_PERMISSIONS_STR_TIME", System.currentTimeMillis());
                        }
                        break;
                    case 32:
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(mActivity, requestCode);
                        } else {
                            long videoTime = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                            long now = System.currentTimeMillis();
                            if (now - videoTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(mActivity, requestCode);
                            } else {
                                if (Build.VERSION.SDK_INT >= 32) {
                                    showToast(getString(R.string.s_filming_audio_rightss));
                                } else {
                                    showToast(getString(R.string.s_filming_audio_rights));
                                }
                            }
                            mmkv.encode("CAMERA_STR", true);
                            mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                        }
                        break;
                    case 34:
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(mActivity, requestCode);
                        } else {
                            long videoTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                            long now = System.currentTimeMillis();
                            if (now - videoTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(mActivity, requestCode);
                            } else {
                                showToast(getString(R.string.s_store_permissions));
                            }
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        }
                        break;

                }
                return;
            }
        }
        // Reached only when every entry was granted.
        switch (requestCode) {
            case 18:
                inputLayoutPermiss = true;
                break;
            case 32:
                // With camera and microphone granted, the input layout's capture screen opens.
                inputLayout.startCaptureAndVideoRecordV2(this);
                break;
            case 34:
                // Arms the one-shot gate before opening the selector, so the next
                // obtainMediaResult is processed.
                theFirstTime = true;
                showPictureSelector(9, false, false, 30720);
                break;
        }
    }

    /**
     * True for a null activity or one that is finishing or destroyed; checked before showing the
     * settings dialog.
     */
    public static boolean isDestroy(Activity activity) {
        boolean isDestroy = activity == null || activity.isFinishing() || activity.isDestroyed();
        return isDestroy;
    }

    /**
     * Issues the system request for codes 32, 18 and 34 and queues the explanation dialog; other
     * codes only set the flag. With app_verify 0 it always asks. Otherwise, a denial stored in
     * MMKV within CAMERA_PERMISSION_INTERVAL suppresses the request and only shows a toast, while
     * an older denial or none lets it through. Example: denied at time T, a tap before T plus the
     * interval only toasts, and a tap after it asks again.
     */
    @Override
    public void applyPermission(String[] permission, int requestCode) {
        // Set again on every request so that the new explanation dialog can show.
        isshowauthoritys = true;
        switch (requestCode) {
            case 32:
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(mActivity, permission, requestCode);
                    if (Build.VERSION.SDK_INT >= 32) {
                        showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideo));
                    } else {
                        showAuthoritysDialog(getString(R.string.s_s1pyds), getString(R.string.s_sq_pzvideo));
                    }
                } else {
                    // first holds the denial flag stored by onRequestPermissionsResult; false
                    // means no denial has been recorded yet.
                    boolean first = mmkv.decodeBool("CAMERA_STR", false);
                    long videoTime = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                    long now = System.currentTimeMillis();
                    if (first) {
                        if (now - videoTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            PermissionRequester permissionRequester = new PermissionRequester();
                            permissionRequester.requestPermissions(mActivity, permission, requestCode);
                            if (Build.VERSION.SDK_INT >= 32) {
                                showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideo));
                            } else {
                                showAuthoritysDialog(getString(R.string.s_s1pyds), getString(R.string.s_sq_pzvideo));
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= 32) {
                                showToast(getString(R.string.s_filming_audio_rightss));
                            } else {
                                showToast(getString(R.string.s_filming_audio_rights));
                            }
                        }
                    } else {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.requestPermissions(mActivity, permission, requestCode);
                        if (Build.VERSION.SDK_INT >= 32) {
                            showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideo));
                        } else {
                            showAuthoritysDialog(getString(R.string.s_s1pyds), getString(R.string.s_sq_pzvideo));
                        }
                    }
                }
                break;
            case 18:
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                } else {
                    boolean first = mmkv.decodeBool("RECORDING_PERMISSIONS_STR", false);
                    long videoTime = mmkv.decodeLong("RECORDING_PERMISSIONS_STR_TIME", 0);
                    long now = System.currentTimeMillis();
                    if (first) {
                        if (now - videoTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            PermissionRequester permissionRequester = new PermissionRequester();
                            permissionRequester.requestPermissions(mActivity, permission, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                        } else {
                            showToast(getString(R.string.s_microphone_permissions));
                        }
                    } else {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.requestPermissions(mActivity, permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                    }
                }
                break;
            case 34:
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                } else {
                    boolean first = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long videoTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    long now = System.currentTimeMillis();
                    if (first) {
                        if (now - videoTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            PermissionRequester permissionRequester = new PermissionRequester();
                            permissionRequester.requestPermissions(mActivity, permission, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                    } else {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.requestPermissions(mActivity, permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                    }
                }
                break;
        }
    }


    /**
     * Requests the microphone under code 18 only while inputLayoutPermiss is open, and closes the
     * gate at once, so later calls are ignored until the result or the settings dialog reopens it.
     */
    @Override
    public void permissionStatus(boolean isDeniedPermission) {
        if (inputLayoutPermiss) {
            inputLayoutPermiss = false;
            PermissionUtils.requestPermissions(getPackageManager(), 18, this,
                    Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Builds a full-screen, top-aligned explanation dialog that outside touches cannot cancel; its
     * title is the app name plus authority, and its body ends with src and a full stop. The dialog
     * appears after 480 ms only if isshowauthoritys is still true, meaning the system answer has
     * not arrived yet; after a fast answer it never shows.
     */
    private void showAuthoritysDialog(String authority, String src) {
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, MassMailingActivity.this.getString(R.string.app_name) + authority);
                helper.setText(R.id.tv_authority_src, MassMailingActivity.this.getString(R.string.s_xiafanyunxu) + src + "。");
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
                if (isshowauthoritys) {
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480);
    }


    /**
     * Builds a dialog whose message is a settings prefix, the app name and a suffix chosen by
     * type; types other than 18, 32, 34 and 40 leave the message empty. Any earlier dialog is
     * dismissed first, so only one is open at a time.
     */
    private void showPermissionDialog(Context context, int type) {
        String message = "";
        switch (type) {
            case 18://麦克风权限
                // Closes the microphone gate while the dialog is up; either button reopens it for
                // type 18.
                inputLayoutPermiss = false;
                if (Build.VERSION.SDK_INT >= 32) {
                    message = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_microphone_permissionsss));
                } else {
                    message = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_microphone_permission));
                }
                break;
            case 32://拍摄权限
                if (Build.VERSION.SDK_INT >= 32) {
                    message = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_shooting_audioss));
                } else {
                    message = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_shooting_audio));
                }
                break;
            case 34://读写权限
                message = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_kaxcqx));
                break;
            case 40:
                message = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_disabled_storage));
                break;
            default:
                break;
        }
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        if (mPermissionDialog == null) {
            mPermissionDialog = new android.app.AlertDialog.Builder(context).setMessage(message).setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPermissionDialog.cancel();
                    // Opens this app's details page in system settings, where the user can grant
                    // the permission by hand.
                    Uri packageURI = Uri.parse("package:" + context.getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    context.startActivity(intent);
                    if (18 == type) {
                        inputLayoutPermiss = true;
                    }
                }
            }).setNegativeButton(getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mPermissionDialog.cancel();
                    if (18 == type) {
                        inputLayoutPermiss = true;
                    }
                }
            }).create();
        }
        // Showing a dialog on a finishing or destroyed activity would fail, so in that case it is
        // built but not shown.
        if (isDestroy(this) || isFinishing()) {
            return;
        }
        mPermissionDialog.show();
    }


    /**
     * Dismisses the settings dialog before the activity goes away, so its window does not outlive
     * the activity.
     */
    @Override
    protected void onDestroy() {
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Checks only the result code: when a screen returns result code 23, which is not RESULT_OK,
     * this activity finishes too; all other results are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            if (23 == resultCode) {
                finish();
            }
        }
    }

    /**
     * Sends the recording to each recipient; time is divided by 1000 with truncation, so 3400
     * becomes 3.
     */
    @Override
    public void sendAudio(String result, int time) {
        for (int i = 0; i < friendList.size(); i++) {
            sendAudioMsg(friendList.get(i).identifier, null, result, time / 1000);
        }
    }

    /**
     * Creates a sound message from the file at path and sends it one-to-one; both outcomes count
     * toward completion.
     */
    public void sendAudioMsg(String receiver, String groupID, String path, int duration) {
        senType = 0;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createSoundMessage(path, duration);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, receiver, groupID, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                sendStatus(getString(R.string.s_send_success_));
            }

            @Override
            public void onError(int code, String desc) {
                sendStatusError(desc);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Creates an image message from a local file path; it is sent and counted like the other media
     * sends.
     */
    public void sendImageMsg(String receiver, String groupID, String path) {
        senType = 0;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(path);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, receiver, groupID, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                sendStatus(getString(R.string.s_send_success_));
            }

            @Override
            public void onError(int code, String desc) {
                sendStatusError(desc);

            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Sends one text with cloudCustomData attached; unencrypted recipients get an empty string.
     * Success and error both advance the batch counter and the overall count. The callback that
     * brings the batch counter to SingleTimenumber schedules the next batch after one second; a
     * final batch of fewer than five never reaches that count, so no further batch starts.
     */
    public void sendTextMsg(String receiver, String text, String cloudCustomData) {
        senType = 0;
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(text);
        v2TIMMessage.setCloudCustomData(cloudCustomData);
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, receiver, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                SingleTimeCirculateHowManyTimes++;
                sendStatus(getString(R.string.s_send_success_));
                // The exact match means only the fifth reply of a batch schedules the next batch.
                if (SingleTimeCirculateHowManyTimes == SingleTimenumber) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendTextMsg();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(int code, String desc) {
                SingleTimeCirculateHowManyTimes++;
                sendStatusError(desc);
                if (SingleTimeCirculateHowManyTimes == SingleTimenumber) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendTextMsg();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    /**
     * Counts a failed send. Only when the count lands exactly on the total does it set result 3,
     * show this error with the failure icon, delete thumbnails and finish; the last reply decides
     * which of the two methods ends the broadcast.
     */
    public void sendStatusError(String msg) {
        massMailingNumber++;
        if (massMailingNumber == getMassMailingTotal()) {
            setResult(3);
            showToast(msg, R.mipmap.bukeyon);
            onStopLoading();
            deleteThumbnails();
            finish();
        }
    }

    /**
     * Counts a successful send; at or beyond the total it finishes with the success icon, even if
     * earlier sends failed. The isFinishing check keeps a late callback from running the finish
     * steps a second time.
     */
    public void sendStatus(String msg) {
        massMailingNumber++;
        if (massMailingNumber >= getMassMailingTotal()) {
            if (!isFinishing()) {
                setResult(3);
                showToast(msg, R.mipmap.chenggon);
                onStopLoading();
                deleteThumbnails();
                finish();
            }
        }
    }

    /**
     * Returns the media total when one is set, otherwise the recipient count; for example, text to
     * 12 friends expects 12 callbacks.
     */
    private int getMassMailingTotal() {
        return massMailingTotal > 0 ? massMailingTotal : friendList.size();
    }

    /**
     * Deletes every saved video thumbnail, plus the current one when the last send was a video and
     * that path was never added to the list.
     */
    private void deleteThumbnails() {
        if (senType == 1 && !thumbnails.contains(thumbnail)) {
            deleteImage(thumbnail);
        }
        for (String path : thumbnails) {
            deleteImage(path);
        }
    }

    /**
     * Entry point for typed text: stores it, computes the batch count, shows loading and starts
     * the first batch.
     */
    @Override
    public void setTextStr(String msg_text_str) {
        this.msg_text_str = msg_text_str;
        // Ceiling division: 12 friends with batches of 5 gives 12 % 5 = 2, so 12 / 5 + 1 = 3
        // batches, while 10 friends give exactly 2.
        allNumberTimes = friendList.size() % SingleTimenumber == 0 ? friendList.size() / SingleTimenumber : friendList.size() / SingleTimenumber + 1;
        showLoadingView();
        sendTextMsg();//开始群发消息
    }

    /**
     * Sends up to SingleTimenumber texts to the next recipients in list order, resuming after
     * index HowManyTimes; with 12 friends the batches cover indices 0-4, 5-9 and 10-11, and the
     * bound check skips the slots left once the list is used up. Recipients with jiami_mode 1 get
     * the encrypted text, with the encryption marker as custom data.
     */
    private void sendTextMsg() {
        // Reset first, because the callbacks of this batch are what count up to SingleTimenumber.
        SingleTimeCirculateHowManyTimes = 0;
        for (int i = 0; i < SingleTimenumber; i++) {
            if (HowManyTimes + 1 <= friendList.size() - 1) {
                FriendVo friendVo = friendList.get(HowManyTimes + 1);
                sendTextMsg(friendVo.identifier, friendVo.jiami_mode == 1 ? Des3JiaMi(msg_text_str) : msg_text_str, friendVo.jiami_mode == 1 ? Des3JiaMiReferenceStr(msg_text_str) : "");
                HowManyTimes++;
            }
        }
    }

    /**
     * Encrypts the text with HtmlTextFormatter.des3Encrypt; any exception yields an empty string,
     * which is then what the text message carries.
     */
    private String Des3JiaMi(String msg_text_str) {
        String content = "";
        try {
            content = HtmlTextFormatter.des3Encrypt(msg_text_str);
        } catch (Exception throwables) {
        }
        return content;
    }

    /**
     * Serializes a ReferenceVo with dataType and msgEncryptType both set to "1" into JSON with
     * Gson; this becomes the cloud custom data sent with an encrypted text.
     */
    private String Des3JiaMiReferenceStr(String msg_text_str) {
        ReferenceVo referenceVo = new ReferenceVo();
        referenceVo.dataType = "1";
        referenceVo.msgEncryptType = "1";
        String cloudCustomData = new Gson().toJson(referenceVo);
        return cloudCustomData;
    }

    /**
     * Removes a file through MediaStore by looking up its row by DATA path in the image table,
     * falling back to the video table when no image matches, and deleting by id. A media-scanner
     * broadcast for the path follows. Exceptions are swallowed, so a failed delete is not reported
     * to the caller.
     */
    private void deleteImage(String imgPath) {
        boolean result = false;
        try {
            ContentResolver localContentResolver = getContentResolver();
            Cursor localCursor = MediaStore.Images.Media.query(localContentResolver,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{imgPath}, null);
            if (localCursor.moveToFirst()) {
                long id = localCursor.getLong(0);
                Uri localUri =
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                int deletedRows = getContentResolver().delete(localUri, null, null);
                if (deletedRows == 1) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                // The video table is queried through the Images helper, which just runs a query on
                // whatever URI it is given.
                Cursor localCursor2 = MediaStore.Images.Media.query(localContentResolver,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?",
                        new String[]{imgPath}, null);
                if (localCursor2.moveToFirst()) {
                    long id = localCursor2.getLong(0);
                    Uri localUri =
                            ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                    int deletedRows = getContentResolver().delete(localUri, null, null);
                    if (deletedRows == 1) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
                localCursor2.close();
            }
            localCursor.close();
            // The scan broadcast runs whether or not a row was deleted, so the media index is
            // refreshed for that path.
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri localUri = Uri.fromFile(new File(imgPath));
            localIntent.setData(localUri);
            this.sendBroadcast(localIntent);
        } catch (Exception e) {
        }
    }


    /**
     * Joins all recipient identifiers with commas, for example "u1,u2,u3", and posts them as
     * to_user_id to fetch per-recipient settings; showContentView handles the reply. Nothing is
     * posted for an empty list.
     */
    private void getImFriendsAdMyConfig() {
        StringBuffer userNameList = null;
        for (int i = 0; i < friendList.size(); i++) {
            if (userNameList == null) {
                userNameList = new StringBuffer();
                userNameList.append(friendList.get(i).identifier);
            } else {
                userNameList.append(",");
                userNameList.append(friendList.get(i).identifier);
            }
        }
        if (userNameList != null) {
            presenter.postData("api/v216.im/get_im_my_as_friends_config_list.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .putIfNotBlank("to_user_id", userNameList.toString())
                    .build(), ImFriendAsMyConfigVo.class);
        }
    }

    /**
     * For the config request, copies is_simi, xiaohui_mode and jiami_mode onto each recipient
     * whose identifier matches a returned user_id, then sends that recipient the text at once,
     * encrypted when jiami_mode is 1. A recipient with no match gets nothing here, and a user_id
     * listed twice triggers two sends.
     */
    @Override
    public void showContentView(String url, BaseVo baseVo) {
        if (url.contains("api/v216.im/get_im_my_as_friends_config_list.html")) {
            ImFriendAsMyConfigVo imFriendAsMyConfigVo = (ImFriendAsMyConfigVo) baseVo;
            for (int i = 0; i < friendList.size(); i++) {
                FriendVo vo = friendList.get(i);
                for (int j = 0; j < imFriendAsMyConfigVo.data.size(); j++) {
                    ImFriendAsMyConfigVo.DataDTO dataDTO = imFriendAsMyConfigVo.data.get(j);
                    if (!TextUtils.isEmpty(vo.identifier) && vo.identifier.equals(dataDTO.user_id)) {
                        vo.is_simi = dataDTO.is_simi;
                        vo.xiaohui_mode = dataDTO.xiaohui_mode;
                        vo.jiami_mode = dataDTO.jiami_mode;
                        sendTextMsg(vo.identifier, vo.jiami_mode == 1 ? Des3JiaMi(msg_text_str) : msg_text_str, vo.jiami_mode == 1 ? Des3JiaMiReferenceStr(msg_text_str) : "");
                    }
                }
            }
        }
    }
}
