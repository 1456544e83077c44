package com.example.chaoyun;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cj.mobile.CJInterstitial;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.greendaos.entity.GroupInfoVo;
import com.example.chaoyun.module.home.ui.MeetingFinishActivity;
import com.example.chaoyun.util.BadgeUtil;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.PrefsUtil;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.tb.mob.TbManager;
import com.tencent.cloud.tuikit.roomkit.ZhbZiDingYIStaticType;
import com.tencent.liteav.model.CallModel;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.event.ImGroupEvent;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import me.winds.widget.cluster.tabbar.TabBar;

import appevents.CallEvent;
import appevents.BackgroundEvent;
import codec.ByteDecoder;
import mainevents.ReturnTopEvent;
import mainevents.CityChangedEvent;
import mainevents.StepEvent;
import mainevents.TabEvent;
import mainevents.FloatingAdEvent;

import cache.FriendListCache;

import qrscan.ScanResult;
import qrscan.QrScanBuilder;

import bus.Subscribe;
import screen.DensityUtils;

public class MainActivity extends WrapperMvpActivity<CommonPresenter> implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, PermissionUtils.PermissionCallback, ITUINotification {
    private static Timer timer;
    //插屏广告
    private CJInterstitial interstitial;
    private long[] times = new long[2];
    @BindView(R.id.mTabBar)
    TabBar mTabBar;
    @BindView(R.id.iv_return_top)
    ImageView iv_return_top;
    @BindView(R.id.iv_xf_tp)
    ImageView iv_xf_tp;
    private String social_circle_name;
    private MMKV mmkv;
    boolean isOnResumeShowVerificationDialog;
    private WrapperDialog BeingKickedDialog;
    private CallModel mCallModel;
    private List<WrapperMvpFragment> list;
    private boolean isShowPageFixed = false;
    private String show_to_top;
    private ConfigsVo configsVo;
    private boolean isShowPageFixedV2;
    private boolean isAdRequesting;
    private KsInterstitialAd mKsInterstitialAd;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ScanResult result = QrScanBuilder.parseResult(requestCode, resultCode, data);
        if (result!=null && !TextUtils.isEmpty(result.getContent()))
            identifyQr(result.getContent());
        // Tab refreshes only run once the fragment list exists and is non-empty.
        if (null!=list && list.size()!=0){
            if (resultCode==6){
                refreshTab(2,resultCode);
            }
            // This if/else is separate from the check for 6, so a resultCode of 6 refreshes tab 2
            // and then tab 4. Every code except 7 reaches tab 4.
            if (resultCode==7){
                refreshTab(1,resultCode);
            }else {
                refreshTab(4,resultCode);
            }
        }
        // The kicked dialog must already exist whenever request 8 comes back.
        if (requestCode == 8) BeingKickedDialog.dismiss();
        if (resultCode == 20) {
            refreshTab(0, resultCode,data);
            refreshTab(11, resultCode,data);
        }
        if (resultCode == 21){
            getWhetherRealName(false);
            refreshTab(4, resultCode);
        }
        if (resultCode == 3) finish();
        if(resultCode==55) refreshTab(4,resultCode);
        if(resultCode==70) refreshTab(8,resultCode);
        if(requestCode==122) getVerificationUpdate();
        if(requestCode==73) refreshTab(4,resultCode);
        if(requestCode==86){
            refreshTab(2,requestCode,resultCode);
            refreshTab(0,requestCode,resultCode);
            refreshTab(11,requestCode,resultCode);
            refreshTab(7,requestCode,resultCode);
            refreshTab(12,requestCode,resultCode);
            refreshTab(7,requestCode,resultCode);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Keeps the last two back-press times, oldest first: shift left, then store the newest at
        // the end.
        System.arraycopy(times, 1, times, 0, times.length - 1);
        times[times.length - 1] = SystemClock.uptimeMillis();
        // Exits only if the earlier press was under 1500 ms ago. Presses at 10000 and 11200 exit;
        // presses at 10000 and 11600 only show the toast.
        if (times[0] > SystemClock.uptimeMillis() - 1500) {
            WrapperApplication.activityStack.clear();
            super.onBackPressedSupport();
        } else
            showToast(getString(R.string.s_exit_application));
    }

    @Subscribe
    public void onBackgroundEvent(BackgroundEvent event) {
        //彻底后台显示通知栏
        if (AppConstants2.notificationSwitch.equals("1"))displayNotification();
    }

    @Subscribe
    public void onCallEvent(CallEvent event) {
        isCall();
        weiFuServersTime();
    }

    @Override
    public void onDestroy() {
        // Tab 0 is told the screen is closing (code 22) before the timers and receivers are torn
        // down.
        refreshTab(0, 22);
        // The timer is static and so outlives this instance; cancel and null it so the next one
        // starts fresh.
        if (null!=timer){
            timer.cancel();
            timer=null;
        }
        if (null!=timers){
            timers.cancel();
            timers=null;
        }
        if (null!=mSensorManager && null!=mListener){
            mSensorManager.unregisterListener(mListener);
        }
        // Nulling matters because onRestart starts a new step timer only when this field is null.
        if (null!=timerPostStep){
            timerPostStep.cancel();
            timerPostStep=null;
        }
        if (null!=interstitial)interstitial.destroy();
        if (null!=netBroadcastReceiver)unregisterReceiver(netBroadcastReceiver);
        super.onDestroy();
        TbManager.OooOOO0();
        // Pairs with the conference registration, so this listener is not called after destroy.
        TUICore.unRegisterEvent("KEY_CONFERENCE", "KEY_CONFERENCE_FINISHED", this::onNotifyEvent);
    }

    @Subscribe
    public void onImEvent(ImEvent event){
        // State 11 puts the unread count on the tab with id 3 and on the launcher badge.
        if (event.im_State == 11){
            for (int i = 0; i < mTabBar.getCount(); i++) {
                if (mTabBar.OooOO0(i).getTabId() == 3) {
                    mTabBar.OooOO0(i).setMessage(event.unreadNumber);
                }
            }
            //角标
            BadgeUtil.updateBadge(mActivity, event.unreadNumber, 0);
        }else if (event.im_State==3){
            setDeviceToken();
        }else if (event.im_State==6){
            // Shop mode 1 shows no new-friend count. Only mode 0 shows it; any other mode does
            // nothing.
            if (configsVo.shop_mode==1){
               return;
            }else if (configsVo.shop_mode==0){
                int newFriendNumber = WrapperApplication.getKv().decodeInt("new_friend_number",0);
                // The break stops at the first tab whose id is 3 or 1, so the count appears on one
                // tab only, whichever comes first.
                for (int i = 0; i < mTabBar.getCount(); i++) {
                    if (mTabBar.OooOO0(i).getTabId() == 3) {
                        mTabBar.OooOO0(i).setMessage(newFriendNumber);
                        break;
                    }
                    if (mTabBar.OooOO0(i).getTabId() == 1) {
                        mTabBar.OooOO0(i).setMessage(newFriendNumber);
                        break;
                    }
                }
            }
        }else if (event.im_State==16){
            getGroupFriendList(event.groupId);
        }else if (event.im_State==26){
            getFriendList();
        }
    }

    @Subscribe
    public void onImGroupEvent(ImGroupEvent event) {
        if (event.imGroup_state == 2 || event.imGroup_state == 1){
            //判断是不是存在
            if (!FriendListCache.contains(event.groupID)) {
                GroupInfoVo groupInfoVo = new GroupInfoVo();
                groupInfoVo.groupId = event.groupID;
                groupInfoVo.groupName = event.groupName;
                FriendListCache.add(groupInfoVo);
            }
            getGroupFriendList(event.groupID);
        }else if (event.imGroup_state == 8){
            identifyQr(event.qr_data);
        }

    }

    @Subscribe
    public void onMainShowReturnTopEvent(ReturnTopEvent event) {
        // The arrow reacts only when show_to_top is "1". States other than 0 and 1 leave it
        // unchanged.
        if (show_to_top.equals ("1")){
            switch (event.state){
                case 0:
                    iv_return_top.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    iv_return_top.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    private long isGunDongTime;
    @Subscribe
    public void onMainXuanFuChuangHuaDongEvent(FloatingAdEvent event) {
        if (isShowPageFixedV2){
            if (isShowPageFixed){
                // Only the first scroll event after isGunDongTime is zero slides the image 125 dp
                // aside at half alpha. Later events just refresh the timestamp.
                if (isGunDongTime==0) {
                    iv_xf_tp.animate().translationX(DensityUtils.dp(125)).translationY(0).setDuration(300).start();
                    iv_xf_tp.setAlpha(0.5f);
                    fixedDingShiQi();
                }
                isGunDongTime=System.currentTimeMillis();

            }
        }

    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent event) {
        if (event.isLogin) {
            starTimer();
            postStep();
            social_circle_name = WrapperApplication.getUser().social_circle_name;
            // One-shot flag: onResume checks verification once after login and then clears it.
            isOnResumeShowVerificationDialog = true;
            getUserSig();
        } else {
            if (null!=timer){
                timer.cancel();
                timer=null;
            }
            // On logout both the id-3 and id-1 tabs drop to zero with the badge.
            for (int i = 0; i < mTabBar.getCount(); i++) {
                if (mTabBar.OooOO0(i).getTabId() == 3) {
                    mTabBar.OooOO0(i).setMessage(0);
                    BadgeUtil.updateBadge(mActivity,0,0);
                }
                if (mTabBar.OooOO0(i).getTabId() == 1) {
                    mTabBar.OooOO0(i).setMessage(0);
                    BadgeUtil.updateBadge(mActivity,0,0);

                }
            }
            // Resets the stored count so state 6 does not show a stale number after logout.
            WrapperApplication.getKv().encode("new_friend_number",0);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCallModel = (CallModel) intent.getSerializableExtra("chatInfo");
        if (mCallModel != null)
            isCall();
        // -1 means no tab was requested; only position 3 is acted on.
        int TaberItemPosition = intent.getIntExtra("TaberItemPosition",-1);
        if(TaberItemPosition!=-1){
            switch (TaberItemPosition){
                case 3:
                    onTabClick(getTaberItem(TaberItemPosition),0);
                    break;
            }
        }

    }

    @Override
    public void onNoAD(AdError adError) {
        showStatus("onNoAD");
    }

    @Override
    public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
        String param2 = "  param=" + param;
        if (param == null) {
            param2 = "";
        }
        String temp = "key222=" + key + "  subkey2222=" + subKey + param2;

        // The finish screen opens only for the conference-finished key while the live-over flag is
        // set.
        if (subKey.equals("KEY_CONFERENCE_FINISHED") && ZhbZiDingYIStaticType.show_Live_over) {//直播时结束直播广播
            startActivity(MeetingFinishActivity.getIntent(mActivity, 1, ZhbZiDingYIStaticType.room_id));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRenderFail() {
        showStatus("onRenderFail");
    }

    @Override
    public void onRenderSuccess() {
        showStatus("onZjAdShow:");
        // decodeInt gives 0 for a missing key, so the first show stores 1. The last-open time is
        // stored with the count.
        int count = WrapperApplication.getKv().decodeInt("this_ad_plaque") + 1;
        WrapperApplication.getKv().encode("this_ad_plaque", count);
        WrapperApplication.getKv().encode("this_ad_plaque_last_open_time", System.currentTimeMillis());
        showStatus("onRenderSuccess");
        showAD();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (null!=list && list.size()!=0){
            // Both flags are one-shot: each is cleared once its tabs are refreshed, so a later
            // restart skips them.
            if (mmkv.decodeBool("is_location", false)) {
                refreshTab(0, 36);
                refreshTab(11, 36);
                refreshTab(2, 36);
                refreshTab(7, 36);
                mmkv.encode("is_location", false);
            }
            if (mmkv.decodeBool("is_write_external_storage", false)) {
                mmkv.encode("is_write_external_storage", false);
                refreshTab(0, 33);
                refreshTab(6, 33);
            }
        }
        // Starts the step timer only if none is running, so restarts never stack timers.
        if (null==timerPostStep)postStep();
        //粘贴板监听功能
        clipboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isOnResumeShowVerificationDialog) getVerificationUpdate();
        isOnResumeShowVerificationDialog=false;
        //是否通话中
        isCall();
    }

    @Subscribe
    public void onSelectCityEvent(CityChangedEvent event) {
        // Type 1 city changes never show the positioning dialog.
        if(event.type!=1){
            showPositioningDialog(getIsShow(0),event.cityName,event.cityId);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe
    public void onStepEvent(StepEvent event) {
        postStep();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onTabEvent(TabEvent event) {
        onTabClick(event.tab, 0);
    }

    @Override
    public void onVideoCached() {
        showStatus("onVideoCached");
    }

    @Override
    public void onVideoComplete() {
        showStatus("onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        showStatus("onVideoError");
    }

    @Override
    public void onVideoInit() {
        showStatus("onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        showStatus("onVideoLoading");
    }

    @Override
    public void onVideoPageClose() {
        showStatus("onVideoPageClose");
    }

    @Override
    public void onVideoPageOpen() {
        showStatus("onVideoPageOpen");
    }

    @Override
    public void onVideoPause() {
        showStatus("onVideoPause");
    }

    @Override
    public void onVideoReady(long l) {
        showStatus("onVideoReady");
    }

    @Override
    public void onVideoStart() {
        showStatus("onZjAdShow:");
        int count = WrapperApplication.getKv().decodeInt("this_ad_plaque") + 1;
        WrapperApplication.getKv().encode("this_ad_plaque", count);
        WrapperApplication.getKv().encode("this_ad_plaque_last_open_time", System.currentTimeMillis());
        showStatus("onVideoStart");
    }

    /**
     * 是否有新消息
     */
    public void preHasNewMsg() {
        if (null != presenter) {
            ((CommonPresenter) presenter).setNeedDialog(false);
            ((CommonPresenter) presenter).postData("api/message/get_has_new_msg.html", new HeaderParams().getParams(), null, BaseVo.class);
        }
    }

    /*判断字符串是不是sup_live_加数字*/
    public boolean regular(String longitude) {
        // Matches "sup_live_" plus a positive integer with no leading zero. "sup_live_12" matches;
        // "sup_live_0" and "sup_live_012" do not.
        String searchDotReg = "^sup\\_live\\_[1-9][0-9]*$";
        Pattern pattern = Pattern.compile(searchDotReg);
        Matcher matcher = pattern.matcher(longitude);
        return matcher.matches();
    }
    public void requestInterstitialAd() {
        // Only one request at a time. The flag is cleared in onError and onInterstitialAdLoad, not
        // in onRequestResult.
        if (isAdRequesting) {
            return;
        }

        isAdRequesting = true;
        mKsInterstitialAd = null;
        //创建插屏广告scene对象
        KsScene scene = new KsScene.Builder(Long.valueOf(configsVo.ad_app_index_key))
                .setBackUrl("ksad://returnback")
                .build();
        try {
            KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                @Override
                public void onError(int code, String message) {
                    showStatus("/快手插屏广告请求失败" + code + message);
                    isAdRequesting = false;
                }

                @Override
                public void onRequestResult(int adNumber) {
                    showStatus("/快手插屏广告请求填充个数 " + adNumber);
                }

                @Override
                public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> adList) {
                    isAdRequesting = false;
                    if (adList != null && adList.size() > 0) {
                        // Only the first ad is shown; an empty or null list shows nothing.
                        mKsInterstitialAd = adList.get(0);
                        showStatus("/快手插屏广告请求成功");
                        KsVideoPlayConfig videoPlayConfig;
                        //设置播放配置
                        videoPlayConfig = new KsVideoPlayConfig.Builder()
                                .videoSoundEnable(true)
                                .showLandscape(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)//是否横版展示
                                .build();
                        showInterstitialAd(videoPlayConfig);
                    }
                }
            });
        }catch (Exception e){

        }
    }

    public void setLanguage(String type){
        int  isSelected_position=0;
        // An unrecognised type keeps position 0.
        switch (type){
            case "zh_cn":
                isSelected_position = 0;
                break;
            case "zh_tw":
                isSelected_position = 1;
                break;
            case "en_us":
                isSelected_position = 2;
                break;
        }
        // Switches only if the position differs from the stored one and no language has been
        // marked as chosen. decodeInt gives 0 when unset, so a first call with "zh_cn" does not
        // restart.
        if (mmkv.decodeInt("is_selected_position")!=isSelected_position && !mmkv.decodeBool("is_selected_language",false)){
            // The locale is set on both the activity and the application context.
            ByteDecoder.setLocale(mActivity, type,isSelected_position);
            ByteDecoder.setLocale(WrapperApplication.getAppContext(), type,isSelected_position);
            mmkv.encode("is_selected_position",isSelected_position);
            mmkv.encode("is_selected_position_name",type);
            // Written to both MMKV and PrefsUtil; the two copies have to stay the same.
            PrefsUtil.putInt("is_selected_position",isSelected_position);
            this.startActivity(getIntent(mActivity));
        }
        // Set on every call, so once this method has run, later calls never switch language.
        mmkv.encode("is_selected_language",true);
    }
    private Timer timers;
    private Timer timerPostStep;
    private NetBroadcastReceiver netBroadcastReceiver;
    private StepSensorListener mListener;
    private SensorManager mSensorManager;

}
