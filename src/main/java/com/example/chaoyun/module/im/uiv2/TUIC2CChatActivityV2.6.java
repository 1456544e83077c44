package com.example.chaoyun.module.im.uiv2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.im.vo.YYSRVo;
import com.example.chaoyun.module.map.SelectedMapActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.WindowHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;
import com.tencent.qcloud.tuikit.tuichat.config.minimalistui.TUIChatConfigMinimalist;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import java.util.List;

import me.winds.widget.autolayout.BaseTextViewV3;
import me.winds.widget.usage.TitleView;

import speech.RecognitionState;

import permission.PermissionRequester;

import common.ColorResUtil;
import common.ByteDecoder;

import keyboard.SoftKeyboardWatcher;

import display.DensityUtils;

/**
 * C2C 聊天页
 */
public class TUIC2CChatActivityV2 extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.PermissionCallback, ChatView.dianji {

    private static final String TAG;
    private ActivityResultLauncher<Intent> register;
    private TUIC2CChatFragment chatFragment;
    private TUIGroupChatFragment chatGroupFragment;
    com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo mChatInfoV2;
    @BindView(R.id.ll_load_unread_v2)
    LinearLayout ll_load_unread;
    private int TotalUnreadCount;
    private ChatInfo mChatInfo;
    @BindView(R.id.status_bar_view_im_v2)
    View statusBarView;
    private QCloudOneSentenceRecognizer recognizer;
    @BindView(R.id.iv_shibie_img)
    ImageView iv_shibie_img;
    private boolean fanRenleiSheJi;
    @BindView(R.id.rl_yysb)
    RelativeLayout rl_yysb;
    @BindView(R.id.tv_shibie)
    EditText tv_shibie;
    @BindView(R.id.tv_yysb_send)
    BaseTextViewV3 tv_yysb_send;
    @BindView(R.id.ll_yysb_bj)
    LinearLayout ll_yysb_bj;
    @BindView(R.id.iv_ont_3)
    BaseTextViewV3 iv_ont_3;
    @BindView(R.id.ll_yysb_zwz)
    LinearLayout ll_yysb_zwz;
    @BindView(R.id.view_yysb1)
    View view_yysb1;
    @BindView(R.id.rl_yysb_wz)
    RelativeLayout rl_yysb_wz;
    @BindView(R.id.view_yysb)
    View view_yysb;


    private MMKV mmkv;

    public UserDisableStateVo userDisableStateVo;
    private RedEnvelopeVo redEnvelopeVo;
    private boolean isshowauthoritys = true;
    private int chatType;
    @BindView(R.id.ll_yysb_yuan_yu_ying)
    LinearLayout ll_yysb_yuan_yu_ying;

    @Override
    public boolean isUserTitle() {
        return false;
    }

    private int sendType;
    private int actionId;


    @Override
    public int getViewLayout() {
        return R.layout.tuichat_chat_activity_layout_v2;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        presenter.setNeedDialog(false);
        presenter.postData("api/v196.blockchain_red_envelope/get_config.html", new HeaderParams().build(),
                new ParamsBuilder()
                        .put("group_id", mChatInfo.getType()==2?mChatInfo.getId():"")
                        .build(),
                RedEnvelopeVo.class);
    }



    @Override
    public void initView(Bundle savedInstanceState, TitleView mTitleView, Intent mIntent) {
        //会话消息可重发撤回的截止时间(单位分钟)
        TUIChatConfigClassic.setTimeIntervalForAllowedMessageRecall(2880);
        //设置语音最大输入时长
        TUIChatConfigMinimalist.setMaxAudioRecordDuration(180);
        ImmersionBar.with(this).o00O0o00(statusBarView).oo0oOO0(true).o0000OOo();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        statusBarView.setBackgroundColor(getResources().getColor(TUIThemeManager.getAttrResId(this, com.tencent.timpush.huawei.R.attr.core_header_start_color)));
        redEnvelopeVo = WrapperApplication.getRedEnvelopeVo();
        setAutoFocus(false);
        mmkv = WrapperApplication.getMMKV();
        if (register == null) {
            register = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (null != result && result.getResultCode() == 64) {
                        if (null != result.getData()) {
                            int show_confirm = result.getData().getIntExtra("show_confirm", 0);
                            int is_white = result.getData().getIntExtra("is_white", 0);
                            updataMsgShowConfirmAndIsWhite(show_confirm, is_white);
                        }
                    }
                }
            });
        }

        ll_load_unread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TUIMessageBean> dataSource = getAdapter().getDataSource();
                int load_num;
                if (TotalUnreadCount - dataSource.size() <= 0) {
                    load_num = 0;
                } else {
                    load_num = TotalUnreadCount - dataSource.size();
                }
                if (load_num >= 0) {
                    if (null != chatFragment) {
                        chatFragment.getMessagePl(load_num);
                    }
                    if (null != chatGroupFragment) {
                        chatGroupFragment.getMessagePl(load_num);
                    }
                }
                ll_load_unread.setVisibility(View.GONE);
            }
        });
        WindowHelper.apply(this);
        Bundle extras = mIntent.getExtras();
        TUIChatLog.i(TAG, "bundle: " + extras + " intent: " + mIntent);
        mChatInfoV2 = getChatInfo(mIntent);
        TUIChatLog.i(TAG, "start chatActivity chatInfo: " + mChatInfoV2);
        if (mChatInfoV2 == null) {
            mChatInfo = (ChatInfo) mIntent.getSerializableExtra("chatInfo");
            if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                mChatInfoV2 = new C2CChatInfo();
            } else if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
                mChatInfoV2 = new GroupChatInfo();
            }
            mChatInfoV2.setId(mChatInfo.getId());
            mChatInfoV2.setChatName(mChatInfo.getChatName());
            mChatInfoV2.setType(mChatInfo.getType());
            mChatInfoV2.setChatName(mChatInfo.getChatName());
            mChatInfoV2.setFaceUrl(mChatInfo.getImgUrl());
            mChatInfoV2.setUnreadCount(mChatInfo.getUnreadCount());
            TotalUnreadCount = mChatInfoV2.getUnreadCount();
        } else {
            mChatInfo = new ChatInfo();
            mChatInfo.setId(mChatInfoV2.getId());
            mChatInfo.setChatName(mChatInfoV2.getChatName());
            mChatInfo.setType(mChatInfoV2.getType());
            mChatInfo.setChatName(mChatInfoV2.getChatName());
            mChatInfo.setImgUrl(mChatInfoV2.getFaceUrl());
            mChatInfo.setUnreadCount(mChatInfoV2.getUnreadCount());
            TotalUnreadCount = mChatInfo.getUnreadCount();
        }
        //设备语音识别
        RedEnvelopeVo.ConfigDTO.VideoInput mVideoSetting = redEnvelopeVo.config.video_input;
        if (mVideoSetting.open_state.equals("1")) {
            RecognitionState.recognitionEnabled = true;
            // 在你需要 bean 对象的地方进行解码
            YYSRVo mVideoInfo = (YYSRVo) ByteDecoder.decode(mVideoSetting.strlen, mVideoSetting.datastr, YYSRVo.class);
            //语音识别功能
            if (mVideoInfo != null) {
                if (!TextUtils.isEmpty(mVideoInfo.appid) && !TextUtils.isEmpty(mVideoInfo.secretid) && !TextUtils.isEmpty(mVideoInfo.secretkey)) {
                    if (recognizer == null) {
                        recognizer = new QCloudOneSentenceRecognizer(mActivity, mVideoInfo.appid, mVideoInfo.secretid, mVideoInfo.secretkey);

                        recognizer.setCallback(sent());
                    }
                    new SoftKeyboardWatcher(tv_shibie).watch(
                            new SoftKeyboardWatcher.KeyboardListener() {
                                @Override
                                public void onSoftKeyboardOpened(final int keyboardHeight) {
                                    RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    LayoutParams1.setMargins(0, 0, 0, DensityUtils.dp(-180));
                                    LayoutParams1.addRule(RelativeLayout.ABOVE, iv_ont_3.getId());
                                    ll_yysb_bj.setLayoutParams(LayoutParams1);
                                    RelativeLayout.LayoutParams LayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    LayoutParams2.setMargins(0, 0, 0, DensityUtils.dp(30));
                                    LayoutParams2.addRule(RelativeLayout.ABOVE, ll_yysb_bj.getId());
                                    LayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    rl_yysb_wz.setLayoutParams(LayoutParams2);
                                    rl_yysb_wz.setPadding(DensityUtils.dpWidth(20), DensityUtils.dp(20), DensityUtils.dpWidth(20), DensityUtils.dp(40));
                                    rl_yysb.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
                                }

                                @Override
                                public void onSoftKeyboardClosed() {
                                    RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    LayoutParams1.setMargins(0, 0, 0, DensityUtils.dp(90));
                                    LayoutParams1.addRule(RelativeLayout.ABOVE, iv_ont_3.getId());
                                    ll_yysb_bj.setLayoutParams(LayoutParams1);
                                    RelativeLayout.LayoutParams LayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    LayoutParams2.setMargins(0, 0, 0, DensityUtils.dp(330));
                                    LayoutParams2.addRule(RelativeLayout.ABOVE, ll_yysb_bj.getId());
                                    LayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    rl_yysb_wz.setLayoutParams(LayoutParams2);
                                    rl_yysb_wz.setPadding(DensityUtils.dpWidth(20), DensityUtils.dp(20), DensityUtils.dpWidth(20), DensityUtils.dp(40));
                                    rl_yysb.setBackgroundColor(Color.parseColor("#CC000000"));
                                }
                            });
                    Glide.with(mActivity).load(R.mipmap.yyyf).into(iv_shibie_img);
                }
            }
        } else {
            RecognitionState.recognitionEnabled = false;
        }
    }

    public void defaultYYSBUI() {
        fanRenleiSheJi = false;
        rl_yysb.setVisibility(View.GONE);
        ll_yysb_zwz.setVisibility(View.VISIBLE);
        tv_yysb_send.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpWidth(240), 1);
        view_yysb.setLayoutParams(params);
        iv_ont_3.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_shibie.getWindowToken(), 0); //强制隐藏键盘
        rl_yysb.setBackgroundColor(Color.parseColor("#CC000000"));
        view_yysb1.setVisibility(View.GONE);
        ll_yysb_yuan_yu_ying.setVisibility(View.GONE);
        weiShiBieDao(false);
    }

    public int getAdd_friend_state() {
        if (userDisableStateVo == null) {
            return 1;
        } else {
            return userDisableStateVo.data.add_friend_state;
        }
    }


    @Override
    public void havePermission(int requestNumber) {
        switch (requestNumber) {
            case 36:
                startActivity(SelectedMapActivity.getIntent(mActivity, mChatInfo));
                break;
            case 32:
                if (sendType == 2) {
                    onInputMoreActionClick(actionId,
                            mChatInfo.getId(), chatType);
                }
                break;
            case 18:
                if (sendType == 2) {
                    onInputMoreActionClick(actionId,
                            mChatInfo.getId(), chatType);
                }
                break;
            case 40:
                openWallet();
                break;
            default:
                break;
        }
    }

    @Override
    public void applyPermission(String[] mPermissions, int requestCode) {
        isshowauthoritys = true;
        switch (requestCode) {
            case 36:
                if (WrapperApplication.getInstance().app_verify == 0) {
                    new PermissionRequester()
                            .requestPermissions(mActivity, mPermissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshy));
                } else {
                    boolean location_str = mmkv.decodeBool("LOCATION_STR", false);
                    long location_str_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                    if (location_str) {
                        if (System.currentTimeMillis() - location_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester()
                                    .requestPermissions(mActivity, mPermissions, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshy));
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }

                    } else {
                        new PermissionRequester()
                                .requestPermissions(mActivity, mPermissions, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshy));
                    }
                }
                break;
            case 34:
                if (WrapperApplication.getInstance().app_verify == 0) {
                    new PermissionRequester()
                            .requestPermissions(mActivity, mPermissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                } else {
                    boolean album_store_str = mmkv.decodeBool("READ_EXTERNAL_STORAGE_STR", false);
                    long album_time = mmkv.decodeLong("READ_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (album_store_str) {
                        if (System.currentTimeMillis() - album_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester()
                                    .requestPermissions(mActivity, mPermissions, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                    } else {
                        new PermissionRequester()
                                .requestPermissions(mActivity, mPermissions, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                    }
                }
                break;
            case 32:
                if (WrapperApplication.getInstance().app_verify == 0) {
                    new PermissionRequester()
                            .requestPermissions(mActivity, mPermissions, requestCode);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideos));
                    } else {
                        showAuthoritysDialog(getString(R.string.s_s1pydss), getString(R.string.s_sq_pzvideos));
                    }
                } else {
                    boolean camera_store_str = mmkv.decodeBool("CAMERA_STR", false);
                    long camera_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                    if (camera_store_str) {
                        if (System.currentTimeMillis() - camera_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester()
                                    .requestPermissions(mActivity, mPermissions, requestCode);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                                showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideos));

                            } else {
                                showAuthoritysDialog(getString(R.string.s_s1pydss), getString(R.string.s_sq_pzvideos));
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                                showToast(getString(R.string.s_filming_audio_rightss));
                            } else {
                                showToast(getString(R.string.s_filming_audio_rightsss));
                            }
                        }

                    } else {
                        new PermissionRequester()
                                .requestPermissions(mActivity, mPermissions, requestCode);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                            showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideos));
                        } else {
                            showAuthoritysDialog(getString(R.string.s_s1pydss), getString(R.string.s_sq_pzvideos));
                        }
                    }
                }
                break;
            case 18:
                if (WrapperApplication.getInstance().app_verify == 0) {
                    new PermissionRequester()
                            .requestPermissions(mActivity, mPermissions, requestCode);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                        showAuthoritysDialog(getString(R.string.s_sqmkf), getString(R.string.s_yyxx));
                    } else {
                        showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                    }
                } else {
                    boolean record_store_str = mmkv.decodeBool("RECORDING_PERMISSIONS_STR", false);
                    long record_time = mmkv.decodeLong("RECORDING_PERMISSIONS_STR_TIME", 0);
                    if (record_store_str) {
                        if (System.currentTimeMillis() - record_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester()
                                    .requestPermissions(mActivity, mPermissions, requestCode);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                                showAuthoritysDialog(getString(R.string.s_sqmkf), getString(R.string.s_yyxx));
                            } else {
                                showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                                showToast(getString(R.string.s_microphone_permissionss));
                            } else {
                                showToast(getString(R.string.s_microphone_permissions));
                            }
                        }

                    } else {
                        new PermissionRequester()
                                .requestPermissions(mActivity, mPermissions, requestCode);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                            showAuthoritysDialog(getString(R.string.s_sqmkf), getString(R.string.s_yyxx));
                        } else {
                            showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                        }
                    }
                }
                break;
            case 40:
                if (WrapperApplication.getInstance().app_verify == 0) {
                    new PermissionRequester()
                            .requestPermissions(mActivity, mPermissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));

                } else {
                    boolean camera_store_str = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long camera_time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (camera_store_str) {
                        if (System.currentTimeMillis() - camera_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            new PermissionRequester()
                                    .requestPermissions(mActivity, mPermissions, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));

                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }

                    } else {
                        new PermissionRequester()
                                .requestPermissions(mActivity, mPermissions, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));

                    }
                }
                break;
        }
    }


}
