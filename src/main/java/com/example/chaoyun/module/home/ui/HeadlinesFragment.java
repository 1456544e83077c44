/*
 * Builds a home news screen. It loads the news categories from the server, or from the cached
 * "channel" JSON in MMKV when offline, merges them with the user's saved channel order, and
 * creates one child news fragment per category in a ViewPager with a tab indicator. Two synthetic
 * tabs can be added in front: id -1 for recommended and id -2 for a city tab whose title follows
 * the selected or located city. Selecting the city tab runs a chain: permission request with an
 * explanation overlay, result handling, a LocationHelper check, then Tencent location updates that
 * rename the tab and pass a result to its child. The lists finallyData, titles and list are
 * rebuilt together and must stay index-aligned.
 */
package com.example.chaoyun.module.home.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ScaleTransitionPagerTitleView;
import com.example.chaoyun.module.home.vo.CategoryVo;
import com.example.chaoyun.module.home.vo.CategoryVoV2;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.LocationHelper;
import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import permission.PermissionRequester;

import common.ColorResUtil;
import codec.ByteDecoder;

import event.CityChangedEvent;
import event.MemberEvent;

import thread.MainThreadRunner;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import me.winds.widget.autolayout.AutoLayoutConfig;

/**
 * Acts as the callback target for channel editing, child scroll state, Tencent location fixes and
 * PermissionUtils, so these flows all write to the same tab state held in the fields below.
 */
public class HeadlinesFragment extends WrapperStatusFragment<CommonPresenter> implements EditChannelDialog.EditChannelListener, NewsFragmentV2.ScrollListener,TencentLocationListener, PermissionUtils.PermissionCallback {

    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    @BindView(R.id.ll_indicator)
    LinearLayout ll_indicator;
    @BindView(R.id.view_indicator)
    View view_indicator;
    @BindView(R.id.rl_head_empty_view)
    RelativeLayout rl_head_empty_view;
    @BindView(R.id.iv_red_img)
    ImageView ivRedImg;
    @BindView(R.id.rl_red)
    RelativeLayout rlRed;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private double Latitude;
    private double Longitude;
    private MMKV mmkv;
    private WrapperDialog positioningDialog;
    /**
     * Holds the category id of the page last selected. It is -1 until initFragment replaces it
     * with the first entry's id, and onPageSelected updates it. resetChannel uses it to return to
     * the same category after a rebuild.
     */
    private int viewPageShowCategory_id = -1;
    private AlertDialog mPermissionDialog;
    private ViewPager.OnPageChangeListener pageChangeListener;
    CommonNavigator titleNavigator;
    private TabAdapter tabAdapter;
    /**
     * Ordered categories shown as tabs. Entry i matches titles[i] and list.get(i), so any change
     * to it must be followed by init and initTitleIndicator.
     */
    private List<CategoryVo.DataBean> finallyData;
    private CategoryVoV2 categoryVo;
    /**
     * Tab labels read by the navigator adapter each time it builds views. Entries at
     * thisSelectedPosition are overwritten with city names.
     */
    private String[] titles;
    /**
     * Index whose title is rewritten with a city name. Only onPageSelected changes it, and only
     * when the city tab (id -2) is selected; otherwise it stays 0.
     */
    private int thisSelectedPosition = 0;

    int screen_x;
    private ConfigsVo configsVo;


    private LocationHelper locationHelper;
    /**
     * Child pages, cleared and refilled in place by initFragment. The same instance is handed to
     * each TabAdapter.
     */
    private ArrayList<WrapperMvpFragment> list=new ArrayList<>();


    /**
     * Arguments are an empty bundle; the fragment needs no parameters.
     */
    public static WrapperMvpFragment newInstance() {
        Bundle args = new Bundle();
        HeadlinesFragment fragment = new HeadlinesFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * openAnimation is true while no slide of the red logo is running; thisScrolled is the last
     * scroll state reported by a child.
     */
    boolean openAnimation=true,thisScrolled;

    /**
     * Slides the red logo 100 px right and dims it when scroll is true, and slides it back and
     * restores full opacity when false. openAnimation stays false until the 500 ms slide ends,
     * which onScrollState uses to delay overlapping requests.
     */
    private void animateRedLogo(boolean scroll){
        openAnimation=false;
        rlRed.clearAnimation();
        ivRedImg.clearAnimation();
        Animation animation;
        if(scroll){
            animation = new TranslateAnimation(0, 100, 0, 0);
            // Runs at 690 ms, after the 500 ms fade has ended, and leaves the background drawable
            // at alpha 220 of 255.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivRedImg.getBackground().setAlpha(220);

                }
            },690);

            AlphaAnimation  alphaAnimation=new AlphaAnimation(1f,0.8f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            ivRedImg.setAnimation(alphaAnimation);
            alphaAnimation.startNow();
        }else{
            // Return slide from +100 px back to 0. The background alpha goes straight back to 255
            // and the view fades from 0.8 to 1 over 800 ms.
            animation = new TranslateAnimation(100,0, 0, 0);
            ivRedImg.getBackground().setAlpha(255);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            },790);
            //渐变
            //渐变效果
            AnimationSet animationSet = new AnimationSet(true);
            //渐变参数
            AlphaAnimation  alphaAnimation=new AlphaAnimation(0.8f,1f);
            alphaAnimation.setDuration(800);
            //执行渐变
            animationSet.addAnimation(alphaAnimation);
            //播放动画
            ivRedImg.startAnimation(animationSet);
        }

        // fillAfter keeps the end offset, so the logo stays 100 px out until the reverse slide
        // runs.
        animation.setDuration(500);
       rlRed.setAnimation(animation);
        animation.setFillEnabled(true);//使其可以填充效果从而不回到原地
        animation.setFillAfter(true);//不回到起始位置
        animation.startNow();

        // The listener is added after startNow; onAnimationEnd reopens the gate checked in
        // onScrollState.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openAnimation=true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    @Override
    public int getViewLayout() {
        // Passes the default layout and four template layouts; getViewLayoutStyle chooses one.
        return getViewLayoutStyle(R.layout.fragment_head_lines,  (R.layout.fragment_head_lines_template_one),
                (R.layout.fragment_head_lines_template_red),
                (R.layout.fragment_head_lines_template_black),
                (R.layout.fragment_head_lines_template_rote_red));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Caches configs and MMKV here; later methods use mmkv, so initView has to run before
        // them.
        configsVo = WrapperApplication.getConfigs();
        mmkv=WrapperApplication.getMmkv();
        // The red logo is shown, and its frame animation started, only when ad_app_video_status is
        // 1. The cast requires the image background to be an AnimationDrawable.
        if(WrapperApplication.getConfigs().ad_app_video_status==1){
            rlRed.setVisibility(View.VISIBLE);
            ((AnimationDrawable) ivRedImg.getBackground()).start();
        }else{
            rlRed.setVisibility(View.GONE);
        }
    }


    @Override
    public void loadData(Bundle saveInstanceDate) {

    }

    @Override
    public boolean isLazyLoad() {
        // Returning true moves the first data load into onLazyInitView.
        return true;
    }


    /**
     * 刚进来请求接口
     */
    private void getData() {
        // Posts the category request without a loading dialog. The reply arrives in
        // showContentView, which matches it by this path.
        presenter.setNeedDialog(false);
        presenter.postData("api/news/get_category_list_194.html", new HeaderParams().getParams(), null, CategoryVoV2.class);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Offline, the cached channel JSON rebuilds the tabs directly. With no cache the request
        // is still sent.
        if (isNetworkConnected()) {
            getData();
        } else {
            onStopLoading();
            String channelData = mmkv.decodeString("channel", "");
            if (!TextUtils.isEmpty(channelData)) {
                finallyData = JSON.parseArray(channelData, CategoryVo.DataBean.class);
                init();
                initTitleIndicator();
            }else{
                getData();
            }
        }
    }


    @OnClick({R.id.iv_screening, R.id.rl_red})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_screening:
                // Opens the channel editor; on close it calls editChannel.
                showVerifyPasswordDialog();
                break;
            case R.id.rl_red:
                // Opens the configured ad video URL in a web view.
                AdNavigator.startWebView(_mActivity, WrapperApplication.getConfigs().ad_app_video_url, "");
                break;
        }
    }

    /**
     * 切换成功刷新界面
     *
     * @param event
     */
    @Subscribe
    public void onMemberEvent(MemberEvent event) {
        // EventBus delivers on the posting thread by default, so the rebuild, which touches views,
        // is moved to the UI thread.
        MainThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetChannel();
            }
        });
    }

    /**
     * 设置标题栏适配器
     *
     * @return
     */
    private CommonNavigatorAdapter commonNavigatorAdapter() {
      // Adapter reading titles at call time; titles must be filled before setAdapter. Count is
      // titles.length.
      return  new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @SuppressLint("ResourceType")
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                indicator.setYOffset(DensityUtils.scaleWidth(8));
                // Indicator colour by template: 2 or 3 textBlue, 4 colorFore, 6 textRoseRed from
                // another package's R class, anything else the theme colour.
                int designType= AutoLayoutConfig.getTemplateType();
                if(designType==2||designType==3){
                    indicator.setColors(ColorResUtil.getColor(R.color.textBlue));
                }else if(designType==4){
                    indicator.setColors(ColorResUtil.getColor(R.color.colorFore));
                }else if(designType==6) {
                    indicator.setColors(ColorResUtil.getColor(com.kainuokongjian.kainuokongjian.R.color.textRoseRed));
                }else {
                    // The theme colour must be a string Color.parseColor accepts, such as
                    // "#RRGGBB", or it throws IllegalArgumentException.
                    indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles[position]);
                titleView.setPadding(20,0,20,0);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(30));

                // Title colours by template: 2 and 6 share textMain/textSuper, 3 and 4
                // textE5/colorFore, others textMinor and the parsed theme colour.
                int designType= AutoLayoutConfig.getTemplateType();
                if(designType==2){
                    titleView.setNormalColor(getResources().getColor(R.color.textMain));
                    titleView.setSelectedColor(ColorResUtil.getColor(R.color.textSuper));
                }else if(designType==3||designType==4){
                    titleView.setNormalColor(getResources().getColor(R.color.textE5));
                    titleView.setSelectedColor(ColorResUtil.getColor(R.color.colorFore));
                }else if(designType==6){
                    titleView.setNormalColor(getResources().getColor(R.color.textMain));
                    titleView.setSelectedColor(ColorResUtil.getColor(R.color.textSuper));
                }else{
                    titleView.setNormalColor(getResources().getColor(R.color.textMinor));
                    titleView.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                }
                titleView.setText(titles[position]);
                // Tapping a title switches the pager; ViewPagerHelper.bind then moves the
                // indicator.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }
        };
    }
    /**
     * Rebuilds pages from finallyData. Old child views are removed before the new adapter is set,
     * and up to 3 pages on each side of the current one stay alive.
     */
    private void init() {
        tabAdapter = new TabAdapter(getChildFragmentManager(), initFragment());
        mViewPager.removeAllViews();
        mViewPager.removeAllViewsInLayout();
        mViewPager.setAdapter(tabAdapter);
        mViewPager.setOffscreenPageLimit(3);
        // Removing the previous listener stops rebuilds from stacking listeners that would each
        // start location work.
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Selecting the city tab (id -2) records its index and then either locates or asks
                // for permission.
                viewPageShowCategory_id = finallyData.get(i).category_id;
                if (viewPageShowCategory_id == -2) {
                    thisSelectedPosition = i;
                    if (LocationUtil.hasLocationPermission()) {
                        setLocation();
                    } else {
                        // Request code 36 is the one handled in onRequestPermissionsResult and by
                        // the resultCode 36 branch of onActivityResult.
                        PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, HeadlinesFragment.this, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // ViewPager does not call onPageSelected for the initial page, so a city tab at index 0 is
        // handled here instead.
        if (thisSelectedPosition == 0) {
            if (finallyData.get(thisSelectedPosition).category_id == -2) {
                if (LocationUtil.hasLocationPermission()) {
                    setLocation();
                } else {
                    PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        }

    }

    /**
     * 判断定位城市是否有变化
     *
     * @param cityString
     * @param cityCode
     * @return
     */
    private boolean isSwitch(String cityString, String cityCode) {
        // Returns false and stores the pair the first time no positioning city is saved.
        // Afterwards it returns true only when the saved name differs; the code is not compared.
        // Example: saved "A", new "B" gives true.
        boolean isSwitching = false;
        String positioningcity = mmkv.decodeString("positioning_city");
        String positioningCitycode = mmkv.decodeString("positioning_city_code");
        if (TextUtils.isEmpty(positioningcity) || TextUtils.isEmpty(positioningCitycode)) {
            mmkv.encode("positioning_city", cityString);
            mmkv.encode("positioning_city_code", cityCode);
        } else {
            if (!positioningcity.equals(cityString)) {
                isSwitching = true;
            }
        }
        return isSwitching;
    }

    /**
     * 初始化分类
     *
     * @return
     */
    private ArrayList<WrapperMvpFragment> initFragment() {
        // Builds one child per category and fills titles in the same loop. Clearing list first
        // keeps its indexes matching finallyData.
        list.clear();
        titles = new String[finallyData.size()];
        if (viewPageShowCategory_id == -1) {
            viewPageShowCategory_id = finallyData.get(0).category_id;
        }
        for (int i = 0; i < finallyData.size(); i++) {
            // Templates 2, 3 and 6 give the city tab a NewsFragmentV2Loacation page; all other
            // pages, and every page in other templates, use NewsFragmentV2.
            if(AutoLayoutConfig.getTemplateType()==2||AutoLayoutConfig.getTemplateType()==3||AutoLayoutConfig.getTemplateType()==6){
                if(finallyData.get(i).category_id==-2){
                    list.add(NewsFragmentV2Loacation.newInstance(finallyData.get(i).category_id, this));
                }else{
                    list.add(NewsFragmentV2.newInstance(finallyData.get(i).category_id, this));
                }
            }else {
                list.add(NewsFragmentV2.newInstance(finallyData.get(i).category_id, this));
            }
            titles[i] = finallyData.get(i).cate_name;
        }
        return list;
    }

    /**
     * 初始化 标题
     */
    private void initTitleIndicator() {

        // A new navigator is created on each call. Adjust mode off makes the tabs scroll rather
        // than stretch to the bar width.
        titleNavigator = new CommonNavigator(_mActivity);
        titleNavigator.setAdjustMode(false);

        titleNavigator.setAdapter(commonNavigatorAdapter());
        mIndicator.setNavigator(titleNavigator);
        // Links indicator and pager so swipes move the indicator.
        ViewPagerHelper.bind(mIndicator, mViewPager);


    }

    /**
     * 频道编辑返回
     */
    @Override
    public void editChannel(boolean isModify) {
        // Only a modified channel set causes a rebuild.
        if (isModify) {
            resetChannel();
        }
    }

    /**
     * 重置频道
     */
    private void resetChannel() {
        // Rebuilds from the cached channel JSON. The null check returns early when the cache
        // yields no list. finallyData is refilled in place.
        List<CategoryVo.DataBean> date = JSON.parseArray(mmkv.decodeString("channel", ""), CategoryVo.DataBean.class);
        if (date == null) {
            return;
        }
        finallyData.clear();
        finallyData.addAll(date);
        init();
        initTitleIndicator();
        // Returns to the page whose id matches viewPageShowCategory_id and passes resultCode 2 to
        // that child. Without a match the pager stays on its first page.
        for (int i = 0; i < finallyData.size(); i++) {
            if (finallyData.get(i).category_id == viewPageShowCategory_id) {
                mViewPager.setCurrentItem(i);
                list.get(i).onActivityResult(0, 2, null);
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result has arrived, so the explanation overlay is closed and its delayed show is
        // suppressed. showAuthoritysDialog sets the flag back to true for a later request.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }

        //只要有一个权限被拒绝，就为true
        boolean hasPermissionDismiss = false;

        // -1 is the value of PackageManager.PERMISSION_DENIED; one denial is enough to take the
        // denied branch.
        for (int grantResult : grantResults) {
            if (grantResult == -1) {
                hasPermissionDismiss = true;
                break;
            }
        }
        switch (requestCode) {
            case 36:
                if (!hasPermissionDismiss) {//权限全部通过
                    // A grant clears the stored denial flag and time, so the next applyPermission
                    // request is not throttled.
                    mmkv.encode("LOCATION_STR", false);
                    mmkv.encode("LOCATION_STR_TIME", 0);
                    havePermission(36);
                } else {
                    //系统配置提示
                    String message = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_qxzdwqx));

                    // When app_verify is 0 the settings dialog is always shown. Otherwise it
                    // appears only if more than CAMERA_PERMISSION_INTERVAL ms have passed since
                    // the stored denial time, else a toast. Each denial then re-records the flag
                    // and the current time.
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(message);
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(message);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }
                        mmkv.encode("LOCATION_STR", true);
                        mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    }

                }
                break;
        }
    }

    /**
     * 更换城市
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 20 sets the city tab title with priority: selected address, current address,
        // configs local_city, then the default city string.
        if (resultCode ==20) {
            if (titles != null && titles.length >= 1) {
                String thisAddress = WrapperApplication.getMmkv().decodeString("this_address_name", "");
                String selectedAddress =WrapperApplication.getMmkv().decodeString("selected_address_name", "");
                if (!TextUtils.isEmpty(selectedAddress)) {
                    titles[thisSelectedPosition] = selectedAddress;
                } else if (!TextUtils.isEmpty(thisAddress)) {
                    titles[thisSelectedPosition] = thisAddress;
                } else {
                    if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                        titles[thisSelectedPosition] = WrapperApplication.getConfigs().local_city;
                    } else {
                        titles[thisSelectedPosition] = getString(R.string.s_tongcheng);
                    }
                }
                // A new adapter instance is set so the title views are recreated with the changed
                // text.
                titleNavigator.setAdapter(commonNavigatorAdapter());
                titleNavigator.getAdapter().notifyDataSetChanged();

            }
            if (titles != null) {
                if (list.size() >= 1) {
                    if (finallyData.size() >= 1) {
                        // The child receives the result only when the tab at thisSelectedPosition
                        // is the city tab.
                        if (finallyData.get(thisSelectedPosition).category_id == -2) {
                            list.get(thisSelectedPosition).onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        }else if(resultCode == 36&&isVisibleToUser){
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, HeadlinesFragment.this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // Runs after the resultCode branches and regardless of resultCode: request code 86
        // restarts the location-service check.
        switch (requestCode) {

            case 86:
                checkLocationStatus();
                break;
        }
    }

    /**
     * 获取数据
     *
     * @param json
     * @param object
     */
    @Override
    public void showContentView(String json, BaseVo object) {

        // Only the category response is handled; it is recognised by its request path appearing in
        // json.
        if (json.contains("api/news/get_category_list_194.html")) {
            categoryVo = (CategoryVoV2) object;
            setData();
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Rebuilt from scratch on each response, so earlier synthetic tabs are not duplicated.
        finallyData = new ArrayList<>();
        if (categoryVo != null && categoryVo.cate_list != null && categoryVo.cate_list.size() != 0) {
            String channelData = mmkv.decodeString("channel", "");
            // The saved order is merged only when a cache exists and the
            // modified_Classification_consulting flag is set; otherwise the server order is used
            // as is.
            if (!TextUtils.isEmpty(channelData)&&mmkv.decodeBool("modified_Classification_consulting")) {
                List<CategoryVo.DataBean> dateList = JSON.parseArray(channelData, CategoryVo.DataBean.class);
                if (dateList != null && dateList.size() != 0) {
                    //数据因为接口有更改,防止缓存分类名字没更改。重新遍历
                    for (int i = 0; i < dateList.size(); i++) {
                        dateList.get(i).isExist = false;
                        for (int j = 0; j < categoryVo.cate_list.size(); j++) {
                            if (dateList.get(i).category_id == categoryVo.cate_list.get(j).category_id) {
                                dateList.get(i).cate_name = categoryVo.cate_list.get(j).cate_name;
                                dateList.get(i).isExist = true;
                            }
                        }
                    }
                    /** 再做一次分类 主要是处理自定义分类中的每一项 可能存在新增或删除*/
                    for (int i = 0; i < categoryVo.cate_list.size(); i++) {
                        categoryVo.cate_list.get(i).isExist = false;
                        categoryVo.cate_list.get(i).index = i;
                        for (int j = 0; j < dateList.size(); j++) {
                            if (categoryVo.cate_list.get(i).category_id == dateList.get(j).category_id) {
                                categoryVo.cate_list.get(i).isExist = true;
                            }
                        }
                    }
                }
                //过滤自定义分类
                for (int j = dateList.size() - 1; j >= 0; j--) {
                    if (!dateList.get(j).isExist) {
                        dateList.remove(j);
                    }
                }
                //过滤自定义分类新增 不在 自定义分类的数据
                for (int j = categoryVo.cate_list.size() - 1; j >= 0; j--) {
                    if (categoryVo.cate_list.get(j).isExist) {
                        categoryVo.cate_list.remove(j);
                    }
                }
                //添加 自定义分类
                finallyData.addAll(dateList);

                //将新增的数据按顺序添加
                for (int j = 0; j < categoryVo.cate_list.size(); j++) {
                    CategoryVo.DataBean sycn = categoryVo.cate_list.get(j);
                    if (sycn.index <= finallyData.size()) {
                        //index 在自定义分类数据尺寸中 就按顺序添加
                        finallyData.add(sycn.index, sycn);
                    } else {
                        //否则都放后面
                        finallyData.add(sycn);
                    }
                }

            } else {
                //没有自定义分类的时候
                finallyData.addAll(categoryVo.cate_list);
            }
            String this_address_name = mmkv.decodeString("this_address_name");
            String select_address_name = mmkv.decodeString("selected_address_name");
            // City tab is inserted at 0, then recommended at 0, so with both flags set the order
            // is recommended, city, then the categories.
            if (categoryVo.cate_news_city_show == 1) {
                CategoryVo.DataBean dataBean = new CategoryVo.DataBean();
                dataBean.category_id = -2;
                if (!TextUtils.isEmpty(select_address_name)) {
                    dataBean.cate_name = select_address_name;
                }else if (!TextUtils.isEmpty(this_address_name)) {
                    dataBean.cate_name = this_address_name;
                } else {
                    if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                        dataBean.cate_name = WrapperApplication.getConfigs().local_city;
                    } else {
                        dataBean.cate_name = getString(R.string.s_tongcheng);
                    }
                }
                finallyData.add(0, dataBean);
            }
            if (categoryVo.cate_news_tuijian_show == 1) {
                CategoryVo.DataBean dataBean = new CategoryVo.DataBean();
                dataBean.category_id = -1;
                dataBean.cate_name = getString(R.string.s_recommended);
                finallyData.add(0, dataBean);
            }

            // Saves the merged list, synthetic tabs included, as "channel"; the offline path and
            // resetChannel read this back.
            Gson gson = new Gson();
            String data = gson.toJson(finallyData);
            mmkv.encode("channel", data);

        } else {
            // Empty server list: only synthetic tabs are built and the cache is not rewritten.
            if (categoryVo.cate_news_city_show == 1) {
                String this_address_name = mmkv.decodeString("this_address_name");
                String select_address_name = mmkv.decodeString("selected_address_name");
                CategoryVo.DataBean dataBean = new CategoryVo.DataBean();
                dataBean.category_id = -2;

                if (!TextUtils.isEmpty(select_address_name)) {
                    dataBean.cate_name = select_address_name;
                }else if (!TextUtils.isEmpty(this_address_name)) {
                    dataBean.cate_name = this_address_name;
                } else {
                    if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                        dataBean.cate_name = WrapperApplication.getConfigs().local_city;
                    } else {
                        dataBean.cate_name = getString(R.string.s_tongcheng);
                    }
                }
                finallyData.add(0, dataBean);
            }
            if (categoryVo.cate_news_tuijian_show == 1) {
                CategoryVo.DataBean dataBean = new CategoryVo.DataBean();
                dataBean.category_id = -1;
                dataBean.cate_name = getString(R.string.s_recommended);
                finallyData.add(0, dataBean);
            }
        }

        // The empty page appears only when there are no categories and both synthetic tabs are
        // off.
        if (finallyData.size() == 0 && categoryVo.cate_news_city_show == 0 && categoryVo.cate_news_tuijian_show == 0) {
            rl_head_empty_view.setVisibility(View.VISIBLE);
            rl_head_empty_view.removeAllViews();
            rl_head_empty_view.addView(getEmptyView(null, R.mipmap.default_page_zixun, getString(R.string.s_no_information_content)));
        } else {
            if (finallyData.size() == 0 && categoryVo.cate_news_city_show == 1 && categoryVo.cate_news_tuijian_show == 0) {
                ll_indicator.setVisibility(View.VISIBLE);
                view_indicator.setVisibility(View.VISIBLE);
            } else if (finallyData.size() == 0 && categoryVo.cate_news_city_show == 0 && categoryVo.cate_news_tuijian_show == 1) {
                ll_indicator.setVisibility(View.GONE);
                view_indicator.setVisibility(View.GONE);
            } else if (finallyData.size() == 1 && categoryVo.cate_news_city_show == 0 && categoryVo.cate_news_tuijian_show == 0) {
                ll_indicator.setVisibility(View.GONE);
                view_indicator.setVisibility(View.GONE);
            } else {
                ll_indicator.setVisibility(View.VISIBLE);
                view_indicator.setVisibility(View.VISIBLE);
            }
            init();
            initTitleIndicator();
        }
        // Every template except type 1 hides the indicator divider.
        if (AutoLayoutConfig.getTemplateType() != 1) {
            view_indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStatusUpdate(String description, int viewID, String message) {

    }

    /**
     * Full-screen explanation overlay shown while the system permission prompt is pending.
     */
    private WrapperDialog authoritysDialog;

    /**
     * 定位
     *
     * @param permissions
     * @param requestCode
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // Same throttle as the denial path: app_verify 0 always asks. Otherwise, after a recorded
        // denial within CAMERA_PERMISSION_INTERVAL ms only a toast appears; in all other cases it
        // asks and shows the overlay.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
            showAuthoritysDialog();
        } else {
            boolean location_str = mmkv.decodeBool("LOCATION_STR", false);
            long location_str_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
            if (location_str) {
                if (System.currentTimeMillis() - location_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
                    showAuthoritysDialog();
                } else {
                    showToast(getString(R.string.s_location_permissions));
                }
            } else {
                new PermissionRequester().requestPermissions(getActivity(), permissions, requestCode);
                showAuthoritysDialog();
            }
        }
    }

    /**
     * Builds the overlay but shows it after 480 ms, and only if no permission result has cleared
     * isshowauthoritys by then. Example: a result at 300 ms means it is never shown.
     */
    private void showAuthoritysDialog() {
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {

                helper.setText(R.id.tv_authority_title, HeadlinesFragment.this.getString(R.string.app_name) + HeadlinesFragment.this.getString(R.string.s_sqdw));
                helper.setText(R.id.tv_authority_src, HeadlinesFragment.this.getString(R.string.s_xiafanyunxu) + HeadlinesFragment.this.getString(R.string.s_yhqfj) + "。");

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Touches outside cannot close it; it closes when onRequestPermissionsResult
                // dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }

        };

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys) {
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }

            }
        }, 480);

    }
    /**
     * Set true by showAuthoritysDialog and false by onRequestPermissionsResult; read by the
     * delayed show.
     */
    private boolean isshowauthoritys=true;

    @Override
    public void havePermission(int requestCode) {
        // Waits 1000 ms, then checks the grant again through PackageManager before starting the
        // location check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (_mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, _mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    checkLocationStatus();
                }
            }
        }, 1000);
    }

    /**
     * Creates one LocationHelper lazily and reuses it. Its onSuccess starts Tencent updates
     * through initLocation; onCancel only shows a toast.
     */
    private void checkLocationStatus(){
        if(locationHelper==null){
            locationHelper=new LocationHelper(_mActivity, new LocationHelper.LocationCallback() {
                @Override
                public void onCancel() {

                    showToast(getString(R.string.s_open_location2));

                }

                @Override
                public void onSuccess() {
                    initLocation();
                }
            });
        }
        locationHelper.start();
    }



    /**
     * 重新定位
     *
     *
     */
    private void setLocation() {
        // Copies location values from LocationUtil into configs and MMKV, then sets the city tab
        // title and notifies the city child as the resultCode 20 path does.
        Latitude = LocationUtil.getLatitude();
        Longitude = LocationUtil.getLongitude();
        configsVo.local_city = LocationUtil.getCity(); //城市名
        configsVo.local_city_code = LocationUtil.getCityCode();
        configsVo.local_province = LocationUtil.getProvince();
        configsVo.local_province_code = "";
        WrapperApplication.setConfigs(configsVo);

        mmkv.encode("this_address_name", LocationUtil.getCity());//当前地址
        mmkv.encode("this_address_code", LocationUtil.getCityCode());//当前地址
        if (titles != null && titles.length >= 1) {
            //手动选择地址
            String selectedAddress =mmkv.decodeString("selected_address_name");
            String thisAddress = WrapperApplication.getMmkv().decodeString("this_address_name", "");

            // Unlike onActivityResult, a selected address equal to the default city string is
            // skipped here, so the located city takes its place.
            if (!TextUtils.isEmpty(selectedAddress) && !selectedAddress.equals(getString(R.string.s_tongcheng))) {
                titles[thisSelectedPosition] = selectedAddress;
            } else if (!TextUtils.isEmpty(thisAddress)) {
                titles[thisSelectedPosition] = thisAddress;
            } else {
                if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                    titles[thisSelectedPosition] = WrapperApplication.getConfigs().local_city;
                } else {
                    titles[thisSelectedPosition] = getString(R.string.s_tongcheng);
                }
            }
            titleNavigator.setAdapter(commonNavigatorAdapter());
            titleNavigator.getAdapter().notifyDataSetChanged();
        }
        if (titles != null) {
            if (list.size() >= 1) {
                if (finallyData.size() >= 1) {
                    if (finallyData.get(thisSelectedPosition).category_id == -2) {
                        // resultCode 20 is passed to the city child, the same code
                        // onActivityResult forwards.
                        list.get(thisSelectedPosition).onActivityResult(0, 20,null);
                    }
                }
            }
        }
    }

    /**
     * 显示设置权限dialog
     */
    private void showPermissionDialog(String message) {
        // A dialog left over from an earlier call is cancelled before a new one is built.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }

        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records in MMKV that the user went to the app settings screen.
                        mmkv.encode("is_location", true);

                        Uri packgeName = Uri.parse("package:" + getActivity().getPackageName());
                        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packgeName));

                        mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();

        // The dialog is built first but not shown while the activity is finishing, since a window
        // cannot be attached to a finishing activity.
        if (getActivity().isFinishing()) {
            return;
        }
        mPermissionDialog.show();
    }

    /**
     * 定位结果变化时触发
     *
     * @param tencentLocation
     * @param errorno
     * @param reason
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorno, String reason) {
        // Failed fixes are ignored and updates keep running, so a later fix can succeed.
        if (errorno != TencentLocation.ERROR_OK) return;
        Latitude = tencentLocation.getLatitude();
        Longitude = tencentLocation.getLongitude();
        String code = tencentLocation.getCityCode();
        String province = tencentLocation.getProvince();
        String city = tencentLocation.getCity();

        // Raw coordinates and names are stored before the city checks, so even an "Unknown" fix
        // overwrites the saved positioning values.
        mmkv.encode("latitude", Latitude);
        mmkv.encode("longitude", Longitude);
        // isSwitch must run before positioning_city is overwritten; afterwards it would compare
        // the city with itself.
        boolean citySwitched = isSwitch(city, code);
        mmkv.encode("positioning_city", city);//定位的城市
        mmkv.encode("positioning_city_code", tencentLocation.getCityCode());//定位的城市编码
        mmkv.encode("positioning_province", province);//省份
        // An "Unknown" city returns before deactivate, so updates continue and the next fix is
        // tried.
        if (!TextUtils.isEmpty(city) && city.contains("Unknown")) {
            return;
        }
        // Accepts the fix when code, province and city are all present, or when
        // ByteDecoder.isProviderEnabled returns true for "gps".
        if ((!TextUtils.isEmpty(code) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) ||
                ByteDecoder.isProviderEnabled(_mActivity, "gps")) {
            // A changed city is posted as CityChangedEvent and configs stay untouched; an
            // unchanged one updates configs, the stored address, the tab title and the city child.
            if (citySwitched) {
                EventBus.getDefault().post(new CityChangedEvent(city, code));
            } else {
                configsVo.local_city = city; //城市名
                configsVo.local_city_code = code;
                configsVo.local_province = province;
                configsVo.local_province_code = "";
                WrapperApplication.setConfigs(configsVo);
                mmkv.encode("this_address_name", city);//当前地址
                mmkv.encode("this_address_code", code);//当前地址

                if (titles != null && titles.length >= 1) {
                    String selectedAddress =mmkv.decodeString("selected_address_name");
                    String thisAddress = WrapperApplication.getMmkv().decodeString("this_address_name", "");


                    if (!TextUtils.isEmpty(selectedAddress) && !selectedAddress.equals(getString(R.string.s_tongcheng))) {
                        titles[thisSelectedPosition] = selectedAddress;
                    } else {
                        if (!TextUtils.isEmpty(thisAddress)) {
                            titles[thisSelectedPosition] = thisAddress;
                        } else {
                            if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                                titles[thisSelectedPosition] = WrapperApplication.getConfigs().local_city;
                            } else {
                                titles[thisSelectedPosition] = getString(R.string.s_tongcheng);
                            }
                        }
                    }
                    titleNavigator.setAdapter(commonNavigatorAdapter());
                    titleNavigator.getAdapter().notifyDataSetChanged();
                }
                if (titles != null) {
                    if (list.size() >= 1) {
                        if (finallyData.size() >= 1) {
                            if (finallyData.get(thisSelectedPosition).category_id == -2) {
                                list.get(thisSelectedPosition).onActivityResult(0, 20,null);
                            }
                        }
                    }
                }
            }

            // One accepted fix ends the updates; without this they would repeat every 3000 ms.
            deactivate();

            //去除 定位弹出框
            if (positioningDialog != null) {
                // Closes the positioning dialog if one is set.
                positioningDialog.dismiss();
            }
        }
    }

    /**
     * 移除定位
     */
    public void deactivate() {
        // Can be called more than once; a later call finds the manager already null.
        if (null != locationManager) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void onDestroy() {
        // Stops location updates and drops the settings dialog before the fragment goes away.
        deactivate();
        if (mPermissionDialog != null) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 是否能上网
     *
     * @return
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) _mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, so false is returned.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    private void initLocation() {
        // 获取定位管理类
        locationManager = TencentLocationManager.getInstance(_mActivity);
        // 设置坐标系
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        // 创建TencentLocationRequest对象
        locationRequest = TencentLocationRequest.create();
        //设置请求级别
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowGPS(true);
        //设置定位间隔
        locationRequest.setInterval(3000);
        //请求定位
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
    }

    /**
     * Updated by setUserVisibleHint; only used to gate the permission retry for resultCode 36.
     */
    private boolean isVisibleToUser;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser=isVisibleToUser;

    }

    @Override
    public void onScrollState(boolean scrolled) {
        // Repeated reports of the same state are ignored, so each change animates once.
        if(thisScrolled==scrolled){
            return;
        }
        thisScrolled=scrolled;
        if(openAnimation){
            animateRedLogo(scrolled);
        }else{
            // While a slide is running, the new state is applied after 800 ms, longer than the 500
            // ms slide. The delayed call uses the scrolled value captured here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateRedLogo(scrolled);
                }
            },800);
        }
    }

    /**
     * 显示频道编辑窗口
     */
    private void showVerifyPasswordDialog() {
        // Passes editChannel as the close callback and shows the editor with the bottom dialog
        // style through the child fragment manager.
        DialogFragment mPwdInputFragment = EditChannelDialog.newInstance(this::editChannel);

        /** 设置对话框的样式*/
        mPwdInputFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        mPwdInputFragment.show(getChildFragmentManager(), "HomeFragment");
    }
}
