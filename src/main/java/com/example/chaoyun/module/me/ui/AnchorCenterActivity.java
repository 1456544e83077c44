/*
 * Shows an anchor's earnings summary for a chosen period above a paged, filterable list of live
 * products, and drives both through the shared presenter. The summary request is keyed by type;
 * the product request sends next_pid, page, search text, category id and city name. Replies come
 * back through showContentView, which routes them by URL to setData or setLiveProduct, and
 * failures arrive in onError. next_pid also serves as paging state: "0" makes the next product
 * reply replace the list, and any other value makes it append. Search, the category dialog, the
 * address dialog and pull-to-refresh each reset next_pid to "0" and page to 1 before requesting.
 */
package com.example.chaoyun.module.me.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.live.ui.AddressDialog;
import com.example.chaoyun.module.live.ui.GoodsClassDialog;
import com.example.chaoyun.module.live.vo.LiveProductListVo;
import com.example.chaoyun.module.live.vo.RLCategoryVo;
import com.example.chaoyun.module.me.adapter.AnchorCollectionsAdapter;
import com.example.chaoyun.module.me.vo.LiverCenterVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.vo.ProvinceCityVo;
import com.gyf.immersionbar.ImmersionBar;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

import common.ColorResUtil;

import network.ApiError;

/**
 * The refresh and load-more interfaces route pull-to-refresh to onRefresh and end-of-list
 * scrolling to onLoadMore.
 */
public class AnchorCenterActivity extends WrapperStatusActivity<CommonPresenter> implements NestedRefreshLayout.RefreshListener, OnLoadMoreListener {
    @BindView(R.id.tv_day_1)
    TextView tv_day_1;
    @BindView(R.id.tv_day_2)
    TextView tv_day_2;
    @BindView(R.id.tv_day_3)
    TextView tv_day_3;

    @BindView(R.id.ac_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    /**
     * Holds the three period tabs in index order, so selected(i) and the tv_day_1..3 click cases
     * match index 0, 1 and 2.
     */
    private TextView[] textViews;
    private AnchorCollectionsAdapter adapter;
    @BindView(R.id.tv_ac_address)
    TextView tv_ac_address;
    @BindView(R.id.ll_acb_no)
    LinearLayout ll_acb_no;
    @BindView(R.id.tv_acb_s)
    TextView tv_acb_s;
    @BindView(R.id.tv_ac_yxq)
    TextView tv_ac_yxq;
    @BindView(R.id.tv_ac_pice)
    TextView tv_ac_pice;
    @BindView(R.id.tv_ac_order_no)
    TextView tv_ac_order_no;
    @BindView(R.id.tv_ac_ygsy)
    TextView tv_ac_ygsy;
    @BindView(R.id.tv_ac_jssy)
    TextView tv_ac_jssy;
    @BindView(R.id.et_search_shoping)
    EditText etInputSearch;
    @BindView(R.id.tv_ac_class_name)
    TextView tv_ac_class_name;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tv_title_center;
    /**
     * Set only when a summary reply arrives; setData reads it, so setData must not run before
     * that.
     */
    private LiverCenterVo liverCenterVo;
    private int page = 1;
    /**
     * Product paging cursor: "0" marks a first-page request; after each product reply it takes the
     * server's next_pid.
     */
    private String next_pid = "0";
    /**
     * Null until the first product reply; onLoadMore compares it with "1" to decide whether
     * another page exists.
     */
    private String has_more;
    /**
     * The search text, category id and city name filters are null until the user sets them, and
     * are sent with every product request.
     */
    private String search_name;
    private RLCategoryVo.CateListDTO cateListDTO;
    private ProvinceCityVo.ListBean cateListDTOSheng;
    private ProvinceCityVo.ListBean.ChildrensBean cateListDTOShi;
    private String city_name;
    private String cate_id;
    private boolean isLoading;
    private String today="today";
    private String yesterda="yesterda";
    private String month="month";
    /**
     * Period sent as "type" with the summary request and handed to the income details screen; it
     * starts as today, matching the tab highlighted in initView.
     */
    private String type = today;

    /**
     * Builds a plain explicit intent with no extras, because the screen reads nothing from its
     * intent.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, AnchorCenterActivity.class);
        return intent;
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // The summary request goes first and shows a loading dialog; the first product page loads
        // without one.
        getData();
        getLiveProduct(false);
    }

    private void getData() {
        // The presenter is shared by both requests, so each request sets its own dialog flag just
        // before posting.
        presenter.setNeedDialog(true);
        presenter.postData("api/zbrl/get_liver_center.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("type",type)
                        .build(), LiverCenterVo.class);
    }


    @Override
    public int getViewLayout() {
        return R.layout.activity_anchor_centersss_black;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle(getString(R.string.s_anchor_center));
        // The array must exist before selected(0) runs, because selected loops over it.
        textViews = new TextView[]{tv_day_1, tv_day_2, tv_day_3};
        selected(0);
        mNestedRefreshLayout.setOnRefreshListener(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        adapter = new AnchorCollectionsAdapter();
        // Load-more calls reach onLoadMore, which either fetches the next page or marks the end.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.setEmptyTuiGuang();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            }
        });
        initSearch();
    }

    private void initSearch() {
        // Shows the keyboard when the search box gains focus and hides it when focus leaves.
        etInputSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                        INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.showSoftInput(etInputSearch, 0);
                } else {
                    imm.hideSoftInputFromWindow(etInputSearch.getWindowToken(), 0);
                }
            }
        });
        etInputSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                }
            }
        });

        // Labels the keyboard's action key as search, and the editor-action listener below handles
        // the press.
        etInputSearch.setImeActionLabel(getString(R.string.f_search), android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);

        etInputSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action runs the search: it stores the text and resets paging, so the
                // reply replaces the list with page 1 of the results.
                search_name = v.getText().toString();
                next_pid = "0";
                page = 1;
                getLiveProduct(true);
                // Makes the box non-focusable after searching; the et_search_shoping click case
                // makes it focusable again and requests focus.
                etInputSearch.setFocusable(false);
                etInputSearch.setFocusableInTouchMode(false);
                etInputSearch.clearFocus();
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etInputSearch.getWindowToken(), 0);
                return true;
            }
        });

    }

    /**
     * choice_pid is always "-1". needDialog is true for user-started filters and false for
     * background and paging loads.
     */
    private void getLiveProduct(boolean needDialog) {
        presenter.setNeedDialog(needDialog);
        presenter.postData("api/v206.live_product/get_live_product_list.html", new HeaderParams().getParams(),
                new ParamsBuilder()
                        .put("next_pid", next_pid)
                        .put("choice_pid", "-1")
                        .put("page", page)
                        .put("search_name", search_name)
                        .put("cate_id", cate_id)
                        .put("city_name", city_name)
                        .build(), LiveProductListVo.class);
    }

    /**
     * Resets all three tabs to normal, then highlights the one at index; for example, selected(1)
     * highlights tv_day_2. An index above 2 leaves every tab plain.
     */
    private void selected(int index) {
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTextColor(ColorResUtil.getColor(R.color.textSuper));
            textViews[i].setBackgroundColor(Color.TRANSPARENT);
        }
        if (index <= 2) {
            textViews[index].setTextColor(ColorResUtil.getColor(R.color.colorFore));
            textViews[index].setBackgroundResource(R.drawable.shape_bg_hei_v20_88);
        }
    }

    private void setData() {
        tv_ac_pice.setText(liverCenterVo.account_money);
        // An empty expiry date hides the line, but the text is still formatted and set below.
        if (TextUtils.isEmpty(liverCenterVo.expire_date)) {
            tv_ac_yxq.setVisibility(View.GONE);
        }
        tv_ac_yxq.setText(String.format(getString(R.string.s_yxq), liverCenterVo.expire_date));
        tv_ac_order_no.setText(liverCenterVo.total_order);
        tv_ac_ygsy.setText(liverCenterVo.estimate_profit);
        tv_ac_jssy.setText(liverCenterVo.settle_profit);
    }

    private void setLiveProduct(LiveProductListVo liveProductListVo) {
        has_more = liveProductListVo.has_more;
        // "0" means this reply answers a first-page request from startup, refresh or a filter
        // change, so it ends the refresh, replaces the data and turns load-more back on.
        if (next_pid.equals("0")) {
            mNestedRefreshLayout.refreshFinish();
            // An empty first page installs the empty view before the empty list is set.
            if (liveProductListVo.list.size() == 0) {
                adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.no_tuiguang, getString(R.string.s_zwrlsp)));
            }
            adapter.setNewInstance(liveProductListVo.list);
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            // A later page is appended and the pending load-more is marked complete.
            adapter.addData(liveProductListVo.list);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // The cursor advances only after the branch, because the branch must test the value the
        // request was sent with.
        next_pid = liveProductListVo.next_pid;
    }

    @OnClick({R.id.et_search_shoping, R.id.tv_day_1, R.id.tv_day_2, R.id.tv_day_3, R.id.tv_reference_order,R.id.tv_look_mingxi, R.id.ll_ac_class_name, R.id.ll_ac_address, R.id.tv_acb_ok, R.id.ll_acb_no})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_day_1:
                selected(0);
                // type must change before getData, because getData reads it to build the summary
                // request.
                type=today;
                getData();
                break;
            case R.id.tv_day_2:
                selected(1);
                type=yesterda;
                getData();
                break;
            case R.id.tv_day_3:
                selected(2);
                type=month;
                getData();
                break;
            case R.id.et_search_shoping:
                etInputSearch.setFocusable(true);
                etInputSearch.setFocusableInTouchMode(true);
                etInputSearch.requestFocus();
                break;
            case R.id.tv_reference_order:
                // The refresh button does the same full reload as pull-to-refresh.
                onRefresh();
                break;
            case R.id.ll_ac_class_name:
                showGoodsClassDialog();
                break;
            case R.id.ll_ac_address:
                showVerifyPasswordDialog();
                break;
            case R.id.tv_acb_ok:
                finish();
                break;
            case R.id.tv_look_mingxi:
                // Opens income details for the period currently selected.
                startActivity(IncomeDetailsActivity.getIntent(mActivity,type));
                break;
        }
    }

    private void showGoodsClassDialog() {
        // Passes the current category, null before the first pick, and on selection stores it,
        // shows its name and reloads page 1 filtered by its cate_id.
        DialogFragment dialogFragment = GoodsClassDialog.newInstance(cateListDTO,new GoodsClassDialog.OnGoodsClassSelectedListener() {
            @Override
            public void onGoodsClassSelected(RLCategoryVo.CateListDTO cateListDTO) {
                AnchorCenterActivity.this.cateListDTO = cateListDTO;
                tv_ac_class_name.setText(AnchorCenterActivity.this.cateListDTO.cate_name);
                cate_id = AnchorCenterActivity.this.cateListDTO.cate_id;
                next_pid = "0";
                page = 1;
                getLiveProduct(true);
            }
        });
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getSupportFragmentManager(), "AnchorCenterActivity");
    }

    private void showVerifyPasswordDialog() {
        DialogFragment dialog = AddressDialog.newInstance(cateListDTOSheng, cateListDTOShi, new AddressDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(ProvinceCityVo.ListBean provinceListBean, ProvinceCityVo.ListBean.ChildrensBean cityigChildrensBean) {
                AnchorCenterActivity.this.cateListDTOSheng = provinceListBean;
                AnchorCenterActivity.this.cateListDTOShi = cityigChildrensBean;
                // An adcode of "-1" clears city_name to "", so no city name is sent as a filter;
                // any other adcode filters by the city's name.
                if (!AnchorCenterActivity.this.cateListDTOShi.adcode.equals("-1")) {
                    city_name = AnchorCenterActivity.this.cateListDTOShi.city_name;
                } else {
                    city_name = "";
                }
                // The label joins the two names when they differ, so province "A" with city "B"
                // shows "AB"; when the names match, only the city name is shown.
                if (!AnchorCenterActivity.this.cateListDTOSheng.city_name.equals(AnchorCenterActivity.this.cateListDTOShi.city_name)) {
                    tv_ac_address.setText(AnchorCenterActivity.this.cateListDTOSheng.city_name + AnchorCenterActivity.this.cateListDTOShi.city_name);
                } else {
                    tv_ac_address.setText(AnchorCenterActivity.this.cateListDTOShi.city_name);
                }
                next_pid = "0";
                page = 1;
                getLiveProduct(true);
            }
        });
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialog.show(getSupportFragmentManager(), "AnchorCenterActivity");
    }

    /**
     * Only a liver-center failure switches to the ll_acb_no panel, showing the server's message
     * and recolouring the status bar and title for that panel. A failed product-list load-more
     * takes back its page increment and marks load-more as failed so it can be retried.
     */
    @Override
    public void onError(ApiError error) {
        super.onError(error);
        // URLs are matched by substring against the same paths passed to postData.
        if (error.getUrl().contains("api/zbrl/get_liver_center.html")) {
            ll_acb_no.setVisibility(View.VISIBLE);
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
            iv_title_left.setImageResource(com.kainuokongjian.kainuokongjian.R.drawable.return_white_hei);
            tv_title_center.setTextColor(ColorResUtil.getColor(R.color.textSuper));
            tv_acb_s.setText(error.getMessage());
            error.handle();
        } else if (error.getUrl().contains("api/v206.live_product/get_live_product_list.html") && !next_pid.equals("0")) {
            page--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * Load-more stays off until the first page arrives and setLiveProduct turns it back on.
     * Pull-to-refresh reloads the summary and the product list, and the reset next_pid makes the
     * product response a first page.
     */
    @Override
    public void onRefresh() {
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        next_pid = "0";
        page = 1;
        getData();
        getLiveProduct(false);
    }

    @Override
    public void onLoadMore() {
        // With has_more "1", page 1 becomes 2 and the next page is requested without a dialog; any
        // other value ends loading.
        if (has_more.equals("1")) {
            page++;
            getLiveProduct(false);
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        // Both replies are routed by URL substring, because one callback serves every request made
        // through the presenter.
        if (url.contains("api/zbrl/get_liver_center.html")) {
            liverCenterVo = (LiverCenterVo) vo;
            // The refresh indicator is also finished here, because a refresh fires both requests
            // and either reply may arrive first.
            mNestedRefreshLayout.refreshFinish();
            setData();
        } else if (url.contains("api/v206.live_product/get_live_product_list.html")) {
            setLiveProduct((LiveProductListVo) vo);
            isLoading = false;
        }
    }

    @Override
    public int isTitleStyle() {
        AutoLayoutConfig.refreshTemplate();
        return 4;
    }
}
