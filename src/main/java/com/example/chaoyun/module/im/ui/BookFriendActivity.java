/*
 * Shows a titled screen on the shared simple layout and loads nothing; getIntent is the entry
 * point and takes no extras.
 */
package com.example.chaoyun.module.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Friends found in the phone's address book, opened from the contacts book.
 */
public class BookFriendActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context) {
        return new Intent(context, BookFriendActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // The title comes from resources, so it follows the app language.
        titleView.setTitle(getString(R.string.s_book_friend));
    }

    /**
     * Empty: the screen makes no request.
     */
    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
