/*
 * Nickname editor that follows the same pattern as the app-number screen. It is filled from the
 * "nick_name" extra, keeps a "n/15" counter, and posts user_name on save. showContentView handles
 * two reply paths. The first stores the new name locally, then either finishes or sends the
 * follow-up request in savaSYNickName. The second posts a UserInfoEditEvent and finishes.
 * etInputNicknameStr carries the saved text across both requests, and the template type 2 check
 * switches the layout, the title style and the title buttons together.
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
import com.example.chaoyun.module.me.vo.MemberVo;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.vo.AnchorInfoVo;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;

import me.winds.widget.autolayout.AutoLayoutConfig;
import me.winds.widget.usage.TitleView;

import net.TabState;

import common.ColorResUtil;

import event.UserInfoEditEvent;

import cache.FriendListCache;

import density.DensityUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits the nickname. On success it updates the cached member, the ProfileManager user model and
 * the friend list cache. When TabState.homeType is "5", a second request must succeed before the
 * screen closes.
 */
public class EditorNicknameActivity extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.et_input_nickname)
    EditText etInputNickname;
    @BindView(R.id.tv_editor_namer)
    TextView tv_editor_namer;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_left)
    TextView tv_title_left;
    @BindView(com.kainuokongjian.kainuokongjian.R.id.tv_title_right)
    TextView tv_title_right;
    /**
     * Must be present: initView calls nick_name.length(), so a missing extra throws a
     * NullPointerException.
     */
    private String nick_name;
    /**
     * Captured in saveNickname and read later by both reply branches and by savaSYNickName.
     */
    private String etInputNicknameStr;
    private int type;

    /**
     * The extra key must match the one read in initView.
     */
    public static Intent getIntent(Context context, String name) {
        return new Intent(context, EditorNicknameActivity.class).putExtra("nick_name", name);
    }


    @Override
    public int getViewLayout() {
        if (AutoLayoutConfig.getTemplateType() != 2) {
            return R.layout.activity_editor_nickname;
        } else {
            return R.layout.activity_editor_nickname_template_one;
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public int isTitleStyle() {
        if (AutoLayoutConfig.getTemplateType() != 2) {
            return 1;
        } else {
            return 3;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView rvTbTitle, Intent intent) {
        nick_name = getIntent().getStringExtra("nick_name");
        rvTbTitle.setTitle(getString(R.string.s_update_nickname));
        etInputNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int inputSignatureNumber = 0;
                if (!TextUtils.isEmpty(text)) {
                    inputSignatureNumber = text.length();
                } else {
                    inputSignatureNumber = 0;
                }
                // The limit 15 is passed as a format argument; for example, "Tom" shows "3/15".
                tv_editor_namer.setText(String.format("%1$s/%2$s", inputSignatureNumber, 15));
            }
        });
        // The watcher is already attached, so this setText updates the counter too. The next line
        // then writes the same count directly from nick_name.
        etInputNickname.setText(nick_name);
        tv_editor_namer.setText(String.format("%1$s/%2$s", nick_name.length(), 15));
        // Template two shows text buttons in the title bar instead of the back icon
        if (AutoLayoutConfig.getTemplateType() == 2) {
            rvTbTitle.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.iv_title_left, false);
            rvTbTitle.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.tv_title_left, true);
            rvTbTitle.setViewVisible(com.kainuokongjian.kainuokongjian.R.id.tv_title_right, true);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // In template 2 the right title text becomes a padded, filled save button scaled
            // through DensityUtils.
            tv_title_right.setPadding(DensityUtils.scaleWidth(25), DensityUtils.scaleHeight(16), DensityUtils.scaleWidth(25), DensityUtils.scaleHeight(16));
            tv_title_right.setBackground(ColorResUtil.getDrawable(R.drawable.shape_bg_blue_v2_8));
            tv_title_right.setText(getString(R.string.s_save));
            tv_title_right.setTextColor(ColorResUtil.getColor(R.color.colorFore));
            tv_title_left.setText(getString(R.string.s_cancel));
        }
    }

    /**
     * Only empty input is rejected here; unlike the app-number screen, there is no minimum length.
     */
    private void saveNickname() {
        etInputNicknameStr = etInputNickname.getText().toString();
        if (TextUtils.isEmpty(etInputNicknameStr)) {
            showToast(getString(R.string.s_please_enter_nickname));
            return;
        }
        // The reply comes back through showContentView, which matches on this same path.
        presenter.postData("api/user/edit_user_name.html", new HeaderParams().getParams(), new ParamsBuilder()
                .withDefaults()
                .put("user_name", etInputNicknameStr)
                .build(), BaseVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo baseVo) {
        if (url.contains("api/user/edit_user_name.html")) {
            showToast(getString(R.string.s_save_success));
            // Changes the cached member in place, then stores it again through setMember.
            MemberVo memberVo=WrapperApplication.getMemberVo();
            memberVo.nick_name=etInputNicknameStr;
            WrapperApplication.setMember(memberVo);
            setResult(2);
            // The ProfileManager user model is updated as well, so its userName matches the new
            // nickname.
            UserModel userModel = ProfileManager.getInstance().getUserModel();
            userModel.userName=memberVo.nick_name;
            ProfileManager.getInstance().setUserModel(userModel);
            // homeType must be non-null for equals. When it is "5", finish() waits until the
            // follow-up request succeeds; otherwise the screen finishes now.
            if (TabState.homeType.equals("5")){
                savaSYNickName();
            }else {
                finish();
            }
            // finish() does not return from this method, so the friend-list cache update keyed by
            // memberVo.phone runs on both branches.
            FriendListCache.updateNickname(memberVo.phone,etInputNicknameStr);
        } else if (url.contains("siyu_video/api/index.php?m=video&a=plat_user_change")) {
            EventBus.getDefault().post(new UserInfoEditEvent(0,etInputNicknameStr));
            finish();
        }
    }

    /**
     * Sends weixin_name with the default params and null header params, turns off the presenter's
     * dialog flag first, and expects an AnchorInfoVo reply.
     */
    private void savaSYNickName() {
        ParamsBuilder builder = new ParamsBuilder();
        builder.withDefaults();
        builder.put("weixin_name",etInputNicknameStr);
        presenter.setNeedDialog(false);
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=plat_user_change", null, builder.build(), AnchorInfoVo.class);
    }

    /**
     * The body save button and the right title text share saveNickname. The left title text acts
     * as back, and the delete icon clears the field, which resets the counter to "0/15".
     */
    @OnClick({R.id.iv_delete_nickname, R.id.tv_save, com.kainuokongjian.kainuokongjian.R.id.tv_title_left, com.kainuokongjian.kainuokongjian.R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete_nickname:
                etInputNickname.setText("");
                break;
            case R.id.tv_save:
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_right:
                saveNickname();
                break;
            case com.kainuokongjian.kainuokongjian.R.id.tv_title_left:
                onBackPressedSupport();
                break;
        }
    }
}
