/*
 * Builds a lazily loaded tab pager of platform categories, led by an "all" tab (tid "0") and, once
 * a city is known, a city tab (tid "-1"). Each tab's page is a NearFragmentV2 built from the
 * current coordinates and city code. On first lazy init the city comes from the position cached in
 * MMKV, then from the configured local city, then from LocationUtil. Failing all three, it asks
 * for fine-location permission with request code 36. A grant leads through a system-location check
 * to Tencent location updates, whose first good fix is cached, rebuilds the tabs and stops the
 * updates.
 */
package com.example.chaoyun.module.found.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ScaleTransitionPagerTitleView;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.LocationHelper;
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

import permission.PermissionRequester;

import event.CityChangedEvent;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the listener passed to TencentLocationManager.requestLocationUpdates and as the
 * callback passed to PermissionUtils.requestPermissions, which hands control back through
 * applyPermission and havePermission.
 */
public class NearClassificationFragment extends WrapperStatusFragment<CommonPresenter> implements TencentLocationListener , PermissionUtils.PermissionCallback{
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    /**
     * Last value given to setUserVisibleHint; onActivityResult re-runs the location lookup only
     * while this is true.
     */
    private boolean isVisibleToUser;
    LocationHelper locationHelper;
    private double longitude;
    private double latitude;
    private String city;
    private String city_code;
    /**
     * This and locationManager are set in initLocation and cleared in deactivate, so they are
     * non-null only while updates are running.
     */
    private TencentLocationRequest locationRequest;
    private TencentLocationManager locationManager;
    /**
     * Shared source for both the pager pages and the tab titles; index 0 holds the "all" tab and
     * index 1 holds the city tab once a city is known.
     */
    private List<ConfigsVo.PlatformCateListDTO> titles = new ArrayList<>();
    private TabAdapter tabadapter;
    /**
     * Rebuilt by every initFragment call, so it only holds the pages of the latest adapter.
     */
    private List<WrapperMvpFragment> list;
    private CommonNavigator titleNavigator;
    private MMKV mmkv;
    private WrapperDialog authoritysDialog;
    /**
     * Read by the delayed runnable in showAuthoritysDialog; onRequestPermissionsResult clears it
     * so a late runnable does not show the dialog.
     */
    private boolean isshowauthoritys = true;
    /**
     * Kept so a new dialog, onDestroy or the dialog's own buttons can cancel the current one.
     */
    private AlertDialog mPermissionDialog;

    public static NearClassificationFragment newInstance() {
        NearClassificationFragment fragment = new NearClassificationFragment();
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_near_classification;
    }


    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void loadData(Bundle savedInstanceState) {

    }


    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The configured category list must be non-empty, because titles.get(0) below reads its
        // first entry.
        mmkv = WrapperApplication.getMmkv();
        List<ConfigsVo.PlatformCateListDTO> platformCateList = WrapperApplication.getConfigs().platform_cate_list;
        titles.addAll(platformCateList);
        ConfigsVo.PlatformCateListDTO allcity = new ConfigsVo.PlatformCateListDTO();
        allcity.tid = "0";
        allcity.type_name=getString(R.string.s_all);
        // The "all" tab is inserted only when the first category is not already tid "0", so a
        // config that carries it gets no duplicate.
        if(!titles.get(0).tid.equals("0")){
            titles.add(0,allcity);
        }
        // First source is the position that onLocationChanged cached. All four values must be
        // present, and a coordinate of exactly 0.0 counts as missing.
        String city_str = mmkv.decodeString("positioning_city");
        String city_code = mmkv.decodeString("positioning_city_code");
        longitude = mmkv.decodeDouble("longitude");
        latitude = mmkv.decodeDouble("latitude");
        if (!TextUtils.isEmpty(city_str) && !TextUtils.isEmpty(city_code) && longitude != 0.0 && latitude != 0.0) {
            ConfigsVo.PlatformCateListDTO locationcity = new ConfigsVo.PlatformCateListDTO();
            locationcity.tid = "-1";
            locationcity.type_name = city_str;
            city=city_str;
            this.city_code=city_code;
            // Places the city tab right after "all"; the check keeps a second city tab out if one
            // is already at index 1.
            if(!titles.get(1).tid.equals("-1")){
                titles.add(1,locationcity);
            }
            // init builds one page per entry of titles, so the list must be complete before it
            // runs; the indicator is then bound to the pager that now has an adapter.
            init();
            initTitleIndicator();
        }else{
            // Second source is the configured local city. The coordinates still come from MMKV, so
            // this branch also needs non-zero cached coordinates.
            String config_city = WrapperApplication.getConfigs().local_city;
            String local_city_code = WrapperApplication.getConfigs().local_city_code;
            if(!TextUtils.isEmpty(config_city)&&!TextUtils.isEmpty(local_city_code)&& longitude != 0.0 && latitude != 0.0){
                ConfigsVo.PlatformCateListDTO locationcity = new ConfigsVo.PlatformCateListDTO();
                locationcity.tid = "-1";
                locationcity.type_name = WrapperApplication.getConfigs().local_city;
                city= WrapperApplication.getConfigs().local_city;
                this.city_code=WrapperApplication.getConfigs().local_city_code;
                if(!titles.get(1).tid.equals("-1")){
                    titles.add(1,locationcity);
                }
                init();
                initTitleIndicator();
            }else{
                // Last resort: take LocationUtil's stored location if it has one, otherwise
                // request fine location with code 36; the answer arrives in
                // onRequestPermissionsResult.
                if (LocationUtil.hasLocation()) {
                    setLocation();
                } else {
                    PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        }
    }


    /**
     * Runs the same decision as the last branch of onLazyInitView. It is called when the fragment
     * becomes visible and after a matching activity result.
     */
    private void getLocation() {
        if (LocationUtil.hasLocation()) {
            setLocation();
        } else {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }


    /**
     * Copies LocationUtil's position into the fields read by initFragment. initTenCent adds the
     * city tab and builds the pager only when the city is non-empty.
     */
    public void setLocation() {
        latitude = LocationUtil.getLatitude();
        longitude = LocationUtil.getLongitude();
        city_code = LocationUtil.getCityCode();
        city = LocationUtil.getCity();
        initTenCent();
    }

    @Override
    public void showContentView(String apiName, BaseVo data) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            getLocation();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 36 while visible repeats the location lookup. Failing that, request
        // code 86 runs the system-location check again.
        if (resultCode == 36 && isVisibleToUser) {
            getLocation();
        }else  if (requestCode == 86) {
            checkLocationStatus();
        }
    }

    /**
     * Each call creates a new adapter and a new set of page fragments from the current titles and
     * coordinates.
     */
    private void init() {
        tabadapter = new TabAdapter(getChildFragmentManager(), initFragment());
        mViewPager.setAdapter(tabadapter);
        // Setting the limit to the tab count keeps every page alive while the user swipes between
        // tabs.
        mViewPager.setOffscreenPageLimit(titles.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Every page gets the coordinates and city code held at call time, so pages built before a fix
     * carry the earlier values.
     */
    private List<WrapperMvpFragment> initFragment() {
        list = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            list.add(NearFragmentV2.newInstance(titles.get(i), longitude, latitude,city_code));
        }
        return list;
    }

    /**
     * ViewPagerHelper.bind forwards pager scroll and selection to the indicator, so init must have
     * set the pager's adapter first.
     */
    private void initTitleIndicator() {
        titleNavigator = new CommonNavigator(_mActivity);
        titleNavigator.setAdjustMode(false);
        titleNavigator.setAdapter(commonNavigatorAdapter());
        mIndicator.setNavigator(titleNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * Count and labels are read from titles each time, so the navigator follows the list as it was
     * when initTitleIndicator created it.
     */
    private CommonNavigatorAdapter commonNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline has a fixed width of 30 units scaled by DensityUtils and uses the
                // theme colour, matching the selected title colour.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int position) {
                ScaleTransitionPagerTitleView commonPagerTitleView = new ScaleTransitionPagerTitleView(context);
                commonPagerTitleView.setText(titles.get(position).type_name);
                commonPagerTitleView.setPadding(20, 0, 20, 0);
                commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scaleWidth(30));
                commonPagerTitleView.setNormalColor(getResources().getColor(R.color.textMinor));
                commonPagerTitleView.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                commonPagerTitleView.setText(titles.get(position).type_name);
                // Tapping a title selects the page at the same index, which relies on titles and
                // the pager having the same order.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(position);
                    }
                });
                return commonPagerTitleView;
            }
        };
    }


    private void initLocation() {
        // 获取腾讯地位管理器实例
        locationManager = TencentLocationManager.getInstance(_mActivity);

        //设置坐标系为 gcj-02
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        //创建定位请求
        locationRequest = TencentLocationRequest.create();
        // Requests level-4 detail, allows GPS and asks for an update every 3000 ms. Callbacks
        // arrive on the calling thread's looper.
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowGPS(true);
        locationRequest.setInterval(3000);
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
        // City is emptied so the following initTenCent does nothing; the tabs are rebuilt only
        // when onLocationChanged delivers a city.
        city = "";

        initTenCent();

    }


    /**
     * With an empty city this does nothing. If a city tab already sits at index 1, its label is
     * left as it was, but the pager and indicator are still rebuilt.
     */
    public void initTenCent() {
        if (!TextUtils.isEmpty(city)) {
            ConfigsVo.PlatformCateListDTO locationcity = new ConfigsVo.PlatformCateListDTO();
            locationcity.tid ="-1";
            locationcity.type_name =city;
            if(!titles.get(1).tid.equals("-1")){
                titles.add(1,locationcity);
            }
            init();
            initTitleIndicator();
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Failed fixes are skipped and updates keep running until a fix succeeds.
        if (error != TencentLocation.ERROR_OK) {
            return;
        }
        latitude = tencentLocation.getLatitude();
        longitude = tencentLocation.getLongitude();
        city_code = tencentLocation.getCityCode();
        city = tencentLocation.getCity();
        // Saves the fix under the keys onLazyInitView reads on its first path, so a later launch
        // can skip locating.
        mmkv.encode("latitude", latitude);
        mmkv.encode("longitude", longitude);
        mmkv.encode("positioning_city", city);
        mmkv.encode("positioning_city_code", city_code);
        mmkv.encode("positioning_province", tencentLocation.getProvince());
        initTenCent();
        // Stopping here means only the first successful fix is used.
        deactivate();
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {
        // A status change empties the city, so the initTenCent call adds no tab.
        city = "";
        initTenCent();
    }

    /**
     * Can run more than once; after the first call the null check leaves the manager alone.
     */
    public void deactivate() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void onDestroy() {
        // Location updates stop before the fragment goes, so no callback reaches it after
        // destruction.
        deactivate();
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
            mPermissionDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Receives CityChangedEvent through EventBus but does nothing with it.
     */
    @Subscribe
    public void onSelectCityEvent(CityChangedEvent event) {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is cleared before dismissing, so the dialog scheduled 480 ms after the request
        // cannot pop up once the answer has arrived. showAuthoritysDialog sets it back to true.
        isshowauthoritys = false;
        if (null != authoritysDialog) {
            authoritysDialog.dismiss();
        }

        // An empty result array, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // One denied entry is enough to treat the whole request as refused.
        boolean haveAllPermission = true;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                haveAllPermission = false;
                break;
            }
        }

        // A grant clears the denial record, so a later applyPermission call is not held back by an
        // earlier refusal.
        if (requestCode == 36) {
            if (haveAllPermission) {
                mmkv.encode("LOCATION_STR", false);
                mmkv.encode("LOCATION_STR_TIME", 0);
                havePermission(requestCode);
            } else {
                String msg = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_qxzdwqx));
                // With app_verify 0 every denial shows the settings dialog. Otherwise the dialog
                // shows only once CAMERA_PERMISSION_INTERVAL has passed since the last recorded
                // denial, and a toast shows before that.
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog(msg);
                } else {
                    // After a grant the stored time is 0, so the first denial computes the full
                    // current epoch time in ms. The dialog then shows unless the interval is
                    // longer than that.
                    long time = System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0);
                    if (time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog(msg);
                    } else {
                        showToast(getString(R.string.s_location_permissions));
                    }
                    // Each denial in this mode is recorded with its time; applyPermission reads
                    // these keys before it prompts again.
                    mmkv.encode("LOCATION_STR", true);
                    mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    public void havePermission(int requestCode) {
        // Waits one second on a Handler tied to the calling thread's looper. It then checks the
        // fine-location grant recorded for the package name below, and moves on to the
        // system-location check only for request code 36.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PackageManager pm = _mActivity.getPackageManager();
                String packageName = "com.kainuokongjian.kainuokongjian";
                boolean hasPermission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, packageName));
                if (requestCode ==36 && hasPermission) {
                    checkLocationStatus();
                }
            }
        }, 1000);
    }

    @Override
    public void applyPermission(String[] permission, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester().requestPermissions(getActivity(), permission, requestCode);
            showAuthoritysDialog();
        } else {
            boolean is_authoritys = mmkv.decodeBool("LOCATION_STR", false);
            long time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
            if (is_authoritys) {
                long timet = System.currentTimeMillis() - time;
                if (timet > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(getActivity(), permission, requestCode);
                    showAuthoritysDialog();
                } else {
                    showToast(getString(R.string.s_location_permissions));
                }

            } else {
                new PermissionRequester().requestPermissions(getActivity(), permission, requestCode);
                showAuthoritysDialog();
            }
        }

    }


    private void showAuthoritysDialog() {
        isshowauthoritys = true;
        // The explanation dialog ignores touches outside it and is placed at the top. Its text is
        // the app name plus the location-request strings.
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, NearClassificationFragment.this.getString(R.string.app_name) + NearClassificationFragment.this.getString(R.string.s_sqdw));
                helper.setText(R.id.tv_authority_src, NearClassificationFragment.this.getString(R.string.s_xiafanyunxu) + NearClassificationFragment.this.getString(R.string.s_yhqfj) + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };
        // After 480 ms the dialog is shown only if no permission result has cleared the flag. A
        // quick answer therefore means it never appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && null != authoritysDialog) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }


    /**
     * Builds a dialog that leads the user to this app's system settings page to grant location.
     */
    private void showPermissionDialog(String msg) {
        // Any earlier dialog is cancelled before a new one replaces it.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Records in MMKV that the user went to settings before the app details
                        // screen opens.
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
        // Skips showing when the activity is finishing, because a dialog cannot be attached to a
        // closing window.
        if (!getActivity().isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * 判断系统定位是否开启
     */
    private void checkLocationStatus() {
        // The helper is created once and reused. Success starts Tencent location updates through
        // initLocation, and cancelling shows a toast asking the user to turn location on.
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


}
