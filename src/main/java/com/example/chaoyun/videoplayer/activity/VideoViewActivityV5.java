/*
 * Plays the video whose path arrives in the "ad_link" extra and reports back to the caller on
 * close, but only if playback reached its end. The completion listener sets watched, and close
 * reads it. When it is true, close sets result 53 with a WebParameterVo built from the VideoLink
 * extra, or with null when there is no link or it is not marked for outside opening. Without a
 * full watch, close finishes with no result set, so the caller gets Android's default canceled
 * result.
 */
package com.example.chaoyun.videoplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;

import com.easyder.wrapper.base.view.WrapperMvpActivity;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.module.webview.vo.VideoLink;
import com.tencent.qcloud.tuikit.timcommon.vo.WebParameterVo;

import me.winds.widget.usage.TitleView;

/**
 * A reward video asked for by a web page. Once it has played to the end the close button returns
 * result 53 to the page, with the video's outside link (when it has one) to open next.
 */
public class VideoViewActivityV5 extends WrapperMvpActivity<CommonPresenter> {
    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.tv_close)
    TextView tvClose;
    private VideoLink videoLink;
    /**
     * Set only by the completion listener and never cleared, so a video stopped early leaves it
     * false.
     */
    private boolean watched;

    /**
     * These keys must match the reads in initView.
     */
    public static Intent getIntent(Context context, String adLink, VideoLink videoLink, WebParameterVo webParameterVo) {
        return new Intent(context, VideoViewActivityV5.class)
                .putExtra("ad_link", adLink)
                .putExtra("videoLink", videoLink);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_video_view_v5;
    }

    @Override
    public void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        videoLink = (VideoLink) intent.getSerializableExtra("videoLink");
        videoView.setVideoPath(intent.getStringExtra("ad_link"));
        // Reaching the end of playback, not tapping close, is what counts as a full watch.
        videoView.setOnCompletionListener(mp -> watched = true);
        videoView.start();
        tvClose.setOnClickListener(v -> close());
    }

    private void close() {
        if (watched) {
            WebParameterVo outLink = null;
            // Only ad_out_open equal to 1 builds the link; any other value, such as 0, or a
            // missing VideoLink leaves the extra null.
            if (videoLink != null && videoLink.ad_out_open == 1) {
                outLink = new WebParameterVo();
                outLink.title = videoLink.ad_out_title;
                outLink.loadUrl = videoLink.ad_out_link;
                outLink.imgUrl = videoLink.ad_out_picture;
            }
            // The result is set before finish, so it is in place when the caller gets control
            // back.
            setResult(53, new Intent().putExtra("webParameterVo", outLink));
        }
        // Runs on every tap, so closing before the end finishes with no result.
        finish();
    }

    @Override
    public void loadData(Bundle savedInstanceState, Intent intent) {
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
    }
}
