/*
 * Shows the notes home screen as a tabbed pager: follow, find, and an optional local-city tab. It
 * first fetches a note config from the server, and the response decides which tabs exist and
 * whether the release button shows. It then builds the child fragments and titles and binds a
 * MagicIndicator title strip to the ViewPager. Selecting the city tab starts a location flow. That
 * flow uses a cached fix if one exists; otherwise it goes through the runtime permission request,
 * the LocationHelper check and a one-shot Tencent location request. The resulting city is stored
 * in MMKV and the app configs, written into the third title, and passed to the city fragment
 * through onActivityResult with result code 20.
 */
package com.example.chaoyun.module.note;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.adapter.ViewHelper;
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
import com.example.chaoyun.module.home.ui.NoteCityFragment;
import com.example.chaoyun.module.home.ui.NoteFollowFragment;
import com.example.chaoyun.module.home.ui.SearchActivity;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.module.note.ui.NoteFindFragment;
import com.example.chaoyun.module.note.ui.ReleaseNoteActivity;
import com.example.chaoyun.module.note.vo.GetNoteConfigVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.widget.MySimplePagerTitleView;
import com.gyf.immersionbar.ImmersionBar;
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

import codec.ByteDecoder;
import common.ColorResUtil;

import event.CityChangedEvent;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class HomeNotefragment extends WrapperStatusFragment<CommonPresenter> implements PermissionUtils.PermissionCallback, TencentLocationListener {
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.status_bar_views)
    View status_bar_views;
    @BindView(R.id.rl_note_release)
    RelativeLayout rl_note_release;
    private CommonNavigator titleNavigator;
    private String[] titles;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    /**
     * Child fragments in page order. Index 2 is the city tab, which exists only when the config's
     * bj_city_state is 1. It is replaced in initFragment.
     */
    private ArrayList<WrapperMvpFragment> list = new ArrayList<>();
    private GetNoteConfigVo getNoteConfigVo;
    private TabAdapter tabAdapter;
    private ConfigsVo configsVo;
    /**
     * Cleared when a permission result arrives, so a permission-explanation dialog still waiting
     * on its 480 ms delay is then not shown.
     */
    private boolean isshowauthoritys=true;
    private WrapperDialog authoritysDialog;
    private AlertDialog mPermissionDialog;
    public static HomeNotefragment newInstance() {
        return new HomeNotefragment();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_home_note;
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        configsVo= WrapperApplication.getConfigs();
        // Most location and permission paths read mmkv and configsVo, so they rely on initView
        // having run first.
        mmkv= WrapperApplication.getMmkv();
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        getData();
    }

    private void getData() {
        // The response comes back through showContentView, which matches this same URL and goes on
        // to setData.
        presenter.postData("api/v222.note/get_config.html", new HeaderParams().getParams(), new ParamsBuilder().build(), GetNoteConfigVo.class);
    }

    private void init() {
        tabAdapter = new TabAdapter(getChildFragmentManager(), initFragment());
        mViewPager.setAdapter(tabAdapter);
        // With the limit equal to the tab count (2 or 3), every child page stays created while the
        // user swipes between tabs.
        mViewPager.setOffscreenPageLimit(titles.length);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 2 is the city tab. A cached fix is applied at once; otherwise this fragment
                // is passed as the callback, and its applyPermission and havePermission methods
                // are implemented below.
                if(i==2) {
                    if (LocationUtil.hasLocation()) {
                        setLocation();
                    } else {
                        // Request code 36 is the case that onRequestPermissionsResult handles.
                        PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, HomeNotefragment.this, Manifest.permission.ACCESS_FINE_LOCATION);

                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opens on the find tab, which matches titleNavigator.onPageSelected(1) in
        // initTitleIndicator.
        mViewPager.setCurrentItem(1);
    }
    /**
     * Filled from the LocationUtil cache in setLocation or from a Tencent fix in
     * onLocationChanged.
     */
    private double Latitude;  //纬度
    private double Longitude;//经度
    @Override
    public void applyPermission(String[] strings, int requestCode) {
        // When app_verify is 0, every call requests the permission. Otherwise a recorded earlier
        // denial (LOCATION_STR true) blocks new requests until CAMERA_PERMISSION_INTERVAL ms have
        // passed since LOCATION_STR_TIME. For example, with a denial stored at time T, a call at T
        // plus the interval plus 1 ms requests again, while an earlier call only shows a toast.
        if(WrapperApplication.getConfigs().app_verify==0){
            new PermissionRequester().requestPermissions(getActivity(), strings, requestCode);
            // The dialog is built now but shown 480 ms later, and only if no permission result has
            // cleared isshowauthoritys first.
            showAuthoritysDialog();
        }else{
            boolean location_b = mmkv.decodeBool("LOCATION_STR", false);
            long location_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
            if(location_b){
                if (System.currentTimeMillis() - location_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester().requestPermissions(getActivity(), strings, requestCode);
                    showAuthoritysDialog();
                }else{
                    showToast( getString(R.string.s_location_permissions));
                }
            }else{
                new PermissionRequester().requestPermissions(getActivity(), strings, requestCode);
                showAuthoritysDialog();
            }
        }

    }

    @Override
    public void havePermission(int requestCode) {
        // The Handler is bound to the calling thread's looper and waits 1000 ms. It then applies a
        // cached fix, or, if fine location is actually held, goes on to the location-service
        // check.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LocationUtil.hasLocation()) {
                    setLocation();
                } else {
                    int permission = _mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, _mActivity.getPackageName()); //获取权限(如果有权限返回0)
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        checkLocationStatus();
                    }
                }
            }
        }, 1000);
    }

    private void checkLocationStatus() {
        // The helper is built once and reused, so later calls, including the one for request code
        // 86 in onActivityResult, only call start again. Its onSuccess starts the Tencent updates;
        // its onCancel shows a toast.
        if (locationHelper == null) {
            locationHelper = new LocationHelper(_mActivity, new LocationHelper.LocationCallback() {
                @Override
                public void onSuccess() {
                    initLocation();

                }

                @Override
                public void onCancel() {
                    showToast(getString(R.string.s_open_location2));
                }
            });
        }
        locationHelper.start();
    }
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private void initLocation() {
        // A new manager and request are created on each call. deactivate later removes this
        // fragment as listener and drops both.
        locationManager = TencentLocationManager.getInstance(_mActivity);
        locationManager.setCoordinateType(1);
        locationRequest = TencentLocationRequest.create();


        // 1.设置适当的定位频率
        // 定位周期(单位:毫秒)
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowGPS(true);
        int locInterval = 3000;
        // Updates repeat every 3000 ms until onLocationChanged accepts a fix and calls deactivate.
        locationRequest.setInterval(locInterval);

        // 注意：TencentLocationListener 中的所有回调将被事件handler指定的线程执行
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());

    }
    public void deactivate() {
        // Nulling the manager means a repeated call only clears the request again.
        if (null != locationManager) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void onDestroy() {
        // Updates are removed before destruction so the listener is not called on a destroyed
        // fragment.
        deactivate();
        super.onDestroy();
    }

    private void setLocation() {
        // Copies the cached LocationUtil fix into the shared configs and into the MMKV keys
        // this_address_name and this_address_code, then recomputes the city title.
        Latitude = LocationUtil.getLatitude();
        Longitude = LocationUtil.getLongitude();
        configsVo.local_city = LocationUtil.getCity();
        configsVo.local_city_code = LocationUtil.getCityCode();
        configsVo.local_province = LocationUtil.getProvince();
        configsVo.local_province_code = "";
        WrapperApplication.setConfigs(configsVo);
        mmkv.encode("this_address_name", LocationUtil.getCity());
        mmkv.encode("this_address_code", LocationUtil.getCityCode());
        if (titles != null && titles.length >= 1) {
            String seletced_address_name = mmkv.decodeString("selected_address_name");
            String this_address_name = WrapperApplication.getMmkv().decodeString("this_address_name", "");
            // Title choice: the stored selected city wins, unless it is empty or equals the
            // s_tongcheng label. In that case the current city is used, then configs local_city,
            // then the label itself. Example: selected empty and this_address_name "X" gives the
            // title "X".
            if (TextUtils.isEmpty(seletced_address_name) || seletced_address_name.equals(getString(R.string.s_tongcheng))) {
                seletced_address_name = this_address_name;
            }
            if (!TextUtils.isEmpty(seletced_address_name)) {
                titles[2] = seletced_address_name;
            } else {
                if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                    titles[2] = WrapperApplication.getConfigs().local_city;
                } else {
                    titles[2] = getString(R.string.s_tongcheng);
                }
            }
            // A new adapter is set because it reads titles while building views, so only
            // rebuilding it shows the changed text.
            titleNavigator.setAdapter(commonNavigatorAdapter());
            titleNavigator.getAdapter().notifyDataSetChanged();
        }

        if (titles != null && list.size() >= 1) {
            // Result code 20 is the value onActivityResult uses to refresh the city tab, so the
            // city fragment here gets the same refresh signal.
            list.get(2).onActivityResult(0, 20, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fallback order here differs from setLocation: a non-empty selected city wins even
        // when it equals the s_tongcheng label. After that come this_address_name, then
        // local_city, then the label. The original request code and data are passed on to the city
        // fragment.
        if (resultCode == 20) {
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
            list.get(2).onActivityResult(requestCode, resultCode, data);
        }
        // Checked apart from the result code, so request code 86 always restarts the
        // location-service check.
        if (requestCode == 86) {
            checkLocationStatus();
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Non-OK fixes are dropped without stopping updates, so the next 3000 ms update retries.
        if (i != TencentLocation.ERROR_OK) return;
        Latitude = tencentLocation.getLatitude();
        Longitude = tencentLocation.getLongitude();
        String cityCode = tencentLocation.getCityCode();
        String province = tencentLocation.getProvince();
        String city = tencentLocation.getCity();
        // isSwitch must run before positioning_city is overwritten just below. Otherwise it would
        // compare the new city with itself and never report a switch.
        boolean switched = isSwitch(city, cityCode);
        mmkv.encode("latitude", Latitude);
        mmkv.encode("longitude", Longitude);
        mmkv.encode("positioning_city", city);
        mmkv.encode("positioning_city_code", tencentLocation.getCityCode());
        mmkv.encode("positioning_province", province);
        // These early returns come after the raw fix is stored but skip deactivate, so updates
        // keep running until a usable city arrives.
        if (!TextUtils.isEmpty(city) && city.contains("Unknown")) {
            return;
        }
        // Incomplete address fields are accepted only when the GPS provider reports as enabled.
        if ((TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) && !ByteDecoder.isProviderEnabled(_mActivity, LocationManager.GPS_PROVIDER)) {
            return;
        }
        // A changed city is only broadcast as a CityChangedEvent. The configs, MMKV address keys
        // and tab title are updated only when the city is unchanged or has just been stored for
        // the first time.
        if (switched) {
            EventBus.getDefault().post(new CityChangedEvent(city,cityCode));
        } else {
            configsVo.local_city=city;
            configsVo.local_city_code=cityCode;
            configsVo.local_province=province;
            configsVo.local_province_code="";
            WrapperApplication.setConfigs(configsVo);
            mmkv.encode("this_address_name", city);
            mmkv.encode("this_address_code", cityCode);
            if (titles != null && titles.length >= 1) {
                String seletced_address_name = mmkv.decodeString("selected_address_name");
                String this_address_name = WrapperApplication.getMmkv().decodeString("this_address_name", "");
                if (TextUtils.isEmpty(seletced_address_name) || seletced_address_name.equals(getString(R.string.s_tongcheng))) {
                    seletced_address_name = this_address_name;
                }
                if (!TextUtils.isEmpty(seletced_address_name)) {
                    titles[2] = seletced_address_name;
                } else {
                    if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                        titles[2] = WrapperApplication.getConfigs().local_city;
                    } else {
                        titles[2] = getString(R.string.s_tongcheng);
                    }
                }
                titleNavigator.setAdapter(commonNavigatorAdapter());
                titleNavigator.getAdapter().notifyDataSetChanged();
            }

            if (titles != null && list.size() >= 1) {
                list.get(2).onActivityResult(0, 20, null);
            }
        }
        // One accepted fix ends the updates, so each location flow yields a single fix.
        deactivate();

        if(positioningDialog!=null){
            positioningDialog.dismiss();
        }

    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }
    private MMKV mmkv;
    /**
     * Compares the new city name with the last stored positioning city; the city code is not
     * compared. When nothing is stored yet, it saves the new pair and returns false. Example:
     * stored "A", new "B" gives true; new "A" gives false.
     */
    private boolean isSwitch(String city, String cityCode) {
        String as_city = mmkv.decodeString("positioning_city");
        String as_cityCode = mmkv.decodeString("positioning_city_code");

        boolean bCity;
        if (TextUtils.isEmpty(as_city) || TextUtils.isEmpty(as_cityCode)) {
            bCity = false;
            mmkv.encode("positioning_city", city);
            mmkv.encode("positioning_city_code", cityCode);
        } else {
            bCity = !as_city.equals(city);
        }
        return bCity;
    }
    private WrapperDialog positioningDialog;
    private LocationHelper locationHelper;
    private List<WrapperMvpFragment> initFragment() {
        // The list is replaced rather than appended to. Its order must match the titles built in
        // setData, so each title lines up with its page.
        list = new ArrayList<>();
        NoteFollowFragment noteOpenFragment = NoteFollowFragment.newInstance();
        NoteFindFragment noteFindFragment = NoteFindFragment.newInstance("", 1);
        list.add(noteOpenFragment);
        list.add(noteFindFragment);
        if(getNoteConfigVo.bj_city_state==1){
            list.add(NoteCityFragment.newInstance());
        }

        return list;
    }

    private CommonNavigatorAdapter commonNavigatorAdapter() {
        // Each call builds a fresh adapter that reads titles when views are created. Callers
        // replace the navigator's adapter this way after changing a title.
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                MySimplePagerTitleView simplePagerTitleView = new MySimplePagerTitleView(context);

                simplePagerTitleView.setText(titles[position]);
                simplePagerTitleView.setTextAppearance(_mActivity, R.style.text);
                simplePagerTitleView.setPadding(30, 0, 30, 0);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(35));
                int mode = AutoLayoutConfig.getTemplateType();
                // Title colours depend on the layout template type: 2 and 3 have their own pairs,
                // and all other values use the default pair.
                switch (mode) {
                    case 2:
                        simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textMain));
                        simplePagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.textSuper));
                        break;
                    case 3:
                        simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textE5));
                        simplePagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.colorFore));
                        break;
                    default:
                        simplePagerTitleView.setNormalColor(getResources().getColor(R.color.textMinor));
                        simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.textSuper));
                        break;
                }
                simplePagerTitleView.setText(titles[position]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind then keeps the
                        // indicator in step with it.
                        mViewPager.setCurrentItem(position);

                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.scaleWidth(60));
                indicator.setYOffset(DensityUtils.scaleWidth(8));
                int mode = AutoLayoutConfig.getTemplateType();
                // Template types 2 and 3 share a fixed indicator colour, and every other type
                // parses the theme colour string from AutoLayoutConfig.
                switch (mode) {
                    case 2:
                    case 3:
                        indicator.setColors(ColorResUtil.getColor(R.color.textBlue));
                        break;
                    default:
                        indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                }
                return indicator;
            }
        };
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Any exception from the status bar setup is caught and ignored, so becoming visible
        // continues without it.
        try{
            setImmerSionBar(status_bar_views);
            ImmersionBar.with(this)
                    .statusBarView(status_bar_views)
                    .statusBarDarkFont(false)
                    .statusBarColor(R.color.colorFore)
                    .init();
        }catch (Exception e){}
    }

    private void initTitleIndicator() {
        // Must run after init, because bind attaches to mViewPager and its adapter. Adjust mode
        // off lets titles keep their own widths instead of filling the strip evenly.
        titleNavigator = new CommonNavigator(_mActivity);
        titleNavigator.setAdjustMode(false);
        titleNavigator.setAdapter(commonNavigatorAdapter());
        titleNavigator.setBackgroundColor(ColorResUtil.getColor(R.color.colorTransparent));
        titleNavigator.onPageSelected(1);
        mIndicator.setNavigator(titleNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    public void showContentView(String url, BaseVo result) {
        super.showContentView(url, result);
        // Responses are routed by a URL substring, so only the note config response rebuilds the
        // tabs.
        if (url.contains("api/v222.note/get_config.html")) {
            getNoteConfigVo = (GetNoteConfigVo) result;
            setData();

        }
    }
    private void setData(){
        // The third title prefers the stored current city, then configs local_city, then the
        // s_tongcheng label.
        String location_address_name = mmkv.decodeString("this_address_name");

        if(TextUtils.isEmpty(location_address_name)){
            location_address_name=WrapperApplication.getConfigs().local_city;
        }
        if(getNoteConfigVo.bj_city_state==1){
            titles = new String[]{getString(R.string.s_focus_onss), getString(R.string.s_found),
                    TextUtils.isEmpty(location_address_name) ? getString(R.string.s_tongcheng) : location_address_name };

        }else{
            titles = new String[]{getString(R.string.s_focus_onss), getString(R.string.s_found)};

        }
        init();
        initTitleIndicator();
        // The release button shows only when bj_submit_state is 1. Its click passes the same
        // config object on to the release screen.
        rl_note_release.setVisibility(getNoteConfigVo.bj_submit_state==1?View.VISIBLE:View.GONE);
    }

    @OnClick({R.id.tv_note_live, R.id.iv_note_search, R.id.rl_note_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_note_live:
                startActivity(LookLiveActivity.getIntent(_mActivity));
                break;
            case R.id.iv_note_search:
                startActivity(SearchActivity.getIntent(_mActivity, 6,":"));
                break;
            case R.id.rl_note_release:
                startActivity(ReleaseNoteActivity.getIntent(_mActivity, getNoteConfigVo ));
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        // The permission-explanation dialog is dismissed and its pending show cancelled on every
        // result, before the grant array is checked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single PERMISSION_DENIED entry makes the whole request count as denied.
        boolean isAllGranted = true;
        isshowauthoritys=false;
        if(authoritysDialog!=null){
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if(grantResults.length==0){
            return;
        }
        // 判断是否所有的权限都已经授予了
        for (int grant : grantResults) {
            if (grant == PackageManager.PERMISSION_DENIED) {
                isAllGranted = false;
                break;
            }
        }
        switch (requestCode) {
            case 36:
                if (isAllGranted) {
                    // A grant clears the stored denial record, so later requests are no longer
                    // throttled, and continues the flow through havePermission.
                    mmkv.encode("LOCATION_STR", false);
                    mmkv.encode("LOCATION_STR_TIME", 0);
                    havePermission(36);
                } else {
                    String message = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_qxzdwqx));
                    // When app_verify is 0, every denial shows the settings dialog. Otherwise the
                    // dialog appears only if the interval has passed since the last recorded
                    // denial, and the time is then reset to now. Example: with interval I, a
                    // denial at T and another at T plus I/2 gives a toast, and the window restarts
                    // from T plus I/2.
                    if(WrapperApplication.getConfigs().app_verify==0){
                        showPermissionDialog(message);
                    }else{
                        long location_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                        if(System.currentTimeMillis() - location_time > AppConstants2.CAMERA_PERMISSION_INTERVAL){
                            showPermissionDialog(message);
                        }else{

                            showToast( getString(R.string.s_location_permissions));
                        }

                        mmkv.encode("LOCATION_STR", true);
                        mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    }

                }
                break;
        }
    }
    private void showAuthoritysDialog(){
       // Built as a full-screen dialog pinned to the top that cannot be closed by an outside
       // touch. The flag is set here and cleared by any permission result.
       isshowauthoritys=true;
       authoritysDialog =new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title,getString(R.string.app_name)+getString(R.string.s_sqdw));
                helper.setText(R.id.tv_authority_src,getString(R.string.s_xiafanyunxu)+getString(R.string.s_yhqfj)+"。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1, -1, Gravity.TOP);
            }
        };
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isshowauthoritys){
                    // The delayed show checks that the activity is not finishing, because the
                    // dialog needs a live window.
                    if (authoritysDialog != null && !getActivity().isFinishing()) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480);


    }
    /**
     * The previous dialog is cancelled first so only one is open at a time.
     */
    private void showPermissionDialog(String name) {
        // The previous dialog's buttons capture this field, so it is cancelled before the field is
        // replaced.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(name)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The is_location flag is written before leaving for this app's system
                        // settings page.
                        mmkv.encode("is_location", true);
                        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                        mPermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();
        // Shown only while the host activity is not finishing.
        if (!getActivity().isFinishing()) {
            mPermissionDialog.show();
        }
    }

}
