/*
 * Builds the home news screen: a header chosen from configs, a row of channel tabs over a pager of
 * child news fragments, a city tab that follows the device location, and a floating red-packet
 * icon that slides aside while children scroll. loadData requests the category list,
 * showContentView hands the reply to setData, and setData merges it with the user's saved channel
 * order in MMKV. setData then adds the optional recommended (-1) and city (-2) tabs and saves the
 * result, after which init and initTitleIndicator build the pages and tabs. finallyData, titles
 * and list are kept parallel by index, and thisSelectedPosition marks which entry the location
 * code retitles. Selecting the city tab either reuses a cached location or goes through the
 * permission request with code 36, location updates and onLocationChanged. Edits from
 * EditChannelDialog and MemberEvent rebuild the tabs from the saved JSON through resetChannel.
 */
package com.example.chaoyun.module.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.easyder.wrapper.base.adapter.FragmentDreamAdapter;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AdNavigator;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.LocationUtil;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ui.EditChannelDialog;
import com.example.chaoyun.module.home.ui.NewsFragmentV2;
import com.example.chaoyun.module.home.ui.SearchActivity;
import com.example.chaoyun.module.home.ui.SelLiveOrVideoDialogV2;
import com.example.chaoyun.module.home.vo.CategoryVo;
import com.example.chaoyun.module.home.vo.CategoryVo.DataBean;
import com.example.chaoyun.module.home.vo.CategoryVoV2;
import com.example.chaoyun.module.home.vo.WeatherVo;
import com.example.chaoyun.module.live.LookLiveActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.google.gson.Gson;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import net.TabState;

import permission.PermissionRequester;

import codec.ByteDecoder;

import events.ChannelClearedEvent;
import event.CityChangedEvent;
import event.MemberEvent;

import thread.MainThreadRunner;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements four callback roles: channel-edit results, location updates, scroll reports from
 * child fragments, and permission outcomes. Each one feeds back into the same tab and location
 * state held below.
 */
public class HomeFragmentOld extends WrapperStatusFragment<CommonPresenter> implements EditChannelDialog.EditChannelListener, TencentLocationListener, NewsFragmentV2.ScrollListener, PermissionUtils.PermissionCallback {

    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindView(R.id.ll_def_head)
    LinearLayout lldefHead;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.ll_search_title)
    LinearLayout llSearchTitle;
    @BindView(R.id.ll_indicator)
    LinearLayout ll_indicator;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.ll_head_v2)
    LinearLayout llHeadV2;
    @BindView(R.id.ll_def_head_v3)
    LinearLayout ll_def_head_v3;
    @BindView(R.id.rl_head_empty_view)
    RelativeLayout rl_head_empty_view;
    @BindView(R.id.tv_home_title)
    TextView tv_home_title;
    @BindView(R.id.iv_home_title)
    ImageView iv_home_title;
    @BindView(R.id.view_indicator)
    View view_indicator;
    @BindView(R.id.iv_red_img)
    ImageView ivRedImg;
    @BindView(R.id.rl_red)
    RelativeLayout rlRed;

    private FragmentDreamAdapter tabAdapter;
    private ConfigsVo configsVo;
    private MMKV mmkv;
    /**
     * Child fragments, one per entry of finallyData and in the same order; initFragment clears and
     * refills this list on every rebuild.
     */
    private ArrayList<WrapperMvpFragment> list = new ArrayList<>();
    /**
     * Tab titles, parallel to finallyData; the city entry is overwritten in place by the location
     * code without rebuilding the pages.
     */
    private String[] titles;
    CommonNavigator titleNavigator;
    /**
     * category_id of the tab on screen. The initial -1 is also the recommended tab's id, so the
     * two cannot be told apart.
     */
    private int viewPageShowCategory_id = -1;
    /**
     * Ordered tab list: -1 is the recommended tab, -2 the city tab, and every other id is a server
     * channel.
     */
    private List<CategoryVo.DataBean> finallyData;
    private CategoryVoV2 categoryVo;
    private String hotSearch;
    private SelLiveOrVideoDialogV2 fragment;
    /**
     * Position of the city tab when it was last selected; the title and child fragment at this
     * index are updated once a location arrives.
     */
    private int thisSelectedPosition = 0;

    /**
     * True while no slide of the red icon is running; translation clears it and the slide's end
     * sets it again.
     */
    boolean openAnimation = true;
    /**
     * 滚动中的状态
     */
    boolean thisScrolled;

    //相对应的纬度和经度
    private double Latitude;
    /**
     * Coordinates of the last location used, sent by getWeather; they stay 0.0 until a location is
     * set.
     */
    private double Longitude;

    private WrapperDialog authoritysDialog;
    /**
     * Allows a pending delayed show of authoritysDialog to go ahead; onRequestPermissionsResult
     * clears it so a late show is skipped.
     */
    private boolean isshowauthoritys = true;

    /**
     * Picks the home fragment class from configs: app_customer_home == 1 takes priority over
     * app_home_mode, modes 1, 2, 3 and 5 map to their own classes, and mode 4 or any other value
     * gives HomeFragment.
     */
    public static WrapperStatusFragment newInstance() {

        //根据配置控制首页显示
        if (WrapperApplication.getConfigs().app_customer_home == 1){
            return HomeFragmentCustom.newInstance(null);
        }
        int app_home_mode = WrapperApplication.getConfigs().app_home_mode;
        if (app_home_mode == 1) {
            return HomeFragmentV1.newInstance();
        } else if (app_home_mode == 2) {

            return HomeFragmentV2.newInstance();
        } else if (app_home_mode == 3) {

            return HomeFragmentV3.newInstance(null);
        }else if (app_home_mode == 4) {

            return new HomeFragment();
        }else if(app_home_mode==5){
            // Only mode 5 records the mode in TabState.homeType, as the string "5".
            TabState.homeType=String.valueOf(app_home_mode);
            return HomeFragmentV4SY.newInstance();
        }
        return new HomeFragment();

    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // mmkv and configsVo are cached here and read by every later step; configsVo is later
        // changed in place by the location code and passed back through
        // WrapperApplication.setConfigs.
        mmkv = WrapperApplication.getMmkv();
        configsVo = WrapperApplication.getConfigs();
        //直播 展示：0否,1是
        if (configsVo.open_live == 1){
            // Exactly one of the three header layouts stays visible: the live header takes
            // priority over the V3 template, and the default header is the fallback.
            lldefHead.setVisibility(View.GONE);
            llHeadV2.setVisibility(View.VISIBLE);
            ll_def_head_v3.setVisibility(View.GONE);
        }
        //云卡头部模板
        else if (AppConstants2.SHOW_HEAD_V3.equals("1")){
            lldefHead.setVisibility(View.GONE);
            llHeadV2.setVisibility(View.GONE);
            ll_def_head_v3.setVisibility(View.VISIBLE);
        }
        else {
            lldefHead.setVisibility(View.VISIBLE);
            llHeadV2.setVisibility(View.GONE);
            ll_def_head_v3.setVisibility(View.GONE);
        }

        // Alpha uses the 0–255 scale, so 60 leaves the search bar background roughly a quarter
        // opaque.
        llSearchTitle.getBackground().setAlpha(60);
        initConfigsVo();

        //初始化广告红包 图标动画播放
        if (WrapperApplication.getConfigs().ad_app_video_status == 1) {
            // The cast only works when ivRedImg's background is a frame-animation drawable;
            // start() plays it as that drawable defines.
            AnimationDrawable background = (AnimationDrawable) ivRedImg.getBackground();
            background.start();
            rlRed.setVisibility(View.VISIBLE);
        } else {
            //广告隐藏
            rlRed.setVisibility(View.GONE);
        }
    }

    /**
     * 设置配置信息
     */
    private void initConfigsVo() {
        // Shows the hot search hint and the city name and temperature cached from the last weather
        // reply, or an empty label if no city is cached.
        hotSearch = configsVo == null ? "" : configsVo.hot_search;
        tvSearchTitle.setText(hotSearch);
        // The label is the cached city name, with the cached temperature on a second line when
        // there is one. For example, city "X" with temperature "25°C" gives "X\n25°C", and the
        // city alone gives "X"; no cached city gives an empty label.
        String this_address_name = "";
        String this_address_name1 = WrapperApplication.getMmkv().decodeString("city_name");//显示温度地址
        String temperature = WrapperApplication.getMmkv().decodeString("temperature");
        if (!TextUtils.isEmpty(this_address_name1)) {
            this_address_name = TextUtils.isEmpty(temperature) ? this_address_name1 : String.format("%1$s\n%2$s", this_address_name1, temperature);
        }

        tvTemperature.setText(this_address_name);

    }


    /**
     * Builds finallyData, the ordered tab list, from the category reply held in categoryVo. It
     * then either shows the empty page or rebuilds the pager and tab strip, so it must run only
     * after showContentView has set categoryVo.
     */
    private void setData() {
        finallyData = new ArrayList<>();

        //可见的频道 根据当前位置不同 现存频道不同 做相对应的矫正筛选
        if (categoryVo != null && categoryVo.cate_list != null && categoryVo.cate_list.size() != 0) {

            String channel = mmkv.decodeString("channel", "");
            // The saved order is used only when a saved list exists and the
            // modified_Classification_consulting flag is set; otherwise the server order is taken
            // as it is.
            if (!TextUtils.isEmpty(channel) && mmkv.decodeBool("modified_Classification_consulting")) {

              List<CategoryVo.DataBean> channelBeans =  JSON.parseArray(channel, CategoryVo.DataBean.class);
                if (channelBeans != null && channelBeans.size() != 0) {
                    // Pass one keeps each saved channel only if the server still lists its
                    // category_id, and copies the server's current name onto it. Example: saved
                    // [C, A, X] against server [A, B, C, D] marks C and A as existing and X as
                    // gone.
                    for (int i = 0; i < channelBeans.size(); i++) {

                        channelBeans.get(i).isExist = false;
                        //对比带名称的频道ID 名称以服务器最新请求的为准
                        for (int i1 = 0; i1 < categoryVo.cate_list.size(); i1++) {
                            if (channelBeans.get(i).category_id == categoryVo.cate_list.get(i1).category_id) {
                                channelBeans.get(i).cate_name = categoryVo.cate_list.get(i1).cate_name;
                                //当前用户频道Bean.isExist = true / false
                                channelBeans.get(i).isExist = true;
                            }
                        }
                    }
                    // Pass two records each server channel's position in index and flags the ones
                    // the user already has. Continuing the example, A at 0 and C at 2 are flagged,
                    // while B at 1 and D at 3 are not.
                    for (int i = 0; i < categoryVo.cate_list.size(); i++) {

                        //记录服务器列表中的原始位置
                        categoryVo.cate_list.get(i).isExist = false;
                        categoryVo.cate_list.get(i).index = i;
                        for (int i1 = 0; i1 < channelBeans.size(); i1++) {
                            if (categoryVo.cate_list.get(i).category_id == channelBeans.get(i1).category_id) {

                                //服务器接口列表中的频道Bean.isExist = true / false
                                categoryVo.cate_list.get(i).isExist = true;
                            }
                        }
                    }
                }
                // Removing from the end keeps the remaining indices valid while deleting; in the
                // example this drops X, leaving [C, A].
                for (int i = channelBeans.size() - 1; i >= 0; i--) {
                    if (!channelBeans.get(i).isExist) {
                        channelBeans.remove(i);
                    }
                }
                // Server channels the user already has are removed, so only new ones remain; in
                // the example these are B (index 1) and D (index 3).
                for (int i = categoryVo.cate_list.size() - 1; i >= 0; i--) {
                    if (categoryVo.cate_list.get(i).isExist) {
                        categoryVo.cate_list.remove(i);
                    }
                }
                finallyData.addAll(channelBeans);
                for (int i = 0; i < categoryVo.cate_list.size(); i++) {
                    DataBean dataBean = categoryVo.cate_list.get(i);
                    // New channels go in at their server position, or at the end if the list is
                    // shorter. B goes in at 1, giving [C, B, A], then D at 3, giving [C, B, A, D].
                    // Inserts run in ascending index order, so earlier inserts shift the positions
                    // of later ones.
                    if (dataBean.index <= finallyData.size()) {
                        finallyData.add(dataBean.index, dataBean);
                    } else {
                        finallyData.add(dataBean);
                    }
                }
            } else {
                finallyData.addAll(categoryVo.cate_list);
            }

            // City-tab name priority: the user-selected city, then the last located city, then
            // configs.local_city, then the default s_tongcheng label.
            String this_address_name = mmkv.decodeString("this_address_name");
            String selected_address_name = mmkv.decodeString("selected_address_name");
            // Both extra tabs are inserted at 0, city first and recommended second, so with both
            // enabled the order is recommended, city, then the channels.
            if (categoryVo.cate_news_city_show == 1) {
                DataBean dataBean = new DataBean();
                //同城频道标志
                dataBean.category_id = -2;
                dataBean.cate_name = !TextUtils.isEmpty(selected_address_name)
                        ? selected_address_name : TextUtils.isEmpty(this_address_name) ?
                        !TextUtils.isEmpty(WrapperApplication.getConfigs().local_city) ? WrapperApplication.getConfigs().local_city : getString(R.string.s_tongcheng)
                        : this_address_name;
                finallyData.add(0, dataBean);
            }
            //推荐频道
            if (categoryVo.cate_news_tuijian_show == 1) {
                DataBean dataBean = new DataBean();
                dataBean.category_id = -1;
                dataBean.cate_name = getString(R.string.s_recommended);
                finallyData.add(0, dataBean);
            }

            // The saved list includes the -1 and -2 entries. On the next merge the server list
            // does not contain them, so pass one drops them and they are added again here.
            Gson gson = new Gson();
            String json = gson.toJson(finallyData);
            mmkv.encode("channel", json);

        } else {
            //服务器未返回频道列表时 只添加同城和推荐频道
            if (categoryVo.cate_news_city_show == 1) {
                // Uses the same name priority as above, but unlike the other branch this list is
                // never written to "channel".
                String this_address_name = mmkv.decodeString("this_address_name");
                String selected_address_name = mmkv.decodeString("selected_address_name");
                DataBean dataBean = new DataBean();
                dataBean.category_id = -2;
                dataBean.cate_name = !TextUtils.isEmpty(selected_address_name)
                        ? selected_address_name : TextUtils.isEmpty(this_address_name) ?
                        !TextUtils.isEmpty(WrapperApplication.getConfigs().local_city) ? WrapperApplication.getConfigs().local_city : getString(R.string.s_tongcheng)
                        : this_address_name;
                finallyData.add(0, dataBean);
            }
            if (categoryVo.cate_news_tuijian_show == 1) {
                DataBean dataBean = new DataBean();
                dataBean.category_id = -1;
                dataBean.cate_name = getString(R.string.s_recommended);
                finallyData.add(0, dataBean);
            }
        }
        // finallyData already includes the extra tabs at this point, so size 0 means there is no
        // tab of any kind. The empty page is shown and the pager is never built, which also keeps
        // initFragment from reading finallyData.get(0).
        if (finallyData.size() == 0 && categoryVo.cate_news_city_show == 0 && categoryVo.cate_news_tuijian_show == 0) {
            rl_head_empty_view.setVisibility(View.VISIBLE);
            rl_head_empty_view.removeAllViews();
            rl_head_empty_view.addView(getEmptyView(null, R.mipmap.default_page_zixun, getString(R.string.s_no_information_content)));
            return;
        } else if (finallyData.size() == 0 && categoryVo.cate_news_city_show == 1 && categoryVo.cate_news_tuijian_show == 0) {
            ll_indicator.setVisibility(View.VISIBLE);
            view_indicator.setVisibility(View.VISIBLE);

        } else if (finallyData.size() == 0 && categoryVo.cate_news_city_show == 0 && categoryVo.cate_news_tuijian_show == 1) {
            ll_indicator.setVisibility(View.GONE);
            view_indicator.setVisibility(View.GONE);

        } else if (finallyData.size() == 1 && categoryVo.cate_news_city_show == 0 && categoryVo.cate_news_tuijian_show == 0) {
            ll_indicator.setVisibility(View.GONE);
            view_indicator.setVisibility(View.GONE);

        } else {
            ll_indicator.setVisibility(View.VISIBLE);
            view_indicator.setVisibility(View.VISIBLE);
        }
        // init must run first: it calls initFragment, which fills titles, and the indicator
        // adapter reads titles.
        init();
        initTitleIndicator();

    }

    /**
     * 内部实体Fragment
     */
    private ArrayList<WrapperMvpFragment> initFragment() {
        // list and titles are rebuilt in step with finallyData, so index i in all three refers to
        // the same channel.
        list.clear();
        titles = new String[finallyData.size()];
        // While the initial -1 is still set, the first tab's id is taken. If the first tab is the
        // recommended one, its id is also -1, so the value stays -1.
        if (viewPageShowCategory_id == -1) {
            viewPageShowCategory_id = finallyData.get(0).category_id;
        }
        for (int i = 0; i < finallyData.size(); i++) {

            // Each child gets this fragment as its ScrollListener, and those reports drive
            // onScrollState.
            list.add(NewsFragmentV2.newInstance(finallyData.get(i).category_id, this));
            titles[i] = finallyData.get(i).cate_name;
        }
        return list;
    }


    private void init() {
        // Every call builds a new adapter and new child fragments; stale pager views are removed
        // before the adapter is set.
        tabAdapter = new FragmentDreamAdapter(getChildFragmentManager(), initFragment());
        mViewPager.removeAllViews();
        mViewPager.removeAllViewsInLayout();
        mViewPager.setAdapter(tabAdapter);
        // Up to three pages on each side of the current one are kept alive instead of being
        // destroyed.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the city tab (id -2) stores its position for later retitling and
                // starts the location flow.
                viewPageShowCategory_id = finallyData.get(position).category_id;
                //请求定位
                if (viewPageShowCategory_id == -2) {
                    thisSelectedPosition = position;
                    getLocation();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // On a build where thisSelectedPosition is still 0 and the first tab is the city tab,
        // location starts at once instead of waiting for a page selection. When the recommended
        // tab comes first, the city tab is at 1 and this does not fire.
        if (thisSelectedPosition == 0) {
            if (finallyData.get(thisSelectedPosition).category_id == -2) {
                if (LocationUtil.hasLocation()) {
                    setLocation();
                } else {
                    // Request code 36 ties this request to the case handled in
                    // onRequestPermissionsResult and the resultCode handled in onActivityResult.
                    PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        }
    }

    /**
     * 初始化标题指示器
     */
    private void initTitleIndicator() {
        // A new navigator is built each time so that its tab count matches the current titles
        // array.
        titleNavigator = new CommonNavigator(_mActivity);
        titleNavigator.setAdjustMode(false);
        titleNavigator.setAdapter(commonNavigatorAdapter());
        mIndicator.setNavigator(titleNavigator);
        // The binding keeps the indicator line and the pager position in step when either one
        // moves.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    private CommonNavigatorAdapter commonNavigatorAdapter() {
        return new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // 标题数量
                return titles.length;
            }

            @SuppressLint("ResourceType")
            @Override
            public IPagerIndicator getIndicator(Context context) {
                // 初始化标题指示器
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the set width, 30 scaled by DensityUtils, instead
                // of matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                indicator.setYOffset(DensityUtils.scaleWidth(8));
                // The indicator line and the selected title both use the theme color string from
                // AutoLayoutConfig, which Color.parseColor must be able to parse.
                indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // 设置标题的跳转
                ColorTransitionPagerTitleView view = new ColorTransitionPagerTitleView(context);

                view.setText(titles[index]);
                view.setPadding(20, 0, 20, 0);
                // The size is in pixels, so the text is scaled by DensityUtils rather than by the
                // system font setting.
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(34));
                view.setNormalColor(getResources().getColor(R.color.textMinor));
                view.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                view.setText(titles[index]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured separately for each title, so a tap jumps straight to
                        // that page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return view;
            }
        };
    }


    private void getData() {
        presenter.setNeedDialog(false);
        // The reply comes back through showContentView, matched by this same URL and parsed as
        // CategoryVoV2.
        presenter.postData("api/news/get_category_list_194.html", new HeaderParams().getParams(), null, CategoryVoV2.class);
    }

    /**
     * Rebuilds the tabs from the saved "channel" JSON without a network request, then returns to
     * the channel that was showing before.
     */
    private void resetChannel() {
        String channel = mmkv.decodeString("channel", "");
        List<DataBean> channelBeans =  JSON.parseArray(channel, DataBean.class);
        // If parsing yields no list, the current tabs are left unchanged.
        if (channelBeans == null) {
            return;
        }
        finallyData.clear();
        finallyData.addAll(channelBeans);
        init();
        initTitleIndicator();
        // The earlier tab is found by category_id rather than by position, because editing may
        // have moved it, and its child is then sent resultCode 2. If that channel was removed, the
        // pager stays on its default page.
        for (int i = 0; i < finallyData.size(); i++) {
            if (finallyData.get(i).category_id == viewPageShowCategory_id) {
                mViewPager.setCurrentItem(i);
                list.get(i).onActivityResult(0, 2, null);
                break;
            }
        }

    }

    /**
     * fragment holds the bottom-sheet dialog; this dialog and the channel dialog are shown under
     * the same tag.
     */
    private void showSelectedLiveOrVideoDialog() {
        fragment = SelLiveOrVideoDialogV2.newInstance(0);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        fragment.show(getChildFragmentManager(), "HomeFragment");
    }

    private void showVerifyPasswordDialog() {
        // editChannel is passed as the listener, so closing the dialog with changes leads to
        // resetChannel.
        DialogFragment fragment = EditChannelDialog.newInstance(this::editChannel);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        fragment.show(getChildFragmentManager(), "HomeFragment");
    }

    @Override
    public void editChannel(boolean isChanged) {
        if (isChanged) {
            resetChannel();
        }
    }

    @Override
    public void showContentView(String url, BaseVo data) {
        super.showContentView(url, data);
        // Replies are told apart by a substring of the request URL, and data is cast to the class
        // that request asked for.
        if (url.contains("api/news/get_category_list_194.html")) {
            categoryVo = (CategoryVoV2) data;
            setData();
        } else if (url.contains("api/common/get_weather_info.html")) {

            WeatherVo vo = (WeatherVo) data;
            // The weather reply updates the label and caches the city and temperature, which
            // initConfigsVo reads the next time it runs.
            tvTemperature.setText(String.format("%1$s\n%2$s", vo.city_name, vo.temperature));
            mmkv.encode("city_name",vo.city_name);
            mmkv.encode("temperature", vo.temperature);
        }
    }

    /**
     * Sends the coordinates held in Latitude and Longitude, which stay 0.0 until a location has
     * been set.
     */
    private void getWeather() {
        presenter.setNeedDialog(false);
        presenter.postData("api/common/get_weather_info.html", new HeaderParams().getParams(),
                new ParamsBuilder().put("lat", Latitude).put("lng", Longitude).build(), WeatherVo.class);
    }

    @Override
    public void onDestroy() {
        // Stops location updates first, so no location callback reaches this fragment after it is
        // destroyed.
        deactivate();
        super.onDestroy();
    }

    /**
     * 设置状态栏
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        try {
            // Runs each time the fragment becomes visible, so the status bar style is reapplied;
            // any exception from the library call is ignored.
            ImmersionBar.with(this).statusBarView(statusBarView).statusBarDarkFont(false).statusBarColor(R.color.colorFore).init();
        } catch (Exception ignored) {

        }

    }

    // ---------------------------------------------定位----------------------------------------------------------------


    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        // Any error code ends processing, leaving the stored values and the tabs untouched.
        if (i != TencentLocation.ERROR_OK) {
            return;
        }
        Latitude = tencentLocation.getLatitude();
        Longitude = tencentLocation.getLongitude();
        final String adCode = tencentLocation.getCityCode();
        String province = tencentLocation.getProvince();
        String city = tencentLocation.getCity();
        // isSwitch must run before the new city is written to positioning_city below, because it
        // compares against the previously stored value.
        boolean isSwitch = isSwitch(city, adCode);
        //以下参数不一定有
        mmkv.encode("latitude", Latitude);
        mmkv.encode("longitude", Longitude);
        mmkv.encode("positioning_city", city);
        mmkv.encode("positioning_city_code", adCode);
        mmkv.encode("positioning_province", province);

        // A city containing "Unknown" stops here, after the raw result has been stored but before
        // configs or tabs change.
        if (!TextUtils.isEmpty(city) && city.contains("Unknown")) {
            return;
        }
        // By Java precedence this reads as (adCode, province and city all non-empty) or the
        // ByteDecoder.isProviderEnabled check with "gps". If neither holds, nothing further
        // happens and updates keep running.
        if (!TextUtils.isEmpty(adCode) && !TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)
                || ByteDecoder.isProviderEnabled(_mActivity, "gps")) {
            //定位切换条件 当前定位和上次不一样
            if (isSwitch) {
                // A city different from the previous one is only announced through
                // CityChangedEvent; configs and the city tab are not changed here.
                EventBus.getDefault().post(new CityChangedEvent(city, adCode));
            } else {
                // Same city as before: the result is copied into configs and into the
                // this_address_* keys that the city-tab title reads.
                configsVo.local_city = city;
                configsVo.local_city_code = adCode;
                configsVo.local_province = province;
                configsVo.local_province_code = "";
                WrapperApplication.setConfigs(configsVo);
                mmkv.encode("this_address_name", city);
                mmkv.encode("this_address_code", adCode);
                if (titles != null && titles.length >= 1) {
                    String selected_address_name = mmkv.decodeString("selected_address_name");
                    String this_address_name = WrapperApplication.getMmkv().decodeString("this_address_name", "");

                    // A selected city equal to the default s_tongcheng label counts as unset, so
                    // the located city is used instead.
                    if (TextUtils.isEmpty(selected_address_name) || selected_address_name.equals(getString(R.string.s_tongcheng)))
                        selected_address_name = this_address_name;
                    titles[thisSelectedPosition] = !TextUtils.isEmpty(selected_address_name) ? selected_address_name : !TextUtils.isEmpty(WrapperApplication.getConfigs().local_city) ? WrapperApplication.getConfigs().local_city : getString(R.string.s_tongcheng);
                    titleNavigator.setAdapter(commonNavigatorAdapter());
                    titleNavigator.getAdapter().notifyDataSetChanged();
                }
                if (list != null && list.size() >= 1) {
                    // The child at the city position is sent resultCode 20, the same code that
                    // setLocation and onActivityResult pass on.
                    list.get(thisSelectedPosition).onActivityResult(0, 20, null);
                }
            }
            // Reached for both the same-city and changed-city paths, so one accepted result ends
            // the updates; a later city-tab selection starts them again.
            deactivate();
            if (positioningDialog != null) {
                positioningDialog.dismiss();
            }
        }

    }

    /**
     * 销毁定位
     */
    public void deactivate() {
        // Nulling the manager makes repeated calls, such as the one from onDestroy after a
        // location arrived, do nothing.
        if (null != locationManager) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
        locationRequest = null;

    }


    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;

    /**
     * Starts repeating updates delivered to onLocationChanged; they continue until deactivate
     * runs.
     */
    private void initLocation() {

        locationManager = TencentLocationManager.getInstance(_mActivity);
        locationManager.setCoordinateType(1);
        //通过位置监听实现位置的获取，通过Looper.myLooper()指定了监听器在当前线程执行
        locationRequest = TencentLocationRequest.create();
        locationRequest.setRequestLevel(4);
        // Updates repeat every 3000 ms until an accepted result or deactivate stops them.
        locationRequest.setInterval(3000);

        // Looper.myLooper() delivers callbacks on the calling thread; when reached through
        // havePermission's Handler that is the thread that created the Handler.
        locationManager.requestLocationUpdates(locationRequest, this, Looper.myLooper());
    }

    /**
     * 权限
     */
    @Override
    public void havePermission(int requestCode) {
        // initLocation runs 1000 ms after the grant, on the looper of the thread that calls
        // havePermission.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initLocation();
            }
        }, 1000);

    }

    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        // With app_verify 0 the system request is always made. Otherwise a recent denial, recorded
        // in LOCATION_STR and LOCATION_STR_TIME, suppresses the request for
        // CAMERA_PERMISSION_INTERVAL and shows a toast instead.
        if (WrapperApplication.getConfigs().app_verify == 0) {
            PermissionRequester permissionRequester = new PermissionRequester();
            permissionRequester.requestPermissions(getActivity(), permissions, requestCode);
            showAuthoritysDialog();
        } else {
            boolean status_is_location = mmkv.decodeBool("LOCATION_STR", false);
            long timeStamp = mmkv.decodeLong("LOCATION_STR_TIME", 0);
            if (status_is_location) {
                //距上次拒绝已超过间隔时间时再次申请
                if (System.currentTimeMillis() - timeStamp > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                    PermissionRequester permissionRequester = new PermissionRequester();
                    permissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                    showAuthoritysDialog();
                } else {
                    showToast(getString(R.string.s_location_permissions));
                }
            } else {
                PermissionRequester permissionRequester = new PermissionRequester();
                permissionRequester.requestPermissions(getActivity(), permissions, requestCode);
                showAuthoritysDialog();
            }


        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // isshowauthoritys is cleared first, so a delayed show still pending from
        // showAuthoritysDialog does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // showAuthoritysDialog sets isshowauthoritys back to true for the next request.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        // An empty grantResults array, delivered for an interrupted request, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        boolean isAllGranted = true;

        // 判断是否所有的权限都已经授予了

        for (int grant : grantResults) {

            if (grant == PackageManager.PERMISSION_DENIED) {

                isAllGranted = false;

                break;

            }

        }
        // Only request code 36 is acted on; for other codes the method only clears the explanation
        // dialog.
        switch (requestCode) {
            case 36:
                if (isAllGranted) {
                    // A grant clears the denial record, so later requests are not throttled.
                    mmkv.encode("LOCATION_STR", false);
                    mmkv.encode("LOCATION_STR_TIME", 0);
                    havePermission(requestCode);
                } else {
                    // The message joins three strings with the app name in the middle; it is used
                    // by both denial paths below.
                    String des = String.format("%1$s%2$s%3$s", getString(R.string.s_this_app_setting), getString(R.string.app_name), getString(R.string.s_qxzdwqx));
                    if (WrapperApplication.getConfigs().app_verify == 0) {
                        showPermissionDialog(des);
                    } else {
                        // Elapsed time is measured from the previous denial before
                        // LOCATION_STR_TIME is overwritten below. On the first denial the stored
                        // time defaults to 0, so the elapsed time is the full epoch time and the
                        // settings dialog shows unless the interval is longer than that.
                        boolean isRecord = System.currentTimeMillis() - mmkv.decodeLong("LOCATION_STR_TIME", 0) > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                        if (isRecord) {
                            showPermissionDialog(des);
                        } else {
                            showToast(getString(R.string.s_location_permissions));
                        }
                        // Every denial when app_verify is not 0 records the flag and the current
                        // time, which restarts the throttle interval.
                        mmkv.encode("LOCATION_STR", true);
                        mmkv.encode("LOCATION_STR_TIME", System.currentTimeMillis());
                    }
                }
                break;
        }
    }

    private void showAuthoritysDialog() {
        // The flag is raised before the 480 ms delay; if the permission result arrives first it is
        // lowered, and the dialog never appears.
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(_mActivity) {
            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }

            @Override
            public void help(ViewHelper helper) {

                helper.setText(R.id.tv_authority_title, getString(R.string.app_name) + getString(R.string.s_sqdw));
                helper.setText(R.id.tv_authority_src, getString(R.string.s_xiafanyunxu) + getString(R.string.s_yhqfj) + "。");
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                // The dialog fills the screen and is pinned to the top, and taps outside it do not
                // close it; onRequestPermissionsResult dismisses it.
                setDialogParams(dialog, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, Gravity.TOP);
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
     * Any earlier settings dialog is cancelled before it is replaced.
     */
    private AlertDialog mPermissionDialog;

    /**
     * 显示指引用户去应用设置界面手动开启权限对话框
     */
    private void showPermissionDialog(String des) {
        // Cancelling any earlier dialog keeps at most one settings prompt on screen.
        if (mPermissionDialog != null) {
            mPermissionDialog.cancel();
        }
        mPermissionDialog = new AlertDialog.Builder(_mActivity)
                .setMessage(des)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 存入是否打开切往设置状态
                        mmkv.encode("is_location", true);
                        // The package: URI selects this app's own details page in system settings.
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
        //需判断该窗体是否在结束中，以防意外退出时显示
        if (!getActivity().isFinishing()) {
            mPermissionDialog.show();
        }

    }

    private WrapperDialog positioningDialog;

    /**
     * 定位提示
     */
    public void showPositioningDialog() {
        // A single dialog instance is created once and reused; asking again while it is showing
        // does nothing.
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
                            // Cancel also stops location updates. Confirm opens app settings and
                            // leaves the dialog open, to be closed by the next accepted result in
                            // onLocationChanged.
                            switch (v.getId()) {
                                case R.id.tv_cancel:
                                    deactivate();
                                    dismiss();
                                    break;
                                case R.id.tv_confirm:
                                    Uri uri = Uri.parse("package:" + _mActivity.getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                                    startActivity(intent);
                                    break;
                            }

                        }
                    }, R.id.tv_cancel, R.id.tv_confirm);
                }

                @Override
                public void setDialogParams(Dialog dialog) {
                    dialog.setCanceledOnTouchOutside(true);
                    setDialogParams(dialog, DensityUtils.scaleWidth(620), WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                }
            };
        }

        positioningDialog.show();
    }

    /**
     * 请求定位
     */
    private void getLocation() {
        // Uses a location that LocationUtil already holds when there is one; only otherwise does
        // it go through the permission flow, which ends in initLocation.
        if (LocationUtil.hasLocation()) {
            setLocation();
        } else {
            PermissionUtils.requestPermissions(getActivity().getPackageManager(), 36, this, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * 使用已有的定位数据
     */
    private void setLocation() {
        // Copies the cached location into the coordinates, configs and this_address_* keys, as
        // onLocationChanged does for a same-city result, then retitles the city tab.
        Latitude = LocationUtil.getLatitude();
        Longitude = LocationUtil.getLongitude();
        configsVo.local_city = LocationUtil.getCity();
        configsVo.local_city_code = LocationUtil.getCityCode();
        configsVo.local_province = LocationUtil.getProvince();
        configsVo.local_province_code = "";
        WrapperApplication.setConfigs(configsVo);
        mmkv.encode("this_address_name", LocationUtil.getCity());
        mmkv.encode("this_address_code", LocationUtil.getCityCode());
        // Retitling here runs only when there are at least two tabs.
        if (titles != null && titles.length >= 2) {
            String selected_address_name = mmkv.decodeString("selected_address_name");
            String this_address_name = WrapperApplication.getMmkv().decodeString("this_address_name", "");

            if (TextUtils.isEmpty(selected_address_name) || selected_address_name.equals(getString(R.string.s_tongcheng)))
                selected_address_name = this_address_name;
            // Because this_address_name was just written from LocationUtil, the fallbacks to
            // local_city and the default label apply only when LocationUtil.getCity() is empty.
            if (!TextUtils.isEmpty(selected_address_name)) {
                titles[thisSelectedPosition] = selected_address_name;
            } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                titles[thisSelectedPosition] = WrapperApplication.getConfigs().local_city;
            } else {
                titles[thisSelectedPosition] = getString(R.string.s_tongcheng);
            }

            titleNavigator.setAdapter(commonNavigatorAdapter());
            titleNavigator.getAdapter().notifyDataSetChanged();
        }
        //通知同城频道刷新列表
        if (titles != null && list.size() >= 1) {
            // The child is notified only if the tab at thisSelectedPosition is still the city tab,
            // since that position may be out of date after the tabs were rebuilt.
            if (finallyData.size() >= 1 && finallyData.get(thisSelectedPosition).category_id == -2) {
                list.get(thisSelectedPosition).onActivityResult(0, 20, null);
            }
        }
    }

    /**
     * Compares only the city name with the previously stored one; the code is stored but never
     * compared. Example: stored "A" and new "B" returns true, while stored "A" and new "A" returns
     * false.
     */
    private boolean isSwitch(String city, String adCode) {
        String positioning_city = mmkv.decodeString("positioning_city");
        String positioning_city_code = mmkv.decodeString("positioning_city_code");
        //第一次开启
        if (TextUtils.isEmpty(positioning_city) || TextUtils.isEmpty(positioning_city_code)) {
            // The first run seeds both keys and reports no switch.
            mmkv.encode("positioning_city", city);
            mmkv.encode("positioning_city_code", adCode);
            return false;
        } else if (!positioning_city.equals(city)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode picks the action: 1 refreshes the search hint and weather label, 20 retitles
        // and refreshes the city tab, and 36 retries location; any other code only reaches super.
        if (resultCode == 1) {
            initConfigsVo();
        } else if (resultCode == 20) {
            if (titles != null && titles.length >= 1) {
                String this_address_name = WrapperApplication.getMmkv().decodeString("this_address_name", "");
                String selected_address_name = WrapperApplication.getMmkv().decodeString("selected_address_name", "");
                // Here a selected city wins even if it equals the default label, unlike in
                // setLocation and onLocationChanged.
                if (!TextUtils.isEmpty(selected_address_name)) {
                    titles[thisSelectedPosition] = selected_address_name;
                } else if (!TextUtils.isEmpty(this_address_name)) {
                    titles[thisSelectedPosition] = this_address_name;
                } else if (!TextUtils.isEmpty(WrapperApplication.getConfigs().local_city)) {
                    titles[thisSelectedPosition] = WrapperApplication.getConfigs().local_city;
                } else {
                    titles[thisSelectedPosition] = getString(R.string.s_tongcheng);
                }

                titleNavigator.setAdapter(commonNavigatorAdapter());
                titleNavigator.getAdapter().notifyDataSetChanged();
            }

            if (titles != null && list.size() >= 1) {
                //通知同城频道刷新列表
                if (finallyData.size() >= 1 && finallyData.get(thisSelectedPosition).category_id == -2) {
                    // The original requestCode, resultCode and data are passed through to the city
                    // child unchanged.
                    list.get(thisSelectedPosition).onActivityResult(requestCode, resultCode, data);
                }
            }
        } else if (resultCode == 36) {
            getLocation();
        }
    }

    @Subscribe
    public void onMemberEvent(MemberEvent memberEvent) {
        // The rebuild is posted to the UI thread because the event may be delivered on the thread
        // that posted it.
        MainThreadRunner.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetChannel();
            }
        });
    }

    @OnClick({R.id.iv_search, R.id.ll_search_title, R.id.tv_temperature, R.id.tv_live, R.id.iv_release, R.id.iv_screening, R.id.ll_search_title_v2, R.id.rl_red})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both search headers and the search icon open the same search screen with argument 4.
            case R.id.ll_search_title:
            case R.id.ll_search_title_v2:
            case R.id.iv_search:
                startActivity(SearchActivity.getIntent(_mActivity, 4));
                break;
            case R.id.tv_temperature:
                // Tapping the weather label posts ChannelClearedEvent and empties the saved
                // channel list, so the next setData uses the server order.
                EventBus.getDefault().post(new ChannelClearedEvent());
                //删除频道缓存进行 筛选
                mmkv.encode("channel", "");
                break;
            case R.id.iv_release:
                // Publishing requires a login; without one, the login screen opens instead.
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                } else {
                    showSelectedLiveOrVideoDialog();
                }
                break;
            case R.id.iv_screening:
                showVerifyPasswordDialog();
                break;
            case R.id.tv_live:
                startActivity(LookLiveActivity.getIntent(_mActivity));
                // overridePendingTransition(0, 0) turns off the animation between activities.
                _mActivity.overridePendingTransition(0, 0);
                break;
            case R.id.rl_red:
                AdNavigator.startWebView(_mActivity, WrapperApplication.getConfigs().ad_app_video_url, "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollState(boolean isShow) {
        // 滚动状态未变化时不处理 动画进行中时延迟 800 毫秒再执行
        if (thisScrolled == isShow) {
            return;
        } else {
            // thisScrolled holds the last requested state, so repeated reports of the same state
            // are ignored.
            thisScrolled = isShow;

            //单次 内部动画
            if (openAnimation) {
                translation(isShow);

            } else {
                // While a slide is running, the call waits 800 ms, longer than the 500 ms slide.
                // It then animates to the isShow captured now, even if a later report has changed
                // thisScrolled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        translation(isShow);
                    }
                }, 800);

            }
        }
    }

    private void translation(boolean isShow) {
        // openAnimation stays false from here until onAnimationEnd, and onScrollState checks it to
        // decide whether to wait.
        openAnimation = false;
        rlRed.clearAnimation();
        //如果当前是正中显示状态 向右移动100
        Animation translateAnim = null;
        // isShow slides the red icon 100 px to the right of its place; the other branch slides it
        // back from 100 px to 0.
        if (isShow) {
            translateAnim = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 100f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Setting the background alpha to 220 of 255 (about 86%) at 690 ms keeps the
                    // icon dimmed after the 800 ms fade ends, since the fade has no fill-after.
                    ivRedImg.getBackground().setAlpha(220);
                }
            }, 690);
            //透明度到80%
            AlphaAnimation animation = new AlphaAnimation(1, 0.8f);
            animation.setDuration(800);
            ivRedImg.startAnimation(animation);
        } else {
            translateAnim = new TranslateAnimation(
                    Animation.ABSOLUTE, 100f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f);
            // Full opacity is restored at once, before the fade back from 0.8 to 1.
            ivRedImg.getBackground().setAlpha(255);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 790);
            //透明度恢复到100%
            AlphaAnimation animation = new AlphaAnimation(0.8f, 1);
            animation.setDuration(800);
            ivRedImg.startAnimation(animation);
        }
        // The 500 ms slide finishes before the 800 ms fades.
        translateAnim.setDuration(500);
//         用setFillAfter(true) 来设置动画结束后保持动画之后的状态
        rlRed.setAnimation(translateAnim);
        translateAnim.setFillEnabled(true);
        translateAnim.setFillAfter(true);
        // Fill-after keeps rlRed drawn at its end offset. The listener set after startNow still
        // receives onAnimationEnd, because the animation ends on a later frame.
        translateAnim.startNow();
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                openAnimation = true;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public boolean isLazyLoad() {
        mmkv = WrapperApplication.getMmkv();
        // Lazy loading is turned off only when the is_main_activity_tab_item_one_is_home flag is
        // true.
        return !mmkv.decodeBool("is_main_activity_tab_item_one_is_home");
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Online, the server list is always fetched. Offline, the saved channel list builds the
        // tabs directly, skipping setData's merge and its empty-page check.
        if (isNetworkConnected()) {
            getData();
        } else {
            onStopLoading();
            String channel = mmkv.decodeString("channel", "");
            if (!TextUtils.isEmpty(channel)){
                // finallyData is replaced by the parsed list, so titles and child fragments come
                // only from the saved JSON.
                finallyData = JSON.parseArray(channel, DataBean.class);
                init();
                initTitleIndicator();
            }else {
                // With nothing saved, the request is still attempted even though no network was
                // found.
                getData();
            }

        }
    }

    /**
     * 检测网络是否可用
     */
    public boolean isNetworkConnected() {
        Context context = _mActivity;
        // 获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        //判断NetworkInfo对象是否为空
        if (networkInfo != null)
            return networkInfo.isAvailable();
        // Returns false when there is no active network; otherwise the result is that network's
        // isAvailable().
        return false;
    }

}
