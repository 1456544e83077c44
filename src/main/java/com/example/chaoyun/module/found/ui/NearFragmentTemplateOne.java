/*
 * Lists nearby platforms in a RecyclerView under a banner header, fetched by the current latitude,
 * longitude and city code. On lazy init it either takes a stored position from LocationUtil or
 * asks PermissionUtils about fine location with request code 36, passing itself as the callback. A
 * grant leads through havePermission, checkLocationStatus and initLocation to a Tencent location
 * request. Its first successful fix is saved to MMKV, triggers a list fetch and stops updates.
 * Both server calls return through showContentView, which routes by URL to setData or to the
 * platform details screen. When app_verify is nonzero, the MMKV keys LOCATION_STR and
 * LOCATION_STR_TIME space out repeated permission prompts after a denial.
 */
package com.example.chaoyun.module.found.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.found.adapter.NearAdapter;
import com.example.chaoyun.module.found.vo.NearbyPlatformVo;
import com.example.chaoyun.module.news.ui.PlatformDetailsActivity;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.ShowPageFixedUtil;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import helper.HelperCallback;

import permission.PermissionRequester;

import event.BannerStatusEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

/**
 * 附近
 */
public class NearFragmentTemplateOne extends WrapperStatusFragment<CommonPresenter> implements TencentLocationListener, PermissionUtils.PermissionCallback, NestedRefreshLayout.RefreshListener {
    /**
     * Gates the delayed show of the explanation dialog. showAuthoritysDialog switches it on.
     */
    private boolean  isshowauthoritys = true;
    /**
     * Last nearby-list response; null until the first reply arrives, which is why
     * setUserVisibleHint checks it before reading banner_list.
     */
    private NearbyPlatformVo recommendedVo;       //附近列表
    private NearAdapter adapter;
    /**
     * Rebuilt by each showAuthoritysDialog call and dismissed by onRequestPermissionsResult.
     */
    private WrapperDialog authoritysDialog;     //授权弹窗
    /**
     * Created once by checkLocationStatus and reused on later calls.
     */
    private LocationHelper locationHelper;
    private PlatformBaseVo platformBaseVo;//平台详情
    /**
     * Non-null only between initLocation and deactivate; deactivate uses it to remove this
     * fragment as listener.
     */
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private MMKV mmkv;
    private WebParameterVo webParameterVo;
    /**
     * Latitude and longitude stay 0.0 until setLocation or onLocationChanged fills them, so a
     * getData before then sends zeros.
     */
    private double latitude;//当前纬度
    private double longitude;//当前经度
    private String  city_code;	//城市编码
    //自定义获取权限弹窗
    private AlertDialog mPermissionDialog;
    /**
     * Mirrors the last setUserVisibleHint value; setData's banner events and the location branches
     * of onActivityResult act only while it is true.
     */
    private boolean isVisibleToUser;
    /**
     * These header views are assigned inside getHeaderView's callback and are null before it runs.
     */
    ViewGroup bannerad;
    RelativeLayout rl_upbg;
    LinearLayout ll_searchbar_icon_search_hs;

    /**
     * Shown in place of the banner area when a response has no banners.
     */
    @BindView(R.id.iv_def_bg)
    ImageView iv_def_bg;
    /**
     * Not bound by ButterKnife; it lives in the header layout and is set in getHeaderView.
     */
    Banner recomm_banners;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Fetches one platform's base info with a loading dialog; the reply reaches showContentView,
     * which opens PlatformDetailsActivity.
     */
    private void getData(String platform_num) {
        presenter.setNeedDialog(true);
        presenter.postData("api/message/get_platform_base_info.html", new HeaderParams().getParams(),
                new ParamsBuilder().withDefaults()
                        .put("platform_num", platform_num).build(), PlatformBaseVo.class);
    }

    //获取列表
    private void getData() {
        // If presenter is not set yet, the fetch is skipped without error.
        if (presenter != null) {
            presenter.setNeedDialog(false);
            // Sends whatever position fields currently hold; the reply is routed by
            // showContentView to setData.
            presenter.postData("api/v182.platform/nearby_platform.html", new HeaderParams().getParams(),
                    new ParamsBuilder()
                            .put("longitude", longitude)
                            .put("latitude", latitude)
                            .put("city_code", city_code)
                            .build(), NearbyPlatformVo.class);
        }
    }

    /**
     * Each call restarts the helper; onSuccess begins Tencent location, while onCancel only shows
     * a toast and leaves the position fields unchanged.
     */
    private void checkLocationStatus() {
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

    /**
     * 获取头部view
     */
    private View getHeaderView() {
        // Picks the header layout for the current style; only the third choice differs, using the
        // black variant.
        int layoutRes =getViewLayoutStyle(R.layout.recinnebded_head, R.layout.recinnebded_head, R.layout.recinnebded_head_black);
        // The callback stores header views into fields that setData and onLazyInitView later read.
        return getHelperView(mRecyclerView, layoutRes, new HelperCallback() {
            @Override
            public void help(ViewHelper viewHelper) {
                rl_upbg = (RelativeLayout) viewHelper.getView(R.id.rl_upbg);
                recomm_banners = (Banner) viewHelper.getView(R.id.recomm_banners);
                ll_searchbar_icon_search_hs = (LinearLayout) viewHelper.getView(R.id.ll_searchbar_icon_search_hs);
                bannerad = (ViewGroup) viewHelper.getView(R.id.bannerad);
                // Only the search bar is registered, so the switch has a single case.
                viewHelper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.ll_searchbar_icon_search_hs:
                                startActivity(SearchRecommendedActivity.getIntent(_mActivity));
                                break;
                        }
                    }
                }, R.id.ll_searchbar_icon_search_hs);
            }
        });
    }

    /**
     * Starts periodic Tencent updates delivered to onLocationChanged on the calling thread's
     * Looper.
     */
    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(_mActivity);
        // 设置坐标系
        locationManager.setCoordinateType(1);
        // 创建定位请求对象
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowGPS(true);
        // 设置定位周期为 9s
        locationRequest.setInterval(9000);
        // 开始定位
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
        // Fetches at once with the previous position (0.0 on a first run) rather than waiting for
        // the first fix.
        getData();
    }

    public static NearFragmentTemplateOne newInstance() {
        return new NearFragmentTemplateOne();
    }

    //填充数据
    private void setData() {
        // A null or empty banner_list takes the else branch, which hides the banner area and shows
        // iv_def_bg instead.
        if (null != recommendedVo.banner_list && recommendedVo.banner_list.size() != 0) {       //轮播
            rl_upbg.setVisibility(View.VISIBLE);
            iv_def_bg.setVisibility(View.GONE);
            recomm_banners.isAutoLoop(true);
            recomm_banners.setIndicatorSelectedColorRes(R.color.colorFore);
            recomm_banners.setIndicatorNormalColorRes(R.color.colorFore);
            recomm_banners.setAdapter(new BannerImageAdapter<String>(recommendedVo.banner_list) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                    // Each banner URL is loaded by Glide with corners rounded to a 30-pixel
                    // radius.
                    Glide.with(holder.itemView)
                            .load(data)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                            .into(holder.imageView);
                }
            }).setIndicator(new CircleIndicator(getContext()));
            recomm_banners.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(Object data, int position) {
                }
            });
            //向首页发送轮播状态
            if(isVisibleToUser) EventBus.getDefault().post(new BannerStatusEvent(true));
        } else {
            rl_upbg.setVisibility(View.GONE);
            iv_def_bg.setVisibility(View.VISIBLE);
            if(isVisibleToUser) EventBus.getDefault().post(new BannerStatusEvent(false));
        }
        // Ends the pull-to-refresh in both banner branches, before the list is replaced.
        mNestedRefreshLayout.refreshFinish();

        // An empty list gets the default-page empty view before being installed.
        if (recommendedVo.list.size() == 0) {
            adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.default_page, getString(R.string.s_platform_nearby)));
        }
        // Replaces the whole data set, so each fetch discards the previous items.
        adapter.setNewInstance(recommendedVo.list);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
    }

    //显示授权说明弹窗
    private void showAuthoritysDialog() {
        // Turned on here so the delayed show can proceed unless onRequestPermissionsResult clears
        // it first.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, NearFragmentTemplateOne.this.getString(R.string.app_name)+NearFragmentTemplateOne.this.getString(R.string.s_sqdw));
                helper.setText(R.id.tv_authority_src, NearFragmentTemplateOne.this.getString(R.string.s_xiafanyunxu)+NearFragmentTemplateOne.this.getString(R.string.s_yhqfj)+"。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Full-screen, top-aligned, and not closed by outside touches; it goes away only
                // when a permission result dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // The no-argument Handler posts to the calling thread's Looper; the run re-checks the flag
        // and dialog when the 480 ms elapse.
        new android.os.Handler().postDelayed(new Runnable(){
            public void run() {
                if(isshowauthoritys && authoritysDialog!=null){
                    authoritysDialog.show();
                }
            }
        }, 480);
    }

    //显示自定义获取权限弹窗
    private void showPermissionDialog(final String message) {
        // Any previous settings dialog is cancelled before it is replaced.
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
        }

        // Builds a two-button dialog pointing the user to system settings.
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
            .setMessage(message)
            .setPositiveButton(getString(R.string.s_settings), new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Records is_location as true before leaving for the settings screen.
                    mmkv.encode("is_location", true);
                    // The "package:" URI tells ACTION_APPLICATION_DETAILS_SETTINGS to open this
                    // app's own details page.
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                    mPermissionDialog.cancel();
                }
            })
            .setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling reloads the list with the current position fields.
                    onRefresh();
                    mPermissionDialog.cancel();
                }
            }).create();
        // Shown only while the host activity is not finishing.
        if(!getActivity().isFinishing()){
            mPermissionDialog.show();
        }
    }

    /**
     * Handles the permission-request callback. With app_verify 0 it always asks and schedules the
     * explanation dialog. Otherwise a recorded denial blocks asking until more than
     * CAMERA_PERMISSION_INTERVAL ms have passed since LOCATION_STR_TIME. For a denial stored at
     * time T, a call at T plus the interval only toasts, while one a millisecond later asks again.
     */
    @Override
    public void applyPermission(String[] permissions, int code) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(getActivity(), permissions, code);
            showAuthoritysDialog();
        } else {
            // Defaults of false and 0 mean no denial recorded; a stored time of 0 makes the
            // elapsed-time check pass.
            boolean location_status = mmkv.decodeBool("LOCATION_STR", false);
            long current_location_time = mmkv.decodeLong("LOCATION_STR_TIME", 0L);
            if (location_status) {
                if ((System.currentTimeMillis() - current_location_time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(getActivity(), permissions, code);
                    showAuthoritysDialog();
                } else {
                    showToast(getString(R.string.s_location_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(getActivity(), permissions, code);
                showAuthoritysDialog();
            }
        }
    }

    /**
     * 停止定位
     */
    public void deactivate() {
        if (null != locationManager) {
            // Repeated calls do nothing further once locationManager is null.
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void onDestroy() {
        // Stops location updates before the fragment is torn down so no fix arrives afterwards.
        deactivate();
        super.onDestroy();
    }

    @Override
    public int getViewLayout() {
        // Five layout choices by style; the first three share one layout.
        return getViewLayoutStyle(R.layout.fragment_near_template_one, R.layout.fragment_near_template_one,R.layout.fragment_near_template_one,
                R.layout.fragment_near_template_black, R.layout.fragment_near_template_rote_red);
    }

    @Override
    public void havePermission(final int requestCode) {
        // Waits one second, then checks ACCESS_FINE_LOCATION directly through PackageManager; only
        // a granted result starts location, otherwise nothing happens.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PackageManager pkm = _mActivity.getPackageManager();
                boolean permission = (PackageManager.PERMISSION_GRANTED == pkm.checkPermission("android.permission.ACCESS_FINE_LOCATION", _mActivity.getPackageName()));
                if (permission) {
                    checkLocationStatus();
                }
            }
        }, 1000);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    public boolean isLazyLoad() {
        // Setup is done in onLazyInitView; loadData is left empty.
        return true;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 6 is ignored. resultCode 36 while visible uses a stored position or asks for
        // permission again. Any other result with requestCode 86 while visible restarts location.
        if (resultCode != 6) {
            if (resultCode == 36 && isVisibleToUser) {
                if (LocationUtil.hasLocation()){
                    setLocation();
                }else{
                    // Returns without asking while the explanation dialog is flagged and currently
                    // showing.
                    if(isshowauthoritys && authoritysDialog!=null && authoritysDialog.isShowing()) return;
                    PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            } else if (requestCode == 86 && isVisibleToUser) {
                checkLocationStatus();
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // mmkv is set first because the permission, dialog and location callbacks all read it.
        mmkv = WrapperApplication.getMmkv();
        mNestedRefreshLayout.setOnRefreshListener(this);
        adapter = new NearAdapter(0, NearAdapter.getViewItemLayout());
        // The header must be built before the search-bar alpha is set at the end, since that field
        // comes from the header callback.
        adapter.addHeaderView(getHeaderView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        ShowPageFixedUtil.init();
        ShowPageFixedUtil.fixRecyclerView(mRecyclerView);
        // Registering the address view is what makes onItemChildClick fire for it.
        adapter.addChildClickViewIds(R.id.ll_near_address);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads from the fragment's adapter field, not the listener parameter of the same
                // name.
                NearbyPlatformVo.ListDTO vo = NearFragmentTemplateOne.this.adapter.getItem(position);
                webParameterVo = new WebParameterVo();
                // The platform number fills both platform_num and id.
                webParameterVo.platform_num = vo.platform_num;
                webParameterVo.id = vo.platform_num;
                webParameterVo.title = vo.platform_name;
                webParameterVo.loadUrl = vo.web_url;
                webParameterVo.is_open_gps = vo.is_open_gps;
                // Items with is_cps 1 need login: logged-out users go to LoginActivity and the
                // page is not opened. Other values open WebViewActivity directly with the same
                // arguments.
                if (vo.is_cps == 1) {
                    if (!WrapperApplication.isLogin()) {
                        startActivity(LoginActivity.getIntent(_mActivity));
                    } else {
                        startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2, true));
                    }
                } else {
                    startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2, true));
                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.ll_near_address) {
                    NearbyPlatformVo.ListDTO vo = NearFragmentTemplateOne.this.adapter.getItem(position);
                    // Tapping the address fetches platform info; the detail screen opens only when
                    // the reply arrives in showContentView.
                    getData(vo.platform_num);
                }
            }
        });

        // A stored position is used immediately; otherwise the permission path decides whether
        // Tencent location starts.
        if (LocationUtil.hasLocation()){
            setLocation();
        }else{
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // 200 of 255 leaves the search bar background about 78% opaque.
        ll_searchbar_icon_search_hs.getBackground().setAlpha(200);//0~255透明度值
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        //保存定位结果并刷新列表
        if (error != TencentLocation.ERROR_OK) {
            // A failed fix leaves the fields and MMKV unchanged and keeps updates running.
            return;
        }
        latitude = location.getLatitude();
        longitude = location.getLongitude();

        // The fix and its city details are persisted in MMKV under these keys before the fetch.
        mmkv.encode("latitude", latitude);
        mmkv.encode("longitude", longitude);
        mmkv.encode("positioning_city", location.getCity());
        mmkv.encode("positioning_city_code", location.getCityCode());
        mmkv.encode("positioning_province", location.getProvince());
        this.city_code = location.getCityCode();
        getData();
        // Updates are removed after the first successful fix, so the 9-second interval only
        // matters while fixes keep failing.
        this.deactivate();
    }

    @Subscribe
    public void onMemberEvent(LoginSuccessEvent event) {
        boolean msg = event.isLogin;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh re-fetches with the current fields without asking for a new location.
        getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Cleared before the delayed show in showAuthoritysDialog runs, so a permission result
        // arriving within its 480 ms keeps the explanation dialog from appearing.
        this.isshowauthoritys = false;
        // Dismissed on every result, granted or not.
        if(null!=authoritysDialog) authoritysDialog.dismiss();
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) return;

        // A single denied entry makes the whole request count as denied.
        boolean allPermissionsGranted = true;
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                allPermissionsGranted = false;
                break;
            }
        }
        // Only request code 36 is handled; other codes end after the dialog is dismissed.
        switch (requestCode) {
            case 36://获取定位权限
                if (allPermissionsGranted) {
                    // A grant clears the denial record, so applyPermission asks immediately next
                    // time.
                    mmkv.encode("LOCATION_STR", false);
                    mmkv.encode("LOCATION_STR_TIME", 0);
                    havePermission(36);
                }else{
                    // The message joins three strings in order: the settings prompt, the app name
                    // and the location-permission text.
                    String dialogMessage = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_qxzdwqx));
                    // With app_verify 0 every denial shows the settings dialog.
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(dialogMessage);
                    } else {
                        long current_location_time = mmkv.decodeLong("LOCATION_STR_TIME", 0L);
                        // Elapsed time is measured from the previous denial, so a denial at T plus
                        // x, with x no more than the interval, only toasts.
                        if ((System.currentTimeMillis() - current_location_time) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(dialogMessage);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }
                        // The record is rewritten after the check, so each denial restarts the
                        // window from its own time.
                        mmkv.encode("LOCATION_STR", true);
                        mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
        }
    }

    @Override
    public void onStatusUpdate(String url, int code, String msg) {
        //定位状态变化时重新请求列表
        getData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reapplies the immersion bar each time the fragment becomes visible.
        setImmerSionBar(null);
    }

    public void setLocation(){
        // Copies LocationUtil's stored position and fetches without starting Tencent location.
        latitude = LocationUtil.getLatitude();
        longitude =  LocationUtil.getLongitude();
        city_code =  LocationUtil.getCityCode();
        getData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before the branches so later setData calls post banner events only while visible.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // Reports true only when a response exists with at least one banner, otherwise false.
            if (recommendedVo!=null && null != recommendedVo.banner_list && recommendedVo.banner_list.size() != 0){
                EventBus.getDefault().post(new BannerStatusEvent(true));
            }else{
                EventBus.getDefault().post(new BannerStatusEvent(false));
            }

            // Each time the fragment becomes visible it asks about fine location again with
            // request code 36, provided it is still attached.
            if (getActivity() != null &&
                    getActivity().getPackageManager() != null) {
                PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        // Routes by URL substring; other URLs get only the superclass handling.
        if (url.contains("api/v182.platform/nearby_platform.html")) {
            // The casts rely on the presenter returning the class passed with each request in
            // postData.
            recommendedVo = (NearbyPlatformVo) vo;
            setData();
        } else if (url.contains("api/message/get_platform_base_info.html")) {
            platformBaseVo = (PlatformBaseVo) vo;
            startActivity(PlatformDetailsActivity.getIntent(_mActivity, platformBaseVo));
        }
    }
}
