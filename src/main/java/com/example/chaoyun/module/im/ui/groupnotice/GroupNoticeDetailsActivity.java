package com.example.chaoyun.module.im.ui.groupnotice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * One group notice, opened from its card in the chat.
 */
public class GroupNoticeDetailsActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context, String nid, String groupNoticeId) {
        return new Intent(context, GroupNoticeDetailsActivity.class).putExtra("nid", nid).putExtra("groupNoticeId", groupNoticeId);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_group_notice_details));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
