/*
 * Offers five buttons, each starting a different live or meeting activity. The three meeting-room
 * buttons all open GroupMeetingActivity, each with a different type constant. The chooser finishes
 * right after starting the target, so going back skips it. Nothing loads from the server, which is
 * why loadData and showContentView are empty.
 */
package com.example.chaoyun.module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.live.LiveActivity;

import me.winds.widget.usage.TitleView;

/**
 * Picks the kind of live to start when both are open: a live stream, an education live, or a
 * meeting room (video meeting, voice room or activity live).
 */
public class LiveTypeActivity extends WrapperMvpActivity<CommonPresenter> {

    public static Intent getIntent(Context context) {
        return new Intent(context, LiveTypeActivity.class);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_live_type;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.homevideo_live_type));
    }

    /**
     * Only these five ids are bound, so the final else handles tv_live_activity.
     */
    @OnClick({R.id.tv_live_stream, R.id.tv_live_education, R.id.tv_live_meeting, R.id.tv_live_voice, R.id.tv_live_activity})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_live_stream) {
            startActivity(LiveActivity.getIntent(mActivity));
        } else if (id == R.id.tv_live_education) {
            startActivity(EducationLiveActivity.getIntent(mActivity));
        } else if (id == R.id.tv_live_meeting) {
            startActivity(GroupMeetingActivity.getIntent(mActivity, GroupMeetingActivity.type_video));
        } else if (id == R.id.tv_live_voice) {
            startActivity(GroupMeetingActivity.getIntent(mActivity, GroupMeetingActivity.type_voice));
        } else {
            startActivity(GroupMeetingActivity.getIntent(mActivity, GroupMeetingActivity.type_Activity));
        }
        // Finishing after startActivity removes the chooser from the back stack.
        finish();
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}
