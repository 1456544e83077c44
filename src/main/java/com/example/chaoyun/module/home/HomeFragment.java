/*
 * Builds the home tab: a header chosen by configuration, a row of news-channel tabs bound to a
 * ViewPager of per-channel fragments, a city and weather label, and an optional animated ad
 * button. loadData asks the server for the category list, or rebuilds from the MMKV "channel"
 * cache when offline. showContentView hands the reply to setData, which merges it with the user's
 * saved order and prepends the locally built "recommended" (id -1) and city (id -2) channels. init
 * then builds the pager and initTitleIndicator binds the tab strip to it, in that order. The city
 * channel drives location: its permission check, a Tencent location fix, then a renamed tab and a
 * result code 20 forwarded to that channel's fragment. finallyData, titles and list share indexes
 * and are read by all of these paths.
 */
package com.example.chaoyun.module.home;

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
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ui.EditChannelDialog;
import com.example.chaoyun.module.home.ui.NewsFragmentV2;
import com.example.chaoyun.module.home.ui.NewsFragmentV2Loacation;
import com.example.chaoyun.module.home.ui.SearchActivity;
import com.example.chaoyun.module.home.ui.SelLiveOrVideoDialogV2;
import com.example.chaoyun.module.home.vo.CategoryVo;
import com.example.chaoyun.module.home.vo.CategoryVoV2;
import com.example.chaoyun.module.home.vo.WeatherVo;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import permission.PermissionRequester;

import codec.ByteDecoder;
import common.ColorResUtil;

import events.ChannelClearedEvent;
import event.CityChangedEvent;
import event.MemberEvent;

import thread.MainThreadRunner;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Besides being a status fragment, it receives channel-edit results, Tencent location fixes,
 * scroll state from its NewsFragmentV2 children and permission callbacks from PermissionUtils.
 */
public class HomeFragment extends WrapperStatusFragment<CommonPresenter> implements EditChannelDialog.EditChannelListener, TencentLocationListener, NewsFragmentV2.ScrollListener, PermissionUtils.PermissionCallback {

    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.iv_red_img)
    ImageView ivRedImg;
    @BindView(R.id.rl_red)
    RelativeLayout rlRed;
    @BindView(R.id.ll_head_v2)
    LinearLayout llHeadV2;
    @BindView(R.id.ll_def_head_v3)
    LinearLayout ll_def_head_v3;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    @BindView(R.id.ll_def_head)
    LinearLayout lldefHead;
    @BindView(R.id.ll_search_title)
    LinearLayout llSearchTitle;
    @BindView(R.id.tv_home_title)
    TextView tv_home_title;
    @BindView(R.id.iv_home_title)
    ImageView iv_home_title;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.ll_indicator)
    LinearLayout ll_indicator;
    @BindView(R.id.view_indicator)
    View view_indicator;
    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindView(R.id.rl_head_empty_view)
    RelativeLayout rl_head_empty_view;

    /**
     * Tab labels, one per entry of finallyData at the same index; the city entry is overwritten in
     * place when a location or address result arrives.
     */
    private String[] titles;
    private CategoryVoV2 categoryVo;
    private TabAdapter tabAdapter;
    /**
     * One child fragment per channel, indexed like finallyData; initFragment clears and refills it
     * on every rebuild.
     */
    private ArrayList<WrapperMvpFragment> list = new ArrayList<>();
    private SelLiveOrVideoDialogV2 fragment;
    /**
     * Ordered channels currently shown; entries with category_id -1 and -2 are created here rather
     * than taken from the server.
     */
    private List<CategoryVo.DataBean> finallyData;
    /**
     * Category id of the page last selected; resetChannel uses it to return to the same channel
     * after a rebuild, and -1 doubles as "not yet set" until initFragment fills it.
     */
    private int viewPageShowCategory_id = -1;
    /**
     * Index of the city tab once the user selects it; it starts at 0, which init relies on when
     * the city channel is first, and every location update writes titles[thisSelectedPosition].
     */
    private int thisSelectedPosition = 0;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * Last known coordinates; getWeather sends them as lat and lng.
     */
    private double Latitude;
    private double Longitude;
    private ConfigsVo configsVo;
    private WrapperDialog positioningDialog;
    private MMKV mmkv;
    private LocationHelper locationHelper;
    private String hotSearch;
    private WrapperDialog authoritysDialog;
    /**
     * Mirrors setUserVisibleHint; onActivityResult only starts location work while this is true.
     */
    private boolean isVisibleToUser;
    /**
     * Kept so init can remove the previous listener before adding a new one; without that each
     * rebuild would stack another listener on the same pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void onSupportVisible() {
        // Any exception thrown while applying the status-bar padding is ignored.
        super.onSupportVisible();
        try {
            setImmerSionBar(statusBarView);
        } catch (Exception e) {
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Exactly one of the three headers ends up visible: open_live == 1 picks llHeadV2,
        // otherwise homeLayoutType "1" picks ll_def_head_v3, and anything else picks lldefHead.
        super.initView(savedInstanceState);
        mmkv = WrapperApplication.getMmkv();
        configsVo = WrapperApplication.getConfigs();
        if (configsVo.open_live == 1) {
            lldefHead.setVisibility(View.GONE);
            llHeadV2.setVisibility(View.VISIBLE);
            ll_def_head_v3.setVisibility(View.GONE);
        } else {
            if (AppConstants2.homeLayoutType.equals("1")) {
                lldefHead.setVisibility(View.GONE);
                llHeadV2.setVisibility(View.GONE);
                ll_def_head_v3.setVisibility(View.VISIBLE);
            } else {
                lldefHead.setVisibility(View.VISIBLE);
                llHeadV2.setVisibility(View.GONE);
                ll_def_head_v3.setVisibility(View.GONE);

            }
        }
        // Alpha 60 out of 255 leaves the search bar background at roughly a quarter opacity.
        llSearchTitle.getBackground().setAlpha(60);
        initConfigsVo();
        // The ad button's image background must be an AnimationDrawable, since it is cast before
        // start(); when ad_app_video_status is not 1 the whole button is hidden.
        if (WrapperApplication.getConfigs().ad_app_video_status == 1) {
            //帧动画
            AnimationDrawable animationDrawable = (AnimationDrawable) ivRedImg.getBackground();
            animationDrawable.start();
            rlRed.setVisibility(View.VISIBLE);
        } else {
            rlRed.setVisibility(View.GONE);
        }
    }


    @Override
    public int getViewLayout() {
        // Passes five layout variants; getViewLayoutStyle picks one of them.
        return getViewLayoutStyle(R.layout.fragment_home, R.layout.fragment_home_template_one,
                R.layout.fragment_home_template_red, R.layout.fragment_home_template_black,R.layout.fragment_home_template_rote_red);
    }

    /**
     * Loads lazily unless the MMKV flag says home is the first main tab, in which case its data
     * loads at once.
     */
    @Override
    public boolean isLazyLoad() {
        // 第一个标签
        mmkv = WrapperApplication.getMmkv();
        return !mmkv.decodeBool("is_main_activity_tab_item_one_is_home");
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Offline with a cached channel list, the pager is rebuilt from the cache without any
        // request; offline with no cache it still calls getData.
        if (isNetworkConnected()) {
            getData();
        } else {
            // 无网络时加载缓存标题
            onStopLoading();
            // The cache is the JSON list of CategoryVo.DataBean that setData writes, so it can
            // already contain the -1 and -2 entries.
            String channelTitleStr = mmkv.decodeString("channel", "");
            if (!TextUtils.isEmpty(channelTitleStr)) {
                finallyData = JSON.parseArray(channelTitleStr, CategoryVo.DataBean.class);
                init();
                initTitleIndicator();
            } else {
                getData();
            }
        }
    }

    @Override
    public void onStatusUpdate(String action, int code, String msg) {

    }

    /**
     * 检查是否有网络连接
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) _mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isAvailable();
        }
        return false;
    }

    private CommonNavigatorAdapter commonNavigatorAdapter() {
        // Reads titles on every call, so creating a new adapter is how the strip picks up a
        // renamed tab.
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setPadding(20, 0, 20, 0);
                // The size is given in raw pixels as converted by DensityUtils.sp(34), so it
                // follows that helper's scaling rather than the system font scale.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(34));

                // Template types 1, 5 and any unknown value use the theme colour for the selected
                // tab; 2 and 6 share the same pair; 3 and 4 share another.
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                    case 5:
                    default:
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textMinor));
                        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                    case 2:
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textMain));
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.textSuper));
                        break;
                    case 3:
                    case 4:
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textE5));
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.colorFore));

                        break;
                    case 6:
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textMain));
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.textSuper));
                        break;
                }
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title only moves the pager; ViewPagerHelper.bind keeps the
                        // indicator following it.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @SuppressLint("ResourceType")
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);

                // MODE_EXACTLY draws the underline at the fixed width set next instead of the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                // Indicator colours follow the template type, and types 1, 5 and unknown values
                // again use the theme colour.
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 1:
                    case 5:
                    default:
                        indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                    case 2:
                    case 3:
                        indicator.setColors(ColorResUtil.getColor(R.color.textBlue));
                        break;
                    case 4:
                        indicator.setColors(ColorResUtil.getColor(R.color.colorFore));
                        break;
                    case 6:
                        indicator.setColors(ColorResUtil.getColor(com.kainuokongjian.kainuokongjian.R.color.textRoseRed));
                        break;
                }
                return indicator;
            }
        };
    }


    /**
     * Requires finallyData to be non-empty, because element 0 seeds viewPageShowCategory_id on the
     * first build; titles is reallocated to the list's size each time.
     */
    private ArrayList<WrapperMvpFragment> initFragment() {
        list.clear();
        titles = new String[finallyData.size()];
        if (viewPageShowCategory_id == -1) {
            viewPageShowCategory_id = finallyData.get(0).category_id;
        }

        for (int i = 0; i < finallyData.size(); i++) {

            // Only templates 2, 3 and 6 give the city channel (-2) its own
            // NewsFragmentV2Loacation; other templates use NewsFragmentV2 for every channel. Each
            // child gets this fragment as its scroll listener, which feeds onScrollState.
            switch (AutoLayoutConfig.getTemplateType()) {
                case 1:
                case 4:
                case 5:
                default:
                    list.add(NewsFragmentV2.newInstance(finallyData.get(i).category_id,this));
                    break;
                case 2:
                case 3:
                case 6:
                    if (finallyData.get(i).category_id == -2) {
                        list.add(NewsFragmentV2Loacation.newInstance(finallyData.get(i).category_id,this));
                    } else {
                        list.add(NewsFragmentV2.newInstance(finallyData.get(i).category_id,this));
                    }
                    break;
            }


            titles[i] = finallyData.get(i).cate_name;
        }
        return list;
    }

    private void getData() {
        // No progress dialog; the reply comes back through showContentView, matched on this action
        // path.
        presenter.setNeedDialog(false);
        presenter.postData("api/news/get_category_list_194.html", new HeaderParams().getParams(), null, CategoryVoV2.class);
    }

    private void init() {
        // A new TabAdapter over freshly built fragments replaces the old one, and the old page
        // views are removed first so none remain from the previous adapter.
        tabAdapter = new TabAdapter(getChildFragmentManager(), initFragment());
        mViewPager.removeAllViews();
        mViewPager.removeAllViewsInLayout();
        mViewPager.setAdapter(tabAdapter);
        // Keeps up to three pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(3);
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        mViewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Selecting the city page records its index in thisSelectedPosition and starts
                // location; other pages only update the remembered category id.
                viewPageShowCategory_id = finallyData.get(position).category_id;
                if (viewPageShowCategory_id == -2) {
                    thisSelectedPosition = position;
                    getLocation();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // On a build, location is only fetched right away when the first channel is the city
        // channel; otherwise it waits until that page is selected.
        if (thisSelectedPosition == 0) {
            if (finallyData.get(thisSelectedPosition).category_id == -2) {
                if (LocationUtil.hasLocationPermission()) {
                    setLocation();
                } else {
                    // Request code 36 is the one onRequestPermissionsResult checks for location.
                    PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, HomeFragment.this, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        }
    }

    /**
     * Must be created by initTitleIndicator before setLocation, onLocationChanged or
     * onActivityResult rename the city tab, because they call setAdapter on it.
     */
    CommonNavigator titleNavigator;

    /**
     * Must run after init, since ViewPagerHelper.bind attaches the strip to the pager's current
     * adapter; adjust mode off lets tabs keep their natural width and scroll.
     */
    private void initTitleIndicator() {
        titleNavigator = new CommonNavigator(_mActivity);
        titleNavigator.setAdjustMode(false);
        titleNavigator.setAdapter(commonNavigatorAdapter());
        titleNavigator.setBackgroundColor(ColorResUtil.getColor(R.color.colorTransparent));
        mIndicator.setNavigator(titleNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    private void getWeather() {
        presenter.setNeedDialog(false);
        // The reply is handled in showContentView, which shows and caches the city name and
        // temperature.
        presenter.postData("api/common/get_weather_info.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("lat", Latitude)
                        .put("lng", Longitude)
                        .build(),
                WeatherVo.class);
    }

    private void initConfigsVo() {
        ConfigsVo configsVo = this.configsVo;
        // With no configuration the search hint is empty.
        hotSearch = configsVo == null ? "" : configsVo.hot_search;
        tvSearchTitle.setText(hotSearch);
        String cityName = WrapperApplication.getMmkv().decodeString("city_name");
        String temperature = WrapperApplication.getMmkv().decodeString("temperature");
        // Empty when no city is cached, the city alone when no temperature is cached, otherwise
        // "city\ntemperature"; a cached city with an empty temperature shows just the city.
        tvTemperature.setText(TextUtils.isEmpty(cityName) ? "" : TextUtils.isEmpty(temperature) ? cityName : String.format("%1$s\n%2$s", cityName, temperature));
    }

    /**
     * One handler for all header buttons, dispatched by view id.
     */
    @OnClick({R.id.tv_temperature, R.id.tv_live, R.id.iv_release, R.id.iv_screening, R.id.ll_search_title, R.id.iv_search, R.id.rl_red, R.id.ll_search_title_v2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_screening:
                // Despite the method name, this opens the channel editor.
                showVerifyPasswordDialog();
                break;
            case R.id.iv_release:
                // Publishing needs a signed-in user; otherwise the login screen opens instead.
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                } else {
                    showSelectedLiveOrVideoDialog();
                }
                break;
            case R.id.tv_live:
                startActivity(LookLiveActivity.getIntent(_mActivity));
                _mActivity.overridePendingTransition(0, 0);
                break;
            case R.id.ll_search_title:
            case R.id.ll_search_title_v2:
            case R.id.iv_search:
                startActivity(SearchActivity.getIntent(_mActivity, 4));
                break;
            case R.id.tv_temperature:
                // Clearing the cache makes the next offline load fall back to getData and stops
                // setData from applying a saved order.
                EventBus.getDefault().post(new ChannelClearedEvent());
                mmkv.encode("channel", "");
                break;
            case R.id.rl_red:
                AdNavigator.startWebView(_mActivity, WrapperApplication.getConfigs().ad_app_video_url, "");
                break;
        }
    }


    private void showSelectedLiveOrVideoDialog() {
        // Shown through the child fragment manager, tagged with this class's simple name.
        fragment = SelLiveOrVideoDialogV2.newInstance(0);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        fragment.show(getChildFragmentManager(), HomeFragment.class.getSimpleName());
    }

    private void showVerifyPasswordDialog() {
        // editChannel is passed as the dialog's result callback.
        DialogFragment fragment = EditChannelDialog.newInstance(this::editChannel);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        fragment.show(getChildFragmentManager(), HomeFragment.class.getSimpleName());
    }

    @Override
    public void editChannel(boolean modified) {
        // Only a modified channel list triggers a rebuild.
        if (modified)
            resetChannel();
    }

    /**
     * Rebuilds from the "channel" cache, not from the server; a missing or empty cached list
     * leaves the current tabs untouched.
     */
    private void resetChannel() {
        String channelTitleStr = mmkv.decodeString("channel", "");
        List<CategoryVo.DataBean> channelTitles = JSON.parseArray(channelTitleStr, CategoryVo.DataBean.class);
        if (channelTitles == null || channelTitles.isEmpty()) {
            return;
        }
        if (finallyData == null) {
            finallyData = new ArrayList<>();
        }
        finallyData.clear();
        finallyData.addAll(channelTitles);
        init();
        initTitleIndicator();
        // Returns to the page with the same category id and sends that fragment
        // onActivityResult(0, 2, null); if the id is no longer present, no page is selected here
        // and no fragment is notified.
        for (int i = 0; i < finallyData.size(); i++) {
            if (finallyData.get(i).category_id == viewPageShowCategory_id) {
                mViewPager.setCurrentItem(i);
                list.get(i).onActivityResult(0, 2, null);
                break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept for onActivityResult, which skips location work while the fragment is hidden.
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is mainly on resultCode: 1 refreshes the labels, 20 renames the city tab, 36
        // fetches location; requestCode 86 is only checked when the result code is none of these.
        if (resultCode == 1) {
            initConfigsVo();
        } else if (resultCode == 20) {
            if (titles != null && titles.length >= 1) {
                String addressName = WrapperApplication.getMmkv().decodeString("this_address_name", "");
                String selected_address_name = WrapperApplication.getMmkv().decodeString("selected_address_name", "");
                // Name priority: a user-selected address, then the located address, then
                // local_city from the configuration, then the default city string.
                if (!TextUtils.isEmpty(selected_address_name)) {
                    titles[thisSelectedPosition] = selected_address_name;
                } else if (!TextUtils.isEmpty(addressName)) {
                    titles[thisSelectedPosition] = addressName;
                } else {
                    if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                        titles[thisSelectedPosition] = WrapperApplication.getConfigs().local_city;
                    } else {
                        titles[thisSelectedPosition] = getString(R.string.s_tongcheng);
                    }

                }
                // A new adapter instance is set so the strip redraws with the renamed title.
                titleNavigator.setAdapter(commonNavigatorAdapter());
                titleNavigator.getAdapter().notifyDataSetChanged();
            }


            if (titles != null && list.size() >= 1 && finallyData.size() >= 1) {
                // Forwarded only when the tab at thisSelectedPosition really is the city channel.
                if (finallyData.get(thisSelectedPosition).category_id == -2) {

                    list.get(thisSelectedPosition).onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (resultCode == 36) {
            // Both branches depend on the fragment being visible at the time the result arrives.
            if (isVisibleToUser) {
                getLocation();
            }

        } else if (requestCode == 86) {
            if (isVisibleToUser) {
                checkLocationStatus();
            }
        }
    }

    @Override
    public void showContentView(String action, BaseVo data) {
        super.showContentView(action, data);
        // Replies are matched by the action containing the request path, so each branch
        // corresponds to one of the two postData calls.
        if (action.contains("api/news/get_category_list_194.html")) {
            categoryVo = (CategoryVoV2) data;
            setData();
        } else if (action.contains("api/common/get_weather_info.html")) {

            WeatherVo weatherVo = (WeatherVo) data;
            // Two lines: city name, then temperature. Both are cached for initConfigsVo.
            tvTemperature.setText(String.format("%1$s\n%2$s", weatherVo.city_name, weatherVo.temperature));
            // Caching here is what lets initConfigsVo show the label again on later starts.
            mmkv.encode("city_name", weatherVo.city_name);
            mmkv.encode("temperature", weatherVo.temperature);
        }
    }

    /**
     * Always starts a new finallyData. An empty server list yields only the optional recommended
     * and city channels; a non-empty one is merged with the saved order, prefixed with those two
     * and written back to the cache.
     */
    private void setData() {
        finallyData = new ArrayList<>();
        if (categoryVo == null || categoryVo.cate_list == null || categoryVo.cate_list.size() == 0) {
            // The city channel's name is chosen with the same priority as in onActivityResult.
            if (categoryVo.cate_news_city_show == 1) {
                String addressName = mmkv.decodeString("this_address_name");
                String selected_address_name = mmkv.decodeString("selected_address_name");
                CategoryVo.DataBean categoryBeanDef = new CategoryVo.DataBean();
                categoryBeanDef.category_id = -2;
                if (!TextUtils.isEmpty(selected_address_name)) {
                    categoryBeanDef.cate_name = selected_address_name;
                } else {
                    if (!TextUtils.isEmpty(addressName)) {
                        categoryBeanDef.cate_name = addressName;
                    } else {
                        if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                            categoryBeanDef.cate_name = WrapperApplication.getConfigs().local_city;
                        } else {
                            categoryBeanDef.cate_name = getString(R.string.s_tongcheng);
                        }

                    }
                }

                // Both synthetic channels are inserted at index 0, and recommended is inserted
                // last, so when both are on the order is recommended, then city.
                finallyData.add(0, categoryBeanDef);
            }
            if (categoryVo.cate_news_tuijian_show == 1) {
                CategoryVo.DataBean categoryBean = new CategoryVo.DataBean();
                categoryBean.category_id = -1;
                categoryBean.cate_name = getString(R.string.s_recommended);
                finallyData.add(0, categoryBean);
            }
        } else {
            String channelStr = mmkv.decodeString("channel", "");
            // The saved order is only applied when the user has edited the channels; otherwise the
            // server order is used as is.
            if (!TextUtils.isEmpty(channelStr) && mmkv.decodeBool("modified_Classification_consulting")) {
                List<CategoryVo.DataBean> channels = JSON.parseArray(channelStr, CategoryVo.DataBean.class);
                if (channels != null && channels.size() != 0) {
                    // First pass renames each saved channel to the server's current name and marks
                    // whether the server still has it.
                    for (int a = 0; a < channels.size(); a++) {
                        channels.get(a).isExist = false;
                        for (int b = 0; b < categoryVo.cate_list.size(); b++) {
                            if (channels.get(a).category_id == categoryVo.cate_list.get(b).category_id) {
                                channels.get(a).cate_name = categoryVo.cate_list.get(b).cate_name;
                                channels.get(a).isExist = true;

                            }
                        }
                    }

                    // Second pass records each server category's position and marks those already
                    // in the saved list.
                    for (int a = 0; a < categoryVo.cate_list.size(); a++) {
                        categoryVo.cate_list.get(a).isExist = false;
                        categoryVo.cate_list.get(a).index = a;

                        for (int b = 0; b < channels.size(); b++) {
                            if (categoryVo.cate_list.get(a).category_id == channels.get(b).category_id) {
                                categoryVo.cate_list.get(a).isExist = true;
                            }
                        }
                    }

                }

                // Saved channels the server dropped are removed, and server entries already saved
                // are removed from the server list, leaving only new ones.
                for (int a = channels.size() - 1; a >= 0; a--) {
                    if (!channels.get(a).isExist) {
                        channels.remove(a);
                    }
                }

                for (int a = categoryVo.cate_list.size() - 1; a >= 0; a--) {
                    if (categoryVo.cate_list.get(a).isExist) {
                        categoryVo.cate_list.remove(a);
                    }
                }
                finallyData.addAll(channels);

                // New categories go back at their server index, or at the end if it is past the
                // list. Example: saved [A(3), B(5)], server [B(5), C(7), D(9)]: A is dropped, C
                // (index 1) goes after B, and D (index 2) goes after C, giving [B, C, D].
                for (int a = 0; a < categoryVo.cate_list.size(); a++) {
                    CategoryVo.DataBean bean = categoryVo.cate_list.get(a);
                    if (bean.index <= finallyData.size()) {
                        finallyData.add(bean.index, bean);
                    } else {
                        finallyData.add(bean);
                    }
                }


            } else {
                finallyData.addAll(categoryVo.cate_list);
            }
            // The synthetic entries saved in the cache never match a server id, so the merge drops
            // them and they are recreated here on each load.
            String addressName = mmkv.decodeString("this_address_name");
            String selected_address_name = mmkv.decodeString("selected_address_name");
            if (categoryVo.cate_news_city_show == 1) {
                CategoryVo.DataBean categoryBeanDef = new CategoryVo.DataBean();
                categoryBeanDef.category_id = -2;
                if (!TextUtils.isEmpty(selected_address_name)) {
                    categoryBeanDef.cate_name = selected_address_name;
                } else {
                    if (!TextUtils.isEmpty(addressName)) {
                        categoryBeanDef.cate_name = addressName;
                    } else {
                        if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                            categoryBeanDef.cate_name = WrapperApplication.getConfigs().local_city;
                        } else {
                            categoryBeanDef.cate_name = getString(R.string.s_tongcheng);
                        }

                    }
                }

                finallyData.add(0, categoryBeanDef);
            }
            if (categoryVo.cate_news_tuijian_show == 1) {
                CategoryVo.DataBean categoryBean = new CategoryVo.DataBean();
                categoryBean.category_id = -1;
                categoryBean.cate_name = getString(R.string.s_recommended);
                finallyData.add(0, categoryBean);
            }

            // The cache is written only in this branch, so an empty server list leaves the
            // previous cache as it was.
            String channelJson = new Gson().toJson(finallyData);
            mmkv.encode("channel", channelJson);
        }
        // With no channels and both synthetic channels turned off, an empty-content view fills the
        // header area and no pager is built.
        if (finallyData.size() == 0 && categoryVo.cate_news_city_show == 0 && categoryVo.cate_news_tuijian_show == 0) {
            rl_head_empty_view.setVisibility(View.VISIBLE);
            rl_head_empty_view.removeAllViews();
            View emptyView = getEmptyView(null, R.mipmap.default_page_zixun, getString(R.string.s_no_information_content));
            rl_head_empty_view.addView(emptyView);
        } else {
            if (finallyData.size() == 0 && categoryVo.cate_news_city_show == 1 && categoryVo.cate_news_tuijian_show == 0) {
                ll_indicator.setVisibility(View.VISIBLE);
                view_indicator.setVisibility(View.VISIBLE);
            } else if (finallyData.size() == 1 && categoryVo.cate_news_city_show == 0 && categoryVo.cate_news_tuijian_show == 1) {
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
        // Templates 2, 3, 4 and 6 always hide view_indicator, overriding the choice made above.
        switch (AutoLayoutConfig.getTemplateType()) {
            case 1:
            case 5:
            default:
                break;
            case 2:
            case 3:
            case 4:
            case 6:
                view_indicator.setVisibility(View.GONE);
                break;
        }

    }


    @Subscribe
    public void onMemberEvent(MemberEvent event) {
        MainThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetChannel();
            }
        });
    }

    private void getLocation() {
        // Request code 36 matches the check in onRequestPermissionsResult.
        if (LocationUtil.hasLocationPermission()) {
            setLocation();
        } else {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, HomeFragment.this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Copies the values LocationUtil already holds into the configuration and MMKV, then renames
     * the city tab and notifies its fragment; local_province_code is always cleared.
     */
    private void setLocation() {
        Latitude = LocationUtil.getLatitude();
        Longitude = LocationUtil.getLongitude();
        configsVo.local_city = LocationUtil.getCity();
        configsVo.local_city_code = LocationUtil.getCityCode();
        configsVo.local_province = LocationUtil.getProvince();
        configsVo.local_province_code = "";
        WrapperApplication.setConfigs(configsVo);
        mmkv.encode("this_address_name", LocationUtil.getCity());
        mmkv.encode("this_address_code", LocationUtil.getCityCode());
        mmkv.encode("positioning_city_code", LocationUtil.getCityCode());


        // Here the rename needs at least two titles, while the other rename paths accept one.
        if (titles != null && titles.length >= 2) {
            String selected_address_name = mmkv.decodeString("selected_address_name");
            String addressName = WrapperApplication.getMmkv().decodeString("this_address_name", "");
            // A selected address equal to the default city string counts as unset, so the located
            // city name just written is used instead.
            if (TextUtils.isEmpty(selected_address_name) || selected_address_name.equals(getString(R.string.s_tongcheng))) {
                selected_address_name = addressName;
            }
            if (!TextUtils.isEmpty(selected_address_name)) {
                titles[thisSelectedPosition] = selected_address_name;
            } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                titles[thisSelectedPosition] = WrapperApplication.getConfigs().local_city;
            } else {
                titles[thisSelectedPosition] = getString(R.string.s_tongcheng);
            }
            titleNavigator.setAdapter(commonNavigatorAdapter());
            titleNavigator.getAdapter().notifyDataSetChanged();
        }

        // The city fragment receives result code 20, the same code the activity-result path
        // forwards.
        if (titles != null && list.size() >= 1 && finallyData.size() >= 1) {
            if (finallyData.get(thisSelectedPosition).category_id == -2) {
                list.get(thisSelectedPosition).onActivityResult(0, 20, null);
            }
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorCode, String reason) {
        // Failed fixes are ignored and location updates keep running.
        if (errorCode != TencentLocation.ERROR_OK) {
            return;
        }
        Latitude = tencentLocation.getLatitude();
        Longitude = tencentLocation.getLongitude();
        String cityCode = tencentLocation.getCityCode();
        String province = tencentLocation.getProvince();
        String city = tencentLocation.getCity();
        // Compared with the positioning_city of an earlier fix, before it is overwritten.
        boolean isSwitch = isSwitch(city, cityCode);

        mmkv.encode("latitude", Latitude);
        mmkv.encode("longitude", Longitude);
        mmkv.encode("positioning_city", city);
        mmkv.encode("positioning_city_code", cityCode);
        mmkv.encode("positioning_province", province);

        // Coordinates and positioning values are stored even for an "Unknown" city, but such a fix
        // then returns without stopping updates, so the next fix is processed.
        if (!TextUtils.isEmpty(city) && city.contains("Unknown")) {
            return;
        }
        // The fix is accepted when city code, province and city are all present, or when
        // ByteDecoder.isProviderEnabled returns true for GPS_PROVIDER.
        if ((!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) || ByteDecoder.isProviderEnabled(_mActivity, LocationManager.GPS_PROVIDER)) {
            // A city different from the stored positioning city only posts a CityChangedEvent and
            // leaves the local configuration and tab unchanged; the same city updates both.
            if (isSwitch) {
                EventBus.getDefault().post(new CityChangedEvent(city, cityCode));
            } else {
                configsVo.local_city = city;
                configsVo.local_city_code = cityCode;
                configsVo.local_province = province;
                configsVo.local_province_code = "";
                WrapperApplication.setConfigs(configsVo);
                mmkv.encode("this_address_name", city);
                mmkv.encode("this_address_code", cityCode);
                if (titles != null && titles.length >= 1) {
                    String selected_address_name = mmkv.decodeString("selected_address_name");
                    String addressName = WrapperApplication.getMmkv().decodeString("this_address_name", "");
                    if (TextUtils.isEmpty(selected_address_name) || selected_address_name.equals(getString(R.string.s_tongcheng))) {
                        selected_address_name = addressName;
                    }
                    if (!TextUtils.isEmpty(selected_address_name)) {
                        titles[thisSelectedPosition] = selected_address_name;
                    } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                        titles[thisSelectedPosition] = WrapperApplication.getConfigs().local_city;
                    } else {
                        titles[thisSelectedPosition] = getString(R.string.s_tongcheng);
                    }
                    titleNavigator.setAdapter(commonNavigatorAdapter());
                    titleNavigator.getAdapter().notifyDataSetChanged();
                }
                if (list != null && list.size() >= 1) {
                    list.get(thisSelectedPosition).onActivityResult(0, 20, null);
                }
            }

            // Any accepted fix stops updates, so location runs until one usable fix, then closes
            // the positioning dialog if it exists.
            deactivate();
            if (positioningDialog != null) {
                positioningDialog.dismiss();
            }
        }
    }

    /**
     * On the first fix, with nothing stored, it stores the new values and returns false. After
     * that it returns true only when the city name differs, e.g. stored "A", new "B" gives true;
     * the city code is not compared.
     */
    private boolean isSwitch(String city, String cityCode) {
        String positioningCity = mmkv.decodeString("positioning_city");
        String positioningCityCode = mmkv.decodeString("positioning_city_code");
        if (TextUtils.isEmpty(positioningCity) || TextUtils.isEmpty(positioningCityCode)) {
            mmkv.encode("positioning_city", city);
            mmkv.encode("positioning_city_code", cityCode);
            return false;
        } else {
            if (positioningCity.equals(city)) {
                return false;
            }
            return true;
        }
    }

    /**
     * Can be called more than once; after the first call the manager is null and only the request
     * is cleared again.
     */
    public void deactivate() {
        if (null != locationManager) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops location updates when the fragment is destroyed.
        deactivate();
    }

    public static WrapperStatusFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Built once and reused; a call while it is showing does nothing.
     */
    public void showPositioningDialog() {
        if (positioningDialog != null && positioningDialog.isShowing()) {
            return;
        }
        if (positioningDialog == null) {
            positioningDialog = new WrapperDialog(_mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_show_positioning;
                }

                @Override
                public void help(ViewHelper helper) {
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    // Cancel also stops location updates; confirm opens this app's
                                    // system settings page and leaves the dialog open.
                                    deactivate();
                                    dismiss();
                                    break;
                                case R.id.tv_confirm:
                                    Uri packageURI = Uri.parse("package:" + _mActivity.getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    startActivity(intent);
                                    break;
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_confirm);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    // Width is DensityUtils.scaleWidth(620), centred, and a tap outside closes it.
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };
        }
        positioningDialog.show();
    }


    @Override
    public void applyPermission(String[] perms, int code) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester().requestPermissions(getActivity(), perms, code);
            // Each request also schedules the explanation overlay shown over the system prompt.
            showAuthoritysDialog();
            return;
        }

        boolean str_cam = mmkv.decodeBool("LOCATION_STR", false);
        long str_cam_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
        if (str_cam) {
            if (System.currentTimeMillis() - str_cam_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                new PermissionRequester().requestPermissions(getActivity(), perms, code);
                showAuthoritysDialog();
            } else {
                showToast(getString(R.string.s_location_permissions));
            }
            return;
        }
        new PermissionRequester().requestPermissions(getActivity(), perms, code);
        showAuthoritysDialog();

    }

    @Override
    public void havePermission(int code) {
        // Waits 1000 ms, re-checks the fine location grant through the PackageManager, and only
        // then starts the location-service check.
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
     * Gates the overlay that showAuthoritysDialog shows after a delay; a permission result
     * arriving first clears it, so the overlay is never shown.
     */
    private boolean isshowauthoritys = true;

    private void checkLocationStatus() {
        // The helper and its callbacks are created once and reused; success starts location
        // updates and cancel shows a toast.
        if (locationHelper == null) {
            locationHelper = new LocationHelper(_mActivity, new LocationHelper.LocationCallback() {
                @Override
                public void onCancel() {
                    String s_open_location = getString(R.string.s_open_location2);
                    showToast(s_open_location);
                }

                @Override
                public void onSuccess() {
                    initLocation();
                }
            });
        }
        locationHelper.start();
    }


    private void initLocation() {
        // getInstance returns the shared manager, configured for GCJ-02 coordinates.
        locationManager = TencentLocationManager.getInstance(_mActivity);
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(4);
        // Asks for a fix every 3000 ms at request level 4, with callbacks delivered on the calling
        // thread's looper; updates continue until deactivate.
        locationRequest.setInterval(3000);
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
    }

    private AlertDialog mPermissionDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Set on every permission result; showAuthoritysDialog sets it back to true.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults (request interrupted) is ignored.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 36) {
            boolean hasPermission = true;
            // Any single denial in the results counts as a refusal.
            for (int grantResult : grantResults)
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    hasPermission = false;
                }
            if (hasPermission) {
                // A grant clears the denial record, so later requests are no longer throttled.
                mmkv.encode("LOCATION_STR", false);
                mmkv.encode("LOCATION_STR_TIME", 0);
                havePermission(36);
            } else {
                String core_permissions = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_qxzdwqx));
                // With app_verify 0 the settings dialog is shown on every denial and no denial is
                // recorded.
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog(core_permissions);
                    return;
                }

                // With no earlier record the stored time is 0, so the elapsed time exceeds the
                // interval and the first denial shows the dialog; the check runs before the new
                // denial time is written below.
                if (System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    showPermissionDialog(core_permissions);
                } else {
                    showToast(getString(R.string.s_location_permissions));
                }
                mmkv.encode("LOCATION_STR", true);
                mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
            }
        }
    }

    /**
     * At most one such dialog exists at a time. The settings button sets the "is_location" flag
     * and opens this app's settings page; nothing is shown while the activity is finishing.
     */
    private void showPermissionDialog(String core_permissions) {
        // The previous permission dialog is cancelled before a new one replaces it.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(core_permissions)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mmkv.encode("is_location", true);
                        Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        mPermissionDialog.cancel();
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

    private void showAuthoritysDialog() {
        isshowauthoritys = true;
        // A new full-screen overlay, anchored to the top, is created on each call and cannot be
        // dismissed by touching outside it.
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqdw));
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + getString(R.string.s_yhqfj) + "。");
            }
        };
        // Shown after 480 ms only if no permission result has arrived in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys&&authoritysDialog!=null) {
                    authoritysDialog.show();
                }
            }
        }, 480);

    }

    /**
     * False while the slide animation runs; onAnimationEnd sets it back so onScrollState knows
     * when it may start another.
     */
    boolean openAnimation = true;

    /**
     * Scrolling slides the ad button 100 px to the right over 500 ms and fades its image from 1 to
     * 0.8 opacity over 800 ms, then sets the background alpha to 220 after 690 ms. Stopping slides
     * it back, restores alpha 255 and fades up to 1.
     */
    private void translation(boolean scrolled) {
        openAnimation = false;
        rlRed.clearAnimation();
        Animation animation;
        if (scrolled) {
            animation = new TranslateAnimation(0, 100, 0, 0);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivRedImg.getBackground().setAlpha(220);
                }
            }, 690);
            Animation animationFram = new AlphaAnimation(1f, 0.8f);
            animationFram.setDuration(800);
            ivRedImg.startAnimation(animationFram);
        } else {
            animation = new TranslateAnimation(100, 0, 0, 0);
            ivRedImg.getBackground().setAlpha(255);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                }
            }, 790);
            Animation animationFram = new AlphaAnimation(0.8f, 1f);
            animationFram.setDuration(800);
            ivRedImg.startAnimation(animationFram);
        }
        animation.setDuration(500);
        rlRed.setAnimation(animation);
        animation.setFillEnabled(true);
        //是否停留在动画结束的位置
        animation.setFillAfter(true);
        animation.startNow();


        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openAnimation = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Last scroll state reported, so repeated reports of the same state are skipped.
     */
    boolean thisScrolled = false;

    @Override
    public void onScrollState(boolean scrolled) {
        // Only a change of state moves the button.
        if (thisScrolled == scrolled) {
            return;
        }
        thisScrolled = scrolled;
        if (openAnimation) {
            translation(scrolled);
        } else {
            // While a slide is still running, the new one starts after 800 ms, longer than the 500
            // ms slide.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    translation(scrolled);
                }
            }, 800);

        }
    }
}
