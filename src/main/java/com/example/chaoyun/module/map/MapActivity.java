/*
 * Shows one destination on a Tencent map and offers hand-off to an installed navigation app.
 * initView reads the destination, zoom, name and address from the launching intent, centres the
 * camera, places a marker and asks for fine location. Once the permission is present,
 * checkLocationStatus runs a LocationHelper, and its success path calls initLocation. initLocation
 * registers this activity as the map's LocationSource, so the map calls activate. activate
 * subscribes this activity as the TencentLocationListener, and the first successful fix is
 * forwarded to the map, cached in MMKV, then updates stop through deactivate. Repeat
 * location-permission prompts are throttled with the MMKV keys LOCATION_STR and LOCATION_STR_TIME
 * when app_verify is not 0.
 */
package com.example.chaoyun.module.map;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.util.PermissionUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.util.List;

import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity is both the map's LocationSource and the location manager's listener, so it
 * receives the fixes itself and passes them to the map through locationChangedListener.
 */
public class MapActivity extends WrapperMvpActivity<CommonPresenter> implements EasyPermissions.PermissionCallbacks, TencentLocationListener, LocationSource, PermissionUtils.PermissionCallback {
    @BindView(R.id.tv_map_name)
    TextView tv_map_name;
    @BindView(R.id.tv_map_address)
    TextView tv_map_address;
    /**
     * Destination coordinates taken from the intent extras; they feed the camera, the marker and
     * all three navigation URIs.
     */
    public double latitude;
    public double longitude;
    public String name;
    public String address;
    /**
     * The 16f default is always overwritten in initView by the "scale" extra, which is clamped to
     * 4..18.
     */
    public float scale = 16f;
    /**
     * Package names passed to isInstalled when the open-map button is pressed.
     */
    public static String BAIDU_MAP = "com.baidu.BaiduMap";
    public static String GAODE_MAP = "com.autonavi.minimap";
    public static String TENXUN_MAP = "com.tencent.map";
    public ImmersionBar immersionBar;
    /**
     * Install results from the last open-map click; showMapListDialog reads them to mark its rows.
     */
    boolean baiDuMap, gaoDeMap, tenXunMap;

    protected TencentMap tencentMap;
    protected SupportMapFragment supportMapFragment;
    protected UiSettings mapUiSettings;
    private FragmentManager fm;
    private MyLocationStyle locationStyle;
    /**
     * A null value means no update subscription is active; deactivate sets it to null and activate
     * re-creates it.
     */
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * Supplied by the map in activate; onLocationChanged forwards a fix only while this is
     * non-null.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AlertDialog mPermissionDialog;
    private LocationHelper locationHelper;
    private MMKV mmkv;

    /**
     * The extra keys here must match the ones initView reads. Because of its parameters, this is
     * an overload and does not replace Activity.getIntent().
     */
    public static Intent getIntent(Context context, double latitude, double longitude, float scale, String name, String address) {
        return new Intent(context, MapActivity.class)
                .putExtra("latitude", latitude)
                .putExtra("longitude", longitude)
                .putExtra("scale", scale)
                .putExtra("name", name)
                .putExtra("address", address);
    }


    @Override
    public int getViewLayout() {
        return R.layout.activity_map;
    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        mmkv = WrapperApplication.getMmkv();
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        // A missing extra yields 0, which the clamp below raises to 4. For example, 20 becomes 18,
        // 0 becomes 4, and 12 is kept.
        scale = getIntent().getFloatExtra("scale", 0);
        if (scale > 18f) {
            scale = 18f;
        } else if (scale < 4f) {
            scale = 4f;
        }
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarDarkFont(true).init();

        tv_map_name.setText(name);
        tv_map_address.setText(address);

        fm = getSupportFragmentManager();
        supportMapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map_frag);
        // The map fragment must already be in activity_map under map_frag, because the camera and
        // marker setup below use its map at once.
        tencentMap = supportMapFragment.getMap();
        mapUiSettings = tencentMap.getUiSettings(); // 地图控件配置
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition
                (new CameraPosition
                        (new LatLng(latitude, longitude),
                                scale,
                                0,
                                0));
        // The camera is centred on the destination before any device location is known.
        tencentMap.moveCamera(cameraUpdate);
        LatLng latLng = new LatLng(latitude, longitude);
        // The destination marker, drawn at level 2, stays fixed; the device position is drawn
        // separately by the my-location layer.
        BitmapDescriptor mBitmapMarker = BitmapDescriptorFactory.fromResource(com.tencent.qcloud.tim.uikit.R.drawable.icon_mapdingws);
        //定位标记
        tencentMap.addMarker(new MarkerOptions(latLng)
                .icon(mBitmapMarker)
                .level(2));

        mapUiSettings.setMyLocationButtonEnabled(true);

        // Request code 36 is the value that onRequestPermissionsResult and showPermissionDialog
        // check for.
        PermissionUtils.requestPermissions(getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Creates the LocationHelper once and reuses it on later calls, so repeated checks share one
     * callback. onSuccess goes on to initLocation, and onCancel only shows a toast.
     */
    private void checkLocationStatus() {
        if (locationHelper == null) {
            locationHelper = new LocationHelper(mActivity, new LocationHelper.LocationCallback() {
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

    private void initLocation() {
        // Creating the manager and request here lets activate skip its own null branch the first
        // time the map calls it.
        locationManager = TencentLocationManager.getInstance(this);
        locationManager.setCoordinateType(1); // 腾讯经纬度
        locationRequest = TencentLocationRequest.create();
        locationRequest.setInterval(3000); // 3s
        // After this call the map invokes activate when location display starts and deactivate
        // when it stops, so it must precede setMyLocationEnabled.
        tencentMap.setLocationSource(MapActivity.this);// 设置定位资源。设置后显示定位按钮, 并且可以触发定位.
        tencentMap.setMyLocationEnabled(true);// false 不显示定位点，true 显示定位点
        setLocMarkerStyle();// 设置定位图标
    }

    private void setLocMarkerStyle() {
        locationStyle = new MyLocationStyle();
        BitmapDescriptor defaultIcon = BitmapDescriptorFactory.fromBitmap(getBitMap(R.mipmap.icon_jianc));
        locationStyle.icon(defaultIcon); // 设置定位位置图标
        locationStyle.strokeWidth(0); // 设置定位位置圆的边宽为0
        locationStyle.strokeColor(Color.parseColor("#298AFF")); // 设置定位点边框颜色
        tencentMap.setMyLocationStyle(locationStyle);
    }

    /**
     * Scales the decoded resource to exactly 55×55 pixels with independent x and y factors, so the
     * aspect ratio is not kept. For example, a 110×80 bitmap gets scaleW 0.5 and scaleH 0.6875.
     */
    private Bitmap getBitMap(int drawable) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawable);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        float targetWidth = 55;
        float targetHeight = 55;
        Matrix matrix = new Matrix();
        float scaleW = targetWidth / width;
        float scaleH = targetHeight / height;
        matrix.postScale(scaleW, scaleH);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    @Override
    public void loadData(Bundle bundle, Intent intent) {
    }


    @Override
    public void showContentView(String type, BaseVo result) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 86 re-runs the location check when the screen started with that code
        // returns.
        if (requestCode == 86)
        {
            checkLocationStatus();
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errCode, String reason) {
        if (errCode == 0 && null != locationChangedListener) {
            Location location = new Location(tencentLocation.getProvider());
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());
            location.setAccuracy(tencentLocation.getAccuracy());
            locationChangedListener.onLocationChanged(location);// 我的位置定位在地图上的主要方法
            // The latest fix and its city are cached in the application's MMKV so they can be read
            // later without a new fix.
            WrapperApplication.getMmkv().encode("latitude", tencentLocation.getLatitude());
            WrapperApplication.getMmkv().encode("longitude", tencentLocation.getLongitude());
            WrapperApplication.getMmkv().encode("positioning_city", tencentLocation.getCity());
            WrapperApplication.getMmkv().encode("positioning_city_code", tencentLocation.getCityCode());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
            // The camera returns to the destination coordinates, not to the fix. This keeps the
            // destination in view after the map updates the my-location point.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition
                    (new CameraPosition
                            (new LatLng(latitude, longitude),
                                    scale,
                                    0,
                                    0));
            tencentMap.moveCamera(cameraUpdate);
            // Stopping here means each activation delivers at most one successful fix to the map.
            deactivate();
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        this.locationChangedListener = listener;
        if (locationManager == null) {
            locationManager = TencentLocationManager.getInstance(this);
            locationManager.setCoordinateType(1); // 腾讯经纬度
            locationRequest = TencentLocationRequest.create();
            locationRequest.setInterval(3000); // 3s
        }
        // Updates are delivered on the calling thread's Looper, so callbacks come back on the
        // thread that called activate.
        int error = locationManager.requestLocationUpdates
                (locationRequest, this, Looper.myLooper());
        // Result codes 1, 2 and 3 each show their own toast; 0 and any other value pass silently.
        switch (error) {
            case 1:
                Toast.makeText(this, "设备缺少使用/腾讯定位服务需要的基本条件"
                        , Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确"
                        , Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败"
                        , Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void deactivate() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void applyPermission(String[] perms, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            new PermissionRequester();
            PermissionRequester.requestPermissions(mActivity, perms, requestCode);
            showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshydh));
        } else {
            boolean locationbool = mmkv.decodeBool("LOCATION_STR", false);
            long time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
            if (locationbool) {
                //判断点击拒绝时间与当前系统时间的间隔是否超过设定值  超过则再次申请授权 否则不
                if (System.currentTimeMillis() - time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    new PermissionRequester();
                    PermissionRequester.requestPermissions(mActivity, perms, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshydh));
                } else {
                    showToast(getString(R.string.s_location_permissions));
                }
            } else {
                new PermissionRequester();
                PermissionRequester.requestPermissions(mActivity, perms, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqdw), getString(R.string.s_chdztsfshydh));
            }
        }
    }

    @Override
    protected void onDestroy() {
        deactivate();
        super.onDestroy();
    }

    @Override
    public void havePermission(int requestCode) {
        if (mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            checkLocationStatus();
        }
    }

    /**
     * Cleared by the first permission result and never set back to true, so an explanation dialog
     * whose delay runs out after the system answer is not shown.
     */
    private boolean isshowauthoritys = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                if (requestCode == 36) { //拒绝
                    String mPermissionText = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_chdztsfshydh));
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(mActivity, requestCode);
                    } else {
                        // The throttle compares against the previous denial time, read before the
                        // new one is stored below. For example, on a first denial the stored 0
                        // lets the settings dialog appear.
                        long time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                        if (System.currentTimeMillis() - time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(mActivity, requestCode);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }
                        // Recording the denial here is what makes applyPermission and later
                        // denials wait out CAMERA_PERMISSION_INTERVAL.
                        mmkv.encode("LOCATION_STR", true);
                        mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    }
                }
                return;
            }
        }
        if (requestCode == 36) {
            havePermission(36);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * The message is built only for request code 36, and other codes get an empty message. The
     * settings button opens this package's app-details screen through a "package:" URI.
     */
    private void showPermissionDialog(final Context context, int requestCode) {
        String mPermissionText = "";
        if (requestCode == 36) {
            mPermissionText = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_chdztsfshydh));
        }
        mPermissionDialog = new AlertDialog.Builder(context).setMessage(mPermissionText)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        Uri packageURI = Uri.parse("package:" + context.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.s_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                    }
                }).create();
        mPermissionDialog.show();
    }

    private WrapperDialog authoritysDialog;

    /**
     * Each call builds a new dialog and replaces the stored reference, which
     * onRequestPermissionsResult dismisses. The dialog appears only after 480 ms, and only if no
     * permission result has arrived yet.
     */
    private void showAuthoritysDialog(String title, String src) {
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, MapActivity.this.getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, MapActivity.this.getString(R.string.s_xiafanyunxu) + src + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // The dialog fills the screen in both directions.
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 48);
            }
        };
        // The Handler is tied to the calling thread's Looper, so the delayed show runs on that
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }

    @OnClick({R.id.iv_back, R.id.iv_open_map})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_open_map:
                baiDuMap = isInstalled(mActivity, BAIDU_MAP);
                gaoDeMap = isInstalled(mActivity, GAODE_MAP);
                tenXunMap = isInstalled(mActivity, TENXUN_MAP);
                // The chooser opens when at least one of the three apps is installed; otherwise
                // only a toast is shown.
                if (!baiDuMap && !gaoDeMap && !tenXunMap) {
                    showToast(getString(R.string.s_zwdiapp_shiyong));
                } else {
                    //显示地图列表
                    showMapListDialog();
                }
                break;
        }
    }

    /**
     * Scans the full installed-application list for an exact package-name match. A null or empty
     * name returns false without querying.
     */
    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;
        boolean ret = false;
        List<ApplicationInfo> info = context.getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo app : info) {
            if (packageName.equals(app.packageName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Each row's checked state mirrors the install flags set in onViewClicked. Tapping a row
     * launches that app's route and then dismisses the dialog.
     */
    private void showMapListDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_map_list;
            }

            @Override
            public void help(ViewHelper helper) {
                //设置选中
                helper.setChecked(R.id.tv_baidu_map, baiDuMap);
                helper.setChecked(R.id.tv_gao_de_map, gaoDeMap);
                helper.setChecked(R.id.tv_ten_xun_map, tenXunMap);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_baidu_map: //百度地图
                                toBaiDuDirection();
                                dismiss();
                                break;
                            case R.id.tv_cancel: //取消
                                dismiss();
                                break;
                            case R.id.tv_gao_de_map: //高德地图
                                toGaoDeRoute();
                                dismiss();
                                break;
                            case R.id.tv_ten_xun_map: //腾讯地图
                                toTenCent();
                                dismiss();
                                break;
                        }
                    }
                }, R.id.tv_baidu_map, R.id.tv_gao_de_map, R.id.tv_ten_xun_map, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // The list is full-width, as tall as its content and anchored to the bottom of the
                // screen.
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    //跳转高德地图
    public void toGaoDeRoute() {
        // The destination name is URI-encoded, but the application name is appended as it is.
        StringBuffer stringBuffer = new StringBuffer("androidamap://route/plan?")
                .append("sourceApplication=").append(getString(R.string.app_name))
                .append("&dlat=").append(latitude)
                .append("&dlon=").append(longitude)
                .append("&dName=").append(Uri.encode(name))
                .append("&dev=").append(0)
                .append("&t=").append(0);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 将功能Scheme以URI的方式传入data
        Uri uri = Uri.parse(stringBuffer.toString());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Declares the coordinates as gcj02 to Baidu, and the same latitude and longitude go unchanged
     * to all three apps. The name is URI-encoded before it is appended.
     */
    private void toBaiDuDirection() {
        // For example, latitude 31.2, longitude 121.5 and name "A B" produce
        // "latlng:31.2,121.5|name:A%20B".
        String latlngStr = "latlng:" + latitude + "," + longitude + "|name:" + Uri.encode(name);
        StringBuffer stringBuffer = new StringBuffer("baidumap://map/direction?")
                .append("mode=").append("driving")
                .append("&destination=" + latlngStr)
                .append("&coord_type=gcj02");
        Intent intent = new Intent();
        Uri uri = Uri.parse(stringBuffer.toString());
        intent.setData(uri);
        startActivity(intent);
    }

    //跳转腾讯地图
    public void toTenCent() {
        // tocoord lists latitude first and then longitude, separated by a comma.
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?")
                .append("type=").append("drive")
                .append("&to=" + Uri.encode(name))
                .append("&tocoord=" + latitude + "," + longitude);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 将功能Scheme以URI的方式传入data
        Uri uri = Uri.parse(stringBuffer.toString());
        intent.setData(uri);
        startActivity(intent);
    }
}
