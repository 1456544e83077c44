/*
 * Confirmation screen after publishing. The two getIntent builders add a message and, optionally,
 * a button label. initView falls back to the generic success text for an empty message and keeps
 * the layout's label when no button text is given. Tapping the button sets RESULT_OK and finishes,
 * so a caller that started this screen for a result sees OK only after a tap.
 */
package com.example.chaoyun.videoplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Shown after publishing: the server's message and a button that returns to the previous screen.
 */
public class ReleasedSuccessActivity extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.tv_released_desc)
    TextView tvReleasedDesc;
    @BindView(R.id.tv_released_ok)
    TextView tvReleasedOk;

    public static Intent getIntent(Context context, String desc) {
        return new Intent(context, ReleasedSuccessActivity.class).putExtra("desc", desc);
    }

    public static Intent getIntent(Context context, String desc, String buttonText) {
        // Builds on the one-argument form, so both builders use the same "desc" key.
        return getIntent(context, desc).putExtra("buttonText", buttonText);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_released_success;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.homevideo_release_success));
        String desc = intent.getStringExtra("desc");
        // A null or empty message still shows the success text, so the line is never blank.
        tvReleasedDesc.setText(TextUtils.isEmpty(desc) ? getString(R.string.homevideo_release_success) : desc);
        String buttonText = intent.getStringExtra("buttonText");
        // With no button text, the label from activity_released_success stays.
        if (!TextUtils.isEmpty(buttonText)) {
            tvReleasedOk.setText(buttonText);
        }
        tvReleasedOk.setOnClickListener(v -> {
            // The result is set before finish so that it reaches the caller.
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}
