/*
 * Sets up and starts a group live session in one of three modes picked by the "group_type" extra:
 * video conference, voice room or activity live. loadData fetches the room's ready info, and
 * showContentView routes every server reply by URL or result type to the next step. The start
 * button may first save a changed room name; that save's success then calls getLiveUrl, whose
 * start-info reply opens the conference, voice room or live screen. For video, a room-kit
 * "started" event then fetches server time and reports the room, and that report's success
 * finishes this screen. Picture picks pass through the permission callbacks into
 * obtainMediaResult, which uploads them. group_type, look_limit_mode, mPassword, cameraType and
 * updateLiveType are the state these steps share.
 */
package com.example.chaoyun.module.home.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.ActivityUtil;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.GroupMeetingVo;
import com.example.chaoyun.module.home.vo.JyLiveVo;
import com.example.chaoyun.module.live.LiveActivityV2;
import com.example.chaoyun.module.live.vo.LiveParameterVo;
import com.example.chaoyun.module.live.vo.PlayInfoListVo;
import com.example.chaoyun.module.live.vo.ReadyInfoVo;
import com.example.chaoyun.module.me.ui.social.adapter.ReleaseSocialCircleAdapter;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.TempPicVo;
import com.example.chaoyun.module.note.vo.ImageVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.ServerTimeHelper;
import com.example.chaoyun.util.SignBuilder;
import com.example.chaoyun.util.YuLiaoFang;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.cloud.tuikit.roomkit.ConferenceDefine;
import com.tencent.cloud.tuikit.roomkit.ConferenceMainActivity;
import com.tencent.cloud.tuikit.roomkit.ZhbZiDingYIStaticType;
import com.tencent.cloud.tuikit.roomkit.manager.ConferenceController;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;

import io.trtc.tuikit.atomicx.wsy_custom_Interface.CustomInterface;
import io.trtc.tuikit.atomicx.wsy_custom_Interface.SetImageInterface;
import io.trtc.tuikit.atomicx.wsy_custom_Interface.ZhbZiDingYiKt;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import me.winds.widget.usage.TitleView;

import androidx.annotation.NonNull;
import network.ApiError;
import permission.PermissionRequester;

/**
 * Implements the permission callback pair applyPermission/havePermission and ITUINotification,
 * whose onNotifyEvent receives the room-kit events registered in initView.
 */
public class GroupMeetingActivity extends WrapperPickerActivity<CommonPresenter> implements PermissionUtils.PermissionCallback, ITUINotification {
    /**
     * These two values are sent as update_field by updateLiveInfo. The same strings are compared
     * in showContentView to pick what follows a successful update.
     */
    private static final String TYPE_ROOM_NAME = "room_name";
    private static final String TYPE_COVER_IMAGE = "cover_image";


    @BindView(R.id.ll_group_meeting_user_type_name)
    LinearLayout ll_education_user_type_name;
    @BindView(R.id.iv_group_meeting_cover)
    ImageView iv_education_cover;
    @BindView(R.id.tv_group_meeting_cover_name)
    TextView tv_education_cover_name;
    @BindView(R.id.tv_group_meeting_up_cover)
    TextView tv_education_up_cover;
    @BindView(R.id.tv_group_meeting_user_type_name)
    TextView tv_education_user_type_name;
    @BindView(R.id.ll_group_meeting_set_pwd)
    LinearLayout ll_set_pwd;
    @BindView(R.id.et_set_pwd)
    EditText et_set_pwd;
    @BindView(R.id.et_input_al_des)
    EditText et_input_al_des;
    @BindView(R.id.ll_live_jie_shao)
    LinearLayout ll_live_jie_shao;
    @BindView(R.id.ll_up_image)
    LinearLayout ll_up_image;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created only for the activity type in initView. It holds the uploaded intro images plus the
     * slot that is tapped to add more.
     */
    public ReleaseSocialCircleAdapter adapter;
    @BindView(R.id.ll_group_meeting_image)
    LinearLayout ll_group_meeting_image;
    /**
     * Read from the intent in initView, with type_video as the default. It picks the layout, the
     * server calls and the launch target throughout.
     */
    private int group_type;
    @BindView(R.id.tv01)
    TextView tv01;
    @BindView(R.id.tv02)
    TextView tv02;
    @BindView(R.id.tv03)
    TextView tv03;
    @BindView(R.id.tv04)
    TextView tv04;
    @BindView(R.id.tv05)
    TextView tv05;
    @BindView(R.id.tv06)
    TextView tv06;

    @BindView(R.id.tv_group_meeting_ok)
    TextView tv_group_meeting_ok;
    /**
     * type should be one of type_video, type_voice or type_Activity. Any other value shows the
     * screen with none of the mode-specific setup.
     */
    public static Intent getIntent(Context context, int type) {
        return new Intent(context, GroupMeetingActivity.class).putExtra("group_type", type);
    }

    private WrapperDialog authoritysDialog;
    private JyLiveVo jyLiveVo;
    private ReadyInfoVo readyInfoVo;
    /**
     * In the activity type, obtainMediaResult reads this to decide whether a pick replaces the
     * cover or is uploaded as an intro image.
     */
    private int cameraType;//0==封面图片 1==直播介绍图片
    private MMKV mmkv;
    /**
     * Records which field the last update_live_info request changed, so the success branch in
     * showContentView knows whether to start the session.
     */
    private String updateLiveType;
    private GroupMeetingVo groupMeetingVo;

    /**
     * Gate for the delayed explanation dialog. applyPermission sets it to true, and the permission
     * result clears it. If the system answers within the 480 ms delay, the dialog never appears.
     */
    private boolean isshowauthoritys = true;

    @Override
    public int getViewLayout() {
        return R.layout.activity_group_meeting;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_drhy));
        // A missing extra falls back to a video conference.
        group_type = getIntent().getIntExtra("group_type", type_video);
        mmkv = WrapperApplication.getMmkv();
        //设置背景的透明程度
        tv_education_up_cover.getBackground().setAlpha(100);
        // A voice room has no cover-image section.
        if (group_type == type_voice) {
            ll_group_meeting_image.setVisibility(View.GONE);
        }
        // Six single-character boxes display the password typed into the hidden field.
        TextView[] tvCodes = {tv01, tv02, tv03, tv04, tv05, tv06};
        et_set_pwd.setFocusable(true);
        et_set_pwd.setFocusableInTouchMode(true);
        et_set_pwd.requestFocus();
        et_set_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // mPassword mirrors the field. Each box at an index at or past the text length is
                // cleared, then the first boxes receive one character each. Example: going from
                // "12" to "1" clears box 1 and leaves "1" in box 0.
                mPassword = s.toString();
                for (int i = 0; i < tvCodes.length; i++) {
                    if (i >= s.length()) {
                        tvCodes[i].setText("");
                    }
                }
                if (!TextUtils.isEmpty(mPassword)) {
                    for (int j = 0; j < mPassword.length(); j++) {
                        tvCodes[j].setText(mPassword.substring(j, j + 1));
                    }
                }
            }
        });

        et_set_pwd.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Keeps the caret at the end so new digits always append.
                et_set_pwd.setSelection(TextUtils.isEmpty(mPassword) ? 0 : mPassword.length());
            }
        });


        // Focus is requested again and the soft keyboard is opened directly, so the password can
        // be typed without tapping first.
        et_set_pwd.setFocusable(true);
        et_set_pwd.setFocusableInTouchMode(true);
        et_set_pwd.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_set_pwd, 0);

        if (!TextUtils.isEmpty(mPassword)) {
            et_set_pwd.setText(mPassword);
        }

        ActivityUtil.init(mActivity);
        // Each type sets the live_mode string sent to the server and registers its room-kit
        // events. onDestroy unregisters the same key pairs by type.
        if (group_type == type_video) {
            live_mode = "multiVideo";
            TUICore.registerEvent("KEY_CONFERENCE", "KEY_CONFERENCE_STARTED", this);
            TUICore.registerEvent("KEY_CONFERENCE", "KEY_CONFERENCE_FINISHED", this);
        } else if (group_type == type_voice) {
            titleView.setTitle(getString(R.string.s_dryy));
            live_mode = "multiAudio";
            TUICore.registerEvent("eventRoomStateChanged", "eventSubKeyRoomStateStop", this);
        } else if (group_type == type_Activity) {
            live_mode = "cloudLive";
            titleView.setTitle(getString(R.string.s_huodongzhibo));
            ll_live_jie_shao.setVisibility(View.VISIBLE);
            ll_up_image.setVisibility(View.VISIBLE);


            adapter = new ReleaseSocialCircleAdapter(10);
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            mRecyclerView.setAdapter(adapter);
            adapter.addChildClickViewIds(R.id.iv_delete);
            adapter.addLast();
            adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                    // Only items whose state is true are removed. Uploaded images are added with
                    // state true in showContentView.
                    if (view.getId() == R.id.iv_delete) {
                        TempPicVo tempPicVo = GroupMeetingActivity.this.adapter.getItem(position);
                        if (tempPicVo.state) {
                            GroupMeetingActivity.this.adapter.removeItem(position);
                        }
                    }
                }
            });
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Tapping the last item opens the picker only while the list holds fewer than
                    // maxPicImg entries. Example: with 4 entries, havePermission later allows 11 -
                    // 4 = 7 more picks.
                    if (adapter.getData().size() < maxPicImg) {
                        if (position == adapter.getData().size() - 1) {
                            cameraType = 1;
                            // Request code 37 is matched by the intro-image branch in
                            // havePermission.
                            PermissionUtils.requestVideoWith(getPackageManager(), 37, GroupMeetingActivity.this, Manifest.permission.CAMERA, AppConstants2.IMAGE_PERMISSIONS);
                        }
                    }
                }
            });
        }
    }

    //选择封面图片的权限请求码
    private static final int CAMERA_PERMISSIONS = 33;
    public static final int type_video = 1;
    public static final int type_voice = 2;
    public static final int type_Activity = 3;
    private AlertDialog mPermissionDialog;
    /**
     * Upper bound on adapter entries; havePermission subtracts the current count from it to size
     * the picker.
     */
    public int maxPicImg = 11;
    /**
     * Updated on every edit of the password field. It is sent as look_pwd and as the conference
     * password only when look_limit_mode is 2.
     */
    private String mPassword;
    /**
     * Set when reporting the video room fails in onError, and cleared again in onActivityResult.
     */
    private boolean isCreationError;

    @Override
    public void applyPermission(String[] transformText, int code) {
        isshowauthoritys = true;
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester()
                    .requestPermissions(mActivity, transformText, code);
            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_save_sc_video));
        } else {
            // The flag and the timestamp are written together in onRequestPermissionsResult when a
            // cover-permission request is denied.
            boolean PermissionSTR = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
            long PermissionSTRTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            if (PermissionSTR) {
                if (System.currentTimeMillis() - PermissionSTRTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester()
                            .requestPermissions(mActivity, transformText, code);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_save_sc_video));
                } else {
                    showToast(getString(R.string.s_store_permissions));
                }
            } else {
                new PermissionRequester()
                        .requestPermissions(mActivity, transformText, code);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_save_sc_video));
            }
        }
    }

    private void showAuthoritysDialog(String string, String title) {
        // Builds a full-screen, top-aligned dialog that a touch outside does not close. The title
        // is the app name plus the reason; the body is the prompt plus the purpose.
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + string);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + title + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };


        // Shown after 480 ms and only if isshowauthoritys is still true.
        // onRequestPermissionsResult clears that flag and dismisses the dialog.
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

    @Override
    public void havePermission(int code) {
        // Code 33 (cover) opens the picker for one image. Code 37 (intro images) allows as many as
        // the list has room for.
        if (code == CAMERA_PERMISSIONS) {//相册
            showPictureSelector(1, false, false, false, false);
        } else if (code == 37) {
            int remainderCount = maxPicImg - adapter.getData().size();
            showPictureSelector(remainderCount, false, true, false, false);
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Replies are matched in order by URL substring or result type, and only the first
        // matching branch runs.
        if (url.contains("api/v225.j_y_live/get_open_live_ready_info.html")) {
            jyLiveVo = (JyLiveVo) vo;
            setData();
        } else if (url.contains("api/live/get_open_live_ready_info.html")) {
            readyInfoVo = (ReadyInfoVo) vo;
            ImageManager.loadImage(mActivity, iv_education_cover, readyInfoVo.cover_image);
            tv_education_cover_name.setText(readyInfoVo.room_name);
        } else if (url.contains("api/live/update_live_info.html")) {
            // updateLiveType is only ever assigned from the two constants, which equal these
            // literals. A cover change in video only confirms. In voice it reloads the ready info,
            // so setData pushes the new cover into the open voice room.
            if (updateLiveType == "cover_image") {
                if (group_type == type_video) {
                    showToast(getString(R.string.s_modify_success));
                } else if (group_type == type_voice) {
                    getData();
                }
            } else if (updateLiveType == "room_name") {
                // For every type, a successful rename continues straight into the start request.
                if (group_type == type_video) {
                    getLiveUrl();
                } else if (group_type == type_voice) {
                    getLiveUrl();
                } else if (group_type == type_Activity) {
                    getLiveUrl();
                }
            }
        } else if (vo instanceof PlayInfoListVo.ListDTO) {
            // Re-enables the start button that the activity type disables before requesting.
            tv_group_meeting_ok.setEnabled(true);
            if (group_type == type_Activity) {
                PlayInfoListVo.ListDTO listDTO = (PlayInfoListVo.ListDTO) vo;
                startActivity(LiveActivityV2.getIntent(mActivity, listDTO));
            }
        } else if (vo instanceof GroupMeetingVo) {
            tv_group_meeting_ok.setEnabled(true);
            if (url.contains("apis/live/get_start_live_info.html")) {
                groupMeetingVo = (GroupMeetingVo) vo;
                // The room id is stored in a static field of the room kit, so the conference
                // screens can read it.
                ZhbZiDingYIStaticType.room_id = groupMeetingVo.room_id;
                if (group_type == type_video) {
                    ZhbZiDingYIStaticType.show_likai_fangj = false;
                    ConferenceDefine.StartConferenceParams params = new ConferenceDefine.StartConferenceParams(ZhbZiDingYIStaticType.room_id);
                    // The password travels with the conference only in password-viewing mode.
                    if (look_limit_mode == 2) {
                        params.password = mPassword;
                    }
                    Intent intent = new Intent(this, ConferenceMainActivity.class);
                    intent.putExtra("KEY_START_CONFERENCE_PARAMS", params);

                    Bundle bundle = new Bundle();
                    bundle.putString("room_id", groupMeetingVo.room_id);
                    bundle.putString("room_name", tv_education_cover_name.getText().toString());
                    if (look_limit_mode == 2) {
                        bundle.putString("password", mPassword);
                    }
                    // The conference is opened through TUICore with request code 123, carrying the
                    // room id, the displayed name and, in password mode, the password.
                    TUICore.startActivity(this, "CreateConferenceActivity", bundle, 123);

                    // The service started here is kept in serviceIntent and stopped in onDestroy
                    // for the video type.
                    serviceIntent = new Intent(GroupMeetingActivity.this, MediaCaptureService.class);
                    startForegroundService(serviceIntent);
                } else if (group_type == type_voice) {


                    // Uses the name and cover from jyLiveVo. The start button does nothing while
                    // jyLiveVo is still null.
                    new YuLiaoFang().onStartVoiceRoomClicked(mActivity, groupMeetingVo.room_id, jyLiveVo.room_name, jyLiveVo.cover_image);


                    // Callbacks from the voice room route renames and cover changes back into this
                    // activity's update flow.
                    ZhbZiDingYiKt.setCustomInterface(new CustomInterface() {
                        @Override
                        public void onClose() {
                        }

                        @Override
                        public void onUpdataLiveName(@NonNull String room_name) {
                            if (!TextUtils.isEmpty(room_name)) {
                                updateLiveInfo(TYPE_ROOM_NAME, room_name);
                            }
                        }

                        @Override
                        public void onUpdateImage() {
                            cameraType = 0;
                            // Request code 33 leads to the cover branch of havePermission once
                            // permission is granted.
                            PermissionUtils.requestVideoWith(mActivity.getPackageManager(), CAMERA_PERMISSIONS, GroupMeetingActivity.this, AppConstants2.IMAGE_PERMISSIONS);
                        }

                        @Override
                        public void onRequestPermissionsResults(int requestCode, @NonNull String[] permissions, int[] grantResults) {
                            // Passes results received by the voice room into this activity's
                            // handler, so havePermission still runs.
                            onRequestPermissionsResult(requestCode, permissions, grantResults);
                        }
                    });


                }
            }
        } else if (url.contains("api/common/get_server_time.html")) {
            GetServerVo getServerVo = (GetServerVo) vo;
            // Second step of the video chain: the server time signs the room report.
            post_multi_live_info(getServerVo.timestamp);
        } else if (url.contains("apis/live/post_multi_live_info.html")) {
            // The room report succeeded, so this setup screen closes.
            finish();
        } else if (url.contains("api/user/upload_temp_img.html")) {
            ImageVo imageVo = (ImageVo) vo;
            // The server URL becomes the item, with state true so the delete button can remove it.
            TempPicVo item = new TempPicVo(0, imageVo.img_url, true, 0, 0);
            item.image_server_url = imageVo.img_url;
            adapter.addItem(item);
            adapter.notifyDataSetChanged();
        }
    }

    //观看限制 0 所有用户 2 密码观看
    private int look_limit_mode = 0;
    /**
     * Set in initView by type. It stays empty only if group_type matched no type.
     */
    private String live_mode = "";

    private void getLiveUrl() {
        // In password mode the password must be non-empty and exactly 6 characters. Example:
        // "12345" shows the length toast. Each failed check re-enables the button before
        // returning.
        if (look_limit_mode == 2) {
            if (TextUtils.isEmpty(mPassword)) {
                showToast(getString(R.string.s_qing_shuru_pwd));
                tv_group_meeting_ok.setEnabled(true);
                return;
            } else {
                if (mPassword.length() != 6) {
                    showToast(getString(R.string.s_input_pwd_sex));
                    tv_group_meeting_ok.setEnabled(true);
                    return;
                }
            }
        }

        if (group_type == type_video) {
            // A video conference also needs the TUI login flag stored in MMKV. Without it the
            // request is not sent.
            if (!WrapperApplication.getMmkv().decodeBool("TUI_LOGIN_SUCCESS")) {
                showToast(getString(R.string.s_dryysb));
                tv_group_meeting_ok.setEnabled(true);
                return;
            }
            // The reply is parsed as GroupMeetingVo and handled by the get_start_live_info branch
            // of showContentView.
            presenter.postData("apis/live/get_start_live_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("app_version", "2470")
                    .put("live_mode", live_mode)
                    .put("look_limit_mode", look_limit_mode)
                    .put("look_pwd", look_limit_mode == 2 ? mPassword : "")
                    .build(), GroupMeetingVo.class);
        } else if (group_type == type_voice) {
            presenter.postData("apis/live/get_start_live_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("app_version", "2470")
                    .put("live_mode", live_mode)
                    .put("look_limit_mode", look_limit_mode)
                    .put("look_pwd", look_limit_mode == 2 ? mPassword : "")
                    .build(), GroupMeetingVo.class);
        } else if (group_type == type_Activity) {
//            有上传图片调用上传图片接口获得图片url 然后调用创建直播接口
            LiveParameterVo liveParameterVo = new LiveParameterVo();
            // readyInfoVo is non-null here because the start button returns early until
            // getReadyInfo has answered.
            liveParameterVo.push_mode = readyInfoVo.push_mode;
            liveParameterVo.look_limit_mode = look_limit_mode;
            liveParameterVo.look_pwd = liveParameterVo.look_limit_mode == 2 ? mPassword : "";
            liveParameterVo.show_type = "1";
            liveParameterVo.live_desc = et_input_al_des.getText().toString();
            liveParameterVo.live_desc_img = adapter.getUrlPathNew();

            // The server time is fetched first, and the request is signed with it. The ListDTO
            // reply opens LiveActivityV2 from showContentView.
            ServerTimeHelper.getServerTime(new ServerTimeHelper.Callback() {
                @Override
                public void onSuccess(ApiError apiError) {
                    GetServerVo getServerVo = (GetServerVo) apiError.data;
                    presenter.setNeedDialog(true);
                    presenter.postData("apis/live/get_start_live_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                            .put("app_version", "2480")
                            .put("live_mode", "cloudLive")
                            .put("stime", getServerVo.timestamp)
                            .put("stsign", new SignBuilder().put("server_time", getServerVo.timestamp).sign())
                            .put("json_data", new Gson().toJson(liveParameterVo))
                            .build(), PlayInfoListVo.ListDTO.class);
                }

                @Override
                public void onError(ApiError apiError) {
                    // Runs the activity's base error handling explicitly, not the override below,
                    // and then re-enables the button.
                    GroupMeetingActivity.super.onError(apiError);
                    tv_group_meeting_ok.setEnabled(true);
                }
            });


        }
    }

    private void getTimesTamp() {
        // The reply is routed by URL in showContentView to post_multi_live_info.
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    /**
     * Needs groupMeetingVo, set by the start-info reply, because the signature includes its room
     * id together with the user id, time and action.
     */
    private void post_multi_live_info(long time) {
        presenter.setNeedDialog(true);
        presenter.postData("apis/live/post_multi_live_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("app_version", "2470")
                .put("live_mode", live_mode)
                .put("rand_str", new SignBuilder().put("user_id", WrapperApplication.getUserInfo().user_id).put("room_num", groupMeetingVo.room_id).put("timestamp", time).put("action", "postMultiLiveInfo").sign())
                .build(), GetServerVo.class);
    }

    private void getData() {
        // Ready info for the video and voice types; the reply goes to setData.
        presenter.postData("api/v225.j_y_live/get_open_live_ready_info.html", new HeaderParams().getParams(), new ParamsBuilder().build(), JyLiveVo.class);
    }

    private void getReadyInfo() {
        // Ready info for the activity type; its name and cover are shown directly in
        // showContentView.
        presenter.setNeedDialog(true);
        presenter.postData("api/live/get_open_live_ready_info.html", new HeaderParams().getParams(), null, ReadyInfoVo.class);
    }

    private void setData() {
        // Fills the cover and the editable name. If the voice room has registered an image
        // callback, it also receives the new cover.
        ImageManager.loadImage(mActivity, iv_education_cover, jyLiveVo.cover_image);
        tv_education_cover_name.setText(jyLiveVo.room_name);

        SetImageInterface setImageInterface = ZhbZiDingYiKt.getImageInterface();
        if (setImageInterface != null) {
            setImageInterface.onImage(jyLiveVo.cover_image);
        }
    }

    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        for (int i = 0; i < result.size(); i++) {
            LocalMedia media = result.get(0);
            // The compressed path is preferred, with the real path as the fallback.
            String path = media.getCompressPath();
            if (TextUtils.isEmpty(path)) {
                path = media.getRealPath();
            }
            File file = new File(path);

            // Video previews and uploads the cover; voice only uploads. The activity type uses
            // cameraType to choose between cover and intro image.
            if (group_type == type_video) {
                ImageManager.loadImage(mActivity, iv_education_cover, path);
                updateLiveInfo(TYPE_COVER_IMAGE, path);
            } else if (group_type == type_voice) {
                updateLiveInfo(TYPE_COVER_IMAGE, path);
            } else if (group_type == type_Activity) {
                if (cameraType == 0) {
                    ImageManager.loadImage(mActivity, iv_education_cover, path);
                    updateLiveInfo(TYPE_COVER_IMAGE, path);
                } else {
                    releaseImage(result.get(i).getRealPath());
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clears the flag left by a failed room report.
        if (isCreationError) {//会议创建错误
            isCreationError = false;
        }
    }

    @Override
    public int isTitleStyle() {
        return 3;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Video and voice share one ready-info endpoint; the activity type uses another.
        if (group_type == type_video) {
            getData();
        } else if (group_type == type_voice) {
            getData();
        } else if (group_type == type_Activity) {
            getReadyInfo();
        }
    }


    /**
     * Any denied result stops the flow. havePermission runs only when nothing was denied. An
     * empty grantResults array, delivered for an interrupted request, is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any result, granted or denied, stops the pending explanation dialog and dismisses one
        // already showing.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        if (grantResults.length == 0) {
            return;
        }

        for (int res : grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {//授权失败
                String permissionInfo = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_qxzbctu);
                // Only codes 33 and 40 show the settings dialog and record the denial. A denial
                // for code 37 just ends the flow.
                if ((requestCode == CAMERA_PERMISSIONS) || (requestCode == 40)) {
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(permissionInfo);
                    } else {

                        // With verification on, the settings dialog appears at most once per
                        // interval. Each denial resets the timestamp that applyPermission checks.
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(permissionInfo);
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
        havePermission(requestCode);
    }

    private void updateLiveInfo(String type, String url) {
        // A rename sends the text as update_room_name; any other type sends a File built from the
        // path as update_cover_image. The success is routed by updateLiveType.
        updateLiveType = type;
        presenter.setNeedDialog(true);
        ArrayMap<String, Serializable> map = new ArrayMap<String, Serializable>();
        map.put("update_field", updateLiveType);
        if (updateLiveType.equals("room_name")) {
            map.put("update_room_name", url);
        } else {
            map.put("update_cover_image", new File(url));
        }
        presenter.postData("api/live/update_live_info.html", new HeaderParams().getParams(), map, BaseVo.class);
    }

    private void releaseImage(String path) {
        // Intro images upload without the loading dialog. Each reply appends one item to the
        // adapter.
        presenter.setNeedDialog(false);
        presenter.postData("api/user/upload_temp_img.html", new HeaderParams().getParams(), new ParamsBuilder().put("images", new File(path)).build(), ImageVo.class);
    }

    @OnClick({R.id.ll_group_meeting_user_type_name, R.id.rl_iv_group_meeting_cover, R.id.tv_group_meeting_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_group_meeting_user_type_name:
                showUserTypeDialog();
                break;
            case R.id.rl_iv_group_meeting_cover:
                cameraType = 0;
                PermissionUtils.requestVideoWith(mActivity.getPackageManager(), CAMERA_PERMISSIONS, GroupMeetingActivity.this, AppConstants2.IMAGE_PERMISSIONS);
                break;
            case R.id.tv_group_meeting_ok:
                // Nothing starts before the room info has loaded.
                if (group_type == type_Activity ? readyInfoVo == null : jyLiveVo == null) {
                    break;
                }
                if (group_type == type_voice) {
                    getLiveUrl();
                } else if (group_type == type_video) {
                    if (!tv_education_cover_name.getText().toString().equals(jyLiveVo.room_name)) {
                        updateLiveInfo(TYPE_ROOM_NAME, tv_education_cover_name.getText().toString());
                    } else {
                        getLiveUrl();
                    }
                } else if (group_type == type_Activity) {
                    // Disabled to block repeat taps. The start reply, the error paths and the
                    // password checks enable it again.
                    tv_group_meeting_ok.setEnabled(false);
                    getLiveUrl_1();
                }
                break;
        }
    }

    /**
     * Compares against readyInfoVo, the activity type's source of the original name.
     */
    private void getLiveUrl_1() {
        // A changed name is saved before starting.
        if (!tv_education_cover_name.getText().toString().equals(readyInfoVo.room_name)) {
            updateLiveInfo(TYPE_ROOM_NAME, tv_education_cover_name.getText().toString());
        } else {
            getLiveUrl();
        }
    }

    private void showUserTypeDialog() {
        // A bottom sheet: "all users" sets mode 0 and hides the password row; the private option
        // sets mode 2 and shows it.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.sel_user_type;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.bindClick(R.id.tv_bf_user);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.tv_all_user) {
                            tv_education_user_type_name.setText(getString(R.string.s_all_user));
                            ll_set_pwd.setVisibility(View.GONE);
                            look_limit_mode = 0;
                            dismiss();
                        } else if (view.getId() == R.id.tv_smzb) {
                            tv_education_user_type_name.setText(getString(R.string.s_smzb));
                            ll_set_pwd.setVisibility(View.VISIBLE);
                            look_limit_mode = 2;
                            dismiss();
                        } else if (view.getId() == R.id.vp_tv_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.tv_all_user, R.id.tv_bf_user, R.id.tv_smzb, R.id.vp_tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    private void showPermissionDialog(String permissionInfo) {
        // The dialog is held in a field. The previous one is cancelled first, so only one is ever
        // showing.
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(permissionInfo)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system settings page so the user can grant the
                        // permission there.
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


    @Override
    public void onDestroy() {
        // Undoes the per-type registrations from initView, and for video also stops the service
        // started after the conference opened.
        if (group_type == type_video) {
            TUICore.unRegisterEvent("KEY_CONFERENCE", "KEY_CONFERENCE_STARTED", this);
            TUICore.unRegisterEvent("KEY_CONFERENCE", "KEY_CONFERENCE_FINISHED", this);
            if (serviceIntent != null) {
                stopService(serviceIntent);
            }
        } else if (group_type == type_voice) {
            TUICore.unRegisterEvent("eventRoomStateChanged", "eventSubKeyRoomStateStop", this);
        }

        super.onDestroy();
    }

    Intent serviceIntent;

    @Override
    public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
        // A successful conference start marks the live-over flag and begins the report chain,
        // unless the screen is finishing or has no presenter.
        if (subKey.equals("KEY_CONFERENCE_STARTED")) {
            if (param != null) {
                // String.valueOf turns a missing error value into "null", which does not match
                // "SUCCESS".
                String conferenceError = String.valueOf(param.get("KEY_CONFERENCE_ERROR"));
                if (conferenceError.equals("SUCCESS")) {
                    ZhbZiDingYIStaticType.show_Live_over = true;
                    if (!isFinishing() && presenter != null) {
                        getTimesTamp();
                    }
                }
            }
        } else if (subKey.equals("eventSubKeyRoomStateStop")) {
            // The voice room stopped, so the setup screen closes.
            finish();
        }
    }

    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
        // If reporting the conference fails, the created room is destroyed and the screen closes.
        // Every error re-enables the start button.
        if (apiError.getUrl().contains("apis/live/post_multi_live_info.html")) {
            isCreationError = true;
            showToast(getString(R.string.s_huiyishibai));
            ConferenceController.sharedInstance().destroyRoom(null);
            finish();
        }

        tv_group_meeting_ok.setEnabled(true);
    }


}
