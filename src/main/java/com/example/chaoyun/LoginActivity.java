package com.example.chaoyun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.easyder.wrapper.vo.UserInfoVo;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.ui.RegisterActivity;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.module.me.vo.UserSigVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PrefsUtil;
import com.example.chaoyun.videoplayer.event.LoginSuccessEvent;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

import org.greenrobot.eventbus.EventBus;

import me.winds.widget.usage.TitleView;

/**
 * 登录: phone and password, posted to api/user/login.html. The member the server answers is kept
 * through WrapperApplication (member and user), the IM is logged in with the signature from
 * api/im/get_usersig.html (and TUIKit with it), LoginSuccessEvent(true) is posted (loginType: the screen's
 * type, -1 without one) and the caller gets "login" = true.
 * Registering opens RegisterActivity, whose result (16, with "phone" and "pwd") fills the fields;
 * a new account without a nickname goes on to RegisterActivity type 1 (avatar, nickname, region).
 */
public class LoginActivity extends WrapperMvpActivity<CommonPresenter> {

    private EditText etPhone;
    private EditText etPwd;
    private MemberVo memberVo;

    public static Intent getIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * type 1 comes from a web page that has just signed the user out (switching accounts); the
     * screen is the same.
     */
    public static Intent getIntent(Context context, int type) {
        return getIntent(context).putExtra("type", type);
    }

    public static void startIntent(Context context) {
        context.startActivity(getIntent(context));
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_account_login));
        etPhone = findViewById(R.id.et_input_phone_account);
        etPwd = findViewById(R.id.et_input_code_or_pwd);
        findViewById(R.id.tv_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_register).setOnClickListener(v -> startActivityForResult(RegisterActivity.getIntent(mActivity), 16));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.s_enter_phone));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast(getString(R.string.s_enter_pwd));
            return;
        }
        ConfigsVo configs = WrapperApplication.getConfigs();
        String countryCode = configs != null && !TextUtils.isEmpty(configs.app_default_country_code) ? configs.app_default_country_code : "86";
        presenter.postData("api/user/login.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("country_code", countryCode)
                .put("phone", phone)
                .put("pwd", pwd)
                .build(), MemberVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        if (url.contains("api/user/login.html")) {
            memberVo = (MemberVo) vo;
            WrapperApplication.setMember(memberVo);
            // The user profile starts from the member's fields; the Me page refreshes the rest.
            WrapperApplication.setUserInfo(new Gson().fromJson(new Gson().toJson(memberVo), UserInfoVo.class));
            ConfigsVo configs = WrapperApplication.getConfigs();
            if (configs != null && configs.im_open_status == 1) {
                presenter.postData("api/im/get_usersig.html", new HeaderParams().getParams(), null, UserSigVo.class);
            } else {
                onLoggedIn();
            }
        } else if (url.contains("api/im/get_usersig.html")) {
            String userSig = ((UserSigVo) vo).usersig;
            PrefsUtil.put("im_user_sig", userSig);
            WrapperApplication.getImManager().login(memberVo.user_id, userSig, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    onLoggedIn();
                }

                @Override
                public void onError(int code, String desc) {
                    showToast(desc);
                    onLoggedIn();
                }
            });
            // TUIKit (the video meeting) signs in as the start does; a success is recorded for the meeting.
            TUILogin.login(WrapperApplication.getContext(), WrapperApplication.getConfigs().im_sdkappid, memberVo.user_id, userSig, new TUICallback() {
                @Override
                public void onSuccess() {
                    WrapperApplication.getMmkv().encode("TUI_LOGIN_SUCCESS", true);
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        }
    }

    private void onLoggedIn() {
        showToast(getString(R.string.s_login_successful));
        LoginSuccessEvent event = new LoginSuccessEvent(true);
        event.loginType = getIntent().getIntExtra("type", -1);
        EventBus.getDefault().post(event);
        if (TextUtils.isEmpty(memberVo.nick_name)) {
            startActivity(RegisterActivity.getIntent(mActivity, 1));
        }
        setResult(RESULT_OK, new Intent().putExtra("login", true));
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished registration hands back the phone and password it registered.
        if (resultCode == 16 && data != null) {
            etPhone.setText(data.getStringExtra("phone"));
            etPwd.setText(data.getStringExtra("pwd"));
        }
    }
}
