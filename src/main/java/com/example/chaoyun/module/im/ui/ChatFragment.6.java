package com.example.chaoyun.module.im.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerFragment;
import com.easyder.wrapper.vo.EnhanceConfigVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.groupnotice.AudioPcmDataSource;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
import com.tencent.aai.AAIClient;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizerAudioPathListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.liteav.SelectContactActivity;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.ui.TRTCAudioCallActivity;
import com.tencent.liteav.ui.TRTCVideoCallActivity;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.event.SendMessageSuccessImi;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.winds.widget.autolayout.BaseTextViewV3;

public class ChatFragment extends WrapperPickerFragment<CommonPresenter> implements PermissionApplyImi,
        PermissionUtils.PermissionCallback, InputLayout.ChatInput,
        MessageListAdapter.HandleDDataSource, SendMessageSuccessImi,
        MessageListAdapter.CurrentPageMessageListInterface {
    @BindView(R.id.ll_wsbd)
    LinearLayout ll_wsbd;

    @BindView(R.id.tv_yysb_send)
    BaseTextViewV3 tv_yysb_send;

    @BindView(R.id.rl_yysb_wz)
    RelativeLayout rl_yysb_wz;

    public List<FriendVo> groupFriendVoList = new ArrayList<>();

    ChatInfo mChatInfo;
    ChatLayout mChatLayout;
    private CustomVo customVo;
    private MMKV mmkv;

    private int sendType;

    private String groupMinId;

    public UserDisableStateVo userDisableStateVo;
    private RedEnvelopeVo redEnvelopeVo;

    /**
     * Each option is shown according to its own config flag. A click opens ChangeTransferActivity
     * with type 0 to 4 in the order of the cases below.
     */
    private void showThroughRedEnvelopeDialog() {
        new WrapperDialog(getActivity()) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_through_red_envelope;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                helper.setText(R.id.tv_through_transfer, ChatFragment.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, WrapperApplication.getAppConfig().tz_name));
                helper.setVisible(R.id.tv_change_transfer, redEnvelopeVo.config.lq_config.open_hongbao == 1);
                helper.setVisible(R.id.tv_through_transfer, redEnvelopeVo.config.tz_config.open_hongbao == 1);

                // These two transfer states are strings and count as on only when exactly "1"; the
                // flags above are ints compared with 1.
                helper.setVisible(R.id.tv_shopping_coupons_transfer, redEnvelopeVo.config.gouwubi_transfer.transfer_state.equals("1"));
                helper.setText(R.id.tv_shopping_coupons_transfer, ChatFragment.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, redEnvelopeVo.config.gouwubi_transfer.transfer_name));

                helper.setVisible(R.id.tv_jifen_transfer, redEnvelopeVo.config.jifen_transfer.transfer_state.equals("1"));
                helper.setText(R.id.tv_jifen_transfer, ChatFragment.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, redEnvelopeVo.config.jifen_transfer.transfer_name));

                // The ypt option is always hidden, so its case below is not reachable from this
                // dialog.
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
                // Touching outside cancels the dialog; it sits at the bottom, full width, as tall
                // as its content.
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    private void showVideoVoice() {
        sendType = 2;
        // Group chats skip the voice or video dialog and go straight to callVideo. sendType is
        // already 2 on both paths.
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
     * In a group chat, an empty groupMinId makes this fetch group details and return without
     * opening anything. Once it is set, a user who is neither groupMinId nor a manager (is_manager
     * != 1) may add friends only when add_friend_state is 1.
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
        startActivity(AddFriendActivity.getIntent(WrapperApplication.getAppContext(), type, groupId, addType));
    }

    /**
     * actionType 2 starts a video call and 1 an audio call. Any other value starts no call.
     */
    private static void startC2CCall(int actionType, List<UserModel> callUserList) {
        if (actionType == 2) {
            TRTCVideoCallActivity.startCallSomeone(TUIKitLive.getAppContext(), callUserList);
        } else if (actionType == 1) {
            TRTCAudioCallActivity.startCallSomeone(TUIKitLive.getAppContext(), callUserList);
        } else {
            new StringBuilder().append("startC2CCall failed unknown actionId : ").append(actionType);
        }

    }

    /**
     * The activity is resolved by its action plus the DEFAULT category. FLAG_ACTIVITY_NEW_TASK is
     * required because it is started from an application context rather than an Activity.
     */
    private static void startDefaultGroupLiveAnchor(String groupId) {
        Intent intent = new Intent();
        intent.setAction("com.tencent.qcloud.tim.tuikit.live.grouplive.anchor");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("group_id", groupId);
        TUIKitLive.getAppContext().startActivity(intent);
    }

    private void startGroupCall(int actionType, String groupId) {
        if (actionType == 2) {
            if (mChatInfo.getType() == V2TIMConversation.V2TIM_C2C) {
                SelectContactActivity.start(TUIKitLive.getAppContext(), groupId, 2);
            } else {
                EnhanceConfigVo enhanceConfigVo = WrapperApplication.getEnhanceConfig();
                List<FriendVo> groupFriendVoList = ChatActivity.getGroupFriendVoList();
                String simi = mmkv.decodeString("group_is_simi", "");
                // group_is_simi is stored as one comma-separated string of identifiers, so "a,b"
                // becomes ["a", "b"] and is matched exactly against each member identifier.
                List<String> simiList = new ArrayList<>(Arrays.asList(simi.split(",")));
                if (groupFriendVoList != null && groupFriendVoList.size() != 0) {
                    // Walk the list from the end, because removing index i then shifts only the
                    // entries already visited; a forward loop would skip the entry that follows
                    // each removal.
                    for (int i = groupFriendVoList.size() - 1; i >= 0; i--) {
                        //移除自己
                        if (groupFriendVoList.get(i).identifier.equals(WrapperApplication.getTimManager().getLoginUser())) {
                            groupFriendVoList.remove(i);
                        } else {
                            //判断隐身
                            if (enhanceConfigVo.im_yinshen_open == 1 && simiList.size() != 0) {
                                if (simiList.contains(groupFriendVoList.get(i).identifier)) {
                                    // Matching members stay in the list and are only flagged with
                                    // isYinsi = 1, so the member count passed on is unchanged by
                                    // this step.
                                    groupFriendVoList.get(i).isYinsi = 1;
                                }
                            }
                        }
                    }

                }

                // Mode 0 opens member selection for a video call and mode 1 below for an audio
                // call. This matches actionType 2 and 1 in startC2CCall.
                startActivity(SelectedChatMembersActivity.getIntent(_mActivity, groupFriendVoList, mChatInfo.getId(), 0));
            }
        } else if (actionType == 1) {
            EnhanceConfigVo enhanceConfigVo = WrapperApplication.getEnhanceConfig();
            List<FriendVo> groupFriendVoList = ChatActivity.getGroupFriendVoList();
            String simi = mmkv.decodeString("group_is_simi", "");
            List<String> simiList = new ArrayList<>(Arrays.asList(simi.split(",")));
            // In this audio branch the current user is removed, and hidden members are marked,
            // only when im_yinshen_open is 1 and simiList is non-empty. The video branch above
            // removes the current user whatever the hidden-mode switch says.
            if (enhanceConfigVo.im_yinshen_open == 1 && simiList.size() != 0) {
                for (int i = groupFriendVoList.size() - 1; i >= 0; i--) {
                    //移除自己
                    if (groupFriendVoList.get(i).identifier.equals(WrapperApplication.getTimManager().getLoginUser())) {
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
            // actionType 3 starts a group live session as anchor for groupId.
            startDefaultGroupLiveAnchor(groupId);
        } else {
            new StringBuilder().append("startGroupCall failed unknown actionId : ").append(actionType);
        }
    }

    private boolean YJHSB;
    private QCloudOneSentenceRecognizer recognizer;
    private void startYJHSB() {
        // The flag is set before any recognizer call, so it stays true even if a call below throws
        // and the exception is dropped.
        YJHSB = true;
        try {
            recognizer.setDefaultParams(0, 0, 1, 1, null, null);
            recognizer.getDefaultParams().setReinforceHotword(1);
            recognizer.recognizeWithRecorder();
            // The audio-path listener is attached only after recording has been started.
            recognizer.setQCloudOneSentenceRecognizerAudioPathListener( new QCloudOneSentenceRecognizerAudioPathListener() {
                @Override
                public void callBackAudioPath(String s) {
                }
            });
        } catch (Exception e) {
        }
    }


    private AAIClient aaiClient;
    private void startSSYYSB() {
        // The flag is set before the request is built, on the calling thread.
        SSYYSB = true;
        AudioPcmDataSource dataSource = new AudioPcmDataSource(isSaveAudioRecordFiles, _mActivity);
        dataSource.setEnabled(false);
        AudioRecognizeRequest.Builder builder = new AudioRecognizeRequest.Builder();
        // Requests the 16k_zh engine with VAD, word info and number conversion on, and with the
        // dirty-word, modal and punctuation filters off.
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
        // Recognition is started on a new thread instead of the calling one. request and
        // configuration are built beforehand and captured by the Runnable.
        new Thread(new Runnable() {
            @Override
            public void run() {
                aaiClient.startAudioRecognize(request, getAudioRecognizeResultListener(), getAudioRecognizeStateListener(), configuration);
            }
        }).start();
    }
    private boolean SSYYSB;


    public static List<MessageInfo> messageInfoList = new ArrayList<>();

    /**
     * messageInfoList is static, so it outlives this fragment instance. It is cleared before
     * filling so messages from an earlier selection never carry over.
     */
    final void startSendActivity(List<MessageInfo> msgs) {
        messageInfoList.clear();
        messageInfoList.addAll(msgs);
        startActivity(SendFriendActivity.getIntent(_mActivity, 8));
    }

    boolean isSaveAudioRecordFiles = false;

    /**
     * This does nothing when customVo is null or both values already match, so the message is not
     * reserialised and the list is not redrawn needlessly. The caller must keep msg non-null
     * whenever customVo is set.
     */
    private void updataMsgShowConfirmAndIsWhite(int show_confirm, int is_white) {
        if (customVo == null) {
            return;
        }
        if (customVo.show_confirm != show_confirm || customVo.is_white != is_white) {
            customVo.show_confirm = show_confirm;
            // is_confirm always mirrors show_confirm.
            customVo.is_confirm = show_confirm;
            customVo.is_white = is_white;
            // The updated object replaces the custom element payload as JSON bytes. The adapter is
            // then refreshed so the change shows.
            msg.getTimMessage().getCustomElem().setData(new Gson().toJson(customVo).getBytes());
            mChatLayout.getMessageListAdapter().notifyDataSetChanged();
        }
    }

    private MessageInfo msg;
    /**
     * This does nothing while ll_wsbd is null, so it is harmless before views are bound. Both
     * states leave the send button selected and differ only in colours and backgrounds.
     */
    private void weiShiBieDao(boolean unrecognizedVisible) {
        if (ll_wsbd != null) {
            if (unrecognizedVisible) {
                ll_wsbd.setVisibility(View.VISIBLE);
                rl_yysb_wz.setBackgroundResource(R.mipmap.hongse);
                // The 1A alpha is 26/255, about 10% opacity; 33 below is 51/255, 20%.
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

}
