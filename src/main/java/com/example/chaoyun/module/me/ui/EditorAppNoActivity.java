/*
 * Lets the user change their app number. The field is filled from the "app_number" intent extra,
 * and a text watcher keeps a live character counter. A save tap checks the text and then posts it
 * through the presenter. showContentView picks out the reply by its request path, writes the saved
 * value into the cached member, sets result code 2 and closes the screen. The layout, the title
 * style and the title-bar buttons all switch together on whether AutoLayoutConfig's template type
 * is 2.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import common.ColorResUtil;

import density.DensityUtils;

public class EditorAppNoActivity extends WrapperMvpActivity<CommonPresenter> {

    @BindView(R.id.et_input_app_no)
    EditText etInputAppNo;
    @BindView(R.id.tv_app_no_number)
    TextView tv_app_no_number;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_left)
    TextView tv_title_left;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_right)
    TextView tv_title_right;
    /**
     * Holds the starting value read from the intent extra; it is null when the extra was never
     * put.
     */
    private String app_number;
    /**
     * Length of the current text, recomputed on every edit and shown as the counter.
     */
    private int inputSignatureNumber;
    /**
     * Text captured when save was tapped. showContentView reads it after the reply arrives, so
     * this value is cached, not whatever the field holds by then.
     */
    private String etInputAppNoStr;

    /**
     * initView reads this same "app_number" key back, so the two keys must stay identical.
     */
    public static Intent getIntent(Context context, String app_number) {
        return new Intent(context, EditorAppNoActivity.class).putExtra("app_number", app_number);
    }

    @Override
    public int getViewLayout() {
        // Template type 2 picks the template_one layout; every other value uses the default
        // layout.
        if (AutoLayoutConfig.getTemplateType() != 2) {
            return R.layout.activity_editor_app;
        } else {
            return R.layout.activity_editor_app_template_one;
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public int isTitleStyle() {
        // Uses the same template check as getViewLayout, so the title style always matches the
        // chosen layout.
        if (AutoLayoutConfig.getTemplateType() != 2) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView rvTbTitle, Intent intent) {
        rvTbTitle.setTitle(getString(R.string.s_update_app_num));
        app_number=getIntent().getStringExtra("app_number");
        etInputAppNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (!TextUtils.isEmpty(text)) {
                    inputSignatureNumber = text.length();
                } else {
                    inputSignatureNumber = 0;
                }
                // The "/10" is fixed text in the format string; for example, "abc" shows "3/10".
                tv_app_no_number.setText(String.format("%1$s/10", inputSignatureNumber));
            }
        });
        // The listener is added before this call, so filling the field also runs afterTextChanged
        // and the counter shows the starting length. A null extra leaves the field empty and the
        // counter at "0/10".
        etInputAppNo.setText(app_number);
        // Template two shows text buttons in the title bar instead of the back icon
        if (AutoLayoutConfig.getTemplateType() == 2) {
            rvTbTitle.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.iv_title_left, false);
            rvTbTitle.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.tv_title_left, true);
            rvTbTitle.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.tv_title_right, true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // In template 2 the right title text is styled as a padded, filled save button, sized
            // through DensityUtils so it scales with the screen.
            tv_title_right.setPadding(DensityUtils.scaleWidth(25), DensityUtils.scaleHeight(16), DensityUtils.scaleWidth(25), DensityUtils.scaleHeight(16));
            tv_title_right.setBackground(ColorResUtil.getDrawable(R.drawable.shape_bg_blue_v2_8));
            tv_title_right.setText(getString(R.string.s_save));
            tv_title_right.setTextColor(ColorResUtil.getColor(R.color.colorFore));
            tv_title_left.setText(getString(R.string.s_cancel));
        }
    }

    /**
     * Input must be at least 6 characters long. For example, "" shows the enter-number toast,
     * "12345" shows the length toast, and "123456" is posted.
     */
    private void saveAppNo() {
        etInputAppNoStr = etInputAppNo.getText().toString();
        if (TextUtils.isEmpty(etInputAppNoStr)) {
            showToast(getString(R.string.s_enter_app_number));
            return;
        }
        if (etInputAppNoStr.length() <= 5) {
            showToast(getString(R.string.s_app_no_length));
            return;
        }
        // Sends the trimmed-down form of the request: default params plus app_number, with header
        // params. The reply is handled in showContentView.
        presenter.postData("api/user/edit_app_number.html", new HeaderParams().getParams(), new ParamsBuilder()
                .withDefaults()
                .put("app_number", etInputAppNoStr)
                .build(), BaseVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo baseVo) {
        // The request path decides which request this reply belongs to.
        if (url.contains("api/user/edit_app_number.html")) {
            showToast(getString(R.string.s_save_success));
            // Writes into the cached member object in place, using the text captured at save time.
            WrapperApplication.getMemberVo().app_number = etInputAppNoStr;
            // Result code 2 is set before finish() so the launching screen receives it.
            setResult(2);
            finish();
        }
    }

    /**
     * The body save button and the right title text both lead to saveAppNo. The left title text
     * acts as back. The delete icon clears the field, which drives the counter to "0/10".
     */
    @OnClick({R.id.iv_delete_app_id, R.id.tv_save, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, com.kainuokongjian.kainuokongjian.R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_app_id:
                etInputAppNo.setText("");
                break;
            case R.id.tv_save:
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_right:
                saveAppNo();
                break;
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_left:
                onBackPressedSupport();
                break;
        }
    }
}
