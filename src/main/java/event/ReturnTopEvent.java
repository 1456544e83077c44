package event;

/**
 * "回到顶部"按钮: state 1 显示, 0 隐藏, 2 点击回顶.
 */
public class ReturnTopEvent {
    public int state;

    public ReturnTopEvent(int state) {
        this.state = state;
    }
}
