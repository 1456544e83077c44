/*
 * Holds the share result as a nested object whose public fields are filled in by whoever posts the
 * event.
 */
package com.example.chaoyun.videoplayer.event;

/**
 * 视频分享结果: 新的分享数和奖励提示.
 */
public class VideoEvent {
    public ShareVideoVo shareVideoVo;

    public static class ShareVideoVo {
        public int share_count;
        public int show_tip;
        public String icon;
        public String brief;
        public String small;
    }
}
