/*
 * Carries one int flag that is set directly on the field after construction.
 */
package event;

/**
 * 进群是否需要确认.
 */
public class JoinConfirmEvent {
    public int joinConfirm;
}
