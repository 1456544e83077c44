/*
 * Lets a chat user pick a place on a map and send it as a custom IM message to the chat described
 * by the ChatInfo in the launching intent. Once location permission is confirmed, one location fix
 * centres the map and starts a 500 m nearby-POI query, and each later camera move the user makes
 * runs that query again. Typing and pressing search instead calls a suggestion web API through the
 * presenter, whose reply arrives in showContentView. Both result sets fill one adapter with its
 * first row selected. The Down flag, shared by the list click, the camera listener and the query
 * methods, decides whether a finished camera move starts a new nearby query.
 */
package com.example.chaoyun.module.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.map.adapter.SelectedMapAdapter;
import com.example.chaoyun.module.map.vo.MapAddressListVo;
import com.example.chaoyun.module.map.vo.MapsVo;
import com.example.chaoyun.util.LocationHelper;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.ExploreParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.ExploreResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuikit.timcommon.event.ImEvent;
import com.tencent.qcloud.tuikit.timcommon.vo.MapVo;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.LocationSource;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import common.ColorResUtil;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements LocationSource so the map asks this activity for positions through activate and
 * deactivate, and TencentLocationListener so fixes come back to onLocationChanged.
 */
public class SelectedMapActivity extends WrapperMvpActivity<CommonPresenter> implements LocationSource, TencentLocationListener {

    @BindView(R.id.iv_map_hid)
    ImageView iv_map_hid;
    @BindView(R.id.et_input_search_map)
    EditText et_input_search_map;
    @BindView(R.id.tv_map_cancel)
    TextView tv_map_cancel;
    @BindView(R.id.tv_map_send)
    TextView tv_map_send;
    @BindView(R.id.bbbbbbbbbb)
    ImageView mapImage;
    @BindView(R.id.tenceng_map)
    TextureMapView tenceng_map;
    @BindView(R.id.rl_aaa)
    RelativeLayout rl_aaa;

    @BindView(R.id.rv_map)
    RecyclerView recycleriVew;

    /**
     * Created on the first checkLocationStatus call and reused on later checks.
     */
    private LocationHelper locationHelper;
    /**
     * Latest text of the search box, kept current by afterTextChanged and read when the IME search
     * action fires.
     */
    private String etInputSearchStr;
    /**
     * Listener the map hands to activate; onLocationChanged forwards a fix only while this is
     * non-null.
     */
    private OnLocationChangedListener locationChangedListener;

    //位置管理器
    private TencentLocationManager locationManager;
    /**
     * Built with a 3000 ms interval in initLocation or activate, and set to null by deactivate.
     */
    private TencentLocationRequest locationRequest;
    //箭头坐标样式
    private MyLocationStyle locationStyle;

    /**
     * When false, the next onCameraChangeFinished skips the nearby query; that callback always
     * sets it back to true, so one camera move at most is skipped.
     */
    private boolean Down = true;
    /**
     * Last zoom reported by the camera; reused for camera moves, for mapVo.scale and, clamped, for
     * the static image URL.
     */
    private float zoom = 16;
    protected TencentMap tencentMap;
    protected UiSettings mapUiSettings;

    private ChatInfo mChatInfo;
    /**
     * Payload that is sent. A location fix fills it first, and the selected row overwrites it on
     * send.
     */
    private MapVo mapVo = new MapVo();
    private SelectedMapAdapter adapter;
    /**
     * Search and nearby results are kept in separate lists, so the selected-cancel button can
     * bring the nearby list back after a search has replaced it.
     */
    private List<MapAddressListVo> searchList = new ArrayList<>();
    private List<MapAddressListVo> exploreList = new ArrayList<>();

    /**
     * The extra key must match the one initView reads, and ChatInfo has to be Serializable for
     * that read to work.
     */
    public static Intent getIntent(Context context, ChatInfo info) {
        return new Intent(context, SelectedMapActivity.class).putExtra("mChatInfo", info);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_selected_map;
    }

    public ImmersionBar immersionBar;

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // Every later send uses mChatInfo's type and id, so this extra must be present.
        mChatInfo = (ChatInfo) getIntent().getSerializableExtra("mChatInfo");

        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .init();

        tencentMap = tenceng_map.getMap();

//获取地图控件配置管理类
        mapUiSettings = tencentMap.getUiSettings();

//设置Logo位置
        mapUiSettings.setLogoPosition(
                0,
                new int[]{50, 50}
        );

//显示定位按钮
        mapUiSettings.setMyLocationButtonEnabled(true);

        // A result of 0 is PackageManager.PERMISSION_GRANTED. Without the permission, location is
        // not started here; onActivityResult with request code 86 checks again.
        int permissionCheck = mActivity.getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", mActivity.getPackageName());
        if (permissionCheck == 0) {
            checkLocationStatus();
        }

        et_input_search_map.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows the clear icon only when there is text. It passes the keyword and the
                // theme colour to the adapter and resets the selection to row 0 on every edit.
                etInputSearchStr = s.toString();
                if (!TextUtils.isEmpty(etInputSearchStr)) {
                    iv_map_hid.setVisibility(View.VISIBLE);
                } else {
                    iv_map_hid.setVisibility(View.GONE);
                }
                adapter.setkeyword(etInputSearchStr, WrapperApplication.getConfigs().app_theme_color);
                adapter.setSelected(0);
            }
        });

        et_input_search_map.setImeActionLabel(getString(R.string.f_search), EditorInfo.IME_ACTION_SEARCH);

        et_input_search_map.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // An empty keyword only shows a toast. The method returns true in both branches,
                // so the IME action is always consumed.
                if (TextUtils.isEmpty(etInputSearchStr)) {
                    showToast(getString(R.string.s_inpyut_diz));

                } else {

                    getSearch(etInputSearchStr);
                }

                return true;
            }
        });
        adapter = new SelectedMapAdapter();
        recycleriVew.setLayoutManager(new LinearLayoutManager(mActivity));
        recycleriVew.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Marks the row selected and moves the camera to it at the current zoom. Down is
                // then cleared so the resulting camera-finished callback does not replace the list
                // with a new nearby query around that row.
                SelectedMapActivity.this.adapter.setSelected(position);
                LatLng item = SelectedMapActivity.this.adapter.getItem(position).latLng;
                tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition (
                        new CameraPosition(item, zoom, 0, 0)));
                Down = false;

            }
        });

        tencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                // Zoom is recorded on every finished move, but the nearby query runs only when
                // Down is still true.
                zoom = cameraPosition.zoom;

                if (Down) {
                    getExploreParam(cameraPosition.target.latitude, cameraPosition.target.longitude);
                }
                Down = true;
            }

        });
        // Template type 2 swaps in a blue send-button background; other types keep the layout's
        // background.
        if (AutoLayoutConfig.getTemplateType() == 2) {

            tv_map_send.setBackgroundResource(com.easyder.wrapper.R.drawable.selector_bg_btn_blue_8);

        }

    }

    /**
     * Decodes the resource and scales it with a matrix to the density-scaled 86 by 171 size. For
     * example, if scaleWidth(86) gives 86 and the image is 172 pixels wide, the width factor is
     * 0.5. Width and height are scaled on their own, so the aspect ratio may change.
     */
    private Bitmap getBitMap(int resId) {

        Bitmap image = BitmapFactory.decodeResource(getResources(), resId);
        int width = image.getWidth();
        int height = image.getHeight();
        int newWidth = DensityUtils.scaleWidth(86);
        int newHeight = DensityUtils.scaleHeight(171);
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap bitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix,
                true);
        return bitmap;

    }

    /**
     * Clears Down before the async request and shows a loader that each callback path stops again.
     */
    private void getExploreParam(double latitude, double longitude) {
        Down = false;
        showLoadingView();
        LatLng latLng2 = new LatLng(latitude, longitude);

        // The search covers a 500 m radius around the given point.
        ExploreParam.Nearby nearby2 = new ExploreParam.Nearby(latLng2, 500);
        ExploreParam explorePoiParam = new ExploreParam(nearby2);

        //设置默认的策略
        explorePoiParam.policy(ExploreParam.Policy.DEFAULT);
        TencentSearch tencentSearch = new TencentSearch(this);
        tencentSearch.explore(explorePoiParam, new HttpResponseListener<ExploreResultObject>() {

            @Override
            public void onSuccess(int i, ExploreResultObject explorePoiResultObject) {

                // On a non-empty result the old nearby list is cleared and rebuilt, so duplicates
                // never build up across moves. Get(0) is reached only after the size check.
                if (explorePoiResultObject != null && explorePoiResultObject.data != null && explorePoiResultObject.data.size() != 0) {
                    exploreList.clear();
                    for (ExploreResultObject.SearchResultData item : explorePoiResultObject.data) {
                        MapAddressListVo mapAddressVo = new MapAddressListVo();
                        mapAddressVo.id = item.id;
                        mapAddressVo.title = item.title;
                        mapAddressVo.address = item.address;
                        mapAddressVo.category = item.category;
                        mapAddressVo.type = item.type;
                        mapAddressVo.latLng = item.latLng;
                        mapAddressVo.ad_info = item.ad_info;
                        mapAddressVo.distance = item.distance;
                        mapAddressVo.isSelected = false;
                        exploreList.add(mapAddressVo);

                    }
                    exploreList.get(0).isSelected = true;
                    adapter.setNewInstance(exploreList);
                    adapter.notifyDataSetChanged();
                } else {
                    // A null list empties the adapter so the empty view set next becomes visible;
                    // a failure does the same.
                    adapter.setNewInstance(null);
                    adapter.setEmptyView(SelectedMapActivity.this.getEmptyView(recycleriVew, R.mipmap.default_page, getString(R.string.s_zwzbtjdz)));
                }
                onStopLoading();
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                onStopLoading();
                adapter.setNewInstance(null);
                adapter.setEmptyView(SelectedMapActivity.this.getEmptyView(recycleriVew, R.mipmap.default_page, getString(R.string.s_zwzbtjdz)));
            }
        });

    }

    /**
     * Arguments 1 and 2 give the centre, 7 and 8 place the marker on the same point, and 6
     * prefixes the icon path with AppConstants2.baseUrl. x is passed the latitude and y the
     * longitude.
     */
    private String getImageUrl(double x, double y) {
        String link = "" +
                "https://apis.map.qq.com/ws/staticmap/v2/?center=%1$s,%2$s&zoom=%3$s&size=%4$s&maptype=roadmap" +
                "&key=%5$s" +
                "&markers=icon:%6$sstatic/HTML/web/icon_mapdingw@1x.png|%7$s,%8$s";
        // Clamps the zoom to 4 to 18 and then truncates it: 16.7 gives 16, 20 gives 18, and 3.2
        // gives 4.
        float clampedZoom = zoom;
        if (clampedZoom > 18) {
            clampedZoom = 18;
        } else if (clampedZoom <= 4) {
            clampedZoom = 4;
        }
        int z = (int) clampedZoom;
        return String.format(link, String.valueOf(x), String.valueOf(y), String.valueOf(z), "450*200", AppConstants2.mapKey, AppConstants2.baseUrl, String.valueOf(x), String.valueOf(y));
    }

    /**
     * Each call starts the helper again. Its success path runs initLocation; cancelling only shows
     * a toast, and location stays off.
     */
    private void checkLocationStatus() {

        if (locationHelper == null) {
            locationHelper = new LocationHelper(mActivity, new LocationHelper.LocationCallback() {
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

    /*
     * 首先是获取定位管理器 TencentLocationManager ，设置定位的坐标类型
     * ，定位的间隔时间；其次定位监听activate 是设置定位的监听，
     * 这里就是要传递OnLocationChangedListener 给后面进行地图数据位置更新的操作；
     * */

    //初始化位置信息
    private void initLocation() {
        //获取位置管理器实例
        locationManager = TencentLocationManager.getInstance(this);
        //设置定位坐标系
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);

        //创建定位的属性请求
        locationRequest = TencentLocationRequest.create();
        //设置定位周期
        locationRequest.setInterval(3000);

        // Setting this activity as the source and enabling my-location makes the map call
        // activate, which starts the updates.
        tencentMap.setLocationSource(this);//设置定位监听
        tencentMap.setMyLocationEnabled(true);//显示自己的位置标注值
        // setLocMarkerStyle already applies the style to the map, so the next line applies the
        // same object a second time.
        setLocMarkerStyle();
        tencentMap.setMyLocationStyle(locationStyle);
    }

    @OnClick({R.id.iv_map_hid, R.id.tv_map_cancel, R.id.tv_map_send,R.id.tv_map_selected_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Restores the nearby results, with the selection flags those rows last held.
            case R.id.tv_map_selected_cancel :
                adapter.setNewInstance(exploreList);
                break;
            case R.id.tv_map_send:
                // With no selected row, mapVo keeps whatever the last location fix wrote into it.
                MapAddressListVo selected = adapter.getSelected();
                if (selected != null) {
                    mapVo.messageType = "map_location";
                    mapVo.latitude = selected.latLng.latitude;
                    mapVo.longitude = selected.latLng.longitude;
                    mapVo.scale = zoom;
                    mapVo.name = selected.title;
                    mapVo.address = selected.address;
                    mapVo.imgUrl = "";
                }
                // The my-location layer is switched off before the snapshot. Building and sending
                // the message happens inside the snapshot callback, moved onto the UI thread.
                tencentMap.setMyLocationEnabled(false);
                tencentMap.snapshot(new TencentMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The image URL is built from the chosen coordinates and the
                                // clamped zoom, then the whole MapVo is serialised to JSON as the
                                // message body.
                                mapVo.imgUrl = getImageUrl(mapVo.latitude, mapVo.longitude);
                                String v2TIMMessage = new Gson().toJson(mapVo);

                                // 单聊
                                if (mChatInfo.getType() == 1) {
                                    // The other chat types pass the id as a group id with a null
                                    // receiver.
                                    sendCustomMsg(mChatInfo.getId(), null, v2TIMMessage);
                                } else {
                                    sendCustomMsg(null, mChatInfo.getId(), v2TIMMessage);
                                }
                            }
                        });

                    }
                }, Bitmap.Config.ALPHA_8);
                break;

            case R.id.iv_map_hid:
                et_input_search_map.setText("");
                break;

            case R.id.tv_map_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    //发送自定义消息
    private void sendCustomMsg(String receiver, String groupId, String custom) {
        // The JSON string becomes the custom payload through String.getBytes(), which uses the
        // platform default charset.
        V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(custom.getBytes());
        V2TIMManager.getMessageManager().sendMessage(message, receiver, groupId, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage v2TIMMessage) {
                // Success and error both post an ImEvent with the same fixed codes and finish the
                // activity; only success carries the sent message.
                showToast(getString(R.string.s_send_success_));
                EventBus.getDefault().post(new ImEvent(17, v2TIMMessage, 133));
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                showToast(getString(R.string.s_send_failure));
                EventBus.getDefault().post(new ImEvent(17, null, 133));
                finish();
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    // 设置定位箭头标注方式
    private void setLocMarkerStyle() {
        // Builds a new style object each time, with a stroke width of 10 and colours taken from
        // resources.
        locationStyle = new MyLocationStyle();
        locationStyle.strokeWidth(10);
        locationStyle.strokeColor(ColorResUtil.getColor(R.color.colorFore));//边框颜色
        locationStyle.fillColor(ColorResUtil.getColor(R.color.colorRedF8));//成员的点的颜色
        tencentMap.setMyLocationStyle(locationStyle);
    }

    //设置位置变化监听器
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map calls this once my-location is enabled. A manager nulled by an earlier
        // deactivate is rebuilt here with GCJ02 coordinates and a 3000 ms interval.
        locationChangedListener = listener;
        if (locationManager == null) {
            locationManager = TencentLocationManager.getInstance(this);
            locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
            locationRequest = TencentLocationRequest.create();
            locationRequest.setInterval(3000);
        }
        //获取定位数据
        int errno = locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
        switch (errno) {
            case 1:
                Toast.makeText(this, "设备缺少使用/腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(this, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void deactivate() {
        //删除定位服务
        if (locationManager != null) {
            // Stops updates and drops the manager so the next activate builds a new one. Calling
            // it again afterwards only clears the request.
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public boolean isUserTitle() {
        return false;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Fixes with an error, or arriving before activate, are ignored.
        if (error == TencentLocation.ERROR_OK && locationChangedListener != null) {

            // Filling mapVo here means a send with no selected row still carries the current
            // position.
            mapVo.messageType = "map_location";
            mapVo.latitude = tencentLocation.getLatitude();
            mapVo.longitude = tencentLocation.getLongitude();
            mapVo.scale = zoom;
            mapVo.name = tencentLocation.getName();
            mapVo.address = tencentLocation.getAddress();
            mapVo.imgUrl = "";

            Location location = new Location(tencentLocation.getProvider());
            location.setLatitude(tencentLocation.getLatitude());
            location.setLongitude(tencentLocation.getLongitude());
            location.setAccuracy(tencentLocation.getAccuracy());

            // Passing a plain Location to the map's listener moves the my-location marker.
            locationChangedListener.onLocationChanged(location);

            WrapperApplication.getMmkv().encode("latitude", tencentLocation.getLatitude());
            WrapperApplication.getMmkv().encode("longitude", tencentLocation.getLongitude());
            // The stored city is the region that searchPoi limits its search to.
            WrapperApplication.getMmkv().encode("positioning_city", tencentLocation.getCity());
            WrapperApplication.getMmkv().encode("positioning_city_code", tencentLocation.getCityCode());
            getExploreParam(tencentLocation.getLatitude(), tencentLocation.getLongitude());

            // Stops updates after the first good fix, so only one position is used and one nearby
            // query is made.
            deactivate();

        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    public void onDestroy() {
        // Location updates stop before the map view is destroyed.
        deactivate();
        tenceng_map.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 86 triggers a fresh location check when the user returns from it.
        if (requestCode == 86) {
            checkLocationStatus();
        }
    }

    //**********************搜索 start *********************************

    public void searchPoi(String keyword) {
        // Down is cleared so moving the camera to the first hit does not start a nearby query that
        // would replace these results.
        Down = false;
        showLoadingView();
        //搜索第一个需要传入一个活动上下文context, 对于Android自带的Activity就是当前活动(this)
        TencentSearch tencentSearch = new TencentSearch(this);
        //创建搜索请求参数SearchParam
        SearchParam.Region region = new SearchParam.Region(WrapperApplication.getMmkv().decodeString("positioning_city")).autoExtend(false);
        SearchParam searchParam = new SearchParam(keyword, region);
        //调用search搜索接口, 参数1: 创建的搜索请求对象, 参数2: 请求返回的回调
        tencentSearch.search(searchParam, new HttpResponseListener<BaseObject>() {
            @Override
            public void onSuccess(int i, BaseObject base) {
                if (base != null) {
                    // The callback is typed to BaseObject, so the result is cast to
                    // SearchResultObject.
                    SearchResultObject searchResultObject = (SearchResultObject) base;

                    if (searchResultObject.data != null && searchResultObject.data.size() != 0) {

                        // The camera moves to the first hit at the current zoom before the list is
                        // rebuilt.
                        tencentMap.moveCamera(CameraUpdateFactory.newCameraPosition (
                                new CameraPosition(searchResultObject.data.get(0).latLng, zoom, 0, 0)));

                        searchList.clear();
                        for (SearchResultObject.SearchResultData item : searchResultObject.data) {
                            MapAddressListVo mapAddressVo = new MapAddressListVo();
                            mapAddressVo.id = item.id;
                            mapAddressVo.title = item.title;
                            mapAddressVo.address = item.address;
                            mapAddressVo.category = item.category;
                            mapAddressVo.type = item.type;
                            mapAddressVo.latLng = item.latLng;
                            mapAddressVo.ad_info = item.ad_info;
                            mapAddressVo.distance = item.distance;
                            mapAddressVo.isSelected = false;
                            searchList.add(mapAddressVo);

                        }
                        // The first hit is pre-selected, so a send without tapping a row uses it.
                        searchList.get(0).isSelected = true;
                        adapter.setNewInstance(searchList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setNewInstance(null);
                        adapter.setEmptyView(SelectedMapActivity.this.getEmptyView(recycleriVew, R.mipmap.default_page, getString(R.string.s_zwzbtjdz)));

                    }
                } else {
                    adapter.setNewInstance(null);
                    adapter.setEmptyView(SelectedMapActivity.this.getEmptyView(recycleriVew, R.mipmap.default_page, getString(R.string.s_zwzbtjdz)));

                }
                onStopLoading();
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                onStopLoading();
                adapter.setNewInstance(null);
                adapter.setEmptyView(SelectedMapActivity.this.getEmptyView(recycleriVew, R.mipmap.default_page, getString(R.string.s_zwzbtjdz)));

            }
        });
    }

    private void getSearch(String searchKey) {
        // The host comes from the TencentSearch.SETTING system property, with a default when it is
        // unset. The keyword is URI-encoded, so "coffee shop" is sent as coffee%20shop. The
        // presenter delivers the reply to showContentView.
        String baseUrl = System.getProperty(TencentSearch.SETTING, "https://apis.map.qq.com/") + "ws/place/v1/suggestion/?&keyword=" + Uri.encode(searchKey) + "&key=" + AppConstants2.mapKey;
        presenter.getData(true, baseUrl, null, null, MapsVo.class);
    }

    @Override
    public void showContentView(String netWorkTag, BaseVo data) {
        // The search list is cleared before the check, so an empty or null reply leaves it empty.
        // Latitude and longitude are built from the item's location fields, and distance and
        // ad_info stay unset on these rows.
        MapsVo baseVo = (MapsVo) data;

        searchList.clear();
        if (baseVo != null && baseVo.data != null && baseVo.data.size() != 0) {
            for (MapsVo.DataDTO item : baseVo.data) {
                MapAddressListVo mapAddressVo = new MapAddressListVo();
                mapAddressVo.id = item.id;
                mapAddressVo.title = item.title;
                mapAddressVo.address = item.address;
                mapAddressVo.category = item.category;
                mapAddressVo.type = item.type;
                mapAddressVo.latLng = new LatLng(item.location.lat, item.location.lng);
                mapAddressVo.isSelected = false;
                searchList.add(mapAddressVo);

            }

            // Index 0 is reached only after the non-empty check, and that first row becomes the
            // default selection.
            searchList.get(0).isSelected = true;
            adapter.setNewInstance(searchList);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setNewInstance(null);
            // Unlike the nearby query, an empty result here shows the not-found text.
            adapter.setEmptyView(SelectedMapActivity.this.getEmptyView(recycleriVew, R.mipmap.default_page, getString(R.string.s_not_found)));

        }

    }
//**********************搜索 end *********************************

}
