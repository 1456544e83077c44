package com.example.chaoyun.module.webview.ui;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.UserInfoIdVo;
import com.example.chaoyun.module.webview.ShareDialog;
import com.example.chaoyun.module.webview.vo.ShareDataVo;
import com.example.chaoyun.module.webview.vo.VideoLink;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.BottomChooserDialog;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import me.winds.widget.autolayout.AutoLayoutConfig;
import java.util.Map;

import resutil.ColorResUtil;

/**
 * Web page screen that also receives share, chooser, permission and location callbacks.
 */
public class WebViewActivity extends WrapperMvpActivity<CommonPresenter> implements ShareDialog.OnShareListener,
        BottomChooserDialog.OnItemChooseListener, PermissionUtils.OnPermissionListener, TencentLocationListener {
    @BindView(me.winds.widget.R.id.iv_title_left)
    ImageView ivTitleLeft;
    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView ivTitleRight;
    @BindView(me.winds.widget.R.id.tv_title_right)
    TextView tv_title_right;
    @BindView(me.winds.widget.R.id.rl_title_rl)
    LinearLayout rl_title_rl;
    @BindView(me.winds.widget.R.id.iv_title_right_1)
    ImageView iv_title_right_1;
    private int type;
    private WebParameterVo webParameterVo;
    private WrapperDialog promoteDialog;
    /**
     * 分享数据bean
     */
    private ShareDataVo shareDataVo;

    /*视频广告*/
    private RewardVideoAD mRewardVideoAD;

    /**
     * Collects error codes from failed ad loads.
     */
    StringBuffer stringBuffer = new StringBuffer();

    private boolean isShowAdSuccess = false;
    private boolean isReward;
    private MMKV mmkv;

    private RewardVideoADListener getVideoAd() {
        // isReward is reset whenever a new listener is built, so onADClose only reports a missing
        // reward for the ad this listener belongs to.
        isReward = false;
        return new RewardVideoADListener() {

            @Override
            public void onADLoad() {
                // The ad is shown as soon as it loads, so mRewardVideoAD must already be assigned
                // before loading finishes.
                mRewardVideoAD.showAD();
                showStatus("/" + "腾讯激励视频广告 onADLoad");
            }

            @Override
            public void onVideoCached() {
                showStatus("/" + "腾讯激励视频广告 onVideoCached");

            }

            @Override
            public void onADShow() {
                showStatus("/" + "腾讯激励视频广告 onADShow");
                // Showing an ad clears both stored limit keys, so mmkv must be initialised before
                // any ad can be shown.
                mmkv.encode("ad_start_limit_time", 0);
                mmkv.encode("ad_start_limit_time_tomorrow", false);
                isShowAdSuccess = true;
                switchAdvertisingSources();
            }

            @Override
            public void onADExpose() {
                showStatus("/" + "腾讯激励视频广告 onADExpose");

            }

            @Override
            public void onReward(Map<String, Object> map) {
                showStatus("腾讯激励视频广告" + " onReward");
                isReward = true;
                adRewardsuccess(",1-" + "0");

            }

            @Override
            public void onADClick() {
                showStatus("/" + "腾讯激励视频广告 onADClick");

            }

            @Override
            public void onVideoComplete() {
                showStatus("腾讯激励视频广告" + " onVideoComplete");
            }

            @Override
            public void onADClose() {
                showStatus("/" + "腾讯激励视频广告被关闭 onADClose");
                // 未获得奖励就关闭时上报 -1
                if (!isReward) {
                    // This sends ",1--1", while a granted reward sends ",1-0" from onReward.
                    adRewardsuccess(",1-" + "-1");
                }
                postAdOpen(false);
            }

            @Override
            public void onError(AdError adError) {
                int errorCode = adError.getErrorCode();
                // Appends rather than replaces, so repeated failures pile up; error code 5004
                // after an earlier 4001 gives ",1-4001,1-5004".
                stringBuffer.append(",1-" + errorCode);
                // 切换到备用广告源
                switchAdV2();
                showStatus("/" + "优量汇 onError msg=" + adError.getErrorMsg() + "/code=" + adError.getErrorCode());
                postErrMsg("/" + "优量汇 onError msg=" + adError.getErrorMsg() + "/code=" + adError.getErrorCode());
            }
        };
    }

    private void getVideoLink(String id) {
        promoteDialog();
        ((CommonPresenter) presenter).postData("api/common/get_video_link_by_ad_id.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .add("ad_id", id)
                        .build(),
                VideoLink.class);
    }

    private void getWhetherRealName() {
        // The presenter's dialog flag is turned off before this request is sent.
        presenter.setNeedDialog(false);
        ((CommonPresenter) presenter).postData("api/user/get_user_info", new HeaderParams().getParams(), new ParamsBuilder().build(), UserInfoIdVo.class);
    }


    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    private void initLocation() {
        // 实例化 定位sdk中心 对象
        locationManager = TencentLocationManager.getInstance(mActivity);

        // 设置坐标系类型为火星坐标系，这是国测局坐标加密的算法，目前国内的地图坐标系分为GPS坐标系WGS84 和 火星坐标系GCJ-02
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);

        // 创建定位请求对象
        locationRequest = TencentLocationRequest.create()
                //设置定位请求级别
                .setRequestLevel(4)
                //设置是否允许使用GPS定位
                .setAllowGPS(true)
                // 设置定位间隔(毫秒)
                .setInterval(3000L);

        // 发起定位请求，注册监听器，监听位置变化
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());

    }

    private void initShareData() {
        shareDataVo = new ShareDataVo();
        // webParameterVo must be set before this runs; the description is always left empty.
        shareDataVo.url = webParameterVo.loadUrl;
        shareDataVo.title = webParameterVo.title;
        shareDataVo.drawable_imgUrl = R.mipmap.share_icon_link2;
        shareDataVo.describe = "";
    }

    private void initTitleViews() {
        // The right icon starts visible, so every type that does not want it must hide it
        // explicitly.
        ivTitleRight.setVisibility(View.VISIBLE);
        // Type 1 picks the share icon by layout mode (2 and 6 get a different image). Type 2 hides
        // back and shows close plus a "|" divider. Type 3 hides the right icon. Any other value
        // keeps the default right icon.
        switch (type) {
            case 1:
                int layoutMode = AutoLayoutConfig.getLayoutMode();
                if (layoutMode == 2 || layoutMode == 6) {
                    ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_fenxiang));
                } else {
                    ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.solid));
                }
                break;
            case 2:
                ivTitleLeft.setVisibility(View.GONE);
                rl_title_rl.setBackgroundResource(R.drawable.shape_bg_white_v12);
                iv_title_right_1.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_close));
                tv_title_right.setText("|");
                tv_title_right.setTextColor(ColorResUtil.getColor(R.color.colorPlaceholder));
                ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_more));
                iv_title_right_1.setVisibility(View.VISIBLE);
                tv_title_right.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivTitleRight.setVisibility(View.GONE);
                break;
        }
    }
}
