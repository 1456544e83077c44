/*
 * Runs the home screen: a pager of four feed pages, a scrolling title strip with extra entries
 * that open the live screen or category web pages, and a header with hot-search text and cached
 * weather. Selecting page 3 starts the location path. getLocation either reuses the LocationUtil
 * fix through setLocation or asks PermissionUtils for fine location with code 36. After the grant,
 * checkLocationStatus and LocationHelper lead to initLocation, whose Tencent updates arrive in
 * onLocationChanged; that method stores the fix in MMKV and the shared configs, rewrites titles[3]
 * and sends result code 20 to the city page. Other pages go through havePermission(33), which
 * forwards code 33 to the selected page. Child pages and this fragment pass messages through
 * onActivityResult, using the result code as the message. initView must have built titles, list
 * and titleNavigator before any of these updates run.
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
import android.content.pm.PackageManager;
import android.location.LocationManager;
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
import android.view.WindowManager;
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
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ui.CityFragment;
import com.example.chaoyun.module.home.ui.SearchActivity;
import com.example.chaoyun.module.home.ui.SelLiveOrVideoDialogV2;
import com.example.chaoyun.module.home.vo.WeatherVo;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.module.me.ui.SocialCircleVideoTuiGuangFragmentV2;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.LocationHelper;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permission.PermissionRequester;

import codec.ByteDecoder;

import events.ChannelClearedEvent;
import event.CityChangedEvent;
import events.ReleasedVideoEvent;

import density.DensityUtils;

/**
 * Implements TencentLocationListener so that initLocation can register this fragment and receive
 * fixes in onLocationChanged; onStatusUpdate is left empty.
 */
public class HomeFragmentV3 extends WrapperStatusFragment<CommonPresenter> implements TencentLocationListener, PermissionUtils.PermissionCallback {

    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    @BindView(R.id.iv_release)
    ImageView ivRelease;

    /**
     * tab标题
     */
    private String[] titles;

    /**
     * Created on the first checkLocationStatus call and reused after that, so its callbacks are
     * registered only once.
     */
    private LocationHelper locationHelper;
    /**
     * locationManager and locationRequest are set by initLocation and cleared by deactivate; a
     * null manager means no updates are running.
     */
    private TencentLocationRequest locationRequest;
    private TencentLocationManager locationManager;

    private MMKV mmkv;
    private CommonNavigator titleNavigator;
    private TabAdapter tabAdapter;

    /**
     * Child pages in pager order; index 3 is the CityFragment. Result-code messages are sent to
     * entries by index, so this order must match initFragment and the title indexes.
     */
    private ArrayList<WrapperMvpFragment> list = new ArrayList<>();
    /**
     * Categories passed in by newInstance. Entry i sits at title index i + 5 when live is on, or i
     * + 4 when it is off.
     */
    private List<ConfigsVo.MenusDataBean.CusCateListDTO> cusCateListDTO;

    private VideoConfigVo videoConfigVo;

    private AlertDialog mPermissionDialog, mManagePermissionDialog;
    private String hotSearch;
    @BindView(R.id.ll_search_title)
    LinearLayout llSearchTitle;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    /**
     * Latest coordinates, taken from LocationUtil in setLocation or from a Tencent fix in
     * onLocationChanged.
     */
    private double Latitude, Longitude;
    private ConfigsVo configsVo;
    private WrapperDialog positioningDialog;
    private WrapperDialog authoritysDialog;
    /**
     * Mirrors setUserVisibleHint. It decides whether initView runs at once and whether permission
     * and location retries in onActivityResult go ahead.
     */
    private boolean isVisibleToUser;
    /**
     * Stays -1 until the first onPageSelected. havePermission(33) and setUserVisibleHint use it to
     * pick the child page that gets a message.
     */
    private int thisSelectedPosition = -1;
    /**
     * Set true just before a system permission request and false when the result arrives. The
     * explanation dialog, which is delayed 480 ms, is skipped if the result came first.
     */
    private boolean isshowauthoritys = true;


    /**
     * Reads the categories every time, but builds the UI only when the fragment is visible.
     * Otherwise setUserVisibleHint calls initView later, while mmkv and titles are still null.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // Depends on newInstance having stored a Serializable list under this key; the unchecked
        // cast assumes it is a List of CusCateListDTO.
        cusCateListDTO = (List<ConfigsVo.MenusDataBean.CusCateListDTO>) getArguments().getSerializable("cusCateListDTO");
        if (isVisibleToUser) {
            initView();
        }
    }

    private void initView() {
        // A null ivRelease means the views are not bound yet. In that case nothing is set up and
        // titles stays null, which lets setUserVisibleHint retry.
        if (ivRelease != null) {
            mmkv = WrapperApplication.getMmkv();
            configsVo = WrapperApplication.getConfigs();
            // The release button is hidden only when both video submission and live are turned
            // off.
            ivRelease.setVisibility(configsVo.open_submit_video == 0 && configsVo.open_live == 0 ? View.GONE : View.VISIBLE);
            /* 以前存的 */
            String thisAddressName = mmkv.decodeString("this_address_name");
            /* 但是有可能当前城市定位服务都没开 */
            if (TextUtils.isEmpty(thisAddressName)) {
                // Falls back to the configured local_city. If that is also empty, the title below
                // uses the generic same-city string.
                thisAddressName = WrapperApplication.getConfigs().local_city;
            }

            // Live on adds a fifth fixed tab. For example, 3 categories give a length of 5 + 3 =
            // 8, with the categories at indexes 5, 6 and 7.
            if (WrapperApplication.getConfigs().open_live == 1) {
                titles = new String[5 + cusCateListDTO.size()];
                titles[0] = getString(R.string.s_focus_onss);
                titles[1] = getString(R.string.s_recommended);
                titles[2] = getString(R.string.s_promote);
                titles[3] = TextUtils.isEmpty(thisAddressName) ? getString(R.string.s_tongcheng) : thisAddressName;
                titles[4] = getString(R.string.s_live);
                for (int i = 0; i < cusCateListDTO.size(); i++) {
                    titles[i + 5] = cusCateListDTO.get(i).title;
                }
            } else {
                // Live off keeps four fixed tabs. For example, 3 categories give a length of 4 + 3
                // = 7, with the categories at indexes 4, 5 and 6.
                titles = new String[4 + cusCateListDTO.size()];
                titles[0] = getString(R.string.s_focus_onss);
                titles[1] = getString(R.string.s_recommended);
                titles[2] = getString(R.string.s_promote);
                titles[3] = TextUtils.isEmpty(thisAddressName) ? getString(R.string.s_tongcheng) : thisAddressName;
                for (int i = 0; i < cusCateListDTO.size(); i++) {
                    titles[i + 4] = cusCateListDTO.get(i).title;
                }
            }
            // init sets the adapter and the page listener before the indicator is bound and before
            // setCurrentItem(1). The jump from page 0 to the recommended page therefore reaches
            // onPageSelected, which records position 1.
            init();
            initTitleIndicator();
            mViewPager.setCurrentItem(1);
            /* 最上层背景 */
            llSearchTitle.getBackground().setAlpha(60);
            initConfigsVo();
        }
    }

    /**
     * On success, LocationHelper's callback starts Tencent updates through initLocation; on cancel
     * it only shows a toast. This is reached from havePermission(36) and from onActivityResult
     * with request code 86.
     */
    private void checkLocationStatus() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(_mActivity, new LocationHelper.LocationCallback() {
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
     * Returns a new adapter on each call. After titles[3] changes, callers replace the navigator's
     * adapter with a fresh one so the title views are rebuilt from the current array.
     */
    private CommonNavigatorAdapter commonNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The underline has a fixed width (MODE_EXACTLY) of 30 scaled units and sits 8
                // scaled units from the bottom, whatever the title width.
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                indicator.setYOffset(DensityUtils.scaleWidth(8));
                indicator.setColors(getResources().getColor(R.color.colorFore));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setTextAppearance(_mActivity, R.style.text);
                // The padding is in raw pixels, while the text size is passed as an already
                // converted pixel value.
                titleView.setPadding(30, 0, 30, 0);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(35));
                titleView.setNormalColor(getResources().getColor(R.color.colorBack));
                titleView.setSelectedColor(getResources().getColor(R.color.colorFore));
                titleView.setText(titles[index]);
                // Maps a title index to an action. With live on and 2 categories, index 4 opens
                // the live screen with no transition animation, index 6 opens
                // cusCateListDTO.get(1), and indexes 0 to 3 switch pages. With live off, index 5
                // opens get(1) and indexes 0 to 3 switch pages.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /* 这里的这个 index 是 titleView 的坐标 */
                        if (WrapperApplication.getConfigs().open_live == 1) {
                            /* 显示直播时的逻辑 */
                            if (index == 4) {//直播
                                startActivity(LookLiveActivity.getIntent(_mActivity));
                                _mActivity.overridePendingTransition(0, 0);
                            } else if (index > 4) {//分类
                                startWebView(cusCateListDTO.get(index - 5));
                            } else {//关注、推荐、推广、同城
                                mViewPager.setCurrentItem(index);
                            }
                        } else {
                            /* 不显示直播时的逻辑 */
                            if (index == 3) {//同城
                                mViewPager.setCurrentItem(index);
                            } else if (index > 3) {//分类
                                startWebView(cusCateListDTO.get(index - 4));
                            } else {//关注、推荐、推广
                                mViewPager.setCurrentItem(index);
                            }
                        }
                    }
                });
                return titleView;
            }
        };
    }

    /**
     * Unwraps the dialog's context wrapper and returns true only when the base context is an
     * Activity that is neither finishing nor destroyed. Callers must make sure mPermissionDialog
     * is not null first.
     */
    private boolean getContentEffective() {
        Context mContext = ((ContextWrapper) mPermissionDialog.getContext()).getBaseContext();
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            return !activity.isFinishing() && !activity.isDestroyed();
        } else {
            return false;
        }
    }

    /**
     * With a fix already held by LocationUtil, no permission request is made. Otherwise the
     * request goes through PermissionUtils with code 36, which leads to applyPermission or
     * havePermission.
     */
    private void getLocation() {
        if (LocationUtil.hasLocation()) {
            setLocation();
        } else {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Makes no system request. It goes straight to havePermission(33), which forwards result code
     * 33 to the selected page after a delay.
     */
    private void getStorePermissions() {
        havePermission(33);
    }

    /**
     * Turns on the presenter's loading dialog before posting. The VideoConfigVo reply is handled
     * in showContentView.
     */
    private void getVideoData() {
        presenter.setNeedDialog(true);
        presenter.postData("api/v181.video/get_post_config.html", new HeaderParams().getParams(), null, VideoConfigVo.class);
    }

    /**
     * The offscreen limit is titles.length, which is at least 4, so all four pages stay alive.
     * Messages sent through list.get(i) therefore reach pages whose views still exist.
     */
    private void init() {
        tabAdapter = new TabAdapter(getChildFragmentManager(), initFragment());
        mViewPager.setAdapter(tabAdapter);
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                thisSelectedPosition = i;
                // Page 3 is the city page and triggers location. Every other page goes down the
                // storage path.
                if (i == 3) getLocation();
                else getStorePermissions();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Reads the configs fresh instead of using the field, and treats null configs as empty
     * hot-search text.
     */
    private void initConfigsVo() {
        ConfigsVo configsVo = WrapperApplication.getConfigs();
        hotSearch = configsVo == null ?
                "" : configsVo.hot_search;
        tvSearchTitle.setText(hotSearch);
        // 获取缓存数据
        String city_name = WrapperApplication.getMmkv().decodeString("city_name");
        String temperature = WrapperApplication.getMmkv().decodeString("temperature");
        // An empty city gives an empty label, and a city with no temperature shows the city alone.
        // A city "X" with temperature "25" shows "X" and "25" on two lines.
        tvTemperature.setText(TextUtils.isEmpty(city_name) ? "" : TextUtils.isEmpty(temperature) ? city_name : String.format("%1$s\n%2$s", city_name, temperature));
    }

    /**
     * Replaces list with exactly four pages. Index 3 must stay the CityFragment, because the
     * location code sends code 20 to list.get(3).
     */
    private List<WrapperMvpFragment> initFragment() {
        list = new ArrayList<>();
        list.add(VideoDetailsFragment.newInstance(0));
        list.add(VideoDetailsFragmentV1.newInstance());
        list.add(SocialCircleVideoTuiGuangFragmentV2.newInstance());
        list.add(CityFragment.newInstance(3));
        return list;
    }

    /**
     * Uses GCJ-02 coordinates, request level 4, GPS allowed and a 3000 ms interval. Fixes are
     * delivered on the looper of the calling thread and keep coming until deactivate runs.
     */
    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(_mActivity);
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowGPS(true);
        locationRequest.setInterval(3000);
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
    }

    private void initTitleIndicator() {
        titleNavigator = new CommonNavigator(_mActivity);
        // With adjust mode off, titles keep their own width and the strip scrolls, so many
        // categories still fit.
        titleNavigator.setAdjustMode(false);
        titleNavigator.setAdapter(commonNavigatorAdapter());
        mIndicator.setNavigator(titleNavigator);
        // Ties the indicator to the pager's scroll and selection so that the underline follows
        // swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * On the first fix, when nothing is stored, it saves the new city and code and returns false.
     * Later it returns true only when the stored city name differs; the code is not compared. For
     * example, stored "A" and new "B" give true, while stored "A" and new "A" give false.
     */
    private boolean isSwitch(String positioningCity, String positioningCode) {
        boolean isSwitch = false;
        String local_city = mmkv.decodeString("positioning_city");
        String local_city_code = mmkv.decodeString("positioning_city_code");

        if (TextUtils.isEmpty(local_city) || TextUtils.isEmpty(local_city_code)) {
            mmkv.encode("positioning_city", positioningCity);
            mmkv.encode("positioning_city_code", positioningCode);
        } else {
            if (!local_city.equals(positioningCity)) {
                isSwitch = true;
            }
        }

        return isSwitch;
    }

    /**
     * The list must be Serializable at runtime, for example an ArrayList, or the cast fails before
     * putSerializable runs.
     */
    public static HomeFragmentV3 newInstance(List<ConfigsVo.MenusDataBean.CusCateListDTO> cusCateListDTO) {
        HomeFragmentV3 instance = new HomeFragmentV3();
        Bundle args = new Bundle();
        args.putSerializable("cusCateListDTO", (Serializable) cusCateListDTO);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Copies the LocationUtil fix into the shared configs and MMKV, then picks the city title in
     * this order: selected_address_name, this_address_name, local_city, then the generic string.
     * this_address_name has just been written, so it wins unless a selected address exists or the
     * city is empty.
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
        String thisAddressName = WrapperApplication.getMmkv().decodeString("this_address_name", "");
        String selectedAddressName = WrapperApplication.getMmkv().decodeString("selected_address_name", "");

        if (!TextUtils.isEmpty(selectedAddressName)) {
            titles[3] = selectedAddressName;
        } else if (!TextUtils.isEmpty(thisAddressName)) {
            titles[3] = thisAddressName;
        } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
            titles[3] = WrapperApplication.getConfigs().local_city;
        } else {
            titles[3] = getString(R.string.s_tongcheng);
        }

        titleNavigator.setAdapter(commonNavigatorAdapter());
        titleNavigator.getAdapter().notifyDataSetChanged();

        // Result code 20 tells the city page to reload for the new location, with no intent data.
        list.get(3).onActivityResult(0, 20, null);
    }

    /**
     * 权限说明弹框
     */
    private void showAuthoritysDialog(String title, String src) {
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
                setDialogParams(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // A Handler with no looper argument uses the calling thread's looper. After 480 ms the
        // dialog shows only if onRequestPermissionsResult has not cleared isshowauthoritys.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }

    /**
     * 获取 管理所有文件 权限的弹框
     */
    private void showManagePermissionDialog(String msg) {
        // The previous dialog is cancelled before it is replaced.
        if (mManagePermissionDialog != null) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mmkv.encode("is_write_external_storage", true);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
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

    /**
     * The positive button records which flow sent the user to settings: code 33 sets
     * is_write_external_storage, any other code sets is_location. It then opens the app details
     * page.
     */
    private void showPermissionDialog(String msg, int requestCode) {
        if (mPermissionDialog != null && getContentEffective()) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (requestCode == 33) {
                            mmkv.encode("is_write_external_storage", true);
                        } else {
                            mmkv.encode("is_location", true);
                        }

                        Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                        if (getContentEffective()) {
                            mPermissionDialog.cancel();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getContentEffective()) {
                            mPermissionDialog.cancel();
                        }
                    }
                })
                .create();
        // The dialog is shown only while the host activity is alive. Any exception from show is
        // swallowed, so the method then simply returns without a dialog.
        if (!getActivity().isFinishing()) {
            if (mPermissionDialog != null && getContentEffective()) {
                try {
                    mPermissionDialog.show();
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * 弹框，选择发布直播还是发布视频
     */
    private void showSelectedLiveOrVideoDialog() {
        DialogFragment releaseDialog = SelLiveOrVideoDialogV2.newInstance(0);
        releaseDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        releaseDialog.show(getChildFragmentManager(), "HomeFragmentV3");
    }

    /**
     * Copies the category's title, link and platform fields into a WebParameterVo; the extra
     * argument 3 is passed unchanged to WebViewActivity.
     */
    private void startWebView(ConfigsVo.MenusDataBean.CusCateListDTO cusCateListDTO) {
        WebParameterVo webParameterVo = new WebParameterVo();
        webParameterVo.title = cusCateListDTO.title;
        webParameterVo.loadUrl = cusCateListDTO.link;
        webParameterVo.platform_name = cusCateListDTO.platform_name;
        webParameterVo.platform_num = cusCateListDTO.platform_num;
        webParameterVo.platform_picture = cusCateListDTO.platform_picture;
        startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 3));
    }

    /**
     * With app_verify 0 the system request is always made. Otherwise, after an earlier recorded
     * denial, it is repeated only once AppConstants2.CAMERA_PERMISSION_INTERVAL ms have passed since that
     * denial; before then only a toast is shown.
     */
    @Override
    public void applyPermission(String[] permission, int requestCode) {
        // Reset on every request so that the delayed explanation dialog can appear again.
        isshowauthoritys = true;
        if (requestCode == 36) {//定位
            if (WrapperApplication.getConfigs().app_verify == 0) {
                PermissionRequester permissionRequester = new PermissionRequester();
                permissionRequester.requestPermissions(getActivity(), permission, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
            } else {
                boolean locationStr = mmkv.decodeBool("LOCATION_STR", false);
                long locationStrTime = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                // LOCATION_STR and its time are written by onRequestPermissionsResult on a denial.
                // For example, after a denial at time T, a call before T +
                // CAMERA_PERMISSION_INTERVAL only shows a toast, and a later call asks again.
                if (locationStr) {
                    if (System.currentTimeMillis() - locationStrTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.requestPermissions(getActivity(), permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                    } else {
                        showToast(getString(R.string.s_location_permissions));
                    }
                } else {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(getActivity(), permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_yhqfj));
                }
            }
        } else if (requestCode == 33) {
            if (WrapperApplication.getConfigs().app_verify == 0) {//存储
                PermissionRequester permissionRequester = new PermissionRequester();
                permissionRequester.requestPermissions(_mActivity, permission, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video_xiayitiao));
            } else {
                boolean writeExternalStorageStr = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                long writeExternalStorageStrTime = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                if (writeExternalStorageStr) {
                    if (System.currentTimeMillis() - writeExternalStorageStrTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.requestPermissions(_mActivity, permission, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video_xiayitiao));
                    } else {
                        showToast(getString(R.string.s_store_permissions));
                    }
                } else {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(_mActivity, permission, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx), getString(R.string.s_ylook_video_xiayitiao));
                }
            }
        }
    }

    /**
     * Stops Tencent updates and drops both objects, so the next initLocation builds new ones. A
     * second call only nulls the request again. It is called from onDestroy, after a usable fix,
     * and from the positioning dialog's cancel button.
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
        deactivate();
        super.onDestroy();
    }

    @Override
    public int getViewLayout() {
        // Picks one of two layouts. Both must contain every id bound with BindView and OnClick.
        return getViewLayoutStyle(R.layout.fragment_home_v3, R.layout.fragment_home_v3_template_one);
    }

    /**
     * Runs after 1000 ms on the calling thread's looper. Code 33 forwards result code 33 to the
     * page at thisSelectedPosition; code 36 checks the fine-location grant for a fixed package
     * name and starts the location check only if it is granted.
     */
    @Override
    public void havePermission(int requestCode) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PackageManager packageManager = _mActivity.getPackageManager();
                switch (requestCode) {
                    case 33://文件
                        if (list != null && list.size() > 2) {
                            list.get(thisSelectedPosition).onActivityResult(0, 33, null);
                        }
                        break;
                    case 36://位置
                        if (packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.kainuokongjian.kainuokongjian") == PackageManager.PERMISSION_GRANTED) {
                            checkLocationStatus();
                        }
                        break;
                }
            }
        }, 1000);
    }

    @Override
    public boolean isLazyLoad() {
        // Lazy loading is on, and loadData does nothing; setup happens in initView instead.
        return true;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {

    }

    /**
     * resultCode works as a message. 1 refreshes the header, 20 rebuilds the city title and
     * forwards the result to the city page, 22 sends code 1 to pages 0 and 1, 36 retries location,
     * and 33 retries the storage forwarding. Request code 86 is checked only when resultCode is
     * none of 22, 36 or 33.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {
            initConfigsVo();
        }

        if (resultCode == 20) {
            //更新标题
            String thisAddressName = WrapperApplication.getMmkv().decodeString("this_address_name", "");
            String selectedAddressName = WrapperApplication.getMmkv().decodeString("selected_address_name", "");
            if (!TextUtils.isEmpty(selectedAddressName)) {
                titles[3] = selectedAddressName;
            } else if (!TextUtils.isEmpty(thisAddressName)) {
                titles[3] = thisAddressName;
            } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                titles[3] = WrapperApplication.getConfigs().local_city;
            } else {
                titles[3] = getString(R.string.s_tongcheng);
            }

            titleNavigator.setAdapter(commonNavigatorAdapter());
            titleNavigator.getAdapter().notifyDataSetChanged();
            list.get(3).onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == 22) {
            if (list == null || list.size() == 0) return;

            list.get(0).onActivityResult(0, 1, null);
            list.get(1).onActivityResult(0, 1, null);
        } else if (resultCode == 36) {//权限回调request code 当作 result使用
            if (isVisibleToUser) getLocation();
        } else if (resultCode == 33) {
            // Storage forwarding is retried only for pages 0 to 2 and only while visible; the city
            // page uses the location path instead.
            if (thisSelectedPosition < 3 && isVisibleToUser) getStorePermissions();
        } else if (requestCode == 86 && isVisibleToUser) {
            checkLocationStatus();
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    /**
     * Fixes that report an error are ignored, and updates keep running until a usable fix arrives.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        if (i != TencentLocation.ERROR_OK) {
            return;
        }
        Latitude = tencentLocation.getLatitude();
        Longitude = tencentLocation.getLongitude();

        String cityCode = tencentLocation.getCityCode();
        String province = tencentLocation.getProvince();
        String city = tencentLocation.getCity();
        // isSwitch compares with the positioning_city of an earlier fix, before it is overwritten.
        boolean isSwitch = isSwitch(city, cityCode);

        // The stored city is overwritten after the comparison. A switch from "A" to "B" therefore
        // posts one event, and a later "B" fix counts as no switch.
        mmkv.encode("latitude", Latitude);
        mmkv.encode("longitude", Longitude);
        mmkv.encode("positioning_city", city);
        mmkv.encode("positioning_city_code", cityCode);
        mmkv.encode("positioning_province", province);

        // A city name containing "Unknown" returns before configs or titles change, and updates
        // keep running.
        if (!TextUtils.isEmpty(city)) {
            if (city.contains("Unknown")) {
                String failText = String.format("%1$s%2$s", getString(R.string.s_locate_failure), "Unknown");
                return;
            }
        }

        // The fix is accepted when code, province and city are all present, or when
        // ByteDecoder.isProviderEnabled reports the GPS provider.
        if ((!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city))
                || ByteDecoder.isProviderEnabled(_mActivity, LocationManager.GPS_PROVIDER)) {
            // On a city switch only CityChangedEvent is posted, and the configs and title are left
            // to whoever handles it. Otherwise the update runs the same title steps as
            // setLocation.
            if (isSwitch) {
                EventBus.getDefault().post(new CityChangedEvent(city, cityCode));
            } else {
                configsVo.local_city = city;
                configsVo.local_city_code = cityCode;
                configsVo.local_province = province;
                configsVo.local_province_code = "";
                WrapperApplication.setConfigs(configsVo);
                WrapperApplication.getMmkv().encode("this_address_name", city);
                WrapperApplication.getMmkv().encode("this_address_code", cityCode);
                String thisAddressName = WrapperApplication.getMmkv().decodeString("this_address_name", "");
                String selectedAddressName = WrapperApplication.getMmkv().decodeString("selected_address_name", "");

                if (!TextUtils.isEmpty(selectedAddressName)) {
                    titles[3] = selectedAddressName;
                } else if (!TextUtils.isEmpty(thisAddressName)) {
                    titles[3] = thisAddressName;
                } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                    titles[3] = WrapperApplication.getConfigs().local_city;
                } else {
                    titles[3] = getString(R.string.s_tongcheng);
                }

                titleNavigator.setAdapter(commonNavigatorAdapter());
                titleNavigator.getAdapter().notifyDataSetChanged();

                list.get(3).onActivityResult(0, 20, null);
            }

            // Both accepted branches stop updates and close the positioning dialog, so one usable
            // fix ends the request.
            deactivate();
            if (positioningDialog != null) {
                positioningDialog.dismiss();
            }
        }
    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent loginSuccessEvent) {
        // Tells page 0 about a login with result code 2. list must already hold initFragment's
        // pages.
        list.get(0).onActivityResult(0, 2, null);
    }

    @Subscribe
    public void onReleasedVideoEvent(ReleasedVideoEvent releasedVideoEvent) {
        configsVo = WrapperApplication.getConfigs();
        // Unlike initView, visibility here depends only on open_submit_video.
        ivRelease.setVisibility(configsVo.open_submit_video == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system result has arrived, so the pending explanation dialog is blocked and any
        // visible one is dismissed.
        if (authoritysDialog != null) {
            isshowauthoritys = false;
            authoritysDialog.dismiss();
        }

        // The result is forwarded only when the page at index 1 is a VideoDetailsFragment, before
        // the empty-result check.
        if (list != null && list.size() > 1 && list.get(1) instanceof VideoDetailsFragment) {
            list.get(1).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }

        // For location, any denial stops the loop. With app_verify 0 the settings dialog shows and
        // nothing is recorded. Otherwise the dialog shows only once the interval since the last
        // recorded denial has passed, a toast shows before then, and the denial time is recorded.
        // A full grant clears the record and continues through havePermission(36).
        if (requestCode == 36) {
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    String string = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_qxzdwqx));
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(string, 36);
                        return;
                    } else {
                        long locationStrTime = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                        if ((System.currentTimeMillis() - locationStrTime) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(string, 36);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }
                    }
                    mmkv.encode("LOCATION_STR", true);
                    mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    return;
                }
            }
            mmkv.encode("LOCATION_STR", false);
            mmkv.encode("LOCATION_STR_TIME", 0);
            havePermission(36);
        } else if (requestCode == 33) {
            // Storage reaches havePermission(33) whether it was granted or not; only a full grant
            // clears the stored denial record.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    havePermission(33);
                    return;
                }
            }

            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            havePermission(33);
        }
    }

    @Override
    public void onStatusUpdate(String provider, int status, String msg) {
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        try {
            // Styles the status bar each time the page becomes visible; any exception from
            // ImmersionBar is swallowed.
            ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(R.color.colorFore).statusBarDarkFont(false).init();
        } catch (Exception e) {
        }
    }

    @OnClick({R.id.iv_release, R.id.iv_search, R.id.tv_temperature, R.id.tv_search_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 右上角发布视频按钮
            case R.id.iv_release:
                // Publishing needs a login. Logged-out users are sent to the login screen instead
                // of the picker dialog.
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                } else {
                    showSelectedLiveOrVideoDialog();
                }
                break;
            case R.id.iv_search:
                startActivity(SearchActivity.getIntent(_mActivity, 3));
                break;
            case R.id.tv_temperature:
                // Tapping the weather label posts ChannelClearedEvent and clears the stored
                // channel.
                EventBus.getDefault().post(new ChannelClearedEvent());
                mmkv.encode("channel", "");
                break;
            case R.id.tv_search_title:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored first, because initView and the later checks read it.
        this.isVisibleToUser = isVisibleToUser;

        // Once a page has been selected, becoming visible re-runs the storage forwarding.
        if (isVisibleToUser && thisSelectedPosition != -1) {
            getStorePermissions();
        }
        // Builds the UI on the first visible call only; a null mmkv with null titles means
        // initView has not completed.
        if (isVisibleToUser && mmkv == null && titles == null) {
            initView();
        }
        // Tells the selected page, among pages 0 to 2, about visibility through result code 1 with
        // an isVisibleToUser extra.
        if (thisSelectedPosition < 3) {
            if (list != null && list.size() > 2) {
                list.get(thisSelectedPosition).onActivityResult(0, 1, new Intent().putExtra("isVisibleToUser", isVisibleToUser));
            }
        }
    }

    @Override
    public void showContentView(String url, BaseVo data) {
        // Weather replies are shown and cached under city_name and temperature, the keys that
        // initConfigsVo reads back.
        if (url.contains("api/common/get_weather_info.html")) {
            WeatherVo weatherVo = (WeatherVo) data;
            tvTemperature.setText(String.format("%1$s\n%2$s", weatherVo.city_name, weatherVo.temperature));
            /* 缓存天气数据 */
            mmkv.encode("city_name", weatherVo.city_name);
            mmkv.encode("temperature", weatherVo.temperature);
        } else if (url.contains("api/v181.video/get_post_config.html")) {
            videoConfigVo = (VideoConfigVo) data;
            // Copies open_submit_video into the shared configs only when it differs, and then
            // decides: 0 hides the button with a toast, any other value opens the release screen.
            if (configsVo.open_submit_video != videoConfigVo.open_submit_video) {
                configsVo.open_submit_video = videoConfigVo.open_submit_video;
                WrapperApplication.setConfigs(configsVo);
            }
            if (videoConfigVo.open_submit_video == 0) {
                showToast(getString(R.string.s_publish_videos));
                ivRelease.setVisibility(View.GONE);
            } else {
                startActivity(ReleasedVideoActivity.getIntent(_mActivity, videoConfigVo));
            }
        }
    }

    /**
     * Builds the dialog once and reuses it, returning early while it is showing. Cancel stops
     * location updates and closes the dialog. Confirm opens app settings but leaves the dialog
     * open, and onLocationChanged dismisses it after a usable fix.
     */
    public void showPositioningDialog() {
        if (positioningDialog != null) {
            if (positioningDialog.isShowing()) {
                return;
            }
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
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };
        }

        positioningDialog.show();
    }

}
