package com.example.chaoyun.module.im.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.easyder.wrapper.base.view.WrapperPickerFragment;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.vo.KeywordsVo;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.activity.VideoPlayActivityV6JiaoZhiPlayer;
import com.google.gson.Gson;
import com.kainuokongjian.kainuokongjian.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.aai.AAIClient;
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.base.ChatRedEvent;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.utils.FileUtil;
import com.tencent.qcloud.tuikit.timcommon.event.AudioOpenEvent;
import com.tencent.qcloud.tuikit.timcommon.event.DisableEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImCustomEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImMessageEvent;
import com.tencent.qcloud.tuikit.timcommon.event.PermissionApplyImi;
import com.tencent.qcloud.tuikit.timcommon.event.SendMessageSuccessImi;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.LiveVideoDetailVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import java.util.ArrayList;
import java.util.List;

import tools.BitmapLoader;
import tools.ByteDecoder;
import events.GroupNoticeEvent;

import api.ApiError;

import screen.DensityUtils;

import eventbus.EventBus;
import eventbus.Subscribe;

/**
 * 聊天的fragment
 */
public class ChatFragment extends WrapperPickerFragment<CommonPresenter> implements PermissionApplyImi, PermissionUtils.PermissionCallback, InputLayout.ChatInput, MessageListAdapter.HandleDDataSource, SendMessageSuccessImi, MessageListAdapter.CurrentPageMessageListInterface {
    private static AlertDialog mPermissionDialog;
    @BindView(R.id.chat_input_layout)
    InputLayout chatInputLayout;
    @BindView(com.example.chaoyun.R.id.chat_layout)
    ChatLayout chatLayout;

    @BindView(com.example.chaoyun.R.id.ll_edit_cart)
    LinearLayout ll_edit_cart;
    @BindView(com.example.chaoyun.R.id.tv_sel_complaint)
    TextView tv_sel_complaint;

    boolean isJsGroup;
    ChatInfo mChatInfo;
    private TitleBarLayout mTitleBar;
    private ImCustomEvent imCustomEvent;
    /*保存自定义消息*/
    private CustomVo customVo;
    public V2TIMMessage newMsg;
    public String sid;
    public String qianbao_id;
    public int isYinsi;
    /*加密模式*/
    public int jiami_mode;
    public int personal_letter;
    /*消息*/
    private MessageInfo msg;
    private String msgId = "";
    public int jump_type;
    private int sendType;
    boolean mEditor;
    /*是否是好友*/
    private boolean isFriend;
    private boolean isComplaint;
    public UserDisableStateVo userDisableStateVo;
    private InputLayout inputLayout;
    /*  点击位置*/
    int nextposi = -1;
    int msgTtype = -1;
    ChatLayout mChatLayout;
    /*@消息成员id*/
    List<String> atMembersIdList = new ArrayList<>();
    /*@消息成员*/
    private String atMsgStr = "";

    private List<LocalMedia> localMediaList = new ArrayList<>();
    private boolean theFirstTime;

    /**
     * Returns early if the layout was not bound. mChatInfo must be set before this runs, since it
     * is read without a null check.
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
        mChatLayout.getMessageListAdapter().setisSimi(isYinsi);
        // The data source handler is attached only for chat type 1.
        if (mChatInfo.getType() == 1) {
            mChatLayout.getMessageListAdapter().setHandleDDataSource(this);
        }
        mChatLayout.getChatManager().setCurrentPageMessageListInterface(this);
        mChatLayout.getInputLayout().setJiamiMode(jiami_mode);
        // Complaint mode starts in editor mode, hides the input bar and shows the complaint
        // selector instead.
        if (isComplaint) {
            mEditor = isComplaint;
            if (mChatLayout != null && mChatLayout.getMessageListAdapter() != null)
                mChatLayout.getMessageListAdapter().setEditorComplaint(isComplaint);
            chatInputLayout.setVisibility(View.GONE);
            tv_sel_complaint.setVisibility(View.VISIBLE);
        }
        mMessageLayout.setAvatarSize(new int[]{DensityUtils.dp2px(20), DensityUtils.dp2px(20)});
        mMessageLayout.setOnItemClickListener(new MessageItemClickListener(this));
        inputLayout = mChatLayout.getInputLayout();
        inputLayout.setPermissionApplyImi(this);
        // The built-in photo, capture, file and video-record actions are turned off before
        // addAction() adds this screen's own actions.
        inputLayout.disableSendPhotoAction(true);
        inputLayout.disableCaptureAction(true);
        inputLayout.disableSendFileAction(true);
        inputLayout.disableVideoRecordAction(true);
        addAction();
        setJsGroup(isJsGroup);
        getUserDisableState();
    }


    /**
     * The friend flag only matters when personal_letter is 1. Otherwise the peer is always treated
     * as a friend.
     */
    public boolean isFriend() {
        return personal_letter == 1 ? isFriend : true;
    }

    private AAIClient aaiClient;

    //语音听写对象
    private QCloudOneSentenceRecognizer recognizer;

    @Override
    public void loadData(Bundle savedInstanceState) {
        // These background requests run without the loading dialog.
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_filter_keywords.html", new HeaderParams().getParams(), null, KeywordsVo.class);
        getChatRedNumber();
    }

    @Override
    public void obtainMediaResult(List<LocalMedia> selects) {
        // The flag is cleared before the empty check, so a null or empty selection still uses up
        // this pass and later results are ignored until the flag is set again.
        if (theFirstTime) {
            theFirstTime = false;
            if (selects == null || selects.size() == 0) {
                return;
            }
            localMediaList.addAll(selects);
            for (int i = 0; i < selects.size(); i++) {
                LocalMedia localMedia = selects.get(i);
                new StringBuilder().append("图片上传进度11111").append(localMedia.getWidth()).append("   ").append(localMedia.getHeight()).append("时间").append(localMedia.OooOo0O()).append("文件名").append(localMedia.OooOo0o());
                String type = localMedia.OooOoO0();
                String url;
                // The first source that applies wins. The path chosen here is replaced below if it
                // has no '.' in it.
                if (localMedia.Oooo0o() && !localMedia.Oooo0o0()) {
                    url = localMedia.OooOo00();
                } else if (localMedia.Oooo0o0() || localMedia.Oooo0o() && localMedia.Oooo0o0()) {
                    url = localMedia.OooOO0o();
                } else {
                    url = localMedia.OooOoo();
                }
                // A path without any '.' (no file extension) is swapped for the path from
                // OooOooo().
                if (!url.contains(".")) {
                    url = localMedia.OooOooo();
                }
                // Only MIME types containing "image" are sent as pictures. Every other type goes
                // down the video path.
                if (type.contains("image")) {
                    inputLayout.sendImage(FileUtil.getUriFromPath(url));
                } else {
                    try {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(url);
                        Bitmap bitmap = media.getFrameAtTime();
                        String videoFirstImagePath = BitmapLoader.saveBitmap(bitmap, localMedia.OooOo0o());
                        // Takes the part after the first '/', e.g. "video/mp4" gives "mp4". With
                        // no '/' indexOf is -1, so the whole type is kept. A trailing '/' gives an
                        // empty suffix, which falls back to "mp4".
                        String suffix = type.substring(type.indexOf("/") + 1);
                        if (TextUtils.isEmpty(suffix)) {
                            suffix = "mp4";
                        }
                        inputLayout.sendVideoMessage(
                                videoFirstImagePath,
                                url,
                                localMedia.getWidth(),
                                localMedia.getHeight(),
                                (int) (localMedia.OooOo0O() / 1000),
                                suffix
                        );
                    } catch (Exception e) {
                        showToast(getString(com.example.chaoyun.R.string.s_video_again));
                    }

                }
            }


        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK needs no handling here. Result code 56 reloads the group background.
        if (resultCode == Activity.RESULT_OK) {

        } else if (resultCode == 56) {
            getGroupBg();
        }
    }

    @Subscribe
    public void onAudioOpenEvent(AudioOpenEvent audioOpenEvent) {
        MessageListAdapter adapter = chatLayout.getMessageListAdapter();
        getThisMsgPosition(adapter.mDataSource, audioOpenEvent.msgId);
        // nextposi is read after the lookup and always reset to -1 afterwards, so a position from
        // an earlier event is never reused.
        if (nextposi != -1) {
            adapter.notifyDataSourceChanged(4, nextposi);
        }
        nextposi = -1;


    }


    /**
     * In edit mode, back first leaves edit mode and hides the edit bar. Outside complaint mode
     * that consumes the press. In complaint mode the normal back handling runs as well.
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

    private List<MessageInfo> liveMeg;
    private int liveMsgStatus;
    private int thisPageMessageList;
    private StringBuffer live_id = null;
    private StringBuffer rid = null;

    /**
     * Gathers every "shareLive" custom message on the current page and looks them all up with one
     * getRid call. liveMsgStatus 0 marks this page-wide lookup; the single-message case in
     * onImCustomEvent uses 2.
     */
    @Override
    public void onCurrentPageMessageList(List<MessageInfo> messageList) {
        // Both lists are reset first so ids from an earlier page are never joined to this one.
        live_id = null;
        rid = null;
        thisPageMessageList = messageList.size();
        liveMeg = new ArrayList<>();
        for (MessageInfo m : messageList) {
            // Messages without custom data, with data that decodes to empty text, or without a
            // messageType are skipped.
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
                    // live_id and rid grow in step, one entry per matching message in message
                    // order, joined by commas. E.g. two shares with live ids 7 and 9 give "7,9".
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
        // The request is made only when at least one shareLive message was found.
        if (live_id != null && rid != null) {
            getRid(live_id.toString(), rid.toString());
        }

    }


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
        // The dialog field is static, so it is cleared here to stop it holding a dialog after this
        // fragment is destroyed.
        mPermissionDialog = null;

    }


    @Subscribe
    public void onDisableEvent(DisableEvent disableEvent) {
        switch (disableEvent.type) {
            // These states re-fetch the disable state from the server. Types not listed are
            // ignored.
            case "disable_all_send_msg":
            case "disable_single_send_msg":
            case "allow_all_send_msg":
            case "update_add_friend_state":
                getUserDisableState();
                break;
            // Updated locally without a request, so userDisableStateVo must already be loaded when
            // this arrives. The input text is also cleared.
            case "allow_single_send_msg":
                userDisableStateVo.data.disable_state = 0;
                inputLayout.setInputText("");
                break;
        }
    }

    @Override
    public void onEmptyAt() {
        atMembersIdList.clear();
        atMsgStr = "";
    }


    @Override
    public void onError(ApiError e) {
        super.onError(e);
        // 30007 gets only the base handling. 30009 passes e.data to the dialog.
        if (e != null && e.getCode() == 30007) {

        } else if (e != null && e.getCode() == 30009) {
            showOpenTzDialog(e.data);
        } else if (e != null && e.getUrl().contains("api/v196.blockchain/bc_open_wallet.html")) {
            showToast(getString(com.example.chaoyun.R.string.s_opened_error));
        }
    }

    @Subscribe
    public void onGroupNoticeEvt(GroupNoticeEvent event) {
        switch (event.type) {
            case 4:
                // A notice whose id equals the last one shown is skipped, so each notice id opens
                // the dialog once in a row.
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
     * The event is kept in a field for later use. Each branch copies only the ids its red envelope
     * or detail flow reads. Group-chat branches pass a different last argument to the details
     * screen for each envelope kind.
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
            jump_type = 6;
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
                clickTZRedEnvelope();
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
            // A single tapped share reuses the same fields: the event position goes into
            // thisPageMessageList, and each list holds exactly one id.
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
            // Leaves edit mode before the view is rebuilt, so the edit bar never stays visible
            // over the new message list.
            if (mEditor) {
                mEditor = false;
                mChatLayout.getMessageListAdapter().setEditor(mEditor);
                ll_edit_cart.setVisibility(View.GONE);
            }
            msgTtype = imEvent.msgType;
            initView();
        } else if (imEvent.im_State == 18) {
            // "@" plus the all-members text, then a blank line, then the announcement.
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
            // Reacts only when the peer of this chat is in the list, and stops at the first match.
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
            // Switches this chat into personal_letter mode, so isFriend() starts using the stored
            // friend flag.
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

    @Subscribe
    public void onImMessageEvent(ImMessageEvent imMessageEvent) {
        if (imMessageEvent.state.equals("text")) {
            // Text containing "www" or "http" opens in the web view. Anything else is offered as a
            // phone number.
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

}
