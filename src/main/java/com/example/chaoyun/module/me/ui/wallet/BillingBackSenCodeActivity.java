package com.example.chaoyun.module.me.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.BillingIdCardVo;
import com.example.chaoyun.module.me.vo.KuaiJiesPayVo;

import me.winds.widget.usage.TitleView;

/**
 * Opened from other screens; shows its title only.
 */
public class BillingBackSenCodeActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context, BillingIdCardVo billingIdCardVo) {
        return new Intent(context, BillingBackSenCodeActivity.class)
                .putExtra("billingIdCardVo", billingIdCardVo);
    }

    public static Intent getIntent(Context context, int scenarioType, KuaiJiesPayVo kuaiJiesPayVo) {
        return new Intent(context, BillingBackSenCodeActivity.class)
                .putExtra("scenarioType", scenarioType)
                .putExtra("kuaiJiesPayVo", kuaiJiesPayVo);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_blank;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_billing_back_sen_code));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
