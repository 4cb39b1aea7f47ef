/*
 * Holds a shared Boolean.FALSE constant; the class has no instance state.
 */
package app.settings;

public final class DefaultFlags {
    public static final Boolean FALSE_FLAG = Boolean.FALSE;

    public DefaultFlags() {
    }
}
