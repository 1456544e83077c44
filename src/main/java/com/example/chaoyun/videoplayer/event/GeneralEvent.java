/*
 * Carries one video action to whoever listens; general_status tells which fields are set.
 */
package com.example.chaoyun.videoplayer.event;

/**
 * 视频操作同步: general_status 1 刷新, 2 点赞 (agree_count 为点赞数, is_agree), 3 收藏 (agree_count 为收藏数, is_collect).
 */
public class GeneralEvent {
    public int general_status;
    public int vid;
    public String agree_count;
    public int is_agree;
    public String is_collect;

    /**
     * Only the status is set: vid stays 0 and the strings stay null, as for a refresh.
     */
    public GeneralEvent(int general_status) {
        this.general_status = general_status;
    }

    /**
     * The like form puts count into agree_count and state into is_agree; is_collect stays null.
     */
    public GeneralEvent(int general_status, int vid, String count, int state) {
        this.general_status = general_status;
        this.vid = vid;
        this.agree_count = count;
        this.is_agree = state;
    }

    /**
     * The collect form also puts count into agree_count, and is_agree stays 0.
     */
    public GeneralEvent(int general_status, int vid, String count, String is_collect) {
        this.general_status = general_status;
        this.vid = vid;
        this.agree_count = count;
        this.is_collect = is_collect;
    }
}
