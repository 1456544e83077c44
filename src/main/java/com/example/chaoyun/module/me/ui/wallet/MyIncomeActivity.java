/*
 * Shows a paged income list with a balance header and an optional month filter, loading pages from
 * "api/small_change/get_live_income.html" through the presenter. loadData, onRefresh, onLoadMore
 * and selectedItem each set the paging state (page, next_id, month) and then call getData. Replies
 * arrive in showContentView, and setData either replaces the list (page 1) or appends to it, then
 * stores the reply's next_id as the cursor for the next request. A PowerfulStickyDecoration draws
 * group headers named by each row's create_date. Tapping a header copies its texts into the
 * activity's bill bar and opens the month picker, and a new choice restarts paging at page 1.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.adapter.MyIncomeAdapter;
import com.example.chaoyun.module.me.vo.MyIncomeVo;
import com.example.chaoyun.util.MyRecyclerView;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.gavin.com.library.PowerfulStickyDecoration;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.cluster.refresh.NestedRefreshLayout;
import me.winds.widget.usage.TitleView;

import com.gavin.com.library.listener.PowerGroupListener;
import com.gavin.com.library.listener.OnGroupClickListener;

import density.DensityUtils;

public class MyIncomeActivity extends WrapperStatusActivity<CommonPresenter>
        implements NestedRefreshLayout.RefreshListener, OnLoadMoreListener, WheelViewDateDialog.OnDateSelectedListener {


    @BindView(R.id.tv_remaining_unit)
    TextView tvRemainingUnit;
    @BindView(R.id.tv_remaining)
    TextView tvRemaining;
    @BindView(R.id.iv_income_mg)
    ImageView ivIncomeMg;

    /**
     * Only tracked locally: 1 means the next reply replaces the list, and higher values mean it is
     * appended; the server pages by next_id instead.
     */
    private int page = 1;
    @BindView(R.id.mNestedRefreshLayout)
    NestedRefreshLayout mNestedRefreshLayout;
    @BindView(R.id.mRecyclerView)
    MyRecyclerView mRecyclerView;

    /**
     * Copied from each reply; onLoadMore asks for another page only when this equals 1.
     */
    private int has_more_data;

    private MyIncomeAdapter adapter;
    private MyIncomeVo myIncomeVo;

    /**
     * Cursor sent with each request: 0 asks for the first page, and setData overwrites it with the
     * reply's next_id.
     */
    private int next_id;
    /**
     * Wheel indexes of the last picked year and month, passed back to the picker so it reopens on
     * the same choice.
     */
    private int yearsPosition;
    private int monthPosition;
    /**
     * Filter sent to the server as "year-month"; it stays null until a date is picked, and setData
     * checks whether it is empty to choose the empty-state text and whether to show the bill bar.
     */
    private String month;
    private String unit;
    @BindView(R.id.ll_bill)
    LinearLayout llBill;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_spending)
    TextView tvSpending;

    /**
     * Its callbacks read the adapter's current data at draw time; setData removes it and builds a
     * new one for most replies.
     */
    private PowerfulStickyDecoration decoration;

    @Override
    public int getViewLayout() {
        return R.layout.activity_my_income;
    }

    /**
     * Called by WheelViewDateDialog; for year "Y" and month "M" the filter becomes "Y-M". Page and
     * cursor are reset so the reply replaces the list, and this request shows the loading dialog.
     */
    @Override
    public void selectedItem(String year, String month, int yearsPosition, int monthPosition) {
        this.yearsPosition = yearsPosition;
        this.monthPosition = monthPosition;
        this.month = String.format("%1$s-%2$s", year, month);
        tvTime.setText(this.month);
        page = 1;
        next_id = 0;
        getData(true);
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle(getString(R.string.s_host_returns));
        titleView.setRightText(com.kainuokongjian.kainuokongjian.R.id.tv_title_right, getString(R.string.s_withdrawal_subsidiary));

        mNestedRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyIncomeActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        decoration = getPowerfulStickyDecoration();
        mRecyclerView.addItemDecoration(decoration);
        adapter = new MyIncomeAdapter();
        // The load-more module calls onLoadMore when the end of the list is reached.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

            }
        });

        // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
        // parsed.
        ivIncomeMg.setColorFilter(Color.parseColor(AutoLayoutConfig.getThemeColor()));
    }

    /**
     * Both callbacks return null for positions beyond the adapter's current data, so the
     * decoration can ask about any index without an IndexOutOfBoundsException.
     */
    private PowerfulStickyDecoration getPowerfulStickyDecoration() {
        return PowerfulStickyDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int i) {
                if (adapter.getData().size() > i) {
                    return adapter.getData().get(i).create_date;
                } else {
                    return null;
                }
            }

            @Override
            public View getGroupView(int i) {
                if (adapter.getData().size() > i) {
                    MyIncomeVo.ListDTO listDTO = adapter.getData().get(i);
                    // A new header view is inflated for each call, and setCacheEnable(true) below
                    // lets the library keep the drawn headers.
                    View decorationView = getLayoutInflater().inflate(R.layout.view_head_bill, null, false);
                    LinearLayout llSelDay = (LinearLayout) decorationView.findViewById(R.id.ll_sel_day);
                    ImageView ivSelDay = (ImageView) decorationView.findViewById(R.id.iv_sel_day);
                    ivSelDay.setVisibility(View.VISIBLE);
                    TextView tvTime = (TextView) decorationView.findViewById(R.id.tv_time);
                    TextView tvIncome = (TextView) decorationView.findViewById(R.id.tv_income);
                    TextView tvSpending = (TextView) decorationView.findViewById(R.id.tv_spending);

                    tvTime.setText(listDTO.create_date);
                    tvIncome.setText(String.format("%1$s%2$s", getString(R.string.s_exceptionals_), listDTO.month_total_inner));
                    tvSpending.setText(String.format("%1$s%2$s", getString(R.string.s_real_income_), listDTO.month_total_inner));
                    return decorationView;
                } else {
                    return null;
                }
            }
        }).setCacheEnable(true).setGroupHeight(DensityUtils.scaleWidth(88)).setOnClickListener(new OnGroupClickListener() {
            @Override
            public void onClick(int i, int i2) {
                // Rebuild the tapped group header, mirror it into the top bar and open the month picker
                if (adapter.getData().size() > i) {

                    // The header is rebuilt from row i and handed to notifyRedraw, so group i is
                    // redrawn with fresh texts.
                    MyIncomeVo.ListDTO listDTO = adapter.getData().get(i);
                    View decorationView = getLayoutInflater().inflate(R.layout.view_head_bill, null, false);
                    ImageView ivSelDay = (ImageView) decorationView.findViewById(R.id.iv_sel_day);
                    ivSelDay.setVisibility(View.VISIBLE);
                    TextView tvTime = (TextView) decorationView.findViewById(R.id.tv_time);
                    TextView tvIncome = (TextView) decorationView.findViewById(R.id.tv_income);
                    TextView tvSpending = (TextView) decorationView.findViewById(R.id.tv_spending);

                    tvTime.setText(listDTO.create_date);
                    tvIncome.setText(String.format("%1$s%2$s", getString(R.string.s_exceptionals_), listDTO.month_total_inner));
                    tvSpending.setText(String.format("%1$s%2$s", getString(R.string.s_real_income_), listDTO.month_total_inner));

                    decoration.notifyRedraw(mRecyclerView, decorationView, i);
                    adapter.notifyDataSetChanged();
                    // Writes to the activity's own tvTime, tvIncome and tvSpending, not to the
                    // header's local views with the same names, by copying the header's text into
                    // them.
                    MyIncomeActivity.this.tvTime.setText(listDTO.create_date);
                    MyIncomeActivity.this.tvIncome.setText(tvIncome.getText().toString());
                    MyIncomeActivity.this.tvSpending.setText(tvSpending.getText().toString());
                    openDateDialog();
                }
            }
        }).build();
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // The first load shows no dialog; month is null and next_id is 0, so the server returns
        // the first unfiltered page.
        getData(false);
    }

    /**
     * showLoading only toggles the presenter's dialog. The request always carries the current
     * next_id and month, so callers must set these first.
     */
    private void getData(boolean showLoading) {
        presenter.setNeedDialog(showLoading);
        presenter.postData("api/small_change/get_live_income.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("next_id", next_id)
                .put("month", month)
                .build(), MyIncomeVo.class);
    }

    @Override
    public void showContentView(String identity, BaseVo result) {
        super.showContentView(identity, result);
        // The reply identity is matched against the request path with contains, so only this
        // endpoint's replies reach setData.
        if (identity.contains("api/small_change/get_live_income.html")) {
            myIncomeVo = (MyIncomeVo) result;
            setData();
        }
    }

    private void setData() {
        // The balance header is updated on every reply, including appended pages.
        tvRemainingUnit.setText(String.format(getString(R.string.s_remaining), myIncomeVo.util));
        tvRemaining.setText(myIncomeVo.balance_gift);
        has_more_data = myIncomeVo.has_more_data;
        // First-page path: stop the pull-to-refresh spinner, then replace the list.
        if (page == 1) {
            mNestedRefreshLayout.refreshFinish();
            // Empty first page: the bill bar is shown only while a month filter is set, the
            // decoration is removed so no header is drawn over the empty view, and the message
            // depends on whether a month was picked.
            if (myIncomeVo.list.size() == 0) {
                if (!TextUtils.isEmpty(month)) {
                    llBill.setVisibility(View.VISIBLE);
                    tvIncome.setText(getString(R.string.s_exceptionals) + myIncomeVo.util);
                    tvSpending.setText(getString(R.string.s_real_income) + myIncomeVo.util);
                }
                if (myIncomeVo.list.size() == 0) {
                    mRecyclerView.removeItemDecoration(decoration);
                }
                if (!TextUtils.isEmpty(month)) {
                    adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.default_page, "当前月份暂未获得收益～"));
                } else {
                    adapter.setEmptyView(getEmptyView(mRecyclerView, R.mipmap.default_page, "暂未获得任何收益,发起直播即可获得收益哦"));
                }
            } else {
                // Non-empty first page: the old decoration is swapped for a new one so no headers
                // from the previous list are reused; the count check stops it being added twice.
                llBill.setVisibility(View.GONE);
                mRecyclerView.removeItemDecoration(decoration);
                decoration = null;
                decoration = getPowerfulStickyDecoration();
                if (mRecyclerView.getItemDecorationCount() == 0) {
                    mRecyclerView.addItemDecoration(decoration);
                }
            }
            adapter.setNewInstance(myIncomeVo.list);
            // Turns load-more back on after onRefresh switched it off for the refresh.
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        } else {
            // Append path: a new decoration is built only if removing the old one left none
            // attached, as after an empty first page.
            mRecyclerView.removeItemDecoration(decoration);
            if (mRecyclerView.getItemDecorationCount() == 0) {
                decoration = null;
                decoration = getPowerfulStickyDecoration();
                mRecyclerView.addItemDecoration(decoration);
            }
            adapter.addData(myIncomeVo.list);
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // The reply's cursor is what the next onLoadMore sends.
        next_id = myIncomeVo.next_id;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Load-more is paused so a scroll during refresh cannot request a page with the old
        // cursor.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        page = 1;
        next_id = 0;
        getData(false);
    }

    @Override
    public void onLoadMore() {
        // has_more_data is 0 until the first reply arrives, so a load-more before then ends at
        // once.
        if (has_more_data == 1) {
            page++;
            getData(false);
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    public static Intent getIntent(Context context) {
        return new Intent(context, MyIncomeActivity.class);
    }

    /**
     * Handles the date selector row, the title bar's right-hand text and the save button; any
     * other ID matches no case.
     */
    @OnClick({com.kainuokongjian.kainuokongjian.R.id.tv_title_right, R.id.ll_sel_day, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_sel_day:
                openDateDialog();
                break;
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_right:
                startActivity(WithdrawalDetailsActivity.getIntent(mActivity));
                break;
            case R.id.tv_save:
                // Opened with request code 1; onActivityResult decides on a refresh from the
                // result code alone.
                startActivityForResult(WithdrawalActivityV2.getIntent(mActivity), 1);
                break;
        }
    }

    private void openDateDialog() {
        // The stored wheel positions make the picker open on the last choice, and the picked value
        // comes back through selectedItem.
        DialogFragment dialogFragment = WheelViewDateDialog.newInstance(this::selectedItem, yearsPosition, monthPosition);
        dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        dialogFragment.show(getSupportFragmentManager(), "MyIncomeActivity");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: a result of 1 reloads the list from the first page
        // through onRefresh.
        if (resultCode == 1) {
            onRefresh();
        }
    }
}
