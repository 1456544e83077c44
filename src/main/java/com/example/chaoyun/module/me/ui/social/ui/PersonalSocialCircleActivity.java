/*
 * Screen on a blank layout that only sets its title from me_title_personal_social_circle and loads
 * nothing.
 */
package com.example.chaoyun.module.me.ui.social.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Opened from other screens; shows its title only.
 */
public class PersonalSocialCircleActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * Packs the user id, nickname, face URL, social circle name and the int isYinsi flag as
     * extras, each under the same name as its parameter.
     */
    public static Intent getIntent(Context context, String user_id, String nick_name, String face_url, int isYinsi, String social_circle_name) {
        return new Intent(context, PersonalSocialCircleActivity.class)
                .putExtra("user_id", user_id)
                .putExtra("nick_name", nick_name)
                .putExtra("face_url", face_url)
                .putExtra("isYinsi", isYinsi)
                .putExtra("social_circle_name", social_circle_name);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_me_blank;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.me_title_personal_social_circle));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
