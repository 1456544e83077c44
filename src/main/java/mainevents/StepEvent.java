package mainevents;

/**
 * 步数需要上报.
 */
public class StepEvent {
}
