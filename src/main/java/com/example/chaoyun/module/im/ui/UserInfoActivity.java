/*
 * Reuses the single-field edit layout to change a friend's remark. The field starts with the name
 * passed in, and save sends the trimmed text as the remark for userId through the IM friendship
 * manager. The result is set and the screen finished only from the success callback. On error the
 * SDK's message is toasted and the screen stays open, so the user can try again.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;

import me.winds.widget.usage.TitleView;

/**
 * Profile settings of a user (remark, privacy), opened from the profile page.
 */
public class UserInfoActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * Packs every value as an extra under its own key.
     */
    public static Intent getIntent(Context context, String userId, String userName, int isFriend, String groupMinId, String groupId, int personalLetter) {
        return new Intent(context, UserInfoActivity.class).putExtra("userId", userId).putExtra("userName", userName).putExtra("isFriend", isFriend).putExtra("groupMinId", groupMinId).putExtra("groupId", groupId).putExtra("personal_letter", personalLetter);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_edit;
    }

    /**
     * The remark of the friend: saving sets it in the IM and returns result 24 with "remark".
     */
    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_user_info));
        EditText etRemark = findViewById(R.id.et_imlive_input);
        // Starts from the shown name, so saving without edits sets that name as the remark.
        etRemark.setText(intent.getStringExtra("userName"));
        findViewById(R.id.tv_imlive_save).setOnClickListener(v -> {
            String remark = etRemark.getText().toString().trim();
            // A fresh info object with only the user id and the remark set.
            V2TIMFriendInfo info = new V2TIMFriendInfo();
            info.setUserID(intent.getStringExtra("userId"));
            info.setFriendRemark(remark);
            // The call is asynchronous; the screen stays as it is until one of the callbacks below
            // runs.
            V2TIMManager.getFriendshipManager().setFriendInfo(info, new V2TIMCallback() {
                @Override
                public void onSuccess() {
                    // setResult comes before finish so the caller receives code 24 with the
                    // trimmed remark, for example "Bo" from "  Bo ".
                    setResult(24, new Intent().putExtra("remark", remark));
                    finish();
                }

                @Override
                public void onError(int code, String desc) {
                    // Shows desc as given by the SDK; the error code is not shown.
                    showToast(desc);
                }
            });
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
