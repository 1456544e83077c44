/*
 * Shows video search results as one swipeable page per video category under a scrolling tab strip,
 * with the keyword-mode row hidden. loadData requests the video category list. When
 * showContentView receives it, setData builds the pages and titles in init and then the tab strip,
 * which reads those titles. A new keyword delivered through onActivityResult is stored and pushed
 * to every existing page.
 */
package com.example.chaoyun.module.home.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.easyder.wrapper.base.adapter.FragmentDreamAdapter;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.videoplayer.vo.VideoVo;

import java.util.ArrayList;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.component.SolveViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import common.ColorResUtil;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SearchVideoFragment extends WrapperStatusFragment<CommonPresenter> {

    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    @BindView(R.id.ll_keyword_mode)
    LinearLayout ll_keyword_mode;

    /**
     * Tab labels; titles[i] names the page at the same index in list.
     */
    private String[] titles;
    /**
     * Results pages in tab order; empty until the category response arrives, so keyword updates
     * sent before then reach no page.
     */
    private ArrayList<WrapperMvpFragment> list = new ArrayList<>();
    private String keyword;
    private FragmentDreamAdapter tabAdapter;
    /**
     * Last category response, assigned just before setData runs.
     */
    private VideoVo videoVo;

    /**
     * Attaches a new adapter over freshly built pages after clearing the pager's child views, and
     * keeps three pages on each side alive.
     */
    private void init() {
        this.tabAdapter = new FragmentDreamAdapter(getChildFragmentManager(), initFragment());
        mViewPager.removeAllViews();
        mViewPager.removeAllViewsInLayout();
        mViewPager.setAdapter(tabAdapter);
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Clears list so that a repeated response does not add duplicates, then builds one small-video
     * results page per category with its category_id and the current keyword. An empty data list
     * yields no pages and no tabs.
     */
    private ArrayList<WrapperMvpFragment> initFragment() {
        list.clear();
        titles=new String[videoVo.data.size()];
        for (int i = 0; i < videoVo.data.size(); i++) {
            list.add(SearchSmallVideoResultsFragment.newInstance(videoVo.data.get(i).category_id, keyword));
            titles[i]=videoVo.data.get(i).cate_name;
        }
        return list;
    }

    /**
     * Must follow initFragment because getCount and every label read titles; bind keeps the strip
     * and the pager selection in step.
     */
    private void initTitleIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(_mActivity);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @SuppressLint("ResourceType")
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.scaleWidth( 30));
                indicator.setYOffset(DensityUtils.scaleWidth( 4));
                // Template types 2 and 3 give a textBlue underline, 6 gives textRoseRed, and the
                // others use the parsed theme color.
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 2:
                    case 3:
                        indicator.setColors(ColorResUtil.getColor( R.color.textBlue));
                        break;
                    case 6:
                        indicator.setColors(ColorResUtil.getColor( com.kainuokongjian.kainuokongjian.R.color.textRoseRed));
                        break;
                    default:
                        indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                }
                return indicator;
            }

            // The label index is final so the click listener can switch the pager to that page.
            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[i]);
                colorTransitionPagerTitleView.setPadding(20, 0, 20, 0);
                // Pixels; the 20 px padding above is likewise unscaled.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp( 30));
                // Normal and selected colors follow the same template split: 2, 3 and 6 use
                // textLesser and textMain, the rest use textMinor and the theme color.
                switch (AutoLayoutConfig.getTemplateType()) {
                    case 2:
                    case 3:
                    case 6:
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textLesser));
                        colorTransitionPagerTitleView.setSelectedColor(ColorResUtil.getColor( R.color.textMain));
                        break;
                    default:
                        colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.textMinor));
                        colorTransitionPagerTitleView.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                        break;
                }
                colorTransitionPagerTitleView.setText(titles[i]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(i);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        this.mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(this.mIndicator, mViewPager);
    }

    /**
     * Stores the keyword under the argument key that initView reads.
     */
    public static SearchVideoFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        SearchVideoFragment fragment = new SearchVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.search_fragment, R.layout.search_fragment_template_one, R.layout.search_fragment_template_one, R.layout.search_fragment_template_one, R.layout.search_fragment_template_one);
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    /**
     * Fetches video categories without a progress dialog; showContentView matches this path to
     * handle the reply.
     */
    @Override
    public void loadData(Bundle bundle) {
        presenter.setNeedDialog(false);
        presenter.postData("api/video/get_category_list.html", new HeaderParams().getParams(), null, VideoVo.class);
    }

    /**
     * Result code 2 with data replaces the keyword, so later pages use it, and forwards it to each
     * existing page as request 0, result 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 2 && data != null) {
            keyword = data.getStringExtra("keyword");
            if (list != null && list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).onActivityResult(0, 2, new Intent().putExtra("keyword",keyword));
                }
            }
        }
    }

    /**
     * Hides the mode row before the base setup runs. The argument is read only while keyword is
     * still null, so a keyword already set by onActivityResult is kept, and a missing key leaves
     * it null.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        ll_keyword_mode.setVisibility(View.GONE);
        if (keyword == null && getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
        super.initView(savedInstanceState);
    }

    /**
     * Reacts only to results whose source path contains the video category endpoint; each one
     * rebuilds all pages and tabs.
     */
    @Override
    public void showContentView(String from, BaseVo result) {
        super.showContentView(from, result);
        if(from.contains("api/video/get_category_list.html")){
            videoVo=(VideoVo)result;
            setData();
        }
    }

    /**
     * Order matters because init fills titles before initTitleIndicator reads them.
     */
    private void setData() {
        init();
        initTitleIndicator();
    }
}
