/*
 * Carries one public type value, which the sender assigns after construction.
 */
package event;

/**
 * 推广作品的点赞/收藏变化.
 */
public class LikeCollectEvent {
    public int type;
}
