/*
 * Loads and shows a list of nearby platforms under a header that holds a banner carousel and a
 * search bar, fetched from the server for the current coordinates and city code. On first lazy
 * load the fragment builds the adapter and header, then either reads a cached location or asks for
 * fine-location permission. A grant leads through a delayed check into LocationHelper and then
 * Tencent location updates. A successful fix stores coordinates in MMKV, fetches again and stops
 * updates. Server replies come back through showContentView, keyed by request path, and the fields
 * longitude, latitude and city_code are shared by every nearby request.
 */
package com.example.chaoyun.module.found.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.ShowPageFixedUtil;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.gyf.immersionbar.ImmersionBar;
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

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.BaseView;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import helper.HelperCallback;

import permission.PermissionRequester;

import event.BannerStatusEvent;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class NearFragment extends WrapperStatusFragment<CommonPresenter> implements TencentLocationListener, PermissionUtils.PermissionCallback, NestedRefreshLayout.RefreshListener {

    /**
     * Rebuilt on each list item click from that row's fields and handed to WebViewActivity.
     */
    private WebParameterVo webParameterVo;

    /**
     * Last nearby-platform response; it stays null until the first reply, and setUserVisibleHint
     * reads its banner list to report banner status.
     */
    private NearbyPlatformVo recommendedVo;

    private NearAdapter adapter;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;

    /**
     * Kept so deactivate can unregister this listener; both fields are null before initLocation
     * and after deactivate.
     */
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    private LocationHelper locationHelper;
    private LinearLayout ll_searchbar_icon_search_hs;
    /**
     * Default to 0.0 until setLocation or onLocationChanged fills them, and are sent unchanged by
     * every nearby request.
     */
    private double longitude, latitude;
    /**
     * Null until a location source supplies it; passed as the city_code request parameter.
     */
    private String city_code;
    /**
     * Header views captured by getHeaderView; setData dereferences them, so the header must be
     * built before any nearby reply arrives.
     */
    private Banner recomm_banners;
    private View view_bar;
    private MMKV mmkv;
    /**
     * Rationale dialog built by showAuthoritysDialog; onRequestPermissionsResult dismisses it.
     */
    private WrapperDialog authoritysDialog;
    /**
     * True at start and whenever showAuthoritysDialog runs; any permission result sets it false,
     * which also cancels a pending delayed show of the rationale dialog.
     */
    private boolean isshowauthoritys = true;
    private PlatformBaseVo platformBaseVo;
    @BindView(R.id.status_bar_view)
    BaseView statusBarView;

    /**
     * 获取推荐平台详情
     *
     * @param platform_num
     */
    private void getData(String platform_num) {
        // Shows the loading dialog, unlike the nearby fetch; the reply is matched in
        // showContentView, which opens PlatformDetailsActivity with it.
        presenter.setNeedDialog(true);
        presenter.postData("api/message/get_platform_base_info.html", new HeaderParams().getParams(), new ParamsBuilder()
                .withDefaults()
                .put("platform_num", platform_num)
                .build(), PlatformBaseVo.class);
    }

    /**
     * Silent fetch using whatever coordinates the fields hold at call time; it does nothing while
     * presenter is null, and its reply reaches setData through showContentView.
     */
    private void getData() {
        if (presenter != null) {
            presenter.setNeedDialog(false);
            presenter.postData("api/v182.platform/nearby_platform.html",
                    new HeaderParams().getParams(), new ParamsBuilder()
                            .put("longitude", longitude)
                            .put("latitude", latitude)
                            .put("city_code", city_code)

                            .build(), NearbyPlatformVo.class);
        }

    }

    private void checkLocationStatus() {
        // The helper is created once and reused; start runs on every call, and its success
        // callback leads to initLocation.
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
     * Inflates the list header and stores its views in fields for setData; only the search bar
     * gets a click handler, which opens the search screen.
     */
    private View getHeaderView() {
        return getHelperView(mRecyclerView, R.layout.recommended_top, new HelperCallback() {
            @Override
            public void help(ViewHelper helperView) {
                view_bar = helperView.getView(R.id.view_bar);
                recomm_banners = (Banner) helperView.getView(R.id.recomm_banners);
                ll_searchbar_icon_search_hs = (LinearLayout) helperView.getView(R.id.ll_searchbar_icon_search_hs);
                helperView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.ll_searchbar_icon_search_hs) {
                            startActivity(SearchRecommendedActivity.getIntent(_mActivity));
                        }
                    }
                }, R.id.ll_searchbar_icon_search_hs);
            }
        });
    }

    /**
     * Requests updates every 9000 ms with GPS allowed, then fetches at once with the coordinates
     * already held, so the list can load before the first fix; onLocationChanged fetches again
     * once a fix arrives.
     */
    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(_mActivity);
        locationManager.setCoordinateType(1);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(4);
        locationRequest.setAllowGPS(true);
        locationRequest.setInterval(9000);
        // Looper.myLooper returns the calling thread's looper, so onLocationChanged is delivered
        // on the thread that called initLocation.
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
        getData();
    }

    public static NearFragment newInstance() {
        NearFragment fragment = new NearFragment();
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_near;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void loadData(Bundle data) {
    }

    private boolean isVisibleToUser;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The resultCode and requestCode checks are independent, so one result can both re-request
        // permission and run checkLocationStatus.
        if (resultCode == 6) {
        } else if (resultCode == 36) {
            if (isVisibleToUser) {
                // A cached location is used directly; otherwise permission is requested again, but
                // while the rationale dialog may still be pending it is only requested when that
                // dialog is not on screen.
                if (LocationUtil.hasLocation()) {
                    setLocation();
                } else {
                    if (!isshowauthoritys) {
                        PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
                    } else {
                        if (authoritysDialog == null || !authoritysDialog.isShowing()) {
                            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
                        }
                    }
                }
            }
        }
        // Only acts while the fragment is visible to the user; a hidden fragment ignores this
        // result.
        if (requestCode == 86) {
            if (isVisibleToUser) {
                checkLocationStatus();
            }
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // MMKV must be set before any location or permission callback, because those write through
        // it.
        mmkv = WrapperApplication.getMmkv();
        mNestedRefreshLayout.setOnRefreshListener(this);
        adapter = new NearAdapter(0);
        // The header is attached before any location step below starts a fetch, since setData
        // needs its views.
        adapter.addHeaderView(getHeaderView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecyclerView.setAdapter(adapter);
        ShowPageFixedUtil.init();
        ShowPageFixedUtil.fixRecyclerView(mRecyclerView);
        // Registering the id is what makes onItemChildClick fire for taps on that view.
        adapter.addChildClickViewIds(R.id.ll_near_address);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads from the fragment's typed adapter, not the untyped callback parameter, to
                // get a ListDTO.
                NearbyPlatformVo.ListDTO listDTO = NearFragment.this.adapter.getItem(position);
                webParameterVo = new WebParameterVo();
                webParameterVo.platform_num = listDTO.platform_num;
                webParameterVo.id = listDTO.platform_num;
                webParameterVo.title = listDTO.platform_name;
                webParameterVo.loadUrl = listDTO.web_url;
                webParameterVo.is_open_gps = listDTO.is_open_gps;
                // For is_cps 1 a logged-out user is sent to login instead of the web view.
                if (listDTO.is_cps == 1) {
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
                // Tapping the address area fetches platform base info instead of opening the web
                // view; the details screen opens when that reply arrives.
                if (view.getId() == R.id.ll_near_address) {
                    NearbyPlatformVo.ListDTO listDTO = NearFragment.this.adapter.getItem(position);
                    getData(listDTO.platform_num);
                }
            }
        });
        // A cached location skips permission and live updates entirely and only fetches.
        if (LocationUtil.hasLocation()) {
            setLocation();
        } else {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // A fix with any code other than ERROR_OK leaves the fields untouched and keeps updates
        // running, so a later successful fix is still handled.
        if (i != TencentLocation.ERROR_OK) {
            return;
        }
        latitude = tencentLocation.getLatitude();
        longitude= tencentLocation.getLongitude();
        StringBuilder stringBuilder= new StringBuilder();
        stringBuilder.append(latitude);
        stringBuilder.append("//");
        stringBuilder.append(longitude);
        stringBuilder.append(tencentLocation.getCity());
        stringBuilder.append("==");
        stringBuilder.append(tencentLocation.getCityCode());
        stringBuilder.append("==");
        stringBuilder.append(tencentLocation.getAddress());
        // The fix is saved in MMKV under the coordinate, city, city code and province keys, where
        // later reads can find it.
        mmkv.encode("latitude", latitude);
        mmkv.encode("longitude", longitude);
        mmkv.encode("positioning_city", tencentLocation.getCity());
        mmkv.encode("positioning_city_code", tencentLocation.getCityCode());
        mmkv.encode("positioning_province", tencentLocation.getProvince());
        city_code=tencentLocation.getCityCode();;
        getData();
        // Updates stop after the first successful fix, so each initLocation yields one live
        // location and one extra fetch.
        deactivate();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onMemberEvent(LoginSuccessEvent event) {
        if (event.isLogin) {
        } else {
        }
    }


    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for every result, whatever its outcome, so no rationale dialog stays on screen or
        // appears later after the system prompt is answered.
        isshowauthoritys = false;
        if (authoritysDialog != null) authoritysDialog.dismiss();
        // An empty grantResults array, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) return;
        // Counts as granted only if no entry is PERMISSION_DENIED; one denied entry among several
        // fails the whole request.
        boolean granted = true;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }
        if (requestCode == 36) {
            if (granted) {
                // A grant clears the denial record that applyPermission and the branch below use
                // for throttling.
                mmkv.encode("LOCATION_STR", false);
                mmkv.encode("LOCATION_STR_TIME", 0);
                havePermission(36);
            } else {
                String message = String.format("%1$s%2$s%3$s",
                        getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_qxzdwqx));
                // With app_verify 0 every denial shows the settings dialog; otherwise it appears
                // only when more than CAMERA_PERMISSION_INTERVAL has passed since the stored
                // denial time, and a toast is shown instead.
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog(message);
                } else {
                    // With no stored time the default 0 makes the elapsed value equal to the full
                    // current epoch time.
                    if ((System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0)) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog(message);
                    } else {
                        showToast(getString(R.string.s_location_permissions));
                    }
                    // The denial time is recorded whether the dialog or the toast was shown, so
                    // the next window starts now.
                    mmkv.encode("LOCATION_STR", true);
                    mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                }
            }
        }
    }

    @Override
    public void onStatusUpdate(String status, int code, String msg) {
        getData();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();

        // The status bar is re-styled each time the fragment becomes visible; any exception is
        // swallowed so a styling failure cannot stop the fragment from showing.
        try {
            ImmersionBar.with(this)
                    .statusBarView(statusBarView)
                    .statusBarDarkFont(false)
                    .statusBarColor(R.color.colorFore)
                    .init();
        } catch (Exception e) {

        }
    }

    /**
     * Copies the cached location from LocationUtil into the request fields and fetches; it starts
     * no location updates.
     */
    public void setLocation() {
        latitude = LocationUtil.getLatitude();
        longitude = LocationUtil.getLongitude();
        city_code = LocationUtil.getCityCode();
        getData();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Reports banner status from the last reply, false when none has arrived yet, and asks for
        // location permission again each time the fragment becomes visible, passing itself as the
        // callback.
        if (isVisibleToUser) {
            if (recommendedVo != null && recommendedVo.banner_list != null && recommendedVo.banner_list.size() != 0) {
                EventBus.getDefault().post(new BannerStatusEvent(true));
            } else {
                EventBus.getDefault().post(new BannerStatusEvent(false));
            }
            // Before the fragment is attached getActivity is null, so the permission request is
            // skipped.
            if (getActivity() != null) {
                if (getActivity().getPackageManager() != null) {
                    PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        }
    }

    @Override
    public void showContentView(String indentify, BaseVo vo) {
        super.showContentView(indentify, vo);
        if (indentify.contains("api/v182.platform/nearby_platform.html")) {
            recommendedVo = (NearbyPlatformVo) vo;
            setData();
        } else if (indentify.contains("api/message/get_platform_base_info.html")) {
            platformBaseVo = (PlatformBaseVo) vo;
            startActivity(PlatformDetailsActivity.getIntent(_mActivity, platformBaseVo));
        }
    }

    /**
     * Expects recommendedVo and its list to be non-null and the header views to exist. Without
     * banners it shows the theme-coloured bar, hides the carousel and pushes the search bar down
     * 170; with banners it does the reverse and uses a scaled 560 top margin.
     */
    private void setData() {
        if (recommendedVo.banner_list == null || recommendedVo.banner_list.size() == 0) {
            view_bar.setVisibility(View.VISIBLE);
            view_bar.setBackgroundColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
            recomm_banners.setVisibility(View.GONE);
            // Search bar height is the scaled width value of 78, the same in both branches.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.scaleWidth(78));
            lp.setMargins(32, 170, 32, 20);
            ll_searchbar_icon_search_hs.setLayoutParams(lp);
            // Banner status is broadcast only while visible; setUserVisibleHint reports it later
            // when the fragment is shown.
            if (isVisibleToUser)
                EventBus.getDefault().post(new BannerStatusEvent(false));
        } else {
            view_bar.setVisibility(View.GONE);
            view_bar.setBackgroundColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
            recomm_banners.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.scaleWidth(78));
            lp.setMargins(32, DensityUtils.scaleWidth(560), 32, 20);
            ll_searchbar_icon_search_hs.setLayoutParams(lp);

            recomm_banners.isAutoLoop(true);
            recomm_banners.setIndicatorSelectedColorRes(R.color.colorFore);

            recomm_banners.setIndicatorNormalColorRes(R.color.colorFore);

            // Each banner entry is an image URL loaded by Glide with a rounded-corner transform of
            // radius 30.
            recomm_banners.setAdapter(new BannerImageAdapter<String>(recommendedVo.banner_list) {
                @Override
                public void onBindView(BannerImageHolder holder, String data, int position, int size) {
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
            if (isVisibleToUser)
                EventBus.getDefault().post(new BannerStatusEvent(true));
        }

        mNestedRefreshLayout.refreshFinish();
        // The empty view is set only for an empty list; once set it remains on the adapter for
        // later replies.
        if (recommendedVo.list.size() == 0) {
            adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.default_page, getString(R.string.s_platform_nearby)));
        }
        // Replaces the whole list with the new reply rather than appending.
        adapter.setNewInstance(recommendedVo.list);
        adapter.getLoadMoreModule().setEnableLoadMore(true);
    }

    /**
     * Builds a full-screen, top-aligned dialog that a tap outside cannot cancel, then shows it
     * after 480 ms only if no permission result has cleared isshowauthoritys in the meantime. If
     * the user answers the system prompt within 480 ms, the dialog never appears.
     */
    private void showAuthoritysDialog() {
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper holder) {
                holder.setText(R.id.tv_authority_title, NearFragment.this.getString(R.string.app_name) + NearFragment.this.getString(R.string.s_sqdw));
                holder.setText(R.id.tv_authority_src, NearFragment.this.getString(R.string.s_xiafanyunxu) + NearFragment.this.getString(R.string.s_yhqfj) + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }


    /**
     * The previous dialog is cancelled before a new one replaces it, which keeps at most one on
     * screen.
     */
    private AlertDialog mPermissionDialog;

    private void showPermissionDialog(String message) {
        // Cancelling the earlier dialog is needed because this field is overwritten just below.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), (dialog, which) -> {
                    mmkv.encode("is_location", true);
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    startActivity(intent);
                    mPermissionDialog.cancel();
                })
                .setNegativeButton(getString(R.string.cancel), (dialog1, which) -> {
                    onRefresh();
                    mPermissionDialog.cancel();

                }).create();
        // Not shown when the activity is finishing, to avoid showing a dialog on a closing window.
        if (!getActivity().isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * Unregisters updates and clears both fields; a second call finds the manager null and only
     * clears the request again.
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
        // Stops location updates before the fragment is torn down, so onLocationChanged is not
        // called after destroy.
        deactivate();
        super.onDestroy();
    }

    @Override
    public void havePermission(int requestCode) {
        // Waits 1000 ms, then starts the location flow only if the package manager reports the
        // permission as granted for the package name given in the literal.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (_mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.kainuokongjian.kainuokongjian") == PackageManager.PERMISSION_GRANTED) {
                    checkLocationStatus();
                }
            }
        }, 1000);
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // With app_verify 0 the system request and rationale dialog always run. Otherwise a
        // recorded denial younger than CAMERA_PERMISSION_INTERVAL gives only a toast and no
        // request. For example, LOCATION_STR true with a denial stored moments ago shows the
        // toast, while LOCATION_STR false requests at once.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
            // The dialog is started after the system request; its 480 ms delay and the
            // isshowauthoritys check keep it from showing once a result has come back.
            showAuthoritysDialog();
        } else {
            boolean is_location = mmkv.decodeBool("LOCATION_STR", false);
            long sampleTime = mmkv.decodeLong("LOCATION_STR_TIME", 0);
            if (is_location) {
                if ((System.currentTimeMillis() - sampleTime) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                    showAuthoritysDialog();
                } else {
                    showToast(getString(R.string.s_location_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                showAuthoritysDialog();
            }
        }
    }
}
