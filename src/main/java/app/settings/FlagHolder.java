/*
 * Mutable holder of one enabled flag, which stays false until a caller sets it.
 */
package app.settings;

public final class FlagHolder {
    public boolean enabled;

    public FlagHolder() {
    }
}
