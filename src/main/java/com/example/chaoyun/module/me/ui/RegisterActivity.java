/*
 * Runs a registration screen with two modes. In phone mode (type 0) it collects a phone number, an
 * SMS code, a password entered twice, an optional inviter and, when the server asks, a real name
 * and ID number, and then posts the registration. In avatar mode (type 1) it loads default avatars
 * and uploads either the chosen one or a picked picture, then saves a nickname and, when
 * configured, a region. Every request goes out through presenter.postData, and every reply comes
 * back into showContentView, which branches on the URL and moves the flow to its next step.
 * Permission handling for the picture picker runs across applyPermission,
 * onRequestPermissionsResult and two MMKV keys that hold back repeated requests after a denial.
 */
package com.example.chaoyun.module.me.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.easyder.wrapper.base.adapter.ViewHelper;
import com.easyder.wrapper.base.view.WrapperDialog;
import com.easyder.wrapper.base.view.WrapperPickerActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.easyder.wrapper.vo.ConfigsVo;
import com.example.chaoyun.AppConstants2;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.me.adapter.DefaultHeadPortraitAdapter;
import com.example.chaoyun.module.me.vo.AreaCodeVo;
import com.example.chaoyun.module.me.vo.AuthStatusVo;
import com.example.chaoyun.module.me.vo.BindingMobileVo;
import com.example.chaoyun.module.me.vo.IdCardVerifyVo;
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.module.me.vo.UserAvaTarVo;
import com.example.chaoyun.module.webview.ui.WebViewActivity;
import com.example.chaoyun.util.FileUtils;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.util.PermissionUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.joooonho.SelectableRoundedImageView;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import permission.PermissionRequester;

import common.ColorResUtil;
import helper.KeyboardHelper;

import density.DensityUtils;

/**
 * Acts as the listener for three things: SelectedAreaDialog sends the region choice to
 * selectedArea, WheelViewDialog sends the country-code choice to selectedItem, and PermissionUtils
 * calls applyPermission or havePermission.
 */
public class RegisterActivity extends WrapperPickerActivity<CommonPresenter> implements SelectedAreaDialog.SelectedAreaListener, WheelViewDialog.WheelItemListener, PermissionUtils.PermissionCallback {

    /**
     * Holds country codes already formatted with a leading "+", filled from the country-code
     * reply. getCode(int) only asks the server while this list is empty, so the list is fetched
     * once per screen.
     */
    private List<String> areaCode = new ArrayList<>();
    /**
     * These two values go into bindingMobileVo.type, which tells selectedItem and
     * showAreaCodeDialog whether the wheel is editing the user's own code or the inviter's code.
     */
    private static final int TYPE_USER_PHONE = 0;//选择手机
    private static final int TYPE_INVITER_PHONE = 1;//选择手机


    /**
     * Read from the "type" intent extra with a default of 0. Only the value 1 switches the screen
     * to avatar mode and makes loadData fetch the default avatars.
     */
    private int type;//进入方式，0：手机号注册  1：选择头像


    private KeyboardHelper boardHelper;
    private View layoutContent;
    private View layoutBottom;
    /**
     * Height of layoutBottom in pixels, measured in a post from initView. The keyboard listener
     * compares it with the keyboard height.
     */
    private int bottomHeight;
    /**
     * Set to true only while the real-name, ID-number or inviter field has focus. The keyboard
     * listener moves the layout only when it is true, so the upper fields never shift the content.
     */
    private boolean isOpenKeyboard;
    @BindView(R.id.iv_t_agreement)//同意协议
    ImageView ivTAgreement;
    @BindView(R.id.tv_get_code)//倒计时TxetView
    TextView tvGetCode;
    @BindView(R.id.tv_phone_title)//区号
    TextView tvPhoneTitle;
    @BindView(R.id.tv_forget_title)//title
    TextView tvForgetTitle;
    @BindView(R.id.tv_save)//注册
    TextView tvSave;
    @BindView(R.id.iv_open_pwd)//切换密码框，眼睛
    ImageView ivOpenPwd;
    @BindView(R.id.et_reenter_password)//再次输入密码
    EditText etReenterPassword;

    //实名认证结果
    private IdCardVerifyVo idCardVerifyVo;


    @BindView(R.id.iv_open_reenter_pwd)//再次输入密码，切换密码框，眼睛
    ImageView ivOpenReenterPwd;
    @BindView(R.id.et_input_phone)//输入手机号
    EditText etInputPhone;
    @BindView(R.id.et_input_pwd)//输入密码
    EditText etInputPwd;
    @BindView(R.id.et_input_code)//输入验证码
    EditText etInputCode;

    @BindView(R.id.tv_area_code_inviter)//邀请人选区号
    TextView tvAreaCodeInviter;

    @BindView(R.id.tv_certification)//实名认证按钮
    TextView tvCertification;

    private ConfigsVo configsVo;

    @BindView(R.id.ll_inviter_mobile)//邀请人
    LinearLayout llInviter_mobile;

    @BindView(R.id.ll_enter_your_real_name)
    LinearLayout llEnterYourRealName;

    @BindView(R.id.ll_enter_id_number)
    LinearLayout llEnterIdNumber;

    @BindView(R.id.view_enter_your_real_name)
    View view_enter_your_real_name;

    @BindView(R.id.view_enter_id_number)
    View view_enter_id_number;


    @BindView(R.id.view_inviter_mobile)//邀请人
    View view_inviter_mobile;

    @BindView(R.id.et_inviter_mobile)//邀请人的号码
    EditText etInviterMobile;

    @BindView(R.id.tv_reg_input_number)
    TextView tv_reg_input_number;
    @BindView(R.id.et_input_nike)
            EditText et_input_nike;
    @BindView(R.id.et_input_diqu)
    TextView et_input_diqu;

    @BindView(R.id.ll_region)
    LinearLayout ll_region;
    /**
     * Four ids for province, city, district and street, in that order, replaced by selectedArea
     * and sent by updateRegion. Until a region is picked, all four entries are null.
     */
    private String[] selArea = new String[4];

    @BindView(R.id.et_enter_your_real_name)//真实姓名
    EditText etEnterYourRealName;
    @BindView(R.id.et_enter_number)//身份证号
    EditText etEnterNumber;

    /**
     * Snapshots of the seven watched fields, refreshed by isClick on every text change. save,
     * getCode and idCertification validate these strings, not the views. The nickname is not
     * watched and is read straight from its view on click.
     */
    private String etInputPhoneStr;
    private String etInputCodeStr;
    private String etInputPwdStr;
    private String etReenterPasswordStr;
    private String etInviterMobileStr;
    private String etEnterYourRealNameStr;
    private String etEnterNumberStr;
    private String et_input_nikeSrc;

    @BindView(R.id.rl_register_phone)//注册
    RelativeLayout rl_register_phone;

    @BindView(R.id.rl_register_head)//选择头像
    RelativeLayout rl_register_head;
    @BindView(R.id.rl_wanzheng_xingxi)
    RelativeLayout rl_wanzheng_xingxi;
    @BindView(R.id.rl_def_head)
    RecyclerView rl_def_head;

    UserAvaTarVo userAvaTarVo;

    private MMKV mmkv;
    /**
     * Local file path of a picked picture. An empty value makes updatHead send the URL of the
     * selected default avatar instead of a file.
     */
    private String path;
    /**
     * The last known grant state, written only in onRequestPermissionsResult. Both flags start
     * false, so the first check treats both permissions as missing.
     */
    public boolean WRITE_EXTERNAL;

    public boolean CAMERA;

    private AlertDialog mPermissionDialog;

    private AuthStatusVo authStatusVo;


    @BindView(R.id.ivTitleLeft)
    ImageView ivTitleLeft;

    private DefaultHeadPortraitAdapter adapter;

    @BindView(R.id.iv_selected_nan)
    ImageView iv_selected_nan;

    @BindView(R.id.iv_selected_nv)
    ImageView iv_selected_nv;

    @BindView(R.id.iv_def_head_nan)
    SelectableRoundedImageView iv_def_head_nan;
    @BindView(R.id.iv_def_head_nv)
    SelectableRoundedImageView iv_def_head_nv;

    /**
     * Decides which gender marker is selected when the profile section appears. No code on this
     * screen assigns it after it is declared.
     */
    private boolean defSexNam = true;

    /**
     * Keeps the lower fields visible above the keyboard. If the bottom area is taller than the
     * keyboard, it is hidden; otherwise the content gets a negative top margin. Example:
     * bottomHeight 200 and a keyboard of 700 give topMargin -500, which lifts the content by 500
     * pixels.
     */
    private KeyboardHelper.KeyboardStatusListener onKeyBoardStatusChangeListener = new KeyboardHelper.KeyboardStatusListener() {
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            if (isOpenKeyboard) {
                if (bottomHeight > keyboardHeight) {
                    layoutBottom.setVisibility(View.GONE);
                } else {
                    int topOffset = bottomHeight - keyboardHeight;
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
                    layoutParams.topMargin = topOffset;
                    layoutContent.setLayoutParams(layoutParams);
                }
            }
        }

        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            // Undoes both changes from onKeyboardShown, whichever of them was applied. Each step
            // is guarded so it only triggers a relayout when something actually changed.
            if (layoutBottom.getVisibility() != View.VISIBLE) {
                layoutBottom.setVisibility(View.VISIBLE);
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutContent.getLayoutParams();
            if (layoutParams.topMargin != 0) {
                layoutParams.topMargin = 0;
                layoutContent.setLayoutParams(layoutParams);
            }
        }
    };

    //验证码倒计时
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what <= 0) {
                tvGetCode.setText(getString(R.string.s_get_code));
                // Drops any other queued countdown messages, so a second countdown that was
                // started cannot keep ticking after the reset.
                handler.removeCallbacksAndMessages(null);
                tvGetCode.setEnabled(true);
            } else {
                tvGetCode.setText(String.format(getString(R.string.s_reacquire), String.valueOf(msg.what)));
                handler.sendEmptyMessageDelayed(--msg.what, 1000);
                tvGetCode.setEnabled(false);
            }
        }
    };

    /**
     * An explanation dialog shown over the system permission prompt. It is dismissed in
     * onRequestPermissionsResult.
     */
    private WrapperDialog authoritysDialog;
    /**
     * When false, the delayed show in showAuthoritysDialog does nothing.
     * onRequestPermissionsResult clears it.
     */
    private boolean isshowauthoritys = true;

    /**
     * Builds the full-screen, top-aligned explanation dialog and shows it after 480 ms. It is
     * always called right after a system permission request is made.
     */
    private void showAuthoritysDialog() {
        isshowauthoritys = true;
        authoritysDialog = new WrapperDialog(mActivity) {

            @Override
            public int getLayoutRes() {
                return R.layout.dialog_authoritys;
            }


            @Override
            public void setDialogParams(Dialog dialog) {
                dialog.setCanceledOnTouchOutside(false);
                setDialogParams(dialog, -1,-1, Gravity.TOP);
            }

            @Override
            public void help(ViewHelper helper) {
                // The title and text depend on which permissions are still missing: both, only the
                // camera, or only storage. If both flags are already true, the layout's own texts
                // are left as they are.
                if (CAMERA == false || WRITE_EXTERNAL == false) {
                    if (CAMERA == false && WRITE_EXTERNAL == false) {
                        helper.setText(R.id.tv_authority_title, RegisterActivity.this.getString(R.string.app_name) + RegisterActivity.this.getString(R.string.s_sqhqxjhccqx));
                        helper.setText(R.id.tv_authority_src, "在下方弹窗中选择允许后，你可以使用相机拍摄照片或相册选取照片上传头像。");
                    } else if (CAMERA == false) {
                        helper.setText(R.id.tv_authority_title, RegisterActivity.this.getString(R.string.app_name) + RegisterActivity.this.getString(R.string.s_sqhqxjqx));
                        helper.setText(R.id.tv_authority_src, "在下方弹窗中选择允许后，你可以使用相机拍摄照片上传头像。");
                    } else if (WRITE_EXTERNAL == false) {
                        helper.setText(R.id.tv_authority_title, RegisterActivity.this.getString(R.string.app_name) + RegisterActivity.this.getString(R.string.s_sqhqcuqx));
                        helper.setText(R.id.tv_authority_src, "在下方弹窗中选择允许后，你可以使用相册选取照片上传头像。");
                    }
                }
            }
        };
        // The show is delayed and checks isshowauthoritys, so a permission result that arrives
        // before the delay ends stops the dialog from appearing.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isshowauthoritys && authoritysDialog != null)
                    authoritysDialog.show();
            }
        }, 480);
    }

    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        return intent;
    }

    /**
     * Builds the intent for the avatar flow when type is 1. The overload without a type leaves the
     * extra unset, so initView falls back to 0.
     */
    public static Intent getIntent(Context context, int type) {
        Intent intent = new Intent(context, RegisterActivity.class)
                .putExtra("type", type);
        return intent;
    }

    @Override
    public int getViewLayout() {
        // Returns one of five layouts based on the current template style. All of them must
        // contain every view bound on this screen.
        return getViewLayoutStyle(R.layout.activity_register,
                R.layout.activity_register_template_one, R.layout.activity_register_template_red,
                R.layout.activity_register_template_black, R.layout.activity_register_template_rose_red);
    }

    @Override
    public boolean isUserTitle() {
        // Template types 2, 3, 4 and 6 return false; every other value returns true.
        int templateID = AutoLayoutConfig.getTemplateType();
        if (templateID == 2) {
            return false;
        } else if (templateID == 3) {
            return false;
        } else if (templateID == 4) {
            return false;
        } else if (templateID == 6) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Holds which phone the wheel is editing, plus each phone's selected country code (stored
     * without "+") and its last wheel position.
     */
    private BindingMobileVo bindingMobileVo = new BindingMobileVo(TYPE_USER_PHONE);

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent extras) {
        // The MMKV store holds the CAMERA_STR and CAMERA_STR_TIME keys that applyPermission and
        // onRequestPermissionsResult use to hold back repeated requests.
        mmkv = WrapperApplication.getMmkv();

        // Template 3 gets a light status-bar font and every other template gets a dark one.
        if (AutoLayoutConfig.getTemplateType() != 3) {
            ImmersionBar.with(RegisterActivity.this).statusBarDarkFont(true).init();
        } else {
            ImmersionBar.with(RegisterActivity.this).statusBarDarkFont(false).init();
        }

        tvForgetTitle.setText(getString(R.string.s_register_user));
        titleView.setTitle(getString(R.string.s_registers));
        type = getIntent().getIntExtra("type", 0);

        // These two views must exist before the keyboard listener runs, because both of its
        // callbacks read them without a null check.
        layoutContent = findViewById(R.id.layout_content);
        layoutBottom = findViewById(R.id.layout_bottom);
        boardHelper = new KeyboardHelper(this);
        boardHelper.init();
        boardHelper.setOnKeyBoardStatusChangeListener(onKeyBoardStatusChangeListener);
        // The height is 0 before the first layout pass, so it is read in a post. It is stored in
        // pixels.
        layoutBottom.post(new Runnable() {
            @Override
            public void run() {
                bottomHeight = layoutBottom.getHeight();
            }
        });

        // The close icon is chosen per template, and template 4 replaces the default icon.
        ivTitleLeft.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.navigation_icon_close));
        if (AutoLayoutConfig.getTemplateType() == 4) {
            ivTitleLeft.setImageDrawable(ColorResUtil.getDrawable(R.mipmap.close));
        }


        // One watcher is shared by the seven registration fields. Any edit re-reads all seven into
        // the string snapshots.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //保存输入框内容
                isClick();
            }
        };
        etInputPhone.addTextChangedListener(textWatcher);
        etInputCode.addTextChangedListener(textWatcher);
        etInputPwd.addTextChangedListener(textWatcher);
        etReenterPassword.addTextChangedListener(textWatcher);
        etInviterMobile.addTextChangedListener(textWatcher);
        etEnterYourRealName.addTextChangedListener(textWatcher);
        etEnterNumber.addTextChangedListener(textWatcher);

        // The cached app configuration decides the default country code, whether the inviter row
        // and region row are shown, and whether an inviter is required. If it is null here,
        // loadData fetches it and showContentView applies the same visibility rules.
        configsVo = WrapperApplication.getConfigs();
        if (configsVo != null) {

            // The code is shown with a "+" but stored without one, in the same form that
            // selectedItem stores after it strips the "+".
            if (!TextUtils.isEmpty(configsVo.app_default_country_code)) {
                tvPhoneTitle.setText("+" + configsVo.app_default_country_code);
                bindingMobileVo.userPhoneSelectedCountryCode = configsVo.app_default_country_code;
            }

            if (configsVo.open_invite == 1) {
                llInviter_mobile.setVisibility(View.VISIBLE);
                view_inviter_mobile.setVisibility(View.VISIBLE);

                // When invite_must is 0, the hint marks the inviter as optional. save also skips
                // the empty-inviter check in this case.
                if (configsVo.invite_must == 0) {
                    etInviterMobile.setHint(getString(R.string.s_inviters_mobile_s));
                }
            } else {
                llInviter_mobile.setVisibility(View.GONE);
                view_inviter_mobile.setVisibility(View.GONE);
            }
        }


        // Each focus listener makes the cursor visible only in the focused field and hides it in
        // the other six.
        etInputPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etInputPhone.setCursorVisible(true);
                    etInputCode.setCursorVisible(false);
                    etInputPwd.setCursorVisible(false);
                    etReenterPassword.setCursorVisible(false);
                    etInviterMobile.setCursorVisible(false);
                    etEnterYourRealName.setCursorVisible(false);
                    etEnterNumber.setCursorVisible(false);
                }
            }
        });

        etInputCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etInputPhone.setCursorVisible(false);
                    etInputCode.setCursorVisible(true);
                    etInputPwd.setCursorVisible(false);
                    etReenterPassword.setCursorVisible(false);
                    etInviterMobile.setCursorVisible(false);
                    etEnterYourRealName.setCursorVisible(false);
                    etEnterNumber.setCursorVisible(false);
                }
            }
        });

        etInputPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etInputPhone.setCursorVisible(false);
                    etInputCode.setCursorVisible(false);
                    etInputPwd.setCursorVisible(true);
                    etReenterPassword.setCursorVisible(false);
                    etInviterMobile.setCursorVisible(false);
                    etEnterYourRealName.setCursorVisible(false);
                    etEnterNumber.setCursorVisible(false);
                }
            }
        });

        etReenterPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etInputPhone.setCursorVisible(false);
                etInputCode.setCursorVisible(false);
                etInputPwd.setCursorVisible(false);
                etReenterPassword.setCursorVisible(true);
                etInviterMobile.setCursorVisible(false);
                etEnterYourRealName.setCursorVisible(false);
                etEnterNumber.setCursorVisible(false);
            }
        });

        // This listener and the next two also set isOpenKeyboard on focus gain and clear it on
        // focus loss, which switches the keyboard shifting on and off.
        etEnterYourRealName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isOpenKeyboard = true;
                    etInputPhone.setCursorVisible(false);
                    etInputCode.setCursorVisible(false);
                    etInputPwd.setCursorVisible(false);
                    etReenterPassword.setCursorVisible(false);
                    etInviterMobile.setCursorVisible(false);
                    etEnterYourRealName.setCursorVisible(true);
                    etEnterNumber.setCursorVisible(false);

                    etInviterMobile.setCursorVisible(false);
                } else {
                    isOpenKeyboard = false;
                }
            }
        });

        etEnterNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isOpenKeyboard = true;
                    etInputPhone.setCursorVisible(false);
                    etInputCode.setCursorVisible(false);
                    etInputPwd.setCursorVisible(false);
                    etReenterPassword.setCursorVisible(false);
                    etEnterYourRealName.setCursorVisible(false);
                    etEnterNumber.setCursorVisible(true);

                    etInviterMobile.setCursorVisible(false);
                } else {
                    isOpenKeyboard = false;
                }
            }
        });

        etInviterMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isOpenKeyboard = true;
                    etInputPhone.setCursorVisible(false);
                    etInputCode.setCursorVisible(false);
                    etInputPwd.setCursorVisible(false);
                    etReenterPassword.setCursorVisible(false);
                    etEnterYourRealName.setCursorVisible(false);
                    etEnterNumber.setCursorVisible(false);

                    etInviterMobile.setCursorVisible(true);
                } else {
                    isOpenKeyboard = false;
                }
            }
        });

        // The phone section is always shown first and the profile section is hidden. Type 1 swaps
        // to the avatar section before any reply arrives.
        rl_register_phone.setVisibility(View.VISIBLE);
        rl_register_head.setVisibility(View.GONE);
        rl_wanzheng_xingxi.setVisibility(View.GONE);
        if (type == 1) {
            rl_register_phone.setVisibility(View.GONE);
            rl_register_head.setVisibility(View.VISIBLE);
        }
        // The region row stays hidden when the configuration is missing. The configuration reply
        // shows it again if show_user_addr is 1.
        ll_region.setVisibility(configsVo != null && configsVo.show_user_addr == 1 ? View.VISIBLE : View.GONE);

    }


    @Override
    public void loadData(Bundle savedInstanceState, Intent extras) {
        // The registration auth status is always requested, the configuration only when none is
        // cached, and the default avatars only in avatar mode. Each reply is handled on its own in
        // showContentView.
        getRegAuthStatus();
        if (configsVo == null) {

            getConfigs();
        }

        //type == 1  获取默认头像
        if (type == 1) {
            getDefHeadImg();
        }
    }

    private void getConfigs() {
        // This configuration fetch runs without the presenter's loading dialog.
        presenter.setNeedDialog(false);
        presenter.postData("api/v209.common/get_app_configs.html", new HeaderParams().getParams(), null, ConfigsVo.class);
    }

    private void getCode(int dialogType) {
        // The wheel type is recorded before the list can be fetched, because the list reply calls
        // showAreaCodeDialog, which reads this type to pick the start position.
        bindingMobileVo.type = dialogType;
        //先获取选择区号列表数据
        if (areaCode.size() == 0) {
            getAreaCode();
        } else {
            showAreaCodeDialog();
        }
    }

    //获取区号列表
    private void getAreaCode() {
        presenter.postData("api/country_phone_code/get_country_phone_code.html", new HeaderParams().getParams(), new ParamsBuilder().build(), AreaCodeVo.class);
    }


    /**
     * Opens the country-code wheel at the position last picked for the same phone. The choice
     * comes back through selectedItem.
     */
    private void showAreaCodeDialog() {
        int position;
        if (bindingMobileVo.type == TYPE_USER_PHONE) {
            position = bindingMobileVo.userPhoneWheelViewSelectedPosition;
        } else {
            position = bindingMobileVo.inviterPhoneWheelViewSelectedPosition;
        }

        DialogFragment wheelViewDialog = WheelViewDialog.newInstance(this, SelectedAreaDialog.TYPE_PERSONAL, areaCode, position);
        wheelViewDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        wheelViewDialog.show(getSupportFragmentManager(), "PersonalInformationActivity");
    }

    //获取验证码
    private void getCode() {
        if (TextUtils.isEmpty(etInputPhoneStr)) {
            showToast(getString(R.string.s_enter_phone));
            return;
        }

        if (TextUtils.isEmpty(etInputPhoneStr)) {
            showToast(getString(R.string.s_enter_phone));
            return;
        }

        presenter.postData("api/phone_code/get_register_phone_code.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("country_code", bindingMobileVo.userPhoneSelectedCountryCode)
                .put("phone", etInputPhoneStr)
                .build(), BaseVo.class);
    }

    //用户注册
    private void save() {

        if (TextUtils.isEmpty(etInputPhoneStr)) {
            showToast(getString(R.string.s_please_enter));
            return;
        }

        if (TextUtils.isEmpty(etInputCodeStr)) {
            showToast(getString(R.string.s_p_correct));
            return;
        }

        if (TextUtils.isEmpty(etInputPwdStr)) {
            showToast(getString(R.string.s_c_pwd));
            return;
        }

        if ((etInputPwdStr.length() < 6) || (etInputPwdStr.length() > 18)) {
            showToast(getString(R.string.s_c_pwd));
            return;
        }

        if (specialCharacters(etInputPwdStr) < 2) {
            showToast(getString(R.string.s_c_pwd));
            return;
        }

        if (!etInputPwdStr.equals(etReenterPasswordStr)) {
            showToast(getString(R.string.s_i_pwd));
            return;
        }

        // The real-name block applies only when the auth-status reply has show_auth 1. The ID
        // number must have at least 18 characters, and idCertification must already have
        // succeeded, because idCardVerifyVo is set only by the verify reply.
        if (authStatusVo != null)
            if (authStatusVo.show_auth == 1) {
                if (TextUtils.isEmpty(etEnterYourRealNameStr)) {
                    showToast(getString(R.string.s_enter_your_real_name));
                    return;
                }

                if (TextUtils.isEmpty(etEnterNumberStr)) {
                    showToast(getString(R.string.s_enter_number));
                    return;
                }

                if (etEnterNumberStr.length() < 18) {
                    showToast(getString(R.string.s_enter_number_wan));//正确的识别号码
                    return;
                }

                if (idCardVerifyVo == null) {//尚未完成实名认证，提示用户请先认证
                    showToast(getString(R.string.s_your_id_card_first));
                    return;
                }
            }


        // The inviter is read from the view, not from the snapshot. It is required only when both
        // invite_must and open_invite are 1.
        String inviterMobile = etInviterMobile.getText().toString();
        if (configsVo.invite_must == 1) {
            if (configsVo.open_invite == 1) {
                if (TextUtils.isEmpty(inviterMobile)) {
                    showToast(getString(R.string.s_inviters_mobile));
                    return;
                }
            }
        }

        if (!ivTAgreement.isSelected()) {
            showToast(getString(R.string.s_please_agreement));
            return;
        }

        // request_id links this registration to the earlier ID verification. It is sent as an
        // empty string when no verification was done.
        presenter.postData("api/user/register.html", new HeaderParams().getParams(), new ParamsBuilder()
                .put("country_code", bindingMobileVo.userPhoneSelectedCountryCode)
                .put("phone", etInputPhoneStr)
                .put("phone_code", etInputCodeStr)
                .put("pwd", etInputPwdStr)
                .put("confirm_pwd", etReenterPasswordStr)
                .put("invite_phone", inviterMobile)
                .put("user_name", etEnterYourRealNameStr)
                .put("idcard", etEnterNumberStr)
                .put("request_id", idCardVerifyVo != null ? idCardVerifyVo.request_id : "")
                .build(), BaseVo.class);
    }

    private void saveNickname() {
        // Sends the nickname snapshot taken at click time. The reply stores it in the member
        // object and then either posts the region or closes the screen.
        presenter.postData("api/user/edit_user_name.html", new HeaderParams().getParams(), new ParamsBuilder().asMultipart()
                .put("user_name", et_input_nikeSrc)
                .build(), BaseVo.class);
    }

    //	获取注册认证
    private void getRegAuthStatus() {
        // The show_auth flag in the reply decides whether the real-name and ID fields are shown
        // and whether save requires them.
        presenter.postData("api/user/get_reg_auth_status.html", new HeaderParams().getParams(), new ParamsBuilder().build(), AuthStatusVo.class);
    }

    //	获取默认头像
    private void getDefHeadImg() {
        // The reply builds the avatar grid and its adapter. Until that reply arrives, adapter is
        // null.
        presenter.postData("api/user/get_user_avatar.html", new HeaderParams().getParams(), new ParamsBuilder().asMultipart().build(), UserAvaTarVo.class);
    }


    //实名认证
    private void idCertification() {
        if (TextUtils.isEmpty(etInputPhoneStr)) {
            showToast(getString(R.string.s_please_enter));
            return;
        }

        if (TextUtils.isEmpty(etInputCodeStr)) {
            showToast(getString(R.string.s_p_correct));
            return;
        }

        if (TextUtils.isEmpty(etEnterYourRealNameStr)) {
            showToast(getString(R.string.s_enter_your_real_name));
            return;
        }

        if (TextUtils.isEmpty(etEnterNumberStr)) {
            showToast(getString(R.string.s_enter_number));
            return;
        }

        if (etEnterNumberStr.length() < 18) {
            showToast(getString(R.string.s_enter_number_wan));//正确的识别号码
            return;
        }

        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("phone", etInputPhoneStr)
                .put("code", etInputCodeStr)
                .put("idcard", etEnterNumberStr)
                .put("user_name", etEnterYourRealNameStr);

        presenter.postData("api/user/idcard_verify.html", new HeaderParams().getParams(), paramsBuilder.build(), IdCardVerifyVo.class);
    }

    /**
     * Uploads the avatar as a multipart request. A non-empty path sends the picked file; otherwise
     * it sends the URL of the default avatar selected in the adapter. On success the screen moves
     * to the nickname and region step.
     */
    private void updatHead() {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.asMultipart();

        //未选择默认头像，选择相册图片或拍照图片
        if (!TextUtils.isEmpty(path)) {
            paramsBuilder.put("header_image",
                    new File(path));
        } else {
            paramsBuilder.put("header_image_url",
                    adapter.getSelectedDefHeadImgUrl());
        }

        presenter.postData("api/user/edit_header_image.html", new HeaderParams().getParams(), paramsBuilder.build(), BaseVo.class);

    }

    //修改区域
    private void updateRegion(String[] selectedId) {
        presenter.postData("api/user/edit_local_addr.html", new HeaderParams().getParams(), new ParamsBuilder().asMultipart()
                .put("province", selectedId[0])
                .put("city", selectedId[1])
                .put("district", selectedId[2])
                .put("street", selectedId[3])
                .build(), BaseVo.class);
    }


    /**
     * Copies the current text of all seven watched fields, so the snapshots always match the views
     * after any edit.
     */
    private void isClick() {
        etInputPhoneStr = etInputPhone.getText().toString();
        etInputCodeStr = etInputCode.getText().toString();
        etInputPwdStr = etInputPwd.getText().toString();
        etReenterPasswordStr = etReenterPassword.getText().toString();
        etInviterMobileStr = etInviterMobile.getText().toString();
        etEnterYourRealNameStr = etEnterYourRealName.getText().toString();
        etEnterNumberStr = etEnterNumber.getText().toString();
    }

    /**
     * 功能:统计字符串包含数字、字母、符号中的几种
     */
    private int specialCharacters(String str) {
        int count = 0;
        boolean hasDigit = false, hasLetter = false, hasSymbol = false;
        for (int i = 0; i < str.length(); i++) {
            // Each character is matched as a one-character string against the class patterns.
            String zcf = str.substring(i, i + 1);
            if (zcf.matches("[0-9]")) {//判断是否是数字
                if (hasDigit == false) {  //首次出现时标记从false->true
                    count += 1;
                    hasDigit = true;        //当在标记是true时，就不再对标记赋值，即只算一次
                }

            }
            Pattern pattern1 = Pattern.compile("\"[a-zA-z]\"");
            if (zcf.matches("[a-zA-Z]")) {//判断是否是字母
                if (hasLetter == false) {  //首次出现时标记从false->true
                    count += 1;
                    hasLetter = true;        //当在标记是true时，就不再对标记赋值，即只算一次
                }

            }
            // The symbol class is the fixed list of ASCII punctuation in this pattern. Any other
            // character does not count as a symbol.
            if (zcf.matches("[`~!@#$%^&*()_\\-\\+=\\}\\];:'\"\\|,\\./<>\\[\\{\\\\]")) {//判断是否是符号
                if (hasSymbol == false) {  //首次出现时标记从false->true
                    count += 1;
                    hasSymbol = true;        //当在标记是true时，就不再对标记赋值，即只算一次
                }

            }
        }
        return count;
    }

    /**
     * Removes pending countdown messages, so handleMessage cannot touch tvGetCode after the
     * activity is destroyed, and then drops the handler.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @OnClick({R.id.tv_get_code, R.id.tv_register_zhuche, R.id.tv_start_login, R.id.ll_area_code_inviter, R.id.tv_certification, R.id.ll_area_code, R.id.tv_save, R.id.iv_open_pwd, R.id.iv_open_reenter_pwd, R.id.ll_agreement, R.id.tv_user_agreemen, R.id.tv_privacy_policy, //
            R.id.iv_def_head_nan, R.id.iv_def_head_nv, com.kainuokongjian.kainuokongjian.R.id.iv_title_left, R.id.et_input_diqu, R.id.tv_selected_head
    })
    public void onViewClicked(View view) {
        // One handler serves every bound click. Each case below is selected by the id of the view
        // that was clicked.
        switch (view.getId()) {
            case com.kainuokongjian.kainuokongjian.R.id.iv_title_left:
                finish();
                break;
            // Opens the region picker. The chosen ids and text come back through selectedArea.
            case R.id.et_input_diqu:
                showVerifyPasswordDialog();
                break; case R.id.iv_def_head_nan:
                iv_def_head_nan.setBorderWidthDP(DensityUtils.scaleWidth(3));
                iv_def_head_nv.setBorderWidthDP(DensityUtils.scaleWidth(0));
                iv_def_head_nan.setBorderColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                iv_selected_nan.setSelected(true);
                iv_selected_nv.setSelected(false);
                break;
            case R.id.iv_def_head_nv:
                iv_def_head_nan.setBorderWidthDP(DensityUtils.scaleWidth(0));
                iv_def_head_nv.setBorderWidthDP(DensityUtils.scaleWidth(3));
                iv_def_head_nv.setBorderColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                iv_selected_nan.setSelected(false);
                iv_selected_nv.setSelected(true);
                break;
            case R.id.tv_selected_head://选择头像
                updatHead();
                break;
            case R.id.tv_get_code:
                // The SMS code can only be requested after the agreement box is checked, the same
                // rule save enforces.
                if (!ivTAgreement.isSelected()) {

                    showToast(getString(R.string.s_please_agreement));
                    return;
                }
                //获取验证码
                getCode();
                break;
            //保存昵称
            case R.id.tv_register_zhuche:
                // Saving the nickname needs a non-empty nickname and, when regions are enabled, a
                // region whose text is neither empty nor the placeholder string.
                et_input_nikeSrc = et_input_nike.getText().toString();
                if (TextUtils.isEmpty(et_input_nikeSrc)) {
                    showToast(getString(R.string.s_please_enter_nickname));
                    return;
                }
                if (WrapperApplication.getConfigs().show_user_addr == 1) {
                    String diqu = et_input_diqu.getText().toString();
                    if (TextUtils.isEmpty(diqu) || diqu.equals(getString(R.string.s_please_select))) {
                        showToast(getString(R.string.s_selected_qu_yu));
                        return;
                    }
                }
                saveNickname();
                break;
            case R.id.tv_save:
                save();
                break;

            case R.id.tv_start_login:
                finish();
                break;
            //选择区号
            case R.id.ll_area_code:
                // Both area-code rows open the same wheel. The argument decides which phone's code
                // the selection updates.
                getCode(TYPE_USER_PHONE);
                break;
            case R.id.ll_area_code_inviter:
                getCode(TYPE_INVITER_PHONE);
                break;
            //切换显示密码，切换眼睛
            case R.id.iv_open_pwd:
                setIvOpenPwd();
                break;

            case R.id.iv_open_reenter_pwd:
                setIvOpenReenterPwd();
                break;

            //同意协议,切换CheckBox
            case R.id.ll_agreement:
                // The agreement box keeps its state in the ImageView's selected flag, which save
                // and the get-code click read.
                ivTAgreement.setSelected(!ivTAgreement.isSelected());
                break;
            case R.id.tv_certification:
                //实名认证
                idCertification();
                break;
            case R.id.tv_user_agreemen:
                // Opens the agreement or privacy page through startWebView, which adds the base
                // URL in front of the relative path.
                startWebView(getString(R.string.s_user_agreement), "mobile/aboutus/app_user_agreement.html");
                break;
            case R.id.tv_privacy_policy:
                startWebView(getString(R.string.s_privacy_policy), "mobile/aboutus/app_privacy_agreement.html");
                break;

        }
    }

    //切换眼睛显示密码，隐藏密码
    private void setIvOpenPwd() {
        // The eye icon's selected state means the password is visible. Each tap flips both the
        // input type and the icon.
        if (ivOpenPwd.isSelected()) {
            etInputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            //切换眼睛 CheckBox
            ivOpenPwd.setSelected(false);
        } else {
            etInputPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            //切换眼睛 CheckBox
            ivOpenPwd.setSelected(true);
        }
    }

    //切换眼睛显示密码，隐藏密码
    private void setIvOpenReenterPwd() {
        // Works the same way as setIvOpenPwd, but for the second password field.
        if (ivOpenReenterPwd.isSelected()) {
            etReenterPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            //切换眼睛 CheckBox
            ivOpenReenterPwd.setSelected(false);
        } else {
            etReenterPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            //切换眼睛 CheckBox
            ivOpenReenterPwd.setSelected(true);
        }
    }

    /**
     * Takes the first picked item and looks for its compressed path, then its cropped path. If
     * both are empty, it falls back to the real path and renames the file's extension to jpg. For
     * example, "/a/b.png" becomes "/a/b.jpg". If the rename fails, path stays empty. The adapter
     * then shows the result as the custom avatar.
     */
    @Override
    public void obtainMediaResult(List<LocalMedia> result) {
        LocalMedia localMedia;
        if (result == null || result.size() == 0) {
            return;
        }
        localMedia = result.get(0);
        path = localMedia.getCompressPath();
        if (TextUtils.isEmpty(path)) {
            path = localMedia.getCutPath();
        }
        if (TextUtils.isEmpty(path)) {
            String xjHdKanImgNamez = localMedia.getCompressPath();
            if (TextUtils.isEmpty(xjHdKanImgNamez)) {
                xjHdKanImgNamez = localMedia.getRealPath();
            }
            File oldFile = new File(xjHdKanImgNamez);
            String oldfilePath = xjHdKanImgNamez;// 原文件路径
            String fileExt = oldfilePath.substring(0, oldfilePath.lastIndexOf('.') + 1);
            String newFilePath = fileExt + "jpg";// 重命名路径
            if (FileUtils.renameFile(xjHdKanImgNamez, newFilePath)) {
                path = fileExt + "jpg";
            }
        }
        adapter.setDefHead(path);
    }

    @Override
    public void selectedArea(String[] selectedId, String result) {
        // Stores the ids for updateRegion and shows the readable text. The nickname click checks
        // that text to confirm a region was chosen.
        selArea = selectedId;
        et_input_diqu.setText(result);
    }

    @Override
    public void selectedItem(String selectedText, int position) {
        if (bindingMobileVo.type == TYPE_USER_PHONE) {//选区号
            bindingMobileVo.userPhoneWheelViewSelectedPosition = position;
            bindingMobileVo.userPhoneSelectedCountryCode = selectedText.substring(1);//保存选中的区号，去掉+号
            tvPhoneTitle.setText(selectedText);//显示选中的区号
        } else {
            bindingMobileVo.inviterPhoneWheelViewSelectedPosition = position;
            bindingMobileVo.inviterPhoneSelectedCountryCode = selectedText.substring(1);
            tvAreaCodeInviter.setText(selectedText);
        }
    }

    @Override
    public void showContentView(String url, BaseVo response) {

        // Replaces the global configuration with the fetched one, but first copies over the
        // locally kept city and province fields so they are not lost. It then applies the same
        // visibility rules as initView.
        if (url.contains("api/v209.common/get_app_configs.html")) {
            configsVo = (ConfigsVo) response;
            if (configsVo == null) {
                return;
            }
            ConfigsVo app_configs = WrapperApplication.getConfigs();
            if (app_configs != null) {
                configsVo.local_city = app_configs.local_city;
                configsVo.local_city_code = app_configs.local_city_code;
                configsVo.local_province = app_configs.local_province;
                configsVo.local_province_code = app_configs.local_province_code;
            }

            WrapperApplication.setConfigs(configsVo);
            ll_region.setVisibility(configsVo.show_user_addr == 1 ? View.VISIBLE : View.GONE);

            if (configsVo.open_invite == 1) {
                llInviter_mobile.setVisibility(View.VISIBLE);
                view_inviter_mobile.setVisibility(View.VISIBLE);
                if (configsVo.invite_must == 0) {
                    etInviterMobile.setHint(getString(R.string.s_inviters_mobile_s));
                }
            } else {
                llInviter_mobile.setVisibility(View.GONE);
                view_inviter_mobile.setVisibility(View.GONE);
            }
        } else if (url.contains("api/phone_code/get_register_phone_code.html")) {
            showToast(getString(R.string.s_verification));
            // Starts the countdown at 59 seconds. The handler counts down and keeps the button
            // disabled until it reaches 0.
            handler.sendEmptyMessage(59);
        } else if (url.contains("api/user/register.html")) {
            // On success, returns the phone and password to the caller with result code 16 and
            // closes the screen.
            showToast(getString(R.string.s_registered_successfully));
            Intent data = new Intent();
            data.putExtra("phone", etInputPhoneStr);
            data.putExtra("pwd", etInputPwdStr);
            setResult(16, data);
            finish();
        } else if (url.contains("api/country_phone_code/get_country_phone_code.html")) {
            AreaCodeVo areaCodeVo = (AreaCodeVo) response;
            // Each returned code gets a "+" prefix and is appended to areaCode, then the wheel
            // opens at once.
            for (int i = 0; i < areaCodeVo.data.size(); i++) {
                areaCode.add(String.format("+%1$s", areaCodeVo.data.get(i).phone_code));
            }
            showAreaCodeDialog();
        } else if (url.contains("api/user/idcard_verify.html")) {
            //实名认证成功，保存返回的VO
            idCardVerifyVo = (IdCardVerifyVo) response;
            showToast(getString(R.string.s_authentication_success));
            tvCertification.setText(getString(R.string.s_recertification));

        } else if (url.contains("api/user/get_reg_auth_status.html")) {
            // Only show_auth 1 changes the screen, by revealing the real-name and ID fields and
            // their dividers. Any other value leaves them as the layout sets them.
            authStatusVo = (AuthStatusVo) response;
            if (authStatusVo.show_auth == 1) {
                llEnterYourRealName.setVisibility(View.VISIBLE);
                view_enter_your_real_name.setVisibility(View.VISIBLE);
                llEnterIdNumber.setVisibility(View.VISIBLE);
                view_enter_id_number.setVisibility(View.VISIBLE);
            }
        } else if (url.contains("api/user/get_user_avatar.html")) {
            // Builds a three-column grid of default avatars. A position equal to the list size,
            // one past the last default avatar, requests camera and storage permissions with code
            // 37. Any other position selects that default avatar and clears the custom one.
            userAvaTarVo = (UserAvaTarVo) response;

            rl_register_phone.setVisibility(View.GONE);
            rl_register_head.setVisibility(View.VISIBLE);


            //初始化适配器
            adapter = new DefaultHeadPortraitAdapter();
            rl_def_head.setLayoutManager(new GridLayoutManager(mActivity, 3));
            rl_def_head.setAdapter(adapter);
            adapter.setnewInstances(userAvaTarVo.list);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    if (position == userAvaTarVo.list.size()) {
                        PermissionUtils.requestPermissions(getPackageManager(), 37, RegisterActivity.this, Manifest.permission.CAMERA, AppConstants2.STORAGE_PERMISSION);
                    } else {//选择默认图标，改变默认路径改为空
                        RegisterActivity.this.adapter.setSelected(position);
                        RegisterActivity.this.adapter.setDefHead("");
                        // Clearing path makes updatHead send the selected default avatar's URL
                        // instead of a file.
                        path = "";
                    }

                }
            });
        } else if (url.contains("api/user/edit_header_image.html")) {
            MemberVo memberVo = WrapperApplication.getMemberVo();
            // The reply's dataStr is stored as the member's header image. The screen then moves to
            // the profile section with the gender markers set from defSexNam.
            memberVo.header_image = response.dataStr;
            WrapperApplication.setMember(memberVo);
            //修改头像后显示完善信息布局
            rl_register_phone.setVisibility(View.GONE);
            rl_register_head.setVisibility(View.GONE);
            rl_wanzheng_xingxi.setVisibility(View.VISIBLE);
            iv_selected_nan.setSelected(defSexNam);
            iv_selected_nv.setSelected(!defSexNam);

            int templateID = AutoLayoutConfig.getTemplateType();
            // Template 2 uses a fixed blue avatar border, and every other template uses its theme
            // color.
            if (templateID != 2) {
                iv_def_head_nan.setBorderColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
                iv_def_head_nv.setBorderColor(Color.parseColor(AutoLayoutConfig.getThemeColor()));
            } else {
                iv_def_head_nan.setBorderColor(ColorResUtil.getColor(R.color.textBlue));
                iv_def_head_nv.setBorderColor(ColorResUtil.getColor(R.color.textBlue));
            }


            // Shows a "count/15" nickname counter, starting at 0. The watcher below updates it to
            // the nickname's length on every edit.
            tv_reg_input_number.setText(Html.fromHtml(String.format("<font color='#626262'>%1$s</font><font color='#CCCCCC'>/15</font>", 0)));
            et_input_nike.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String nickname = s.toString();
                    if (!TextUtils.isEmpty(nickname)) {
                        tv_reg_input_number.setText(Html.fromHtml(String.format("<font color='#626262'>%1$s</font><font color='#CCCCCC'>/15</font>", nickname.length())));
                    } else {
                        tv_reg_input_number.setText(Html.fromHtml(String.format("<font color='#626262'>%1$s</font><font color='#CCCCCC'>/15</font>", 0)));
                    }
                }
            });

        } else if (url.contains("api/user/edit_user_name.html")) {
            // Stores the new nickname locally. When regions are enabled, the region is posted next
            // and its reply closes the screen; otherwise the screen closes here.
            MemberVo memberVo = WrapperApplication.getMemberVo();
            memberVo.nick_name = et_input_nikeSrc;
            WrapperApplication.setMember(memberVo);
            if (WrapperApplication.getConfigs().show_user_addr == 1) {
                updateRegion(selArea);
            } else {
                finish();
            }
        } else if (url.contains("api/user/edit_local_addr.html")) {
            finish();
        }

    }

    /**
     * When app_verify is 0, permissions are always requested. Otherwise, a denial stored in MMKV
     * blocks new requests until CAMERA_PERMISSION_INTERVAL milliseconds have passed since the
     * stored time, and during that period only a toast is shown. Every request is followed by
     * showAuthoritysDialog.
     */
    @Override
    public void applyPermission(String[] permissions, int requestCode) {
        if (WrapperApplication.getConfigs().app_verify == 0) {
            PermissionRequester p = new PermissionRequester();
            p.requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog();
            return;
        }
        boolean isTransfinite = mmkv.decodeBool("CAMERA_STR", false);
        long CAMERA_STR_TIME = mmkv.decodeLong("CAMERA_STR_TIME", 0);
        if (isTransfinite) {
            // The elapsed time is the current time minus the stored denial time, compared against
            // the interval.
            if ((System.currentTimeMillis() - CAMERA_STR_TIME) > AppConstants2.CAMERA_PERMISSION_INTERVAL) {
                PermissionRequester p = new PermissionRequester();
                p.requestPermissions(mActivity, permissions, requestCode);
                showAuthoritysDialog();
            } else {
                if (CAMERA == false || WRITE_EXTERNAL == false) {
                    if (CAMERA == false && WRITE_EXTERNAL == false) {
                        showToast(getString(R.string.s_open_camera_chunchu_permissions));
                    } else if (CAMERA == false) {
                        showToast(getString(R.string.s_open_camera_chunchu_permissions));
                    } else if (WRITE_EXTERNAL == false) {
                        showToast(getString(R.string.s_store_permissions));
                    }
                }
            }
        } else {
            PermissionRequester p = new PermissionRequester();
            p.requestPermissions(mActivity, permissions, requestCode);
            showAuthoritysDialog();
        }
    }

    @Override
    public void havePermission(int requestCode) {
        // Opens the picture selector and passes the current CAMERA flag along with the other
        // options.
        showPictureSelector(1, true, CAMERA, true, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Reads the real grant state of each requested permission from the package manager instead
        // of from grantResults, and updates CAMERA and WRITE_EXTERNAL from it. For request 37, a
        // storage grant clears the denial record and opens the picker. Otherwise it shows the
        // settings dialog or a toast and records the time of the denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Cleared before the 480 ms delayed show can run, so a result that arrives first keeps the
        // explanation dialog from appearing. showAuthoritysDialog sets it back to true.
        isshowauthoritys = false;
        if (authoritysDialog != null) {
            authoritysDialog.dismiss();
        }
        if (grantResults != null) {
            for (int i = 0; i < permissions.length; i++) {
                // The check is made against a fixed package name, not against
                // mActivity.getPackageName().
                if (getPackageManager().checkPermission(permissions[i], "com.kainuokongjian.kainuokongjian")
                        == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = true;
                    } else if (permissions[i].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = true;
                    }
                } else {
                    if (permissions[i].equals(Manifest.permission.CAMERA)) {
                        CAMERA = false;
                    } else if (permissions[i].equals(AppConstants2.STORAGE_PERMISSION)) {
                        WRITE_EXTERNAL = false;
                    }
                }
            }
        }
        // Only storage is required to continue. The picker opens even if the camera was denied,
        // and the CAMERA flag is passed to it.
        if (requestCode == 37) {
            if (WRITE_EXTERNAL == true) {
                mmkv.encode("CAMERA_STR", false);
                mmkv.encode("CAMERA_STR_TIME", 0);
                havePermission(37);
            } else {
                if (WrapperApplication.getConfigs().app_verify == 0) {
                    showPermissionDialog();
                } else {
                    long CAMERA_STR_TIME = mmkv.decodeLong("CAMERA_STR_TIME", 0);
                    // The settings dialog appears only once the interval since the last recorded
                    // denial has passed; within the interval a toast is shown instead.
                    boolean intervalPassed = (System.currentTimeMillis() - CAMERA_STR_TIME) > AppConstants2.CAMERA_PERMISSION_INTERVAL;
                    if (intervalPassed) {
                        showPermissionDialog();
                    } else {
                        if (CAMERA == false || WRITE_EXTERNAL == false) {
                            if (CAMERA == false && WRITE_EXTERNAL == false) {
                                showToast(getString(R.string.s_open_camera_chunchu_permissions));
                            } else if (CAMERA == false) {
                                showToast(getString(R.string.s_open_camera_chunchu_permissions));
                            } else if (WRITE_EXTERNAL == false) {
                                showToast(getString(R.string.s_store_permissions));
                            }
                        }
                    }
                    // Every denial under app_verify other than 0 sets the blocking flag and resets
                    // the clock. The next applyPermission within the interval therefore only shows
                    // a toast.
                    mmkv.encode("CAMERA_STR", true);
                    mmkv.encode("CAMERA_STR_TIME", System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * The message depends on which grants are missing. If both flags are true, the message is
     * empty. The positive button opens this app's details page in system settings.
     */
    private void showPermissionDialog() {
        String message = "";
        if (CAMERA == false && WRITE_EXTERNAL == false) {
            message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启相机和存储权限,以正常使用拍照、选取图片上传头像功能";
        } else if (CAMERA == false) {
            message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启相机,以正常使用拍照上传头像功能";
        } else if (WRITE_EXTERNAL == false) {
            message = getString(R.string.s_this_app_setting) + getString(R.string.app_name) + "-权限中开启存储权限,以正常使用选取图片上传头像功能";
        }

        mPermissionDialog = new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setPositiveButton(getString(R.string.s_settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPermissionDialog.cancel();
                        Uri packageURI = Uri.parse("package:" + mActivity.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        mActivity.startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭dialog
                        mPermissionDialog.cancel();
                    }
                })
                .create();
        // Showing a dialog on a finishing activity can fail, so the dialog is only shown while the
        // activity is still running.
        if (!mActivity.isFinishing()) {
            mPermissionDialog.show();
        }
    }

    /**
     * Despite its name, this opens the address-type area picker. The result arrives in
     * selectedArea.
     */
    private void showVerifyPasswordDialog() {
        int type = SelectedAreaDialog.TYPE_ADDRESS;

        DialogFragment selectedAreaDialog = SelectedAreaDialog.newInstance(RegisterActivity.this, type);
        selectedAreaDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialogTheme);
        selectedAreaDialog.show(getSupportFragmentManager(), "AddEditorAddressActivity");
    }

    private void startWebView(String title, String url) {
        WebParameterVo webParameterVo = new WebParameterVo();
        webParameterVo.title = title;
        // Joins the configured base URL and the relative page path with no separator added, so the
        // path must not start with "/" unless the base URL has no trailing one.
        webParameterVo.loadUrl = String.format("%1$s%2$s", AppConstants2.baseUrl, url);
        startActivity(WebViewActivity.getIntent(mActivity, webParameterVo, 3));
    }


}
