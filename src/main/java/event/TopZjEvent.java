/*
 * The constructor sets only type; tmpId stays null unless it is assigned afterwards.
 */
package event;

/**
 * 自定义首页顶部组件的请求.
 */
public class TopZjEvent {
    public int type;
    public String tmpId;

    public TopZjEvent(int type) {
        this.type = type;
    }
}
