/*
 * Wraps the material list item whose state changed, so subscribers receive that same item
 * reference.
 */
package event;

/**
 * 素材的收藏状态变化.
 */
public class MaterialLibraryEvent {
    public com.example.chaoyun.module.MaterialLibrary.vo.MlListVo.ListDTO item;

    public MaterialLibraryEvent(com.example.chaoyun.module.MaterialLibrary.vo.MlListVo.ListDTO item) {
        this.item = item;
    }
}
