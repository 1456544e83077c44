/*
 * Lets the user pick one or more recent IM conversations and sends them a shared payload, whose
 * kind is chosen by the sendType extra. initView reads the payload from the Intent, loads up to
 * 500 conversations into SendFriendAdapter and wires up search. A tap, or the send button in
 * multi-select mode, fills list with the chosen conversations and opens SendFriendDialog. When the
 * dialog confirms, onSend dispatches text, image, video, forwarded or custom JSON messages through
 * V2TIMManager. Every completion calls sendStatus or sendStatusError, which count up to
 * expectedSends before closing with result 23; group targets first pass a VIP check and a
 * mute-state request whose replies return through showContentView and onError.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.MaterialLibrary.vo.MlShareVo;
import com.example.chaoyun.module.greendaos.entity.ImVo;
import com.example.chaoyun.module.greendaos.entity.MessageDataBean;
import com.example.chaoyun.module.im.adapter.SendFriendAdapter;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.im.vo.MessageInfoV2;
import com.example.chaoyun.module.im.vo.UserDisableStateVo;
import com.example.chaoyun.module.me.dialog.VipOpenDialog;
import com.example.chaoyun.module.me.vo.CheckVipPermissionVo;
import com.example.chaoyun.module.me.vo.ImFavoriteVo;
import com.example.chaoyun.module.me.vo.TextFavoriteListVo;
import com.example.chaoyun.module.news.MessageFragmentV3;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.vo.SyVideoVo;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageContainerBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.LiveVideoDetailVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.SocialCircleShareVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig2;
import me.winds.widget.usage.TitleView;

import download.MediaDownloader;

import cache.FriendListCache;

import network.ApiError;

import org.greenrobot.eventbus.EventBus;

public class SendFriendActivity extends WrapperMvpActivity<CommonPresenter> implements SendFriendDialog.SendFriendDialogListener {

    /**
     * Values for sendType. Each one decides which payload field initView fills, which
     * SendFriendDialog factory opens, how onSend sends, and how many completions expectedSends
     * waits for.
     */
    public final static int TYPE_SEND_LINK = 1;
    public final static int TYPE_SEND_H5_V2 = 5;

    /**
     * 链接
     */
    public final static int TYPE_SEND_LINK_V2 = 6;

    /**
     * 视频
     */
    public final static int TYPE_SEND_PICTURE_VIDEO = 7;

    /**
     * 合并转发
     */
    public final static int TYPE_SEND_FORWARD_MESSAGE = 8;

    /**
     * Sent as the JSON of mainVideoBean through sendCustomMsg, one custom message per selected
     * conversation.
     */
    public final static int TYPE_SEND_SMALL_VIDEO = 9;

    /**
     * Each entry of textFavoriteList is sent as a plain text message to every target. Only the
     * first entry's contents go to the dialog.
     */
    public final static int TYPE_SEND_TEXT = 10;

    /**
     * Sends the local file named by the "path" extra as an image message. adapterOnClick wraps it
     * in a one-item ListDTO of type "img".
     */
    public final static int TYPE_SEND_PICTURE = 11;

    /**
     * 分享真人咨询-直播回放
     */
    public final static int TYPE_SEND_LIVE_PLAYBACK = 12;
    //分享3分钟视频
    public final static int TYPE_SEND_SY_SMALL_VIDEO = 13;
    /**
     * 分享真人咨询-正在直播
     */
    public final static int TYPE_SEND_LIVE = 14;
    /**
     * 分享笔记
     */
    public final static int TYPE_SEND_NOTE = 15;
    /**
     * 分享社交圈
     */
    public final static int TYPE_SEND_SOCIAL_CIRCLE = 16;

    /**
     * Sends mlShareVo as custom JSON, one message per target.
     */
    public final static int TYPE_SEND_MATERIAL_LIBRARY = 17;

    /**
     * 分享笔记list
     */
    public final static int TYPE_SEND_NOTE_LIST = 18;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Shown only while type is TYPE_MULTI_SELECT. It is hidden again by the title button or by any
     * search edit.
     */
    @BindView(R.id.ll_multi_select)
    LinearLayout llMultiSelect;
    /**
     * The label switches between s_multi_select and s_cancel as the mode toggles. The button is
     * hidden while a search has no matches.
     */
    @BindView(R.id.tv_title_right)
    TextView tvTitleRight;
    /**
     * Its selected state is the select-all indicator. Whether it is currently selected decides if
     * the next tap needs a VIP check (turning on) or clears directly (turning off).
     */
    @BindView(R.id.iv_all_selected)
    ImageView ivAllSelected;

    /**
     * Holds the conversation rows and their selection state. The single-tap, multi-select and
     * select-all paths all read their targets from it.
     */
    private SendFriendAdapter adapter;
    /**
     * 跳转h5分享链接地址
     */
    private ShareFriendVo shareFriendVo;
    /**
     * Count of finished sends, successful or failed, since the last dialog opened. sendStatus and
     * sendStatusError compare it with expectedSends.
     */
    private int sendSuccess;
    /**
     * Local image path read from the "path" extra. It is used only by TYPE_SEND_PICTURE.
     */
    private String path;
    /**
     * One of the TYPE_SEND_* values. It falls back to TYPE_SEND_LINK when the extra is absent.
     */
    private int sendType = 1;
    /**
     * Conversations chosen for the current send. Every send method runs once per entry, and
     * expectedSends multiplies by its size, so it is assigned before each dialog opens.
     */
    private List<MessageDataBean> list;
    /**
     * In TYPE_RADIO a tap sends to that row at once. In TYPE_MULTI_SELECT a tap toggles the row,
     * and sending waits for the selected-number button.
     */
    private int type = TYPE_RADIO;
    /**
     * Every conversation that has a last message, filled by addConversation. Each search filters
     * from this list, never from a previous result.
     */
    private List<MessageDataBean> messageDataBeans = new ArrayList<>();
    /**
     * Filtered subset rebuilt on every text change. setData sorts it in place and hands it to the
     * adapter, which then shows this list instead of the full one.
     */
    private List<MessageDataBean> messageDataBeansSearch = new ArrayList<>();
    private String keyWord;
    /**
     * Group rows captured when select-all turns on. setGroupSelectedStatus walks it one mute-state
     * request at a time.
     */
    private List<MessageDataBean> userIdList;
    /**
     * True while a VIP or mute-state reply belongs to the select-all flow, false when it belongs
     * to a single tapped row. showContentView and onError branch on it.
     */
    private boolean isAll;
    /**
     * Index into userIdList of the group whose mute state was last requested. -1 means the walk
     * has not started yet.
     */
    private int isAllPosition = -1;
    /**
     * Adapter position of the last tapped row. It is kept because the VIP and mute-state replies
     * arrive later and must act on that row.
     */
    private int position;
    private List<ConsultingVo> consultingVoList;
    private List<ShareFriendVo> shareFriendVoList;
    /**
     * Media items for TYPE_SEND_PICTURE_VIDEO. TYPE_SEND_PICTURE overwrites it with a one-item
     * list built from path.
     */
    private List<ImFavoriteVo.ListDTO> ListDTO;
    private List<TextFavoriteListVo.ListDTO> textFavoriteList;
    /**
     * Shared by TYPE_SEND_SMALL_VIDEO and TYPE_SEND_NOTE, both read from the "mainVideoBean"
     * extra.
     */
    private VideoListVo.ListBean mainVideoBean;
    private SyVideoVo.ListDTO sy_mainVideoBean;
    /**
     * Shared by TYPE_SEND_LIVE_PLAYBACK and TYPE_SEND_LIVE. sendCustomMsg writes its messageType
     * before each send.
     */
    private LiveVideoDetailVo liveVideoDetailVo;
    /**
     * Messages to forward. This list is not read from the Intent but taken from a static list on a
     * chat screen.
     */
    private List<MessageInfo> messageInfo;
    private SocialCircleShareVo socialCircleShareVo;
    /**
     * Notes for TYPE_SEND_NOTE_LIST, read from the "generalList" extra. The first note stands for
     * the whole list in the dialog.
     */
    private List<VideoListVo.ListBean> noteList;
    private MlShareVo mlShareVo;

    /**
     * Values for type; the screen opens in TYPE_RADIO.
     */
    private static final int TYPE_RADIO = 0;
    private static final int TYPE_MULTI_SELECT = 1;

    @Override
    public int getViewLayout() {
        return R.layout.activity_send_friend;
    }

    /**
     * Passes only sendType, which is enough for types whose payload does not travel in the Intent,
     * such as TYPE_SEND_FORWARD_MESSAGE. FLAG_ACTIVITY_NEW_TASK is what Android requires when
     * starting an activity from a context that is not an activity.
     */
    public static Intent getIntent(Context context, int sendType) {
        return new Intent(context, SendFriendActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("sendType", sendType);
    }

    /**
     * The key "shareDataVo" is read back into shareFriendVo. Its title is the text the dialog
     * shows for TYPE_SEND_LINK.
     */
    public static Intent getIntent(Context context, ShareFriendVo shareDataVo, int sendType) {
        return new Intent(context, SendFriendActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("shareDataVo", shareDataVo).putExtra("sendType", sendType);
    }

    /**
     * List payloads are stored as Serializable, so the list passed in must itself be serializable.
     * initView casts it back without checking the element types.
     */
    public static Intent getIntent(Context context, List<ConsultingVo> consultingVoList, int sendType) {
        return new Intent(context, SendFriendActivity.class).putExtra("consultingVoList", (Serializable) consultingVoList).putExtra("sendType", sendType);
    }

    /**
     * Overloads taking a List differ only in the generic type, which erasure removes. The added
     * String parameters are what keep these signatures distinct.
     */
    public static Intent getIntent(Context context, List<ShareFriendVo> shareFriendVoList, int sendType, String asd) {
        return new Intent(context, SendFriendActivity.class).putExtra("shareFriendVoList", (Serializable) shareFriendVoList).putExtra("sendType", sendType);
    }

    public static Intent getIntent(Context context, List<ImFavoriteVo.ListDTO> ListDTO, int sendType, String asd, String aaa) {
        return new Intent(context, SendFriendActivity.class).putExtra("ListDTO", (Serializable) ListDTO).putExtra("sendType", sendType);
    }

    public static Intent getIntent(Context context, List<TextFavoriteListVo.ListDTO> textFavoriteList, int sendType, String asd, String aaa, String bbb) {
        return new Intent(context, SendFriendActivity.class).putExtra("textFavoriteList", (Serializable) textFavoriteList).putExtra("sendType", sendType);
    }

    /**
     * The key "mainVideoBean" serves both TYPE_SEND_SMALL_VIDEO and TYPE_SEND_NOTE.
     */
    public static Intent getIntent(Context context, VideoListVo.ListBean mainVideoBean, int sendType) {
        return new Intent(context, SendFriendActivity.class).putExtra("mainVideoBean", mainVideoBean).putExtra("sendType", sendType);
    }

    /**
     * The key "liveVideoDetailVo" serves both live types. The sendType passed here later picks the
     * messageType written into the payload.
     */
    public static Intent getIntent(Context context, LiveVideoDetailVo livePlaybackMessageData, int sendType) {
        return new Intent(context, SendFriendActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("liveVideoDetailVo", livePlaybackMessageData).putExtra("sendType", sendType);
    }

    public static Intent getIntent(Context context, SyVideoVo.ListDTO mainVideoBean, int sendType) {
        return new Intent(context, SendFriendActivity.class).putExtra("sy_mainVideoBean", mainVideoBean).putExtra("sendType", sendType);
    }

    public static Intent getIntent(Context context, SocialCircleShareVo socialCircleShareVo, int sendType) {
        return new Intent(context, SendFriendActivity.class).putExtra("socialCircleShareVo", socialCircleShareVo).putExtra("sendType", sendType);
    }

    public static Intent getIntent(Context context, MlShareVo mlShareVo, int sendType) {
        return new Intent(context, SendFriendActivity.class).putExtra("mlShareVo", mlShareVo).putExtra("sendType", sendType);
    }

    /**
     * "generalList" is read back only when sendType is TYPE_SEND_NOTE_LIST, into noteList.
     */
    public static Intent getIntentGeneral(Context context, List<?> generalList, int type) {
        return new Intent(context, SendFriendActivity.class).putExtra("generalList", (Serializable) generalList).putExtra("sendType", type);
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent data) {


        titleView.setTitle(getString(R.string.s_choose_friend));

        // This button toggles multi-select mode in onViewClicked.
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(getString(R.string.s_multi_select));

        // Every payload field below stays null unless its extra key was supplied. Only the field
        // that matches sendType is used later.
        path = getIntent().getStringExtra("path");
        shareFriendVo = (ShareFriendVo) getIntent().getSerializableExtra("shareDataVo");
        sendType = getIntent().getIntExtra("sendType", 1);

        consultingVoList = (List<ConsultingVo>) getIntent().getSerializableExtra("consultingVoList");
        shareFriendVoList = (List<ShareFriendVo>) getIntent().getSerializableExtra("shareFriendVoList");
        ListDTO = (List<ImFavoriteVo.ListDTO>) getIntent().getSerializableExtra("ListDTO");
        textFavoriteList = (List<TextFavoriteListVo.ListDTO>) getIntent().getSerializableExtra("textFavoriteList");
        mainVideoBean = (VideoListVo.ListBean) getIntent().getSerializableExtra("mainVideoBean");
        liveVideoDetailVo = (LiveVideoDetailVo) getIntent().getSerializableExtra("liveVideoDetailVo");
        sy_mainVideoBean = (SyVideoVo.ListDTO) getIntent().getSerializableExtra("sy_mainVideoBean");
        socialCircleShareVo = (SocialCircleShareVo) getIntent().getSerializableExtra("socialCircleShareVo");
        mlShareVo = (MlShareVo) getIntent().getSerializableExtra("mlShareVo");

        // The forwarded messages come from a static list chosen by layout mode. Mode 1 reads
        // TUIC2CChatActivityV2.messageInfoList and any other mode reads
        // ChatFragment.messageInfoList, so that list must be filled before this screen starts.
        if (sendType == TYPE_SEND_FORWARD_MESSAGE) {
            if (AutoLayoutConfig2.getMode() == 1) {
                messageInfo = TUIC2CChatActivityV2.messageInfoList;
            } else {
                messageInfo = ChatFragment.messageInfoList;
            }
        }
        if (sendType == TYPE_SEND_NOTE_LIST) {
            noteList = (List<VideoListVo.ListBean>) getIntent().getSerializableExtra("generalList");
        }
        // The adapter is attached before getImMsgList, because its asynchronous callback fills the
        // adapter or sets its empty view.
        adapter = new SendFriendAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        getImMsgList();
        initSearch();

        // A tapped group goes through checkVip, then a mute-state request, and reaches
        // adapterOnClick only through showContentView. A private chat skips both checks. isAll is
        // cleared first so those replies are handled as single-row replies.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                isAll = false;
                SendFriendActivity.this.position = position;
                if (SendFriendActivity.this.adapter.getIsGroup(SendFriendActivity.this.position)) {
                    checkVip();
                } else {
                    adapterOnClick();
                }

            }
        });

    }

    /**
     * Runs once any group checks have passed. In multi-select it toggles the row and sets the
     * select-all indicator from the adapter's return value. In single mode it takes the selection
     * for this position as the targets and opens the dialog for sendType, which later calls back
     * onSend or onCancel.
     */
    private void adapterOnClick() {
        if (type == TYPE_MULTI_SELECT) {
            ivAllSelected.setSelected(adapter.setSelected(position));
        } else {
            list = adapter.getSelectedPosition(position);
            // Must be zero before the dialog opens, because sendStatus compares it with
            // expectedSends() to decide when sending is finished.
            sendSuccess = 0;
            // Loading stays visible until onCancel, the final sendStatus or sendStatusError, or a
            // failed download stops it.
            showLoadingView();
            switch (sendType) {
                case TYPE_SEND_LINK:
                    showFriend();
                    break;
                //h5分享
                case TYPE_SEND_H5_V2:
                    // Only the first item's title appears in the dialog, while sendCustomMsg later
                    // sends every item in the list.
                    showFriend(consultingVoList.get(0).title);
                    break;
                case TYPE_SEND_LINK_V2:
                    showFriend(shareFriendVoList.get(0).title);
                    break;
                //多媒体分享
                case TYPE_SEND_PICTURE_VIDEO:
                    showFriend(ListDTO);
                    break;
                //合并转发
                case TYPE_SEND_FORWARD_MESSAGE:
                    // The dialog text is s_total_messages formatted with the message count;
                    // forwarding 3 messages passes 3 into the format.
                    showFriend(String.format(getString(R.string.s_total_messages), messageInfo.size()));
                    break;
                //图片分享
                case TYPE_SEND_PICTURE:
                    // Rebuilt on each tap, so ListDTO holds exactly one "img" item pointing at
                    // path. onSend reads it back, and expectedSends counts one per target.
                    ListDTO = new ArrayList<>();
                    ImFavoriteVo.ListDTO listDTO = new ImFavoriteVo.ListDTO();
                    listDTO.type = "img";
                    listDTO.cover_image = path;
                    ListDTO.add(listDTO);
                    showFriend(ListDTO);
                    break;
                //文本消息
                case TYPE_SEND_TEXT:
                    showFriend(textFavoriteList, "");
                    break;
                case TYPE_SEND_SMALL_VIDEO:
                    showFriend(mainVideoBean);
                    break;
                //真人咨询直播回放
                case TYPE_SEND_LIVE_PLAYBACK:
                    showFriend(liveVideoDetailVo);
                    break;
                //分享3分钟视频
                case TYPE_SEND_SY_SMALL_VIDEO:
                    showSYFriend(sy_mainVideoBean);
                    break;
                case TYPE_SEND_LIVE:
                    showFriend(liveVideoDetailVo);
                    break;
                case TYPE_SEND_NOTE:
                    showNoteFriend(mainVideoBean);
                    break;
                case TYPE_SEND_NOTE_LIST:
                    // The first note stands for the whole list in the dialog; onSend still sends
                    // every note.
                    showNoteFriend(noteList.get(0));
                    break;
                case TYPE_SEND_SOCIAL_CIRCLE:
                    showSocialCircleFriend(socialCircleShareVo);
                    break;
                case TYPE_SEND_MATERIAL_LIBRARY:
                    showMaterialLibrary(mlShareVo);
                    break;
            }
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the started activity returns result code 23, this screen closes as well. sendStatus
        // sets the same code on this screen's own result.
        if (resultCode == 23) {
            finish();
        }
    }

    /**
     * Asks for at most 500 conversations starting from sequence 0, and only this one page is read.
     * On error the adapter is cleared and the no-chat empty view is shown.
     */
    private void getImMsgList() {

        WrapperApplication.getImManager();

        //sdk登录成功以后才可以去获取会话列表
        V2TIMManager.getConversationManager().getConversationList(0, 500, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult v2TIMConversationResult) {
                addConversation(v2TIMConversationResult.getConversationList());
            }

            @Override
            public void onError(int code, String desc) {
                adapter.setNewInstance(null);
                adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.meiyouliaotian, getString(R.string.s_no_chat_recently)));

            }
        });
    }

    /**
     * Converts SDK conversations into MessageDataBean rows and appends them to messageDataBeans.
     * In the code here that list is filled only from this method.
     */
    private void addConversation(List<V2TIMConversation> dataSource) {

        // Cached IM settings, matched below by group id or user id to copy the pin and mute flags.
        List<ImVo> imVoList = FriendListCache.getImVoList();

        for (int i = 0; i < dataSource.size(); i++) {
            V2TIMConversation item = dataSource.get(i);
            MessageDataBean messageDataBean = new MessageDataBean();
            messageDataBean.conversationID = item.getConversationID();
            messageDataBean.ShowName = item.getShowName();
            messageDataBean.FaceUrl = item.getFaceUrl();
            messageDataBean.RecvOpt = item.getRecvOpt();
            messageDataBean.UnreadCount = item.getUnreadCount();
            messageDataBean.LastMessage = item.getLastMessage();
            // 只保留有最后一条消息的会话
            if (messageDataBean.LastMessage != null) {
                messageDataBean.time = messageDataBean.LastMessage.getTimestamp();
                messageDataBean.msgType = 1;
                messageDataBean.groupRecvMsgOpt = item.getRecvOpt();
                messageDataBean.type = item.getType();
                // For each group conversation whose last message carries a group id, an
                // ImGroupEvent with that id, the show name and 1 is posted on the default
                // EventBus.
                if (messageDataBean.type == V2TIMConversation.V2TIM_GROUP) {
                    if (messageDataBean.LastMessage != null && !TextUtils.isEmpty(messageDataBean.LastMessage.getGroupID())) {
                        EventBus.getDefault().post(new ImGroupEvent(messageDataBean.LastMessage.getGroupID(), item.getShowName(), 1));
                    }
                }

                // Scans the whole cache, so if several entries match, the last one wins. placedTop
                // is stored as 1 or 0. Groups also take messageNoDisturb, while private chats take
                // only the pin flag.
                for (int j = 0; j < imVoList.size(); j++) {
                    if (messageDataBean.type == V2TIMConversation.V2TIM_GROUP) {
                        if (messageDataBean.LastMessage != null && !TextUtils.isEmpty(messageDataBean.LastMessage.getGroupID()) && messageDataBean.LastMessage.getGroupID().equals(imVoList.get(j).groupId)) {
                            messageDataBean.placedTop = imVoList.get(j).placedTop ? 1 : 0;
                            messageDataBean.messageNoDisturb = imVoList.get(j).messageNoDisturb;
                        }
                    } else {
                        if (messageDataBean.LastMessage != null && !TextUtils.isEmpty(messageDataBean.LastMessage.getUserID()) && messageDataBean.LastMessage.getUserID().equals(imVoList.get(j).userId)) {
                            messageDataBean.placedTop = imVoList.get(j).placedTop ? 1 : 0;
                        }
                    }

                }
                // LastMessage is non-null for every row kept here. The send methods rely on this
                // when they read the group id or user id from it.
                messageDataBeans.add(messageDataBean);
            }
        }
        // If nothing is left after filtering, including when the SDK returned no conversations,
        // the no-chat view is shown instead of an empty list.
        if (messageDataBeans.size() != 0) {
            setData(messageDataBeans);

        } else {
            adapter.setNewInstance(null);
            adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.meiyouliaotian, getString(R.string.s_no_chat_recently)));

        }

    }

    /**
     * Sorts in place, then gives the same list to the adapter. Collections.sort is stable, so the
     * second comparator decides the final order, and rows it ranks equal keep the order from the
     * first, time-descending pass.
     */
    private void setData(List<MessageDataBean> dataSource) {
        Collections.sort(dataSource, new MessageFragmentV3.TimeDescComparator());
        Collections.sort(dataSource, new MessageFragmentV3.TimeSuffixComparator());
        adapter.setNewInstance(dataSource);
        adapter.notifyDataSetChanged();
    }

    private void initSearch() {

        // Focus only comes back through the et_search click handler, which restores the
        // focusability that onEditorAction turns off. Gaining focus requests the soft keyboard.
        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                //获取焦点时
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch, 0);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit leaves multi-select mode. It resets the button label, the adapter mode,
                // the bar and the indicator the same way the title button's cancel does.
                if (type == TYPE_MULTI_SELECT) {
                    tvTitleRight.setText(getString(R.string.s_multi_select));
                    type = TYPE_RADIO;
                    adapter.setOpenMultiSelect(false);
                    llMultiSelect.setVisibility(View.GONE);
                    ivAllSelected.setSelected(false);
                }

                keyWord = etSearch.getText().toString();
                // When no conversations were loaded, the filter does nothing and the empty view
                // stays.
                if (messageDataBeans.size() != 0) {
                    messageDataBeansSearch.clear();
                    // An empty keyword restores the full list. Otherwise matching uses
                    // String.contains on ShowName, so it is case-sensitive: "an" matches "Dan" but
                    // not "ANNA".
                    if (TextUtils.isEmpty(keyWord)) {
                        messageDataBeansSearch.addAll(messageDataBeans);
                    } else {
                        for (int i = 0; i < messageDataBeans.size(); i++) {
                            MessageDataBean messageDataBean = messageDataBeans.get(i);
                            if (messageDataBean.ShowName.contains(keyWord)) {
                                messageDataBeansSearch.add(messageDataBean);
                            }
                        }
                    }
                    // With matches, the keyword and the configured theme color go to the adapter
                    // before the filtered list is shown. With no match, the multi-select button is
                    // hidden together with the list.
                    if (messageDataBeansSearch.size() != 0) {
                        tvTitleRight.setVisibility(View.VISIBLE);
                        adapter.setKeyWord(keyWord, WrapperApplication.getConfigs().app_theme_color);
                        setData(messageDataBeansSearch);
                    } else {
                        tvTitleRight.setVisibility(View.GONE);
                        adapter.setNewInstance(null);
                        adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.meiyouliaotian, getString(R.string.s_no_chat_recently)));
                    }
                }
            }
        });
        etSearch.setHint(getString(R.string.f_search));
        // The keyboard's action button is labelled with the search text and the search action.
        etSearch.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);
        //对软件盘的监听，3代表搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, not only search, ends editing. Focusability is switched off
                // so the field stays unfocused until tapped, and the keyboard is hidden. Returning
                // true consumes the action.
                etSearch.setFocusable(false);
                etSearch.setFocusableInTouchMode(false);
                etSearch.clearFocus();
                //在这里进项软键盘的隐藏
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                return true;
            }
        });

    }

    //发送个人名片分享
    private void showFriend() {
        // The dialog text is shareFriendVo's title, or empty text when no share object was passed.
        // Every dialog builder here uses the bottom style, the same tag and this activity as
        // listener.
        SendFriendDialog sendFriendDialog = SendFriendDialog.newInstance(this, list, shareFriendVo != null ? shareFriendVo.title : "", 0);
        sendFriendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        sendFriendDialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    private void showFriend(String shareName) {
        SendFriendDialog sendFriendDialog = SendFriendDialog.newInstance(this, list, shareName, 0);
        sendFriendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        sendFriendDialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    //发送媒体
    private void showFriend(List<ImFavoriteVo.ListDTO> shareName) {
        // Only the first media item is handed to the dialog; onSend still walks the whole ListDTO.
        SendFriendDialog sendFriendDialog = SendFriendDialog.newInstance(this, list, shareName.get(0), 0, sendType);
        sendFriendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        sendFriendDialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    //发送收藏文本
    private void showFriend(List<TextFavoriteListVo.ListDTO> shareName, String asd) {
        // Shows the first favorite's contents in the dialog; onSend sends every entry.
        SendFriendDialog sendFriendDialog = SendFriendDialog.newInstance(this, list, shareName.get(0).contents, 0, sendType);
        sendFriendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        sendFriendDialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    //分享小视频
    private void showFriend(VideoListVo.ListBean aClass) {
        SendFriendDialog sendFriendDialog = SendFriendDialog.newInstance(this, list, aClass, 0, sendType);
        sendFriendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        sendFriendDialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    //发送-真人咨询-直播回放
    private void showFriend(LiveVideoDetailVo aClass) {
        // Live playback and live share this factory; the sendType argument tells them apart.
        SendFriendDialog sendFriendDialog = SendFriendDialog.newInstanceLivePlaybackMessageData(this, list, aClass, 0, sendType);
        sendFriendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        sendFriendDialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    //发送3分钟视频
    private void showSYFriend(SyVideoVo.ListDTO aClass) {
        SendFriendDialog sendFriendDialog = SendFriendDialog.newInstance(this, list, aClass, 0, sendType);
        sendFriendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        sendFriendDialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    //发送笔记
    private void showNoteFriend(VideoListVo.ListBean aClass) {
        SendFriendDialog sendFriendDialog = SendFriendDialog.newInstance(this, list, aClass, 0, sendType);
        sendFriendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        sendFriendDialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    //发送社交圈
    private void showSocialCircleFriend(SocialCircleShareVo socialCircleShareVo) {
        SendFriendDialog sendFriendDialog = SendFriendDialog.newInstanceSocialCircle(this, list, socialCircleShareVo, 0, sendType);
        sendFriendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        sendFriendDialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    //发送素材库
    private void showMaterialLibrary(MlShareVo mlShareVo) {
        SendFriendDialog sendFriendDialog = SendFriendDialog.newInstanceMaterialLibrary(this, list, mlShareVo, 0, sendType);
        sendFriendDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        sendFriendDialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    /**
     * Called once per finished send. When the count first equals the number of sends expected for
     * the selected conversations, it sets result 23, shows msg, stops loading and closes the
     * screen.
     */
    public void sendStatus(String msg) {
        // The check below uses ==, so completions beyond the expected count do nothing more.
        sendSuccess++;
        // The toast text and icon come from whichever send finishes last. If the last one
        // succeeds, a batch shows success even when earlier sends failed.
        if (sendSuccess == expectedSends()) {
            setResult(23);
            showToast(msg, R.mipmap.chenggon);
            onStopLoading();
            finish();
        }

    }

    /**
     * Counts failures exactly as sendStatus counts successes, so a failed send still moves the
     * batch toward completion. When it is the last completion, the failure icon is shown and
     * ImEvent(17) is posted before the screen closes with result 23.
     */
    public void sendStatusError(String msg) {
        sendSuccess++;
        if (sendSuccess == expectedSends()) {
            setResult(23);
            showToast(msg, R.mipmap.bukeyon);
            onStopLoading();
            EventBus.getDefault().post(new ImEvent(17));
            finish();
        }
    }

    /**
     * Total callbacks expected is the sends per target times the number of selected targets.
     * Forwarding 3 messages to 2 conversations gives 3 × 2 = 6, and 4 favorite texts to 1
     * conversation gives 4. Single-payload types count 1 per target. This product must match the
     * loops in onSend and sendCustomMsg, or the screen never closes.
     */
    private int expectedSends() {
        int perChat = 1;
        if (sendType == TYPE_SEND_FORWARD_MESSAGE) {
            perChat = messageInfo.size();
        } else if (sendType == TYPE_SEND_PICTURE_VIDEO) {
            perChat = ListDTO.size();
        } else if (sendType == TYPE_SEND_TEXT) {
            perChat = textFavoriteList.size();
        } else if (sendType == TYPE_SEND_H5_V2) {
            perChat = consultingVoList.size();
        } else if (sendType == TYPE_SEND_LINK_V2) {
            perChat = shareFriendVoList.size();
        } else if (sendType == TYPE_SEND_NOTE_LIST) {
            perChat = noteList.size();
        }
        return perChat * list.size();
    }

    /**
     * 发送名片、客服卡片、iM分享
     */
    public void sendCustomMsg(MessageDataBean item) {
        // Exactly one of groupId and userId is set, so sendMessage gets a single receiver. Reading
        // LastMessage here depends on addConversation having dropped conversations without one.
        String groupId = null;
        String userId = null;

        if (item.type == V2TIMConversation.V2TIM_GROUP) {
            groupId = item.LastMessage.getGroupID();
        } else {
            userId = item.LastMessage.getUserID();
        }
        // The list types send one message per element for this target, which matches
        // expectedSends. Text, picture, picture-video and forward types are handled in onSend and
        // never reach this switch.
        switch (sendType) {
            case TYPE_SEND_LINK:
                sendCustomMsg(userId, groupId, new Gson().toJson(shareFriendVo));
                break;
            case TYPE_SEND_H5_V2:
                for (int i = 0; i < consultingVoList.size(); i++) {
                    sendCustomMsg(userId, groupId, new Gson().toJson(consultingVoList.get(i)));
                }
                break;
            case TYPE_SEND_LINK_V2:
                for (int i = 0; i < shareFriendVoList.size(); i++) {
                    sendCustomMsg(userId, groupId, new Gson().toJson(shareFriendVoList.get(i)));
                }
                break;
            case TYPE_SEND_SMALL_VIDEO:
                sendCustomMsg(userId, groupId, new Gson().toJson(mainVideoBean));
                break;
            case TYPE_SEND_LIVE_PLAYBACK:
                // messageType is written on the shared liveVideoDetailVo just before serializing,
                // so the JSON distinguishes the two live types. The field keeps that value
                // afterwards.
                liveVideoDetailVo.messageType = "shareLiveVideo";
                sendCustomMsg(userId, groupId, new Gson().toJson(liveVideoDetailVo));
                break;
            case TYPE_SEND_SY_SMALL_VIDEO:
                sendCustomMsg(userId, groupId, new Gson().toJson(sy_mainVideoBean));
                break;
            case TYPE_SEND_LIVE:
                liveVideoDetailVo.messageType = "shareLive";
                sendCustomMsg(userId, groupId, new Gson().toJson(liveVideoDetailVo));
                break;
            case TYPE_SEND_NOTE:
                sendCustomMsg(userId, groupId, new Gson().toJson(mainVideoBean));
                break;
            case TYPE_SEND_NOTE_LIST:
                for (int i = 0; i < noteList.size(); i++) {
                    sendCustomMsg(userId, groupId, new Gson().toJson(noteList.get(i)));
                }
                break;
            case TYPE_SEND_SOCIAL_CIRCLE:
                sendCustomMsg(userId, groupId, new Gson().toJson(socialCircleShareVo));
                break;
            case TYPE_SEND_MATERIAL_LIBRARY:
                sendCustomMsg(userId, groupId, new Gson().toJson(mlShareVo));
                break;
        }
    }

    private void sendCustomMsg(String UserId, String groupId, String customMsg) {
        // The payload is the JSON string's bytes in the platform default charset, which is UTF-8
        // on Android. No offline push info is attached here, unlike in sendForwardMessage.
        V2TIMMessage customMessage = V2TIMManager.getMessageManager().createCustomMessage(customMsg.getBytes());
        V2TIMManager.getMessageManager().sendMessage(customMessage, UserId, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage message) {

                sendStatus(getString(R.string.s_send_success_));
            }

            @Override
            public void onError(int error, String msg) {
                sendStatusError(getString(R.string.s_send_failure));
            }

        });
    }

    //文本消息
    public void sendTextMsg(MessageDataBean item, String msg) {
        String groupId = null;
        String userId = null;
        if (item.type == V2TIMConversation.V2TIM_GROUP) {
            groupId = item.LastMessage.getGroupID();
        } else {
            userId = item.LastMessage.getUserID();
        }

        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(msg);
        String finalUserId = userId;
        String finalGroupId = groupId;
        V2TIMManager.getMessageManager().sendMessage(message, finalUserId, finalGroupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                sendStatus(getString(R.string.s_send_success_));

            }

            @Override
            public void onError(int error, String msg) {
                // Passes on the SDK's own error text. The other send paths pass the fixed
                // s_send_failure string instead.
                sendStatusError(msg);

            }

        });
    }

    //图片消息
    public void sendImageMsg(MessageDataBean item, String msg) {
        String groupId = null;
        String userId = null;

        if (item.type == V2TIMConversation.V2TIM_GROUP) {
            groupId = item.LastMessage.getGroupID();
        } else {
            userId = item.LastMessage.getUserID();
        }

        // msg is a local file path. For TYPE_SEND_PICTURE it is path; for TYPE_SEND_PICTURE_VIDEO
        // it is the downloaded image.
        V2TIMMessage message = V2TIMManager.getMessageManager().createImageMessage(msg);
        String finalUserId = userId;
        String finalGroupId = groupId;
        V2TIMManager.getMessageManager().sendMessage(message, finalUserId, finalGroupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                sendStatus(getString(R.string.s_send_success_));

            }

            @Override
            public void onError(int error, String msg) {
                sendStatusError(getString(R.string.s_send_failure));

            }


        });
    }

    public void sendVideoMsgV2(MessageDataBean item, MessageInfoV2 msg) {
        String groupId = null;
        String userId = null;

        if (item.type == V2TIMConversation.V2TIM_GROUP) {
            groupId = item.LastMessage.getGroupID();
        } else {
            userId = item.LastMessage.getUserID();
        }

        // Built from the downloaded video file, its type and duration, and the downloaded cover
        // file as snapshot.
        V2TIMMessage message = V2TIMManager.getMessageManager().createVideoMessage(msg.dataurl, msg.videoType, msg.duration, msg.datapath);

        String finalUserId = userId;
        String finalGroupId = groupId;
        V2TIMManager.getMessageManager().sendMessage(message, finalUserId, finalGroupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage message) {
                sendStatus(getString(R.string.s_send_success_));


            }

            @Override
            public void onError(int error, String msg) {
                sendStatusError(getString(R.string.s_send_failure));

            }

        });
    }

    @OnClick({R.id.tv_selected_number, R.id.ll_book, R.id.tv_title_right, R.id.iv_all_selected, R.id.et_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                break;

            // Turning select-all on needs the VIP check, whose success reply selects the groups
            // and starts the mute-state walk. Turning it off clears the selection directly without
            // a check. The cursor is reset so the walk starts at the first group.
            case R.id.iv_all_selected:
                isAll = true;
                isAllPosition = -1;

                if (!ivAllSelected.isSelected()) {
                    checkVip();

                } else {
                    adapter.setMultiSelect(!ivAllSelected.isSelected());
                    ivAllSelected.setSelected(!ivAllSelected.isSelected());
                }

                break;

            case R.id.tv_title_right:
                // Entering multi-select clears the indicator. Leaving it only switches the adapter
                // and bar back, and sends become single-tap again.
                if (type == TYPE_RADIO) {
                    type = TYPE_MULTI_SELECT;
                    tvTitleRight.setText(getString(R.string.s_cancel));
                    adapter.setOpenMultiSelect(true);
                    llMultiSelect.setVisibility(View.VISIBLE);
                    ivAllSelected.setSelected(false);

                } else {
                    tvTitleRight.setText(getString(R.string.s_multi_select));
                    type = TYPE_RADIO;
                    adapter.setOpenMultiSelect(false);
                    llMultiSelect.setVisibility(View.GONE);

                }
                break;

            case R.id.tv_selected_number:
                // Collects the selection with -1 in place of a tapped position. If nothing is
                // selected, a hint is shown and the method returns before loading starts.
                list = adapter.getSelectedPosition(-1);
                if (list == null || list.size() == 0) {
                    showToast(getString(R.string.s_friends_group));
                    return;
                }
                showLoadingView();
                sendSuccess = 0;
                // Same dispatch as in adapterOnClick, so a new sendType needs a case in both
                // places.
                switch (sendType) {
                    case TYPE_SEND_LINK:
                        showFriend();
                        break;
                    case TYPE_SEND_H5_V2:
                        showFriend(consultingVoList.get(0).title);
                        break;
                    case TYPE_SEND_LINK_V2:
                        showFriend(shareFriendVoList.get(0).title);
                        break;
                    case TYPE_SEND_PICTURE_VIDEO:
                        showFriend(ListDTO);
                        break;
                    case TYPE_SEND_FORWARD_MESSAGE:
                        showFriend(String.format(getString(R.string.s_total_messages), messageInfo.size()));
                        break;
                    case TYPE_SEND_PICTURE:
                        ListDTO = new ArrayList<>();
                        ImFavoriteVo.ListDTO listDTO = new ImFavoriteVo.ListDTO();
                        listDTO.type = "img";
                        listDTO.cover_image = path;
                        ListDTO.add(listDTO);
                        showFriend(ListDTO);
                        break;
                    case TYPE_SEND_TEXT:
                        showFriend(textFavoriteList, "");
                        break;
                    case TYPE_SEND_SMALL_VIDEO:
                        showFriend(mainVideoBean);
                        break;
                    case TYPE_SEND_LIVE_PLAYBACK:
                        showFriend(liveVideoDetailVo);
                        break;
                    case TYPE_SEND_SY_SMALL_VIDEO:
                        showSYFriend(sy_mainVideoBean);
                        break;
                    case TYPE_SEND_LIVE:
                        showFriend(liveVideoDetailVo);
                        break;
                    case TYPE_SEND_NOTE:
                        showNoteFriend(mainVideoBean);
                        break;
                    case TYPE_SEND_NOTE_LIST:
                        showNoteFriend(noteList.get(0));
                        break;

                    case TYPE_SEND_SOCIAL_CIRCLE:
                        showSocialCircleFriend(socialCircleShareVo);
                        break;
                    case TYPE_SEND_MATERIAL_LIBRARY:
                        showMaterialLibrary(mlShareVo);
                        break;
                }

                break;
            case R.id.ll_book:
                // Opens BookActivity with the same payload and sendType, using request code 23.
                // TYPE_SEND_PICTURE has no case here, so it opens nothing.
                switch (sendType) {
                    case TYPE_SEND_LINK:
                        startActivityForResult(BookActivity.getIntent(mActivity, shareFriendVo, TYPE_SEND_LINK), 23);
                        break;
                    case TYPE_SEND_NOTE_LIST:
                        startActivityForResult(BookActivity.getIntentGeneral(mActivity, noteList, TYPE_SEND_NOTE_LIST), 23);
                        break;
                    case TYPE_SEND_H5_V2:
                        startActivityForResult(BookActivity.getIntent(mActivity, consultingVoList, TYPE_SEND_H5_V2), 23);
                        break;
                    case TYPE_SEND_LINK_V2:
                        startActivityForResult(BookActivity.getIntent(mActivity, shareFriendVoList, TYPE_SEND_LINK_V2, ""), 23);
                        break;
                    case TYPE_SEND_PICTURE_VIDEO:
                        startActivityForResult(BookActivity.getIntent(mActivity, ListDTO, TYPE_SEND_PICTURE_VIDEO, "", ""), 23);
                        break;
                    case TYPE_SEND_FORWARD_MESSAGE:
                        startActivityForResult(BookActivity.getIntent(mActivity, TYPE_SEND_FORWARD_MESSAGE), 23);
                        break;
                    case TYPE_SEND_TEXT:
                        startActivityForResult(BookActivity.getIntent(mActivity, textFavoriteList, TYPE_SEND_TEXT, "", "", ""), 23);
                        break;
                    case TYPE_SEND_SMALL_VIDEO:
                        startActivityForResult(BookActivity.getIntent(WrapperApplication.getContext(), mainVideoBean, TYPE_SEND_SMALL_VIDEO), 23);
                        break;
                    case TYPE_SEND_LIVE_PLAYBACK:
                        startActivityForResult(BookActivity.getIntent(mActivity, liveVideoDetailVo, TYPE_SEND_LIVE_PLAYBACK), 23);
                        break;
                    case TYPE_SEND_SY_SMALL_VIDEO:
                        startActivityForResult(BookActivity.getIntent(WrapperApplication.getContext(), sy_mainVideoBean, TYPE_SEND_SY_SMALL_VIDEO), 23);
                        break;
                    case TYPE_SEND_LIVE:
                        startActivityForResult(BookActivity.getIntent(mActivity, liveVideoDetailVo, TYPE_SEND_LIVE), 23);
                        break;
                    case TYPE_SEND_NOTE:
                        startActivityForResult(BookActivity.getIntent(mActivity, mainVideoBean, TYPE_SEND_NOTE), 23);
                        break;
                    case TYPE_SEND_SOCIAL_CIRCLE:
                        startActivityForResult(BookActivity.getIntent(mActivity, socialCircleShareVo, TYPE_SEND_SOCIAL_CIRCLE), 23);
                        break;
                    case TYPE_SEND_MATERIAL_LIBRARY:
                        startActivityForResult(BookActivity.getIntent(mActivity, mlShareVo, TYPE_SEND_MATERIAL_LIBRARY), 23);
                        break;
                }

                break;
        }
    }

    @Override
    public void onCancel() {
        // The dialog closed without sending, so only loading stops. list and sendSuccess keep
        // their values until the next dialog resets them.
        onStopLoading();
    }

    @Override
    public void onSend() {
        // SendFriendDialog calls this on confirm. Each branch sends one message per payload item
        // per target, which is the product expectedSends waits for.
        if (sendType == TYPE_SEND_FORWARD_MESSAGE) {
            for (int text = 0; text < messageInfo.size(); text++) {
                // Each message becomes one forward message sent to every target. If
                // buildForwardMessage returns null, its extra is sent as plain text instead, so
                // the count per message stays list.size().
                MessageInfo forwardMsg = MessageInfoUtil.buildForwardMessage(messageInfo.get(text).getTimMessage());
                if (forwardMsg != null) {
                    forwardMsg.setSelf(true);
                    forwardMsg.setRead(true);
                    for (int i = 0; i < list.size(); i++) {
                        sendForwardMessage(list.get(i), forwardMsg);
                    }
                } else {

                    for (int i = 0; i < list.size(); i++) {
                        sendTextMsg(list.get(i), (String) messageInfo.get(text).getExtra());
                    }
                }

            }


        } else if (sendType == TYPE_SEND_PICTURE_VIDEO) {
            // Downloads for all items start together inside the loop, so their sends can finish in
            // any order. finalText keeps each callback tied to its own item.
            for (int text = 0; text < ListDTO.size(); text++) {
                if (ListDTO.get(text).type.equals("video")) {
                    int finalText = text;
                    // 先下载视频，再下载封面后发送
                    MediaDownloader.getInstance().download(ListDTO.get(text).url, new MediaDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadSuccess(String videoPath) {
                            // The cover is downloaded only after the video succeeds. If the cover
                            // fails, nothing is sent for this item and loading stops.
                            MediaDownloader.getInstance().downloadImage(ListDTO.get(finalText).cover_image, new MediaDownloader.DownloadCallback() {
                                @Override
                                public void onDownloadSuccess(String coverPath) {
                                    for (int i = 0; i < list.size(); i++) {
                                        MessageInfoV2 dataMessageInfoV2 = new MessageInfoV2();
                                        dataMessageInfoV2.dataurl = videoPath;
                                        dataMessageInfoV2.datapath = coverPath;
                                        dataMessageInfoV2.videoType = "mp4";
                                        dataMessageInfoV2.duration = ListDTO.get(finalText).video_time;

                                        sendVideoMsgV2(list.get(i), dataMessageInfoV2);
                                    }

                                }

                                @Override
                                public void onDownloadFailed() {
                                    // The toast appears only when a single item was chosen. With
                                    // several items, a failed one just stops loading.
                                    if (ListDTO.size() == 1) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getString(R.string.s_please_select_again));
                                            }
                                        });
                                    }
                                    onStopLoading();
                                }

                                @Override
                                public void onDownloading(int progress) {
                                }

                            });


                        }

                        @Override
                        public void onDownloadFailed() {
                            if (ListDTO.size() == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.s_please_select_again));
                                    }
                                });
                            }
                            onStopLoading();
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                    });
                } else {


                    // Items that are not videos are downloaded as images, and the local file is
                    // sent to every target.
                    MediaDownloader.getInstance().downloadImage(ListDTO.get(text).url, new MediaDownloader.DownloadCallback() {
                        @Override
                        public void onDownloadSuccess(String imagePath) {
                            for (int i = 0; i < list.size(); i++) {
                                sendImageMsg(list.get(i), imagePath);
                            }
                        }

                        @Override
                        public void onDownloadFailed() {
                            if (ListDTO.size() == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString(R.string.s_please_re_select));
                                    }
                                });
                            }


                            onStopLoading();

                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                    });


                }
            }
        } else if (sendType == TYPE_SEND_PICTURE) {
            // ListDTO here is the one "img" item built from path, so each target receives path as
            // an image. Items of type video are passed over.
            for (int text = 0; text < ListDTO.size(); text++) {
                if (ListDTO.get(text).type.equals("video")) {
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        sendImageMsg(list.get(i), ListDTO.get(text).cover_image);
                    }

                }

            }
        } else if (sendType == TYPE_SEND_TEXT) {
            // The outer loop is per text and the inner loop per target: 2 texts and 3 targets send
            // 6 messages.
            for (int text = 0; text < textFavoriteList.size(); text++) {
                String contents = textFavoriteList.get(text).contents;
                for (int i = 0; i < list.size(); i++) {
                    sendTextMsg(list.get(i), contents);
                }
            }


        } else {
            // All remaining types go through sendCustomMsg(item), which loops internally for the
            // list-based types.
            for (int i = 0; i < list.size(); i++) {
                sendCustomMsg(list.get(i));
            }
        }

    }

    //转发消息
    private void sendForwardMessage(MessageDataBean item, MessageInfo info) {
        String group = null;
        String user = null;
        if (item.type == V2TIMConversation.V2TIM_GROUP) {
            group = item.LastMessage.getGroupID();
        } else {
            user = item.LastMessage.getUserID();
        }

        // The offline push payload holds the content text from the message extra, the original
        // sender, the current user's nickname and the configured face URL. It is wrapped in a
        // container and stored as JSON bytes in the push ext, with OPPO channel id "tuikit".
        OfflineMessageContainerBean containerBean = new OfflineMessageContainerBean();
        OfflineMessageBean entity = new OfflineMessageBean();
        entity.content = info.getExtra().toString();
        entity.sender = info.getFromUser();
        entity.nickname = WrapperApplication.getUserInfo().nick_name;
        entity.faceUrl = TUIKitConfigs.getConfigs().getGeneralConfig().getUserFaceUrl();
        containerBean.entity = entity;
        V2TIMOfflinePushInfo v2TIMOfflinePushInfo = new V2TIMOfflinePushInfo();
        Gson gson = new Gson();
        v2TIMOfflinePushInfo.setExt(gson.toJson(containerBean).getBytes());
        v2TIMOfflinePushInfo.setAndroidOPPOChannelID("tuikit");
        // The message sent is info's own V2TIMMessage, the one buildForwardMessage produced in
        // onSend.
        V2TIMMessage v2TIMMessage = info.getTimMessage();
        // A read receipt is requested only for message types 2, 32, 64 and 80.
        if (info.getMsgType() == 2 || info.getMsgType() == 32 || info.getMsgType() == 64 || info.getMsgType() == 80) {
            v2TIMMessage.setNeedReadReceipt(true);
        }

        String finalUser = user;
        String finalGroup = group;
        V2TIMManager.getMessageManager().sendMessage(v2TIMMessage, finalUser, finalGroup, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, v2TIMOfflinePushInfo, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // On success, ImEvent(17) carries the sent message and its type and is posted
                // before the counter advances.
                EventBus.getDefault().post(new ImEvent(17, v2TIMMessage, info.getMsgType()));
                sendStatus(getString(R.string.s_send_success_));

            }

            @Override
            public void onError(int code, String desc) {
                sendStatusError(getString(R.string.s_send_failure));
            }

        });
    }


    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // Only VIP-check failures with code 30011 during select-all are handled here. They flip
        // the non-group selection and the indicator, just as a VIP result other than 1 does.
        if (error.getUrl().contains("api/v216.user_vip/check_vip_permission.html")) {
            if (error.getCode() == 30011) {
                if (isAll) {
                    adapter.setMultiNotGroupSelect(!ivAllSelected.isSelected());
                    ivAllSelected.setSelected(!ivAllSelected.isSelected());

                }
            }
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Replies are told apart by URL substring. During select-all, mute-state replies continue
        // the group walk. For a single tap, disable_state 1 shows a toast and blocks the send, and
        // any other value goes on to adapterOnClick.
        if (url.contains("api/im/get_user_disable_send_msg_state.html")) {
            UserDisableStateVo userDisableStateVo = (UserDisableStateVo) vo;
            if (isAll) {

                setGroupSelectedStatus(userDisableStateVo);
            } else {
                if (userDisableStateVo.data.disable_state == 1) {
                    showToast(getString(R.string.s_nydqqqjj));
                } else {
                    adapterOnClick();
                }

            }
        } else if (url.contains("api/v216.user_vip/check_vip_permission.html")) {
            CheckVipPermissionVo checkVipPermissionVo = (CheckVipPermissionVo) vo;
            // A result of 1 grants access. Any other value opens the VIP dialog and, during
            // select-all, flips the group selection and the indicator back.
            if (checkVipPermissionVo.result == 1) {
                // During select-all, success flips multi-select and the indicator. If the
                // indicator is now on, the group rows are captured and the walk starts with null,
                // so its first step unselects nothing. For a single tap, the tapped row's group id
                // is checked next.
                if (isAll) {
                    adapter.setMultiSelect(!ivAllSelected.isSelected());
                    ivAllSelected.setSelected(!ivAllSelected.isSelected());
                    if (ivAllSelected.isSelected()) {
                        userIdList = adapter.getGroupList();
                        setGroupSelectedStatus(null);
                    }
                } else {
                    getUserDisableState(adapter.getIsGroupId(position));
                }

            } else {
                if (isAll) {
                    adapter.setMultiNotGroupSelect(!ivAllSelected.isSelected());
                    ivAllSelected.setSelected(!ivAllSelected.isSelected());
                }
                showVipDialog(checkVipPermissionVo.vip_name);

            }

        }
    }

    private void getUserDisableState(String groupId) {
        // The presenter's dialog flag is cleared before each mute-state request. The reply, parsed
        // as UserDisableStateVo, comes back in showContentView.
        presenter.setNeedDialog(false);
        presenter.postData("api/im/get_user_disable_send_msg_state.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("group_id", groupId)
                .put("user_id", WrapperApplication.getUserInfo().user_id)
                .build(), UserDisableStateVo.class);
    }

    private void checkVip() {
        // flg is sent as 2. Success arrives in showContentView and failure in onError, both
        // matched by this URL.
        presenter.postData("api/v216.user_vip/check_vip_permission.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("flg", 2)
                .build(), CheckVipPermissionVo.class);
    }

    private void showVipDialog(String vipName) {
        DialogFragment vipOpenDialog = VipOpenDialog.newInstance(vipName);
        vipOpenDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        vipOpenDialog.show(getSupportFragmentManager(), "SendFriendActivity");
    }

    //逐个查询已选群组的禁言状态，被禁言的群取消选中
    private void setGroupSelectedStatus(UserDisableStateVo userDisableStateVo) {
        // A sequential walk: each reply handles the group at isAllPosition, then requests the
        // next, so only one request is open at a time. With 3 groups, the first call (null, -1)
        // requests index 0. Reply 0 may unselect row 0 and requests 1. Reply 1 requests 2 and,
        // since 2 is the last index, refreshes. Reply 2 may unselect row 2 and refreshes again.
        if (isAllPosition != -1) {
            if (userDisableStateVo != null && userDisableStateVo.data.disable_state == 1) {
                // The row is looked up with indexOf in the adapter's current data rather than
                // taken from the walk index.
                int row = adapter.getData().indexOf(userIdList.get(isAllPosition));
                adapter.setSelectedFalse(row);
            }


        }
        if (userIdList.size() != 0 && isAllPosition < userIdList.size() - 1) {
            isAllPosition++;
            getUserDisableState(userIdList.get(isAllPosition).LastMessage.getGroupID());

        }
        // With no groups, the cursor stays -1, which is ≥ 0 − 1, so the list refreshes at once.
        if (isAllPosition >= userIdList.size() - 1) {
            adapter.notifyDataSetChanged();
        }

    }


}
