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
import java.util.concurrent.atomic.AtomicInteger;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.BaseTextViewV3;

import common.ColorResUtil;

import keyboard.SoftKeyboardWatcher;

import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.module.dialog.RealNameAuthenticationDialog;
import com.example.chaoyun.module.im.vo.SingleRedVo;
import com.example.chaoyun.module.me.ui.CollectActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.SignBuilder;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.qcloud.tim.uikit.modules.chat.base.InputMoreActionUnit;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import codec.ByteDecoder;
import com.alibaba.fastjson.JSON;
import com.example.chaoyun.module.im.vo.ChatRedNumberVo;
import com.example.chaoyun.module.im.vo.GroupBgDataVo;
import com.example.chaoyun.module.im.vo.LiveStatusVo;
import com.example.chaoyun.module.im.vo.MsgStatusVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.google.gson.Gson;
import com.tencent.aai.audio.utils.WavCache;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import java.io.DataOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import android.app.Activity;
import android.os.Handler;
import com.example.chaoyun.module.im.ui.groupnotice.GroupNoticeDetailsActivity;
import com.example.chaoyun.module.im.vo.ChatRedVo;
import com.example.chaoyun.module.im.vo.GroupRedEnvelopeDetailsVo;
import com.example.chaoyun.module.im.vo.MsgListVo;
import com.example.chaoyun.module.im.vo.RedEnvelopeDetailVo;
import com.example.chaoyun.module.im.vo.YJHSBVo;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizerListener;
import com.tencent.imsdk.v2.V2TIMVideoElem;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayoutUI;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.easyder.wrapper.vo.EnhanceConfigVo;
import com.example.chaoyun.module.im.ui.groupnotice.AudioPcmDataSource;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizerAudioPathListener;
import com.tencent.liteav.SelectContactActivity;
import com.tencent.liteav.ui.TRTCAudioCallActivity;
import com.tencent.liteav.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import java.util.Arrays;
import android.view.inputmethod.InputMethodManager;
import com.example.chaoyun.module.map.SelectedMapActivity;
import com.tencent.qcloud.tuikit.timcommon.event.OnTouchEvent;
import permission.PermissionRequester;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import com.example.chaoyun.module.im.vo.KeywordsVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.videoplayer.activity.VideoPlayActivityV6JiaoZhiPlayer;
import com.tencent.qcloud.tim.uikit.base.ChatRedEvent;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tuikit.timcommon.event.AudioOpenEvent;
import com.tencent.qcloud.tuikit.timcommon.event.DisableEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImMessageEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.LiveVideoDetailVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import utils.BitmapLoader;
import events.GroupNoticeEvent;
import network.ApiError;
import org.greenrobot.eventbus.EventBus;
import android.Manifest;
import android.content.pm.PackageManager;
import androidx.annotation.NonNull;
import butterknife.OnClick;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.utils.MD5Utils;
import com.tencent.qcloud.tuikit.timcommon.event.SelComplaintEvent;
import event.ChatGroupEvent;
import android.widget.Toast;
import com.example.chaoyun.module.me.ui.wallet.PrivateKeyBackupActivity;
import recognition.RecognitionState;
import toast.IconToast;
import org.greenrobot.eventbus.EventBus;
import density.DensityUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * The overriding methods are the hooks that initViewChat and initView register on ChatLayout, its
 * InputLayout, its message adapter and its chat manager. onStartAt, onEmptyAt and permissionStatus
 * serve the input bar, onMDataSource drives the red-envelope status walk, onCurrentPageMessageList
 * and onNewAddMessage collect shared-live cards, and onSendMessageSuccess counts private messages.
 * applyPermission and havePermission are the PermissionUtils side of the permission flow.
 */
public class ChatFragment extends WrapperPickerFragment<CommonPresenter> implements PermissionApplyImi,
        PermissionUtils.PermissionCallback, InputLayout.ChatInput, MessageListAdapter.HandleDDataSource, SendMessageSuccessImi, MessageListAdapter.CurrentPageMessageListInterface {
    /**
     * Bound by ButterKnife. initViewChat copies it into mChatLayout, but getGroupBg,
     * getGroupFriendList, onAudioOpenEvent, the keyword handler and the unread banner read this
     * field directly, so they don't depend on mChatLayout having been set.
     */
    @BindView(com.example.chaoyun.R.id.chat_layout)
    ChatLayout chatLayout;
    /**
     * The outer input bar. Complaint mode hides it in initViewChat and shows tv_sel_complaint in
     * its place.
     */
    @BindView(R.id.chat_input_layout)
    InputLayout chatInputLayout;
    /**
     * Tinted with the theme colour in initView and shown, with ll_load_unread and tv_load_unread,
     * only when more than 8 messages are unread. Tapping the banner loads the unread history and
     * hides it again.
     */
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
    /**
     * Speech image loaded with Glide only when recognition credentials are configured. It is shown
     * while area 3 is pressed and hidden when the panel switches to text mode.
     */
    @BindView(com.example.chaoyun.R.id.iv_shibie_img)
    ImageView iv_shibie_img;
    //---------------------------------语音识别组件--------------------------------------//
    @BindView(com.example.chaoyun.R.id.tv_shibie)
    EditText tv_shibie;
    /**
     * Report button, visible only in complaint mode. onSelComplaintEvent rewrites its label with
     * the number of selected messages, and tapping it goes through onViewClicked to
     * resultReportActivity.
     */
    @BindView(com.example.chaoyun.R.id.tv_sel_complaint)
    TextView tv_sel_complaint;
    /**
     * Sends the edited recognized text as a normal message. weiShiBieDao dims its colours when
     * nothing was recognized and restores them otherwise.
     */
    @BindView(com.example.chaoyun.R.id.tv_yysb_send)
    BaseTextViewV3 tv_yysb_send;
    //语音识别
    @BindView(com.example.chaoyun.R.id.iv_ont_1)
    ImageView iv_ont_1;
    /**
     * iv_ont_1, iv_ont_2 and iv_ont_3 follow the three touch areas reported by OnTouchEvent
     * (isOnTouch1, isOnTouch2, isOnTouch3): each is selected while the finger is over it. iv_ont_3
     * is a BaseTextViewV3, whose background switches between opaque and translucent white.
     */
    @BindView(com.example.chaoyun.R.id.iv_ont_2)
    ImageView iv_ont_2;
    @BindView(com.example.chaoyun.R.id.iv_ont_3)
    BaseTextViewV3 iv_ont_3;
    @BindView(com.example.chaoyun.R.id.ll_yysb_yuan_yu_ying)
    LinearLayout ll_yysb_yuan_yu_ying;
    @BindView(com.example.chaoyun.R.id.rl_yysb_wz)
    RelativeLayout rl_yysb_wz;
    /**
     * Recognition overlay. It is made visible on ACTION_DOWN, hidden on release over area 1 or 3,
     * and hidden by defaultYYSBUI. Its touch listener returns false, so touches on it are not
     * consumed.
     */
    @BindView(com.example.chaoyun.R.id.rl_yysb)
    RelativeLayout rl_yysb;
    @BindView(com.example.chaoyun.R.id.view_yysb)
    View view_yysb;
    @BindView(com.example.chaoyun.R.id.view_yysb1)
    View view_yysb1;
    @BindView(com.example.chaoyun.R.id.ll_edit_cart)
    LinearLayout ll_edit_cart;
    /**
     * The "not recognized" notice toggled by weiShiBieDao. The red bubble background rl_yysb_wz is
     * switched together with it.
     */
    @BindView(com.example.chaoyun.R.id.ll_wsbd)
    LinearLayout ll_wsbd;
    /**
     * Floating chat red-packet entry. It is visible only while get_red_data reports a count that
     * is neither empty nor "0", and tapping it calls openChatRed.
     */
    @BindView(com.example.chaoyun.R.id.rl_chat_red)
    RelativeLayout rl_chat_red;
    @BindView(com.example.chaoyun.R.id.tv_chat_red_number)
    TextView tv_chat_red_number;
    TextView tv_red_des;
    TextView tv_red_user;
    /**
     * Id of the red envelope currently acted on. onImCustomEvent sets it from the tapped bubble,
     * and every detail, open and confirm request sends it, so it has to stay unchanged until the
     * matching response has been handled in showContentView.
     */
    public String sid;
    /**
     * Wallet id taken from block-chain red-envelope events. It is passed to the detail screens, to
     * bc_open_wallet and, after the wallet opens, to PrivateKeyBackupActivity. Events that don't
     * set it leave the previous value in place.
     */
    public String qianbao_id;
    /**
     * 1 for a one-to-one call and 2 for a group call. callVoice and callVideo set it, and the
     * permission-granted paths pass it to onInputMoreActionClick, which picks startC2CCall for 1
     * and startGroupCall otherwise.
     */
    private int chatType;
    private String url = "";
    private String cover_image = "";
    /**
     * Cursor into mDataSource for the sequential red-envelope status walk. onMDataSource resets it
     * to -1, and getRedStatus increments it before reading, so the first request covers index 0.
     */
    private int indexPosition = -1;
    /**
     * Gate for obtainMediaResult: set to true just before the picture picker opens, and cleared by
     * the first result, so that one picker session produces one batch of sends.
     */
    private boolean theFirstTime;
    /**
     * Key-value store for group notices ("group_noticce"), group backgrounds, the "group_is_simi"
     * list and the permission denial flags and times read by applyPermission and
     * onRequestPermissionsResult.
     */
    private MMKV mmkv;
    // 红包配置信息
    private RedEnvelopeVo redEnvelopeVo;
    //音视频识别
    private String yysbStr = "";
    SelectableRoundedImageView red_envelope, open_red_e;
    /*加密模式*/
    public int isYinsi, xiaohui_mode, jiami_mode, personal_letter;
    /**
     * Chooses what getWhetherRealName leads to. Callers set it first; authStatus reads it for the
     * dialog text when real-name verification is missing, and jumpType reads it for the request or
     * screen when it is not.
     */
    public int jump_type;
    /**
     * Last answer of get_user_disable_send_msg_state. It is requested only for group chats, so it
     * stays null in one-to-one chats, and getAdd_friend_state then returns 1.
     */
    public UserDisableStateVo userDisableStateVo;
    /*保存自定义消息*/
    private CustomVo customVo;
    /**
     * Written by showGroupNotice from the last shown notice entry. Until that runs they stay
     * null or 0.
     */
    private String nid;

    private TitleBarLayout mTitleBar;
    /**
     * Values of jump_type. 0 and 1 start the send dialogs, 6 opens transfer details, and the
     * others post detail or click requests for a received envelope. The numbers only select switch
     * branches; 9 and 10 are declared in the reverse order of their values.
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

    /**
     * Null until initViewChat runs. getGroupDetails, setJiaMi_mode, onImEvent and the adapter
     * updates in showContentView call it without a check, so they expect the chat layout to be
     * wired first.
     */
    ChatLayout mChatLayout;
    ChatPresenter mChatPresenter = new ChatPresenter();
    ChatInfo mChatInfo; //聊天信息
    /**
     * The InputLayout owned by ChatLayout, captured in initViewChat before addAction and
     * setJsGroup use it. It is null before then, which is why sendMsg, setJsGroup,
     * onShowHiddenRightImageEvent and getGroupDetails check it.
     */
    private InputLayout inputLayout;
    /**
     * 1 when the camera action of the more panel asked for permission, 2 when a call did. For code
     * 32 the granted path records video for 1 and starts the call for 2; for code 18 it acts only
     * on 2.
     */
    private int sendType;
    /**
     * Copied from every OnTouchEvent. The one-sentence recognizer writes its text into tv_shibie
     * only while this is true.
     */
    private boolean isOnTouch2;
    /**
     * Launcher for the single red-envelope details screen, registered once in initView. Its
     * callback accepts only result code 64 with data, and applies the returned show_confirm and
     * is_white to the current customVo and msg.
     */
    private ActivityResultLauncher<Intent> register;
    /**
     * Type passed by onMDataSource. When the status walk ends, 11 refreshes the whole adapter and
     * any other value goes to addAdapterMsg; 7 and 8 also make setSingleRed look up the matching
     * message in the adapter list by sid.
     */
    private int addNewMsgType;
    /**
     * Cached copy of the user info, read on the first call to getWhetherRealName and reused after
     * that.
     */
    private UserInfoVo memberVo;
    /**
     * Last ImCustomEvent received. The transfer branch of jumpType reads its type, sid, qianbao_id
     * and isOneself, so it has to be stored before getWhetherRealName runs, as onImCustomEvent
     * does.
     */
    private ImCustomEvent imCustomEvent;
    /**
     * Count passed to updateListStatus: the page size from onCurrentPageMessageList, 0 for a new
     * single message, or the event position for a tapped live card.
     */
    private int thisPageMessageList;
    /**
     * Entry currently examined by showGroupNotice. After the loop it holds the last entry of the
     * list, not necessarily the one that was shown.
     */
    private GroupNoticeVo.GrgoupGd grgoupGd;
    /**
     * msg_group_id of the notice shown, sent to complete_notice and to the notice details screen.
     */
    private String groupNoticeId;
    /**
     * Notice list parsed from the "group_noticce" key. The click handlers and the complete_notice
     * response change the entry at position and write the whole list back under the same key.
     */
    private GroupNoticeVo groupNoticeVoMMKV;
    /**
     * Explanation dialog built by showAuthoritysDialog and dismissed by onRequestPermissionsResult
     * once the system answer arrives.
     */
    private WrapperDialog authoritysDialog;
    /**
     * 1 for voice and 2 for video. startC2CCall and startGroupCall read the same numbers, and
     * startGroupCall also accepts 3 for a group live broadcast.
     */
    private int actionId;
    /*是否是好友*/
    private boolean isFriend;
    /**
     * Set to true when the group owner is the current user or the disable state marks them as
     * manager; the shown code never sets it back to false.
     */
    boolean isGroupLeaderAdministrator;
    /**
     * Read from the arguments; setJsGroup passes it to InputLayout.JsGroup only when it is true.
     */
    boolean isJsGroup;
    /**
     * Selection mode of the message list. Complaint mode starts with it on, and a back press or a
     * new ImEvent 17 message turns it off and hides ll_edit_cart.
     */
    boolean mEditor;
    /**
     * Messages of the current page whose custom data is a shareLive card, collected by
     * onCurrentPageMessageList.
     */
    private List<MessageInfo> liveMeg;
    /**
     * Which caller asked for live status: 0 for a loaded page, 1 for one new message, 2 for a
     * tapped live card. Only 2 shows the progress dialog, and only 2 opens the live room when the
     * answer says it is live.
     */
    private int liveMsgStatus;
    /**
     * Message list handed over by onMDataSource and walked one item at a time by getRedStatus.
     */
    private List<MessageInfo> mDataSource;
    //添加自定义类型消息
    /*消息*/
    private MessageInfo msg;
    /**
     * Message from an ImEvent 17. For group chats initView adds it to the list with
     * addNewLocationMsg, using msgTtype.
     */
    public V2TIMMessage newMsg;
    /**
     * Index in groupGgList of the last shown notice. The click handlers and the complete_notice
     * answer update the entry at this index.
     */
    private int position;
    /**
     * True while the streaming recognizer started by startSSYYSB is active; touch handling clears
     * it and calls cancelSSYYSB.
     */
    private boolean SSYYSB;
    /**
     * True while the one-sentence recognizer is recording. startYJHSB and didStartRecord set it,
     * and didStopRecord and the touch handler clear it; it also prevents a second start while one
     * is running.
     */
    private boolean YJHSB;

    /**
     * Built only on the first call to showPermissionDialog in this fragment; later calls only
     * replace its message. Its button listeners therefore keep the context from that first call.
     */
    private AlertDialog mPermissionDialog;
    //群主id
    private String groupMinId;
    /**
     * Picks what the get_server_time answer is used for: 1 completes the group notice through
     * completeGroupNotice, and any other value confirms a red envelope chosen by getRedType. It is
     * set right before each getTimesTamp call.
     */
    private int timestampType;

    /**
     * Called from the disable-state answer while groupMinId is still empty. It fetches the info of
     * this group, stores its owner in groupMinId, shows the disable text for members who are
     * neither owner nor manager, and then shows the group notice. Errors and an empty result leave
     * everything unchanged.
     */
    private void getGroupDetails() {
        List<String> list = new ArrayList<>();
        list.add(mChatInfo.getId());
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                // initView doesn't call initViewChat for group chats, so the layout and
                // inputLayout are wired here on the first answer; the lines below use both.
                if (mChatLayout == null) initViewChat();
                if (v2TIMGroupInfoResults.size() != 0) {
                    V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                    groupMinId = v2TIMGroupInfo.getOwner();
                    // A member who is neither owner nor manager (is_manager other than 1) sees
                    // disable_txt in the input bar and gets delJoinGroup(true) on the adapter;
                    // owners and managers get an empty input text.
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
                    // showGroupNotice reads mChatLayout.getChatInfo(), which the check above makes
                    // available.
                    showGroupNotice();
                }
            }

            @Override
            public void onError(int code, String desc) {

            }
        });

    }

    /**
     * Arguments for the normal entry; initView reads them back under the same keys. "isComplaint"
     * is not set here, so it reads as false.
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

    /**
     * Reads the arguments and wires everything that doesn't need the chat layout. It runs again
     * from setNewChatInfo, so each step either guards itself or is meant to repeat. Recognition is
     * set up only when the remote config enables voice input and its decoded credentials are
     * complete.
     */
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
        // AndroidX only accepts registerForActivityResult before the fragment is started; the null
        // check keeps setNewChatInfo, which calls this method again later, from registering a
        // second launcher.
        if (register == null) {
            register = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result != null && result.getResultCode() == 64 && result.getData() != null) {
                                int showConfirm = result.getData().getIntExtra("show_confirm", 0);
                                int isWhite = result.getData().getIntExtra("is_white", 0);
                                updataMsgShowConfirmAndIsWhite(showConfirm, isWhite);
                            }
                        }
                    });
        }
        // Without a ChatInfo nothing else is wired; the launcher above is registered either way.
        if (mChatInfo == null) {
            return;
        }
        // Group chats whose member count is still 0 load all members page by page from sequence 0.
        // The list is cleared first so that a second initView doesn't append duplicates.
        if (mChatInfo.getType() == 2 && mChatInfo.getGroupFriendNumber() == 0) {
            groupFriendVoList.clear();
            getGroupFriendList(0L);
        }
        initView();
        // Example: 12 unread gives 12 - 8 = 4 > 0, so the banner shows "12" followed by the unread
        // suffix; with 8 or fewer unread the banner stays hidden.
        if (mChatInfo.getUnreadCount() - 8 > 0) {
            iv_load_unread.setColorFilter(Color.parseColor(AutoLayoutConfig.getThemeColor()));
            ll_load_unread.setVisibility(View.VISIBLE);
            tv_load_unread.setText(mChatInfo.getUnreadCount() + getString(com.example.chaoyun.R.string.s_wei_du_xx));
        }
        // One-to-one chats only. A chat already flagged as private (personal_letter 1) starts send
        // counting and loads its config right away; otherwise the friend relation is checked first
        // and the chat becomes private only when the check says so.
        if (mChatInfo.getType() == 1) {
            if (personal_letter == 1) {
                mChatLayout.setSendMessageSuccessImi(this::onSendMessageSuccess);
                getSiXinMsgConfig();
            } else {
                List<String> list = new ArrayList<>();
                list.add(mChatInfo.getId());
                WrapperApplication.getImManager();
                V2TIMManager.getFriendshipManager()
                        .checkFriend(list, 2, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
                            @Override
                            public void onSuccess(List<V2TIMFriendCheckResult> checkResults) {
                                // Only this chat's id is in the request list, and each result
                                // overwrites isFriend and may switch the chat to private mode.
                                for (V2TIMFriendCheckResult result : checkResults) {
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
        rl_yysb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        // Voice input config from the cached red-envelope config. When open_state is "1",
        // RecognitionState is enabled and the credentials are decoded with ByteDecoder into
        // YYSRVo; the recognizer is created only when all three values are non-empty.
        RedEnvelopeVo.ConfigDTO.VideoInput video_input = redEnvelopeVo.config.video_input;
        if (video_input != null && video_input.open_state.equals("1")) {
            RecognitionState.enabled = true;
            YYSRVo vo = (YYSRVo) ByteDecoder.decode(video_input.strlen, video_input.datastr, YYSRVo.class);
            if (vo != null && !TextUtils.isEmpty(vo.appid) && !TextUtils.isEmpty(vo.secretid)
                    && !TextUtils.isEmpty(vo.secretkey)) {
                // The null check keeps a repeated initView from creating a second recognizer;
                // sent() supplies the result callback.
                if (recognizer == null) {
                    recognizer = new QCloudOneSentenceRecognizer(_mActivity, vo.appid, vo.secretid, vo.secretkey);
                    recognizer.setCallback(sent());
                }
                // 软键盘收起或弹出时调整语音识别面板的位置
                new SoftKeyboardWatcher(tv_shibie).addListener(new SoftKeyboardWatcher.KeyboardListener() {
                    @Override
                    public void onSoftKeyboardClosed() {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Keyboard closed: the button row sits 90 scaled units above iv_ont_3 and
                        // the text bubble 330 above that, on a translucent black backdrop. Opening
                        // the keyboard pulls the row down to -180 and the bubble to 30 so the text
                        // stays above the keyboard.
                        params.setMargins(0, 0, 0, DensityUtils.scaleHeight(90));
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
     * Used by startAddFriendActivity when the owner is not known yet. Once the owner is stored,
     * startAddFriendActivity is called again with the same arguments, and this time it takes its
     * non-empty branch. Errors and an empty result end the attempt silently.
     */
    private void getGroupDetails(int type, String friendId, int source) {
        List<String> list = new ArrayList<>();
        list.add(mChatInfo.getId());
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupsInfo(list, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults.size() != 0) {
                    V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                    groupMinId = v2TIMGroupInfo.getOwner();
                    startAddFriendActivity(type, friendId, source);
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /**
     * Entry for complaint mode. personal_letter and isJsGroup are not set, so initView reads them
     * as 0 and false.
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
     * Requests the disable state (group chats only). Group chats add a pending newMsg, if any, and
     * rely on the disable-state answer to wire the layout. One-to-one chats wire it here.
     */
    private void initView() {
        getUserDisableState();
        if (mChatInfo.getType() == 2) {
            if (newMsg != null) {
                mChatLayout.getMessageListAdapter().addNewLocationMsg(newMsg, msgTtype);
            }
        } else {
            initViewChat();
        }
    }

    /**
     * Static, so it outlives this fragment. startSendActivity clears and refills it right before
     * starting SendFriendActivity.
     */
    public static List<MessageInfo> messageInfoList = new ArrayList<>();

    /**
     * 音视频识别
     */
    //语音识别
    //语音听写对象
    private QCloudOneSentenceRecognizer recognizer;
    /**
     * Streaming recognition client used by startSSYYSB and cancelSSYYSB, and released in onDestroy
     * when it is not null.
     */
    private AAIClient aaiClient;
    /**
     * false here, so the state listener doesn't write PCM files; AudioPcmDataSource receives the
     * same value.
     */
    boolean isSaveAudioRecordFiles = false;
    /**
     * Set to true only after onStartRecord has opened the PCM stream and cleared by finishWavFile,
     * so onNextAudioData writes only while a stream is open.
     */
    private AtomicBoolean isWriteFilePrepare = new AtomicBoolean(false);
    /**
     * Partial text of the sentence being recognized; onSegmentSuccess appends to it and onSuccess
     * clears it when the sentence is final.
     */
    private String ssyysb_Segment = "";
    /**
     * Finished recognized sentences in arrival order. getText joins them, ACTION_DOWN clears them,
     * and both recognizers append to them.
     */
    private List<String> YYSBList = new ArrayList<>();

    /**
     * Guard for permissionStatus: the microphone request is sent only while this is true, and it
     * is set false at the same time. It becomes true again through either permission-dialog button
     * or a code-18 result, so repeated callbacks don't stack requests.
     */
    private boolean inputLayoutPermiss = true;
    /*  点击位置*/
    int nextposi = -1;
    /**
     * Message type passed with ImEvent 17 and handed to addNewLocationMsg with newMsg.
     */
    int msgTtype = -1;
    /**
     * Set when a selected message has type 48, 128 or 136; such selections go to NoSendMsgDialog
     * instead of being forwarded or reported.
     */
    boolean isAudio = false;
    /*@消息成员id*/
    List<String> atMembersIdList = new ArrayList<>();
    /*@消息成员*/
    private String atMsgStr = "";

    /**
     * msgId of the last handled GroupNoticeEvent of type 4; an event carrying the same id is
     * ignored.
     */
    private String msgId = "";
    /**
     * Every media item the picker returned in this fragment, appended by obtainMediaResult.
     */
    private List<LocalMedia> localMediaList = new ArrayList<>();
    //子成员数据
    //--------------------------获取红包状态----------------------------//
    public List<FriendVo> groupFriendVoList = new ArrayList<>();
    /**
     * live_id and rid hold comma-joined ids from shareLive cards, e.g. "5,7" and "9,3" for two
     * cards. They are reset before each collection and after each live-status answer.
     */
    private StringBuffer live_id = null;
    private StringBuffer rid = null;
    /**
     * applyPermission sets it to true, and onRequestPermissionsResult sets it to false. The
     * delayed show in showAuthoritysDialog checks it, so the explanation dialog is skipped when
     * the system answer arrives within the delay.
     */
    private boolean isshowauthoritys = true;
    /**
     * 举报
     */
    private boolean isComplaint, fanRenleiSheJi;


    /**
     * Fills the more panel of the input bar. Chatting with oneself gives photo, shooting and two
     * blanks. Private chats get photo, shooting, collection, a blank and location. Other chats add
     * call, red envelope and transfer when the config allows, then collection and file, pad with
     * blanks, and end with location.
     */
    private void addAction() {
        boolean isDarkMode = AutoLayoutConfig.isDarkTheme();
        InputMoreActionUnit action = new InputMoreActionUnit() {
            @Override
            public void onAction(String data, int position) {
                // Request code 34 ends in the picture picker, through havePermission or
                // onRequestPermissionsResult.
                PermissionUtils.requestPermissions(getActivity().getPackageManager(), 34, ChatFragment.this, AppConstants2.PHOTO_PERMISSIONS);
            }
        };
        action.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.thumb_dark : com.example.chaoyun.R.mipmap.thumb);
        action.setTitleId(com.example.chaoyun.R.string.s_photo);

        InputMoreActionUnit action2 = new InputMoreActionUnit() {
            @Override
            public void onAction(String data, int position) {
                // Marks the request as a camera capture, so that the code-32 grant records video
                // instead of starting a call.
                sendType = 1;
                PermissionUtils.requestPermissions(getActivity().getPackageManager(), 32, ChatFragment.this,
                        "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
            }
        };

        action2.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.paizhao_copy_dark : com.example.chaoyun.R.mipmap.paizhao_copy);
        action2.setTitleId(com.example.chaoyun.R.string.s_shooting);

        // Empty action used to pad the rows of the "more" panel
        InputMoreActionUnit action4 = new InputMoreActionUnit() {
            @Override
            public void onAction(String data, int position) {

            }
        };

        inputLayout.addAction(action);
        inputLayout.addAction(action2);

        String id = WrapperApplication.getMmkv().decodeString("user_id_s");
        // The chat id equals the id stored under "user_id_s", so this is a chat with oneself: no
        // call, money, collection, file or location actions, only two blanks after photo and
        // shooting.
        if (mChatInfo.getId().equals(id)) {
            inputLayout.addAction(action4);
            inputLayout.addAction(action4);
        } else {
            InputMoreActionUnit action3 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    showVideoVoice();
                }
            };
            action3.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.tonghua : com.example.chaoyun.R.mipmap.s_call);
            action3.setTitleId(com.example.chaoyun.R.string.s_call);

            InputMoreActionUnit action5 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    jump_type = TYPE_RED_ENVELOPE;
                    getWhetherRealName();
                }
            };
            action5.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.hongbao : com.example.chaoyun.R.mipmap.redpackets);
            action5.setTitleId(R.string.s_red_envelope);

            InputMoreActionUnit action6 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    jump_type = TYPE_TRANSFER;
                    getWhetherRealName();
                }
            };
            action6.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.transfer_dark : com.example.chaoyun.R.mipmap.transfer);
            action6.setTitleId(com.example.chaoyun.R.string.s_transfer);

            InputMoreActionUnit action9 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    inputLayout.startSendFile();
                }
            };
            action9.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.icon_wenjian_dark : com.example.chaoyun.R.mipmap.icon_wenjian);
            action9.setTitleId(com.example.chaoyun.R.string.ssssssssssssssssssdddddddddddd);


            InputMoreActionUnit action7 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    startActivity(CollectActivity.getIntent(getContext(), mChatInfo, 1));
                    getActivity().overridePendingTransition(0, 0);
                }
            };
            action7.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.shouc : com.example.chaoyun.R.mipmap.collection_ls);
            action7.setTitleId(R.string.s_collection);

            InputMoreActionUnit action8 = new InputMoreActionUnit() {
                @Override
                public void onAction(String data, int position) {
                    PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, ChatFragment.this,
                            "android.permission.ACCESS_FINE_LOCATION");
                }
            };

            action8.setIconResId(isDarkMode ? com.example.chaoyun.R.mipmap.icon_dingws_dark : com.example.chaoyun.R.mipmap.icon_dingws);
            action8.setTitleId(com.tencent.qcloud.tim.uikit.R.string.s_weizhi);

            if (personal_letter == 1) {
                inputLayout.addAction(action7);
                inputLayout.addAction(action4);
            } else {
                // The call action is added when video or voice calls are enabled; one-to-one chats
                // always get it then, while group chats get it only when voice is enabled.
                if (redEnvelopeVo.config.im_video_open != 0 || redEnvelopeVo.config.im_voice_open != 0) {
                    if (mChatInfo.getType() == 1) {
                        inputLayout.addAction(action3);
                    } else if (redEnvelopeVo.config.im_voice_open != 0) {
                        inputLayout.addAction(action3);
                    }
                }

                if (redEnvelopeVo.config.hb_state == 1) {
                    inputLayout.addAction(action5);
                }

                if (mChatInfo.getType() == 1 && redEnvelopeVo.config.transfer_state == 1) {
                    inputLayout.addAction(action6);
                }

                inputLayout.addAction(action7);
                inputLayout.addAction(action9);

                // Pads the action list with blank entries: a count of 2 gets two and a count of 3
                // gets one, so both end at 4 before location is added.
                int inputMoreActionListNumber = inputLayout.getInputMoreActionListNumber();
                if (inputMoreActionListNumber == 2) {
                    inputLayout.addAction(action4);
                    inputLayout.addAction(action4);
                } else if (inputMoreActionListNumber == 3) {
                    inputLayout.addAction(action4);
                }
            }

            inputLayout.addAction(action8);
        }
    }

    /**
     * Voice call: actionId 1, and chatType 1 or 2 by chat type. From API level 32 CALL_PHONE is
     * requested along with RECORD_AUDIO. Code 18 leads to onInputMoreActionClick once granted,
     * provided sendType is 2.
     */
    private void callVoice() {
        if (mChatInfo.getType() == 1) {
            actionId = 1;
            chatType = 1;
        } else {
            actionId = 1;
            chatType = 2;
        }
        if (Build.VERSION.SDK_INT >= 32) {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 18, this,
                    "android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE");
        } else {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 18, this,
                    "android.permission.RECORD_AUDIO");
        }

    }

    /**
     * Video call with actionId 2, using code 32, which is shared with camera capture; sendType
     * tells the grant path which of the two to start.
     */
    private void callVideo() {
        if (mChatInfo.getType() == 1) {
            actionId = 2;
            chatType = 1;
        } else {
            actionId = 2;
            chatType = 2;
        }
        if (Build.VERSION.SDK_INT >= 32) {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 32, this,
                    "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.CALL_PHONE");
        } else {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 32, this,
                    "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        }
    }

    /**
     * Shown when real-name verification is required but missing. The text names the function
     * blocked by jump_type; types without a case here (the GWB, 196 and YPT group types) get an
     * empty text.
     */
    private void authStatus() {
        String str = "";
        switch (jump_type) {
            case TYPE_RED_ENVELOPE:
                str = getString(com.example.chaoyun.R.string.s_red_envelope_function);
                break;
            case TYPE_TRANSFER:
                str = getString(com.example.chaoyun.R.string.s_transfer_function);
                break;
            case TYPE_OPEN_YPT_LQ_HB:
                str = getString(com.example.chaoyun.R.string.s_receive_red_envelope);
                break;
            case TYPE_OPEN_RED_ENVELOPE:
            case TYPE_OPEN_GROUP_RED_ENVELOPE:
            case TYPE_OPEN_TZ_RED_ENVELOPE:
            case TYPE_OPEN_TZ_GROUP_RED_ENVELOPE:
                str = getString(com.example.chaoyun.R.string.s_receive_red_envelope);
                break;
            case TYPE_RECEIVE_TRANSFER:
                str = getString(com.example.chaoyun.R.string.s_receive_transfer);
                break;
        }
        DialogFragment rewardDialog = RealNameAuthenticationDialog.newInstance(str);
        rewardDialog.setStyle(DialogFragment.STYLE_NO_TITLE, com.example.chaoyun.R.style.BottomDialogTheme);
        rewardDialog.show(getFragmentManager(), "RewardDialog");
    }

    /**
     * Each click* method below only sets jump_type and runs the real-name gate; jumpType then
     * posts the matching detail request, and its answer arrives in showContentView. The open_*
     * answers call these methods again, so opening an envelope is followed by a fresh detail
     * request.
     */
    private void clickRedEnvelope() {
        jump_type = TYPE_OPEN_RED_ENVELOPE;
        getWhetherRealName();
    }

    private void clickGroupRedEnvelope() {
        jump_type = TYPE_OPEN_GROUP_RED_ENVELOPE;
        getWhetherRealName();
    }

    private void clickYPTLQGroupRedEnvelope() {
        jump_type = TYPE_OPEN_GROUP_YPT_LQ_HB;
        getWhetherRealName();
    }

    private void clickYPTLQRedEnvelope() {
        jump_type = TYPE_OPEN_YPT_LQ_HB;
        getWhetherRealName();
    }


    private void clickTZRedEnvelope196() {
        jump_type = TYPE_OPEN_TZ_RED_ENVELOPE_196;
        getWhetherRealName();
    }

    private void clickTZGroupRedEnvelope196() {
        jump_type = TYPE_OPEN_TZ_GROUP_RED_ENVELOPE_196;
        getWhetherRealName();
    }

    /**
     * Confirms a single TZ red envelope. sid and the server timestamp are sent together with a
     * SignBuilder signature over the same two values, and the answer is applied by
     * updataMsgShowConfirmAndIsWhite. confirmGWBRed and confirmSingleRed differ only in their
     * path.
     */
    private void confirmTZRed(final long timestamp) {
        ChatFragment.this.presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain_red_envelope/confirm_single_red_envelope.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("sid", sid).put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().start().put("sid", sid).put("timestamp", timestamp).sign()).build(), SingleRedVo.class);

    }

    private void clickGWBGroupRedEnvelope() {
        jump_type = TYPE_OPEN_GROUP_GWB_RED_ENVELOPE;
        getWhetherRealName();
    }

    private void clickGWBRedEnvelope() {
        jump_type = TYPE_OPEN_GWB_RED_ENVELOPE;
        getWhetherRealName();
    }


    private void clickTZRedEnvelope() {
        jump_type = TYPE_OPEN_TZ_RED_ENVELOPE;
        getWhetherRealName();
    }

    private void clickTZGroupRedEnvelope() {
        jump_type = TYPE_OPEN_TZ_GROUP_RED_ENVELOPE;
        getWhetherRealName();
    }


    private void confirmGWBRed(final long timestamp) {
        ChatFragment.this.presenter.setNeedDialog(true);
        presenter.postData("api/gouwubi_red_envelope/confirm_single_red_envelope.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("sid", sid).put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().start().put("sid", sid).put("timestamp", timestamp).sign()).build(), SingleRedVo.class);

    }

    private void confirmSingleRed(final long timestamp) {
        ChatFragment.this.presenter.setNeedDialog(true);
        presenter.postData("api/red_envelope/confirm_single_red_envelope.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("sid", sid).put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().start().put("sid", sid).put("timestamp", timestamp).sign()).build(), SingleRedVo.class);

    }

    /**
     * Saves a message to the user's favorites; type 2 is video, 1 is image and 3 is text. The
     * video branch needs two nested SDK callbacks (video URL, then snapshot URL) before it posts,
     * and stops quietly if either fails. Other types post nothing, and a successful answer shows
     * the collected toast.
     */
    final void addCollection(int type, MessageInfo messageInfo) {
        if (type == 2) {
            messageInfo.getTimMessage().getVideoElem().getVideoUrl(new V2TIMValueCallback<String>() {
                @Override
                public void onSuccess(String videoUrl) {
                    url = videoUrl;

                    messageInfo.getTimMessage().getVideoElem().getSnapshotUrl(new V2TIMValueCallback<String>() {
                        @Override
                        public void onSuccess(String snapshotUrl) {
                            cover_image = snapshotUrl;
                            presenter.postData("api/v180.user_favorite/im_favorite.html", new HeaderParams().getParams(),
                                    new ParamsBuilder().put("type", type).put("url", url).put("cover_image", cover_image).put("video_time", messageInfo.getTimMessage().getVideoElem().getDuration()).build(), BaseVo.class);
                        }

                        @Override
                        public void onError(int i, String s) {
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        } else if (type == 1) {
            // An image message with no images is skipped; otherwise the image at index 0 is sent
            // as the url and the one at index 2 as the cover.
            List<V2TIMImageElem.V2TIMImage> imageList = messageInfo.getTimMessage().getImageElem().getImageList();
            if (imageList == null || imageList.size() == 0)
                return;
            presenter.postData("api/v180.user_favorite/im_favorite.html", new HeaderParams().getParams(),
                    new ParamsBuilder().put("type", type).put("url", imageList.get(0).getUrl()).put("cover_image", imageList.get(2).getUrl()).build(), BaseVo.class);
        } else if (type == 3) {
            // Text favorites carry the sender, the current time in seconds (e.g. 1700000000123 ms
            // gives 1700000000) and the message extra as text.
            presenter.postData("api/v180.user_favorite/im_favorite.html", new HeaderParams().getParams(),
                    new ParamsBuilder().put("type", type).put("say_user_id", messageInfo.getTimMessage().getSender())
                            .put("say_time", System.currentTimeMillis() / 1000)
                            .put("contents", messageInfo.getExtra().toString()).build(), BaseVo.class);
        }
    }


    /**
     * Stops recording first and then cancels the recognition request. Callers clear SSYYSB
     * themselves.
     */
    private void cancelSSYYSB() {
        aaiClient.stopAudioRecognize();
        aaiClient.cancelAudioRecognize();
    }

    /**
     * Bottom sheet for a tapped phone number. ACTION_DIAL only opens the dialer with the number
     * filled in, so no call permission is needed here.
     */
    final void callPhone(String phone) {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return com.example.chaoyun.R.layout.dialog_call_phone;
            }

            @Override
            public void help(ViewHelper help) {
                help.setText(com.example.chaoyun.R.id.tv_hu_jiao, ChatFragment.this.getString(com.example.chaoyun.R.string.s_calls) + phone);
                help.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int viewId = v.getId();
                                if (viewId == com.example.chaoyun.R.id.ll_call_phone) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                    ChatFragment.this.startActivity(intent);
                                    dismiss();
                                } else if (viewId == com.example.chaoyun.R.id.tv_cancel) {
                                    dismiss();
                                }
                            }
                        }, com.example.chaoyun.R.id.ll_call_phone, com.example.chaoyun.R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * Offers to add the number to an existing contact (ACTION_INSERT_OR_EDIT) or to a new one
     * (ACTION_INSERT). Each setType replaces the previous one, so the raw_contact type is the one
     * sent.
     */
    final void createNewContact(String phone) {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return com.example.chaoyun.R.layout.dialog_create_new_contact;
            }

            @Override
            public void help(ViewHelper help) {
                help.setText(com.example.chaoyun.R.id.tv_create_news_phone_time, phone + ChatFragment.this.getString(com.example.chaoyun.R.string.s_could_be_phone));
                help.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int viewId = v.getId();
                                if (viewId == com.example.chaoyun.R.id.tv_create_news_you) {
                                    Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
                                    intent.setType("vnd.android.cursor.item/person");
                                    intent.setType("vnd.android.cursor.item/contact");
                                    intent.setType("vnd.android.cursor.item/raw_contact");
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE,
                                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                                    ChatFragment.this.startActivity(intent);
                                    dismiss();
                                } else if (viewId == com.example.chaoyun.R.id.tv_create_news) {
                                    Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                                    intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
                                    ChatFragment.this.startActivity(intent);
                                    dismiss();
                                } else if (viewId == com.example.chaoyun.R.id.tv_phone_cancel) {
                                    dismiss();
                                }
                            }
                        }, com.example.chaoyun.R.id.tv_create_news, com.example.chaoyun.R.id.tv_create_news_you, com.example.chaoyun.R.id.tv_phone_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * Marks the shown notice as done. It needs nid and groupNoticeId from showGroupNotice and a
     * server timestamp, which is why it is reached only through getTimesTamp with timestampType 1.
     * The answer hides both notice bars.
     */
    private void completeGroupNotice(long timestamp) {
        timestampType = 1;
        // The request carries only a signed "rand_str" built from the notice fields
        presenter.postData("api/v227.im_group_message/complete_notice.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("rand_str", new SignBuilder().start().put("nid", nid)
                        .put("group_id", mChatInfo.getId()).put("msg_group_id", groupNoticeId).put("timestamp", timestamp)
                        .put("action", "complete_notice").sign()).build(), BaseVo.class);
    }


    /**
     * 监听录音识别状态，回调接口有onStartRecord,onNextAudioData,onVoiceVolume,onVoiceDb,onSilentDetectTimeout,onStopRecord
     */
    private AudioRecognizeStateListener getAudioRecognizeStateListener() {
        // State listener for the streaming recognizer. PCM data is written only when
        // isSaveAudioRecordFiles is set, and every write and the final conversion run on one
        // single-thread executor, so they run in order and the WAV file is built after the last
        // queued write.
        AudioRecognizeStateListener audioRecognizeStateListener = new AudioRecognizeStateListener() {

            // outputStream, cacheDir and pcmFileName are set in onStartRecord and used by the
            // writes and by finishWavFile.
            public DataOutputStream outputStream;
            public ExecutorService executor;
            public String pcmFileName = null;
            public String cacheDir = null;

            // Reset at each recording start; nothing else in this listener reads them.
            public float maxVoiceDb = Float.MAX_VALUE;
            public float minVoiceDb = Float.MIN_VALUE;


            // Called with each audio buffer. Writing is queued only while the PCM stream is open.
            @Override
            public void onNextAudioData(final short[] shorts, final int len) {
                //录音数据监听，把pcm数据保存成文件
                if (isSaveAudioRecordFiles && isWriteFilePrepare.get()) {
                    if (executor == null) executor = Executors.newSingleThreadExecutor();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            WavCache.savePcmData(outputStream, shorts, len);
                        }
                    });
                }
            }

            //开始录音
            @Override
            public void onStartRecord(AudioRecognizeRequest request) {
                maxVoiceDb = Float.MAX_VALUE;
                minVoiceDb = Float.MIN_VALUE;
                if (isSaveAudioRecordFiles) {
                    if (executor == null) executor = Executors.newSingleThreadExecutor();
                    // Files go to tencent_audio_sdk_cache under the app's internal files
                    // directory, named by the current time in milliseconds, e.g.
                    // 1700000000000.pcm.
                    cacheDir = _mActivity.getFilesDir() + "/tencent_audio_sdk_cache";
                    pcmFileName = System.currentTimeMillis() + ".pcm";
                    outputStream = WavCache.creatPmcFileByPath(cacheDir, pcmFileName);
                    isWriteFilePrepare.set(true);
                }
            }

            @Override
            public void onVoiceDb(float v) {

            }

            //停止录音
            @Override
            public void onStopRecord(AudioRecognizeRequest request) {
                // The conversion is queued behind any pending writes on the same executor.
                if (isSaveAudioRecordFiles) {
                    if (executor == null) executor = Executors.newSingleThreadExecutor();
                    executor.execute(() -> finishWavFile());
                }

            }

            @Override
            public void onVoiceVolume(AudioRecognizeRequest audioRecognizeRequest, int i) {

            }

            @Override
            public void onSilentDetectTimeOut() {

            }

            // Closes the PCM stream and converts that file to WAV. isWriteFilePrepare is cleared
            // first so that no later buffer is queued against the closed stream.
            public final void finishWavFile() {
                isWriteFilePrepare.set(false);
                WavCache.closeDataOutputStream(outputStream);
                WavCache.makePCMFileToWAVFile(cacheDir, pcmFileName);
            }

        };
        return audioRecognizeStateListener;
    }

    /**
     * Result listener for the streaming recognizer. The SDK callbacks are moved to the UI thread
     * because they change tv_shibie. A final sentence goes into YYSBList; partial segments build
     * up in ssyysb_Segment and are shown after the finished sentences.
     */
    private AudioRecognizeResultListener getAudioRecognizeResultListener() {
        AudioRecognizeResultListener audioRecognizeResultListener = new AudioRecognizeResultListener() {
            @Override
            public void onSuccess(AudioRecognizeRequest request, final String result) {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Final text for a sentence: the partial buffer is dropped and the
                        // sentence joins the list. Example: list ["hello"], partials " wor" then
                        // "ld" show "hello wor", then "hello world", and the final " world" makes
                        // the list ["hello", " world"].
                        ssyysb_Segment = "";
                        YYSBList.add(result);
                        tv_shibie.setText(getText());
                    }
                });

            }

            @Override
            public void onSegmentSuccess(AudioRecognizeRequest request, final AudioRecognizeResult result, int seqId) {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ssyysb_Segment = ssyysb_Segment + result.getText();
                        tv_shibie.setText(getText() + ssyysb_Segment);
                    }
                });

            }

            @Override
            public void onSliceSuccess(AudioRecognizeRequest audioRecognizeRequest, AudioRecognizeResult audioRecognizeResult, int i) {

            }

            // Failures post an empty task to the UI thread and change nothing on screen.
            @Override
            public void onFailure(AudioRecognizeRequest request, ClientException clientException, ServerException serverException, final String response) {
                _mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

        };
        return audioRecognizeResultListener;
    }

    /**
     * Joins YYSBList in order with no separator; an empty list gives "".
     */
    private String getText(){

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("");
        for (int i =0;i<YYSBList.size();i++){
            stringBuffer.append(YYSBList.get(i));
        }

        return stringBuffer.toString();
    }


    /**
     * 判断红包类型并获取红包状态
     */
    private void getRedStatus() {
        customVo = null;
        indexPosition++;
        if (indexPosition >= mDataSource.size()) {
            // End of the walk: type 11 refreshes the whole adapter, and any other type adds the
            // messages through addAdapterMsg.
            if (addNewMsgType == 11) {
                mChatLayout.getMessageListAdapter().notifyDataSourceChanged(0, mChatLayout.getMessageListAdapter().getItemCount());
            } else {
                mChatLayout.getMessageListAdapter().addAdapterMsg(addNewMsgType);
            }
            return;
        }
        msg = mDataSource.get(indexPosition);
        customVo = getCustomRedSendAndOpen(msg);
        // The state endpoint depends on the envelope family given by getRedType. The default case
        // only shows a toast and doesn't call getRedStatus again.
        switch (getRedType()) {
            case 1:
                getLQRed(customVo.sid);
                break;
            case 2:
                getTZRed(customVo.sid);
                break;
            case 3:
                getGWBRed(customVo.sid);
                break;
            case 4:
                getYPTLQRed(customVo.sid);
                break;
            default:
                showToast(getString(R.string.s_hblxyw));
                break;
        }
    }

    /**
     * 识别红包类型
     */
    private int getRedType() {
        int type = 0;
        switch (customVo.method) {
            case "send_single_yptlq_red_envelope":
            case "open_single_yptlq_red_envelope":
                type = 4;
                break;
            case "send_single_small_change_red_envelope":
            case "open_single_small_change_red_envelope":
                type = 1;
                break;
            case "send_single_block_chain_red_envelope":
            case "send_single_block_chain_red_envelope_196":
            case "open_single_block_chain_red_envelope":
            case "open_single_block_chain_red_envelope_196":
                type = 2;
                break;
            case "open_single_gouwubi_red_envelope":
            case "send_single_gouwubi_red_envelope":
                type = 3;
                break;
        }
        return type;
    }

    /**
     * 获取自定义消息数据
     *
     * @return 没有自定义数据时返回null。
     */
    private CustomVo getCustomRedSendAndOpen(MessageInfo info) {
        if (info.getTimMessage().getCustomElem() != null && info.getTimMessage().getCustomElem().getData() != null) {
            String json = ByteDecoder.decode(info.getTimMessage().getCustomElem().getData());
            CustomVo customVo = new Gson().fromJson(json, CustomVo.class);
            return customVo;
        }
        return null;
    }

    /**
     * 获取自定义数据，并判断是否为发出的红包
     *
     * @return 如果为红包就返回customVo，否则返回null。
     */
    private CustomVo getCustomRedSend(MessageInfo info) {
        if (info.getTimMessage().getCustomElem() != null && info.getTimMessage().getCustomElem().getData() != null) {
            String json = ByteDecoder.decode(info.getTimMessage().getCustomElem().getData());
            CustomVo customVo = new Gson().fromJson(json, CustomVo.class);
            if (customVo.method.equals("send_single_small_change_red_envelope") || customVo.method.equals("send_single_block_chain_red_envelope") ||
                    customVo.method.equals("send_single_block_chain_red_envelope_196") ||
                    customVo.method.equals("send_single_gouwubi_red_envelope") ||
                    customVo.method.equals("send_single_yptlq_red_envelope")) {
                return customVo;
            }
        }
        return null;
    }


    /**
     * 获取LQ红包状态
     * @param sid 红包sid
     */
    private void getLQRed(String sid) {
        presenter.setNeedDialog(false);
        presenter.postData("api/red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), SingleRedVo.class);
    }

    /**
     * 获取TZ红包状态
     * @param sid 红包sid
     */
    private void getTZRed(String sid) {
        presenter.setNeedDialog(false);presenter.postData("api/v196.blockchain_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), SingleRedVo.class);
    }

    /**
     * 获取GWB红包状态
     * @param sid 红包sid
     */
    private void getGWBRed(String sid) {
        presenter.setNeedDialog(false);presenter.postData("api/gouwubi_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), SingleRedVo.class);
    }


    /**
     *  群背景
     */
    private void getGroupBg() {
        String groupDataList = mmkv.decodeString("this_sel_group_bg", "");
        List<GroupBgDataVo> groupBgs = null;
        boolean bgSet = false;
        if (!TextUtils.isEmpty(groupDataList)) {
            groupBgs = JSON.parseArray(groupDataList, GroupBgDataVo.class);
            for (int i = 0; i < groupBgs.size(); i++) {
                GroupBgDataVo groupBg = groupBgs.get(i);
                if (mChatInfo.getId().equals(groupBg.group_id)) {
                    if (groupBg.type == 1) {
                        chatLayout.setBg(groupBg.mipmap_id,"");
                    } else {
                        chatLayout.setBg(0,groupBg.group_bg_img_url);
                    }
                    bgSet = true;
                    break;
                }
            }
        }
        if (!bgSet) {
            if (groupBgs != null && groupBgs.size() != 0) {
                if (groupBgs.get(0).group_id.equals("-1")) {
                    GroupBgDataVo groupBg = groupBgs.get(0);
                    if (groupBg.type == 1) {
                        chatLayout.setBg(groupBg.mipmap_id,"");
                    } else {
                        chatLayout.setBg(0,groupBg.group_bg_img_url);
                    }
                }
            }
        }
    }


    /**
     * 获取群成员群体
     */
    private void getGroupFriendList(long nextSeq) {
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupMemberList(mChatInfo.getId(), 0, nextSeq, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> memberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();   //群成员资料
                for (int i = 0; i < memberInfoList.size(); i++) {
                    V2TIMGroupMemberFullInfo v2TIMGroupMemberFullInfo = memberInfoList.get(i);
                    FriendVo friendVo = new FriendVo();
                    friendVo.identifier = v2TIMGroupMemberFullInfo.getUserID();
                    // A friend remark, when present, is preferred over the member's nickname, and
                    // the head letter for sorting is taken from the chosen name.
                    friendVo.nickName = !TextUtils.isEmpty(v2TIMGroupMemberFullInfo.getFriendRemark()) ? v2TIMGroupMemberFullInfo.getFriendRemark() : v2TIMGroupMemberFullInfo.getNickName();

                    friendVo.faceUrl = v2TIMGroupMemberFullInfo.getFaceUrl();    //头像
                    friendVo.role = v2TIMGroupMemberFullInfo.getRole();
                    friendVo.JoinTime = v2TIMGroupMemberFullInfo.getJoinTime();  //时间
                    friendVo.headLetter = HeadLetterUtil.getHeadLetter(friendVo.nickName);

                    friendVo.headLetterStr = friendVo.headLetter + "";
                    friendVo.nameCard =v2TIMGroupMemberFullInfo.getNameCard(); //群名片

                    groupFriendVoList.add(friendVo);
                }
                if (groupFriendVoList != null && groupFriendVoList.size() != 0){
                    // Skipped once the host activity is finishing, so late pages don't update a
                    // closed screen; groupFriendVoList still grows.
                    if(chatLayout != null && mChatInfo != null && !getActivity().isFinishing()){
                        chatLayout.setGroupFriendVo(groupFriendVoList);
                        mChatInfo.setGroupFriendNumber(groupFriendVoList.size()); //群人数
                    }
                }

                if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                    getGroupFriendList(v2TIMGroupMemberInfoResult.getNextSeq());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });

    }

    /**
     * 获取下标
     */
    private void getThisMsgPosition(List<MessageInfo> allMessages, String parseId) {
        int isIndex = -1;
        for (int i = 0; i < allMessages.size(); i++) {
            MessageInfo data = allMessages.get(i);
            if (data.getId().equals(parseId)) {
                isIndex = i;
                break;
            }
        }

        // Example: list [A voice played, B text, C voice from another user with custom int 0],
        // started at A: index 0, next B isn't voice, so the search recurses from B and stops at C
        // with nextposi 2.
        if (isIndex != -1) {//假设找到了
            nextposi = isIndex + 1;
            if (allMessages.size() > nextposi) {
                MessageInfo nextMsg = allMessages.get(nextposi);
                if (nextMsg.getMsgType() == 48) { //语音消息
                    if (!nextMsg.isSelf()) {
                        if(nextMsg.getCustomInt()==0){
                            nextMsg.setOpenAudioPlayer(true);
                        }else{
                            nextposi = -1;
                            getThisMsgPosition(allMessages, nextMsg.getId());
                        }

                    } else {
                        nextposi = -1;
                        getThisMsgPosition(allMessages, nextMsg.getId());
                    }
                } else {
                    nextposi = -1;
                    getThisMsgPosition(allMessages, nextMsg.getId());
                }

            } else {
                nextposi = -1;
            }
        }
    }


    /**
     * 获取服务器时间
     */
    private void getTimesTamp() {
        presenter.setNeedDialog(true);presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    /**
     * 打开LQ单买红包
     */
    final void getOpenRedEnvelope() {
        presenter.postData("api/red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }

    /**
     * 打开LQ群买红包
     */
    final void getOpenGroupRedEnvelope() {
        presenter.postData("api/red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }

    /**
     * 打开GWB单买红包
     */
    final void getGWBOpenRedEnvelope() {
        presenter.postData("api/gouwubi_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }

    /**
     * 打开GWB群买红包
     */
    final void getGWBOpenGroupRedEnvelope() {
        presenter.postData("api/gouwubi_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }

    /**
     * 打开TZ单买红包
     */
    final void getTZOpenRedEnvelope() {
        presenter.postData("api/blockchain_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }

    /**
     * 打开TZ单买红包196
     */
    final void getTZOpenRedEnvelope196() {
        presenter.postData("api/v196.blockchain_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }

    /**
     * 打开TZ群买红包
     */
    final void getTzOpenGroupRedEnvelope() {
        presenter.postData("api/blockchain_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }

    /**
     * 打开TZ群买红包196
     */
    final void getTzOpenGroupRedEnvelope196() {
        presenter.postData("api/v196.blockchain_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid",sid).build(), BaseVo.class);
    }


    /**
     * Loads the private-message limits between the current user and this chat. The answer sets the
     * top tip and whether the input bar may send.
     */
    private void getSiXinMsgConfig() {
        presenter.setNeedDialog(false);
        presenter.postData("api/im/get_sixin_msg_config.html", new HeaderParams().getParams(), new ParamsBuilder().put("user_id",WrapperApplication.getUserInfo().user_id).put("to_user_id",mChatInfo.getId()).build(), MsgStatusVo.class);
    }


    /**
     * Refreshes the count of the floating chat red packet without a progress dialog; the answer
     * shows or hides rl_chat_red.
     */
    private void getChatRedNumber() {
        presenter.setNeedDialog(false);presenter.postData("api/chat_red_package/get_red_data.html", new HeaderParams().getParams(), null, ChatRedNumberVo.class);
    }

    /**
     * 获取livestatus
     */
    private void getRid(String liveId, String rid) {
        if (!TextUtils.isEmpty(liveId) && !TextUtils.isEmpty(rid)) {
            if (liveMsgStatus == 2) {
                presenter.setNeedDialog(true);
            }

            presenter.postData("api/live/get_live_status.html", new HeaderParams().getParams(), new ParamsBuilder().put("live_id",liveId).put("rid",rid).build(), LiveStatusVo.class);
        }
    }



    /**
     * Group chats only, and only while the presenter exists. The answer sets the input text, the
     * fengJin state and, on the first answer, starts getGroupDetails.
     */
    private void getUserDisableState() {
        if (mChatInfo.getType() == 2) {
            if (presenter != null) {
                presenter.setNeedDialog(false);
                presenter.postData("api/im/get_user_disable_send_msg_state.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("group_id", mChatInfo.getId()).put("user_id", WrapperApplication.getUserInfo().user_id).build(), UserDisableStateVo.class);
            }
        }
    }

    /**
     * Real-name gate: when system_auth_must is 1, users whose auth_status is not 1 get the
     * authStatus dialog instead of the action. With the gate off the action runs directly.
     */
    private void getWhetherRealName(){
        if (WrapperApplication.getConfigs().system_auth_must == 1) {//系统是否开启会员认证
            if (memberVo == null){
                memberVo = WrapperApplication.getUserInfo();
            }
            if (memberVo.auth_status == 1){//已实名
                jumpType();
            }else {
                authStatus();
            }
        }else {
            jumpType();
        }
    }

    /**
     * Runs the action chosen by jump_type. Sending opens a chooser dialog, transfer details open a
     * screen from imCustomEvent, and every received-envelope type posts a detail or group-click
     * request for sid; the answer then decides between a dialog and a details screen.
     */
    private void jumpType() {

        switch (jump_type) {
            case TYPE_RED_ENVELOPE:
                showRedEnvelopeDialog();
                break;
            case TYPE_TRANSFER:
                showThroughRedEnvelopeDialog();
                break;
            case TYPE_OPEN_RED_ENVELOPE:
                //单个红包详情
                presenter.postData("api/red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case TYPE_OPEN_GROUP_RED_ENVELOPE:
                //群红包领取
                presenter.postData("api/red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case TYPE_OPEN_TZ_RED_ENVELOPE:
                //区块链单个红包详情
                presenter.postData("api/blockchain_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case TYPE_OPEN_TZ_GROUP_RED_ENVELOPE:
                //区块链群红包领取
                presenter.postData("api/blockchain_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case TYPE_RECEIVE_TRANSFER:
                //转账领取详情跳转
                startActivity(TransferDetailsActivity.getIntent(_mActivity, imCustomEvent.type, imCustomEvent.sid,
                        imCustomEvent.qianbao_id, imCustomEvent.isOneself, mChatInfo.getChatName()));
                break;
            case TYPE_OPEN_GWB_RED_ENVELOPE:
                //购物币单个领取
                presenter.postData("api/gouwubi_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case TYPE_OPEN_GROUP_GWB_RED_ENVELOPE:
                //购物币群领取
                presenter.postData("api/gouwubi_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case TYPE_OPEN_GROUP_YPT_LQ_HB:
                //ypt群红包领取
                presenter.postData("api/ypt_money_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case TYPE_OPEN_TZ_RED_ENVELOPE_196:
                //区块链单个领取（v196）
                presenter.postData("api/v196.blockchain_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case TYPE_OPEN_TZ_GROUP_RED_ENVELOPE_196:
                //区块链群领取（v196）
                presenter.postData("api/v196.blockchain_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;

            case TYPE_OPEN_YPT_LQ_HB:
                //ypt单个红包详情
                presenter.postData("api/ypt_money_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(),
                        new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            default:
                break;
        }
    }

    /**
     * Status request for a YPT LQ envelope; the sid comes in as a parameter, and the answer goes
     * to setSingleRed like the others.
     */
    private void getYPTLQRed(String qsid) {
        presenter.setNeedDialog(false);
        presenter.postData("api/ypt_money_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("sid", qsid).build(), SingleRedVo.class);
    }

    /**
     * Starts a call once permission is granted. One-to-one calls first load the peer profile and
     * start through startC2CCall; a failed profile load starts nothing. Group calls go to
     * startGroupCall with the chat id.
     */
    private void onInputMoreActionClick(int actionId, String id, int type) {
        //type为1时发起单聊通话，否则发起群通话
        if (type == 1) {
            ProfileManager.getInstance().getUserInfoByUserId(id, new ProfileManager.GetUserInfoCallback() {
                @Override
                public void onSuccess(UserModel data) {
                    List<UserModel> userModelList = new ArrayList<>();
                    userModelList.add(data);
                    startC2CCall(actionId, userModelList);
                }

                @Override
                public void onFailed(int code, String msg) {
                }
            });
        } else {
            startGroupCall(actionId, id);
        }
    }

    //开启红包
    private void openChatRed() {
        presenter.setNeedDialog(true);
        presenter.postData("api/chat_red_package/open_chat_red.html",
                new HeaderParams().getParams(), new ParamsBuilder().put("rand_str", new SignBuilder().start()
                        .put("action", "open_chat_red").sign()).build(), ChatRedVo.class);

    }

    /**
     * Opens the block-chain wallet for qianbao_id after storage permission (code 40) is granted.
     * Success shows a toast and opens PrivateKeyBackupActivity; failure shows the opened-error
     * toast from onError.
     */
    private void openWallet() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain/bc_open_wallet.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("qianbao_id", qianbao_id).build(), BaseVo.class);
    }

    /**
     * Shows amount, unit, type name and brief from the open_chat_red answer. It closes only
     * through its close icon, since touches outside are ignored.
     */
    private void showChatRed(ChatRedVo vo) {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_chat_red;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_chat_red_je, vo.money);
                helper.setText(R.id.tv_chat_red_dw, vo.unit);
                helper.setText(R.id.tv_chat_red_type, vo.bh_name);
                helper.setText(R.id.tv_chat_red_dit, vo.brief);

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.iv_chat_red_close) {
                            dismiss();
                        }
                    }
                }, R.id.iv_chat_red_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();

    }

     /**
      * True when there is no activity or it is finishing or destroyed; showPermissionDialog uses
      * it before showing.
      */
     public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Shows or hides the notice bar above the messages. A click marks the entry at position as
     * read, saves the whole list to MMKV, opens the notice details, and switches the input-side
     * bar to its read state. position and nid are read at click time.
     */
    private void isShowChatLayoutTopGroupNotice(boolean isShow, String content) {
        chatLayout.setGroupNotice(isShow, content, new ChatLayout.GroupNoticeOnClick() {
            @Override
            public void onClick() {
                //标记为已读并保存，然后进入公告详情
                groupNoticeVoMMKV.groupGgList.get(position).isShowOk = "1";
                String noticeJson = new Gson().toJson(groupNoticeVoMMKV);
                mmkv.encode("group_noticce", noticeJson);
                startActivity(GroupNoticeDetailsActivity.getIntent(_mActivity, nid, groupNoticeId));
                isShowInputLayoutGroupNotice(true, true);
            }
        });
    }

    /**
     * Shows or hides the notice bar in the input area. Details works like the top bar; OK asks for
     * server time with timestampType 1, and that answer leads to completeGroupNotice.
     */
    private void isShowInputLayoutGroupNotice(boolean isShow, boolean isRead) {
        inputLayout.groupNotice(isShow, isRead, new InputLayoutUI.InputLayoutUiGroupNoticeOnClick() {
            @Override
            public void onClickDetails() {
                //标记为已读并保存，然后进入公告详情
                groupNoticeVoMMKV.groupGgList.get(position).isShowOk = "1";
                String noticeJson = new Gson().toJson(groupNoticeVoMMKV);
                mmkv.encode("group_noticce", noticeJson);
                startActivity(GroupNoticeDetailsActivity.getIntent(_mActivity, nid, groupNoticeId));
                isShowInputLayoutGroupNotice(true, true);
            }

            @Override
            public void onClickOk() {
                timestampType = 1;
                getTimesTamp();
            }
        });
    }

    final void getYPTLqHb(){
        presenter.postData("api/ypt_money_red_envelope/open_single_red_envelope.html",
                new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    final void getYPTLQGroupRedEnvelope() {
        presenter.postData("api/ypt_money_red_envelope/open_group_red_envelope.html",
                new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    /**
     * Builds the report list from selected messages and returns it to the host activity. Text
     * (type 2) becomes msg_type 1, images (32) become 2 with the original image URL, and videos
     * (64) become 3 with a URL fetched asynchronously. Other types are added with only user_id
     * set.
     */
    final void resultReportActivity(List<MessageInfo> msgList) {
        if (msgList == null || msgList.size() == 0) {
            showToast(getString(R.string.s_select_chat_content));
            return;
        }

        List<MsgListVo> voList = new ArrayList<>();
        // One count for the loop itself plus one per video URL still being fetched.
        AtomicInteger pendingCount = new AtomicInteger(1);
        for (int i = 0; i < msgList.size(); i++) {
            MessageInfo info = msgList.get(i);
            MsgListVo msgVo = new MsgListVo();
            msgVo.user_id = info.getFromUser();
            switch (info.getMsgType()) {
                case 2:
                    msgVo.msg_type = 1;
                    msgVo.content = (String) info.getExtra();
                    break;
                case 32:
                    msgVo.msg_type = 2;
                    List<V2TIMImageElem.V2TIMImage> image = info.getTimMessage().getImageElem().getImageList();
                    //选取原图
                    for (int j = 0; j < image.size(); j++) {
                        V2TIMImageElem.V2TIMImage timImage = image.get(j);
                        if (timImage.getType() == V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN) {
                            msgVo.content = timImage.getUrl();
                            break;
                        }

                    }
                    break;
                case 64:
                    msgVo.msg_type = 3;
                    pendingCount.incrementAndGet();
                    V2TIMVideoElem videoElem = info.getTimMessage().getVideoElem();
                    videoElem.getVideoUrl(new V2TIMValueCallback<String>() {
                        @Override
                        public void onSuccess(String videoUrl) {
                            msgVo.content = videoUrl;
                            if (pendingCount.decrementAndGet() == 0) {
                                setReportResult(voList, msgList.size());
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            if (pendingCount.decrementAndGet() == 0) {
                                setReportResult(voList, msgList.size());
                            }
                        }
                    });
                    break;
            }
            // Each entry is added right away; a video's content is filled in later by its callback
            // on the same object.
            voList.add(msgVo);
        }

        // Drops the count held for the loop. Example with two videos: 1 becomes 3, both callbacks
        // and this line each subtract 1, and whichever reaches 0 sends the result, exactly once.
        // With no videos this line goes from 1 to 0 and sends at once.
        if (pendingCount.decrementAndGet() == 0) {
            setReportResult(voList, msgList.size());
        }
    }

    /**
     * Hands the JSON list and the count of selected messages back with result code 1122 and closes
     * the host activity.
     */
    private void setReportResult(List<MsgListVo> voList, int msgListNumber) {
        String msgStr = new Gson().toJson(voList);
        Intent intent = new Intent();
        intent.putExtra("msg_list", msgStr);
        intent.putExtra("msg_list_number", msgListNumber);
        _mActivity.setResult(1122, intent);
        getActivity().finish();

    }

    /**
     * Callback of the one-sentence recognizer. YJHSB follows recording start and stop. An error
     * marks "not recognized" only when no sentence was collected yet. A result with text is
     * appended and clears that mark, while an empty result marks it only when the list is still
     * empty.
     */
    private QCloudOneSentenceRecognizerListener sent() {
        return new QCloudOneSentenceRecognizerListener() {
            @Override
            public void didStartRecord() {
                //开启录音
                YJHSB = true;
            }

            @Override
            public void didStopRecord() {
                //结束录音
                YJHSB = false;
            }

            @Override
            public void recognizeResult(QCloudOneSentenceRecognizer recognizer, String result, Exception e) {
                if (e != null) {
                    // 识别错误
                    if(YYSBList.size()==0){
                        weiShiBieDao(true);
                    }
                } else {
                    YJHSBVo yjhsbVo = new Gson().fromJson(result, YJHSBVo.class);
                    if (yjhsbVo != null && yjhsbVo.response != null) {
                        if (!TextUtils.isEmpty(yjhsbVo.response.result)) {
                            YYSBList.add(yjhsbVo.response.result);
                            weiShiBieDao(false);
                        }else {
                            if (YYSBList.size() == 0) {
                                weiShiBieDao(true);
                            }
                        }
                        // The text box is refreshed only while the finger is over area 2;
                        // otherwise the sentence stays in YYSBList until the next getText.
                        if (tv_shibie != null && isOnTouch2) {
                            tv_shibie.setText(getText());
                        }
                    }
                }
            }
        };
    }

    /**
     * Applies a state answer to the message being walked. show_confirm is copied into both
     * is_confirm and show_confirm. For list types 7 and 8 the matching send message in the adapter
     * list is found by sid and rewritten. Otherwise msg itself is rewritten, and the walk
     * continues with the next message.
     */
    private void setSingleRed(SingleRedVo vo) {
        customVo.is_confirm = customVo.show_confirm = vo.show_confirm;
        customVo.is_white = vo.is_white;
        if (addNewMsgType == 7 || addNewMsgType == 8) {
            List<MessageInfo> mInfoList = mChatLayout.getMessageListAdapter().mDataSource;
            if (mInfoList != null && mInfoList.size() != 0) {
                for (int i = 0; i < mInfoList.size(); i++) {//循环遍历消息找到是这个红包的
                    MessageInfo info = mInfoList.get(i);
                    CustomVo messageCustomVo = getCustomRedSend(info);
                    if (customVo != null && messageCustomVo != null) {
                        if (customVo.sid.equals(messageCustomVo.sid)) {
                            messageCustomVo.is_confirm = messageCustomVo.show_confirm = vo.show_confirm;
                            messageCustomVo.is_white = vo.is_white;
                            String data = new Gson().toJson(messageCustomVo);
                            info.getTimMessage().getCustomElem().setData(data.getBytes());
                            break;
                        }
                    }
                }
            }
        } else {//其他红包
            String data = new Gson().toJson(customVo);
            msg.getTimMessage().getCustomElem().setData(data.getBytes());
        }
        getRedStatus();
    }

    /**
     * Full-screen explanation of why a permission is asked. It is built now but shown after 240 *
     * 2 = 480 ms, and only if the system answer hasn't already cleared isshowauthoritys.
     */
    private void showAuthoritysDialog(String title,String src) {
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                // The title line is the app name followed by title. The body is the prefix string,
                // then src, then "。".
                helper.setText(R.id.tv_authority_title, ChatFragment.this.getString(R.string.app_name)+title);
                helper.setText(R.id.tv_authority_src, ChatFragment.this.getString(R.string.s_xiafanyunxu)+src+"。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        //延迟显示权限说明弹窗
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isshowauthoritys){
                    if(authoritysDialog!=null){
                        authoritysDialog.show();
                    }

                }
            }
        },240*2);
    }

    /**
     * 删除消息弹框.
     *
     */
    private void showDeleteMessage(final List<MessageInfo> messageInfo) {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return com.example.chaoyun.R.layout.dialog_delete_message;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case com.example.chaoyun.R.id.tv_del_msg_cancel:
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_delete_msg:
                                mChatLayout.getChatManager().deleteMessage(messageInfo);
                                onBackPressedSupport();
                                dismiss();
                                break;
                        }
                    }
                }, com.example.chaoyun.R.id.tv_delete_msg, com.example.chaoyun.R.id.tv_del_msg_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * 展示群公告
     */
    private void showGroupNotice() {

        String noticeJson = mmkv.decodeString("group_noticce", "");
        groupNoticeVoMMKV = new Gson().fromJson(noticeJson, GroupNoticeVo.class);
        // The list is walked to the end without breaking. When several entries are shown, nid,
        // groupNoticeId and position keep the values of the last shown entry.
        if (groupNoticeVoMMKV != null && groupNoticeVoMMKV.groupGgList.size() != 0) {
            for (int i = 0; i < groupNoticeVoMMKV.groupGgList.size(); i++) {
                grgoupGd = groupNoticeVoMMKV.groupGgList.get(i);
                // 只处理当前群且自己不是群主的公告
                if (grgoupGd.thisGroupId.equals(mChatLayout.getChatInfo().getId()) &&
                        !WrapperApplication.getUserInfo().user_id.equals(grgoupGd.groupOwnerId)) {
                    if (grgoupGd.isShow.equals("1")) {
                        position = i;
                        nid = grgoupGd.nid;
                        groupNoticeId = grgoupGd.groupId;
                        String thisMsg = "";
                        switch (grgoupGd.msg_type) {
                            case 1:
                                thisMsg = "【" + getString(com.example.chaoyun.R.string.s_qungg) + "】" + grgoupGd.msg_text;
                                break;
                            case 2:
                                thisMsg = "【" + getString(com.example.chaoyun.R.string.s_qungg) + "】" + getString(com.example.chaoyun.R.string.s_picture);
                                break;
                            case 3:
                                thisMsg = "【" + getString(com.example.chaoyun.R.string.s_qungg) + "】" + getString(com.example.chaoyun.R.string.s_group_gonggao_video);
                                break;
                        }
                        isShowChatLayoutTopGroupNotice(true, thisMsg);
                        isShowInputLayoutGroupNotice(true, grgoupGd.isShowOk.equals("1"));
                    }
                }
            }
        }
    }

    /**
     * Confirm dialog for receiving an envelope. Confirming sets timestampType 0 and fetches server
     * time, after which getRedType picks the confirm endpoint from customVo.method, which
     * onImCustomEvent set for the "ok" state. Family 4 has no confirm case and ends in the
     * type-error toast.
     */
    private void showJDRedDialog() {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return com.example.chaoyun.R.layout.dialog_prompt_v5;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setText(com.example.chaoyun.R.id.tv_prompt_title, getString(com.example.chaoyun.R.string.s_ok_jd));
                viewHelper.setText(com.example.chaoyun.R.id.tv_prompt_content, getString(com.example.chaoyun.R.string.s_ok_jd_df));
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case com.example.chaoyun.R.id.tv_cancel:
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_determine:
                                timestampType = 0;
                                getTimesTamp();
                                dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                }, com.example.chaoyun.R.id.tv_cancel, com.example.chaoyun.R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 红包类型弹框
     */
    private void showRedEnvelopeDialog() {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {

                return getViewLayoutStyle(com.example.chaoyun.R.layout.dialog_red_envelope, com.example.chaoyun.R.layout.dialog_red_envelope_template_one);
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setText(com.example.chaoyun.R.id.tv_through_red_envelopes, getString(R.string.s_through_red_envelopes, WrapperApplication.getConfigs().tz_name));
                viewHelper.setVisible(com.example.chaoyun.R.id.tv_gwb_hb, redEnvelopeVo.config.gwb_config.open_hongbao == 1);
                viewHelper.setText(com.example.chaoyun.R.id.tv_gwb_hb, !TextUtils.isEmpty(redEnvelopeVo.config.gwb_config.gwb_name) ? redEnvelopeVo.config.gwb_config.gwb_name + getString(com.example.chaoyun.R.string.s_red_bao) : getString(R.string.s_gwb_hb));
                viewHelper.setVisible(com.example.chaoyun.R.id.tv_red_bao, redEnvelopeVo.config.lq_config.open_hongbao == 1);
                viewHelper.setVisible(com.example.chaoyun.R.id.tv_through_red_envelopes, redEnvelopeVo.config.tz_config.open_hongbao == 1);
                viewHelper.setVisible(com.example.chaoyun.R.id.tv_ypt_red_envelopes, redEnvelopeVo.config.yptlq_config.open_hongbao == 1);
                viewHelper.setText(com.example.chaoyun.R.id.tv_ypt_red_envelopes, getString(R.string.s_through_red_envelopes, redEnvelopeVo.config.yptlq_config.hb_name));
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case com.example.chaoyun.R.id.tv_gwb_hb:
                                if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                                    startActivity(SingleChatRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), 2));
                                } else {
                                    startActivity(GroupRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), mChatInfo.getGroupFriendNumber(), 2));
                                }
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_red_bao:
                                if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                                    startActivity(SingleChatRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), 0));
                                } else {
                                    startActivity(GroupRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), mChatInfo.getGroupFriendNumber(), 0));
                                }
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_through_red_envelopes:
                                if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                                    startActivity(SingleChatRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), 1));
                                } else {
                                    startActivity(GroupRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), mChatInfo.getGroupFriendNumber(), 1));
                                }
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_ypt_red_envelopes:
                                if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                                    startActivity(SingleChatRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), 3));
                                } else {
                                    startActivity(GroupRedEnvelopeActivity.getIntent(getActivity(), mChatInfo.getId(), mChatInfo.getGroupFriendNumber(), 3));
                                }
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.tv_cancel:
                                dismiss();
                                break;
                        }
                    }
                }, com.example.chaoyun.R.id.tv_gwb_hb, com.example.chaoyun.R.id.tv_red_bao, com.example.chaoyun.R.id.tv_through_red_envelopes, com.example.chaoyun.R.id.tv_ypt_red_envelopes, com.example.chaoyun.R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * Shown for API error 30009 with the server message. It can't be dismissed by back or outside
     * touches. "立即开通" asks for storage with code 40, and granting it opens the wallet.
     */
    private void showOpenTzDialog(String message) {
        // 延迟 200ms 弹出领取失败提示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new WrapperDialog(_mActivity) {
                    @Override
                    public int getLayoutRes() {
                        return com.example.chaoyun.R.layout.dialog_prompt_v5;
                    }

                    @Override
                    public void help(ViewHelper viewHelper) {
                        viewHelper.setText(com.example.chaoyun.R.id.tv_prompt_title, "领取失败");
                        viewHelper.setText(com.example.chaoyun.R.id.tv_prompt_content, message);
                        viewHelper.setText(com.example.chaoyun.R.id.tv_cancel, "下次再说");
                        viewHelper.setText(com.example.chaoyun.R.id.tv_determine, "立即开通");
                        viewHelper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case com.example.chaoyun.R.id.tv_determine:
                                        mmkv = WrapperApplication.getMmkv();
                                        PermissionUtils.requestPermissions(getContext().getPackageManager(), 40,
                                                ChatFragment.this, AppConstants2.REQUEST_PERMISSIONS);
                                        break;
                                    case com.example.chaoyun.R.id.tv_cancel:
                                        break;
                                }
                                dismiss();
                            }
                        }, com.example.chaoyun.R.id.tv_cancel, com.example.chaoyun.R.id.tv_determine);
                    }

                    @Override
                    public void setDialogParams(Dialog dialog) {
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    }
                }.show();
            }
        }, 200);
    }

    /**
     * The dialogs below get this fragment so they can call back into it; the dialog classes decide
     * what they call.
     */
    private void showNoSendMsg(final List<MessageInfo> messageInfo, final int type) {
        new NoSendMsgDialog(ChatFragment.this, getActivity(), messageInfo, type).show();

    }

    private void showOpenPhone(String phoneNumber) {
        new OpenPhoneDialog(ChatFragment.this, getActivity(), phoneNumber).show();
    }

    private void showOpenRedEnvelopeDialog(RedEnvelopeDetailVo vo, int hbType) {
        new OpenRedEnvelopeDialog(ChatFragment.this, getActivity(), vo, hbType).show();
    }

    private void showGroupOpenRedEnvelopeDialog(GroupRedEnvelopeDetailsVo vo, int hbType) {
        new GroupOpenRedEnvelopeDialog(ChatFragment.this, getActivity(), vo, hbType).show();
    }


    /*开红包弹框 V2*/
    private void showOpenRedEnvelopeV2Dialog() {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return com.example.chaoyun.R.layout.dialog_open_red_envelope_v2;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case com.example.chaoyun.R.id.iv_close:
                                dismiss();
                                break;
                            case com.example.chaoyun.R.id.ll_collection_details:
                                startActivity(RedEnvelopeGetDetailsActivityV2.getIntent(getActivity()));
                                break;
                        }
                    }
                }, com.example.chaoyun.R.id.tv_open_red, com.example.chaoyun.R.id.ll_collection_details, com.example.chaoyun.R.id.iv_close);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(610), DensityUtils.scaleHeight(1090), Gravity.CENTER);
            }
        }.show();
    }

    /**
     * 显示申请权限提示窗
     */
    private void showPermissionDialog(Context context, final int requestCode) {
        // Codes without a case keep an empty message. S_V2 is API level 32, the same limit
        // callVoice and callVideo use for adding CALL_PHONE.
        String msg = "";
        switch (requestCode) {
            case 40:
                msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_kaxcqx);
                break;
            case 36:
                msg = String.format("%1$s%2$s%3$s", getString(com.example.chaoyun.R.string.s_this_app_setting),
                        getString(com.example.chaoyun.R.string.app_name), getString(com.example.chaoyun.R.string.s_chdztsfshy));
                break;
            case 34:
                msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_kaxccuqx);
                break;
            case 32:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_shooting_audioss);
                } else {
                    msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_shooting_audio);
                }
                break;
            case 18:
                // 提示期间暂时禁用输入栏权限，关闭弹框后恢复
                inputLayoutPermiss = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_microphone_permissionsss);
                } else {
                    msg = getString(com.example.chaoyun.R.string.s_this_app_setting) + getString(com.example.chaoyun.R.string.app_name) + getString(com.example.chaoyun.R.string.s_microphone_permission);
                }
                break;
        }
        // Reuses the dialog. Only the message changes here, so the listeners keep
        // the context they were first built with.
        if (mPermissionDialog != null) {
            mPermissionDialog.setMessage(msg);
        } else {
            // Both buttons cancel the dialog and set inputLayoutPermiss back to true; Settings
            // opens this app's details page through the context of the first call.
            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setPositiveButton(getString(com.example.chaoyun.R.string.s_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                            inputLayoutPermiss = true;
                        }
                    })
                    .setNegativeButton(getString(com.example.chaoyun.R.string.s_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                            inputLayoutPermiss = true;
                        }
                    }).create();
        }
        // Skipped once the host activity is destroyed or finishing. The dialog has still
        // had its message replaced at this point.
        if (isDestroy(getActivity()) || getActivity().isFinishing()) {
            return;
        }
        mPermissionDialog.show();
    }

    /**
     * Transfer chooser. The kind numbers passed to ChangeTransferActivity are 0 change, 1 through,
     * 2 shopping coupons, 3 jifen and 4 ypt. The ypt option is always hidden, the first two follow
     * open_hongbao, and the last two need transfer_state "1".
     */
    private void showThroughRedEnvelopeDialog() {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_through_red_envelope;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_through_transfer, ChatFragment.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, WrapperApplication.getConfigs().tz_name));
                helper.setVisible(R.id.tv_change_transfer, redEnvelopeVo.config.lq_config.open_hongbao == 1);
                helper.setVisible(R.id.tv_through_transfer, redEnvelopeVo.config.tz_config.open_hongbao == 1);

                helper.setVisible(R.id.tv_shopping_coupons_transfer, redEnvelopeVo.config.gouwubi_transfer.transfer_state.equals("1"));
                helper.setText(R.id.tv_shopping_coupons_transfer, ChatFragment.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, redEnvelopeVo.config.gouwubi_transfer.transfer_name));

                helper.setVisible(R.id.tv_jifen_transfer, redEnvelopeVo.config.jifen_transfer.transfer_state.equals("1"));
                helper.setText(R.id.tv_jifen_transfer, ChatFragment.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, redEnvelopeVo.config.jifen_transfer.transfer_name));

                helper.setVisible(R.id.tv_ypt_transfer, false);

                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_change_transfer:
                                ChatFragment.this.startActivity(ChangeTransferActivity.getIntent(ChatFragment.this.getActivity(),
                                        mChatInfo.getId(), mChatInfo.getImgUrl(), mChatInfo.getChatName(), 0));
                                dismiss();
                                break;
                            case R.id.tv_through_transfer:
                                ChatFragment.this.startActivity(ChangeTransferActivity.getIntent(ChatFragment.this.getActivity(),
                                        mChatInfo.getId(), mChatInfo.getImgUrl(), mChatInfo.getChatName(), 1));
                                dismiss();
                                break;
                            case R.id.tv_shopping_coupons_transfer:
                                ChatFragment.this.startActivity(ChangeTransferActivity.getIntent(ChatFragment.this.getActivity(),
                                        mChatInfo.getId(), mChatInfo.getImgUrl(), mChatInfo.getChatName(), 2));
                                dismiss();
                                break;
                            case R.id.tv_jifen_transfer:
                                ChatFragment.this.startActivity(ChangeTransferActivity.getIntent(ChatFragment.this.getActivity(),
                                        mChatInfo.getId(), mChatInfo.getImgUrl(), mChatInfo.getChatName(), 3));
                                dismiss();
                                break;
                            case R.id.tv_ypt_transfer:
                                ChatFragment.this.startActivity(ChangeTransferActivity.getIntent(ChatFragment.this.getActivity(),
                                        mChatInfo.getId(), mChatInfo.getImgUrl(), mChatInfo.getChatName(), 4));
                                dismiss();
                                break;
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_change_transfer, R.id.tv_through_transfer, R.id.tv_shopping_coupons_transfer, R.id.tv_jifen_transfer, R.id.tv_ypt_transfer, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    /**
     * sendType 2 marks the request as a call. Group chats skip the dialog and start a video call,
     * which goes through startGroupCall to the member picker. One-to-one chats get voice and video
     * options, each hidden when its config flag is 0.
     */
    private void showVideoVoice() {
        sendType = 2;
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            callVideo();
        } else {
            new WrapperDialog(getActivity()) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_video_voice;
                }

                @Override
                public void help(ViewHelper viewHelper) {
                    viewHelper.setVisible(R.id.ll_video, true);
                    if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
                        viewHelper.setGone(R.id.ll_video);
                    }
                    if (redEnvelopeVo.config.im_video_open == 0) {
                        viewHelper.setGone(R.id.ll_video);
                    }
                    if (redEnvelopeVo.config.im_voice_open == 0) {
                        viewHelper.setGone(R.id.ll_voice);
                    }
                    viewHelper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.ll_voice:
                                    callVoice();
                                    dismiss();
                                    break;
                                case R.id.ll_video:
                                    callVideo();
                                    dismiss();
                                    break;
                                case R.id.tv_cancel:
                                    dismiss();
                                    break;
                            }
                        }
                    }, R.id.ll_video, R.id.ll_voice, R.id.tv_cancel);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    setDialogParams(dialog, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                }
            }.show();
        }
    }

    /**
     * Opens the add-friend screen, but in group chats it first needs the owner id; without it
     * getGroupDetails fetches the owner and calls back here. A member who is neither owner nor
     * manager may add friends only while add_friend_state is 1, otherwise a toast is shown.
     */
    final void startAddFriendActivity(int type, String groupId, int addType) {
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            if (TextUtils.isEmpty(groupMinId)) {
                getGroupDetails(type, groupId, addType);
                return;
            } else {
                if (!groupMinId.equals(WrapperApplication.getUserInfo().user_id) && userDisableStateVo.data.is_manager != 1) {
                    if (userDisableStateVo.data.add_friend_state != 1) {
                        showToast(getString(R.string.s_glyszbntjhy));
                        return;
                    }
                }
            }
        }
        startActivity(AddFriendActivity.getIntent(WrapperApplication.getContext(), type, groupId, addType));
    }

    /**
     * 2 starts a video call and 1 an audio call to the given users; other values do nothing.
     */
    private static void startC2CCall(int actionType, List<UserModel> callUserList) {
        if (actionType == 2) {
            TRTCVideoCallActivity.startCallSomeone(TUIKitLive.getAppContext(), callUserList);
        } else if (actionType == 1) {
            TRTCAudioCallActivity.startCallSomeone(TUIKitLive.getAppContext(), callUserList);
        } else {
        }

    }

    /**
     * Starts the group live anchor screen through an implicit action. The application context
     * isn't an activity, so Android requires FLAG_ACTIVITY_NEW_TASK here.
     */
    private static void startDefaultGroupLiveAnchor(String groupId) {
        Intent intent = new Intent();
        intent.setAction("com.tencent.qcloud.tim.tuikit.live.grouplive.anchor");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("group_id", groupId);
        TUIKitLive.getAppContext().startActivity(intent);
    }

    /**
     * Group call setup. Video from a one-to-one chat goes to SelectContactActivity. In a group it
     * takes the member list from ChatActivity, removes the logged-in user, and marks members
     * listed in "group_is_simi" with isYinsi 1 when im_yinshen_open is 1. The picker gets mode 0
     * for video and 1 for voice, and 3 starts a live broadcast.
     */
    private void startGroupCall(int actionType, String groupId) {
        if (actionType == 2) {
            if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                SelectContactActivity.start(TUIKitLive.getAppContext(), groupId, 2);
            } else {
                EnhanceConfigVo enhanceConfigVo = WrapperApplication.getEnhanceConfig();
                List<FriendVo> groupFriendVoList = ChatActivity.getGroupFriendVoList();
                String simi = mmkv.decodeString("group_is_simi", "");
                List<String> simiList = new ArrayList<>(Arrays.asList(simi.split(",")));
                if (groupFriendVoList != null && groupFriendVoList.size() != 0) {
                    // Walks backwards so that removing an entry doesn't shift the indexes still to
                    // be visited.
                    for (int i = groupFriendVoList.size() - 1; i >= 0; i--) {
                        //移除自己
                        if (groupFriendVoList.get(i).identifier.equals(WrapperApplication.getImManager().getLoginUser())) {
                            groupFriendVoList.remove(i);
                        } else {
                            //判断隐身
                            if (enhanceConfigVo.im_yinshen_open == 1 && simiList.size() != 0) {
                                if (simiList.contains(groupFriendVoList.get(i).identifier)) {
                                    groupFriendVoList.get(i).isYinsi = 1;
                                }
                            }
                        }
                    }

                }

                startActivity(SelectedChatMembersActivity.getIntent(_mActivity, groupFriendVoList, mChatInfo.getId(), 0));
            }
        } else if (actionType == 1) {
            EnhanceConfigVo enhanceConfigVo = WrapperApplication.getEnhanceConfig();
            List<FriendVo> groupFriendVoList = ChatActivity.getGroupFriendVoList();
            String simi = mmkv.decodeString("group_is_simi", "");
            List<String> simiList = new ArrayList<>(Arrays.asList(simi.split(",")));
            if (enhanceConfigVo.im_yinshen_open == 1 && simiList.size() != 0) {
                for (int i = groupFriendVoList.size() - 1; i >= 0; i--) {
                    //移除自己
                    if (groupFriendVoList.get(i).identifier.equals(WrapperApplication.getImManager().getLoginUser())) {
                        groupFriendVoList.remove(i);
                    } else {
                        if (simiList.contains(groupFriendVoList.get(i).identifier)) {
                            groupFriendVoList.get(i).isYinsi = 1;
                        }
                    }
                }
            }

            startActivity(SelectedChatMembersActivity.getIntent(_mActivity, groupFriendVoList, mChatInfo.getId(), 1));
        } else if (actionType == 3) {//发起视频直播
            startDefaultGroupLiveAnchor(groupId);
        } else {
        }
    }

    /**
     * Starts the one-sentence recognizer with the recorder. The parameters are fixed and hotword
     * reinforcement is turned on; the audio-path callback is left empty.
     */
    private void startYJHSB() {
        // The flag is set before any recognizer call and cleared again if a call below throws.
        YJHSB = true;
        try {
            recognizer.setDefaultParams(0, 0, 1, 1, null, null);
            recognizer.getDefaultParams().setReinforceHotword(1);
            recognizer.recognizeWithRecorder();
            recognizer.setQCloudOneSentenceRecognizerAudioPathListener( new QCloudOneSentenceRecognizerAudioPathListener() {
                @Override
                public void callBackAudioPath(String s) {
                }
            });
        } catch (Exception e) {
            YJHSB = false;
        }
    }

    /**
     * Starts streaming recognition with the 16k_zh engine, no dirty, modal or punctuation
     * filtering, number conversion, voice activity detection and word info. The config uses a 5000
     * ms silence limit on the audio flow and volume callbacks at least 80 ms apart. The call runs
     * on a new thread, off the UI thread, and the listeners post UI work back.
     */
    private void startSSYYSB() {
        SSYYSB = true;
        AudioPcmDataSource dataSource = new AudioPcmDataSource(isSaveAudioRecordFiles, _mActivity);
        dataSource.setEnabled(false);
        AudioRecognizeRequest.Builder builder = new AudioRecognizeRequest.Builder();
        AudioRecognizeRequest request = builder.pcmAudioDataSource(dataSource)
                .setEngineModelType("16k_zh")
                .setFilterDirty(0)
                .setFilterModal(0)
                .setFilterPunc(0)
                .setConvert_num_mode(1)
                .setNeedvad(1)
                .setWordInfo(1)
                .build();
        AudioRecognizeConfiguration.Builder configBuilder = new AudioRecognizeConfiguration.Builder();
        AudioRecognizeConfiguration configuration = configBuilder
                .setSilentDetectTimeOut(false)
                .setSilentDetectTimeOutAutoStop(true)
                .audioFlowSilenceTimeOut(5000)
                .minVolumeCallbackTime(80)
                .isCompress(true)
                .build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                aaiClient.startAudioRecognize(request, getAudioRecognizeResultListener(), getAudioRecognizeStateListener(), configuration);
            }
        }).start();
    }

    /**
     * Hands the selected messages to the forward screen through the static messageInfoList, then
     * starts SendFriendActivity with 8.
     */
    final void startSendActivity(List<MessageInfo> msgs) {
        messageInfoList.clear();
        messageInfoList.addAll(msgs);
        startActivity(SendFriendActivity.getIntent(_mActivity, 8));
    }

    /**
     * Applies a confirm or details answer to the current envelope. Nothing happens without
     * customVo or when both values are unchanged; otherwise the message's custom data is rewritten
     * and the whole list is refreshed.
     */
    private void updataMsgShowConfirmAndIsWhite(int show_confirm, int is_white) {
        if (customVo == null) {
            return;
        }
        if (customVo.show_confirm != show_confirm || customVo.is_white != is_white) {
            customVo.show_confirm = show_confirm;
            customVo.is_confirm = show_confirm;
            customVo.is_white = is_white;
            msg.getTimMessage().getCustomElem().setData(new Gson().toJson(customVo).getBytes());
            mChatLayout.getMessageListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * true shows the not-recognized notice with a red bubble and a dimmed send button; false hides
     * it and restores the normal bubble and colours. Nothing happens before the view is bound.
     */
    private void weiShiBieDao(boolean unrecognizedVisible) {
        if (ll_wsbd != null) {
            if (unrecognizedVisible) {
                ll_wsbd.setVisibility(View.VISIBLE);
                rl_yysb_wz.setBackgroundResource(R.mipmap.hongse);
                tv_yysb_send.setBackGround_color(Color.parseColor("#1AF7F7F7"));
                tv_yysb_send.setSelected(true);
                tv_yysb_send.setTextColor(Color.parseColor("#33FFFFFF"));
            } else {
                ll_wsbd.setVisibility(View.GONE);
                rl_yysb_wz.setBackgroundResource(R.mipmap.msg_bubble_base);
                tv_yysb_send.setBackGround_color(Color.parseColor("#F7F7F7"));
                tv_yysb_send.setSelected(true);
                tv_yysb_send.setTextColor(Color.parseColor("#333333"));
            }

        }

    }



    /**
     * Passes both the default and the template-one layout; getViewLayoutStyle decides which one is
     * used.
     */
    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.chat_fragment_app, R.layout.chat_fragment_template_one);
    }



    /**
     * Drives the press-to-talk panel from touch events. Areas 1, 2 and 3 select their buttons,
     * ACTION_DOWN resets the text and shows the panel, and releasing over 1 or 3 hides it.
     * Releasing over 2 switches to text editing. Last, area 3 starts the one-sentence recognizer
     * and the other areas stop it.
     */
    @Subscribe
    public void OnTouchEventE(OnTouchEvent onTouchEvent){
        isOnTouch2=onTouchEvent.isOnTouch2;
        // After area 2 has been seen once, the panel stays in text-editing layout: the text is
        // refreshed, the input recording stops, and the method returns before any recognizer
        // handling until defaultYYSBUI clears the flag.
        if (fanRenleiSheJi){
            tv_shibie.setText(getText());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.scaleWidth(650), LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_shibie.setLayoutParams(layoutParams);
            tv_shibie.setTextSize(DensityUtils.scaleWidth(15));

            iv_shibie_img.setVisibility(View.GONE);
            ll_yysb_zwz.setVisibility(View.GONE);
            tv_yysb_send.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.scaleWidth(60), 1);
            view_yysb.setLayoutParams(params);
            view_yysb1.setVisibility(View.VISIBLE);
            ll_yysb_yuan_yu_ying.setVisibility(View.VISIBLE);
            iv_ont_3.setVisibility(View.INVISIBLE);
            if (onTouchEvent.isOnTouch1){
                iv_ont_1.setSelected(true);


                rl_yysb_wz.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(DensityUtils.scaleWidth(350), LinearLayout.LayoutParams.WRAP_CONTENT);
                tv_shibie.setLayoutParams(layoutParams2);
                tv_shibie.setTextSize(DensityUtils.scaleWidth(15));
            }else {
                iv_ont_1.setSelected(false);
                rl_yysb_wz.setVisibility(View.VISIBLE);
            }
            inputLayout.stopRecord();
            return;
        }

        if (onTouchEvent.isOnTouch1){
            iv_ont_1.setSelected(true);


            rl_yysb_wz.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.scaleWidth(350), LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_shibie.setLayoutParams(layoutParams);
            tv_shibie.setTextSize(DensityUtils.scaleWidth(15));
        }else {
            iv_ont_1.setSelected(false);
            rl_yysb_wz.setVisibility(View.VISIBLE);
        }


        if (onTouchEvent.isOnTouch2){
            // Entering area 2 locks the text mode above for all later events of this gesture.
            fanRenleiSheJi=true;
            iv_ont_2.setSelected(true);
            tv_shibie.setText(getText());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.scaleWidth(650), LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_shibie.setLayoutParams(layoutParams);
            tv_shibie.setTextSize(DensityUtils.scaleWidth(15));
            iv_shibie_img.setVisibility(View.GONE);
        }else {
            iv_ont_2.setSelected(false);
        }


        if (onTouchEvent.isOnTouch3){
            iv_ont_3.setBackGround_color(Color.parseColor("#FFFFFF"));
            iv_ont_3.setSelected(true);
            tv_shibie.setText("");
            iv_shibie_img.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.scaleWidth(350), LinearLayout.LayoutParams.WRAP_CONTENT);
            tv_shibie.setLayoutParams(layoutParams);
            tv_shibie.setTextSize(DensityUtils.scaleWidth(15));

            weiShiBieDao(false);
        }else {
            iv_ont_3.setBackGround_color(Color.parseColor("#4DFFFFFF"));
            iv_ont_3.setSelected(true);
            iv_shibie_img.setVisibility(View.GONE);
        }





        // Release or cancel stops the one-sentence recording first, so its result can still arrive
        // through sent(). Over area 2 the panel switches to the send and edit layout instead of
        // closing.
        switch (onTouchEvent.Action) {
            // 抬起 / 移到外部
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (YJHSB) {
                    YJHSB = false;
                    recognizer.stopRecognizeWithRecorder();
                }
                if (onTouchEvent.isOnTouch3) {
                    rl_yysb.setVisibility(View.GONE);
                }else if (onTouchEvent.isOnTouch1){
                    rl_yysb.setVisibility(View.GONE);
                }else if (onTouchEvent.isOnTouch2){


                    ll_yysb_zwz.setVisibility(View.GONE);
                    tv_yysb_send.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.scaleWidth(60), 1);
                    view_yysb.setLayoutParams(params);
                    view_yysb1.setVisibility(View.VISIBLE);
                    ll_yysb_yuan_yu_ying.setVisibility(View.VISIBLE);
                    iv_ont_3.setVisibility(View.INVISIBLE);
                }

                break;
            // 按下
            case MotionEvent.ACTION_DOWN:
                // A new press drops the text of the previous one before the panel is shown.
                yysbStr = "";
                YYSBList.clear();
                rl_yysb.setVisibility(View.VISIBLE);
                break;
        }




        // Runs on every event, not only on ACTION_DOWN, but YJHSB keeps a running recording from
        // being started twice. Example: a press in area 3 starts recording, moving to area 2 stops
        // it, and the result then fills tv_shibie because isOnTouch2 is set.
        if (onTouchEvent.isOnTouch3){
            if (!YJHSB) {
                startYJHSB();
            }

            if (SSYYSB) {
                SSYYSB = false;
                cancelSSYYSB();
            }
        }else  if (onTouchEvent.isOnTouch2){
            if (YJHSB) {
                YJHSB = false;
                recognizer.stopRecognizeWithRecorder();
            }

        }else  if (onTouchEvent.isOnTouch1){
            if (YJHSB) {
                YJHSB = false;
                recognizer.stopRecognizeWithRecorder();
            }

            if (SSYYSB) {
                SSYYSB = false;
                cancelSSYYSB();
            }
        }


    }

    /**
     * Asks for permissions for one request code and shows the delayed explanation. When app_verify
     * is 0 it always asks. Otherwise an earlier denial stored in MMKV blocks the request until
     * CAMERA_PERMISSION_INTERVAL has passed since it, and only a toast is shown in the meantime.
     */
    @Override
    public void applyPermission(String[] permissionList, int requestCode ) {
        isshowauthoritys=true;

        switch (requestCode) {
            case 40:   // 钱包（读写存储卡）
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                } else {
                    boolean decodeBool2 = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                    long decodeLong2 = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                    // Example: denied at time T; a new attempt before T plus the interval only
                    // shows the toast, while one after it asks again and shows the explanation.
                    if (decodeBool2) {// 已拒绝过
                        if (System.currentTimeMillis() - decodeLong2 > AppConstants2.CAMERA_PERMISSION_INTERVAL) {// 间隔时间过去
                            new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                        } else {// 时间间隔不够  提示用户开启权限
                            showToast(getString(R.string.s_store_permissions));
                        }
                    } else {// 没有拒绝过
                        new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_savs_xc));
                    }
                }
                break;

            case 36:   // 地址定位
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshy));
                } else {
                    boolean decodeBool3 = mmkv.decodeBool("LOCATION_STR", false);
                    long decodeLong3 = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                    if (decodeBool3) {// 已拒绝过
                        if (System.currentTimeMillis() - decodeLong3 > AppConstants2.CAMERA_PERMISSION_INTERVAL) {// 间隔时间过去
                            new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshy));
                        } else {// 时间间隔不够  提示用户开启权限
                            showToast(getString(R.string.s_location_permissions));
                        }
                    } else {// 没有拒绝过  发起重新请求权限
                        new PermissionRequester().requestPermissions(_mActivity, permissionList, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshy));
                    }
                }
                break;


            case 34:   // 观看图片和视频
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                } else {
                    boolean decodeBool4 = mmkv.decodeBool("READ_EXTERNAL_STORAGE_STR", false);
                    long decodeLong4 = mmkv.decodeLong("READ_EXTERNAL_STORAGE_STR_TIME", 0);
                    if (decodeBool4) {// 已拒绝过
                        if (System.currentTimeMillis() - decodeLong4 > AppConstants2.CAMERA_PERMISSION_INTERVAL) {// 间隔时间过去
                            new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                            showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                        } else {// 时间间隔不够  提示用户开启权限
                            showToast(getString(R.string.s_store_permissions));
                        }
                    } else {// 没有拒绝过  发起重新请求权限
                        new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_sq_pzvideoqt));
                    }
                }
                break;

            case 18:   // 录音
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                    if (Build.VERSION.SDK_INT>=32) {
                        showAuthoritysDialog(getString(R.string.s_sqmkf), getString(R.string.s_yyxx));
                    }else {
                        showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                    }
                } else {
                    boolean decodeBool5 = mmkv.decodeBool("RECORDING_PERMISSIONS_STR", false);
                    long decodeLong5 = mmkv.decodeLong("RECORDING_PERMISSIONS_STR_TIME", 0);
                    if (decodeBool5) {// 已拒绝过
                        if (System.currentTimeMillis() - decodeLong5 > AppConstants2.CAMERA_PERMISSION_INTERVAL) {// 间隔时间过去
                            new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                            if (Build.VERSION.SDK_INT>=32) {
                                showAuthoritysDialog(getString(R.string.s_sqmkf), getString(R.string.s_yyxx));
                            }else {
                                showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                            }
                        } else {// 时间间隔不够  提示用户开启权限
                            if (Build.VERSION.SDK_INT>=32) {
                                showToast(getString(R.string.s_microphone_permissionss));
                            }else {
                                showToast(getString(R.string.s_microphone_permissions));
                            }
                        }
                    } else {// 没有拒绝过  发起重新请求权限
                        new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                        if (Build.VERSION.SDK_INT>=32) {
                            showAuthoritysDialog(getString(R.string.s_sqmkf), getString(R.string.s_yyxx));
                        }else {
                            showAuthoritysDialog(getString(R.string.s_sqdumkf), getString(R.string.s_yyxx));
                        }
                    }
                }
                break;


            case 32:   // 拍摄音频
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                    if (Build.VERSION.SDK_INT>=32) {
                        showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideos));
                    }else {
                        showAuthoritysDialog(getString(R.string.s_s1pydss), getString(R.string.s_sq_pzvideos));
                    }
                } else {
                    boolean decodeBool5 = mmkv.decodeBool("CAMERA_STR", false);
                    long decodeLong5 = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                    if (decodeBool5) {// 已拒绝过
                        if (System.currentTimeMillis() - decodeLong5 > AppConstants2.CAMERA_PERMISSION_INTERVAL) {// 间隔时间过去
                            new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                            if (Build.VERSION.SDK_INT>=32) {
                                showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideos));
                            }else {
                                showAuthoritysDialog(getString(R.string.s_s1pydss), getString(R.string.s_sq_pzvideos));
                            }
                        } else {// 时间间隔不够  提示用户开启权限
                            if (Build.VERSION.SDK_INT>=32) {
                                showToast(getString(R.string.s_filming_audio_rightss));
                            }else {
                                showToast(getString(R.string.s_filming_audio_rightsss));
                            }
                        }
                    } else {// 没有拒绝过  发起重新请求权限
                        new PermissionRequester().requestPermissions(getActivity(), permissionList, requestCode);
                        if (Build.VERSION.SDK_INT>=32) {
                            showAuthoritysDialog(getString(R.string.s_s1pyd), getString(R.string.s_sq_pzvideos));
                        }else {
                            showAuthoritysDialog(getString(R.string.s_s1pydss), getString(R.string.s_sq_pzvideos));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Granted path for a request code: 36 opens the map picker, 18 starts the pending call, 32
     * starts the call or the camera capture by sendType, 34 opens the picker, and 40 opens the
     * wallet.
     */
    @Override
    public void havePermission(final int requestCode) {
        switch (requestCode) {
            case 36:// 地址定位
                startActivity(SelectedMapActivity.getIntent(_mActivity,mChatInfo));
                break;

            case 18:// 录音
                if (sendType==2){
                    onInputMoreActionClick(actionId, mChatInfo.getId(), chatType);
                }
                break;
            case 32:// 拍摄
                if (sendType==2){
                    onInputMoreActionClick(actionId, mChatInfo.getId(), chatType);
                }else {
                    inputLayout.startCaptureAndVideoRecord();
                }
                break;
            case 34:   // 观看图片和视频
                // This is set before the picker opens. It is only ever set to true where the
                // picker is opened.
                theFirstTime=true;
                // 选择 大于30M不让选择
                showPictureSelectorFileSize(1024 * 30, false);
                break;

            case 40://钱包授权
                openWallet();
                break;

        }
    }




    /**
     * Returns 1, the value startAddFriendActivity requires, when no disable state was loaded, as
     * in one-to-one chats.
     */
    public int getAdd_friend_state(){
        if ( userDisableStateVo==null){
            return 1;
        }
        return  userDisableStateVo.data.add_friend_state;
    }


    /**
     * Resets the recognition panel to its idle layout: overlay hidden, progress text shown, send
     * button hidden, narrow divider, keyboard hidden and the not-recognized mark cleared. Clearing
     * fanRenleiSheJi lets the next touch events take the normal path again.
     */
    public void defaultYYSBUI() {
        fanRenleiSheJi = false;
        /*
          *    rl_yysb   语音识别 里界面
          *    ll_yysb_zwz  文字进度布局
          *    tv_yysb_send 发送按钮
          *    rl_yysb_wz  语音试听 文字
          *
          *    iv_ont_3    左按钮
          * */
        rl_yysb.setVisibility(View.GONE);

        ll_yysb_zwz.setVisibility(View.VISIBLE);
        tv_yysb_send.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.scaleWidth(240), 1);
        view_yysb.setLayoutParams(params);
        iv_ont_3.setVisibility(View.VISIBLE);
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_shibie.getWindowToken(), 0); //强制隐藏键盘
        //还原颜色
        rl_yysb.setBackgroundColor(Color.parseColor("#CC000000"));
        // 隐藏view
        view_yysb1.setVisibility(View.GONE);
        //关闭
        ll_yysb_yuan_yu_ying.setVisibility(View.GONE);
        //关闭听不清
        weiShiBieDao(false);
    }

    /**
     * Wires the chat layout; it needs the bound chatLayout and returns early without it. The order
     * matters: chat info is set after initDefault, and inputLayout is captured before addAction
     * and setJsGroup use it. The built-in photo, capture, file and video actions are turned off so
     * that only the ones from addAction appear.
     */
    public void initViewChat() {
        mChatLayout = chatLayout;
        if (mChatLayout == null) {
            return;
        }
        mChatLayout.initDefault();
        mChatLayout.setChatInfo(mChatInfo);
        mChatLayout.getInputLayout().setInterface(this);
        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setVisibility(View.GONE);
        MessageLayoutUI mMessageLayout = mChatLayout.getMessageLayout();
        mChatLayout.getInputLayout().setChatInfo(mChatInfo.getType(), mChatInfo.getId());
        mMessageLayout.setAvatar(DensityUtils.getAvatarResource(2));
        chatLayout.setFriendData(mChatInfo.getChatName(), mChatInfo.getId());
        getGroupBg();
        // isYinsi goes to the adapter and jiami_mode to the input bar. The red-envelope status
        // callback is set only for one-to-one chats, so onMDataSource is registered only there.
        mChatLayout.getMessageListAdapter().setisSimi(isYinsi);
        if (mChatInfo.getType() == 1) {
            mChatLayout.getMessageListAdapter().setHandleDDataSource(this);
        }
        mChatLayout.getChatManager().setCurrentPageMessageListInterface(this);
        mChatLayout.getInputLayout().setJiamiMode(jiami_mode);
        // Complaint mode starts in selection mode, hides the input bar and shows the report
        // button.
        if (isComplaint) {
            mEditor = isComplaint;
            if (mChatLayout != null && mChatLayout.getMessageListAdapter() != null)
                mChatLayout.getMessageListAdapter().setEditorComplaint(isComplaint);
            chatInputLayout.setVisibility(View.GONE);
            tv_sel_complaint.setVisibility(View.VISIBLE);
        }
        mMessageLayout.setAvatarSize(new int[]{DensityUtils.scaleWidth(20), DensityUtils.scaleWidth(20)});
        mMessageLayout.setOnItemClickListener(new MessageItemClickListener(this));
        inputLayout = mChatLayout.getInputLayout();
        inputLayout.setPermissionApplyImi(this);
        inputLayout.disableSendPhotoAction(true);
        inputLayout.disableCaptureAction(true);
        inputLayout.disableSendFileAction(true);
        inputLayout.disableVideoRecordAction(true);
        addAction();
        setJsGroup(isJsGroup);
        getUserDisableState();
    }


    /**
     * Only private chats report the friend check result; every other chat counts as a friend.
     */
    public boolean isFriend() {
        return personal_letter == 1 ? isFriend : true;
    }

    /**
     * Loads the filtered keywords for the input bar and the chat red-packet count, both without a
     * progress dialog.
     */
    @Override
    public void loadData(Bundle savedInstanceState) {
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_filter_keywords.html", new HeaderParams().getParams(), null, KeywordsVo.class);
        getChatRedNumber();
    }

    /**
     * Sends what the picker returned, once per picker session. Images go as URIs. Videos are sent
     * with a first-frame thumbnail, width, height, duration in seconds (e.g. 12500 ms gives 12)
     * and a suffix from the MIME type: "video/mp4" gives "mp4", and an empty part after "/" falls
     * back to "mp4".
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> selects) {
        if (theFirstTime) {
            theFirstTime = false;
            if (selects == null || selects.size() == 0) {
                return;
            }
            localMediaList.addAll(selects);
            for (int i = 0; i < selects.size(); i++) {
                LocalMedia localMedia = selects.get(i);
                String type = localMedia.getMimeType();
                String url;
                // Path choice: a cropped but uncompressed item uses its crop path, a compressed
                // item uses its compressed path, and anything else uses its plain path.
                if (localMedia.isCut() && !localMedia.isCompressed()) {
                    url = localMedia.getCutPath();
                } else if (localMedia.isCompressed() || localMedia.isCut() && localMedia.isCompressed()) {
                    url = localMedia.getCompressPath();
                } else {
                    url = localMedia.getPath();
                }
                // A path without any '.' (no file extension) is swapped for the path from
                // getRealPath().
                if (!url.contains(".")) {
                    url = localMedia.getRealPath();
                }
                if (type.contains("image")) {
                    inputLayout.sendImage(FileUtil.getUriFromPath(url));
                } else {
                    // A video that can't be read shows the retry toast. The retriever is released
                    // in finally, whether sending worked or not.
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        media.setDataSource(url);
                        Bitmap bitmap = media.getFrameAtTime();
                        String videoFirstImagePath = BitmapLoader.saveBitmap(bitmap, localMedia.getFileName());
                        String suffix = type.substring(type.indexOf("/") + 1);
                        if (TextUtils.isEmpty(suffix)) {
                            suffix = "mp4";
                        }
                        inputLayout.sendVideoMessage(
                                videoFirstImagePath,
                                url,
                                localMedia.getWidth(),
                                localMedia.getHeight(),
                                (int) (localMedia.getDuration() / 1000),
                                suffix
                        );
                    } catch (Exception e) {
                        showToast(getString(com.example.chaoyun.R.string.s_video_again));
                    } finally {
                        try {
                            media.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }


        }


    }

    /**
     * Result code 56 reloads the chat background; RESULT_OK needs nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

        } else if (resultCode == 56) {
            getGroupBg();
        }
    }

    /**
     * Looks for the next voice message to play after the one in the event. The found item is
     * refreshed with change type 4, and nextposi is reset so that the next event starts clean.
     */
    @Subscribe
    public void onAudioOpenEvent(AudioOpenEvent audioOpenEvent) {
        MessageListAdapter adapter = chatLayout.getMessageListAdapter();
        getThisMsgPosition(adapter.mDataSource, audioOpenEvent.msgId);
        if (nextposi != -1) {
            adapter.notifyDataSourceChanged(4, nextposi);
        }
        nextposi = -1;


    }


    /**
     * The first back press in selection mode only leaves it. In complaint mode the selection is
     * the whole screen, so the same press also goes back.
     */
    @Override
    public boolean onBackPressedSupport() {
        if (mEditor) {
            mEditor = false;
            mChatLayout.getMessageListAdapter().setEditor(mEditor);
            ll_edit_cart.setVisibility(View.GONE);
            if (isComplaint) {
                return super.onBackPressedSupport();
            } else {
                return true;
            }
        }
        return super.onBackPressedSupport();
    }

    @Subscribe
    public void onChatRedEvent(ChatRedEvent evt) {
        getChatRedNumber();
    }

    /**
     * Collects the shareLive cards of a loaded page and asks their status in one request. Example:
     * cards (live 5, rid 9) and (live 7, rid 3) give "5,7" and "9,3". Cards with no decoded data
     * or no messageType are skipped.
     */
    @Override
    public void onCurrentPageMessageList(List<MessageInfo> messageList) {
        live_id = null;
        rid = null;
        thisPageMessageList = messageList.size();
        liveMeg = new ArrayList<>();
        for (MessageInfo m : messageList) {
            if (m.getTimMessage().getCustomElem() != null && m.getTimMessage().getCustomElem().getData() != null) {
                String json = ByteDecoder.decode(m.getTimMessage().getCustomElem().getData());
                if (TextUtils.isEmpty(json)) {
                    continue;
                }
                Gson gson = new Gson();
                LiveVideoDetailVo liveVideoDetailVo = gson.fromJson(json, LiveVideoDetailVo.class);
                if (liveVideoDetailVo == null || TextUtils.isEmpty(liveVideoDetailVo.messageType)) {
                    continue;
                }
                if (liveVideoDetailVo.messageType.equals("shareLive")) {
                    if (live_id == null) {
                        live_id = new StringBuffer();
                        live_id.append(liveVideoDetailVo.live_id);
                    } else {
                        live_id.append(",").append(liveVideoDetailVo.live_id);
                    }
                    if (rid == null) {
                        rid = new StringBuffer();
                        rid.append(liveVideoDetailVo.rid);
                    } else {
                        rid.append(",").append(liveVideoDetailVo.rid);
                    }
                    liveMeg.add(m);
                }
            }
        }
        liveMsgStatus = 0;
        if (live_id != null && rid != null) {
            getRid(live_id.toString(), rid.toString());
        }

    }


    /**
     * Leaves the chat, releases the streaming client, stops the one-sentence recording and
     * unregisters from EventBus. The permission dialog is dropped so that it isn't reused by a
     * later instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
        if (aaiClient != null) {
            aaiClient.release();
        }
        if (recognizer != null) {
            recognizer.stopRecognizeWithRecorder();
        }
        EventBus.getDefault().unregister(this);
        mPermissionDialog = null;

    }


    /**
     * Mute and friend-rule changes reload the disable state from the server.
     */
    @Subscribe
    public void onDisableEvent(DisableEvent disableEvent) {
        switch (disableEvent.type) {
            case "disable_all_send_msg":
            case "disable_single_send_msg":
            case "allow_all_send_msg":
            case "update_add_friend_state":
                getUserDisableState();
                break;
            // Updated locally without a request, when userDisableStateVo is loaded (group chats
            // only). The input text is also cleared.
            case "allow_single_send_msg":
                if (userDisableStateVo != null)
                    userDisableStateVo.data.disable_state = 0;
                inputLayout.setInputText("");
                break;
        }
    }

    /**
     * Clears the collected @ members and the @ text when the input has no @ left.
     */
    @Override
    public void onEmptyAt() {
        atMembersIdList.clear();
        atMsgStr = "";
    }

    /** "@" typed in a group chat: AtActivity picks the members; ChatActivity hands its result to setAtData. */
    @Override
    public void onStartAt() {
        _mActivity.startActivityForResult(new Intent(_mActivity, AtActivity.class).putExtra("group_id", mChatInfo.getId()), 0);
    }


    /**
     * Code 30007 adds nothing to the base handling, 30009 shows the open-wallet dialog with the
     * error data, and a failed wallet opening shows its own toast.
     */
    @Override
    public void onError(ApiError e) {
        super.onError(e);
        if (e != null && e.getCode() == 30007) {

        } else if (e != null && e.getCode() == 30009) {
            showOpenTzDialog(e.getData());
        } else if (e != null && e.getUrl().contains("api/v196.blockchain/bc_open_wallet.html")) {
            showToast(getString(com.example.chaoyun.R.string.s_opened_error));
        }
    }

    /**
     * Only type 4 is handled; each msgId is shown once, so repeated events with the same id are
     * ignored.
     */
    @Subscribe
    public void onGroupNoticeEvt(GroupNoticeEvent event) {
        switch (event.type) {
            case 4:
                if (msgId.equals(event.msgId))
                    break;
                msgId = event.msgId;
                showGroupNotice();
                break;
            default:
                break;
        }
    }

    /**
     * Routes a tapped red-envelope or transfer bubble by custom_state. Single send states also
     * store msg and customVo so that confirm and detail answers can rewrite the bubble; group send
     * states only set sid, and qianbao_id for TZ. The received-envelope states open details in
     * one-to-one chats and GroupRedEnvelopeDetailsActivity with kind 0 to 4 in groups.
     */
    @Subscribe
    public void onImCustomEvent(ImCustomEvent imCustomEvent) {
        this.imCustomEvent = imCustomEvent;
        String custom_state = imCustomEvent.custom_state;
        if (custom_state == "send_single_small_change_red_envelope") {
            sid = imCustomEvent.sid;
            msg = imCustomEvent.messageInfo;
            customVo = getCustomRedSend(msg);
            clickRedEnvelope();
        } else if (custom_state == "send_group_small_change_red_envelope") {
            sid = imCustomEvent.sid;
            clickGroupRedEnvelope();
        } else if (custom_state == "red_envelop") {
            sid = imCustomEvent.sid;
            if (mChatInfo.getType() == 1) {
                clickRedEnvelope();
            } else {
                startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 0));
            }
        } else if (custom_state == "transfer_details") {
            jump_type = TYPE_RECEIVE_TRANSFER;
            getWhetherRealName();
        } else if (custom_state == "send_single_block_chain_red_envelope") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            msg = imCustomEvent.messageInfo;
            customVo = getCustomRedSend(msg);
            clickTZRedEnvelope();
        } else if (custom_state == "send_group_block_chain_red_envelope") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            clickTZGroupRedEnvelope();
        } else if (custom_state == "send_single_block_chain_red_envelope_196") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            msg = imCustomEvent.messageInfo;
            customVo = getCustomRedSend(msg);
            clickTZRedEnvelope196();
        } else if (custom_state == "send_group_block_chain_red_envelope_196") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            clickTZGroupRedEnvelope196();
        } else if (custom_state == "tx_red_envelop") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            if (mChatInfo.getType() == 1) {
                clickTZRedEnvelope();
            } else {
                startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 1));
            }
        } else if (custom_state == "tx_red_envelop_196") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            if (mChatInfo.getType() == 1) {
                clickTZRedEnvelope196();
            } else {
                startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 3));
            }
        } else if (custom_state == "send_single_gouwubi_red_envelope") {
            sid = imCustomEvent.sid;
            msg = imCustomEvent.messageInfo;
            customVo = getCustomRedSend(msg);
            clickGWBRedEnvelope();
        } else if (custom_state == "send_group_gouwubi_red_envelope") {
            sid = imCustomEvent.sid;
            clickGWBGroupRedEnvelope();
        } else if (custom_state == "gwb_red_envelop") {
            sid = imCustomEvent.sid;
            if (mChatInfo.getType() == 1) {
                clickGWBRedEnvelope();
            } else {
                startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 2));
            }
        } else if (custom_state == "send_single_yptlq_red_envelope") {
            sid = imCustomEvent.sid;
            msg = imCustomEvent.messageInfo;
            customVo = getCustomRedSend(msg);
            clickYPTLQRedEnvelope();
        } else if (custom_state == "send_group_yptlq_red_envelope") {
            sid = imCustomEvent.sid;
            clickYPTLQGroupRedEnvelope();
        } else if (custom_state == "lptlq_red_envelop") {
            sid = imCustomEvent.sid;
            if (mChatInfo.getType() == 1) {
                clickYPTLQRedEnvelope();
            } else {
                startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 4));
            }
        } else if (custom_state == "ok") {
            sid = imCustomEvent.sid;
            msg = imCustomEvent.messageInfo;
            customVo = getCustomRedSend(msg);
            showJDRedDialog();
        } else if (custom_state == "shareLive") {
            thisPageMessageList = imCustomEvent.position;
            live_id = new StringBuffer();
            live_id.append(this.imCustomEvent.live_id);
            rid = new StringBuffer();
            rid.append(this.imCustomEvent.rid);
            liveMsgStatus = 2;
            if (live_id != null && rid != null) {
                getRid(live_id.toString(), rid.toString());
            }
        }
    }

    @Subscribe
    public void onImEvent(ImEvent imEvent) {
        if (imEvent.im_State == 17) {
            newMsg = imEvent.v2TIMMessage;
            if (mEditor) {
                mEditor = false;
                mChatLayout.getMessageListAdapter().setEditor(mEditor);
                ll_edit_cart.setVisibility(View.GONE);
            }
            msgTtype = imEvent.msgType;
            initView();
        } else if (imEvent.im_State == 18) {
            // The message is "@", the all-members text, a blank line, then the announcement;
            // sendMsg ignores it only if the whole text is empty.
            sendMsg("@" + getString(R.string.s_all_of_the) + "\n\n" + imEvent.group_Announcement);
        } else if (imEvent.im_State == 27) {
            int call_type = imEvent.call_type;
            sendType = 2;
            if (call_type == 1) {
                callVoice();
            }else {
                callVideo();
            }

        } else if (imEvent.im_State == 14) {
            for (String userId : imEvent.userList) {
                if (userId.equals(mChatInfo.getId())) {
                    if (personal_letter == 1) {
                        mChatLayout.getMessageListAdapter().deleteTipsTop();
                        inputLayout.setSiXinSendMsg(true);
                    }

                    break;
                }
            }
        } else if (imEvent.im_State == 29) {
            personal_letter = 1;
            mChatLayout.setSendMessageSuccessImi(this::onSendMessageSuccess);
            getSiXinMsgConfig();
        }
    }

    @Subscribe
    public void onImGroupEvent(ImGroupEvent imGroupEvent) {
        if (imGroupEvent.imGroup_state == 7) {
            inputLayout.startSendPhoto();
        }
    }

    /**
     * A tapped text link that contains "www" or "http" opens in the web view with mode 3; any
     * other value is offered as a phone number. A tapped "mp4" is played with request code 53.
     */
    @Subscribe
    public void onImMessageEvent(ImMessageEvent imMessageEvent) {
        if (imMessageEvent.state.equals("text")) {
            if (imMessageEvent.url.contains("www") || imMessageEvent.url.contains("http")) {
                WebParameterVo webParameterVo = new WebParameterVo();
                webParameterVo.title = "";
                webParameterVo.loadUrl = imMessageEvent.url;
                startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 3));
            } else {
                showOpenPhone(imMessageEvent.url);
            }
        } else if (imMessageEvent.state.equals("mp4")) {
            startActivityForResult(VideoPlayActivityV6JiaoZhiPlayer.getIntent(_mActivity, imMessageEvent.url, ""), 53);


        }
    }


    /**
     * Starts a new status walk over the given list; any walk already running continues from the
     * reset cursor on its next answer.
     */
    @Override
    public void onMDataSource(int type, List<MessageInfo> mDataSource) {
        indexPosition = -1;
        this.addNewMsgType = type;
        this.mDataSource = mDataSource;
        getRedStatus();
    }

    /**
     * Checks the live status for one newly added message with status 1. Its single card, if any,
     * is the only one in the request, and other messages send nothing.
     */
    @Override
    public void onNewAddMessage(V2TIMMessage v2TIMMessage) {
        live_id = null;
        rid = null;
        thisPageMessageList = 0;
        if (v2TIMMessage.getCustomElem() != null && v2TIMMessage.getCustomElem().getData() != null) {
            String content = ByteDecoder.decode(v2TIMMessage.getCustomElem().getData());
            if (!TextUtils.isEmpty(content)) {
                LiveVideoDetailVo liveVideoDetailVo = new Gson().fromJson(content, LiveVideoDetailVo.class);
                if (liveVideoDetailVo!=null && !TextUtils.isEmpty(liveVideoDetailVo.messageType) && liveVideoDetailVo.messageType.equals("shareLive")) {
                    if (live_id == null) {
                        live_id = new StringBuffer();
                        live_id.append(liveVideoDetailVo.live_id);
                    } else {
                        live_id.append(",").append(liveVideoDetailVo.live_id);
                    }
                    if (rid == null) {
                        rid = new StringBuffer();
                        rid.append(liveVideoDetailVo.rid);
                    } else {
                        rid.append(",").append(liveVideoDetailVo.rid);
                    }
                }
            }
        }
        liveMsgStatus = 1;
        if (live_id!=null && rid != null) getRid(live_id.toString(),rid.toString());
    }


    /**
     * Stops any voice message playing when the screen goes to the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.getInstance().stopPlay();
    }

    /**
     * System answer for a request code. The explanation dialog is closed and stopped from showing
     * late. One denied permission is enough to handle the whole request as denied: the settings
     * dialog is shown, or only a toast inside the retry interval, and the denial time is stored.
     * When every permission is granted, the feature starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        for (int rslt : grantResults) {
            if (rslt == PackageManager.PERMISSION_DENIED) {
                switch (requestCode) {
                    case 18: // record audio
                        inputLayoutPermiss = true;
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(getActivity(), requestCode);
                        } else {
                            // Example: on the first denial the stored time is 0, so now minus 0 is
                            // past the interval and the settings dialog is shown; a second denial
                            // soon after only shows a toast. The time is then stored in both
                            // cases.
                            if (System.currentTimeMillis() - mmkv.decodeLong("RECORDING_PERMISSIONS_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(getActivity(), requestCode);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                                    showToast(getString(R.string.s_microphone_permissionss));
                                } else {
                                    showToast(getString(R.string.s_microphone_permissions));
                                }
                            }
                            mmkv.encode("RECORDING_PERMISSIONS_STR", true);
                            mmkv.encode("RECORDING_PERMISSIONS_STR_TIME", System.currentTimeMillis());
                        }
                        return;
                    case 32: // camera
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(getActivity(), requestCode);
                        } else {
                            if (System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(getActivity(), requestCode);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                                    showToast(getString(R.string.s_filming_audio_rightss));
                                } else {
                                    showToast(getString(R.string.s_filming_audio_rights));
                                }
                            }
                            mmkv.encode("CAMERA_STR", true);
                            mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                        }
                        return;
                    case 40: // write storage
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(getActivity(), requestCode);
                        } else {
                            if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(getActivity(), requestCode);
                            } else {
                                showToast(getString(R.string.s_store_permissions));
                            }
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        }
                        return;
                    case 34: // read storage
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(getActivity(), requestCode);
                        } else {
                            if (System.currentTimeMillis() - mmkv.decodeLong("READ_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(getActivity(), requestCode);
                            } else {
                                showToast(getString(R.string.s_store_permissions));
                            }
                            mmkv.encode("READ_EXTERNAL_STORAGE_STR", true);
                            mmkv.encode("READ_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        }
                        return;
                    case 36: // location
                        String content = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_chdztsfshy));
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(getActivity(), requestCode);
                        } else {
                            if (System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(getActivity(), requestCode);
                            } else {
                                showToast(getString(R.string.s_location_permissions));
                            }
                            mmkv.encode("LOCATION_STR", true);
                            mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                        }
                        return;
                    default:
                        break;
                }
                return;
            }
        }
        // Every permission was granted. For code 34 the stored denial is cleared, and the same
        // 30720 limit as havePermission is passed to the picker.
        switch (requestCode) {
            case 18:
                inputLayoutPermiss = true;
                if (sendType == 2) {
                    onInputMoreActionClick(actionId, mChatInfo.getId(), chatType);
                }
                break;
            case 32:
                if (sendType == 2) {
                    onInputMoreActionClick(actionId, mChatInfo.getId(), chatType);
                } else {
                    inputLayout.startCaptureAndVideoRecord();
                }
                break;
            case 34:
                mmkv.encode("READ_EXTERNAL_STORAGE_STR", false);
                mmkv.encode("READ_EXTERNAL_STORAGE_STR_TIME", 0);
                theFirstTime = true;
                showPictureSelectorFileSize(30720L, false);
                break;
            case 36:
                havePermission(36);
                break;
            case 40:
                openWallet();
                break;
        }
    }

    /**
     * Updates the report button label with the number of messages selected.
     */
    @Subscribe
    public void onSelComplaintEvent(SelComplaintEvent selComplaintEvent) {
        tv_sel_complaint.setText(String.format(getContext().getString(R.string.s_qdss), selComplaintEvent.selNumber + ""));
    }

    /**
     * Reports one sent private message. The hash is MD5 of the current user id, "superapp" and the
     * peer id; e.g. user 12 and peer 34 give "12superapp34". The answer updates the top tip and
     * whether sending is allowed.
     */
    @Override
    public void onSendMessageSuccess() {
        String superapp = String.format("%1$ssuperapp%2$s", WrapperApplication.getUserInfo().user_id, mChatInfo.getId());
        if(presenter!=null)presenter.postData(
                "api/im/post_sixin_msg_statistics.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("user_id", WrapperApplication.getUserInfo().user_id)
                        .put("to_user_id", mChatInfo.getId())
                        .put("str", MD5Utils.getMD5String(superapp))
                        .build(),
                MsgStatusVo.class);
    }

    /**
     * "disabled_chat_group" puts the input bar into its fengJin state, and any other key lifts it.
     * showContentView posts this event itself after the disable state loads.
     */
    @Subscribe
    public void onShowHiddenRightImageEvent(ChatGroupEvent event) {
        if (inputLayout != null) {
            if (event.key.equals("disabled_chat_group")) {
                inputLayout.fengJin(true);
            } else {
                inputLayout.fengJin(false);
            }
        }
    }

    /**
     * Microphone request from the input bar, sent once until inputLayoutPermiss is reset. From
     * S_V2 (API 32) CALL_PHONE is requested as well.
     */
    @Override
    public void permissionStatus(boolean status) {
        if (inputLayoutPermiss) {
            inputLayoutPermiss = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                PermissionUtils.requestPermissions(getActivity().getPackageManager(),
                        18, this,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CALL_PHONE);
            } else {
                PermissionUtils.requestPermissions(getActivity().getPackageManager(),
                        18, this,
                        Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    /**
     * Handles the selection and recognition buttons. Forward and report refuse an empty selection
     * and send selections with type 48, 128 or 136 to NoSendMsgDialog (type 0 for forward, 1 for
     * report). The recognition buttons reset the panel and then send the voice or the text.
     */
    @OnClick({R.id.ll_zhuanfa_cart, R.id.ll_delete_cart, R.id.tv_sel_complaint, R.id.ll_yysb_yuan_yu_ying, R.id.ll_yysb_qx,
            R.id.ll_load_unread, R.id.tv_yysb_send, R.id.rl_yysb})
    public void onViewClicked(View view) {
        List<MessageInfo> selectedMsg = mChatLayout.getMessageListAdapter().getSelectedMsg();
        if (view.getId() == R.id.ll_yysb_qx) {
            defaultYYSBUI();
        } else if (view.getId() == R.id.ll_zhuanfa_cart) {
            // 转发
            isAudio = false;
            if (selectedMsg.size() == 0) {
                showToast(getString(R.string.s_least_essage));
                return;
            }
            for (int i = 0; i < selectedMsg.size(); i++) {
                if (selectedMsg.get(i).getMsgType() == 48 || selectedMsg.get(i).getMsgType() == 128 || selectedMsg.get(i).getMsgType() == 136) {
                    isAudio = true;
                    break;
                }
            }
            if (isAudio) {
                showNoSendMsg(selectedMsg, 0);
                return;
            }
            startSendActivity(selectedMsg);
        } else if (view.getId() == R.id.tv_sel_complaint) {
            // 举报
            if (selectedMsg.size() == 0) {
                showToast(getString(R.string.s_least_essage));
                return;
            }
            for (int i = 0; i < selectedMsg.size(); i++) {
                MessageInfo selectedInfo = selectedMsg.get(i);
                if (selectedInfo.getMsgType() == 48 || selectedInfo.getMsgType() == 128 || selectedInfo.getMsgType() == 136) {
                    isAudio = true;
                    break;
                }
            }
            if (isAudio) {
                showNoSendMsg(selectedMsg, 1);
                return;
            }
            resultReportActivity(selectedMsg);
        } else if (view.getId() == R.id.ll_delete_cart) {
            //删除
            showDeleteMessage(selectedMsg);
        } else if (view.getId() == R.id.ll_yysb_yuan_yu_ying) {
            defaultYYSBUI();
            inputLayout.sendAuto();
        } else if (view.getId() == R.id.ll_load_unread) {
            // Loads unread history starting at item 1, with the unread count minus 20, floored at
            // 0: 50 unread gives 30, and 15 gives 0.
            MessageListAdapter messageListAdapter = chatLayout.getMessageListAdapter();
            MessageInfo messageInfo = messageListAdapter.getItem(1);
            chatLayout.loadChatMessagesV2(messageInfo, mChatInfo.getUnreadCount() - 20 > 0 ? mChatInfo.getUnreadCount() - 20 : 0);
            ll_load_unread.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tv_yysb_send) {
            defaultYYSBUI();
            String recognizedText = tv_shibie.getText().toString();
            if (!TextUtils.isEmpty(recognizedText)) {
                inputLayout.sendMsg(recognizedText);
            } else {
                showToast(getString(R.string.s_qsuxxlr));
            }
        }
    }

    /**
     * Adds the chosen members to those already collected; onEmptyAt is what clears the list.
     */
    public void setAtData(List<String> atAllData, List<String> atData) {
        atMembersIdList.addAll(atData);
        mChatLayout.getInputLayout().setAtMsg(atAllData, atMembersIdList);
    }

    /**
     * Replaces the arguments with only chat info, isYinsi and personal_letter, then reruns
     * initView. The other modes read back as 0 or false, and the launcher is not registered again.
     */
    public void setNewChatInfo(ChatInfo chatInfo, int mYinSiSetting, int mSiLiao) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatInfo", chatInfo);
        bundle.putInt("isYinsi", mYinSiSetting);
        bundle.putInt("personal_letter", mSiLiao);
        setArguments(bundle);
        initView(null);
    }

    public void setJsGroup(boolean isCheck) {
        if (isCheck && inputLayout != null) {
            inputLayout.JsGroup(isCheck);
        }
    }

    /**
     * Expects the chat layout to be wired, since it calls mChatLayout without a check.
     */
    public void setJiaMi_mode(int jiami_mode){
        this.jiami_mode = jiami_mode;
        mChatLayout.getInputLayout().setJiamiMode(jiami_mode);
    }

    public void sendFileMsg(String imagePath, String desc) {
    }

    /**
     * Does nothing before the input bar exists or for an empty text.
     */
    public void sendMsg(String desc){
        if(inputLayout!=null && !TextUtils.isEmpty(desc)) {
            inputLayout.sendMsg(desc);
        }
    }

    /**
     * Router for every server answer, matched by a substring of the request URL. Detail answers
     * open the details screen through register for next_page "detail_page", or show the open
     * dialog for "open_red_envelope" and "expired". Group-click answers show the dialog for
     * "fixed_info", open group details for "detail_info", and do nothing for "expired".
     */
    @Override
    public void showContentView(String requestUrl, BaseVo data) {
        // A count that is empty or "0" hides the floating red packet; any other count is shown on
        // it.
        if (requestUrl.contains("api/chat_red_package/get_red_data.html")) {//获取聊天红包数量
            ChatRedNumberVo chatRedNumberVo = (ChatRedNumberVo) data;
            if (TextUtils.isEmpty(chatRedNumberVo.count) || chatRedNumberVo.count.equals("0")) {
                rl_chat_red.setVisibility(View.GONE);
            } else {
                rl_chat_red.setVisibility(View.VISIBLE);
                tv_chat_red_number.setText(chatRedNumberVo.count);
            }
        } else if (requestUrl.contains("api/chat_red_package/open_chat_red.html")) {//检查红包是否可以拆开
            showChatRed((ChatRedVo) data);
            getChatRedNumber();
        } else if (requestUrl.contains("api/common/get_filter_keywords.html")) {//获取关键字
            KeywordsVo keywordsVo = (KeywordsVo) data;
            List<String> myList = new ArrayList<>();
            for (int i = 0; i < keywordsVo.keywords.size(); i++) {
                String keyword = ByteDecoder.decode(keywordsVo.keywords.get(i));
                myList.add(keyword);
            }
            chatLayout.getInputLayout().setKeyWords(myList);   // a group chat's input may not be set up yet
        } else if (requestUrl.contains("api/red_envelope/get_single_red_envelope_detail.html")) {// 检查红包详情
            RedEnvelopeDetailVo redEnvelopeDetailVo = (RedEnvelopeDetailVo) data;
            switch (redEnvelopeDetailVo.next_page) {
                case "detail_page": // 查看红包详情
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(_mActivity, redEnvelopeDetailVo, qianbao_id, 0));
                    break;

                case "open_red_envelope": // 弹窗提示我要开红包
                case "expired":// 该红包已失效,弹窗显示信息
                    showOpenRedEnvelopeDialog(redEnvelopeDetailVo, 0);
                    break;
            }
        } else if (requestUrl.contains("api/red_envelope/open_single_red_envelope.html")) {// 打开单个红包
            clickRedEnvelope();
        } else if (requestUrl.contains("api/red_envelope/get_group_red_envelope_click.html")) {// 查看群红包详情
            GroupRedEnvelopeDetailsVo groupRedEnvelopeDetailsVo = (GroupRedEnvelopeDetailsVo) data;
            switch (groupRedEnvelopeDetailsVo.next_page) {
                case "fixed_info": // 弹窗提示开红包
                    showGroupOpenRedEnvelopeDialog(groupRedEnvelopeDetailsVo, 0);
                    break;

                case "expired":// 该红包已失效
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 0));
                    break;
            }
        } else if (requestUrl.contains("api/red_envelope/open_group_red_envelope.html")) {// 打开群红包
            clickGroupRedEnvelope();
        } else if (requestUrl.contains("api/blockchain_red_envelope/get_single_red_envelope_detail.html")) {// 检查TZ单个红包详情
            RedEnvelopeDetailVo redEnvelopeDetailVo = (RedEnvelopeDetailVo) data;
            switch (redEnvelopeDetailVo.next_page) {
                case "detail_page": // 查看红包详情
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(_mActivity, redEnvelopeDetailVo, qianbao_id, 1));
                    break;
                case "open_red_envelope": // 弹窗提示我要开红包
                case "expired": // 该红包已失效,弹窗显示信息
                    showOpenRedEnvelopeDialog(redEnvelopeDetailVo, 1);
                    break;
            }
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/get_single_red_envelope_detail.html")) {//v196.检查TZ单个红包详情
            RedEnvelopeDetailVo redEnvelopeDetailVo = (RedEnvelopeDetailVo) data;
            switch (redEnvelopeDetailVo.next_page) {
                case "detail_page": // 查看红包详情
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(_mActivity, redEnvelopeDetailVo, qianbao_id, 3));
                    break;
                case "open_red_envelope": // 弹窗提示我要开红包
                case "expired": // 该红包已失效,弹窗显示信息
                    showOpenRedEnvelopeDialog(redEnvelopeDetailVo, 3);
                    break;
            }
        } else if (requestUrl.contains("api/blockchain_red_envelope/open_single_red_envelope.html")) {//打开TZ单个红包
            clickTZRedEnvelope();
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/open_single_red_envelope.html")) {//v196.打开TZ单个红包
            clickTZRedEnvelope196();
        } else if (requestUrl.contains("api/blockchain_red_envelope/get_group_red_envelope_click.html")) {// 检查TZ群红包详情
            GroupRedEnvelopeDetailsVo groupRedEnvelopeDetailsVo = (GroupRedEnvelopeDetailsVo) data;
            switch (groupRedEnvelopeDetailsVo.next_page) {
                case "fixed_info": // 弹窗提示开红包
                    showGroupOpenRedEnvelopeDialog(groupRedEnvelopeDetailsVo, 1);
                    break;

                case "expired":// 该红包已失效
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 1));
                    break;
            }
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/get_group_red_envelope_click.html")) {//v196.检查TZ群红包详情
            GroupRedEnvelopeDetailsVo groupRedEnvelopeDetailsVo = (GroupRedEnvelopeDetailsVo) data;
            switch (groupRedEnvelopeDetailsVo.next_page) {
                case "fixed_info": // 弹窗提示开红包
                    showGroupOpenRedEnvelopeDialog(groupRedEnvelopeDetailsVo, 3);
                    break;

                case "expired":// 该红包已失效
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 3));
                    break;
            }
        } else if (requestUrl.contains("api/blockchain_red_envelope/open_group_red_envelope.html")) {//打开TZ群红包
            clickTZGroupRedEnvelope();
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/open_group_red_envelope.html")) {//v196.打开TZ群红包
            clickTZGroupRedEnvelope196();
        } else if (requestUrl.contains("api/v180.user_favorite/im_favorite.html")) {// 收藏消息
            IconToast.show(_mActivity, getString(com.example.chaoyun.R.string.s_already_collected), com.example.chaoyun.R.mipmap.shoucang, Toast.LENGTH_SHORT);
        } else if (requestUrl.contains("api/gouwubi_red_envelope/get_single_red_envelope_detail.html")) {// 检查购物币红包详情
            RedEnvelopeDetailVo redEnvelopeDetailVo = (RedEnvelopeDetailVo) data;
            switch (redEnvelopeDetailVo.next_page) {
                case "detail_page": // 查看红包详情
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(_mActivity, redEnvelopeDetailVo, qianbao_id, 2));
                    break;
                case "open_red_envelope": // 弹窗提示我要开红包
                case "expired": // 该红包已失效,弹窗显示信息
                    showOpenRedEnvelopeDialog(redEnvelopeDetailVo, 2);
                    break;
            }
        } else if (requestUrl.contains("api/gouwubi_red_envelope/open_single_red_envelope.html")) {// 打开购物币单个红包
            clickGWBRedEnvelope();
        } else if (requestUrl.contains("api/gouwubi_red_envelope/get_group_red_envelope_click.html")) {// 检查购物币群红包详情
            GroupRedEnvelopeDetailsVo groupRedEnvelopeDetailsVo = (GroupRedEnvelopeDetailsVo) data;
            switch (groupRedEnvelopeDetailsVo.next_page) {
                case "fixed_info": // 弹窗提示开红包
                    showGroupOpenRedEnvelopeDialog(groupRedEnvelopeDetailsVo, 2);
                    break;

                case "expired": // 该红包已失效
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 2));
                    break;
            }
        } else if (requestUrl.contains("api/gouwubi_red_envelope/open_group_red_envelope.html")) {// 打开购物币群红包
            clickGWBGroupRedEnvelope();
        } else if (requestUrl.contains("api/ypt_money_red_envelope/get_single_red_envelope_detail.html")) {// 检查零钱红包详情
            RedEnvelopeDetailVo redEnvelopeDetailVo = (RedEnvelopeDetailVo) data;
            switch (redEnvelopeDetailVo.next_page) {
                case "detail_page": // 查看红包详情
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(_mActivity, redEnvelopeDetailVo, qianbao_id, 4));
                    break;
                case "open_red_envelope": // 弹窗提示我要开红包
                case "expired": // 该红包已失效,弹窗显示信息
                    showOpenRedEnvelopeDialog(redEnvelopeDetailVo, 4);
                    break;
            }
        } else if (requestUrl.contains("api/ypt_money_red_envelope/open_single_red_envelope.html")) {// 打开零钱红包
            clickYPTLQRedEnvelope();
        } else if (requestUrl.contains("api/ypt_money_red_envelope/get_group_red_envelope_click.html")) {// 检查零钱群红包详情
            GroupRedEnvelopeDetailsVo groupRedEnvelopeDetailsVo = (GroupRedEnvelopeDetailsVo) data;
            switch (groupRedEnvelopeDetailsVo.next_page) {
                case "fixed_info": // 弹窗提示开红包
                    showGroupOpenRedEnvelopeDialog(groupRedEnvelopeDetailsVo, 4);
                    break;

                case "expired": // 该红包已失效
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(_mActivity, sid, qianbao_id, 4));

                    break;
            }
        } else if (requestUrl.contains("api/ypt_money_red_envelope/open_group_red_envelope.html")) {// 打开零钱群红包
            clickYPTLQGroupRedEnvelope();
        } else if (requestUrl.contains("api/im/get_user_disable_send_msg_state.html")) {// 判断群主是否开启禁言
            userDisableStateVo = (UserDisableStateVo) data;
            if (TextUtils.isEmpty(groupMinId)) {
                getGroupDetails();
            } else {
                //当前用户不等于群id
                if (!groupMinId.equals(WrapperApplication.getUserInfo().user_id)) {
                    //判断禁言
                    if (userDisableStateVo.data.is_manager == 1) {
                        inputLayout.setInputText("");
                    } else {
                        inputLayout.setInputText(userDisableStateVo.data.disable_txt);
                    }
                } else {
                    //当前用户是群id
                    inputLayout.setInputText("");
                }
            }
            //判断是否封群
            if (userDisableStateVo.data.fenjing_state == 1) {
                EventBus.getDefault().post(new ChatGroupEvent("disabled_chat_group"));
            } else {
                EventBus.getDefault().post(new ChatGroupEvent("enabled_chat_group"));
            }
        } else if (requestUrl.contains("api/v196.blockchain/bc_open_wallet.html")) { // 开通钱包
            showToast(getString(com.example.chaoyun.R.string.s_opened_successfully));
            startActivity(PrivateKeyBackupActivity.getIntent(_mActivity, qianbao_id));
        } else if (requestUrl.contains("api/red_envelope/get_single_red_envelope_state.html")) {//检查单个红包领取状态
            setSingleRed((SingleRedVo) data);
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/get_single_red_envelope_state.html")) {//v196.检查TZ单个红包领取状态
            setSingleRed((SingleRedVo) data);
        } else if (requestUrl.contains("api/gouwubi_red_envelope/get_single_red_envelope_state.html")) {// 检查购物币单个红包领取状态
            setSingleRed((SingleRedVo) data);
        } else if (requestUrl.contains("api/ypt_money_red_envelope/get_single_red_envelope_state.html")) {// 检查零钱单个红包领取状态
            setSingleRed((SingleRedVo) data);
        } else if (requestUrl.contains("api/common/get_server_time.html")) {// 获取服务器时间
            GetServerVo getServerVo = (GetServerVo) data;
            if (timestampType == 1) {
                completeGroupNotice(getServerVo.timestamp);
            } else {
                switch (getRedType()) {
                    case 1:
                        confirmSingleRed(getServerVo.timestamp);
                        break;
                    case 2:
                        confirmTZRed(getServerVo.timestamp);
                        break;
                    case 3:
                        confirmGWBRed(getServerVo.timestamp);
                        break;
                    default:
                        showToast(getString(com.example.chaoyun.R.string.s_hblxyw));
                        break;
                }
            }
        } else if (requestUrl.contains("api/red_envelope/confirm_single_red_envelope.html")) {// 确认单个红包
            SingleRedVo singleRedVo = (SingleRedVo) data;
            updataMsgShowConfirmAndIsWhite(singleRedVo.show_confirm, singleRedVo.is_white);
        } else if (requestUrl.contains("api/v196.blockchain_red_envelope/confirm_single_red_envelope.html")) {//v196.确认TZ单个红包
            SingleRedVo singleRedVo = (SingleRedVo) data;
            updataMsgShowConfirmAndIsWhite(singleRedVo.show_confirm, singleRedVo.is_white);
        } else if (requestUrl.contains("api/gouwubi_red_envelope/confirm_single_red_envelope.html")) {// 确认购物币单个红包
            SingleRedVo singleRedVo = (SingleRedVo) data;
            updataMsgShowConfirmAndIsWhite(singleRedVo.show_confirm, singleRedVo.is_white);
        } else if (requestUrl.contains("api/im/get_sixin_msg_config.html")) {// 获取私信消息条数
            MsgStatusVo msgStatusVo = (MsgStatusVo) data;
            if (!TextUtils.isEmpty(msgStatusVo.send_msg_count_tip)) {
                mChatLayout.getMessageListAdapter().addTipsTop(msgStatusVo.send_msg_count_tip);
                if (msgStatusVo.is_send_msg.equals("0")) {
                    inputLayout.setSiXinSendMsg(false);
                } else {
                    inputLayout.setSiXinSendMsg(true);
                }
            }
        } else if (requestUrl.contains("api/im/post_sixin_msg_statistics.html")) {// 上报私信消息条数
            MsgStatusVo msgStatusVo = (MsgStatusVo) data;
            if (msgStatusVo.is_send_msg.equals("0")) {
                inputLayout.setSiXinSendMsg(false);
            } else {
                inputLayout.setSiXinSendMsg(true);
            }
            if (TextUtils.isEmpty(msgStatusVo.send_msg_count_tip)) {
                mChatLayout.getMessageListAdapter().deleteTipsTop();
                inputLayout.setSiXinSendMsg(true);
            } else {
                mChatLayout.getMessageListAdapter().addTipsTop(msgStatusVo.send_msg_count_tip);

            }
        } else if (requestUrl.contains("api/live/get_live_status.html")) {// 获取直播状态
            LiveStatusVo liveStatusVo = (LiveStatusVo) data;
            mChatLayout.getMessageListAdapter().updateListStatus(liveMsgStatus, liveStatusVo.getElementMap(), thisPageMessageList);
            if (liveMsgStatus == 2) {
                if (liveStatusVo.elementMap.get(rid.toString()).equals("1")) {//直播中
                    Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".LookLiveActivityV2.action.ENTER"));
                    intent.putExtra("live_id", Integer.parseInt(live_id.toString()));
                    intent.putExtra("type", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {//直播已结束
                    showToast(getString(R.string.s_live_finish));
                }
            }
            //清空数据
            live_id = null;
            rid = null;
        } else if (requestUrl.contains("api/v227.im_group_message/complete_notice.html")) {//完成
            showToast("完成");
            groupNoticeVoMMKV.groupGgList.get(position).isShow = "0";
            groupNoticeVoMMKV.groupGgList.get(position).isShowOk = "0";
            String noticeJson = new Gson().toJson(groupNoticeVoMMKV);
            mmkv.encode("group_noticce", noticeJson);
            isShowChatLayoutTopGroupNotice(false, "");
            isShowInputLayoutGroupNotice(false, false);
        }

    }

    /**
     * 撤回群主的管理员
     *
     * @param msgID 消息id
     */
    public void withdrawGroupLeaderAdministrator(long msgID) {
        presenter.setNeedDialog(true);
        this.presenter.postData("api/v216.im/return_group_msg.html", new HeaderParams().getParams(), new ParamsBuilder().put("rand_str", new SignBuilder().start().put("group_id", mChatInfo.getId()).put("msgid", msgID).sign()).build(), BaseVo.class);
    }

}
