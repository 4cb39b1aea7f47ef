/*
 * Adds four state flags to BaseFlags, plus a reset() that clears them together with the inherited
 * enabled flag.
 */
package app.state;

public class Flags extends BaseFlags {
    public boolean cached;
    public boolean dirty;
    public boolean failed;
    public boolean loaded;

    public Flags() {
    }

    public void reset() {
        this.enabled = false;
        this.loaded = false;
        this.failed = false;
        this.cached = false;
        this.dirty = false;
    }
}
