/*
 * Lets the user edit a personal signature, pre-filled from the intent extra "autograph", with a
 * live "n/15" character counter. Saving posts the text through the presenter. The reply arrives in
 * showContentView, which shows a toast, sets result code 2 and finishes. When the template type is
 * 2, a different layout and title style are used, and the title bar shows text Cancel and Save
 * buttons instead of the back icon.
 */
package com.example.chaoyun.module.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import common.ColorResUtil;

import density.DensityUtils;

public class SignatureActivity extends WrapperMvpActivity<CommonPresenter> {
    /**
     * The starting signature read from the intent; it is null when the extra is absent.
     */
    private String autograph;

    @BindView(R.id.et_input_signature)
    EditText etInputSignature;
    /**
     * The character count last shown by the counter; it is updated by the text watcher and the
     * initial prefill.
     */
    private int inputSignatureNumber;

    @BindView(R.id.tv_signature_number)
    TextView tvSignatureNumber;

    @BindView(R.id.tv_title_left)
    TextView tv_title_left;

    @BindView(R.id.tv_title_right)
    TextView tv_title_right;

    /**
     * An empty field shows a toast and sends nothing. Otherwise the reply is handled by
     * showContentView under a tag containing this URL.
     */
    private void saveSignature() {
        String signature = this.etInputSignature.getText().toString();
        if (TextUtils.isEmpty(signature)) {
            showToast(getString(R.string.s_enter_signature));
            return;
        }
        this.presenter.postData("api/user/edit_autograph.html", new HeaderParams().getParams(),
                new ParamsBuilder().withDefaults().put("autograph", signature).build(), BaseVo.class);
    }

    @Override
    public int getViewLayout() {
        int layoutType = AutoLayoutConfig.getTemplateType();
        // Template type 2 picks the template layout; any other value gets the default layout.
        return layoutType != 2 ? R.layout.activity_signature : R.layout.activity_signature_template_one;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_modify) + getString(R.string.s_signature));
        // This getIntent() is the activity's own no-argument method, not the static two-argument
        // factory below, and it is used in place of the intent parameter.
        this.autograph = getIntent().getStringExtra("autograph");
        // The text is set before the watcher is added, so the prefill does not trigger it. That is
        // why the counter is set by hand further down.
        this.etInputSignature.setText(this.autograph);
        this.etInputSignature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (!TextUtils.isEmpty(content)) {
                    SignatureActivity.this.inputSignatureNumber = content.length();
                } else {
                    SignatureActivity.this.inputSignatureNumber = 0;
                }
                // For example, typing "hello" gives length 5 and shows "5/15".
                SignatureActivity.this.tvSignatureNumber.setText(String.format("%1$s/15", Integer.valueOf(SignatureActivity.this.inputSignatureNumber)));
            }
        });
        // With an empty or null prefill, the counter keeps whatever text the layout gives it until
        // the first edit.
        if (!TextUtils.isEmpty(this.autograph)) {
            this.inputSignatureNumber = this.autograph.length();
            this.tvSignatureNumber.setText(String.format("%1$s/15", Integer.valueOf(this.inputSignatureNumber)));
        }
        if (AutoLayoutConfig.getTemplateType() == 2) {
            titleView.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.iv_title_left, false);
            titleView.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.tv_title_left, true);
            titleView.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.tv_title_right, true);
            this.tv_title_right.setPadding(DensityUtils.scaleWidth(25), DensityUtils.scaleHeight(16), DensityUtils.scaleWidth(25), DensityUtils.scaleHeight(16));
            this.tv_title_right.setBackground(ColorResUtil.getDrawable(R.drawable.shape_bg_blue_v2_8));
            this.tv_title_right.setText(getString(R.string.s_save));
            this.tv_title_right.setTextColor(ColorResUtil.getColor(R.color.colorFore));
            this.tv_title_left.setText(getString(R.string.s_cancel));
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public int isTitleStyle() {
        return AutoLayoutConfig.getTemplateType() != 2 ? 1 : 3;
    }

    @Override
    public void showContentView(String tag, BaseVo result) {
        if (tag.contains("api/user/edit_autograph.html")) {
            showToast(getString(R.string.s_save_success));
            // Result code 2 tells the caller that a new signature was saved.
            setResult(2);
            finish();
        }
    }

    /**
     * These ids must match the views handled below. A click from any other id falls
     * through and does nothing.
     */
    @OnClick({R.id.tv_title_left, R.id.iv_del_sigggg, R.id.tv_save, R.id.tv_title_right})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id != R.id.iv_del_sigggg) {
            if (id != com.kainuokongjian.kainuokongjian.R.id.tv_title_left) {
                if (id == R.id.tv_save || id == com.kainuokongjian.kainuokongjian.R.id.tv_title_right) {
                    saveSignature();
                    return;
                }
                return;
            }
            onBackPressedSupport();
            return;
        }
        // Setting empty text fires the watcher, which resets the counter to "0/15".
        this.etInputSignature.setText("");
    }

    /**
     * Builds the launch intent. initView reads the "autograph" extra back to pre-fill the field.
     */
    public static Intent getIntent(Context context, String autograph) {
        return new Intent(context, SignatureActivity.class).putExtra("autograph", autograph);
    }
}
