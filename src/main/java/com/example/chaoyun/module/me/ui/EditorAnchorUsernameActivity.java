/*
 * Prefills an input with the name from the intent and lets the user clear it. On save it sends the
 * trimmed text, and it closes once the matching reply arrives.
 */
package com.example.chaoyun.module.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.util.ParamsBuilder;
import com.example.chaoyun.videoplayer.vo.AnchorInfoVo;

import org.greenrobot.eventbus.EventBus;

import event.UserInfoEditEvent;
import me.winds.widget.usage.TitleView;

/**
 * Renames the creator on the short-video side (the anchor pages open it with the current name).
 * The new name goes to plat_user_change as weixin_name, as the nickname screen sends it, and is
 * announced with UserInfoEditEvent code 0, which the anchor pages show.
 */
public class EditorAnchorUsernameActivity extends WrapperMvpActivity<CommonPresenter> {
    private EditText etInputName;
    /**
     * Kept from save() so that showContentView can put the same trimmed text in the event after
     * the reply.
     */
    private String name;

    public static Intent getIntent(Context context, String user_name) {
        return new Intent(context, EditorAnchorUsernameActivity.class)
                .putExtra("user_name", user_name);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_editor_nickname;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_editor_anchor_username));
        etInputName = findViewById(R.id.et_input_nickname);
        // Reads the same intent that the initView parameter carries; a missing extra leaves the
        // field empty.
        etInputName.setText(getIntent().getStringExtra("user_name"));
        findViewById(R.id.iv_delete_nickname).setOnClickListener(v -> etInputName.setText(""));
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    private void save() {
        // Trimmed first, so input of only spaces counts as empty: a toast is shown and no request
        // is sent.
        name = etInputName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.s_please_enter_nickname));
            return;
        }
        presenter.postData(true, "siyu_video/api/index.php?m=video&a=plat_user_change", null, new ParamsBuilder()
                .withDefaults()
                .put("weixin_name", name)
                .build(), AnchorInfoVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // Only this path counts as success; other replies routed here are ignored and the screen
        // stays open.
        if (url.contains("siyu_video/api/index.php?m=video&a=plat_user_change")) {
            showToast(getString(R.string.s_modify_success));
            EventBus.getDefault().post(new UserInfoEditEvent(0, name));
            finish();
        }
    }
}
