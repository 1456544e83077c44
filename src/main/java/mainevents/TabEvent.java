/*
 * Holds the target tab value, which the sender assigns after construction.
 */
package mainevents;

/**
 * 切换到指定的底部标签.
 */
public class TabEvent {
    public int tab;
}
