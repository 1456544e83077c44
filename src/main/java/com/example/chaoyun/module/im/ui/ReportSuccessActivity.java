/*
 * Titles itself from the "type" extra and turns every way back into result code 3. The return
 * button, the title arrow and the system back all go through onBackPressedSupport, which sets the
 * code and finishes.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Shown after a report was sent. Going back, by the button or the title arrow, returns result 3
 * so the report screen closes too.
 */
public class ReportSuccessActivity extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.vp_tv_return)
    TextView vp_tv_return;
    @BindView(R.id.iv_title_left)
    ImageView iv_title_left;

    public static Intent getIntent(Context context, int type) {
        return new Intent(context, ReportSuccessActivity.class).putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_report_success;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // A missing type counts as 1. Any other value, for example 2, uses s_jbqls.
        titleView.setTitle(getString(intent.getIntExtra("type", 1) == 1 ? R.string.s_jbyhs : R.string.s_jbqls));
        // One listener shared by both views, so they cannot drift apart in behaviour.
        View.OnClickListener back = v -> onBackPressedSupport();
        vp_tv_return.setOnClickListener(back);
        iv_title_left.setOnClickListener(back);
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void onBackPressedSupport() {
        // Sets no Intent data, so the caller sees only code 3.
        setResult(3);
        finish();
    }
}
