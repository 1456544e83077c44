/*
 * Handles the video download step of sending a favourite video to the open chat. When the video
 * arrives, it starts a second download for the cover image. Only when that also succeeds does it
 * build a video message from both local paths and the favourite's duration and pass it to the
 * activity's sendVideoMsg. Either failure stops the activity's loading state, and only a failed
 * video also shows a toast.
 */
package com.example.chaoyun.module.me.ui;

import com.example.chaoyun.R;
import com.example.chaoyun.module.im.vo.MessageInfoV2;
import com.example.chaoyun.module.me.vo.ImFavoriteVo;

import download.MediaDownloader;

/**
 * 收藏的视频发到当前聊天: 先下载视频, 再下载封面, 然后发送视频消息
 */
public class VideoDownloadListener implements MediaDownloader.DownloadCallback {
    private final CollectActivity activity;
    private final ImFavoriteVo.ListDTO coll;

    public VideoDownloadListener(CollectActivity activity, ImFavoriteVo.ListDTO coll) {
        this.activity = activity;
        this.coll = coll;
    }

    @Override
    public void onDownloadSuccess(final String videoPath) {
        MediaDownloader.getInstance().downloadImage(coll.cover_image, new MediaDownloader.DownloadCallback() {
            @Override
            public void onDownloadSuccess(String picturePath) {
                MessageInfoV2 messageInfo = new MessageInfoV2();
                messageInfo.dataurl = videoPath;
                messageInfo.datapath = picturePath;
                messageInfo.videoType = "mp4";
                messageInfo.duration = coll.video_time;
                // Chat type 1 puts the chat id in the first argument; any other type puts it in
                // the second.
                if (activity.mChatInfo.getType() == 1) {
                    activity.sendVideoMsg(activity.mChatInfo.getId(), null, messageInfo);
                } else {
                    activity.sendVideoMsg(null, activity.mChatInfo.getId(), messageInfo);
                }
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadFailed() {
                // Posted to the UI thread, as in the video failure path below, because it changes
                // the activity's views.
                activity.runOnUiThread(() -> activity.onStopLoading());
            }
        });
    }

    @Override
    public void onDownloading(int progress) {
    }

    @Override
    public void onDownloadFailed() {
        // The toast text comes from s_current_video, shown after loading stops.
        activity.runOnUiThread(() -> {
            activity.onStopLoading();
            activity.showToast(activity.getString(R.string.s_current_video));
        });
    }
}
