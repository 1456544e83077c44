/*
 * Shows the VIP membership page. It loads page info from the server, fills a rights grid and a
 * plan/price grid, and lets the user buy or claim a plan. loadData posts the page-info request.
 * showContentView receives both server responses, tells them apart by request URL, and stores the
 * page info in vipPageVo for the click handlers. The action button checks the agreement tick and
 * the plan selection, then either posts a create-order request directly or starts the payment
 * screen for a result. Either success path opens the success screen, sets result 73 and finishes.
 */
package com.example.chaoyun.module.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.adapter.VipAdapter;
import com.example.chaoyun.module.me.adapter.VipMoneyAdapter;
import com.example.chaoyun.module.me.ui.wallet.PayTypeActivityV2;
import com.example.chaoyun.module.me.ui.wallet.VipSuccessActivity;
import com.example.chaoyun.module.me.vo.VipPageVo;
import com.example.chaoyun.module.me.vo.VirtualRechargeOrderVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.widget.MyGridLayoutManager;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import me.winds.widget.usage.TitleView;

import common.ColorResUtil;

public class VipActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * Builds an explicit intent with no extras, and all data is fetched after the screen opens.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, VipActivity.class);
    }

    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_center)
    TextView tv_title_center;
    @BindView(R.id.iv_vip_head)
    ImageView iv_vip_head;
    @BindView(R.id.tv_vip_names)
    TextView tv_vip_names;
    @BindView(R.id.tv_vip_status)
    TextView tv_vip_status;
    @BindView(R.id.rl_vip)
    RecyclerView rl_vip;
    @BindView(R.id.iv_vip_t_agreement)
    ImageView iv_vip_t_agreement;
    @BindView(R.id.rl_vip_money)
    RecyclerView rl_vip_money;
    @BindView(R.id.tv_vip_clicks)
    TextView tv_vip_clicks;
    @BindView(R.id.ll_vip_xieyi)
    LinearLayout ll_vip_xieyi;
    @BindView(R.id.tv_vip_status_2)
    TextView tv_vip_status_2;
    //权益
    private VipAdapter adapter;
    //金额
    private VipMoneyAdapter vipMoneyAdapter;
    /**
     * Null until the page-info response arrives. Click handlers that need it return early while it
     * is null.
     */
    private VipPageVo vipPageVo;
    /**
     * Set once VIP is opened, so a back press still reports result 73.
     */
    private boolean isOpenVip;

    @Override
    public int getViewLayout() {
        return R.layout.actvity_vip;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_vip_huiyuan));
        adapter = new VipAdapter();
        rl_vip.setLayoutManager(new MyGridLayoutManager(mActivity, 4));
        rl_vip.setAdapter(adapter);

        vipMoneyAdapter = new VipMoneyAdapter();
        rl_vip_money.setLayoutManager(new MyGridLayoutManager(mActivity, 3));
        rl_vip_money.setAdapter(vipMoneyAdapter);
        vipMoneyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Selecting a plan also relabels the action button. For example, a plan priced 0
                // shows s_mfsy and one priced 30 shows s_ljpay, because the test is price <= 0.
                vipMoneyAdapter.setSelected(position);
                tv_vip_clicks.setText(vipMoneyAdapter.getVipMoney()<=0?getString(R.string.s_mfsy):getString(R.string.s_ljpay));
            }
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        getData();
    }

    @Override
    public int isTitleStyle() {
        return 2;
    }

    @OnClick({R.id.tv_vip_privacy_policy, R.id.iv_vip_t_agreement, R.id.tv_vip_t_agreement, R.id.tv_vip_clicks})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_vip_privacy_policy) {
            if (vipPageVo == null) {
                return;
            }
            startWebView(getString(R.string.s_vip_xy), vipPageVo.agreement_url);
        } else if (id == R.id.iv_vip_t_agreement || id == R.id.tv_vip_t_agreement) {
            // The image's selected state works as the agreement checkbox. Both the icon and its
            // text toggle it, and the action button reads it.
            iv_vip_t_agreement.setSelected(!iv_vip_t_agreement.isSelected());
        } else if (id == R.id.tv_vip_clicks) {
            if (vipPageVo == null) {
                return;
            }
            double vipMoney = vipMoneyAdapter.getVipMoney();
            // The agreement tick is enforced only when the server sets show_agreement to 1. That
            // is the same flag that makes the agreement row visible in setData.
            if (vipPageVo.show_agreement == 1 && !iv_vip_t_agreement.isSelected()) {
                showToast(getString(R.string.s_ldbty));
                return;
            }
            // A money value of -1 stops the flow with a toast before any order is made.
            if (vipMoney == -1) {
                showToast(getString(R.string.s_qxzgmtc));
                return;
            }
            String vipTid = vipMoneyAdapter.getVipTid();
            // A plan id of "-1" skips the payment screen. It posts create_order with that id, and
            // showContentView handles the reply.
            if (vipTid.equals("-1")) {
                createVipOrder(vipTid);
                return;
            }
            // All other plans go to the payment screen with request code 1. The outcome comes back
            // through onActivityResult.
            startActivityForResult(PayTypeActivityV2.getIntent(mActivity, vipMoney, vipMoneyAdapter.getVipTid(), 4), 1);
        }
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Both requests share this callback, so the URL substring decides how to cast vo.
        if (url.contains("api/v216.user_vip/get_vip_page_info.html")) {
            vipPageVo = (VipPageVo) vo;
            setData();
        } else if (url.contains("api/v216.user_vip/create_order.html")) {
            VirtualRechargeOrderVo orderVo = (VirtualRechargeOrderVo) vo;
            // Only is_finish == 1 is acted on. Any other value leaves the page open with no
            // message.
            if (orderVo.is_finish == 1) {//返回1表示订单已直接完成
                showToast(getString(R.string.s_ktmftccg));
                isOpenVip = true;
                startActivity(VipSuccessActivity.getIntent(mActivity, vipPageVo.vip_name));
                // Result code 73 tells the launching activity that VIP was opened. The same code
                // is set in onActivityResult and on back press.
                setResult(73);
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is checked, and requestCode is ignored. This relies on vipPageVo
        // having been loaded before the payment screen could start.
        if (resultCode == 1) {
            isOpenVip = true;
            startActivity(VipSuccessActivity.getIntent(mActivity, vipPageVo.vip_name));
            setResult(73);
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        if (isOpenVip) {
            setResult(73);
        }
        finish();
    }

    private void getData() {
        presenter.setNeedDialog(false);
        presenter.postData("api/v216.user_vip/get_vip_page_info.html", new HeaderParams().getParams(), new ParamsBuilder().build(), VipPageVo.class);
    }

    private void createVipOrder(String productId) {
        presenter.setNeedDialog(true);
        // Sends the chosen plan id as "tid". The reply type VirtualRechargeOrderVo is what
        // showContentView casts to.
        presenter.postData("api/v216.user_vip/create_order.html", new HeaderParams().getParams(), new ParamsBuilder().put("tid", productId).build(), VirtualRechargeOrderVo.class);
    }

    private void setData() {
        tv_title_center.setText(vipPageVo.vip_name);
        tv_vip_names.setText(vipPageVo.vip_name);
        tv_vip_status.setText(vipPageVo.user_vip_tip);
        ImageManager.loadImage(mActivity, iv_vip_head, WrapperApplication.getUserInfo().header_image);
        // Local icon table whose index equals the server icon code minus one. For example, code
        // "3" maps to vipIds[2].
        Integer[] vipIds = new Integer[]{R.mipmap.chuangjianqunliao, R.mipmap.jiaruqunliao, R.mipmap.shejiaoquanguanchang, R.mipmap.fabushipin, R.mipmap.xiaoxixiaohui, R.mipmap.qingkonjilu, R.mipmap.qunfazhuashou};
        ColorResUtil.getStringArray(R.array.s_vip_rights);
        // Sets each permission's icons field from its string code. A code outside "1" to "7"
        // leaves the field as it was.
        for (int i = 0; i < vipPageVo.permission_list.size(); i++) {
            VipPageVo.PermissionListDTO permissionListDTO = vipPageVo.permission_list.get(i);
            switch (permissionListDTO.icon) {
                case "1":
                    permissionListDTO.icons = vipIds[0];
                    break;
                case "2":
                    permissionListDTO.icons = vipIds[1];
                    break;
                case "3":
                    permissionListDTO.icons = vipIds[2];
                    break;
                case "4":
                    permissionListDTO.icons = vipIds[3];
                    break;
                case "5":
                    permissionListDTO.icons = vipIds[4];
                    break;
                case "6":
                    permissionListDTO.icons = vipIds[5];
                    break;
                case "7":
                    permissionListDTO.icons = vipIds[6];
                    break;
            }
        }
        // Handed to the adapter only after the icons loop, so every item already carries its
        // resolved icon.
        adapter.setNewInstance(vipPageVo.permission_list);
        // user_vip_status 1 shows s_xfhy, and any other value shows s_open_vip.
        tv_vip_status_2.setText(vipPageVo.user_vip_status == 1 ? getString(R.string.s_xfhy) : getString(R.string.s_open_vip));
        vipMoneyAdapter.setNewInstance(vipPageVo.tc_list);
        // The agreement row is hidden unless show_agreement is 1, which matches the tick check in
        // onViewClicked.
        ll_vip_xieyi.setVisibility(vipPageVo.show_agreement == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 跳转webView
     */
    private void startWebView(String title, String url) {
        // Packs the title and URL into a WebParameterVo for WebViewActivity. A null agreement_url
        // is passed through unchanged.
        WebParameterVo webParameterVo = new WebParameterVo();
        webParameterVo.title = title;
        webParameterVo.loadUrl = url;
        startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 3));

    }
}
