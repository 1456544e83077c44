/*
 * Runs the screen for searching and linking promotion links: a pager of fragments under a tab
 * indicator, plus a search bar that switches between a collapsed row and an expanded input with a
 * cancel label. A submitted or cleared keyword is pushed to every fragment in list by calling its
 * onActivityResult with request code 0, result code 2 and a "keyword" extra. An empty keyword is
 * sent when the search is cleared. initView fills titles before calling init and
 * initTitleIndicator, because both read titles.length. Focusability of the input is switched off
 * after a search or a cancel and switched back on by the click handlers.
 */
package com.example.chaoyun.module.me.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.adapter.TabAdapter;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.base.view.WrapperMvpFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.component.SolveViewPager;
import me.winds.widget.usage.TitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import density.DensityUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import me.winds.widget.autolayout.AutoLayoutConfig;

/**
 * 关联推广链接界面
 */
public class PromotionConnectionActivity extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.mIndicator)
    MagicIndicator mIndicator;
    @BindView(R.id.s_view_pager)
    SolveViewPager mViewPager;
    @BindView(R.id.et_input_search_group_chat)
    EditText etInputSearchGroupChat;
    @BindView(R.id.iv_del_input_search_group_chat)
    ImageView ivDelInputSearchGroupChat;
    @BindView(R.id.ll_search_group_chat)
    LinearLayout llSearchGroupChat;
    @BindView(R.id.ll_search_group_chat_v2)
    LinearLayout llSearchGroupChatV2;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_right)
    TextView tvTitleRight;
    @BindView(R.id.tv_search_title)
    TextView tvSearchTitle;
    /**
     * keyWord holds the last submitted search text; list holds the pager's fragments, which are
     * also the receivers of every keyword push.
     */
    private TabAdapter tabadapter;
    private String keyWord;
    private List<WrapperMvpFragment> list;
    private String[] titles;


    /**
     * One handler for four views, chosen by view id; the no-argument overload below handles a
     * different view.
     */
    @OnClick({R.id.et_input_search_group_chat, R.id.iv_del_input_search_group_chat, R.id.ll_search_group_chat, com.kainuokongjian.kainuokongjian.R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //输入
            case R.id.et_input_search_group_chat:
                // Focus is re-enabled because searching and cancelling turn it off; requestFocus
                // fires the focus listener from initSearch, which shows the keyboard.
                etInputSearchGroupChat.setFocusable(true);
                etInputSearchGroupChat.setFocusableInTouchMode(true);
                etInputSearchGroupChat.requestFocus();
                break;
            //清空
            case R.id.iv_del_input_search_group_chat:
                etInputSearchGroupChat.setText("");
                // The stored keyword is reset and the fragments are told, so they drop the last
                // search.
                keyWord = "";
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).onActivityResult(0, 2, new Intent().putExtra("keyword", keyWord));
                }
                etInputSearchGroupChat.setFocusable(true);
                etInputSearchGroupChat.setFocusableInTouchMode(true);
                etInputSearchGroupChat.requestFocus();
                break;
            //搜索item
            case R.id.ll_search_group_chat:
                // Expands the search: shows the cancel label, swaps the collapsed row for the
                // input row, and focuses the input.
                tvTitleRight.setVisibility(View.VISIBLE);
                llSearchGroupChat.setVisibility(View.GONE);
                llSearchGroupChatV2.setVisibility(View.VISIBLE);
                etInputSearchGroupChat.setFocusable(true);
                etInputSearchGroupChat.setFocusableInTouchMode(true);
                etInputSearchGroupChat.requestFocus();
                break;
            //取消
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_right:
                // Cancel collapses the bar and drops focus. The fragments are told only if a
                // non-empty keyword was in effect, so cancelling an unused search sends nothing.
                etInputSearchGroupChat.setText("");
                tvTitleRight.setVisibility(View.GONE);
                llSearchGroupChat.setVisibility(View.VISIBLE);
                llSearchGroupChatV2.setVisibility(View.GONE);
                etInputSearchGroupChat.setFocusable(false);
                etInputSearchGroupChat.setFocusableInTouchMode(false);
                etInputSearchGroupChat.clearFocus();
                if (!TextUtils.isEmpty(keyWord)) {
                    keyWord = "";
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).onActivityResult(0, 2, new Intent().putExtra("keyword", keyWord));
                    }
                }
                break;
        }
    }

    /**
     * Plain explicit intent with no extras or flags, unlike startIntent.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, PromotionConnectionActivity.class);
        return intent;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    /**
     * Must run after titles is set. The offscreen limit equals titles.length, which is 2, so up to
     * two pages on each side of the current one are kept alive.
     */
    private void init() {
        tabadapter = new TabAdapter(getSupportFragmentManager(), initFragment());
        mViewPager.setAdapter(tabadapter);
        mViewPager.setOffscreenPageLimit(titles.length);
    }

    /**
     * Assigns the list field as a side effect, so the adapter and the keyword pushes share one
     * list. The fragment is created with an empty string argument.
     */
    private List<WrapperMvpFragment> initFragment() {
        list = new ArrayList<>();
        PromotionConnectionFragment fragment = PromotionConnectionFragment.newInstance("");
        list.add(fragment);

        return list;
    }

    /**
     * Builds the tab strip from titles, not from list; adjust mode spreads the titles across the
     * full width. ViewPagerHelper.bind keeps the indicator and the pager scrolling together.
     */
    private void initTitleIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the indicator use the fixed 30dp width set on the next line.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtils.scaleWidth(30));
                indicator.setColors(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView mTitle = new ColorTransitionPagerTitleView(context);
                mTitle.setText(titles[index]);
                // Padding is 20 raw pixels on each side, not scaled.
                mTitle.setPadding(20, 0, 20, 0);
                // Pixels, because DensityUtils.sp already returns a scaled pixel size.
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.sp(30));
                // Unselected titles use the textLesser resource colour. The selected title and the
                // indicator line use the theme colour from AutoLayoutConfig.
                mTitle.setNormalColor(getResources().getColor(R.color.textLesser));
                mTitle.setSelectedColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                mTitle.setText(titles[index]);
                mTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return mTitle;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }


    /**
     * Wires the input so that gaining focus shows the keyboard and any editor action submits the
     * search.
     */
    private void initSearch() {

        etInputSearchGroupChat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm =
                            (InputMethodManager) mActivity.getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etInputSearchGroupChat, 0);
                }
            }
        });

        etInputSearchGroupChat.setHint(getString(R.string.f_search));
        // Labels the keyboard action key with the search string and tags it as IME_ACTION_SEARCH.
        etInputSearchGroupChat.setImeActionLabel(getString(R.string.f_search),
                EditorInfo.IME_ACTION_SEARCH);
        etInputSearchGroupChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // actionId is not checked, so any editor action submits. Empty text is pushed as
                // well, which tells the fragments to drop the filter.
                keyWord = etInputSearchGroupChat.getText().toString();
                if (!TextUtils.isEmpty(keyWord)) {
                }
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).onActivityResult(0, 2, new Intent().putExtra("keyword", keyWord));
                }
                // Focusability is turned off, so the next tap on the input goes through
                // onViewClicked, which turns it back on.
                etInputSearchGroupChat.setFocusable(false);
                etInputSearchGroupChat.setFocusableInTouchMode(false);
                etInputSearchGroupChat.clearFocus();
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etInputSearchGroupChat.getWindowToken(), 0);//隐藏键盘

                // Returning true consumes the action, so the keyboard does not run its own default
                // for it.
                return true;
            }
        });
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity. It also puts
     * "type" = 1 as an extra.
     */
    public static void startIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PromotionConnectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }


    @OnClick(R.id.iv_title_right)
    public void onViewClicked() {
        // Opens SearchCollectionActivity and waits for its result under request code 2.
        startActivityForResult(SearchCollectionActivity.getIntent(mActivity), 2);
    }

    @Override
    public int getViewLayout() {
        // The base class picks one of the two layouts according to the current template style.
        return getViewLayoutStyle(R.layout.activity_collect, R.layout.activity_collect_template_one_v2);
    }

    @Override
    public int isTitleStyle() {
        // Template type 2 gives title style 2; any other type gives 1.
        if (AutoLayoutConfig.getTemplateType() != 2)
            return 1;
        else return 2;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // Two titles, article and promote. They must exist before init and initTitleIndicator
        // below.
        titles = new String[]{
                getString(R.string.s_article), getString(R.string.s_promote)};
        titleView.setTitle(getString(R.string.s_associated_promotion_links));
        mIndicator.setVisibility(View.GONE);//关联推广隐藏
        tvTitleRight.setText(getString(R.string.s_cancel));//取消
        tvSearchTitle.setText(getString(R.string.s_search_promotion_links));//搜索推广链接
        etInputSearchGroupChat.setHint(getString(R.string.s_promotion_link));//输入
        // Order matters: init creates list, which the search listeners later iterate over.
        init();
        initTitleIndicator();
        initSearch();
    }

    @Override
    public void showContentView(String url, BaseVo baseVo) {
    }
}
