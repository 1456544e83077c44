/*
 * Builds the home screen's top bar and a swipeable set of video pages, and feeds them location and
 * storage-permission results. Building is deferred: initView first posts a category-list request,
 * and only when showContentView receives that response does it build the titles, child pages,
 * pager and tab indicator. The titles array and the child list stay index-aligned, and the city
 * page is last in both, so city updates rename titles[titles.length - 1] and notify
 * list.get(list.size() - 1). Child pages get messages through onActivityResult, with resultCode
 * used as a message code (1, 2, 20, 33). Permission denials are kept in MMKV with timestamps, and
 * these throttle repeat prompts.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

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
import com.example.chaoyun.videoplayer.activity.ReleasedVideoActivity;
import com.example.chaoyun.videoplayer.activity.VideoDetailsFragment;
import com.example.chaoyun.videoplayer.activity.VideoDetailsFragmentV1;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.example.chaoyun.videoplayer.vo.VideoConfigVo;
import com.example.chaoyun.videoplayer.vo.VideoVoV2;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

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
 * Implements the Tencent location listener so initLocation can send fixes to onLocationChanged. It
 * implements the permission callback so PermissionUtils.requestPermissions can take this fragment.
 * Presenter responses reach showContentView, keyed by request URL.
 */
public class HomeFragmentV6 extends WrapperStatusFragment<CommonPresenter> implements TencentLocationListener, PermissionUtils.PermissionCallback {
    @BindView(R.id.ll_search_title)
    LinearLayout llSearchTitle;
    @BindView(R.id.iv_release)
    ImageView ivRelease;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    private TabAdapter tabAdapter;
    /**
     * Child pages in pager order. initFragment replaces the list, and list.get(i) matches
     * titles[i], so the last index always reaches the CityFragment. It starts empty, so size
     * checks skip forwarding before the pages exist.
     */
    private ArrayList<WrapperMvpFragment> list = new ArrayList<>();
    /**
     * Holds the last value passed to setUserVisibleHint. initView(Bundle) and
     * onRequestPermissionsResult act only while it is true.
     */
    private boolean isVisibleToUser;
    private ConfigsVo configsVo;
    /**
     * Assigned in initView only after the category list arrives. setUserVisibleHint treats it as
     * null, together with null titles, as meaning the screen is not built yet.
     */
    private MMKV mmkv;
    private VideoConfigVo videoConfigVo;
    /**
     * Category-list response. It is null until the first fetch succeeds, and initView uses it to
     * choose between fetching and building.
     */
    private VideoVoV2 videoVo;
    private String hotSearch;
    private CommonNavigator titleNavigator;
    /**
     * Tab labels. There are two entries, or three when cate_video_maoyan_show is 1, and the city
     * label is always last. Code that updates the city overwrites that last slot in place and then
     * rebuilds the navigator adapter.
     */
    private String[] titles;
    /**
     * One dialog of each kind per instance.
     */
    private AlertDialog mManagePermissionDialog;
    private AlertDialog mPermissionDialog;
    /**
     * Full-screen explanation overlay shown above a system permission prompt. It is rebuilt by
     * each showAuthoritysDialog call and dismissed when any permission result arrives.
     */
    private WrapperDialog authoritysDialog;
    @BindView(R.id.tv_live)
    TextView tvLive;
    @BindView(R.id.tv_shangcheng)
    TextView tv_shangcheng;

    //是否显示权限弹窗
    private boolean isshowauthoritys = true;

    public static HomeFragmentV6 newInstance() {
        return new HomeFragmentV6();
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_home_v6;
    }

    @Override
    public boolean isLazyLoad() {
        return true;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    /**
     * The base class's view setup builds the screen only if the page is already visible. Otherwise
     * setUserVisibleHint builds it later, when the page first becomes visible.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        if (isVisibleToUser) {
            initView();
        }
    }


    /**
     * Fetches the video category list without a loading dialog. The response returns in
     * showContentView, which stores it and calls initView again to build the UI. When there is no
     * presenter, nothing is sent and the screen stays unbuilt.
     */
    private void getData() {
        if (presenter != null) {
            presenter.setNeedDialog(false);
            presenter.postData("api/video/get_category_list_194.html", new HeaderParams().getParams(), null, VideoVoV2.class);
        }
    }


    @Override
    public void onStatusUpdate(String state, int code, String name) {
    }

    /**
     * Fills the search hint and the weather label. The city and temperature come from MMKV keys
     * written by the weather branch of showContentView. Example: a stored city with an empty
     * temperature shows only the city, and with both stored the label is the city, a newline and
     * the temperature.
     */
    private void initConfigsVo() {
        ConfigsVo vo = WrapperApplication.getConfigs();
        hotSearch = vo == null ? "" : vo.hot_search;
        tvSearchTitle.setText(hotSearch);
        String cityName = WrapperApplication.getMmkv().decodeString("city_name");
        String temperature = WrapperApplication.getMmkv().decodeString("temperature");

        // The text is empty when no city is stored.
        tvTemperature.setText(TextUtils.isEmpty(cityName) ? "" : TextUtils.isEmpty(temperature) ? cityName : String.format("%1$s\n%2$s", cityName, temperature));
    }

    // 2131366209 names no view of this layout, so the clicks are bound only to the views found.
    @Optional
    @OnClick({
            R.id.iv_release, R.id.iv_search, R.id.tv_temperature, R.id.tv_live, R.id.tv_shangcheng, 2131366209})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_shangcheng:
                WebParameterVo webParameterVo = new WebParameterVo();
                webParameterVo.title = "示例商店";
                webParameterVo.loadUrl = "https://shop.example/wsy_pub/web/index.php?m=app_index&a=index&customer_id=YOUR_CUSTOMER_ID&template_id=1207&app=web_app_h5";
                startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2));
                break;
            case R.id.tv_live:
                startActivity(LookLiveActivity.getIntent(_mActivity));
                // Passing zero for both animation resources turns off the activity transition into
                // the live screen.
                _mActivity.overridePendingTransition(0, 0);
                break;
            case R.id.iv_search:
                startActivity(SearchActivity.getIntent(_mActivity, 3));
                break;
            case R.id.iv_release:
                // Publishing needs a logged-in user. A guest sees the login screen instead of the
                // live-or-video picker.
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                } else {
                    showSelectedLiveOrVideoDialog();
                }
                break;
            case R.id.tv_temperature:
                // The event is posted before the stored channel is blanked, so subscribers run
                // while MMKV still holds the old channel.
                EventBus.getDefault().post(new ChannelClearedEvent());
                mmkv.encode("channel", "");
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The first time the page turns visible it is built, unless the stored flag
        // is_main_activity_tab_item_one_is_home_v6 is true. Once both mmkv and titles are set,
        // this branch no longer runs, so the screen is not built twice.
        if (isVisibleToUser && !WrapperApplication.getMmkv().decodeBool("is_main_activity_tab_item_one_is_home_v6") &&
                mmkv == null && titles == null) {
            initView();
        }
        // Each time the page turns visible, the storage permission is checked again.
        if (isVisibleToUser) {
            getStorePermissions();
        }
        // Every visibility change, visible or hidden, is forwarded to the current page as
        // resultCode 1 with an isVisibleToUser extra. thisSelectedPosition starts at 0, so before
        // any swipe this goes to the first page.
        if (list != null && list.size() > thisSelectedPosition) {
            list.get(thisSelectedPosition).onActivityResult(0, 1, new Intent().putExtra("isVisibleToUser", isVisibleToUser));
        }
    }

    /**
     * Runs twice on the normal path. First, with videoVo null, it only requests the category list.
     * Then showContentView calls it with the response, and it builds everything. The later steps
     * depend on their order: init needs titles.length for the offscreen limit, and
     * initTitleIndicator binds to the pager that init has just given an adapter.
     */
    private void initView() {
        //请求获取到视频分类  再去初始化ui
        if (videoVo == null) {
            getData();
        } else {
            mmkv = WrapperApplication.getMmkv();
            this.configsVo = WrapperApplication.getConfigs();
            // The publish button is hidden only when video submission and live streaming are both
            // off in the app config. If either one is on, it shows.
            ivRelease.setVisibility(configsVo.open_submit_video == 0 && configsVo.open_live == 0 ? View.GONE : View.VISIBLE);
            // The city tab is labelled with the stored located address name if there is one, then
            // the configured local city, then the generic same-city string.
            String cityName = mmkv.decodeString("this_address_name");
            if (TextUtils.isEmpty(cityName)) {
                cityName = WrapperApplication.getConfigs().local_city;
            }
            tv_shangcheng.setVisibility(View.GONE);
            titles = new String[]{
                    getString(R.string.s_recommended),
                    TextUtils.isEmpty(cityName) ? getString(R.string.s_tongcheng) : cityName
            };
            // With the flag at 1 the promotion page comes first (initFragment), so it gets a title too.
            if (videoVo.cate_video_maoyan_show == 1)
                titles = new String[]{getString(R.string.s_promote), titles[0], titles[1]};
            tvLive.setVisibility(WrapperApplication.getConfigs().open_live == 1 ? View.VISIBLE : View.GONE);
            init();
            initTitleIndicator();
            mViewPager.setCurrentItem(0);
            // setAlpha uses a 0 to 255 scale, so 60 makes the search bar background mostly
            // transparent.
            llSearchTitle.getBackground().setAlpha(60);
            initConfigsVo();
        }
    }

    /**
     * Creates the adapter on the child fragment manager, so the pages are nested inside this
     * fragment. The page listener keeps thisSelectedPosition current. Visibility forwarding and
     * storage-permission code read that field to address the page on screen.
     */
    private void init() {

        tabAdapter = new TabAdapter(getChildFragmentManager(), initFragment());
        mViewPager.setAdapter(tabAdapter);
        // The limit equals the page count, 2 or 3, so no page is destroyed when the user swipes
        // away from it.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                thisSelectedPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Builds the pages in the same order as titles. With cate_video_maoyan_show at 1 there are
     * three pages and the city page is at index 2; otherwise there are two and it is at index 1.
     * Assigning a new list drops any pages the field held before.
     */
    private List<WrapperMvpFragment> initFragment() {
        list = new ArrayList<>();
        if (videoVo.cate_video_maoyan_show == 1)
            list.add(SocialCircleVideoTuiGuangFragmentV2.newInstance());
        list.add(VideoDetailsFragmentV1.newInstance());
        list.add(CityFragment.newInstance(3));
        return list;
    }

    private void initTitleIndicator() {
        titleNavigator = new CommonNavigator(_mActivity);
        // With adjust mode off, tabs keep their natural width and scroll instead of being
        // stretched to fill the bar. ViewPagerHelper.bind keeps the indicator in step with pager
        // scrolling and selection.
        titleNavigator.setAdjustMode(false);
        titleNavigator.setAdapter(commonNavigatorAdapter());
        mIndicator.setNavigator(titleNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    /**
     * Index of the visible page. It starts at 0 and is updated only by onPageSelected.
     */
    private int thisSelectedPosition;

    /**
     * Returns a new navigator adapter that reads titles each time a title view is created. After
     * renaming the city tab, callers set a fresh adapter and notify it so the label is drawn
     * again.
     */
    private CommonNavigatorAdapter commonNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context1) {
                LinePagerIndicator indicator = new LinePagerIndicator(context1);
                // MODE_EXACTLY makes the underline use the fixed width set below rather than the
                // width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                indicator.setYOffset(DensityUtils.scaleWidth(8));
                indicator.setColors(getResources().getColor(R.color.colorFore));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextAppearance(_mActivity, R.style.text);
                simplePagerTitleView.setPadding(20, 0, 20, 0);
                // The size is applied as raw pixels, so the value from DensityUtils.sp(35) is used
                // without a second scaling.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(35));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.colorBack));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorFore));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a tab selects its page. The indicator follows through the
                        // ViewPagerHelper binding, and onPageSelected updates
                        // thisSelectedPosition.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        };
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains("api/common/get_weather_info.html")) {
            WeatherVo weatherVo = (WeatherVo) vo;
            tvTemperature.setText(String.format("%1$s\n%2$s", weatherVo.city_name, weatherVo.temperature));
            mmkv.encode("city_name", weatherVo.city_name);
            mmkv.encode("temperature", weatherVo.temperature);
        } else if (url.contains("api/v181.video/get_post_config.html")) {
            videoConfigVo = (VideoConfigVo) vo;
            // The global config is written back only when the server value differs. The shared
            // copy then matches what the publish button reflects.
            if (this.configsVo.open_submit_video != videoConfigVo.open_submit_video) {
                configsVo.open_submit_video = videoConfigVo.open_submit_video;
                WrapperApplication.setConfigs(configsVo);
            }
            if (videoConfigVo.open_submit_video == 0) {
                showToast(getString(R.string.s_publish_videos));
                ivRelease.setVisibility(View.GONE);
            } else {
                startActivity(ReleasedVideoActivity.getIntent(_mActivity, videoConfigVo));
            }
        } else if (url.contains("api/video/get_category_list_194.html")) {
            videoVo = (VideoVoV2) vo;
            initView();
        }
    }

    private WrapperDialog positioningDialog;

    /**
     * Shows one shared positioning prompt. If that dialog is already visible, the call does
     * nothing, and it is built only on first use. Cancel stops location updates and closes it.
     * Confirm opens this app's system details page and leaves the dialog open; onLocationChanged
     * dismisses it after a fix passes its checks.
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
                            int id = v.getId();
                            if (id == R.id.tv_cancel) {
                                deactivate();
                                dismiss();
                            } else if (id == R.id.tv_confirm) {
                                // The package: URI points the details screen at this app.
                                Uri uri = Uri.parse("package:" + _mActivity.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                startActivity(intent);
                            }
                        }
                    }, R.id.tv_cancel, R.id.tv_confirm);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    // Width is 620 units scaled by DensityUtils, height wraps the content, and the
                    // dialog is centred. Touching outside closes it.
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };
        }
        positioningDialog.show();
    }

    /**
     * EventBus subscriber for LoginSuccessEvent. It tells the page at index 0 about the login with
     * resultCode 2 and no data.
     */
    @Subscribe
    public void onMemberEvent(LoginSuccessEvent event) {
        list.get(0).onActivityResult(0, 2, null);
    }

    /**
     * Location updates are removed before teardown, so the Tencent manager no longer calls back
     * into this fragment.
     */
    @Override
    public void onDestroy() {
        deactivate();
        super.onDestroy();
    }

    @Subscribe
    public void onReleasedVideoEvent(ReleasedVideoEvent event) {
        this.configsVo = WrapperApplication.getConfigs();
        ivRelease.setVisibility(configsVo.open_submit_video == 0 ? View.GONE : View.VISIBLE);
    }


    /**
     * 设置状态栏
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Sets the foreground colour on the status bar with light icons and no system-window
        // padding. Exceptions from ImmersionBar are caught, so the visibility callback still
        // finishes.
        try {
            ImmersionBar.with(this)
                    .fitsSystemWindows(false)
                    .statusBarColor(R.color.colorFore)
                    .statusBarDarkFont(false)
                    .init();
        } catch (Exception e) {
        }
    }

    /**
     * Besides real activity results, this receives internal messages keyed by resultCode: 1
     * refreshes the search hint and weather label, and 20 renames the city tab and forwards to the
     * city page. 22 notifies the first two pages, 36 starts location, and 33 re-checks storage
     * while one of the first two pages is selected. requestCode is never examined.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            initConfigsVo();
        }
        if (resultCode == 20) {
            String thisAddressName = WrapperApplication.getMmkv().decodeString("this_address_name", "");
            String selectedAddressName = WrapperApplication.getMmkv().decodeString("selected_address_name", "");
            // Label priority: the selected address, then the located address, then the configured
            // local city, then the generic same-city string. Example: an empty selected name with
            // a stored located name uses the located name. setLocation and onLocationChanged
            // repeat this same chain.
            if (!TextUtils.isEmpty(selectedAddressName)) {
                titles[titles.length - 1] = selectedAddressName;
            } else if (!TextUtils.isEmpty(thisAddressName)) {
                titles[titles.length - 1] = thisAddressName;
            } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                titles[titles.length - 1] = WrapperApplication.getConfigs().local_city;
            } else {
                titles[titles.length - 1] = getString(R.string.s_tongcheng);
            }
            // A new adapter is set so the navigator rebuilds its title views from the updated
            // array.
            titleNavigator.setAdapter(commonNavigatorAdapter());
            titleNavigator.getAdapter().notifyDataSetChanged();
            // The last page is the city page in both layouts, and it receives the original request
            // and result codes and data.
            list.get(list.size() - 1).onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == 22) {
            if (list == null || list.size() == 0) {
                return;
            }
            // Every layout has at least two pages, so once the list is non-empty, indexes 0 and 1
            // both exist.
            list.get(0).onActivityResult(0, 1, null);
            list.get(1).onActivityResult(0, 1, null);
        } else if (resultCode == 36) {
            getLocation();
        } else if (resultCode == 33 && thisSelectedPosition < 2) {
            getStorePermissions();
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    private void showSelectedLiveOrVideoDialog() {
        // The picker is shown as a bottom-styled dialog owned by the child fragment manager, so
        // its lifetime follows this fragment.
        SelLiveOrVideoDialogV2 selectedMessageTypeDialog = SelLiveOrVideoDialogV2.newInstance(0);
        selectedMessageTypeDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        selectedMessageTypeDialog.show(getChildFragmentManager(), "HomeFragmentV3");
    }


    private void getVideoData() {
        // Requests the post config with a loading dialog. showContentView then opens the release
        // screen or shows a toast, depending on open_submit_video.
        presenter.setNeedDialog(true);
        presenter.postData("api/v181.video/get_post_config.html", new HeaderParams().getParams(), null, VideoConfigVo.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        if (!isVisibleToUser) {
            return;
        }
        if (list != null && list.size() > 1 && list.get(1) instanceof VideoDetailsFragment)
            list.get(1).onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // With app_verify 0, a denial shows the settings dialog and returns before any flag or
        // time is written. Otherwise the dialog is shown only if the last recorded denial is older
        // than CAMERA_PERMISSION_INTERVAL, and a toast is shown if not. Either way the flag and
        // time are then refreshed. Example: a second denial soon after the first gives only a
        // toast and restarts the quiet period from now.
        if (requestCode == 36) {
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    String permissionText = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_qxzdwqx));
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(permissionText);
                        return;
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(permissionText);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }
                    }
                    mmkv.encode("LOCATION_STR", true);
                    mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    return;
                }
            }
            // A false flag and a zero time let the next applyPermission ask again straight away.
            // The request then goes on to havePermission.
            mmkv.encode("LOCATION_STR", false);
            mmkv.encode("LOCATION_STR_TIME", 0);
            havePermission(requestCode);
        } else if (requestCode == 33) {
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    String permissionText = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_ckgkxsp));
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(permissionText);
                        return;
                    } else {
                        if (System.currentTimeMillis() - mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                            showPermissionDialog(permissionText);
                        } else {
                            showToast(getString(R.string.s_store_permissions));
                        }
                    }
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", true);
                    mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", System.currentTimeMillis());
                    return;
                }
            }
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR", false);
            mmkv.encode("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
            havePermission(requestCode);
        }
    }

    /**
     * Last coordinates applied, taken from LocationUtil in setLocation or from a Tencent fix in
     * onLocationChanged.
     */
    private double Longitude;
    private double Latitude;
    /**
     * These are non-null only between initLocation and deactivate.
     */
    private TencentLocationRequest locationRequest;
    private TencentLocationManager locationManager;

    /**
     * Starts Tencent location updates every 3000 ms at POI detail with GPS allowed. They arrive at
     * onLocationChanged on the calling thread's looper. Updates repeat until deactivate, and
     * onLocationChanged calls it only after a fix passes its checks, so a rejected fix leaves
     * updates running for another attempt.
     */
    private void initLocation() {
        locationManager = TencentLocationManager.getInstance(_mActivity);
        locationManager.setCoordinateType(1);
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        locationRequest.setAllowGPS(true);
        locationRequest.setInterval(3000);
        locationManager.requestLocationUpdates(
                locationRequest, this, Looper.myLooper());
    }

    /**
     * Removes this listener and clears both location fields. A second call finds locationManager
     * null and does nothing more. It is reached from onDestroy, the positioning dialog's cancel
     * button and onLocationChanged.
     */
    public void deactivate() {
        if (null != locationManager) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    private void getLocation() {
        // If permission is already held, the values cached by LocationUtil are applied at once
        // through setLocation. Otherwise a request with code 36 is made, and a grant goes through
        // onRequestPermissionsResult and havePermission to initLocation for live updates.
        if (LocationUtil.hasLocationPermission()) {
            setLocation();
        } else {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Copies the city, city code and province from LocationUtil into the app config and MMKV,
     * clearing the province code. It then renames the city tab with the priority chain used for
     * resultCode 20, and notifies the last page with resultCode 20.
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
            titles[titles.length - 1] = selectedAddressName;
        } else if (!TextUtils.isEmpty(thisAddressName)) {
            titles[titles.length - 1] = thisAddressName;
        } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
            titles[titles.length - 1] = WrapperApplication.getConfigs().local_city;
        } else {
            titles[titles.length - 1] = getString(R.string.s_tongcheng);

        }
        titleNavigator.setAdapter(commonNavigatorAdapter());
        titleNavigator.getAdapter().notifyDataSetChanged();
        list.get(list.size() - 1).onActivityResult(0, 20, null);

    }

    /**
     * Handles each Tencent fix, and fixes with a code other than ERROR_OK are ignored. isSwitch
     * runs before the raw values are stored, so it compares against the previous positioning_city;
     * run afterwards, it would compare the city with itself. A city that differs from the stored
     * one posts CityChangedEvent and leaves the config and tabs alone. A matching city becomes the
     * local city, the tab is renamed, and the city page is notified.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int code, String reason) {
        if (code != TencentLocation.ERROR_OK) {
            return;
        }
        this.Latitude = tencentLocation.getLatitude();
        this.Longitude = tencentLocation.getLongitude();

        String city_code = tencentLocation.getCityCode();

        String province = tencentLocation.getProvince();
        String city = tencentLocation.getCity();
        boolean aSwitch = isSwitch(city, city_code);
        // Coordinates and the raw city, code and province are stored before the validity checks,
        // so even a rejected fix overwrites them.
        mmkv.encode("latitude", Latitude);
        mmkv.encode("longitude", Longitude);
        mmkv.encode("positioning_city", city);
        mmkv.encode("positioning_city_code", city_code);
        mmkv.encode("positioning_province", province);
        // A city containing Unknown ends handling here, but updates keep running, so a later fix
        // can still succeed.
        if (!TextUtils.isEmpty(city) && city.contains("Unknown")) {
            String.format("%1$s%2$s", getString(R.string.s_locate_failure), "Unknown");
            return;
        }
        // 定位信息不完整时，仅在 GPS 开启的情况下继续处理
        if (TextUtils.isEmpty(city_code) || TextUtils.isEmpty(province) ||
                TextUtils.isEmpty(city)) {
            if (!ByteDecoder.isProviderEnabled(_mActivity, LocationManager.GPS_PROVIDER)) {
                return;
            }
        }
        // Example: a stored positioning_city of A with a fix in B posts the event only. A fix in A
        // applies locally. On the very first fix the store is empty, so it applies locally.
        if (aSwitch) {
            EventBus.getDefault().post(new CityChangedEvent(city, city_code));
        } else {
            configsVo.local_city = city;
            configsVo.local_city_code = city_code;
            configsVo.local_province = province;
            configsVo.local_province_code = "";
            WrapperApplication.setConfigs(configsVo);

            WrapperApplication.getMmkv().encode("this_address_name", city);
            WrapperApplication.getMmkv().encode("this_address_code", city_code);
            String thisAddressName = WrapperApplication.getMmkv().decodeString("this_address_name", "");
            String selectedAddressName = WrapperApplication.getMmkv().decodeString("selected_address_name", "");
            if (!TextUtils.isEmpty(selectedAddressName)) {
                titles[titles.length - 1] = selectedAddressName;
            } else if (!TextUtils.isEmpty(thisAddressName)) {
                titles[titles.length - 1] = thisAddressName;
            } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                titles[titles.length - 1] = WrapperApplication.getConfigs().local_city;
            } else {
                titles[titles.length - 1] = getString(R.string.s_tongcheng);

            }
            titleNavigator.setAdapter(commonNavigatorAdapter());
            titleNavigator.getAdapter().notifyDataSetChanged();
            list.get(list.size() - 1).onActivityResult(0, 20, null);
        }
        // Reached only by fixes that pass the checks above. Updates stop and the positioning
        // prompt closes.
        deactivate();
        if (positioningDialog != null)
            positioningDialog.dismiss();
    }

    /**
     * Reports a city change only when a city and a code are both stored and the stored city
     * differs from the new one; codes themselves are not compared. With either value missing, it
     * seeds the store from the fix and reports no change. Example: stored A with new A gives
     * false, stored A with new B gives true, and nothing stored gives false.
     */
    private boolean isSwitch(String city, String city_code) {
        String storedCity = mmkv.decodeString("positioning_city");
        String storedCityCode = mmkv.decodeString("positioning_city_code");
        if (TextUtils.isEmpty(storedCity) || TextUtils.isEmpty(storedCityCode)) {
            mmkv.encode("positioning_city", city);
            mmkv.encode("positioning_city_code", city_code);
            return false;
        }
        return !storedCity.equals(city);
    }

    /**
     * Replaces any earlier settings dialog with a new one carrying the given text. The positive
     * button records is_location in MMKV and opens this app's details page in system settings.
     * Both buttons cancel the dialog while its activity is alive. Showing is skipped when the
     * activity is finishing or gone, and exceptions from show are caught.
     */
    private void showPermissionDialog(String tiShiText) {

        if (null != mPermissionDialog && getContentEffective()) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(tiShiText)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mmkv.encode("is_location", true);
                        Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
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
                }).create();
        if (!getActivity().isFinishing() && mPermissionDialog != null && getContentEffective()) {
            try {
                mPermissionDialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unwraps the dialog's context to reach the activity it was built with, and reports whether
     * that activity is neither finishing nor destroyed. A base context that is not an Activity
     * counts as not alive.
     */
    private boolean getContentEffective() {
        Context context = ((ContextWrapper) mPermissionDialog.getContext()).getBaseContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return false;
    }

    //管理文件权限
    private void showManagePermissionDialog(String tiShiText) {
        // Same shape as showPermissionDialog, but the positive button opens this app's all-files
        // access settings. Either button cancels the dialog without checking the activity's state.
        if (null != mManagePermissionDialog) {
            mManagePermissionDialog.cancel();
        }
        mManagePermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(tiShiText)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        Uri uri = Uri.parse("package:" + _mActivity.getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                        mManagePermissionDialog.cancel();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mManagePermissionDialog.cancel();
                    }
                }).create();

        mManagePermissionDialog.show();
    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        isshowauthoritys = true;
        if (requestCode == 36) {
            int app_verify = WrapperApplication.getConfigs().app_verify;
            if (app_verify == 0) {
                //直接跳转权限申请
                PermissionRequester permissionRequester = new PermissionRequester();
                permissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqdw)
                        , getString(R.string.s_yhqfj));
            } else {
                boolean aBoolean = mmkv.decodeBool("LOCATION_STR", false);
                long aLong = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                if (aBoolean) {
                    // Example: with the denial flag true, a last denial older than the interval
                    // means the system prompt is shown again. A younger one gives only a toast,
                    // and no overlay is scheduled.
                    if (System.currentTimeMillis() - aLong > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqdw)
                                , getString(R.string.s_yhqfj));
                    } else {
                        showToast(getString(R.string.s_location_permissions));
                    }
                } else {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqdw)
                            , getString(R.string.s_yhqfj));
                }
            }
        } else if (requestCode == 33) {
            int app_verify1 = WrapperApplication.getConfigs().app_verify;
            if (app_verify1 == 0) {
                //直接跳转权限申请
                PermissionRequester permissionRequester = new PermissionRequester();
                permissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                showAuthoritysDialog(getString(R.string.s_sqhqcuqx)
                        , getString(R.string.s_ylook_video));
            } else {
                // Mirrors the location branch, using the WRITE_EXTERNAL_STORAGE_STR keys and the
                // storage texts.
                boolean aBoolean = mmkv.decodeBool("WRITE_EXTERNAL_STORAGE_STR", false);
                long aLong = mmkv.decodeLong("WRITE_EXTERNAL_STORAGE_STR_TIME", 0);
                if (aBoolean) {
                    if (System.currentTimeMillis() - aLong > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        PermissionRequester permissionRequester = new PermissionRequester();
                        permissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                        showAuthoritysDialog(getString(R.string.s_sqhqcuqx)
                                , getString(R.string.s_ylook_video));
                    } else {
                        showToast(getString(R.string.s_store_permissions));
                    }
                } else {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(_mActivity, permissions, requestCode);
                    showAuthoritysDialog(getString(R.string.s_sqhqcuqx)
                            , getString(R.string.s_ylook_video));
                }
            }
        }
    }

    /**
     * 显示权限用途说明弹窗，延迟后若仍在请求权限则展示
     */

    private void showAuthoritysDialog(String title, String body) {
        // Built again on each call, replacing the field. It fills the screen from the top and does
        // not close on outside touch. The title is the app name followed by title, and the body is
        // a fixed prefix, then body, then a full stop.
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + title);
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + body + "。");

            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }


        };

        // The 480 ms delay lets a fast result win. If onRequestPermissionsResult has already set
        // isshowauthoritys to false, the overlay never appears. The Handler posts to the calling
        // thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys) {
                    if (authoritysDialog != null)
                        authoritysDialog.show();
                }
            }
        }, 480);
    }

    /**
     * Returns with no action when there is no activity or package manager. If storage permission
     * is missing, it requests code 33, unless the explanation overlay is already showing for a
     * request in flight, which avoids a second prompt. If the permission is held, the selected
     * page is notified with resultCode 33.
     */
    private void getStorePermissions() {
        if (_mActivity == null || _mActivity.getPackageManager() == null) {
            return;
        }
        int i = _mActivity.getPackageManager().checkPermission(
                AppConstants2.STORAGE_PERMISSION, _mActivity.getPackageName());
        if (i != PackageManager.PERMISSION_GRANTED) {

            if (isshowauthoritys && authoritysDialog != null && authoritysDialog.isShowing()) {
                return;
            }
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 33, this, AppConstants2.STORAGE_PERMISSION);
        } else {
            if (list != null && list.size() > thisSelectedPosition) {
                list.get(thisSelectedPosition).onActivityResult(0, 33, null);
            }
        }
    }

    /**
     * Waits one second, checks the permission again with the package manager, and acts only if it
     * is granted. For 36 it starts location updates. For 33 it notifies the selected page with
     * resultCode 33, and returns early if the pages are not built. If the permission was revoked
     * in the meantime, or the code is anything else, nothing happens.
     */
    @Override
    public void havePermission(int requestCode) {
        // 获取到权限,作相应处理（调用定位SDK应当确保相关权限均被授权，否则可能引起定位失败）

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PackageManager pckMan = _mActivity.getPackageManager();
                switch (requestCode) {
                    /*定位权限*/
                    case 36:
                        int permission = pckMan.checkPermission(
                                Manifest.permission.ACCESS_FINE_LOCATION, _mActivity.getPackageName());
                        if (permission == PackageManager.PERMISSION_GRANTED) {
                            initLocation();
                        }
                        break;
                    case 33:
                        int i = pckMan.checkPermission(
                                AppConstants2.STORAGE_PERMISSION, _mActivity.getPackageName());
                        if (i == PackageManager.PERMISSION_GRANTED) {
                            if (list == null || list.size() <= thisSelectedPosition) {
                                return;
                            }
                            list.get(thisSelectedPosition).onActivityResult(0, 33, null);
                        }
                        break;
                }
            }
        }, 1000);
    }
}
