package com.example.chaoyun;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.danikula.videocache.HttpProxyCacheServer;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.EnhanceConfigVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.videoplayer.vo.SYUserInfoVo;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMFriendshipListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupNoticeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import appevents.BackgroundEvent;

/**
 * The application: the key-value store, and the app state kept in it (server configs, the signed-in
 * member and user, red envelope and enhance configs), the IM manager, the open activities.
 */
public class WrapperApplication extends Application {
    private static WrapperApplication instance;
    private static MMKV mmkv;
    private static final Gson gson = new Gson();
    private static ConfigsVo configs;
    private static UserInfoVo userInfo;
    private static MemberVo memberVo;
    private static SYUserInfoVo syUserInfo;
    private static RedEnvelopeVo redEnvelopeVo;
    private static EnhanceConfigVo enhanceConfig;
    private static HttpProxyCacheServer proxy;
    private static final ImHelper imHelper = new ImHelper();
    /** The activities open now, oldest first. */
    public static final List<Activity> activityStack = new ArrayList<>();
    /** The activities started and not yet stopped: none left means the app went to the background. */
    private int startedActivities;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mmkv = new MMKV(this, "mmkv");
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStack.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    EventBus.getDefault().post(new BackgroundEvent());
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static WrapperApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static MMKV getMmkv() {
        return mmkv;
    }

    private static <T> T read(String key, Class<T> clazz) {
        String json = mmkv.decodeString(key);
        return json == null ? null : gson.fromJson(json, clazz);
    }

    private static void write(String key, Object value) {
        mmkv.encode(key, value == null ? null : gson.toJson(value));
    }

    /** The server's app configs (api/v209.common/get_app_configs.html); empty ones before the first fetch. */
    public static ConfigsVo getConfigs() {
        if (configs == null) {
            configs = read("configs", ConfigsVo.class);
        }
        return configs != null ? configs : new ConfigsVo();
    }

    public static void setConfigs(ConfigsVo configsVo) {
        configs = configsVo;
        write("configs", configsVo);
    }

    /** The signed-in user's profile; null when nobody is signed in. */
    public static UserInfoVo getUserInfo() {
        if (userInfo == null) {
            userInfo = read("user_info", UserInfoVo.class);
        }
        return userInfo;
    }

    /** Stores the user's profile; null signs the user out (member included). */
    public static void setUserInfo(UserInfoVo userInfoVo) {
        userInfo = userInfoVo;
        write("user_info", userInfoVo);
        if (userInfoVo == null) {
            setMember(null);
        }
    }

    /** The signed-in member: id and signature sent with every request. */
    public static MemberVo getMemberVo() {
        if (memberVo == null) {
            memberVo = read("member", MemberVo.class);
        }
        return memberVo;
    }

    public static void setMember(MemberVo member) {
        memberVo = member;
        write("member", member);
    }

    public static boolean isLogin() {
        MemberVo member = getMemberVo();
        return member != null && member.user_id != null && member.user_id.length() > 0;
    }

    /** Signed in and real-name verified. */
    public static boolean isVerified() {
        UserInfoVo user = getUserInfo();
        return user != null && user.auth_status == 1;
    }

    public static SYUserInfoVo getSyUserInfo() {
        if (syUserInfo == null) {
            syUserInfo = read("sy_user_info", SYUserInfoVo.class);
        }
        return syUserInfo;
    }

    public static void setSyUserInfo(SYUserInfoVo vo) {
        syUserInfo = vo;
        write("sy_user_info", vo);
    }

    public static RedEnvelopeVo getRedEnvelopeVo() {
        if (redEnvelopeVo == null) {
            redEnvelopeVo = read("red_envelope", RedEnvelopeVo.class);
        }
        return redEnvelopeVo;
    }

    public static void setRedEnvelopeVo(RedEnvelopeVo vo) {
        redEnvelopeVo = vo;
        write("red_envelope", vo);
    }

    public static EnhanceConfigVo getEnhanceConfig() {
        if (enhanceConfig == null) {
            enhanceConfig = read("enhance_config", EnhanceConfigVo.class);
        }
        return enhanceConfig;
    }

    public static void setEnhanceConfig(EnhanceConfigVo vo) {
        enhanceConfig = vo;
        write("enhance_config", vo);
    }

    /** The push token the push service handed out, kept under "deviceToken". */
    public static String getUmToken() {
        return mmkv.decodeString("deviceToken", "");
    }

    public static V2TIMManager getImManager() {
        return V2TIMManager.getInstance();
    }

    public static boolean isImLogin() {
        return V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    public static ImHelper getImHelper() {
        return imHelper;
    }

    /** The SDKs of this build are in-process stand-ins; there is nothing to start before use. */
    public static void preInitSdk() {
    }

    /**
     * Co-host (PK) messages between hosts, C2C custom messages whose method is live_…_pk, become the LianMaiEvent
     * (type 3; 0 to 2 are the floating window's and the web view's) that the host screen reads. The IM tells its
     * simple and its advanced listeners of each message, and the host screen acts on every second event, so each
     * message is posted from both.
     */
    private static void postLianMai(String groupID, byte[] data) {
        String text = codec.ByteDecoder.decode(data);
        if (groupID == null && text.startsWith("{") && text.contains("_pk\"")) {
            event.LianMaiEvent lianMai = new event.LianMaiEvent(3);
            lianMai.lianMaiVo = gson.fromJson(text, com.tencent.qcloud.tim.uikit.modules.vo.LianMaiVo.class);
            if (lianMai.lianMaiVo.method != null && lianMai.lianMaiVo.method.matches("live_\\w+_pk")) {
                EventBus.getDefault().post(lianMai);
            }
        }
    }

    private static final V2TIMAdvancedMsgListener LIAN_MAI = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (msg.getCustomElem() != null) {
                postLianMai(msg.getGroupID(), msg.getCustomElem().getData());
            }
        }
    };

    private static final com.tencent.imsdk.v2.V2TIMSimpleMsgListener LIAN_MAI_SIMPLE = new com.tencent.imsdk.v2.V2TIMSimpleMsgListener() {
        @Override
        public void onRecvC2CCustomMessage(String msgID, com.tencent.imsdk.v2.V2TIMUserInfo sender, byte[] customData) {
            postLianMai(null, customData);
        }
    };

    public static void initSdk() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(LIAN_MAI);
        V2TIMManager.getInstance().addSimpleMsgListener(LIAN_MAI_SIMPLE);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(MESSAGE_NOTIFIER);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(GROUP_NOTICES);
        V2TIMManager.getFriendshipManager().addFriendListener(FRIEND_REQUESTS);
        V2TIMManager.getInstance().addIMSDKListener(KICKED_OUT);
    }

    /**
     * A group notice (custom message "send_group_notice"): kept under "group_noticce", where the group chats read it
     * (shown until done; its author is not shown it), and GroupNoticeEvent 4 has an open chat show it.
     */
    private static final V2TIMAdvancedMsgListener GROUP_NOTICES = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            String text = msg.getGroupID() == null || msg.getCustomElem() == null ? "" : codec.ByteDecoder.decode(msg.getCustomElem().getData());
            if (!text.startsWith("{") || !"send_group_notice".equals(gson.fromJson(text, com.tencent.qcloud.tuikit.timcommon.vo.CurrencyVo.class).method)) {
                return;
            }
            GroupNoticeVo notices = gson.fromJson(mmkv.decodeString("group_noticce", ""), GroupNoticeVo.class);
            notices = notices == null ? new GroupNoticeVo() : notices;
            GroupNoticeVo.GrgoupGd notice = gson.fromJson(text, GroupNoticeVo.GrgoupGd.class);
            notice.groupId = gson.fromJson(text, com.google.gson.JsonObject.class).get("msg_group_id").getAsString();
            notice.thisGroupId = msg.getGroupID();
            notice.groupOwnerId = msg.getSender();
            notice.isShow = "1";
            notice.isShowOk = "0";
            notices.groupGgList.add(notice);
            mmkv.encode("group_noticce", gson.toJson(notices));
            events.GroupNoticeEvent event = new events.GroupNoticeEvent();
            event.type = 4;
            event.msgId = msg.getMsgID();
            EventBus.getDefault().post(event);
        }
    };

    /** Signed in elsewhere: ImEvent 3 signs the user out and shows the kicked-out dialog. */
    private static final V2TIMSDKListener KICKED_OUT = new V2TIMSDKListener() {
        @Override
        public void onKickedOffline() {
            EventBus.getDefault().post(new ImEvent(3));
        }
    };

    /** New IM messages become notifications while the app is in the background. */
    private static final V2TIMAdvancedMsgListener MESSAGE_NOTIFIER = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (NotificationHelper.getInstance().isAppInForeground(instance)) {
                NotificationHelper.getInstance().onNewMessage(msg);
            }
        }
    };

    /**
     * New friend requests: their senders under "friend_add", their count under "new_friend_number";
     * ImEvent 6 shows the count on the new-friend entry.
     */
    private static final V2TIMFriendshipListener FRIEND_REQUESTS = new V2TIMFriendshipListener() {
        @Override
        public void onFriendApplicationListAdded(List<V2TIMFriendApplication> applicationList) {
            List<String> ids = new ArrayList<>();
            for (String id : mmkv.decodeString("friend_add", "").split("[;,]")) {
                if (!id.isEmpty()) {
                    ids.add(id);
                }
            }
            for (V2TIMFriendApplication application : applicationList) {
                if (!ids.contains(application.getUserID())) {
                    ids.add(application.getUserID());
                }
            }
            mmkv.encode("friend_add", String.join(";", ids));
            mmkv.encode("new_friend_number", ids.size());
            EventBus.getDefault().post(new ImEvent(6));
        }
    };

    public static void prepareStartup() {
    }

    public static void onStartup() {
    }

    /** Update checks follow the configs: none while the app is under review. */
    public static boolean isUpdateCheckEnabled() {
        ConfigsVo c = getConfigs();
        return c != null && c.app_verify == 0;
    }

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }

    /** Registers a network-state receiver on the activity and returns it. */
    public static NetBroadcastReceiver registerNetReceiver(Activity activity) {
        NetBroadcastReceiver receiver = new NetBroadcastReceiver();
        activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return receiver;
    }

    /** IM state flags the start-up sets: IM switched on, review mode, ready. */
    public static class ImHelper {
        public boolean enabled;
        public boolean verify;
        public boolean ready;

        public void enableIm() {
            enabled = true;
        }

        public void initVerify() {
            verify = true;
        }

        public void setReady(boolean ready) {
            this.ready = ready;
        }
    }
}
