/*
 * Prefills one text field with the name from the intent and, on save, hands the trimmed text back
 * as the result and finishes. No request is made here: the screen only returns the text.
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
 * Edits my nickname in the group. Saving returns result 2 with "group_nikeName".
 */
public class SetGroupNicknamesActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * getIntent sets only "name"; the "canModified" extra read in initView has to be added by the
     * caller.
     */
    public static Intent getIntent(Context context, String name) {
        return new Intent(context, SetGroupNicknamesActivity.class).putExtra("name", name);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_set_group_nickname));
        EditText etInput = findViewById(R.id.et_imlive_input);
        etInput.setText(intent.getStringExtra("name"));
        // Defaults to editable when "canModified" is absent; when it is false, the field and the
        // save button are both disabled.
        etInput.setEnabled(intent.getBooleanExtra("canModified", true));
        findViewById(R.id.tv_imlive_save).setEnabled(etInput.isEnabled());
        findViewById(R.id.tv_imlive_save).setOnClickListener(v -> {
            // Trimmed before return, so "  Bo " comes back as "Bo"; an empty or all-space input
            // comes back as "".
            setResult(2, new Intent().putExtra("group_nikeName", etInput.getText().toString().trim()));
            finish();
        });
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
