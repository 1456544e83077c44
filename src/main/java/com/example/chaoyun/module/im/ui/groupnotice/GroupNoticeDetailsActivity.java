/*
 * Reads the notices saved as JSON in MMKV, parses them with Gson, and fills the screen from the
 * entry whose nid equals the intent's nid. The text is set for the match; the image view is shown
 * for type 2 and the video player for type 3, and any other type shows text alone. Nothing is
 * fetched, so the screen shows only what was saved before it opened.
 */
package com.example.chaoyun.module.im.ui.groupnotice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.manager.ImageManager;
import com.example.chaoyun.R;
import com.example.chaoyun.WrapperApplication;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.widget.MyJzvdStd;
import com.google.gson.Gson;
import com.tencent.qcloud.tuikit.timcommon.vo.GroupNoticeVo;

import me.winds.widget.usage.TitleView;

/**
 * One group notice, opened from its card in the chat: the notice kept under "group_noticce" for its nid, with its
 * text, its picture (msg_type 2) or its video (msg_type 3).
 */
public class GroupNoticeDetailsActivity extends WrapperMvpActivity<CommonPresenter> {

    /**
     * nid is the key initView looks up in the saved notices.
     */
    public static Intent getIntent(Context context, String nid, String groupNoticeId) {
        return new Intent(context, GroupNoticeDetailsActivity.class).putExtra("nid", nid).putExtra("groupNoticeId", groupNoticeId);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_group_notice_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.s_group_notice_details));
        // Requires that the key holds JSON with a groupGgList: the loop reads that list directly,
        // with no null check on the parsed object or on the list.
        GroupNoticeVo kept = new Gson().fromJson(WrapperApplication.getMmkv().decodeString("group_noticce"), GroupNoticeVo.class);
        // The loop does not stop at the first match: if two notices share a nid, the later one's
        // text wins, and a type 2 and a type 3 entry would show both the picture and the video.
        for (GroupNoticeVo.GrgoupGd notice : kept.groupGgList) {
            // Each notice needs a non-null nid, since equals is called on it; a missing intent nid
            // matches nothing and leaves the screen blank.
            if (notice.nid.equals(intent.getStringExtra("nid"))) {
                ((TextView) findViewById(R.id.tv_imlive_action)).setText(notice.msg_text);
                if (notice.msg_type == 2) {
                    ImageView picture = findViewById(R.id.iv_send_img);
                    picture.setVisibility(View.VISIBLE);
                    // msg_pic_url is handed to ImageManager as the image source.
                    ImageManager.loadImage(mActivity, picture, notice.msg_pic_url);
                } else if (notice.msg_type == 3) {
                    MyJzvdStd video = findViewById(R.id.jz_video);
                    video.setVisibility(View.VISIBLE);
                    // msg_video_name is passed as the first argument, with an empty string as the
                    // second.
                    video.setUp(notice.msg_video_name, "");
                }
            }
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }
}
