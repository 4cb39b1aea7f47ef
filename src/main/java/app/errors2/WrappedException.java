/*
 * Checked exception that carries a RuntimeException as its cause, so callers must declare or catch
 * it.
 */
package app.errors2;

public final class WrappedException extends Exception {

    public WrappedException(RuntimeException cause) {
        super(cause);
    }
}
