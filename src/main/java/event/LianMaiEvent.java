/*
 * The constructor sets only type; lianMaiVo stays null unless the sender assigns it.
 */
package event;

/**
 * 连麦状态 (0 结束, 1 开始…) 或连麦申请.
 */
public class LianMaiEvent {
    public int type;
    public com.tencent.qcloud.tim.uikit.modules.vo.LianMaiVo lianMaiVo;

    public LianMaiEvent(int type) {
        this.type = type;
    }
}
