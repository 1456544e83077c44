/*
 * Carries a single public flag, set by its only constructor.
 */
package event;

/**
 * 发现页轮播图是否在显示.
 */
public class BannerStatusEvent {
    public boolean show;

    public BannerStatusEvent(boolean show) {
        this.show = show;
    }
}
