/*
 * Carries a type and a category id, both passed to its only constructor.
 */
package events;

/**
 * 发布后所选的分类.
 */
public class CategoryEvent {
    public int type;
    public int categoryId;

    public CategoryEvent(int type, int categoryId) {
        this.type = type;
        this.categoryId = categoryId;
    }
}
