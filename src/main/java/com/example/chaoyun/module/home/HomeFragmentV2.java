/*
 * Home screen fragment that hosts a one-page view pager with a title indicator, a search bar
 * showing a hot keyword, a city and temperature label, and a release entry. initView reads the app
 * configs to choose the visible header and release button, then builds the pager and the
 * indicator, which both read titles. Weather responses from showContentView are written to MMKV,
 * and initConfigsVo reads them back when the screen is rebuilt. Permission and activity results
 * are forwarded to the child fragments held in list, and thisSelectedPosition tracks the current
 * page for that purpose.
 */
package com.example.chaoyun.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.LoginActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.ui.SearchActivity;
import com.example.chaoyun.module.home.ui.SelLiveOrVideoDialogV2;
import com.example.chaoyun.module.home.ui.SmallVideoFragment;
import com.example.chaoyun.module.home.vo.WeatherVo;
import com.example.chaoyun.module.live.LookLiveActivity;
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


import events.ChannelClearedEvent;
import events.ReleasedVideoEvent;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import common.ColorResUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragmentV2 extends WrapperStatusFragment<CommonPresenter> {

    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;

    @BindView(R.id.rl_release)
    RelativeLayout rlRelease;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    @BindView(R.id.ll_search_title)
    LinearLayout llSearchTitle;
    @BindView(R.id.status_bar_view)
    View statusBarView;

    @BindView(R.id.ll_def_head)
    LinearLayout lldefHead;
    @BindView(R.id.ll_head_v2)
    LinearLayout llHeadV2;

    private MMKV mmkv;
    private TabAdapter tabAdapter;
    private ArrayList<WrapperMvpFragment> list = new ArrayList<>();
    private String[] titles;
    private int thisSelectedPosition;
    private String hotSearch;
    private ConfigsVo configsVo;

    @Override
    public int getViewLayout() {
        // The base class picks one of the default layout and four template layouts; every one of
        // them must contain the views bound above, because ButterKnife fails on a missing required
        // view.
        return getViewLayoutStyle(R.layout.fragment_home_v2, R.layout.fragment_home_v2_template_one,
                R.layout.fragment_home_v2_template_red,
                R.layout.fragment_home_v2_template_black,
                R.layout.fragment_home_v2_template_rore_red);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Kept in a field because showContentView and the temperature click also write through it.
        mmkv = WrapperApplication.getMmkv();

        configsVo = WrapperApplication.getConfigs();
        // The release entry is hidden only when both video submission and live are off; for
        // example open_submit_video 1 with open_live 0 leaves it visible.
        rlRelease.setVisibility(configsVo.open_submit_video == 0 && configsVo.open_live == 0 ? View.GONE : View.VISIBLE);

        // open_live == 1 shows the second header and hides rlRelease; any other value shows the
        // default header and leaves rlRelease as set above.
        if (configsVo.open_live == 1) {
            lldefHead.setVisibility(View.GONE);
            llHeadV2.setVisibility(View.VISIBLE);
            rlRelease.setVisibility(View.GONE);
        } else {
            lldefHead.setVisibility(View.VISIBLE);
            llHeadV2.setVisibility(View.GONE);
        }
        // titles must exist before init and initTitleIndicator run, since the offscreen limit, the
        // navigator count and the title text all read it.
        titles = new String[]{getString(R.string.s_a_small_video)};
        init();
        initTitleIndicator();
        // Alpha 60 on the 0 to 255 scale makes the search bar background mostly transparent.
        llSearchTitle.getBackground().setAlpha(60);
        // Runs last so the search hint and the cached weather text show before any new weather
        // response arrives.
        initConfigsVo();
    }


    @Override
    public void loadData(Bundle savedInstanceState) {
    }

    /**
     * Loading stays lazy unless the stored flag is true; a missing key reads as false, so loading
     * is lazy by default.
     */
    @Override
    public boolean isLazyLoad() {
        mmkv = WrapperApplication.getMmkv();
        return !mmkv.decodeBool("is_main_activity_tab_item_one_is_home");
    }

    @Override
    public void showContentView(String url, BaseVo result) {
        // Only the weather response is handled; the cast assumes this url always yields a
        // WeatherVo. City and temperature are cached so initConfigsVo can show them before a
        // new response arrives.
        if (url.contains("api/common/get_weather_info.html")) {
            WeatherVo weatherVo = (WeatherVo) result;
            // The city goes on the first line and the temperature on the second.
            tvTemperature.setText(String.format("%1$s\n%2$s", weatherVo.city_name, weatherVo.temperature));
            mmkv.encode("city_name", weatherVo.city_name);
            mmkv.encode("temperature", weatherVo.temperature);
        }
    }


    private void initConfigsVo() {
        //搜索关键字
        ConfigsVo vo = WrapperApplication.getConfigs();
        // A null config gives an empty search hint instead of failing.
        hotSearch = vo == null ? "" : vo.hot_search;
        tvSearchTitle.setText(hotSearch);
        //天气 温度 位置
        String strCity = WrapperApplication.getMmkv().decodeString("city_name");
        String strWeather = WrapperApplication.getMmkv().decodeString("temperature");
        // A missing or empty city gives blank text.
        tvTemperature.setText(TextUtils.isEmpty(strCity) ? "" : TextUtils.isEmpty(strWeather) ? strCity : String.format("%1$s\n%2$s", strCity, strWeather));
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on each visibility change so the status bar placeholder is set again when the page
        // comes back; any exception is ignored so the callback always completes.
        try {
            setImmerSionBar(statusBarView);
        } catch (Exception e) {

        }
    }

    @OnClick({R.id.rl_release, R.id.iv_search, R.id.tv_temperature, R.id.tv_live, R.id.iv_release_v2, R.id.ll_search_title})
    public void onViewClicked(View view) {
        // The search bar and the search icon open the same screen, and both release views go
        // through the same login check.
        switch (view.getId()) {
            case R.id.ll_search_title:
            case R.id.iv_search:
                startActivity(SearchActivity.getIntent(_mActivity, 2));
                break;
            case R.id.iv_release_v2:
            case R.id.rl_release:
                // When WrapperApplication.isLogin() returns false the login screen opens and the release dialog is not
                // shown.
                if (!WrapperApplication.isLogin()) {
                    startActivity(LoginActivity.getIntent(_mActivity));
                    return;
                }
                showSelectedLiveOrVideoDialog();
                break;
            case R.id.tv_live:
                startActivity(LookLiveActivity.getIntent(_mActivity));
                // Zero resources turn off the enter and exit animations for the live screen.
                _mActivity.overridePendingTransition(0, 0);
                break;
            case R.id.tv_temperature:
                // Tapping the temperature label posts a channel cleared event and stores an empty
                // channel.
                EventBus.getDefault().post(new ChannelClearedEvent());
                mmkv.encode("channel", "");
                break;
        }
    }

    @Subscribe
    public void onReleasedVideoEvent(ReleasedVideoEvent event) {
        // Configs are read again here, but only open_submit_video decides visibility, unlike
        // initView, which also checks open_live.
        configsVo = WrapperApplication.getConfigs();
        rlRelease.setVisibility(configsVo.open_submit_video == 0 ? View.GONE : View.VISIBLE);
    }


    private void init() {
        // The child fragment manager nests the pages inside this fragment, so their state follows
        // this fragment's lifecycle.
        tabAdapter = new TabAdapter(getChildFragmentManager(), initFragment());
        mViewPager.setAdapter(tabAdapter);
        // With one title the limit is 1, so every page stays in memory while the user swipes.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Read by onRequestPermissionsResult to pick the child that gets the result.
                thisSelectedPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * 初始化Fragment集合
     */
    private List<WrapperMvpFragment> initFragment() {
        // The field is replaced, and this same list instance is used by the adapter and by the
        // result forwarding below.
        list = new ArrayList<WrapperMvpFragment>();
        list.add(SmallVideoFragment.newInstance());
        return list;
    }

    private void initTitleIndicator() {
        CommonNavigator navigator = new CommonNavigator(_mActivity);
        // Adjust mode off lets each title take its own width and scroll instead of splitting the
        // bar evenly.
        navigator.setAdjustMode(false);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the indicator's configured width rather than
                // following the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(ColorResUtil.dpToPx(3.0f));
                // Types 2, 3 and 4 share one color, type 6 uses a color from another package's
                // resources, and any other type parses the theme color string.
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 2:
                    case 3:
                    case 4:
                        indicator.setColors(ColorResUtil.getColor(R.color.colorFore));
                        break;
                    case 6:
                        indicator.setColors(ColorResUtil.getColor(com.kainuokongjian.kainuokongjian.R.color.textRoseRed));
                        break;
                    default:
                        indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                }
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[index]);

                // Padding is in raw pixels, not dp.
                colorTransitionPagerTitleView.setPadding(20, 0, 20, 0);

                // The size is in pixels, scaled by DensityUtils from a design value of 42.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.scaleWidth(42));

                // Each template type sets both the normal and the selected color; the title view
                // blends between them while the pager scrolls.
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 2:
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textMain));
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.textSuper));
                        break;
                    case 3:
                    case 4:
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textE5));
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.colorFore));
                        break;
                    case 6:
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textMain));
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor(R.color.textSuper));
                        break;
                    default:
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.colorBack));
                        colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.colorFore));
                        break;
                }

                // Sets the same text a second time; the value is unchanged.
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager page, and the bound helper moves the
                        // indicator to match.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }


        });
        navigator.setBackgroundColor(ColorResUtil.getColor(R.color.colorTransparent));

        mIndicator.setNavigator(navigator);
        // Forwards pager scroll and selection events to the indicator so the line and title colors
        // follow swipes.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    public static HomeFragmentV2 newInstance() {
        return new HomeFragmentV2();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Returns early when there are no children or the saved position is out of range; with one
        // page, position 0 forwards to the small video fragment.
        if (list == null || list.size() == 0 || list.size() <= thisSelectedPosition) {
            return;
        }
        // Only the selected child gets the result; other pages are not told.
        list.get(thisSelectedPosition).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean isNetworkConnected() {
        // Reports false when no network is active; otherwise it returns the active network's
        // availability.
        ConnectivityManager cm = (ConnectivityManager) _mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by resultCode, not requestCode: 1 reloads the search hint and weather
        // text from configs and MMKV.
        if (resultCode == 1) {
            initConfigsVo();
        }

        if (resultCode == 20) {
            // Code 20 goes only to the first child, which is the small video page.
            list.get(0).onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == 36) {
            // Code 36 goes to every child in list.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 选择直播或视频
     */
    private void showSelectedLiveOrVideoDialog() {
        // The dialog gets argument 0, no title bar and the bottom dialog style, and is shown on
        // the child fragment manager with a fixed tag.
        DialogFragment dialogFragment = SelLiveOrVideoDialogV2.newInstance(0);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getChildFragmentManager(), "HomeFragmentV3");
    }

    @Override
    public void onDestroy() {
        // Only calls the base class; nothing of this fragment is released here.
        super.onDestroy();
    }
}
