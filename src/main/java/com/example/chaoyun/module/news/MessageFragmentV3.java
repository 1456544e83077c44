package com.example.chaoyun.module.news;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.EnhanceConfigVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.ActivityUtil;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.ScanActivity;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;
import com.example.chaoyun.module.greendaos.entity.ImVo;
import com.example.chaoyun.module.greendaos.entity.MessageDataBean;
import com.example.chaoyun.module.greendaos.entity.MessageVo;
import com.example.chaoyun.module.im.ImActivity;
import com.example.chaoyun.module.im.ui.ChatActivity;
import com.example.chaoyun.module.im.vo.C2CHistoryMessageListVo;
import com.example.chaoyun.module.im.vo.ImFriendAsMyConfigVo;
import com.example.chaoyun.module.me.dialog.VipOpenDialog;
import com.example.chaoyun.module.me.ui.social.ui.SocialCircleActivity;
import com.example.chaoyun.module.me.vo.CheckVipPermissionVo;
import com.example.chaoyun.module.me.vo.UserSigVo;
import com.example.chaoyun.module.news.adapter.MessageAdapter;
import com.example.chaoyun.module.news.ui.PlatformMessageActivity;
import com.example.chaoyun.module.news.vo.ConversationLastTime;
import com.example.chaoyun.module.news.vo.DeleteChatVo;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.PrefsUtil;
import com.example.chaoyun.util.ShowPageFixedUtil;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.AVCallManager;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.tuikit.live.TUIKitLive;
import com.tencent.qcloud.tim.uikit.TUIKitImpl;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.timcommon.TuiConversationApplications;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.DeleteChatRecordVo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import helper.HelperCallback;

import permission.PermissionRequester;

import codec.ByteDecoder;
import common.ColorResUtil;

import events.ChannelClearedEvent;
import event.ScrollToTopEvent;
import event.SjqNoticeEvent;

import cache.FriendListCache;

import network.ApiError;

import com.google.zxing.integration.android.IntentIntegrator;

import thread.MainThreadRunner;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class MessageFragmentV3 extends WrapperStatusFragment<CommonPresenter> implements NestedRefreshLayout.RefreshListener
        , PermissionUtils.PermissionCallback {
    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.iv_scan_book)
    ImageView ivSanBook;
    @BindView(R.id.iv_scan_code)
    ImageView ivSanCode;

    @BindView(R.id.ll_loginIm_null)
    LinearLayout ll_loginIm_null;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_cx_login)
    TextView tv_cx_login;
    @BindView(R.id.tv_new_friend_numbers)
    TextView tv_new_friend_numbers;
    TextView tv_new_friend_numbers_2;
    @BindView(R.id.rl_iv_scan_book)
    RelativeLayout RlivSanBook;
    LinearLayout ll_txl_sjq;
    TextView tv_sjq;
    @BindView(R.id.tv_txlsssss)
    TextView tv_txlsssss;
    TextView tv_sjq_text;
    TextView tv_txl_text;
    RelativeLayout rl_sjq;
    RelativeLayout rl_txl;

    @BindView(R.id.ll_login_im)
    LinearLayout ll_login_im;

    private String show_book = "0";

    private MessageAdapter adapter;
    public ChatInfo chatInfo;
    public DeleteChatVo deleteChatVo;
    public List<DeleteChatVo> deleteConversationID = new ArrayList<>();
    private String isDeleteUserID;
    private boolean isVisibleToUser;
    private int intScreenWidth;
    private AlertDialog mPermissionDialog;
    private EnhanceConfigVo enhanceConfigVo;
    private List<MessageDataBean> messageDataBeans;
    private MessageDataBean messageDataBean;
    private int addChatActivityType;
    private ImVo imVo;
    private MMKV mmkv;
    private List<V2TIMConversation> conversationList = new ArrayList<>();
    private int API_GET_IM_FRIENDS_AS_MY_CONFIG_LIST_TYPE;
    private int receiveClearMsgType;
    private boolean isshowauthoritys = true;
    private WrapperDialog authoritysDialog;
    private long thisDeleteZuiHouTime;

    /**
     * 删除全部消息
     *
     * @param loadMoreMsg 是否有更多消息
     */
    private void deleteMsg(List<V2TIMMessage> v2TIMMessages, DeleteChatVo deleteChatVo, boolean loadMoreMsg) {
        V2TIMManager.getMessageManager().deleteMessages(v2TIMMessages, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (!loadMoreMsg) {
                    receiveClearMsg(deleteChatVo);
                } else {
                    getC2CHistoryMessageListIm(deleteChatVo, v2TIMMessages.get(0));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (!loadMoreMsg) {
                    receiveClearMsg(deleteChatVo);
                } else {
                    getC2CHistoryMessageListIm(deleteChatVo, v2TIMMessages.get(0));
                }
            }
        });
    }

    public void getC2CHistoryMessageListIm(DeleteChatVo deleteChatVo, V2TIMMessage lastMsg) {
        thisDeleteZuiHouTime = 0;
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(deleteChatVo.from_user_id,
                20, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        // 获取全部消息后，调用删除
                        deleteMsg(v2TIMMessages, deleteChatVo, v2TIMMessages.size() == 20);

                        if (v2TIMMessages.size() > 1) {
                            if (v2TIMMessages.size() == 0 || thisDeleteZuiHouTime != 0) {
                                thisDeleteZuiHouTime = System.currentTimeMillis() / 1000;
                            } else {
                                thisDeleteZuiHouTime = v2TIMMessages.get(v2TIMMessages.size() - 1).getTimestamp();
                            }
                            String lastTimeJson = mmkv.decodeString("conversation_last_time", "");
                            if (!TextUtils.isEmpty(lastTimeJson)) {
                                ConversationLastTime conversationLastTime = new Gson().fromJson(lastTimeJson, ConversationLastTime.class);
                                List<ConversationLastTime.DataBean> dataBeans = conversationLastTime.dataBeans;
                                // 不为空直接修改
                                if (dataBeans.size() != 0) {
                                    boolean genxin = false;
                                    for (ConversationLastTime.DataBean dataBean : dataBeans) {

                                        if (dataBean != null && !TextUtils.isEmpty(dataBean.conversationID) && !TextUtils.isEmpty(deleteChatVo.conversationID) && dataBean.conversationID.equals(deleteChatVo.conversationID)) {
                                            dataBean.time = thisDeleteZuiHouTime;
                                            genxin = true;
                                            break;
                                        }
                                    }
                                    if (!genxin) {
                                        ConversationLastTime.DataBean dataBean = new ConversationLastTime.DataBean();
                                        dataBean.conversationID = deleteChatVo.conversationID;
                                        dataBean.time = thisDeleteZuiHouTime;
                                        dataBeans.add(dataBean);
                                    }
                                    String data = new Gson().toJson(conversationLastTime);
                                    mmkv.encode("conversation_last_time", data);
                                }
                            } else {
                                // 为空直接添加
                                ConversationLastTime conversationLastTime = new ConversationLastTime();
                                ConversationLastTime.DataBean dataBean = new ConversationLastTime.DataBean();
                                dataBean.conversationID = deleteChatVo.conversationID;
                                dataBean.time = thisDeleteZuiHouTime;
                                conversationLastTime.dataBeans.add(dataBean);
                                String data = new Gson().toJson(conversationLastTime);
                                mmkv.encode("conversation_last_time", data);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    /**
     * 删除全部消息
     *
     * @param loadMoreMsg 是否有更多消息
     */
    private void deleteMsg(List<V2TIMMessage> v2TIMMessages, C2CHistoryMessageListVo.DataDTO dataDTO, boolean loadMoreMsg, List<V2TIMMessage> v2TIMMessages1) {
        V2TIMManager.getMessageManager().deleteMessages(v2TIMMessages, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (!loadMoreMsg) {
                    receiveClearMsg(dataDTO.user_id);
                } else {
                    getC2CHistoryMessageListIm(dataDTO, v2TIMMessages1.get(0));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (!loadMoreMsg) {
                    receiveClearMsg(dataDTO.user_id);
                } else {
                    getC2CHistoryMessageListIm(dataDTO, v2TIMMessages1.get(0));
                }
            }
        });
    }

    public void getC2CHistoryMessageListIm(C2CHistoryMessageListVo.DataDTO dataDTO, V2TIMMessage lastMsg) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(dataDTO.user_id,
                20, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        List<V2TIMMessage> v2TIMMessages1 = new ArrayList<>();
                        for (int kk = 0; kk < v2TIMMessages.size(); kk++) {
                            V2TIMMessage v2TIMMessage = v2TIMMessages.get(kk);
                            if (v2TIMMessage.getTimestamp() <= dataDTO.create_time) {
                                v2TIMMessages1.add(v2TIMMessage);
                            } else {
                                if (v2TIMMessage.getCustomElem() != null && v2TIMMessage.getCustomElem().getData() != null) {
                                    String customElem = new String(v2TIMMessage.getCustomElem().getData());
                                    if (!TextUtils.isEmpty(customElem)) {
                                        DeleteChatRecordVo deleteChatRecordVo = new Gson().fromJson(customElem, DeleteChatRecordVo.class);
                                        if (deleteChatRecordVo != null && !TextUtils.isEmpty(deleteChatRecordVo.businessID)) {
                                            if (deleteChatRecordVo.businessID.equals("clear_msg")) {
                                                v2TIMMessages1.add(v2TIMMessage);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        deleteMsg(v2TIMMessages1, dataDTO, v2TIMMessages.size() == 20,
                                v2TIMMessages.isEmpty() ? v2TIMMessages1 : Collections.singletonList(v2TIMMessages.get(v2TIMMessages.size() - 1)));

                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    private void receiveClearMsg(DeleteChatVo deleteChatVo) {
        receiveClearMsgType = 1;
        presenter.postData("api/im/receive_clear_msg.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().put("from_user_id", deleteChatVo.from_user_id)
                        .put("to_user_id", deleteChatVo.to_user_id)
                        .build(), BaseVo.class);
    }

    private void receiveClearMsg(String user_id) {
        _mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.postData("api/im/receive_clear_msg.html",
                            new HeaderParams().getParams(),
                            new ParamsBuilder().put("from_user_id", user_id)
                                    .put("to_user_id", WrapperApplication.getImManager().getLoginUser())
                                    .build(), BaseVo.class);
                }
            }
        });

    }

    private void receiveClearMsgV2(String user_id, String fromUserId) {

        receiveClearMsgType = 2;
        presenter.postData("api/im/receive_clear_msg.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().put("from_user_id", user_id)
                        .put("to_user_id", fromUserId)
                        .build(), BaseVo.class);

    }

    final void receiveClearMsgV2(DeleteChatVo deleteChatVo) {

        receiveClearMsgType = 3;
        presenter.postData("api/im/receive_clear_msg.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().put("from_user_id", deleteChatVo.from_user_id)
                        .put("to_user_id", deleteChatVo.to_user_id)
                        .build(), BaseVo.class);
        for (int iih = 0; iih < adapter.getData().size(); iih++) {
            MessageDataBean item = adapter.getData().get(iih);
            if (item.msgType == 1 && item.type == 1) {
                item.user_id.equals(deleteChatVo.from_user_id);
            }
        }


    }


    private void getImFriendsAdMyConfig(List<V2TIMConversation> v2TIMMessages) {

        StringBuffer stringBuffer = null;
        for (int i = 0; i < v2TIMMessages.size(); i++) {
            V2TIMConversation conversation = v2TIMMessages.get(i);
            if (conversation.getType() == V2TIMConversation.V2TIM_C2C) {
                if (stringBuffer == null) {

                    stringBuffer = new StringBuffer();
                    stringBuffer.append(conversation.getUserID());
                } else {
                    stringBuffer.append(",");
                    stringBuffer.append(conversation.getUserID());
                }
            }
        }
        if (presenter != null) {
            presenter.setNeedDialog(false);
            API_GET_IM_FRIENDS_AS_MY_CONFIG_LIST_TYPE = 2;
            presenter.postData("api/v216.im/get_im_my_as_friends_config_list.html",
                    new HeaderParams().getParams(),
                    new ParamsBuilder().put("to_user_id", stringBuffer != null ? stringBuffer.toString() : "").build(), ImFriendAsMyConfigVo.class);
        }

    }

    private void getImFriendsAdMyConfig() {
        StringBuffer stringBuffer = null;
        for (int i = 0; i < messageDataBeans.size(); i++) {
            if (messageDataBeans.get(i).type == 1) {
                if (stringBuffer == null) {

                    stringBuffer = new StringBuffer();
                    stringBuffer.append(messageDataBeans.get(i).user_id);
                } else {
                    stringBuffer.append(",");
                    stringBuffer.append(messageDataBeans.get(i).user_id);
                }
            }

        }
        API_GET_IM_FRIENDS_AS_MY_CONFIG_LIST_TYPE = 1;
        presenter.setNeedDialog(false);
        presenter.postData("api/v216.im/get_im_my_as_friends_config_list.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().put("to_user_id", stringBuffer == null ? "" : stringBuffer.toString()).build(), ImFriendAsMyConfigVo.class);
    }

    private void adapterRefresh() {
        if (messageDataBeans != null) {
            // 根据时间排序
            Collections.sort(messageDataBeans, new TimeDescComparator());
            // 按置顶排序
            Collections.sort(messageDataBeans, new PlacedTopComparator());
            adapter.setNewInstanceV2(messageDataBeans);
            getImFriendsAdMyConfig();
        }
    }

    public static class TimeDescComparator implements Comparator<MessageDataBean> {
        @Override
        public int compare(MessageDataBean o1, MessageDataBean o2) {
            return o1.getTime() > o2.getTime() ? -1 : (o1.getTime() < o2.getTime()) ? 1 : 0;
        }
    }

    public static class PlacedTopComparator implements Comparator<MessageDataBean> {
        @Override
        public int compare(MessageDataBean o1, MessageDataBean o2) {
            return Float.compare(o2.placedTop, o1.placedTop);
        }
    }

    /**
     * 时间足够长时只比较其第 5 到第 10 位，降序
     */
    public static class TimeSuffixComparator implements Comparator<MessageDataBean> {
        @Override
        public int compare(MessageDataBean o1, MessageDataBean o2) {
            long time1;
            long time2;
            if (String.valueOf(o1.getTime()).length() >= 10) {
                time1 = Long.valueOf(String.valueOf(o1.getTime()).substring(5, 10));
                time2 = Long.valueOf(String.valueOf(o2.getTime()).substring(5, 10));
            } else {
                time1 = o1.getTime();
                time2 = o2.getTime();
            }
            return Float.compare(time2, time1);
        }
    }

    private void addConversation(List<V2TIMConversation> v2TIMMessages, ImFriendAsMyConfigVo imFriendAsMyConfigVo) {
        List<ImVo> imVos = null;
        imVos = FriendListCache.getImVoList();
        List<String> userIdList = new ArrayList<>();
        C:
        for (int i = v2TIMMessages.size() - 1; i >= 0; i--) {
            V2TIMConversation v2TIMConversation = v2TIMMessages.get(i);
            //  跳过 直播聊天
            if (!TextUtils.isEmpty(v2TIMConversation.getGroupID()) && v2TIMConversation.getGroupID().startsWith("live_")) {
                continue;
            }

            MessageDataBean messageDataBean = new MessageDataBean();
            messageDataBean.conversationID = v2TIMConversation.getConversationID();
            messageDataBean.user_id = v2TIMConversation.getUserID();
            messageDataBean.ShowName = v2TIMConversation.getShowName();
            messageDataBean.FaceUrl = v2TIMConversation.getFaceUrl();
            messageDataBean.RecvOpt = v2TIMConversation.getRecvOpt();
            messageDataBean.groupUserId = v2TIMConversation.getGroupID();
            messageDataBean.UnreadCount = v2TIMConversation.getUnreadCount();
            messageDataBean.atInfoList = v2TIMConversation.getGroupAtInfoList();

            if (v2TIMConversation.getLastMessage() != null && v2TIMConversation.getLastMessage().getGroupTipsElem() != null) {
                if (v2TIMConversation.getLastMessage().getGroupTipsElem().getType() == 2) {
                    if (v2TIMConversation.getLastMessage().getGroupTipsElem().getOpMember().getUserID().equals("administrator")) {
                        int unreadCount = messageDataBean.UnreadCount;
                        if (unreadCount - 1 <= 0) {
                            messageDataBean.UnreadCount = 0;
                        } else {
                            messageDataBean.UnreadCount = unreadCount - 1;
                        }
                    }
                }
            }
            if (v2TIMConversation.getLastMessage() != null) {
                if (v2TIMConversation.getLastMessage().getCustomElem() != null && v2TIMConversation.getLastMessage().getCustomElem().getData() != null) {
                    String customElem = ByteDecoder.decode(v2TIMConversation.getLastMessage().getCustomElem().getData());
                    if (!TextUtils.isEmpty(customElem)) {
                        DeleteChatRecordVo deleteChatRecordVo = new Gson().fromJson(customElem, DeleteChatRecordVo.class);
                        if (deleteChatRecordVo.businessID.equals("friend_list_delete")) {

                            int unreadCount = messageDataBean.UnreadCount;
                            if (unreadCount - 1 <= 0) {
                                messageDataBean.UnreadCount = 0;
                            } else {
                                messageDataBean.UnreadCount = unreadCount - 1;
                            }
                        }
                    }
                }
            }
            for (int i1 = 0; i1 < imFriendAsMyConfigVo.data.size(); i1++) {
                ImFriendAsMyConfigVo.DataDTO dataDTO = imFriendAsMyConfigVo.data.get(i1);
                if (v2TIMConversation.getType() == V2TIMConversation.V2TIM_C2C && v2TIMConversation.getUserID().equals(dataDTO.user_id)) {
                    messageDataBean.is_simi = dataDTO.is_simi;
                    messageDataBean.xiaohui_mode = dataDTO.xiaohui_mode;
                    messageDataBean.jiami_mode = dataDTO.jiami_mode;
                    break;
                }
            }
            userIdList.add(messageDataBean.user_id);

            if (v2TIMConversation.getLastMessage() == null) {
                messageDataBean.msgType = 1;
                messageDataBean.type = 1;
                String data = mmkv.decodeString("conversation_last_time", "");
                if (!TextUtils.isEmpty(data)) {
                    ConversationLastTime conversationLastTime = new Gson().fromJson(data, ConversationLastTime.class);
                    List<ConversationLastTime.DataBean> dataBeans = conversationLastTime.dataBeans;
                    if (dataBeans.size() != 0) {
                        for (ConversationLastTime.DataBean dataBean : dataBeans) {
                            if (!TextUtils.isEmpty(dataBean.conversationID) && dataBean.conversationID.equals(messageDataBean.conversationID)) {
                                messageDataBean.time = dataBean.time;
                                break;
                            }
                        }
                    }
                }
                for (int i1 = 0; i1 < messageDataBeans.size(); i1++) {
                    if (!TextUtils.isEmpty(messageDataBean.user_id) && messageDataBean.user_id.equals(messageDataBeans.get(i1).user_id)) {
                        continue C;
                    }
                    if (!TextUtils.isEmpty(messageDataBean.group_id) && messageDataBean.group_id.equals(messageDataBeans.get(i1).group_id)) {
                        continue C;
                    }
                }

                messageDataBeans.add(messageDataBean);
            } else {
                if (v2TIMConversation.getLastMessage() != null) {
                    messageDataBean.time = v2TIMConversation.getLastMessage().getTimestamp();
                } else {
                    messageDataBean.time = System.currentTimeMillis() / 1000;
                }
                if (v2TIMConversation.getLastMessage().getTimestamp() == 0) {
                    deleteConversation(-1, v2TIMConversation.getConversationID());
                    v2TIMMessages.remove(i);
                    continue;
                }

                messageDataBean.LastMessage = v2TIMConversation.getLastMessage();
                messageDataBean.LastMessage.getElemType();
                messageDataBean.msgType = 1;
                messageDataBean.groupRecvMsgOpt = v2TIMConversation.getRecvOpt();
                messageDataBean.type = v2TIMConversation.getType();
                if (messageDataBean.type == 2 && messageDataBean.LastMessage != null && !TextUtils.isEmpty(messageDataBean.LastMessage.getGroupID())) {
                    EventBus.getDefault().post(new ImGroupEvent(messageDataBean.LastMessage.getGroupID(), v2TIMConversation.getShowName(), 1));
                }

                for (int j = 0; j < imVos.size(); j++) {
                    if (messageDataBean.type == 2 && messageDataBean.LastMessage != null && !TextUtils.isEmpty(messageDataBean.LastMessage.getGroupID())
                            && messageDataBean.LastMessage.getGroupID().equals(imVos.get(j).groupId)) {
                        messageDataBean.placedTop = imVos.get(j).placedTop ? 1 : 0;
                        messageDataBean.placedTopTime = imVos.get(j).placedTopTime;
                        messageDataBean.messageNoDisturb = imVos.get(j).messageNoDisturb;
                    } else if (messageDataBean.type != 2 && messageDataBean.LastMessage != null && !TextUtils.isEmpty(messageDataBean.LastMessage.getUserID())
                            && messageDataBean.LastMessage.getUserID().equals(imVos.get(j).userId)) {
                        messageDataBean.placedTop = imVos.get(j).placedTop ? 1 : 0;
                        messageDataBean.placedTopTime = imVos.get(j).placedTopTime;
                        messageDataBean.messageNoDisturb = imVos.get(j).messageNoDisturb;
                    }
                }
                for (int i1 = 0; i1 < messageDataBeans.size(); i1++) {
                    if (!TextUtils.isEmpty(messageDataBean.user_id) && messageDataBean.user_id.equals(messageDataBeans.get(i1).user_id)) {
                        continue C;
                    }
                    if (!TextUtils.isEmpty(messageDataBean.group_id) && messageDataBean.group_id.equals(messageDataBeans.get(i1).group_id)) {
                        continue C;
                    }
                }

                messageDataBeans.add(messageDataBean);
            }


        }
        //去掉集合中重复的元素
        List<MessageDataBean> listTemp = new ArrayList<>(new HashSet<>(messageDataBeans));
        messageDataBeans.clear();
        messageDataBeans.addAll(listTemp);

        // 根据IM 好友id 查询列表
        V2TIMManager.getFriendshipManager().getFriendsInfo(userIdList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                if (v2TIMFriendInfoResults.size() != 0) {

                    for (int i2 = 0; i2 < messageDataBeans.size(); i2++) {
                        MessageDataBean messageDataBean = messageDataBeans.get(i2);
                        for (int i = 0; i < v2TIMFriendInfoResults.size(); i++) {
                            V2TIMUserFullInfo userProfile = v2TIMFriendInfoResults.get(i).getFriendInfo().getUserProfile();
                            if (messageDataBean.LastMessage != null && !TextUtils.isEmpty(messageDataBean.LastMessage.getUserID())
                                    && messageDataBean.LastMessage.getUserID().equals(userProfile.getUserID())) {
                                messageDataBean.isYinsi = userProfile.getLevel();
                            }
                        }
                    }
                }
                if (messageDataBeans.size() != 0) {
                    ll_loginIm_null.setVisibility(View.GONE);
                    adapterRefresh();
                    adapter.notifyDataSetChangeds();
                    getAllUnreadNumber();
                } else {
                    adapter.setNewInstanceV2(null);
                    int layoutType = AutoLayoutConfig.getTemplateType();
                    if (layoutType == 2 || layoutType == 3 || layoutType == 6) {
                        ll_loginIm_null.setVisibility(View.VISIBLE);
                    } else {
                        adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.meiyouliaotian, getString(R.string.s_no_chat_recently)));
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                if (messageDataBeans.size() != 0) {

                    ll_loginIm_null.setVisibility(View.GONE);
                    adapterRefresh();
                    adapter.notifyDataSetChangeds();
                    getAllUnreadNumber();
                } else {
                    adapter.setNewInstanceV2(null);
                    int layoutType = AutoLayoutConfig.getTemplateType();
                    if (layoutType == 2 || layoutType == 3 || layoutType == 6) {
                        ll_loginIm_null.setVisibility(View.VISIBLE);
                    } else {
                        adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.meiyouliaotian, getString(R.string.s_no_chat_recently)));
                    }
                }
            }
        });


    }

    private void checkVip() {
        ((CommonPresenter) presenter).postData("api/v216.user_vip/check_vip_permission.html",
                new HeaderParams().getParams(),
                new ParamsBuilder().put("flg", 2).build(), CheckVipPermissionVo.class);
    }

    private void deleteConversation(int position, String conversationID) {
        WrapperApplication.getImManager().getConversationManager().deleteConversation(conversationID, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (position != -1 && (adapter.getData().size() - 1) >= position) {
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChangeds();
                }

                getAllUnreadNumber();
                if (deleteChatVo != null) {
                    receiveClearMsg(deleteChatVo);
                }

            }

            @Override
            public void onError(int code, String desc) {
                if (position != -1 && (adapter.getData().size() - 1) >= position) {
                    adapter.getData().remove(position);
                    adapter.notifyDataSetChangeds();
                }
            }
        });

    }

    private void deleteConversationV2(DeleteChatVo deleteChatVo) {

        getC2CHistoryMessageListIm(deleteChatVo, null);

    }

    /**
     * 删除全部消息
     *
     * @param loadMoreMsg 是否有更多消息
     */
    private void deleteMsgV2(List<V2TIMMessage> v2TIMMessages, DeleteChatVo deleteChatVo, boolean loadMoreMsg) {
        V2TIMManager.getMessageManager().deleteMessages(v2TIMMessages, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (!loadMoreMsg) {
                    receiveClearMsgV2(deleteChatVo);
                } else {
                    getC2CHistoryMessageListImV2(deleteChatVo, v2TIMMessages.get(0));
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (!loadMoreMsg) {
                    receiveClearMsgV2(deleteChatVo);
                } else {
                    getC2CHistoryMessageListImV2(deleteChatVo, v2TIMMessages.get(0));
                }
            }
        });
    }

    public void getC2CHistoryMessageListImV2(DeleteChatVo deleteChatVo, V2TIMMessage lastMsg) {
        thisDeleteZuiHouTime = 0;
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(deleteChatVo.from_user_id,
                20, lastMsg, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        // 获取全部消息后，调用删除
                        deleteMsgV2(v2TIMMessages, deleteChatVo, v2TIMMessages.size() == 20);

                        if (v2TIMMessages.size() > 1) {
                            if (v2TIMMessages.size() == 0 || thisDeleteZuiHouTime != 0) {
                                thisDeleteZuiHouTime = System.currentTimeMillis() / 1000;
                            } else {
                                thisDeleteZuiHouTime = v2TIMMessages.get(v2TIMMessages.size() - 1).getTimestamp();
                            }
                        }

                    }

                    @Override
                    public void onError(int code, String desc) {
                    }
                });
    }

    private void getAllUnreadNumber() {

        int all_Unread_Number = 0;

        for (int i = 0; i < adapter.getData().size(); i++) {
            MessageDataBean item = adapter.getItem(i);
            if (item.getMsgType() == 0) continue;
            if (item.type == 2) {
                if (item.messageNoDisturb == -1) {
                    if (item.groupRecvMsgOpt == 2) continue;
                    else {
                        all_Unread_Number = all_Unread_Number + item.UnreadCount;
                    }
                } else {
                    if (item.messageNoDisturb == 0) {
                        all_Unread_Number = all_Unread_Number + item.UnreadCount;
                    } else {
                        continue;
                    }
                }
            } else {
                if (item.is_simi == 1 && enhanceConfigVo.im_simi_open == 1) continue;
                all_Unread_Number = all_Unread_Number + item.UnreadCount;
            }
        }
        int new_friend_number = WrapperApplication.getMmkv().decodeInt("new_friend_number", 0);

        mmkv.encode("all_Unread_Number", all_Unread_Number);
        if (tv_new_friend_numbers != null) {
            if (new_friend_number != 0) {
                tv_new_friend_numbers.setText(String.valueOf(new_friend_number));
                tv_new_friend_numbers.setVisibility(View.VISIBLE);
                tv_new_friend_numbers_2.setText(String.valueOf(new_friend_number));
                tv_new_friend_numbers_2.setVisibility(View.VISIBLE);
            } else {
                tv_new_friend_numbers.setVisibility(View.GONE);
                tv_new_friend_numbers_2.setVisibility(View.GONE);
            }
        }

        if (show_book.equals("1")) {
            EventBus.getDefault().post(new ImEvent(11, new_friend_number + all_Unread_Number));
        } else {
            EventBus.getDefault().post(new ImEvent(11, all_Unread_Number));
        }
    }

    private void getData(boolean isShowLoading) {
        if (presenter != null) {
            presenter.setNeedDialog(isShowLoading);
            presenter.postData("api/message/get_new_message_record.html",
                    new HeaderParams().getParams(), new ParamsBuilder().withDefaults().build(), MessageVo.class);
        }
    }

    private void getEnhanceConfig(boolean isShowLoading) {
        if (presenter != null) {
            presenter.setNeedDialog(isShowLoading);
            presenter.postData("apis/im/get_enhance_config.html",
                    new HeaderParams().getParams(), new ParamsBuilder().put("app_version", "2470").build(), EnhanceConfigVo.class);
        }
    }

    private void getFriendInfo(List<MessageDataBean> saveIMList, List<String> userIdList) {
        // 根据IM 好友id 查询列表
        V2TIMManager.getFriendshipManager().getFriendsInfo(userIdList, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfoResult> v2TIMFriendInfoResults) {
                if (v2TIMFriendInfoResults.size() != 0) {

                    for (int i2 = 0; i2 < saveIMList.size(); i2++) {
                        MessageDataBean messageDataBean = saveIMList.get(i2);
                        for (int i = 0; i < v2TIMFriendInfoResults.size(); i++) {
                            V2TIMUserFullInfo userProfile = v2TIMFriendInfoResults.get(i).getFriendInfo().getUserProfile();
                            if (messageDataBean.LastMessage != null && !TextUtils.isEmpty(messageDataBean.LastMessage.getUserID())
                                    && !TextUtils.isEmpty(userProfile.getUserID())
                                    && messageDataBean.LastMessage.getUserID().equals(userProfile.getUserID())) {
                                messageDataBean.isYinsi = userProfile.getLevel();
                            }
                        }
                    }
                }
                adapter.notifyDataSetChangeds();
            }

            @Override
            public void onError(int i, String s) {
            }
        });


    }

    private void getGroupFriendList(final String groupId) {

        WrapperApplication.getImManager().getGroupManager().getGroupMemberList(groupId, 0, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
            @Override
            public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                List<V2TIMGroupMemberFullInfo> memberInfoList = v2TIMGroupMemberInfoResult.getMemberInfoList();
                List<String> urlList = new ArrayList<>();
                int isNine = 9;
                if (memberInfoList.size() <= 9) {
                    isNine = memberInfoList.size();
                }
                for (int i = 0; i < isNine; i++) {
                    urlList.add(memberInfoList.get(i).getFaceUrl());
                }
                FriendListCache.saveGroupFaceUrls(groupId, urlList);
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    private void getImMsgList() {
        WrapperApplication.getImManager().getConversationManager()
                .getConversationList(0, 500, new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        if (messageDataBeans.size() != 0) {
                            Collections.sort(messageDataBeans, new TimeDescComparator());
                            adapter.setNewInstanceV2(messageDataBeans);
                            ll_loginIm_null.setVisibility(View.GONE);
                        } else {
                            adapter.setNewInstanceV2(null);
                            int layoutType = AutoLayoutConfig.getTemplateType();
                            if (layoutType == 2 || layoutType == 3 || layoutType == 6) {
                                ll_loginIm_null.setVisibility(View.VISIBLE);
                            } else {
                                adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.meiyouliaotian, getString(R.string.s_no_chat_recently)));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(V2TIMConversationResult messageVOS) {
                        conversationList = messageVOS.getConversationList();
                        for (V2TIMConversation conversation : conversationList) {
                            if (conversation.getLastMessage() != null) {
                                if (conversation.getLastMessage().getCustomElem() != null && conversation.getLastMessage().getCustomElem().getData() != null) {
                                    String customElem = ByteDecoder.decode(conversation.getLastMessage().getCustomElem().getData());
                                    if (!TextUtils.isEmpty(customElem)) {
                                        new Gson().fromJson(customElem, DeleteChatRecordVo.class).businessID.equals("friend_list_delete");
                                    }
                                }
                            }
                        }

                        getImFriendsAdMyConfig(conversationList);
                    }

                });
    }

    private void getJoinedGroupList() {
        WrapperApplication.getImManager().getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                List<GroupInfoVo> groupInfoVos = new ArrayList<>();
                for (int i = 0; i < v2TIMGroupInfos.size(); i++) {
                    GroupInfoVo groupInfoVo1 = new GroupInfoVo();
                    groupInfoVo1.groupId = v2TIMGroupInfos.get(i).getGroupID();
                    groupInfoVo1.groupName = v2TIMGroupInfos.get(i).getGroupName();
                    groupInfoVos.add(groupInfoVo1);
                    FriendListCache.saveGroup(groupInfoVo1);
                }

                for (int i = 0; i < groupInfoVos.size(); i++) {
                    getGroupFriendList(groupInfoVos.get(i).groupId);
                }

            }


            @Override
            public void onError(int i, String s) {
            }
        });

    }

    private void getMustAuth() {
        presenter.postData("api/user/check_sys_must_auth.html",
                new HeaderParams().getParams(), new ParamsBuilder().build(), MustAuthVo.class);
    }

    private void getUserSig() {
        if (WrapperApplication.getConfigs().im_open_status == 1) {
            presenter.setNeedDialog(true);
            presenter.postData("api/im/get_usersig.html",
                    new HeaderParams().getParams(), null, UserSigVo.class);
        }
    }

    private void imLogin(String usersig) {
        final String userID = WrapperApplication.getUserInfo().user_id;
        V2TIMManager instance = WrapperApplication.getImManager();
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserId(userID);
        TUIKitConfigs.getConfigs().getGeneralConfig().setUsers_id(userID);
        TUIKitConfigs.getConfigs().getGeneralConfig().setUserSig(usersig);
        instance.login(userID, usersig, new V2TIMCallback() {
            @Override
            public void onError(int i, final String s) {
                PrefsUtil.put("im_user_sig", "");
                EventBus.getDefault().post(new LoginSuccessEvent(false));
                PrefsUtil.put("im_user_sig", "");
                showToast("IM登录失败");
            }

            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new ImEvent(26));
                PrefsUtil.put("im_user_sig", usersig);
                getJoinedGroupList();
                setUserType();
                showToast(getString(R.string.s_login_successful));
                if (TUIKitConfigs.getConfigs().getGeneralConfig().isSupportAVCall()) {
                    UserModel userModel = new UserModel();
                    userModel.userId = userID;
                    userModel.userSig = usersig;
                    ProfileManager.getInstance().setUserModel(userModel);
                    setLocale(TUIKitLive.getAppContext());
                    TuiConversationApplications.setLoginUsers_id(userID);
                    AVCallManager.getInstance().init(WrapperApplication.getConfigs().im_sdkappid, userID, usersig);
                }

                TUIKitImpl.loginTUIKitLive(TUIKitConfigs.getConfigs().getGeneralConfig().getSDKAppId(), userID, usersig);

                getC2CHistoryMessageList();
                EventBus.getDefault().post(new LoginSuccessEvent(true));
            }

        });


        ActivityUtil.init(_mActivity);
        TUILogin.login(WrapperApplication.getContext(), WrapperApplication.getConfigs().im_sdkappid, WrapperApplication.getUserInfo().user_id, usersig, new TUICallback() {
            @Override
            public void onError(int i, final String s) {

            }

            @Override
            public void onSuccess() {
                WrapperApplication.getMmkv().encode("TUI_LOGIN_SUCCESS", true);
            }
        });
    }


    public static MessageFragmentV3 newInstance(String show_boox) {
        MessageFragmentV3 fragment = new MessageFragmentV3();
        Bundle bundle = new Bundle();
        bundle.putString("show_book", show_boox);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void saveGroupDataBase(@NonNull MessageDataBean baseQuickAdapter) {
        imVo = FriendListCache.findGroupImVo(baseQuickAdapter.LastMessage.getGroupID());
        if (imVo != null) {
            imVo.placedTop = baseQuickAdapter.placedTop != 1;
            FriendListCache.update(imVo);
        }

        if (imVo == null) {
            imVo = new ImVo();
            imVo.placedTop = true;
            imVo.saveBook = false;
            imVo.type = 2;
            imVo.groupId = baseQuickAdapter.conversationID;
            FriendListCache.insertImVo(imVo);
        }
        baseQuickAdapter.placedTop = baseQuickAdapter.placedTop == 1 ? 0 : 1;
        //调用排序接口
        adapterRefresh();
    }

    /**
     * 数据保存
     */
    private void savePlatformDataBase(@NonNull MessageDataBean baseQuickAdapter) {


        imVo = FriendListCache.findPlatformImVo(baseQuickAdapter.platform_num);
        if (imVo != null) {
            imVo.placedTop = baseQuickAdapter.placedTop != 1;
            FriendListCache.update(imVo);
        }
        if (imVo == null) {
            imVo = new ImVo();
            imVo.placedTop = true;
            imVo.saveBook = false;
            imVo.type = 1000;
            imVo.platform_num = baseQuickAdapter.platform_num;
            FriendListCache.insertImVo(imVo);
        }


        baseQuickAdapter.placedTop = baseQuickAdapter.placedTop == 1 ? 0 : 1;

        //调用排序接口
        adapterRefresh();

    }


    private void saveUserDataBase(@NonNull MessageDataBean baseQuickAdapter) {


        imVo = FriendListCache.findUserImVo(baseQuickAdapter.LastMessage.getUserID());
        if (imVo != null) {
            imVo.placedTop = baseQuickAdapter.placedTop != 1;
            FriendListCache.update(imVo);
        }
        if (imVo == null) {
            imVo = new ImVo();
            imVo.placedTop = true;
            imVo.saveBook = false;
            imVo.type = 1;
            imVo.userId = baseQuickAdapter.conversationID;
            FriendListCache.insertImVo(imVo);
        }
        baseQuickAdapter.placedTop = baseQuickAdapter.placedTop == 1 ? 0 : 1;

        //调用排序接口
        adapterRefresh();

    }

    private void setData(MessageVo messageVO) {


        mNestedRefreshLayout.refreshFinish();

        messageDataBeans = FriendListCache.getMessageDataBeans();
        if (messageVO == null) {

        } else if (messageVO.data != null && messageVO.data.size() != 0) {
            if (messageDataBeans.size() != 0) {
                for (int i = messageVO.data.size() - 1; i >= 0; i--) {
                    FriendListCache.saveMessageDataBean(messageVO.data.get(i));
                }
            } else {
                FriendListCache.saveMessageDataBeans(messageVO.data);
            }

        }
        messageDataBeans.clear();
        messageDataBeans = FriendListCache.getMessageDataBeans();


        getImMsgList();
    }


    private void setImFriendsAdMyConfig(ImFriendAsMyConfigVo imFriendAsMyConfigVo) {
        if (deleteConversationID.size() != 0) {
            for (int jjj = 0; jjj < deleteConversationID.size(); jjj++) {
                deleteConversationV2(deleteConversationID.get(jjj));
            }
        } else {
            addConversation(conversationList, imFriendAsMyConfigVo);
        }

    }

    private static boolean enhanceReady;

    public static void setIssdfsdfsdfd(boolean issdfsdfsdfd) {
        enhanceReady = issdfsdfsdfd;
    }

    private void setLocale(Context context) {
        ByteDecoder.applyLocale(mmkv, context);
    }

    private void setUserType() {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setAllowType(1);
        WrapperApplication.getImManager();
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }

        });
    }

    private void showAuthoritysDialog() {
        isshowauthoritys = true;


        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {

                helper.setText(R.id.tv_authority_title, MessageFragmentV3.this.getString(R.string.app_name) + MessageFragmentV3.this.getString(R.string.s_s1pydscunchu));
                helper.setText(R.id.tv_authority_src, MessageFragmentV3.this.getString(R.string.s_zxfsm));


            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        };
        handler.postDelayed(runnable, 480);
    }

    private void showPermissionDialog() {
        String notice = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启相机权限,以正常使用拍照、扫一扫等功能";
        mPermissionDialog = new AlertDialog.Builder(_mActivity).setMessage(notice)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        Uri packageURI = Uri.parse("package:" + _mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        _mActivity.startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                })
                .create();
        if (!getActivity().isFinishing()) {
            mPermissionDialog.show();
        }

    }

    private void showRealDialog(String msg) {
        Context context = getContext();
        new RealNameDialog(context, msg) {
            @Override
            public void onConfirm() {

            }
        }.show();
    }

    private void showVipDialog(String msg) {
        DialogFragment dialogFragment = VipOpenDialog.newInstance(msg);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getChildFragmentManager(), "MessageFragmentV3");
    }

    private void startQr() {
        WrapperApplication.getMmkv().encode("QR_TYPE", 0);
        IntentIntegrator builder = new IntentIntegrator(_mActivity);
        builder.setOrientationLocked(true);
        builder.setCaptureActivity(ScanActivity.class);
        builder.initiateScan();
    }


    private void startQrActivity() {
        PermissionUtils.requestPermissions(getActivity().getPackageManager(), 37, this, "android.permission.CAMERA");
    }


    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
            showAuthoritysDialog();
        } else {
            boolean CAMERA_STR = mmkv.decodeBool("CAMERA_STR", false);
            long CAMERA_STR_TIME = mmkv.decodeLong("CAMERA_STR_TIME", 0);
            if (CAMERA_STR) {
                if (System.currentTimeMillis() - CAMERA_STR_TIME > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                    showAuthoritysDialog();
                } else {
                    showToast(getString(R.string.s_camera_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                showAuthoritysDialog();
            }
        }


    }

    public void getC2CHistoryMessageList() {

        presenter.setNeedDialog(false);
        presenter.postData("api/im/get_clear_send_msg_list.html",
                new HeaderParams().getParams(), new ParamsBuilder().build(), C2CHistoryMessageListVo.class);
    }

    public void getFriendList() {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> v2TIMFriendInfos) {
                if (v2TIMFriendInfos != null && v2TIMFriendInfos.size() != 0) {
                    tv_txl_text.setText(String.format("%1$s人", v2TIMFriendInfos.size()));
                    mmkv.encode("FRIEND_LIST", v2TIMFriendInfos.size());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public View getHeadView() {
        return getHelperView(mRecyclerView, getViewLayoutStyle(R.layout.message_head, R.layout.message_head_template, R.layout.message_head_template_red, R.layout.message_head_template_black, R.layout.message_head_template_rote_red), new HelperCallback() {
            @Override
            public void help(ViewHelper helper) {

                tv_new_friend_numbers_2 = (TextView) helper.getView(R.id.tv_new_friend_numbers_2);
                ll_txl_sjq = (LinearLayout) helper.getView(R.id.ll_txl_sjq);
                rl_txl = (RelativeLayout) helper.getView(R.id.rl_txl);
                tv_sjq = (TextView) helper.getView(R.id.tv_sjq);
                tv_sjq_text = (TextView) helper.getView(R.id.tv_sjq_text);
                tv_txl_text = (TextView) helper.getView(R.id.tv_txl_text);
                rl_sjq = (RelativeLayout) helper.getView(R.id.rl_sjq);
                UserInfoVo userInfoVo = WrapperApplication.getUserInfo();
                if (userInfoVo != null) {
                    rl_sjq.setVisibility(userInfoVo.social_circle_open == 1 ? View.VISIBLE : View.INVISIBLE);
                }
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.rl_txl:
                                startActivity(ImActivity.getIntent(_mActivity));
                                break;
                            case R.id.rl_sjq:
                                startActivityForResult(SocialCircleActivity.getIntent(_mActivity, WrapperApplication.getUserInfo().social_circle_name), 70);
                                break;
                        }
                    }
                }, R.id.rl_txl, R.id.rl_sjq);

            }
        });
    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.fragment_message, R.layout.fragment_message_template, R.layout.fragment_message_template_red, R.layout.fragment_message_template_black, R.layout.fragment_message_template_rote_red);
    }

    @Override
    public void havePermission(int requestCode) {
        startQr();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        show_book = getArguments().getString("show_book", "0");

        if (WrapperApplication.getConfigs().shop_mode == 1) {
            tvTemperature.setText(getString(R.string.s_newsss));
        }
        mmkv = WrapperApplication.getMmkv();

        intScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mNestedRefreshLayout.setOnRefreshListener(this);

        adapter = new MessageAdapter(getViewLayoutStyle(R.layout.item_message, R.layout.item_message_template, R.layout.item_message_template_black, R.layout.item_message_template_black, R.layout.item_message_template_black));
        adapter.addHeaderView(getHeadView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        ShowPageFixedUtil.init();
        ShowPageFixedUtil.fixRecyclerView(mRecyclerView);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (quickClick) {
                    onClickSwipeMenu(position);
                    quickClick = false;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        quickClick = true;
                    }
                }, 250);


            }
        });
        adapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int popupX = mNestedRefreshLayout.getXx();
                if (intScreenWidth - popupX < 260) {
                    popupX = intScreenWidth - 310;
                } else if (popupX < 260) {
                    popupX = 80;
                } else {
                    popupX = popupX - 150;
                }

                PopupMenu mPopupMenu = new PopupMenu(getContext(), view);
                mPopupMenu.getMenuInflater().inflate(R.menu.adfds, mPopupMenu.getMenu());
                mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.menu_del) {
                            setDeleted(position);
                        }
                        return false;
                    }
                });

                // 通过反射固定弹出菜单宽度并按触摸位置显示
                try {
                    Field mPopup = PopupMenu.class.getDeclaredField("mPopup");
                    mPopup.setAccessible(true);
                    MenuPopupHelper mHelper = (MenuPopupHelper) mPopup.get(mPopupMenu);
                    Class<?> classPopupHelper = Class.forName("androidx.appcompat.view.menu.StandardMenuPopup");
                    Field mHasContentWidth = classPopupHelper.getDeclaredField("mHasContentWidth");
                    mHasContentWidth.setAccessible(true);

                    mHasContentWidth.setBoolean(mHelper.getPopup(), true);
                    Field mContentWidth = classPopupHelper.getDeclaredField("mContentWidth");
                    mContentWidth.setAccessible(true);
                    mContentWidth.setInt(mHelper.getPopup(), 260);
                    mHelper.show(popupX, 0); //显示菜单
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
                mPopupMenu.show(); //显示菜单
                return true;
            }

        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override

            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) (recyclerView.getLayoutManager());
                    int position = layoutManager.findFirstVisibleItemPosition();
                    if (position == 0) {
                        if (adapter != null && adapter.getData().size() != 0) {
                            for (int i = 0; i < adapter.getData().size(); i++) {
                                adapter.getItem(i).isTop = false;
                            }
                        }
                    }
                }
            }
        });
        if (WrapperApplication.getConfigs().im_open_status == 1) {
            RlivSanBook.setVisibility(show_book.equals("1") ? View.VISIBLE : View.GONE);
            ivSanCode.setVisibility(View.VISIBLE);
        } else {
            RlivSanBook.setVisibility(View.GONE);
            ivSanCode.setVisibility(View.GONE);
        }
        UserInfoVo userInfoVo = WrapperApplication.getUserInfo();
        if (userInfoVo != null) {
            if (rl_sjq != null) {
                rl_sjq.setVisibility(userInfoVo.social_circle_open == 1 ? View.VISIBLE : View.INVISIBLE);
            }
            tv_txlsssss.setVisibility(userInfoVo.social_circle_open == 1 ? View.GONE : View.VISIBLE);
            if (ll_txl_sjq != null) {
                ll_txl_sjq.setVisibility(userInfoVo.social_circle_open == 1 ? View.VISIBLE : View.GONE);
            }

        }
        int layoutType = AutoLayoutConfig.getTemplateType();

        switch (layoutType) {
            case 1:
                ivSanCode.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_sd_ewm));
                RlivSanBook.setVisibility(View.GONE);
                if (WrapperApplication.getConfigs().im_open_status == 1) {
                    ll_txl_sjq.setVisibility(View.VISIBLE);
                } else {
                    ll_txl_sjq.setVisibility(View.GONE);
                }
                break;
            case 2:
                ivSanCode.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.searchbar_icon_saomasss));
                RlivSanBook.setVisibility(View.GONE);
                if (WrapperApplication.getConfigs().im_open_status == 1) {
                    ll_txl_sjq.setVisibility(View.VISIBLE);
                    if (ll_txl_sjq.getVisibility() == View.GONE) {
                        mRecyclerView.setBackgroundResource(R.drawable.vp_shape_bg_white_top_24);
                    }
                } else {
                    ll_txl_sjq.setVisibility(View.GONE);
                }
                break;

            case 3:
            case 4:
                break;

            case 6:
                RlivSanBook.setVisibility(View.GONE);
                if (WrapperApplication.getConfigs().im_open_status == 1) {
                    ll_txl_sjq.setVisibility(View.VISIBLE);
                    if (ll_txl_sjq.getVisibility() == View.GONE) {
                        mRecyclerView.setBackgroundResource(R.drawable.vp_shape_bg_white_top_24);
                    } else {
                        mRecyclerView.setBackgroundResource(R.drawable.vp_shape_bg_white_top_24);
                    }
                } else {
                    ll_txl_sjq.setVisibility(View.GONE);
                }

                break;
        }


        tv_sjq_text.setText(String.format(getString(R.string.s_tiao_new_message), String.valueOf(mmkv.decodeInt("unread_number", 0))));
        if (WrapperApplication.getUserInfo() != null) {
            tv_sjq.setText(WrapperApplication.getUserInfo().social_circle_name);
        }
        int friend_list = mmkv.decodeInt("FRIEND_LIST", -1);
        if (friend_list != -1) {
            tv_txl_text.setText(String.format(getString(R.string.s_duosaoren), String.valueOf(friend_list)));
        } else {
            getFriendList();
        }
        tv_cx_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ll_login_im.setVisibility(WrapperApplication.isImLogin() ? View.GONE : View.VISIBLE);
        mNestedRefreshLayout.setVisibility(WrapperApplication.isImLogin() ? View.VISIBLE : View.GONE);
        ll_loginIm_null.addView(getEmptyView(mRecyclerView, R.mipmap.meiyouliaotian, getString(R.string.s_no_chat_recently)));
    }


    @Override
    public boolean isLazyLoad() {
        return false;
    }

    private boolean quickClick = true;

    public void onClickSwipeMenu(int position) {
        if (adapter.getData().size() - 1 < position) return;
        messageDataBean = adapter.getItem(position);
        if (messageDataBean.msgType == 0) {
            messageDataBean.isNewMeg = 0;
            startActivity(PlatformMessageActivity.getIntent(_mActivity, adapter.getItem(position)));
            adapter.notifyItemChanged(position + 1);
            FriendListCache.setPlatformNewMessage(adapter.getItem(position).platform_num, 0);


        } else {

            chatInfo = new ChatInfo();
            chatInfo.setType(messageDataBean.type);
            chatInfo.setChatName(messageDataBean.ShowName);
            chatInfo.setUnreadCount(messageDataBean.UnreadCount);
            //设置未读数设为0
            messageDataBean.UnreadCount = 0;
            adapter.notifyItemChanged(position + 1);
            getAllUnreadNumber();
            if (messageDataBean.type == 2) {
                checkVip();
            } else {
                isDeleteUserID = messageDataBean.conversationID;
                if (messageDataBean.LastMessage == null) {
                    chatInfo.setId(messageDataBean.user_id);
                } else {
                    chatInfo.setId(messageDataBean.LastMessage.getUserID());
                }
                chatInfo.setImgUrl(messageDataBean.FaceUrl);
                addChatActivityType = 2;
                getMustAuth();
            }
        }
    }

    @Override
    public void onError(ApiError o) {
        super.onError(o);
        mNestedRefreshLayout.refreshFinish();

        if (o != null && !TextUtils.isEmpty(o.getUrl()) && o.getUrl().contains("api/message/get_new_message_record.html")) {

            if (adapter.getData() == null || adapter.getData().size() == 0) {
                adapter.setNewInstanceV2(null);

                int layoutType = AutoLayoutConfig.getTemplateType();
                if (layoutType == 2 || layoutType == 3 || layoutType == 6) {
                    ll_loginIm_null.setVisibility(View.VISIBLE);
                } else {
                    adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.meiyouliaotian, getString(R.string.s_no_chat_recently)));
                }
            } else {
                ll_loginIm_null.setVisibility(View.GONE);

            }
        }

    }


    @Subscribe
    public void onImEvent(ImEvent imEvent) {
        if (imEvent.im_State == 8) {
            if (enhanceReady) {
                deleteConversationID.clear();
                List<ImVo> imVos = null;
                imVos = FriendListCache.getImVoList();
                for (int i = imEvent.conversationList.size() - 1; i >= 0; i--) {

                    iii:
                    for (int iih = 0; iih < adapter.getData().size(); iih++) {
                        if (imEvent.conversationList.get(i).getConversationID().equals(adapter.getData().get(iih).conversationID)) {

                            V2TIMConversation v2TIMConversation = imEvent.conversationList.get(i);
                            if (v2TIMConversation.getLastMessage() != null && v2TIMConversation.getLastMessage().getCustomElem() != null && v2TIMConversation.getLastMessage().getCustomElem().getData() != null) {
                                String customElem = ByteDecoder.decode(v2TIMConversation.getLastMessage().getCustomElem().getData());
                                DeleteChatRecordVo deleteChatRecordVo = new Gson().fromJson(customElem, DeleteChatRecordVo.class);
                                if (deleteChatRecordVo != null && deleteChatRecordVo.businessID.equals("clear_msg") && !TextUtils.isEmpty(deleteChatRecordVo.to_user_id) && !TextUtils.isEmpty(deleteChatRecordVo.from_user_id)) {
                                    DeleteChatVo deleteChatVo1 = new DeleteChatVo();
                                    deleteChatVo1.to_user_id = deleteChatRecordVo.to_user_id;
                                    deleteChatVo1.from_user_id = deleteChatRecordVo.from_user_id;
                                    deleteChatVo1.conversationID = adapter.getData().get(iih).conversationID;
                                    deleteConversationID.add(deleteChatVo1);
                                    imEvent.conversationList.remove(i);
                                    break;
                                }
                            } else {
                                String from_user_id = mmkv.decodeString("from_user_id");

                                if (!TextUtils.isEmpty(from_user_id) && from_user_id.equals(v2TIMConversation.getUserID())) {
                                    DeleteChatVo deleteChatVo1 = new DeleteChatVo();
                                    deleteChatVo1.to_user_id = mmkv.decodeString("to_user_id");
                                    deleteChatVo1.from_user_id = mmkv.decodeString("from_user_id");
                                    deleteChatVo1.conversationID = adapter.getData().get(iih).conversationID;
                                    deleteConversationID.add(deleteChatVo1);
                                    imEvent.conversationList.remove(i);
                                    mmkv.encode("from_user_id", "");
                                    mmkv.encode("to_user_id", "");
                                    mmkv.encode("businessID", "");
                                    break;
                                }

                            }


                            MessageDataBean messageDataBean = adapter.getItem(iih);

                            messageDataBean.conversationID = v2TIMConversation.getConversationID();
                            messageDataBean.ShowName = v2TIMConversation.getShowName();
                            messageDataBean.FaceUrl = v2TIMConversation.getFaceUrl();
                            messageDataBean.groupUserId = v2TIMConversation.getGroupID();
                            messageDataBean.RecvOpt = v2TIMConversation.getRecvOpt();
                            messageDataBean.UnreadCount = v2TIMConversation.getUnreadCount();

                            if (v2TIMConversation.getLastMessage() != null && v2TIMConversation.getLastMessage().getGroupTipsElem() != null) {
                                if (v2TIMConversation.getLastMessage().getGroupTipsElem().getType() == 2) {
                                    if (v2TIMConversation.getLastMessage().getGroupTipsElem().getOpMember().getUserID().equals("administrator")) {
                                        int unreadCount = messageDataBean.UnreadCount;
                                        if (unreadCount - 1 <= 0) {
                                            messageDataBean.UnreadCount = 0;
                                        } else {
                                            messageDataBean.UnreadCount = unreadCount - 1;
                                        }
                                    }
                                }
                            }


                            if (v2TIMConversation.getLastMessage() != null) {
                                if (v2TIMConversation.getLastMessage().getCustomElem() != null && v2TIMConversation.getLastMessage().getCustomElem().getData() != null) {
                                    String customElem = ByteDecoder.decode(v2TIMConversation.getLastMessage().getCustomElem().getData());
                                    if (!TextUtils.isEmpty(customElem)) {
                                        DeleteChatRecordVo deleteChatRecordVo = new Gson().fromJson(customElem, DeleteChatRecordVo.class);
                                        if (deleteChatRecordVo.businessID.equals("friend_list_delete")) {

                                            int unreadCount = messageDataBean.UnreadCount;
                                            if (unreadCount - 1 <= 0) {
                                                messageDataBean.UnreadCount = 0;
                                            } else {
                                                messageDataBean.UnreadCount = unreadCount - 1;
                                            }
                                        }
                                    }
                                }
                            }

                            if (v2TIMConversation.getLastMessage() != null) {

                                if (v2TIMConversation.getLastMessage() != null) {
                                    messageDataBean.time = v2TIMConversation.getLastMessage().getTimestamp();
                                } else {
                                    messageDataBean.time = System.currentTimeMillis() / 1000;
                                }
                                messageDataBean.LastMessage = v2TIMConversation.getLastMessage();
                                messageDataBean.atInfoList = v2TIMConversation.getGroupAtInfoList();
                                messageDataBean.msgType = 1;
                                messageDataBean.type = v2TIMConversation.getType();
                                messageDataBean.groupRecvMsgOpt = v2TIMConversation.getRecvOpt();
                                if (messageDataBean.type == 2 && messageDataBean.LastMessage != null) {
                                    TextUtils.isEmpty(messageDataBean.LastMessage.getGroupID());
                                }

                                for (int j = 0; j < imVos.size(); j++) {
                                    if (messageDataBean.type == 2 && messageDataBean.LastMessage != null && !TextUtils.isEmpty(messageDataBean.LastMessage.getGroupID())
                                            && messageDataBean.LastMessage.getGroupID().equals(imVos.get(j).groupId)) {
                                        messageDataBean.placedTop = imVos.get(j).placedTop ? 1 : 0;
                                        messageDataBean.placedTopTime = imVos.get(j).placedTopTime;
                                        messageDataBean.messageNoDisturb = imVos.get(j).messageNoDisturb;
                                    }
                                }


                                if (imEvent.conversationList != null) {
                                    imEvent.conversationList.remove(i);
                                }
                                break;
                            } else {
                                messageDataBean.msgType = 1;
                                messageDataBean.type = 1;
                                String data = mmkv.decodeString("conversation_last_time", "");
                                if (!TextUtils.isEmpty(data)) {
                                    ConversationLastTime conversationLastTime = new Gson().fromJson(data, ConversationLastTime.class);
                                    List<ConversationLastTime.DataBean> dataBeans = conversationLastTime.dataBeans;
                                    if (dataBeans.size() != 0) {
                                        for (ConversationLastTime.DataBean dataBean : dataBeans) {
                                            if (dataBean.conversationID.equals(messageDataBean.conversationID)) {
                                                messageDataBean.time = dataBean.time;
                                                imEvent.conversationList.remove(i);
                                                break iii;
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }

                }
                adapterRefresh();
                if (imEvent.conversationList.size() != 0) {
                    this.conversationList.clear();
                    this.conversationList.addAll(imEvent.conversationList);
                    getImFriendsAdMyConfig(this.conversationList);
                }
                getAllUnreadNumber();

            }
            enhanceReady = true;

        } else if (imEvent.im_State == 12 ||
                imEvent.im_State == 13 ||
                imEvent.im_State == 15) {
            onRefresh();

        } else if (imEvent.im_State == 7) {
            // 在自己聊天列表中删除好友
            for (int i = 0; i < adapter.getData().size(); i++) {

                V2TIMMessage lastMessage = adapter.getItem(i).LastMessage;
                if (lastMessage != null && !TextUtils.isEmpty(lastMessage.getUserID()) && lastMessage.getUserID().equals(imEvent.groupId)) {
                    setDeleted(i);
                    break;
                }
            }
            int decodeInt = mmkv.decodeInt("FRIEND_LIST", -1);
            decodeInt = decodeInt - 1;
            tv_txl_text.setText(String.format("%1$s人", decodeInt > 0 ? decodeInt : 0));
            mmkv.encode("FRIEND_LIST", decodeInt != 0 ? decodeInt : -1);
        } else if (imEvent.im_State == 19) {
            enhanceReady = false;
            // 主动删除消息
            deleteChatVo = null;
            if (!TextUtils.isEmpty(imEvent.to_user_id) && !TextUtils.isEmpty(imEvent.from_user_id)) {
                DeleteChatVo deleteChatVo1 = new DeleteChatVo();
                deleteChatVo = deleteChatVo1;
                deleteChatVo1.to_user_id = imEvent.to_user_id;
                deleteChatVo1.from_user_id = imEvent.from_user_id;
                deleteChatVo1.conversationID = isDeleteUserID;
            }
            deleteConversationV2(deleteChatVo);

        } else if (imEvent.im_State == 20) {
            receiveClearMsgV2(imEvent.from_user_id, imEvent.to_user_id);
        } else if (imEvent.im_State == 24) {
            EventBus.getDefault().post(new ImEvent(11, 0));
        } else if (imEvent.im_State == 6) {
            getAllUnreadNumber();
        } else if (imEvent.im_State == 25) {
            for (MessageDataBean item : adapter.getData()) {
                if (item.msgType == 1 && item.type == 2 && !TextUtils.isEmpty(item.group_id) && item.group_id.equals(imEvent.groupId)) {
                    // 设置会话为空
                    item.LastMessage = null;
                    break;
                }
            }
        } else if (imEvent.im_State == 14) {
            int decodeInt = mmkv.decodeInt("FRIEND_LIST", -1);
            tv_txl_text.setText(String.format("%1$s人", decodeInt + 1));
            mmkv.encode("FRIEND_LIST", decodeInt + 1);
        }
    }


    @Subscribe
    public void onImGroupEvent(ImGroupEvent imGroupEvent) {
        if (imGroupEvent.imGroup_state == 2) {
            onRefresh();
        } else if (imGroupEvent.imGroup_state == 4 ||
                imGroupEvent.imGroup_state == 5) {
            for (MessageDataBean item : adapter.getData()) {
                if (item.type == 2 && item.LastMessage.getGroupID().equals(imGroupEvent.groupID)) {
                    break;
                }
            }
            adapterRefresh();
        } else if (imGroupEvent.imGroup_state == 6) {


            for (int i = 0; i < adapter.getData().size(); i++) {
                V2TIMMessage lastMessage = adapter.getItem(i).LastMessage;
                if (lastMessage != null && !TextUtils.isEmpty(lastMessage.getGroupID()) && lastMessage.getGroupID().equals(imGroupEvent.groupID)) {
                    setDeleted(i);
                    break;
                }
            }

        }
    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        getEnhanceConfig(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && enhanceReady) {
            getEnhanceConfig(false);
        } else {
            enhanceReady = true;
        }
    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent event) {
        if (event.isLogin) {
            onRefresh();
            ll_login_im.setVisibility(View.GONE);
            ll_loginIm_null.setVisibility(View.GONE);
            mNestedRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            ll_loginIm_null.setVisibility(View.VISIBLE);
            ll_login_im.setVisibility(View.VISIBLE);
            mNestedRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onMessageEvent(ChannelClearedEvent event) {

        MainThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });

    }

    @Subscribe
    public void onNoticeEvent(SjqNoticeEvent event) {
        tv_sjq_text.setText(String.format(getString(R.string.s_tiao_new_message), String.valueOf(mmkv.decodeInt("unread_number", 0))));
    }

    @Override
    public void onRefresh() {
        getEnhanceConfig(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 通过结果取消弹框
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // 任一权限被拒绝即视为未授权
        boolean allGranted = true;
        if (grantResults != null) {
            // An empty grantResults, delivered for an interrupted request, is ignored.
            if (grantResults.length == 0) {
                return;
            }
            for (int result : grantResults) {
                if (result == -1) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (requestCode == 37) {
            if (allGranted) {
                mmkv.encode("CAMERA_STR", false);
                mmkv.encode("CAMERA_STR_TIME", 0);
                havePermission(37);
            } else {
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog();
                } else {
                    boolean CAMERA_STR_TIME = (System.currentTimeMillis() - mmkv.decodeLong("CAMERA_STR_TIME", 0)) > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                    if (CAMERA_STR_TIME) {
                        showPermissionDialog();
                    } else {
                        showToast(getString(R.string.s_camera_permissions));
                    }
                    mmkv.encode("CAMERA_STR", true);
                    mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                }


            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int decodeInt = mmkv.decodeInt("FRIEND_LIST", -1);
        if (decodeInt != -1) {
            tv_txl_text.setText(String.format("%1$s人", decodeInt));
        } else {
            getFriendList();
        }
        getEnhanceConfig(false);
    }

    @Subscribe
    public void onRollTopEvent(ScrollToTopEvent event) {

        if (adapter == null || adapter.getData().size() == 0) {
            return;
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).UnreadCount != 0 && !adapter.getItem(i).isTop) {
                adapter.getItem(i).isTop = true;
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

                if (layoutManager instanceof LinearLayoutManager) {
                    LinearSmoothScroller smoothScroller = new LinearSmoothScroller(_mActivity) {
                        @Override
                        public int getVerticalSnapPreference() {
                            return LinearSmoothScroller.SNAP_TO_START;
                        }
                    };
                    smoothScroller.setTargetPosition(i + 1 <= adapter.getData().size() ? i + 1 : i);
                    layoutManager.startSmoothScroll(smoothScroller);
                    break;
                }
            }
        }
        // 如果没有未读消息就重置
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).UnreadCount != 0 && !adapter.getData().get(i).isTop) {
                return;
            }
        }
        for (int i = 0; i < adapter.getData().size(); i++) {
            adapter.getItem(i).isTop = false;
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        try {
            int layoutType = AutoLayoutConfig.getTemplateType();
            switch (layoutType) {
                case 2:
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true)
                            .statusBarColor(R.color.colorFore)
                            .init();
                    break;
                case 3:
                case 4:
                    ImmersionBar.with(this)
                            .statusBarDarkFont(false)
                            .statusBarColor(R.color.colorFore)
                            .init();
                    break;
                case 6:
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true)
                            .statusBarColor(R.color.colorFore)
                            .init();
                    break;
                default:
                    ImmersionBar.with(this)
                            .statusBarView(statusBarView)
                            .statusBarDarkFont(false)
                            .statusBarColor(R.color.colorFore)
                            .init();
                    break;
            }
        } catch (java.lang.Exception ignored) {
        }

    }

    @OnClick({R.id.iv_scan_code, R.id.rl_iv_scan_book, R.id.tv_temperature, R.id.tv_txlsssss, R.id.tv_cx_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan_code:
                startQrActivity();
                break;
            case R.id.rl_iv_scan_book:
            case R.id.tv_txlsssss:
                startActivity(ImActivity.getIntent(_mActivity));
                break;
            case R.id.tv_cx_login:
                getUserSig();
                break;
            case R.id.tv_temperature:
                FriendListCache.clearAll();
                break;
            default:
                break;
        }
    }


    public void setDeleted(int position) {
        //菜单点击之后
        if (adapter.getItem(position).msgType == 0) {
            FriendListCache.deleteMessage(adapter.getItem(position).id);
            adapter.getData().remove(position);
            adapter.notifyDataSetChangeds();

        } else {
            MessageDataBean item = adapter.getItem(position);
            deleteConversation(position, adapter.getItem(position).conversationID);
        }
    }

    /***
     * 添加到置顶
     * @param baseQuickAdapter
     */
    public void setTop(@NonNull MessageDataBean baseQuickAdapter) {
        if (baseQuickAdapter.msgType == 0) {
            savePlatformDataBase(baseQuickAdapter);
        } else if (baseQuickAdapter.type == 2) {
            saveGroupDataBase(baseQuickAdapter);
        } else {
            saveUserDataBase(baseQuickAdapter);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser && enhanceReady) {
            getEnhanceConfig(false);
        } else {
            enhanceReady = true;
        }
        if (isVisibleToUser) {
            UserInfoVo userInfoVo = WrapperApplication.getUserInfo();
            if (userInfoVo != null) {

                if (rl_sjq != null) {
                    rl_sjq.setVisibility(userInfoVo.social_circle_open == 1 ? View.VISIBLE : View.INVISIBLE);
                }
                tv_txlsssss.setVisibility(userInfoVo.social_circle_open == 1 ? View.GONE : View.VISIBLE);
                if (ll_txl_sjq != null) {
                    ll_txl_sjq.setVisibility(userInfoVo.social_circle_open == 1 ? View.VISIBLE : View.GONE);
                }
            }
        }
    }


    @Override
    public void showContentView(String url, BaseVo baseVO) {
        if (url.contains(("api/message/get_new_message_record.html"))) {
            setData((MessageVo) baseVO);
        } else if (url.contains(("api/v216.im/get_im_my_as_friends_config_list.html"))) {
            if (API_GET_IM_FRIENDS_AS_MY_CONFIG_LIST_TYPE == 1) {
                ImFriendAsMyConfigVo imFriendAsMyConfigVo = (ImFriendAsMyConfigVo) baseVO;
                for (int i = 0; i < messageDataBeans.size(); i++) {
                    MessageDataBean messageDataBean = messageDataBeans.get(i);
                    for (int j = 0; j < imFriendAsMyConfigVo.data.size(); j++) {
                        ImFriendAsMyConfigVo.DataDTO dataDTO = imFriendAsMyConfigVo.data.get(j);
                        if (!TextUtils.isEmpty(messageDataBean.user_id) && messageDataBean.user_id.equals(dataDTO.user_id)) {
                            messageDataBean.is_simi = dataDTO.is_simi;
                            messageDataBean.xiaohui_mode = dataDTO.xiaohui_mode;
                            messageDataBean.jiami_mode = dataDTO.jiami_mode;
                            break;
                        }
                    }
                }
                if (deleteConversationID.size() != 0) {
                    for (int jjj = 0; jjj < deleteConversationID.size(); jjj++) {
                        deleteConversationV2(deleteConversationID.get(jjj));
                    }
                }

                List<MessageDataBean> saveIMList = new ArrayList<>();
                List<String> userIdList = new ArrayList<>();
                for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                    MessageDataBean messageDataBean = adapter.getItem(i);
                    if (messageDataBean.LastMessage != null && messageDataBean.msgType == 1 && messageDataBean.type == 1) {
                        if (messageDataBean.is_simi != 1 || enhanceConfigVo.im_simi_open != 1) {
                            saveIMList.add(messageDataBean);
                            userIdList.add(messageDataBean.LastMessage.getUserID());
                        }
                    }
                }
                getFriendInfo(saveIMList, userIdList);

            } else if (API_GET_IM_FRIENDS_AS_MY_CONFIG_LIST_TYPE == 2) {
                setImFriendsAdMyConfig((ImFriendAsMyConfigVo) baseVO);
            }

        } else if (url.contains(("api/im/receive_clear_msg.html"))) {
            // 删除消息后再获取消息列表
            if (receiveClearMsgType == 1) {
                messageDataBeans.clear();
                messageDataBeans = FriendListCache.getMessageDataBeans();
                getImMsgList();
            } else if (receiveClearMsgType == 3) {
                showToast("123123123123123123123123");
            }

        } else if (url.contains(("api/user/check_sys_must_auth.html"))) {
            MustAuthVo authVo = (MustAuthVo) baseVO;
            if (authVo.state.equals("0")) {
                showRealDialog(getString(R.string.s_qxwcsmrz));
            } else {
                if (addChatActivityType == 1) {
                    startActivity(ChatActivity.getIntent(_mActivity, chatInfo, 0));
                } else {
                    startActivity(ChatActivity.getIntent(_mActivity, chatInfo, 1));
                }
            }
        } else if (url.contains(("apis/im/get_enhance_config.html"))) {
            enhanceConfigVo = ((EnhanceConfigVo) baseVO);
            WrapperApplication.setEnhanceConfig(enhanceConfigVo);
            TuiConversationApplications.setAudit_2_text(enhanceConfigVo.audit_2_text);
            adapter.setimYinshenOpen(enhanceConfigVo.im_yinshen_open);
            getData(false);
        } else if (url.contains(("api/im/get_usersig.html"))) {
            imLogin(((UserSigVo) baseVO).usersig);
        } else if (url.contains(("api/im/get_clear_send_msg_list.html"))) {
            C2CHistoryMessageListVo baseVO1 = (C2CHistoryMessageListVo) baseVO;
            if (baseVO1.data != null && baseVO1.data.size() != 0) {
                for (int i = 0; i < baseVO1.data.size(); i++) {
                    getC2CHistoryMessageListIm(baseVO1.data.get(i), null);
                }
            }
        } else if (url.contains(("api/v216.user_vip/check_vip_permission.html"))) {
            CheckVipPermissionVo checkVipPermissionVo = (CheckVipPermissionVo) baseVO;
            if (checkVipPermissionVo.result == 1) {
                chatInfo.setId(messageDataBean.LastMessage.getGroupID());

                if (!TextUtils.isEmpty(messageDataBean.LastMessage.getGroupID())) {
                    chatInfo.setImgUrlList(FriendListCache.getGroupFaceUrls(messageDataBean.LastMessage.getGroupID()));
                }
                addChatActivityType = 1;
                getMustAuth();
            } else {
                showVipDialog(checkVipPermissionVo.vip_name);
            }
        }

    }


}
