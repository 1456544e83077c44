/*
 * Shows news search results as one swipeable page per news category, with a scrolling tab strip
 * above and a row of three keyword-mode buttons. loadData requests the category list. When
 * showContentView receives that response, it stores it and calls setData, which builds the child
 * pages and titles in init and then the tab strip in initTitleIndicator, which reads those titles.
 * The keyword starts from the arguments, and later keyword changes or mode clicks are pushed to
 * every existing page as an onActivityResult call with result code 2.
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
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.FragmentDreamAdapter;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.base.view.WrapperStatusFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.home.vo.CategoryVo;
import com.example.chaoyun.util.HeaderParams;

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

public class SearchHeadlinesFragment extends WrapperStatusFragment<CommonPresenter> {

    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    @BindView(R.id.ll_keyword_mode)
    LinearLayout ll_keyword_mode;
    @BindView(R.id.tv_keyword_mode_1)
    TextView tv_keyword_mode_1;
    @BindView(R.id.tv_keyword_mode_2)
    TextView tv_keyword_mode_2;
    @BindView(R.id.tv_keyword_mode_3)
    TextView tv_keyword_mode_3;

    /**
     * Tab labels, rebuilt together with list so that titles[i] names page i.
     */
    private String[] titles;
    /**
     * Child results pages in tab order; empty until the category list arrives, so updates sent
     * before then reach no page.
     */
    private ArrayList<WrapperMvpFragment> list = new ArrayList<>();
    private String keyword;
    private FragmentDreamAdapter tabAdapter;
    /**
     * Last category list response; it must be set before init runs.
     */
    private CategoryVo categoryVo;

    /**
     * Builds a new adapter over freshly created pages, clears the pager's existing child views
     * before attaching it, and keeps up to three pages on each side of the current one alive.
     */
    private void init() {
        this.tabAdapter = new FragmentDreamAdapter(getChildFragmentManager(), initFragment());
        mViewPager.removeAllViews();
        mViewPager.removeAllViewsInLayout();
        mViewPager.setAdapter(tabAdapter);
        mViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Clears list first so that a repeated response does not append duplicates. It then creates
     * one page per category in response order, each given its category_id and the current keyword,
     * and puts cate_name at the same index. With three categories, titles has length 3 and page 1
     * pairs with titles[1]. An empty data list gives no pages and no tabs.
     */
    private ArrayList<WrapperMvpFragment> initFragment() {
        list.clear();
        titles=new String[categoryVo.data.size()];
        for (int i = 0; i < categoryVo.data.size(); i++) {
            list.add(SearchNewsResultsFragment.newInstance(categoryVo.data.get(i).category_id, keyword));
            titles[i]=categoryVo.data.get(i).cate_name;
        }
        return list;
    }

    /**
     * Reads titles, so it must run after initFragment. Adjust mode off lets tabs keep their own
     * widths and scroll, and ViewPagerHelper.bind keeps the strip in step with pager swipes.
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
                // Underline color by template type: 2 and 3 use textBlue, 6 uses textRoseRed, and
                // any other type parses the configured theme color string.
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

            // Each label shifts between a normal and a selected color as the pager moves; i is
            // final so the click listener can jump to that page.
            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles[i]);
                colorTransitionPagerTitleView.setPadding(20, 0, 20, 0);
                // The value is already in pixels.
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp( 30));
                // Templates 2, 3 and 6 pair textLesser with textMain; the others pair textMinor
                // with the theme color.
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
     * Stores the keyword under the argument key that initView reads back.
     */
    public static SearchHeadlinesFragment newInstance(String keyword) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        SearchHeadlinesFragment fragment = new SearchHeadlinesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return getViewLayoutStyle(R.layout.search_fragment, R.layout.search_fragment_template_one, R.layout.search_fragment_template_one, R.layout.search_fragment_template_one, R.layout.search_fragment_template_rote_red);
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    /**
     * Requests the news categories without a progress dialog; showContentView picks up the
     * response by matching this path.
     */
    @Override
    public void loadData(Bundle bundle) {
        presenter.setNeedDialog(false);
        presenter.postData("api/news/get_category_list.html", new HeaderParams().getParams(), null, CategoryVo.class);
    }

    /**
     * Result code 2 with data carries a new keyword. It replaces the stored one, so pages built
     * later use it, and is resent to each existing page as request 0, result 2, with no
     * keyword_mode extra.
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
     * Reads the argument after super.initView, keeping the current keyword if the key is absent.
     * It then shows the mode row with mode 0 highlighted; if no pages exist yet, only the colors
     * change.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (getArguments() != null) {
            keyword = getArguments().getString("keyword", keyword);
        }
        ll_keyword_mode.setVisibility(View.VISIBLE);
        showThisKeywordMode(0);
    }

    @OnClick({R.id.tv_keyword_mode_1, R.id.tv_keyword_mode_2, R.id.tv_keyword_mode_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_keyword_mode_1:
                showThisKeywordMode(0);
                break;
            case R.id.tv_keyword_mode_2:
                showThisKeywordMode(1);
                break;
            case R.id.tv_keyword_mode_3:
                showThisKeywordMode(2);
                break;
        }

    }

    /**
     * Colors the chosen mode with the theme color and the other two with textSuper; a value
     * outside 0 to 2 changes no color. Keyword and mode then go to each existing page as request
     * 0, result 2. The mode is not kept in a field, so pages rebuilt later by initFragment get
     * only the keyword.
     */
    private void showThisKeywordMode(int thisKeywordMode) {

        switch (thisKeywordMode){
            case 0:
                tv_keyword_mode_1.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                tv_keyword_mode_2.setTextColor(ColorResUtil.getColor( R.color.textSuper));
                tv_keyword_mode_3.setTextColor(ColorResUtil.getColor( R.color.textSuper));
                break;
            case 1:
                tv_keyword_mode_1.setTextColor(ColorResUtil.getColor( R.color.textSuper));
                tv_keyword_mode_2.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                tv_keyword_mode_3.setTextColor(ColorResUtil.getColor( R.color.textSuper));
                break;
            case 2:
                tv_keyword_mode_1.setTextColor(ColorResUtil.getColor( R.color.textSuper));
                tv_keyword_mode_2.setTextColor(ColorResUtil.getColor( R.color.textSuper));
                tv_keyword_mode_3.setTextColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                break;
        }
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).onActivityResult(0, 2, new Intent().putExtra("keyword",keyword).putExtra("keyword_mode",thisKeywordMode));
            }
        }
    }

    /**
     * Base handling runs first. Only results whose source path contains the category endpoint are
     * handled here, and each one rebuilds all pages and tabs.
     */
    @Override
    public void showContentView(String from, BaseVo result) {
        super.showContentView(from, result);
        if(from.contains("api/news/get_category_list.html")){
            categoryVo=(CategoryVo)result;
            setData();
        }
    }

    /**
     * Order matters because init fills titles, which initTitleIndicator reads.
     */
    private void setData() {
        init();
        initTitleIndicator();
    }
}
