/*
 * Reads a PlatformBaseVo and saas_id from the intent and posts them in the platform info request.
 * It then fills the name, number and company views from the PlatformDetailsVo that comes back.
 * loadData reads platformBaseVo, which initView sets, so it depends on initView having run first.
 */
package com.example.chaoyun.module.news.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.PlatformBaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.news.vo.PlatformDetailsVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import me.winds.widget.usage.TitleView;

/**
 * Who runs a platform: its name, number and the company behind it.
 */
public class PlatformDetailsActivityV2 extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.tv_name_platform)
    TextView tvNamePlatform;
    @BindView(R.id.tv_platform_no)
    TextView tvPlatformNo;
    @BindView(R.id.tv_account_subject)
    TextView tvAccountSubject;
    private PlatformBaseVo platformBaseVo;
    private int saas_id;

    /**
     * Builds the intent with the extras that initView reads back, so the key strings in both
     * places must stay identical.
     */
    public static Intent getIntent(Context context, PlatformBaseVo vo, int saas_id) {
        return new Intent(context, PlatformDetailsActivityV2.class)
                .putExtra("platformBaseVo", vo)
                .putExtra("saas_id", saas_id);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_platform_details_v2;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        platformBaseVo = (PlatformBaseVo) intent.getSerializableExtra("platformBaseVo");
        // A missing saas_id extra reads as 0, and 0 is sent in the request.
        saas_id = intent.getIntExtra("saas_id", 0);
        // initView requires the platformBaseVo extra, because it reads platform_name from it
        // straight away.
        titleView.setTitle(platformBaseVo.platform_name);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
        // System platforms send "-1" instead of their own number: is_system_platform 1 sends "-1",
        // and any other value sends platform_num unchanged.
        presenter.postData("api/message/get_platform_info.html", new HeaderParams().getParams(), new ParamsBuilder().withDefaults()
                .put("platform_num", platformBaseVo.is_system_platform == 1 ? "-1" : platformBaseVo.platform_num)
                .put("saas_id", saas_id)
                .build(), PlatformDetailsVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Replies are told apart by url, so only the platform info reply fills the three text
        // views.
        if (url.contains("api/message/get_platform_info.html")) {
            PlatformDetailsVo platformDetailsVo = (PlatformDetailsVo) vo;
            tvNamePlatform.setText(platformDetailsVo.platform_name);
            tvPlatformNo.setText(platformDetailsVo.platform_num);
            tvAccountSubject.setText(platformDetailsVo.enterprise_name);
        }
    }
}
