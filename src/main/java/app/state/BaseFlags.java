/*
 * Root of the flags hierarchy: subclasses inherit its enabled field, which is false by default.
 */
package app.state;

public class BaseFlags {
    public boolean enabled;

    public BaseFlags() {
    }
}
