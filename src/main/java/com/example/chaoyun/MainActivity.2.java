package com.example.chaoyun;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.found.vo.CpsTokenVo;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;
import com.example.chaoyun.module.home.vo.StatADImageVo;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.module.me.vo.DayMaxLimitVo;
import com.example.chaoyun.module.me.vo.DisableVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.QrCodeStatusVo;
import com.example.chaoyun.module.me.vo.TabVo;
import com.example.chaoyun.module.me.vo.UserSigVo;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.NoticeVoV2;
import com.tencent.qcloud.tuikit.timcommon.vo.UpdateCodeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.winds.widget.autolayout.AutoLayoutConfig;
import cache.FriendListCache;

public class MainActivity extends WrapperMvpActivity<CommonPresenter> implements PermissionUtils.OnPermissionCall, ITUINotification, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    @BindView(R.id.iv_xf_tp)
    ImageView iv_xf_tp;
    private List<TabVo> tabVoList = new ArrayList<>();
    private ConfigsVo configsVo;
    private QrVo qrVo;
    private WebParameterVo webParameterVo;
    private ChatInfo chatInfo;
    private int addChatActivityType;
    private UnifiedInterstitialAD iad;
    private boolean isRenderFail;
    private List<WrapperMvpFragment> list;
    private Timer timerXf;
    /**
     * Latest scroll time read by the floating-image timer. It is reset to 0 once the image has
     * been restored.
     */
    private long isGunDongTime;

    private void getStartADImage() {
        // The dialog stays off for the start ad request.
        this.presenter.setNeedDialog(false);
        ((CommonPresenter) this.presenter).postData("api/" + "common/get_start_ad.html", new HeaderParams().getParams(), new ParamsBuilder().build(), StatADImageVo.class);
    }

    /**
     * 获取cps token
     */
    private void getCPSToken() {
        ((CommonPresenter) this.presenter).postData("api/" + "v161.platform/get_cps_token.html", new HeaderParams().getParams(), new ParamsBuilder().getParam("platform_num", webParameterVo.platform_num).build(), CpsTokenVo.class);
    }

    /**
     * 获取配置项
     */
    private void getConfigs(boolean showDialog) {
        // showDialog decides whether the presenter shows its dialog for this request. No body
        // parameters are sent.
        this.presenter.setNeedDialog(showDialog);
        ((CommonPresenter) this.presenter).postData("api/" + "v209.common/get_app_configs.html", new HeaderParams().getParams(), null, ConfigsVo.class);
    }

    //获取社交圈禁用状态
    private void getDisableSocialCircleState() {
        ((CommonPresenter) this.presenter).postData("api/" + "social_circle/get_disable_social_circle_state.html", new HeaderParams().getParams(), new ParamsBuilder().addCommonParams().build(), DisableVo.class);
    }

    //获取群成员头像（最多9个）
    private void getGroupFriendList(String id) {
        // Reads only the member page this one call returns. It keeps at most the first 9 face
        // URLs, in the order the SDK gives them. An exception while starting the request is
        // dropped, leaving the cache as it was.
        try {
            WrapperApplication.initIm();
            V2TIMManager.getGroupManager().getGroupMemberList(id, 0, 0L, new V2TIMValueCallback<V2TIMGroupMemberInfoResult>() {
                @Override
                public void onSuccess(V2TIMGroupMemberInfoResult v2TIMGroupMemberInfoResult) {
                    List<V2TIMGroupMemberFullInfo> data = v2TIMGroupMemberInfoResult.getMemberInfoList();
                    List<String> dataList = new ArrayList<>();
                    // e.g. 15 members give 9 URLs, and 4 members give 4.
                    int length = data.size() > 9 ? 9 : data.size();
                    for (int i = 0; i < length; i++) {
                        dataList.add(data.get(i).getFaceUrl());
                    }
                    // Stored under the group id passed in.
                    FriendListCache.saveGroupFaceUrls(id, dataList);
                }

                @Override
                public void onError(int i, String s) {
                    new StringBuilder().append("获取群成员失败").append(i).append(s);
                }
            });
        } catch (Exception ignore) {
        }
    }

    //获取群组 资料
    private void getGroupDetails(String groupId) {
        // The lookup asks for this single id, so only the first result is read. An empty result
        // does nothing.
        List<String> groupList = new ArrayList<>();
        groupList.add(groupId);
        WrapperApplication.initIm();
        V2TIMManager.getGroupManager().getGroupsInfo(groupList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResults) {
                if (v2TIMGroupInfoResults.size() != 0) {
                    V2TIMGroupInfo v2TIMGroupInfo = v2TIMGroupInfoResults.get(0).getGroupInfo();
                    // chatInfo and addChatActivityType are filled in before the auth check is
                    // requested.
                    chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                    chatInfo.setChatName(v2TIMGroupInfo.getGroupName());
                    chatInfo.setId(groupId);
                    addChatActivityType = 1;
                    getMustAuth();
                    // The group entry is written only when it is not cached yet. Member faces are
                    // refreshed on every call.
                    if (!FriendListCache.hasGroup(groupId)) {
                        GroupInfoVo groupInfoVo = new GroupInfoVo();
                        groupInfoVo.groupId = v2TIMGroupInfo.getGroupID();
                        groupInfoVo.groupName = v2TIMGroupInfo.getGroupName();
                        FriendListCache.saveGroup(groupInfoVo);
                    }
                    getGroupFriendList(groupId);
                }
            }

            @Override
            public void onError(int i, String s) {
                new StringBuilder().append("获取群资料失败").append(i).append(s);
            }
        });
    }

    /**
     * Closes and destroys any previous interstitial before replacing it, so only one instance is
     * held. configsVo must already be loaded, since its ad_app_index_key is the position id.
     */
    private UnifiedInterstitialAD getIAD() {
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
        }
        // A new ad starts with no render failure recorded.
        this.isRenderFail = false;
        String IAD_POS_ID = configsVo.ad_app_index_key;
        this.iad = new UnifiedInterstitialAD(this, IAD_POS_ID, this);
        this.iad.setMediaListener(this);
        this.iad.setLoadAdParams(AdConfig.buildLoadAdParams("interstitial"));
        return this.iad;
    }


    /**
     * 返回tab的icon
     */
    private int getIcon(String type) {
        // The template is refreshed first so getTemplateType returns the current value. Tab types
        // "1" to "13" are known. Template types other than 1, 2, 3, 4 and 6 get the default
        // selector. An unknown tab type returns 0, which names no drawable.
        AutoLayoutConfig.refreshTemplate();
        switch (type) {
            case "1":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_home_dark;
                    case 2:
                        return R.drawable.selector_tab_home_template_one;
                    case 3:
                        return R.drawable.selector_tab_home_template_black;
                    case 4:
                        return R.drawable.selector_tab_home_template_red;
                    case 6:
                        return R.drawable.selector_tab_home_template_rose_red;
                }
                return R.drawable.selector_tab_home;
            case "2":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_book_dark;
                    case 2:
                        return R.drawable.selector_tab_book_template_one;
                    case 3:
                        return R.drawable.selector_tab_book_template_black;
                    case 4:
                        return R.drawable.selector_tab_book_template_red;
                    case 6:
                        return R.drawable.selector_tab_book_template_rose_red;
                }
                return R.drawable.selector_tab_book;
            case "3":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_found_dark;
                    case 2:
                        return R.drawable.selector_tab_found_template_one;
                    case 3:
                        return R.drawable.selector_tab_found_template_black;
                    case 4:
                        return R.drawable.selector_tab_found_template_red;
                    case 6:
                        return R.drawable.selector_tab_found_template_rose_red;
                }
                return R.drawable.selector_tab_found;
            case "4":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_news_dark;
                    case 2:
                        return R.drawable.selector_tab_news_template_one;
                    case 3:
                        return R.drawable.selector_tab_news_template_black;
                    case 4:
                        return R.drawable.selector_tab_news_template_red;
                    case 6:
                        return R.drawable.selector_tab_news_template_rose_red;
                }
                return R.drawable.selector_tab_news;
            case "5":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_me_dark;
                    case 2:
                        return R.drawable.selector_tab_me_template_one;
                    case 3:
                        return R.drawable.selector_tab_me_template_black;
                    case 4:
                        return R.drawable.selector_tab_me_template_red;
                    case 6:
                        return R.drawable.selector_tab_me_template_rose_red;
                }
                return R.drawable.selector_tab_me;
            case "6":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_video_dark;
                    case 2:
                        return R.drawable.selector_tab_video_template_one;
                    case 3:
                        return R.drawable.selector_tab_video_template_black;
                    case 4:
                        return R.drawable.selector_tab_video_template_red;
                    case 6:
                        return R.drawable.selector_tab_video_template_rose_red;
                }
                return R.drawable.selector_tab_video;
            case "7":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_information_dark;
                    case 2:
                        return R.drawable.selector_tab_information_template_one;
                    case 3:
                        return R.drawable.selector_tab_information_template_black;
                    case 4:
                        return R.drawable.selector_tab_information_template_red;
                    case 6:
                        return R.drawable.selector_tab_information_template_rose_red;
                }
                return R.drawable.selector_tab_information;
            case "8":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_all_dark;
                    case 2:
                        return R.drawable.selector_tab_all_template_one;
                    case 3:
                        return R.drawable.selector_tab_all_template_black;
                    case 4:
                        return R.drawable.selector_tab_all_template_red;
                    case 6:
                        return R.drawable.selector_tab_all_template_rose_red;
                }
                return R.drawable.selector_tab_all;
            case "9":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_h5_url_dark;
                    case 2:
                        return R.drawable.selector_tab_h5_url_template_one;
                    case 3:
                        return R.drawable.selector_tab_h5_url_template_black;
                    case 4:
                        return R.drawable.selector_tab_h5_url_template_red;
                    case 6:
                        return R.drawable.selector_tab_h5_url_template_rose_red;
                }
                return R.drawable.selector_tab_h5_url;
            case "10":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_issue_social_circle_square_dark;
                    case 2:
                        return R.drawable.selector_tab_issue_social_circle_square_template_one;
                    case 3:
                        return R.drawable.selector_tab_issue_social_circle_square_template_black;
                    case 4:
                        return R.drawable.selector_tab_issue_social_circle_square_template_red;
                    case 6:
                        return R.drawable.selector_tab_issue_social_circle_square_template_rose_red;
                }
                return R.drawable.selector_tab_issue_social_circle_square;
            case "11":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_issue_social_circle_dark;
                    case 2:
                        return R.drawable.selector_tab_issue_social_circle_template_one;
                    case 3:
                        return R.drawable.selector_tab_issue_social_circle_template_black;
                    case 4:
                        return R.drawable.selector_tab_issue_social_circle_template_red;
                    case 6:
                        return R.drawable.selector_tab_issue_social_circle_template_rose_red;
                }
                return R.drawable.selector_tab_issue_social_circle;
            case "12":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_issue_dark;
                    case 2:
                        return R.drawable.selector_tab_issue_template_one;
                    case 3:
                        return R.drawable.selector_tab_issue_template_black;
                    case 4:
                        return R.drawable.selector_tab_issue_template_red;
                    case 6:
                        return R.drawable.selector_tab_issue_template_rose_red;
                }
                return R.drawable.selector_tab_issue;
            case "13":
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                        return R.drawable.selector_tab_sucaik_dark;
                    case 2:
                        return R.drawable.selector_tab_sck_template_one;
                    case 3:
                        return R.drawable.selector_tab_sck_template_black;
                    case 4:
                        return R.drawable.selector_tab_sck_template_red;
                    case 6:
                        return R.drawable.selector_tab_sck_template_rose_red;
                }
                return R.drawable.selector_tab_suicaiku;
        }
        return 0;
    }

    //根据类型查找菜单配置
    private ConfigsVo.MenusDataBean getMenusBean(String type){
        // configsVo must be loaded. Returns the first menu whose type matches, or null when none
        // does. Each menu's type must be non-null, since equals is called on it.
        for (int i = 0; i < this.configsVo.menus.size(); i++) {
            ConfigsVo.MenusDataBean menusBean = this.configsVo.menus.get(i);
            if (menusBean.type.equals(type))return  menusBean;
        }
        return null;
    }


    public static Intent getIntentV2(Context mContext, int position) {
        // Clearing the task makes this activity the only one in the new task. The tab to open
        // travels in the "position" extra.
        Intent intent = new Intent(mContext, MainActivity.class).putExtra("position", position);
        //在新任务中启动并清空原有任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    //根据id查找页面索引，找不到返回0
    private int getTaberItem(int id) {
        // Falls back to index 0, the first tab, when the id is absent. Use getIsShow when absence
        // must be told apart.
        for (int i = 0; i < this.tabVoList.size(); i++) {
            if (this.tabVoList.get(i).id == id) return i;
        }
        return 0;
    }

    //根据页面索引查找id
    private int getTaber(int id) {
        // Takes an index, not an id, and the index must be within tabVoList.
        return this.tabVoList.get(id).id;
    }

    //根据id查找页面索引，找不到返回-1
    private int getIsShow(int id) {
        for (int i = 0; i < this.tabVoList.size(); i++) {
            if (this.tabVoList.get(i).id == id) {
                return i;
            }
        }
        // -1 lets callers test whether a tab id is present at all.
        return -1;
    }

    //获取群组列表
    private void getJoinedGroupList() {
        WrapperApplication.initIm();
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> v2TIMGroupInfos) {
                new StringBuilder().append("获取群组成功").append(v2TIMGroupInfos.size());
                //获取我加入的所有群组
                List<GroupInfoVo> groupInfoList = new ArrayList<>();
                // Every joined group is saved first. One member request per group follows, so N
                // groups send N more requests.
                for (int i = 0; i < v2TIMGroupInfos.size(); i++) {
                    GroupInfoVo groupInfoVo = new GroupInfoVo();
                    groupInfoVo.groupId = v2TIMGroupInfos.get(i).getGroupID();
                    groupInfoVo.groupName = v2TIMGroupInfos.get(i).getGroupName();
                    groupInfoList.add(groupInfoVo);
                    FriendListCache.saveGroup(groupInfoVo);
                }
                for (int i = 0; i < groupInfoList.size(); i++) {
                    getGroupFriendList(groupInfoList.get(i).groupId);
                }
            }

            @Override
            public void onError(int i, String s) {
                new StringBuilder().append("获取群组失败").append(i).append(s);
            }
        });
    }

    private void getTokens() {
        // getToken blocks, so it runs on a separate thread. An empty token is not sent. An
        // ApiException is dropped, and then no token is sent either.
        new Thread() {
            @Override
            public void run() {
                try {

                    String appId = "YOUR_HMS_APP_ID";
                    String pushKind = "HCM";

                    String pushToken = HmsInstanceId.getInstance(MainActivity.this).getToken(appId, pushKind);
                    new StringBuilder().append("获取token成功").append(pushToken);
                    if (!TextUtils.isEmpty(pushToken)) {
                        sendRegTokenToServer(pushToken);
                    }
                } catch (ApiException e) {

                    new StringBuilder().append("获取tokenApiException e=").append(e);

                }
            }
        }.start();
    }


    /**
     * 获取用户SIG
     */
    private void getUserSig() {
        // The user signature is requested only when im_open_status in the app configs is 1.
        if (WrapperApplication.getAppConfigs().im_open_status == 1) {
            this.presenter.setNeedDialog(false);
            ((CommonPresenter) this.presenter).postData("api/" + "im/get_usersig.html", new HeaderParams().getParams(), null, UserSigVo.class);
        }
    }

    //是否需要实名认证
    private void getMustAuth() {
        ((CommonPresenter) this.presenter).postData("api/" + "user/check_sys_must_auth.html", new HeaderParams().getParams(), new ParamsBuilder().build(), MustAuthVo.class);
    }

    //查询二维码支付状态
    private void getQrCodeStatus() {
        // qrVo must be set. Types "3" and "4" query different endpoints, and only "4" sends
        // qianbao_id. Any other type sends no request.
        switch (qrVo.type) {
            case "3":
                this.presenter.setNeedDialog(true);
                ((CommonPresenter) this.presenter).postData("api/" + "user_money/get_qrcode_state.html", new HeaderParams().getParams(), null, QrCodeStatusVo.class);
                break;
            case "4":
                this.presenter.setNeedDialog(true);
                ((CommonPresenter) this.presenter).postData("api/" + "v196.blockchain_transfer_accounts/get_qrcode_state.html", new HeaderParams().getParams(), new ParamsBuilder().getParam("qianbao_id", qrVo.qianbao_id).build(), QrCodeStatusVo.class);
                break;
        }
    }

    //获取服务器时间
    private void getSaverTime() {
        // Nothing is sent while presenter is null.
        if (this.presenter != null) {
            ((CommonPresenter) this.presenter).setNeedDialog(false);
            ((CommonPresenter) this.presenter).postData("api/" + "common/get_server_time.html", new HeaderParams().getParams(), null, GetServerVo.class);
        }
    }

    //获取社交圈未就绪通知信息
    private void getScReadyNotice() {
        ((CommonPresenter) this.presenter).postData("api/" + "social_circle/get_not_ready_notice_info.html", new HeaderParams().getParams(), new ParamsBuilder().build(), NoticeVoV2.class);
    }

    //获取token
    private void getToken() {
        // Nothing is sent while presenter is null, and the dialog stays off for this request.
        if (this.presenter != null) {
            ((CommonPresenter) this.presenter).setNeedDialog(false);
            ((CommonPresenter) this.presenter).postData("api/" + "tokens/get_token.html", new HeaderParams().getParams(), null, BaseVo.class);
        }
    }

    //判断是否需要更新
    private void getVerificationUpdate() {
        // Runs only when update checking is enabled, and the dialog stays off for this request.
        if (WrapperApplication.isUpdateCheckEnabled()) {
            this.presenter.setNeedDialog(false);
            ((CommonPresenter) this.presenter).postData("api/" + "common/get_app_version.html", new HeaderParams().getParams(), null, UpdateCodeVo.class);
        }
    }


    private long thisLoing = 0;// 上一次记录的滚动时间

    /**
     * 固定定时器
     */
    private void fixedDingShiQi() {
        // 创建定时器
        if (this.timerXf == null) {
            // Only one timer exists at a time. It is nulled when it stops, so the next call after
            // that starts a fresh one whose first check comes at 700 ms.
            this.timerXf = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread every 700 ms. thisLoing holds the value seen
                    // on the previous tick, so equality means isGunDongTime stayed the same for a
                    // whole period. If the last change lands just before a tick, the reset follows
                    // about 700 ms later. If it lands just after a tick, the reset follows about
                    // 1400 ms later.
                    if (thisLoing == isGunDongTime) {
                        // 如果这次时间和上次保存的值一样，说明页面已经停止滑动，那么就走下一步处理
                        Looper.prepare();
                        // Moves the floating image back to zero offset over 300 ms and makes it
                        // fully opaque again.
                        iv_xf_tp.animate().translationX(0F).translationY(0F).setDuration(300).start();
                        iv_xf_tp.setAlpha(1);
                        // 0 marks the idle state once the image is back in place.
                        isGunDongTime = 0; // 页面移动时间置0
                        timerXf.cancel();
                        timerXf = null;        // 定时器置null
                        Looper.loop();
                    }
                    // 每次执行当前方法，都将最新值保存，和这个值一样，就说明滑动结束了
                    thisLoing = isGunDongTime;
                }
            };
            // 定时器开启
            timerXf.schedule(task, 700L, 700L);
        }
    }

    private void getDayLimit() {
        ((CommonPresenter) this.presenter).postData("api/" + "v182.social_circle/get_user_day_max_limit.html", new HeaderParams().getParams(), null, DayMaxLimitVo.class);
    }

    /**
     * 获取应用签名的SHA256指纹
     */
    public static String getSHA256Fingerprint(Context paramContext) {
        // Hashes only the first signing certificate. Returns null when the package has no
        // signature or when any step throws.
        String certFingerprint = null;
        try {
            PackageInfo packageInfo = paramContext.getPackageManager().getPackageInfo(
                    paramContext.getPackageName(),
                    PackageManager.GET_SIGNATURES
            );
            Signature[] signs = packageInfo.signatures;
            if (signs.length > 0) {
                Signature sign = signs[0];
                MessageDigest mdg = MessageDigest.getInstance("SHA-256");
                mdg.update(sign.toByteArray());
                byte[] digest = mdg.digest();
                StringBuilder builder = new StringBuilder();
                for (byte b : digest) {
                    // 0xFF & b turns the signed byte into 0 to 255, so -1 gives "ff" rather than
                    // "ffffffff".
                    String hex = Integer.toHexString(0xFF & b);
                    // Pads single-digit values so every byte takes two characters, e.g. 0x0A gives
                    // "a" and becomes "0a".
                    if (hex.length() == 1) {
                        builder.append('0');
                    }
                    builder.append(hex);
                }
                // The 32 digest bytes give 64 uppercase hex characters.
                certFingerprint = builder.toString().toUpperCase();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return certFingerprint;
    }
}
