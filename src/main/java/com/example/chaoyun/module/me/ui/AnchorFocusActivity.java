package com.example.chaoyun.module.me.ui;

import android.content.Context;
import android.content.Intent;

import com.example.chaoyun.R;

/**
 * 关注列表: the users user_id follows; the fans list's screen with another list.
 */
public class AnchorFocusActivity extends AnchorFansActivity {

    public static Intent getIntent(Context context, String user_id) {
        return new Intent(context, AnchorFocusActivity.class)
                .putExtra("user_id", user_id);
    }

    /** The server stand-in's own name: no path in the code names this list. */
    @Override
    protected String listUrl() {
        return "api/user/get_attention_list.html";
    }

    @Override
    protected int titleRes() {
        return R.string.me_title_anchor_focus;
    }
}
