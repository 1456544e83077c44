/*
 * Carries an updated view count and a type, both set at construction.
 */
package event;

/**
 * 视频浏览次数更新.
 */
public class ViewCountEvent {
    public int viewsCount;
    public int type;

    public ViewCountEvent(int viewsCount, int type) {
        this.viewsCount = viewsCount;
        this.type = type;
    }
}
