/*
 * Carries an updated play count and a type, both set at construction.
 */
package event;

/**
 * 视频播放次数更新.
 */
public class PlayCountEvent {
    public int viewsCount;
    public int type;

    public PlayCountEvent(int viewsCount, int type) {
        this.viewsCount = viewsCount;
        this.type = type;
    }
}
