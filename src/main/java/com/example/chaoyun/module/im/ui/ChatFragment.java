package com.example.chaoyun.module.im.ui;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerFragment;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.im.vo.YYSRVo;
import com.example.chaoyun.util.PermissionUtils;
import com.joooonho.SelectableRoundedImageView;
import com.kainuokongjian.kainuokongjian.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.aai.AAIClient;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tuikit.timcommon.event.ImCustomEvent;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.event.SendMessageSuccessImi;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupNoticeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.BaseTextViewV3;

import voice.RecognitionState;
import helper.ColorResUtil;
import helper.ByteDecoder;

import keyboard.SoftKeyboardWatcher;

import display.DensityUtils;

public class ChatFragment extends WrapperPickerFragment<CommonPresenter> implements PermissionApplyImi,
        PermissionUtils.PermissionCallback, InputLayout.ChatInput, MessageListAdapter.HandleDDataSource, SendMessageSuccessImi, MessageListAdapter.CurrentPageMessageListInterface {
    @BindView(com.example.chaoyun.R.id.chat_layout)
    ChatLayout chatLayout;
    @BindView(R.id.chat_input_layout)
    InputLayout chatInputLayout;
    @BindView(com.example.chaoyun.R.id.iv_load_unread)
    ImageView iv_load_unread;
    @BindView(com.example.chaoyun.R.id.tv_load_unread)
    TextView tv_load_unread;
    @BindView(com.example.chaoyun.R.id.ll_yysb_bj)
    LinearLayout ll_yysb_bj;
    @BindView(com.example.chaoyun.R.id.ll_yysb_zwz)
    LinearLayout ll_yysb_zwz;
    @BindView(com.example.chaoyun.R.id.ll_load_unread)
    LinearLayout ll_load_unread;
    @BindView(com.example.chaoyun.R.id.iv_shibie_img)
    ImageView iv_shibie_img;
    @BindView(com.example.chaoyun.R.id.tv_shibie)
    EditText tv_shibie;
    @BindView(com.example.chaoyun.R.id.tv_sel_complaint)
    TextView tv_sel_complaint;
    @BindView(com.example.chaoyun.R.id.tv_yysb_send)
    BaseTextViewV3 tv_yysb_send;
    @BindView(com.example.chaoyun.R.id.iv_ont_1)
    ImageView iv_ont_1;
    @BindView(com.example.chaoyun.R.id.iv_ont_2)
    ImageView iv_ont_2;
    @BindView(com.example.chaoyun.R.id.iv_ont_3)
    BaseTextViewV3 iv_ont_3;
    @BindView(com.example.chaoyun.R.id.ll_yysb_yuan_yu_ying)
    LinearLayout ll_yysb_yuan_yu_ying;
    @BindView(com.example.chaoyun.R.id.rl_yysb_wz)
    RelativeLayout rl_yysb_wz;
    @BindView(com.example.chaoyun.R.id.rl_yysb)
    RelativeLayout rl_yysb;
    @BindView(com.example.chaoyun.R.id.view_yysb)
    View view_yysb;
    @BindView(com.example.chaoyun.R.id.view_yysb1)
    View view_yysb1;
    @BindView(com.example.chaoyun.R.id.ll_edit_cart)
    LinearLayout ll_edit_cart;
    @BindView(com.example.chaoyun.R.id.ll_wsbd)
    LinearLayout ll_wsbd;
    @BindView(com.example.chaoyun.R.id.rl_chat_red)
    RelativeLayout rl_chat_red;
    @BindView(com.example.chaoyun.R.id.tv_chat_red_number)
    TextView tv_chat_red_number;
    TextView tv_red_des;
    TextView tv_red_user;
    public String sid;
    public String qianbao_id;
    private int chatType;
    private String url = "";
    private String cover_image = "";
    private int indexPosition = -1;
    private boolean theFirstTime;
    private MMKV mmkv;
    // 红包配置信息
    private RedEnvelopeVo redEnvelopeVo;
    //音视频识别
    private String yysbStr = "";
    SelectableRoundedImageView red_envelope, open_red_e;
    public int isYinsi, xiaohui_mode, jiami_mode, personal_letter;
    public int jump_type;
    public UserDisableStateVo userDisableStateVo;
    private CustomVo customVo;
    private String nid;

    private TitleBarLayout mTitleBar;
    /**
     * These type codes are compared as plain ints and must stay distinct. 9 and 10 are declared
     * out of numeric order.
     */
    private static final int TYPE_RED_ENVELOPE = 0;
    private static final int TYPE_TRANSFER = 1;
    private static final int TYPE_OPEN_RED_ENVELOPE = 2;
    private static final int TYPE_OPEN_GROUP_RED_ENVELOPE = 3;
    private static final int TYPE_OPEN_TZ_RED_ENVELOPE = 4;
    private static final int TYPE_OPEN_TZ_GROUP_RED_ENVELOPE = 5;
    private static final int TYPE_RECEIVE_TRANSFER = 6;
    private static final int TYPE_OPEN_GWB_RED_ENVELOPE = 7;
    private static final int TYPE_OPEN_GROUP_GWB_RED_ENVELOPE = 8;
    private static final int TYPE_OPEN_TZ_GROUP_RED_ENVELOPE_196 = 10;
    private static final int TYPE_OPEN_TZ_RED_ENVELOPE_196 = 9;
    private static final int TYPE_OPEN_YPT_LQ_HB = 11;
    private static final int TYPE_OPEN_GROUP_YPT_LQ_HB = 12;

    ChatLayout mChatLayout;
    ChatInfo mChatInfo; //聊天信息
    private InputLayout inputLayout;
    private int sendType;
    private boolean isOnTouch2;
    private ActivityResultLauncher<Intent> register;
    private int addNewMsgType;
    private UserInfoVo memberVo;
    private ImCustomEvent imCustomEvent;
    private int thisPageMessageList;
    private GroupNoticeVo.GrgoupGd grgoupGd;
    private String groupNoticeId;
    private GroupNoticeVo groupNoticeVoMMKV;
    private WrapperDialog authoritysDialog;
    private int actionId;
    private boolean isFriend;
    boolean isGroupLeaderAdministrator;
    boolean isJsGroup;
    boolean mEditor;
    private List<MessageInfo> liveMeg;
    private int liveMsgStatus;
    private List<MessageInfo> mDataSource;
    private MessageInfo msg;
    public V2TIMMessage newMsg;
    private int position;
    private boolean SSYYSB;
    private boolean YJHSB;

    private static AlertDialog mPermissionDialog;
    //群主id
    private String groupMinId;
    private int timestampType;

    private void getGroupDetails() {
        List<String> list = new ArrayList<>();
        list.add(mChatInfo.getId());
        WrapperApplication.initSdk();
        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // For group chats initView() does not call initViewChat(), so the chat layout may
                // still be unset when this callback arrives and is built here before it is used.
                if (mChatLayout == null) initViewChat();
                // An empty result leaves groupMinId unchanged and shows no group notice.
                if (v2TIMGroupInfoResults.size() != 0) {
                    V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                    groupMinId = v2TIMGroupInfo.getOwner();
                    // Only users who are neither the group owner nor a manager get the disable
                    // text in the input box and have join-group entries dropped from the message
                    // list. The owner and managers get the leader flag and an empty input text.
                    if (!groupMinId.equals(WrapperApplication.getUserInfo().user_id) && userDisableStateVo.data.is_manager != 1) {
                        if (inputLayout != null) {
                            if (userDisableStateVo != null && userDisableStateVo.data != null) {
                                if (!TextUtils.isEmpty(userDisableStateVo.data.disable_txt)) {
                                    inputLayout.setInputText(userDisableStateVo.data.disable_txt);
                                }
                            }

                        }
                        mChatLayout.getMessageListAdapter().delJoinGroup(true);
                    } else {
                        isGroupLeaderAdministrator = true;
                        inputLayout.setInputText("");
                    }
                    showGroupNotice();
                }
            }

            @Override
            public void onError(int code, String desc) {
                new StringBuilder().append("获取群资料失败").append(code).append(desc);

            }
        });

    }

    /**
     * Keys written here must match the ones read in initView. This overload never sets
     * "isComplaint", so that reads back as false.
     */
    public static ChatFragment newInstance(ChatInfo info, int isYinsi, int xiaohuiMode, int jiamiMode, int personalLetter, boolean isJsGroup) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", info);
        bundle.putInt("isYinsi", isYinsi);
        bundle.putInt("xiaohui_mode", xiaohuiMode);
        bundle.putInt("jiami_mode", jiamiMode);
        bundle.putInt("personal_letter", personalLetter);
        bundle.putBoolean("isJsGroup", isJsGroup);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(Bundle bundle) {
        mmkv = WrapperApplication.getMmkv();
        redEnvelopeVo = WrapperApplication.getRedEnvelopeVo();
        Bundle arguments = getArguments();
        mChatInfo = (ChatInfo) arguments.getSerializable("chatInfo");
        isYinsi = arguments.getInt("isYinsi");
        xiaohui_mode = arguments.getInt("xiaohui_mode");
        jiami_mode = arguments.getInt("jiami_mode");
        isComplaint = arguments.getBoolean("isComplaint");
        personal_letter = arguments.getInt("personal_letter");
        isJsGroup = arguments.getBoolean("isJsGroup", false);
        // Registration happens at most once per fragment instance, even if initView runs again, so
        // only one result callback is attached.
        if (register == null) {
            register = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // Only result code 64 with a data intent updates the message flags.
                            // Missing extras fall back to 0.
                            if (result != null && result.getResultCode() == 64 && result.getData() != null) {
                                int showConfirm = result.getData().getIntExtra("show_confirm", 0);
                                int isWhite = result.getData().getIntExtra("is_white", 0);
                                updataMsgShowConfirmAndIsWhite(showConfirm, isWhite);
                            }
                        }
                    });
        }
        // Without chat info the rest of setup is skipped, so no click or touch listeners are
        // attached and no recognizer is created.
        if (mChatInfo == null) {
            return;
        }
        // A group chat whose member count is 0 clears the cached member list and reloads it from
        // offset 0.
        if (mChatInfo.getType() == 2 && mChatInfo.getGroupFriendNumber() == 0) {
            groupFriendVoList.clear();
            getGroupFriendList(0L);
        }
        initView();
        // The unread banner appears only with more than 8 unread messages. For example, 12 unread
        // shows "12" followed by the unread label.
        if (mChatInfo.getUnreadCount() - 8 > 0) {
            iv_load_unread.setColorFilter(Color.parseColor(AutoLayoutConfig.getThemeColor()));
            ll_load_unread.setVisibility(View.VISIBLE);
            tv_load_unread.setText(mChatInfo.getUnreadCount() + getString(com.example.chaoyun.R.string.s_wei_du_xx));
        }
        // Type 1 is a one-to-one chat. A caller-supplied personal_letter of 1 skips the friend
        // check and goes straight to the private-message setup.
        if (mChatInfo.getType() == 1) {
            if (personal_letter == 1) {
                mChatLayout.setSendMessageSuccessImi(this::onSendMessageSuccess);
                getSiXinMsgConfig();
            } else {
                List<String> list = new ArrayList<>();
                list.add(mChatInfo.getId());
                WrapperApplication.initSdk();
                V2TIMManager.getFriendshipManager()
                        .checkFriend(list, 2, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
                            @Override
                            public void onSuccess(List<V2TIMFriendCheckResult> checkResults) {
                                for (V2TIMFriendCheckResult result : checkResults) {
                                    // A single id is checked, so there is one result. With more
                                    // ids the last result would decide isFriend. A failed check
                                    // leaves isFriend and personal_letter as they were.
                                    if (result.getResultType() != 3) {
                                        // 非双向好友时按私信处理
                                        isFriend = false;
                                        personal_letter = 1;
                                        mChatLayout.setSendMessageSuccessImi(ChatFragment.this::onSendMessageSuccess);
                                        getSiXinMsgConfig();
                                    } else {
                                        isFriend = true;
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String desc) {
                            }
                        });
            }
        }
        rl_chat_red.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChatRed();
            }
        });
        // Returning false consumes nothing, so touches still reach the panel's other handlers.
        rl_yysb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        RedEnvelopeVo.ConfigDTO.VideoInput video_input = redEnvelopeVo.config.video_input;
        // Recognition is enabled only when video_input exists and open_state is exactly "1". In
        // every other case the shared RecognitionState flag is switched off.
        if (video_input != null && video_input.open_state.equals("1")) {
            // The shared flag is set before credentials are checked, so it can be true while no
            // recognizer exists.
            RecognitionState.enabled = true;
            YYSRVo vo = (YYSRVo) ByteDecoder.decode(video_input.strlen, video_input.datastr, YYSRVo.class);
            // All three credentials must be non-empty. Otherwise no recognizer, keyboard listener
            // or panel image is set up.
            if (vo != null && !TextUtils.isEmpty(vo.appid) && !TextUtils.isEmpty(vo.secretid)
                    && !TextUtils.isEmpty(vo.secretkey)) {
                // An existing recognizer is kept so repeated initView calls do not create a second
                // one or replace its callback.
                if (recognizer == null) {
                    recognizer = new QCloudOneSentenceRecognizer(_mActivity, vo.appid, vo.secretid, vo.secretkey);
                    recognizer.setCallback(sent());
                }
                // 软键盘收起或弹出时调整语音识别面板的位置
                new SoftKeyboardWatcher(tv_shibie).addListener(new SoftKeyboardWatcher.SoftKeyboardListener() {
                    @Override
                    public void onSoftKeyboardClosed() {
                        // With the keyboard closed, the panel sits 90 scaled units above iv_ont_3
                        // and the text box 330 above the panel. The background is black at alpha
                        // 0xCC, about 80% opaque.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, DensityUtils.scaleHeight(90));
                        // ABOVE rules resolve against sibling ids, so iv_ont_3 and ll_yysb_bj must
                        // stay in the same RelativeLayout as the repositioned views.
                        params.addRule(RelativeLayout.ABOVE, iv_ont_3.getId());
                        ll_yysb_bj.setLayoutParams(params);
                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textParams.setMargins(0, 0, 0, DensityUtils.scaleHeight(330));
                        textParams.addRule(RelativeLayout.ABOVE, ll_yysb_bj.getId());
                        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        rl_yysb_wz.setLayoutParams(textParams);
                        rl_yysb_wz.setPadding(DensityUtils.scaleWidth(20), DensityUtils.scaleHeight(20),
                                DensityUtils.scaleWidth(20), DensityUtils.scaleHeight(40));
                        rl_yysb.setBackgroundColor(Color.parseColor("#CC000000"));
                    }

                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeight) {
                        // With the keyboard open, a negative bottom margin of 180 lets the panel
                        // overlap the keyboard area, and the text box moves to 30 above the panel.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, DensityUtils.scaleHeight(-180));
                        params.addRule(RelativeLayout.ABOVE, iv_ont_3.getId());
                        ll_yysb_bj.setLayoutParams(params);
                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        textParams.setMargins(0, 0, 0, DensityUtils.scaleHeight(30));
                        textParams.addRule(RelativeLayout.ABOVE, ll_yysb_bj.getId());
                        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        rl_yysb_wz.setLayoutParams(textParams);
                        rl_yysb_wz.setPadding(DensityUtils.scaleWidth(20), DensityUtils.scaleHeight(20),
                                DensityUtils.scaleWidth(20), DensityUtils.scaleHeight(40));
                        rl_yysb.setBackgroundColor(ColorResUtil.getColor(com.example.chaoyun.R.color.textSuper));
                    }
                });
                Glide.with(_mActivity).load(com.example.chaoyun.R.mipmap.yyyf).into(iv_shibie_img);
            }
        } else {
            RecognitionState.enabled = false;
        }
    }

    /**
     * Fetches this group's info to learn the owner id, then forwards the three arguments unchanged
     * to startAddFriendActivity.
     */
    private void getGroupDetails(int type, String friendId, int source) {
        List<String> list = new ArrayList<>();
        list.add(mChatInfo.getId());
        WrapperApplication.initSdk();
        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults.size() != 0) {
                    V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                    groupMinId = v2TIMGroupInfo.getOwner();
                    // The add-friend screen opens only after the owner id is known. If the lookup
                    // fails or returns nothing, it never opens.
                    startAddFriendActivity(type, friendId, source);
                }
            }

            @Override
            public void onError(int code, String desc) {
                new StringBuilder().append("获取群资料失败").append(code).append(desc);
            }
        });
    }

    /**
     * This overload never sets "personal_letter" or "isJsGroup", so they read back as 0 and false.
     * A one-to-one chat opened this way goes through the friend check.
     */
    public static ChatFragment newInstance(ChatInfo info, int isYinsi, int xiaohuiMode, int jiamiMode, boolean isComplaint) {
        ChatFragment fragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", info);
        bundle.putInt("isYinsi", isYinsi);
        bundle.putInt("xiaohui_mode", xiaohuiMode);
        bundle.putInt("jiami_mode", jiamiMode);
        bundle.putBoolean("isComplaint", isComplaint);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Loads the disable state first. Group chats only insert a pending location message here,
     * because their chat layout is built after the group lookup. Other chats build the chat layout
     * at once.
     */
    private void initView() {
        getUserDisableState();
        if (mChatInfo.getType() == 2) {
            // newMsg is inserted with msgTtype, which stays -1 unless set elsewhere.
            if (newMsg != null) {
                mChatLayout.getMessageListAdapter().addNewLocationMsg(newMsg, msgTtype);
            }
        } else {
            initViewChat();
        }
    }

    /**
     * Static, so this list is shared by every ChatFragment instance and outlives any single one.
     */
    public static List<MessageInfo> messageInfoList = new ArrayList<>();

    /**
     * 音视频识别
     */
    private QCloudOneSentenceRecognizer recognizer;
    private AAIClient aaiClient;
    boolean isSaveAudioRecordFiles = false;
    /**
     * Atomic because the write-ready flag may be read and set from recognizer callbacks running
     * off the main thread.
     */
    private AtomicBoolean isWriteFilePrepare = new AtomicBoolean(false);
    private String ssyysb_Segment = "";
    private List<String> YYSBList = new ArrayList<>();

    private boolean inputLayoutPermiss = true;
    int nextposi = -1;
    int msgTtype = -1;
    boolean isAudio = false;
    List<String> atMembersIdList = new ArrayList<>();
    private String atMsgStr = "";

    private String msgId = "";
    private List<LocalMedia> localMediaList = new ArrayList<>();
    //子成员数据
    public List<FriendVo> groupFriendVoList = new ArrayList<>();
    private StringBuffer live_id = null;
    private StringBuffer rid = null;
    private boolean isshowauthoritys = true;
    /**
     * 举报
     */
    private boolean isComplaint, fanRenleiSheJi;

}
