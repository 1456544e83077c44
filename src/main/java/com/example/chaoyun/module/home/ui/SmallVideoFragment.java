/*
 * Hosts the small-video tabs. It merges the server's category list with a user-edited order cached
 * in MMKV, adds pseudo tabs for follow (-3), city (-2) and recommended (-1), and builds one child
 * fragment and one indicator title per entry. Data runs onLazyInitView → getData → showContentView
 * → setData → init and initTitleIndicator, or straight from the cache when offline. finallyData,
 * titles and list share indices and are rebuilt together. Selecting the city tab starts a location
 * flow (permission request, service check, Tencent updates) whose result rewrites the title at
 * thisSelectedPosition and notifies that child.
 */
package com.example.chaoyun.module.home.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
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
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.PermissionUtils;
import com.example.chaoyun.util.LocationHelper;
import com.example.chaoyun.videoplayer.vo.VideoVo;
import com.example.chaoyun.videoplayer.vo.VideoVoV2;
import com.google.gson.Gson;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import permission.PermissionRequester;

import common.ColorResUtil;
import codec.ByteDecoder;

import event.CityChangedEvent;
import event.MemberEvent;

import thread.MainThreadRunner;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * editChannel is handed to EditVideoDialog, and the fragment itself is given to the Tencent
 * location manager and to PermissionUtils as their listener, so all three report back through
 * methods of this class.
 */
public class SmallVideoFragment extends WrapperStatusFragment<CommonPresenter> implements EditChannelDialog.EditChannelListener, TencentLocationListener, PermissionUtils.PermissionCallback {
    /**
     * Strip of category titles; initTitleIndicator gives it a fresh navigator on every rebuild.
     */
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.view_video_indicator)
    View view_video_indicator;
    /**
     * Pager whose pages come from list; its adapter is replaced in init every time the tabs are
     * rebuilt.
     */
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    /**
     * Holds the empty view that setData inserts when there are no categories and every pseudo tab
     * is switched off.
     */
    @BindView(R.id.rl_video_empty_view)
    RelativeLayout rl_video_empty_view;
    /**
     * Category id of the page last shown; resetChannel uses it to reselect the same page after a
     * rebuild. -1 is treated as unset by initFragment, which then takes the first tab's id, and -1
     * is also the id of the recommended tab.
     */
    private int viewPageShowCategory_id = -1;//在渲染的时候 显示第一个
    /**
     * Last server response; setData reads its cate_list and the three show flags and removes
     * matched entries from cate_list while merging.
     */
    private VideoVoV2 videoVo;
    private TabAdapter tabAdapter;
    /**
     * Child fragments, one per finallyData entry at the same index; initFragment clears and
     * refills this same list.
     */
    private ArrayList<WrapperMvpFragment> list = new ArrayList<>();
    /**
     * Tab titles at the same indices as finallyData; the location code overwrites one slot and
     * then re-creates the navigator adapter so the change appears.
     */
    private String[] titles;
    @BindView(R.id.ll_video_indicator)
    LinearLayout ll_video_indicator;
    private WrapperDialog positioningDialog;
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    private CommonNavigator titleNavigator;
    private ConfigsVo configsVo;
    private MMKV mmkv;
    /**
     * Copied in setUserVisibleHint; onActivityResult acts on resultCode 36 and requestCode 86 only
     * while it is true.
     */
    private boolean isVisibleToUser;
    /**
     * Coordinates of the last fix, taken from a Tencent callback in onLocationChanged or from
     * LocationUtil in setLocation.
     */
    private double Latitude;
    private double Longitude;
    private WrapperDialog authoritysDialog;
    private LocationHelper locationHelper;
    /**
     * Gates the delayed show in showAuthoritysDialog; onRequestPermissionsResult clears it, so a
     * result that comes back within the 480 ms delay keeps the dialog from appearing at all.
     */
    private boolean isshowauthoritys = true;
    /**
     * Index of the city tab whose title and child fragment the location code updates; set in
     * onPageSelected when the city tab is chosen and 0 until then.
     */
    private int thisSelectedPosition = 0;
    /**
     * The settings prompt currently open, kept so the next prompt can cancel it first and the
     * buttons can close it.
     */
    private AlertDialog mPermissionDialog;
    /**
     * Kept so init can remove the previous listener before adding a new one; without that every
     * rebuild would stack another listener on the pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    @Override
    public void initView(Bundle savedInstanceState) {
        // configsVo and mmkv are read here because onLazyInitView and setData use them later
        // without null checks.
        super.initView(savedInstanceState);
        configsVo = WrapperApplication.getConfigs();
        mmkv = WrapperApplication.getMmkv();
    }

    @Override
    public void loadData(Bundle savedInstanceState) {

    }

    public static WrapperMvpFragment newInstance() {
        // No arguments are put in the bundle; the fragment takes its state from the network and
        // MMKV.
        SmallVideoFragment smallVideoFragment = new SmallVideoFragment();
        Bundle bundle = new Bundle();
        smallVideoFragment.setArguments(bundle);
        return smallVideoFragment;
    }

    @Override
    public boolean isLazyLoad() {
        // true makes the base class defer loading to onLazyInitView.
        return true;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Online, the categories are always fetched. Offline, the cached "small_video" list is
        // shown when present and a fetch is still attempted when it is not.
        super.onLazyInitView(savedInstanceState);
        if (isNetworkConnected()) {
            getData();
        } else {
            onStopLoading();
            String small_video_string = mmkv.decodeString("small_video", "");
            if (!TextUtils.isEmpty(small_video_string)) {
                // The cache already holds the finished tab list, pseudo tabs included, so it is
                // shown without setData; the indicator visibility rules in setData are not applied
                // on this path.
                finallyData = JSON.parseArray(small_video_string, VideoVo.DataBean.class);
                init();
                initTitleIndicator();
            } else {
                getData();
            }
        }
    }

    private void getData() {
        presenter.setNeedDialog(false);//请求数据 不需要对话框.
        // Posts with the shared header params; the reply arrives in showContentView, matched by
        // this same URL.
        presenter.postData("api/video/get_category_list_194.html", new HeaderParams().getParams(), null, VideoVoV2.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        // Only the category-list URL is handled here; other responses go no further than the base
        // class.
        if (url.contains("api/video/get_category_list_194.html")) {
            videoVo = (VideoVoV2) vo;
            setData();
        }

    }

    //小视频最终数据
    private List<VideoVo.DataBean> finallyData;

    //数据渲染之后 可能会存在没有东西
    private void setData() {
        // Merges the user's saved order with the server list, then adds pseudo tabs. Example:
        // saved [A5, C7, X9], server [A5, B6, C7, D8]. X is absent on the server and is dropped;
        // server entries get index 0..3 and A, C are marked as saved. Saved becomes [A, C],
        // leftover server entries are B(index 1) and D(index 3). B goes in at 1 → [A, B, C]; D's
        // index 3 equals the size, so it goes in at 3 → [A, B, C, D].
        finallyData = new ArrayList<>();
        String thisAddress = mmkv.decodeString("this_address_name");//当前定位地址
        String selectedAddress = mmkv.decodeString("selected_address_name");//选择地址
        // This branch runs only when the server sent at least one category; the else branch below
        // builds the pseudo tabs alone.
        if (videoVo != null && videoVo.cate_list != null && videoVo.cate_list.size() != 0) {
            String small_video_string = mmkv.decodeString("small_video", "");
            // The saved order is used only when a cache exists and the modified flag is set;
            // otherwise the server order is taken as it is.
            if (!TextUtils.isEmpty(small_video_string) && mmkv.decodeBool("modified_small_video_classification")) {
                //说明之前保存了顺序，判断该顺序里的是否都存在从cate_list里获取的数据中
                List<VideoVo.DataBean> savedCategories = JSON.parseArray(small_video_string, VideoVo.DataBean.class);
                if (savedCategories != null && savedCategories.size() != 0) {
                    // Marks each saved entry as present or gone on the server and copies in the
                    // server's current name, so renamed categories keep their saved position.
                    for (int i = 0; i < savedCategories.size(); i++) {
                        savedCategories.get(i).isExist = false;
                        for (int j = 0; j < videoVo.cate_list.size(); j++) {
                            if (savedCategories.get(i).category_id == videoVo.cate_list.get(j).category_id) {
                                savedCategories.get(i).cate_name = videoVo.cate_list.get(j).cate_name;//有的话 将名称替换下
                                savedCategories.get(i).isExist = true;
                            }
                        }
                    }
                    //这里判断cate_list数据中有没有保存到本地的分类 有的话 打上标记
                    for (int i = 0; i < videoVo.cate_list.size(); i++) {
                        // index records the entry's position in the server list; it becomes the
                        // insertion point for categories the user has not placed yet.
                        videoVo.cate_list.get(i).isExist = false;//改成默认都不存在本地
                        videoVo.cate_list.get(i).index = i;//将cate_list里的索引替换下 作为插入到集合中的索引
                        for (int j = 0; j < savedCategories.size(); j++) {
                            if (videoVo.cate_list.get(i).category_id == savedCategories.get(j).category_id) {
                                videoVo.cate_list.get(i).isExist = true;
                            }
                        }
                    }
                }
                //取出保存到本地的顺序中已经不存在的 移除掉
                for (int i = savedCategories.size() - 1; i >= 0; i--) {
                    if (!savedCategories.get(i).isExist) {
                        savedCategories.remove(i);
                    }
                }
                //取出cate_list里已经存在了的分类
                for (int i = videoVo.cate_list.size() - 1; i >= 0; i--) {
                    if (videoVo.cate_list.get(i).isExist) {
                        videoVo.cate_list.remove(i);
                    }
                }
                //将原始存到本的顺序加入finallyData
                finallyData.addAll(savedCategories);
                //计算出cate_list中的新分类 根据cate_list中的顺序 插入到finallyData
                for (int i = 0; i < videoVo.cate_list.size(); i++) {
                    VideoVo.DataBean category = videoVo.cate_list.get(i);
                    if (category.index <= finallyData.size()) {
                        finallyData.add(category.index, category);
                    } else {
                        finallyData.add(category);
                    }
                }
            } else {
                //如果没有保存在本地了 直接将所有新的加进去
                finallyData.addAll(videoVo.cate_list);
            }

            // Each pseudo tab is put at position 0, so with all three flags set the order ends as
            // recommended (-1), city (-2), follow (-3), then the categories.
            if (videoVo.cate_video_follow_show == 1) {
                VideoVo.DataBean vv = new VideoVo.DataBean();
                vv.category_id = -3;
                vv.cate_name = getString(R.string.s_focus_onss);
                finallyData.add(0, vv);

            }
            if (videoVo.cate_video_city_show == 1) {
                VideoVo.DataBean vv = new VideoVo.DataBean();
                // City title fallback: the address the user picked, then the located city name,
                // then the config's local_city, then the generic city string.
                vv.category_id = -2;//同城的ID可以随便定
                if (!TextUtils.isEmpty(selectedAddress)) {
                    vv.cate_name = selectedAddress;
                } else if (!TextUtils.isEmpty(thisAddress)) {
                    vv.cate_name = thisAddress;
                } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                    vv.cate_name = WrapperApplication.getConfigs().local_city;
                } else {
                    vv.cate_name = getString(R.string.s_tongcheng);
                }

                finallyData.add(0, vv);
            }
            if (videoVo.cate_video_tuijian_show == 1) {
                VideoVo.DataBean vv = new VideoVo.DataBean();
                vv.category_id = -1;
                vv.cate_name = getString(R.string.s_recommended);
                finallyData.add(0, vv);
            }
            // The full list, pseudo tabs and their current names included, is cached;
            // onLazyInitView offline and resetChannel later show it exactly as stored.
            String finallyDataJson = new Gson().toJson(finallyData);
            //把最后的结果缓存到本地
            mmkv.encode("small_video", finallyDataJson);
        } else {
            //cate_list 没有东西
            if (videoVo.cate_video_follow_show == 1) {
                VideoVo.DataBean vv = new VideoVo.DataBean();
                vv.category_id = -3;
                vv.cate_name = getString(R.string.s_focus_onss);
                finallyData.add(0, vv);

            }
            if (videoVo.cate_video_city_show == 1) {
                VideoVo.DataBean vv = new VideoVo.DataBean();
                vv.category_id = -2;//同城的ID可以随便定
                if (!TextUtils.isEmpty(selectedAddress)) {
                    vv.cate_name = selectedAddress;
                } else if (!TextUtils.isEmpty(thisAddress)) {
                    vv.cate_name = thisAddress;
                } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                    vv.cate_name = WrapperApplication.getConfigs().local_city;
                } else {
                    vv.cate_name = getString(R.string.s_tongcheng);
                }
                finallyData.add(0, vv);

            }
            if (videoVo.cate_video_tuijian_show == 1) {
                VideoVo.DataBean vv = new VideoVo.DataBean();
                vv.category_id = -1;
                vv.cate_name = getString(R.string.s_recommended);
                finallyData.add(0, vv);
            }
        }

        // Nothing to show: the empty view is swapped in and init is skipped, so the pager keeps
        // whatever adapter it had.
        if (finallyData.size() == 0 && videoVo.cate_video_city_show == 0 && videoVo.cate_video_tuijian_show == 0 && videoVo.cate_video_follow_show == 0) {
            rl_video_empty_view.setVisibility(View.VISIBLE);
            rl_video_empty_view.removeAllViews();
            rl_video_empty_view.addView(getEmptyView(null, R.mipmap.default_page_video, getString(R.string.s_no_video_content)));
        } else {
            // finallyData.size() already includes any pseudo tab added above. Example: one server
            // category and all three flags 0 gives size 1, which reaches the single-tab branch and
            // hides the indicator row and line.
            if (finallyData.size() == 0 && videoVo.cate_video_city_show == 1 && videoVo.cate_video_tuijian_show == 0 && videoVo.cate_video_follow_show == 0) {
                //同城显示 推荐和关注不显示  那么就显示同城的内容
                ll_video_indicator.setVisibility(View.VISIBLE);
                view_video_indicator.setVisibility(View.VISIBLE);
            } else if (finallyData.size() == 0 && videoVo.cate_video_city_show == 0 && videoVo.cate_video_tuijian_show == 1 && videoVo.cate_video_follow_show == 0) {
                //推荐显示  同城和关注不显示 那么就隐藏indicator 只显示推荐这一个内容
                ll_video_indicator.setVisibility(View.GONE);
                view_video_indicator.setVisibility(View.GONE);
            } else if (finallyData.size() == 0 && videoVo.cate_video_city_show == 0 && videoVo.cate_video_tuijian_show == 0 && videoVo.cate_video_follow_show == 1) {
                ll_video_indicator.setVisibility(View.GONE);
                view_video_indicator.setVisibility(View.GONE);
            } else if (finallyData.size() == 1 && videoVo.cate_video_city_show == 0 && videoVo.cate_video_tuijian_show == 0 && videoVo.cate_video_follow_show == 0) {
                //在可编辑的模式下 用户把指示器拉到一个位置 也是需要去显示只有一个指示器的模式的
                ll_video_indicator.setVisibility(View.GONE);
                view_video_indicator.setVisibility(View.GONE);
            } else {
                // Two or more tabs: the indicator row and its line are shown.
                ll_video_indicator.setVisibility(View.VISIBLE);
                view_video_indicator.setVisibility(View.VISIBLE);

            }
            init();
            initTitleIndicator();
        }

        //这些风格不显示指示器底部线条
        if (AutoLayoutConfig.getTemplateType() == 2 || AutoLayoutConfig.getTemplateType() == 3 || AutoLayoutConfig.getTemplateType() == 4 || AutoLayoutConfig.getTemplateType() == 6) {
            view_video_indicator.setVisibility(View.GONE);
        }
    }

    private void init() {

        // initFragment also refills titles, which initTitleIndicator reads, so init has to run
        // before initTitleIndicator.
        tabAdapter = new TabAdapter(getChildFragmentManager(), initFragment());
        mViewPager.removeAllViews();
        mViewPager.removeAllViewsInLayout();
        mViewPager.setAdapter(tabAdapter);
        //切换后保持已加载的页面
        mViewPager.setOffscreenPageLimit(3);
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        mViewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The id is recorded so that resetChannel can find this page again after the tabs
                // are rebuilt.
                viewPageShowCategory_id = finallyData.get(position).category_id;
                //说明点击了同城的 然后就可以去判断权限了
                if (viewPageShowCategory_id == -2) {
                    // Only the city tab moves thisSelectedPosition; choosing another tab leaves it
                    // on the last city position.
                    thisSelectedPosition = position;
                    // With permission already held, the stored fix is applied at once; otherwise
                    // request code 36 starts the permission flow, whose result
                    // onRequestPermissionsResult handles under the same code.
                    if (LocationUtil.hasLocationPermission()) {//判断是否有定位权限
                        setLocation();
                    } else {
                        PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, SmallVideoFragment.this, Manifest.permission.ACCESS_FINE_LOCATION);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // onPageSelected does not fire for the page shown first, so the city tab at position 0 is
        // checked here. The shown category id is left as it is, so resetChannel can restore it.
        // finallyData must not be empty at this point.
        if (thisSelectedPosition == 0 && finallyData.get(thisSelectedPosition).category_id == -2) {
            //首次加载 一定要判断是否有定位权限
            if (LocationUtil.hasLocationPermission()) {
                setLocation();
            } else {
                PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, SmallVideoFragment.this, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        }
    }

    private ArrayList<WrapperMvpFragment> initFragment() {
        // Rebuilds list and titles from finallyData. Id -3 becomes FocusFragment, -2 becomes
        // CityFragment with argument 2, and any other id a SmallVideoChildFragment for that
        // category.
        list.clear();
        titles = new String[finallyData.size()];
        if (viewPageShowCategory_id == -1) {//进入小视频 默认展示第一个
            // Reads index 0, so finallyData must not be empty when this runs; setData skips init
            // when there are no tabs.
            viewPageShowCategory_id = finallyData.get(0).category_id;
        }
        for (int i = 0; i < finallyData.size(); i++) {
            if (finallyData.get(i).category_id == -3) {
                list.add(FocusFragment.newInstance(finallyData.get(i).category_id));
            } else if (finallyData.get(i).category_id == -2) {
                list.add(CityFragment.newInstance(2));
            } else {
                SmallVideoChildFragment fragment = SmallVideoChildFragment.newInstance(finallyData.get(i).category_id);
                list.add(fragment);
            }
            titles[i] = finallyData.get(i).cate_name;
        }

        return list;
    }

    @Override
    public int getViewLayout() {
        // Passes the five layout variants to getViewLayoutStyle, which picks the one used for this
        // screen.
        return getViewLayoutStyle(R.layout.fragment_small_video, R.layout.fragment_small_video_template_one, R.layout.fragment_small_video_template_red, R.layout.fragment_small_video_template_black, R.layout.fragment_small_video_template_rote_red);
    }

    private CommonNavigatorAdapter commonNavigatorAdapter() {
        // The adapter reads titles each time a view is built, so the location code edits titles
        // and then sets a new adapter to show the change.
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @SuppressLint("ResourceType")
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Width and offset go through DensityUtils.scaleWidth so the underline scales with
                // the screen.
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                indicator.setYOffset(DensityUtils.scaleWidth(8));
                //初始化线条颜色
                if (AutoLayoutConfig.getTemplateType() == 2 || AutoLayoutConfig.getTemplateType() == 3) {
                    indicator.setColors(ColorResUtil.getColor(R.color.textBlue));
                } else if (AutoLayoutConfig.getTemplateType() == 4) {
                    indicator.setColors(ColorResUtil.getColor(R.color.colorFore));
                } else {
                    indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                titleView.setText(titles[index]);
                //设置左右间距
                titleView.setPadding(20, 0, 20, 0);
                // The size is in pixels, already converted
                // from sp. The padding above is also in raw pixels.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(30));
                //初始化 标题颜色
                if (AutoLayoutConfig.getTemplateType() == 2) {
                    titleView.setNormalColor(getResources().getColor(R.color.textMain));
                    titleView.setSelectedColor(ColorResUtil.getColor(R.color.textSuper));
                } else if (AutoLayoutConfig.getTemplateType() == 3 || AutoLayoutConfig.getTemplateType() == 4) {
                    titleView.setNormalColor(getResources().getColor(R.color.textE5));
                    titleView.setSelectedColor(ColorResUtil.getColor(R.color.colorFore));
                } else if (AutoLayoutConfig.getTemplateType() == 6) {
                    titleView.setNormalColor(getResources().getColor(R.color.textMain));
                    titleView.setSelectedColor(ColorResUtil.getColor(R.color.textSuper));
                } else {
                    titleView.setNormalColor(getResources().getColor(R.color.textMinor));
                    titleView.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                }

                titleView.setText(titles[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; onPageSelected then runs as for a
                        // swipe, so the city-tab location flow starts the same way.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        };
    }

    private void initTitleIndicator() {
        // A new navigator is built on every call; adjust mode off lets the titles scroll sideways
        // instead of being squeezed to the strip's width.
        titleNavigator = new CommonNavigator(_mActivity);
        titleNavigator.setAdjustMode(false);
        titleNavigator.setAdapter(commonNavigatorAdapter());
        mIndicator.setNavigator(titleNavigator);

        // Binds the strip to the pager so scroll and selection events move the indicator; it must
        // follow init so the pager already has its adapter.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    public void onStatusUpdate(String providerName, int status, String desc) {

    }

    @OnClick({R.id.iv_screening})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_screening:
                // The filter icon opens the channel editor.
                showVerifyPasswordDialog();
                break;
            default:
                break;
        }
    }

    private void showVerifyPasswordDialog() {
        // EditVideoDialog reports back through editChannel, which rebuilds the tabs when the user
        // changed something.
        EditVideoDialog editVideoDialog = EditVideoDialog.newInstance(this::editChannel);
        editVideoDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        editVideoDialog.show(getChildFragmentManager(), "HomeFragment");
    }

    /**
     * 定位城市是否与上次保存的不同 true 是 false不是
     *
     * @return
     */
    private boolean isSwitch(String city, String cityCode) {//做防抖 重复了 false 不全 false
        // Returns true only when both a city and a code were stored before and the stored city
        // differs from the new one; the code is not compared. On the first fix both values are
        // stored and false is returned. Example: stored city P, new city Q gives true; stored P,
        // new P gives false.
        String mcity = mmkv.decodeString("positioning_city");
        String mCityCode = mmkv.decodeString("positioning_city_code");
        boolean isPop = false;
        if (TextUtils.isEmpty(mcity) || TextUtils.isEmpty(mCityCode)) {//说明是第一次定位
            mmkv.encode("positioning_city", city);
            mmkv.encode("positioning_city_code", cityCode);
        } else {
            if (!mcity.equals(city)) {//z这两次城市不同了
                isPop = true;
            }
        }
        return isPop;
    }

    @Subscribe
    public void onMemberEvent(MemberEvent event) {
        // resetChannel rebuilds views, so the event is handed to the UI thread whatever thread
        // posted it.
        MainThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetChannel();
            }
        });
    }

    //如果频道发生变化了 刷新页面数据 并且默认选中当前页 如果当前页不存在了 默认展示第0页
    private void resetChannel() {
        // Tabs are restored from the cached list and the previously shown category is selected
        // again; if that category is gone, the fresh adapter stays on page 0.
        String small_video_string = mmkv.decodeString("small_video", "");
        // The list is rebuilt from the cache alone, with pseudo tabs already in place from
        // setData. Without a cache (setData writes none when cate_list is empty) the tabs stay.
        List<VideoVo.DataBean> savedCategories = JSON.parseArray(small_video_string, VideoVo.DataBean.class);
        if (savedCategories == null) {
            return;
        }
        // finallyData is cleared in place and not replaced, so the pager listener's reads of it
        // see the new contents.
        finallyData.clear();
        finallyData.addAll(savedCategories);
        init();
        initTitleIndicator();
        // setCurrentItem to a page other than 0 fires onPageSelected, so reaching a city tab here
        // also updates thisSelectedPosition and starts the location check.
        for (int i = 0; i < finallyData.size(); i++) {
            if (finallyData.get(i).category_id == viewPageShowCategory_id) {
                mViewPager.setCurrentItem(i);
                // The selected child gets resultCode 2 so it can reload its data.
                list.get(i).onActivityResult(0, 2, null);//让选中的这个界面去刷新下之前记录的数据
                break;
            }
        }
    }

    public boolean isNetworkConnected() {
        // Connected means an active network exists and reports itself available; with no active
        // network the result is false.
        ConnectivityManager cm = (ConnectivityManager) _mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            return ni.isAvailable();
        }
        return false;
    }

    /**
     * 设置定位
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Failed fixes are dropped and updates keep running until a usable one arrives.
        if (error != TencentLocation.ERROR_OK) return;
        Latitude = tencentLocation.getLatitude();//纬度
        Longitude = tencentLocation.getLongitude();//经线
        String cityCode = tencentLocation.getCityCode();//城市Code
        String province = tencentLocation.getProvince();//获取省份
        String city = tencentLocation.getCity();//城市
        // isSwitch is called before the new city is stored below; storing it first would make the
        // comparison always find the same city.
        boolean switched = isSwitch(city, cityCode);
        // Coordinates, city, code and province are stored for every successful fix, whether or not
        // the city changed.
        mmkv.encode("latitude", Latitude);
        mmkv.encode("longitude", Longitude);
        mmkv.encode("positioning_city", city);//保存定位city
        mmkv.encode("positioning_city_code", tencentLocation.getCityCode());//保存定位city
        mmkv.encode("positioning_province", province);
        // A city name containing Unknown returns before deactivate, so the 3 s updates continue
        // until a named city comes in.
        if (!TextUtils.isEmpty(city) && city.contains("Unknown")) {//没获取到经纬度城市用unknown
            return;
        }
        // GPS定位
        if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city) || ByteDecoder.isProviderEnabled(_mActivity, LocationManager.GPS_PROVIDER)) {
            if (switched) {//定位城市是否变化
                // A changed city is only announced through CityChangedEvent; the config, the
                // stored address and the tab title are left untouched on this path.
                EventBus.getDefault().post(new CityChangedEvent(city, cityCode));
            } else {
                //城市未变化
                configsVo.local_city = city;
                // config is the same object as configsVo, so the fields set here also change
                // configsVo before it is stored with setConfigs.
                ConfigsVo config = configsVo;
                config.local_city_code = cityCode;
                config.local_province = province;
                config.local_province_code = "";
                WrapperApplication.setConfigs(config);
                mmkv.encode("this_address_name", city);
                mmkv.encode("this_address_code", cityCode);
                if (titles != null && titles.length >= 1) {//说明第一个字段就是同城
                    String thisAddress;
                    String selectedAddress = mmkv.decodeString("selected_address_name");//选择地址
                    String local_city = WrapperApplication.getMmkv().decodeString("this_address_name", "");//当前定位地址
                    // A picked address wins unless it is empty or equals the generic city string;
                    // then the located name is used.
                    if (!TextUtils.isEmpty(selectedAddress) && !selectedAddress.equals(getString(R.string.s_tongcheng))) {
                        thisAddress = selectedAddress;
                    }else {
                        thisAddress=local_city;
                    }
                    if (!TextUtils.isEmpty(thisAddress)) {
                        titles[thisSelectedPosition] = thisAddress;
                    } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                        titles[thisSelectedPosition] = WrapperApplication.getConfigs().local_city;
                    } else {
                        titles[thisSelectedPosition] = getString(R.string.s_tongcheng);
                    }
                    // A new adapter is set so the navigator rebuilds its title views from the
                    // edited titles.
                    titleNavigator.setAdapter(commonNavigatorAdapter());
                    titleNavigator.getAdapter().notifyDataSetChanged();
                }
                if (titles != null && list.size() >= 1 && finallyData.size() >= 1) {
                    // The child at thisSelectedPosition is told with resultCode 20 only when it
                    // really is the city tab.
                    if (finallyData.get(thisSelectedPosition).category_id == -2) {
                        list.get(thisSelectedPosition).onActivityResult(0, 20, null);//让选中的这个界面去刷新下之前记录的数据
                    }
                }
            }
            // Stops the 3 s updates once a fix has been applied or announced.
            deactivate();
            if (positioningDialog != null) {
                positioningDialog.dismiss();
            }
        }
    }

    public void deactivate() {
        // Unregisters this listener and drops the manager and request, so initLocation has to run
        // again before more updates arrive; with no manager only the request is cleared.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;
    }

    @Override
    public void onDestroy() {
        // Stops location updates before the fragment is destroyed so the manager no longer calls
        // back into it.
        deactivate();
        super.onDestroy();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        // Each call takes the shared Tencent manager and a new request and starts updates every
        // 3000 ms; they keep coming until deactivate, and callbacks run on the looper of the
        // calling thread.
        locationManager = TencentLocationManager.getInstance(_mActivity);
        // 创建定位请求
        locationRequest = TencentLocationRequest.create();
        //设置坐标系为 gcj-02, 缺省坐标为gcj-02, 所以通常不必进行如下调用
        locationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);

        locationRequest.setRequestLevel(4);//定位标识 定位结果中的城市以及申请POI时可能会用到
        locationRequest.setAllowGPS(true);//是否允许使用GPS定位
        locationRequest.setInterval(3000);//定位周期(位置监听器回调周期)为3s
        //启动定位
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
    }

    private void showAuthoritysDialog() {//显示定位弹框样式
        // Builds a full-screen, top-aligned explanation dialog that an outside tap cannot close,
        // and shows it 480 ms later only if no permission result has arrived in the meantime.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper viewHelper) {
                viewHelper.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqdw));
                viewHelper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + getString(R.string.s_yhqfj) + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
            }
        };
        // Handler() with no argument posts to the looper of the current thread.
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
    public void applyPermission(String[] premessions, int requestCode) {
        // With app_verify 0 the system prompt is always requested. Otherwise a stored refusal
        // blocks a new request until CAMERA_PERMISSION_INTERVAL ms have passed since it, and only
        // a toast is shown before that. Example: refused at time T, asked again at T + interval +
        // 1 ms → the system prompt appears again.
        if (WrapperApplication.getConfigs().app_verify == 0) { //直接向用户请求权限
            PermissionRequester requester = new PermissionRequester();
            requester.requestPermissions(getActivity(), premessions, requestCode);
            showAuthoritysDialog();
        } else {
            boolean isLocation = mmkv.decodeBool("LOCATION_STR", false);//点击了 拒绝
            long locationTime = mmkv.decodeLong("LOCATION_STR_TIME", 0);//点击了 拒绝
            if (isLocation) {//说明之前拒绝过
                //判断距上次拒绝是否已超过间隔时间
                if (System.currentTimeMillis() - locationTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    //超过间隔，再次向用户请求权限
                    PermissionRequester requester = new PermissionRequester();
                    requester.requestPermissions(getActivity(), premessions, requestCode);
                    showAuthoritysDialog();
                } else {
                    //未超过间隔
                    showToast(getString(R.string.s_location_permissions));
                }
            } else {
                PermissionRequester requester = new PermissionRequester();
                requester.requestPermissions(getActivity(), premessions, requestCode);
                showAuthoritysDialog();
            }
        }

    }

    @Override
    public void havePermission(int requestCode) {//已有定位权限时 延迟检查定位服务
        // Also reached from onRequestPermissionsResult after a grant. The permission is checked
        // again through PackageManager after one second, and only then is the location-service
        // check run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (_mActivity.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, _mActivity.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    checkLocationStatus();
                }
            }
        }, 1000);
    }

    private void checkLocationStatus() {
        // The helper is created once and reused; each start reports onSuccess, which begins
        // location updates, or onCancel, which only shows a toast.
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

    @Override
    public void editChannel(boolean isModify) {
        // An unchanged edit does nothing; a change rebuilds the tabs from the "small_video" cache
        // in resetChannel.
        if (isModify) {
            //如果做过标签编辑 重新刷新数据
            resetChannel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 20 is tested first, so it wins even when requestCode is 86. Title fallback:
        // picked address, located name, config local_city, then the generic city string.
        if (resultCode == 20) {//返回城市
            if (titles != null && titles.length >= 1) {//说明第一个字段就是同城
                String thisAddress = WrapperApplication.getMmkv().decodeString("this_address_name", "");//当前定位地址
                String selectedAddress = WrapperApplication.getMmkv().decodeString("selected_address_name", "");//选择地址
                if (!TextUtils.isEmpty(selectedAddress)) {
                    titles[thisSelectedPosition] = selectedAddress;
                } else if (!TextUtils.isEmpty(thisAddress)) {
                    titles[thisSelectedPosition] = thisAddress;
                } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                    titles[thisSelectedPosition] = WrapperApplication.getConfigs().local_city;
                } else {
                    titles[thisSelectedPosition] = getString(R.string.s_tongcheng);
                }
                titleNavigator.setAdapter(commonNavigatorAdapter());
                titleNavigator.getAdapter().notifyDataSetChanged();
            }
            // The same request and result codes are passed on to the city child so it can reload
            // for the new city.
            if (titles != null && list.size() >= 1 && finallyData.size() >= 1) {
                if (finallyData.get(thisSelectedPosition).category_id == -2) {
                    list.get(thisSelectedPosition).onActivityResult(requestCode, resultCode, data);//让选中的这个界面去刷新下之前记录的数据
                }
            }
        } else if (resultCode == 36 && isVisibleToUser) {//如果用户点击的是 开启定位
            //当前如果处在视频频道 依旧执行向用户申请权限的方法
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
        } else if (requestCode == 86 && isVisibleToUser) {//去主设置选择的地址
            checkLocationStatus();//判断用户有没有支持gps
        }

    }

    //多段选择后设置位置
    private void setLocation() {
        // Applies the fix LocationUtil already holds, without a new location request: the config
        // and stored address are updated, then the city title and child are refreshed as in
        // onLocationChanged.
        Latitude = LocationUtil.getLatitude();//纬度
        Longitude = LocationUtil.getLongitude();//经线
        configsVo.local_city = LocationUtil.getCity();
        configsVo.local_city_code = LocationUtil.getCityCode();
        configsVo.local_province = LocationUtil.getProvince();
        configsVo.local_province_code = "";
        WrapperApplication.setConfigs(configsVo);
        mmkv.encode("this_address_name", LocationUtil.getCity());
        mmkv.encode("this_address_code", LocationUtil.getCityCode());
        // positioning_city_code is updated here without positioning_city, so a later isSwitch
        // still compares against the city stored by the last Tencent fix.
        mmkv.encode("positioning_city_code", LocationUtil.getCityCode());
        if (titles != null && titles.length >= 1) {//说明第一个字段就是同城
            String selectedAddress = mmkv.decodeString("selected_address_name");//选择地址
            String thisAddress = WrapperApplication.getMmkv().decodeString("this_address_name", "");//当前定位地址
            if (TextUtils.isEmpty(selectedAddress) || selectedAddress.equals(getString(R.string.s_tongcheng))) {
                selectedAddress = thisAddress;
            }
            if (!TextUtils.isEmpty(selectedAddress)) {
                titles[thisSelectedPosition] = selectedAddress;
            } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                titles[thisSelectedPosition] = WrapperApplication.getConfigs().local_city;
            } else {
                titles[thisSelectedPosition] = getString(R.string.s_tongcheng);
            }
            titleNavigator.setAdapter(commonNavigatorAdapter());
            titleNavigator.getAdapter().notifyDataSetChanged();
        }
        if (titles != null && list.size() >= 1 && finallyData.size() >= 1) {
            if (finallyData.get(thisSelectedPosition).category_id == -2) {
                list.get(thisSelectedPosition).onActivityResult(0, 20, null);//让选中的这个界面去刷新下之前记录的数据
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value is kept for the onActivityResult checks.
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean resultA = true;
        // The pending explanation dialog is cancelled and dismissed before anything else,
        // including for an empty result.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // A single denied entry counts as a refusal of the whole request.
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                resultA = false;
                break;
            }
        }
        // Only request code 36 is handled. A grant clears the stored refusal and moves on to
        // havePermission.
        if (requestCode == 36) {//定位权限
            if (resultA) {
                mmkv.encode("LOCATION_STR", false);
                mmkv.encode("LOCATION_STR_TIME", 0);
                havePermission(requestCode);
            } else {
                String applicationName = getString(R.string.app_name);
                // Message built from the settings text, the app name and the location-permission
                // text, in that order.
                String message = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), applicationName, getString(R.string.s_qxzdwqx));
                // When app_verify is nonzero the settings prompt shows only if the interval has
                // passed since the last refusal, and this refusal's time is then stored, so a
                // second refusal within the interval gives just a toast. A stored time of 0 means
                // never refused, so the elapsed value is the current epoch milliseconds.
                if (WrapperApplication.getConfigs().app_verify != 0) {
                    long locationTime = mmkv.decodeLong("LOCATION_STR_TIME", 0);//点击了 拒绝
                    if (System.currentTimeMillis() - locationTime > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                        //超过间隔 弹窗提示去设置
                        showPermissionDialog(message);
                    } else {
                        //未超过间隔，只提示
                        showToast(getString(R.string.s_location_permissions));
                    }
                    mmkv.encode("LOCATION_STR", true);
                    mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                } else {
                    // With app_verify 0 every refusal shows the settings prompt and nothing is
                    // stored.
                    showPermissionDialog(message);
                }
            }

        }
    }

    private void showPermissionDialog(String message) {
        // Any earlier dialog is cancelled first so that only one is open at a time.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        // The positive button opens this app's details page in system settings, where the user can
        // grant location.
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // is_location is set to true before settings is opened.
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
        // The dialog is shown only while the activity is not finishing, since showing one on a
        // finishing activity can fail for lack of a valid window.
        if (!getActivity().isFinishing()) {
            mPermissionDialog.show();
        }
    }


}
