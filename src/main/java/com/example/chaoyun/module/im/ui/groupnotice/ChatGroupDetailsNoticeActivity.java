/*
 * Uses the simple layout's two action texts as entry points. One opens the image-notice screen and
 * the other the video-notice screen, each given this group's groupID. loadData is empty, so
 * nothing is fetched here.
 */
package com.example.chaoyun.module.im.ui.groupnotice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;

import me.winds.widget.usage.TitleView;

/**
 * Group notices of one group, with the way to post a new one with images or with a video.
 */
public class ChatGroupDetailsNoticeActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * Both ids travel as string extras; initView reads groupID and passes it on.
     */
    public static Intent getIntent(Context context, String groupID, String groupMinId) {
        return new Intent(context, ChatGroupDetailsNoticeActivity.class)
                .putExtra("groupID", groupID)
                .putExtra("groupMinId", groupMinId);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_imlive_simple;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_group_notice));
        String groupID = intent.getStringExtra("groupID");
        TextView tvImages = findViewById(R.id.tv_imlive_action);
        tvImages.setText(R.string.s_sent_image_notice);
        // A plain startActivity, not for result, so this screen gets nothing back when a notice is
        // posted; mActivity is the context.
        tvImages.setOnClickListener(v -> startActivity(SentImageMsgActivity.getIntent(mActivity, groupID)));
        TextView tvVideo = findViewById(R.id.tv_imlive_action2);
        tvVideo.setText(R.string.s_sent_video_notice);
        tvVideo.setOnClickListener(v -> startActivity(SentVideoActivity.getIntent(mActivity, groupID)));
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
