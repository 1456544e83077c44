/*
 * Builds a home screen from a server template. On lazy init it requests the template, optionally
 * picked by tmp_id, and showContentView hands the result to setData. setData clears the container
 * and adds a child fragment for most page component types in list order; types 14 and 20 also set
 * up a pinned header owned by this fragment. Child fragments report back through EventBus events
 * tagged with a tmp_id, and only matching events are acted on, to scroll the page, start a QR
 * scan, or open a web page, video, live room, wallet or other screen. Location goes from
 * permission request code 36 through LocationHelper to a Tencent location request; the first good
 * fix is pushed into the location-aware children, saved in MMKV, and updates stop. Camera scanning
 * uses code 37 on the same permission path, and when app_verify is nonzero, recent denials stored
 * in MMKV limit how often prompts repeat.
 */
package com.example.chaoyun.module.home;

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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.ScanActivity;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.MaterialLibrary.ui.MaterialLibraryActivity;
import com.example.chaoyun.module.MaterialLibrary.ui.MaterialLibraryCollectActivity;
import com.example.chaoyun.module.dialog.RealNameAuthenticationDialog;
import com.example.chaoyun.module.found.vo.CpsTokenVo;
import com.example.chaoyun.module.home.ui.SearchActivity;
import com.example.chaoyun.module.home.ui.SelLiveOrVideoDialogV2;
import com.example.chaoyun.module.home.ui.customhome.ActivityZoneFragment;
import com.example.chaoyun.module.home.ui.customhome.CategoryRecommendationFragment;
import com.example.chaoyun.module.home.ui.customhome.ClassificationV2Fragment;
import com.example.chaoyun.module.home.ui.customhome.CountdownFragment;
import com.example.chaoyun.module.home.ui.customhome.CouponFragment;
import com.example.chaoyun.module.home.ui.customhome.GalleryFragment;
import com.example.chaoyun.module.home.ui.customhome.MiaoShaFragment;
import com.example.chaoyun.module.home.ui.customhome.ProductClassificationFragment;
import com.example.chaoyun.module.home.ui.customhome.ProductRecommendationFragment;
import com.example.chaoyun.module.home.ui.customhome.ShowcaseFragment;
import com.example.chaoyun.module.home.ui.customhome.TitleFragment;
import com.example.chaoyun.module.home.ui.customhome.TopFragment;
import com.example.chaoyun.module.home.ui.customhome.TopV2Fragment;
import com.example.chaoyun.module.home.vo.HomeCustomVo;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.module.me.ui.QrMeActivity;
import com.example.chaoyun.module.me.ui.wallet.WalletActivityV2;
import com.example.chaoyun.module.newhome.NewHomeFragment;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.module.webview.ui.WebViewFragment;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.videoplayer.activity.VideoDetailsActivityV2;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.modules.vo.VideoListEncapsulation;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.autolayout.BaseRelativeLayout;
import me.winds.widget.autolayout.BaseView;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;

import permission.PermissionRequester;

import event.ScrollEvent;
import mainevents.FloatingAdEvent;
import event.CustomHomeEvent;
import event.TopZjEvent;
import event.ReturnTopEvent;

import network.ApiError;

import com.google.zxing.integration.android.IntentIntegrator;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页面Fragment
 */
public class HomeFragmentCustom extends WrapperStatusFragment<CommonPresenter> implements NestedRefreshLayout.RefreshListener, NestedRefreshLayout.NestedPreScrollListener , PermissionUtils.PermissionCallback,
        TencentLocationListener{


    /**
     * Status bar spacer handed to ImmersionBar in onSupportVisible. It is hidden under the dark
     * theme and whenever a type 14 or type 20 header takes the place of the plain search bar.
     */
    @BindView(R.id.status_bar_view)
    BaseView statusBarView;
    @BindView(R.id.et_home_top_serarch)
    EditText et_home_top_serarch;

    /**
     * setData empties this container and addFragment adds every child fragment into it, so the
     * order of its children is the order of the page.
     */
    @BindView(R.id.ll_custom)
    LinearLayout ll_custom;

    /**
     * Pull-to-refresh wrapper with this fragment as its listener. refreshFinish is called on
     * success in setData and on failure in onError; both paths are needed to end the refresh
     * state.
     */
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;

    /**
     * Assigned only by the type 11 case in setData. onResume, setUserVisibleHint and onRefresh
     * forward to it when it is non-null.
     */
    NewHomeFragment newHomeFragment;

    @BindView(R.id.tv_top_new)
    TextView tv_top_new;
    @BindView(R.id.tv_top_title)
    TextView tv_top_title;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    /**
     * Header container for a type 14 component. setData gives it a solid or transparent color, or
     * leaves it plain so that iv_chf_image shows behind it, depending on bg_type.
     */
    @BindView(R.id.ll_top_chf)
    BaseRelativeLayout ll_top_chf;
    @BindView(R.id.iv_chf_image)
    ImageView iv_chf_image;
    @BindView(R.id.iv_top_images)
    ImageView iv_top_images;
    @BindView(R.id.tv_top_search_s)
    TextView tv_top_search_s;
    /**
     * Text field for the header search. Its text is appended to search_data.search_url when
     * tv_top_search_s is tapped.
     */
    @BindView(R.id.tv_top_zj_search)
    EditText tv_top_zj_search;
    @BindView(R.id.ll_top_search)
    LinearLayout ll_top_search;
    @BindView(R.id.iv_top_zj_imagess)
    ImageView iv_top_zj_imagess;
    @BindView(R.id.view_top_zj)
    View view_top_zj;

    @BindView(R.id.iv_chf_image_v2)
    ImageView iv_chf_image_v2;
    /**
     * Header container for a type 20 component. It is set up the same way as ll_top_chf, with
     * iv_chf_image_v2 as its image layer.
     */
    @BindView(R.id.ll_home_cas_top_v2)
    BaseRelativeLayout ll_home_cas_top_v2;
    @BindView(R.id.iv_home_v2_location)
    ImageView iv_home_v2_location;
    @BindView(R.id.tv_home_location_address_v2)
    TextView tv_home_location_address_v2;
    @BindView(R.id.view_top_zj_v2)
    View view_top_zj_v2;


    @BindView(R.id.ll_home_dingwei)
    LinearLayout ll_home_dingwei;
    @BindView(R.id.ll_home_v2_top_search)
    LinearLayout ll_home_v2_top_search;
    @BindView(R.id.ll_home_v2_search)
    LinearLayout ll_home_v2_search;

    @BindView(R.id.iv_home_v2_location_v2)
    ImageView iv_home_v2_location_v2;

    @BindView(R.id.iv_home_v2top_sys)
    ImageView iv_home_v2top_sys;
    /**
     * Scroll view around ll_custom. Its scroll listener triggers paging in two child fragments and
     * posts the return-to-top state.
     */
    @BindView(R.id.nsv)
    NestedScrollView nsv;

    /**
     * Screen height in pixels, measured in initView. Once the scroll offset reaches it, the posted
     * return-to-top state becomes 1.
     */
    private int height;

    /**
     * Set to true when setData sets up a type 14 header. isShowTopXuanFuV2 is the same flag for a
     * type 20 header.
     */
    private boolean isShowTopXuanFu;
    private boolean isShowTopXuanFuV2;

    /**
     * References kept so that onLocationChanged and setLocation can push location data into these
     * child fragments. Each one is assigned only when its component type occurs in the template.
     */
    private TopV2Fragment topV2Fragment;

    private ClassificationV2Fragment classificationV2Fragment;
    private CategoryRecommendationFragment categoryRecommendationFragment;

    /**
     * Last value passed to setUserVisibleHint. onActivityResult uses it to decide whether to
     * recheck location.
     */
    private boolean isVisibleToUser;

    /**
     * Bottom sheet opened from iv_releases, shown on the child fragment manager.
     */
    private SelLiveOrVideoDialogV2 fragment;

    /**
     * Datasets from the latest type 14 or 20 component. search_data drives the header search
     * button; xinpinDataDTO and more_data decide whether tv_top_new and iv_top_images are visible.
     */
    private HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO.DatasetDTO search_data;
    private HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO.DatasetDTO xinpinDataDTO;
    private HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO.DatasetDTO more_data;

    /**
     * Template id read from the arguments. It is sent in the template URL and compared against
     * every EventBus event, and events carrying a different id are ignored.
     */
    private String tmp_id;
    /**
     * True when the header background is a color or transparent. False when it is an image, which
     * must be resized to the header after layout.
     */
    boolean isShowTopBack = false;
    /**
     * Explanation dialog that appears 480 ms after a permission request. isshowauthoritys lets
     * onRequestPermissionsResult cancel a show that has not happened yet.
     */
    private WrapperDialog authoritysDialog;
    private boolean isshowauthoritys = true;
    /**
     * Last known position. It is filled by onLocationChanged or setLocation and passed on to the
     * location-aware child fragments.
     */
    private double latitude;
    private double longitude;
    private String city;
    private String city_code;
    /**
     * Created on the first checkLocationStatus call and reused after that, so its callbacks are
     * registered once.
     */
    private LocationHelper locationHelper;
    /**
     * Both this and locationRequest are non-null only while updates are running. initLocation
     * starts only when both are null, and deactivate nulls them so a later call can start again.
     */
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    private ProductClassificationFragment productClassificationFragment;

    /**
     * The pending web target. getToken sends its platform_num, and the token response appends to
     * its loadUrl before opening it, so it must stay the same between getToken and that response.
     */
    private WebParameterVo webParameterVo;
    /**
     * Assigned in onLazyInitView. The permission and location methods read it, so they depend on
     * lazy init having run first.
     */
    private MMKV mmkv;
    /**
     * At most one settings prompt exists at a time; showPermissionDialog cancels the previous one
     * before building a new one.
     */
    private AlertDialog mPermissionDialog;

    /**
     * Stores the id under "tmp_id" for onLazyInitView to read. A null or empty id makes getData
     * request the template without a tmp_id parameter.
     */
    public static WrapperStatusFragment newInstance(String id) {
        HomeFragmentCustom fragment = new HomeFragmentCustom();
        Bundle args = new Bundle();
        args.putString("tmp_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.custom_home_fragment;
    }

    /**
     * Only measures the screen height here. View listeners and the first request are set up in
     * onLazyInitView.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        //获取屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
        _mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
    }


    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    @Override
    public boolean isLazyLoad() {
        // Opts into the base class's lazy path. This class does its setup in onLazyInitView and
        // leaves loadData empty.
        return true;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Needs the arguments Bundle that newInstance sets; getArguments() returns null for a
        // fragment created any other way.
        tmp_id = getArguments().getString("tmp_id");
        mmkv = WrapperApplication.getMmkv();
        mNestedRefreshLayout.setOnRefreshListener(this);
        // Under the dark theme the plain status bar and search bar start hidden. A type 13
        // component in the template shows them again.
        if (AutoLayoutConfig.isDarkTheme()) {
            statusBarView.setVisibility(View.GONE);
            ll_search.setVisibility(View.GONE);
        }
        iv_home_v2top_sys.setAlpha(1f);
        nsv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Distance left to the bottom of the content. Example: content 5000 px, viewport
                // 1800 px, scrollY 2900 gives 300, which is within 400, so both paging fragments
                // get onRefresh. This repeats on every scroll change while the page stays in that
                // zone.
                View contentView = v.getChildAt(0);
                int distanceToBottom = contentView.getHeight() - v.getMeasuredHeight() - scrollY;
                // Posted on every scroll change, with no threshold.
                EventBus.getDefault().post(new FloatingAdEvent());
                if (distanceToBottom <= 400) {
                    if (null != productClassificationFragment) {
                        productClassificationFragment.onRefresh();
                    }
                    if (null != categoryRecommendationFragment) {
                        categoryRecommendationFragment.onRefresh();
                    }
                }
                // Example: with height 2340, scrollY 2400 posts ReturnTopEvent(1) and scrollY 1000
                // posts 0. One of the two is posted on every scroll change, not only when the
                // state changes.
                if (scrollY >= height) {
                    EventBus.getDefault().post(new ReturnTopEvent(1));
                } else {
                    EventBus.getDefault().post(new ReturnTopEvent(0));
                }
            }
        });
        // First template request. Later requests come only from pull-to-refresh through onRefresh.
        getData();
    }

    /**
     * The template URL includes tmp_id only when it is non-empty. The reply comes back through
     * showContentView, which matches on the path prefix, so both forms of the URL are recognized.
     */
    private void getData() {
        String url;
        if (!TextUtils.isEmpty(tmp_id)) {
            url = "api/v197.common/get_home_template.html?tmp_id=" + tmp_id;
        } else {
            url = "api/v197.common/get_home_template.html";
        }
        presenter.setNeedDialog(true);
        presenter.postData(url, new HeaderParams().getParams(), new ParamsBuilder().build(), HomeCustomVo.class);
    }

    /**
     * Rebuilds the page from the template. Child fragments are added in page_component order, so
     * on-screen order follows the server list. Existing views and child fragments are removed first
     * so a refresh does not stack a second copy.
     */
    private void setData(HomeCustomVo homeCustomVo) {
        // popBackStack with null and POP_BACK_STACK_INCLUSIVE undoes every transaction pushed by
        // addFragment, which detaches the previous children. The pop is queued, so it runs before
        // the new add transactions queued below.
        ll_custom.removeAllViews();
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // Ends the refresh state on success; onError does the same on failure.
        mNestedRefreshLayout.refreshFinish();
        // page_bg_color must be a color string that Color.parseColor accepts; otherwise it throws
        // IllegalArgumentException and the page is not built.
        nsv.setBackgroundColor(Color.parseColor(homeCustomVo.page_config.page_bg_color));
        // page_component must hold at least one entry, because get(0) throws on an empty list.
        if (homeCustomVo.page_config.page_component.get(0).type != 14) {
            int type = homeCustomVo.page_config.page_component.get(0).type;
        }
        // Each component's type selects what to add. Example: types [14, 1, 19] set up the pinned
        // header and add TopFragment, BannerFragment and ProductClassificationFragment in that
        // order. Types with no case, such as 8, add nothing.
        for (int i = 0; i < homeCustomVo.page_config.page_component.size(); i++) {
            HomeCustomVo.PageConfigDTO.PageComponentDTO dto = homeCustomVo.page_config.page_component.get(i);
            switch (dto.type) {
                case 1://banner
                    addFragment(new BannerFragment(tmp_id, dto.content));
                    break;
                case 2://展示窗口
                    addFragment(new DisplayWindowFragment(dto.type, tmp_id, dto.content));
                    break;
                case 3://分类导航
                    addFragment(new ClassificationFragment(dto.type, tmp_id, dto.content));
                    break;
                case 4://分割线
                    addFragment(new SplitLineFragment(dto.type, tmp_id, dto.content));
                    break;
                case 5://电商咨询
                    addFragment(new ConsultingFragment(tmp_id, dto.content));
                    break;
                case 6://视频
                    addFragment(VideoFragment.newInstance(dto.content));
                    break;
                case 7://平台
                    addFragment(PlatformFragment.newInstance(dto.content));
                    break;
                case 9:
                    addFragment(LiveFragment.newInstance(dto.content));
                    break;
                case 10:
                    addFragment(WebViewFragment.newInstance(dto.content));
                    break;
                case 11:
                    // Reference kept so that lifecycle calls and refresh can be forwarded to this
                    // child.
                    addFragment(newHomeFragment = NewHomeFragment.newInstance(dto.content));
                    break;
                case 12:
                    addFragment(new SplitLineFragmentV2(dto.type, tmp_id, dto.content));
                    break;
                case 13:
                    // Type 13 adds no fragment. It only shows the plain status bar and search bar,
                    // undoing the dark-theme hide from onLazyInitView.
                    statusBarView.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.VISIBLE);
                    break;
                // Type 14 replaces the plain search bar with the pinned header and sets it up from
                // the content's three datasets before adding TopFragment.
                case 14:
                    statusBarView.setVisibility(View.GONE);
                    ll_search.setVisibility(View.GONE);
                    search_data = dto.content.search_data;
                    xinpinDataDTO = dto.content.xinpin_data;
                    more_data = dto.content.more_data;
                    // tv_top_new is shown only when xinpin_data exists and show_state is exactly
                    // "1"; any other value hides it.
                    if (xinpinDataDTO != null && xinpinDataDTO.show_state.equals("1")) {
                        tv_top_new.setVisibility(View.VISIBLE);
                        tv_top_new.setText(xinpinDataDTO.title);
                    } else {
                        tv_top_new.setVisibility(View.GONE);
                    }
                    // iv_top_images is visible only when more_data exists and its show_state is
                    // "1".
                    if (more_data == null || more_data == null || !more_data.show_state.equals("1")) {
                        iv_top_images.setVisibility(View.GONE);
                    } else {
                        iv_top_images.setVisibility(View.VISIBLE);
                    }

                    // The search area is hidden only when search_data is present and says "0". A
                    // missing search_data leaves it visible.
                    if (search_data != null && search_data.show_state.equals("0")) {
                        ll_top_search.setVisibility(View.GONE);
                    } else {
                        ll_top_search.setVisibility(View.VISIBLE);

                    }
                    // bg_type 1 uses bg_color, 2 loads bg_img into iv_chf_image, and any other
                    // value leaves the header transparent.
                    switch (dto.content.bg_type) {
                        case 1:
                            isShowTopBack = true;
                            ll_top_chf.setBackground_color(Color.parseColor(dto.content.bg_color));
                            break;
                        case 2:
                            isShowTopBack = false;
                            ImageManager.loadImage(_mActivity, iv_chf_image, dto.content.bg_img);
                            break;
                        default:
                            isShowTopBack = true;
                            ll_top_chf.setBackgroundColor(Color.TRANSPARENT);
                            break;
                    }
                    // For an image background, the image view is later resized to the header's
                    // height. getHeight() is 0 until layout has run, so the resize is posted with
                    // a 200 ms delay, and CENTER_CROP then fills that box.
                    if (!isShowTopBack) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ll_top_chf.getHeight());
                                iv_chf_image.setLayoutParams(params);
                                iv_chf_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        }, 200);
                    }
                    isShowTopXuanFu = true;
                    addFragment(new TopFragment(dto.type, tmp_id, dto.content));
                    break;
                case 15:
                    addFragment(classificationV2Fragment = new ClassificationV2Fragment(dto.type, tmp_id, dto.content));

                    break;
                case 16:
                    addFragment(new ShowcaseFragment(dto.type, tmp_id, dto.content));
                    break;
                case 17:
                    addFragment(new ProductRecommendationFragment(dto.type, tmp_id, dto.content));
                    break;
                case 18:
                    addFragment(new GalleryFragment(dto.type, tmp_id, dto.content));
                    break;
                case 19:
                    addFragment(productClassificationFragment = new ProductClassificationFragment(dto.type, tmp_id, dto.content));
                    break;
                // Type 20 is the second header variant. show_location "0" makes the location area
                // INVISIBLE, so it still takes up its space, and search_data "0" hides the search
                // row. Neither view is made visible again here.
                case 20:
                    statusBarView.setVisibility(View.GONE);
                    ll_search.setVisibility(View.GONE);
                    search_data = dto.content.search_data;
                    if (dto.content.show_location.equals("0")) {
                        ll_home_dingwei.setVisibility(View.INVISIBLE);
                    }
                    if (search_data != null && search_data.show_state.equals("0")) {
                        ll_home_v2_top_search.setVisibility(View.GONE);
                    }
                    // Same bg_type rule as type 14, applied to ll_home_cas_top_v2 and
                    // iv_chf_image_v2.
                    switch (dto.content.bg_type) {
                        case 1:
                            isShowTopBack = true;
                            ll_home_cas_top_v2.setBackground_color(Color.parseColor(dto.content.bg_color));
                            break;
                        case 2:
                            isShowTopBack = false;
                            ImageManager.loadImage(_mActivity, iv_chf_image_v2, dto.content.bg_img);
                            break;
                        default:
                            isShowTopBack = true;
                            ll_home_cas_top_v2.setBackgroundColor(Color.TRANSPARENT);
                            break;
                    }
                    if (!isShowTopBack) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ll_home_cas_top_v2.getHeight());
                                iv_chf_image_v2.setLayoutParams(params);
                                iv_chf_image_v2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        }, 200);
                    }
                    isShowTopXuanFuV2 = true;
                    addFragment(topV2Fragment = new TopV2Fragment(dto.type, tmp_id, dto.content));
                    break;

                case 21:
                    addFragment(new ActivityZoneFragment(dto.type, tmp_id, dto.content));

                    break;
                case 22:
                    addFragment(categoryRecommendationFragment = new CategoryRecommendationFragment(dto.type, tmp_id, dto.content));
                    break;
                case 23:
                    addFragment(new CountdownFragment(dto.type, tmp_id, dto.content));
                    break;
                case 24:
                    addFragment(new TitleFragment(dto.type, tmp_id, dto.content));
                    break;
                case 25:
                    addFragment(new CouponFragment(dto.type, tmp_id, dto.content));
                    break;
                case 26:
                    addFragment(new MiaoShaFragment(dto.type, tmp_id, dto.content));
                    break;

            }
            // Types 15 and 20 also schedule a location request 200 ms later. With both types in
            // the template it runs twice, and initLocation ignores a second start while updates
            // are active.
            if (dto.type == 15 || dto.type == 20) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLocation();
                    }
                }, 200);
            }
        }

    }


    /**
     * Each child is added in its own transaction and put on the back stack so that setData's
     * popBackStack can remove them all. Commits are queued and run in commit order, which keeps
     * the component order.
     */
    private void addFragment(WrapperMvpFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.ll_custom, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Replies are told apart by URL path. For the CPS token reply, the token is added to the
     * pending webParameterVo's loadUrl: "page?a=1" becomes "page?a=1&token=abc", and "page"
     * becomes "page?token=abc".
     */
    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        if (url.contains("api/v197.common/get_home_template.html")) {
            setData((HomeCustomVo) vo);
        } else if (url.contains("api/v161.platform/get_cps_token.html")) {
            CpsTokenVo cpsTokenVo = (CpsTokenVo) vo;
            if (-1 != webParameterVo.loadUrl.indexOf("?")) {
                webParameterVo.loadUrl = String.format("%1$s&token=%2$s", webParameterVo.loadUrl, cpsTokenVo.token);
            } else {
                webParameterVo.loadUrl = String.format("%1$s?token=%2$s", webParameterVo.loadUrl, cpsTokenVo.token);
            }
            // The page opens with the same arguments as the non-CPS path in onCustomHomeEvent,
            // only now with the token in its URL.
            startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2, true));
        }
    }

    @OnClick({R.id.ll_ser_top, R.id.tv_top_new, R.id.tv_top_search_s, R.id.iv_top_zj_imagess, R.id.iv_releases, R.id.tv_ser_ser, R.id.ll_home_v2_search, R.id.iv_home_v2_location_v2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_ser_top:
            case R.id.tv_ser_ser:
                startActivity(SearchActivity.getIntent(_mActivity, 1));
                break;
            case R.id.iv_releases:
                // Publishing needs a logged-in user; otherwise the login screen opens and the
                // sheet is not shown.
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                    return;
                }
                showSelectedLiveOrVideoDialog();
                break;

            case R.id.tv_top_new:
                // onTopZjEvent in this class reacts only to type 1, so this type 2 post is not
                // handled here.
                EventBus.getDefault().post(new TopZjEvent(2));
                break;
            case R.id.tv_top_search_s:
                // An empty query shows a toast and stops. A missing search_data does nothing.
                // Otherwise the query is appended to search_url as typed: a search_url ending in
                // "q=" with "tea" typed becomes "...q=tea".
                String wodesousuo = tv_top_zj_search.getText().toString();
                if (TextUtils.isEmpty(wodesousuo)) {
                    showToast("请输入搜索内容");
                    return;
                }
                if (search_data == null) {
                    break;
                }
                search_data.search_url_pj = String.format("%1$s%2$s", search_data.search_url, wodesousuo);
                webParameterVo = new WebParameterVo();
                webParameterVo.platform_num = search_data.link_platform_num;
                webParameterVo.title = search_data.link_platform_name;
                webParameterVo.loadUrl = search_data.search_url_pj;
                webParameterVo.author_name = search_data.link_platform_name;
                startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 1));
                break;
            case R.id.iv_top_zj_imagess:
                // Scanning first goes through the camera permission flow with code 37.
                startQrActivity();
                break;
        }
    }

    /**
     * Shown on the child fragment manager under the tag "HomeFragment"; each call creates a new
     * instance.
     */
    private void showSelectedLiveOrVideoDialog() {
        fragment = SelLiveOrVideoDialogV2.newInstance(0);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        fragment.show(getChildFragmentManager(), "HomeFragment");
    }

    @Override
    public void onRefresh() {
        // The current NewHomeFragment gets its onDestroy callback called directly before the
        // refetch. The template reply then rebuilds every child, and the type 11 case sets a new
        // reference.
        if (null != newHomeFragment) {
            newHomeFragment.onDestroy();
        }
        getData();
    }

    @Override
    public void onError(ApiError error) {
        // The refresh state must also end on failure, or the refresh indicator stays active.
        super.onError(error);
        mNestedRefreshLayout.refreshFinish();
    }

    @Subscribe
    public void onMainShowReturnTopEvent(ReturnTopEvent event) {
        // Only state 2 scrolls to the top. States 0 and 1 are the ones this class posts itself
        // from its scroll listener.
        if (event.state == 2) {
            nsv.smoothScrollTo(0, 0);
        }
    }

    @Subscribe
    public void onTopZjEvent(TopZjEvent event) {
        // Type 1 starts a scan, but only for the instance whose tmp_id matches the event.
        if (event.type == 1) {
            String string = event.tmpId;
            if (tmp_id.equals(string)) {
                startQrActivity();

            }
        }

    }

    @Subscribe
    public void onGundongEvent(ScrollEvent event) {
        // Ignored unless tmp_id matches, and also ignored when status is "1".
        String string = event.tmpId;

        if (string.equals(tmp_id)) {
            if (event.status.equals("1")) {
                return;
            }
            //累加nsv内所有子View的高度
            LinearLayout layout = (LinearLayout) nsv.getChildAt(0);
            int height = 0;
            for (int i = 0; i < layout.getChildCount(); i++) {
                height = height + layout.getChildAt(i).getHeight();
            }
            // Example: children 600, 1200 and 2000 px tall give 3800. toBottom scrolls to 3800.
            // Otherwise, with offset 500 and a scaleWidth(85) of 90, the target is 3800 - 500 - 90
            // = 3210. smoothScrollTo keeps the target within the scroll range.
            if (event.toBottom) {
                nsv.smoothScrollTo(0, height);
            } else {
                nsv.smoothScrollTo(0, height - event.offset - DensityUtils.scaleWidth(85));
            }
        }
    }

    @Subscribe
    public void onCustomHomeEvent(CustomHomeEvent event) {
        // Routes taps from child fragments that share this tmp_id. Type -1 asks for location; the
        // other groups open a target described by the event's dataset or URL.
        String uuid = event.tmpId;
        if (uuid.equals(tmp_id)) {
            HomeCustomVo.PageConfigDTO.PageComponentDTO.ContentDTO.DatasetDTO dto = event.data;
            switch (event.type) {
                case -1:
                    getLocation();
                    break;
                case 1: //banner
                case 2://展示窗口
                case 3://分类导航
                case 4://分割线
                case 12:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 20:
                case 21:
                case 24:
                    // link_type 1 means an in-app target picked by link_sys_type, and 2 means a
                    // platform web link. Otherwise search_url, then location_url, is tried; with
                    // neither, nothing happens.
                    if (dto.link_type == 1) {
                        switch (dto.link_sys_type) {
                            case 1://跳转外链
                                // An external link opens only when link_sys_src is non-empty; a
                                // blank one makes the tap do nothing.
                                if (!TextUtils.isEmpty(dto.link_sys_src)) {
                                    webParameterVo = new WebParameterVo();
                                    webParameterVo.platform_num = dto.link_platform_num;
                                    webParameterVo.id = String.valueOf(dto.link_sys_id);
                                    webParameterVo.title = dto.link_sys_title;
                                    webParameterVo.loadUrl = dto.link_sys_src;
                                    webParameterVo.author_name = dto.link_platform_name;
                                    startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 1));
                                }
                                break;
                            case 2://跳转到视频类型
                                VideoListEncapsulation videoVo = new VideoListEncapsulation();
                                // vid and max_vid both get the linked id, and the user id is left
                                // empty.
                                videoVo.vid = videoVo.max_vid = dto.link_sys_id;
                                videoVo.userId = "";
                                startActivity(VideoDetailsActivityV2.getIntent(getContext(), 6, videoVo));
                                break;
                            case 3://跳转到直播类型
                                startActivity(LookLiveActivity.getIntent(_mActivity, dto.link_sys_id, 1));
                                break;
                            // link_sys_type 4 selects a built-in action by link_sys_id: 1 starts a
                            // scan, 2 opens the user's QR page, 3 opens the wallet. Other ids do
                            // nothing.
                            case 4:
                                switch (dto.link_sys_id) {
                                    case 1:
                                        startQrActivity();
                                        break;
                                    case 2:
                                        if (!WrapperApplication.isLogin()) {
                                            startActivity(LoginActivity.getIntent(_mActivity));
                                            return;
                                        }
                                        // The QR page opens only when im_open_status is 1;
                                        // otherwise a prompt dialog is shown.
                                        if (WrapperApplication.getConfigs().im_open_status == 1) {
                                            startActivity(QrMeActivity.getIntent(_mActivity));
                                        } else {
                                            showCloseImQrDialog();
                                        }
                                        break;
                                    case 3:
                                        if (!WrapperApplication.isLogin()) {
                                            startActivity(LoginActivity.getIntent(_mActivity));
                                        } else {
                                            // When system_auth_must is 1, the wallet needs
                                            // auth_status 1 and opens the real-name dialog
                                            // otherwise. When it is not 1, the wallet opens for
                                            // any logged-in user.
                                            if (WrapperApplication.getConfigs().system_auth_must == 1) {
                                                if (WrapperApplication.getUserInfo().auth_status == 1) {
                                                    startActivity(WalletActivityV2.getIntent(_mActivity));
                                                } else {
                                                    DialogFragment fragment = RealNameAuthenticationDialog.newInstance(getString(R.string.s_wallet_ss));
                                                    fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
                                                    // This dialog uses getFragmentManager(), the
                                                    // parent's manager, while the publishing sheet uses
                                                    // the child manager.
                                                    fragment.show(getFragmentManager(), "RewardDialog");
                                                }
                                            } else {
                                                startActivity(WalletActivityV2.getIntent(_mActivity));
                                            }
                                        }
                                        break;
                                }
                                break;
                            case 7:
                                // Material library links need login first; link_sys_id 1 opens the
                                // library and 2 opens the collection, and other ids do nothing.
                                if (!WrapperApplication.isLogin()) {
                                    startActivity(LoginActivity.getIntent(_mActivity));
                                    return;
                                }
                                switch (dto.link_sys_id) {
                                    case 1:

                                        startActivity(MaterialLibraryActivity.getIntent(_mActivity));
                                        break;
                                    case 2:
                                        startActivity(MaterialLibraryCollectActivity.getIntent(_mActivity));
                                        break;
                                }

                                break;
                        }
                    } else if (dto.link_type == 2) {
                        // A platform link needs a non-empty link_src. id and platform_num both
                        // take link_platform_num, and is_open_gps is fixed at 0.
                        if (!TextUtils.isEmpty(dto.link_src)) {
                            webParameterVo = new WebParameterVo();
                            webParameterVo.id = webParameterVo.platform_num = dto.link_platform_num;
                            webParameterVo.title = dto.link_platform_name;
                            webParameterVo.loadUrl = dto.link_src;
                            webParameterVo.imgUrl = dto.link_platform_picture;
                            webParameterVo.is_open_gps = 0;
                            // For CPS platforms, login is checked first. getToken then fetches a
                            // token, and showContentView opens the page once the token has been
                            // added; other platforms open at once.
                            if (dto.link_platform_is_cps == 1) {
                                if (!WrapperApplication.isLogin()) {
                                    startActivity(LoginActivity.getIntent(_mActivity));
                                    return;
                                }
                                getToken();
                            } else {
                                startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2, true));
                            }
                        }
                    } else if (!TextUtils.isEmpty(dto.search_url)) {
                        webParameterVo = new WebParameterVo();
                        webParameterVo.platform_num = dto.link_platform_num;
                        webParameterVo.title = dto.link_platform_name;
                        webParameterVo.loadUrl = dto.search_url_pj;
                        webParameterVo.author_name = dto.link_platform_name;
                        startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 1));
                    } else if (!TextUtils.isEmpty(dto.location_url)) {
                        // Here link_platform_is_cps is copied into is_open_gps, and that value
                        // decides whether a token is fetched first.
                        webParameterVo = new WebParameterVo();
                        webParameterVo.id = webParameterVo.platform_num = dto.link_platform_num;
                        webParameterVo.title = dto.link_platform_name;
                        webParameterVo.loadUrl = dto.location_url;
                        webParameterVo.imgUrl = dto.link_platform_picture;
                        webParameterVo.is_open_gps = dto.link_platform_is_cps;
                        if (webParameterVo.is_open_gps == 1) {
                            if (!WrapperApplication.isLogin()) {
                                startActivity(LoginActivity.getIntent(_mActivity));
                                return;
                            }
                            getToken();
                        } else {
                            startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2, true));
                        }
                    }
                    break;
                case 19:
                case 22:
                    // Types 19 and 22 load event.url instead of a URL from the dataset, and apply
                    // the same token rule through link_platform_is_cps.
                    webParameterVo = new WebParameterVo();
                    webParameterVo.id = webParameterVo.platform_num = dto.link_platform_num;
                    webParameterVo.title = dto.link_platform_name;
                    webParameterVo.loadUrl = event.url;
                    webParameterVo.imgUrl = dto.link_platform_picture;
                    webParameterVo.is_open_gps = dto.link_platform_is_cps;
                    if (webParameterVo.is_open_gps == 1) {
                        if (!WrapperApplication.isLogin()) {
                            startActivity(LoginActivity.getIntent(_mActivity));
                            return;
                        }
                        getToken();
                    } else {
                        startActivity(WebViewActivity.getIntent(_mActivity, webParameterVo, 2, true));
                    }
                    break;

            }
        }
    }

    /**
     * Has no login check of its own; every caller checks login before calling. The reply is
     * handled in showContentView and uses the same webParameterVo.
     */
    private void getToken() {
        presenter.postData("api/v161.platform/get_cps_token.html", new HeaderParams().getParams(), new ParamsBuilder().put("platform_num", webParameterVo.platform_num).build(), CpsTokenVo.class);
    }

    @Override
    public void onStatusUpdate(String addrStr, int resultType, String resultCode) {
        // Each status update clears city. The next successful fix in onLocationChanged fills it
        // again.
        city = "";
    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Fixes without ERROR_OK are ignored, and updates keep running until a good one arrives.
        if (i != TencentLocation.ERROR_OK) {
            return;
        }
        latitude = tencentLocation.getLatitude();
        longitude = tencentLocation.getLongitude();
        city_code = tencentLocation.getCityCode();

        city = tencentLocation.getCity();
        String address = tencentLocation.getAddress();

        // The fix is passed to whichever location-aware children this template created; a child
        // that is absent is skipped.
        if (classificationV2Fragment != null) {
            classificationV2Fragment.setLocations(city);
        }
        if (topV2Fragment != null) {
            topV2Fragment.setLocations(city, address);
        }
        if (categoryRecommendationFragment != null) {
            categoryRecommendationFragment.setLocations(latitude, longitude, city_code, city);
        }

        // Stored in MMKV so that the last fix lasts beyond this fragment.
        mmkv.encode("latitude", latitude);
        mmkv.encode("longitude", longitude);
        mmkv.encode("positioning_city", city);
        mmkv.encode("positioning_city_code", city_code);
        mmkv.encode("positioning_province", tencentLocation.getProvince());
        mmkv.encode("positioning_address", address);
        // Stops updates after the first good fix, so each location request gives one reading.
        deactivate();
    }


    /**
     * Uses the values held by LocationUtil instead of a new fix, and passes them to the same
     * children. Unlike onLocationChanged, it does not write to MMKV or stop updates.
     */
    public void setLocation() {
        latitude = LocationUtil.getLatitude();
        longitude = LocationUtil.getLongitude();
        city_code = LocationUtil.getCityCode();
        city = LocationUtil.getCity();

        if (classificationV2Fragment != null) {
            classificationV2Fragment.setLocations(city);
        }
        if (topV2Fragment != null) {
            topV2Fragment.setLocations(city, LocationUtil.getAddress());
        }
        if (categoryRecommendationFragment != null) {
            categoryRecommendationFragment.setLocations(latitude, longitude, city_code, city);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (null != newHomeFragment) {
            newHomeFragment.onResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept for onActivityResult and forwarded to the type 11 child when there is one.
        this.isVisibleToUser = isVisibleToUser;
        if (null != newHomeFragment) {
            newHomeFragment.setUserVisibleHint(isVisibleToUser);
        }

    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        try {
            // Ties the status bar to statusBarView with light icons and colorFore. Any exception
            // thrown by the setup is caught and ignored.
            ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(false).statusBarColor(R.color.colorFore).init();
        } catch (Exception e) {

        }
    }


    @Override
    public void onDestroyView() {
        // Stops location updates before the views are torn down, so the listener does not run
        // against released views.
        deactivate();
        super.onDestroyView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 86 leads to a location recheck, but only while this fragment is marked
        // visible.
        if (requestCode == 86 && isVisibleToUser) {
            checkLocationStatus();
        }
    }


    /**
     * 停止定位
     */
    public void deactivate() {
        // removeUpdates detaches this listener, and nulling both fields lets initLocation start
        // again later. Calling it when nothing is running only sets locationRequest to null.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    private void getLocation() {
        // Asks for fine location with request code 36, the code that havePermission,
        // applyPermission and onRequestPermissionsResult treat as location.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, perms);
    }


    @Override
    public void havePermission(int requestCode) {
        // Code 36 checks the grant again through PackageManager, where 0 is PERMISSION_GRANTED,
        // before checking location status. Code 37 starts the scanner.
        switch (requestCode) {
            case 36:
                PackageManager pkm = _mActivity.getPackageManager();
                if (pkm.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, _mActivity.getPackageName()) == 0) {
                    checkLocationStatus();
                }
                break;
            case 37:
                startQr();
                break;
        }
    }

    /**
     * 检查定位状态，成功后开始定位
     */
    private void checkLocationStatus() {
        // The helper is built once with callbacks: onSuccess starts the location request and
        // onCancel shows a toast. start() runs on every call.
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

    @Override
    public void OnNestedPreScrollS(int dy) {
    }


    @Override
    public void applyPermission(String[] perms, int requestCode) {
        // With app_verify 0, every request goes to the system prompt along with the explanation
        // dialog. Otherwise a recorded denial suppresses the prompt until
        // CAMERA_PERMISSION_INTERVAL has passed since LOCATION_STR_TIME. Example: denied at time
        // T, asked again at T plus half the interval gives only a toast; after T plus the interval
        // it prompts again.
        if (requestCode == 36) {
            if (WrapperApplication.getConfigs().app_verify == 0) {
                new PermissionRequester().requestPermissions(getActivity(), perms, requestCode);
                showAuthoritysDialog(getString(R.string.app_name) + getString(R.string.s_sqdw), getString(R.string.s_xiafanyunxu) + getString(R.string.s_yhqfjdpsp) + "。");
            } else {
                boolean location_str = mmkv.decodeBool("LOCATION_STR", false);
                long location_str_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);

                if (location_str) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - location_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        new PermissionRequester().requestPermissions(getActivity(), perms, requestCode);
                        showAuthoritysDialog(getString(R.string.app_name) + getString(R.string.s_sqdw), getString(R.string.s_xiafanyunxu) + getString(R.string.s_yhqfjdpsp) + "。");
                    } else {
                        showToast(getString(R.string.s_location_permissions));
                    }
                } else {
                    new PermissionRequester().requestPermissions(getActivity(), perms, requestCode);
                    showAuthoritysDialog(getString(R.string.app_name) + getString(R.string.s_sqdw), getString(R.string.s_xiafanyunxu) + getString(R.string.s_yhqfjdpsp) + "。");
                }
            }
            // Returns here so that the camera branch below is not checked for a location request.
            return;
        }
        if (requestCode == 37) {
            // The camera request follows the same rule with the CAMERA_STR and CAMERA_STR_TIME
            // keys.
            if (WrapperApplication.getConfigs().app_verify == 0) {

                new PermissionRequester().requestPermissions(getActivity(), perms, requestCode);
                showAuthoritysDialog(getString(R.string.app_name) + getString(R.string.s_sqhqxjqx), getString(R.string.s_zxfsm));
            } else {
                boolean camera_str = mmkv.decodeBool("CAMERA_STR", false);
                long camera_str_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);

                if (camera_str) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - camera_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        new PermissionRequester().requestPermissions(getActivity(), perms, requestCode);
                        showAuthoritysDialog(getString(R.string.app_name) + getString(R.string.s_sqhqxjqx), getString(R.string.s_zxfsm));
                    } else {
                        showToast(getString(R.string.s_camera_permissions));
                    }
                } else {
                    new PermissionRequester().requestPermissions(getActivity(), perms, requestCode);
                    showAuthoritysDialog(getString(R.string.app_name) + getString(R.string.s_sqhqxjqx), getString(R.string.s_zxfsm));
                }
            }
        }
    }

    private void initLocation() {
        // Starts only when nothing is active, so repeated calls do not register this listener
        // twice. Updates are asked for every 3000 ms with GPS allowed until the first good fix
        // calls deactivate.
        if (locationManager == null && locationRequest == null) {
            locationManager = TencentLocationManager.getInstance(_mActivity);
            locationManager.setCoordinateType(1);
            locationRequest = TencentLocationRequest.create();
            locationRequest.setRequestLevel(4);
            locationRequest.setAllowGPS(true);
            locationRequest.setInterval(3000);
            // Looper.myLooper() delivers callbacks on the calling thread's looper, so this must
            // run on a thread that has one.
            locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
            // city stays empty until the first good fix arrives.
            city = "";
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void showAuthoritysDialog(String sqsm, String lxfs) {
        // Resets the flag for this request and replaces any earlier dialog, so only one
        // explanation dialog is tracked.
        isshowauthoritys = true;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_authority_title, sqsm);
                helper.setText(R.id.tv_authority_src, lxfs);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // Full-screen and anchored to the top, and it cannot be dismissed by tapping
                // outside.
                setDialogParams(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // The 480 ms delay lets a quick answer to the system prompt cancel the show:
        // onRequestPermissionsResult clears the flag first, and the dialog then never appears.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isshowauthoritys) {
                    if (authoritysDialog != null) {
                        authoritysDialog.show();
                    }
                }
            }
        }, 480);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // showAuthoritysDialog sets the flag back to true for the next request.
        isshowauthoritys = false;
        if (null != authoritysDialog) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults array, as when the request is interrupted, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        if (null != grantResults) {
            for (int grantResult : grantResults) {
                // The first denied entry decides the outcome, and the method returns after it, so
                // a single denial in a batch blocks havePermission.
                if (PackageManager.PERMISSION_DENIED == grantResult) {
                    if (requestCode == 37) {
                        // With app_verify 0, the settings dialog opens and the method returns
                        // without recording the denial.
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(getString(R.string.s_camera_permission));
                            return;
                        } else {
                            long camera_str_time = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                            long currentTimeMillis = System.currentTimeMillis();
                            // Otherwise the settings dialog opens only when the interval has
                            // passed since the last recorded denial; inside the interval only a
                            // toast is shown. The denial time is then recorded again.
                            if (currentTimeMillis - camera_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(getString(R.string.s_camera_permission));
                            } else {
                                showToast(getString(R.string.s_camera_permissions));
                            }
                        }
                        mmkv.encode("CAMERA_STR", true);
                        mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                    } else if (requestCode == 36) {
                        // The location denial follows the same rule, with its own message and the
                        // LOCATION_STR keys.
                        if (WrapperApplication.getConfigs().app_verify == 0) {
                            showPermissionDialog(String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_dwqxzjdp)));
                            return;
                        } else {
                            long location_str_time = mmkv.decodeLong("LOCATION_STR_TIME", 0);
                            long currentTimeMillis = System.currentTimeMillis();
                            if (currentTimeMillis - location_str_time > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                                showPermissionDialog(String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_dwqxzjdp)));
                            } else {
                                showToast(getString(R.string.s_location_permissions));
                            }
                        }
                        mmkv.encode("LOCATION_STR", true);
                        mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    }
                    return;
                }
            }
        }

        // Reached only when every entry is granted. The camera denial record is cleared, then
        // havePermission continues with the location check or the scan.
        mmkv.encode("CAMERA_STR", false);
        mmkv.encode("CAMERA_STR_TIME", 0);
        havePermission(requestCode);

    }

    private void startQrActivity() {
        // The scan starts only after the permission flow reaches havePermission with code 37.
        String[] perms = new String[]{Manifest.permission.CAMERA};
        PermissionUtils.requestPermissions(getActivity().getPackageManager(), 37, this, perms);
    }

    private void startQr() {
        // QR_TYPE 0 is written before scanning. Because the integrator is built with the activity,
        // the scan result goes to the activity rather than to this fragment.
        WrapperApplication.getMmkv().encode("QR_TYPE", 0);
        IntentIntegrator builder = new IntentIntegrator(_mActivity);
        builder.setOrientationLocked(true);
        builder.setCaptureActivity(ScanActivity.class);
        builder.initiateScan();
    }


    /**
     * Any earlier dialog from this fragment is cancelled first.
     */
    private void showPermissionDialog(String msg) {
        if (null != mPermissionDialog) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing settings writes is_location to MMKV and opens this app's
                        // details page in system settings.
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
                }).create();

        // The dialog is not shown while the activity is finishing, since showing a dialog on a
        // window that is going away fails.
        if (!getActivity().isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * A centered prompt, scaleWidth(620) wide, that closes on tv_determine or on a tap outside.
     */
    private void showCloseImQrDialog() {
        new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_prompt_v3;
            }

            @Override
            public void help(ViewHelper helper) {
                helper.setText(R.id.tv_prompt_content, getString(R.string.s_yygbqr));
                helper.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_determine) {
                            dismiss();
                        }
                    }
                }, R.id.tv_determine);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(true);
                setDialogParams(dialog, DensityUtils.scaleWidth(620), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            }
        }.show();
    }
}
