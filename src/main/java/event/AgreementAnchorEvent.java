package event;

/**
 * 主播协议已同意.
 */
public class AgreementAnchorEvent {
}
