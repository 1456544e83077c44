/*
 * Holds one public state value, which the sender assigns after construction.
 */
package event;

/**
 * 礼物面板状态.
 */
public class GiftEvent {
    public int state;
}
