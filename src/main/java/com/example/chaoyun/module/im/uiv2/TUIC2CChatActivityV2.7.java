package com.example.chaoyun.module.im.uiv2;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.dialog.UnreadReadDialog;
import com.example.chaoyun.module.im.ui.GroupManagerActivity;
import com.example.chaoyun.module.im.ui.GroupRedEnvelopeDetailsActivity;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.me.ui.CollectActivity;
import com.example.chaoyun.util.PermissionUtils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuikit.timcommon.UnreadReadListEvent;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.event.DisableEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImCustomEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIC2CChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIGroupChatFragment;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import java.util.ArrayList;
import java.util.List;

import events.ChatGroupEvent;
import events.GroupNoticeEvent;
import events.GroupAdminChangedEvent;
import events.JoinConfirmEvent;

import api.ApiError;
import eventbus.Subscribe;

/**
 * Chat screen that holds either a C2C fragment or a group fragment. Input actions go to
 * chatFragment when it exists, otherwise to chatGroupFragment. It also receives the
 * ChatView.dianji menu callbacks and the permission results.
 */
public class TUIC2CChatActivityV2 extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.PermissionCallback, ChatView.dianji {

    @BindView(R.id.tv_shibie)
    EditText tv_shibie;

    private int sendType;
    com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo mChatInfoV2;
    private int chatType;
    private CustomVo customVo;
    public String qianbao_id;
    private int liveMsgStatus;
    private RedEnvelopeVo redEnvelopeVo;
    private TUIC2CChatFragment chatFragment;
    private TUIGroupChatFragment chatGroupFragment;
    private int actionId;
    private MMKV mmkv;
    public String sid;
    public UserDisableStateVo userDisableStateVo;
    private ImCustomEvent imCustomEvent;
    private TUIMessageBean msg;//红包

    public int jump_type;//需要跳转那个页面
    private ChatInfo mChatInfo;
    private int thisPageMessageList;
    private StringBuffer live_id = null;
    private StringBuffer rid = null;
    private List<TUIMessageBean> list = new ArrayList<>();
    private int indexRedStatusPosition = -1;

    private boolean isJsGroup = false;

    /**
     * Result 56 reloads the background. Result 3 passes 1 up and closes this screen. Result 1
     * passes 1 up and stays open. Result 3000 goes only to the group fragment. Any other code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

    /**
     * In a group marked isJsGroup the manager page is not opened and a toast shows instead.
     */
    @Override
    public void onAdministrator() {
        if (isJsGroup) {
            showToast(getString(R.string.s_dqqlyjjs));
        } else {
            startActivity(GroupManagerActivity.getIntent(mActivity, mChatInfo.getId()));
        }
    }

    /**
     * Type 0 only shows the chooser. Types 1 and 2 mark sendType 2 so a later camera or microphone
     * grant resumes the call.
     */
    @Override
    public void onCall(int type) {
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

    /**
     * Collection kind codes: 2 video, 3 text, 1 image. Any other message kind is refused with a
     * toast.
     */
    @Override
    public void onCollectionMessageClick(TUIMessageBean tuiMessageBean) {
        if (msg instanceof VideoMessageBean) {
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

    /**
     * The C2C presenter's listener is removed before super.onDestroy while the fragment is still
     * reachable. The group fragment has no such step here.
     */
    @Override
    public void onDestroy() {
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
        switch (event.type) {
            case "disable_single_send_msg":
            case "disable_all_send_msg":
            case "allow_all_send_msg":
            case "update_add_friend_state":
                getUserDisableState();
                break;
            case "allow_single_send_msg":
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

    /**
     * A null or empty selection only shows a toast. Any voice message, or any message for which
     * getCustomType returns something other than -1, sends the whole selection to showNoSendMsg
     * instead of the forward screen.
     */
    @Override
    public void onForward(List<TUIMessageBean> data) {
        if (data == null || data.size() == 0) {
            showToast(getString(R.string.s_least_essage));
            return;
        }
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

    boolean isAudio = false;

    @Subscribe
    public void onGroupManagerEvent(GroupAdminChangedEvent event) {//禁言更改
        getUserDisableState();

    }


    private String msgId = "";

    /**
     * Only type 4 is handled. The last messageId is kept so a repeated event for the same message
     * opens the notice once.
     */
    @Subscribe
    public void onGroupNoticeEvt(GroupNoticeEvent event) {
        if (event.type == 4) {
            if (!msgId.equals(event.messageId)) {
                msgId = event.messageId;
                showGroupNotice();
            }
        }
    }

    /**
     * This dispatches on custom_state. The "send_single_*" states keep the tapped message in msg
     * and derive customVo from it before opening. The "send_group_*" states store only sid, plus
     * qianbao_id for block-chain kinds. The detail states reopen the single handler in a C2C chat,
     * or else open group details with a kind code: 0 plain, 1 tx, 3 tx_196, 2 gwb, 4 lptlq.
     */
    @Subscribe
    public void onImCustomEvent(ImCustomEvent imCustomEvent) {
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
            // This state does not update qianbao_id, so the group details page gets whatever value
            // an earlier event left in the field.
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
                clickTZRedEnvelope();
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
            sid = imCustomEvent.sid;
            msg = imCustomEvent.tuiMessageBean;
            customVo = getCustomRedSend(msg);
            showJDRedDialog();
        } else if (custom_state == "shareLive") {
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
        switch (event.im_State) {
            // Codes 7 and 19 both close the screen.
            case 7:

                finish();

                break;
            case 14:


                for (String di : event.userList) {


                }

                break;
            // msgType 0 leaves the group through whichever fragment exists, C2C first. Any other
            // msgType adds a location message and scrolls chatFragment, so that branch needs
            // chatFragment to be non-null.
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
    /**
     * This needs redEnvelopeVo and its config to be loaded before the event arrives.
     */
    @Subscribe
    public void onJoInGroupEventEvent(JoinConfirmEvent event) {
        redEnvelopeVo.config.join_confirm = event.joinConfirm;
    }

    /**
     * Request code 36 matches the location branch of onRequestPermissionsResult, where a grant
     * calls havePermission(36).
     */
    @Override
    public void onLocation() {
        PermissionUtils.requestPermissions(mActivity.getPackageManager(), 36, this, "android.permission.ACCESS_FINE_LOCATION");
    }

    private WrapperDialog authoritysDialog;
    private boolean isshowauthoritys = true;
    private boolean inputLayoutPermiss = true;

    /**
     * The new page is appended to the items kept from earlier calls before filtering.
     */
    @Override
    public void onMDataSource(List<TUIMessageBean> msg1) {
        list.addAll(msg1);
        if (list == null || list.size() == 0) {
            return;
        }
        // The loop walks backwards so a removal does not shift entries not yet visited. With five
        // items where indices 1 and 3 match, it removes 3 and then 1, leaving three. A forward
        // loop would skip the entry after each removal.
        for (int i = list.size() - 1; i >= 0; i--) {
            boolean isSetRedStatus = isSetRedStatus(list.get(i));
            if (isSetRedStatus) {
                list.remove(i);
            }
        }
        // The position is reset before getRedStatus so the status pass starts again over the
        // filtered list.
        indexRedStatusPosition = -1;
        getRedStatus();
    }

    @Override
    public void onRedEnvelope() {
        jump_type = 0;
        getWhetherRealName();
    }

    /**
     * A single denied entry (-1 is PackageManager.PERMISSION_DENIED) runs the denial handling for
     * this request code and returns, so the granted branch below runs only when every requested
     * permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }

        for (int i : grantResults) {
            if (i == -1) {//没有权限
                switch (requestCode) {
                    case 32://相机
                        if (WrapperApplication.getInstance().app_verify == 0) {
                            showPermissionDialog(mActivity, requestCode);
                        } else {
                            // When app_verify is 0 the dialog shows on every denial. Otherwise it
                            // shows only if the last stored denial is older than
                            // CAMERA_PERMISSION_INTERVAL, and a toast shows instead. The stored
                            // time defaults to 0, so the first denial always gets the dialog. Each
                            // denial rewrites the time, so a denial at T and another at T+1h, with
                            // the interval over an hour, gives a toast and moves the time to T+1h.
                            boolean time = System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                            if (time) {
                                showPermissionDialog(mActivity, requestCode);
                            } else {
                                // API level 32 and above use a different wording of the same
                                // message.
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
                        if (WrapperApplication.getInstance().app_verify == 0) {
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
                        if (WrapperApplication.getInstance().app_verify == 0) {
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
                        if (WrapperApplication.getInstance().app_verify == 0) {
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
                        if (WrapperApplication.getInstance().app_verify == 0) {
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


    /**
     * Only "disabled_chat_group" locks the group input, and every other state unlocks it.
     * event.state must be non-null.
     */
    @Subscribe
    public void onShowHiddenRightImageEvent(ChatGroupEvent event) {
        if (chatGroupFragment != null) {
            if (event.state.equals("disabled_chat_group")) {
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

    /**
     * This shows the read/unread list as a bottom sheet under the tag "UnreadReadDialog".
     */
    @Subscribe
    public void onUnreadReadListEvent(UnreadReadListEvent event) {
        DialogFragment unreadReadDialog = UnreadReadDialog.newInstance(event.v2TIMMessage, event.unreadCount, event.readCount);
        unreadReadDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        unreadReadDialog.show(getSupportFragmentManager(), "UnreadReadDialog");
    }

    /**
     * Every button first restores the default voice-recognition layout.
     */
    @OnClick({R.id.ll_yysb_qx, R.id.tv_yysb_send, R.id.ll_yysb_yuan_yu_ying})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_yysb_qx:
                defaultYYSBUI();
                break;
            // This sends the recorded audio itself rather than the recognized text.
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
                // The text is not trimmed, and TextUtils.isEmpty is true only for null or zero
                // length, so whitespace-only text is still sent.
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
}
