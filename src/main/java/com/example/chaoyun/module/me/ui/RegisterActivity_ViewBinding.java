/*
 * Connects the registration screen's layout to a RegisterActivity instance using ButterKnife's
 * helpers. The constructor finds each required view by id, writes it into the activity's fields,
 * and gives clickable views a listener that forwards to target.onViewClicked. It also keeps every
 * view that got a listener in its own fields, so unbind can detach the listeners later. unbind
 * reverses the work: it clears the activity's view fields, removes every listener, and drops the
 * references. The order is fixed: construct once, unbind at most once, and do not touch the bound
 * fields after unbinding.
 */
package com.example.chaoyun.module.me.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.kainuokongjian.kainuokongjian.R;

/**
 * Holds two kinds of state: the bound activity, and the 17 views that had click listeners
 * attached, one field per listener.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Also serves as the bound-state flag: it is non-null from construction until unbind, and
     * unbind uses null to reject a second call.
     */
    public RegisterActivity target;
    /**
     * These fields keep the raw views that received listeners, so unbind can call
     * setOnClickListener(null) on each. Some of them, such as the area-code and agreement rows,
     * are not stored in any activity field.
     */
    public View viewTvGetCode;
    public View viewTvSave;
    public View viewIvOpenPwd;
    public View viewIvOpenReenterPwd;
    public View viewTvCertification;
    public View viewIvDefHeadNan;
    public View viewIvDefHeadNv;
    public View viewEtInputDiqu;
    public View viewIvTitleLeft;
    public View viewLlAreaCode;
    public View viewLlAreaCodeInviter;
    public View viewTvUserAgreemen;
    public View viewTvPrivacyPolicy;
    public View viewTvStartLogin;
    public View viewLlAgreement;
    public View viewTvSelectedHead;
    public View viewTvRegisterZhuche;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Uses the window's decor view as the search root, so lookups cover the whole window. Call
        // this only after the activity has set its content; otherwise the required lookups fail
        // and throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        // Steps run in order, and any missing id or wrong view type throws IllegalStateException
        // at that step. The activity is then left with only the fields assigned before the
        // failure.
        this.target = target;
        // findRequiredViewAsType looks up the id and casts in one call. The quoted description
        // names the field, so a failure message points at it.
        target.ivTitleLeft = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_title_left, "field 'ivTitleLeft'", ImageView.class);
        target.tvForgetTitle = (TextView) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_forget_title, "field 'tvForgetTitle'", TextView.class);
        target.tvPhoneTitle = (TextView) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_phone_title, "field 'tvPhoneTitle'", TextView.class);
        target.etInputPhone = (EditText) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.et_input_phone, "field 'etInputPhone'", EditText.class);
        target.etInputCode = (EditText) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.et_input_code, "field 'etInputCode'", EditText.class);
        target.etInputPwd = (EditText) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.et_input_pwd, "field 'etInputPwd'", EditText.class);
        target.etReenterPassword = (EditText) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.et_reenter_password, "field 'etReenterPassword'", EditText.class);
        target.etInviterMobile = (EditText) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.et_inviter_mobile, "field 'etInviterMobile'", EditText.class);
        // Looking up and casting in two steps keeps the untyped view in hand, so the same object
        // can be stored in the field, kept in viewTvGetCode and given the listener.
        View view = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = (TextView) Utils.castView(view, com.example.chaoyun.R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        this.viewTvGetCode = view;
        // DebouncingOnClickListener takes the place of onClick. Every listener here forwards to
        // the same onViewClicked, so the activity must tell the sources apart with v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous listener captures the final target parameter. Because the view
                // keeps a reference to the activity through it, unbind must remove it.
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
        target.tvSave = (TextView) Utils.castView(view2, com.example.chaoyun.R.id.tv_save, "field 'tvSave'", TextView.class);
        this.viewTvSave = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views in this group only receive a field and no listener, so unbind just clears them.
        target.llInviter_mobile = (LinearLayout) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_inviter_mobile, "field 'llInviter_mobile'", LinearLayout.class);
        target.tvAreaCodeInviter = (TextView) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_area_code_inviter, "field 'tvAreaCodeInviter'", TextView.class);
        View view3 = Utils.findRequiredView(source, com.example.chaoyun.R.id.iv_open_pwd, "field 'ivOpenPwd' and method 'onViewClicked'");
        target.ivOpenPwd = (ImageView) Utils.castView(view3, com.example.chaoyun.R.id.iv_open_pwd, "field 'ivOpenPwd'", ImageView.class);
        this.viewIvOpenPwd = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view4 = Utils.findRequiredView(source, com.example.chaoyun.R.id.iv_open_reenter_pwd, "field 'ivOpenReenterPwd' and method 'onViewClicked'");
        target.ivOpenReenterPwd = (ImageView) Utils.castView(view4, com.example.chaoyun.R.id.iv_open_reenter_pwd, "field 'ivOpenReenterPwd'", ImageView.class);
        this.viewIvOpenReenterPwd = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Again field-only lookups: the agreement image and the real-name and ID-number rows with
        // their inputs.
        target.ivTAgreement = (ImageView) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.iv_t_agreement, "field 'ivTAgreement'", ImageView.class);
        target.llEnterYourRealName = (LinearLayout) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_enter_your_real_name, "field 'llEnterYourRealName'", LinearLayout.class);
        target.llEnterIdNumber = (LinearLayout) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_enter_id_number, "field 'llEnterIdNumber'", LinearLayout.class);
        target.etEnterYourRealName = (EditText) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.et_enter_your_real_name, "field 'etEnterYourRealName'", EditText.class);
        target.etEnterNumber = (EditText) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.et_enter_number, "field 'etEnterNumber'", EditText.class);
        View view5 = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_certification, "field 'tvCertification' and method 'onViewClicked'");
        target.tvCertification = (TextView) Utils.castView(view5, com.example.chaoyun.R.id.tv_certification, "field 'tvCertification'", TextView.class);
        this.viewTvCertification = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Four containers for the separate registration steps. They are field-only, so any
        // visibility switching between steps belongs to the activity.
        target.rl_register_phone = (RelativeLayout) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.rl_register_phone, "field 'rl_register_phone'", RelativeLayout.class);
        target.rl_register_head = (RelativeLayout) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.rl_register_head, "field 'rl_register_head'", RelativeLayout.class);
        // The cast is to RecyclerView, so the layout must declare a RecyclerView under this id, or
        // castView throws.
        target.rl_def_head = (RecyclerView) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.rl_def_head, "field 'rl_def_head'", RecyclerView.class);
        target.rl_wanzheng_xingxi = (RelativeLayout) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.rl_wanzheng_xingxi, "field 'rl_wanzheng_xingxi'", RelativeLayout.class);
        // Clicks on the two default-head images go to onViewClicked as well. The matching
        // selection marks below are bound as plain ImageView fields.
        View view6 = Utils.findRequiredView(source, com.example.chaoyun.R.id.iv_def_head_nan, "field 'iv_def_head_nan' and method 'onViewClicked'");
        target.iv_def_head_nan = (SelectableRoundedImageView) Utils.castView(view6, com.example.chaoyun.R.id.iv_def_head_nan, "field 'iv_def_head_nan'", SelectableRoundedImageView.class);
        this.viewIvDefHeadNan = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_selected_nan = (ImageView) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.iv_selected_nan, "field 'iv_selected_nan'", ImageView.class);
        View view7 = Utils.findRequiredView(source, com.example.chaoyun.R.id.iv_def_head_nv, "field 'iv_def_head_nv' and method 'onViewClicked'");
        target.iv_def_head_nv = (SelectableRoundedImageView) Utils.castView(view7, com.example.chaoyun.R.id.iv_def_head_nv, "field 'iv_def_head_nv'", SelectableRoundedImageView.class);
        this.viewIvDefHeadNv = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.iv_selected_nv = (ImageView) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.iv_selected_nv, "field 'iv_selected_nv'", ImageView.class);
        target.et_input_nike = (EditText) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.et_input_nike, "field 'et_input_nike'", EditText.class);
        target.tv_reg_input_number = (TextView) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.tv_reg_input_number, "field 'tv_reg_input_number'", TextView.class);
        // The field type is TextView, so the layout may hold any TextView subclass here, including
        // an EditText, and still pass the cast. Clicks are forwarded like the others.
        View view8 = Utils.findRequiredView(source, com.example.chaoyun.R.id.et_input_diqu, "field 'et_input_diqu' and method 'onViewClicked'");
        target.et_input_diqu = (TextView) Utils.castView(view8, com.example.chaoyun.R.id.et_input_diqu, "field 'et_input_diqu'", TextView.class);
        this.viewEtInputDiqu = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These three use findRequiredView without a cast, so any View type is accepted.
        target.view_enter_your_real_name = Utils.findRequiredView(source, com.example.chaoyun.R.id.view_enter_your_real_name, "field 'view_enter_your_real_name'");
        target.view_enter_id_number = Utils.findRequiredView(source, com.example.chaoyun.R.id.view_enter_id_number, "field 'view_enter_id_number'");
        target.view_inviter_mobile = Utils.findRequiredView(source, com.example.chaoyun.R.id.view_inviter_mobile, "field 'view_inviter_mobile'");
        target.ll_region = (LinearLayout) Utils.findRequiredViewAsType(source, com.example.chaoyun.R.id.ll_region, "field 'll_region'", LinearLayout.class);
        // Looks up the same id as the ivTitleLeft field lookup, this time only to attach a click
        // listener. The view is kept in viewIvTitleLeft, not in a second activity field.
        View view9 = Utils.findRequiredView(source, R.id.iv_title_left, "method 'onViewClicked'");
        this.viewIvTitleLeft = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on, each lookup is click-only. The description says "method" only, and the
        // activity has no field for these views; they are reachable only through the viewXxx
        // fields here.
        View view10 = Utils.findRequiredView(source, com.example.chaoyun.R.id.ll_area_code, "method 'onViewClicked'");
        this.viewLlAreaCode = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view11 = Utils.findRequiredView(source, com.example.chaoyun.R.id.ll_area_code_inviter, "method 'onViewClicked'");
        this.viewLlAreaCodeInviter = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view12 = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_user_agreemen, "method 'onViewClicked'");
        this.viewTvUserAgreemen = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view13 = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_privacy_policy, "method 'onViewClicked'");
        this.viewTvPrivacyPolicy = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view14 = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_start_login, "method 'onViewClicked'");
        this.viewTvStartLogin = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view15 = Utils.findRequiredView(source, com.example.chaoyun.R.id.ll_agreement, "method 'onViewClicked'");
        this.viewLlAgreement = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view16 = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_selected_head, "method 'onViewClicked'");
        this.viewTvSelectedHead = view16;
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This is the last listener. After the constructor returns normally, all 17 viewXxx fields
        // are non-null.
        View view17 = Utils.findRequiredView(source, com.example.chaoyun.R.id.tv_register_zhuche, "method 'onViewClicked'");
        this.viewTvRegisterZhuche = view17;
        view17.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Must run on a bound instance. Calling it a second time, or after the constructor threw,
     * finds target null and throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the activity's fields be cleared after this.target is already
        // nulled.
        RegisterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the clearing work means even a later exception here leaves the
        // instance marked as unbound.
        this.target = null;
        // Clears every field the constructor assigned on the activity, so it no longer holds
        // views. Code that reads these fields after unbind gets null.
        target.ivTitleLeft = null;
        target.tvForgetTitle = null;
        target.tvPhoneTitle = null;
        target.etInputPhone = null;
        target.etInputCode = null;
        target.etInputPwd = null;
        target.etReenterPassword = null;
        target.etInviterMobile = null;
        target.tvGetCode = null;
        target.tvSave = null;
        target.llInviter_mobile = null;
        target.tvAreaCodeInviter = null;
        target.ivOpenPwd = null;
        target.ivOpenReenterPwd = null;
        target.ivTAgreement = null;
        target.llEnterYourRealName = null;
        target.llEnterIdNumber = null;
        target.etEnterYourRealName = null;
        target.etEnterNumber = null;
        target.tvCertification = null;
        target.rl_register_phone = null;
        target.rl_register_head = null;
        target.rl_def_head = null;
        target.rl_wanzheng_xingxi = null;
        target.iv_def_head_nan = null;
        target.iv_selected_nan = null;
        target.iv_def_head_nv = null;
        target.iv_selected_nv = null;
        target.et_input_nike = null;
        target.tv_reg_input_number = null;
        target.et_input_diqu = null;
        target.view_enter_your_real_name = null;
        target.view_enter_id_number = null;
        target.view_inviter_mobile = null;
        target.ll_region = null;
        // Each listener captures the activity, so detaching it breaks the view-to-activity link.
        // These dereferences rely on the constructor having set all 17 fields, which holds
        // whenever it returned normally.
        this.viewTvGetCode.setOnClickListener(null);
        this.viewTvGetCode = null;
        this.viewTvSave.setOnClickListener(null);
        this.viewTvSave = null;
        this.viewIvOpenPwd.setOnClickListener(null);
        this.viewIvOpenPwd = null;
        this.viewIvOpenReenterPwd.setOnClickListener(null);
        this.viewIvOpenReenterPwd = null;
        this.viewTvCertification.setOnClickListener(null);
        this.viewTvCertification = null;
        this.viewIvDefHeadNan.setOnClickListener(null);
        this.viewIvDefHeadNan = null;
        this.viewIvDefHeadNv.setOnClickListener(null);
        this.viewIvDefHeadNv = null;
        this.viewEtInputDiqu.setOnClickListener(null);
        this.viewEtInputDiqu = null;
        this.viewIvTitleLeft.setOnClickListener(null);
        this.viewIvTitleLeft = null;
        this.viewLlAreaCode.setOnClickListener(null);
        this.viewLlAreaCode = null;
        this.viewLlAreaCodeInviter.setOnClickListener(null);
        this.viewLlAreaCodeInviter = null;
        this.viewTvUserAgreemen.setOnClickListener(null);
        this.viewTvUserAgreemen = null;
        this.viewTvPrivacyPolicy.setOnClickListener(null);
        this.viewTvPrivacyPolicy = null;
        this.viewTvStartLogin.setOnClickListener(null);
        this.viewTvStartLogin = null;
        this.viewLlAgreement.setOnClickListener(null);
        this.viewLlAgreement = null;
        this.viewTvSelectedHead.setOnClickListener(null);
        this.viewTvSelectedHead = null;
        this.viewTvRegisterZhuche.setOnClickListener(null);
        this.viewTvRegisterZhuche = null;
    }
}
