/*
 * Lets the user type a top-up amount and hands it to the payment-type screen. While the user
 * types, a TextWatcher limits the text to two decimal places, trims a doubled leading zero, and
 * turns a lone dot into "0.". It also shows the clear icon only while the field has text. Shortly
 * after setup the field is clicked in code, so it takes focus and opens the keyboard through the
 * same handler a tap uses. When the payment screen returns result code 1, this screen passes 1
 * back to its own caller and closes.
 */
package com.example.chaoyun.module.me.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

public class RechargeActivity extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.et_inpu_recharge_money)
    EditText etInpuRechargeMoney;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.iv_con_del_money)
    ImageView iv_con_del_money;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.iv_title_left)
    ImageView iv_title_left;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_left)
    TextView tv_title_left;

    public static Intent getIntent(Context context) {
        return new Intent(context, RechargeActivity.class);
    }

    @Override
    public int getViewLayout() {
        // Supplies five layout resources to getViewLayoutStyle, whose return value is the layout
        // this screen inflates.
        return getViewLayoutStyle(
                R.layout.activity_recharge,
                R.layout.activity_recharge_template_one,
                R.layout.activity_recharge_template_red,
                R.layout.activity_recharge_template_black,
                R.layout.activity_recharge_template_rote_red
        );
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_top_up));
        // Template type 2 swaps the back arrow for a text label showing the cancel string; tapping
        // that label finishes the screen in onViewClicked.
        if (AutoLayoutConfig.getTemplateType() == 2) {
            iv_title_left.setVisibility(View.GONE);
            tv_title_left.setVisibility(View.VISIBLE);
            tv_title_left.setText(getString(R.string.s_cancel));

        }
        etInpuRechargeMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
               // keep at most two decimals and normalize leading zeros / a lone dot
               if (editable.toString().indexOf(".")!=-1&&editable.toString().length()-editable.toString().indexOf(".")>3) {
                   // Example: "12.345" has its dot at index 2 and length 6, so 6 − 2 = 4 > 3 and
                   // everything from index 5 on is deleted, leaving "12.34". Editing the Editable
                   // calls afterTextChanged again, so each editing branch returns and lets that
                   // nested call update the clear icon.
                   editable.delete(editable.toString().indexOf(".") + 3, editable.toString().length());
                   return;

                }
                // "00" becomes "0" and "00." becomes "0.", so the text never starts with two
                // zeros.
                if (editable.toString().equals("00")) {
                   editable.delete(0, 1);
                   return;
               }
                if (editable.toString().equals("00.")) {
                    editable.delete(0, 1);
                    return;
                }
               // A lone "." becomes "0.", which Double.parseDouble accepts when the amount is
               // saved.
               if (editable.toString().equals(".")) {
                   editable.insert(0, "0");
                   return;
               }
                // A single zero still counts as input, so the clear icon stays visible.
                if (editable.toString().equals("0")){
                    iv_con_del_money.setVisibility(View.VISIBLE);
                    return;
                }
                // Empty text hides the clear icon; any other text shows it.
                if (editable.toString().length() <= 0) {
                    iv_con_del_money.setVisibility(View.GONE);
                } else {
                    iv_con_del_money.setVisibility(View.VISIBLE);
                }
            }
        });
        // After 250 ms, clicks the amount field so onViewClicked focuses it and asks for the soft
        // keyboard.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                etInpuRechargeMoney.performClick();
            }
        }, 250);
    }

    @Override
    public int isTitleStyle() {
        // Maps the template type to a title style: 2 and 6 give 2, 3 and 4 give 5, and anything
        // else gives 1.
        int style = AutoLayoutConfig.getTemplateType();
        if (style == 2) {
            return 2;
        } else if (style == 3 || style == 4) {
            return 5;
        } else if (style == 6) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void showContentView(String message, BaseVo response) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; 1 is forwarded to this screen's caller before the
        // screen closes.
        if (resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @OnClick({R.id.et_inpu_recharge_money, R.id.tv_save, R.id.iv_con_del_money, com.kainuokongjian.kainuokongjian.R.id.tv_title_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_inpu_recharge_money:
                // Makes the field focusable in touch mode before requesting focus, then asks the
                // input method manager to show the keyboard for it.
                etInpuRechargeMoney.setFocusable(true);
                etInpuRechargeMoney.setFocusableInTouchMode(true);
                etInpuRechargeMoney.requestFocus();
                InputMethodManager inm = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inm.showSoftInput(etInpuRechargeMoney, 0);
                break;
            case R.id.tv_save:
                String money = etInpuRechargeMoney.getText().toString();
                // Empty input shows a prompt toast and stops; otherwise the text is parsed to a
                // double and sent to PayTypeActivityV2 under request code 1.
                if (TextUtils.isEmpty(money)) {
                    showToast(getString(R.string.s_enter_recharge_amount));
                    return;
                }
                startActivityForResult(PayTypeActivityV2.getIntent(mActivity, Double.parseDouble(money), 0), 1);
                break;
            case R.id.iv_con_del_money:
                // Clearing the text runs the watcher, which hides the clear icon.
                etInpuRechargeMoney.setText("");
                break;
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
