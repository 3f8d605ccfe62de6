package app.clock.ui;

/**
 * Mutable holder for a single int value.
 */
public class ValueHolder {

    /**
     * Defaults to 0; it is a plain field with no synchronization or bounds.
     */
    public int value;
}
