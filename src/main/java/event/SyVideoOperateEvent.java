/*
 * Carries one flag, set by its only constructor, that subscribers read before scrolling.
 */
package event;

/**
 * 首页视频列表有操作, 回来时滚回原位置.
 */
public class SyVideoOperateEvent {
    public boolean scrollToPosition;

    public SyVideoOperateEvent(boolean scrollToPosition) {
        this.scrollToPosition = scrollToPosition;
    }
}
