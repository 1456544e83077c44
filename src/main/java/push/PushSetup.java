/*
 * Sets up Umeng push and social sharing at startup and installs the push callbacks. initAccs
 * configures the ACCS channel with the Umeng app key and message secret and pre-initializes Umeng.
 * It then runs the full initUmengPush only when the current process is not the main one.
 * initUmengPush initializes Umeng, sets the WeChat and QQ share keys, installs handlers through
 * setMessageHandlers and registers the device. In the main process it also registers the Huawei
 * channel.
 */
package push;

import android.app.Application;
import android.content.Context;

import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.util.PrefsUtil;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import org.android.agoo.huawei.HuaWeiRegister;

public class PushSetup {
    public static final String appTag = "zhbyou";

    public static void initUmengPush(Context context) {
        String APP_KEY = AppConfig.appKey;
        String MESSAGE_SECRET = AppConfig.messageSecret;

        // Full init uses the same key as the preInit in initAccs, adds the message secret and
        // marks the device as a phone.
        UMConfigure.init(context, APP_KEY, "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        Tencent.setIsPermissionGranted(true);
        PlatformConfig.setWeixin(com.example.chaoyun.AppConstants.WX_APP_ID, com.example.chaoyun.AppConstants.WX_APP_SECRET);
        PlatformConfig.setWXFileProvider("com.tencent.sample2.fileprovider");

        PlatformConfig.setQQZone(AppConstants2.QQ_APP_ID, AppConstants2.QQ_APP_KEY);
        PlatformConfig.setQQFileProvider("com.tencent.sample2.fileprovider");


        final PushAgent mPushAgent = PushAgent.getInstance(context);
        // Handlers are installed before register, so they are already in place when this
        // registration's messages arrive.
        setMessageHandlers(context);
        //注册推送
        mPushAgent.register(new UPushRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                // 保存 deviceToken
                WrapperApplication.getMmkv().encode("deviceToken", deviceToken);
                PrefsUtil.put("deviceToken",deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                // 注册失败时不做处理
            }
        });
        if (isMainProcess(context)) {
            //华为通道注册
            registerHuawei(context);
        }

    }

    public static boolean isMainProcess(Context context) {
        return UMUtils.isMainProgress(context);
    }

    public static void initAccs(Context context) {
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            // ACCS takes the Umeng app key with a "umeng:" prefix, while the secret is passed
            // unchanged.
            builder.setAppKey("umeng:" + AppConfig.appKey);
            builder.setAppSecret(AppConfig.messageSecret);
            builder.setTag("default");
            ACCSClient.init(context, builder.build());

            // This tag matches the builder's "default" tag, so the Taobao registration uses the
            // ACCS config just built.
            TaobaoRegister.setAccsConfigTag(context, "default");
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMConfigure.preInit(context, AppConfig.appKey, "Umeng");
        // Full push init runs here only outside the main process.
        if (!isMainProcess(context)) {
            initUmengPush(context);
        }
    }

    public static void setMessageHandlers(Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.setResourcePackageName("com.kainuokongjian.kainuokongjian");

        mPushAgent.setDisplayNotificationNumber(0);
        //处理自定义消息相关设置
        mPushAgent.setMessageHandler(new UmengMessageHandler(){
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                super.dealWithCustomMessage(context,msg);
            }
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMessage) {
                super.dealWithNotificationMessage(context, uMessage);
            }

        });
        //处理通知点击事件
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler(){
            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);
                //通知被清除的回调
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                //点击通知启动应用的回调
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                //打开指定的activity
            }
        });
    }

    public static void registerHuawei(Context context) {
        // 注册华为辅助通道，传入 Application
        HuaWeiRegister.register((Application) context.getApplicationContext());
    }

}
