/*
 * Reuses the edit layout as a search box. The save button is relabelled, and on tap it passes the
 * trimmed account to AddFriendActivity in add-friend mode. The "type" extra is not read in this
 * class, and the screen stays open after launching the profile.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Finds a user by account and opens the profile, where the friend request is sent.
 */
public class SearchFriendActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context, int type) {
        return new Intent(context, SearchFriendActivity.class).putExtra("type", type);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_search_friend));
        EditText etInput = findViewById(R.id.et_imlive_input);
        TextView tvSearch = findViewById(R.id.tv_imlive_save);
        tvSearch.setText(R.string.f_search);
        tvSearch.setOnClickListener(v -> {
            // Trims first, so input made only of spaces counts as empty and nothing is started.
            String account = etInput.getText().toString().trim();
            if (!TextUtils.isEmpty(account)) {
                // This screen is not finished, so going back returns here with the typed account
                // still in the box.
                startActivity(AddFriendActivity.getIntent(mActivity, AddFriendActivity.TYPE_ADD_FRIEND, account));
            }
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
