package com.example.chaoyun;

import android.Manifest;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.found.vo.CpsTokenVo;
import com.example.chaoyun.module.home.ui.ReleaseConsultingActivity;
import com.example.chaoyun.module.home.vo.LiveAuthVo;
import com.example.chaoyun.module.home.vo.NewsConfigVo;
import com.example.chaoyun.module.home.vo.StatADImageVo;
import com.example.chaoyun.module.home.vo.ZZGZVo;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.im.vo.QrVo;
import com.example.chaoyun.module.live.ui.AnchorAgreementActivity;
import com.example.chaoyun.module.me.ui.RealActivity;
import com.example.chaoyun.module.me.ui.wallet.CollectionActivity;
import com.example.chaoyun.module.me.ui.wallet.QrTransferActivity;
import com.example.chaoyun.module.me.vo.DayMaxLimitVo;
import com.example.chaoyun.module.me.vo.DisableVo;
import com.example.chaoyun.module.me.vo.GetServerVo;
import com.example.chaoyun.module.me.vo.QrCodeStatusVo;
import com.example.chaoyun.module.me.vo.StepVo;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.me.vo.UserSigVo;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.PrefsUtil;
import com.example.chaoyun.util.RsaDataCrypto;
import com.example.chaoyun.util.DateUtil;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.google.gson.Gson;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuikit.timcommon.vo.NoticeVoV2;
import com.tencent.qcloud.tuikit.timcommon.vo.RedEnvelopeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.UpdateCodeVo;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig2;
import oOo0o.OooO_2;
import storage.SharedPrefsUtil;

public class MainActivity extends WrapperMvpActivity<CommonPresenter> implements UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener, PermissionUtils.PermissionCallback, ITUINotification {
    private VerificationUpdateDialog verificationUpdateDialog;
    private ChatInfo chatInfo;
    private int addChatActivityType;
    private ConfigsVo configsVo;
    private DisableVo disableVo;
    @BindView(R.id.img_start_id)
    ImageView img_start_id;
    private List<WrapperMvpFragment> list;
    private StepSensorListener mListener;
    private SensorManager mSensorManager;
    ConfigsVo.MenusDataBean menusDataBean;
    private MMKV mmkv;

    private QrVo qrVo;
    private WebParameterVo webParameterVo;
    private int severTimeType;
    @BindView(R.id.tv_zzyuguize)
    TextView tv_zzyuguize;
    private int type;
    private ZZGZVo zzgzVo;
    boolean isItem0;
    int isitem0;

    //网络请求回调
    @Override
    public void showContentView(String url, BaseVo vo) {
        // Branches are tried in order and the first URL substring match wins, so a new endpoint
        // whose path contains an earlier one's path must go above it.
        if(url.contains("api/common/get_start_ad.html")){
            //启动页广告
            StatADImageVo statADImageVo=(StatADImageVo)vo;
            ImageManager.loadImage(mActivity, img_start_id, statADImageVo.images);
        }else if (url.contains("api/v196.blockchain_red_envelope/get_config.html")) {
            RedEnvelopeVo redEnvelopeVo=(RedEnvelopeVo)vo;
            WrapperApplication.setRedEnvelopeVo(redEnvelopeVo);
        }else if (url.contains("api/tokens/get_token.html")){
            SharedPrefsUtil.putString(mActivity,"Token", vo.dataStr);
        }else if (url.contains("api/v209.common/get_app_configs.html")) {
            //配置菜单
            setConfigs((ConfigsVo)vo);
            // After new menu configs arrive, the fragment picked by getIsShow(0) is told to
            // refresh through onActivityResult(0, 1, null). A result of -1 is treated as "no
            // fragment", and an empty or null list skips this.
            if (list != null && (list.size() != 0)) {
                int i = getIsShow(0);
                if (i > -1) {
                    list.get(i).onActivityResult(0, 1, null);
                }
            }
        }else if (url.contains("api/common/update_um_token.html")){
            // The token update endpoint logs the user out: stored tokens and the IM signature are
            // cleared, a LoginSuccessEvent(false) is posted, and the intent built with type 3 is
            // started.
            WrapperApplication.setTokens(null);
            OooO_2.OooO0o().OooOOOO(new LoginSuccessEvent(false));
            PrefsUtil.put("im_user_sig","");
            startActivity(getIntent(mActivity,3));
        }else if (url.contains("api/user/get_user_info")){
            UserInfoIdVo userInfoVo=(UserInfoIdVo)vo;
            UserInfoVo userInfoVoLoding=WrapperApplication.getUserInfo();
            userInfoVoLoding.auth_status=userInfoVo.auth_status;
            WrapperApplication.setUserInfo(userInfoVoLoding);
        }else if(url.contains("api/common/submit_user_active.html")){
            // 记录时间
            mmkv.encode("this_active_time", System.currentTimeMillis());
            mmkv.encode("this_active_time_ok",true);
        }else if(url.contains("api/social_circle/get_not_ready_notice_info.html")){
            NoticeVoV2 noticeVo=(NoticeVoV2)vo;
            mmkv.encode("unread_number", noticeVo.notice_num);
            mmkv.encode("last_time", noticeVo.date_time);
        }else if(url.contains("api/user_money/get_qrcode_state.html")){
            QrCodeStatusVo qrCodeStatusVo=(QrCodeStatusVo)vo;
            // Both QR endpoints need qrVo set before the request is sent. Each checks its own flag
            // field: lq_qrcode_open here, qrcode_open below.
            if(qrCodeStatusVo.lq_qrcode_open ==1)
                startActivity(CollectionActivity.getIntent(mActivity,qrVo));
            else showToast(getString(R.string.s_gn_no),R.mipmap.bukeyon);
        }else if(url.contains("api/v196.blockchain_transfer_accounts/get_qrcode_state.html")){
            QrCodeStatusVo qrCodeStatusVo=(QrCodeStatusVo)vo;
            if(qrCodeStatusVo.qrcode_open==1)
                startActivity(QrTransferActivity.getIntent(mActivity,qrVo));
            else showToast(getString(R.string.s_gn_no),R.mipmap.bukeyon);
        }else if(url.contains("api/social_circle/get_disable_social_circle_state.html")){
            disableVo=(DisableVo)vo;
            // This is the first step of the post chain. A disabled state of 1 stops here;
            // otherwise the daily limit is checked, and only is_submit != 0 reaches
            // showReleaseType.
            if(disableVo.disable_state==1){
                showAppDisableDialog();
            }else getDayLimit();
        }else if(url.contains("api/v182.social_circle/get_user_day_max_limit.html")){
            DayMaxLimitVo dayMaxLimitVo=(DayMaxLimitVo)vo;
            if(dayMaxLimitVo.is_submit==0){
                showToast(dayMaxLimitVo.tip);
            }else {
                showReleaseType(dayMaxLimitVo.video_compression);
            }
        }else if(url.contains("api/v181.news/get_submit_news_config.html")){
            NewsConfigVo newsConfigVo=(NewsConfigVo)vo;
            if(newsConfigVo.open_submit==0){
                showToast(getString(R.string.s_information_disabled));
            }else {//跳到发布页面
                startActivity(ReleaseConsultingActivity.getIntent(mActivity,newsConfigVo));
            }
        }else if(url.contains("api/user/get_user_info.html")&&vo instanceof UserInfoVo){
            UserInfoVo userInfoVo=(UserInfoVo)vo;
            //存储后用户状态
            WrapperApplication.setUserInfo(userInfoVo);
            // Only auth_status 1 may go live. It must then have live_agreement != 0 before the
            // live authority query is sent.
            if(userInfoVo.auth_status==1){
                //是否同意过开播协议
                if(userInfoVo.live_agreement==0){
                    //同意协议
                    startActivity(AnchorAgreementActivity.getIntent(mActivity));
                }else {//查询开播权限
                    ((CommonPresenter)presenter).postData("api/v197.live/get_user_open_live_authority.html",new HeaderParams().getParams(),new ParamsBuilder().build(),LiveAuthVo.class);

                }
            }else {
                int auth_status=WrapperApplication.getUserInfo().auth_status;
               if(auth_status==0){  //跳去核身信息
                   startActivityForResult(RealActivity.getIntent(mActivity,auth_status),21);
               }else if(auth_status==4){
                   showToast(getString(R.string.s_verification_progress));//核身进行中
               }else {
                   showRealAuthentication(getString(R.string.s_broadcast_performed));
               }
            }
        }else if(url.contains("api/v197.live/get_user_open_live_authority.html")){
           LiveAuthVo liveAuthVo=(LiveAuthVo)vo;
           // Camera and audio permissions are requested with request code 32. The outcome arrives
           // through the PermissionCallback methods.
           if(liveAuthVo.state==1){
               //请求摄像头录音权限
               PermissionUtils.requestPermissions(getPackageManager(), 32, this, Manifest.permission.CAMERA,
                       Manifest.permission.RECORD_AUDIO
               );
           }else {
               showVideoStateDialog();
           }

        }else if(url.contains("api/common/get_app_version.html")){
            UpdateCodeVo update=(UpdateCodeVo)vo;
            if(update.state.equals("1")){//更新
                // A dialog appears only when state is "1" and the version is greater than 254004.
                if(update.version>254004){
                    //强制更新
                    if(update.is_qiangzi.equals("1")){
                        // A forced update resets the stored time to 0, so a later optional prompt
                        // is not held back by the interval check.
                        mmkv.encode("verification_update_time", 0);
                        verificationUpdateDialog =VerificationUpdateDialog.newInstance(update);
                        verificationUpdateDialog.setStyle(1, R.style.BottomDialogTheme);
                        verificationUpdateDialog.show(getSupportFragmentManager(), "RewardDialog");
                    }else {//非强制更新判断时间间隔
                        // MMKV returns 0 for a missing key, so the first optional prompt always
                        // shows. After that, prompts are at least 60000 ms (one minute) apart,
                        // measured from whatever time is stored under this key.
                        long timedValue =System.currentTimeMillis()-mmkv.decodeLong("verification_update_time");
                        if(timedValue>=60000) {
                            verificationUpdateDialog =VerificationUpdateDialog.newInstance(update);
                            verificationUpdateDialog.setStyle(1, R.style.BottomDialogTheme);
                            verificationUpdateDialog.show(getSupportFragmentManager(), "RewardDialog");
                        }
                    }
                }
            }
        }else if(url.contains("api/v228.common/get_zzgz_info.html")){
            zzgzVo=(ZZGZVo) vo;
            // An empty title skips the loop, so buffer is never null at the setText call.
            if(!TextUtils.isEmpty(zzgzVo.title)) {
                tv_zzyuguize.setVisibility(View.VISIBLE);
                //标题竖排，每个字一行
                StringBuffer buffer=null;
                // Each char goes on its own line, so "ABC" becomes "A\nB\nC".
                for(int i=0;i<zzgzVo.title.length();i++) {
                    if (buffer == null){
                        buffer = new StringBuffer();
                        buffer.append(zzgzVo.title.substring(i, i + 1));
                    }
                    else{
                        buffer.append("\n");
                        buffer.append(zzgzVo.title.substring(i, i + 1));
                    }
                }
                tv_zzyuguize.setText(buffer.toString());
            }
        }else if(url.contains("api/v161.platform/get_cps_token.html")){
            CpsTokenVo cpsTokenVo=(CpsTokenVo) vo;
            // The token is added with '&' if the URL already has a query and with '?' otherwise.
            // For example, "p?x=1" becomes "p?x=1&token=T". webParameterVo must be set before this
            // request.
            if (webParameterVo.loadUrl.indexOf("?")!=-1)
                webParameterVo.loadUrl = String.format("%1$s&token=%2$s", webParameterVo.loadUrl,cpsTokenVo.token);
            else
                webParameterVo.loadUrl = String.format("%1$s?token=%2$s", webParameterVo.loadUrl,cpsTokenVo.token);
            startActivity(WebViewActivity.getIntent(mActivity,webParameterVo,2,true));
        }else if(url.contains("api/common/get_server_time.html")){
            GetServerVo getServerVo=(GetServerVo)vo;
            // severTimeType picks who uses the server timestamp: 0 goes to checkVerify (set by
            // showRedBaoYu) and 1 goes to weiFuServersTime. Other values drop the response.
            if(severTimeType==0){
                checkVerify(getServerVo.timestamp);
            }else if(severTimeType==1){
                weiFuServersTime(getServerVo.timestamp);
            }
        }else if(url.contains("api/user/check_sys_must_auth.html")){

            //是否要强制核身
           MustAuthVo mustAuthVo =(MustAuthVo)vo;
           // State "0" blocks chat behind the verification dialog.
           if(mustAuthVo.state.equals("0")){
               showRealDialog(getString(R.string.s_qxwcsmrz));
           }else{
               // addChatActivityType 1 opens the chat with mode 0; any other value uses mode 1.
               // Both open only while AutoLayoutConfig2.getState() is 1, with request code 2.
               if(addChatActivityType==1) {
                   if(AutoLayoutConfig2.getState()==1)
                       startActivityForResult(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 0), 2);
               }else{
                   if(AutoLayoutConfig2.getState()==1)
                       startActivityForResult(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 1), 2);
               }
           }
        }else if(url.contains("api/im/get_usersig.html")){
            UserSigVo userSigVo=(UserSigVo)vo;
            PrefsUtil.put("im_user_sig",userSigVo.usersig);
        }
    }
    //红包雨
    public void showRedBaoYu(int typePosiont){
        // typePosiont must be a valid index into configsVo.menus, and configsVo must already be
        // set.
        menusDataBean  =  configsVo.menus.get(typePosiont);
        isitem0=typePosiont;
        if(typePosiont==0){
            // For menu 0 only, the opened flag comes from isItem0 instead of the config bean.
            menusDataBean.isOpenHb=isItem0;
        }
        // The rain runs only when hby_show is 1 and it has not been opened yet. Mode 1 starts it
        // from local time. Mode 2 first fetches server time and continues in the severTimeType 0
        // branch.
        if(menusDataBean.hby_show==1) { // 0 不显示   1 显示
            if (menusDataBean.hby_mode == 1) {
                //本地时间红包雨
                if(!menusDataBean.isOpenHb){
                    openRedBaoYu(menusDataBean.hby_time_len, menusDataBean.hby_active_id, menusDataBean.hby_signstr, menusDataBean.hby_custom_icon_status, menusDataBean.hby_custom_icon_url);
                }
            } else if (menusDataBean.hby_mode == 2) {
                //服务器时间红包雨
                if(!menusDataBean.isOpenHb){
                severTimeType=0;
                getSaverTime();
                }
            }
        }
    }
  //计步传感器监听，读取一次步数后上传
    public class StepSensorListener implements SensorEventListener {
        public StepSensorListener() {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            int realStep = 0;
            // A STEP_COUNTER value is the total since the last reboot, delivered as a float. The
            // cast truncates it. Events from other sensor types upload 0.
            if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                realStep = (int) event.values[0];
            }
            StringBuilder sb = new StringBuilder();
            sb.append("步数").append(realStep);
            if (mSensorManager != null && mListener != null){
                mSensorManager.unregisterListener(mListener);
            }
            StepVo stepVo=new StepVo();
            stepVo.user_id=WrapperApplication.getUserInfo().user_id;//用户id
            stepVo.equipment_id=(String) PrefsUtil.get("android_ids","");//设备唯一串
            stepVo.date_time= DateUtil.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss");
            stepVo.steps=String.valueOf(realStep);
            Gson gson = new Gson();
            String datas=gson.toJson(stepVo);
            sb = new StringBuilder();
            sb.append("datas=").append(datas);
            // The step JSON is RSA-encrypted with the built-in public key and sent as the single
            // "datas" parameter with no extra headers.
            String encryDatas = RsaDataCrypto.encrypt(RsaDataCrypto.getPublicKey(RsaDataCrypto.PUBLIC_KEY), datas);
            sb = new StringBuilder();
            sb.append("datas加密后datasRSA=").append(encryDatas);
            ((CommonPresenter)presenter).postData("api/v190.common/post_user_steps.html",null,new ParamsBuilder().put("datas",encryDatas).build(),BaseVo.class);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

}
