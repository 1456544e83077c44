/*
 * Carries the release type and the category id, both passed to the constructor.
 */
package event;

/**
 * 资讯已发布.
 */
public class NewsReleasedEvent {
    public int type;
    public int categoryId;

    public NewsReleasedEvent(int type, int categoryId) {
        this.type = type;
        this.categoryId = categoryId;
    }
}
