/*
 * Runs the home screen's tab strip and view pager. It builds the tab titles from fixed labels plus
 * the custom categories passed in the arguments, fills the pager with two child fragments and
 * binds a MagicIndicator to it. Setup waits until the fragment is visible to the user, and then
 * also registers a connectivity receiver that onDestroyView unregisters. Page selection, result
 * codes and permission callbacks drive the location and storage permission flows. Location fixes
 * from the Tencent SDK or LocationUtil update the shared ConfigsVo, several MMKV keys and the
 * title at index 2, and MMKV also caches weather text, permission-prompt timestamps and the last
 * positioned city.
 */
package com.example.chaoyun.module.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.NetBroadcastReceiver;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ui.SearchActivity;
import com.example.chaoyun.module.home.ui.SelLiveOrVideoDialogV2;
import com.example.chaoyun.module.home.vo.WeatherVo;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.module.me.ui.SocialCircleVideoTuiGuangFragmentV2;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.videoplayer.activity.ReleasedVideoActivity;
import com.example.chaoyun.videoplayer.activity.VideoDetailsFragment;
import com.example.chaoyun.videoplayer.activity.VideoDetailsFragmentV1;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.example.chaoyun.videoplayer.vo.VideoConfigVo;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import permission.PermissionRequester;

import codec.ByteDecoder;

import events.ChannelClearedEvent;
import event.CityChangedEvent;
import events.ReleasedVideoEvent;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as its own network-state listener, Tencent location listener and PermissionUtils
 * callback, so location fixes and permission outcomes all land in the methods of this class.
 */
public class HomeFragmentV7JiDe extends WrapperStatusFragment<CommonPresenter> implements NetBroadcastReceiver.NetStateListener, TencentLocationListener, PermissionUtils.PermissionCallback {

    @BindView(R.id.ll_search_title)
    LinearLayout llSearchTitle;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    @BindView(R.id.iv_release)
    ImageView ivRelease;
    /**
     * Assigned only inside initView(); setUserVisibleHint treats a null mmkv together with null
     * titles as the sign that the tabs have not been built yet.
     */
    private MMKV mmkv;
    /**
     * Set from setUserVisibleHint; initView(Bundle) builds the tabs straight away only when this
     * is already true, and several result codes act only while it is true.
     */
    private boolean isVisibleToUser;
    /**
     * Holds one fixed label per built-in tab followed by one entry per custom category, so its
     * length is the category count plus 2 or plus 3; index 2 can later be overwritten with a city
     * name.
     */
    private String[] titles;
    private TabAdapter tabAdapter;
    private CommonNavigator titleNavigator;
    private ConfigsVo configsVo;
    private double Latitude;
    private double Longitude;
    private String hotSearch;
    private VideoConfigVo videoConfigVo;
    private AlertDialog mPermissionDialog;
    private NetBroadcastReceiver netBroadcastReceiver;

    private List<ConfigsVo.MenusDataBean.CusCateListDTO> cusCateListDTO;
    private WrapperDialog authoritysDialog;
    /**
     * Child fragments indexed by page position; initFragment replaces it, and elsewhere indices 0
     * and 1 are addressed directly.
     */
    private ArrayList<WrapperMvpFragment> list = new ArrayList<>();
    /**
     * Stays -1 until the pager's listener reports a selected page; setUserVisibleHint asks for
     * storage permission on becoming visible only once a page has been selected.
     */
    private int thisSelectedPosition = -1;
    /**
     * Gate for the delayed custom permission dialog: applyPermission sets it true and
     * onRequestPermissionsResult sets it false, so a system result arriving within the 480 ms
     * delay stops the dialog from appearing.
     */
    private boolean isshowauthoritys = true;
    private AlertDialog mManagePermissionDialog;

    /**
     * Stores the category list under the "cusCateListDTO" key that initView(Bundle) reads back.
     * The cast throws ClassCastException when the given List implementation is not Serializable.
     */
    public static HomeFragmentV7JiDe newInstance(List<ConfigsVo.MenusDataBean.CusCateListDTO> cusCateListDTO) {
        HomeFragmentV7JiDe fragment = new HomeFragmentV7JiDe();
        Bundle bundle = new Bundle();
        bundle.putSerializable("cusCateListDTO", (Serializable) cusCateListDTO);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.fragment_home_v3,R.layout.fragment_home_v3_template_one);
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Requires arguments set by newInstance; without them getArguments() is null and this line
        // throws.
        this.cusCateListDTO = (List<ConfigsVo.MenusDataBean.CusCateListDTO>) getArguments().getSerializable("cusCateListDTO");
        // Builds the tabs only when already visible; otherwise setUserVisibleHint(true) performs
        // the first build later.
        if (isVisibleToUser) {
            initView();
        }

    }

    private void initView() {
        // Skips all setup while the bound views are not available, so a visibility change before
        // view binding does nothing here.
        if (ivRelease != null) {
            mmkv = WrapperApplication.getMmkv();
            configsVo = WrapperApplication.getConfigs();

            ivRelease.setVisibility(View.GONE);

            String address_name = mmkv.decodeString("this_address_name");
            if (TextUtils.isEmpty(address_name)) {
                address_name = WrapperApplication.getConfigs().local_city;
            }

            // Worked example: with open_live == 1 and two custom categories, titles has length 5
            // (recommended, promote, live, cat0, cat1); otherwise it has length 4 (recommended,
            // promote, cat0, cat1).
            if (WrapperApplication.getConfigs().open_live==1){
                titles = new String[cusCateListDTO.size()+3];
                titles[0] = getString(R.string.s_recommended);
                titles[1] = getString(R.string.s_promote);
                titles[2] = getString(R.string.s_live);
                for (int i=0;i<cusCateListDTO.size();i++){
                    titles[i+3] = cusCateListDTO.get(i).title;
                }
            }else {
                titles = new String[cusCateListDTO.size()+2];
                titles[0] = getString(R.string.s_recommended);
                titles[1] = getString(R.string.s_promote);
                for (int i=0;i<cusCateListDTO.size();i++){
                    titles[i+2] = cusCateListDTO.get(i).title;
                }
            }



            // The adapter must be on the pager before initTitleIndicator binds the indicator to
            // it, and before setCurrentItem(1) opens on the second page. The alpha of 60 is on the
            // 0–255 Drawable scale.
            init();
            initTitleIndicator();
            mViewPager.setCurrentItem(1);
            llSearchTitle.getBackground().setAlpha(60);
            initConfigsVo();
            // 创建 IntentFilter 对象，指定要接收的广播类型
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            netBroadcastReceiver = new NetBroadcastReceiver();
            // Registered with the host activity rather than the fragment, which is why
            // onDestroyView unregisters it and nulls the field so a repeat call skips the
            // unregister.
            _mActivity.registerReceiver(netBroadcastReceiver, intentFilter);
            netBroadcastReceiver.setNetStateListener(HomeFragmentV7JiDe.this::netContent);
        }
    }

    private void init() {
        tabAdapter = new TabAdapter(getChildFragmentManager(), initFragment());
        mViewPager.setAdapter(tabAdapter);
        // Sets the offscreen limit to the title count, so every page the adapter supplies stays
        // retained instead of being destroyed when swiped away.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                thisSelectedPosition = position;
                if (position == 3) {
                    getLocation();
                } else {
                    getStorePermissions();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private CommonNavigatorAdapter commonNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {

                // The tab count comes from titles, not from the adapter, so it includes tabs whose
                // click opens another screen instead of switching pages.
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Line width and offset pass through DensityUtils.scaleWidth so they scale with
                // the screen width.
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                indicator.setYOffset(DensityUtils.scaleWidth(8));
                indicator.setColors(getResources().getColor(R.color.colorFore));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setText(titles[position]);
                title.setTextAppearance(_mActivity, R.style.text);
                title.setPadding(15, 0, 15, 0);
                title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(35));
                title.setNormalColor(getResources().getColor(R.color.colorBack));
                title.setSelectedColor(getResources().getColor(R.color.colorFore));
                title.setText(titles[position]);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Click routing by layout, for example with live enabled: position 2 opens
                        // the live screen without a transition animation, position 4 opens the web
                        // view for cusCateListDTO.get(1), and positions 0–1 switch pages. Without
                        // live, position 3 opens cusCateListDTO.get(1).
                        if (WrapperApplication.getConfigs().open_live==1){
                            if (position == 2) {
                                startActivity(LookLiveActivity.getIntent(_mActivity));
                                _mActivity.overridePendingTransition(0, 0);
                            } else  if (position > 2) {
                                startWebView(cusCateListDTO.get(position - 3));
                            }else {
                                mViewPager.setCurrentItem(position);
                            }
                        }else {
                            if (position > 1) {
                                startWebView(cusCateListDTO.get(position - 2));
                            }else {
                                mViewPager.setCurrentItem(position);
                            }
                        }
                    }
                });
                return title;
            }
        };
    }

    /**
     * Copies the category's title, link and platform fields into a WebParameterVo and launches
     * WebViewActivity with it.
     */
    private void startWebView(ConfigsVo.MenusDataBean.CusCateListDTO dataBean) {
        WebParameterVo webParameterVo = new WebParameterVo();
        webParameterVo.title = dataBean.title;
        webParameterVo.loadUrl = dataBean.link;
        webParameterVo.platform_name = dataBean.platform_name;
        webParameterVo.platform_num = dataBean.platform_num;
        webParameterVo.platform_picture = dataBean.platform_picture;
        startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 3));
    }

    private void initTitleIndicator() {
        // With adjust mode off, titles keep their own widths instead of being stretched to fill
        // the indicator.
        titleNavigator = new CommonNavigator(_mActivity);
        titleNavigator.setAdjustMode(false);
        titleNavigator.setAdapter(commonNavigatorAdapter());
        mIndicator.setNavigator(titleNavigator);
        // Keeps the indicator's selection and scroll position in step with the pager's page
        // changes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }


    private List<WrapperMvpFragment> initFragment() {
        // Creates a fresh list on each call and stores it in the field, so the pages and the
        // direct index lookups in this class refer to the same two fragments.
        list = new ArrayList<>();
        list.add(VideoDetailsFragmentV1.newInstance());
        list.add(SocialCircleVideoTuiGuangFragmentV2.newInstance());
        return list;
    }

    private void showSelectedLiveOrVideoDialog() {
        // The dialog is attached to the child fragment manager, so it is tied to this fragment's
        // lifecycle.
        DialogFragment dialogFragment = SelLiveOrVideoDialogV2.newInstance(0);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getChildFragmentManager(), "HomeFragmentV3");
    }

    /**
     *
     * 用户可见
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // On becoming visible this may request storage permission, may build the tabs for the
        // first time, and then tells the selected child fragment about the new visibility.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser && thisSelectedPosition != -1) {
            getStorePermissions();
        }

        if (isVisibleToUser) {
            // Both fields are null only before the first initView(), so later visibility changes
            // do not rebuild the tabs or register a second receiver.
            if (mmkv == null && titles == null) {
                initView();
            }
        }

        if (thisSelectedPosition < 2) {
            if (list != null && list.size() > 1) {
                // Visibility is passed to the child through onActivityResult with resultCode 1 and
                // an "isVisibleToUser" extra rather than through a dedicated method.
                list.get(thisSelectedPosition).onActivityResult(0, 1, new Intent().putExtra("isVisibleToUser", isVisibleToUser));
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        // Stops location updates before the view goes away, so the listener is not called with a
        // destroyed view.
        deactivate();
        if (netBroadcastReceiver != null) {
            _mActivity.unregisterReceiver(netBroadcastReceiver);
            netBroadcastReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void loadData(Bundle arguments) {
    }

    @Override
    public void onStatusUpdate(String type, int status, String info) {
    }

    @Override
    public void showContentView(String type, BaseVo data) {
        // Responses are routed by a substring of the request URL; the data object is cast to the
        // type that belongs to that endpoint.
        if (type.contains("api/common/get_weather_info.html")) {
            WeatherVo weatherVo = (WeatherVo) data;
            // Shows "city\ntemperature" and caches both parts under the keys that initConfigsVo
            // reads back on a later refresh.
            tvTemperature.setText(String.format("%1$s\n%2$s", weatherVo.city_name, weatherVo.temperature));
            mmkv.encode("city_name", weatherVo.city_name);
            mmkv.encode("temperature", weatherVo.temperature);
        } else if (type.contains("api/v181.video/get_post_config.html")) {
            videoConfigVo = (VideoConfigVo) data;
            // Writes the server's open_submit_video flag into the global configs only when it
            // differs from the cached value.
            int open_submit_video = configsVo.open_submit_video;
            if (open_submit_video != videoConfigVo.open_submit_video) {
                configsVo.open_submit_video = videoConfigVo.open_submit_video;
                WrapperApplication.setConfigs(configsVo);
            }
            // A flag of 0 shows a toast and hides the release button; any other value opens the
            // release screen with the fetched config.
            if (videoConfigVo.open_submit_video == 0) {
                showToast(getString(R.string.s_publish_videos));
                ivRelease.setVisibility(View.GONE);
            } else {
                startActivity(ReleasedVideoActivity.getIntent(_mActivity, videoConfigVo));
            }
        }
    }

    /**
     * Turns on the presenter's loading dialog for this request; its reply arrives in
     * showContentView under the get_post_config branch.
     */
    private void getVideoData() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v181.video/get_post_config.html", new HeaderParams().getParams(), null, VideoConfigVo.class);
    }

    @Override
    public void netContent(boolean isConnected) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 refreshes the search hint and weather text; it is checked separately, so
        // it does not stop the codes below from being handled.
        if (resultCode == 1) {
            initConfigsVo();
        }

        // Codes 22, 36, 33 and 70 are exclusive: 22 refreshes both children, 36 locates only while
        // visible, 33 asks for storage while visible on a page below 2, and 70 forwards to child 1
        // and switches the pager to it.
        if (resultCode == 22) {
            if (list == null || list.size() == 0) return;
            list.get(0).onActivityResult(0, 1, null);
            list.get(1).onActivityResult(0, 1, null);
        } else if (resultCode == 36) {
            if (isVisibleToUser)
                getLocation();
        } else if (resultCode == 33) {
            if (thisSelectedPosition < 2 && isVisibleToUser)
                getStorePermissions();
        } else if (resultCode == 70) {
            list.get(1).onActivityResult(0, 70, null);
            mViewPager.setCurrentItem(1);
        }
    }

    @Subscribe
    public void onReleasedVideoEvent(ReleasedVideoEvent event) {
        // Reloads the cached configs reference so later reads see values another screen has saved.
        configsVo = WrapperApplication.getConfigs();
    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent event) {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // Any exception from styling the status bar is swallowed, so a failure leaves the bar
        // unchanged instead of crashing.
        try {
            ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .statusBarColor(R.color.colorFore)
                    .statusBarDarkFont(false)
                    .init();
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.tv_search_title, R.id.iv_release, R.id.iv_search, R.id.tv_temperature})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Search opens SearchActivity, release asks a logged-out user to log in first, and the
            // temperature view resets the channel.
            case R.id.iv_search:
                startActivity(SearchActivity.getIntent(_mActivity,3));
                break;
            case R.id.iv_release:
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                } else {
                    showSelectedLiveOrVideoDialog();
                }
                break;
            case R.id.tv_temperature:
                // Posts ChannelClearedEvent to subscribers and blanks the stored "channel" key.
                EventBus.getDefault().post(new ChannelClearedEvent());
                mmkv.encode("channel", "");
                break;
        }
    }

    /**
     * Created lazily and reused, so repeated calls share one dialog instance.
     */
    private WrapperDialog positioningDialog;

    public void showPositioningDialog() {
        // Returns early when the dialog is already showing, so it is never shown twice.
        if (positioningDialog != null && positioningDialog.isShowing()) return;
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
                                    // Cancel stops location updates as well as closing the dialog.
                                    deactivate();
                                    dismiss();
                                    break;
                                case R.id.tv_confirm:
                                    // Confirm opens this app's system settings page and leaves the
                                    // dialog open; onLocationChanged dismisses it after a usable
                                    // fix.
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
                    // The dialog width is 620 units scaled by DensityUtils, and its height wraps
                    // its content.
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };
        }
        positioningDialog.show();
    }

    private void initLocation() {
        // Requests POI-level updates with GPS allowed every 3000 ms, delivered on the calling
        // thread's looper. Updates keep coming until deactivate() removes this listener.
        locationManager = TencentLocationManager.getInstance(_mActivity);
        // 设置坐标系为 gcj-02, 缺省坐标为 gcj-02, 所以通常不必进行如下调用
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        //创建定位请求
        locationRequest = TencentLocationRequest.create();
        //设置定位周期(位置监听器回调周期)为3s
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        locationRequest.setAllowGPS(true);
        locationRequest.setInterval(3000);
        //请求位置更新
        locationManager.requestLocationUpdates(locationRequest, HomeFragmentV7JiDe.this, Looper.myLooper());
    }


    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // A fix with an error is ignored and updates continue, so the next interval tries again.
        if (error != TencentLocation.ERROR_OK) {
            return;
        }
        Latitude = location.getLatitude();
        Longitude = location.getLongitude();

        String adCode = location.getCityCode();
        String province = location.getProvince();
        String city = location.getCity();
        // Checked before positioning_city is overwritten below, so the comparison is against the
        // previous fix, not this one.
        boolean citySwitched = isSwitch(city, adCode);

        mmkv.encode("latitude", Latitude);
        mmkv.encode("longitude", Longitude);
        mmkv.encode("positioning_city", city);
        mmkv.encode("positioning_city_code", adCode);
        mmkv.encode("positioning_province", province);

        // A city containing "Unknown" returns after the coordinates are stored, without stopping
        // updates.
        if (!TextUtils.isEmpty(city) && city.contains("Unknown")) {
            String statusDesc = String.format("%1$s%2$s", getString(R.string.s_locate_failure), "Unknown");
            return;
        }

        //定位结果信息完整，或已开启GPS
        if (!TextUtils.isEmpty(adCode) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)
                || ByteDecoder.isProviderEnabled(_mActivity, LocationManager.GPS_PROVIDER)) {
            // A changed city only posts CityChangedEvent and leaves the configs alone; otherwise
            // the configs and the tab title are updated. In both cases updates then stop.
            if (citySwitched) {
                EventBus.getDefault().post(new CityChangedEvent(city, adCode));
            } else {
                // The province code is cleared because the fix supplies only a city code.
                configsVo.local_city = city;
                configsVo.local_city_code = adCode;
                configsVo.local_province = province;
                configsVo.local_province_code = "";
                WrapperApplication.setConfigs(configsVo);
                WrapperApplication.getMmkv().encode("this_address_name", city);
                WrapperApplication.getMmkv().encode("this_address_code", adCode);
                String this_address_name = WrapperApplication.getMmkv().decodeString("this_address_name", "");
                String selected_address_name = WrapperApplication.getMmkv().decodeString("selected_address_name", "");
                // Title priority runs selected_address_name, then this_address_name, then
                // local_city, then a default string. Because this_address_name was just written
                // with the city, a non-empty city wins unless a selection exists.
                if (!TextUtils.isEmpty(selected_address_name)) {
                    titles[2] = selected_address_name;
                } else if (!TextUtils.isEmpty(this_address_name)) {
                    titles[2] = this_address_name;
                } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                    titles[2] = WrapperApplication.getConfigs().local_city;
                } else {
                    titles[2] = getString(R.string.s_tongcheng);
                }
                // A new adapter is built and set so the title views are recreated with the changed
                // titles array.
                titleNavigator.setAdapter(commonNavigatorAdapter());
                titleNavigator.getAdapter().notifyDataSetChanged();
                if (list.size() > 2)
                    list.get(2).onActivityResult(0, 20, null);
            }

            //定位成功,停止监听
            deactivate();
            if (positioningDialog != null) positioningDialog.dismiss();
        }

    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // Re-arms the gate so the custom dialog scheduled below can appear.
        isshowauthoritys = true;
        if (requestCode == 36) {
            // With app_verify == 0 the system request is made on every call. Otherwise, after an
            // earlier denial (LOCATION_STR true), it is repeated only once more than
            // CAMERA_PERMISSION_INTERVAL ms have passed since LOCATION_STR_TIME; inside that
            // window only a toast appears.
            if (WrapperApplication.getConfigs().app_verify == 0) {
                PermissionRequester permissionRequester = new PermissionRequester();
                permissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
            } else {
                //首次申请权限
                boolean first = mmkv.decodeBool("LOCATION_STR", false);
                //上次交互时间
                long time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                //是否是首次交互
                if (first) {
                    //时间限制
                    if (System.currentTimeMillis() - time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                    } else {
                        showToast(getString(R.string.s_location_permissions));
                    }
                } else {
                    //首次
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                }
            }
        } else if (requestCode == 33) {
            if (WrapperApplication.getConfigs().app_verify == 0) {
                PermissionRequester permissionRequester = new PermissionRequester();
                permissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video_xiayitiao));
            } else {
                //上次交互时间
                boolean first = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                // Same throttle as the location branch, keyed on the WRITE_EXTERNAL_STORAGE_STR
                // flag and timestamp.
                long time = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                //是否是首次交互
                if (first) {
                    //时间限制
                    if ((System.currentTimeMillis() - time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video_xiayitiao));
                    } else {
                        showToast(getString(R.string.s_store_permissions));
                    }

                } else {
                    //首次
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video_xiayitiao));
                }
            }
        }
    }

    //定位
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    @Override
    public void havePermission(int requestCode) {
        // Acts one second later on a Handler bound to the calling thread's looper, then branches
        // on the request code.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //更新权限状态
                PackageManager pm = _mActivity.getPackageManager();
                switch (requestCode) {
                    case 33:
                        // Returns without forwarding when the list holds two or fewer fragments;
                        // otherwise the storage code is forwarded to the selected child.
                        if (list == null || list.size() <= 2) return;
                        list.get(thisSelectedPosition).onActivityResult(0, 33, null);
                        break;
                    case 36:
                        // Starts location updates only when fine location is actually granted at
                        // the time of the check.
                        int location = pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, _mActivity.getPackageName());
                        if (location == PackageManager.PERMISSION_GRANTED) {
                            initLocation();
                        }
                        break;
                }
            }
        }, 1000);
    }


    //退出定位
    public void deactivate() {
        // Safe to call repeatedly: it does nothing when no manager is held, and initLocation()
        // obtains a fresh manager next time.
        if (null != locationManager) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }


    private void showAuthoritysDialog(String title, String src) {
        // 展示自定义授权弹窗
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + src + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // Shown 480 ms later, and only when the gate is still set and no permission result has
        // arrived in between.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null)
                    authoritysDialog.show();
            }
        }, 480);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Clears the gate as well as dismissing, so a show that is still pending does not happen
        // after the system dialog closes.
        if (authoritysDialog != null) {
            isshowauthoritys = false;
            authoritysDialog.dismiss();
        }
        // The result is forwarded to child 1 only when that child is a VideoDetailsFragment.
        if (list != null && list.size() > 1) {
            if (list.get(1) instanceof VideoDetailsFragment) {
                list.get(1).onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == 36) {
            // The first denied entry decides the outcome. With app_verify == 0 it shows the
            // settings dialog and returns without recording anything; otherwise the dialog or a
            // toast depends on the interval, and the denial flag and current time are stored for
            // the throttle in applyPermission.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    //拒绝后询问
                    String content = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_qxzdwqx));
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(content, 36);
                        return;
                    } else {
                        //检查上次交互时间
                        if (System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(content, 36);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }
                    }
                    //首次申请权限没授权时 mmkv存储
                    mmkv.encode("LOCATION_STR", true);
                    mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    return;
                }
            }
            // Every entry granted: the throttle is reset, and havePermission(36) starts location
            // updates after its one-second delay.
            mmkv.encode("LOCATION_STR", false);
            mmkv.encode("LOCATION_STR_TIME", 0);
            havePermission(36);
        } else if (requestCode == 33) {
            // A denial and a full grant both go to havePermission(33); only a full grant resets
            // the storage throttle keys.
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    havePermission(33);
                    return;
                }
            }
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            havePermission(33);
        }

    }

    private void showManagePermissionDialog(String content) {
        // The previous dialog is cancelled before it is replaced.
        if (mManagePermissionDialog != null)
            mManagePermissionDialog.cancel();
        // Positive records is_write_external_storage and opens the all-files-access settings page
        // for this package; both buttons cancel the dialog.
        mManagePermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(content)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mmkv.encode("is_write_external_storage", true);
                        //跳转到所有文件访问权限设置页
                        Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                        intent.setData(Uri.parse("package:" + _mActivity.getPackageName()));
                        startActivity(intent);
                        mManagePermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mManagePermissionDialog.cancel();
                    }
                })
                .create();
        mManagePermissionDialog.show();
    }

    private void showPermissionDialog(String content, int requestCode) {
        // The earlier dialog is cancelled only while the activity it belongs to is still alive.
        if (mPermissionDialog != null && getContentEffective())
            mPermissionDialog.cancel();
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(content)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records which permission sent the user to settings (storage for 33,
                        // location otherwise) before opening this app's details page.
                        if (requestCode == 33) {
                            mmkv.encode("is_write_external_storage", true);
                        } else {
                            mmkv.encode("is_location", true);
                        }
                        String packageName = getActivity().getPackageName();
                        Uri packageURI = Uri.parse("package:" + packageName);
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        if (getContentEffective())
                            mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getContentEffective())
                            mPermissionDialog.cancel();
                    }
                })
                .create();

        // Shown only when the activity is not finishing and the dialog's activity is alive; any
        // exception from show() is swallowed.
        if (!getActivity().isFinishing()&&mPermissionDialog!=null&&getContentEffective()){
            try {
                mPermissionDialog.show();
            } catch (Exception e) {

            }
        }
    }

    private boolean getContentEffective() {
        // Requires mPermissionDialog to be non-null. It unwraps the dialog's context and returns
        // true only when the base context is an Activity that is neither finishing nor destroyed.
        final ContextWrapper contextWrapper = (ContextWrapper) mPermissionDialog.getContext();
        final Context baseContext = contextWrapper.getBaseContext();
        if (baseContext instanceof Activity) {
            Activity activity = (Activity) baseContext;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    private void initConfigsVo() {
        ConfigsVo configs = WrapperApplication.getConfigs();
        // Null configs give an empty search hint instead of an exception.
        hotSearch = configs == null ? "" : configs.hot_search;
        tvSearchTitle.setText(hotSearch);
        String city_name = WrapperApplication.getMmkv().decodeString("city_name");
        String temperature = WrapperApplication.getMmkv().decodeString("temperature");
        // Example: city "A" with an empty temperature shows "A"; city "A" with temperature "20"
        // shows "A\n20"; an empty city shows "" whatever the temperature.
        tvTemperature.setText(TextUtils.isEmpty(city_name) ? "" : TextUtils.isEmpty(temperature) ? city_name : String.format("%1$s\n%2$s", city_name, temperature));
    }

    /**
     * Applies the LocationUtil values the same way as the non-switched branch of
     * onLocationChanged, but with no city-change check, no event and no dialog dismissal.
     */
    private void setLocation() {
        Latitude = LocationUtil.getLatitude();
        Longitude = LocationUtil.getLongitude();
        configsVo.local_city = LocationUtil.getCity();
        configsVo.local_city_code = LocationUtil.getCityCode();
        configsVo.local_province = LocationUtil.getProvince();
        configsVo.local_province_code = "";
        WrapperApplication.setConfigs(configsVo);
        WrapperApplication.getMmkv().encode("this_address_name", LocationUtil.getCity());
        WrapperApplication.getMmkv().encode("this_address_code", LocationUtil.getCityCode());
        String this_address_name = WrapperApplication.getMmkv().decodeString("this_address_name", "");
        String selected_address_name = WrapperApplication.getMmkv().decodeString("selected_address_name", "");
        if (!TextUtils.isEmpty(selected_address_name)) {
            titles[2] = selected_address_name;
        } else if (!TextUtils.isEmpty(this_address_name)) {
            titles[2] = this_address_name;
        } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
            titles[2] = WrapperApplication.getConfigs().local_city;
        } else {
            titles[2] = getString(R.string.s_tongcheng);
        }
        titleNavigator.setAdapter(commonNavigatorAdapter());
        titleNavigator.getAdapter().notifyDataSetChanged();
        if (list.size() > 2)
            list.get(2).onActivityResult(0, 20, null);
    }

    //定位城市是否与上次记录的不同
    private boolean isSwitch(String city, String adCode) {
        // On the first fix the stored city or code is empty, so both are saved and false is
        // returned. After that it returns true only when the city name differs; a changed code
        // with the same name counts as unchanged.
        String positioningCity = mmkv.decodeString("positioning_city");
        String positioningCityCode = mmkv.decodeString("positioning_city_code");
        if (TextUtils.isEmpty(positioningCity) || TextUtils.isEmpty(positioningCityCode)) {
            mmkv.encode("positioning_city", city);
            mmkv.encode("positioning_city_code", adCode);
        } else {
            return !positioningCity.equals(city);
        }
        return false;
    }

    //获取存储权限
    private void getStorePermissions() {
        // Goes straight to havePermission(33), which forwards the storage code after one second
        // without making a system request.
        havePermission(33);
    }

    private void getLocation() {
        // When location is not enabled, fine location is requested through PermissionUtils with
        // request code 36; otherwise the LocationUtil values are applied at once.
        boolean isGPS = LocationUtil.isLocationEnabled();
        if (!isGPS) {
            PackageManager pm = getActivity().getPackageManager();
            PermissionUtils.requestPermissions(pm, 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            //设置经纬度 城市 带code
            setLocation();
        }
    }

}
