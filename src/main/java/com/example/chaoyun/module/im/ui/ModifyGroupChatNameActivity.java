/*
 * Prefills an edit box with the current group name and returns the trimmed text to the caller. The
 * "canModified" extra, true when absent, enables or disables the box and the save button together.
 * Save sets result code 2 and finishes, while any other way out sets no result in this class.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Edits the group name; only the owner and managers may change it. Saving returns result 2 with "groupName".
 */
public class ModifyGroupChatNameActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context, String name, boolean canModified) {
        return new Intent(context, ModifyGroupChatNameActivity.class).putExtra("name", name).putExtra("canModified", canModified);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_modify_group_name));
        EditText etInput = findViewById(R.id.et_imlive_input);
        etInput.setText(intent.getStringExtra("name"));
        // A missing extra means the name is editable.
        etInput.setEnabled(intent.getBooleanExtra("canModified", true));
        // The save button follows the box, so a read-only name cannot be sent back.
        findViewById(R.id.tv_imlive_save).setEnabled(etInput.isEnabled());
        findViewById(R.id.tv_imlive_save).setOnClickListener(v -> {
            // The text is trimmed, so an entry of only spaces comes back as an empty string.
            setResult(2, new Intent().putExtra("groupName", etInput.getText().toString().trim()));
            finish();
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
