/*
 * Takes an SMS code and finishes with a result code that tells the caller which flow succeeded.
 * The first getIntent overload carries a bank card for binding, and the second carries a quick-pay
 * order. confirm chooses the request by which extra is present, and showContentView maps the reply
 * URL to result 1 or 3 before finishing.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.vo.BillingIdCardVo;
import com.example.chaoyun.module.me.vo.KuaiJiesPayVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import me.winds.widget.usage.TitleView;

/**
 * 输入短信验证码：确认绑定提现银行卡（成功 resultCode 1），或确认快捷支付（支付成功 resultCode 3）。
 */
public class BillingBackSenCodeActivity extends WrapperMvpActivity<CommonPresenter> {
    /**
     * Code field, read at confirm time.
     */
    private EditText etCode;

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
        return R.layout.activity_billing_back_sen_code;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_billing_back_sen_code));
        etCode = findViewById(R.id.et_sms_input_code);
        findViewById(R.id.tv_sms_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        // The presence of billingIdCardVo selects the card-binding request; without it, the
        // quick-pay extra is used.
        BillingIdCardVo billingIdCardVo = (BillingIdCardVo) getIntent().getSerializableExtra("billingIdCardVo");
        if (billingIdCardVo != null) {
            // Sends the card's adddata1 together with the typed code.
            presenter.postData("api/user_bankcard_fast_pay/user_bind_df_bankcard_confirm.html", new HeaderParams().getParams(), new ParamsBuilder()
                    .put("adddata1", billingIdCardVo.adddata1)
                    .put("code", etCode.getText().toString())
                    .build(), BaseVo.class);
        } else {
            KuaiJiesPayVo kuaiJiesPayVo = (KuaiJiesPayVo) getIntent().getSerializableExtra("kuaiJiesPayVo");
            // Queries the status of the quick-pay order by its oid.
            presenter.postData("api/paymentv2/get_pay_status_214.html", new HeaderParams().getParams(),
                    new ParamsBuilder().put("oid", kuaiJiesPayVo.oid).build(), BaseVo.class);
        }
    }

    @Override
    public <T extends BaseVo> void showContentView(String url, T vo) {
        // A reply for the binding URL means binding succeeded; every other reply handled here
        // yields result 3.
        if (url.contains("api/user_bankcard_fast_pay/user_bind_df_bankcard_confirm.html")) {
            showToast(getString(R.string.s_binding_success));
            setResult(1);
        } else {
            setResult(3);
        }
        // Finishes after either reply so the caller reads the result at once.
        finish();
    }
}
