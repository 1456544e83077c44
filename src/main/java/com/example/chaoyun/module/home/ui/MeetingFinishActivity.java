/*
 * Shows a title and a line naming the finished meeting room. getIntent packs the type and room_id
 * extras; initView reads only room_id, placing it into the homevideo_meeting_room format string.
 */
package com.example.chaoyun.module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Shown when a meeting room has ended: which room it was.
 */
public class MeetingFinishActivity extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.tv_meeting_room)
    TextView tvMeetingRoom;

    /**
     * roomId is carried as a string extra and shown exactly as given.
     */
    public static Intent getIntent(Context context, int type, String roomId) {
        return new Intent(context, MeetingFinishActivity.class).putExtra("type", type).putExtra("room_id", roomId);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_meeting_finish;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.homevideo_meeting_finished));
        // The room id fills the format argument of the string resource.
        tvMeetingRoom.setText(getString(R.string.homevideo_meeting_room, intent.getStringExtra("room_id")));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}
