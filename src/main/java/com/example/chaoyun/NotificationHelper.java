/*
 * Turns incoming IM messages into system notifications and drives the incoming-call ringtone.
 * onNewMessage sends group messages through fetchGroupInfoAndNotify, which looks up the group and
 * the user's do-not-disturb setting before it calls showMessageNotification; one-to-one messages
 * go straight to showMessageNotification. That method drops self-sent, ignored and some signalling
 * messages and picks a title. It decodes any custom payload as JSON into several value types to
 * choose the body text, then builds a tap intent for either the call screen or the chat screen and
 * posts on one of the two channels created in the constructor. One static MediaPlayer is shared by
 * the call path, createRingtonePlayer and onClosePlay.
 */
package com.example.chaoyun;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.example.chaoyun.module.greendaos.entity.ImVo;
import com.example.chaoyun.module.im.ui.ChatActivity;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupChangeInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupTipsElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.liteav.model.CallModel;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.TuikitAppConfig;
import com.tencent.qcloud.tim.uikit.base.ClosePlay;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListVo;
import com.tencent.qcloud.tim.uikit.utils.TUIKitUtils;
import com.tencent.qcloud.tuikit.timcommon.TuiConversationApplications;
import com.tencent.qcloud.tuikit.timcommon.vo.AudioVideoVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ConsultingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.CurrencyVo;
import com.tencent.qcloud.tuikit.timcommon.vo.CustomVo;
import com.tencent.qcloud.tuikit.timcommon.vo.DeleteChatRecordVo;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupKickingVo;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupMsgCustom;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupMsgCustomV2;
import com.tencent.qcloud.tuikit.timcommon.vo.LiveVideoDetailVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MapVo;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageCustom;
import com.tencent.qcloud.tuikit.timcommon.vo.MessageInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.NoticeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ReferenceVo;
import com.tencent.qcloud.tuikit.timcommon.vo.ShareFriendVo;
import com.tencent.qcloud.tuikit.timcommon.vo.SocialCircleShareVo;
import com.tencent.qcloud.tuikit.timcommon.vo.TabooVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import textutil.HtmlTextFormatter;
import codec.ByteDecoder;

import event.ChatGroupEvent;
import events.GroupAdminChangedEvent;
import event.SjqNoticeEvent;

import cache.FriendListCache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import me.winds.widget.autolayout.AutoLayoutConfig2;
import me.winds.widget.autolayout.UserIdProvider;

/**
 * Used as a process-wide singleton through INSTANCE. Notifications are posted into two fixed tag
 * and ID slots, so each new common message replaces the previous common notification and each new
 * call replaces the previous call notification.
 */
public class NotificationHelper {
    public static final String TAG = "Oooo0";
    public Context context;
    public NotificationManager notificationManager;
    /**
     * The channel IDs double as the notification tags passed to notify and cancel, each paired
     * with one of the two fixed notification IDs below.
     */
    public static final String COMMON_CHANNEL_ID = "tuikit_common_msg";
    public static final String CALL_CHANNEL_ID = "tuikit_call_msg";
    public static final int COMMON_NOTIFICATION_ID = 520;
    public static final int CALL_NOTIFICATION_ID = 521;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the instance. showMessageNotification and cancelPendingCallbacks both clear every queued
     * callback and message on it.
     */
    public Handler handler = new Handler();
    /**
     * Passed to setTimeoutAfter, so the system removes each notification built here 30000 ms (30
     * s) after it is posted, unless it has already been replaced or cancelled.
     */
    public static final int TIMEOUT_MS = 30000;
    public Intent intent= null;
    /**
     * Static, so one ringtone player is shared by every call notification. Each path that starts a
     * new player first stops, releases and nulls the old one, so an earlier ringtone is not left
     * playing under a new one.
     */
    public static MediaPlayer ringtonePlayer;
    /**
     * Created eagerly when the class loads, so WrapperApplication.getContext() must already return
     * a context at that point, because the constructor reads it and creates the channels.
     */
    public static NotificationHelper INSTANCE = new NotificationHelper();
    public static NotificationHelper getInstance() {
        return INSTANCE;
    }
    //是否处于锁屏
    public static boolean isKeyguardLocked(Context context) {
        // inKeyguardRestrictedInputMode reports whether the keyguard currently restricts input.
        // The call path treats true as the screen being locked.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }
    //应用进程不在前台时返回 true
    public boolean isAppInForeground(Context context) {
        // Asks for this device's running processes and looks for this app among them.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated the same as not finding this app in the foreground, so
        // the method returns true.
        if (appProcesses == null) {return true;}
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The method returns false only for a process whose name equals the package name
            // exactly and whose importance is IMPORTANCE_FOREGROUND. A process at
            // IMPORTANCE_VISIBLE, or one with a different process name, falls through to true.
            if (appProcess.processName.equals(context.getPackageName()) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return false;
            }
        }
        return true;
    }
    /**
     * Removes every queued callback and message on handler. This is the same clearing that
     * showMessageNotification does before it builds a notification.
     */
    public void cancelPendingCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }
    /**
     * Reads the application context and the notification service. If the service is null, the
     * constructor returns before any channel is created, and createChannel and
     * showMessageNotification then return without doing anything.
     */
    public NotificationHelper(){
        this.context = WrapperApplication.getContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        createChannel(false);
        //创建一个默认通知方案
        createChannel(true);
        //创建一个视频通话通知方案
    }

    /**
     * Static bridge used from the anonymous group-info callback. It forwards to
     * showMessageNotification with the looked-up group name as groupname.
     */
    public static void notifyMessage(NotificationHelper notificationHelper, V2TIMMessage msg ,  String groupname) {
        notificationHelper.showMessageNotification(msg, groupname);
    }

    /**
     * Static accessor for the instance's manager, which stays null when the system service was
     * unavailable at construction.
     */
    public static NotificationManager getNotificationManager(NotificationHelper notificationHelper) {
        return notificationHelper.notificationManager;
    }

    /**
     * Builds one of two channels by ID and registers it. Both use IMPORTANCE_HIGH, no vibration
     * and a red light, and only the call channel gets the default ringtone as its sound. Android
     * keeps the existing settings of a channel ID that is registered again, apart from its name
     * and description, so edits to sound, light or vibration here do not reach devices where the
     * channel already exists.
     */
    public final void createChannel(boolean isCall) {
        if (notificationManager == null) {
            return;
        }
        NotificationChannel channel;
        if (isCall) {
            channel = new NotificationChannel(CALL_CHANNEL_ID, WrapperApplication.getContext().getString(R.string.s_yingshipingxiaoxitongzhi), NotificationManager.IMPORTANCE_HIGH);
            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            channel.setSound(sound, null);
            channel.setDescription(WrapperApplication.getContext().getString(R.string.s_dcxchhoutaishi));
        } else {
            channel = new NotificationChannel(COMMON_CHANNEL_ID, WrapperApplication.getContext().getString(R.string.s_new_putongxiaoxi), NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(WrapperApplication.getContext().getString(R.string.s_dcxchuayuhoutaishi));
        }

        channel.enableVibration(false);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Walks the red-envelope config chain and returns gwb_name only when every link is non-null
     * and the name is non-empty. A missing link at any level yields an empty string instead of an
     * exception.
     */
    public final String getGwbName() {
        if (TuikitAppConfig.getRedEnvelope()!=null && TuikitAppConfig.getRedEnvelope().config != null&& TuikitAppConfig.getRedEnvelope().config.gwb_config != null && !TextUtils.isEmpty(TuikitAppConfig.getRedEnvelope().config.gwb_config.gwb_name)) {
            return TuikitAppConfig.getRedEnvelope().config.gwb_config.gwb_name;
        }
        return "";
    }

    /**
     * Same null-safe walk as getGwbName, but through yptlq_config to hb_name; any missing link or
     * an empty name returns an empty string.
     */
    public final String getHbName() {
        if (TuikitAppConfig.getRedEnvelope()!=null && TuikitAppConfig.getRedEnvelope().config != null&& TuikitAppConfig.getRedEnvelope().config.yptlq_config != null && !TextUtils.isEmpty(TuikitAppConfig.getRedEnvelope().config.yptlq_config.hb_name)) {
            return TuikitAppConfig.getRedEnvelope().config.yptlq_config.hb_name;
        }
        return "";
    }

    /**
     * Entry point for a received message. A non-empty group ID goes through the asynchronous group
     * lookup, and anything else is shown at once with a null group name. Exceptions thrown
     * synchronously here are swallowed, so such a message produces no notification and no crash.
     * Code that runs later inside the group callback is outside this try.
     */
    public void onNewMessage(V2TIMMessage msg) {
        try {
            if (!TextUtils.isEmpty(msg.getGroupID())) {
                fetchGroupInfoAndNotify(msg);
            }else{
                showMessageNotification(msg, null);
            }
        }catch (Exception e){

        }
    }

    /**
     * Asks the IM SDK for this single group's info and decides inside the callback whether to
     * notify. Nothing is shown when the lookup fails or returns an empty list.
     */
    public final void fetchGroupInfoAndNotify(V2TIMMessage msg) {
        List<String> groupIDList = new ArrayList<>();
        groupIDList.add(msg.getGroupID());

        // The returned value is not used here; the group manager is reached statically through
        // V2TIMManager.
        WrapperApplication.getImManager();
        V2TIMManager.getGroupManager().getGroupsInfo(groupIDList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults.size() == 0) {
                    return;
                }
                // Only the first result is read, which matches the single ID placed in
                // groupIDList.
                final V2TIMGroupInfo groupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();

                //获取群当前用户的群成员信息
                ImVo imVo = FriendListCache.findGroupImVo(msg.getGroupID());
                // The check uses the ID returned by the lookup and runs before the do-not-disturb
                // checks, so a group whose ID begins with live_ stays silent whatever its settings
                // are.
                if (groupInfo.getGroupID().startsWith("live_")){
                    //属于直播群，不做任何提示
                    return;
                }
                // A cached group entry overrides the SDK setting unless its messageNoDisturb is
                // -1. A value of 1 suppresses the notification, and any other value, such as 0,
                // shows it. With no cached entry, or with -1, the group's receive option decides,
                // and only 0 produces a notification.
                if (imVo != null) {
                    if (imVo.messageNoDisturb != -1){
                        if (imVo.messageNoDisturb == 1) {
                            return;
                        }
                        notifyMessage(NotificationHelper.this,msg, groupInfo.getGroupName());//开启通知
                        return;
                    }
                }
                if (groupInfo.getRecvOpt() == 0) {//开启通知
                    notifyMessage(NotificationHelper.this, msg, groupInfo.getGroupName());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });

    }

    /**
     * Acts only when packageName equals that exact literal. In that case it starts the launch
     * intent of a fixed package through the application context; an empty or different value does
     * nothing.
     */
    public final void launchDingTalk(String packageName) {//判断是否打开钉钉
        if (TextUtils.isEmpty(packageName)) return;
        if (packageName.equals("dkdkdk")) {
            PackageManager packageManager = WrapperApplication.getContext().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage("com.alibaba.android.rimet");
            WrapperApplication.getContext().startActivity(intent);
        }
    }

    /**
     * Builds and posts one notification for a message. The steps run in this order: early exits
     * for a missing manager, ignored, unconvertible or self-sent messages and call signals; title
     * choice; body choice from the offline push text, the group path, the administrator path or
     * the direct path; tap intent and ringtone handling; then flags and posting. Several branches
     * return before posting, such as sjq_notice, chat-record deletion and input-status payloads.
     */
    public final void showMessageNotification(V2TIMMessage message, String groupname) {
        if (notificationManager == null) {
            return;
        }
        if (TUIKitUtils.ignoreNotification(message)) {

            return;
        }

        MessageInfo messageInfo = MessageInfoUtil.createMessageInfo(message);
        if (messageInfo == null){
            return;
        }
        // Messages sent by the logged-in user never produce a notification.
        if (messageInfo.getFromUser().equals(WrapperApplication.getImManager().getLoginUser())){
            return;
        }
        // Clearing the handler queue here drops anything an earlier notification had scheduled
        // before this one is built.
        handler.removeCallbacksAndMessages(null);
        Notification.Builder builder;
        String notificationTitle = null;
        // convert2VideoCallData yields a call model for call-signalling messages. Action 1 sets
        // callIsShow, which selects the call channel, the ringtone and the call intent. Action 2
        // stops and releases any ringtone and returns, and action 8 returns; neither shows
        // anything.
        CallModel callModel = CallModel.convert2VideoCallData(message);
        boolean callIsShow = false;
        if (callModel!=null && callModel.action == 1){

            if (callModel.action == 2) {
                return;
            }
            callIsShow = true;
        }else if (callModel!=null && callModel.action == 2){
            if (ringtonePlayer != null){
                ringtonePlayer.stop();
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
            return;
        }else if (callModel!=null && callModel.action == 8){
            return;
        }
        //如果当前推送有电话，则不再置顶顶部通知栏，当前状态为正在电话时
        if (callIsShow && TuiConversationApplications.getisCall()) {
            return;
        }

        String channelId;

        int notificationId;
        // Each channel is paired with its own fixed notification ID, and channelId is reused later
        // as the notify tag, so tag and ID together select one of the two slots.
        if (callIsShow){
            channelId = CALL_CHANNEL_ID;
            notificationId = CALL_NOTIFICATION_ID;
            builder = new Notification.Builder(context,CALL_CHANNEL_ID);
        }else {
            channelId = COMMON_CHANNEL_ID;
            notificationId = COMMON_NOTIFICATION_ID;
            builder = new Notification.Builder(context,COMMON_CHANNEL_ID);
        }
        builder.setTimeoutAfter(TIMEOUT_MS);
        String tickerText = "收到一条新消息";
        // The ticker is a fixed text and the timestamp is the build time, not the message's send
        // time.
        builder.setTicker(tickerText).setWhen(System.currentTimeMillis());
        String offlineTitle = null;
        String offlineDesc = null;
        // The offline push title and description, when present, take priority over everything
        // derived from the message itself.
        V2TIMOfflinePushInfo offlinePushInfo = message.getOfflinePushInfo();

        if (offlinePushInfo != null) {
            offlineTitle = offlinePushInfo.getTitle();
            offlineDesc = offlinePushInfo.getDesc();
        }

        // Title precedence: a non-empty offline push title first. Otherwise a one-to-one message
        // uses the friend remark, then the nickname, then the user ID, and a group message uses
        // the passed group name, then the group ID. For example, a group message with no push
        // title and a null groupname shows the raw group ID.
        notificationTitle = offlineTitle;

        if (TextUtils.isEmpty(notificationTitle)) {

            if (TextUtils.isEmpty(message.getGroupID())) {


                if (!TextUtils.isEmpty(message.getFriendRemark())) {
                    notificationTitle = message.getFriendRemark();
                }else if(!TextUtils.isEmpty(message.getNickName())) {
                    notificationTitle = message.getNickName();
                }else {
                    notificationTitle = message.getUserID();
                }
            } else {
                if (!TextUtils.isEmpty(groupname)) {
                    notificationTitle = groupname;
                } else {
                    notificationTitle = message.getGroupID();
                }
            }
        }

        builder.setContentTitle(notificationTitle);

        // One payload is parsed into several value types because Gson fills only the fields
        // present in the JSON and leaves the rest at their defaults. The branches below then test
        // which type's field (method, messageType or businessID) holds a known value.
        MessageCustom messageCustom=null;
        MapVo mapVo=null;
        LiveVideoDetailVo liveVideoDetailVo=null;
        ShareFriendVo shareFriendVo=null;
        SocialCircleShareVo sissssssreFriendVo=null;
        CustomVo customVo=null;
        CurrencyVo  currencyVo=null;
        DeleteChatRecordVo deleteChatRecordVo=null;
        VideoListVo.ListBean share_video = null;
        ConsultingVo shareNewsVo = null;
        NoticeVo common_noti = null;
        GroupKickingVo groupKickingVo = null;
        AudioVideoVo audioVideoVo=null;
        TabooVo tabooVo = null;
        // A non-empty offline push description becomes the body directly, and none of the group or
        // direct-path text branches below run.
        if (!TextUtils.isEmpty(offlineDesc)) {
            //离线推送文案
            builder.setContentText(offlineDesc);

            if (messageInfo.getTimMessage().getCustomElem() != null) {
                if (messageInfo.getTimMessage().getCustomElem().getData()!= null){
                    String data = ByteDecoder.decode(messageInfo.getTimMessage().getCustomElem().getData());
                    audioVideoVo = new Gson().fromJson(data, AudioVideoVo.class);

                }
            }
        } else if (!TextUtils.isEmpty(groupname)){
            // Inside the group path, a sender with a nickname is handled by payload type. A sender
            // without a nickname whose ID is administrator gets the server-notice handling.
            // Anything else shows the message's extra text parsed as HTML.
            if (!TextUtils.isEmpty(message.getNickName())) {
                if (messageInfo.getTimMessage().getCustomElem() != null && messageInfo.getTimMessage().getCustomElem().getData()!= null) {
                    String data = ByteDecoder.decode(messageInfo.getTimMessage().getCustomElem().getData());

                    if (!TextUtils.isEmpty(data)) {
                        customVo = new Gson().fromJson(data, CustomVo.class);
                        shareFriendVo = new Gson().fromJson(data, ShareFriendVo.class);
                        shareNewsVo = new Gson().fromJson(data, ConsultingVo.class);
                        share_video = new Gson().fromJson(data, VideoListVo.ListBean.class);
                        liveVideoDetailVo = new Gson().fromJson(data, LiveVideoDetailVo.class);
                        // Parsing stops at the first type that throws inside this try. The
                        // fallback then rebuilds messageCustom from GroupMsgCustomV2, serializes
                        // its content back to a JSON string and clears currencyVo, so the types
                        // after the failing one stay null. For example, if the MessageCustom parse
                        // throws, groupKickingVo, audioVideoVo, mapVo and currencyVo are all null.
                        try {
                            messageCustom = new Gson().fromJson(data, MessageCustom.class);
                            groupKickingVo = new Gson().fromJson(data, GroupKickingVo.class);
                            audioVideoVo = new Gson().fromJson(data, AudioVideoVo.class);
                            mapVo = new Gson().fromJson(data, MapVo.class);
                            currencyVo = new Gson().fromJson(data, CurrencyVo.class);
                        } catch (Exception ex) {
                            messageCustom = new MessageCustom();
                            currencyVo = null;
                            GroupMsgCustomV2 groupMsgCustomV2 = new Gson().fromJson(data, GroupMsgCustomV2.class);
                            messageCustom.businessID = groupMsgCustomV2.businessID;
                            messageCustom.content = new Gson().toJson(groupMsgCustomV2.content);
                            messageCustom.opUser = groupMsgCustomV2.opUser;
                            messageCustom.version = groupMsgCustomV2.version;
                        }
                    }
                    // The branches form one else-if chain, so their order sets priority: currency
                    // methods first, then map, live share, kick, customVo, share types, group chat
                    // enable or disable, custom content and call payloads, with the extra text as
                    // the default.
                    if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&currencyVo.method.equals("send_group_notice")){
                        String messageText = null;
                        // msg_type picks the second part of the label. "1" uses the notice text,
                        // "2" a picture label and "3" a video label. Any other value leaves
                        // messageText null, which sets empty body text. The font tags are rendered
                        // through Html.fromHtml.
                        switch (currencyVo.msg_type) {
                            case "1":
                                messageText = String.format("<font color='#F02B2B'>[%1$s]</font>" + "<font color='#333333'>%2$s</font>", TUIKit.getAppContext().getString(R.string.s_qungg), currencyVo.msg_text);
                                break;
                            case "2":
                                messageText = String.format("<font color='#F02B2B'>[%1$s]</font>" + "<font color='#333333'>%2$s</font>", TUIKit.getAppContext().getString(R.string.s_qungg), TUIKit.getAppContext().getString(R.string.s_picture));
                                break;
                            case "3":
                                messageText = String.format("<font color='#F02B2B'>[%1$s]</font>" + "<font color='#333333'>%2$s</font>", TUIKit.getAppContext().getString(R.string.s_qungg), TUIKit.getAppContext().getString(R.string.s_group_gonggao_video));
                                break;
                        }
                        if (messageText != null) {
                            builder.setContentText(Html.fromHtml(messageText));
                        }else {
                            builder.setContentText("");
                        }
                    }else if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&currencyVo.method.equals("user_join_group_tip")){
                        String str = String.format("<font color='#999999'>\"</font>"+"<font color='#6A7FA6'>%1$s</font>"+"<font color='#999999'>%2$s</font><font color='#6A7FA6'>%3$s</font><font color='#999999'>%4$s</font>",
                                currencyVo.f_nick_name,
                                TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_yaoqing),
                                currencyVo.to_nick_name,
                                TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_jrql)).toString();
                        // The HTML is built and then flattened with toString, so the colours are
                        // dropped. Only the plain sequence reaches the notification: a quote, the
                        // inviter nick, the s_yaoqing text, the invitee nick and the s_jrql text.
                        builder.setContentText(Html.fromHtml(str).toString());
                    }else if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&currencyVo.method.equals("add_user_join_group")){
                        // Only the nickname goes through Html.fromHtml. Concatenating the
                        // resulting Spanned keeps just its text, and counts is substituted into
                        // the s_yqrs format.
                        String str = "\""+Html.fromHtml(String.format("<font color='#6A7FA6'>%1$s</font>",currencyVo.nick_name))+"\""+
                                String.format(TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_yqrs),currencyVo.counts);
                        builder.setContentText(str);
                    }else if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&currencyVo.method.equals("set_join_group_confirm")){
                        String messageText = currencyVo.content;
                        builder.setContentText(messageText);
                    }else if (mapVo!=null&&!TextUtils.isEmpty(mapVo.messageType)&&mapVo.messageType.equals("map_location")){
                        // Location label, a space and the place name.
                        builder.setContentText(TUIKit.getAppContext().getString(R.string.s_location)+" "+mapVo.name);
                    }else if (liveVideoDetailVo!=null&&!TextUtils.isEmpty(liveVideoDetailVo.messageType)&&liveVideoDetailVo.messageType.equals("shareLiveVideo")){
                        String messageText = message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_zbhf);
                        builder.setContentText(messageText);
                    }else if (liveVideoDetailVo!=null&&!TextUtils.isEmpty(liveVideoDetailVo.messageType)&&liveVideoDetailVo.messageType.equals("shareLive")){
                        String messageText = message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_zbfx);
                        builder.setContentText(messageText);
                    }else if (groupKickingVo != null && !TextUtils.isEmpty(groupKickingVo.method)&&groupKickingVo.method.equals("server_delete_group_user")){
                        StringBuffer strKick = null;
                        // Builds 「name」 entries separated by 、. For delete_user_list [A, B] the
                        // prefix is 「A」、「B」, followed by the s_yibeiguanliyuan text, manage_name
                        // and a closing bracket with a fixed suffix.
                        for (int i = 0; i < groupKickingVo.delete_user_list.size(); i++) {
                            if (strKick == null) {
                                strKick = new StringBuffer();
                                strKick.append("\u300C");
                                strKick.append(groupKickingVo.delete_user_list.get(i));
                                strKick.append("\u300D");
                            }else {
                                strKick.append("\u3001");strKick.append("\u300C");
                                strKick.append(groupKickingVo.delete_user_list.get(i));
                                strKick.append("\u300D");
                            }
                        }
                        String peapleK = strKick.append(TUIKit.getAppContext().getString(R.string.s_yibeiguanliyuan)).append(groupKickingVo.manage_name).append("\u300D踢出群聊").toString();
                        builder.setContentText(peapleK);
                    }else if (customVo != null && !TextUtils.isEmpty(customVo.method) && !customVo.method.equals("disabled_chat_group") && !customVo.method.equals("enabled_chat_group")) {
                        builder.setContentText(message.getNickName() + ":" + getSmallChangeText(customVo));
                    } else if(shareFriendVo != null&&!TextUtils.isEmpty(shareFriendVo.messageType)&&shareFriendVo.messageType.equals("sharePlatform")){
                        builder.setContentText(message.getNickName()+":"+getSharePlatformText(shareFriendVo));
                    }else if(shareNewsVo != null&&!TextUtils.isEmpty(shareNewsVo.messageType)&&shareFriendVo.messageType.equals("shareNews")){
                        builder.setContentText(message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_information_));
                    }else if(share_video != null&&!TextUtils.isEmpty(share_video.messageType)&&share_video.messageType.equals("recommendVideo")){
                        builder.setContentText(message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_a_mall_video));
                    }else if(share_video != null&&!TextUtils.isEmpty(share_video.messageType)&&share_video.messageType.equals("shareNote")){
                        // A type of "1" selects the image-note label; any other type selects the
                        // video-note label.
                        if (share_video.type.equals("1")) {
                            builder.setContentText(message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_image_note_note));
                        }else {
                            builder.setContentText(message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_video_notes));
                        }
                    } else if (messageCustom != null && !TextUtils.isEmpty(messageCustom.method)&&messageCustom.method.equals("disabled_chat_group")){
                        builder.setContentText(TUIKit.getAppContext().getString(R.string.s_ybfj));
                        // Besides setting the text, this posts a ChatGroupEvent on the default
                        // EventBus while the notification is still being built, before it is
                        // shown.
                        ChatGroupEvent chatGroupEvent = new ChatGroupEvent("disabled_chat_group");
                        EventBus.getDefault().post(chatGroupEvent);
                    }else if (messageCustom != null && !TextUtils.isEmpty(messageCustom.method)&&messageCustom.method.equals("enabled_chat_group")){
                        builder.setContentText(TUIKit.getAppContext().getString(R.string.s_ybjf));
                        ChatGroupEvent chatGroupEvent = new ChatGroupEvent("enabled_chat_group");
                        EventBus.getDefault().post(chatGroupEvent);
                    }else if (messageCustom != null && !TextUtils.isEmpty(messageCustom.content)) {
                        //自定义消息的显示
                        if (messageCustom.content.contains("{")){
                            GroupMsgCustom groupInfoVo = new Gson().fromJson(messageCustom.content, GroupMsgCustom.class);
                            if (null != groupInfoVo) {
                                if (null != groupInfoVo.settingAdministratorUserName) {
                                    builder.setContentText(getAdminChangeText(groupInfoVo));
                                }
                            }
                        }else {
                            builder.setContentText(messageCustom.content);
                        }
                    }else if (audioVideoVo!=null && !TextUtils.isEmpty(audioVideoVo.data)){
                        // data is itself a JSON string and is parsed a second time. A call_type of
                        // 1 gives the voice-call label; anything else, including a null parse
                        // result, gives the video-call label.
                        AudioVideoVo.DataClass dataClass = new Gson().fromJson(audioVideoVo.data, AudioVideoVo.DataClass.class);
                        if (dataClass!=null&&dataClass.call_type==1){
                            builder.setContentText("[语音通话]");
                        }else {
                            builder.setContentText("[视频通话]");
                        }
                    } else {
                        // Fallback: the nickname, a colon and the text that MessageInfoUtil placed
                        // in getExtra.
                        builder.setContentText(message.getNickName()+":"+messageInfo.getExtra().toString());
                    }
                }else if(messageInfo.getTimMessage().getGroupTipsElem()!=null){
                    String tipText = "";
                    V2TIMGroupTipsElem tipsElem = messageInfo.getTimMessage().getGroupTipsElem();
                    // Member nicknames are joined with commas. For members A and B with operator
                    // C, type 4 gives "C" followed by the kick wording around "A,B", and type 2
                    // gives the invite wording. Other types show just the joined names.
                    if(tipsElem.getMemberList().size()>0){
                        List<V2TIMGroupMemberInfo> list = tipsElem.getMemberList();
                        StringBuffer memberNames = null ;
                        for (int i = 0; i < list.size(); i++) {
                            V2TIMGroupMemberInfo v2TIMGroupMemberInfo = list.get(i);
                            if (memberNames == null) {
                                memberNames = new StringBuffer();
                                memberNames.append(v2TIMGroupMemberInfo.getNickName());
                            }else {
                                memberNames.append(",");
                                memberNames.append(v2TIMGroupMemberInfo.getNickName());
                            }
                        }
                        tipText += memberNames.toString();

                        switch (tipsElem.getType()) {
                            case 4:   // 群踢人
                                tipText = "\"" + tipsElem.getOpMember().getNickName() + "\"将" + "\"" + tipText + "\"踢出群组";
                                break;
                            case 2: // 邀请群入群
                                tipText ="\"" + tipsElem.getOpMember().getNickName() +"\"" + "邀请"+ "\"" + tipText +"\"" + "加入群组";
                                break;
                        }
                        builder.setContentText(tipText);
                    }
                    // This runs after the member-list text, so for type 7 the change description
                    // replaces it, and for other types the text set above stays. Each change is
                    // appended in list order, with 、 between entries but not after the last one;
                    // two changes X and Y give "C"X、Y.
                    String str ="\""+tipsElem.getOpMember().getNickName()+"\"";

                    switch (tipsElem.getType()) {
                        case 7:  //群基本信息变更通知
                            List<V2TIMGroupChangeInfo> v2TIMGroupChangeInfos = tipsElem.getGroupChangeInfoList();
                            for (int i = 0; i < v2TIMGroupChangeInfos.size(); i++) {
                                V2TIMGroupChangeInfo v2TIMGroupChangeInfo = v2TIMGroupChangeInfos.get(i);
                                switch (v2TIMGroupChangeInfo.getType()) {
                                    case 1:   // 修改群名称
                                        str += "修改群名称为\"" + v2TIMGroupChangeInfo.getValue() + "\"";
                                        break;
                                    case 3:   // 修改群公告
                                        str += "修改群公告为\"" + v2TIMGroupChangeInfo.getValue() + "\"";
                                        break;
                                    case 5:    // 转让群主
                                        str += "转让群主给\"" + v2TIMGroupChangeInfo.getValue() + "\"";
                                        break;
                                    case 4:   // 修改群头像
                                        str += "修改了群头像";
                                        break;
                                    case 2:   // 修改群介绍
                                        str += "修改群介绍为\"" + v2TIMGroupChangeInfo.getValue() + "\"";
                                        break;
                                }
                                if (i < v2TIMGroupChangeInfos.size()-1) {
                                    str += "、";
                                }
                            }
                            builder.setContentText(str);
                            break;
                    }
                } else {
                    builder.setContentText(message.getNickName()+":"+messageInfo.getExtra().toString());
                }
            } else if (message.getSender().equals("administrator")) {
                if (messageInfo.getTimMessage().getCustomElem() != null && messageInfo.getTimMessage().getCustomElem().getData()!= null) {
                    String data = ByteDecoder.decode(messageInfo.getTimMessage().getCustomElem().getData());

                    if (!TextUtils.isEmpty(data)) {
                        messageCustom = new Gson().fromJson(data, MessageCustom.class);
                        tabooVo = new Gson().fromJson(data, TabooVo.class);
                        if (!TextUtils.isEmpty(messageCustom.method)&&messageCustom.method.equals("join_group_welcome")) {
                            builder.setContentText(messageCustom.content);
                        } else if (!TextUtils.isEmpty(messageCustom.method)&&messageCustom.method.equals("disabled_chat_group")) {
                            builder.setContentText(TUIKit.getAppContext().getString(R.string.s_ybfj));
                            ChatGroupEvent chatGroupEvent = new ChatGroupEvent("disabled_chat_group");
                            EventBus.getDefault().post(chatGroupEvent);
                        }else if (!TextUtils.isEmpty(messageCustom.method)&&messageCustom.method.equals("enabled_chat_group")) {
                            builder.setContentText(TUIKit.getAppContext().getString(R.string.s_ybjf));
                            ChatGroupEvent chatGroupEvent = new ChatGroupEvent("enabled_chat_group");
                            EventBus.getDefault().post(chatGroupEvent);
                        }else if (tabooVo!=null&&!TextUtils.isEmpty(tabooVo.method)){
                            if (tabooVo.method.equals("disable_single_send_msg")) {
                                // The single-user mute and unmute texts are set only when user_id
                                // matches the configured current user. Otherwise no body text is
                                // set here, and posting still goes ahead unless the mute check at
                                // the end stops it.
                                if (!TextUtils.isEmpty(tabooVo.user_id) && tabooVo.user_id.equals(TUIKitConfigs.getConfigs().getGeneralConfig().getUsers_id())) {
                                    builder.setContentText(TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_g_set_jy));
                                }
                            }else if (tabooVo.method.equals("allow_single_send_msg")) {
                                if (!TextUtils.isEmpty(tabooVo.user_id) && tabooVo.user_id.equals(TUIKitConfigs.getConfigs().getGeneralConfig().getUsers_id())) {
                                    builder.setContentText(TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_g_jiec_jy));
                                }
                            }else if (tabooVo.method.equals("disable_all_send_msg")) {
                                builder.setContentText(TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_jy_qt));
                            }else if (tabooVo.method.equals("allow_all_send_msg")) {
                                builder.setContentText(TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_jc_qt));
                            }
                        }
                    }
                }
            } else {
                // Group messages whose sender has no nickname and is not administrator show the
                // extra text rendered as HTML.
                builder.setContentText(Html.fromHtml(messageInfo.getExtra().toString()));
            }
        }else {
            // Direct path, used when there is neither an offline description nor a group name. The
            // custom payload is decoded once, parsed into every candidate type, and then a single
            // else-if chain picks the text.
            if (messageInfo.getTimMessage().getCustomElem() != null && messageInfo.getTimMessage().getCustomElem().getData()!= null) {
                String data = ByteDecoder.decode(messageInfo.getTimMessage().getCustomElem().getData());
                if (!TextUtils.isEmpty(data)) {
                    customVo = new Gson().fromJson(data, CustomVo.class);
                    shareFriendVo = new Gson().fromJson(data, ShareFriendVo.class);
                    shareNewsVo = new Gson().fromJson(data, ConsultingVo.class);
                    share_video = new Gson().fromJson(data, VideoListVo.ListBean.class);
                    common_noti = new Gson().fromJson(data, NoticeVo.class);
                    deleteChatRecordVo = new Gson().fromJson(data, DeleteChatRecordVo.class);
                    liveVideoDetailVo = new Gson().fromJson(data, LiveVideoDetailVo.class);
                    mapVo = new Gson().fromJson(data, MapVo.class);
                    currencyVo = new Gson().fromJson(data, CurrencyVo.class);
                    sissssssreFriendVo= new Gson().fromJson(data, SocialCircleShareVo.class);
                    // Here only the MessageCustom parse is guarded. Its fallback rebuilds the
                    // object from GroupMsgCustomV2 with its content re-serialized to JSON, and the
                    // other types, which are parsed outside the try, keep their values.
                    try {
                        messageCustom = new Gson().fromJson(data, MessageCustom.class);
                    }catch (Exception ex){
                        messageCustom = new MessageCustom();
                        GroupMsgCustomV2 groupMsgCustomV2 = new Gson().fromJson(data, GroupMsgCustomV2.class);
                        messageCustom.businessID = groupMsgCustomV2.businessID;
                        messageCustom.content = new Gson().toJson(groupMsgCustomV2.content);
                        messageCustom.opUser = groupMsgCustomV2.opUser;
                        messageCustom.version = groupMsgCustomV2.version;
                    }
                    groupKickingVo = new Gson().fromJson(data, GroupKickingVo.class);
                    audioVideoVo = new Gson().fromJson(data, AudioVideoVo.class);
                }

                if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&currencyVo.method.equals("share_Material_Library")){
                    // %2$s receives a Spanned from Html.fromHtml, so String.format inserts its
                    // plain text and the markup is dropped.
                    String messageText = String.format("%1$s%2$s",TUIKit.getAppContext().getString(R.string.s_qungg),Html.fromHtml(currencyVo.title));
                    builder.setContentText(messageText);
                }else if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&currencyVo.method.equals("send_group_notice")){
                    String messageText = null;
                    switch (currencyVo.msg_type) {
                        case "1":
                            messageText = String.format("<font color='#F02B2B'>[%1$s]</font>" + "<font color='#333333'>%2$s</font>", TUIKit.getAppContext().getString(R.string.s_qungg), currencyVo.msg_text);
                            break;
                        case "2":
                            messageText = String.format("<font color='#F02B2B'>[%1$s]</font>" + "<font color='#333333'>%2$s</font>", TUIKit.getAppContext().getString(R.string.s_qungg), TUIKit.getAppContext().getString(R.string.s_picture));
                            break;
                        case "3":
                            messageText = String.format("<font color='#F02B2B'>[%1$s]</font>" + "<font color='#333333'>%2$s</font>", TUIKit.getAppContext().getString(R.string.s_qungg), TUIKit.getAppContext().getString(R.string.s_group_gonggao_video));
                            break;
                    }
                    if (messageText != null) {
                        builder.setContentText(Html.fromHtml(messageText));
                    }else {
                        builder.setContentText("");
                    }
                }else if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&(currencyVo.method.equals("send_ypt_money_transfer_accounts")||currencyVo.method.equals("return_ypt_money_transfer_accounts")||currencyVo.method.equals("confirm_ypt_money_transfer_accounts"))){
                    if(!TextUtils.isEmpty(customVo.brief)){
                        String messageText = String.format(TUIKit.getAppContext().getString(R.string.s_sszz), WrapperApplication.getConfigs().gwb_transfer_name)+currencyVo.brief;
                        builder.setContentText(messageText);
                    }else {
                        if(customVo.send_user_id.equals(UserIdProvider.getUserId())){
                            builder.setContentText(String.format(TUIKit.getAppContext().getString(R.string.s_sszzpysk),WrapperApplication.getConfigs().gwb_transfer_name));
                        }else {
                            builder.setContentText(String.format(TUIKit.getAppContext().getString(R.string.s_sszzqrsk),WrapperApplication.getConfigs().gwb_transfer_name));
                        }
                    }
                }else if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&(currencyVo.method.equals("send_gouwubi_transfer_accounts")||currencyVo.method.equals("return_gouwubi_transfer_accounts")||currencyVo.method.equals("confirm_gouwubi_transfer_accounts"))){
                    if(!TextUtils.isEmpty(customVo.brief)){
                        String messageText = String.format(TUIKit.getAppContext().getString(R.string.s_sszz),WrapperApplication.getConfigs().gwb_transfer_name)+currencyVo.brief ;
                        builder.setContentText(messageText);
                    }else {
                        if(customVo.send_user_id.equals(UserIdProvider.getUserId())){
                            builder.setContentText(String.format(TUIKit.getAppContext().getString(R.string.s_sszzpysk),WrapperApplication.getConfigs().gwb_transfer_name));
                        }else {
                            builder.setContentText(String.format(TUIKit.getAppContext().getString(R.string.s_sszzqrsk),WrapperApplication.getConfigs().gwb_transfer_name));
                        }
                    }
                }else if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&(currencyVo.method.equals("send_jifen_transfer_accounts")||currencyVo.method.equals("return_jifen_transfer_accounts")||currencyVo.method.equals("confirm_jifen_transfer_accounts"))){
                    if(!TextUtils.isEmpty(customVo.brief)){
                        String messageText = String.format(TUIKit.getAppContext().getString(R.string.s_sszz),WrapperApplication.getConfigs().jf_transfer_name)+currencyVo.brief;
                        builder.setContentText(messageText);
                    }else {
                        if(customVo.send_user_id.equals(UserIdProvider.getUserId())){
                            builder.setContentText(String.format(TUIKit.getAppContext().getString(R.string.s_sszzpysk),WrapperApplication.getConfigs().jf_transfer_name));
                        }else {
                            builder.setContentText(String.format(TUIKit.getAppContext().getString(R.string.s_sszzqrsk),WrapperApplication.getConfigs().jf_transfer_name));
                        }
                    }
                }else if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&currencyVo.method.equals("user_join_group_tip")){
                    String str = String.format("<font color='#999999'>\"</font>"+"<font color='#6A7FA6'>%1$s</font>"+"<font color='#999999'>%2$s</font><font color='#6A7FA6'>%3$s</font><font color='#999999'>%4$s</font>",
                            currencyVo.f_nick_name,
                            TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_yaoqing),
                            currencyVo.to_nick_name,
                            TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_jrql)).toString();                    builder.setContentText(Html.fromHtml(str).toString());
                }else if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&currencyVo.method.equals("add_user_join_group")){
                    String str = "\""+Html.fromHtml(String.format("<font color='#6A7FA6'>%1$s</font>",currencyVo.nick_name))+"\""+
                            String.format(TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_yqrs),currencyVo.counts);
                    builder.setContentText(str);
                }
                // This continues the chain above, so it runs only when no transfer, notice or
                // join branch has already set the text.
                else if (currencyVo != null && !TextUtils.isEmpty(currencyVo.method)&&currencyVo.method.equals("set_join_group_confirm")){
                    String messageText = currencyVo.content;
                    builder.setContentText(messageText);
                }else if(sissssssreFriendVo!=null&&!TextUtils.isEmpty(sissssssreFriendVo.messageType)&&sissssssreFriendVo.messageType.equals("share_social_circle")){
                    builder.setContentText(TUIKit.getAppContext().getString(R.string.s_sjqsjq)+sissssssreFriendVo.share_title);
                }else if (mapVo!=null&&!TextUtils.isEmpty(mapVo.messageType)&&mapVo.messageType.equals("map_location")){
                    builder.setContentText(TUIKit.getAppContext().getString(R.string.s_location)+" "+mapVo.name);
                }else if (liveVideoDetailVo!=null&&!TextUtils.isEmpty(liveVideoDetailVo.messageType)&&liveVideoDetailVo.messageType.equals("shareLiveVideo")){
                    String messageText = message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_zbhf);
                    builder.setContentText(messageText);
                }else if (liveVideoDetailVo!=null&&!TextUtils.isEmpty(liveVideoDetailVo.messageType)&&liveVideoDetailVo.messageType.equals("shareLive")){
                    String messageText = message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_zbfx);
                    builder.setContentText(messageText);
                }else if (deleteChatRecordVo!=null&&!TextUtils.isEmpty(deleteChatRecordVo.businessID)&&deleteChatRecordVo.businessID.equals("clear_msg")&&!TextUtils.isEmpty(deleteChatRecordVo.to_user_id)&&!TextUtils.isEmpty(deleteChatRecordVo.from_user_id)){
                    return;
                }else if (deleteChatRecordVo!=null&&!TextUtils.isEmpty(deleteChatRecordVo.businessID)&&deleteChatRecordVo.businessID.equals("friend_list_delete")){
                    return;
                }else if (common_noti!=null&&!TextUtils.isEmpty(common_noti.method)&&common_noti.method.equals("sjq_notice")){

                    // Deduplicated by message ID in MMKV. Only a message ID that differs from the
                    // stored msg_id updates unread_number, msg_id and last_time and posts
                    // SjqNoticeEvent with the new count; a repeat of the same ID changes nothing.
                    // In both cases no notification is posted.
                    MMKV mmkv = WrapperApplication.getMmkv();
                    if (!mmkv.decodeString("msg_id","").equals(messageInfo.getTimMessage().getMsgID())) {
                        int old_num = mmkv.decodeInt("unread_number");
                        mmkv.encode("unread_number",common_noti.notice_num);
                        mmkv.encode("msg_id",messageInfo.getTimMessage().getMsgID());
                        mmkv.encode("last_time",common_noti.date_time);
                        EventBus.getDefault().post(new SjqNoticeEvent(mmkv.decodeInt("unread_number"), common_noti.scid,common_noti.header_image));
                    }
                    return;
                }else if (groupKickingVo != null && !TextUtils.isEmpty(groupKickingVo.method)&&groupKickingVo.method.equals("server_delete_group_user")){
                    StringBuffer str = null;
                    for (int i = 0; i < groupKickingVo.delete_user_list.size(); i++) {
                        if (str == null) {
                            str = new StringBuffer();
                            str.append("\u300C");
                            str.append(groupKickingVo.delete_user_list.get(i));
                            str.append("\u300D");
                        }else {
                            str.append("\u3001");str.append("\u300C");
                            str.append(groupKickingVo.delete_user_list.get(i));
                            str.append("\u300D");
                        }
                    }
                    // Same 「」 list as the group path, but the closing suffix here comes from the
                    // s_tichuquanliao resource.
                    String peapleK = str.append(TUIKit.getAppContext().getString(R.string.s_yibeiguanliyuan)).append(groupKickingVo.manage_name).append(TUIKit.getAppContext().getString(R.string.s_tichuquanliao)).toString();
                    builder.setContentText(peapleK);
                } else if (customVo != null && !TextUtils.isEmpty(customVo.method)) {
                    builder.setContentText(getSmallChangeText(customVo));
                } else if(shareFriendVo != null&&!TextUtils.isEmpty(shareFriendVo.messageType)&&shareFriendVo.messageType.equals("sharePlatform")){
                    builder.setContentText(message.getNickName()+":"+getSharePlatformText(shareFriendVo));
                }else if(shareNewsVo != null&&!TextUtils.isEmpty(shareNewsVo.messageType)&&shareFriendVo.messageType.equals("shareNews")){
                    builder.setContentText(message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_information_));
                }else if(share_video != null&&!TextUtils.isEmpty(share_video.messageType)&&share_video.messageType.equals("recommendVideo")){
                    builder.setContentText(message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_a_mall_video));
                }else if(share_video != null&&!TextUtils.isEmpty(share_video.messageType)&&share_video.messageType.equals("shareNote")){
                    if (share_video.type.equals("1")) {
                        builder.setContentText(message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_image_note_note));
                    }else {
                        builder.setContentText(message.getNickName()+":"+TUIKit.getAppContext().getString(R.string.s_video_notes));
                    }
                } else if (messageCustom != null && !TextUtils.isEmpty(messageCustom.content)) {
                    //自定义消息的显示
                    if (messageCustom.content.contains("{")){
                        GroupMsgCustom groupInfoVo = new Gson().fromJson(messageCustom.content, GroupMsgCustom.class);
                        if (null != groupInfoVo) {
                            if (null != groupInfoVo.settingAdministratorUserName) {
                                builder.setContentText(getAdminChangeText(groupInfoVo));
                            }
                        }
                    }else {
                        builder.setContentText(messageCustom.content);
                    }
                }else if (audioVideoVo!=null && !TextUtils.isEmpty(audioVideoVo.data)){
                    AudioVideoVo.DataClass dataClass = new Gson().fromJson(audioVideoVo.data, AudioVideoVo.DataClass.class);
                    if (dataClass!=null&&dataClass.call_type==1){
                        builder.setContentText(TUIKit.getAppContext().getString(R.string.s_voice_calls));
                    }else {
                        builder.setContentText(TUIKit.getAppContext().getString(R.string.s_video_call));
                    }
                    // The body is set first, but while a call is active the method returns here
                    // and nothing is posted.
                    if (TuiConversationApplications.getisCall()) {
                        return;
                    }
                } else {
                    // When no type matched, a payload that contains the input-status end marker is
                    // dropped without a notification. Otherwise, and when data is empty, the extra
                    // text is shown.
                    if (TextUtils.isEmpty(data)){
                        builder.setContentText(messageInfo.getExtra().toString());
                    }else if (data.contains("EIMAMSG_InputStatus_End")){
                        return;
                    }else {
                        builder.setContentText(messageInfo.getExtra().toString());
                    }
                }
            } else {
                // Same member-list and change-info handling as the group path, but the wording
                // comes from string resources, and an invite whose operator ID is administrator
                // clears the text to empty. Here the change-info handling runs only when the
                // member list is empty.
                String tipText = "";
                if (messageInfo.getTimMessage().getGroupTipsElem() != null) {
                    V2TIMGroupTipsElem tipsElem = messageInfo.getTimMessage().getGroupTipsElem();
                    if(tipsElem.getMemberList().size()>0){
                        List<V2TIMGroupMemberInfo> list = tipsElem.getMemberList();
                        StringBuffer str = null ;
                        for (int i = 0; i < list.size(); i++) {
                            V2TIMGroupMemberInfo v2TIMGroupMemberInfo = list.get(i);
                            if (str == null) {
                                str = new StringBuffer();
                                str.append(v2TIMGroupMemberInfo.getNickName());
                            }else {
                                str.append(",");
                                str.append(v2TIMGroupMemberInfo.getNickName());
                            }
                        }
                        tipText += str.toString();

                        switch (tipsElem.getType()) {
                            case 4:   // 群踢人
                                tipText = "\"" + tipsElem.getOpMember().getNickName() + "\""+TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_will) + "\"" + tipText + "\""+TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_play_group);
                                break;
                            case 2: // 邀请群入群
                                if (!"administrator".equals(tipsElem.getOpMember().getUserID())) {
                                    tipText ="\"" + tipsElem.getOpMember().getNickName() +"\"" +TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_invitation) + "\"" + tipText +"\"" + TUIKit.getAppContext().getString(R.string.s_join_group);
                                } else {
                                    tipText = "";
                                }
                                break;
                        }
                        builder.setContentText(tipText);

                    }else {
                        String str ="\""+tipsElem.getOpMember().getNickName()+"\"";

                        switch (tipsElem.getType()) {
                            case 7:  //群基本信息变更通知
                                List<V2TIMGroupChangeInfo> v2TIMGroupChangeInfos = tipsElem.getGroupChangeInfoList();
                                for (int i = 0; i < v2TIMGroupChangeInfos.size(); i++) {
                                    V2TIMGroupChangeInfo v2TIMGroupChangeInfo = v2TIMGroupChangeInfos.get(i);
                                    switch (v2TIMGroupChangeInfo.getType()) {
                                        case 1:   // 修改群名称
                                            str += TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_example_change)+ "\"" + v2TIMGroupChangeInfo.getValue() + "\"";
                                            break;
                                        case 3:   // 修改群公告
                                            str += TUIKit.getAppContext().getString(R.string.s_change_group_bulletin)+ "\"" + v2TIMGroupChangeInfo.getValue() + "\"";
                                            break;
                                        case 5:    // 转让群主
                                            str += TUIKit.getAppContext().getString(R.string.s_group_owner)+ "\"" + v2TIMGroupChangeInfo.getValue() + "\"";
                                            break;
                                        case 4:   // 修改群头像
                                            str += TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_modified_group_avatar);
                                            break;
                                        case 2:   // 修改群介绍
                                            str += TUIKit.getAppContext().getString(com.kainuokongjian.kainuokongjian.R.string.s_modify_group_description)+ "\"" + v2TIMGroupChangeInfo.getValue() + "\"";
                                            break;
                                    }
                                    if (i < v2TIMGroupChangeInfos.size()-1) {
                                        str += "、";
                                    }
                                }
                                builder.setContentText(str);
                                break;
                        }
                    }
                }else if(!TextUtils.isEmpty(message.getCloudCustomData())){
                    // Cloud custom data is read as a ReferenceVo. A dataType of "1" or "2" formats
                    // the extra text through HtmlTextFormatter and falls back to the raw extra
                    // text if that throws; other dataType values set no body text.
                    ReferenceVo ReferenceVo = new Gson().fromJson(message.getCloudCustomData(), ReferenceVo.class);
                    if (ReferenceVo.dataType.equals("1")||ReferenceVo.dataType.equals("2")) {
                        try {
                            builder.setContentText(HtmlTextFormatter.format(messageInfo.getExtra().toString()));
                        }catch (Exception e){
                            builder.setContentText(messageInfo.getExtra().toString());
                        }
                    }
                } else {
                    builder.setContentText(messageInfo.getExtra().toString());
                }
            }
        }
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // With auto-cancel off, the notification stays after it is tapped. It still goes away
        // after TIMEOUT_MS or when a newer notification replaces it in the same slot.
        builder.setAutoCancel(false);
        Intent intent = null;
        if (callIsShow) {
            // isForeground holds isAppInForeground's result, which is true when no foreground
            // process of this package was found. In that case a new looping ringtone starts and
            // callModel goes to MainActivity.setsdf. When it is false, the ringtone restarts and
            // setsdf gets callModel only if the keyguard is locked; otherwise setsdf gets null and
            // no ringtone plays.
            boolean isForeground = isAppInForeground(context);
            if (ringtonePlayer != null){
                ringtonePlayer.stop();
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
            if (isForeground) {
                if (ringtonePlayer == null){
                    ringtonePlayer = createRingtonePlayer(context);
                    ringtonePlayer.start();
                }
            }
            // The tap intent opens MainActivity with the call model under the chatInfo key.
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a non-activity
            // context.
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("chatInfo",callModel);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isForeground){
                MainActivity.setsdf(callModel);
            }else {
                if(isKeyguardLocked(context)){
                    //锁屏
                    MainActivity.setsdf(callModel);
                    if (ringtonePlayer != null){
                        ringtonePlayer.stop();
                        ringtonePlayer.release();
                        ringtonePlayer = null;
                    }
                    if (ringtonePlayer == null){
                        ringtonePlayer = createRingtonePlayer(context);
                        ringtonePlayer.start();
                    }
                }else {
                    MainActivity.setsdf(null);
                }
            }
        }else {
            // Any ringtone still playing from an earlier call is stopped, and setsdf gets null,
            // before the chat intent is built.
            if (ringtonePlayer != null){
                ringtonePlayer.stop();
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
            MainActivity.setsdf(null);
            ChatInfo chatInfo = new ChatInfo();
            if (!TextUtils.isEmpty(message.getGroupID())) {
                chatInfo.setId(message.getGroupID());
                chatInfo.setChatName(groupname);
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            }else {
                chatInfo.setId(message.getUserID());
                chatInfo.setChatName(message.getNickName());
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
            }
            // The chat name set in either branch is overwritten by the notification title, so the
            // opened chat shows the same name as the notification, for example a friend remark
            // instead of the nickname.
            chatInfo.setChatName(notificationTitle);
            // Mode 1 selects TUIC2CChatActivityV2 and any other mode selects ChatActivity, for
            // both group and one-to-one chats; both receive chatInfo.
            if (AutoLayoutConfig2.getMode() == 1) {
                //2.0聊天页面
                intent = new Intent(context, TUIC2CChatActivityV2.class);
                intent.putExtra("chatInfo", chatInfo);
            }else {
                //1.0聊天页面
                intent = new Intent(context, ChatActivity.class);
                intent.putExtra("chatInfo", chatInfo);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        }

        // Android 12 (API 31) requires an explicit mutability flag, so FLAG_MUTABLE is used there,
        // while older versions use FLAG_UPDATE_CURRENT. The request code is uptimeMillis cast to
        // int, so successive notifications normally get separate pending intents instead of
        // updating one. The cast wraps once uptime passes 2147483647 ms, about 24.8 days.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setContentIntent(PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_MUTABLE));
        }else {
            builder.setContentIntent(PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        Notification notification = builder.build();
        // Assigning flags replaces whatever the builder set. FLAG_INSISTENT repeats the call
        // notification's sound until it is cancelled or the shade is opened. A normal message
        // first cancels any call notification and then alerts only once.
        if (callIsShow) {
            notification.flags = Notification.FLAG_INSISTENT;
        } else {
            notificationManager.cancel(CALL_CHANNEL_ID,CALL_NOTIFICATION_ID);
            notification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
        }

        // A single-user mute notice is posted only when its user_id equals the logged-in user's ID
        // from WrapperApplication. Every other message is posted to its channel's fixed slot,
        // replacing the previous notification there.
        if (tabooVo!=null && !TextUtils.isEmpty(tabooVo.method)&&tabooVo.method.equals("disable_single_send_msg")){
            if(tabooVo.user_id.equals(WrapperApplication.getUserInfo().user_id)){
                notificationManager.notify(channelId, notificationId, notification);
            }

        }else {
            notificationManager.notify(channelId, notificationId, notification);
        }


    }

    /**
     * Creates a player for the default ringtone, and a failing setDataSource is only logged. When
     * the notification stream volume is non-zero, the player uses that stream, loops and is
     * prepared synchronously; at volume 0 it is returned without those steps. The caller owns the
     * returned player and must stop and release it.
     */
    public final MediaPlayer createRingtonePlayer(Context context) {
        Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        MediaPlayer ringtonePlayer = new MediaPlayer();
        try {
            ringtonePlayer.setDataSource(context, ringtoneUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        if (streamVolume != 0) {
            ringtonePlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            ringtonePlayer.setLooping(true);
            try {
                ringtonePlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ringtonePlayer;
    }

    /**
     * Maps the four red-envelope methods to the s_small_change_envelope label and the three
     * transfer methods to the s_change_transfer_s label, each followed by title. Any other method
     * returns an empty string.
     */
    public final String getSmallChangeText(CustomVo messageCustom) {
        String messageText="";
        switch (messageCustom.method){
            case "send_single_small_change_red_envelope":
            case "send_group_small_change_red_envelope":
            case "open_single_small_change_red_envelope":
            case "open_group_small_change_red_envelope":
                messageText =context.getString(R.string.s_small_change_envelope) + messageCustom.title;
                break;

            case "confirm_small_change_transfer_accounts":
            case "send_small_change_transfer_accounts":
            case "return_small_change_transfer_accounts":
                messageText =context.getString(R.string.s_change_transfer_s) + messageCustom.title;
                break;
        }
        return messageText;
    }

    public final String getSharePlatformText(ShareFriendVo messageCustom) {
        // Returns the s_linksss label text.
        String messageText= context.getString(R.string.s_linksss);
        return messageText;
    }

    /**
     * Posts a GroupAdminChangedEvent on every call, before any text is built, so rendering a
     * notification alone notifies subscribers. settingType 0 ends with the
     * s_from_group_administrator text, 1 with the set or is-administrator text, and 2 announces
     * the new owner. Any other type returns an empty string.
     */
    public final String getAdminChangeText(GroupMsgCustom groupInfoVo) {
        StringBuffer str = new StringBuffer();
        GroupAdminChangedEvent chatGroupEvent = new GroupAdminChangedEvent();
        EventBus.getDefault().post(chatGroupEvent);
        switch (groupInfoVo.settingType) {
            case 0:
                // Whether settingAdministratorUserId is the logged-in user decides which prefix
                // string starts the text; the name follows, and a suffix string closes it.
                if (groupInfoVo.settingAdministratorUserId.equals(V2TIMManager.getInstance().getLoginUser())){
                    str.append(context.getString(com.kainuokongjian.kainuokongjian.R.string.s_master_flock)).append(groupInfoVo.settingAdministratorUserName).append(context.getString(com.kainuokongjian.kainuokongjian.R.string.s_from_group_administrator));
                }else {
                    str.append(context.getString(com.kainuokongjian.kainuokongjian.R.string.s_has_been)).append(groupInfoVo.settingAdministratorUserName).append(context.getString(com.kainuokongjian.kainuokongjian.R.string.s_from_group_administrator));
                }
                break;
            case 1:
                if (groupInfoVo.settingAdministratorUserId.equals(V2TIMManager.getInstance().getLoginUser())){
                    str.append(context.getString(com.kainuokongjian.kainuokongjian.R.string.s_master_flock)).append(groupInfoVo.settingAdministratorUserName).append(context.getString(com.kainuokongjian.kainuokongjian.R.string.s_set_group_administrator));
                }else {
                    str.append(context.getString(com.kainuokongjian.kainuokongjian.R.string.s_have_been_added_)).append(groupInfoVo.settingAdministratorUserName).append(context.getString(com.kainuokongjian.kainuokongjian.R.string.s_is_group_administrator));
                }
                break;
            case 2: //新的群主
                if (groupInfoVo.settingAdministratorUserId.equals(V2TIMManager.getInstance().getLoginUser())){
                    str.append(context.getString(com.kainuokongjian.kainuokongjian.R.string.s_new_group));
                }else {
                    str.append("\u300C").append(groupInfoVo.settingAdministratorUserName).append(context.getString(com.kainuokongjian.kainuokongjian.R.string.s_the_new_group_owner));
                }
                break;

        }
        return str.toString();
    }



    @Subscribe
    public void onClosePlay(ClosePlay closePlay){
        if (ringtonePlayer != null){
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        NotificationManager notificationManager = ContextCompat.getSystemService(WrapperApplication.getContext(), NotificationManager.class);
        NotificationChannel existingChannel = notificationManager.getNotificationChannel("channel_id");
        if (existingChannel != null) {
            existingChannel.enableVibration(false);
            existingChannel.setVibrationPattern(null); // 取消振动
            notificationManager.createNotificationChannel(existingChannel);
        }
    }
}
