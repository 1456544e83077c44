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

public class TUIC2CChatActivityV2 extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.PermissionCallback
        , ChatView.dianji {

    private final static String TAG = "TUIC2CChatActivityV2";
    /**
     * Static, so this list is shared by every instance of this screen and survives after it
     * closes.
     */
    public static List<MessageInfo> messageInfoList = new ArrayList<>();

    /**
     * Static, so one dialog reference is shared across all instances of this activity.
     */
    private static AlertDialog mPermissionDialog;


    private final static int TYPE_RED_ENVELOPE = 0;
    private final static int TYPE_TRANSFER = 1;
    private final static int TYPE_OPEN_RED_ENVELOPE = 2;
    private final static int TYPE_OPEN_GROUP_RED_ENVELOPE = 3;
    private final static int TYPE_OPEN_TZ_RED_ENVELOPE = 4;
    /**
     * The 196 variants use codes 9 and 10, out of order with their neighbours; new codes must not
     * reuse 0 to 12.
     */
    private final static int TYPE_OPEN_TZ_RED_ENVELOPE_196 = 9;
    private final static int TYPE_OPEN_TZ_GROUP_RED_ENVELOPE = 5;
    private final static int TYPE_OPEN_TZ_GROUP_RED_ENVELOPE_196 = 10;
    private final static int TYPE_RECEIVE_TRANSFER = 6;

    //购物币
    private final static int TYPE_OPEN_GWB_RED_ENVELOPE = 7;
    private final static int TYPE_OPEN_GROUP_GWB_RED_ENVELOPE = 8;

    private final static int TYPE_OPEN_YPT_LQ_HB = 11;
    private final static int TYPE_OPEN_GROUP_YPT_LQ_HB = 12;
    public int jump_type;

    public static final int TYPE_CHAT_GROUP = 0;
    public static final int TYPE_CHAT_FRIEND = 1;
    private int chatType;
    private int TotalUnreadCount;
    private int position;
    private int sendType;
    private String groupMinId;
    private int thisPageMessageList;

    @BindView(R.id.iv_load_unread_v2)
    ImageView iv_load_unread;

    @BindView(R.id.ll_load_unread_v2)
    LinearLayout ll_load_unread;

    @BindView(R.id.tv_load_unread_v2)
    TextView tv_load_unread;

    TextView tv_red_des;
    TextView tv_red_user;
    SelectableRoundedImageView red_envelope;
    SelectableRoundedImageView open_red_e;

    private TUIC2CChatFragment chatFragment;
    private TUIGroupChatFragment chatGroupFragment;
    private ImCustomEvent imCustomEvent;

    private ActivityResultLauncher<Intent> register;

    public String qianbao_id;
    public UserDisableStateVo userDisableStateVo;

    private int timestampType;
    private String nid;
    private String groupNoticeId;
    private GroupNoticeVo groupNoticeVoMMKV;
    private GroupNoticeVo.GrgoupGd grgoupGd;

    public String sid;

    private CustomVo customVo;
    private RedEnvelopeVo redEnvelopeVo;


    private boolean SSYYSB;
    private boolean YJHSB;
    private boolean isOnTouch2;
    private int liveMsgStatus;

    @BindView(R.id.status_bar_view_im_v2)
    View statusBarView;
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

    private UserInfoVo memberVo;
    private String url = "";
    private String cover_image = "";
    private ChatInfo mChatInfo;
    com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo mChatInfoV2;

    private List<TUIMessageBean> list = new ArrayList<>();
    private TUIMessageBean msg;
    private String msgId = "";
    private MessageAdapter messageAdapter = null;
    private int indexRedStatusPosition = -1;
    private boolean isJsGroup = false;
    private int actionId;
    private MMKV mmkv;
    private boolean isGroupLeaderAdministrator;
    /**
     * Static like messageInfoList; it is cleared and refilled only when a group chat (type 2) is
     * opened.
     */
    public static List<FriendVo> groupFriendVoList = new ArrayList<>();
    boolean isAudio = false;
    private boolean isshowauthoritys = true;
    private WrapperDialog authoritysDialog;
    private boolean inputLayoutPermiss = true;
    private boolean fanRenleiSheJi;

    // Initializes the chat and shows the unread banner when more than 20 messages are unread
    private void asdfsdfsd() {
        initChat(getIntent());
        if (mChatInfo.getType() == 2) {
            // groupFriendVoList is static and outlives this screen, so it is emptied before
            // refetching from 0L. Otherwise members of the previously opened group would stay
            // mixed in.
            groupFriendVoList.clear();
            getGroupFriendList(0L);
        }
        TotalUnreadCount = getIntent().
                getIntExtra("getTotalUnreadCount", 0);
        if (TotalUnreadCount > 20) {
            // With 20 or fewer unread messages, or when the extra is missing (it defaults to 0),
            // the banner stays hidden; 21 unread shows "21条未读消息".
            iv_load_unread.setColorFilter(Color.parseColor(me.winds.widget.autolayout.OooO00o_2.OooO00o()));
            ll_load_unread.setVisibility(View.VISIBLE);
            tv_load_unread.setText(TotalUnreadCount + "条未读消息");
        }
    }

    private void cancelSSYYSB() {
        // Recognition is stopped first and then cancelled.
        aaiClient.stopAudioRecognize();
        aaiClient.cancelAudioRecognize();
    }

    private void completeGroupNotice(long timest) {
        timestampType = 1;
        // timestampType is set to 1 before the request goes out. nid, group id, notice id,
        // timestamp and the action name travel only inside the rand_str value built by
        // SignBuilder.
        presenter.postData("api/v227.im_group_message/complete_notice.html"
                , new HeaderParams().getParams(), new ParamsBuilder()
                        .put("rand_str", new SignBuilder().create()
                                .put("nid", nid)
                                .put("group_id", mChatInfoV2.getId())
                                .put("msg_group_id", groupNoticeId)
                                .put("timestamp", timest)
                                .put("action", "complete_notice").build())
                        .build()
                , BaseVo.class);
    }

    private void addCollection(int type, TUIMessageBean data) {
        if (type == 2) {// 视频
            // The favorite is posted only after both the video URL and the snapshot URL resolve.
            // If either lookup fails, it is just logged and nothing is sent. url and cover_image
            // are fields, so a later call overwrites them.
            data.getV2TIMMessage().getVideoElem().getVideoUrl(new V2TIMValueCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    Log.i(TAG, "获取视频原地址成功" + s);
                    url = s;
                    data.getV2TIMMessage().getVideoElem().getSnapshotUrl(new V2TIMValueCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Log.i(TAG, "获取视频缩列图地址成功" + s);
                            cover_image = s;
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
            // An image message with no image list posts nothing.
            if (v2TIMImageList == null || v2TIMImageList.size() == 0) {
                return;
            }
            presenter.postData("api/v180.user_favorite/im_favorite.html",
                    new HeaderParams().getParams(),
                    new ParamsBuilder()
                            .put("type", type)
                            .put("url", v2TIMImageList.get(0).getUrl())
                            .put("cover_image", v2TIMImageList.get(2).getUrl())
                            .build(),
                    BaseVo.class);
        } else if (type == 3) {// 文字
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
     * Same flow as confirmSingleRed; only the endpoint differs.
     */
    private void confirmGWBRed(long timestamp) {
        presenter.setNeedDialog(true);
        presenter.postData("api/gouwubi_red_envelope/confirm_single_red_envelope.html"
                , new HeaderParams().getParams()
                , new ParamsBuilder().put("sid", sid)
                        .put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().create()
                                .put("sid", sid)
                                .put("timestamp", timestamp)
                                .build())
                        .build()
                , SingleRedVo.class);
    }

    /**
     * Same flow as confirmSingleRed against the v196 blockchain endpoint.
     */
    private void confirmTZRed(long timestamp) {
        presenter.setNeedDialog(true);
        presenter.postData("api/v196.blockchain_red_envelope/confirm_single_red_envelope.html"
                , new HeaderParams().getParams()
                , new ParamsBuilder().put("sid", sid)
                        .put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().create()
                                .put("sid", sid)
                                .put("timestamp", timestamp)
                                .build())
                        .build()
                , SingleRedVo.class);
    }

    /**
     * sid and timestamp are sent both as plain fields and inside rand_str. Both copies must use
     * the same values, so take them from the same arguments.
     */
    private void confirmSingleRed(long timestamp) {
        // Shows the presenter's loading dialog for this request.
        presenter.setNeedDialog(true);
        presenter.postData("api/red_envelope/confirm_single_red_envelope.html"
                , new HeaderParams().getParams()
                , new ParamsBuilder().put("sid", sid)
                        .put("timestamp", timestamp)
                        .put("rand_str", new SignBuilder().create()
                                .put("sid", sid)
                                .put("timestamp", timestamp)
                                .build())
                        .build()
                , SingleRedVo.class);
    }

    private MessageAdapter getAdapter() {
        // Caches the adapter on first use. The C2C fragment wins when both fragments are set.
        // While neither is set this returns null and nothing is cached, so the next call tries
        // again.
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
        // actionId 1 marks a voice call. Any chat whose type isn't 1 gets chatType 2.
        if (mChatInfo.getType() == 1) {
            actionId = 1;
            chatType = TUIC2CChatActivityV2.TYPE_CHAT_FRIEND;
        } else {
            actionId = 1;
            chatType = 2;
        }
        // From SDK 32 on, CALL_PHONE is requested along with the microphone. Request code 18 is
        // what the PermissionCallback result will carry.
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
        // actionId 2 marks a video call; the chatType rule is the same as in callVoice.
        if (mChatInfo.getType() == 1) {
            actionId = 2;
            chatType = TUIC2CChatActivityV2.TYPE_CHAT_FRIEND;
        } else {
            actionId = 2;
            chatType = 2;
        }
        // Request code 32 identifies video; CALL_PHONE is added only on SDK 32 and above.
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
        String str = "";
        // Only jump types 0 to 6 (excluding 5) set a message here. For any other jump_type, str
        // stays "" and that is what the toast shows.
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

    private void clickGWBRedEnvelope() {
        // jump_type is the only record of which envelope was tapped. Every click overwrites it, so
        // only the latest tap counts when getWhetherRealName continues.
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
     * Must be created before cancelSSYYSB runs; that method calls it without a null check.
     */
    private AAIClient aaiClient;//语音识别的实例
    private QCloudOneSentenceRecognizer recognizer;

    private StringBuffer live_id = null;
    private StringBuffer rid = null;

    /**
     * When false, no PCM or WAV files are written and no executor is created.
     */
    boolean isSaveAudioRecordFiles = false;

    /**
     * Gates PCM writes. It is true only between a file being opened in onStartRecord and
     * finishRecording closing it.
     */
    private AtomicBoolean isWriteFilePrepare = new AtomicBoolean(false);

    private List<String> YYSBList = new ArrayList<>();
    private String ssyysb_Segment = "";

    private String yysbStr = "";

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
                maxVolume = Float.MAX_VALUE;
                minVolume = Float.MIN_VALUE;
                if (isSaveAudioRecordFiles) {
                    // One single-thread executor serializes every PCM write and the final close.
                    // That keeps chunks in arrival order and lets the WAV conversion run only
                    // after all queued writes.
                    if (executor == null) {
                        executor = Executors.newSingleThreadExecutor();
                    }
                    cacheDirPath = mActivity.getFilesDir() + "/tencent_audio_sdk_cache";
                    // The file name is the start time in milliseconds, so each recording gets its
                    // own PCM file in the cache directory.
                    pcmFileName = System.currentTimeMillis() + ".pcm";
                    outputStream = WavCache.creatPmcFileByPath(cacheDirPath, pcmFileName);
                    // Set last so onNextAudioData never queues a write before outputStream exists.
                    isWriteFilePrepare.set(true);
                }
            }

            @Override
            public void onNextAudioData(short[] shorts, int len) {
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
                    // Queued on the same executor, so it runs after every chunk already submitted.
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
                // Cleared first so audio arriving afterwards no longer queues writes to the stream
                // being closed.
                isWriteFilePrepare.set(false);
                // The stream must be closed before the PCM file is converted to WAV, or the last
                // data may be missing.
                WavCache.closeDataOutputStream(outputStream);
                WavCache.makePCMFileToWAVFile(cacheDirPath, pcmFileName);
            }

            @Override
            public void onSilentDetectTimeOut() {

            }
        };
    }


    private AudioRecognizeResultListener getAudioRecognizeResultListener() {
        return new AudioRecognizeResultListener() {
            @Override
            public void onSliceSuccess(final AudioRecognizeRequest request, final AudioRecognizeResult result, final int seqId) {
                Log.d(TAG, "onSliceSuccess result=" + result.getText());
            }

            @Override
            public void onSegmentSuccess(final AudioRecognizeRequest request, final AudioRecognizeResult result, final int seqId) {
                Log.d(TAG, "onSegmentSuccess result=" + result.getText());
                // SDK callbacks are pushed to the main thread because Android views may be touched
                // only there. This also keeps ssyysb_Segment changed on one thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Partial segments build up in ssyysb_Segment and are shown after the
                        // finished text until the sentence completes.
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
                        // A completed sentence replaces the partial text: the segment buffer is
                        // reset and the final result is stored in YYSBList.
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
}
