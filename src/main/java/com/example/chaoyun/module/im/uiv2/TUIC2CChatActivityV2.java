/*
 * Runs a one-to-one or group chat screen. It turns launch extras into chat info, mounts the
 * matching chat fragment, and adds money messages, group notices, calls, permission prompts and
 * speech input on top. Startup is a chain: initView builds both chat-info objects, loadData asks
 * for the money config, and the reply in showContentView settles read receipts before asdfsdfsd
 * mounts the fragment. For groups, the mute-state reply then fetches group details and shows any
 * stored notice. Every server reply arrives in showContentView and is routed by request path, so
 * many flows keep their progress in fields such as sid, msg, customVo, jump_type and timestampType
 * between a request and its reply.
 */
package com.example.chaoyun.module.im.uiv2;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.SingleRedVo;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.SignBuilder;
import com.joooonho.SelectableRoundedImageView;
import com.tencent.aai.AAIClient;
import com.tencent.aai.audio.utils.WavCache;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.exception.ServerException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.aai.model.AudioRecognizeResult;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;
import com.tencent.imsdk.v2.V2TIMImageElem;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.event.ImCustomEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupNoticeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import me.winds.widget.autolayout.BaseTextViewV3;
import android.content.Context;
import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.module.im.vo.GroupBgDataVo;
import com.example.chaoyun.module.im.vo.LiveStatusVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.widget.HeadLetterUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.vo.CurrencyVo;
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.DraftInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;
import codec.ByteDecoder;
import com.example.chaoyun.module.im.ui.TransferDetailsActivity;
import com.example.chaoyun.module.im.ui.groupnotice.GroupNoticeDetailsActivity;
import com.example.chaoyun.module.im.vo.GroupRedEnvelopeDetailsVo;
import com.example.chaoyun.module.im.vo.RedEnvelopeDetailVo;
import com.example.chaoyun.module.im.vo.UserAsGroupConfigVo;
import com.example.chaoyun.module.im.vo.YJHSBVo;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizerListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.TuiConversationApplications;
import com.tencent.qcloud.tuikit.timcommon.vo.UserRedEnvelopeStatusVo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import com.easyder.wrapper.base.adapter.ViewHelper;
import recognition.RecognitionState;
import android.view.MotionEvent;
import com.example.chaoyun.module.im.ui.AddFriendActivity;
import com.example.chaoyun.module.im.ui.ChangeTransferActivity;
import com.example.chaoyun.module.im.ui.SelectedChatMembersActivity;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.module.im.ui.groupnotice.AudioPcmDataSource;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizerAudioPathListener;
import com.tencent.liteav.SelectContactActivity;
import com.tencent.liteav.ui.TRTCAudioCallActivity;
import com.tencent.liteav.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tuikit.timcommon.event.OnTouchEvent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import com.bumptech.glide.Glide;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.module.im.vo.YYSRVo;
import com.example.chaoyun.module.map.SelectedMapActivity;
import com.example.chaoyun.widget.WindowHelper;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.tuichat.config.minimalistui.TUIChatConfigMinimalist;
import me.winds.widget.usage.TitleView;
import permission.PermissionRequester;
import common.ColorResUtil;
import keyboard.SoftKeyboardWatcher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import butterknife.OnClick;
import com.example.chaoyun.module.im.dialog.UnreadReadDialog;
import com.example.chaoyun.module.im.ui.GroupManagerActivity;
import com.example.chaoyun.module.im.ui.GroupRedEnvelopeDetailsActivity;
import com.example.chaoyun.module.me.ui.CollectActivity;
import com.tencent.qcloud.tuikit.timcommon.UnreadReadListEvent;
import com.tencent.qcloud.tuikit.timcommon.event.DisableEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import events.GroupNoticeEvent;
import events.GroupAdminChangedEvent;
import event.JoinConfirmEvent;
import network.ApiError;
import com.example.chaoyun.module.im.ui.ChatDetailsActivity;
import com.example.chaoyun.module.im.ui.ChatGroupDetailsActivity;
import com.example.chaoyun.module.im.ui.SingleChatRedEnvelopeDetailsActivity;
import com.example.chaoyun.module.me.ui.wallet.PrivateKeyBackupActivity;
import com.tencent.imsdk.v2.V2TIMFriendCheckResult;
import event.ChatGroupEvent;
import toast.IconToast;
import org.greenrobot.eventbus.EventBus;
import density.DensityUtils;
import org.greenrobot.eventbus.Subscribe;

public class TUIC2CChatActivityV2 extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.PermissionCallback
        , ChatView.dianji {

    private final static String TAG = "TUIC2CChatActivityV2";
    /**
     * Public and static, so the list outlives this activity. startSendActivity clears it and
     * refills it with the messages to forward just before SendFriendActivity is started.
     */
    public static List<MessageInfo> messageInfoList = new ArrayList<>();

    /**
     * One dialog reference for this instance of the activity.
     */
    /**
     * Each call builds it anew, and it is released when this activity is destroyed.
     */
    private AlertDialog mPermissionDialog;


    /**
     * jump_type codes. Each clickX helper stores one of these, and jumpType switches on the same
     * numbers written as literals, so a value changed here must be changed there too. The _196
     * variants take 9 and 10, out of order with their neighbours, and the GWB and YPT kinds take
     * 7, 8, 11 and 12.
     */
    private final static int TYPE_RED_ENVELOPE = 0;
    private final static int TYPE_TRANSFER = 1;
    private final static int TYPE_OPEN_RED_ENVELOPE = 2;
    private final static int TYPE_OPEN_GROUP_RED_ENVELOPE = 3;
    private final static int TYPE_OPEN_TZ_RED_ENVELOPE = 4;
    private final static int TYPE_OPEN_TZ_RED_ENVELOPE_196 = 9;
    private final static int TYPE_OPEN_TZ_GROUP_RED_ENVELOPE = 5;
    private final static int TYPE_OPEN_TZ_GROUP_RED_ENVELOPE_196 = 10;
    private final static int TYPE_RECEIVE_TRANSFER = 6;

    //购物币
    private final static int TYPE_OPEN_GWB_RED_ENVELOPE = 7;
    private final static int TYPE_OPEN_GROUP_GWB_RED_ENVELOPE = 8;

    private final static int TYPE_OPEN_YPT_LQ_HB = 11;
    private final static int TYPE_OPEN_GROUP_YPT_LQ_HB = 12;
    /**
     * Set by the clickX helpers, onRedEnvelope (0), onTransferAccounts (1) and the
     * transfer_details event (6). getWhetherRealName reads it through jumpType, and authStatus
     * reads it to pick the toast text.
     */
    public int jump_type;

    /**
     * chatType never holds TYPE_CHAT_GROUP. callVoice and callVideo store TYPE_CHAT_FRIEND (1) for
     * one-to-one chats and a literal 2 for groups, because onInputMoreActionClick compares against
     * V2TIMConversation.V2TIM_C2C.
     */
    public static final int TYPE_CHAT_GROUP = 0;
    public static final int TYPE_CHAT_FRIEND = 1;
    /**
     * Conversation type passed to onInputMoreActionClick once a call permission is granted: 1
     * leads to a one-to-one call, any other value leads to startGroupCall.
     */
    private int chatType;
    /**
     * Unread count used by the unread banner. initView sets it from the chat info, and asdfsdfsd
     * later overwrites it with the getTotalUnreadCount extra.
     */
    private int TotalUnreadCount;
    /**
     * Index into groupNoticeVoMMKV.groupGgList of the notice on screen. Both notice click handlers
     * and the complete_notice reply write through this index.
     */
    private int position;
    /**
     * Set to 2 by onCall and showVideoVoice. havePermission and onRequestPermissionsResult start a
     * call only while it is 2.
     */
    private int sendType;
    /**
     * Group owner id filled by getGroupDetails. While it is empty, the mute-state reply fetches
     * group details instead of deciding the input hint itself.
     */
    private String groupMinId;
    /**
     * Message position from the shareLive event, handed to the adapter with the live-status reply.
     */
    private int thisPageMessageList;

    @BindView(R.id.iv_load_unread_v2)
    ImageView iv_load_unread;

    /**
     * Unread banner, shown by asdfsdfsd when more than 20 messages are unread and hidden once
     * tapped.
     */
    @BindView(R.id.ll_load_unread_v2)
    LinearLayout ll_load_unread;

    @BindView(R.id.tv_load_unread_v2)
    TextView tv_load_unread;

    TextView tv_red_des;
    TextView tv_red_user;
    SelectableRoundedImageView red_envelope;
    SelectableRoundedImageView open_red_e;

    /**
     * initChat sets exactly one of these two fragments and leaves the other null, which is why
     * most methods test both before using either.
     */
    private TUIC2CChatFragment chatFragment;
    private TUIGroupChatFragment chatGroupFragment;
    /**
     * Most recent ImCustomEvent. jumpType case 6 reads its type, sid, wallet id and isOneself flag
     * to open the transfer details.
     */
    private ImCustomEvent imCustomEvent;

    /**
     * Launcher for the single red-envelope details screen, registered once in initView. A result
     * code of 64 carries show_confirm and is_white back into the message being shown.
     */
    private ActivityResultLauncher<Intent> register;

    /**
     * Wallet id from the last money event. It is passed to the details screens and to openWallet.
     */
    public String qianbao_id;
    /**
     * Stays null until the mute-state reply arrives. getAdd_friend_state falls back to 1 while it
     * is null, and getGroupDetails relies on it already being set.
     */
    public UserDisableStateVo userDisableStateVo;

    /**
     * Chooses what the server-time reply does: 1 completes the group notice, anything else
     * confirms a single red envelope of the kind given by getRedType.
     */
    private int timestampType;
    /**
     * nid and groupNoticeId identify the notice on screen. They are copied from the MMKV entry in
     * showGroupNotice and sent by completeGroupNotice.
     */
    private String nid;
    private String groupNoticeId;
    /**
     * Parsed copy of the "group_noticce" MMKV entry. Every change to it is written back as a whole
     * JSON string under the same key.
     */
    private GroupNoticeVo groupNoticeVoMMKV;
    private GroupNoticeVo.GrgoupGd grgoupGd;

    /**
     * Id of the red envelope or transfer in play. Every detail, open, state-free and confirm
     * request sends it, so it must be set before any clickX helper or confirm runs.
     */
    public String sid;

    /**
     * Decoded custom data of the message in msg. Status polling, the confirm dialog and
     * updataMsgShowConfirmAndIsWhite all rewrite the message through this object.
     */
    private CustomVo customVo;
    /**
     * Money and feature config. initView reads the application copy, the get_config reply replaces
     * it, and the call, transfer and group-details paths read its nested flags.
     */
    private RedEnvelopeVo redEnvelopeVo;


    /**
     * SSYYSB is true from startSSYYSB until OnTouchEventE cancels the real-time recognizer. YJHSB
     * is true while the one-sentence recognizer records; startYJHSB, its listener and the touch
     * handler all set it.
     */
    private boolean SSYYSB;
    private boolean YJHSB;
    /**
     * Copied from the latest OnTouchEvent. The one-sentence result listener writes into tv_shibie
     * only while it is true.
     */
    private boolean isOnTouch2;
    /**
     * Set to 2 by the shareLive event. A value of 2 makes getRid show the loading dialog and makes
     * the live-status reply open the live room.
     */
    private int liveMsgStatus;

    @BindView(R.id.status_bar_view_im_v2)
    View statusBarView;
    /**
     * Views of the speech-input overlay. OnTouchEventE switches them between recording, editing
     * and "not recognized" states, and defaultYYSBUI puts them back.
     */
    @BindView(R.id.rl_yysb)
    RelativeLayout rl_yysb;
    @BindView(R.id.view_yysb)
    View view_yysb;
    @BindView(R.id.view_yysb1)
    View view_yysb1;
    @BindView(R.id.rl_yysb_wz)
    RelativeLayout rl_yysb_wz;
    @BindView(R.id.ll_yysb_yuan_yu_ying)
    LinearLayout ll_yysb_yuan_yu_ying;
    @BindView(R.id.ll_yysb_zwz)
    LinearLayout ll_yysb_zwz;
    @BindView(R.id.ll_yysb_bj)
    LinearLayout ll_yysb_bj;
    @BindView(R.id.ll_wsbd)
    LinearLayout ll_wsbd;
    @BindView(R.id.iv_ont_1)
    ImageView iv_ont_1;
    @BindView(R.id.iv_ont_2)
    ImageView iv_ont_2;
    @BindView(R.id.iv_ont_3)
    BaseTextViewV3 iv_ont_3;
    @BindView(R.id.tv_yysb_send)
    BaseTextViewV3 tv_yysb_send;
    @BindView(R.id.tv_shibie)
    EditText tv_shibie;
    @BindView(R.id.iv_shibie_img)
    ImageView iv_shibie_img;

    /**
     * Cached user info for the real-name check. It is loaded on first use and not re-read
     * afterwards.
     */
    private UserInfoVo memberVo;
    /**
     * Filled by the nested video callbacks in addCollection. The inner callback reads url after
     * the outer one has stored it.
     */
    private String url = "";
    private String cover_image = "";
    /**
     * Two descriptions of the same chat. initView builds one from the other so they agree:
     * mChatInfoV2 drives the fragments, while mChatInfo feeds the requests and the other screens.
     */
    private ChatInfo mChatInfo;
    com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo mChatInfoV2;

    /**
     * Messages waiting for red-envelope status polling. onMDataSource appends to it, and
     * indexRedStatusPosition walks through it.
     */
    private List<TUIMessageBean> list = new ArrayList<>();
    //获取红包状态
    private TUIMessageBean msg;
    /**
     * msgId of the last group-notice event handled. A repeated id is ignored.
     */
    private String msgId = "";
    /**
     * Adapter cached by getAdapter once a fragment exists.
     */
    private MessageAdapter messageAdapter = null;
    /**
     * Index of the last entry of list whose status was requested. -1 means none yet, so the next
     * getRedStatus starts at 0.
     */
    private int indexRedStatusPosition = -1;
    /**
     * Set when the member-list request fails with error code 10010. onAdministrator then shows a
     * toast instead of opening group management.
     */
    private boolean isJsGroup = false;
    /**
     * Call kind for the permission callbacks: 1 voice, 2 video. startGroupCall also accepts 3 for
     * the live anchor screen.
     */
    private int actionId;
    private MMKV mmkv;
    /**
     * Becomes true for the group owner or a manager in getGroupDetails.
     */
    private boolean isGroupLeaderAdministrator;
    /**
     * Static like messageInfoList; it is cleared and refilled only when a group chat (type 2) is
     * opened.
     */
    //群内朋友
    public static List<FriendVo> groupFriendVoList = new ArrayList<>();
    /**
     * Result of the last onForward scan: true when the selection holds a voice message or any
     * custom type that getCustomType recognises.
     */
    boolean isAudio = false;
    /**
     * Lets the delayed explanation dialog appear. applyPermission sets it to true, and the
     * permission result sets it to false, so a result that arrives within 480 ms keeps the dialog
     * from opening.
     */
    private boolean isshowauthoritys = true;
    private WrapperDialog authoritysDialog;
    /**
     * Set to false while the microphone dialog of showPermissionDialog is open. Either button, or
     * any code-18 permission result, sets it back to true.
     */
    private boolean inputLayoutPermiss = true;
    /**
     * Becomes true when an OnTouchEvent has isOnTouch2. Until defaultYYSBUI clears it, later touch
     * events only lay out the edit state and no longer start or stop a recognizer.
     */
    private boolean fanRenleiSheJi;

    // Initializes the chat and shows the unread banner when more than 20 messages are unread
    private void asdfsdfsd() {
        // Runs only from the read-receipt branches of showContentView, after the receipt setting
        // has been chosen. initChat finishes the activity when mChatInfoV2 is null.
        initChat(getIntent());
        // The member list is static and would keep members of a previously opened group, so it is
        // emptied before paging starts again from sequence 0.
        if (mChatInfo.getType() == 2) {
            groupFriendVoList.clear();
            getGroupFriendList(0L);
        }
        // Replaces the count set in initView. A missing extra gives 0, and the banner stays
        // hidden. For example, 25 shows the banner with 25 and the suffix, while 20 leaves it
        // hidden.
        TotalUnreadCount = getIntent().
                getIntExtra("getTotalUnreadCount", 0);
        if (TotalUnreadCount > 20) {
            iv_load_unread.setColorFilter(Color.parseColor(me.winds.widget.autolayout.AutoLayoutConfig.getThemeColor()));
            ll_load_unread.setVisibility(View.VISIBLE);
            tv_load_unread.setText(TotalUnreadCount + "条未读消息");
        }
    }

    private void cancelSSYYSB() {
        // Stops the running session, then cancels it.
        aaiClient.stopAudioRecognize();
        aaiClient.cancelAudioRecognize();
    }

    private void completeGroupNotice(long timestamp) {
        timestampType = 1;
        // The body carries only rand_str, which SignBuilder builds from the notice id, the group
        // id, the notice group id, the timestamp and the action. The timestamp is the server time
        // fetched by getTimesTamp.
        presenter.postData("api/v227.im_group_message/complete_notice.html"
                , new HeaderParams().getParams(), new ParamsBuilder()
                        .put("rand_str", new SignBuilder().start()
                                .put("nid", nid)
                                .put("group_id", mChatInfoV2.getId())
                                .put("msg_group_id", groupNoticeId)
                                .put("timestamp", timestamp)
                                .put("action", "complete_notice").sign())
                        .build()
                , BaseVo.class);
    }

    /**
     * Type 1 is an image, 2 a video and 3 text, as mapped by onCollectionMessageClick. Any other
     * type sends nothing. All three post to the same favorite endpoint, and its reply shows the
     * "collected" toast.
     */
    private void addCollection(int type, TUIMessageBean data) {
        if (type == 2) {// 视频
            // Both URLs of a video are fetched asynchronously. The snapshot lookup starts only
            // after the video URL has arrived, and a failure at either step only logs, so nothing
            // is posted.
            data.getV2TIMMessage().getVideoElem().getVideoUrl(new V2TIMValueCallback<String>() {
                @Override
                public void onSuccess(String videoUrl) {
                    Log.i(TAG, "获取视频原地址成功" + videoUrl);
                    url = videoUrl;
                    data.getV2TIMMessage().getVideoElem().getSnapshotUrl(new V2TIMValueCallback<String>() {
                        @Override
                        public void onSuccess(String snapshotUrl) {
                            Log.i(TAG, "获取视频缩列图地址成功" + snapshotUrl);
                            cover_image = snapshotUrl;
                            // Posts type 2 with the two stored URLs and the clip duration read
                            // from the video element.
                            presenter.postData("api/v180.user_favorite/im_favorite.html",
                                    new HeaderParams().getParams(),
                                    new ParamsBuilder()
                                            .put("type", type)
                                            .put("url", url)
                                            .put("cover_image", cover_image)
                                            .put("video_time", data.getV2TIMMessage().getVideoElem().
                                                    getDuration())
                                            .build(),
                                    BaseVo.class);
                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.i(TAG, "获取视频缩列图地址失败" + s);
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    Log.i(TAG, "获取视频原地址失败" + s);
                }
            });
        } else if (type == 1) {// 图片
            List<V2TIMImageElem.V2TIMImage> v2TIMImageList = data.getV2TIMMessage().
                    getImageElem().getImageList();
            // An image message without images posts nothing.
            if (v2TIMImageList == null || v2TIMImageList.size() == 0) {
                return;
            }
            // The first image supplies url and the image at index 2 supplies cover_image.
            presenter.postData("api/v180.user_favorite/im_favorite.html",
                    new HeaderParams().getParams(),
                    new ParamsBuilder()
                            .put("type", type)
                            .put("url", v2TIMImageList.get(0).getUrl())
                            .put("cover_image", v2TIMImageList.get(2).getUrl())
                            .build(),
                    BaseVo.class);
        } else if (type == 3) {// 文字
            // Text is saved with its sender and the current time in seconds, for example 1234567
            // ms becomes 1234, with the message extra as the contents.
            presenter.postData("api/v180.user_favorite/im_favorite.html",
                    new HeaderParams().getParams(),
                    new ParamsBuilder()
                            .put("type", type)
                            .put("say_user_id", data.getV2TIMMessage().getSender())
                            .put("say_time", System.currentTimeMillis() / 1000)
                            .put("contents", data.getExtra().toString())
                            .build(),
                    BaseVo.class);
        }
    }

    /**
     * Confirms a GWB single red envelope. sid and timestamp are sent both in plain form and inside
     * the signed rand_str. The reply goes to updataMsgShowConfirmAndIsWhite.
     */
    private void confirmGWBRed(long timestamp) {
        presenter.setNeedDialog(true);
        presenter.postData("api/gouwubi_red_envelope/confirm_single_red_envelope.html"
                , new HeaderParams().getParams()
                , new ParamsBuilder().put("sid", sid)
                        .put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().start()
                                .put("sid", sid)
                                .put("timestamp", timestamp)
                                .sign())
                        .build()
                , SingleRedVo.class);
    }

    /**
     * Confirm path for red-envelope type 2, which covers both the plain and the _196 block-chain
     * methods, using the v196 endpoint.
     */
    private void confirmTZRed(long timestamp) {
        presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain_red_envelope/confirm_single_red_envelope.html"
                , new HeaderParams().getParams()
                , new ParamsBuilder().put("sid", sid)
                        .put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().start()
                                .put("sid", sid)
                                .put("timestamp", timestamp)
                                .sign())
                        .build()
                , SingleRedVo.class);
    }

    /**
     * Confirm path for red-envelope type 1. This and the two methods above are reached only from
     * the server-time reply when timestampType is not 1.
     */
    private void confirmSingleRed(long timestamp) {
        presenter.setNeedDialog(true);
        presenter.postData("api/red_envelope/confirm_single_red_envelope.html"
                , new HeaderParams().getParams()
                , new ParamsBuilder().put("sid", sid)
                        .put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().start()
                                .put("sid", sid)
                                .put("timestamp", timestamp)
                                .sign())
                        .build()
                , SingleRedVo.class);
    }

    private MessageAdapter getAdapter() {
        // Returns null until initChat has created a fragment, and a null result is not cached, so
        // a later call can still succeed. The one-to-one fragment is preferred when both exist.
        if (messageAdapter == null) {
            if (chatFragment != null) {
                messageAdapter = chatFragment.getAdapter();
            } else if (chatGroupFragment != null) {
                messageAdapter = chatGroupFragment.getAdapter();
            }
        }
        return messageAdapter;
    }

    private void callVoice() {
        // A conversation type of 1 is one-to-one and gets chatType 1; every other type gets 2. The
        // permission request code 18 brings control back to havePermission or
        // onRequestPermissionsResult.
        if (mChatInfo.getType() == 1) {
            actionId = 1;
            chatType = TUIC2CChatActivityV2.TYPE_CHAT_FRIEND;
        } else {
            actionId = 1;
            chatType = 2;
        }
        // From API level 32, CALL_PHONE is requested together with the microphone.
        if (Build.VERSION.SDK_INT >= 32) {
            PermissionUtils.requestPermissions(mActivity.getPackageManager(),
                    18
                    , this, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        } else {
            PermissionUtils.requestPermissions(mActivity.getPackageManager(),
                    18, this, Manifest.permission.RECORD_AUDIO);
        }
    }

    private void callVideo() {
        // Same as callVoice with actionId 2 and request code 32, which also asks for the camera.
        if (mChatInfo.getType() == 1) {
            actionId = 2;
            chatType = TUIC2CChatActivityV2.TYPE_CHAT_FRIEND;
        } else {
            actionId = 2;
            chatType = 2;
        }
        if (Build.VERSION.SDK_INT >= 32) {
            PermissionUtils.requestPermissions(mActivity.getPackageManager(),
                    32
                    , this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE);
        } else {
            PermissionUtils.requestPermissions(mActivity.getPackageManager(),
                    32
                    , this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
    }

    private void authStatus() {
        // Shown when real names are required and the user has none. Types 7 to 12 match no case,
        // so their toast text stays empty.
        String str = "";
        switch (jump_type) {
            case TUIC2CChatActivityV2.TYPE_RED_ENVELOPE:
                str = getString(R.string.s_red_envelope_function);
                break;
            case TUIC2CChatActivityV2.TYPE_TRANSFER:
                str = getString(R.string.s_transfer_function);
                break;
            case TUIC2CChatActivityV2.TYPE_OPEN_RED_ENVELOPE:
            case TUIC2CChatActivityV2.TYPE_OPEN_GROUP_RED_ENVELOPE:
            case TUIC2CChatActivityV2.TYPE_OPEN_TZ_RED_ENVELOPE:
            case TUIC2CChatActivityV2.TYPE_OPEN_TZ_GROUP_RED_ENVELOPE:
                str = getString(R.string.s_receive_red_envelope);
                break;
            case TUIC2CChatActivityV2.TYPE_RECEIVE_TRANSFER:
                str = getString(R.string.s_receive_transfer);
                break;
        }
        showToast(str);
    }

    /**
     * Each clickX helper only records a jump_type and runs the real-name gate, after which
     * jumpType posts the matching detail request. The open-reply branches of showContentView call
     * the same helpers again, so the detail is fetched afresh after opening.
     */
    private void clickGWBRedEnvelope() {
        jump_type = TUIC2CChatActivityV2.TYPE_OPEN_GWB_RED_ENVELOPE;
        getWhetherRealName();
    }
    private void clickGWBGroupRedEnvelope() {
        jump_type = TUIC2CChatActivityV2.TYPE_OPEN_GROUP_GWB_RED_ENVELOPE;
        getWhetherRealName();
    }
    private void clickYPTLQRedEnvelope() {
        jump_type = TUIC2CChatActivityV2.TYPE_OPEN_YPT_LQ_HB;
        getWhetherRealName();
    }
    private void clickYPTLQGroupRedEnvelope() {
        jump_type = TUIC2CChatActivityV2.TYPE_OPEN_GROUP_YPT_LQ_HB;
        getWhetherRealName();
    }
    private void clickTZRedEnvelope() {
        jump_type = TUIC2CChatActivityV2.TYPE_OPEN_TZ_RED_ENVELOPE;
        getWhetherRealName();
    }
    private void clickTZRedEnvelope196() {
        jump_type = TUIC2CChatActivityV2.TYPE_OPEN_TZ_RED_ENVELOPE_196;
        getWhetherRealName();
    }
    private void clickGroupRedEnvelope() {
        jump_type = TUIC2CChatActivityV2.TYPE_OPEN_GROUP_RED_ENVELOPE;
        getWhetherRealName();
    }
    private void clickTZGroupRedEnvelope() {
        jump_type = TUIC2CChatActivityV2.TYPE_OPEN_TZ_GROUP_RED_ENVELOPE;
        getWhetherRealName();
    }
    private void clickTZGroupRedEnvelope196() {
        jump_type = TUIC2CChatActivityV2.TYPE_OPEN_TZ_GROUP_RED_ENVELOPE_196;
        getWhetherRealName();
    }
    private void clickRedEnvelope() {
        jump_type = TUIC2CChatActivityV2.TYPE_OPEN_RED_ENVELOPE;
        getWhetherRealName();
    }

    /**
     * Real-time recognizer used by startSSYYSB and cancelSSYYSB.
     */
    private AAIClient aaiClient;//语音识别的实例
    /**
     * One-sentence recognizer. initView builds it only when the speech config is on and the
     * decoded appid and two other fields are non-empty; otherwise it stays null.
     */
    private QCloudOneSentenceRecognizer recognizer;

    /**
     * Ids from the shareLive event. They are kept until the live-status reply reads them and then
     * set back to null.
     */
    private StringBuffer live_id = null;
    private StringBuffer rid = null;

    /**
     * Controls whether recorded PCM is written to disk. It is passed to AudioPcmDataSource and
     * checked by every callback of the state listener.
     */
    boolean isSaveAudioRecordFiles = false;

    /**
     * True only between the creation of a PCM file and finishRecording. Audio that arrives outside
     * that window is not written.
     */
    private AtomicBoolean isWriteFilePrepare = new AtomicBoolean(false);

    ////////——————————————————————————红包————————————————————————————/////////////
    private List<String> YYSBList = new ArrayList<>();
    /**
     * Partial text of the real-time sentence in progress. It is reset when the sentence completes.
     */
    private String ssyysb_Segment = "";

    private String yysbStr = "";

    /**
     * Each call returns a fresh listener whose stream, executor and file names belong to that
     * instance, so one recording session never touches another's file.
     */
    private AudioRecognizeStateListener getAudioRecognizeStateListener() {
        return new AudioRecognizeStateListener() {

            public DataOutputStream outputStream;
            public ExecutorService executor;
            public String pcmFileName = null;
            public String cacheDirPath = null;
            public float maxVolume = Float.MAX_VALUE;
            public float minVolume = Float.MIN_VALUE;

            @Override
            public void onStartRecord(AudioRecognizeRequest audioRecognizeRequest) {
                // The volume bounds are reset at the start of every recording.
                maxVolume = Float.MAX_VALUE;
                minVolume = Float.MIN_VALUE;
                if (isSaveAudioRecordFiles) {
                    if (executor == null) {
                        // A single-thread executor runs writes one at a time, in the order the
                        // audio arrives.
                        executor = Executors.newSingleThreadExecutor();
                    }
                    // Each file goes under the app's files directory and is named after the
                    // current millisecond with a .pcm extension.
                    cacheDirPath = mActivity.getFilesDir() + "/tencent_audio_sdk_cache";
                    pcmFileName = System.currentTimeMillis() + ".pcm";
                    outputStream = WavCache.creatPmcFileByPath(cacheDirPath, pcmFileName);
                    // Set only after the stream exists, so onNextAudioData cannot write to a
                    // missing stream.
                    isWriteFilePrepare.set(true);
                }
            }

            @Override
            public void onNextAudioData(short[] shorts, int len) {
                // Chunks that arrive before onStartRecord or after finishRecording fail this check
                // and are dropped.
                if (isSaveAudioRecordFiles && isWriteFilePrepare.get()) {
                    if (executor == null) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            WavCache.savePcmData(outputStream, shorts, len);
                        }
                    });
                }
            }

            @Override
            public void onStopRecord(AudioRecognizeRequest audioRecognizeRequest) {
                if (isSaveAudioRecordFiles) {
                    if (executor == null) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                    // Finishing is queued on the same executor, so it runs after every write
                    // already queued and the stream is not closed in the middle of a write.
                    executor.execute(() -> finishRecording());
                }
            }

            @Override
            public void onVoiceDb(float v) {

            }

            @Override
            public void onVoiceVolume(AudioRecognizeRequest audioRecognizeRequest, int i) {

            }

            private void finishRecording() {
                // The flag is cleared first so no further writes are queued, then the stream is
                // closed and the PCM file is converted into a WAV file in the same directory.
                isWriteFilePrepare.set(false);
                WavCache.closeDataOutputStream(outputStream);
                WavCache.makePCMFileToWAVFile(cacheDirPath, pcmFileName);
            }

            @Override
            public void onSilentDetectTimeOut() {

            }
        };
    }


    /**
     * Every text update is posted to the UI thread because it touches tv_shibie.
     */
    private AudioRecognizeResultListener getAudioRecognizeResultListener() {
        return new AudioRecognizeResultListener() {
            @Override
            public void onSliceSuccess(final AudioRecognizeRequest request, final AudioRecognizeResult result, final int seqId) {
                Log.d(TAG, "onSliceSuccess result=" + result.getText());
            }

            @Override
            public void onSegmentSuccess(final AudioRecognizeRequest request, final AudioRecognizeResult result, final int seqId) {
                Log.d(TAG, "onSegmentSuccess result=" + result.getText());
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Partial results add up. For example, with YYSBList holding "ab",
                        // segments "c" and then "d" make the field show "abc" and then "abcd".
                        ssyysb_Segment += result.getText();
                        tv_shibie.setText(getText() + ssyysb_Segment);
                    }
                });

            }


            @Override
            public void onSuccess(final AudioRecognizeRequest request, final String result) {
                Log.d(TAG, "result=" + result);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A finished sentence replaces the partial text. The full result is
                        // appended to YYSBList and the field shows the joined list.
                        ssyysb_Segment = "";
                        YYSBList.add(result);
                        tv_shibie.setText(getText());
                    }
                });
            }


            @Override
            public void onFailure(final AudioRecognizeRequest request, final ClientException clientException, final ServerException serverException, final String message) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        };
    }

    /**
     * Builds chat info from the modern extras. It returns null when chatType is neither 1 nor 2,
     * or when chatId is empty, and initView then falls back to the serialized "chatInfo" extra.
     */
    private com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo getChatInfo(Intent intent) {
        com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo chatInfo = null;
        int chatType = intent.getIntExtra("chatType", 0);
        if (chatType == 1) {
            chatInfo = new C2CChatInfo();
        } else if (chatType == 2) {
            chatInfo = new GroupChatInfo();
        } else {
            return chatInfo;
        }
        chatInfo.setType(chatType);
        chatInfo.setId(intent.getStringExtra("chatId"));
        chatInfo.setChatName(intent.getStringExtra("chatName"));

        // The draft text and its time come from the extras, with a draft time of 0 when absent.
        DraftInfo draftInfo = new DraftInfo();
        draftInfo.setDraftText(intent.getStringExtra("draftText"));
        draftInfo.setDraftTime(intent.getLongExtra("draftTime", 0L));
        chatInfo.setDraft(draftInfo);

        chatInfo.setTopChat(intent.getBooleanExtra("isTopChat", false));
        // Rebuilds the message to jump to from a serialized V2TIMMessage extra.
        chatInfo.setLocateMessage(ChatMessageBuilder.buildMessage((V2TIMMessage) intent.getSerializableExtra("locateMessage")));
        chatInfo.setAtInfoList((List) intent.getSerializableExtra("atInfoList"));
        chatInfo.setFaceUrl(intent.getStringExtra("faceUrl"));
        // Audio calls, video calls and rooms are enabled unless an extra turns them off.
        chatInfo.setEnableAudioCall(intent.getBooleanExtra("enableAudioCall", true));
        chatInfo.setEnableVideoCall(intent.getBooleanExtra("enableVideoCall", true));
        chatInfo.setEnableRoom(intent.getBooleanExtra("enableRoom", true));

        // Group name, type and notice, and the unread count, are read only for groups. A
        // one-to-one chat keeps the default unread count.
        if (chatType == 2) {
            GroupChatInfo groupChatInfo = ((GroupChatInfo) chatInfo);
            groupChatInfo.setGroupName(intent.getStringExtra("groupName"));
            groupChatInfo.setGroupType(intent.getStringExtra("groupType"));
            groupChatInfo.setNotice(intent.getStringExtra("notice"));
            chatInfo.setUnreadCount(intent.getIntExtra("getTotalUnreadCount", 0));
        }
        if (TextUtils.isEmpty(chatInfo.getId())){
            return null;
        }
        return chatInfo;
    }

    /**
     * 自定义消息：发出的单个红包
     */
    private CustomVo getCustomRedSend(TUIMessageBean msg) {
        // Returns the decoded data only for the five single-envelope send methods. Any other
        // method, or a message without custom data, gives null.
        if (msg.getV2TIMMessage().getCustomElem() != null) {
            if (msg.getV2TIMMessage().getCustomElem().getData() != null) {
                String json = ByteDecoder.decode(msg.getV2TIMMessage().getCustomElem().getData());
                Gson gson = new Gson();
                CustomVo customVo = gson.fromJson(json, CustomVo.class);
                if (customVo.method.equals("send_single_small_change_red_envelope")
                        ||customVo.method.equals("send_single_block_chain_red_envelope")
                        ||customVo.method.equals("send_single_block_chain_red_envelope_196")
                        ||customVo.method.equals("send_single_gouwubi_red_envelope")
                        ||customVo.method.equals("send_single_yptlq_red_envelope")
                ) {
                    return customVo;
                }
            }
        }
        return null;
    }

    /**
     * Returns decoded custom data whatever its method. getRedStatus uses it for both send and open
     * messages.
     */
    private CustomVo getCustomRedSendAndOpen(TUIMessageBean msg) {
        if (msg.getV2TIMMessage().getCustomElem() != null) {
            if (msg.getV2TIMMessage().getCustomElem().getData() != null) {
                String json = ByteDecoder.decode(msg.getV2TIMMessage().getCustomElem().getData());
                Gson gson = new Gson();
                CustomVo customVo = gson.fromJson(json, CustomVo.class);
                return customVo;

            }
        }
        return null;
    }

    /**
     * Classifies a message for onForward. It returns 136 for a group notice, 129 for the
     * red-envelope and transfer methods listed below, 2 for a call record, and -1 otherwise.
     */
    static int getCustomType(V2TIMMessage v2TIMMessage) {
        String json = "";
        if (v2TIMMessage.getCustomElem() != null) {
            if (v2TIMMessage.getCustomElem().getData() != null) {
                CustomVo customVo = null;
                CurrencyVo currencyVo = null;
                // A decoding or parse failure is swallowed and leaves both objects null, so the
                // message gets -1 unless the decoded text mentions "av_call".
                try {
                    json = ByteDecoder.decode(v2TIMMessage.getCustomElem().getData());
                    currencyVo = new Gson().fromJson(json, CurrencyVo.class);
                    customVo = new Gson().fromJson(json, CustomVo.class);
                } catch (Exception e) {
                }
                // The group-notice check runs first, so such a message returns 136 even when it
                // also parses as CustomVo.
                if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)) {
                    if (currencyVo.method.equals("send_group_notice")) {
                        return 136;
                    }
                }
                // A known method name returns 129. Any other non-empty method drops out of the
                // switch and returns -1. The "av_call" text test runs only when the method is
                // missing or empty; for example, {"x":"av_call"} returns 2.
                if (customVo != null && !TextUtils.isEmpty(customVo.method)) {
                    switch (customVo.method) {
                        case "send_group_block_chain_red_envelope"://群币链红包
                        case "send_group_block_chain_red_envelope_196"://群币链红包
                        case "send_group_gouwubi_red_envelope"://群购物币红包
                        case "send_group_small_change_red_envelope"://群零钱红包
                        case "send_group_yptlq_red_envelope"://群yptlq红包
                        case "send_single_small_change_red_envelope"://单个零钱红包
                        case "send_single_block_chain_red_envelope_196"://单个币链红包
                        case "send_single_gouwubi_red_envelope"://单个购物币红包
                        case "send_single_block_chain_red_envelope"://单个币链红包
                        case "send_single_yptlq_red_envelope"://单个yptlq红包
                        case "send_gouwubi_transfer_accounts": //购物币转账
                        case "confirm_gouwubi_transfer_accounts": //确认购物币 转账
                        case "return_gouwubi_transfer_accounts": //退回 购物币
                        case "send_jifen_transfer_accounts": //积分 转账
                        case "confirm_jifen_transfer_accounts": //确认积分 转账
                        case "return_jifen_transfer_accounts": //退回 积分
                        case "send_small_change_transfer_accounts": //零钱 转账
                        case "confirm_small_change_transfer_accounts": //确认零钱 转账
                        case "return_small_change_transfer_accounts": //退回 零钱
                        case "send_block_chain_transfer_accounts"://币链转账
                        case "confirm_block_chain_transfer_accounts"://确认 币链转账
                        case "return_block_chain_transfer_accounts": //退回 币链转账
                        case "send_block_chain_transfer_accounts_196"://币链转账
                        case "confirm_block_chain_transfer_accounts_196"://确认 币链转账
                        case "return_block_chain_transfer_accounts_196": //退回 币链转账
                        case "open_single_gouwubi_red_envelope"://打开单个购物币红包
                        case "open_single_small_change_red_envelope"://打开单个零钱红包
                        case "open_single_yptlq_red_envelope"://打开单个yptlq红包
                        case "open_single_block_chain_red_envelope"://打开单个币链红包
                        case "open_single_block_chain_red_envelope_196"://打开单个币链红包
                        case "open_group_block_chain_red_envelope"://打开群币链红包
                        case "open_group_block_chain_red_envelope_196"://打开群币链红包
                        case "open_group_yptlq_red_envelope"://打开群yptlq红包
                        case "open_group_small_change_red_envelope"://打开群零钱红包
                        case "open_group_gouwubi_red_envelope"://打开群购物币红包
                            return 129;
                    }
                } else {
                    if (json.contains("av_call"))
                        return 2;
                }
            }
        }
        return -1;
    }

    /**
     * 获取聊天背景
     */
    private void getGroupBg() {
        // Reads a stored JSON list of backgrounds and applies the entry whose group_id equals this
        // chat id. Type 1 entries carry a drawable id; any other type carries an image URL and
        // passes 0 as the drawable.
        String this_sel_group_bg = mmkv.decodeString("this_sel_group_bg","");
        boolean isBgSuccess = false;
        List<GroupBgDataVo> list = null;
        if (!TextUtils.isEmpty(this_sel_group_bg)) {
            list = JSON.parseArray(this_sel_group_bg, GroupBgDataVo.class);
            for (int i = 0;i<list.size();i++){
                GroupBgDataVo vo = list.get(i);
                if (mChatInfo.getId().equals(vo.group_id)){
                    isBgSuccess = true;
                    if (vo.type == 1){
                        if (chatGroupFragment!=null){
                            chatGroupFragment.setBg(vo.mipmap_id,"");
                        }
                        if (chatFragment!=null){
                            chatFragment.setBg(vo.mipmap_id,"");
                        }
                    }else {
                        if (chatGroupFragment!=null){
                            chatGroupFragment.setBg(0,vo.group_bg_img_url);
                        }
                        if (chatFragment!=null){
                            chatFragment.setBg(0,vo.group_bg_img_url);
                        }
                    }
                    break;
                }
            }
        }
        if (!isBgSuccess){
            // With no match, only the first entry is considered as a default, and only when its
            // group_id is "-1". For example, the list [{-1, type 1}, {g2, ...}] gives a chat g9
            // the first entry's drawable.
            if (list!=null&&list.size()!=0&&list.get(0).group_id.equals("-1")){
                GroupBgDataVo vo =list.get(0);
                if (vo.type == 1){
                    if (chatGroupFragment!=null) {
                        chatGroupFragment.setBg(vo.mipmap_id, "");
                    }
                    if (chatFragment!=null){
                        chatFragment.setBg(vo.mipmap_id,"");
                    }
                }else {
                    if (chatGroupFragment!=null) {
                        chatGroupFragment.setBg(0, vo.group_bg_img_url);
                    }
                    if (chatFragment!=null){
                        chatFragment.setBg(0,vo.group_bg_img_url);
                    }
                }
            }
        }
    }

    /**
     * 获取群详情
     */
    private void getGroupDetails() {
        //群详情：
        List<String> groupList = new ArrayList<>();
        // Asks the IM SDK for one group and uses only the first result. Callers have already set
        // userDisableStateVo, which the non-owner branch reads.
        groupList.add(mChatInfo.getId());
        //开始查询
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupsInfo(groupList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TimGroupInfoResults) {
                if (v2TimGroupInfoResults.size() != 0) {
                    V2TIMGroupInfoResult groupInfoResult = v2TimGroupInfoResults.get(0);
                    V2TIMGroupInfo info = groupInfoResult.getGroupInfo();
                    groupMinId = info.getOwner();
                    // The owner and managers get an empty input hint. An ordinary member gets the
                    // server's mute text, and the adapter is told to drop the join-group entry.
                    if (groupMinId.equals(WrapperApplication.getUserInfo().user_id)) {
                        isGroupLeaderAdministrator = true;
                        if (chatGroupFragment != null) {
                            chatGroupFragment.setInputText("");
                        }
                    }else {
                        if (userDisableStateVo.data.is_manager!=1){
                            //普通群成员：显示禁言提示
                            if (chatGroupFragment != null) {
                                chatGroupFragment.setInputText(userDisableStateVo.data.disable_txt);
                                getAdapter().delJoinGroup(true);
                            }
                        }else {
                            //群管理员
                            isGroupLeaderAdministrator = true;
                            if (chatGroupFragment != null) {
                                chatGroupFragment.setInputText("");
                            }
                        }
                    }
                    // Runs only after ownership has been decided, so an owner never sees their own
                    // notice.
                    showGroupNotice();
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * 分页获取所有群成员
     *
     * @param index 拉取起点，首次为 0
     */
    private void getGroupFriendList(long index) {
        WrapperApplication.getImManager();
        // Pages through all members with filter 0. Each page adds to the static list, and the next
        // page is requested from the sequence the SDK returns.
        V2TIMManager.getGroupManager().getGroupMemberList(mChatInfo.getId(), 0, index, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> list = v2TIMGroupMemberInfoResult.getMemberInfoList();
                for (int i = 0; i < list.size(); i++) {
                    final V2TIMGroupMemberFullInfo item = list.get(i);
                    FriendVo vo = new FriendVo();
                    vo.identifier = item.getUserID();
                    // The friend remark, when present, is used instead of the member's nickname.
                    // The head letter is derived from whichever name was chosen.
                    vo.nickName = TextUtils.isEmpty(item.getFriendRemark()) ? item.getNickName() : item.getFriendRemark();
                    vo.faceUrl = item.getFaceUrl();
                    vo.role = item.getRole();
                    vo.JoinTime = item.getJoinTime();
                    vo.headLetter = HeadLetterUtil.getHeadLetter(vo.nickName);
                    vo.headLetterStr = String.valueOf(vo.headLetter);

                    groupFriendVoList.add(vo);
                }
                //不为0 就说明还没拉取完 需要继续拉取
                if (v2TIMGroupMemberInfoResult.getNextSeq() != 0) {
                    getGroupFriendList(v2TIMGroupMemberInfoResult.getNextSeq());
                }else {
                    if (chatGroupFragment!=null){
                        // After the last page the title shows the name and the member count, for
                        // example "Team(12)".
                        chatGroupFragment.setTitle(String.format("%1$s(%2$s)",mChatInfo.getChatName(),groupFriendVoList.size()), ITitleBarLayout.Position.MIDDLE);
                    }
                }

            }

            @Override
            public void onError(int i, String s) {
                // Only error code 10010 is remembered. Every other error leaves the list partly
                // filled with no further action.
                if (i == 10010) {
                    isJsGroup = true;
                }
            }
        });

    }



    /**
     * These extras contain no chatType, so getChatInfo returns null for this intent and initView
     * builds both chat-info objects from the serialized "chatInfo" extra.
     */
    public static Intent getIntent(Context context, ChatInfo chatInfo, int chatType) {
        Intent intent = new Intent(context, TUIC2CChatActivityV2.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.putExtra("type", chatType);
        return intent;
    }

    /**
     * The four state queries run without a loading dialog, and each reply goes to setSingleRed,
     * which moves polling on to the next message.
     */
    private void getLQRed(String sid) {
        presenter.setNeedDialog(false);
        presenter.postData("api/red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), SingleRedVo.class);
    }

    /**
     * 单个购物币红包状态
     */
    private void getGWBRed(String sid) {
        presenter.setNeedDialog(false);
        presenter.postData("api/gouwubi_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), SingleRedVo.class);
    }

    /**
     * 单个币链红包状态
     */
    private void getTZRed(String sid) {
        presenter.setNeedDialog(false);
        presenter.postData("api/v196.blockchain_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), SingleRedVo.class);
    }

    /**
     * The open requests send only sid. Their replies re-run the matching clickX helper, so the
     * detail is fetched again after opening.
     */
    final void getOpenRedEnvelope() {
        presenter.postData("api/red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    final void getTZOpenRedEnvelope() {
        presenter.postData("api/blockchain_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    final void getTZOpenRedEnvelope196() {
        presenter.postData("api/v196.blockchain_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    final void getGWBOpenRedEnvelope() {
        presenter.postData("api/gouwubi_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }


    final void getOpenGroupRedEnvelope() {
        presenter.postData("api/red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    final void getGWBOpenGroupRedEnvelope() {
        presenter.postData("api/gouwubi_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    private void getRedStatus() {
        // Stops once the last index has been polled. For example, with three entries, indexes 0, 1
        // and 2 are requested and the fourth call returns at once.
        if (indexRedStatusPosition + 1 >= list.size()){
            return;
        }
        customVo = null;
        indexRedStatusPosition += 1;
        msg = list.get(indexRedStatusPosition);
        customVo = getCustomRedSendAndOpen(msg);
        // The next request is sent only from setSingleRed. A message whose type is 0 therefore
        // ends the chain after the toast, and later entries are not polled.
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

    private int getRedType() {

        switch (customVo.method) {
            case "send_single_small_change_red_envelope":
            case "open_single_small_change_red_envelope":
                return 1;
            case "send_single_block_chain_red_envelope":
            case "send_single_block_chain_red_envelope_196":
            case "open_single_block_chain_red_envelope":
            case "open_single_block_chain_red_envelope_196":
                return 2;
            case "open_single_gouwubi_red_envelope":
            case "send_single_gouwubi_red_envelope":
                return 3;
            case "send_single_yptlq_red_envelope":
            case "open_single_yptlq_red_envelope":
                return 4;
        }
        return 0;
    }

    /**
     * 获取直播状态
     *
     * @param merchant_group_chat_id im群id
     */
    private void getRid(String live_user_id, String merchant_group_chat_id) {
        // Sends nothing unless both ids are non-empty. Only the shareLive path, which sets
        // liveMsgStatus to 2, shows a loading dialog.
        if (!TextUtils.isEmpty(live_user_id) && !TextUtils.isEmpty(merchant_group_chat_id)) {
            if (liveMsgStatus == 2) {
                presenter.setNeedDialog(true);
            }
            presenter.postData("api/live/get_live_status.html", new HeaderParams().getParams(), new ParamsBuilder().put("live_id", live_user_id).put("rid", merchant_group_chat_id).build(), LiveStatusVo.class);
        }

    }

    // 拼接 YYSBList 中的全部文本
    private String getText() {
        // Joins the pieces in order with nothing between them, for example ["ab", "cd"] gives
        // "abcd". An empty list gives "".
        StringBuffer buffer = new StringBuffer();
        buffer.append("");
        for (int i = 0; i < YYSBList.size(); i++) {
            buffer.append(YYSBList.get(i));
        }
        return buffer.toString();
    }

    private void getTimesTamp() {
        // The reply branches on timestampType, so callers set that field before calling here.
        presenter.setNeedDialog(true);
        presenter.postData("api/common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
    }

    private void getWhetherRealName() {
        // Real names are checked only when the config demands them (system_auth_must 1). Without
        // that flag, jumpType runs at once.
        if (TuiConversationApplications.getConfigsVoBean().system_auth_must == 1) {
            if (memberVo == null)
                memberVo = TuiConversationApplications.getUserInfo();
            if (memberVo.auth_status == 1) {
                jumpType();
            } else {
                authStatus();
            }
        } else {
            jumpType();
        }
    }

    final void getTzOpenGroupRedEnvelope() {
        presenter.postData("api/blockchain_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    final void getTzOpenGroupRedEnvelope196() {
        presenter.postData("api/v196.blockchain_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    final void getYPTLQGroupRedEnvelope() {
        presenter.postData("api/ypt_money_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    private void getYPTLQRed(String sid) {
        presenter.setNeedDialog(false);
        presenter.postData("api/ypt_money_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), SingleRedVo.class);
    }

    final void getYPTLqHb() {
        presenter.postData("api/ypt_money_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    /**
     * Fetched only when no read-receipt setting is cached for this chat and user. The reply caches
     * it and then mounts the chat.
     */
    private void getUserAsGroupConfig() {
        presenter.setNeedDialog(true);
        // The app version is sent as a fixed value.
        presenter.postData("apis/im/get_user_as_group_config.html", new HeaderParams().getParams(), new ParamsBuilder().put("app_version", "2490").put("group_id", mChatInfo.getId()).build(), UserAsGroupConfigVo.class);
    }

    private void getUserDisableState() {
        // Applies only to groups, and is skipped while the activity is finishing or has no
        // presenter. The reply updates the input hint and the banned-group state.
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            if (isFinishing() || presenter == null) return;
            presenter.setNeedDialog(false);
            presenter.postData("api/im/get_user_disable_send_msg_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("group_id", mChatInfo.getId()).put("user_id", WrapperApplication.getUserInfo().user_id).build(), UserDisableStateVo.class);
        }
    }

    private void initChat(Intent intent) {
        // Without chat info the screen closes with a toast.
        if (mChatInfoV2 == null) {
            ToastUtil.toastShortMessage("init chat failed , chatInfo is empty.");
            TUIChatLog.e(TAG, "init chat failed , chatInfo is empty.");
            finish();
            return;
        }
        if (mChatInfoV2 instanceof C2CChatInfo) {
            // One-to-one chats always turn read receipts off, whatever the config reply chose.
            TUIChatConfigClassic.setMessageReadReceiptNeeded(false);
            mChatInfoV2.setType(V2TIMConversation.V2TIM_C2C);
            chatFragment = new TUIC2CChatFragment(this);
            chatFragment.setChatInfo((C2CChatInfo) mChatInfoV2);
            // commitAllowingStateLoss lets the fragment be attached even when this runs from a
            // network reply after the activity state has been saved, where a plain commit would
            // throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chatFragment).commitAllowingStateLoss();
            getGroupBg();
        } else if (mChatInfoV2 instanceof GroupChatInfo) {
            mChatInfoV2.setType(V2TIMConversation.V2TIM_GROUP);
            chatGroupFragment = new TUIGroupChatFragment(this);
            chatGroupFragment.setChatInfo((GroupChatInfo) mChatInfoV2);
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chatGroupFragment).commitAllowingStateLoss();
            getGroupBg();
            // For groups the mute state is fetched at once, and its reply continues into
            // getGroupDetails.
            getUserDisableState();
        }
    }

    private void jumpType() {
        // Cases 0 and 1 open the picker dialogs, and case 6 opens transfer details from the stored
        // event. The other cases post a detail request for sid to the endpoint of that kind,
        // single or group, and showContentView routes each reply by its path.
        switch (jump_type) {
            case 0:
                showRedEnvelopeDialog();
                break;
            case 1:
                showThroughRedEnvelopeDialog();
                break;
            case 2:
                presenter.postData("api/red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 3:
                presenter.postData("api/red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;

            case 4:
                presenter.postData("api/blockchain_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 5:
                presenter.postData("api/blockchain_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case 6:
                startActivity(TransferDetailsActivity.getIntent(mActivity, imCustomEvent.type, imCustomEvent.sid, imCustomEvent.qianbao_id, imCustomEvent.isOneself, mChatInfoV2.getChatName()));
                break;
            case 7:
                presenter.postData("api/gouwubi_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 8:
                presenter.postData("api/gouwubi_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case 9:
                presenter.postData("api/v196.blockchain_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 10:
                presenter.postData("api/v196.blockchain_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case 11:
                presenter.postData("api/ypt_money_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 12:
                presenter.postData("api/ypt_money_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;

        }
    }


    private void onInputMoreActionClick(final int actionId, String to, int type) {
        // One-to-one calls first load the peer's profile and then start the call with that single
        // user. A failed profile lookup is only logged.
        if (type == V2TIMConversation.V2TIM_C2C) {
            ProfileManager.getInstance().getUserInfoByUserId(to, new ProfileManager.GetUserInfoCallback() {
                @Override
                public void onSuccess(UserModel model) {
                    List<UserModel> userList = new ArrayList<>();
                    userList.add(model);
                    startC2CCall(actionId, userList);
                }

                @Override
                public void onFailed(int code, String msg) {
                    Log.d(TAG, "onInputMoreActionClick error " + msg + " actionId : " + actionId);
                }
            });
        } else {
            startGroupCall(actionId, to);
        }
    }


    private boolean isSetRedStatus(TUIMessageBean msgInfo) {
        // True only when a stored status for this message has is_white set to 1. onMDataSource
        // drops such messages from polling. The store is searched by the message's user id, then
        // by its message id.
        String storedJson = TuiConversationApplications.getMMkv().decodeString(TuiConversationApplications.USER_RED_ENVELOPE_STATUS);
        CustomVo customVo = null;
        if (!TextUtils.isEmpty(storedJson)) {
            UserRedEnvelopeStatusVo userRedEnvelopeStatusVo = new Gson().fromJson(storedJson, UserRedEnvelopeStatusVo.class);
            int indexUserId = -1;
            if (userRedEnvelopeStatusVo.userIdVoList.size() != 0) {
                for (int i = 0; i < userRedEnvelopeStatusVo.userIdVoList.size(); i++) {
                    if (msgInfo.getUserId().equals(userRedEnvelopeStatusVo.userIdVoList.get(i).userId)) {
                        indexUserId = i;
                        break;
                    }
                }
                if (indexUserId != -1) {
                    List<UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop> redEnvelops = userRedEnvelopeStatusVo.userIdVoList.get(indexUserId).redEnvelop;
                    if (redEnvelops.size() != 0) {
                        int index = -1;
                        for (int i = 0; i < redEnvelops.size(); i++) {
                            if (redEnvelops.get(i).redEnvelopeMsgId.equals(msgInfo.getV2TIMMessage().getMsgID())) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            customVo = redEnvelops.get(index).customVo;
                        }
                    }

                }
            }
        }
        return customVo != null && customVo.is_white == 1;
    }

    /**
     * 显示群公告
     */
    private void isShowChatLayoutTopGroupNotice(boolean isShow, String str) {
        if (chatGroupFragment != null) {
            // Tapping the top notice marks it as viewed (isShowOk "1") in MMKV, opens its details,
            // and switches the input-area notice to its viewed style.
            chatGroupFragment.setGroupNotice(isShow, str, new TUIBaseChatFragment.GroupNoticeOnClick() {
                @Override
                public void onClick() {
                    groupNoticeVoMMKV.groupGgList.get(position).isShowOk = "1";
                    String mmkvJson = new Gson().toJson(groupNoticeVoMMKV);
                    mmkv.encode("group_noticce", mmkvJson);
                    startActivity(GroupNoticeDetailsActivity.getIntent(mActivity, nid, groupNoticeId));
                    isShowInputLayoutGroupNotice(true, true);
                }
            });
        }
    }

    /**
     * 显示群公告
     */
    private void isShowInputLayoutGroupNotice(boolean isShow, boolean isImageDress) {
        if (chatGroupFragment != null) {
            // Details does the same as the top-notice tap. Ok asks for the server time with
            // timestampType 1, which leads to completeGroupNotice.
            chatGroupFragment.groupNotice(isShow, isImageDress, new TUIBaseChatFragment.InputViewGroupNoticeOnClick() {
                @Override
                public void onClickDetails() {
                    groupNoticeVoMMKV.groupGgList.get(position).isShowOk = "1";
                    String mmkvJson = new Gson().toJson(groupNoticeVoMMKV);
                    mmkv.encode("group_noticce", mmkvJson);
                    startActivity(GroupNoticeDetailsActivity.getIntent(mActivity, nid, groupNoticeId));
                    isShowInputLayoutGroupNotice(true, true);
                }

                @Override
                public void onClickOk() {
                    timestampType = 1;
                    getTimesTamp();
                }
            });

        }
    }

    private void openWallet() {
        // Both the permission grant (code 40) and havePermission reach this method. The reply
        // shows a toast and opens PrivateKeyBackupActivity for the same wallet id.
        presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain/bc_open_wallet.html", new HeaderParams().getParams(), new ParamsBuilder().put("qianbao_id", qianbao_id).build(), BaseVo.class);
    }


    private QCloudOneSentenceRecognizerListener sent() {
        // Keeps YJHSB in line with the recorder's start and stop.
        return new QCloudOneSentenceRecognizerListener() {
            @Override
            public void didStartRecord() {
                YJHSB = true;
            }

            @Override
            public void didStopRecord() {
                YJHSB = false;
            }


            @Override
            public void recognizeResult(QCloudOneSentenceRecognizer recognizer, String output, Exception e) {

                // On an error, the "not recognized" state is shown only when nothing has been
                // recognised yet in this press.
                if (e != null) {
                    if (YYSBList.size() == 0) {
                        weiShiBieDao(true);
                    }
                    return;
                }

                // A non-empty result is appended and clears the "not recognized" state. An empty
                // result shows that state only when the list is still empty.
                YJHSBVo yjhsbVo = new Gson().fromJson(output, YJHSBVo.class);

                if (yjhsbVo != null && yjhsbVo.response != null) {

                    Log.d(TAG, "一句话识别recognizeResult=" + yjhsbVo.response.result);
                    if (!TextUtils.isEmpty(yjhsbVo.response.result)) {

                        YYSBList.add(yjhsbVo.response.result);

                        weiShiBieDao(false);

                    } else {
                        if (YYSBList.size() == 0) {
                            weiShiBieDao(true);
                        }
                    }

                    if (tv_shibie != null && isOnTouch2) {
                        tv_shibie.setText(getText());
                    }
                }
            }
        };
    }

    private void setSingleRed(SingleRedVo singleRedVo) {
        // The server's show_confirm is copied into both is_confirm and show_confirm, and the
        // rewritten JSON replaces the message's custom data so the row redraws with the new state.
        customVo.is_confirm = customVo.show_confirm = singleRedVo.show_confirm;
        customVo.is_white = singleRedVo.is_white;
        String gsonStr = new Gson().toJson(customVo);
        msg.getV2TIMMessage().getCustomElem().setData(gsonStr.getBytes());
        // The MMKV store holds one entry per chat id, each with a list of per-message statuses.
        // The entry for this message is replaced if present, otherwise added, and the chat entry
        // and the whole store are created when missing.
        String storedJson = TuiConversationApplications.getMMkv().decodeString(TuiConversationApplications.USER_RED_ENVELOPE_STATUS);
        if (!TextUtils.isEmpty(storedJson)) {
            UserRedEnvelopeStatusVo userRedEnvelopeStatusVo = new Gson().fromJson(storedJson, UserRedEnvelopeStatusVo.class);
            int indexUserId = -1;
            for (int i = 0; i < userRedEnvelopeStatusVo.userIdVoList.size(); i++) {
                if (userRedEnvelopeStatusVo.userIdVoList.get(i).userId.equals(mChatInfo.getId())) {
                    indexUserId = i;
                    break;
                }
            }
            if (indexUserId != -1) {
                //有userId
                List<UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop> redEnvelops = userRedEnvelopeStatusVo.userIdVoList.get(indexUserId).redEnvelop;
                int index = -1;
                for (int i = 0; i < redEnvelops.size(); i++) {
                    if (redEnvelops.get(i).redEnvelopeMsgId.equals(msg.getV2TIMMessage().getMsgID())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    //有msgId
                    redEnvelops.get(index).customVo = customVo;
                } else {
                    UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop redEnvelop = new UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop();
                    redEnvelop.redEnvelopeMsgId = msg.getV2TIMMessage().getMsgID();
                    redEnvelop.customVo = customVo;
                    userRedEnvelopeStatusVo.userIdVoList.get(indexUserId).redEnvelop.add(redEnvelop);

                }
                String statusJson = new Gson().toJson(userRedEnvelopeStatusVo);
                TuiConversationApplications.getMMkv().encode(TuiConversationApplications.USER_RED_ENVELOPE_STATUS, statusJson);
            } else {
                //没有userId
                UserRedEnvelopeStatusVo.UserIdVo userIdVo = new UserRedEnvelopeStatusVo.UserIdVo();
                userIdVo.userId = mChatInfo.getId();
                UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop redEnvelop = new UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop();
                redEnvelop.redEnvelopeMsgId = msg.getV2TIMMessage().getMsgID();
                redEnvelop.customVo = customVo;
                userIdVo.redEnvelop.add(redEnvelop);
                userRedEnvelopeStatusVo.userIdVoList.add(userIdVo);
                String statusJson = new Gson().toJson(userRedEnvelopeStatusVo);
                TuiConversationApplications.getMMkv().encode(TuiConversationApplications.USER_RED_ENVELOPE_STATUS, statusJson);
            }
        } else {
            //new有实体类实体类无
            UserRedEnvelopeStatusVo userRedEnvelopeStatusVo = new UserRedEnvelopeStatusVo();
            UserRedEnvelopeStatusVo.UserIdVo userIdVo = new UserRedEnvelopeStatusVo.UserIdVo();
            userIdVo.userId = mChatInfo.getId();
            UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop redEnvelop = new UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop();
            redEnvelop.redEnvelopeMsgId = msg.getV2TIMMessage().getMsgID();
            redEnvelop.customVo = customVo;
            userIdVo.redEnvelop.add(redEnvelop);
            userRedEnvelopeStatusVo.userIdVoList.add(userIdVo);
            String statusJson = new Gson().toJson(userRedEnvelopeStatusVo);
            TuiConversationApplications.getMMkv().encode(TuiConversationApplications.USER_RED_ENVELOPE_STATUS, statusJson);
        }
        // Redraws the polled row, then sends the next status request, so only one request is in
        // flight at a time.
        getAdapter().notifyItemChangedS(list.get(indexRedStatusPosition));
        getRedStatus();
    }




    private void showAuthoritysDialog(String title, String huquxiq) {
        // Explains a pending permission, full width at the top, and cannot be dismissed by tapping
        // outside.
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {//找到弹窗布局
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {//展示窗体内部
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + huquxiq + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {//设置弹窗宽高、位置
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };
        Handler handler = new Handler();
        // The 480 ms delay lets a quick permission result clear isshowauthoritys first, so the
        // dialog appears only while the system prompt is still open.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys) {
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480L);
    }

    private void showGroupNotice() {
        // The key is spelled "group_noticce" everywhere it is read or written.
        String group_noticce = mmkv.decodeString("group_noticce", "");
        // Gson returns null for the empty default, so without a stored entry no notice is shown.
        groupNoticeVoMMKV = new Gson().fromJson(group_noticce, GroupNoticeVo.class);
        if (groupNoticeVoMMKV != null && groupNoticeVoMMKV.groupGgList.size() != 0) {
            for (int i = 0; i < groupNoticeVoMMKV.groupGgList.size(); i++) {
                grgoupGd = groupNoticeVoMMKV.groupGgList.get(i);
                // Only entries for this chat count, and the group owner never sees their own
                // notice. The loop does not stop at the first match, so with several shown entries
                // the last one decides position, nid and groupNoticeId.
                if (grgoupGd.thisGroupId.equals(mChatInfoV2.getId()) && !WrapperApplication.getUserInfo().user_id.equals(grgoupGd.groupOwnerId)) {
                    if (grgoupGd.isShow.equals("1")) {
                        position = i;
                        nid = grgoupGd.nid;
                        groupNoticeId = grgoupGd.groupId;
                        int msg_type = grgoupGd.msg_type;
                        String qungg =getString(R.string.s_qungg);
                        String str = "";
                        // The banner text is built from the notice label plus the text, "picture"
                        // or "video" for msg_type 1, 2 or 3. Any other type gives an empty banner.
                        switch (msg_type) {
                            case 1:
                                str = "【"+qungg+"】"+ grgoupGd.msg_text;
                                break;
                            case 2:
                                str="【"+qungg+"】"+getString(R.string.s_picture);
                                break;
                            case 3:
                                str="【"+qungg+"】"+getString(R.string.s_group_gonggao_video);
                                break;
                        }
                        isShowChatLayoutTopGroupNotice(true,str);
                        isShowInputLayoutGroupNotice(true, grgoupGd.isShowOk.equals("1"));

                    }
                }
            }
        }
    }



    private void showGroupOpenRedEnvelopeDialog(GroupRedEnvelopeDetailsVo bean, int timestamp) {
        // The dialog gets this activity so it can call back into the package-level open methods.
        new GroupOpenRedEnvelopeDialog(this, mActivity, bean, timestamp).show();
    }

    private void showJDRedDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v5;
            }

            @Override
            public void help(ViewHelper helper) {
                // Confirming sets timestampType to 0 and fetches the server time; the reply then
                // confirms the envelope kind given by getRedType. Types 1 to 3 have confirm
                // endpoints, and type 4 ends with the "wrong type" toast.
                helper.setText(R.id.tv_prompt_title, getString(R.string.s_ok_jd));
                helper.setText(R.id.tv_prompt_content, getString(R.string.s_ok_jd_df));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_cancel) {
                            dismiss();
                        } else if (id == R.id.tv_determine) {
                            timestampType = 0;
                            getTimesTamp();
                            dismiss();
                        }
                    }
                }, R.id.tv_cancel, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), -2, Gravity.CENTER);
            }
        }.show();
    }

    private void showNoSendMsg(List<TUIMessageBean> bean, int timestamp) {
        // Shown by onForward instead of forwarding when the selection holds a voice or special
        // custom message.
        new NoSendMsgDialog(this, mActivity, bean, timestamp).show();
    }

    private void showOpenRedEnvelopeDialog(RedEnvelopeDetailVo bean, int timestamp) {
        new OpenRedEnvelopeDialog(this, mActivity, bean, timestamp).show();
    }

    // type 为权限请求码
    private void showPermissionDialog(Context context, int type) {

        // The request codes match the callers: 34 reading storage, 32 camera and audio, 40 writing
        // storage, 18 microphone, 36 location. From API level 32, codes 32 and 18 use alternative
        // wording.
        String message = "";
        switch (type) {
            case 34:
                message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxccuqx);
                break;
            case 32:
                message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_shooting_audio);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_shooting_audioss);
                }
                break;
            case 40:
                message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_kaxcqx);
                break;
            case 18:
                message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_microphone_permission);
                // The microphone case blocks the input area's permission flow until one of the
                // buttons is pressed.
                inputLayoutPermiss = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + getString(R.string.s_microphone_permissionsss);
                }
                break;
            case 36:
                message =String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting),getString(R.string.app_name),getString(R.string.s_chdztsfshy));
                break;
        }
        // A single dialog stays on screen: any earlier one is dismissed and a new one is built,
        // so the listeners below match this context and request code.
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        if (mPermissionDialog == null) {

            mPermissionDialog = new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                            // 跳转到应用设置界面
                            Uri packageURI = Uri.parse("package:" + context.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            context.startActivity(intent);
                            if (18 == type) {
                                inputLayoutPermiss = true;
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mPermissionDialog.cancel();
                            if (18 == type) {
                                inputLayoutPermiss = true;
                            }
                        }
                    }).create();
        }
        // Not shown while the activity is finishing.
        if (!isFinishing()) {
            mPermissionDialog.show();
        }
    }

    private void showRedEnvelopeDialog() {
        new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return getViewLayoutStyle(com.kainuokongjian.kainuokongjian.R.layout.dialog_red_envelope_v2, com.kainuokongjian.kainuokongjian.R.layout.dialog_red_envelope_template_one_v2);
            }

            @Override
            public void help(ViewHelper helper) {
                // Each envelope row is visible only when its config has open_hongbao set to 1. The
                // GWB row uses the configured name plus a suffix, or a default label when the name
                // is empty.
                RedEnvelopeVo redEnvelopeVo = TuiConversationApplications.getRedEnvelope();
                helper.setText(R.id.tv_through_red_envelopes, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, TuiConversationApplications.getConfigsVoBean().tz_name));
                helper.setVisible(R.id.tv_gwb_hb, redEnvelopeVo.config.gwb_config.open_hongbao == 1);
                helper.setVisible(R.id.tv_red_bao, redEnvelopeVo.config.lq_config.open_hongbao == 1);
                helper.setVisible(R.id.tv_through_red_envelopes, redEnvelopeVo.config.tz_config.open_hongbao == 1);
                helper.setText(R.id.tv_gwb_hb, !TextUtils.isEmpty(redEnvelopeVo.config.gwb_config.gwb_name) ? redEnvelopeVo.config.gwb_config.gwb_name+getString(R.string.s_red_bao) : getString(com.kainuokongjian.kainuokongjian.R.string.s_gwb_hb));
                helper.setVisible(R.id.tv_through_red_envelopes, redEnvelopeVo.config.tz_config.open_hongbao == 1);
                helper.setVisible(R.id.tv_ypt_red_envelopes, redEnvelopeVo.config.yptlq_config.open_hongbao == 1);
                helper.setText(R.id.tv_ypt_red_envelopes, getString(com.kainuokongjian.kainuokongjian.R.string.s_through_red_envelopes, redEnvelopeVo.config.yptlq_config.hb_name));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        // Every row opens the single-chat or the group red-envelope screen through
                        // an implicit action built from RecognitionState.APP_PACKAGE. The "type"
                        // extra tells the kinds apart: 2 for this row, 0 for tv_red_bao, 1 for
                        // tv_through_red_envelopes and 3 for tv_ypt_red_envelopes. A chat info
                        // that is neither C2C nor group opens nothing.
                        if (id == R.id.tv_gwb_hb) {
                            if (mChatInfoV2 instanceof C2CChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".SingleChatRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("type", 2);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (mChatInfoV2 instanceof GroupChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".GroupRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("groupFriendNumber", 0);
                                intent.putExtra("type", 2);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            dismiss();
                        } else if (id == R.id.tv_red_bao) {
                            if (mChatInfoV2 instanceof C2CChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".SingleChatRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("type", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (mChatInfoV2 instanceof GroupChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".GroupRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("groupFriendNumber", 0);
                                intent.putExtra("type", 0);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            dismiss();
                        } else if (id == R.id.tv_through_red_envelopes) {
                            if (mChatInfoV2 instanceof C2CChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".SingleChatRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("type", 1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (mChatInfoV2 instanceof GroupChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".GroupRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("groupFriendNumber", 0);
                                intent.putExtra("type", 1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                            dismiss();
                        } else if (id == R.id.tv_ypt_red_envelopes) {
                            if (mChatInfoV2 instanceof C2CChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".SingleChatRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("type", 3);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else if (mChatInfoV2 instanceof GroupChatInfo) {
                                Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".GroupRedEnvelopeActivity.action.ENTER"));
                                intent.putExtra("messageId", mChatInfoV2.getId());
                                intent.putExtra("groupFriendNumber", 0);
                                intent.putExtra("type", 3);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } else if (id == R.id.tv_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.tv_gwb_hb, R.id.tv_red_bao, R.id.tv_through_red_envelopes, R.id.tv_ypt_red_envelopes, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        }.show();
    }


    private void showThroughRedEnvelopeDialog() {
        WrapperDialog dialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_through_red_envelope;
            }

            @Override
            public void help(ViewHelper helper) {
                // Uses this activity's redEnvelopeVo. Each visible row opens
                // ChangeTransferActivity with a kind of 0 (change), 1 (through), 2 (coupons) or 3
                // (points).
                helper.setText(R.id.tv_through_transfer, TUIC2CChatActivityV2.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, WrapperApplication.getConfigs().tz_name));
                helper.setVisible(R.id.tv_change_transfer, redEnvelopeVo.config.lq_config.open_hongbao == 1);
                helper.setVisible(R.id.tv_through_transfer, redEnvelopeVo.config.tz_config.open_hongbao == 1);
                helper.setVisible(R.id.tv_shopping_coupons_transfer, redEnvelopeVo.config.gouwubi_transfer.transfer_state.equals("1"));
                helper.setText(R.id.tv_shopping_coupons_transfer, TUIC2CChatActivityV2.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, redEnvelopeVo.config.gouwubi_transfer.transfer_name));
                helper.setVisible(R.id.tv_jifen_transfer, redEnvelopeVo.config.jifen_transfer.transfer_state.equals("1"));
                helper.setText(R.id.tv_jifen_transfer, TUIC2CChatActivityV2.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, redEnvelopeVo.config.jifen_transfer.transfer_name));
                // The YPT transfer row is always hidden, so kind 4 cannot be chosen from this
                // dialog.
                helper.setVisible(R.id.tv_ypt_transfer, false);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_change_transfer:
                                TUIC2CChatActivityV2.this.startActivity(ChangeTransferActivity.getIntent(mActivity, mChatInfoV2.getId(), mChatInfoV2.getFaceUrl(), mChatInfoV2.getChatName(), 0));
                                dismiss();
                                break;
                            case R.id.tv_through_transfer:
                                TUIC2CChatActivityV2.this.startActivity(ChangeTransferActivity.getIntent(mActivity, mChatInfoV2.getId(), mChatInfoV2.getFaceUrl(), mChatInfoV2.getChatName(), 1));
                                dismiss();
                                break;
                            case R.id.tv_shopping_coupons_transfer:
                                TUIC2CChatActivityV2.this.startActivity(ChangeTransferActivity.getIntent(mActivity, mChatInfoV2.getId(), mChatInfoV2.getFaceUrl(), mChatInfoV2.getChatName(), 2));
                                dismiss();
                                break;
                            case R.id.tv_jifen_transfer:
                                TUIC2CChatActivityV2.this.startActivity(ChangeTransferActivity.getIntent(mActivity, mChatInfoV2.getId(), mChatInfoV2.getFaceUrl(), mChatInfoV2.getChatName(), 3));
                                dismiss();
                                break;
                            case R.id.tv_ypt_transfer:
                                TUIC2CChatActivityV2.this.startActivity(ChangeTransferActivity.getIntent(mActivity, mChatInfo.getId(), mChatInfo.getImgUrl(), mChatInfo.getChatName(), 4));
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
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        };
        dialog.show();

    }

    private void showVideoVoice() {
        // Groups skip the chooser and go straight to a video call. In one-to-one chats each option
        // is hidden when its config flag is 0.
        sendType = 2;
        if (mChatInfo.getType() == 2) {
            callVideo();
            return;
        }
        WrapperDialog dialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_video_voice;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setVisible(R.id.ll_video, true);
                if (mChatInfo.getType() == 2) {
                    helper.setGone(R.id.ll_video);
                }
                if (redEnvelopeVo.config.im_video_open == 0) {
                    helper.setGone(R.id.ll_video);
                }
                if (redEnvelopeVo.config.im_voice_open == 0) {
                    helper.setGone(R.id.ll_voice);
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.ll_video:
                                callVideo();
                                dismiss();
                                break;
                            case R.id.ll_voice:
                                callVoice();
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
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        };
        dialog.show();
    }


    /**
     * 跳转添加好友页面
     */
    final void startAddFriendActivity(int sendType,String content,int type) {
        // Opens AddFriendActivity from the application context with the values as given.
        if (mChatInfo.getType() == 2) {
            startActivity(AddFriendActivity.getIntent(WrapperApplication.getInstance(), sendType,content,type));
            return;
        }
        startActivity(AddFriendActivity.getIntent(WrapperApplication.getInstance(), sendType,content,type));
    }

    private static void startC2CCall(int actionId, List<UserModel> userInfoList) {
        // Code 2 starts a video call and 1 an audio call; any other code does nothing. The
        // application context is used.
        if (actionId == 2) {
            TRTCVideoCallActivity.startCallSomeone(TUIKitLive.getAppContext(), userInfoList);
            return;
        }
        if (actionId == 1) {
            TRTCAudioCallActivity.startCallSomeone(TUIKitLive.getAppContext(), userInfoList);
            return;
        }
    }

    private static void startDefaultGroupLiveAnchor(String groupId) {
        // The live anchor screen is opened through an implicit action carrying the group id.
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context.
        Intent intent = new Intent();
        intent.setAction("com.tencent.qcloud.tim.tuikit.live.grouplive.anchor");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("group_id", groupId);
        TUIKitLive.getAppContext().startActivity(intent);
    }

    private void startGroupCall(int actionId, String groupId) {
        // For a video call in a one-to-one chat, the contact picker opens for that id. For a
        // group, the current user is removed from the shared static member list and at most the
        // first five remaining members are passed, for example 8 members give 5.
        if (actionId == 2) {
            if (mChatInfo.getType() == 1) {
                SelectContactActivity.start(TUIKitLive.getAppContext(), groupId, 2);
            } else {
                for (int i = groupFriendVoList.size() - 1; i >= 0; i--) {
                    if (groupFriendVoList.get(i).identifier.equals(WrapperApplication.getImManager().getLoginUser())) {
                        groupFriendVoList.remove(i);
                    }
                }
                List<FriendVo> friendVoList = new ArrayList<>();
                if (groupFriendVoList.size() > 5) {
                    friendVoList.addAll(groupFriendVoList.subList(0, 5));
                } else {
                    friendVoList.addAll(groupFriendVoList);
                }
                startActivity(SelectedChatMembersActivity.getIntent(mActivity, friendVoList,mChatInfo.getId() ,0));
            }
            return;
        }
        if (actionId == 1) {
            // Voice calls pass every other member. The removals change the shared list itself, so
            // later readers such as startGroutDetails see the smaller size.
            for (int i = groupFriendVoList.size() - 1; i >= 0; i--) {
                if (groupFriendVoList.get(i).identifier.equals(WrapperApplication.getImManager().getLoginUser())) {
                    groupFriendVoList.remove(i);
                }
            }
            startActivity(SelectedChatMembersActivity.getIntent(mActivity, groupFriendVoList, mChatInfo.getId(), 1));
            return;
        }
        if (actionId == 3) {
            startDefaultGroupLiveAnchor(groupId);
            return;
        }
    }

    private void startSSYYSB() {
        // Real-time recognition uses the 16k Chinese model with no filtering, converts numbers
        // into digits and detects silence. The session stops by itself after 5000 ms of silence.
        SSYYSB = true;
        AudioPcmDataSource audioPcmDataSource = new AudioPcmDataSource(isSaveAudioRecordFiles, mActivity);
        audioPcmDataSource.setMuted(false);
        //configure audio recognize request
        AudioRecognizeRequest audioRecognizeRequest = new AudioRecognizeRequest.Builder()
                .pcmAudioDataSource(audioPcmDataSource) // 设置数据源
                .setEngineModelType("16k_zh") // 设置模型语言
                .setFilterDirty(0) //设置敏感词过滤控制
                .setFilterModal(0) //设置语气词过滤控制
                .setFilterPunc(0)//设置标点符号过滤控制
                .setConvert_num_mode(1) // 设置是否进行阿拉伯数字的智能转换
                .setNeedvad(1) //是否需要进行静音检测
                .setWordInfo(1)//设置词级别
                .build();

        AudioRecognizeConfiguration audioRecognizeConfiguration = new AudioRecognizeConfiguration.Builder()
                .setSilentDetectTimeOut(false)
                .setSilentDetectTimeOutAutoStop(true)
                .audioFlowSilenceTimeOut(5000)
                .minVolumeCallbackTime(80)
                .isCompress(true)
                .build();
        // The recognizer is started on a new thread rather than on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                aaiClient.startAudioRecognize(audioRecognizeRequest, getAudioRecognizeResultListener(), getAudioRecognizeStateListener(), audioRecognizeConfiguration);
            }
        }).start();
    }

    final void startSendActivity(List<TUIMessageBean> objList) {
        // Each selected message is wrapped in a MessageInfo, and the static list is replaced as a
        // whole, so nothing left from an earlier forward remains.
        List<MessageInfo> orders = new ArrayList<>();
        for (int i = 0; i < objList.size(); i++) {
            MessageInfo info = new MessageInfo();
            info.setTimMessage(objList.get(i).getV2TIMMessage());
            orders.add(info);
        }
        messageInfoList.clear();
        messageInfoList.addAll(orders);
        startActivity(SendFriendActivity.getIntent(mActivity,8));
    }

    private void startYJHSB() {
        // YJHSB is set before the call and cleared again if starting fails.
        YJHSB = true;
        try {
            recognizer.setDefaultParams(0,
                    0,
                    1,
                    1,
                    null,
                    null);
            recognizer.getDefaultParams().setReinforceHotword(1);
            recognizer.recognizeWithRecorder();
            recognizer.setQCloudOneSentenceRecognizerAudioPathListener(new QCloudOneSentenceRecognizerAudioPathListener() {
                @Override
                public void callBackAudioPath(String path) {}
            });
        } catch (Exception e) {
            YJHSB = false;
            Log.e(TAG, "startYJHSB failed", e);
            weiShiBieDao(true);
        }
    }

    private void updataMsgShowConfirmAndIsWhite(int show_confirm,int is_white) {
        // Does nothing when there is no current customVo or both values are unchanged. Otherwise
        // it rewrites the message data and redraws the row when the adapter finds it; -1 means it
        // is not in the list.
        if (customVo != null && (customVo.show_confirm != show_confirm || customVo.is_white != is_white)) {
            customVo.show_confirm = show_confirm;
            customVo.is_confirm = show_confirm;
            customVo.is_white = is_white;
            msg.getV2TIMMessage().getCustomElem().setData(new Gson().toJson(customVo).getBytes());
            int position = getAdapter().getThisMsgPosition(msg.getV2TIMMessage());
            if (position != -1) {
                getAdapter().notifyItemChanged(position);
            }
        }
    }

    private void weiShiBieDao(boolean unrecognizedState) {
        // True shows the "not recognized" hint with a red bubble and a dimmed send button; false
        // hides the hint and restores the normal bubble and colours.
        if(unrecognizedState){
            ll_wsbd.setVisibility(View.VISIBLE);
            rl_yysb_wz.setBackgroundResource(R.mipmap.hongse);
            tv_yysb_send.setBackGround_color(Color.parseColor("#1AF7F7F7"));
            tv_yysb_send.setSelected(true);
            tv_yysb_send.setTextColor(Color.parseColor("#33FFFFFF"));
        }else{
            ll_wsbd.setVisibility(View.GONE);
            rl_yysb_wz.setBackgroundResource(R.mipmap.msg_bubble_base);
            tv_yysb_send.setBackGround_color(Color.parseColor("#F7F7F7"));
            tv_yysb_send.setSelected(true);
            tv_yysb_send.setTextColor(Color.parseColor("#333333"));

        }
    }

    @Subscribe
    public void OnTouchEventE(OnTouchEvent event){
        isOnTouch2=event.isOnTouch2;
        // In the edit state tv_shibie is widened to 650 scaled units, and only the first zone flag
        // still toggles the bubble.
        if(fanRenleiSheJi){
            tv_shibie.setText(getText());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.scaleWidth(650), RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv_shibie.setLayoutParams(lp);
            tv_shibie.setTextSize(DensityUtils.scaleWidth(15));
            iv_shibie_img.setVisibility(View.GONE);
            ll_yysb_zwz.setVisibility(View.GONE);
            tv_yysb_send.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DensityUtils.scaleWidth(60), 1);
            view_yysb.setLayoutParams(ll);
            view_yysb1.setVisibility(View.VISIBLE);
            ll_yysb_yuan_yu_ying.setVisibility(View.VISIBLE);
            iv_ont_3.setVisibility(View.INVISIBLE);
            if (event.isOnTouch1) {
                iv_ont_1.setSelected(true);
                rl_yysb_wz.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DensityUtils.scaleWidth(350), RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv_shibie.setLayoutParams(lp1);
                tv_shibie.setTextSize(DensityUtils.scaleWidth(15));
            } else {
                iv_ont_1.setSelected(false);
                rl_yysb_wz.setVisibility(View.VISIBLE);
            }
        }else{
            if (event.isOnTouch1) {
                iv_ont_1.setSelected(true);
                rl_yysb_wz.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DensityUtils.scaleWidth(350), RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv_shibie.setLayoutParams(lp1);
                tv_shibie.setTextSize(DensityUtils.scaleWidth(15));
            } else {
                iv_ont_1.setSelected(false);
                rl_yysb_wz.setVisibility(View.VISIBLE);
            }
            // The second zone moves into the edit state and shows the joined text.
            if (event.isOnTouch2) {
                fanRenleiSheJi=true;
                iv_ont_2.setSelected(true);
                tv_shibie.setText(getText());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.scaleWidth(650), RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv_shibie.setLayoutParams(lp);
                tv_shibie.setTextSize(DensityUtils.scaleWidth(15));
                iv_shibie_img.setVisibility(View.GONE);
            } else {
                iv_ont_2.setSelected(false);
            }
            // The third zone clears the text field and shows the listening image.
            if (event.isOnTouch3) {
                iv_ont_3.setBackGround_color(Color.parseColor("#FFFFFF"));
                iv_ont_3.setSelected(true);
                tv_shibie.setText("");
                iv_shibie_img.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.scaleWidth(350), RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv_shibie.setLayoutParams(lp);
                tv_shibie.setTextSize(DensityUtils.scaleWidth(15));
                weiShiBieDao(false);

            } else {
                iv_ont_3.setBackGround_color(Color.parseColor("#4DFFFFFF"));
                iv_ont_3.setSelected(true);
                iv_shibie_img.setVisibility(View.GONE);

            }
            switch (event.Action){
                case MotionEvent.ACTION_DOWN://按下事件
                    // A new press starts a fresh result list and shows the overlay.
                    YYSBList.clear();
                    yysbStr = "";
                    rl_yysb.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP://抬起事件
                case MotionEvent.ACTION_CANCEL://取消事件
                    if (YJHSB) {
                        YJHSB = false;
                        recognizer.stopRecognizeWithRecorder();
                    }
                    if (event.isOnTouch3) {
                        rl_yysb.setVisibility(View.GONE);
                    } else if (event.isOnTouch1) {
                        rl_yysb.setVisibility(View.GONE);
                    } else if (event.isOnTouch2) {
                        ll_yysb_zwz.setVisibility(View.GONE);
                        tv_yysb_send.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DensityUtils.scaleWidth(60), 1);
                        view_yysb.setLayoutParams(ll);
                        view_yysb1.setVisibility(View.VISIBLE);
                        ll_yysb_yuan_yu_ying.setVisibility(View.VISIBLE);
                        iv_ont_3.setVisibility(View.INVISIBLE);
                    }
                    break;

            }
            // The third zone starts one-sentence recognition when it is not already running and
            // cancels real-time recognition. The second zone stops only the one-sentence recorder,
            // and the first stops both.
            if (event.isOnTouch3) {
                if (!YJHSB) {
                    startYJHSB();
                }
                if (SSYYSB) {
                    SSYYSB = false;
                    cancelSSYYSB();
                }
            } else if (event.isOnTouch2) {
                if (YJHSB) {
                    YJHSB = false;
                    recognizer.stopRecognizeWithRecorder();
                }
            } else if (event.isOnTouch1) {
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
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }


    @Override
    public int getViewLayout() {
        return R.layout.tuichat_chat_activity_layout_v2;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Needs mChatInfo, which initView sets, so it must run after initView. A group id is sent
        // only for groups. The reply in showContentView continues startup.
        presenter.setNeedDialog(false);
        presenter.postData("api/v196.blockchain_red_envelope/get_config.html", new HeaderParams().getParams(),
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
        ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(true).init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        statusBarView.setBackgroundColor(getResources().getColor(TUIThemeManager.getAttrResId(this, com.tencent.timpush.huawei.R.attr.core_header_start_color)));
        redEnvelopeVo = WrapperApplication.getRedEnvelopeVo();
        setAutoFocus(false);
        mmkv = WrapperApplication.getMmkv();
        // Registered once, before the activity starts. Result code 64 carries show_confirm and
        // is_white, each 0 when missing.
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

        // Loads the unread messages that are not yet shown and hides the banner. For example, 45
        // unread with 20 loaded asks the fragment for 25; when 20 or more are already loaded, it
        // asks for 0.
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
        WindowHelper.attach(this);
        Bundle extras = mIntent.getExtras();
        TUIChatLog.i(TAG, "bundle: " + extras + " intent: " + mIntent);
        mChatInfoV2 = getChatInfo(mIntent);
        TUIChatLog.i(TAG, "start chatActivity chatInfo: " + mChatInfoV2);
        // Without modern extras, the serialized legacy chat info must be present, and its type
        // must be one-to-one or group to produce a V2 object. In both branches the unread count
        // comes from the chat info.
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
        // Speech recognition is turned on only when the config's open_state is "1". The encoded
        // payload is decoded into YYSRVo, and the recognizer is built once, only when its three
        // fields are present.
        if (mVideoSetting.open_state.equals("1")) {
            RecognitionState.enabled = true;
            // 在你需要 bean 对象的地方进行解码
            YYSRVo mVideoInfo = (YYSRVo) ByteDecoder.decode(mVideoSetting.strlen, mVideoSetting.datastr, YYSRVo.class);
            //语音识别功能
            if (mVideoInfo != null) {
                if (!TextUtils.isEmpty(mVideoInfo.appid) && !TextUtils.isEmpty(mVideoInfo.secretid) && !TextUtils.isEmpty(mVideoInfo.secretkey)) {
                    if (recognizer == null) {
                        recognizer = new QCloudOneSentenceRecognizer(mActivity, mVideoInfo.appid, mVideoInfo.secretid, mVideoInfo.secretkey);

                        recognizer.setCallback(sent());
                    }
                    // While the keyboard is open, the editing bubble moves down toward the
                    // keyboard and the overlay takes a solid background. When the keyboard closes,
                    // the margins and the translucent black background return.
                    new SoftKeyboardWatcher(tv_shibie).addListener(
                            new SoftKeyboardWatcher.KeyboardListener() {
                                @Override
                                public void onSoftKeyboardOpened(final int keyboardHeight) {
                                    RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    LayoutParams1.setMargins(0, 0, 0, DensityUtils.scaleWidth(-180));
                                    LayoutParams1.addRule(RelativeLayout.ABOVE, iv_ont_3.getId());
                                    ll_yysb_bj.setLayoutParams(LayoutParams1);
                                    RelativeLayout.LayoutParams LayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    LayoutParams2.setMargins(0, 0, 0, DensityUtils.scaleWidth(30));
                                    LayoutParams2.addRule(RelativeLayout.ABOVE, ll_yysb_bj.getId());
                                    LayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    rl_yysb_wz.setLayoutParams(LayoutParams2);
                                    rl_yysb_wz.setPadding(DensityUtils.scaleWidth(20), DensityUtils.scaleWidth(20), DensityUtils.scaleWidth(20), DensityUtils.scaleWidth(40));
                                    rl_yysb.setBackgroundColor(ColorResUtil.getColor(R.color.textSuper));
                                }

                                @Override
                                public void onSoftKeyboardClosed() {
                                    RelativeLayout.LayoutParams LayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    LayoutParams1.setMargins(0, 0, 0, DensityUtils.scaleWidth(90));
                                    LayoutParams1.addRule(RelativeLayout.ABOVE, iv_ont_3.getId());
                                    ll_yysb_bj.setLayoutParams(LayoutParams1);
                                    RelativeLayout.LayoutParams LayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    LayoutParams2.setMargins(0, 0, 0, DensityUtils.scaleWidth(330));
                                    LayoutParams2.addRule(RelativeLayout.ABOVE, ll_yysb_bj.getId());
                                    LayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    rl_yysb_wz.setLayoutParams(LayoutParams2);
                                    rl_yysb_wz.setPadding(DensityUtils.scaleWidth(20), DensityUtils.scaleWidth(20), DensityUtils.scaleWidth(20), DensityUtils.scaleWidth(40));
                                    rl_yysb.setBackgroundColor(Color.parseColor("#CC000000"));
                                }
                            });
                    Glide.with(mActivity).load(R.mipmap.yyyf).into(iv_shibie_img);
                }
            }
        } else {
            RecognitionState.enabled = false;
        }
    }

    public void defaultYYSBUI() {
        // Leaves the edit state, hides the overlay and keyboard, and restores the recording
        // layout. tv_shibie keeps its text, so a send after this call still reads it.
        fanRenleiSheJi = false;
        rl_yysb.setVisibility(View.GONE);
        ll_yysb_zwz.setVisibility(View.VISIBLE);
        tv_yysb_send.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.scaleWidth(240), 1);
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
        // Falls back to 1 until the mute state has been loaded.
        if (userDisableStateVo == null) {
            return 1;
        } else {
            return userDisableStateVo.data.add_friend_state;
        }
    }


    @Override
    public void havePermission(int requestNumber) {
        // 36 opens the map picker, 40 opens the wallet, and 18 or 32 start the pending call when
        // sendType is 2.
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
        // With app_verify 0, the system prompt is always requested together with the explanation
        // dialog. Otherwise a stored denial within AppConstants2.CAMERA_PERMISSION_INTERVAL shows
        // only a toast, and an older or missing denial asks again. For example, a denial stored
        // one second ago gives only the toast.
        isshowauthoritys = true;
        switch (requestCode) {
            case 36:
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    new PermissionRequester()
                            .requestPermissions(mActivity, mPermissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshy));
                } else {
                    // Each permission has its own pair of MMKV keys, a denied flag and a denial
                    // time, written by onRequestPermissionsResult.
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
                if (WrapperApplication.getConfigs().app_verify == 0) {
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
                if (WrapperApplication.getConfigs().app_verify == 0) {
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
                if (WrapperApplication.getConfigs().app_verify == 0) {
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
                if (WrapperApplication.getConfigs().app_verify == 0) {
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



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts to the result code only, whatever the request. 56 reloads the background, 3 sets
        // result 1 and closes this screen, 1 sets result 1, and 3000 is forwarded to the group
        // fragment.
        if (resultCode == 56)//更换背景
        {
            getGroupBg();
        } else if (resultCode == 3) {
            setResult(1);
            finish();
        } else if (resultCode == 1) {
            setResult(1);
        } else if (resultCode == 3000) {
            if (chatGroupFragment != null)
                chatGroupFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAdministrator() {
        // A group that failed with error 10010 when loading members shows a toast instead of the
        // manager screen.
        if (isJsGroup) {
            showToast(getString(R.string.s_dqqlyjjs));
        } else {
            startActivity(GroupManagerActivity.getIntent(mActivity, mChatInfo.getId()));
        }
    }

    @Override
    public void onCall(int type) {
        // 0 opens the call chooser, 1 and 2 start voice and video directly. Each path sets
        // sendType to 2 so the permission callback places the call.
        switch (type) {
            case 0:
                showVideoVoice();
                break;
            case 1:
                //语音
                sendType = 2;
                callVoice();
                break;
            case 2:
                //视频
                sendType = 2;
                callVideo();
                break;
        }
    }

    @Override
    public void onCollect() {
        startActivity(CollectActivity.getIntent(mActivity, mChatInfo, 1));
    }

    @Override
    public void onCollectionMessageClick(TUIMessageBean tuiMessageBean) {
        if (tuiMessageBean instanceof VideoMessageBean) {
            addCollection(2, tuiMessageBean);
        } else if (tuiMessageBean instanceof VideoMessageBean) {
            addCollection(2, tuiMessageBean);
        } else if (tuiMessageBean instanceof TextMessageBean) {
            addCollection(3, tuiMessageBean);
        } else if (tuiMessageBean instanceof ImageMessageBean) {
            addCollection(1, tuiMessageBean);
        } else {
            showToast(getString(R.string.s_collection_error));
        }
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog from outliving its window, and the one-to-one
        // presenter's event listener is removed before the base class tears down.
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        C2CChatPresenter chatPresenter = null;
        if (chatFragment != null) {
            chatPresenter = chatFragment.getPresenter();
        }
        if (chatPresenter != null) {
            chatPresenter.removeC2CChatEventListener();
        }
        super.onDestroy();
    }


    /**
     * 禁言状态变化
     */
    @Subscribe
    public void onDisableEvent(DisableEvent event) {
        // These four events re-query the mute state. allow_single_send_msg only clears the local
        // disable state and the input hint without a request.
        switch (event.type) {
            case "disable_single_send_msg":
            case "disable_all_send_msg":
            case "allow_all_send_msg":
            case "update_add_friend_state":
                getUserDisableState();
                break;
            case "allow_single_send_msg":
                if (userDisableStateVo != null)
                    userDisableStateVo.data.disable_state = 0;
                if (chatGroupFragment != null)
                    chatGroupFragment.setInputText("");
                break;
        }
    }


    @Override
    public void onError(ApiError apiError) {
        super.onError(apiError);
    }

    @Override
    public void onForward(List<TUIMessageBean> data) {
        // An empty or null selection shows a toast. A voice message, or any message for which
        // getCustomType returns something other than -1, sends the whole selection to
        // NoSendMsgDialog instead of forwarding it.
        if (data == null || data.size() == 0) {
            showToast(getString(R.string.s_least_essage));
            return;
        }
        isAudio = false;
        for (int i = 0; i < data.size(); i++) {
            V2TIMMessage v2TIMMessage = data.get(i).getV2TIMMessage();
            if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
                isAudio = true;
                break;
            }
            int customType = getCustomType(v2TIMMessage);
            if (customType != -1) {
                isAudio = true;
                break;
            }
        }
        if (isAudio) {
            showNoSendMsg(data, 0);
            return;
        }
        startSendActivity(data);
    }

    @Subscribe
    public void onGroupManagerEvent(GroupAdminChangedEvent event) {//禁言更改
        // A change of managers can change who may speak, so the mute state is fetched again.
        getUserDisableState();

    }

    @Subscribe
    public void onGroupNoticeEvt(GroupNoticeEvent event) {
        // Only type 4 events are handled, and an event with the same msgId as the last one is
        // ignored.
        if (event.type == 4) {
            if (!msgId.equals(event.msgId)) {
                msgId = event.msgId;
                showGroupNotice();
            }
        }
    }

    @Subscribe
    public void onImCustomEvent(ImCustomEvent imCustomEvent) {
        // Routed by custom_state. Single send states also capture the message and its custom data
        // for later confirms. Group send states set only sid (and a wallet id for block chain).
        // The "*_envelop" states open through a clickX helper in one-to-one chats, or go to group
        // details with a kind from 0 to 4.
        this.imCustomEvent = imCustomEvent;
        String custom_state = imCustomEvent.custom_state;


        if (custom_state == "send_single_small_change_red_envelope") {
            sid = imCustomEvent.sid;
            msg = imCustomEvent.tuiMessageBean;
            customVo = getCustomRedSend(msg);
            clickRedEnvelope();
        } else if (custom_state == "send_group_small_change_red_envelope") {
            sid = imCustomEvent.sid;
            clickGroupRedEnvelope();
        } else if (custom_state == "red_envelop") {
            sid = imCustomEvent.sid;
            if (mChatInfoV2.getType() == V2TIMConversation.V2TIM_C2C) {
                clickRedEnvelope();
            } else {
                startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 0));
            }
        } else if (custom_state == "transfer_details") {
            jump_type = 6;
            getWhetherRealName();

        } else if (custom_state == "send_single_block_chain_red_envelope") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            msg = imCustomEvent.tuiMessageBean;
            customVo = getCustomRedSend(msg);
            clickTZRedEnvelope();
        } else if (custom_state == "send_group_block_chain_red_envelope") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            clickTZGroupRedEnvelope();
        } else if (custom_state == "send_single_block_chain_red_envelope_196") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            msg = imCustomEvent.tuiMessageBean;
            customVo = getCustomRedSend(msg);
            clickTZRedEnvelope196();
        } else if (custom_state == "send_group_block_chain_red_envelope_196") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            clickTZGroupRedEnvelope196();
        } else if (custom_state == "tx_red_envelop") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            if (mChatInfoV2.getType() == V2TIMConversation.V2TIM_C2C) {
                clickTZRedEnvelope();
            } else {
                startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 1));
            }
        } else if (custom_state == "tx_red_envelop_196") {
            sid = imCustomEvent.sid;
            qianbao_id = imCustomEvent.qianbao_id;
            if (mChatInfoV2.getType() == V2TIMConversation.V2TIM_C2C) {
                clickTZRedEnvelope196();
            } else {
                startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 3));
            }
        } else if (custom_state == "send_single_gouwubi_red_envelope") {
            sid = imCustomEvent.sid;
            msg = imCustomEvent.tuiMessageBean;
            customVo = getCustomRedSend(msg);
            clickGWBRedEnvelope();
        } else if (custom_state == "send_group_gouwubi_red_envelope") {
            sid = imCustomEvent.sid;
            clickGWBGroupRedEnvelope();
        } else if (custom_state == "gwb_red_envelop") {
            sid = imCustomEvent.sid;
            if (mChatInfoV2.getType() == V2TIMConversation.V2TIM_C2C) {
                clickGWBRedEnvelope();
            } else {
                startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 2));
            }
        } else if (custom_state == "send_single_yptlq_red_envelope") {
            sid = imCustomEvent.sid;
            msg = imCustomEvent.tuiMessageBean;
            customVo = getCustomRedSend(msg);
            clickYPTLQRedEnvelope();
        } else if (custom_state == "send_group_yptlq_red_envelope") {
            sid = imCustomEvent.sid;
            clickYPTLQGroupRedEnvelope();
        } else if (custom_state == "lptlq_red_envelop") {
            sid = imCustomEvent.sid;

            if (mChatInfoV2.getType() == V2TIMConversation.V2TIM_C2C) {
                clickYPTLQRedEnvelope();
            } else {
                startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 4));
            }
        } else if (custom_state == "ok") {
            // The "ok" state prepares sid, msg and customVo for the confirm dialog.
            sid = imCustomEvent.sid;
            msg = imCustomEvent.tuiMessageBean;
            customVo = getCustomRedSend(msg);
            showJDRedDialog();
        } else if (custom_state == "shareLive") {
            // Starts a live-status request for the shared live. The reply opens the room or
            // reports that it has ended.
            thisPageMessageList = imCustomEvent.position;
            live_id = new StringBuffer();
            live_id.append(this.imCustomEvent.live_id);
            rid = new StringBuffer();
            rid.append(this.imCustomEvent.rid);
            liveMsgStatus = 2;
            if (live_id != null && rid != null)
                getRid(live_id.toString(), rid.toString());
        }
    }



    @Subscribe
    public void onImEvent(ImEvent event) {
        // States 7 and 19 close the screen. State 17 with msgType 0 triggers the fragment's
        // left-group action, and any other msgType adds a location message and scrolls the
        // one-to-one list to the end.
        switch (event.im_State) {
            case 7:

                finish();

                break;
            case 14:


                for (String di : event.userList) {


                }

                break;
            case 17:
                V2TIMMessage v2TIMMessage = event.v2TIMMessage;
                if (event.msgType == 0) {
                    if (chatFragment != null) {
                        chatFragment.performClickLeftGroup();
                    } else {
                        if (chatGroupFragment != null)
                            chatGroupFragment.performClickLeftGroup();
                    }

                } else {
                    getAdapter().addNewLocationMsg(v2TIMMessage, event.msgType);
                    chatFragment.getRecyclerView().scrollToEnd();
                }

                break;
            case 18:
                getString(com.kainuokongjian.kainuokongjian.R.string.s_all_of_the);

                break;
            case 19:
                finish();

                break;
            case 27:
                break;
        }
    }

    @Subscribe
    public void onJoInGroupEventEvent(JoinConfirmEvent event) {
        // Updates the shared config in place, so startGroutDetails passes the new join_confirm
        // value.
        redEnvelopeVo.config.join_confirm = event.joinConfirm;
    }

    @Override
    public void onLocation() {
        PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, this, "android.permission.ACCESS_FINE_LOCATION");
    }

    @Override
    public void onMDataSource(List<TUIMessageBean> messages) {
        // New messages are added to the ones already queued. Messages with a stored is_white
        // status are removed from the end backwards, so removals do not shift indexes still to be
        // checked. Polling then restarts from the first entry.
        list.addAll(messages);
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            boolean isSetRedStatus = isSetRedStatus(list.get(i));
            if (isSetRedStatus) {
                list.remove(i);
            }
        }
        indexRedStatusPosition = -1;
        getRedStatus();
    }

    @Override
    public void onRedEnvelope() {
        jump_type = 0;
        getWhetherRealName();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stops the delayed explanation dialog and dismisses one already shown.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }

        // A single denied permission decides the result. With app_verify 0 the settings dialog
        // always appears. Otherwise it appears only when the last denial is older than the
        // interval, a toast appears in its place, and the denial flag and time are stored. The
        // method then returns without granting anything.
        for (int i : grantResults) {
            if (i == -1) {//没有权限
                switch (requestCode) {
                    case 32://相机
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(mActivity, requestCode);
                        } else {
                            boolean time = System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                            if (time) {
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
                    case 34://读取内存
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(mActivity, requestCode);
                        } else {
                            boolean time = System.currentTimeMillis() - mmkv.decodeLong("READ_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                            if (time) {
                                showPermissionDialog(mActivity, requestCode);
                            } else {
                                showToast(getString(R.string.s_store_permissions));
                            }
                            mmkv.encode("READ_EXTERNAL_STORAGE_STR", true);
                            mmkv.encode("READ_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        }
                        break;
                    case 36://定位
                        String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_chdztsfshy));
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(mActivity, requestCode);
                        } else {
                            boolean time = System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                            if (time) {
                                showPermissionDialog(mActivity, requestCode);
                            } else {
                                showToast(getString(R.string.s_location_permissions));
                            }
                            mmkv.encode("LOCATION_STR", true);
                            mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                        }
                        break;
                    case 40://读写sd卡
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(mActivity, requestCode);
                        } else {
                            boolean time = System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                            if (time) {
                                showPermissionDialog(mActivity, requestCode);
                            } else {
                                showToast(getString(R.string.s_store_permissions));
                            }
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                        }
                        break;
                    case 18://录音
                        inputLayoutPermiss = true;
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(mActivity, requestCode);
                        } else {
                            boolean time = System.currentTimeMillis() - mmkv.decodeLong("RECORDING_PERMISSIONS_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                            if (time) {
                                showPermissionDialog(mActivity, requestCode);
                            } else {
                                if (Build.VERSION.SDK_INT >= 32) {
                                    showToast(getString(R.string.s_microphone_permissionss));
                                } else {
                                    showToast(getString(R.string.s_microphone_permissions));
                                }
                            }
                            mmkv.encode("RECORDING_PERMISSIONS_STR", true);
                            mmkv.encode("RECORDING_PERMISSIONS_STR_TIME", System.currentTimeMillis());
                        }
                        break;
                }
                return;
            }
        }


        //权限已授权
        switch (requestCode) {
            // When every permission is granted, the pending call starts for 32 and 18, a
            // read-storage grant clears its stored denial, 36 goes through havePermission, and 40
            // opens the wallet.
            case 32:
                if (sendType == 2) {
                    onInputMoreActionClick(actionId, mChatInfo.getId(), chatType);
                }
                break;
            case 34:
                mmkv.encode("READ_EXTERNAL_STORAGE_STR", false);
                mmkv.encode("READ_EXTERNAL_STORAGE_STR_TIME", 0);

                break;
            case 36:
                havePermission(36);
                break;
            case 40:
                openWallet();
                break;
            case 18:
                inputLayoutPermiss = true;
                if (sendType == 2) {
                    onInputMoreActionClick(actionId, mChatInfo.getId(), chatType);
                }
                break;
        }

    }


    @Subscribe
    public void onShowHiddenRightImageEvent(ChatGroupEvent event) {
        // Posted by the mute-state reply when fenjing_state changes. "disabled_chat_group" bans
        // the group chat view and any other key lifts the ban.
        if (chatGroupFragment != null) {
            if (event.key.equals("disabled_chat_group")) {
                chatGroupFragment.fengJin(true);
            } else {
                chatGroupFragment.fengJin(false);
            }
        }
    }

    @Override
    public void onTransferAccounts() {
        jump_type = 1;
        getWhetherRealName();
    }

    @Subscribe
    public void onUnreadReadListEvent(UnreadReadListEvent event) {
        // Shows the read and unread lists for one message as a bottom dialog.
        DialogFragment unreadReadDialog = UnreadReadDialog.newInstance(event.v2TIMMessage, event.unreadCount, event.readCount);
        unreadReadDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        unreadReadDialog.show(getSupportFragmentManager(), "UnreadReadDialog");
    }

    @OnClick({R.id.ll_yysb_qx, R.id.tv_yysb_send, R.id.ll_yysb_yuan_yu_ying})
    public void onViewClicked(View view) {
        // Cancel only resets the overlay. The voice-message button resets it and asks the fragment
        // to send automatically. Send resets it and sends the edited text, or shows a toast when
        // the text is empty.
        switch (view.getId()) {
            case R.id.ll_yysb_qx:
                defaultYYSBUI();
                break;
            case R.id.ll_yysb_yuan_yu_ying:
                defaultYYSBUI();
                if (chatFragment != null) {
                    chatFragment.sendAuto();
                } else {
                    if (chatGroupFragment != null)
                        chatGroupFragment.sendAuto();
                }
                break;
            case R.id.tv_yysb_send:
                defaultYYSBUI();
                String trim = tv_shibie.getText().toString();
                if (!TextUtils.isEmpty(trim)) {
                    if (chatFragment != null) {
                        chatFragment.sendMsg(trim);
                    } else {
                        if (chatGroupFragment != null)
                            chatGroupFragment.sendMsg(trim);
                    }
                } else {
                    showToast(getString(R.string.s_qsuxxlr));
                }
                break;
        }
    }

    @Override
    public void showContentView(String path, BaseVo baseVo) {
        // Every reply of this screen arrives here and is matched by a substring of its path.
        if (path.contains("apis/im/get_user_as_group_config.html")) {
            UserAsGroupConfigVo vo = (UserAsGroupConfigVo) baseVo;
            // The receipt setting is cached under chat id plus user id, which the get_config
            // branch reads. A status other than 0 or 1 is cached but does not mount the chat.
            mmkv.encode(mChatInfo.getId() + WrapperApplication.getUserInfo().user_id, vo.read_receipt_status);
            if (vo.read_receipt_status == 1) {
                TUIChatConfigClassic.setMessageReadReceiptNeeded(true);
                asdfsdfsd();
            } else if (vo.read_receipt_status == 0) {
                TUIChatConfigClassic.setMessageReadReceiptNeeded(false);
                asdfsdfsd();
            }
        } else if (path.contains("api/v196.blockchain_red_envelope/get_config.html")) {//已读未读
            redEnvelopeVo = (RedEnvelopeVo) baseVo;
            WrapperApplication.setRedEnvelopeVo(redEnvelopeVo);
            // For groups, a global receipt setting of "0" turns receipts off. Otherwise the cached
            // value is used, and -1 means none is cached yet, so it is fetched first. One-to-one
            // chats mount at once.
            if (mChatInfo.getType() == 2) {
                if (WrapperApplication.getConfigs().im_msg_read_receipt.equals("0")) {
                    TUIChatConfigClassic.setMessageReadReceiptNeeded(false);
                    asdfsdfsd();
                } else {
                    int is_group_read = mmkv.decodeInt(mChatInfo.getId() + WrapperApplication.getUserInfo().user_id, -1);
                    if (is_group_read == -1) {
                        getUserAsGroupConfig();
                    } else if (is_group_read == 1) {
                        TUIChatConfigClassic.setMessageReadReceiptNeeded(true);
                        asdfsdfsd();
                    } else if (is_group_read == 0) {
                        TUIChatConfigClassic.setMessageReadReceiptNeeded(false);
                        asdfsdfsd();
                    }
                }
            } else {
                asdfsdfsd();
            }
        } else if (path.contains("api/red_envelope/get_single_red_envelope_detail.html")) {
            RedEnvelopeDetailVo vo = (RedEnvelopeDetailVo) baseVo;
            // For a single red envelope, "detail_page" opens details through the launcher so the
            // result can update the message. "expired" and "open_red_envelope" show the open
            // dialog. The last argument is the kind, from 0 to 4.
            switch (vo.next_page) {
                case "detail_page":
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(mActivity, vo, qianbao_id, 0));
                    break;
                case "expired":
                case "open_red_envelope":
                    showOpenRedEnvelopeDialog(vo, 0);
                    break;
            }
        } else if (path.contains("api/red_envelope/open_single_red_envelope.html")) {
            clickRedEnvelope();
        } else if (path.contains("api/red_envelope/get_group_red_envelope_click.html")) {
            GroupRedEnvelopeDetailsVo vo = (GroupRedEnvelopeDetailsVo) baseVo;
            // For a group red envelope, "fixed_info" shows the open dialog, "detail_info" opens
            // group details, and "expired" does nothing.
            switch (vo.next_page) {//群红包
                case "fixed_info":
                    showGroupOpenRedEnvelopeDialog(vo, 0);
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 0));
                    break;
                case "expired":
                    break;
            }
        } else if (path.contains("api/red_envelope/open_group_red_envelope.html")) {
            clickGroupRedEnvelope();
        } else if (path.contains("api/blockchain_red_envelope/get_single_red_envelope_detail.html")) {
            RedEnvelopeDetailVo vo = (RedEnvelopeDetailVo) baseVo;
            switch (vo.next_page) {
                case "detail_page":
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(mActivity, vo, qianbao_id, 1));
                    break;
                case "expired":
                case "open_red_envelope":
                    showOpenRedEnvelopeDialog(vo, 1);
                    break;
            }
        } else if (path.contains("api/v196.blockchain_red_envelope/get_single_red_envelope_detail.html")) {
            RedEnvelopeDetailVo vo = (RedEnvelopeDetailVo) baseVo;
            switch (vo.next_page) {
                case "detail_page":
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(mActivity, vo, qianbao_id, 3));
                    break;
                case "expired":
                case "open_red_envelope":
                    showOpenRedEnvelopeDialog(vo, 3);
                    break;
            }
        } else if (path.contains("api/blockchain_red_envelope/open_single_red_envelope.html")) {
            clickTZRedEnvelope();
        } else if (path.contains("api/v196.blockchain_red_envelope/open_single_red_envelope.html")) {
            clickTZRedEnvelope196();
        } else if (path.contains("api/blockchain_red_envelope/get_group_red_envelope_click.html")) {
            GroupRedEnvelopeDetailsVo vo = (GroupRedEnvelopeDetailsVo) baseVo;
            switch (vo.next_page) {//群红包
                case "fixed_info":
                    showGroupOpenRedEnvelopeDialog(vo, 1);
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 1));
                    break;
                case "expired":
                    break;
            }
        } else if (path.contains("api/v196.blockchain_red_envelope/get_group_red_envelope_click.html")) {
            GroupRedEnvelopeDetailsVo vo = (GroupRedEnvelopeDetailsVo) baseVo;
            switch (vo.next_page) {//群红包
                case "fixed_info":
                    showGroupOpenRedEnvelopeDialog(vo, 3);
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 3));
                    break;
                case "expired":
                    break;
            }
        } else if (path.contains("api/blockchain_red_envelope/open_group_red_envelope.html")) {
            clickTZGroupRedEnvelope();
        } else if (path.contains("api/v196.blockchain_red_envelope/open_group_red_envelope.html")) {
            clickTZGroupRedEnvelope196();
        } else if (path.contains("api/v180.user_favorite/im_favorite.html")) {
            IconToast.show(mActivity, getString(R.string.s_already_collected), R.mipmap.shoucang, 0);
        } else if (path.contains("api/gouwubi_red_envelope/get_single_red_envelope_detail.html")) {
            RedEnvelopeDetailVo vo = (RedEnvelopeDetailVo) baseVo;
            switch (vo.next_page) {
                case "detail_page":
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(mActivity, vo, qianbao_id, 2));
                    break;
                case "expired":
                case "open_red_envelope":
                    showOpenRedEnvelopeDialog(vo, 2);
                    break;
            }
        } else if (path.contains("api/gouwubi_red_envelope/open_single_red_envelope.html")) {
            clickGWBRedEnvelope();
        } else if (path.contains("api/gouwubi_red_envelope/get_group_red_envelope_click.html")) {
            GroupRedEnvelopeDetailsVo vo = (GroupRedEnvelopeDetailsVo) baseVo;
            switch (vo.next_page) {//群红包
                case "fixed_info":
                    showGroupOpenRedEnvelopeDialog(vo, 2);
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 2));
                    break;
                case "expired":
                    break;
            }
        } else if (path.contains("api/gouwubi_red_envelope/open_group_red_envelope.html")) {
            clickGWBGroupRedEnvelope();
        } else if (path.contains("api/ypt_money_red_envelope/get_single_red_envelope_detail.html")) {
            RedEnvelopeDetailVo vo = (RedEnvelopeDetailVo) baseVo;
            switch (vo.next_page) {//领取详情
                case "detail_page":
                    register.launch(SingleChatRedEnvelopeDetailsActivity.getIntent(mActivity, vo, qianbao_id, 4));
                    break;
                case "expired":
                case "open_red_envelope":
                    showOpenRedEnvelopeDialog(vo, 4);
                    break;
            }
        } else if (path.contains("api/ypt_money_red_envelope/open_single_red_envelope.html")) {
            clickYPTLQRedEnvelope();
        } else if (path.contains("api/ypt_money_red_envelope/get_group_red_envelope_click.html")) {
            GroupRedEnvelopeDetailsVo vo = (GroupRedEnvelopeDetailsVo) baseVo;
            switch (vo.next_page) {//群红包
                case "fixed_info":
                    showGroupOpenRedEnvelopeDialog(vo, 4);
                    break;
                case "detail_info":
                    startActivity(GroupRedEnvelopeDetailsActivity.getIntent(mActivity, sid, qianbao_id, 4));
                    break;
                case "expired":
                    break;
            }
        } else if (path.contains("api/ypt_money_red_envelope/open_group_red_envelope.html")) {
            clickYPTLQGroupRedEnvelope();
        } else if (path.contains("api/v196.blockchain/bc_open_wallet.html")) {
            showToast(getString(R.string.s_opened_successfully));
            startActivity(PrivateKeyBackupActivity.getIntent(mActivity, qianbao_id));
        } else if (path.contains("api/red_envelope/get_single_red_envelope_state.html")) {
            // The four state replies share setSingleRed, which stores the result and requests the
            // next message's status.
            setSingleRed((SingleRedVo) baseVo);
        } else if (path.contains("api/v196.blockchain_red_envelope/get_single_red_envelope_state.html")) {
            setSingleRed((SingleRedVo) baseVo);
        } else if (path.contains("api/gouwubi_red_envelope/get_single_red_envelope_state.html")) {
            setSingleRed((SingleRedVo) baseVo);
        } else if (path.contains("api/ypt_money_red_envelope/get_single_red_envelope_state.html")) {
            setSingleRed((SingleRedVo) baseVo);
        } else if (path.contains("api/common/get_server_time.html")) {//服务器时间戳
            GetServerVo getServerVo = (GetServerVo) baseVo;
            // Server time either completes the group notice or confirms the current envelope kind,
            // as timestampType selects.
            if (timestampType == 1) {//获取群公告
                completeGroupNotice(getServerVo.timestamp);
            } else {
                switch (getRedType()) {//确认收币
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
                        showToast(getString(R.string.s_hblxyw));
                        break;
                }
            }
        } else if (path.contains("api/red_envelope/confirm_single_red_envelope.html")) {//单聊确认收币
            SingleRedVo vo = (SingleRedVo) baseVo;
            updataMsgShowConfirmAndIsWhite(vo.show_confirm, vo.is_white);
        } else if (path.contains("api/v196.blockchain_red_envelope/confirm_single_red_envelope.html")) {
            SingleRedVo vo = (SingleRedVo) baseVo;
            updataMsgShowConfirmAndIsWhite(vo.show_confirm, vo.is_white);
        } else if (path.contains("api/gouwubi_red_envelope/confirm_single_red_envelope.html")) {//单聊确认收币
            SingleRedVo vo = (SingleRedVo) baseVo;
            updataMsgShowConfirmAndIsWhite(vo.show_confirm, vo.is_white);
        } else if (path.contains("api/live/get_live_status.html")) {
            LiveStatusVo vo = (LiveStatusVo) baseVo;
            // Updates the live rows of the list first. On the shareLive path, an element value of
            // "1" for this rid opens the live room with the numeric live id, and any other value
            // shows the "ended" toast. Both ids are then cleared.
            getAdapter().updateListStatus(liveMsgStatus, vo.getElementMap(), thisPageMessageList);
            if (liveMsgStatus == 2) {//跳转直播间
                if (vo.elementMap.get(rid.toString()).equals("1")) {
                    Intent intent = new Intent(String.format("%1$s%2$s", RecognitionState.APP_PACKAGE, ".LookLiveActivityV2.action.ENTER"));
                    intent.putExtra("live_id", Integer.parseInt(live_id.toString()));
                    intent.putExtra("type", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    showToast(getString(com.kainuokongjian.kainuokongjian.R.string.s_live_finish));
                }
            }
            live_id = null;
            rid = null;
        } else if (path.contains("api/v227.im_group_message/complete_notice.html")) {//标记本群聊公告已读
            showToast(getString(R.string.s_wan_cheng));
            // The completed notice is hidden on both surfaces and saved back to MMKV as not shown.
            groupNoticeVoMMKV.groupGgList.get(position).isShow = "0";
            groupNoticeVoMMKV.groupGgList.get(position).isShowOk = "0";
            String mmkvSt = new Gson().toJson(groupNoticeVoMMKV);
            mmkv.encode("group_noticce", mmkvSt);
            isShowChatLayoutTopGroupNotice(false, "");
            isShowInputLayoutGroupNotice(false, false);
        } else if (path.contains("api/im/get_user_disable_send_msg_state.html")) {//获取用户是否被禁言
            // When groupMinId is still empty, getGroupDetails sets the input hint. Otherwise only
            // ordinary members who are not managers get the mute text. The ban state is then
            // broadcast through EventBus as a ChatGroupEvent.
            userDisableStateVo = (UserDisableStateVo) baseVo;
            chatGroupFragment.setRithtImage();
            if (TextUtils.isEmpty(groupMinId)) {
                getGroupDetails();
            } else if (!groupMinId.equals(WrapperApplication.getUserInfo().user_id) && userDisableStateVo.data.is_manager != 1) {
                if (chatGroupFragment != null)
                    chatGroupFragment.setInputText(userDisableStateVo.data.disable_txt);
            } else {
                if (chatGroupFragment != null) chatGroupFragment.setInputText("");
            }
            if (userDisableStateVo.data.fenjing_state == 1) {
                EventBus.getDefault().post(new ChatGroupEvent("disabled_chat_group"));
            } else {
                EventBus.getDefault().post(new ChatGroupEvent("enabled_chat_group"));
            }
            chatGroupFragment.setDisableTxt(userDisableStateVo.data.disable_txt);
        } else if (path.contains("api/v180.user_favorite/im_favorite.html")) {
            IconToast.show(mActivity, getString(R.string.s_already_collected), R.mipmap.shoucang, 0);
        }
    }

    @Override
    public void startAddFriend(TUIMessageBean messageBean) {
        // Ignores messages without a sender. A friend in either direction opens a one-to-one chat,
        // and anyone else opens the friend details page.
        if (messageBean == null) {
            return;
        }
        if (TextUtils.isEmpty(messageBean.getSender())) {
            return;
        }
        String friendUserId = messageBean.getV2TIMMessage().getSender();
        List<String> userIdList = new ArrayList<>();
        userIdList.add(friendUserId);
        V2TIMManager.getFriendshipManager().checkFriend(userIdList, 2, new V2TIMValueCallback<List<V2TIMFriendCheckResult>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<V2TIMFriendCheckResult> v2TIMFriendCheckResults) {
                if (v2TIMFriendCheckResults.get(0).getResultType() == V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY
                        || v2TIMFriendCheckResults.get(0).getResultType() == V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST) {
                    new StartChatUtils(mActivity).getSingleSid(friendUserId, 0);
                } else {
                    new StartChatUtils(mActivity).getFriendDetails(0, friendUserId, 0);
                }
            }
        });
    }

    @Override
    public void startC2CChatDetails() {
        startActivityForResult(ChatDetailsActivity.getIntent(this, mChatInfo, 0, true), 3);
    }

    @Override
    public void startGroutDetails() {
        startActivityForResult(ChatGroupDetailsActivity.getIntent(this, mChatInfo, groupFriendVoList.size(), getAdd_friend_state(), userDisableStateVo, redEnvelopeVo.config.join_confirm), 2);
    }
}
