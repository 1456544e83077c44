package com.example.chaoyun.module.im.uiv2;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.ui.TransferDetailsActivity;
import com.example.chaoyun.module.im.ui.groupnotice.GroupNoticeDetailsActivity;
import com.example.chaoyun.module.im.vo.GroupRedEnvelopeDetailsVo;
import com.example.chaoyun.module.im.vo.RedEnvelopeDetailVo;
import com.example.chaoyun.module.im.vo.SingleRedVo;
import com.example.chaoyun.module.im.vo.UserAsGroupConfigVo;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.im.vo.YJHSBVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizerListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.TuiConversationApplications;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.event.ImCustomEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupNoticeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.UserRedEnvelopeStatusVo;
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo;
import com.tencent.qcloud.tuikit.tuichat.bean.GroupChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;
import java.util.ArrayList;
import java.util.List;

// Chat screen handling the red envelope, group notice and voice recognition flows.
public class TUIC2CChatActivityV2 extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.PermissionCallback, ChatView.dianji {

    @BindView(R.id.tv_shibie)
    EditText tv_shibie;

    private static final String TAG = TUIC2CChatActivityV2.class.getSimpleName();

    private ChatInfo mChatInfo;
    com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo mChatInfoV2;
    private TUIC2CChatFragment chatFragment;
    private TUIGroupChatFragment chatGroupFragment;

    private TUIMessageBean msg;
    private ImCustomEvent imCustomEvent;
    public String sid, qianbao_id;
    public int jump_type;
    private MMKV mmkv;
    private GroupNoticeVo groupNoticeVoMMKV;
    private int position;
    private String nid;
    private String groupNoticeId;
    private boolean isOnTouch2, YJHSB;
    private List<String> YYSBList = new ArrayList<>();
    private int timestampType;
    private CustomVo customVo;
    private List<TUIMessageBean> list = new ArrayList<>();
    private int indexRedStatusPosition = -1;
    private UserInfoVo memberVo;

    /**
     * When the config sets system_auth_must to 1, only a user with auth_status 1 reaches jumpType.
     * Everyone else goes to authStatus. memberVo is fetched once and cached.
     */
    private void getWhetherRealName() {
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
        ((CommonPresenter) presenter).postData("api/blockchain_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    /**
     * Same request as getTzOpenGroupRedEnvelope, sent to the v196 path.
     */
    final void getTzOpenGroupRedEnvelope196() {
        ((CommonPresenter) presenter).postData("api/v196.blockchain_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    final void getYPTLQGroupRedEnvelope() {
        ((CommonPresenter) presenter).postData("api/ypt_money_red_envelope/open_group_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    private void getYPTLQRed(String sid) {
        // The status query runs without a progress dialog.
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/ypt_money_red_envelope/get_single_red_envelope_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), SingleRedVo.class);
    }

    final void getYPTLqHb() {
        ((CommonPresenter) presenter).postData("api/ypt_money_red_envelope/open_single_red_envelope.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), BaseVo.class);
    }

    private void getUserAsGroupConfig() {
        presenter.setNeedDialog(true);
        ((CommonPresenter) presenter).postData("apis/im/get_user_as_group_config.html", new HeaderParams().getParams(), new ParamsBuilder().put("app_version", "2490").put("group_id", mChatInfo.getId()).build(), UserAsGroupConfigVo.class);
    }

    private void getUserDisableState() {
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            // Skips the request once the activity is finishing or the presenter is gone.
            if (isFinishing() || presenter == null) return;
            presenter.setNeedDialog(false);
            ((CommonPresenter) presenter).postData("api/im/get_user_disable_send_msg_state.html", new HeaderParams().getParams(), new ParamsBuilder().put("group_id", mChatInfo.getId()).put("user_id", WrapperApplication.getCurrentUser().user_id).build(), UserDisableStateVo.class);
        }
    }

    /**
     * Without chat info the screen cannot show, so it toasts, logs and finishes. The fragment goes
     * into R.id.empty_view with commitAllowingStateLoss, so the commit does not throw if state was
     * already saved.
     */
    private void initChat(Intent intent) {
        if (mChatInfoV2 == null) {
            ToastUtil.toastShortMessage("init chat failed , chatInfo is empty.");
            TUIChatLog.e(TAG, "init chat failed , chatInfo is empty.");
            finish();
            return;
        }
        if (mChatInfoV2 instanceof C2CChatInfo) {
            // Read receipts are switched off for one-to-one chats only.
            TUIChatConfigClassic.setMessageReadReceiptNeeded(false);
            mChatInfoV2.setType(V2TIMConversation.V2TIM_C2C);
            chatFragment = new TUIC2CChatFragment(this);
            chatFragment.setChatInfo((C2CChatInfo) mChatInfoV2);
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chatFragment).commitAllowingStateLoss();
            getGroupBg();
        } else if (mChatInfoV2 instanceof GroupChatInfo) {
            mChatInfoV2.setType(V2TIMConversation.V2TIM_GROUP);
            chatGroupFragment = new TUIGroupChatFragment(this);
            chatGroupFragment.setChatInfo((GroupChatInfo) mChatInfoV2);
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chatGroupFragment).commitAllowingStateLoss();
            getGroupBg();
            // getUserDisableState reads mChatInfo, not mChatInfoV2, so mChatInfo must be set
            // before a group chat is initialised.
            getUserDisableState();
        }
    }

    /**
     * Dispatches on jump_type using sid. Even cases from 2 to 12 fetch single envelope details and
     * odd cases from 3 to 11 fetch group click details, each on its own path. Values outside 0 to
     * 12 do nothing.
     */
    private void jumpType() {
        switch (jump_type) {
            case 0:
                showRedEnvelopeDialog();
                break;
            case 1:
                showThroughRedEnvelopeDialog();
                break;
            case 2:
                ((CommonPresenter) presenter).postData("api/red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 3:
                ((CommonPresenter) presenter).postData("api/red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;

            case 4:
                ((CommonPresenter) presenter).postData("api/blockchain_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 5:
                ((CommonPresenter) presenter).postData("api/blockchain_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case 6:
                // imCustomEvent must be non-null here. Its own sid and qianbao_id are used, not
                // this activity's fields.
                startActivity(TransferDetailsActivity.getIntent(mActivity, imCustomEvent.type, imCustomEvent.sid, imCustomEvent.qianbao_id, imCustomEvent.isOneself, mChatInfoV2.getChatName()));
                break;
            case 7:
                ((CommonPresenter) presenter).postData("api/gouwubi_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 8:
                ((CommonPresenter) presenter).postData("api/gouwubi_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case 9:
                ((CommonPresenter) presenter).postData("api/v196.blockchain_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 10:
                ((CommonPresenter) presenter).postData("api/v196.blockchain_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;
            case 11:
                ((CommonPresenter) presenter).postData("api/ypt_money_red_envelope/get_single_red_envelope_detail.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), RedEnvelopeDetailVo.class);
                break;
            case 12:
                ((CommonPresenter) presenter).postData("api/ypt_money_red_envelope/get_group_red_envelope_click.html", new HeaderParams().getParams(), new ParamsBuilder().put("sid", sid).build(), GroupRedEnvelopeDetailsVo.class);
                break;

        }
    }


    /**
     * One-to-one calls first resolve the peer's profile and pass a one-user list. If the lookup
     * fails the call is only logged and never started. Group calls pass the group ID directly.
     */
    private void onInputMoreActionClick(final int actionId, String to, int type) {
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


    /**
     * True only when MMKV holds an entry for this sender and this message ID whose customVo has
     * is_white == 1. Missing JSON, an unknown user or an unknown message all give false.
     */
    private boolean isSetRedStatus(TUIMessageBean msgInfo) {
        String str = TuiConversationApplications.getMMkv().decodeString(TuiConversationApplications.USER_RED_ENVELOPE_STATUS);
        CustomVo customVo = null;
        if (!TextUtils.isEmpty(str)) {
            UserRedEnvelopeStatusVo userRedEnvelopeStatusVo = new Gson().fromJson(str, UserRedEnvelopeStatusVo.class);
            int indexUserId = -1;
            if (userRedEnvelopeStatusVo.userIdVoList.size() != 0) {
                for (int i = 0; i < userRedEnvelopeStatusVo.userIdVoList.size(); i++) {
                    // Entries are looked up here by the message's sender ID, while setSingleRed
                    // files them under mChatInfo.getId(). The first matching user wins.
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
            // Clicking the notice marks the entry at position as shown with "1" and saves the
            // whole notice list under "group_noticce" before opening details. groupNoticeVoMMKV
            // must be loaded and position in range.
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
                    // Set before the call so getTimesTamp runs with type 1.
                    timestampType = 1;
                    getTimesTamp();
                }
            });

        }
    }

    /**
     * Shows a progress dialog while the wallet request runs.
     */
    private void openWallet() {
        presenter.setNeedDialog(true);
        ((CommonPresenter) presenter).postData("api/v196.blockchain/bc_open_wallet.html", new HeaderParams().getParams(), new ParamsBuilder().put("qianbao_id", qianbao_id).build(), BaseVo.class);
    }


    /**
     * YJHSB is true only between the start and stop of a recording.
     */
    private QCloudOneSentenceRecognizerListener sent() {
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

                // A failure reports "not recognised" only when nothing has been collected yet, so
                // earlier results in YYSBList are kept.
                if (e != null) {
                    if (YYSBList.size() == 0) {
                        weiShiBieDao(true);
                    }
                    return;
                }

                // Gson returns null for empty output, hence the null check below.
                YJHSBVo yjhsbVo = new Gson().fromJson(output, YJHSBVo.class);

                if (yjhsbVo != null && yjhsbVo.response != null) {

                    Log.d(TAG, "一句话识别recognizeResult=" + yjhsbVo.response.result);
                    if (!TextUtils.isEmpty(yjhsbVo.response.result)) {

                        // Each non-empty sentence is appended, so results from one session build
                        // up in YYSBList.
                        YYSBList.add(yjhsbVo.response.result);

                        weiShiBieDao(false);

                    } else {
                        if (YYSBList.size() == 0) {
                            weiShiBieDao(true);
                        }
                    }

                    // The text box is updated only while isOnTouch2 is set.
                    if (tv_shibie != null && isOnTouch2) {
                        tv_shibie.setText(getText());
                    }
                }
            }
        };
    }

    /**
     * Copies the server's red envelope state into customVo, writes it back into the message's
     * custom element so the bubble reflects it, then stores it in MMKV under
     * USER_RED_ENVELOPE_STATUS, filed by chat ID and message ID.
     */
    private void setSingleRed(SingleRedVo singleRedVo) {
        // Both is_confirm and show_confirm take the server's show_confirm value.
        customVo.is_confirm = customVo.show_confirm = singleRedVo.show_confirm;
        customVo.is_white = singleRedVo.is_white;
        String gsonStr = new Gson().toJson(customVo);
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
        msg.getV2TIMMessage().getCustomElem().setData(gsonStr.getBytes());
        String str = TuiConversationApplications.getMMkv().decodeString(TuiConversationApplications.USER_RED_ENVELOPE_STATUS);
        if (!TextUtils.isEmpty(str)) {
            UserRedEnvelopeStatusVo userRedEnvelopeStatusVo = new Gson().fromJson(str, UserRedEnvelopeStatusVo.class);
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
                // Overwrites the stored entry for this message rather than appending, so each
                // message ID appears once per user.
                if (index != -1) {
                    //有msgId
                    redEnvelops.get(index).customVo = customVo;
                } else {
                    UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop redEnvelop = new UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop();
                    redEnvelop.redEnvelopeMsgId = msg.getV2TIMMessage().getMsgID();
                    redEnvelop.customVo = customVo;
                    userRedEnvelopeStatusVo.userIdVoList.get(indexUserId).redEnvelop.add(redEnvelop);

                }
                String gsonStr2 = new Gson().toJson(userRedEnvelopeStatusVo);
                TuiConversationApplications.getMMkv().encode(TuiConversationApplications.USER_RED_ENVELOPE_STATUS, gsonStr2);
            } else {
                //没有userId
                UserRedEnvelopeStatusVo.UserIdVo userIdVo = new UserRedEnvelopeStatusVo.UserIdVo();
                userIdVo.userId = mChatInfo.getId();
                UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop redEnvelop = new UserRedEnvelopeStatusVo.UserIdVo.RedEnvelop();
                redEnvelop.redEnvelopeMsgId = msg.getV2TIMMessage().getMsgID();
                redEnvelop.customVo = customVo;
                userIdVo.redEnvelop.add(redEnvelop);
                userRedEnvelopeStatusVo.userIdVoList.add(userIdVo);
                String gsonStr3 = new Gson().toJson(userRedEnvelopeStatusVo);
                TuiConversationApplications.getMMkv().encode(TuiConversationApplications.USER_RED_ENVELOPE_STATUS, gsonStr3);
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
            String gsonStr2 = new Gson().toJson(userRedEnvelopeStatusVo);
            TuiConversationApplications.getMMkv().encode(TuiConversationApplications.USER_RED_ENVELOPE_STATUS, gsonStr2);
        }
        // indexRedStatusPosition must already point into list. At its initial -1, list.get throws
        // IndexOutOfBoundsException, after MMKV has been written.
        getAdapter().notifyItemChangedS(list.get(indexRedStatusPosition));
        getRedStatus();
    }


}
