/*
 * Shows details of one platform that arrives as a serializable extra, with an optional saas_id
 * that defaults to 0. initView fills the title and follow state from that object and sets up a
 * horizontal picture list, and loadData requests the full details. showContentView tells the
 * details reply from the follow reply by URL and updates either the views or the local is_like
 * flag. Tapping a picture opens a full-screen pager dialog with one indicator dot per picture.
 * Each follow-state refresh also sets result code 2 with the current is_like, so the caller sees
 * the latest state when this screen closes.
 */
package com.example.chaoyun.module.news.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperStatusActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.news.adapter.PlatformDetailsAdapter;
import com.example.chaoyun.module.news.adapter.SamplePagerAdapter;
import com.example.chaoyun.module.news.vo.PlatformDetailsVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.util.ArrayList;
import java.util.List;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import density.DensityUtils;

public class PlatformDetailsActivity extends WrapperStatusActivity<CommonPresenter> {

    /**
     * Platform summary from the launching intent; its is_like flag is flipped locally after each
     * successful follow request.
     */
    public PlatformBaseVo platformBaseVo;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tvTitleCenter;

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_introduction_p)
    TextView tvIntroductionP;
    @BindView(R.id.tv_name_platform)
    TextView tvNamePlatform;
    @BindView(R.id.iv_pb)
    ImageView iv_pb;

    @BindView(R.id.tv_account_subject)
    TextView tvAccountSubject;
    @BindView(R.id.tv_platform_no)
    TextView tvPlatformNo;
    @BindView(R.id.tv_focused)
    TextView tvFocused;
    @BindView(R.id.ll_add_focused)
    LinearLayout llAddFocused;
    @BindView(R.id.ll_p_bottom)
    LinearLayout llPBottom;
    private PlatformDetailsVo platformDetailsVo;
    private PlatformDetailsAdapter adapter;
    @BindView(R.id.tv_service_telephone)
    TextView tvServiceTelephone;
    /**
     * Read from the intent in initView, 0 when absent, and sent with the details request and to
     * the account-subject screen.
     */
    private int saas_id;

    public static Intent getIntent(Context context, PlatformBaseVo platformBaseVo) {
        return new Intent(context, PlatformDetailsActivity.class)
                .putExtra("platformBaseVo", platformBaseVo);
    }

    public static Intent getIntent(Context context, PlatformBaseVo vo, int saas_id) {
        return new Intent(context, PlatformDetailsActivity.class)
                .putExtra("platformBaseVo", vo)
                .putExtra("saas_id", saas_id);
    }
    /**
     * Builds one 10×10 indicator dot with a right margin of 12. Index 0 starts with the
     * highlighted drawable and the others grey, before any page is selected.
     */
    private ImageView addGoodImage(int i) {
        ImageView bottomImage = new ImageView(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
        layoutParams.rightMargin = 12;
        bottomImage.setLayoutParams(layoutParams);
        bottomImage.setImageResource(i == 0 ? R.drawable.circle_therr : R.drawable.shape_bedge_grey);
        DensityUtils.adaptView(bottomImage);
        return bottomImage;
    }
    @Override
    public int getViewLayout() {
        return R.layout.activity_platform_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        // Expects the extra to be present: platformBaseVo is dereferenced just below and in every
        // later request.
        platformBaseVo = (PlatformBaseVo) getIntent().getSerializableExtra("platformBaseVo");
        saas_id = getIntent().getIntExtra("saas_id", 0);
        if (!TextUtils.isEmpty(platformBaseVo.platform_name)) {
            tvTitleCenter.setText(platformBaseVo.platform_name);
        }
        // Shows the follow state from the passed-in summary before the network reply arrives.
        isLike();
        adapter = new PlatformDetailsAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);
        // A tap on picture i opens the pager dialog at index i over the adapter's current list.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                showDlalog(i, adapter.getData());
            }
        });

        // Tints the image with the theme color string parsed by Color.parseColor.
        iv_pb.setColorFilter(Color.parseColor(AutoLayoutConfig.getThemeColor()));


    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }

    private void getData() {
        // Loads without the progress dialog; a system platform (is_system_platform == 1) is
        // requested with platform_num "-1" instead of its own number.
        presenter.setNeedDialog(false);
        presenter.postData("api/message/get_platform_info.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults()
                .put("platform_num", platformBaseVo.is_system_platform == 1 ? "-1" : platformBaseVo.platform_num)
                .put("saas_id", saas_id)
                .build(), PlatformDetailsVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        super.showContentView(url, vo);
        // Replies are matched by URL substring, so each endpoint path must stay distinct from the
        // other.
        if (url.contains("api/message/get_platform_info.html")) {
            platformDetailsVo = (PlatformDetailsVo) vo;
            setData();
        } else if (url.contains("api/message/like_platform.html")) {
            // The follow reply carries no new state, so success is taken to mean the flag toggled:
            // 0 becomes 1 with the follow-success toast, and any other value becomes 0 with the
            // cancel toast.
            if (platformBaseVo.is_like == 0) {
                platformBaseVo.is_like = 1;
                showToast(getString(R.string.s_focus_success));
            } else {
                platformBaseVo.is_like = 0;
                showToast(getString(R.string.s_cancel_success));
            }
            isLike();

        }
    }

    private void isLike() {
        // is_like == 1 shows the followed label and hides the add-follow button; any other value
        // shows the reverse.
        if (platformBaseVo.is_like == 1) {
            llAddFocused.setVisibility(View.GONE);
            tvFocused.setVisibility(View.VISIBLE);
        } else {
            llAddFocused.setVisibility(View.VISIBLE);
            tvFocused.setVisibility(View.GONE);

        }
        // Setting the result on every call keeps the extra current, because only the last
        // setResult before finish reaches the caller.
        setResult(2, new Intent().putExtra("is_like", platformBaseVo.is_like));
    }

    private void setData() {
        // Replaces the title set from the summary with the name from the details reply, and gives
        // picture_list to the adapter as its new data.
        tvTitleCenter.setText(platformDetailsVo.platform_name);
        tvNamePlatform.setText(platformDetailsVo.platform_name);
        tvIntroductionP.setText(platformDetailsVo.description);
        adapter.setNewInstance(platformDetailsVo.picture_list);
        tvPlatformNo.setText(platformDetailsVo.platform_num);
        tvAccountSubject.setText(platformDetailsVo.enterprise_name);
        // Example: area code "86" and phone "12345" give "+86 12345".
        tvServiceTelephone.setText(String.format("+%1$s %2$s", platformDetailsVo.contact_phone_area_code, platformDetailsVo.contact_phone));
    }

    @OnClick({R.id.ll_account_subject, R.id.tv_focused, R.id.ll_add_focused, R.id.ll_service_telephone, R.id.tv_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_account_subject:
                // Opens the second details screen with the same summary and saas_id.
                startActivity(PlatformDetailsActivityV2.getIntent(mActivity, platformBaseVo, saas_id));
                break;
            case R.id.ll_add_focused:
            // Both follow views post to the same endpoint; the reply toggles the state in
            // showContentView.
            case R.id.tv_focused:
                setLike();
                break;
            case R.id.ll_service_telephone:
                // Until the details reply arrives platformDetailsVo is null, so a null number is
                // passed and callPhone shows the service-phone toast instead of dialing.
                callPhone(platformDetailsVo == null ? null : platformDetailsVo.contact_phone);
                break;
            case R.id.tv_enter:
                // Builds the web page parameters from the summary; id and platform_num both take
                // platform_num.
                WebParameterVo webParameterVo = new WebParameterVo();
                webParameterVo.id = webParameterVo.platform_num = platformBaseVo.platform_num;
                webParameterVo.title = platformBaseVo.platform_name;
                webParameterVo.loadUrl = platformBaseVo.web_url;
                webParameterVo.imgUrl = platformBaseVo.platform_picture;
                startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 2));
                break;
            default:
                break;
        }
    }

    private void setLike() {
        // Shows the progress dialog for this request, unlike the initial load.
        presenter.setNeedDialog(true);
        presenter.postData("api/message/like_platform.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults()
                .put("platform_num", platformBaseVo.platform_num)
                .build(), BaseVo.class);
    }

    public void callPhone(String number) {
        if (TextUtils.isEmpty(number)) {
            showToast(getString(R.string.s_customer_service_phone));
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * 展示dlalog
     *
     * @param selectRes
     */
    private void showDlalog(int selectRes, List<String> goodsUrlList) {
        // Holds the indicator dots that the page listener reads, so the dots are added before
        // setCurrentItem makes the pager report the chosen page.
        List<ImageView> dots = new ArrayList<>();
        WrapperDialog wrapperDialog = new WrapperDialog(mActivity) {
            @Override
            public int getLayoutRes
                    () {
                return R.layout.view_page;
            }

            @Override
            public void help(ViewHelper helper) {
                ViewPager viewPager = (ViewPager) helper.getView(R.id.view_pager);
                LinearLayout ll_page = (LinearLayout) helper.getView(R.id.ll_page_bto);
                viewPager.setAdapter(new SamplePagerAdapter(PlatformDetailsActivity.this.mActivity, goodsUrlList, null));
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Highlights the dot at the selected position and greys the rest. Example:
                        // tapping the third picture passes 2, the pager moves to page 2, dot 2
                        // turns highlighted and dot 0 turns grey.
                        for (int i = 0; i < dots.size(); i++) {
                            if (i == position) {
                                dots.get(position).setImageResource(R.drawable.circle_therr);
                            } else {
                                dots.get(i).setImageResource(R.drawable.shape_bedge_grey);
                            }
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Adds one dot per picture URL to the bottom row, in order.
                for (int i = 0; i < goodsUrlList.size(); i++) {
                    ImageView dot = addGoodImage(i);
                    dots.add(dot);
                    ll_page.addView(dot);
                }
                viewPager.setCurrentItem(selectRes);
            }

            @Override
            public void setDialogParams(Dialog dialog) {
                // Makes the dialog window fill the screen, centered, with the textSuper color as
                // its background.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawableResource(R.color.textSuper);
            }
        };
        wrapperDialog.show();
    }

}
