/*
 * Shows a list of nearby users and lets the user open a chat or an add-friend screen from it. On
 * start the activity either uses a cached location from LocationUtil or asks for fine-location
 * permission. The permission callbacks lead through checkLocationStatus and initLocation to a
 * single Tencent location fix. onLocationChanged stores that fix, fetches nearby users, reports
 * the position and then stops updates. Every server response returns through showContentView,
 * which picks its handling by URL; Latitude, Longitude, nearUserVo, chatInfo and friendVoList
 * carry state between these steps.
 */
package com.example.chaoyun.module.im.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.AppHelper;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.im.adapter.NearFriendAdapter;
import com.example.chaoyun.module.im.uiv2.TUIC2CChatActivityV2;
import com.example.chaoyun.module.im.vo.NearUserVo;
import com.example.chaoyun.module.news.vo.MustAuthVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.LocationHelper;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tuikit.timcommon.vo.FriendVo;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.AutoLayoutConfig2;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import common.ColorResUtil;

import density.DensityUtils;

/**
 * Acts as the Tencent location listener, as the AppHelper.ManagerView that receives the friend
 * list, and as the PermissionUtils callback for the permission flow.
 */
public class NearFriendActivity extends WrapperStatusActivity<CommonPresenter> implements TencentLocationListener, AppHelper.ManagerView, PermissionUtils.PermissionCallback {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(me.winds.widget.R.id.iv_title_right)
    ImageView ivTitleRight;

    private NearFriendAdapter adapter;
    /**
     * Built lazily by showClearInformationDialog and reused afterwards; showContentView dismisses
     * it once the clear-location request succeeds.
     */
    private WrapperDialog wrapperDialog;
    /**
     * Rebuilt on each permission request path and dismissed as soon as any permission result
     * arrives.
     */
    private WrapperDialog authoritysDialog;
    /**
     * Set by initLocation and reset to null by deactivate, so it is non-null only while updates
     * are active.
     */
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * The last get_near_user response; screening filters its list without a new request, and it
     * stays null until the first response.
     */
    private NearUserVo nearUserVo;
    /**
     * Sent with both the report and the near-user requests; it comes from the LocationUtil cache
     * or from a location fix and stays 0.0 until one of them sets it.
     */
    private double Latitude;
    private double Longitude;
    //是否显示授权提示弹窗
    private boolean isshowauthoritys = true;

    //检测系统位置开关
    private void checkLocationStatus() {
        // On success this starts Tencent location; on cancel it only shows a toast, so no location
        // request is made. It is reached from havePermission and from onActivityResult with
        // request code 86.
        new LocationHelper(mActivity, new LocationHelper.LocationCallback() {
            @Override
            public void onSuccess() {
                initLocation();
            }

            @Override
            public void onCancel() {
                showToast(getString(R.string.s_open_location2));
            }
        }).start();

    }

    /**
     * Carries no extras; the screen needs nothing from its caller.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, NearFriendActivity.class);
        return intent;
    }

    @Override
    public int getViewLayout() {
        // Chooses between two layouts according to the current layout style.
        return getViewLayoutStyle(R.layout.activity_near_friend, R.layout.activity_near_friend_template_one);
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        // mmkv must be assigned here, because applyPermission and onRequestPermissionsResult read
        // it during the permission flow that starts later in this method.
        mmkv = WrapperApplication.getMmkv();
        // Registers this activity with AppHelper; friendVoList is set only through setFriendList,
        // which belongs to the ManagerView interface.
        AppHelper.init(this);
        AppHelper.refresh();
        titleView.setTitle(getString(R.string.s_neighborhood));
        // Uses the same template-type-2 test as isTitleStyle, so the right icon matches the title
        // style.
        if (AutoLayoutConfig.getTemplateType() != 2) {
            ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.solid));
        } else {
            ivTitleRight.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.icon_more));
        }
        ivTitleRight.setVisibility(View.VISIBLE);
        adapter = new NearFriendAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads the item from the typed adapter field rather than from the listener's
                // untyped parameter.
                NearUserVo.ListBean item = NearFriendActivity.this.adapter.getItem(position);
                // Linear search on user_id against each friend identifier. On the first match it
                // prepares a C2C ChatInfo and starts the auth check, and showContentView opens the
                // chat later. If nothing matches, the add-friend screen opens with 0 and the user
                // id.
                for (int i = 0; i < friendVoList.size(); i++) {
                    if (item.user_id.equals(friendVoList.get(i).identifier)) {
                        chatInfo = new ChatInfo();
                        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                        chatInfo.setChatName(item.nick_name);
                        chatInfo.setId(item.user_id);
                        getMustAuth();
                        return;
                    }
                }
                startActivity(AddFriendActivity.getIntent(mActivity, 0, item.user_id));
            }
        });
        // With a cached location the coordinates are copied now and loadData sends the requests.
        // Otherwise a fine-location request with code 36 starts, and the requests wait for a
        // location fix.
        if (LocationUtil.hasLocation()) {
            setLocation();
        } else {
            PermissionUtils.requestPermissions(getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    public int isTitleStyle() {
        // Returns style 1 for every template except type 2, which gets style 2.
        return AutoLayoutConfig.getTemplateType() != 2 ? 1 : 2;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // Without a cached location nothing is fetched here; onLocationChanged sends both calls
        // once a fix arrives.
        if (LocationUtil.hasLocation()) {
            getData();
            reportLocation();

        }
    }

    @OnClick(R.id.iv_title_right)
    public void onViewClicked() {
        showLookTypeDialog();
    }

    //上报当前位置
    private void reportLocation() {
        // The response needs no handling; showContentView has an empty branch for this URL.
        presenter.postData("api/location/user_report_location", new HeaderParams().getParams(), new ParamsBuilder().put("lat", Latitude).put("lng", Longitude).withDefaults().build(), BaseVo.class);
    }

    //删除当前位置
    private void clearLocation() {
        // Success is handled in showContentView, which dismisses the clear dialog and then shows
        // the closing prompt.
        presenter.postData("api/location/user_clear_location", new HeaderParams().getParams(), new ParamsBuilder().withDefaults().build(), BaseVo.class);
    }

    //获取附近人数据
    private void getData() {
        // Switches off the presenter's dialog flag before the near-user request is sent.
        presenter.setNeedDialog(false);
        presenter.postData("api/location/get_near_user", new HeaderParams().getParams(),
                new ParamsBuilder().put("lat", Latitude).put("lng", Longitude).withDefaults().build(), NearUserVo.class);
    }

    private void setData() {
        // Replaces the adapter contents with the full unfiltered list; the empty view appears when
        // that list is empty.
        adapter.setNewInstance(nearUserVo.list);
        adapter.setEmptyView(getEmptyView(mRecyclerView, -1, getString(R.string.s_temporarily_data)));
    }

    /**
     * Bottom sheet that an outside tap does not close. The boy option filters with gender 1, the
     * girl option with gender 2, and clear opens the confirmation sheet.
     */
    private void showLookTypeDialog() {
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_near_type;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_only_boy:
                                screening(1);
                                dismiss();
                                break;
                            case R.id.tv_only_girl:
                                screening(2);
                                dismiss();
                                break;
                            case R.id.tv_cancel:
                                dismiss();
                                break;
                            case R.id.tv_clear_information:
                                dismiss();
                                // The confirmation sheet opens 200 ms after this one is dismissed,
                                // not in the same click.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showClearInformationDialog();
                                    }
                                }, 200);
                                break;
                        }
                    }
                }, R.id.tv_only_girl, R.id.tv_only_boy, R.id.tv_clear_information, R.id.tv_cancel);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
        }.show();
    }

    //按照性别筛选数据
    private void screening(int type) {
        // Before the first near-user response there is nothing to filter, so the tap does nothing.
        if (nearUserVo == null) {
            return;
        }
        List<NearUserVo.ListBean> list = new ArrayList<>();
        // Builds a new list and leaves nearUserVo untouched, so each later filter works from the
        // full list. For genders [1, 2, 1] and type 1, the first and third users are kept.
        for (int i = 0; i < nearUserVo.list.size(); i++) {
            if (nearUserVo.list.get(i).gender == type) {
                list.add(nearUserVo.list.get(i));
            }

        }
        adapter.setNewInstance(list);
    }

    private void showClearInformationDialog() {
        // Created only on first use; later calls show the same instance again.
        if (wrapperDialog == null) {
            wrapperDialog = new WrapperDialog(mActivity) {
                @Override
                public int getLayoutRes() {
                    return R.layout.dialog_clear_location;
                }

                @Override
                public void help(ViewHelper helper) {
                    helper.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.tv_clear_information:
                                    // The dialog stays open here and is dismissed only when the
                                    // clear request succeeds.
                                    clearLocation();
                                    break;
                                case R.id.tv_cancel:
                                    dismiss();
                                    break;
                            }
                        }
                    }, R.id.tv_clear_information, R.id.tv_cancel);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(false);
                    setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
                }
            };
        }
        wrapperDialog.show();
    }

    private void showClearPromptDialog() {
        // Neither back nor an outside tap cancels this prompt; its only way out is the determine
        // button, which closes the activity.
        new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v2;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getId() == R.id.tv_determine) {
                            finish();
                            dismiss();
                        }

                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                // Centered, with a width scaled from 620 by DensityUtils.
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }

    @Override
    public void showContentView(String url, BaseVo baseVo) {
        super.showContentView(url, baseVo);
        // Responses are routed by substring match on the request URL.
        if (url.contains("api/location/get_near_user")) {
            nearUserVo = (NearUserVo) baseVo;
            setData();
        } else if (url.contains("api/location/user_report_location")) {
        } else if (url.contains("api/location/user_clear_location")) {
            // wrapperDialog exists here because clearLocation is only called from that dialog's
            // button.
            wrapperDialog.dismiss();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showClearPromptDialog();
                }
            }, 200);
        } else if (url.contains("api/user/check_sys_must_auth.html")) {
            MustAuthVo mustAuthVo = (MustAuthVo) baseVo;
            // State "0" shows the real-name dialog. Any other state opens the chat with request
            // code 2, but only when the mode is 1; in other modes nothing happens.
            if (mustAuthVo.state.equals("0")) {
                showRealDialog(getString(R.string.s_qxwcsmrz));
            } else if (AutoLayoutConfig2.getMode() == 1) {
                startActivityForResult(TUIC2CChatActivityV2.getIntent(mActivity, chatInfo, 1), 2);
            }
        }
    }

    private void showRealDialog(String status) {
        new RealNameDialog(this, mActivity, status).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared first so that the authority dialog, which waits 480 ms, is not shown after a
        // result has already arrived.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // For grantResults [GRANTED, DENIED] the loop stops at the second entry and the result
        // counts as denied.
        boolean isAllGranted = true;
        // 判断是否所有的权限都已经授予了
        for (int grant : grantResults) {
            if (grant == PackageManager.PERMISSION_DENIED) {
                isAllGranted = false;
                break;
            }
        }
        if (requestCode == 36) {
            if (isAllGranted) {
                // On a grant the stored denial flag and timestamp are reset before the location
                // check starts.
                mmkv.encode("LOCATION_STR", false);
                mmkv.encode("LOCATION_STR_TIME", 0);
                havePermission(36);
            } else {
                // When app_verify is 0, every denial shows the settings dialog. Otherwise the
                // dialog appears only if more than the interval has passed since the last recorded
                // denial, and a toast appears if not; a missing timestamp reads as 0. In both
                // cases the denial and its time are then recorded.
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog();
                } else {
                    long time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                    if (System.currentTimeMillis() - time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        showPermissionDialog();
                    } else {
                        showToast(getString(R.string.s_location_permissions));
                    }
                    mmkv.encode("LOCATION_STR", true);
                    mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                }
                // Ends the loading state, since no location will arrive after a denial.
                onStopLoading();
            }
        }
    }

    private void showAuthoritysDialog() {
        // A new dialog is built on each call; it fills the screen from the top.
        authoritysDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqdw));
                helper.setTextRes(R.id.tv_authority_src, R.string.s_zxfwzxx);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // Shown after 480 ms only if no permission result has arrived and cleared the flag
        // meanwhile.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys && authoritysDialog != null) {
                    authoritysDialog.show();
                }
            }
        }, 480);
    }

    @Override
    public void setFriendList(List<FriendVo> friendVoList) {
        // Keeps the caller's list reference, which the item-click search reads.
        this.friendVoList = friendVoList;

    }

    private MMKV mmkv;

    @Override
    public void applyPermission(String[] permission, int tag) {
        // When app_verify is 0 the system request and explanation dialog always appear. Otherwise,
        // a recorded denial younger than the interval gives a toast and stops loading without
        // asking; an older one or no recorded denial leads to the request.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            PermissionRequester requester = new PermissionRequester();
            requester.requestPermissions(mActivity, permission, tag);
            showAuthoritysDialog();
        } else {
            boolean isPermission = mmkv.decodeBool("LOCATION_STR", false);
            long time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
            if (isPermission) {
                if (System.currentTimeMillis() - time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    PermissionRequester requester = new PermissionRequester();
                    requester.requestPermissions(mActivity, permission, tag);
                    showAuthoritysDialog();
                } else {
                    showToast(getString(R.string.s_location_permissions));
                    onStopLoading();
                }
            } else {
                PermissionRequester requester = new PermissionRequester();
                requester.requestPermissions(mActivity, permission, tag);
                showAuthoritysDialog();
            }
        }
    }

    private AlertDialog mPermissionDialog;

    //未获取所需权限，提示！
    private void showPermissionDialog() {
        // The message is joined from three string resources, with the app name in the middle.
        StringBuffer sb = new StringBuffer();
        sb.append(getString(R.string.s_this_app_setting));
        sb.append(getString(R.string.app_name));
        sb.append(getString(R.string.s_dw_fj_hy));
        String mPermissionDialogMessage = sb.toString();
        // The dialog is held in a field, and any earlier instance is cancelled before a new one is
        // built, so only one is shown.
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(mPermissionDialogMessage)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's details page in system settings so the user can grant
                        // the permission there.
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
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
                }).create();
        // Not shown if the activity is already finishing.
        if (!mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

    @Override
    public void havePermission(int permission) {
        // After 1000 ms it checks the fine-location grant for the package named in the literal; a
        // result of 0 equals PERMISSION_GRANTED and leads to the location-switch check, and any
        // other result does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.kainuokongjian.kainuokongjian") == 0) {
                    checkLocationStatus();
                }
            }
        }, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 86 re-runs the location-switch check; other results are ignored here.
        if (requestCode == 86) {
            checkLocationStatus();
        }
    }

    /**
     * Unregisters this listener and drops both references; a second call finds the manager null
     * and only clears the request again.
     */
    public void deactivate() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the activity is torn down, so no callback reaches a
        // destroyed screen.
        deactivate();
        super.onDestroy();
    }

    //启动腾讯定位，出错时提示原因
    private void initLocation() {
        // 获取定位实例
        locationManager = TencentLocationManager.getInstance(this);
        // 设置坐标系
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        // 创建定位请求
        locationRequest = TencentLocationRequest.create();
        // 修改定位请求参数
        // 时间间隔 3000 毫秒
        locationRequest.setInterval(3000);
        // 设置定位周期（位置监听器回调周期），3s
        int error = locationManager.requestLocationUpdates(
                locationRequest, this, Looper.myLooper());
        // Codes 1, 2 and 3 each show a fixed toast; any other return value shows nothing.
        switch (error) {
            case 1:
                Toast.makeText(this,
                        "设备缺少使用/腾讯定位服务需要的基本条件",
                        Toast.LENGTH_SHORT).show();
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

    private void setLocation() {
        // Takes the coordinates LocationUtil holds when hasLocation is true.
        Latitude = LocationUtil.getLatitude();
        Longitude = LocationUtil.getLongitude();

    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Fixes that are not ERROR_OK are dropped and updates keep running until a good one
        // arrives.
        if (i != TencentLocation.ERROR_OK) {
            return;
        }
        Latitude = tencentLocation.getLatitude();
        Longitude = tencentLocation.getLongitude();
        // Stores the coordinates, city, city code and province in the shared MMKV store.
        WrapperApplication.getMmkv().encode("latitude", Latitude);
        WrapperApplication.getMmkv().encode("longitude", Longitude);
        WrapperApplication.getMmkv().encode("positioning_city", tencentLocation.getCity());
        WrapperApplication.getMmkv().encode("positioning_city_code", tencentLocation.getCityCode());
        WrapperApplication.getMmkv().encode("positioning_province", tencentLocation.getProvince());
        // With fresh coordinates it fetches nearby users and reports the position, the same pair
        // loadData sends for a cached location.
        getData();
        reportLocation();
        // Updates are removed after the first valid fix, so the 3000 ms interval matters only until
        // that callback. Each fix fetches and reports once.
        deactivate();
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    private List<FriendVo> friendVoList;

    private ChatInfo chatInfo;

    private void getMustAuth() {
        // Its result reaches showContentView, which uses the chatInfo the item click prepared
        // before this call.
        presenter.postData("api/user/check_sys_must_auth.html", new HeaderParams().getParams(), new ParamsBuilder().build(), MustAuthVo.class);
    }
}
