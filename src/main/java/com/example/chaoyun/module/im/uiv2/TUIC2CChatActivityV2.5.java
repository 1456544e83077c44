package com.example.chaoyun.module.im.uiv2;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.AddFriendActivity;
import com.example.chaoyun.module.im.ui.ChangeTransferActivity;
import com.example.chaoyun.module.im.ui.SelectedChatMembersActivity;
import com.example.chaoyun.module.im.ui.SendFriendActivity;
import com.example.chaoyun.module.im.ui.groupnotice.AudioPcmDataSource;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
import com.tencent.aai.AAIClient;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizerAudioPathListener;
import com.tencent.liteav.SelectContactActivity;
import com.tencent.liteav.login.UserModel;
import com.tencent.liteav.ui.TRTCAudioCallActivity;
import com.tencent.liteav.ui.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.event.OnTouchEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.BaseTextViewV3;

import screen.DensityUtils;
import event.Subscribe;

public class TUIC2CChatActivityV2 extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.PermissionCallback , ChatView.dianji {

    public static List<FriendVo> groupFriendVoList;
    public static List<MessageInfo> messageInfoList;

    @BindView(R.id.ll_wsbd)
    LinearLayout ll_wsbd;
    @BindView(R.id.rl_yysb)
    RelativeLayout rl_yysb;
    @BindView(R.id.rl_yysb_wz)
    RelativeLayout rl_yysb_wz;
    @BindView(R.id.ll_yysb_yuan_yu_ying)
    LinearLayout ll_yysb_yuan_yu_ying;
    @BindView(R.id.tv_shibie)
    EditText tv_shibie;
    @BindView(R.id.iv_ont_1)
    ImageView iv_ont_1;
    @BindView(R.id.iv_ont_2)
    ImageView iv_ont_2;
    @BindView(R.id.iv_ont_3)
    BaseTextViewV3 iv_ont_3;
    @BindView(R.id.iv_shibie_img)
    ImageView iv_shibie_img;
    @BindView(R.id.tv_yysb_send)
    BaseTextViewV3 tv_yysb_send;
    @BindView(R.id.ll_yysb_zwz)
    LinearLayout ll_yysb_zwz;
    @BindView(R.id.view_yysb)
    View view_yysb;
    @BindView(R.id.view_yysb1)
    View view_yysb1;

    private CustomVo customVo;
    private int sendType;
    private RedEnvelopeVo redEnvelopeVo;
    private AAIClient aaiClient;
    private ChatInfo mChatInfo;
    com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo mChatInfoV2;
    private TUIMessageBean msg;
    private QCloudOneSentenceRecognizer recognizer;
    private String yysbStr = "";
    boolean isSaveAudioRecordFiles = false;
    private boolean YJHSB;
    private List<String> YYSBList = new ArrayList<>();
    private List<TUIMessageBean> list = new ArrayList<>();
    private boolean SSYYSB;
    private boolean isOnTouch2;
    private boolean fanRenleiSheJi;

    private void showThroughRedEnvelopeDialog() {
        WrapperDialog dialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_through_red_envelope;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_through_transfer, TUIC2CChatActivityV2.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, WrapperApplication.getAppConfig().tz_name));
                // Each transfer option is shown only when its config flag is on. redEnvelopeVo and
                // all of its nested configs must be loaded before the dialog opens.
                helper.setVisible(R.id.tv_change_transfer, redEnvelopeVo.config.lq_config.open_hongbao == 1);
                helper.setVisible(R.id.tv_through_transfer, redEnvelopeVo.config.tz_config.open_hongbao == 1);
                // transfer_state is a string, so it is compared with "1" rather than as a number.
                helper.setVisible(R.id.tv_shopping_coupons_transfer, redEnvelopeVo.config.gouwubi_transfer.transfer_state.equals("1"));
                helper.setText(R.id.tv_shopping_coupons_transfer, TUIC2CChatActivityV2.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, redEnvelopeVo.config.gouwubi_transfer.transfer_name));
                helper.setVisible(R.id.tv_jifen_transfer, redEnvelopeVo.config.jifen_transfer.transfer_state.equals("1"));
                helper.setText(R.id.tv_jifen_transfer, TUIC2CChatActivityV2.this.getString(com.kainuokongjian.kainuokongjian.R.string.s_through_transfer, redEnvelopeVo.config.jifen_transfer.transfer_name));
                helper.setVisible(R.id.tv_ypt_transfer, false);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            // The last argument picks the transfer kind: 0 change, 1 through, 2
                            // shopping coupons, 3 jifen, 4 ypt.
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
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, which gives a
                // full-width sheet at the bottom.
                setDialogParams(dialog, -1, -2, Gravity.BOTTOM);
            }
        };
        dialog.show();

    }

    private void showVideoVoice() {
        // sendType is set to 2 even when the dialog is skipped for type-2 chats.
        sendType = 2;
        // For type-2 chats the choice dialog is skipped and a video call starts at once.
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
                // An option whose config flag is 0 is hidden, so the dialog may show only Cancel.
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
        if (mChatInfo.getType() == 2) {
            startActivity(AddFriendActivity.getIntent(WrapperApplication.getInstance(), sendType,content,type));
            return;
        }
        startActivity(AddFriendActivity.getIntent(WrapperApplication.getInstance(), sendType,content,type));
    }

    private static void startC2CCall(int actionId, List<UserModel> userInfoList) {
        // actionId 2 is a video call and 1 is a voice call. Any other value starts nothing.
        if (actionId == 2) {
            TRTCVideoCallActivity.startCallSomeone(TUIKitLive.getAppContext(), userInfoList);
            return;
        }
        if (actionId == 1) {
            TRTCAudioCallActivity.startCallSomeone(TUIKitLive.getAppContext(), userInfoList);
            return;
        }
        new StringBuilder().append("startC2CCall failed unknown actionId : ").append(actionId);
    }

    private static void startDefaultGroupLiveAnchor(String groupId) {
        Intent intent = new Intent();
        intent.setAction("com.tencent.qcloud.tim.tuikit.live.grouplive.anchor");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity is started from the application context rather than an Activity, and
        // Android requires NEW_TASK for that.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("group_id", groupId);
        TUIKitLive.getAppContext().startActivity(intent);
    }

    private void startGroupCall(int actionId, String groupId) {
        if (actionId == 2) {
            // A chat of type 1 uses the contact picker. Any other type goes to the member screen
            // with a preselected list.
            if (mChatInfo.getType() == 1) {
                SelectContactActivity.start(TUIKitLive.getAppContext(), groupId, 2);
            } else {
                // The loop walks backwards so that removing at index i does not shift an unvisited
                // element into i and skip it. This removes the logged-in user from the shared
                // static list itself, not from a copy.
                for (int i = groupFriendVoList.size() - 1; i >= 0; i--) {
                    if (groupFriendVoList.get(i).identifier.equals(WrapperApplication.getTimManager().getLoginUser())) {
                        groupFriendVoList.remove(i);
                    }
                }
                List<FriendVo> friendVoList = new ArrayList<>();
                // At most the first 5 remaining members are passed on. For example, 8 members with
                // the user removed gives 7, and entries 0 to 4 are sent.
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
            for (int i = groupFriendVoList.size() - 1; i >= 0; i--) {
                if (groupFriendVoList.get(i).identifier.equals(WrapperApplication.getTimManager().getLoginUser())) {
                    groupFriendVoList.remove(i);
                }
            }
            // Unlike the video path, the full list without the user is passed, with no cap, in
            // mode 1.
            startActivity(SelectedChatMembersActivity.getIntent(mActivity, groupFriendVoList, mChatInfo.getId(), 1));
            return;
        }
        if (actionId == 3) {
            startDefaultGroupLiveAnchor(groupId);
            return;
        }
        new StringBuilder().append("startGroupCall failed unknown actionId : ").append(actionId);
    }

    private void startSSYYSB() {
        // SSYYSB is set before the thread starts, so a touch event arriving meanwhile already sees
        // streaming as active and can cancel it.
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

        // The audio flow silence timeout is 5000 ms. Volume callbacks come no more often than
        // every 80 ms.
        AudioRecognizeConfiguration audioRecognizeConfiguration = new AudioRecognizeConfiguration.Builder()
                .setSilentDetectTimeOut(false)
                .setSilentDetectTimeOutAutoStop(true)
                .audioFlowSilenceTimeOut(5000)
                .minVolumeCallbackTime(80)
                .isCompress(true)
                .build();
        // startAudioRecognize is run off the UI thread so the touch handler that triggers it is
        // not blocked. aaiClient must already be created.
        new Thread(new Runnable() {
            @Override
            public void run() {
                aaiClient.startAudioRecognize(audioRecognizeRequest, getAudioRecognizeResultListener(), getAudioRecognizeStateListener(), audioRecognizeConfiguration);
            }
        }).start();
    }

    final void startSendActivity(List<TUIMessageBean> objList) {
        List<MessageInfo> orders = new ArrayList<>();
        for (int i = 0; i < objList.size(); i++) {
            MessageInfo info = new MessageInfo();
            info.setTimMessage(objList.get(i).getV2TIMMessage());
            orders.add(info);
        }
        // The shared list is replaced, not appended to, so it holds only this selection. It must
        // already be non-null. Each entry wraps the underlying V2TIM message.
        messageInfoList.clear();
        messageInfoList.addAll(orders);
        startActivity(SendFriendActivity.getIntent(mActivity,8));
    }

    private void startYJHSB() {
        // YJHSB is set before the call, so a later release still calls stopRecognizeWithRecorder
        // even if starting failed.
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
        } catch (Exception e) {}
    }

    private void updataMsgShowConfirmAndIsWhite(int show_confirm,int is_white) {
        // The message is rewritten only when a value actually changes, which avoids needless
        // re-serialising and list refreshes. customVo and msg must refer to the same message.
        if (customVo != null && (customVo.show_confirm != show_confirm || customVo.is_white != is_white)) {
            customVo.show_confirm = show_confirm;
            // is_confirm is kept equal to show_confirm.
            customVo.is_confirm = show_confirm;
            customVo.is_white = is_white;
            // The updated object is written back as the custom element's JSON bytes, so the
            // message data and customVo stay in step.
            msg.getV2TIMMessage().getCustomElem().setData(new Gson().toJson(customVo).getBytes());
            int position = getAdapter().getThisMsgPosition(msg.getV2TIMMessage());
            // A position of -1 means the message is not in the adapter, so there is no row to
            // refresh.
            if (position != -1) {
                getAdapter().notifyItemChanged(position);
            }
        }
    }

    /**
     * true shows the unrecognized hint with the red bubble and a dimmed send button. false
     * restores the normal bubble and colours.
     */
    private void weiShiBieDao(boolean unrecognizedState) {
        if(unrecognizedState){
            ll_wsbd.setVisibility(View.VISIBLE);
            rl_yysb_wz.setBackgroundResource(R.mipmap.hongse);
            // #1AF7F7F7 is #F7F7F7 at alpha 0x1A, which is 26/255, or about 10%.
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
        // The latest isOnTouch2 is kept on every event, whichever branch runs.
        isOnTouch2=event.isOnTouch2;
        // Once an isOnTouch2 event has set fanRenleiSheJi, every later event takes this branch. It
        // only re-lays out the result view and toggles iv_ont_1, so it never starts or stops
        // either recognizer and never touches rl_yysb.
        if(fanRenleiSheJi){
            tv_shibie.setText(getText());
            // 650 scaled units is the wide result layout. Zone 1 narrows it to 350 below.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.scaleSize(650), RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv_shibie.setLayoutParams(lp);
            tv_shibie.setTextSize(DensityUtils.scaleSize(15));
            iv_shibie_img.setVisibility(View.GONE);
            ll_yysb_zwz.setVisibility(View.GONE);
            tv_yysb_send.setVisibility(View.VISIBLE);
            // This makes view_yysb a 1 px line, 60 scaled units wide.
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DensityUtils.scaleSize(60), 1);
            view_yysb.setLayoutParams(ll);
            view_yysb1.setVisibility(View.VISIBLE);
            ll_yysb_yuan_yu_ying.setVisibility(View.VISIBLE);
            iv_ont_3.setVisibility(View.INVISIBLE);
            if (event.isOnTouch1) {
                iv_ont_1.setSelected(true);
                rl_yysb_wz.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DensityUtils.scaleSize(350), RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv_shibie.setLayoutParams(lp1);
                tv_shibie.setTextSize(DensityUtils.scaleSize(15));
            } else {
                iv_ont_1.setSelected(false);
                rl_yysb_wz.setVisibility(View.VISIBLE);
            }
        }else{
            if (event.isOnTouch1) {
                iv_ont_1.setSelected(true);
                rl_yysb_wz.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(DensityUtils.scaleSize(350), RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv_shibie.setLayoutParams(lp1);
                tv_shibie.setTextSize(DensityUtils.scaleSize(15));
            } else {
                iv_ont_1.setSelected(false);
                rl_yysb_wz.setVisibility(View.VISIBLE);
            }
            if (event.isOnTouch2) {
                fanRenleiSheJi=true;
                iv_ont_2.setSelected(true);
                tv_shibie.setText(getText());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.scaleSize(650), RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv_shibie.setLayoutParams(lp);
                tv_shibie.setTextSize(DensityUtils.scaleSize(15));
                iv_shibie_img.setVisibility(View.GONE);
            } else {
                iv_ont_2.setSelected(false);
            }
            // In zone 3 the text is cleared, the placeholder image is shown, and any unrecognized
            // state is reset.
            if (event.isOnTouch3) {
                iv_ont_3.setBackGround_color(Color.parseColor("#FFFFFF"));
                iv_ont_3.setSelected(true);
                tv_shibie.setText("");
                iv_shibie_img.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.scaleSize(350), RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv_shibie.setLayoutParams(lp);
                tv_shibie.setTextSize(DensityUtils.scaleSize(15));
                weiShiBieDao(false);

            } else {
                iv_ont_3.setBackGround_color(Color.parseColor("#4DFFFFFF"));
                // iv_ont_3 stays selected in both states. Only its background alpha changes,
                // #FFFFFF versus #4DFFFFFF.
                iv_ont_3.setSelected(true);
                iv_shibie_img.setVisibility(View.GONE);

            }
            switch (event.Action){
                case MotionEvent.ACTION_DOWN://按下事件
                    // Each press starts from an empty result list and string, so text from the
                    // previous press is not carried over.
                    YYSBList.clear();
                    yysbStr = "";
                    rl_yysb.setVisibility(View.VISIBLE);
                    break;
                case MotionEvent.ACTION_UP://抬起事件
                case MotionEvent.ACTION_CANCEL://取消事件
                    // The recorder is stopped only when YJHSB says it was started, which keeps
                    // stopRecognizeWithRecorder from being called on an idle recognizer.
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
                        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(DensityUtils.scaleSize(60), 1);
                        view_yysb.setLayoutParams(ll);
                        view_yysb1.setVisibility(View.VISIBLE);
                        ll_yysb_yuan_yu_ying.setVisibility(View.VISIBLE);
                        iv_ont_3.setVisibility(View.INVISIBLE);
                    }
                    break;

            }
            // This block picks the recognizer from the touch zone. Zone 3 runs the one-sentence
            // recognizer and cancels streaming. Zone 2 keeps streaming and stops the one-sentence
            // recognizer. Zone 1 stops both. The YJHSB and SSYYSB flags make each start or stop
            // happen once, however many move events arrive in the same zone.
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
}
