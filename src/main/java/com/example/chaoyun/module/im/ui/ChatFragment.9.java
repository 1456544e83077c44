package com.example.chaoyun.module.im.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerFragment;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.MsgStatusVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.utils.MD5Utils;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.event.SelComplaintEvent;
import com.tencent.qcloud.tuikit.timcommon.event.SendMessageSuccessImi;
import com.tencent.qcloud.tuikit.timcommon.vo.LiveVideoDetailVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import java.util.ArrayList;
import java.util.List;
import codec.ByteDecoder;

import event.ChatGroupEvent;
import eventbus.Subscribe;

/**
 * Chat screen fragment that wires the IM chat layout to the app: it handles permission results for
 * the input bar, the multi-select actions (forward, report, delete), voice-recognition sending,
 * and looking up the status of shared live messages.
 */
public class ChatFragment extends WrapperPickerFragment<CommonPresenter> implements PermissionApplyImi, PermissionUtils.PermissionCallback, InputLayout.ChatInput, MessageListAdapter.HandleDDataSource, SendMessageSuccessImi, MessageListAdapter.CurrentPageMessageListInterface {

    @BindView(R.id.chat_layout)
    ChatLayout chatLayout;
    private int sendType;
    ChatLayout mChatLayout;
    ChatInfo mChatInfo;
    public int jiami_mode;
    private int indexPosition = -1;
    private boolean inputLayoutPermiss = true;
    List<String> atMembersIdList = new ArrayList<>();

    private InputLayout inputLayout;
    boolean isAudio = false;
    private int actionId;
    private int chatType;
    private MMKV mmkv;
    private WrapperDialog authoritysDialog;
    private boolean isshowauthoritys = true;
    private List<MessageInfo> mDataSource;
    private int addNewMsgType;
    private StringBuffer live_id = null;
    private StringBuffer rid = null;
    private int liveMsgStatus;
    @BindView(R.id.ll_load_unread)
    LinearLayout ll_load_unread;
    @BindView(R.id.tv_shibie)
    EditText tv_shibie;
    @BindView(R.id.tv_sel_complaint)
    TextView tv_sel_complaint;
    private int thisPageMessageList;

    @Override
    public void onMDataSource(int type, List<MessageInfo> mDataSource) {
        indexPosition = -1;
        this.addNewMsgType = type;
        this.mDataSource = mDataSource;
        getRedStatus();
    }

    @Override
    public void onNewAddMessage(V2TIMMessage v2TIMMessage) {
        live_id = null;
        rid = null;
        thisPageMessageList = 0;
        // Both buffers were just reset, so only ids from this one message reach getRid. A message
        // that is not a "shareLive" custom element leaves them null.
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
        // liveMsgStatus is set to 1 for every new message, but the lookup runs only when a shared
        // live id was found.
        if (live_id!=null && rid != null) getRid(live_id.toString(),rid.toString());
    }


    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // The first denied entry decides the outcome. Every case returns, so in a multi-permission
        // request one denial skips the success switch below. A denied code not listed here is
        // ignored.
        for (int rslt : grantResults) {
            if (rslt == PackageManager.PERMISSION_DENIED) {
                switch (requestCode) {
                    case 18: // record audio
                        // Reopen the gate so permissionStatus can request the microphone again
                        // next time.
                        inputLayoutPermiss = true;
                        // When app_verify is 0 the dialog always shows and no denial time is
                        // stored. Otherwise the dialog shows at most once per
                        // CAMERA_PERMISSION_INTERVAL, with a toast in between.
                        if (WrapperApplication.getAppInfo().app_verify == 0) {
                            showPermissionDialog(getActivity(), requestCode);
                        } else {
                            // An unset time reads as 0, so the difference exceeds the interval and
                            // the first denial always gets the dialog.
                            if (System.currentTimeMillis() - mmkv.decodeLong("RECORDING_PERMISSIONS_STR_TIME", 0L) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(getActivity(), requestCode);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                                    showToast(getString(R.string.s_microphone_permissionss));
                                } else {
                                    showToast(getString(R.string.s_microphone_permissions));
                                }
                            }
                            // The denial time is refreshed whether the dialog or the toast was
                            // shown, so the interval restarts on each denial.
                            mmkv.encode("RECORDING_PERMISSIONS_STR", true);
                            mmkv.encode("RECORDING_PERMISSIONS_STR_TIME", System.currentTimeMillis());
                        }
                        return;
                    case 32: // camera
                        if (WrapperApplication.getAppInfo().app_verify == 0) {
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
                        if (WrapperApplication.getAppInfo().app_verify == 0) {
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
                        if (WrapperApplication.getAppInfo().app_verify == 0) {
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
                        if (WrapperApplication.getAppInfo().app_verify == 0) {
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
        switch (requestCode) {
            case 18:
                inputLayoutPermiss = true;
                // sendType 2 replays the more-actions click that triggered the request, now that
                // the permission is held.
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
                // Clearing the stored denial time makes the next denial exceed the interval again,
                // so it gets the dialog instead of a toast.
                mmkv.encode("READ_EXTERNAL_STORAGE_STR", false);
                mmkv.encode("READ_EXTERNAL_STORAGE_STR_TIME", 0);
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

    @Subscribe
    public void onSelComplaintEvent(SelComplaintEvent selComplaintEvent) {
        tv_sel_complaint.setText(String.format(getContext().getString(R.string.s_qdss), selComplaintEvent.selNumber + ""));
    }

    @Override
    public void onSendMessageSuccess() {
        // The checksum input joins the sender id, "superapp" and the target id. For user 7 writing
        // to 12 it hashes "7superapp12".
        String superapp = String.format("%1$ssuperapp%2$s", WrapperApplication.getUserInfo().user_id, mChatInfo.getId());
        // Nothing is reported when no presenter is attached.
        if(presenter!=null)((CommonPresenter)presenter).postData(
                "api/im/post_sixin_msg_statistics.html",
                new HeaderParams().getParams(),
                new ParamsBuilder()
                        .add("user_id", WrapperApplication.getUserInfo().user_id)
                        .add("to_user_id", mChatInfo.getId())
                        .add("str", MD5Utils.getMD5String(superapp))
                        .build(),
                MsgStatusVo.class);
    }

    @Subscribe
    public void onShowHiddenRightImageEvent(ChatGroupEvent event) {
        if (inputLayout != null) {
            // Any key other than "disabled_chat_group" passes false.
            if (event.key.equals("disabled_chat_group")) {
                inputLayout.fengJin(true);
            } else {
                inputLayout.fengJin(false);
            }
        }
    }

    @Override
    public void permissionStatus(boolean status) {
        // This flag keeps a second request with code 18 from starting while one is pending. Both
        // the granted and denied branches for 18 set it back to true.
        if (inputLayoutPermiss) {
            inputLayoutPermiss = false;
            // From S_V2 on, CALL_PHONE is requested with the same code 18, so denying either one
            // counts as a denied microphone request.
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

    @OnClick({R.id.ll_zhuanfa_cart, R.id.ll_delete_cart, R.id.tv_sel_complaint, R.id.ll_yysb_yuan_yu_ying, R.id.ll_yysb_qx,
            R.id.ll_load_unread, R.id.tv_yysb_send, 2131367480})
    public void onViewClicked(View view) {
        // The selection is read for every click, including buttons that do not use it.
        List<MessageInfo> selectedMsg = mChatLayout.getMessageListAdapter().getSelectedMsg();
        if (view.getId() == R.id.ll_yysb_qx) {
            defaultYYSBUI();
        } else if (view.getId() == R.id.ll_zhuanfa_cart) {
            // 转发
            isAudio = false;
            // Message types 48, 128 and 136 in the selection route to showNoSendMsg with mode 0
            // instead of opening the forward screen.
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
                MessageInfo i1 = selectedMsg.get(i);
                if (i1.getMsgType() == 48 || i1.getMsgType() == 128 || i1.getMsgType() == 136) {
                    isAudio = true;
                    break;
                }
            }
            // Mode 1 makes showNoSendMsg handle the blocked types for a report rather than a
            // forward.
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
            MessageListAdapter messageListAdapter = chatLayout.getMessageListAdapter();
            MessageInfo messageInfo = messageListAdapter.getItem(1);
            // Loading starts from the item at index 1 with the unread count minus 20, floored at
            // 0. For example, 35 unread gives 15 and 12 unread gives 0.
            chatLayout.loadChatMessagesV2(messageInfo, mChatInfo.getUnreadCount() - 20 > 0 ? mChatInfo.getUnreadCount() - 20 : 0);
            // The entry is hidden after one use so the same unread range is not loaded twice.
            ll_load_unread.setVisibility(View.GONE);
        } else if (view.getId() == R.id.tv_yysb_send) {
            defaultYYSBUI();
            String s = tv_shibie.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                inputLayout.sendMsg(s);
            } else {
                showToast(getString(R.string.s_qsuxxlr));
            }
        }
    }

    /**
     * Member ids add up across calls and are never cleared here, so the input layout receives
     * every id added so far.
     */
    public void setAtData(List<String> atAllData, List<String> atData) {
        atMembersIdList.addAll(atData);
        mChatLayout.getInputLayout().setAtMsg(atAllData, atMembersIdList);
    }

    /**
     * This replaces the fragment arguments and rebuilds the view in place, so the same fragment
     * can switch to another chat.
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
        // Only true is forwarded. Passing false leaves the input layout unchanged.
        if (isCheck && inputLayout != null) {
            inputLayout.JsGroup(isCheck);
        }
    }
    public void setJiaMi_mode(int jiami_mode){
        this.jiami_mode = jiami_mode;
        mChatLayout.getInputLayout().setJiamiMode(jiami_mode);
    }
    public void sendFileMsg(String imagePath, String desc) {
    }
    public void sendMsg(String desc){
        // Empty text is dropped, and so is any call made before inputLayout exists.
        if(inputLayout!=null && !TextUtils.isEmpty(desc)) {
            inputLayout.sendMsg(desc);
        }
    }
}
